/*
 * Ties one ListViewOfNews to an activity's page loading. setListView stores the list and callback,
 * installs the pull listener and an optional footer, then opens paging with showLoadMore(true).
 * The subclass calls showLoadMore after each page, and it sets or clears the bottom listener.
 * isRefresh and isGetBootom are set as opposite pairs before each callback, so the subclass can
 * tell which load finished.
 */
package com.raltetix.news.qinghairb.base

import android.view.LayoutInflater
import com.raltetix.news.qinghairb.widget.ListViewOfNews

/**
 * A screen around one pull-to-refresh list (ListViewOfNews): setListView hands the list's pull and
 * its reaching the bottom to a ListLoadCallback, and showLoadMore says whether another page exists.
 */
abstract class NewsListBaseActivity : BaseActivity() {

    interface ListLoadCallback {
        /** Pulled down: load the first page again. */
        fun onMyRefresh()

        /** Scrolled to the bottom: load the next page. */
        fun onMyGetBootom()
    }

    /** Set while the first page is (re)loaded. */
    protected var isRefresh = false

    /** Set while the next page is loaded. */
    protected var isGetBootom = false

    private var listView: ListViewOfNews? = null
    private var loadCallback: ListLoadCallback? = null

    /** Whether pulling the list down refreshes it. */
    protected open fun isRefreshEnabled(): Boolean = true

    /** Whether reaching the bottom of the list loads the next page. */
    protected open fun isLoadMoreEnabled(): Boolean = true

    /** A layout added under the list's rows, 0 for none. */
    protected open fun getFooterLayoutId(): Int = 0

    protected fun setListView(listView: ListViewOfNews, callback: ListLoadCallback) {
        this.listView = listView
        this.loadCallback = callback
        // With refresh turned off no listener is set at all, so the list keeps whatever pull
        // listener it already had.
        if (isRefreshEnabled()) {
            listView.setOnRefreshListener {
                isRefresh = true
                isGetBootom = false
                callback.onMyRefresh()
            }
        }
        if (getFooterLayoutId() != 0) {
            // Inflated against the list with attachToRoot false, so it takes the list's layout
            // params and is added only once, by addFooterView.
            listView.addFooterView(LayoutInflater.from(this).inflate(getFooterLayoutId(), listView, false), null, false)
        }
        showLoadMore(true)
    }

    /** After a page came: whether another page exists, so that the bottom of the list loads it. */
    protected fun showLoadMore(more: Boolean) {
        // Before setListView both are null and the call does nothing; unlike the fragment version,
        // the more value is not kept for later.
        val list = listView ?: return
        val callback = loadCallback ?: return
        list.onLoadComplete()
        if (more && isLoadMoreEnabled()) {
            list.setOnGetBottomListener {
                isRefresh = false
                isGetBootom = true
                callback.onMyGetBootom()
            }
        } else {
            list.setOnGetBottomListener(null)
        }
    }
}
