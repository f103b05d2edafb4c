package com.raltetix.news.qinghairb.common;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * Turns a page of a column's articles into the rows the lists show: one map of strings per article
 * (fileID, title, articleType, imgUrl, publishTime ...), nested values kept as their JSON text.
 */
public class ArticleDataParser {

    /**
     * The rows of a page: map holds the page's "articles" (the JSON array of the reply's list) and,
     * when the reply had them, its "notice" rows, which come first. The first topCount articles
     * are the column's top articles (the header's carousel): they are marked "isTop" = "1".
     */
    public static ArrayList<HashMap<String, String>> parseArticles(HashMap<String, Object> map, int topCount) {
        ArrayList<HashMap<String, String>> rows = new ArrayList<>();
        if (map == null) {
            return rows;
        }
        rows.addAll(parseArray(map.get("notice")));
        ArrayList<HashMap<String, String>> articles = parseArray(map.get("articles"));
        for (int i = 0; i < articles.size(); i++) {
            articles.get(i).put("isTop", i < topCount ? "1" : "0");
        }
        rows.addAll(articles);
        return rows;
    }

    /** The rows of a JSON array (text or JSONArray); an empty list for anything else. */
    public static ArrayList<HashMap<String, String>> parseArray(Object array) {
        ArrayList<HashMap<String, String>> rows = new ArrayList<>();
        if (array == null) {
            return rows;
        }
        try {
            JSONArray list = array instanceof JSONArray ? (JSONArray) array : new JSONArray(String.valueOf(array));
            for (int i = 0; i < list.length(); i++) {
                JSONObject item = list.optJSONObject(i);
                if (item != null) {
                    rows.add(toRow(item));
                }
            }
        } catch (Exception e) {
            // Not a list: no rows.
        }
        return rows;
    }

    /** One article as a row of strings (JSON null as ""). */
    public static HashMap<String, String> toRow(JSONObject item) {
        HashMap<String, String> row = new HashMap<>();
        Iterator<String> keys = item.keys();
        while (keys.hasNext()) {
            String key = keys.next();
            Object value = item.opt(key);
            row.put(key, value == null || value == JSONObject.NULL ? "" : String.valueOf(value));
        }
        return row;
    }

    /** The rows back as a JSON array (for the list cache). */
    public static String toJson(ArrayList<HashMap<String, String>> rows) {
        JSONArray array = new JSONArray();
        for (Map<String, String> row : rows) {
            array.put(new JSONObject(row));
        }
        return array.toString();
    }
}
