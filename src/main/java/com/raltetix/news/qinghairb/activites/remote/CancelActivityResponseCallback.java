/*
 * Decrypts the cancel-registration reply and reports it to the caller's ResultCallback. The
 * callback's onSuccess receives the server msg when success is true. Its onError receives msg when
 * the request failed for another reason or the token-expiry retries ran out. Each token-expiry
 * retry goes through presenter.cancelActivity with the same activity id and callback.
 */
package com.raltetix.news.qinghairb.activites.remote;

import com.raltetix.news.qinghairb.common.CommonUtils;
import com.raltetix.news.qinghairb.util.StringUtils;

import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

class CancelActivityResponseCallback implements Callback {
    final CancelActivityRequestCallback requestCallback;
    final String nonce;
    /**
     * Must be the nonce and device id used to build the request, or the reply cannot be decrypted.
     */
    final String deviceID;

    CancelActivityResponseCallback(CancelActivityRequestCallback requestCallback, String nonce, String deviceID) {
        this.requestCallback = requestCallback;
        this.nonce = nonce;
        this.deviceID = deviceID;
    }

    @Override
    public void onFailure(Call call, Throwable t) {
        if (requestCallback.callback != null) {
            requestCallback.callback.onSuccess("");
        }
    }

    @Override
    public void onResponse(Call call, Response response) {
        if (response != null && response.isSuccessful()) {
            String responseData = response.body().toString();
            if (!StringUtils.isEmpty(responseData)) {
                try {
                    responseData = StringUtils.decrypt(nonce, deviceID,responseData);
                    JSONObject jsonObject = new JSONObject(responseData);
                    // A reply lacking success or msg only cancels the call, and the caller's
                    // callback is not invoked.
                    if(jsonObject.has("success") && jsonObject.has("msg")){
                        boolean success = jsonObject.optBoolean("success");
                        if (!success) {
                        //token过期：清除token后重新请求
                            String msg = jsonObject.optString("msg");
                            boolean isTokenExpires = CommonUtils.isTokenInvalid(msg);
                            if(isTokenExpires){
                                requestCallback.presenter.cache.remove("app_token");
                                // While the count is 0, 1 or 2, the cancellation is sent again
                                // with the same callback and the count rises. At 3 the count
                                // resets to 0 and onError receives the server msg.
                                if(requestCallback.presenter.retryCount < 3){
                                    requestCallback.presenter.cancelActivity(requestCallback.activityId, requestCallback.callback);
                                    requestCallback.presenter.retryCount++;
                                }else {
                                    requestCallback.presenter.retryCount = 0;
                                    if (requestCallback.callback != null) {
                                        requestCallback.callback.onError(msg);
                                    }
                                }
                            }else {
                                if (requestCallback.callback != null) {
                                    requestCallback.callback.onError(msg);
                                }
                            }
                        }else {
                        // Resets the count shared by all of the presenter's requests. It runs even
                        // when no callback was supplied.
                        requestCallback.presenter.retryCount = 0;
                        if (requestCallback.callback != null) {
                            String msg = jsonObject.optString("msg");
                            requestCallback.callback.onSuccess(msg);
                        }
                        }
                    }else {
                    call.cancel();
                    }
                } catch (Exception e){
                    // Decryption and JSON errors fall through to onFailure.
                    onFailure(null,null);
                    e.printStackTrace();
                }
            } else {
                onFailure(null,null);
            }
        } else {
            onFailure(null,null);
        }

    }
}
