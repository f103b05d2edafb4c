/*
 * Holds a msg, a success flag and a score parsed with Gson, either from the whole string or from
 * the value under a named key. The helpers differ in which failures they catch and in what they
 * return.
 */
package com.raltetix.news.qinghairb.common;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.Serializable;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class JiFenResponse implements Serializable {

    private String msg;
    private boolean success;
    private int score;

    /**
     * There is no try block, so a Gson parse error propagates to the caller.
     */
    public static List<JiFenResponse> arrayJiFenResponseFromData(String str) {

            Type listType = new TypeToken<ArrayList<JiFenResponse>>() {
            }.getType();

            return new Gson().fromJson(str, listType);
    }
    /**
     * Any exception during parsing yields null, and empty input also makes Gson return null.
     */
    public static JiFenResponse objectFromData(String str) {

        try {
            return new Gson().fromJson(str, JiFenResponse.class);
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Only JSONException is caught, from invalid JSON or a missing key, and it gives null. A Gson
     * error on the value under the key still propagates.
     */
    @SuppressWarnings("unused")
    public static JiFenResponse objectFromData(String str, String key) {

        try {
            JSONObject jsonObject = new JSONObject(str);

            return new Gson().fromJson(jsonObject.getString(key), JiFenResponse.class);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return null;
    }

    /**
     * Same as the keyed object parser, but an outer JSON or key failure returns an empty list.
     */
    @SuppressWarnings({"unchecked", "unused"})
    public static List<JiFenResponse> arrayJiFenResponseFromData(String str, String key) {

        try {
            JSONObject jsonObject = new JSONObject(str);

            Type listType = new TypeToken<ArrayList<JiFenResponse>>() {
            }.getType();

            return new Gson().fromJson(jsonObject.getString(key), listType);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return new ArrayList();


    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public boolean isSuccess() {
        return success;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }

    public int getScore() {
        return score;
    }

    public void setScore(int score) {
        this.score = score;
    }
}
