/*
 * Parses the service column call's JSON into the parent column plus its sub-columns as NewColumn
 * objects. Either part reads null when its key is missing.
 */
package com.raltetix.news.qinghairb.bean;

import com.google.gson.Gson;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * A column and its sub-columns as the tip-off service column call returns them.
 */
public class ServiceBean implements Serializable {
    public NewColumn column;
    public ArrayList<NewColumn> columns;

    /** Any exception while parsing is swallowed and reported as null. */
    public static ServiceBean objectFromData(String str) {
        // Malformed JSON gives null here rather than an exception, so one null check covers it.
        try {
            return new Gson().fromJson(str, ServiceBean.class);
        } catch (Exception e) {
            return null;
        }
    }

    public NewColumn getColumn() {
        return column;
    }

    public ArrayList<NewColumn> getColumns() {
        return columns;
    }
}
