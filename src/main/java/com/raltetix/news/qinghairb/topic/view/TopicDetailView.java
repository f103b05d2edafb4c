package com.raltetix.news.qinghairb.topic.view;

/**
 * The view a TopicDetailPresenter publishes discussions for; it is told nothing (results go to the
 * callback of commitDiscuss).
 */
public interface TopicDetailView {
}
