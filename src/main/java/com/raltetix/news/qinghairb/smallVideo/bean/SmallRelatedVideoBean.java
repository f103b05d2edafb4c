/*
 * Gson fills the private fields by name from a JSON array of related items. Only getters expose
 * them, except fileID, which is a public field with no getter. The parser never returns null.
 */
package com.raltetix.news.qinghairb.smallVideo.bean;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * A related article of a short video (the "related" list of its row): the article's id (relId, also as
 * fileID), column, type, title, source, picture and publish time.
 */
public class SmallRelatedVideoBean implements Serializable {
    private int relId;
    public String fileID;
    private int columnID;
    private int articleType;
    private String title;
    private String source;
    private String pic1;
    private String publishTime;

    /** The related list of a row, a JSON array; throws when the text is not one. */
    public static List<SmallRelatedVideoBean> arraySmallRelatedBeanFromData(String str) {
        // The TypeToken gives Gson the generic list type, which a plain class literal cannot
        // express.
        List<SmallRelatedVideoBean> list = new Gson().fromJson(str, new TypeToken<ArrayList<SmallRelatedVideoBean>>() {
        }.getType());
        // Gson returns null for some input, such as blank text. Callers get an empty list in that
        // case.
        return list != null ? list : new ArrayList<SmallRelatedVideoBean>();
    }

    public int getRelId() {
        return relId;
    }

    public int getColumnID() {
        return columnID;
    }

    public int getArticleType() {
        return articleType;
    }

    public String getTitle() {
        return title;
    }

    public String getSource() {
        return source;
    }

    public String getPic1() {
        return pic1;
    }

    public String getPublishTime() {
        return publishTime;
    }
}
