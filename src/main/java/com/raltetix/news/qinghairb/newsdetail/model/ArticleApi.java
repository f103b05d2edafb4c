/*
 * Builds the two article requests on one shared ApiService. Each carries a sign computed from the
 * url alone, plus the device's user agent. getInstance creates the single instance lazily with
 * double-checked locking, and the volatile field makes the finished object visible to every
 * thread.
 */
package com.raltetix.news.qinghairb.newsdetail.model;

import com.raltetix.news.qinghairb.common.DeviceInfo;
import com.raltetix.news.qinghairb.network.http.api.ApiFactory;
import com.raltetix.news.qinghairb.network.http.api.ApiService;
import com.raltetix.news.qinghairb.util.StringUtils;

import okhttp3.ResponseBody;
import retrofit2.Call;

/**
 * The two article requests of the detail model: the article record (getArticle, read as text) and
 * the article file the template shows (getOSSArticle, read as a stream to save).
 */
class ArticleApi {
    private static volatile ArticleApi instance;
    private final ApiService api = ApiFactory.create(ApiService.class);

    static ArticleApi getInstance() {
        if (instance == null) {
            synchronized (ArticleApi.class) {
                if (instance == null) {
                    instance = new ArticleApi();
                }
            }
        }
        return instance;
    }

    /**
     * Returns the call without running it; the caller executes or enqueues it.
     */
    Call<String> fetchArticle(String url) {
        return api.get(StringUtils.getSign(url, null), url, DeviceInfo.getUserAgent());
    }

    /**
     * Sends the same sign and user agent as fetchArticle, but leaves the reply body as a
     * ResponseBody for the caller to read.
     */
    Call<ResponseBody> fetchOssArticle(String url) {
        return api.download(StringUtils.getSign(url, null), url, DeviceInfo.getUserAgent());
    }
}
