/*
 * A single callback whose boolean tells whether the string is page JSON or an error text to show.
 */
package com.raltetix.news.qinghairb.subscribe.view;

import com.raltetix.news.qinghairb.view.base.callback.BaseView;

/** Receives one page of a subscription column (success and the JSON, or false and the error text). */
public interface SubDetailView extends BaseView {
    void getSubDetailViewK(boolean success, String result);
}
