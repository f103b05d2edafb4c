/*
 * Handles the encrypted reply to the login request sent by XiaoeLoginCallback. The reply is
 * decrypted with the same nonce and device id used for the request, then parsed as JSON. On
 * success the decrypted JSON is cached under the login cache key with the server's expiry and the
 * parsed bean goes to the caller's callback. A failure whose message marks the token invalid drops
 * the cached login and the app token and starts getLoginInfo again; other failures reach the
 * caller as onError(null).
 */
package com.raltetix.news.qinghairb.home.ui.reporter;

import com.raltetix.news.qinghairb.ReaderApplication;
import com.raltetix.news.qinghairb.common.CommonUtils;
import com.raltetix.news.qinghairb.core.cache.CacheManager;
import com.raltetix.news.qinghairb.digital.callback.ResultCallback;
import com.raltetix.news.qinghairb.home.ui.XiaoELoginBean;
import com.raltetix.news.qinghairb.util.StringUtils;
import com.founder.common.theme.Logger;

import org.json.JSONObject;

class LoginResultCallback implements ResultCallback<String> {
    final XiaoeLoginCallback parent;
    final String nonce;
    final String deviceId;

    LoginResultCallback(XiaoeLoginCallback parent, String nonce, String deviceId) {
        this.parent = parent;
        this.nonce = nonce;
        this.deviceId = deviceId;
    }

    @Override
    public void onStart() {

    }

    @Override
    public void onError(String error) {
        if (parent.callback != null) {
            parent.callback.onError(null);
        }
        return;
    }

    @Override
    public void onSuccess(String result) {
        // An empty reply ends here and the caller is not notified.
        if (StringUtils.isEmpty(result)) {
            return;
        }
        try {
            result = StringUtils.decrypt(nonce, deviceId, result);
            JSONObject json = new JSONObject(result);
            String message = json.optString("msg", "");

            if (!json.has("success")) {
                onError(message);
                return;
            }

            if (!json.optBoolean("success")) {
                if (CommonUtils.isTokenInvalid(message)) {
                    // Both cache entries are removed so the restarted getLoginInfo cannot reuse
                    // them and must fetch a new app token.
                    parent.manager.cache.remove(XiaoeLoginManager.loginCacheKey);
                    CacheManager.getInstance(ReaderApplication.applicationContext).remove("app_token");
                    parent.manager.getLoginInfo(parent.callback);
                } else {
                    onError(message);
                }
                return;
            }

            if (parent.callback != null) {
                XiaoELoginBean bean = XiaoELoginBean.objectFromData(result);
                if (bean != null) {
                    // The cache entry lives for the expiry the server sent; until then
                    // getLoginInfo answers from it without any request.
                    parent.manager.cache.put(XiaoeLoginManager.loginCacheKey, result, bean.loginInfo.data.expires);
                    parent.callback.onSuccess(bean);
                }
                return;
            }
        } catch (Exception e) {
            // A decryption or parsing failure is logged and reported like a server error.
            Logger.d("JSON", "JSON:" + e.getMessage());
            onError(e.getMessage());
        }
        return;
    }
}
