/*
 * A single callback for column search results; the view parses the JSON and has to handle the
 * empty string.
 */
package com.raltetix.news.qinghairb.subscribe.view;

import com.raltetix.news.qinghairb.view.base.callback.BaseView;

/** Receives the columns a subscription search found, as JSON ("" on failure). */
public interface SearchSubMoreView extends BaseView {
    void searchSubColumnsView(String data);
}
