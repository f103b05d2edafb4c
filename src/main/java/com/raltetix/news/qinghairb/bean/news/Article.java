/*
 * Holds one web-page CMS article: id, text, links, type codes, the user's collected and praised
 * flags, and counters. Id is a long, so it must not be narrowed to an int when it is put in maps
 * or extras.
 */
package com.raltetix.news.qinghairb.bean.news;

import java.io.Serializable;

/**
 * An article of the web-page CMS (Article/GetArticle); passed to its pages as "NEWS_DATA_LIST".
 * Field names are that API's JSON keys.
 */
public class Article implements Serializable {
    public long Id;
    public String Title;
    public String Description;
    public String ImgSrc;
    public String Url;
    public int Type;
    public int TypeValue;
    public int MediaType;
    /**
     * An int flag, not a boolean; it is compared as a number and is the only field with a setter.
     */
    public int IsCollected;
    public int IsPraised;
    public int ZambiaCount;
    public int CommentCount;

    public long getId() {
        return Id;
    }

    public String getTitle() {
        return Title;
    }

    public String getDescription() {
        return Description;
    }

    public String getImgSrc() {
        return ImgSrc;
    }

    public String getUrl() {
        return Url;
    }

    public int getType() {
        return Type;
    }

    public int getTypeValue() {
        return TypeValue;
    }

    public int getMediaType() {
        return MediaType;
    }

    public int getIsCollected() {
        return IsCollected;
    }

    /**
     * Lets a screen record a successful collect or un-collect on the same object, so the page
     * shows it without fetching the article again.
     */
    public void setIsCollected(int isCollected) {
        IsCollected = isCollected;
    }

    public int getIsPraised() {
        return IsPraised;
    }

    public int getZambiaCount() {
        return ZambiaCount;
    }

    public int getCommentCount() {
        return CommentCount;
    }
}
