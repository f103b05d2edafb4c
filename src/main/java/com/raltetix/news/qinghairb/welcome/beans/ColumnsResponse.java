/*
 * Gson model of a column list response: the parent column and its sub-columns parsed straight into
 * the app's NewColumn type, plus the column manager's channel groups. serviceOrLocalData and
 * closeApp are kept as raw strings for callers to read.
 */
package com.raltetix.news.qinghairb.welcome.beans;

import com.google.gson.Gson;
import com.raltetix.news.qinghairb.bean.NewColumn;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * A column with its sub-columns (getColumnsDy); cached whole as an object.
 */
public class ColumnsResponse implements Serializable {
    public NewColumn column;
    public ArrayList<NewColumn> columns;
    public ArrayList<ChannelBean> channel;
    public String serviceOrLocalData;
    public String closeApp;

    /** Any exception while parsing is swallowed and reported as null. */
    public static ColumnsResponse objectFromData(String str) {
        try {
            // No conversion step follows, so NewColumn's own field names must match the JSON keys
            // for them to be filled.
            return new Gson().fromJson(str, ColumnsResponse.class);
        } catch (Exception e) {
            return null;
        }
    }

    /** A group of the column manager: 1 my columns, 0 more columns, 2 a column category. */
    public static class ChannelBean implements Serializable {
        public int id;
        public String name;
        /**
         * Holds one of the codes listed above; id and name are taken from the server as they are.
         */
        public int type;
    }
}
