/*
 * Maps a response carrying a success flag, a code and a message into public fields, using Gson for
 * the conversion. The unkeyed single-object parser returns null on any exception, while the
 * unkeyed list parser lets Gson errors through. The keyed overloads extract the text under key
 * with org.json first and catch only JSONException, returning null or an empty list.
 */
package com.raltetix.news.qinghairb.memberCenter.beans;

import com.google.gson.Gson;

import java.io.Serializable;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class ValidateCodeResponse implements Serializable {
    /**
     * Primitive, so a response without this key parses as false rather than null.
     */
    public boolean success;
    public String code;
    public String msg;


    public static List<ValidateCodeResponse> arrayValidateCodeResponseFromData(String str) {

        Type listType = new com.google.gson.reflect.TypeToken<ArrayList<ValidateCodeResponse>>() {
        }.getType();

        return new Gson().fromJson(str, listType);
    }

    public static ValidateCodeResponse objectFromData(String str) {

        try {
            return new Gson().fromJson(str, ValidateCodeResponse.class);
        } catch (Exception e) {
            return null;
        }
    }



    public static ValidateCodeResponse objectFromData(String str, String key) {

        try {
            JSONObject jsonObject = new JSONObject(str);

            return new Gson().fromJson(jsonObject.getString(key), ValidateCodeResponse.class);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }

    public static List<ValidateCodeResponse> arrayValidateCodeResponseFromData(String str, String key) {

        try {
            JSONObject jsonObject = new JSONObject(str);

            Type listType = new com.google.gson.reflect.TypeToken<ArrayList<ValidateCodeResponse>>() {
            }.getType();

            return new Gson().fromJson(jsonObject.getString(key), listType);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return new ArrayList<>();
    }

}
