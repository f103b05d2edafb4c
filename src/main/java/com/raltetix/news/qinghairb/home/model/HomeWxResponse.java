/*
 * Parses the list of subscription messages with Gson and exposes it read-only through getters.
 * Each entry holds an id, a title, content, a picture and an int position.
 */
package com.raltetix.news.qinghairb.home.model;

import com.google.gson.Gson;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * The WeChat subscription messages (activity reminders) of the site (wxSubMsg/getWXMsgList). A message's
 * wxMsgPos is where the home shows it (0: the home's toolbar).
 */
public class HomeWxResponse implements Serializable {
    private boolean success;
    private ArrayList<WxListEntity> wxList;

    /** null when str is no such reply. */
    public static HomeWxResponse objectFromData(String str) {
        try {
            return new Gson().fromJson(str, HomeWxResponse.class);
        } catch (Exception e) {
            return null;
        }
    }

    public boolean isSuccess() {
        return success;
    }

    public ArrayList<WxListEntity> getWxList() {
        // When the reply had no list, each call returns a new empty list that is not stored, so
        // additions to it are lost; a reply with a list returns that same list every time.
        return wxList == null ? new ArrayList<>() : wxList;
    }

    public static class WxListEntity implements Serializable {
        private int wxMsgID;
        private String wxMsgTitle;
        private String wxMsgContent;
        private String wxMsgImg;
        private int wxMsgPos;

        public int getWxMsgID() {
            return wxMsgID;
        }

        public String getWxMsgTitle() {
            return wxMsgTitle;
        }

        public String getWxMsgContent() {
            return wxMsgContent;
        }

        public String getWxMsgImg() {
            return wxMsgImg;
        }

        public int getWxMsgPos() {
            return wxMsgPos;
        }
    }
}
