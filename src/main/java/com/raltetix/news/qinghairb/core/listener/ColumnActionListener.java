/*
 * An implementor also takes on whatever BaseView declares, and receives the WeChat data through
 * one extra callback.
 */
package com.raltetix.news.qinghairb.core.listener;

import com.raltetix.news.qinghairb.home.model.HomeWxResponse;
import com.raltetix.news.qinghairb.view.base.callback.BaseView;

/**
 * Gets the WeChat activity list for the home toolbar; null when the request failed.
 */
public interface ColumnActionListener extends BaseView {
    void getWxActivityData(HomeWxResponse wxData);
}
