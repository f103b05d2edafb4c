/*
 * Builds each request's query string from the site id and the given values, then hands it to
 * RequestManager's signedGet with a Reply. The Reply routes the outcome back: getMySubData results
 * go to getMySubscribe and loadRecSubColumns results go to getRecSubColumns. The Reply reads the
 * presenter's view and listener only when a callback fires, so detachView() stops delivery for
 * requests already in flight. The listener sees showLoading on start and hideLoading before every
 * delivery, whether the request succeeded or not.
 */
package com.raltetix.news.qinghairb.subscribe;

import android.content.Context;

import com.raltetix.news.qinghairb.common.CommonUtils;
import com.raltetix.news.qinghairb.concurrent.RequestManager;
import com.raltetix.news.qinghairb.digital.callback.ResultCallback;
import com.raltetix.news.qinghairb.subscribe.view.MySubView;
import com.raltetix.news.qinghairb.subscribe.view.NetworkListener;
import com.raltetix.news.qinghairb.util.StringUtils;
import com.raltetix.news.qinghairb.welcome.presenter.BasePresenter;

/**
 * Loads the user's subscriptions (/subscribe/getMySubColumns) and a subscribe column's recommended
 * columns (/subscribe/getRecSubColumns) for a MySubView, as the decrypted JSON ("" on failure).
 * Replies that come after detachView() are dropped.
 */
public class MySubListPresenter implements BasePresenter {
    /**
     * Every request URL is this prefix followed by the endpoint path and its query.
     */
    private static final String BASE = "https://h5.newsapp.example/api/".replace("api/", "");

    private Context context;
    private MySubView view;
    private NetworkListener networkListener;

    public MySubListPresenter(Context context, MySubView view, NetworkListener networkListener) {
        this.context = context;
        this.view = view;
        this.networkListener = networkListener;
    }

    @Override
    public void start() {
    }

    /** The recommended columns of subscribe column cid, with uid's state ("" when not logged in). */
    public void loadRecSubColumns(String cid, String uid) {
        // A guest is sent as uid "0", and the same value goes into both the URL and the third
        // signedGet argument; e.g. cid "7" without a login gives "07".
        String user = StringUtils.isEmpty(uid) ? "0" : uid;
        String url = BASE + "subscribe/getRecSubColumns?sid=" + CommonUtils.SITE_ID + "&cid=" + cid + "&uid=" + user;
        RequestManager.getInstance().signedGet("/subscribe/getRecSubColumns", url, user + cid, new Reply(false));
    }

    /**
     * One page of the user's subscriptions: type 0 the columns, type 1 their latest articles;
     * pageNum counts from 0, pageSize rows a page.
     */
    public void getMySubData(int page, int type, int pageSize, String pageNum, String isShowAr, String cid) {
        // Unlike loadRecSubColumns, this takes the uid from the common parameters and has no
        // fallback for a guest.
        String user = CommonUtils.getCommonParams().get("uid");
        String url = BASE + "subscribe/getMySubColumns?sid=" + CommonUtils.SITE_ID + "&cid=" + cid + "&uid=" + user
                + "&type=" + type + "&pageNum=" + pageNum + "&pageSize=" + pageSize + "&isShowAr=" + isShowAr;
        // The third argument joins uid, cid, type and pageNum in that order; e.g. uid "12", cid
        // "7", type 1 and pageNum "0" give "12710".
        RequestManager.getInstance().signedGet("/subscribe/getMySubColumns", url, user + cid + type + pageNum, new Reply(true));
    }

    public void detachView() {
        view = null;
        networkListener = null;
    }

    private class Reply implements ResultCallback<String> {
        /**
         * True routes the result to getMySubscribe, false routes it to getRecSubColumns.
         */
        private final boolean mine;

        Reply(boolean mine) {
            this.mine = mine;
        }

        @Override
        public void onStart() {
            if (networkListener != null) {
                networkListener.showLoading();
            }
        }

        @Override
        public void onSuccess(String result) {
            deliver(result);
        }

        @Override
        public void onError(String msg) {
            if (networkListener != null) {
                networkListener.showError(msg);
            }
            // A failure still reaches the view, as "", so the screen always gets one delivery per
            // request; the error text itself goes only to the listener.
            deliver("");
        }

        private void deliver(String result) {
            if (networkListener != null) {
                // Loading is hidden even when the view has gone, as long as the listener remains.
                networkListener.hideLoading();
            }
            // Replies that arrive after detachView() are dropped here.
            if (view == null) {
                return;
            }
            if (mine) {
                view.getMySubscribe(result);
            } else {
                view.getRecSubColumns(result);
            }
        }
    }
}
