/*
 * Loads the subscription columns for a column id and hands the decrypted reply text to a
 * SubColumnsView. loadSubColumns asks RequestManager for an app token; the token callback builds a
 * signed URL, sends it and leaves the reply to a nested Retrofit callback that checks the success
 * flag. An expired-token reply clears the cached token and calls loadSubColumns again, counting
 * attempts in the presenter's shared retryCount. Failures reach the view as an empty string
 * through onError.
 */
package com.raltetix.news.qinghairb.subscribe;

import com.raltetix.news.qinghairb.ReaderApplication;
import com.raltetix.news.qinghairb.baoliao.RequestSigner;
import com.raltetix.news.qinghairb.common.CommonUtils;
import com.raltetix.news.qinghairb.concurrent.RequestManager;
import com.raltetix.news.qinghairb.core.cache.CacheManager;
import com.raltetix.news.qinghairb.digital.callback.ResultCallback;
import com.raltetix.news.qinghairb.network.http.api.ApiFactory;
import com.raltetix.news.qinghairb.network.http.api.ApiService;
import com.raltetix.news.qinghairb.subscription.view.SubColumnsView;
import com.raltetix.news.qinghairb.util.StringUtils;
import com.founder.common.theme.Logger;

import java.security.GeneralSecurityException;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * 加载订阅栏目数据
 */
public class SubColumnsPresenter {

    SubColumnsView view;
    /**
     * Cache singleton obtained from the application context; it holds the app_token entry that an
     * expired-token reply removes.
     */
    public CacheManager cache;
    /**
     * Shared by every load on this presenter, so overlapping loads that hit expired tokens draw on
     * the same count; a successful reply sets it back to 0.
     */
    public int retryCount = 0;

    public SubColumnsPresenter(SubColumnsView v) {
        this.view = v;
        cache = CacheManager.getInstance(ReaderApplication.applicationContext);
    }

    final String buildSubColumnsUrl(String cid, String uid, String deviceID, String userSubscribe, String source, String sign) {
        // Removes every "api/" from the base address, then appends the path and a query in the
        // fixed order sid, cid, deviceID, userSubscribe, uid, source, sign; sid is a fixed
        // constant and no value is URL-encoded.
        return "https://h5.portal.example/api/".replace("api/", "") + "subscribe/getSubColumnsDy" + "?sid=" + "YOUR_SITE_ID" + "&cid="
                + cid + "&deviceID=" + deviceID + "&userSubscribe=" + userSubscribe + "&uid=" + uid + "&source=" + source + "&sign=" + sign;
    }

    public void loadSubColumns(String cid, String uid) {
        // The uid given here is kept only for retries; the URL and signature use the uid from the
        // common params.
        RequestManager.getInstance().fetchAppToken(new SubColumnsPresenter.SubColumnsCallback(this, cid, uid));
    }

    class SubColumnsCallback implements ResultCallback<String> {

        final SubColumnsPresenter presenter;
        String cid;
        String uid;

        SubColumnsCallback(SubColumnsPresenter p, String cid, String uid) {
            presenter = p;
            this.cid = cid;
            this.uid = uid;
        }

        @Override
        public void onStart() {

        }

