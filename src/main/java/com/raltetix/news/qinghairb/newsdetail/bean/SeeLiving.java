/*
 * Keeps all three ids as strings. DetailLivingFragment reads it from its seeLiving argument and
 * passes linkID and fileId to its LivingPresenter requests.
 */
package com.raltetix.news.qinghairb.newsdetail.bean;

import java.io.Serializable;

/**
 * The live a page follows: the live's id (linkID, the linkID of its list row), the article that announces
 * it (fileId) and its title.
 */
public class SeeLiving implements Serializable {
    public String linkID;
    public String fileId;
    public String title;

    public SeeLiving(String linkID, String fileId, String title) {
        this.linkID = linkID;
        this.fileId = fileId;
        this.title = title;
    }
}
