/*
 * Fetches audio columns and column items for two views through RequestManager.signedGet, parses
 * the reply with AudioColumnsBean.objectFromData and hands the result to the matching view. Both
 * loaders follow the same steps: show loading, request, hide loading, then either report an error
 * or deliver the bean and its list. Page 0 is delivered as new data and any other page as next
 * data. Each callback checks its view for null, so a view passed as null or cleared by detach
 * receives nothing.
 */
package com.raltetix.news.qinghairb.audio.presenter;

import com.raltetix.news.qinghairb.audio.bean.AudioColumnsBean;
import com.raltetix.news.qinghairb.audio.callback.AudioColumnDetailView;
import com.raltetix.news.qinghairb.audio.callback.AudioColumnsView;
import com.raltetix.news.qinghairb.common.CommonUtils;
import com.raltetix.news.qinghairb.concurrent.RequestManager;
import com.raltetix.news.qinghairb.digital.callback.ResultCallback;
import com.raltetix.news.qinghairb.welcome.presenter.BasePresenter;

import java.util.ArrayList;

/**
 * Loads the audio columns of an audio tab (/audio/getAudioColumns) for an AudioColumnsView and a
 * column's items (/audio/getAudioColumnDetail) for an AudioColumnDetailView, a page at a time
 * (pageNum from 0); page 0 comes as new data, later pages as next data. Replies after detach() are
 * dropped.
 */
public class AudioColumnsPresenter implements BasePresenter {

    private AudioColumnsView columnsView;
    private AudioColumnDetailView detailView;

    public AudioColumnsPresenter(AudioColumnsView columnsView, AudioColumnDetailView detailView) {
        this.columnsView = columnsView;
        this.detailView = detailView;
    }

    @Override
    public void start() {
    }

    /**
     * Later replies are ignored instead of updating a finished screen; nothing here cancels the
     * requests.
     */
    public void detach() {
        columnsView = null;
        detailView = null;
    }

    /** The audio columns below column cid. */
    public void loadColumns(final String cid, final int pageNum) {
        String url = CommonUtils.getBaseUrl() + "/audio/getAudioColumns?sid=" + CommonUtils.SITE_ID + "&cid=" + cid + "&pageNum=" + pageNum;
        if (columnsView != null) {
            columnsView.showLoading();
        }
        // The third argument joins cid and pageNum as text: cid "12" on page 3 gives "123".
        RequestManager.getInstance().signedGet("/audio/getAudioColumns", url, cid + pageNum, new ResultCallback<String>() {
            @Override
            public void onStart() {
            }

            @Override
            public void onSuccess(String result) {
                // After detach the reply is dropped, including hideLoading.
                if (columnsView == null) {
                    return;
                }
                columnsView.hideLoading();
                AudioColumnsBean bean = AudioColumnsBean.objectFromData(result);
                // A reply that does not parse or has no columns list is shown as an error with an
                // empty message.
                if (bean == null || bean.columns == null) {
                    columnsView.showError("");
                    return;
                }
                // showColumns gets the whole bean, haveMore included, before the list is
                // delivered.
                columnsView.showColumns(bean);
                // Copied into an ArrayList because the views take an ArrayList while Gson fills a
                // List.
                ArrayList<AudioColumnsBean.ColumnsBean> columns = new ArrayList<>(bean.columns);
                // Page 0 goes to getNewData; every other value, negatives included, goes to
                // getNextData.
                if (pageNum == 0) {
                    columnsView.getNewData(columns);
                } else {
                    columnsView.getNextData(columns);
                }
            }

            @Override
            public void onError(String error) {
                if (columnsView != null) {
                    columnsView.hideLoading();
                    columnsView.showError(error);
                }
            }
        });
    }

    /** A page of the items of audio column cid, with the column's detail. */
    public void loadColumnDetail(final int cid, final int pageNum) {
        String url = CommonUtils.getBaseUrl() + "/audio/getAudioColumnDetail?sid=" + CommonUtils.SITE_ID + "&cid=" + cid + "&pageNum=" + pageNum;
        if (detailView != null) {
            detailView.showLoading();
        }
        // String.valueOf makes + join as text rather than add: cid 12 on page 3 gives "123", not
        // 15.
        RequestManager.getInstance().signedGet("/audio/getAudioColumnDetail", url, String.valueOf(cid) + pageNum, new ResultCallback<String>() {
            @Override
            public void onStart() {
            }

            @Override
            public void onSuccess(String result) {
                if (detailView == null) {
                    return;
                }
                detailView.hideLoading();
                AudioColumnsBean bean = AudioColumnsBean.objectFromData(result);
                // Both the column and its list must be present; otherwise an error with an empty
                // message is shown.
                if (bean == null || bean.column == null || bean.column.list == null) {
                    detailView.showError("");
                    return;
                }
                // The column's detail reaches the view before its items, on every page.
                detailView.getColumnsDetailsData(bean.column);
                ArrayList<AudioColumnsBean.ColumnBean.ListBean> items = new ArrayList<>(bean.column.list);
                if (pageNum == 0) {
                    detailView.getNewData(items);
                } else {
                    detailView.getNextData(items);
                }
            }

            @Override
            public void onError(String error) {
                if (detailView != null) {
                    detailView.hideLoading();
                    detailView.showError(error);
                }
            }
        });
    }
}
