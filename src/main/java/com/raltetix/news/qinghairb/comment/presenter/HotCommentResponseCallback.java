/*
 * Handles the hot-comment reply. It decrypts the body with the request's nonce and deviceID,
 * retries through a new token fetch when the server reports an invalid token, and passes the
 * parsed list to view.getHotCommentsData. Each failure path ends in HotCommentCallback.onError,
 * which hides loading when a view is attached.
 */
package com.raltetix.news.qinghairb.comment.presenter;

import com.raltetix.news.qinghairb.comment.bean.NewsComment;
import com.raltetix.news.qinghairb.common.CommonUtils;
import com.raltetix.news.qinghairb.util.StringUtils;

import java.util.HashMap;

import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

class HotCommentResponseCallback implements Callback {
    private final HotCommentCallback callback;
    private final String nonce;
    /**
     * The originating request's common-params map; only its deviceID is read.
     */
    private final HashMap params;

    HotCommentResponseCallback(HotCommentCallback callback, String nonce, HashMap params) {
        this.callback = callback;
        this.nonce = nonce;
        this.params = params;
    }

    @Override
    public void onFailure(Call call, Throwable t) {
        // Transport failures, including a call cancelled by the presenter, hide loading if a view
        // is still attached.
        callback.onError("");
    }

    @Override
    public void onResponse(Call call, Response resp) {
        if (resp != null && resp.isSuccessful()) {
            try {
                String jsonString = resp.body().toString();
                // The decrypted text feeds both the success/msg check and NewsComment.
                jsonString = StringUtils.decrypt(nonce, (String) params.get("deviceID"), jsonString);
                JSONObject msgJson = new JSONObject(jsonString);
                if (msgJson.has("success") && msgJson.has("msg")) {
                    if (!msgJson.optBoolean("success")) {
                        if (CommonUtils.isTokenInvalid(msgJson.optString("msg"))) {
                            callback.presenter.cacheManager.remove("app_token");
                            // hotRetryCount is shared with the paged-comment retry; after three
                            // token retries in a row it is reset and the failure is reported.
                            if (callback.presenter.hotRetryCount < 3) {
                                callback.presenter.loadHotComments(callback.newId, callback.sourceType);
                                callback.presenter.hotRetryCount++;
                            } else {
                                callback.presenter.hotRetryCount = 0;
                                callback.onError("");
                            }
                        } else {
                            // Any other server error message is reported without a retry.
                            callback.onError("");
                        }
                    } else {
                        // A successful reply resets the token-retry counter, so later loads start
                        // again from zero.
                        callback.presenter.hotRetryCount = 0;
                        if (null != callback.presenter.view) {
                            try {
                                NewsComment comment = NewsComment.objectFromData(jsonString);
                                // A null parse result is skipped without an error, and loading is
                                // still hidden below.
                                if (comment != null) {
                                    callback.presenter.view.getHotCommentsData(comment.getList());
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                                callback.onError("");
                            }
                        }
                    }
                    // Runs after every reply that carries success and msg, including the retry
                    // branch, so loading is hidden while the reload is in flight.
                    if (null != callback.presenter.view) {
                        callback.presenter.view.hideLoading();
                    }
                } else {
                    try {
                        // A body without success and msg is treated directly as hot-comment data.
                        NewsComment comment = NewsComment.objectFromData(jsonString);
                        if (comment != null) {
                            callback.presenter.view.getHotCommentsData(comment.getList());
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        callback.onError("");
                    }
                }
            } catch (Exception e) {
                // Decryption and JSON parse errors end here and are reported through onError.
                e.printStackTrace();
                callback.onError("");
            }
        } else {
            // A null response or a non-2xx status is handled like a transport failure.
            callback.onError("");
        }
    }
}
