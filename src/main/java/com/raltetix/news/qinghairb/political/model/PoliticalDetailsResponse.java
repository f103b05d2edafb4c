/*
 * Holds the parsed reply of a detail request: Gson fills the private fields by matching JSON keys
 * to field names, and the getters only read them back, so nothing changes an object after parsing.
 */
package com.raltetix.news.qinghairb.political.model;

import com.google.gson.Gson;

import java.io.Serializable;

/**
 * One ask in full: its title and text, the department and the asker, and the department's reply once there is
 * one (status 1).
 */
public class PoliticalDetailsResponse implements Serializable {
    private int fileID;
    private String title;
    private String content;
    private String groupName;
    private String userName;
    private String createTime;
    private int status;
    private String replyContent;
    private String replyTime;

    /**
     * Parses with a new Gson on each call; a key missing from the JSON leaves its int at 0 and its
     * string null, so a reply with no status reads as 0.
     */
    public static PoliticalDetailsResponse objectFromData(String str) {
        return new Gson().fromJson(str, PoliticalDetailsResponse.class);
    }

    public int getFileID() {
        return fileID;
    }

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }

    public String getGroupName() {
        return groupName;
    }

    public String getUserName() {
        return userName;
    }

    public String getCreateTime() {
        return createTime;
    }

    public int getStatus() {
        return status;
    }

    public String getReplyContent() {
        return replyContent;
    }

    public String getReplyTime() {
        return replyTime;
    }
}
