/*
 * Carries the two counts that Gson parses by field name from a stat reply; the fragment formats
 * them into one line of text.
 */
package com.raltetix.news.qinghairb.political.model;

import com.google.gson.Gson;

import java.io.Serializable;

/**
 * The counts of a 问政 column: asks in all and those replied to.
 */
public class PoliticalStatResponse implements Serializable {
    private int totalCount;
    private int replyCount;

    public static PoliticalStatResponse objectFromData(String str) {
        return new Gson().fromJson(str, PoliticalStatResponse.class);
    }

    public int getTotalCount() {
        return totalCount;
    }

    public int getReplyCount() {
        return replyCount;
    }
}
