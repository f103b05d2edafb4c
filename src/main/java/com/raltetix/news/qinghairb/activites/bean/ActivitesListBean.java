/*
 * Describes one activity on a list page, with its times, place and the status codes from the class
 * comment, and turns a JSON array of them into a list.
 */
package com.raltetix.news.qinghairb.activites.bean;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * One activity of a list page (/activity/getActiveList's "list"). activeStatus: 1 not started, 2 under way,
 * 3 ended; activeIsEnter: 1 when the user has signed up.
 */
public class ActivitesListBean implements Serializable {
    public int fileID;
    public String activityID;
    public String title;
    public String imgUrl;
    public String activeStartTime;
    public String activeEndTime;
    public String activeAdress;
    public int activeStatus;
    public int activeIsEnter;
    public int activeListType;
    public String sharePic;

    /**
     * Uses the same TypeToken pattern as the group bean. A null or empty text gives null rather
     * than an empty list, unlike UserBlockListBean.
     */
    public static ArrayList<ActivitesListBean> arrayListFromData(String str) {
        return new Gson().fromJson(str, new TypeToken<ArrayList<ActivitesListBean>>() {
        }.getType());
    }
}
