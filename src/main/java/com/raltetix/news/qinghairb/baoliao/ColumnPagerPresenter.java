/*
 * Loads a column list for the stored url string as soon as start is called, and hands the parent
 * column plus its child columns to a ColumnPagerView. The view is called from every callback. An
 * error still produces a result: an empty NewColumn with an empty list, so the view always gets
 * something to lay out.
 */
package com.raltetix.news.qinghairb.baoliao;

import android.content.Context;

import com.raltetix.news.qinghairb.bean.NewColumn;
import com.raltetix.news.qinghairb.newslist.view.ColumnPagerView;
import com.raltetix.news.qinghairb.welcome.beans.ColumnsResponse;
import com.raltetix.news.qinghairb.welcome.presenter.BasePresenter;
import com.founder.common.theme.Logger;

import java.util.ArrayList;

public class ColumnPagerPresenter implements BasePresenter {
    private ColumnPagerView view;
    private String url;
    private Context context;

    public ColumnPagerPresenter(Context context, String url, ColumnPagerView view) {
        this.context = context;
        this.url = url;
        this.view = view;
    }

    @Override
    public void start() {

        loadColumns();
    }

    private void loadColumns() {
        com.raltetix.news.qinghairb.concurrent.RequestManager.getInstance().fetchColumns(url, "", new com.raltetix.news.qinghairb.digital.callback.ResultCallback<String>() {
            @Override
            public void onStart() {
                view.showLoading();
            }

            @Override
            public void onSuccess(String result) {
                Logger.d("getColumn", "-getServiceViewPagerNewsListColumns-result-:" + result);
                ColumnsResponse response = ColumnsResponse.objectFromData(result);
                // Columns are passed on only when both the response and its columns list parsed.
                // Loading is hidden afterwards in either case.
                if (response != null && response.columns != null)
                    view.getServiceViewPagerColumns(response.column, response.columns);
                view.hideLoading();
            }

            @Override
            public void onError(String error) {
                view.hideLoading();
                view.getServiceViewPagerColumns(new NewColumn(), new ArrayList<NewColumn>());
            }


        });
    }
}
