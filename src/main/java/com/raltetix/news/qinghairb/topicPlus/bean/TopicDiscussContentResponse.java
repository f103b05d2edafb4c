/*
 * Wraps a single discussion under an info key. It reuses the list entry type, so the detail page
 * draws a loaded discussion and one passed in from a list the same way.
 */
package com.raltetix.news.qinghairb.topicPlus.bean;

import com.google.gson.Gson;

import java.io.Serializable;

/**
 * One discussion with its content (getTopicDiscussContentDy), under "info".
 */
public class TopicDiscussContentResponse implements Serializable {
    private TopicDetailDiscussListResponse.ListEntity info;

    /**
     * getInfo is null when the key is missing, and the detail fragment treats that as a failed
     * load.
     */
    public static TopicDiscussContentResponse objectFromData(String str) {
        return new Gson().fromJson(str, TopicDiscussContentResponse.class);
    }

    public TopicDetailDiscussListResponse.ListEntity getInfo() {
        return info;
    }
}
