package com.raltetix.news.qinghairb.requestnet;

import android.content.Context;

import com.raltetix.news.qinghairb.network.http.api.ApiFactory;
import com.raltetix.news.qinghairb.network.http.api.ApiService;

/**
 * The back-end service for the older web-page screens.
 */
public class ApiClient {
    private static volatile ApiClient instance;
    private final ApiService apiService = ApiFactory.create(ApiService.class);

    public static ApiClient getInstance(Context context) {
        if (instance == null) {
            synchronized (ApiClient.class) {
                if (instance == null) {
                    instance = new ApiClient();
                }
            }
        }
        return instance;
    }

    public ApiService getApiService() {
        return apiService;
    }
}
