/*
 * Holds the paper list parsed from JSON with Gson. objectFromData returns null instead of throwing
 * when the text cannot be parsed, so callers must check for null.
 */
package com.raltetix.news.qinghairb.digital.epaperhistory.bean;

import com.google.gson.Gson;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * The site's e-papers as getPapersDy returns them (cached whole by EPaperRepository).
 */
public class EPaperResponse implements Serializable {
    public ArrayList<Paper> papers;

    public static EPaperResponse objectFromData(String str) {
        try {
            return new Gson().fromJson(str, EPaperResponse.class);
        } catch (Exception e) {
            return null;
        }
    }

    /** One paper: id is the cid its layouts and issue dates are asked by. */
    public static class Paper implements Serializable {
        public long id;
        public String code;
        public String name;
    }
}
