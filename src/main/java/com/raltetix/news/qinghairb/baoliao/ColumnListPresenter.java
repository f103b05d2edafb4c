/*
 * Asks RequestManager for the columns under a numeric id and hands the parsed ColumnsResponse, or
 * an error text, to a ColumnListView. loadColumns keeps the returned call array so that cancel can
 * stop the first call. cancel also drops the view reference, and after that every callback skips
 * its view update.
 */
package com.raltetix.news.qinghairb.baoliao;

import com.raltetix.news.qinghairb.bean.NewColumn;
import com.raltetix.news.qinghairb.digital.callback.ResultCallback;
import com.raltetix.news.qinghairb.concurrent.RequestManager;
import com.raltetix.news.qinghairb.newslist.view.ColumnListView;
import com.raltetix.news.qinghairb.welcome.beans.ColumnsResponse;
import com.raltetix.news.qinghairb.welcome.presenter.BasePresenter;

import java.util.ArrayList;

import retrofit2.Call;

public class ColumnListPresenter implements BasePresenter {

    private ColumnListView view;
    private ArrayList<NewColumn> columns = new ArrayList<>();

    private Call[] columnCalls;
    private Call call;

    public ColumnListPresenter(ColumnListView view) {
        this.view = view;
    }

    @Override
    public void start() {

    }

    /**
     * The view is cleared before the call is cancelled, so a callback that still arrives finds a
     * null view and does nothing.
     */
    public void cancel() {
        if (view != null)
            view = null;
        if (columnCalls != null && columnCalls.length > 0 && columnCalls[0] != null)
            columnCalls[0].cancel();
        if (call != null)
            call.cancel();
    }

    public void loadColumns(int id) {
        columnCalls = RequestManager.getInstance().fetchColumns(String.valueOf(id), "", new ResultCallback<String>() {
            @Override
            public void onStart() {
                if (view != null)
                    view.showLoading();
            }

            @Override
            public void onSuccess(String result) {
                // When parsing yields null, the raw result string itself goes to showError.
                // Loading is hidden only on the parsed path.
                ColumnsResponse response = ColumnsResponse.objectFromData(result);
                if (response != null) {
                    if (view != null){
                        view.showColumns(response);
                        view.hideLoading();
                    }

                } else {
                    if (view != null){
                        view.showError(result);
                    }
                }
            }

            @Override
            public void onError(String error) {
                if (view != null){
                    view.showError(error);
                }
            }
        });
    }
}
