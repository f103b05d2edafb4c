/*
 * Decrypts and parses the follow reply and reports the outcome to the caller held by the parent
 * FollowCallback. On success the caller gets the reply's type field rather than a boolean. On the
 * first token-invalid failure the cached token is cleared and the parent goes back to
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

class FollowResultCallback implements ResultCallback<String> {
    final FollowCallback parent;
    final String nonce;
    final String deviceID;

    FollowResultCallback(final FollowCallback parent, final String nonce, final String deviceID) {
        this.parent = parent;
        this.nonce = nonce;
        this.deviceID = deviceID;
    }

    @Override
    public void onStart() {
    }

    @Override
    public void onError(String errorMsg) {
        if (parent.callback != null) {
            // The fixed suffix is appended whatever errorMsg is. So onError("") shows just the
            // suffix, and a null message shows it after the text null.
            ToastUtils.show(errorMsg + ",4");
            parent.callback.onError("");
        }
    }

    @Override
    public void onSuccess(String serverResult) {
        if (!StringUtils.isEmpty(serverResult)) {
            try {
                String decodeResult = StringUtils.decrypt(nonce, deviceID, serverResult);
                final JSONObject object = new JSONObject(decodeResult);
                if (object.has("success")) {
                    final boolean success = object.optBoolean("success");
                    // Read before the success test. On success it is passed to the caller in place
                    // of a boolean, and it is empty when the reply has no type.
                    String type = object.optString("type", "");
                    if (!success) {
                        String msg = object.optString("msg", "");
                        // One retry per FollowCallback: retried is set before the re-fetch, so a
                        // second token-invalid reply falls through to onError.
                        if (CommonUtils.isTokenInvalid(msg) && !parent.retried) {
                            // token 失效：清除缓存后重新提交
                            CacheManager.getInstance(ReaderApplication.applicationContext).remove("app_token");

                            // Retries once with the original arguments after the token is dropped.
                            parent.retried = true;
                            RequestManager.getInstance().fetchAppToken(parent);
                        } else {
                            onError(msg);
                        }
                    } else {
                        // The wording follows the type the request was sent with, not the type
                        // field in the reply.
                        ToastUtils.show(("follow".equals(parent.type) ? "关注" : "取消关注") + "成功");
                        if (parent.callback != null) {
                            parent.callback.onSuccess(type);
                        }
                    }
                } else {
                    // A reply with no success key is handled as a failure with an empty message.
                    onError("");
                }
            } catch (Exception e) {
                // Decrypt and parse failures are logged and reported with an empty message.
                Logger.d("JSON", "JSON:" + e.getMessage());

                onError("");
            }
        }
    }
}
