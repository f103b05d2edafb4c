/*
 * Forwards a map chosen in a SubNewsVerticalList straight to the adapter's openNewsDetail with a
 * null first argument, without parsing it or adding the isQuick flag.
 */
package com.raltetix.news.qinghairb.subscribe.adapter;

import com.raltetix.news.qinghairb.subscribe.ui.SubNewsVerticalList;

import java.util.HashMap;

class SubNewsMapSelectListener implements SubNewsVerticalList.OnMapChangeListener {
    final SubAdapter adapter;

    SubNewsMapSelectListener(SubAdapter subAdapter) {
        super();
        this.adapter = subAdapter;
    }

    public void onItemClick(HashMap<String, String> map) {
        this.adapter.openNewsDetail(null, map);
    }
}
