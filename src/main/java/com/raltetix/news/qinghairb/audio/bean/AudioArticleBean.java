/*
 * Serializable article model that Gson fills from reply JSON. Two static parsers turn a detail
 * object or an array into beans and return null instead of throwing when the text does not parse.
 */
package com.raltetix.news.qinghairb.audio.bean;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * An article as the audio, contribution and social lists carry it: id, column, title, pictures,
 * audio, counts and its labels.
 */
public class AudioArticleBean implements Serializable {
    public int fileID;
    public int columnID;
    public String columnName;
    public String title;
    public String abstractX;
    public String content;
    public String articleType;
    public String pic1;
    public String sharePic;
    public String audioUrl;
    public long duration;
    public String publishTime;
    public int countClick;
    public int countPraise;
    public int countDiscuss;
    /**
     * Gson fills it from the labels array; it stays null when the reply has none.
     */
    public List<labelsBean> labels;
    /** Poster of the audio, the cover when the article has no pic1. */
    public String audioPoster;

    public int getFileID() {
        return fileID;
    }

    public String getTitle() {
        return title;
    }

    public String getPic1() {
        return pic1;
    }

    public String getAudioPoster() {
        return audioPoster;
    }

    /** The article of a detail reply's "info"; null when it is not such an object. */
    public static AudioArticleBean objectFromData2(String str) {
        // Any parse failure is caught and reported as null, so callers must check for null before
        // use.
        try {
            return new Gson().fromJson(str, AudioArticleBean.class);
        } catch (Exception e) {
            return null;
        }
    }

    /** A JSON array of articles; null when it is not one. */
    public static ArrayList<AudioArticleBean> jsonDataArticleList(String str) {
        try {
            // The TypeToken keeps the element type, so each element becomes an AudioArticleBean
            // rather than a generic map.
            return new Gson().fromJson(str, new TypeToken<ArrayList<AudioArticleBean>>() {
            }.getType());
        } catch (Exception e) {
            return null;
        }
    }

    /** A label shown with the article (name and colour). */
    public static class labelsBean implements Serializable {
        public String name;
        public String color;
    }
}
