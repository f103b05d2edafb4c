/*
 * Gson fills the list field from the hot-word reply. objectFromData returns null whenever parsing
 * throws, and getList gives an empty list instead of null, so callers can iterate it directly.
 */
package com.raltetix.news.qinghairb.search.bean;

import com.google.gson.Gson;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/** The words people search most (shown under an empty search box). */
public class SearchHotBean implements Serializable {
    public List<String> list;

    public static SearchHotBean objectFromData(String str) {
        try {
            return new Gson().fromJson(str, SearchHotBean.class);
        } catch (Exception e) {
            return null;
        }
    }

    public List<String> getList() {
        return list == null ? new ArrayList<>() : list;
    }
}
