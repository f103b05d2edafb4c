/*
 * Loads a paged list of UserBlockListBean items for a NewsListView. Every load records page and
 * size and requests an app token via SignedRequestCallback. Its onSuccess signs the parameters and
 * enqueues the Retrofit call kept in listCall. ListResponseCallback decrypts the reply, parses the
 * JSON and calls getNextData when a load more is running, or getNewData otherwise. The presenter
 * fields isRefresh, loadingMore and retryCount carry state between the entry methods and the
 * callbacks that run later.
 */
package com.raltetix.news.qinghairb.systemMsg.list;

import android.content.Context;

import com.raltetix.news.qinghairb.ReaderApplication;
import com.raltetix.news.qinghairb.activites.bean.UserBlockListBean;
import com.raltetix.news.qinghairb.activites.view.NewsListView;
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

public class UserBlockListPresenter implements BasePresenter {
    private static final String TAG = "a";
    /**
     * Lives on the presenter so all retries started for one action share and raise the same
     * counter.
     */
    public int retryCount = 0;
    /**
     * Last arguments given to loadList. refresh re-sends them, so after loadMore(2, 10) a refresh
     * fetches page 2 with size 10, and onSuccess reads pageSize from here.
     */
    public int pageIndex;
    int pageSize = 0;
    /**
     * Every callback checks this for null first; with no view, results are discarded.
     */
    NewsListView view;
    public CacheManager cache;
    private Context context;
    private boolean refreshing;
    boolean loadingMore;
    private Call requestCall;
    /**
     * Overwritten by each onSuccess, so only the latest list request can be cancelled through it.
     */
    Call listCall;
    /**
     * Results are appended (getNextData) only when this is false and loadingMore is true, a
     * combination only loadMore sets up; all other cases replace (getNewData).
     */
    boolean isRefresh;
    private ReaderApplication application;
    public UserBlockListPresenter(Context context, NewsListView newsListView, ReaderApplication application) {
        this.context = context;
        this.view = newsListView;
        this.application = application;
        cache = CacheManager.getInstance(ReaderApplication.applicationContext);
    }

    /**
     * Each call is cancelled and its field nulled, so calling this twice is harmless.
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
     * Clears loadingMore so the repeated page replaces the current list.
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
     * Starts over at page 0, size 0. loadingMore keeps its value, yet isRefresh true still sends
     * results to getNewData.
     */
    public void reload() {
        isRefresh = true;
        retryCount = 0;
        loadList(0, 0);
    }

    /**
     * Called again by the retry path, so it keeps the current flags and counter rather than
     * resetting them. pageSize is stored before the token fetch since onSuccess reads it from the
     * presenter, whereas page is captured in the callback.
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
     * Holds the presenter through an explicit field, as a static nested class has no outer
     * instance. page is frozen at request time, and pageSize is read later.
     */
    static class SignedRequestCallback implements ResultCallback<String> {
        final UserBlockListPresenter presenter;
        final int page;

        SignedRequestCallback(UserBlockListPresenter presenter, int page) {
            this.presenter = presenter;
            this.page = page;
        }

        @Override
        public void onStart() {}

        @Override
        public void onError(String code) {
            if (presenter.view != null) {
                presenter.view.getNewData(new ArrayList<UserBlockListBean>());
            }
        }

