/*
 * Second step of an article-list request: once fetchAppToken hands over a token, onSuccess signs
 * the column, page size and page number with a key derived from that token and the
 * /api/getArticlesDy path, builds the article URL and sends a GET whose reply
 * ArticlesResponseCallback decrypts. The nonce and deviceID read here travel to that response
 * callback, which needs the same pair to decrypt. The finished Call is stored both in the
 * manager's requests map under its URL and in the shared one-element array that fetchArticles
 * returned.
 */
package com.raltetix.news.qinghairb.concurrent;

import android.app.Activity;

import com.raltetix.news.qinghairb.common.CommonUtils;
import com.raltetix.news.qinghairb.digital.callback.ResultCallback;
import com.raltetix.news.qinghairb.network.http.api.ApiFactory;
import com.raltetix.news.qinghairb.network.http.api.ApiService;
import com.raltetix.news.qinghairb.baoliao.RequestSigner;
import com.raltetix.news.qinghairb.util.StringUtils;
import com.founder.common.theme.Logger;

import java.security.GeneralSecurityException;
import java.util.HashMap;

import retrofit2.Call;

class ArticlesCallback implements ResultCallback<String> {

    final RequestManager manager;
    final String columnID;
    final int pageSize;
    final int pageNo;
    final int listStyle;
    final ResultCallback callback;
    final Activity activity;
    /**
     * One-element array also returned by fetchArticles; slot 0 is filled only when onSuccess runs,
     * and that happens before fetchArticles returns only if the token came from cache.
     */
    final Call[] calls;

    ArticlesCallback(RequestManager manager, String columnID, int pageSize, int pageNo, int listStyle, ResultCallback callback, Activity activity, Call[] calls) {
        this.manager = manager;
        this.columnID = columnID;
        this.pageSize = pageSize;
        this.pageNo = pageNo;
        this.listStyle = listStyle;
        this.callback = callback;
        this.activity = activity;
        this.calls = calls;
    }

    /**
     * A token failure is passed on to the caller's callback.
     */
    @Override
    public void onError(String desc) {
        if (callback != null) {
            callback.onError(desc);
        }
    }

    @Override
    public void onSuccess(String result) {
        HashMap appInfo = CommonUtils.getCommonParams();

        try {
            String nonce = (String) appInfo.get("nonce");
            String deviceID = (String) appInfo.get("deviceID");
            String dbVersion =(String) appInfo.get("resVersion");

            // The signature string must keep this order: tenant, nonce, timeStamp, version,
            // appVersion, resVersion, columnID, pageSize, pageNo, deviceID, source; a different
            // order yields a different sign.
            String sign = RequestSigner.sign(StringUtils.getSignKey(result, "/api/getArticlesDy"), (String) appInfo.get("tenant") + nonce + (String) appInfo.get("timeStamp") + (String) appInfo.get("version") + (String) appInfo.get("appVersion") + dbVersion + columnID + pageSize + pageNo + deviceID + (String) appInfo.get("source"));
            String url2 = CommonUtils.getArticlesUrl(listStyle, (String) appInfo.get("sid"), columnID, pageSize, pageNo, deviceID, (String) appInfo.get("uid"), (String) appInfo.get("source"), sign);
            Logger.d("simpleGetRequest urlParams ", url2);

            // The caller's onStart fires here, after the token step, not when fetchArticles is
            // called.
            if (callback != null) {
                callback.onStart();
            }

            if (manager.api == null) {
                manager.api = ApiFactory.create(ApiService.class);
            }

            String result1 = StringUtils.getSign(url2, null);

            // The token passed in as result is sent as a header argument beside the URL signature
            // result1.
            Call call = manager.api.getWithHeaders(result1, url2, (String) appInfo.get("tenant"), result, (String) appInfo.get("timeStamp"), nonce, (String) appInfo.get("version"), (String) appInfo.get("UserAgent"));

            call.enqueue(new ArticlesResponseCallback(this, nonce, deviceID));

            manager.requests.put(url2, call);

            calls[0] = call;
        } catch (GeneralSecurityException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onStart() {
        //没什么好干的
    }
}
