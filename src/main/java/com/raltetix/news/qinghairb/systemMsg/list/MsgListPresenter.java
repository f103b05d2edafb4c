/*
 * Loads a paged list of MsgListBean items and hands it to a MsgListView. Each load stores the page
 * and size, then asks RequestManager for an app token through SignedRequestCallback. Its onSuccess
 * signs the request from CommonUtils' common params and enqueues the Retrofit call kept in
 * listCall. ListResponseCallback decrypts and parses the reply and calls getNextData after
 * loadMore and getNewData otherwise. The entry methods set the isRefresh, loadingMore and
 * retryCount fields before loadList, and the callbacks read those fields when the reply arrives.
 */
package com.raltetix.news.qinghairb.systemMsg.list;

import android.content.Context;

import com.raltetix.news.qinghairb.ReaderApplication;
import com.raltetix.news.qinghairb.activites.bean.MsgListBean;
import com.raltetix.news.qinghairb.activites.view.MsgListView;
import com.raltetix.news.qinghairb.common.CommonUtils;
import com.raltetix.news.qinghairb.core.cache.CacheManager;
import com.raltetix.news.qinghairb.digital.callback.ResultCallback;
import com.raltetix.news.qinghairb.concurrent.RequestManager;
import com.raltetix.news.qinghairb.home.model.ActivityModel;
import com.raltetix.news.qinghairb.baoliao.RequestSigner;
import com.raltetix.news.qinghairb.util.StringUtils;
import com.raltetix.news.qinghairb.welcome.presenter.BasePresenter;
import com.founder.common.theme.Logger;

