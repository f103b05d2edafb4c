/*
 * Holds one page of an ask bar's questions, parsed by Gson, with a flag for whether another page
 * exists. The two classes are Serializable because AskBarPlusDetailFragment.openQuestion puts a
 * ListEntity into an Intent extra, so every field type here must stay serializable. The getters
 * fill in defaults where the UI would otherwise get null: the list and the two location strings.
 */
package com.raltetix.news.qinghairb.askbarPlus.bean;

import com.google.gson.Gson;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * A page of an ask bar's questions (问答+), newest first; haveMore says whether another page follows.
 */
public class AskBarPlusQuestListResponse implements Serializable {
    private boolean haveMore;
    private List<ListEntity> list;

    /**
     * Gson builds the whole page, nested entities included, from str; keys it does not know are
     * skipped.
     */
    public static AskBarPlusQuestListResponse objectFromData(String str) {
        return new Gson().fromJson(str, AskBarPlusQuestListResponse.class);
    }

    public boolean isHaveMore() {
        return haveMore;
    }

    /** Never null: an absent list is an empty one. */
    public List<ListEntity> getList() {
        // The first call stores an empty list in the field, so later calls return that same
        // instance and changes to it persist. The detail fragment relies on this to call addAll
        // without a null check.
        if (list == null) {
            list = new ArrayList<>();
        }
        return list;
    }

    /**
     * One question: who asked it (uid, askUserName, askFaceUrl, createTime, ipLocation), its text and, once
     * answered, the answer (answerName, answerFaceUrl, answerContent, answerTime, answerIpLocation) and its
     * praise count.
     */
    public static class ListEntity implements Serializable {
        private int qid;
        private int aid;
        private int uid;
        private String askUserName;
        private String askFaceUrl;
        private String content;
        private String createTime;
        private String ipLocation;
        private String answerName;
        private String answerFaceUrl;
        private String answerContent;
        private String answerTime;
        private String answerIpLocation;
        private int praiseCount;

        /**
         * Parses one question on its own. Fields absent from str stay at 0 or null, so an
         * unanswered question has null answer fields.
         */
        public static ListEntity objectFromData(String str) {
            return new Gson().fromJson(str, ListEntity.class);
        }

        public int getQid() {
            return qid;
        }

        public int getAid() {
            return aid;
        }

        public int getUid() {
            return uid;
        }

        public String getAskUserName() {
            return askUserName;
        }

        public String getAskFaceUrl() {
            return askFaceUrl;
        }

        public String getContent() {
            return content;
        }

        public String getCreateTime() {
            return createTime;
        }

        /**
         * Null becomes "", so callers can set or concatenate it without a check; an empty location
         * shows as nothing.
         */
        public String getIpLocation() {
            return ipLocation == null ? "" : ipLocation;
        }

        public String getAnswerName() {
            return answerName;
        }

        public String getAnswerFaceUrl() {
            return answerFaceUrl;
        }

        public String getAnswerContent() {
            return answerContent;
        }

        public String getAnswerTime() {
            return answerTime;
        }

        /**
         * Same null-to-"" rule as getIpLocation, for the answerer's location.
         */
        public String getAnswerIpLocation() {
            return answerIpLocation == null ? "" : answerIpLocation;
        }

        public int getPraiseCount() {
            return praiseCount;
        }

        /**
         * Lets a praise change be stored on the row object, which is also the object passed on to
         * the question page.
         */
        public void setPraiseCount(int praiseCount) {
            this.praiseCount = praiseCount;
        }
    }
}
