/*
 * Gson model of a circle member, with a parser for a JSON array of members that returns null
 * instead of throwing on text that does not parse.
 */
package com.raltetix.news.qinghairb.audio.bean;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * A member of a circle, as a circle's post list names them ("memberGroup").
 */
public class MemberGroupBean implements Serializable {
    public String uid;
    public String nickName;
    public String faceUrl;

    /** A JSON array of members; null when it is not one. */
    public static ArrayList<MemberGroupBean> jsonDataArticleList(String str) {
        try {
            // The anonymous TypeToken subclass carries the element type, so elements come back as
            // MemberGroupBean.
            return new Gson().fromJson(str, new TypeToken<ArrayList<MemberGroupBean>>() {
            }.getType());
        } catch (Exception e) {
            return null;
        }
    }
}
