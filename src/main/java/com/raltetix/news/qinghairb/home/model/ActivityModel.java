/*
 * Turns list requests into unexecuted Retrofit calls on one ApiService held by a lazily built
 * singleton. Four public methods are identical and all go through post(); getNewsList sends the
 * same values as a GET. Each call carries a sign made from the URL, the given token and nonce, and
 * four values read from params by key.
 */
package com.raltetix.news.qinghairb.home.model;

import com.raltetix.news.qinghairb.network.http.api.ApiFactory;
import com.raltetix.news.qinghairb.network.http.api.ApiService;
import com.raltetix.news.qinghairb.util.StringUtils;

import java.util.HashMap;

import retrofit2.Call;

/**
 * The list requests whose parameters (and sign) the caller has put in the URL: each goes with the common
 * headers of params (tenant, timeStamp, version, UserAgent), the app token and the nonce the reply is
 * encrypted with. olderVersion ("1" in the elder mode) is the caller's mode; the back end answers both alike.
 */
public class ActivityModel {
    /**
     * Volatile so a thread that reads it outside the lock never sees a half-built instance; the
     * second null check inside the lock keeps two racing threads from building two.
     */
    private static volatile ActivityModel instance;
    private final ApiService service = ApiFactory.create(ApiService.class);

    public static ActivityModel getInstance() {
        if (instance == null) {
            synchronized (ActivityModel.class) {
                if (instance == null) {
                    instance = new ActivityModel();
                }
            }
        }
        return instance;
    }

    /** A page of activities (/activity/getActiveList), POST. */
    public Call<String> getActivityList(String olderVersion, String url, HashMap params, String token, String nonce) {
        return post(url, params, token, nonce);
    }

    /** A signed list request (system messages, block list), POST. */
    public Call<String> request(String olderVersion, String url, HashMap params, String token, String nonce) {
        return post(url, params, token, nonce);
    }

    /** A page of the push history, POST. */
    public Call<String> loadHistory(String olderVersion, String url, HashMap params, String token, String nonce) {
        return post(url, params, token, nonce);
    }

    /** A page of the reporters, POST. */
    public Call<String> getUserReportList(String olderVersion, String url, HashMap params, String token, String nonce) {
        return post(url, params, token, nonce);
    }

    /** A page of an article list, GET. */
    public Call<String> getNewsList(String olderVersion, String url, HashMap params, String token, String nonce) {
        // params must not be null, and each of the four keys must map to a String or be absent:
        // another type throws ClassCastException, and an absent key sends null.
        return service.getWithHeaders(StringUtils.getSign(url, null), url, (String) params.get("tenant"), token,
                (String) params.get("timeStamp"), nonce, (String) params.get("version"), (String) params.get("UserAgent"));
    }

    private Call<String> post(String url, HashMap params, String token, String nonce) {
        return service.post(StringUtils.getSign(url, null), url, (String) params.get("tenant"), token,
                (String) params.get("timeStamp"), nonce, (String) params.get("version"), (String) params.get("UserAgent"));
    }
}
