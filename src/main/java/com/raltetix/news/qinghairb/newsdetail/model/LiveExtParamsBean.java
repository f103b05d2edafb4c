/*
 * Holds a live's polled state, which Gson parses from JSON into the public fields of the same
 * names.
 */
package com.raltetix.news.qinghairb.newsdetail.model;

import com.google.gson.Gson;

import java.io.Serializable;

/**
 * The state of a live the page polls (getLiveExtParamsDy): liveStatus (0 to come, 1 on, 2 over), its start
 * time ("yyyy-MM-dd HH:mm:ss"), how many posts are out and the id of the newest.
 */
public class LiveExtParamsBean implements Serializable {
    public int liveStatus;
    public String startTime;
    public int postCount;
    public int newestID;

    /** Null when the text is not such an object. */
    public static LiveExtParamsBean objectFromData(String str) {
        try {
            // Fields absent from the JSON keep their defaults, 0 or null. Any parse exception is
            // turned into null instead of being thrown.
            return new Gson().fromJson(str, LiveExtParamsBean.class);
        } catch (Exception e) {
            return null;
        }
    }
}
