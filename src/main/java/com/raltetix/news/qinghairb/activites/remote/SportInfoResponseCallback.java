/*
 * Decrypts the sport-info reply, parses the whole decrypted JSON into a SportDetailBean and hands
 * it to the caller's callback. If the server reports an expired token, it clears the cached token
 * and sends a new SportInfoRequestCallback straight through RequestManager.fetchAppToken, counting
 * in the presenter's shared retryCount. HTTP errors, empty bodies, decrypt or JSON errors and
 * other server errors end in onFailure.
 */
package com.raltetix.news.qinghairb.activites.remote;

import com.raltetix.news.qinghairb.activites.bean.SportDetailBean;
import com.raltetix.news.qinghairb.common.CommonUtils;
import com.raltetix.news.qinghairb.concurrent.RequestManager;
import com.raltetix.news.qinghairb.util.StringUtils;

import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

class SportInfoResponseCallback implements Callback {
    final SportInfoRequestCallback requestCallback;
    final String nonce;
    /**
     * Must be the nonce and device id used to build the request, or the reply cannot be decrypted.
     */
    final String deviceID;

    SportInfoResponseCallback(SportInfoRequestCallback requestCallback, String nonce, String deviceID) {
        this.requestCallback = requestCallback;
        this.nonce = nonce;
        this.deviceID = deviceID;
    }

    @Override
    public void onFailure(Call call, Throwable t) {
        // Failures reach the caller as onError with a null message.
        if (requestCallback.callback != null) {
            requestCallback.callback.onError(null);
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
                        String sportInfo = jsonObject.optString("sportInfo");
                        if (!success) {
                        //token过期：清除token后重新请求
                        String msg = jsonObject.optString("msg");
                        boolean isTokenExpires = CommonUtils.isTokenInvalid(msg);
                        if(isTokenExpires){
                            requestCallback.presenter.cache.remove("app_token");
                            // While the count is 0, 1 or 2, a new request is sent for the same
                            // activity and callback, and the count rises. At 3 the count resets to
                            // 0 and onError(null) is called.
                            if(requestCallback.presenter.retryCount < 3){

                                // The retry skips loadSportInfo, which would reset retryCount.
                                RequestManager.getInstance().fetchAppToken(new SportInfoRequestCallback(requestCallback.presenter, requestCallback.activityId, requestCallback.callback));
                                requestCallback.presenter.retryCount++;
                            } else {
                                requestCallback.presenter.retryCount = 0;
                                onFailure(null, null);
                            }
                        }else {
                            onFailure(null,null);
                        }
                        }else {
                            SportDetailBean sportDetailBean;
                            try {
                                // The callback receives nothing when it is null or when the reply
                                // is empty JSON. A parse error is only printed.
                                if (requestCallback.callback!=null && !StringUtils.isEmptyJson(responseData)) {
                                    sportDetailBean = SportDetailBean.objectFromData(responseData);
                                    requestCallback.callback.onSuccess(sportDetailBean);
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }else {
                        call.cancel();
                    }
                } catch (Exception e){

                    // Decryption and JSON errors reach the caller as onError(null).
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
