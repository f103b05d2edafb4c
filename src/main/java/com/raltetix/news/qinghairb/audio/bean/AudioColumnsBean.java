/*
 * Gson model of the audio column replies. The presenter reads columns for a tab's list and column,
 * with its items, for a column's detail. objectFromData parses a reply and returns null when it
 * does not parse. toArticles and ListBean.toArticle turn column items into AudioArticleBean
 * objects for AudioPlayerManager's play list.
 */
package com.raltetix.news.qinghairb.audio.bean;

import com.google.gson.Gson;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * The audio columns (albums) of an audio tab, a page at a time, and ({@link ColumnBean}) one column
 * with a page of its audio items; each with its counts (items, plays).
 */
public class AudioColumnsBean implements Serializable {
    public boolean success;
    public String msg;
    public List<ColumnsBean> columns;
    /** One column's detail (the reply of a column's items). */
    public ColumnBean column;
    /** Whether a next page follows. */
    public boolean haveMore;

    /** The reply text as a bean; null when it is not one. */
    public static AudioColumnsBean objectFromData(String str) {
        // Parse errors are caught and give null, which the presenter shows as an error.
        try {
            return new Gson().fromJson(str, AudioColumnsBean.class);
        } catch (Exception e) {
            return null;
        }
    }

    /** An audio column as the tab lists it. */
    public static class ColumnsBean implements Serializable {
        public int columnID;
        public String columnName;
        public String imgUrl;
        public String description;
        public int articleCount;
        public int countPlay;
    }

    /** An audio column with a page of its items. */
    public static class ColumnBean implements Serializable {
        public int columnID;
        public String columnName;
        public String imgUrl;
        public String description;
        public int articleCount;
        public int countPlay;
        public List<ListBean> list;

        /** One audio item of the column. */
        public static class ListBean implements Serializable {
            public int fileID;
            public int columnID;
            public String title;
            public String pic1;
            public String audioUrl;
            /** In seconds. */
            public long duration;
            public String publishTime;
            public int countPlay;

            /** The item as the player plays it. */
            public AudioArticleBean toArticle(String columnName) {
                AudioArticleBean article = new AudioArticleBean();
                article.fileID = fileID;
                article.columnID = columnID;
                article.columnName = columnName;
                article.title = title;
                article.pic1 = pic1;
                article.audioUrl = audioUrl;
                article.duration = duration;
                article.publishTime = publishTime;
                // Set the same for every item, whatever its contents, so all converted items share
                // one type.
                article.articleType = "22";
                return article;
            }
        }
    }

    /** The items as the player plays them. */
    public static ArrayList<AudioArticleBean> toArticles(List<ColumnBean.ListBean> items, String columnName) {
        // Keeps the order of items, so an index into items is the same index into the result, as
        // AudioPlayerManager.play's index expects; an empty list gives an empty result.
        ArrayList<AudioArticleBean> articles = new ArrayList<>();
        for (ColumnBean.ListBean item : items) {
            articles.add(item.toArticle(columnName));
        }
        return articles;
    }
}
