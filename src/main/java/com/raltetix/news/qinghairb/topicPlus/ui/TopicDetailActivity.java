package com.raltetix.news.qinghairb.topicPlus.ui;

/**
 * A topic with its discussions opened by the topic's id (a "话题详情" column of the column grid, a topic
 * of a topic list): the extras "news_id" (the topic) and "column" or "topicTitle"; the same screen as
 * TopicPlusColumnDetailActivity, whose fragment reads either form.
 */
public class TopicDetailActivity extends TopicPlusColumnDetailActivity {
}
