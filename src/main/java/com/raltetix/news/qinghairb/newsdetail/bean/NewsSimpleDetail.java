/*
 * Gson fills the public fields by name. Ids are ints and everything else is text, articleType
 * included, so type checks compare strings.
 */
package com.raltetix.news.qinghairb.newsdetail.bean;

import com.google.gson.Gson;

import java.io.Serializable;

/**
 * The article record (getArticle) as far as the detail page needs it before the article file:
 * where that file is (contentUrl) and what to show and share.
 */
public class NewsSimpleDetail implements Serializable {
    public int fileID;
    public int columnID;
    public String title;
    public String contentUrl;
    /** The page a link or ad article opens. */
    public String linkUrl;
    public String version;
    public String sharePic;
    public String articleType;
    public String discussClosed;

    /** Null when the text is not such an object. */
    public static NewsSimpleDetail objectFromData(String str) {
        try {
            // Any parse failure gives null, so callers must check before reading contentUrl.
            return new Gson().fromJson(str, NewsSimpleDetail.class);
        } catch (Exception e) {
            return null;
        }
    }
}