import java.security.GeneralSecurityException;
import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class MsgListPresenter implements BasePresenter {
    private static final String TAG = "b";
    /**
     * Kept on the presenter rather than in a callback, so every retry launched for one action sees
     * and raises the same count.
     */
    public int retryCount = 0;
    /**
     * pageIndex and pageSize hold the arguments of the latest loadList. After loadMore(3, 20), a
     * refresh asks for page 3 with size 20 again, and onSuccess reads pageSize from here when it
     * signs.
     */
    public int pageIndex;
    int pageSize = 0;
    /**
     * Each callback checks this for null before use, so a null view simply drops results.
     */
    MsgListView view;
    public CacheManager cache;
    private Context context;
    private boolean refreshing;
    boolean loadingMore;
    private Call requestCall;
    /**
     * Replaced by every onSuccess, so cancelRequests can reach only the most recently enqueued
     * list call.
     */
    Call listCall;
    /**
     * Together with loadingMore this picks the view method: results are appended through
     * getNextData only when isRefresh is false and loadingMore is true, which is what loadMore
     * sets.
     */
    boolean isRefresh;
    private ReaderApplication application;
    public MsgListPresenter(Context context, MsgListView newsListView, ReaderApplication application) {
        this.context = context;
        this.view = newsListView;
        this.application = application;
        cache = CacheManager.getInstance(ReaderApplication.applicationContext);
    }

    /**
     * Cancels each stored call and clears its field, so a repeated call finds nothing left to
     * cancel.
     */
    public void cancelRequests() {
        if (requestCall != null) {
            requestCall.cancel();
            requestCall = null;
        }
        if (listCall != null) {
            listCall.cancel();
            listCall = null;
        }
    }

    /**
     * Requests page 0 with size 0. loadingMore is left unchanged, but isRefresh being true still
     * routes the result to getNewData.
     */
    public void reload() {
        isRefresh = true;
        retryCount = 0;
        loadList(0, 0);
    }

    /**
     * Clears loadingMore so the re-fetched page replaces the list instead of being appended.
     */
    public void refresh() {
        this.refreshing = true;
        this.loadingMore = false;
        isRefresh = true;
        retryCount = 0;
        loadList(pageIndex, pageSize);
    }

    public void loadMore(int page, int size) {
        this.refreshing = false;
        this.loadingMore = true;
        isRefresh = false;
        retryCount = 0;
        loadList(page, size);
    }

    /**
     * The retry path also calls this, so it must leave isRefresh, loadingMore and retryCount
     * untouched. The fields are written before the token fetch because onSuccess later reads
     * pageSize from the presenter, while page travels inside the callback.
     */
    public void loadList(int page, int size) {
        Logger.d(TAG, TAG + "loadNewsListData--time");
        this.pageIndex = page;
        this.pageSize = size;
        RequestManager.getInstance().fetchAppToken(new SignedRequestCallback(this, page));
    }

    @Override
    public void start() {
    }

    /**
     * Static nested class that reaches the presenter only through its field. page is fixed when
     * the request starts, but pageSize is read when onSuccess runs.
     */
    static class SignedRequestCallback implements ResultCallback<String> {
        final MsgListPresenter presenter;
        final int page;

        SignedRequestCallback(MsgListPresenter presenter, int page) {
            this.presenter = presenter;
            this.page = page;
        }

        @Override
        public void onStart() {}

        @Override
        public void onError(String code) {
            if (presenter.view != null) {
                presenter.view.getNewData(new ArrayList<MsgListBean>());
            }
        }

        @Override
        public void onSuccess(String apiDomain) {
            HashMap<String, String> requestMap = CommonUtils.getCommonParams();
            try {
                // The nonce is reused as the decryption key for the reply, and deviceID as the
                // second decryption input. Both are handed to ListResponseCallback so the reply is
                // decoded with this request's values.
                String key = requestMap.get("nonce");
                String deviceId = requestMap.get("deviceID");
                String appVersion = ReaderApplication.getInstace().configBean.EngineerSetting.appVersion;
                String resVersion = requestMap.get("resVersion");
                // Fields are joined with no separator in a fixed order: tenant, nonce, timeStamp,
                // version, appVersion, resVersion, uid, pageSize, page, deviceID, source. With
                // pageSize 20 and page 2 the uid is followed by "202", and after reload by "00".
                // Java concatenation turns a missing map entry into the text "null".
                String sign = requestMap.get("tenant") + key
                        + requestMap.get("timeStamp") + requestMap.get("version") + appVersion + resVersion
                        + requestMap.get("uid")
                        + presenter.pageSize + page + requestMap.get("deviceID")
                        + requestMap.get("source");
                String apiUrl = "/api/getAppSysMsgList";
                // The signing key is derived from the domain and this path, so the path must name
                // the endpoint being called.
                String signStr = RequestSigner.sign(StringUtils.getSignKey(apiDomain, apiUrl), sign);
                // pageSize is passed before page here, in the same order as in the signed string.
                String signaturePatam = CommonUtils.getSysMsgSignature(requestMap.get("sid"), presenter.pageSize, page, requestMap.get("uid"),
                        requestMap.get("deviceID"), requestMap.get("source"), signStr);
                // The first argument is "1" or "0" depending on the application's olderVersion
                // flag. The call is stored before enqueue so cancelRequests can reach it.
                presenter.listCall = ActivityModel.getInstance().request((ReaderApplication.getInstace().olderVersion ? "1" : "0"),
                        signaturePatam, requestMap, apiDomain, key);
                presenter.listCall.enqueue(new ListResponseCallback(this, key, deviceId));
            } catch (GeneralSecurityException e) {
                e.printStackTrace();
            }
        }

        static class ListResponseCallback implements Callback {
            final SignedRequestCallback callback;
            final String key;
            final String deviceId;

            ListResponseCallback(SignedRequestCallback callback, String key, String deviceId) {
                this.callback = callback;
                this.key = key;
                this.deviceId = deviceId;
            }

            @Override
            public void onFailure(Call call, Throwable t) {
                if (callback.presenter.view != null) {
                    if (!callback.presenter.isRefresh && callback.presenter.loadingMore) {
                        callback.presenter.view.getNextData(new ArrayList<MsgListBean>());
                    } else {
                        callback.presenter.view.getNewData(new ArrayList<MsgListBean>());
                    }
                }
            }

            @Override
            public void onResponse(Call call, Response response) {
                if (response != null && response.isSuccessful()) {
                    // The body's toString() text is the encrypted payload handed to decrypt.
                    if (response.body() != null && response.body().toString() != null) {
                        String str = response.body().toString();
                        if (!StringUtils.isEmpty(str)) {
                            try {
                                // An exception from either decrypt or JSON parsing lands in the
                                // outer catch, which logs it and reports an empty list.
                                String jsonString = StringUtils.decrypt(key, deviceId, str);
                                JSONObject baseArray = new JSONObject(jsonString);
                                // If the reply lacks "success" or "msg", the call is cancelled and
                                // the view is not called at all.
                                if (baseArray.has("success") && baseArray.has("msg")) {
                                    boolean success = baseArray.optBoolean("success");
                                    if (success) {
                                        try {
                                            String list = baseArray.optString("list");
                                            ArrayList<MsgListBean> items = MsgListBean.arrayListFromData(list);
                                            if (callback.presenter.view != null) {
                                                if (!callback.presenter.isRefresh && callback.presenter.loadingMore) {
                                                    callback.presenter.view.getNextData(items);
                                                } else {
                                                    callback.presenter.view.getNewData(items);
                                                }
                                            }
                                        } catch (Exception e) {
                                            // A failure while building the list is only printed,
                                            // so the view receives nothing for this reply.
                                            e.printStackTrace();
                                        }
                                    } else {
                                        String failMsg = baseArray.optString("msg");
                                        if (CommonUtils.isTokenInvalid(failMsg)) {
                                            // drop the stale token and retry a limited number of times
                                            CacheManager.getInstance(ReaderApplication.applicationContext).remove("app_token");
                                            // The counter rises after the retry is launched. It is
                                            // reset by reload, refresh and loadMore, which caps
                                            // retries at three per action. Past that point the
                                            // view gets an empty list.
                                            if (callback.presenter.retryCount < 3) {
                                                // A retry keeps the original page and the stored
                                                // size. Counts 0, 1 and 2 each launch one; a fourth
                                                // invalid-token reply finds 3, resets the counter
                                                // and reports failure.
                                                callback.presenter.loadList(callback.page, callback.presenter.pageSize);
                                                callback.presenter.retryCount++;
                                            } else {
                                                callback.presenter.retryCount = 0;
                                                onFailure(null, null);
                                            }
                                        } else {
                                            // Any server failure message other than an invalid
                                            // token ends in an empty list.
                                            onFailure(null, null);
                                        }
                                    }

                                } else {
                                    call.cancel();
                                }
                            } catch (Exception e) {
                                Logger.d("JSON", "JSON:" + e.getMessage());
                                onFailure(null, null);
                            }
                        } else {
                            onFailure(null, null);
                        }
                    }
                } else {
                    onFailure(null, null);
                }
            }
        }
    }
}
