/*
 * Read-only holder for a topic's header, parsed by Gson. The same type is also the row type of
 * topic pages, where the follow list reads its id, title and description to build its rows.
 */
package com.raltetix.news.qinghairb.topicPlus.bean;

import com.google.gson.Gson;

import java.io.Serializable;

/**
 * A topic's own information (getTopicInfoDy): its title, description, picture and counts.
 */
public class TopicDetailMainInfoResponse implements Serializable {
    private int topicID;
    private String title;
    private String description;
    private String imgUrl;
    private int discussCount;
    private int followCount;

    /**
     * Fields missing from the JSON keep Java's defaults: 0 for the counts and null for the
     * strings.
     */
    public static TopicDetailMainInfoResponse objectFromData(String str) {
        return new Gson().fromJson(str, TopicDetailMainInfoResponse.class);
    }

    public int getTopicID() {
        return topicID;
    }

    public String getTitle() {
        return title;
    }

    public String getDescription() {
        return description;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public int getDiscussCount() {
        return discussCount;
    }

    public int getFollowCount() {
        return followCount;
    }
}