        @Override
        public void onSuccess(String apiDomain) {
            HashMap<String, String> requestMap = CommonUtils.getCommonParams();
            try {
                // The nonce also serves as the key for decrypting the reply, and deviceID as the
                // other decryption input, so both go to ListResponseCallback.
                String key = requestMap.get("nonce");
                String deviceId = requestMap.get("deviceID");
                String appVersion = ReaderApplication.getInstace().configBean.EngineerSetting.appVersion;
                String resVersion = requestMap.get("resVersion");
                // Concatenation order is tenant, nonce, timeStamp, version, appVersion,
                // resVersion, uid, pageSize, page, deviceID, source, with no separators. For
                // pageSize 10 and page 2 the uid is followed by "102". Any absent map entry
                // becomes "null" under Java string concatenation.
                String sign = requestMap.get("tenant") + key
                        + requestMap.get("timeStamp") + requestMap.get("version") + appVersion + resVersion
                        + requestMap.get("uid")
                        + presenter.pageSize + page + requestMap.get("deviceID")
                        + requestMap.get("source");
                String apiUrl = "/api/getUserBlockList";
                // The signing key combines the domain with this path, so the path has to match the
                // endpoint requested.
                String signStr = RequestSigner.sign(StringUtils.getSignKey(apiDomain, apiUrl), sign);
                // This call takes uid, then page, then pageSize, an order that differs from the
                // signed string's pageSize-then-page.
                String signaturePatam = CommonUtils.getSignature(requestMap.get("sid"), requestMap.get("uid"),page, presenter.pageSize,
                        requestMap.get("deviceID"), requestMap.get("source"), signStr);
                // Sends "1" or "0" according to olderVersion. The call is stored before enqueue so
                // it can be cancelled.
                presenter.listCall = ActivityModel.getInstance().request((ReaderApplication.getInstace().olderVersion ? "1" : "0"),
                        signaturePatam, requestMap, apiDomain, key);
                presenter.listCall.enqueue(new ListResponseCallback(this, key, deviceId));
            } catch (GeneralSecurityException e) {
                e.printStackTrace();
            }
        }

        /**
         * key and deviceId come from the same parameter map used for signing, so decryption
         * matches this request.
         */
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
                        callback.presenter.view.getNextData(new ArrayList<UserBlockListBean>());
                    } else {
                        callback.presenter.view.getNewData(new ArrayList<UserBlockListBean>());
                    }
                }
            }

            @Override
            public void onResponse(Call call, Response response) {
                if (response != null && response.isSuccessful()) {
                    // The encrypted payload is taken from the body's toString() text.
                    if (response.body() != null && response.body().toString() != null) {
                        String str = response.body().toString();
                        if (!StringUtils.isEmpty(str)) {
                            try {
                                // Decryption or parse errors fall to the outer catch, which logs
                                // the message and sends an empty list.
                                String jsonString = StringUtils.decrypt(key, deviceId, str);
                                JSONObject baseArray = new JSONObject(jsonString);
                                // If "success" or "msg" is missing, the call is cancelled and no
                                // view method runs.
                                if (baseArray.has("success") && baseArray.has("msg")) {
                                    boolean success = baseArray.optBoolean("success");
                                    if (success) {
                                        try {
                                            String list = baseArray.optString("list");
                                            ArrayList<UserBlockListBean> items = UserBlockListBean.arrayListFromData(list);
                                            if (callback.presenter.view != null) {
                                                if (!callback.presenter.isRefresh && callback.presenter.loadingMore) {
                                                    callback.presenter.view.getNextData(items);
                                                } else {
                                                    callback.presenter.view.getNewData(items);
                                                }
                                            }
                                        } catch (Exception e) {
                                            // Errors while building items are only printed, and
                                            // the view gets no data for this reply.
                                            e.printStackTrace();
                                        }
                                    } else {
                                        String failMsg = baseArray.optString("msg");
                                        if (CommonUtils.isTokenInvalid(failMsg)) {
                                            // drop the stale token and retry a limited number of times
                                            CacheManager.getInstance(ReaderApplication.applicationContext).remove("app_token");
                                            // retryCount is incremented after loadList is started.
                                            // Every public entry point resets it to 0, so at most
                                            // three extra attempts follow one user action. Once
                                            // the limit is reached, the view gets an empty result.
                                            if (callback.presenter.retryCount < 3) {
                                                // Reuses the original page and the stored size.
                                                // Counts 0, 1 and 2 each start a retry; a fourth
                                                // invalid-token reply sees 3, zeroes the counter and
                                                // fails.
                                                callback.presenter.loadList(callback.page, callback.presenter.pageSize);
                                                callback.presenter.retryCount++;
                                            } else {
                                                callback.presenter.retryCount = 0;
                                                onFailure(null, null);
                                            }
                                        } else {
                                            // Any other server failure message ends in an empty
                                            // list.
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
