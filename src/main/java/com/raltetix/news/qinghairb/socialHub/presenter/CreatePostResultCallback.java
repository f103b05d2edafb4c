/*
 * Decrypts and parses the reply to a post request and routes the outcome to the caller held by the
 * parent CreatePostCallback. When the server reports an invalid token, it retries once through
 * fetchAppToken.
 */
package com.raltetix.news.qinghairb.socialHub.presenter;

import com.raltetix.news.qinghairb.ReaderApplication;
import com.raltetix.news.qinghairb.common.CommonUtils;
import com.raltetix.news.qinghairb.concurrent.RequestManager;
import com.raltetix.news.qinghairb.core.cache.CacheManager;
import com.raltetix.news.qinghairb.digital.callback.ResultCallback;
import com.raltetix.news.qinghairb.util.StringUtils;
import com.founder.common.theme.Logger;
import com.hjq.toast.ToastUtils;

import org.json.JSONObject;

class CreatePostResultCallback implements ResultCallback<String> {
    final CreatePostCallback parent;
    private final String nonce;
    private final String deviceID;

    CreatePostResultCallback(final CreatePostCallback parent, final String nonce, final String deviceID) {
        this.parent = parent;
        this.nonce = nonce;
        this.deviceID = deviceID;
    }

    @Override
    public void onStart() {
    }

    @Override
    public void onError(String errorMsg) {
        // Shows no toast and makes no callback when the caller supplied none.
        if (parent.callback != null) {
            ToastUtils.show(StringUtils.isBlank(errorMsg) ? "动态发布失败，请稍后重试3" : errorMsg);
            parent.callback.onError("");
        }
    }

    @Override
    public void onSuccess(String serverResult) {
        // A reply that isEmpty treats as empty is ignored, and nobody is notified.
        if (!StringUtils.isEmpty(serverResult)) {
            try {
                String decodeResult = StringUtils.decrypt(nonce, deviceID, serverResult);
                final JSONObject object = new JSONObject(decodeResult);
                // Read before the success check, so a reply that lacks success still forwards its
                // msg to onError. The circle and follow handlers pass an empty string in that case
                // instead.
                String msg = object.optString("msg", "");
                if (object.has("success")) {
                    final boolean success = object.optBoolean("success");
                    if (!success) {
                        // Only the first token-invalid reply triggers a retry. Later ones, and any
                        // other failure message, go to onError.
                        if (CommonUtils.isTokenInvalid(msg) && !parent.retried) {
                            // token 失效：清除缓存后重新提交
                            CacheManager.getInstance(ReaderApplication.applicationContext).remove("app_token");

                            // The retry is sent once and reuses the same bean and aid.
                            parent.retried = true;
                            RequestManager.getInstance().fetchAppToken(parent);
                        } else {
                            onError(msg);
                        }
                    } else {
                        // The server's msg is shown when present; otherwise a default success text
                        // appears.
                        ToastUtils.show(object.optString("msg", "发布成功"));
                        if (parent.callback != null) {
                            // Always "true" in this branch.
                            parent.callback.onSuccess("" + success);
                        }
                    }
                } else {
                    onError(msg);
                }
            } catch (Exception e) {
                Logger.d("JSON", "JSON:" + e.getMessage());
                onError(e.getMessage());
            }
        }
    }
}
