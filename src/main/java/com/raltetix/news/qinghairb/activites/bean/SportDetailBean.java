/*
 * Parses the reply describing one sport: whether the request worked and, in sportInfo, its title,
 * completion flag and check-in points. SportDetailFragment turns the whole object back into JSON
 * and hands it to the sport's web page. The field names here are therefore also the names the page
 * reads.
 */
package com.raltetix.news.qinghairb.activites.bean;

import com.google.gson.Gson;

import java.io.Serializable;
import java.util.List;

/**
 * The reply of /api/getSportInfo: the sport (route of check-in points) in "sportInfo".
 */
public class SportDetailBean implements Serializable {
    public boolean success;
    public String msg;
    public SportInfoBean sportInfo;

    public static SportDetailBean objectFromData(String str) {
        return new Gson().fromJson(str, SportDetailBean.class);
    }

    public static class SportInfoBean implements Serializable {
        public String sportID;
        public String title;
        /** 1 once the user has checked in at every point. */
        public int isComplete;
        /**
         * Kept in the order of the JSON array.
         */
        public List<RouterBean> routers;
    }

    /** One check-in point; isCheck 1 once the user checked in there. */
    public static class RouterBean implements Serializable {
        public String routerID;
        public String name;
        public int isCheck;
    }
}
