/*
 * Handles the encrypted reply to the logout request sent by XiaoeLogoutCallback. The cached login
 * is dropped as soon as a non-empty reply arrives. The reply is then decrypted with the request's
 * nonce and device id and parsed as JSON. Success hands the parsed bean to the caller, a
 * token-invalid failure drops the app token and calls XiaoeLoginManager.logout again, and any
 * other failure reaches the caller as onError(null).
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

class LogoutResultCallback implements ResultCallback<String> {
    final XiaoeLogoutCallback parent;
    final String nonce;
    final String deviceId;

    LogoutResultCallback(XiaoeLogoutCallback parent, String nonce, String deviceId) {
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
        // An empty reply leaves the cached login in place and does not notify the caller.
        if (StringUtils.isEmpty(result)) {
            return;
        }
        try {
            // Removed before decryption, so even a failed or unreadable reply clears the local
            // login.
            CacheManager.getInstance(ReaderApplication.applicationContext).remove(XiaoeLoginManager.loginCacheKey);
            result = StringUtils.decrypt(nonce, deviceId, result);
            JSONObject json = new JSONObject(result);
            String message = json.optString("msg", "");

            if (!json.has("success")) {
                onError(message);
                return;
            }

            if (!json.optBoolean("success")) {
                if (CommonUtils.isTokenInvalid(message)) {
                    CacheManager.getInstance(ReaderApplication.applicationContext).remove("app_token");
                    // Uses the user id and callback kept by XiaoeLogoutCallback, so the retry
                    // reports to the same caller.
                    XiaoeLoginManager.logout(parent.userId, parent.callback);
                } else {
                    onError(message);
                }
                return;
            }

            if (parent.callback != null) {
                XiaoELoginBean bean = XiaoELoginBean.objectFromData(result);
                // Unlike login, the result is not cached; it is only passed on.
                if (bean != null) {
                    parent.callback.onSuccess(bean);
                }
                return;
            }
        } catch (Exception e) {
            Logger.d("JSON", "JSON:" + e.getMessage());
            onError(e.getMessage());
        }
        return;
    }
}
