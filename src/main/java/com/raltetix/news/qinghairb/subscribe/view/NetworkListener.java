package com.raltetix.news.qinghairb.subscribe.view;

import com.raltetix.news.qinghairb.view.base.callback.BaseView;

/**
 * A subscription screen's request state: loading, failed, no network.
 */
public interface NetworkListener extends BaseView {
}
