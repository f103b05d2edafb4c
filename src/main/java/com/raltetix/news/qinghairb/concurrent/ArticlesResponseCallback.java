/*
 * Handles the reply to the signed article GET: the body is decrypted with the nonce and deviceID
 * of the request that produced it, then parsed as JSON. A reply carrying both success and msg is
 * treated as an error report, with two special cases: an expired-tenant message shows a dialog on
 * a BaseActivity, and a token-invalid message drops the cached token and reissues the whole
 * fetchArticles call. Any other reply is handed to the caller as decrypted text, and the remaining
 * failures end in onFailure.
 */
package com.raltetix.news.qinghairb.concurrent;

import com.raltetix.news.qinghairb.ReaderApplication;
import com.raltetix.news.qinghairb.base.BaseActivity;
import com.raltetix.news.qinghairb.common.CommonUtils;
import com.raltetix.news.qinghairb.core.cache.CacheManager;
import com.raltetix.news.qinghairb.util.StringUtils;
import com.founder.common.theme.Logger;

import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

class ArticlesResponseCallback implements Callback {
    final ArticlesCallback articles;
    final String nonce;
    final String deviceID;

    ArticlesResponseCallback(ArticlesCallback articles, String nonce, String deviceID) {

        this.articles = articles;
        this.nonce = nonce;
        this.deviceID = deviceID;
    }

    /**
     * Shared error path: it ignores both arguments, so onResponse calls it with nulls, and it
     * reports an empty description.
     */
    @Override
    public void onFailure(Call call, Throwable throwable) {
        if (articles.callback != null) {
            articles.callback.onError("");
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

                    String backresult = StringUtils.decrypt(nonce, deviceID, result);

                    try {
                        JSONObject object = new JSONObject(backresult);
                        // Only a reply lacking success or msg reaches the data branch; one with
                        // both keys goes to an error path even when success is true.
                        if (object.has("success") && object.has("msg")) {
                            if (!object.optBoolean("success")) {
                                String msg = object.optString("msg");

                                if("租户已到期".equals(msg) && articles.activity != null && articles.activity instanceof BaseActivity) {
                                    ((BaseActivity) articles.activity).showTenantExpireDialog("404");
                                    // This path returns without notifying the caller's callback;
                                    // the dialog is the only outcome.
                                    return;
                                }

                                if (CommonUtils.isTokenInvalid(msg)) {
                                    CacheManager.getInstance(ReaderApplication.applicationContext).remove("app_token");
                                    // After 3 retries, an invalid token is reported as a failure.
                                    if(articles.manager.retryCount < 3) {

                                        articles.manager.fetchArticles(articles.activity, articles.listStyle, articles.columnID, articles.pageSize, articles.pageNo, articles.callback);
                                        // The counter is shared with every request kind in
                                        // RequestManager; values 0, 1 and 2 each start a new
                                        // fetchArticles, and the fourth invalid-token reply resets
                                        // it to 0 and fails.
                                        articles.manager.retryCount++;
                                    } else {
                                        articles.manager.retryCount = 0;
                                        onFailure(null, null);
                                    }
                                } else {
                                    onFailure(null, null);
                                }
                            } else {
                                onFailure(null, null);
                            }
                        } else {
                            // Resetting on data gives the next request a full set of retries.
                            articles.manager.retryCount = 0;
                            if (articles.callback != null) {
                                articles.callback.onSuccess(backresult);
                            }
                        }

                    } catch (Exception e) {
                        Logger.d("JSON", "JSON:" + e.getMessage());
                        onFailure(null, null);
                    }
                }
            } else {
                if (articles.callback != null) {
                    articles.callback.onError("no return value : ");
                }
            }
        } else {
            onFailure(null, null);
        }
    }
}
