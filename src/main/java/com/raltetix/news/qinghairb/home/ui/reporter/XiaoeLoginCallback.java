/*
 * Receives the app token fetched by RequestManager.fetchAppToken and uses it to build and send the
 * signed login request. The reply goes to LoginResultCallback together with the same nonce and
 * device id, which it needs for decryption. The manager and the caller's callback are kept in
 * fields so the result callback can reach the cache, retry through getLoginInfo and report back. A
 * failed token fetch reaches the caller as onError(null).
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

class XiaoeLoginCallback implements ResultCallback<String> {
    final XiaoeLoginManager manager;
    final ResultCallback callback;

    XiaoeLoginCallback(XiaoeLoginManager manager, ResultCallback callback) {
        this.manager = manager;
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
        // The same map is also sent as request headers, so the signed nonce, timestamp and other
        // values match what goes out.
        HashMap params = CommonUtils.getCommonParams();
        String nonce = (String)params.get("nonce");
        String deviceID = (String)params.get("deviceID");
        String resVersion = (String)params.get("resVersion");
        // A missing config response or Xiaoe section leaves app_id empty, both in the signature
        // and in the body.
        String appId = "";
        if (ReaderApplication.getInstace().configresponse != null &&
                ReaderApplication.getInstace().configresponse.getXiaoe() != null) {
            appId = ReaderApplication.getInstace().configresponse.getXiaoe().getApp_id();
        }
        String sign = null;
        try {
            // Here result is the app token; the signing key is derived from it and the login path.
            String url = StringUtils.getSignKey(result, "/xiaoe/xiaoeLogin");
            // The field order is part of the signature: tenant, nonce, timeStamp, version,
            // appVersion, resVersion, appId, uid, deviceID, source. Reordering these fields or
            // adding one changes the sign value.
            String signStr = (String)params.get("tenant") + (String)params.get("nonce") +
                    (String)params.get("timeStamp") + (String)params.get("version") +
                    (String)params.get("appVersion") + resVersion + appId + (String)params.get("uid") +
                    (String)params.get("deviceID") + (String)params.get("source");
            sign = RequestSigner.sign(url, signStr);
        } catch (GeneralSecurityException e) {
            e.printStackTrace();
        }

        String requestUrl = CommonUtils.getXiaoeLoginUrl();
        HashMap<String, String> requestParams = new HashMap<>();
        requestParams.put("sid", (String)params.get("sid"));
        requestParams.put("uid", (String)params.get("uid"));
        requestParams.put("app_id", appId);
        requestParams.put("deviceID", (String)params.get("deviceID"));
        requestParams.put("source", (String)params.get("source"));
        requestParams.put("sign", sign);
        // The app token is passed along with the headers, and the nonce is passed again so the
        // reply can be decrypted with it.
        RequestManager.getInstance().postWithHeaders(requestUrl, requestParams, params, nonce, result, new LoginResultCallback(this, nonce, deviceID));
    }
}
