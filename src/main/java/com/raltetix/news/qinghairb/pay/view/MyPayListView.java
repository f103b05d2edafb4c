/*
 * One callback per page load. Screens must handle null, which stands for a failed request rather
 * than an empty page.
 */
package com.raltetix.news.qinghairb.pay.view;

import com.raltetix.news.qinghairb.pay.PayCommentBean;
import com.raltetix.news.qinghairb.view.base.callback.BaseView;

/**
 * The user's appreciation payments as MyPayPresenter loads them: a page, or null when the request failed.
 */
public interface MyPayListView extends BaseView {
    void getMyPayListView(PayCommentBean bean);
}
