/*
 * Parses the JSON reply for one activity's details with Gson into public fields. success and msg
 * tell whether the request worked, and info carries the activity that ActivityDetailActivity
 * shows.
 */
package com.raltetix.news.qinghairb.activites.bean;

import com.google.gson.Gson;

import java.io.Serializable;

/**
 * The reply of /activity/getActiveInfo: the activity in "info".
 */
public class ActivitesDetailsBean implements Serializable {
    public boolean success;
    public String msg;
    public InfoBean info;

    /**
     * Gson fills the fields by name, and keys missing from the JSON leave null or 0. Malformed
     * JSON throws.
     */
    public static ActivitesDetailsBean objectFromData(String str) {
        return new Gson().fromJson(str, ActivitesDetailsBean.class);
    }

    public static class InfoBean implements Serializable {
        public String activityID;
        public String title;
        public String imgUrl;
        public String content;
        public String activeStartTime;
        public String activeEndTime;
        public String activeAdress;
        public int activeStatus;
    }
}
