/*
 * Presenter that asks the EPaperRepository singleton for epaper data and passes the result to an
 * attached EPaperView. loadEpaper records the column and date and sends whatever CountCallback was
 * set through setRequestParam. Callbacks turn the view's loading state on and off and check for a
 * detached view before touching it.
 */
package com.raltetix.news.qinghairb.digital.epaper.presenter;

import com.raltetix.news.qinghairb.digital.callback.CountCallback;
import com.raltetix.news.qinghairb.digital.callback.EPaperRepository;
import com.raltetix.news.qinghairb.digital.callback.ResultCallback;
import com.raltetix.news.qinghairb.digital.epaper.view.EPaperView;
import com.raltetix.news.qinghairb.digital.epaperhistory.bean.EPaperResponse;

public class EpaperListPresenter implements EpaperPresenter {
    private EPaperView view;
    EPaperResponse epaperResponse;
    private int columnId;
    private String date;
    /**
     * Passed as-is to the repository on every loadEpaper call. It stays null if setRequestParam
     * was never called, so set it before loading.
     */
    private CountCallback requestParam;
    @Override
    public void detachView() {
        view=null;
    }

    @Override
    public void attachView(EPaperView view) {
        this.view=view;
    }

    @Override
    public void loadEpaper(int columnId, String date) {
        this.columnId=columnId;
        this.date=date;
        // Every callback checks view for null because detachView may run before the repository
        // answers.
        EPaperRepository.getInstance().loadEpapers(new ResultCallback<EPaperResponse>() {
            @Override
            public void onSuccess(EPaperResponse localresult) {

                epaperResponse=localresult;
                if (view != null) {
                    view.setLoading(false);
                    // Reads the field rather than the parameter, so the column reported is the one
                    // from the most recent loadEpaper call.
                    view.showEpaperData(localresult,EpaperListPresenter.this.columnId);
                }
            }


            @Override
            public void onStart() {
                if (view != null) {
                    view.setLoading(true);
                }
            }

            @Override
            public void onError(EPaperResponse localresult) {
                if (view != null) {
                    view.setLoading(false);
                    // Failure is passed on as null data, and epaperResponse keeps its last
                    // successful value.
                    view.showEpaperData( null,EpaperListPresenter.this.columnId);
                }
            }
        },requestParam);

    }

    public void setRequestParam(CountCallback requestParam) {
        this.requestParam = requestParam;
    }
}
