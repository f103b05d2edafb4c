package com.raltetix.news.qinghairb.mvp.view;

import com.raltetix.news.qinghairb.view.base.callback.BaseView;

/** A screen whose rows carry a subscribe button. */
public interface SubscribeView extends BaseView {
}
