/*
 * Decrypts and parses the notice reply and reports the outcome to the caller held by the parent
 * NoticeOperateCallback. The request's type chooses between delete and publish wording. On the
 * first token-invalid failure the cached token is removed and the parent is fetched again.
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

class NoticeOperateResultCallback implements ResultCallback<String> {
    final NoticeOperateCallback parent;
    final String nonce;
    final String deviceID;

    NoticeOperateResultCallback(final NoticeOperateCallback parent, final String nonce, final String deviceID) {
        this.parent = parent;
        this.nonce = nonce;
        this.deviceID = deviceID;
    }

    @Override
    public void onStart() {
    }

    @Override
    public void onError(String errorMsg) {
        // The default text is filled in only when the caller supplied a callback; otherwise
        // nothing is shown.
        if (parent.callback != null) {
            if (StringUtils.isBlank(errorMsg)) {
                errorMsg = ("delete".equals(parent.type) ? "删除" : "发布公告") + "失败，请稍后重试3";
            }
            ToastUtils.show(errorMsg);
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
                    // Read here so the success branch can show the server's message.
                    String msg = object.optString("msg", "");
                    if (!success) {
                        // retried allows a single retry per NoticeOperateCallback; a later
                        // token-invalid reply goes to onError.
                        if (CommonUtils.isTokenInvalid(msg) && !parent.retried) {
                            // token 失效：清除缓存后重新提交
                            CacheManager.getInstance(ReaderApplication.applicationContext).remove("app_token");

                            // The retry is sent once with the original fields, after the token has
                            // been removed.
                            parent.retried = true;
                            RequestManager.getInstance().fetchAppToken(parent);
                        } else {
                            onError(msg);
                        }
                    } else {
                        // A non-blank server message is shown as is. Otherwise "delete" gives the
                        // deletion wording and any other type gives the publish wording.
                        if (!StringUtils.isBlank(msg)) {
                            ToastUtils.show(msg);
                        } else {
                            ToastUtils.show(("delete".equals(parent.type) ? "删除" : "发布") + "成功");
                        }
                        if (parent.callback != null) {
                            // Always "true" here.
                            parent.callback.onSuccess("" + success);
                        }
                    }
                } else {
                    // A reply with no success key is reported with the default text.
                    onError("");
                }
            } catch (Exception e) {
                Logger.d("JSON", "JSON:" + e.getMessage());
                // Parse and decryption errors are logged; the caller sees only an empty message.
                onError("");
            }
        }
    }
}
