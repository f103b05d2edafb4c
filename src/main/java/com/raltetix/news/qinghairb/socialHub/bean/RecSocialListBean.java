/*
 * Reads a JSON array of circles with Gson into public string fields; counts and flags stay text
 * exactly as received.
 */
package com.raltetix.news.qinghairb.socialHub.bean;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * A circle (社圈): its title, description, pictures, creator, counts and whether the user has joined
 * it (isFollow "1").
 */
public class RecSocialListBean implements Serializable {
    public String fileID;
    public String title;
    public String description;
    public String circleAvatar;
    public String imgUrl;
    public String uid;
    public String nickName;
    public String type;
    public String postNum;
    public String memberNum;
    public String isFollow;

    public static ArrayList<RecSocialListBean> arrayListFromData(String str) {
        ArrayList<RecSocialListBean> list = new Gson().fromJson(str, new TypeToken<ArrayList<RecSocialListBean>>() {
        }.getType());
        // Empty input makes Gson return null, so an empty list is returned instead; malformed JSON
        // still throws.
        return list == null ? new ArrayList<>() : list;
    }
}
