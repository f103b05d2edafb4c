/*
 * Loads a Q&A+ column's ask bars one page at a time through signed GET requests, and sends follow
 * or unfollow requests through signed POSTs. Results go to an AskBarListView, which detach() drops
 * so that late replies are ignored. The request-building helpers postFollow and json are static
 * and package-visible, so the detail presenter reuses them.
 */
package com.raltetix.news.qinghairb.askbar.presenter;

import com.raltetix.news.qinghairb.askbar.view.AskBarListView;
import com.raltetix.news.qinghairb.common.CommonUtils;
import com.raltetix.news.qinghairb.concurrent.RequestManager;
import com.raltetix.news.qinghairb.digital.callback.ResultCallback;
import com.raltetix.news.qinghairb.home.model.AskBarListResponse;
import com.raltetix.news.qinghairb.welcome.presenter.BasePresenter;

import org.json.JSONObject;

import java.util.HashMap;

/**
 * The ask bars of a Q&A+ (问答+) column, a page of PAGE_SIZE at a time (pageNum from 0), and following or
 * unfollowing one of them.
 */
public class AskBarListPresenter implements BasePresenter {
    /**
     * Reported to the view with every page; the request itself sends only pageNum, not a size.
     */
    public static final int PAGE_SIZE = 20;

    /**
     * Every callback checks this field, because detach() may null it while a request is still in
     * flight.
     */
    private AskBarListView view;

    public AskBarListPresenter(AskBarListView view) {
        this.view = view;
    }

    @Override
    public void start() {
    }

    public void detach() {
        view = null;
    }

    /** Page pageNum of the column's ask bars; each says whether the user follows it. */
    public void loadAskBarList(final int columnID, final int pageNum) {
        HashMap<String, String> params = CommonUtils.getCommonParams();
        String uid = params.get("uid");
        String url = CommonUtils.getBaseUrl() + "/api/getAskBarPlusListDy?sid=" + params.get("sid") + "&columnID=" + columnID
                + "&uid=" + uid + "&pageNum=" + pageNum;
        // The signing value is plain string concatenation: columnID 12, uid "34" and pageNum 0
        // give "12340".
        RequestManager.getInstance().signedGet("/api/getAskBarPlusListDy", url, columnID + uid + pageNum, new ResultCallback<String>() {
            @Override
            public void onStart() {
                if (view != null) {
                    view.showLoading();
                }
            }

            @Override
            public void onSuccess(String data) {
                if (view == null) {
                    return;
                }
                view.hideLoading();
                AskBarListResponse response = AskBarListResponse.objectFromData(data);
                // haveMore comes from the parsed response, while totalCount is read a second time
                // from the raw JSON and is 0 when absent or when the reply is not JSON.
                view.onPageInfo(response.isHaveMore(), pageNum, PAGE_SIZE, json(data).optInt("totalCount"));
                view.showAskBarList(response.getList(), columnID);
            }

            @Override
            public void onError(String msg) {
                if (view != null) {
                    view.hideLoading();
                    view.showError(msg);
                }
            }
        });
    }

    /** Follows (follow true) or unfollows an ask bar; the view gets the ask bar's new state (1 followed, 0 not). */
    public void follow(final String aid, boolean follow) {
        postFollow(aid, follow, new ResultCallback<String>() {
            @Override
            public void onStart() {
            }

            @Override
            public void onSuccess(String data) {
                if (view != null) {
                    // A missing isFollow, or a reply that is not JSON, reports 0, which reads as
                    // not followed.
                    view.followResult(aid, json(data).optInt("isFollow"));
                }
            }

            @Override
            public void onError(String msg) {
                if (view != null) {
                    view.showError(msg);
                }
            }
        });
    }

    /** The follow request (type 1 follow, 0 unfollow) for the logged-in user; the reply carries isFollow. */
    static void postFollow(String aid, boolean follow, ResultCallback<String> callback) {
        HashMap<String, String> common = CommonUtils.getCommonParams();
        HashMap<String, String> params = new HashMap<>();
        // The same type string is both sent and signed: uid "7", aid "a1" and follow true sign
        // "7a11".
        String type = follow ? "1" : "0";
        params.put("uid", common.get("uid"));
        params.put("aid", aid);
        params.put("type", type);
        // The arguments are the full URL, the API path, the form parameters and the signing
        // string.
        RequestManager.getInstance().signedPost(CommonUtils.getBaseUrl() + "/api/askBarPlusFollowDy", "/api/askBarPlusFollowDy", params,
                common.get("uid") + aid + type, callback);
    }

    /** A JSONObject of the reply, empty when it is not one. */
    static JSONObject json(String data) {
        try {
            // Any parse failure returns an empty object, so optInt on it yields 0 instead of
            // throwing.
            return new JSONObject(data);
        } catch (Exception e) {
            return new JSONObject();
        }
    }
}
