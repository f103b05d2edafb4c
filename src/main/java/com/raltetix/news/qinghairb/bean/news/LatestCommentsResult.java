/*
 * Holds one page of comments. AllPage is the total page count as a long, which a pager can compare
 * with the next page number to stop loading.
 */
package com.raltetix.news.qinghairb.bean.news;

import java.io.Serializable;
import java.util.List;

/**
 * A page of an article's comments from the web-page CMS.
 */
public class LatestCommentsResult implements Serializable {
    /**
     * Check this before reading Data; Data may be absent when Status is false.
     */
    public boolean Status;
    public long AllPage;
    public List<BigComment> Data;

    public boolean isStatus() {
        return Status;
    }

    public long getAllPage() {
        return AllPage;
    }

    public List<BigComment> getData() {
        return Data;
    }
}
