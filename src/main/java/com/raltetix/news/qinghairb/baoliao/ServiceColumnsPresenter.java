/*
 * Holds the view and retry state for fetching service columns: fetchColumns() waits for an app
 * token and hands it to a ServiceColumnsRequest, which stores the resulting call here, while its
 * ServiceColumnsCallback reads listener and retryCount back from this presenter.
 */
package com.raltetix.news.qinghairb.baoliao;

import com.raltetix.news.qinghairb.concurrent.RequestManager;
import com.raltetix.news.qinghairb.baoliao.view.ServiceColumnsView;
import com.raltetix.news.qinghairb.welcome.presenter.BasePresenter;

import retrofit2.Call;

public class ServiceColumnsPresenter implements BasePresenter{
    Call call;
    ServiceColumnsView listener;
    /**
     * Counts consecutive invalid-token refetches; ServiceColumnsCallback raises and resets it.
     */
    public int retryCount = 0;

    public ServiceColumnsPresenter(ServiceColumnsView listener) {
        this.listener = listener;
    }

    @Override
    public void start() {

    }

    /**
     * Clears call and listener only when a call has been made; the call is not cancelled, so its
     * callback still runs but finds no listener.
     */
    public void release() {
        if(call != null){
            call = null;
            listener = null;
        }
    }

    /**
     * siteId becomes the request's type, which is signed and sent as a column parameter and reused
     * for any refetch.
     */
    public void fetchColumns(int siteId){
        RequestManager.getInstance().fetchAppToken(new ServiceColumnsRequest(this, siteId));
    }
}