        @Override
        public void onSuccess(String data) {
            HashMap<String, String> param = CommonUtils.getCommonParams();
            try {
                String nonce = param.get("nonce");
                String deviceID = param.get("deviceID");
                String userSubscribe = "0";
                // userSubscribe is "1" only when the config flag equals 1; any other value, e.g. 0
                // or 2, keeps "0".
                if (ReaderApplication.getInstace().configresponse.getUserSubscribeEnable() == 1) {
                    userSubscribe = "1";
                }
                // Concatenation with no separators: cid and userSubscribe follow uid, and the same
                // userSubscribe value goes into the URL.
                String version = RequestSigner.sign(StringUtils.getSignKey(data, "/subscribe/getSubColumnsDy"), param.get("tenant") + nonce
                        + param.get("timeStamp") + param.get("version") + param.get("appVersion") + param.get("resVersion") + param.get("uid")
                        + cid + userSubscribe + param.get("deviceID") + param.get("source"));
                final ApiService services = ApiFactory.create(ApiService.class);
                String tempUrl = buildSubColumnsUrl(cid, param.get("uid"), param.get("deviceID"), userSubscribe, param.get("source"), version);
                String url = StringUtils.getSign(tempUrl, null);
                // The call is not stored anywhere, so nothing can cancel it later.
                services.getWithHeaders(url, tempUrl, param.get("tenant"), data, param.get("timeStamp"), nonce, param.get("version"), param.get("UserAgent"))
                        .enqueue(new SubColumnsPresenter.SubColumnsCallback.SubColumnsResponseCallback(this, nonce, deviceID));
            } catch (GeneralSecurityException e) {
                // A signing error skips the request entirely, and the view is not told.
                e.printStackTrace();
            }
        }

        class SubColumnsResponseCallback implements Callback<String> {
            final SubColumnsCallback callback;
            final String nonce;
            final String deviceID;

            SubColumnsResponseCallback(SubColumnsCallback callback, String nonce, String deviceID) {
                this.callback = callback;
                this.nonce = nonce;
                this.deviceID = deviceID;

            }

            @Override
            public void onFailure(Call<String> call, Throwable throwable) {
                // Every failure path here, including a bad body, bad JSON and exhausted retries,
                // ends in onError and reaches the view as an empty string.
                callback.onError("");
            }

            @Override
            public void onResponse(Call<String> call, Response<String> response) {
                if (response != null && response.isSuccessful()) {
                    String body = response.body().toString();
                    // With a successful response but a null view, the reply is dropped without
                    // being decrypted.
                    if (callback.presenter.view != null) {
                        // An empty body counts as a failure here rather than a silent return.
                        if (body == null || body.equals("")) {
                            this.onFailure(null, null);
                            return;
                        } else {
                            try {
                                String result = StringUtils.decrypt(nonce, deviceID, body);
                                JSONObject m = new JSONObject(response.body().toString());
                                if (m.has("success")) {
                                    if (m.optBoolean("success") == false) {//token 过期
                                        if (CommonUtils.isTokenInvalid(m.optString("msg", ""))) {
                                            callback.presenter.cache.remove("app_token");
                                            // retryCount lives on the presenter; after three token
                                            // refreshes it is reset and the view is told of the
                                            // failure.
                                            if (callback.presenter.retryCount < 3) {
                                                // The reload runs before the increment; e.g. with
                                                // retryCount at 2 this is the third reload and the
                                                // count becomes 3, so the next expiry reply resets
                                                // it to 0 and fails.
                                                callback.presenter.loadSubColumns(callback.cid, callback.uid);
                                                callback.presenter.retryCount++;
                                            } else {
                                                callback.presenter.retryCount = 0;
                                                this.onFailure(null, null);
                                            }
                                        } else {
                                            // A false success with any other message fails at
                                            // once, without a retry.
                                            this.onFailure(null, null);
                                        }
                                    } else {//success
                                        callback.presenter.retryCount = 0;
                                        callback.presenter.view.getSubColumnsView(result);
                                    }
                                } else {
                                    // A reply without a success key goes to the view as is, and
                                    // retryCount is left unchanged.
                                    callback.presenter.view.getSubColumnsView(result);
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                                this.onFailure(null, null);
                            }
                        }

                    }
                } else {
                    this.onFailure(null, null);
                }
            }
        }

        @Override
        public void onError(String msg) {
            // With a null view the error is neither logged nor shown.
            if (presenter.view != null) {
                Logger.d("======SubMorePresenterImlK.getSubColumnsData.false==", "" + msg);
                // The empty string serves as the failure signal to the view.
                presenter.view.getSubColumnsView("");
            }
        }

    }
}
