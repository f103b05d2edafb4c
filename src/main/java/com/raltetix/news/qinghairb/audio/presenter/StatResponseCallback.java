/*
 * Handles the reply to a column statistics post. It decrypts the body of a successful HTTP
 * response with the nonce and device ID used for the request, then parses it as JSON carrying
 * success and msg. An invalid-token message clears the cached app token and resends the report
 * through the presenter, up to three times, counted in the presenter's shared retryCount. A
 * successful report resets that counter. Other failures are routed to onFailure.
 */
package com.raltetix.news.qinghairb.audio.presenter;

import com.raltetix.news.qinghairb.common.CommonUtils;
import com.raltetix.news.qinghairb.util.StringUtils;
import com.founder.common.theme.Logger;

import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

class StatResponseCallback implements Callback {

    final StatRequestCallback requestCallback;
    final String nonce;
    final String deviceId;

    StatResponseCallback(StatRequestCallback requestCallback, String nonce, String deviceId)
    {

        this.requestCallback = requestCallback;
        this.nonce = nonce;
        this.deviceId = deviceId;
    }

    @Override
    public void onFailure(Call call, Throwable throwable) {

    }

    @Override
    public void onResponse(Call call, Response response)
    {

        if (response != null && response.isSuccessful()) {

            String resString = response.body().toString();

            // An empty string here goes to onFailure without any attempt to decrypt it.
            if (!StringUtils.isEmpty(resString)) {
                try {
                    resString = StringUtils.decrypt(nonce, deviceId, resString);

                    JSONObject responseObj = new JSONObject(resString);

                    if (responseObj.has("success") && responseObj.has("msg")) {

                        if (!responseObj.optBoolean("success")) {

                            String msg = responseObj.optString("msg");
                            if (CommonUtils.isTokenInvalid(msg)) {

                                // Clears the cached app_token entry before the report is sent
                                // again.
                                requestCallback.presenter.cache.remove("app_token");
                                // Worked example: across three resends retryCount goes 0, 1, 2, 3;
                                // the fourth invalid-token reply finds 3, resets it to 0 and gives
                                // up.
                                if (requestCallback.presenter.retryCount < 3) {

                                    requestCallback.presenter.sendColumnStat(requestCallback.cid, requestCallback.aid);
                                    requestCallback.presenter.retryCount++;

                                } else {
                                    requestCallback.presenter.retryCount = 0;
                                    onFailure(null, null);
                                }
                            } else {

                                onFailure(null, null);

                            }

                        } else {

                            // Any success resets the shared counter, so a later report starts
                            // again with three retries available.
                            requestCallback.presenter.retryCount = 0;
                            try {
                                boolean success = responseObj.optBoolean("success", false);
                                // success is already known to be true on this branch; the value is
                                // only logged.
                                Logger.d("columnStatEvent", success + "");

                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    } else {
                        // A reply missing either success or msg is not retried; the call is
                        // cancelled instead.
                        call.cancel();
                    }

                } catch (Exception e) {

                    onFailure(null, null);
                    e.printStackTrace();
                }

            } else {
                onFailure(null, null);
            }

        } else {

            onFailure(null, null);
        }
    }
}
