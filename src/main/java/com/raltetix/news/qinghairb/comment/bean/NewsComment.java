/*
 * Maps one page of comment JSON onto fields through Gson, with each comment as a nested
 * ListEntity. The page's lastFileID and rowNumber are the cursor for the next request, and
 * haveMore tells whether to send one at all. The hot flag on each entry is the only state that is
 * set after parsing.
 */
package com.raltetix.news.qinghairb.comment.bean;

import com.google.gson.Gson;

import java.io.Serializable;
import java.util.List;

/**
 * A page of an article's comments (getCommentsDy, getHotCommentsDy): the comments and where the
 * next page starts (lastFileID, rowNumber) and whether there is one.
 */
public class NewsComment implements Serializable {
    public boolean success;
    public List<ListEntity> list;
    /**
     * Cursor for the following page, sent back together with rowNumber when more comments are
     * requested.
     */
    public int lastFileID;
    public int rowNumber;
    public boolean haveMore;

    /** Null when the text is not such an object. */
    public static NewsComment objectFromData(String str) {
        try {
            // Callers must check for null both after a parse failure and when Gson itself yields
            // no object.
            return new Gson().fromJson(str, NewsComment.class);
        } catch (Exception e) {
            return null;
        }
    }

    public List<ListEntity> getList() {
        return list;
    }

    public int getLastFileID() {
        return lastFileID;
    }

    public int getRowNumber() {
        return rowNumber;
    }

    public boolean isHaveMore() {
        return haveMore;
    }

    /** One comment; parentID is the comment it answers (-1: none). */
    public static class ListEntity implements Serializable {
        public int commentID;
        public int rootID;
        public int parentID;
        public int userID;
        public String userName;
        public String faceUrl;
        public String content;
        public String createTime;
        public int countPraise;
        public String parentUserName;
        public String parentContent;
        /**
         * Set by the comment list through setIsHotComment for entries of the hot-comments reply.
         * Gson also fills it if the reply carries that key.
         */
        private boolean isHotComment;

        public int getCommentID() {
            return commentID;
        }

        public int getUserID() {
            return userID;
        }

        public String getUserName() {
            return userName;
        }

        public String getFaceUrl() {
            return faceUrl;
        }

        public String getContent() {
            return content;
        }

        public String getCreateTime() {
            return createTime;
        }

        public int getCountPraise() {
            return countPraise;
        }

        public boolean getIsHotComment() {
            return isHotComment;
        }

        public void setIsHotComment(boolean isHotComment) {
            this.isHotComment = isHotComment;
        }
    }
}
