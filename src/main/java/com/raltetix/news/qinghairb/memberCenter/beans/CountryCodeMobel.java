/*
 * Holds one country entry (name, dial code, sort letter and whether it is the selected one) and
 * builds it from JSON with Gson. Two static parsers read a whole JSON string as one object or as a
 * list. The keyed overloads first pull the string value under key with org.json, then hand that
 * text to Gson. The keyed overloads catch only JSONException, printing it and returning null or an
 * empty list, while Gson parse errors in any of the four reach the caller. getIndex exposes
 * sortLetters, so grouping through Indexable uses the same letter.
 */
package com.raltetix.news.qinghairb.memberCenter.beans;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.Serializable;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class CountryCodeMobel implements Indexable, Serializable {

    /**
     * country : 阿尔巴尼亚
     * code : 355
     * sortLetters : A
     * currentFlag : true
     *
     * 默认currentFlag为false。如果currentFlag为true，代表当前选定的国家
     */

    private String country;
    private String code;


    private boolean currentFlag = false;
    private String sortLetters;


    public static List<CountryCodeMobel> arraycountryCodeMobelFromData(String str) {

        // An anonymous TypeToken subclass keeps the generic ArrayList element type at runtime, so
        // Gson builds CountryCodeMobel items rather than maps.
        Type listType = new TypeToken<ArrayList<CountryCodeMobel>>() {
        }.getType();

        return new Gson().fromJson(str, listType);
    }

    public static CountryCodeMobel objectFromData(String str) {

        return new Gson().fromJson(str, CountryCodeMobel.class);
    }

    public String getCode() {
        return code;
    }

    public String getCountry() {
        return country;
    }

    @Override
    public String getIndex() {
        return sortLetters;
    }

    public String getSortLetters() {
        return sortLetters;
    }

    public boolean isCurrentFlag() {
        return currentFlag;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public void setCountry(String country) {
        this.country = country;
    }

    public void setCurrentFlag(boolean currentFlag) {
        this.currentFlag = currentFlag;
    }

    public void setSortLetters(String sortLetters) {
        this.sortLetters = sortLetters;
    }

    public static CountryCodeMobel objectFromData(String str, String key) {

        try {
            JSONObject jsonObject = new JSONObject(str);

            return new Gson().fromJson(jsonObject.getString(key), CountryCodeMobel.class);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }

    public static List<CountryCodeMobel> arraycountryCodeMobelFromData(String str, String key) {

        try {
            JSONObject jsonObject = new JSONObject(str);

            Type listType = new TypeToken<ArrayList<CountryCodeMobel>>() {
            }.getType();

            return new Gson().fromJson(jsonObject.getString(key), listType);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return new ArrayList<>();
    }

}
