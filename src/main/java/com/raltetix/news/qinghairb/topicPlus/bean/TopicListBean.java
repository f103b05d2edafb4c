/*
 * Maps one page of topics plus a flag telling whether another page exists. Each entry reuses the
 * topic header type.
 */
package com.raltetix.news.qinghairb.topicPlus.bean;

import com.google.gson.Gson;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * A page of topics (a topic+ column's topics, the topics a user follows).
 */
public class TopicListBean implements Serializable {
    private boolean haveMore;
    private List<TopicDetailMainInfoResponse> list;

    public static TopicListBean objectFromData(String str) {
        return new Gson().fromJson(str, TopicListBean.class);
    }

    public boolean isHaveMore() {
        return haveMore;
    }

    /** Never null: an absent list is an empty one. */
    public List<TopicDetailMainInfoResponse> getList() {
        // The empty list is stored in the field, so repeated calls and any additions share one
        // instance.
        if (list == null) {
            list = new ArrayList<>();
        }
        return list;
    }
}
