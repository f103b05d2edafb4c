/*
 * Holds the view and retry state for fetching sun columns: fetchSunColumns() waits for an app
 * token and hands it to a SunColumnsRequest, whose callback reads listener and retryCount back
 * from this presenter.
 */
package com.raltetix.news.qinghairb.baoliao;

import com.raltetix.news.qinghairb.concurrent.RequestManager;
import com.raltetix.news.qinghairb.baoliao.view.SunColumnsView;
import com.raltetix.news.qinghairb.welcome.presenter.BasePresenter;

import retrofit2.Call;

public class SunColumnsPresenter implements BasePresenter {
    Call call;
    SunColumnsView listener;
    /**
     * Counts consecutive invalid-token refetches; SunColumnsCallback raises and resets it.
     */
    public int retryCount = 0;

    public SunColumnsPresenter(SunColumnsView listener) {
        this.listener = listener;
    }

    @Override
    public void start() {

    }


    /**
     * siteId becomes the request's type, which is signed, sent and reused for any refetch.
     */
    public void fetchSunColumns(int siteId) {
        RequestManager.getInstance().fetchAppToken(new SunColumnsRequest(this, siteId));

    }
}
