/*
 * Gson maps the reply's fields onto the public fields by name, and attached files come under
 * widgets.file. Counts are ints, while discussClosed and size are kept as the text the reply
 * sends.
 */
package com.raltetix.news.qinghairb.newsdetail.bean;

import com.google.gson.Gson;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * An article as the detail page reads it (getArticle, or the gArticleJson of its article file):
 * its text and the widgets beside it (attached files).
 */
public class NewsDetailResponse implements Serializable {
    /**
     * The implicit no-arg constructor runs this initializer, so success stays true unless the
     * reply itself sends false.
     */
    public boolean success = true;
    public int fileID;
    public int columnID;
    public String title;
    public String content;
    public String source;
    public String author;
    public String publishTime;
    public String sharePic;
    public String shareUrl;
    public int countClick;
    public int countPraise;
    public int countDiscuss;
    /**
     * Text rather than boolean, so it must be compared as a string.
     */
    public String discussClosed;
    /**
     * Null when the reply has no widgets, and its file list may be null too; callers of getWidgets
     * must check both.
     */
    public WidgetsBean widgets;

    /** Null when the text is not such an object. */
    public static NewsDetailResponse objectFromData(String str) {
        try {
            // Any parse failure gives null.
            return new Gson().fromJson(str, NewsDetailResponse.class);
        } catch (Exception e) {
            return null;
        }
    }

    public boolean isSuccess() {
        return success;
    }

    public WidgetsBean getWidgets() {
        return widgets;
    }

    public static class WidgetsBean implements Serializable {
        /** The attached files. */
        public ArrayList<ArrayBean> file;

        public static class ArrayBean implements Serializable {
            public String name;
            public String url;
            /**
             * Kept as the reply's text, not as a number.
             */
            public String size;
        }
    }
}
