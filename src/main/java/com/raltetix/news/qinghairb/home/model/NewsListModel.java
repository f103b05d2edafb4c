/*
 * Keeps one shared model for loading news lists. loadNewsList only asks RequestManager for an app
 * token and passes every argument to a SignedRequestCallback, which signs the query, serves cached
 * data and sends the request. That callback reads and writes the singleton's cache,
 * followRowNumber and retryCount, so every load shares them.
 */
package com.raltetix.news.qinghairb.home.model;

import android.app.Activity;

import com.raltetix.news.qinghairb.ReaderApplication;
import com.raltetix.news.qinghairb.concurrent.RequestManager;
import com.raltetix.news.qinghairb.core.cache.CacheManager;
import com.raltetix.news.qinghairb.digital.callback.ResultCallback;

public class NewsListModel {
    private static volatile NewsListModel instance;
    public CacheManager cache;
    /**
     * Paging cursor for followed-tag lists. It is zeroed when a load asks for a reset and is
     * replaced by the value in each follow response.
     */
    int followRowNumber;
    /**
     * Counts consecutive token-invalid reloads; it goes back to 0 on success or once the limit is
     * reached.
     */
    public int retryCount = 0;
    /**
     * Double-checked locking: the volatile field makes the finished instance visible to other
     * threads without locking on every call.
     */
    public static NewsListModel getInstance() {
        if (instance == null) {
            synchronized (NewsListModel.class) {
                if (instance == null) {
                    instance = new NewsListModel();
                }
            }
        }
        return instance;
    }
    private NewsListModel() {
        cache = CacheManager.getInstance(ReaderApplication.applicationContext);
    }

    /**
     * Checks only the outer brackets, e.g. "[1,2]" and "{}" give true while "{a" and "" give
     * false; data must not be null, or startsWith throws.
     */
    final boolean isJsonText(String data) {
        if (data.startsWith("[")) {
            if (data.endsWith("]")) {
                return true;
            }
        } else if (data.startsWith("{")) {
            if (data.endsWith("}")) {
                return true;
            }
        }
        return false;
    }

    public void loadNewsList(String userReportId, String baseUrl, boolean isFollow, Activity mActivity, int newsType,
        int Index, int pageSize, int lastId, boolean isRefresh, boolean resetFollowRow, int columnId, int tagId,
        ResultCallback mCallback) {
        RequestManager.getInstance().fetchAppToken(
                new SignedRequestCallback(this, newsType, Index, pageSize, columnId, tagId, lastId, isRefresh, userReportId, isFollow, resetFollowRow, mCallback, baseUrl, mActivity));
    }
}
