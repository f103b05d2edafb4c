/*
 * Connects an EPaperView to EPaperRepository.loadEpapers. start triggers the load, and each
 * callback sets the view's loading state and then shows either the paper list or an error. The
 * view is held in one field that attachView sets and detachView clears. Every callback checks that
 * field for null, so results that arrive after detach are dropped.
 */
package com.raltetix.news.qinghairb.digital.epaper.presenter2;

import com.raltetix.news.qinghairb.digital.callback.EPaperRepository;
import com.raltetix.news.qinghairb.digital.callback.ResultCallback;
import com.raltetix.news.qinghairb.digital.epaperhistory.bean.EPaperResponse;
import com.raltetix.news.qinghairb.digital.epaper.view.EPaperView;

public class EPaperPresenter implements Presenter<EPaperResponse> {
    private EPaperView<EPaperResponse> view;

    @Override
    public void detachView() {
        this.view = null;
    }

    @Override
    public void attachView(EPaperView<EPaperResponse> view) {
        this.view = view;
    }

    public EPaperPresenter() {
    }

    @Override
    public void start() {
        // Passes null as the count callback, so no paper count is reported here.
        EPaperRepository.getInstance().loadEpapers(new ResultCallback<EPaperResponse>() {

            @Override
            public void onError(EPaperResponse error) {
                if (view != null) {
                    view.setLoading(false);
                    // The error carries no cause; only the fact that the load failed reaches the
                    // view.
                    view.showError(new Throwable());
                }
            }

            @Override
            public void onSuccess(EPaperResponse data) {
                if (view != null) {
                    view.setLoading(false);
                    view.setView(data);
                }
            }

            @Override
            public void onStart() {
                if (view != null) {
                    view.setLoading(true);
                }
            }
        }, null);
    }



}
