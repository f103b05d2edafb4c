/*
 * Holds a page of the user's own questions, parsed by Gson. Each entry carries the ask bar's
 * title, so the list can be shown without loading the ask bars themselves.
 */
package com.raltetix.news.qinghairb.askbarPlus.bean;

import com.google.gson.Gson;

import java.io.Serializable;
import java.util.List;

/**
 * A page of the questions the user asked, each with the title of its ask bar and, once answered, the answer.
 */
public class MyAskBarQuestionBean implements Serializable {
    private List<ListEntity> list;

    public static MyAskBarQuestionBean objectFromData(String str) {
        return new Gson().fromJson(str, MyAskBarQuestionBean.class);
    }

    /**
     * Returns null when the JSON has no list, because nothing here replaces it with an empty list.
     */
    public List<ListEntity> getList() {
        return list;
    }

    public static class ListEntity implements Serializable {
        private int qid;
        private String askbarTitle;
        private String content;
        private String createTime;
        /**
         * Stays null when the JSON leaves it out; callers tell answered from unanswered questions
         * by this field.
         */
        private String answerContent;

        public int getQid() {
            return qid;
        }

        public String getAskbarTitle() {
            return askbarTitle;
        }

        public String getContent() {
            return content;
        }

        public String getCreateTime() {
            return createTime;
        }

        public String getAnswerContent() {
            return answerContent;
        }
    }
}
