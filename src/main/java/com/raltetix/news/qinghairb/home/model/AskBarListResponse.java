/*
 * Holds one page of ask bars parsed by Gson from a reply string, with a flag for whether more
 * pages exist. Each entry carries its id, texts, picture, answerer, question count and an int
 * follow flag that a screen can change in place.
 */
package com.raltetix.news.qinghairb.home.model;

import com.google.gson.Gson;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * A page of a Q&A+ (问答+) column's ask bars; haveMore says whether another page follows.
 */
public class AskBarListResponse implements Serializable {
    private boolean haveMore;
    private ArrayList<ListEntity> list;

    /**
     * Gson fills the private fields by reflection, so no setters are needed; malformed JSON throws
     * JsonSyntaxException to the caller rather than returning null.
     */
    public static AskBarListResponse objectFromData(String str) {
        return new Gson().fromJson(str, AskBarListResponse.class);
    }

    public boolean isHaveMore() {
        return haveMore;
    }

    /** Never null: an absent list is an empty one. */
    public ArrayList<ListEntity> getList() {
        // The created list is kept in the field, so items a caller adds to the returned list stay
        // in this response.
        if (list == null) {
            list = new ArrayList<>();
        }
        return list;
    }

    /** One ask bar: title, description, picture, who answers, counts, and whether the user follows it. */
    public static class ListEntity implements Serializable {
        private int aid;
        private String title;
        private String description;
        private String imgUrl;
        private String answerName;
        private int questionCount;
        private int isFollow;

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

        public int getIsFollow() {
            return isFollow;
        }

        public void setIsFollow(int isFollow) {
            this.isFollow = isFollow;
        }
    }
}
