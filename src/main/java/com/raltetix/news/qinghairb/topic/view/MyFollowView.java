/*
 * A single callback; the view has to handle a null argument as a failure.
 */
package com.raltetix.news.qinghairb.topic.view;

import com.raltetix.news.qinghairb.topicPlus.bean.TopicListBean;

/**
 * The topics the user follows; null when the load failed.
 */
public interface MyFollowView {
    void getTopicFollow(TopicListBean topics);
}
