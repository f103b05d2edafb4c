/*
 * Parses one paper's issue dates from JSON with Gson; objectFromData gives null for text Gson
 * rejects. Each entry carries only its date string.
 */
package com.raltetix.news.qinghairb.digital.epaperhistory.bean;

import com.google.gson.Gson;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * The issue dates of one paper as getPaperDates returns them, newest first.
 */
public class PerEpaperResponse implements Serializable {
    public ArrayList<EpaperData> dates;

    public static PerEpaperResponse objectFromData(String str) {
        try {
            return new Gson().fromJson(str, PerEpaperResponse.class);
        } catch (Exception e) {
            return null;
        }
    }

    public static class EpaperData implements Serializable {
        /** yyyy-MM-dd */
        public String date;
    }
}
