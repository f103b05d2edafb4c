/*
 * A Gson-mapped tree: a response holds pages, and each page holds article areas in the picture's
 * pixels.
 */
package com.raltetix.news.qinghairb.digital.epaper.bean;

import com.google.gson.Gson;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * The pages (layouts) of one issue of a paper as getLayoutsDy returns them (cached by EPaperRepository).
 */
public class EPaperLayoutResponse implements Serializable {
    /**
     * Gson leaves a missing key unset, so this is null when the JSON has no layouts.
     */
    public ArrayList<Layout> layouts;

    public static EPaperLayoutResponse objectFromData(String str) {
        // Malformed JSON gives null instead of throwing, and an empty string gives null as well,
        // so callers must check for null.
        try {
            return new Gson().fromJson(str, EPaperLayoutResponse.class);
        } catch (Exception e) {
            return null;
        }
    }

    /** One page: its picture, the picture's size in pixels and the articles' hot areas on it. */
    public static class Layout implements Serializable {
        public int id;
        public String date;
        public String name;
        public String picUrl;
        public int width;
        public int height;
        public ArrayList<Area> areas;
    }

    /** An article's area of a page: rect is left, top, right, bottom in the page picture's pixels. */
    public static class Area implements Serializable {
        public String articleID;
        public String title;
        /**
         * A plain array; nothing here checks that it really has four values.
         */
        public int[] rect;
    }
}
