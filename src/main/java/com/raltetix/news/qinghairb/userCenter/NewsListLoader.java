/*
 * Fetches a news list by first getting an app token, then sending a signed request whose reply
 * arrives encrypted. loadNewsList passes a NewsListRequest to RequestManager's token fetch. When
 * the token arrives, NewsListRequest builds the signature and URL parameters, may deliver a cached
 * copy first, and enqueues the call through ActivityModel. NewsListResponseCallback decrypts the
 * reply with that request's nonce and device ID. It caches and delivers data replies, reloads
 * after an invalid-token reply, and on any other outcome falls back to the cached copy. All
 * requests share the singleton's CacheManager and retryCount.
 */
package com.raltetix.news.qinghairb.userCenter;

import com.raltetix.news.qinghairb.ReaderApplication;
import com.raltetix.news.qinghairb.common.CommonUtils;
import com.raltetix.news.qinghairb.core.cache.CacheManager;
import com.raltetix.news.qinghairb.digital.callback.ResultCallback;
import com.raltetix.news.qinghairb.home.model.ActivityModel;
import com.raltetix.news.qinghairb.concurrent.RequestManager;
import com.raltetix.news.qinghairb.baoliao.RequestSigner;
import com.raltetix.news.qinghairb.util.StringUtils;
import com.founder.common.theme.Logger;

import org.json.JSONObject;

import java.security.GeneralSecurityException;
import java.util.HashMap;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Process-wide singleton that fetches a signed, encrypted news list. Responses are cached under
 * "news_list_" plus the request parameters that do not change per request.
 */
public class NewsListLoader {
    /**
     * Volatile so that the double-checked lock in getInstance hands other threads a fully built
     * loader.
     */
    private static volatile NewsListLoader instance;
    /**
     * Shared by every request made through the singleton; reset on a data reply or when the limit is reached.
     */
    public int retryCount = 0;
    /**
     * Obtained once from the application context; every request and reply callback of this loader
     * reads and writes through this one store.
     */
    public CacheManager cache;
    private NewsListLoader() {
        cache = CacheManager.getInstance(ReaderApplication.applicationContext);
    }

    /**
     * The first null check skips the lock once the loader exists. The second check, inside the
     * lock, stops two threads that both saw null from each building a loader.
     */
    public static NewsListLoader getInstance() {
        if (instance == null) {
            synchronized (NewsListLoader.class) {
                if (instance == null) {
                    instance = new NewsListLoader();
                }
            }
        }
        return instance;
    }

    // Only a JSON array or object is worth caching
    final boolean isJsonPayload(String v) {
        // An array needs a closing "]"; anything else must be wrapped in braces. Example: "[1,2]"
        // and "{\"a\":1}" give true, while "ok" and an empty string give false.
        return v.startsWith("[") ? v.endsWith("]") : v.startsWith("{") && v.endsWith("}");
    }

    /**
     * useCache only decides whether a cached copy is shown before the network reply arrives; the
     * failure fallback reads the cache regardless of it.
     */
    public void loadNewsList(final int catid, final int type, final int count, final int startid, final String source, final String itemid, final boolean useCache, final ResultCallback<String> resultCallback) {
        // Nothing is sent until the token fetch calls back. The string handed to
        // NewsListRequest.onSuccess is used as signing-key input and is also passed along with the
        // request.
        RequestManager.getInstance().fetchAppToken(new NewsListRequest(this, itemid, catid, type, count, source, startid, resultCallback, useCache));
    }

    /**
     * Holds one call's arguments so the token callback can build the request and a token retry can
     * reissue the same load.
     */
    class NewsListRequest implements ResultCallback<String> {
        final String itemid;
        final int catid;
        final int type;
        final int count;
        final String source;
        final int startid;
        final ResultCallback callback;
        final boolean useCache;
        final NewsListLoader loader;

        NewsListRequest(NewsListLoader loader, final String itemid, final int catid, final int type, final int count, final String source, final int startid,
                        final ResultCallback callback, final boolean useCache) {
            this.loader = loader;
            this.itemid = itemid;
            this.catid = catid;
            this.type = type;
            this.count = count;
            this.source = source;
            this.startid = startid;
            this.callback = callback;
            this.useCache = useCache;
        }

        @Override
        public void onStart() {

        }

        /**
         * Builds the signature and URL parameters from the token and the common params, then
         * enqueues the call. If this block throws GeneralSecurityException, only the stack trace
         * is printed and the caller's callback gets neither onSuccess nor onError.
         */
        @Override
        public void onSuccess(final String key) {
            HashMap<String, String> params = CommonUtils.getCommonParams();
            try {
                // The nonce is kept so the reply callback can decrypt the response with the same
                // value.
                String rand = params.get("nonce");
                String rawText = StringUtils.getSignKey(key, "/api/getMyArticlesStat");
                // Concatenates the common params with this request's itemid, catid, a literal "1",
                // type and count, then deviceID and the common source, with no separators.
                // Changing any piece or its order changes the signature.
                String tenant = params.get("tenant") + rand + params.get("timeStamp") + params.get("version") + params.get("appVersion") + params.get("resVersion") + params.get("uid") +
                        this.itemid + this.catid + "1" + this.type + this.count + params.get("deviceID") + params.get("source");
                String sign = RequestSigner.sign(rawText, tenant);

                String urlParams = CommonUtils.buildUrlParams(params.get("sid"), this.catid, this.type, this.count, params.get("deviceID"), this.source, this.itemid, this.startid,
                        params.get("uid"), params.get("source"),
                        sign, "1");

                Logger.d("", "-loadNewsList-urlParams:" + urlParams);
                // The cache key leaves out the nonce, timestamp and signature, so repeated loads of
                // the same list share one cache entry.
                String cacheKey = params.get("sid") + "_" + this.catid + "_" + this.type + "_" + this.count + "_" + params.get("deviceID") + "_" + this.source + "_" + this.itemid + "_" + this.startid + "_" + params.get("uid") + "_" + params.get("source");
                // A cache hit is delivered early only when useCache is set. The request below is
                // sent either way, so the callback can receive onStart and onSuccess twice: first
                // the cached copy, then the fresh one.
                String result = cache.getAsString("news_list_" + cacheKey);
                if (result != null && !"null".equalsIgnoreCase(result) && result.length() > 0) {
                    if (callback != null && useCache) {
                        callback.onStart();
                        Logger.d("loadNewsList", "loadNewsList-result:" + result);
                        callback.onSuccess(result);
                    }
                }
                if (callback != null) {
                    callback.onStart();
                }
                // olderVersion selects "1" or "0" as the first argument. The reply callback
                // receives the nonce and deviceID for decryption and the cache key for storing or
                // falling back.
                ActivityModel.getInstance().getNewsList(ReaderApplication.getInstace().olderVersion ? "1" : "0", urlParams, params, key, rand).enqueue(new NewsListResponseCallback(this, rand, params.get("deviceID"), cacheKey));
            } catch (GeneralSecurityException e) {
                e.printStackTrace();
            }
        }

