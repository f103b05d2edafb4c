/*
 * One callback carries the whole discussion content, and the view has to check it for null before
 * reading it.
 */
package com.raltetix.news.qinghairb.topic.view;

import com.raltetix.news.qinghairb.topicPlus.bean.TopicDiscussContentResponse;

/**
 * A discussion's page: its content, or null when the load failed.
 */
public interface TopicContentView {
    void setTopicDiscussContent(TopicDiscussContentResponse content);
}
