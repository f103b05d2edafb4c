/*
 * Decrypts the activity-status reply, parses its "info" field into an ActivitesSataBean and passes
 * it to the view's getActivitesSataData. If the server reports an expired token, it clears the
 * cached token and retries through presenter.loadActivityStatus, with a limit set by the
 * presenter's shared retryCount. Other failures are handled through onFailure.
 */
package com.raltetix.news.qinghairb.activites.remote;

import com.raltetix.news.qinghairb.activites.bean.ActivitesSataBean;
import com.raltetix.news.qinghairb.common.CommonUtils;
import com.raltetix.news.qinghairb.util.StringUtils;

import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

class ActivityStatusResponseCallback implements Callback {
    final ActivityStatusRequestCallback requestCallback;
    final String nonce;
    /**
     * Must be the nonce and device id used to build the request, or the reply cannot be decrypted.
     */
    final String deviceID;

    ActivityStatusResponseCallback(ActivityStatusRequestCallback requestCallback, String nonce, String deviceID) {
        this.requestCallback = requestCallback;
        this.nonce = nonce;
        this.deviceID = deviceID;
    }

    @Override
    public void onFailure(Call call, Throwable t) {
        if (requestCallback.presenter.view != null) {
            requestCallback.presenter.view.getActivitesDetailsData(null);
        }
    }

    @Override
    public void onResponse(Call call, Response response) {
        if (response != null && response.isSuccessful()) {
            String responseData = response.body().toString();
            if (!StringUtils.isEmpty(responseData)) {
                try {
                    // Any decryption or JSON error falls to the catch below and is treated as a
                    // failure.
                    responseData = StringUtils.decrypt(nonce, deviceID,responseData);
                    JSONObject jsonObject = new JSONObject(responseData);
                    // A reply lacking success or msg only cancels the call, and the view receives
                    // nothing.
                    if(jsonObject.has("success") && jsonObject.has("msg")){
                        boolean success = jsonObject.optBoolean("success");
                        if (!success) {
                           //token过期：清除token后重新请求
                            String msg = jsonObject.optString("msg");
                            boolean isTokenExpires = CommonUtils.isTokenInvalid(msg);
                            if(isTokenExpires){
                                requestCallback.presenter.cache.remove("app_token");
                                // While the count is 0, 1 or 2, the status is requested again and
                                // the count rises. At 3 the count resets to 0 and onFailure runs.
                                if(requestCallback.presenter.retryCount < 3){
                                    requestCallback.presenter.loadActivityStatus(requestCallback.activityId);
                                    requestCallback.presenter.retryCount++;
                                }else {
                                    requestCallback.presenter.retryCount = 0;
                                    onFailure(null,null);
                                }
                            }else {
                                onFailure(null,null);
                            }
                        }else {
                            // Resets the count shared by all of the presenter's requests.
                            requestCallback.presenter.retryCount = 0;
                            ActivitesSataBean activitesSataBean;
                            try {
                                // Only the "info" field is parsed. If it is missing, optString
                                // gives an empty string, and any parse error is only printed.
                                String info = jsonObject.optString("info");
                                activitesSataBean = ActivitesSataBean.objectFromData(info);
                                if (requestCallback.presenter.view != null) {
                                    requestCallback.presenter.view.getActivitesSataData(activitesSataBean);
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }else {
                        call.cancel();
                    }
                } catch (Exception e){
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
