/*
 * Last step of signedPost: receives the raw body from postWithHeaders, decrypts it with the
 * request's nonce and deviceID and parses it as JSON. Unlike the GET handlers, only a reply with
 * success true counts as data; a missing success key is an error. An invalid-token failure
 * restarts the token step through fetchAppToken while the shared retryCount is below 3; other
 * errors carry msg, or the whole decrypted reply for userSportRouterPoint URLs.
 */
package com.raltetix.news.qinghairb.concurrent;

import com.raltetix.news.qinghairb.ReaderApplication;
import com.raltetix.news.qinghairb.common.CommonUtils;
import com.raltetix.news.qinghairb.core.cache.CacheManager;
import com.raltetix.news.qinghairb.digital.callback.ResultCallback;
import com.raltetix.news.qinghairb.util.StringUtils;
import com.founder.common.theme.Logger;

import org.json.JSONObject;

class SignedResponseCallback implements ResultCallback<String> {

    final SignedTokenCallback tokenCallback;
    final String nonce;
    final String deviceID;

    SignedResponseCallback(SignedTokenCallback tokenCallback, String nonce, String deviceID) {
        this.tokenCallback = tokenCallback;
        this.nonce = nonce;
        this.deviceID = deviceID;
    }


    /**
     * Also receives postWithHeaders errors, such as an HTTP status code as text.
     */
    @Override
    public void onError(String desc) {
        ResultCallback callback = tokenCallback.callback;
        if (callback != null) {
            callback.onError(desc);
        }
    }

    @Override
    public void onSuccess(String result) {
        if (StringUtils.isBlank(result)) {
            return;
        }

        try {
            String backresult = StringUtils.decrypt(nonce, deviceID, result);
            JSONObject object = new JSONObject(backresult);
            // Defaults to empty text so the error paths below get text even when msg is missing.
            String msg = object.optString("msg", "");
            if (object.has("success")) {
                if (!object.optBoolean("success")) {
                    if (CommonUtils.isTokenInvalid(msg)) {
                        // Retry condition: the cached token is removed so fetchAppToken fetches a
                        // fresh one. The retry re-runs the token step of this request rather than
                        // signedPost, which would reset retryCount and lift the bound of 3.
                        if(tokenCallback.manager.retryCount < 3) {
                            tokenCallback.manager.retryCount++;
                            CacheManager.getInstance(ReaderApplication.applicationContext).remove("app_token");
                            tokenCallback.manager.fetchAppToken(tokenCallback);
                            return;
                        }
                    }

                    // Reached after a non-token failure or once three retries are used up; the
                    // count is not reset here, since signedPost resets it when a new request
                    // starts.
                    if (tokenCallback.url.contains("userSportRouterPoint")) {
                        onError(backresult);
                    } else {
                        onError(msg);
                    }
                } else {
                    // Only this branch calls onSuccess.
                    ResultCallback callback = tokenCallback.callback;
                    if (callback != null) {
                        callback.onSuccess(backresult);
                    }
                }
            } else {
                if (tokenCallback.url.contains("userSportRouterPoint")) {
                    onError(backresult);
                } else {
                    onError(msg);
                }
            }


        } catch (Exception e) {
            Logger.d("JSON", "JSON:" + e.getMessage());
            // Decryption or parsing errors pass the exception message on.
            onError(e.getMessage());
        }

    }

    @Override
    public void onStart() {
        //从postWithHeaders之后，要做的一些事情，现在没什么事情要做的
    }
}
