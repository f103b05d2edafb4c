/*
 * Each callback carries its own raw JSON string, which the implementing view parses itself.
 */
package com.raltetix.news.qinghairb.subscribe.view;

import com.raltetix.news.qinghairb.view.base.callback.BaseView;

/** Receives the user's subscriptions and the recommended columns, as the JSON the server sent ("" on failure). */
public interface MySubView extends BaseView {
    void getMySubscribe(String subDesc);

    void getRecSubColumns(String subRecDesc);
}
