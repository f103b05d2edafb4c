/*
 * Holds one ask bar's main info, parsed by Gson from a JSON string in objectFromData. Gson fills
 * the fields by name, so each field name has to match its JSON key. After parsing, only isFollow
 * can change; AskBarPlusDetailFragment sets it when a follow result arrives, so the object it
 * shows stays in step with the button.
 */
package com.raltetix.news.qinghairb.askbarPlus.bean;

import com.google.gson.Gson;

import java.io.Serializable;

/**
 * An ask bar (问答+): its title, description and picture, who answers its questions, how many questions
 * and followers it has, and whether the user follows it (isFollow 1).
 */
public class AskBarPlusMainInfoResponse implements Serializable {
    private int aid;
    private String title;
    private String description;
    private String imgUrl;
    private String answerName;
    private int questionCount;
    private int followCount;
    private int isFollow;

    /**
     * Parses str with a new Gson on each call. A key missing from the JSON leaves an int at 0 and
     * a String at null, and a null str gives null instead of an object.
     */
    public static AskBarPlusMainInfoResponse objectFromData(String str) {
        return new Gson().fromJson(str, AskBarPlusMainInfoResponse.class);
    }

    public int getAid() {
        return aid;
    }

    public String getTitle() {
        return title;
    }

    public String getDescription() {
        return description;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public String getAnswerName() {
        return answerName;
    }

    public int getQuestionCount() {
        return questionCount;
    }

    public int getFollowCount() {
        return followCount;
    }

    public int getIsFollow() {
        return isFollow;
    }

    /**
     * The only setter, so that a follow toggle can be stored on the object already shown (1
     * followed, anything else not followed).
     */
    public void setIsFollow(int isFollow) {
        this.isFollow = isFollow;
    }
}
