/*
 * Gson fills the page flag and the list of asks from the reply text. getList replaces a missing
 * list with an empty one on its first call.
 */
package com.raltetix.news.qinghairb.political.model;

import com.google.gson.Gson;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * A page of asks (问政) to the departments; haveMore says whether another page follows.
 */
public class PoliticalBean implements Serializable {
    private boolean haveMore;
    private ArrayList<PoliticalListchildBean> list;

    public static PoliticalBean objectFromData(String str) {
        // Nothing is caught here: malformed text throws to the caller.
        return new Gson().fromJson(str, PoliticalBean.class);
    }

    public boolean isHaveMore() {
        return haveMore;
    }

    /** Never null: an absent list is an empty one. */
    public ArrayList<PoliticalListchildBean> getList() {
        if (list == null) {
            // The empty list is stored, so later calls return the same instance and anything added
            // to it stays.
            list = new ArrayList<>();
        }
        return list;
    }

    /** One ask: its title, the department asked (groupID, groupName), who asked and when, and whether it was replied to (status 1). */
    public static class PoliticalListchildBean implements Serializable {
        /**
         * Numeric fields default to 0 and strings to null when the reply omits them, so a missing
         * status reads as 0.
         */
        private int fileID;
        private int groupID;
        private String groupName;
        private String title;
        private String userName;
        private String createTime;
        private int status;

        public int getFileID() {
            return fileID;
        }

        public int getGroupID() {
            return groupID;
        }

        public String getGroupName() {
            return groupName;
        }

        public String getTitle() {
            return title;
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
    }
}
