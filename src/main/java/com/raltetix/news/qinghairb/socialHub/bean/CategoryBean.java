/*
 * Reads a JSON array into categories with Gson, filling the two public fields by name. Empty input
 * yields an empty list rather than null, while malformed text still throws.
 */
package com.raltetix.news.qinghairb.socialHub.bean;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * A circle category, or an area (州市) a post may name.
 */
public class CategoryBean implements Serializable {
    public int id;
    public String name;

    public static ArrayList<CategoryBean> arrayListFromData(String str) {
        ArrayList<CategoryBean> list = new Gson().fromJson(str, new TypeToken<ArrayList<CategoryBean>>() {
        }.getType());
        return list == null ? new ArrayList<>() : list;
    }
}
