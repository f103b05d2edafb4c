/*
 * Holds a page of the ask bars the user follows, parsed by Gson, each with just its id, title and
 * description.
 */
package com.raltetix.news.qinghairb.askbarPlus.bean;

import com.google.gson.Gson;

import java.io.Serializable;
import java.util.List;

/**
 * A page of the ask bars the user follows.
 */
public class MyAskBarFollowsBean implements Serializable {
    private List<ListEntity> list;

    public static MyAskBarFollowsBean objectFromData(String str) {
        return new Gson().fromJson(str, MyAskBarFollowsBean.class);
    }

    /**
     * Unlike AskBarPlusQuestListResponse.getList, this does not replace null: it returns null when
     * the JSON has no list key, so callers must check.
     */
    public List<ListEntity> getList() {
        return list;
    }

    public static class ListEntity implements Serializable {
        private int aid;
        private String title;
        private String description;

        public int getAid() {
            return aid;
        }

        public String getTitle() {
            return title;
        }

        public String getDescription() {
            return description;
        }
    }
}
