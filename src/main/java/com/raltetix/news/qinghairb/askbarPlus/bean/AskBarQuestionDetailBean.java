/*
 * Holds the extra data a question's detail carries, parsed by Gson from JSON. Fields that are
 * absent keep Java defaults (0 or null).
 */
package com.raltetix.news.qinghairb.askbarPlus.bean;

import com.google.gson.Gson;

import java.io.Serializable;

/**
 * What a question's detail adds to the question itself: the ask bar it belongs to (askbarID), that ask
 * bar's picture (imgUrl) and the id of the answer (answerID, 0 while unanswered).
 */
public class AskBarQuestionDetailBean implements Serializable {
    private String imgUrl;
    private int askbarID;
    private int answerID;

    /**
     * Creates a new Gson on each call; a null str gives null.
     */
    public static AskBarQuestionDetailBean objectFromData(String str) {
        return new Gson().fromJson(str, AskBarQuestionDetailBean.class);
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public int getAskbarID() {
        return askbarID;
    }

    public int getAnswerID() {
        return answerID;
    }
}
