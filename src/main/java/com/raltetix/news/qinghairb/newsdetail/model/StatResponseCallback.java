/*
 * Handles the HTTP reply of an article statistics request started by ArticleStatCallback. The body
 * is decrypted with that request's nonce and device id and passed as text to the parent's
 * callback. Failures fall back to the cached "cache_config" string when present. When isRetry is
 * true, nothing is reported.
 */
package com.raltetix.news.qinghairb.newsdetail.model;

import com.raltetix.news.qinghairb.util.StringUtils;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

class StatResponseCallback implements Callback {
    final ArticleStatCallback parent;
    final String nonce;
    final String deviceId;
    final boolean isRetry;

    StatResponseCallback(ArticleStatCallback parent, String nonce, String deviceId, boolean isRetry) {
        this.parent = parent;
        this.nonce = nonce;
        this.deviceId = deviceId;
        this.isRetry = isRetry;
    }

    @Override
    public void onFailure(Call call, Throwable throwable) {
        if (!isRetry && parent.callback != null) {
            String result = parent.model.cacheManager.getAsString("cache_config");
            // Empty text or the literal "null" counts as no cache, which gives onError("").
            if (result != null && !"null".equalsIgnoreCase(result) && result.length() > 0) {
                parent.callback.onSuccess(result);
            } else {
                parent.callback.onError("");
            }
        }
    }

    @Override
    public void onResponse(Call call, Response response) {
        if (response == null || !response.isSuccessful()) {
            onFailure(null, null);
            return;
        }

        String body = response.body().toString();
        // An empty body or a decryption error takes the same fallback path as a network failure.
        if (!StringUtils.isEmpty(body)) {
            try {
                body = StringUtils.decrypt(nonce, deviceId, body);
                if (!isRetry && parent.callback != null) {
                    parent.callback.onSuccess(body);
                }
            } catch (Exception e) {
                onFailure(null, null);
                e.printStackTrace();
            }
        } else {
            onFailure(null, null);
        }

    }
}
