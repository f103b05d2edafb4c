/*
 * Parses a topic reply in two parts: the column and the list are each parsed from their own JSON
 * text. listFromData uses a TypeToken so Gson builds ListEntity objects with typed fields. Each
 * article comes out as a HashMap of strings, the shape SpecialArticleListAdapter.setArticles
 * takes.
 */
package com.raltetix.news.qinghairb.newsdetail.bean;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * A special topic (专题) as getSubColumnsDy replies it: the topic's column and, for each of its
 * sub-columns, that column and its articles (the list rows' maps).
 */
public class NewsSpecialDataResponse implements Serializable {
    public ColumnEntity column;
    public List<ListEntity> list;

    /** The topic's sub-columns with their articles ("list" of the reply, as JSON text). */
    public static ArrayList<ListEntity> listFromData(String str) {
        try {
            // The anonymous TypeToken subclass keeps the generic element type that erasure would
            // lose; without it Gson would not build ListEntity objects.
            return new Gson().fromJson(str, new TypeToken<ArrayList<ListEntity>>() {
            }.getType());
        } catch (Exception e) {
            // null, not an empty list, when the text does not parse.
            return null;
        }
    }

    /** A column of the topic: its id, name, picture and description. */
    public static class ColumnEntity implements Serializable {
        public int columnID;
        public String columnName;
        public String columnStyle;
        public String imgUrl;
        public String description;

        /** The column of the reply's "column" (JSON text); null when it is not one. */
        public static ColumnEntity objectFromData(String str) {
            try {
                // Any parse failure gives null.
                return new Gson().fromJson(str, ColumnEntity.class);
            } catch (Exception e) {
                return null;
            }
        }
    }

    /** One sub-column and its articles. */
    public static class ListEntity implements Serializable {
        public ColumnEntity column;
        /**
         * One map per article, read by keys such as title, publishTime, pic1 and articleType.
         */
        public ArrayList<HashMap<String, String>> list;
    }
}
