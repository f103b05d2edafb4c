/*
 * Separate callbacks tell a first page apart from a further page; in both, a null list comes with
 * the error text.
 */
package com.raltetix.news.qinghairb.topic.view;

import com.raltetix.news.qinghairb.topicPlus.bean.MyTopicCommentBean;

import java.util.ArrayList;

/**
 * The user's discussion comments (or praises): a first page, or a further page; null with the error
 * text when the load failed.
 */
public interface MyCommentView {
    void setCommentList(ArrayList<MyTopicCommentBean> comments, String error);

    void setMoreCommentList(ArrayList<MyTopicCommentBean> comments, String error);
}
