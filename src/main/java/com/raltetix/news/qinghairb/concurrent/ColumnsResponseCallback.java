/*
 * Handles the reply to the signed column GET with the same rules as the article reply, minus the
 * expired-tenant dialog. Decryption sits inside the try, so a decrypt exception also ends in
 * onFailure. Both keys success and msg present marks an error report; a token-invalid one removes
 * the cached app_token and restarts fetchColumns with the original siteID, keywords and callback,
 * drawing on the manager's shared retryCount. A reply without one of those keys is passed on
 * decrypted and resets the counter.
 */
package com.raltetix.news.qinghairb.concurrent;

import com.raltetix.news.qinghairb.ReaderApplication;
import com.raltetix.news.qinghairb.common.CommonUtils;
import com.raltetix.news.qinghairb.core.cache.CacheManager;
import com.raltetix.news.qinghairb.util.StringUtils;
import com.founder.common.theme.Logger;

import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Decrypts the column list reply. A token-invalid message retries, at most three times.
 */
class ColumnsResponseCallback implements Callback {
    final ColumnsCallback columns;
    final String nonce;
    final String deviceID;

    ColumnsResponseCallback(ColumnsCallback columns, String nonce, String deviceID) {

        this.columns = columns;
        this.nonce = nonce;
        this.deviceID = deviceID;
    }

    /**
     * Ignores its arguments; the local failure paths call it with nulls and the caller sees an
     * empty description.
     */
    @Override
    public void onFailure(Call call, Throwable throwable) {
        if (columns.callback != null) {
            columns.callback.onError("");
        }
    }

    @Override
    public void onResponse(Call call, Response response) {
        if (response != null&&response.isSuccessful()) {

            if (response.body() != null && response.body().toString() != null) {

                String result = response.body().toString();

                if (StringUtils.isBlank(result)) {
                    onFailure(null, null);
                } else {
                    try {
                        String backresult = StringUtils.decrypt(nonce, deviceID, result);
                        JSONObject object = new JSONObject(backresult);
                        // A success:true reply that still has msg falls to the onFailure below,
                        // not to the data branch.
                        if (object.has("success") && object.has("msg")) {
                            if (!object.optBoolean("success")) {
                                String msg = object.optString("msg");
                                if (CommonUtils.isTokenInvalid(msg)) {
                                    CacheManager.getInstance(ReaderApplication.applicationContext).remove("app_token");
                                    // After 3 retries, an invalid token is reported as a failure.
                                    if (columns.manager.retryCount < 3) {
                                        columns.manager.fetchColumns(columns.siteID, columns.param, columns.callback);
                                        // Raised after fetchColumns returns; the token cache was
                                        // just cleared, so the retry waits on a network token
                                        // fetch.
                                        columns.manager.retryCount++;
                                    } else {
                                        columns.manager.retryCount = 0;
                                        onFailure(null, null);
                                    }
                                } else {
                                    onFailure(null, null);
                                }
                            } else {
                                onFailure(null, null);
                            }
                        } else {
                            // Resetting on data gives the next column or article request its full
                            // three retries.
                            columns.manager.retryCount = 0;
                            if (columns.callback != null) {
                                columns.callback.onSuccess(backresult);
                            }
                        }
                    } catch (Exception e) {
                        Logger.d("JSON", "JSON:" + e.getMessage());
                        onFailure(null, null);
                    }
                }
            } else {
                if (columns.callback != null) {
                    columns.callback.onError("no return value : ");
                }
            }
        } else {
            onFailure(null, null);
        }
    }

}
