/*
 * Holds the counts that Gson fills by field name from a stats reply; missing fields stay 0 (0.0
 * for statProgress), so an absent isPraise reads as not liked.
 */
package com.raltetix.news.qinghairb.newsdetail.bean;

import com.google.gson.Gson;

import java.io.Serializable;

/**
 * An article's counts (getArticleStatDy): reads, likes, comments, whether this user liked or
 * collected it (1 = yes) and, for a video, how far it was watched (percent).
 */
public class ArticalStatCountBean implements Serializable {
    public int countClick;
    public int countPraise;
    public int countDiscuss;
    public int isPraise;
    public int isCollect;
    public double statProgress;

    /** Null when the text is not such an object. */
    public static ArticalStatCountBean objectFromData(String str) {
        try {
            // A new Gson per call; any parse exception is turned into null, so callers must check
            // for it.
            return new Gson().fromJson(str, ArticalStatCountBean.class);
        } catch (Exception e) {
            return null;
        }
    }

    public int getCountClick() {
        return countClick;
    }

    public int getCountPraise() {
        return countPraise;
    }

    public int getCountDiscuss() {
        return countDiscuss;
    }

    public int getIsPraise() {
        return isPraise;
    }

    public int getIsCollect() {
        return isCollect;
    }

    public double getStatProgress() {
        return statProgress;
    }
}
