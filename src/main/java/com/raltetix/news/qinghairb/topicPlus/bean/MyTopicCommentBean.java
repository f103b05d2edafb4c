/*
 * Holds one row of the user's own topic comments or praised discussions; Gson fills it from a JSON
 * array, and the list screen reads its public fields directly.
 */
package com.raltetix.news.qinghairb.topicPlus.bean;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * A comment of the user's on a discussion, or a discussion the user praised (the two "my" lists of
 * MyCommentListPresenter).
 */
public class MyTopicCommentBean implements Serializable {
    public int commentID;
    public int discussID;
    public int topicID;
    public String topicTitle;
    public String content;
    public String discussContent;
    public String createTime;

    /**
     * Gson needs the anonymous TypeToken subclass to keep the element type that erasure would
     * otherwise lose. A null input gives null, not an empty list.
     */
    public static List<MyTopicCommentBean> arrayConfigBeanFromData(String str) {
        return new Gson().fromJson(str, new TypeToken<ArrayList<MyTopicCommentBean>>() {
        }.getType());
    }
}
