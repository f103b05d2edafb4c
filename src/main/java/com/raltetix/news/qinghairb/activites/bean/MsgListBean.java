/*
 * Holds one system message, parsed by Gson either alone or as a list, and exposes its fields
 * through getters. Only msgStatus has a setter: changing it in place changes the unread dot
 * MyMsgListAdapter draws the next time that row is bound.
 */
package com.raltetix.news.qinghairb.activites.bean;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * A system message (/api/getAppSysMsgList's "list", /api/getAppSysMsgInfo's "info"). msgStatus "3" unread,
 * "4" read; msgType "6" is a message that opens its url as a web page, the others show their HTML content.
 */
public class MsgListBean implements Serializable {
    /**
     * Gson sets these private fields by reflection, so they need no setters.
     */
    private String id;
    private String title;
    private String msgType;
    private String msgStatus;
    private String url;
    private String time;
    private String content;

    public static MsgListBean objectFromData(String str) {
        return new Gson().fromJson(str, MsgListBean.class);
    }

    /**
     * Same TypeToken pattern as the other beans; a null or empty text gives null.
     */
    public static ArrayList<MsgListBean> arrayListFromData(String str) {
        return new Gson().fromJson(str, new TypeToken<ArrayList<MsgListBean>>() {
        }.getType());
    }

    public String getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getMsgType() {
        return msgType;
    }

    public String getMsgStatus() {
        return msgStatus;
    }

    /**
     * Any value other than "3", such as "4", hides the row's dot in MyMsgListAdapter on its next
     * bind.
     */
    public void setMsgStatus(String msgStatus) {
        this.msgStatus = msgStatus;
    }

    public String getUrl() {
        return url;
    }

    public String getTime() {
        return time;
    }

    public String getContent() {
        return content;
    }
}
