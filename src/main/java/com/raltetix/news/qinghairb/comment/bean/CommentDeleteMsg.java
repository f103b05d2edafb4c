/*
 * Carries the outcome of a comment delete to subscribers. The success flag is fixed when the
 * message is built; the text and id stay public fields.
 */
package com.raltetix.news.qinghairb.comment.bean;

/**
 * EventBus message: the result of deleting one's comment (commentID -1 when the reply named none).
 */
public class CommentDeleteMsg {
    public String msg;
    public int commentID;
    private final boolean success;

    public CommentDeleteMsg(String msg, int commentID, boolean success) {
        this.msg = msg;
        this.commentID = commentID;
        this.success = success;
    }

    public boolean isSuccess() {
        return success;
    }
}
