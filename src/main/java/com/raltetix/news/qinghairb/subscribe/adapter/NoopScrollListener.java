/*
 * ScrollStateListener whose up and down callbacks are both empty, so any scroll direction change
 * it receives causes no action.
 */
package com.raltetix.news.qinghairb.subscribe.adapter;

import com.raltetix.news.qinghairb.widget.ScrollStateListener;

class NoopScrollListener extends ScrollStateListener {
    final SubAdapter adapter;

    NoopScrollListener(SubAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onScrollUp() {
    }

    @Override
    public void onScrollDown() {
    }
}
