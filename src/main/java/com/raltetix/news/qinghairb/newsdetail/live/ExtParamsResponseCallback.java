/*
 * Interprets the reply to the extended-parameters request and passes the parsed LiveExtParamsBean
 * to the caller's callback and to the presenter's view. A reply is accepted when its success flag
 * is true, whether or not a msg field is present. A false flag with an expired-token msg drops the
 * cached app_token and re-runs requestLiveExtParams with the same arguments, up to three retries
 * counted in the presenter's shared retryCount. HTTP errors, JSON errors and other rejections go
 * through onFailure to the request callback's onError, so the view and callback receive null.
 */
package com.raltetix.news.qinghairb.newsdetail.live;

import com.raltetix.news.qinghairb.ReaderApplication;
import com.raltetix.news.qinghairb.common.CommonUtils;
import com.raltetix.news.qinghairb.core.cache.CacheManager;
import com.raltetix.news.qinghairb.newsdetail.model.LiveExtParamsBean;
import com.raltetix.news.qinghairb.util.StringUtils;
import com.founder.common.theme.Logger;

import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

class ExtParamsResponseCallback implements Callback {
    final ExtParamsRequestCallback requestCallback;

    ExtParamsResponseCallback(ExtParamsRequestCallback requestCallback) {
        this.requestCallback = requestCallback;
    }

    @Override
    public void onResponse(Call call, Response response) {
        if (response != null && response.isSuccessful()) {
            // A successful response with an empty body leaves both the view and the callback
            // untouched.
            String body = response.body().toString();
            if (!StringUtils.isEmpty(body)) {
                try {
                    JSONObject sum = new JSONObject(body);
                    // Bodies lacking msg are accepted only when success is present and true; a
                    // body lacking success fails.
                    if (!sum.has("success") || !sum.has("msg")) {
                        if (sum.has("success") && sum.optBoolean("success")) {
                            LiveExtParamsBean dataBean = LiveExtParamsBean.objectFromData(body);
                            // The callback is told of success even when objectFromData returns
                            // null; the view then gets null.
                            if (requestCallback.callback != null) {
                                requestCallback.callback.onSuccess(dataBean);
                            }
                            if (dataBean != null) {
                                if (requestCallback.presenter.view != null) {
                                    requestCallback.presenter.view.getLiveExtParamsData(dataBean);
                                }
                            } else if (requestCallback.presenter.view != null) {
                                requestCallback.presenter.view.getLiveExtParamsData(null);
                            }
                        } else {
                            onFailure(null, null);
                        }
                    } else {
                        boolean b = sum.optBoolean("success");
                        if (!b) {
                            String msg = sum.optString("msg");
                            if (CommonUtils.isTokenInvalid(msg)) {
                                CacheManager.getInstance(ReaderApplication.applicationContext).remove("app_token");
                                // After the expired token is removed, the request is sent again
                                // with a new token, at most three times.
                                if (requestCallback.presenter.retryCount < 3) {
                                    // The counter is raised before re-requesting. Starting from 0,
                                    // retries run at counts 0, 1 and 2, and the fourth consecutive
                                    // expired-token reply finds 3, resets it to 0 and fails.
                                    requestCallback.presenter.retryCount++;
                                    // The retry makes a new token fetch and a new
                                    // ExtParamsRequestCallback, so it passes through the same
                                    // firstRequest and timer gate.
                                    requestCallback.presenter.requestLiveExtParams(requestCallback.forceRefresh, requestCallback.liveId, requestCallback.aid, requestCallback.callback);
                                    return;
                                }
                                requestCallback.presenter.retryCount = 0;
                            }
                            // A false success with any other msg fails straight away without
                            // touching retryCount.
                            onFailure(null, null);
                        } else {
                            LiveExtParamsBean dataBean = LiveExtParamsBean.objectFromData(body);
                            if (requestCallback.callback != null) {
                                requestCallback.callback.onSuccess(dataBean);
                            }

                            if (dataBean != null) {
                                if (requestCallback.presenter.view != null) {
                                    requestCallback.presenter.view.getLiveExtParamsData(dataBean);
                                }
                            } else if (requestCallback.presenter.view != null) {
                                requestCallback.presenter.view.getLiveExtParamsData(null);
                            }
                        }
                    }
                } catch (Exception e) {
                    // Parse errors, and any exception thrown by the view or callback inside the
                    // try, are logged and reported as a failure.
                    Logger.d("JSON", "JSON:" + e.getMessage());
                    onFailure(null, null);
                }
            }
        } else {
            onFailure(null, null);
        }
    }

    @Override
    public void onFailure(Call call, Throwable t) {
        // The empty string is not forwarded by ExtParamsRequestCallback.onError.
        requestCallback.onError("");
    }
}
