/*
 * Pairs a loaded article with a success flag; its static parser only delegates to
 * AudioArticleBean.objectFromData2, so both parse the same way and give null on text that does not
 * parse.
 */
package com.raltetix.news.qinghairb.audio.bean;

import java.io.Serializable;

/**
 * The result of loading an audio article: the article (data) and whether it loaded.
 */
public class AudioArticleParentBean implements Serializable {
    public AudioArticleBean data;
    public boolean success;

    public AudioArticleParentBean(AudioArticleBean data, boolean success) {
        this.data = data;
        this.success = success;
    }

    /** The article a detail reply holds; null when it is not such an object. */
    public static AudioArticleBean objectFromData(String str) {
        return AudioArticleBean.objectFromData2(str);
    }
}
