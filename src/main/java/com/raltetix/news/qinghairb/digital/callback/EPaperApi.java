/*
 * Builds signed GET requests for the paper-dates and paper-article endpoints and returns Retrofit
 * calls without running them. A lazily created singleton keeps the shared ApiService and base URL
 * in static fields, which are set on the first getInstance call. Each request method appends its
 * query to the base URL and signs the full URL with StringUtils.getSign. It then passes the
 * signature, the URL and the device user agent to ApiService.get. Callers must obtain the instance
 * through getInstance first, because baseUrl is assigned only there.
 */
package com.raltetix.news.qinghairb.digital.callback;

import com.raltetix.news.qinghairb.common.DeviceInfo;
import com.raltetix.news.qinghairb.network.http.api.ApiFactory;
import com.raltetix.news.qinghairb.network.http.api.ApiService;
import com.raltetix.news.qinghairb.util.StringUtils;

import retrofit2.Call;

public class EPaperApi {

    private static volatile EPaperApi instance;

    private static ApiService apiService;
    private static String baseUrl;

    public static EPaperApi getInstance() {
        if (null == instance) {
            synchronized (EPaperApi.class) {
                if (null == instance) {
                    instance = new EPaperApi();
                    apiService = ApiFactory.create(ApiService.class);
                    baseUrl = "https://h5.paperhost.example/api/";
                }
            }
        }
        return instance;
    }

    /**
     * 获得期数
     */
    public Call getPaperDates(String cid, String type) {
        String baseDatesUrl = baseUrl + "getPaperDates?sid=xhdsb&cid=" + cid + "&type=" + type;
        // Creates the service again only if it is still unset; getInstance normally sets it.
        if (apiService == null) {
            apiService = ApiFactory.create(ApiService.class);
        }
        String sign = StringUtils.getSign(baseDatesUrl, null);
        return apiService.get(sign, baseDatesUrl, DeviceInfo.getUserAgent());
    }


    /**
     * getPaperArticle
     */
    public Call getPaperArticle(String aid) {
        String baseDatesUrl = baseUrl + "getPaperArticle?sid=xhdsb&aid=" + aid;
        if (apiService == null) {
            apiService = ApiFactory.create(ApiService.class);
        }
        String sign = StringUtils.getSign(baseDatesUrl, null);
        return apiService.get(sign, baseDatesUrl, DeviceInfo.getUserAgent());
    }
}
