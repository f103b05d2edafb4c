/*
 * Connects a ListViewOfNews to a subclass's page loading. setupListView stores the list and
 * callback and installs the pull listener. showLoadMore runs again after every page and sets or
 * clears the bottom listener from hasMore. isRefresh is set just before each callback, so the
 * subclass knows whether the incoming page is the first or a next one. A showLoadMore that runs
 * before setupListView only records hasMore.
 */
package com.raltetix.news.qinghairb.base;

import com.raltetix.news.qinghairb.widget.ListViewOfNews;

/**
 * A fragment around a pull-to-refresh list (ListViewOfNews): setupListView hands the list's pull
 * and its reaching the bottom to a BaseFragmentCallback, and showLoadMore says whether another
 * page exists.
 */
public abstract class BaseFragment2 extends BaseFragment {

    public interface BaseFragmentCallback {
        /** Pulled down: load the first page again. */
        void onMyRefresh();

        /** Scrolled to the bottom: load the next page. */
        void onMyGetBootom();
    }

    /** Set while the first page is (re)loaded, so it replaces the rows instead of adding to them. */
    protected boolean isRefresh;
    /** Whether the server has more pages; the bottom of the list asks for the next only then. */
    protected boolean hasMore = true;

    private ListViewOfNews listView;
    private BaseFragmentCallback callback;

    /** Whether pulling the list down refreshes it. */
    protected boolean isSwipeEnabled() {
        return true;
    }

    /** Whether the list shows its loading footer while the next page loads. */
    protected boolean isNeedLoadingMask() {
        return true;
    }

    protected void setupListView(ListViewOfNews listView, BaseFragmentCallback callback) {
        this.listView = listView;
        this.callback = callback;
        // With swipe turned off a null listener is passed, so pulling the list starts no reload.
        listView.setOnRefreshListener(isSwipeEnabled() ? () -> {
            isRefresh = true;
            callback.onMyRefresh();
        } : null);
        if (!isNeedLoadingMask()) {
            listView.hideFooter();
        }
        // Applies a hasMore that was already recorded by a showLoadMore that ran before the list
        // was set, since that call returned early at the null check.
        showLoadMore(hasMore);
    }

    /** After a page came: whether another page exists, so that the bottom of the list loads it. */
    protected void showLoadMore(boolean more) {
        hasMore = more;
        if (listView == null) {
            return;
        }
        listView.onLoadComplete();
        listView.setOnGetBottomListener(more ? () -> {
            isRefresh = false;
            callback.onMyGetBootom();
        } : null);
    }
}
