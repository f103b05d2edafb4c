/*
 * Receives the fetched app token and sends the signed logout request, which carries the login
 * token read from the cache. The reply goes to LogoutResultCallback with the matching nonce and
 * device id for decryption. The user id comes from the common params, and the id passed in by
 * XiaoeLoginManager.logout is used when that value is blank. userId and callback are kept so the
 * result callback can retry logout and report to the same caller.
 */
package com.raltetix.news.qinghairb.home.ui.reporter;

import com.raltetix.news.qinghairb.ReaderApplication;
import com.raltetix.news.qinghairb.common.CommonUtils;
import com.raltetix.news.qinghairb.digital.callback.ResultCallback;
import com.raltetix.news.qinghairb.concurrent.RequestManager;
import com.raltetix.news.qinghairb.baoliao.RequestSigner;
import com.raltetix.news.qinghairb.util.StringUtils;

import java.security.GeneralSecurityException;
import java.util.HashMap;

class XiaoeLogoutCallback implements ResultCallback<String> {
    final ResultCallback callback;
    final String userId;
    final String token;

    XiaoeLogoutCallback(String uid, String token, ResultCallback callback) {
        this.userId = uid;
        this.token = token;
        this.callback = callback;
    }

    @Override
    public void onStart() {

    }

    @Override
    public void onError(String error) {
        if (callback != null) {
            callback.onError(null);
        }
        return;
    }

    @Override
    public void onSuccess(String result) {
        HashMap params = CommonUtils.getCommonParams();
        String nonce = (String)params.get("nonce");
        String deviceID = (String)params.get("deviceID");
        String resVersion = (String)params.get("resVersion");
        String uid = (String)params.get("uid");
        // For example, if the params hold an empty uid, the uid given to logout is used both in
        // the signature and in the body, so the two always agree.
        if (StringUtils.isBlank(uid)) {
            uid = this.userId;
        }
        // A missing config response or section sends an empty app_id, as login does.
        String appId = "";
        if (ReaderApplication.getInstace().configresponse != null &&
                ReaderApplication.getInstace().configresponse.getXiaoe() != null) {
            appId = ReaderApplication.getInstace().configresponse.getXiaoe().getApp_id();
        }
        String sign = null;
        try {
            String url = StringUtils.getSignKey(result, "/xiaoe/xiaoeLogout");
            // Compared with login, the resolved uid and then the login token sit between appId and
            // deviceID. Their position affects the sign value just like the order of the other
            // fields.
            String signStr = (String)params.get("tenant") + (String)params.get("nonce") +
                    (String)params.get("timeStamp") + (String)params.get("version") +
                    (String)params.get("appVersion") + resVersion + appId + uid + this.token +
                    (String)params.get("deviceID") + (String)params.get("source");
            sign = RequestSigner.sign(url, signStr);
        } catch (GeneralSecurityException e) {
            // On a signing error sign stays null and the request is still sent with that null
            // value.
            e.printStackTrace();
        }

        String requestUrl = CommonUtils.getXiaoeLogoutUrl();
        HashMap<String, String> requestParams = new HashMap<>();
        requestParams.put("sid", (String)params.get("sid"));
        requestParams.put("uid", uid);
        requestParams.put("app_id", appId);
        requestParams.put("token", this.token);
        requestParams.put("deviceID", (String)params.get("deviceID"));
        requestParams.put("source", (String)params.get("source"));
        requestParams.put("sign", sign);
        // The reply is decrypted with this same nonce and device id.
        RequestManager.getInstance().postWithHeaders(requestUrl, requestParams, params, nonce, result, new LogoutResultCallback(this, nonce, deviceID));
    }
}
