/*
 * A single callback; implementers have to accept null as a failed load rather than as an empty
 * result.
 */
package com.raltetix.news.qinghairb.topic.view;

import com.raltetix.news.qinghairb.topicPlus.bean.TopicDetailDiscussListResponse;

/**
 * The discussions the user published; null when the load failed.
 */
public interface MyDiscussView {
    void getTopicDiscussList(TopicDetailDiscussListResponse response);
}
