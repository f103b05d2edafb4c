/*
 * Offers one shared instance whose methods either build request URLs by appending query values to
 * CommonUtils.getBaseUrl() or create Retrofit calls through ApiFactory. The URL builders take the
 * signature as an argument, so the caller computes sign before building. The call builders return
 * Call objects that have not been run, for the caller to execute or enqueue.
 */
package com.raltetix.news.qinghairb.sync;

import com.raltetix.news.qinghairb.common.CommonUtils;
import com.raltetix.news.qinghairb.common.DeviceInfo;
import com.raltetix.news.qinghairb.network.http.api.ApiFactory;
import com.raltetix.news.qinghairb.network.http.api.ApiService;
import com.raltetix.news.qinghairb.util.StringUtils;

import java.util.Map;

import okhttp3.ResponseBody;
import retrofit2.Call;

/**
 * Builds the request URLs and calls of the start-up syncs (config, columns, templates) and of the
 * article stat request.
 */
public class RequestBuilder {
    /**
     * Created when the class loads; the class holds no other fields.
     */
    private static final RequestBuilder instance = new RequestBuilder();

    public static RequestBuilder getInstance() {
        return instance;
    }

    /** The config request (POST, signed with no business values). */
    public String buildConfigBody(String sid, String uid, String deviceID, String source, String sign) {
        // Values are appended exactly as given, so sid "a" and uid "1" give a URL ending in
        // /api/getConfigDy?sid=a&uid=1&deviceID=… followed by the other values.
        return CommonUtils.getBaseUrl() + "/api/getConfigDy?sid=" + sid + "&uid=" + uid + "&deviceID=" + deviceID
                + "&source=" + source + "&sign=" + sign;
    }

    /** An article's read, like and comment counts (POST, signed: aid, deviceID, uid); the token goes as a header. */
    public String build(String sid, String aid, String uid, String deviceID, String source, String token, String sign) {
        return CommonUtils.getBaseUrl() + "/api/getArticleStatDy?sid=" + sid + "&aid=" + aid + "&uid=" + uid
                + "&deviceID=" + deviceID + "&source=" + source + "&sign=" + sign;
    }

    /**
     * A signed POST of url, with the headers from params (tenant, timeStamp, version, UserAgent),
     * nonce and the app token.
     */
    public Call<String> buildColumnsCall(String sign, String url, Map<String, String> params, String nonce, String token) {
        ApiService api = ApiFactory.create(ApiService.class);
        // A key missing from params passes null; which header each argument becomes is decided by
        // ApiService.post.
        return api.post(sign, url, params.get("tenant"), token, params.get("timeStamp"), nonce, params.get("version"), params.get("UserAgent"));
    }

    /** Fetches a file (the article template); fileName names it for the caller only. */
    public Call<ResponseBody> buildDownloadCall(String url, String fileName) {
        ApiService api = ApiFactory.create(ApiService.class);
        // The signature is computed from the URL alone, with null as the second argument, and the
        // device user agent is sent along.
        return api.download(StringUtils.getSign(url, null), url, DeviceInfo.getUserAgent());
    }
}
