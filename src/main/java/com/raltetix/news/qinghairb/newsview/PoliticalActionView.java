/*
 * Declares BaseView callbacks for a comment count by item id, the collected state, and message or
 * error text.
 */
package com.raltetix.news.qinghairb.newsview;

import com.raltetix.news.qinghairb.view.base.callback.BaseView;

public interface PoliticalActionView extends BaseView {
    void updateCount(long id, int commentCount);

    void setCollected(boolean isCollected);

    void showMessage(String message);

    void showError(String message);

}
