/*
 * Decrypts the create-circle reply with the same nonce and deviceID that signed the request,
 * parses it as JSON and routes it. On success the caller gets "true", along with a toast and an
 * analytics record. On a token-invalid failure the cached token is cleared and the parent goes
 * back to fetchAppToken. Every other outcome ends in onError.
 */
package com.raltetix.news.qinghairb.socialHub.presenter;

import com.raltetix.news.qinghairb.ReaderApplication;
import com.raltetix.news.qinghairb.common.CommonUtils;
import com.raltetix.news.qinghairb.concurrent.RequestManager;
import com.raltetix.news.qinghairb.core.cache.CacheManager;
import com.raltetix.news.qinghairb.digital.callback.ResultCallback;
import com.raltetix.news.qinghairb.util.AnalyticsManager;
import com.raltetix.news.qinghairb.util.StringUtils;
import com.founder.common.theme.Logger;
import com.hjq.toast.ToastUtils;

import org.json.JSONObject;

/**
 * Handles the encrypted reply to the create-circle request. An invalid token triggers one full
 * retry; a second invalid token is reported as an error.
 */
class CreateCircleResultCallback implements ResultCallback<String> {
    final CreateCircleCallback parent;
    final String nonce;
    final String deviceID;

    CreateCircleResultCallback(final CreateCircleCallback parent, final String nonce, final String deviceID) {
        this.parent = parent;
        this.nonce = nonce;
        this.deviceID = deviceID;
    }

    @Override
    public void onStart() {
    }

    @Override
    public void onError(String errorMsg) {
        // Unlike the parent's onError, nothing is toasted when the caller supplied no callback.
        if (parent.callback != null) {
            ToastUtils.show(StringUtils.isBlank(errorMsg) ? "创建圈子失败，请稍后重试4" : errorMsg);
            parent.callback.onError("");
        }
    }

    @Override
    public void onSuccess(String serverResult) {
        // A reply that isEmpty treats as empty is dropped: no toast is shown and no callback runs.
        if (!StringUtils.isEmpty(serverResult)) {
            try {
                String decodeResult = StringUtils.decrypt(nonce, deviceID, serverResult);
                final JSONObject object = new JSONObject(decodeResult);
                // A reply without a success key counts as a failure and shows the default text.
                if (object.has("success")) {
                    boolean success = object.optBoolean("success");
                    if (!success) {
                        String msg = object.optString("msg", "");
                        // The parent's retried flag limits this path to a single pass. A second
                        // token-invalid reply sends its message to onError instead.
                        if (CommonUtils.isTokenInvalid(msg) && !parent.retried) {
                            // token 失效：清除缓存后重新提交
                            CacheManager.getInstance(ReaderApplication.applicationContext).remove("app_token");

                            // Set before the new fetch, so the reply to the retry already sees it
                            // as true.
                            parent.retried = true;
                            RequestManager.getInstance().fetchAppToken(parent);
                        } else {
                            onError(msg);
                        }
                    } else {
                        // Recorded only on success, using the unencoded title and description held
                        // by the parent.
                        AnalyticsManager.getInstance().recordPost(parent.title, parent.description, 10);
                        ToastUtils.show(object.optString("msg", "创建成功，申请已提交至后台审核"));
                        if (parent.callback != null) {
                            // Always "true" here, because this branch runs only when success is
                            // true.
                            parent.callback.onSuccess("" + success);
                        }
                    }
                } else {
                    onError("");
                }
            } catch (Exception e) {
                Logger.d("JSON", "JSON:" + e.getMessage());
                onError("");
            }
        }
    }
}
