/*
 * Serves a special page's sub-columns. loadSpecialData and loadRecSubColumnsType each wait for an
 * app token, then send a signed GET with authentication headers, and the response is decrypted
 * with that request's nonce and device ID. loadArticle fetches an article detail and passes it to
 * the SpecialView as a HashMap parsed by fastjson. Fields such as view, cache, call, apiService
 * and retryCount are package-visible so SpecialColumnListener and SpecialColumnResponseHandler can
 * update them. cancelRequests detaches the view, so view-checking callbacks skip their updates
 * afterwards.
 */
package com.raltetix.news.qinghairb.newsdetail.live;

import com.raltetix.news.qinghairb.ReaderApplication;
import com.raltetix.news.qinghairb.common.CommonUtils;
import com.raltetix.news.qinghairb.core.cache.CacheManager;
import com.raltetix.news.qinghairb.digital.callback.ResultCallback;
import com.raltetix.news.qinghairb.concurrent.RequestManager;
import com.raltetix.news.qinghairb.network.http.api.ApiFactory;
import com.raltetix.news.qinghairb.network.http.api.ApiService;
import com.raltetix.news.qinghairb.newsdetail.viewcallback.SpecialView;
import com.raltetix.news.qinghairb.baoliao.RequestSigner;
import com.raltetix.news.qinghairb.util.StringUtils;
import com.raltetix.news.qinghairb.welcome.presenter.BasePresenter;
import com.alibaba.fastjson.JSON;

import java.security.GeneralSecurityException;
import java.util.HashMap;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class SubColumnPresenter implements BasePresenter {

    private Call pendingCall;
    private Call articleCall;

    SpecialView view;
    public CacheManager cache;
    Call  call;
    /**
     * Counts token retries of loadSpecialData; SpecialColumnResponseHandler reads and increments
     * it.
     */
    public int retryCount=0;

    ApiService apiService;


    /**
     * Retrofit's isExecuted is true once a Call has been enqueued or executed, so only calls that
     * were started get cancelled. The call field is not touched here.
     */
    public void cancelRequests() {

        if ((this.pendingCall != null) && (this.pendingCall.isExecuted())) {
            this.pendingCall.cancel();
        }

        if ((this.articleCall != null) && (this.articleCall.isExecuted())) {
            this.articleCall.cancel();
        }



        if (this.view != null) {
            this.view = null;
        }
    }


    public SubColumnPresenter(SpecialView view)
    {
        this.view = view;

        // The handlers use this cache for the "cache_config", "app_token" and "news_special"
        // entries.
        cache = CacheManager.getInstance(ReaderApplication.applicationContext);
    }


    /**
     * The site id from the common params is passed as the third URL argument. The response is
     * parsed into a HashMap; a null map or a detached view skips delivery, and errors are ignored.
     */
    public void loadArticle(int columnId,int newsId)
    {
        HashMap<String, String> params = CommonUtils.getCommonParams();
        String siteId=params.get("sid");
        String url = CommonUtils.getArticleDetailUrl(columnId,newsId,siteId);

        articleCall = RequestManager.getInstance().simpleGet(url, new ResultCallback<String>() {
            public void onSuccess(String result) {
                HashMap map = JSON.parseObject(result, HashMap.class);
                if ((map != null) && SubColumnPresenter.this.view != null) {
                    SubColumnPresenter.this.view.getArticle(map);
                }

            }

            public void onError(String error) {
            }

            public void onStart() {
            }
        });


    }


    /**
     * Concatenates the arguments into the query in the given order; sign is the value produced by
     * RequestSigner.
     */
    public String buildSubColumnsUrl(String columnID,String type,String uid,String deviceID,String source,String sign) {
        return "https://h5.portal.example/api/getSubColumnsDy?sid=SITE_ID&cid=" + columnID + "&type=" + type
                + "&deviceID=" + deviceID + "&uid=" + uid + "&defaultTopCount = 3&source=" + source + "&sign=" + sign;
    }

    /**
     * Unlike loadSpecialData, this does no status check or caching: the decrypted text goes
     * straight to callback.onSuccess. Only onStart is guarded against null, so callback must be
     * non-null whenever a response or failure arrives.
     */
    public void loadRecSubColumnsType(final String columnID,final ResultCallback callback)
    {
        RequestManager.getInstance().fetchAppToken(new ResultCallback<String>() {
            @Override
            public void onStart() {

            }

            @Override
            public void onSuccess(String url) {
                if(callback!=null)callback.onStart();

                HashMap<String, String> params = CommonUtils.getCommonParams();
                try {
                    final String nonce = params.get("nonce");
                    final String deviceID = params.get("deviceID");
                    String resVersion = params.get("resVersion");
                    // The literal "9" in the signed text matches subRecType=9 in the URL built by
                    // buildRecSubColumnsUrl; both sides have to agree.
                    String secret = RequestSigner.sign(StringUtils.getSignKey(url, "/subscribe/getRecSubColumnsType"), params.get("tenant") + nonce + params.get("timeStamp") + params.get("version") + params.get("appVersion") + resVersion + columnID + params.get("uid") + "9" + params.get("deviceID") + params.get("source"));
                    apiService = ApiFactory.create(ApiService.class);
                    String realurl= buildRecSubColumnsUrl(columnID,params.get("uid"),params.get("deviceID"),params.get("source"),secret);
                    String encrypt=StringUtils.getSign(realurl,null);
                    call = apiService.getWithHeaders(encrypt, realurl, params.get("tenant"),url,
                            params.get("timeStamp"), nonce, params.get("version"), params.get("UserAgent"));
                    call.enqueue(new Callback() {
                        @Override
                        public void onFailure(Call call, Throwable throwable) {
                            callback.onError("");
                        }

                        @Override
                        public void onResponse(Call call, Response response) {
                            if ((response != null) && (response.isSuccessful())) {
                                String result = response.body().toString();
                                // Any decrypted text is passed on, whatever status it carries.
                                String strResult = StringUtils.decrypt(nonce, deviceID, result);
                                callback.onSuccess(strResult);
                            }else{
                                onFailure(null,null);
                            }

                        }
                    });

                } catch (GeneralSecurityException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(String s) {

            }
        });

    }
    public String buildRecSubColumnsUrl(String columnID,String uid,String deviceID,String source,String sign) {
        String url = "https://h5.portal.example/api/";
        // Swapping the "api/" segment for "subscribe/" puts this endpoint under the subscribe/
        // path of the same host.
        url =  url.replace("api/", "subscribe/");

        return url + "getRecSubColumnsType?sid=SITE_ID&cid=" + columnID + "&uid=" + uid + "&subRecType=9&deviceID="
                + deviceID + "&source=" + source + "&sign=" + sign;
    }

    /**
     * Also called by SpecialColumnResponseHandler on token retries, with the same arguments and
     * callback.
     */
    public void loadSpecialData(final String columnID,String type,final ResultCallback callback) {
        RequestManager.getInstance().fetchAppToken(new SpecialColumnListener(this,callback,columnID,type));

    }

    @Override
    public void start() {
    }
}
