/*
 * Moves a RecyclerView in step with scroll events reported through ScrollSyncCallback. Each
 * forward or backward event scrolls it along x by the change in absolute distance since the last
 * event. That distance is kept in the adapter's lastScrollDistance, and the fallback step is one
 * pixel. A top event scrolls smoothly back to item 0 and resets the stored distance.
 */
package com.raltetix.news.qinghairb.subscribe.adapter;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.raltetix.news.qinghairb.core.scroll.ScrollSyncCallback;
import com.founder.common.theme.Logger;

class ScrollSyncListener implements ScrollSyncCallback {
    final SubAdapter adapter;
    final RecyclerView recyclerView;
    final LinearLayoutManager layoutManager;

    ScrollSyncListener(SubAdapter adapter, RecyclerView recyclerView, LinearLayoutManager layoutManager) {
        this.adapter = adapter;
        this.recyclerView = recyclerView;
        this.layoutManager = layoutManager;
    }

    @Override
    public void onScrollForward(int y) {
        // Example: with a last distance of 40, y = -55 steps 15 and y = 30 steps the full 30. The
        // first event, or one where |y| is 10 or less, steps 1.
        int scrollToY = 1;
        if (adapter.lastScrollDistance != 0 && Math.abs(y) > 10) {
            if (Math.abs(y) - adapter.lastScrollDistance >= 0) {
                scrollToY = Math.abs(y) - adapter.lastScrollDistance;
            } else {
                scrollToY = Math.abs(y);
            }
        }
        recyclerView.scrollBy(scrollToY, 0);
        adapter.lastScrollDistance = Math.abs(y);
    }

    @Override
    public void onScrollBottom() {
        Logger.d("life", "滑动到底部");
    }

    @Override
    public void onScrollBackward(int y) {
        int scrollToY = -1;
        // Example: with a last distance of 40, y = 45 steps 5 and y = 30 steps -10. A jump of more
        // than 10, such as y = 60, or a first event steps -1.
        if (adapter.lastScrollDistance != 0 && Math.abs(y) - adapter.lastScrollDistance <= 10) {
            scrollToY = Math.abs(y) - adapter.lastScrollDistance;
        }
        recyclerView.scrollBy(scrollToY, 0);
        adapter.lastScrollDistance = Math.abs(y);
    }

    @Override
    public void onScrollTop() {
        // Skipped when item 0 is already fully visible or the distance is already 0, so repeated
        // top events do not restart the smooth scroll.
        if (layoutManager.findFirstCompletelyVisibleItemPosition() != 0 && adapter.lastScrollDistance != 0) {//如果listview能滑动到顶部
            Logger.d("life", "listview滑动到顶部了，把生活栏目滑动到最前面");
            adapter.lastScrollDistance = 0;
            recyclerView.smoothScrollToPosition(0);
        }
    }
}
