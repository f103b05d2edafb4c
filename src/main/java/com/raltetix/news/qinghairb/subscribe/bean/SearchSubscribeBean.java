/*
 * Parses a column search reply with Gson, returning null for text that cannot be read as this
 * shape.
 */
package com.raltetix.news.qinghairb.subscribe.bean;

import com.google.gson.Gson;

import java.util.List;

/** The subscription columns whose name matches a search (/subscribe/searchSubColumns). */
public class SearchSubscribeBean {
    public boolean success;
    public String msg;
    /**
     * Has no initializer, so it is null rather than empty when the reply lacks subCols.
     */
    public List<SubColsBean> subCols;

    public static SearchSubscribeBean objectFromData(String str) {
        try {
            return new Gson().fromJson(str, SearchSubscribeBean.class);
        } catch (Exception e) {
            return null;
        }
    }

    public static class SubColsBean {
        public int columnID;
        public String columnName;
        public String imgUrl;
        public String description;
        public String columnStyle;
        public boolean isSubscribed;
    }
}