        /**
         * A failed token fetch means no request is sent; the message goes straight to the caller.
         */
        @Override
        public void onError(String message) {
            if (callback != null) {
                callback.onError(message);
            }
        }

        /**
         * Retrofit callback for one request. It uses the enclosing loader's cache and retry
         * counter and the caller's callback held by the request.
         */
        class NewsListResponseCallback implements Callback {
            final NewsListRequest request;
            final String nonce;
            final String deviceId;
            /**
             * Receives the cache key, not URL parameters; it is used only to form the cache
             * entry's key.
             */
            final String urlParams;

            NewsListResponseCallback(final NewsListRequest request, final String nonce, final String deviceId, final String url) {
                this.request = request;
                this.nonce = nonce;
                this.deviceId = deviceId;
                this.urlParams = url;

            }

            /**
             * Every failure path ends here. If a caller callback is set, a non-empty cached copy
             * that is not the text "null" is delivered as success; otherwise onError gets an empty
             * message. The cache is read even when useCache was false.
             */
            @Override
            public void onFailure(Call call, Throwable t) {
                if (this.request.callback != null) {
                    String result = cache.getAsString("news_list_" + this.urlParams);
                    if (result != null && !"null".equalsIgnoreCase(result) && result.length() > 0) {
                        Logger.d("loadNewsList", "loadNewsList-result:" + result);
                        this.request.callback.onSuccess(result);
                    } else {
                        this.request.callback.onError("");
                    }
                }
            }

            @Override
            public void onResponse(Call call, Response response) {

                if (response != null && response.isSuccessful()) {
                    if (response.body() != null && response.body().toString() != null) {
                        String body = response.body().toString();
                        if (!StringUtils.isEmpty(body)) {
                            try {
                                // Uses the nonce and deviceID captured when the request was built.
                                // Any exception from decryption or parsing lands in the catch
                                // below and falls back to the cache.
                                String value = StringUtils.decrypt(this.nonce, this.deviceId, body);
                                JSONObject jSONObj = new JSONObject(value);

                                // A reply with both success and msg is a status envelope, not
                                // data. Only replies without these keys are cached and delivered.
                                if (jSONObj.has("success") && jSONObj.has("msg")) {
                                    boolean isSuccess = jSONObj.optBoolean("success");
                                    String msg = jSONObj.optString("msg");
                                    // A successful envelope carries no list, so it takes the same
                                    // cache-or-error path as a failure.
                                    if (isSuccess) {
                                        onFailure(null, null);
                                    } else {
                                        if (CommonUtils.isTokenInvalid(msg)) {
                                            // Drop the stored token and retry, at most three times
                                            CacheManager.getInstance(ReaderApplication.applicationContext).remove("app_token");
                                            // The reload is skipped after three token retries in
                                            // a row. In that case the counter is reset and the
                                            // callback is notified of the failure.
                                            if (loader.retryCount < 3) {
                                                loader.loadNewsList(this.request.catid, this.request.type, this.request.count, this.request.startid, this.request.source, this.request.itemid, this.request.useCache, this.request.callback);
                                                // With three invalid-token replies in a row, the
                                                // counter goes 0 to 1, 1 to 2 and 2 to 3, reloading
                                                // each time. A fourth reply finds 3, resets the
                                                // counter to 0 and falls back. Because the counter
                                                // lives on the singleton, token failures from other
                                                // loads add to the same count.
                                                this.request.loader.retryCount++;
                                            } else {
                                                this.request.loader.retryCount = 0;
                                                onFailure(null, null);
                                            }
                                        } else {
                                            onFailure(null, null);
                                        }
                                    }
                                } else {
                                    // A data reply ends any run of token retries.
                                    this.request.loader.retryCount = 0;
                                    // Only delimited JSON text is stored. Any other reply is still
                                    // delivered but never becomes a fallback copy.
                                    if (this.request.loader.isJsonPayload(value)) {
                                        cache.put("news_list_" + this.urlParams, value);
                                    }
                                    if (this.request.callback != null) {
                                        this.request.callback.onSuccess(value);
                                    }
                                }
                            } catch (Exception e) {
                                Logger.d("JSON", "JSON:" + e.getMessage());
                                onFailure(null, null);
                            }
                        } else {
                            onFailure(null, null);
                        }
                    }
                } else {
                    onFailure(null, null);
                }
            }


        }
    }


}
