/*
 * Answers the notice marquee's refresh request by calling refresh on the adapter's noticeHolder
 * marqueeView, and only when that view exists.
 */
package com.raltetix.news.qinghairb.subscribe.adapter;

import com.raltetix.news.qinghairb.widget.XMarqueeView;

class MarqueeListener implements XMarqueeView.OnMarqueeListener {
    final SubAdapter adapter;

    MarqueeListener(SubAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onRefresh() {
        if (adapter.noticeHolder.marqueeView != null) {
            adapter.noticeHolder.marqueeView.refresh();
        }
    }
}
