/*
 * Same shape and parsing as ServiceBean, for the sub column call. It holds the parent NewColumn
 * and its list of sub-columns.
 */
package com.raltetix.news.qinghairb.bean;

import com.google.gson.Gson;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * A column and its sub-columns as the tip-off sub column call returns them.
 */
public class SunColumnsBean implements Serializable {
    public NewColumn column;
    public ArrayList<NewColumn> columns;

    /** Any exception while parsing is swallowed and reported as null. */
    public static SunColumnsBean objectFromData(String str) {
        // Any parse failure becomes null, so callers must check before calling getColumn or
        // getColumns.
        try {
            return new Gson().fromJson(str, SunColumnsBean.class);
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
