/*
 * Carries whether a comment post succeeded, with the server's text; the comment list posts one
 * after every submit.
 */
package com.raltetix.news.qinghairb.comment.bean;

/**
 * EventBus message: a comment was posted (or refused), with the server's message.
 */
public class CommentMsg {
    public String msg;
    private final boolean success;

    public CommentMsg(String msg, boolean success) {
        this.msg = msg;
        this.success = success;
    }

    public boolean isSuccess() {
        return success;
    }
}
