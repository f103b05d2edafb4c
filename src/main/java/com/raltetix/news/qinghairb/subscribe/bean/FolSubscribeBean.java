/*
 * Parses a subscribe or unsubscribe reply with Gson; objectFromData returns null instead of
 * throwing when the string cannot be read as this shape.
 */
package com.raltetix.news.qinghairb.subscribe.bean;

import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

/**
 * The answer to a subscribe or unsubscribe request (/subscribe/subColFollowDy): the type asked for
 * ("1" subscribe, "0" cancel) and one result per column id sent.
 */
public class FolSubscribeBean {
    public boolean success;
    public String msg;
    public String type;
    /**
     * Starts empty and stays empty when the reply has no cids key, because Gson builds the object
     * through its no-argument constructor. MySubActivityK reads only the first entry.
     */
    public List<CidsBean> cids = new ArrayList<>();

    public static FolSubscribeBean objectFromData(String str) {
        try {
            return new Gson().fromJson(str, FolSubscribeBean.class);
        } catch (Exception e) {
            return null;
        }
    }

    public String getType() {
        return type;
    }

    public List<CidsBean> getCids() {
        return cids;
    }

    public static class CidsBean {
        public String cid;
        public boolean success;
        public String msg;

        public String getCid() {
            return cid;
        }

        public boolean isSuccess() {
            return success;
        }

        public String getMsg() {
            return msg;
        }
    }
}
