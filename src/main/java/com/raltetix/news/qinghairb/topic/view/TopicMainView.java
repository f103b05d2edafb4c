/*
 * Topic information and discussion pages arrive on separate callbacks. Each discussion page
 * carries the paging values haveMore, rowNumber and lastFileID next to the response, for the view
 * to keep.
 */
package com.raltetix.news.qinghairb.topic.view;

import com.raltetix.news.qinghairb.topicPlus.bean.TopicDetailDiscussListResponse;
import com.raltetix.news.qinghairb.topicPlus.bean.TopicDetailMainInfoResponse;
import com.raltetix.news.qinghairb.view.base.callback.BaseView;

/**
 * A topic's page: its information (null when the load failed) and pages of its discussions with
 * their paging values.
 */
public interface TopicMainView extends BaseView {
    void setTopicDetailBaseInfo(TopicDetailMainInfoResponse info);

    void setTopicDetailDiscussListData(boolean haveMore, int rowNumber, int lastFileID, TopicDetailDiscussListResponse response);
}
