/*
 * Parses the recommended-columns reply with Gson; objectFromData returns null for text that cannot
 * be read as this shape.
 */
package com.raltetix.news.qinghairb.subscribe.bean;

import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

/**
 * The recommended subscription columns of a subscribe column (/subscribe/getRecSubColumns), each
 * with whether the user has subscribed it.
 */
public class RecSubscribeBean {
    public boolean success;
    public String msg;
    /**
     * Stays empty unless the reply carries recSubCols, because Gson keeps the initializer's list
     * when the key is absent.
     */
    public List<RecSubColsBean> recSubCols = new ArrayList<>();

    public static RecSubscribeBean objectFromData(String str) {
        try {
            return new Gson().fromJson(str, RecSubscribeBean.class);
        } catch (Exception e) {
            return null;
        }
    }

    public boolean isSuccess() {
        return success;
    }

    public String getMsg() {
        return msg;
    }

    public List<RecSubColsBean> getRecSubCols() {
        return recSubCols;
    }

    public static class RecSubColsBean {
        public int columnID;
        public String columnName;
        public String imgUrl;
        public String description;
        public String columnStyle;
        /**
         * This is a JSON boolean here, whereas the adapters' row maps hold the same flag as the
         * string "true" or "false".
         */
        public boolean isSubscribed;

        public boolean isIsSubscribed() {
            return isSubscribed;
        }
    }
}
