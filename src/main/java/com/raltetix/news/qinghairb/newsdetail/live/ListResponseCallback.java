/*
 * Decrypts and checks the reply to a live list request, then passes the decrypted JSON text to
 * presenter.handleLivingData or reports a failure through the originating ListRequestCallback. A
 * reply is handled when it has a main key, or when the request was real-time, unless it carries
 * success false. A false flag with an expired-token msg drops the cached app_token and repeats
 * requestLivingList with the same page parameters. The retry limit uses the presenter's
 * retryCount, the same counter the extended-parameters path uses.
 */
package com.raltetix.news.qinghairb.newsdetail.live;

import com.raltetix.news.qinghairb.ReaderApplication;
import com.raltetix.news.qinghairb.common.CommonUtils;
import com.raltetix.news.qinghairb.core.cache.CacheManager;
import com.raltetix.news.qinghairb.util.StringUtils;
import com.founder.common.theme.Logger;

import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

class ListResponseCallback implements Callback {
    final ListRequestCallback listCallback;
    /**
     * The nonce and device ID of the request this reply answers; both are inputs to decryption.
     */
    final String nonce;
    final String deviceId;

    ListResponseCallback(ListRequestCallback listCallback, String nonce, String deviceId) {
        this.listCallback = listCallback;
        this.nonce = nonce;
        this.deviceId = deviceId;
    }

    @Override
    public void onResponse(Call call, Response response) {
        if (response != null && response.isSuccessful()) {
            String body = response.body().toString();
            // An empty body on a successful response is neither handled nor reported.
            if (!StringUtils.isEmpty(body)) {
                try {
                    // A decryption failure or non-JSON output throws, and the catch below turns it
                    // into a failure.
                    String decryptResult = StringUtils.decrypt(nonce, deviceId, body);
                    JSONObject sum = new JSONObject(decryptResult);
                    if (sum.has("success") && sum.has("msg")) {
                        if (!sum.optBoolean("success")) {
                            String msg = sum.optString("msg");
                            // On an expired token the cached token is removed and the request is
                            // re-issued, at most three times in a row; then retryCount is reset
                            // and the failure is reported.
                            if (CommonUtils.isTokenInvalid(msg)) {
                                CacheManager.getInstance(ReaderApplication.applicationContext).remove("app_token");
                                if (listCallback.presenter.retryCount < 3) {
                                    // The new request cancels listCall and replaces
                                    // presenter.listRequest, making this ListRequestCallback
                                    // stale. retryCount is raised only after the call, so starting
                                    // from 0 the fourth consecutive expired-token reply sees 3 and
                                    // fails.
                                    listCallback.presenter.requestLivingList(listCallback.liveId, listCallback.pageNo,
                                            listCallback.pageSize, listCallback.aid, listCallback.type,
                                            listCallback.extra, listCallback.realTime);
                                    listCallback.presenter.retryCount++;
                                } else {
                                    listCallback.presenter.retryCount = 0;
                                    onFailure(null, null);
                                }
                                return;
                            }
                            onFailure(null, null);
                        } else {
                            // Clearing the counter here means a later expired token starts its
                            // retries from 0 again.
                            listCallback.presenter.retryCount = 0;
                            if (sum.has("main")) {
                                listCallback.presenter.handleLivingData(decryptResult, listCallback.type);
                            } else if (listCallback.realTime) {
                                listCallback.presenter.handleLivingData(decryptResult, listCallback.type);
                            } else {
                                onFailure(null, null);
                            }
                        }
                    } else if (sum.has("main")) {
                        listCallback.presenter.handleLivingData(decryptResult, listCallback.type);
                    } else if (listCallback.realTime) {
                        listCallback.presenter.handleLivingData(decryptResult, listCallback.type);
                    } else {
                        onFailure(null, null);
                    }
                } catch (Exception e) {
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
        // Ends in presenter.handleFailure with an empty message.
        listCallback.onError("");
    }

}
