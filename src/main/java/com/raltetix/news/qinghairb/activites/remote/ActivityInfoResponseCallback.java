/*
 * Decrypts the activity-details reply and hands the parsed ActivitesDetailsBean to the presenter's
 * view. If the server reports an expired token, it retries through presenter.loadActivityInfo.
 * HTTP errors, an empty body, decrypt or JSON errors, other server errors and exhausted retries
 * all go through onFailure, which gives the view null. The retry count lives on the presenter and
 * is shared with its other requests.
 */
package com.raltetix.news.qinghairb.activites.remote;

import com.raltetix.news.qinghairb.activites.bean.ActivitesDetailsBean;
import com.raltetix.news.qinghairb.common.CommonUtils;
import com.raltetix.news.qinghairb.util.StringUtils;

import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

class ActivityInfoResponseCallback implements Callback {
    final ActivityInfoRequestCallback requestCallback;
    /**
     * Must be the nonce and device id used to build the request, or the reply cannot be decrypted.
     */
    final String nonce;
    final String deviceID;

    ActivityInfoResponseCallback(ActivityInfoRequestCallback requestCallback, String nonce, String deviceID) {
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
                    // Any decryption or JSON error falls to the catch below and is reported as a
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
                                    // While the count is 0, 1 or 2, the same activity is requested
                                    // again and the count rises. At 3 the count resets to 0 and
                                    // the view gets null.
                                    if(requestCallback.presenter.retryCount < 3){
                                        requestCallback.presenter.loadActivityInfo(requestCallback.activityId);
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
                            try {
                                ActivitesDetailsBean activitesDetailsBean;
                                // The whole decrypted reply is parsed, not one field of it. A
                                // parse error is only printed, and the view is not called.
                                activitesDetailsBean = ActivitesDetailsBean.objectFromData(responseData);
                                if (requestCallback.presenter.view != null) {
                                    requestCallback.presenter.view.getActivitesDetailsData(activitesDetailsBean);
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
