/*
 * Parses an interaction event's JSON with Gson into a success flag, a message and the praise
 * count. A missing key keeps the Java default: false, null or 0.
 */
package com.raltetix.news.qinghairb.bean;

import com.google.gson.Gson;

import java.io.Serializable;

/**
 * The result of an interaction event (eventPro: like, collect, share, video progress).
 */
public class EventResponse implements Serializable {
    public boolean success;
    public String msg;
    public int countPraise;

    /** Any exception while parsing is swallowed and reported as null. */
    public static EventResponse eventFromData(String str) {
        try {
            return new Gson().fromJson(str, EventResponse.class);
        } catch (Exception e) {
            return null;
        }
    }

    public boolean isSuccess() {
        return success;
    }

    public int getCountPraise() {
        return countPraise;
    }
}
