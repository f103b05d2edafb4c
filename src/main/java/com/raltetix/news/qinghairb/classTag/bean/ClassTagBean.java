/*
 * Holds one interest tag as Gson reads it from a list reply, plus the picker's own selection flag.
 * The static parser turns a JSON array into a list and never returns null.
 */
package com.raltetix.news.qinghairb.classTag.bean;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * An interest tag of a column (getAllColumnTag, getMyColumnTags): its id, name and picture, the
 * column it belongs to, and whether the user follows it.
 */
public class ClassTagBean implements Serializable {
    public int id;
    public int labelID;
    public int cid;
    public String tagName;
    public String tagPic;
    public int tagParentID;
    public String createTime;
    public int columnID;
    public String columnName;
    public String columnStyle;
    public String imgUrl;
    public int defaultShow;
    public boolean isFollow;
    /** Chosen in the tag picker (ClassTagSelectActivity). */
    public boolean isSelect;

    /** The tags of a list reply; empty when it is none. */
    public static ArrayList<ClassTagBean> jsonDataArticleList(String str) {
        // A parse failure, such as text that is not a JSON array, gives an empty list instead of
        // an exception, so callers can loop over the result without checking it.
        try {
            ArrayList<ClassTagBean> list = new Gson().fromJson(str, new TypeToken<ArrayList<ClassTagBean>>() {
            }.getType());
            // A null from Gson is turned into an empty list as well.
            return list == null ? new ArrayList<>() : list;
        } catch (Exception e) {
            return new ArrayList<>();
        }
    }
}
