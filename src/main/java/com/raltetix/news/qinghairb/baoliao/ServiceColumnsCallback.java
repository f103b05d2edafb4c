/*
 * Handles the reply to a service columns request: it decrypts the body with the request's nonce
 * and device ID, parses it and passes the column data to the presenter's listener. Each failure
 * goes through onFailure() to the request's onError(), which shows empty columns. An invalid-token
 * reply drops the cached app token and asks the presenter to fetch again, sharing the presenter's
 * retryCount across attempts.
 */
package com.raltetix.news.qinghairb.baoliao;

import com.raltetix.news.qinghairb.ReaderApplication;
import com.raltetix.news.qinghairb.bean.ServiceBean;
import com.raltetix.news.qinghairb.common.CommonUtils;
import com.raltetix.news.qinghairb.core.cache.CacheManager;
import com.raltetix.news.qinghairb.util.StringUtils;
import com.founder.common.theme.Logger;

import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

class ServiceColumnsCallback implements Callback {
    final ServiceColumnsRequest request;
    /**
     * The nonce the request was signed with; decrypt() gets it together with deviceId.
     */
    final String nonce;
    final String deviceId;

    ServiceColumnsCallback(ServiceColumnsRequest request, String nonce, String deviceId) {
        this.request = request;
        this.nonce = nonce;
        this.deviceId = deviceId;
    }

    @Override
    public void onFailure(Call call, Throwable t) {
        // Reaches the listener as showColumns(null, null), the same result used for every failure
        // below.
        request.onError("");
    }

    @Override
    public void onResponse(Call call, Response response) {

        // HTTP errors and a null response take the failure path before the body is read.
        if (response == null || !response.isSuccessful()) {
            onFailure(null, null);
            return;
        }

        Object obj = response.body();
        if (obj == null || obj.toString() == null) {
            onFailure(null, null);
            return;
        }


        String responseString = obj.toString();

        if (!StringUtils.isEmpty(responseString)) {

            try {
                responseString = StringUtils.decrypt(nonce, deviceId, responseString);

                JSONObject jObject = new JSONObject(responseString);
                // A reply with no success field counts as a success.
                boolean success = jObject.optBoolean("success", true);
                if (!success) {
                    String msg = jObject.optString("msg");
                    if (CommonUtils.isTokenInvalid(msg)) {
                        CacheManager.getInstance(ReaderApplication.applicationContext).remove("app_token");
                        // An invalid token triggers a refetch, at most 3 times in a row. After that
                        // retryCount is reset and the listener gets the failure.
                        if ( request.presenter.retryCount < 3) {
                            // The counter rises after the new fetch starts; that fetch is
                            // asynchronous, so its reply sees the new value. E.g. counts 0, 1 and
                            // 2 allow three refetches, and the fourth invalid-token reply in a row
                            // reports failure.
                            request.presenter.fetchColumns(request.type);
                            request.presenter.retryCount++;
                        } else {
                            request.presenter.retryCount = 0;
                            onFailure(null, null);
                        }
                    } else {
                        onFailure(null, null);
                    }
                    return;
                }
                // Any successful reply resets the counter, so the limit covers consecutive
                // invalid-token replies only.
                request.presenter.retryCount = 0;

                try {
                    // A parse error here is only printed, and the listener is then not called at
                    // all, not even with nulls.
                    ServiceBean serviceBean  = ServiceBean.objectFromData(responseString);
                    // The listener is null after the presenter's release(), so a late reply is
                    // dropped.
                    if (request.presenter.listener != null) {
                        request.presenter.listener.showColumns(serviceBean.getColumn(), serviceBean.getColumns());
                    }
                }catch (Exception e) {
                    e.printStackTrace();
                }
            } catch (Exception e) {
                // Decryption and JSON errors are logged and reported as a failure.
                Logger.d("JSON", "JSON:" + e.getMessage());
                onFailure(null, null);
            }
        } else {
            onFailure(null, null);
        }
    }
}
