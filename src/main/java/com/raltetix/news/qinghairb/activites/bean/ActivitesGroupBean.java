/*
 * Holds one activity group, an id and a name, and turns a JSON array into a list of them.
 */
package com.raltetix.news.qinghairb.activites.bean;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * One group of activities (a tab of the activities column), from /activity/getGroup's "list".
 */
public class ActivitesGroupBean implements Serializable {
    public int groupID;
    public String groupName;

    /**
     * The anonymous TypeToken subclass keeps the element type, so Gson builds ActivitesGroupBean
     * items rather than maps. A null or empty text gives null.
     */
    public static ArrayList<ActivitesGroupBean> arrayListFromData(String str) {
        return new Gson().fromJson(str, new TypeToken<ArrayList<ActivitesGroupBean>>() {
        }.getType());
    }
}
