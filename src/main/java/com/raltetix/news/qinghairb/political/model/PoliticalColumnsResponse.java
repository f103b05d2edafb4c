/*
 * Parses the department list from reply text with Gson. getList substitutes an empty list when the
 * reply has none.
 */
package com.raltetix.news.qinghairb.political.model;

import com.google.gson.Gson;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * The departments a 问政 column's asks go to.
 */
public class PoliticalColumnsResponse implements Serializable {
    private ArrayList<GroupBean> list;

    public static PoliticalColumnsResponse objectFromData(String str) {
        // No exception is caught: malformed text throws to the caller.
        return new Gson().fromJson(str, PoliticalColumnsResponse.class);
    }

    /** Never null: an absent list is an empty one. */
    public ArrayList<GroupBean> getList() {
        if (list == null) {
            // The new list is kept, so later calls return the same instance.
            list = new ArrayList<>();
        }
        return list;
    }

    /** A department: its name, picture and how many asks it has. */
    public static class GroupBean implements Serializable {
        private int groupID;
        private String groupName;
        private String imgUrl;
        /**
         * askCount and groupID default to 0, and the strings to null, when the reply omits them.
         */
        private int askCount;

        public int getGroupID() {
            return groupID;
        }

        public String getGroupName() {
            return groupName;
        }

        public String getImgUrl() {
            return imgUrl;
        }

        public int getAskCount() {
            return askCount;
        }
    }
}
