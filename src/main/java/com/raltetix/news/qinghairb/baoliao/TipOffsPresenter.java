/*
 * Loads a page of tip-off replies through a token-then-request chain. loadTipOffs asks
 * RequestManager for an app token. TipOffsRequestCallback then signs the request parameters with a
 * key derived from that token, sends them through ApiService with header values, and stores the
 * call so cancelRequest can stop it. TipOffsResponseCallback decrypts the reply with the same
 * nonce and device id, then shows the parsed list or reports an error, and it repeats the whole
 * chain after an invalid-token message. The columnId is part of every signature and parameter set.
 */
package com.raltetix.news.qinghairb.baoliao;

import android.content.Context;

import com.raltetix.news.qinghairb.ReaderApplication;
import com.raltetix.news.qinghairb.baoliao.bean.MySourceReplyListResponse;
import com.raltetix.news.qinghairb.common.CommonUtils;
import com.raltetix.news.qinghairb.core.cache.CacheManager;
import com.raltetix.news.qinghairb.digital.callback.ResultCallback;
import com.raltetix.news.qinghairb.concurrent.RequestManager;
import com.raltetix.news.qinghairb.network.http.api.ApiFactory;
import com.raltetix.news.qinghairb.network.http.api.ApiService;
import com.raltetix.news.qinghairb.newslist.view.TipOffsView;
import com.raltetix.news.qinghairb.util.StringUtils;
import com.raltetix.news.qinghairb.welcome.presenter.BasePresenter;
import com.founder.common.theme.Logger;

import org.json.JSONObject;

import java.security.GeneralSecurityException;
import java.util.ArrayList;
import java.util.HashMap;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class TipOffsPresenter implements BasePresenter {
    int    columnId;
    Call   call;
    /**
     * Shared by all retries of this presenter. It is reset to 0 on a list reply and when the retry
     * limit is reached.
     */
    public int retryCount = 0;
    private Context      context;
    TipOffsView view;

    /**
     * This constructor leaves columnId at 0, and that 0 is still signed and sent.
     */
    public TipOffsPresenter(Context context, TipOffsView view) {
        this.context = context;
        this.view = view;
        // Loading is shown at construction, before any request is made.
        if (view != null)
            view.showLoading();
    }

    @Override
    public void start() {


    }

    public void cancelRequest(){
        if(call!=null){
            call.cancel();
            call = null;
        }
    }

    public void loadTipOffs(String tipOffsIds, final int page, final int pageSize) {


        // Every call starts with a fresh token fetch. The page arguments ride along in a new
        // TipOffsRequestCallback.
        RequestManager.getInstance().fetchAppToken( new TipOffsRequestCallback(this,tipOffsIds,page,pageSize));
    }

    public TipOffsPresenter(Context context, int columnId, TipOffsView view) {
        this.context = context;
        this.columnId = columnId;
        this.view = view;
        if (view != null)
            view.showLoading();
    }



    /**
     * Holds the arguments of one loadTipOffs call, so a retry can repeat it unchanged.
     */
    class TipOffsRequestCallback implements ResultCallback<String> {
        final TipOffsPresenter presenter;
        final int page;
        final int pageSize;
        final String sourceId;

        TipOffsRequestCallback(TipOffsPresenter presenter, String tipOffsIds, int page, int pageSize) {
            this.presenter = presenter;
            this.sourceId = tipOffsIds;
            this.page = page;
            this.pageSize = pageSize;
        }

        @Override
        public void onStart() {


        }

        @Override
        public void onSuccess(String result) {
            // All header and signature values come from this one map, so the nonce and timeStamp
            // are the same in the signature, the parameters and the headers.
            HashMap<String, String>accountMap = CommonUtils.getCommonParams();


            String nonce = accountMap.get("nonce");
            String deviceToken = accountMap.get("deviceID");
            String resVersion=accountMap.get("resVersion");

            String sign = null;

            try {
                // The token-fetch result feeds the sign key and is also sent as a request header.
                String encryptKey = StringUtils.getSignKey(result, "/api/getMyTipOffsDy");
                // The signed text is a plain concatenation in this order: tenant, nonce,
                // timeStamp, version, appVersion, resVersion, sourceId, columnId, page, pageSize,
                // deviceID, source.
                sign = RequestSigner.sign(encryptKey, accountMap.get("tenant") + nonce + accountMap.get("timeStamp") + accountMap.get("version") + accountMap.get("appVersion")+ resVersion+sourceId+ presenter.columnId+page+pageSize+accountMap.get("deviceID")+ accountMap.get("source"));
            } catch (GeneralSecurityException e) {
                e.printStackTrace();
            }
            String param = CommonUtils.getMyTipOffsParams(accountMap.get("sid"),sourceId, page, pageSize, accountMap.get("deviceID"), accountMap.get("source"), sign,presenter.columnId);
            ApiService apiService = ApiFactory.create(ApiService.class);
            String sign_ = StringUtils.getSign(param, null);
            // This assigns the enclosing presenter's call field, which cancelRequest uses.
            call = apiService.getWithHeaders(sign_, param, accountMap.get("tenant"), result,accountMap.get("timeStamp"), nonce, accountMap.get("version"), accountMap.get("UserAgent"));
           // The nonce and deviceID used for this request are handed on, because the reply is
           // decrypted with that same pair.
           call.enqueue(new TipOffsRequestCallback.TipOffsResponseCallback(this,nonce,deviceToken));
        }

        @Override
        public void onError(String error) {
            if (presenter.view != null) {
                presenter.view.showError("");
                presenter.view.hideLoading();
            }
        }

        class TipOffsResponseCallback implements Callback {

            final TipOffsPresenter.TipOffsRequestCallback requestCallback;
            final String nonce;
            final String deviceToken;

            TipOffsResponseCallback(TipOffsPresenter.TipOffsRequestCallback requestCallback, String nonce, String deviceToken) {
                this.requestCallback = requestCallback;
                this.nonce = nonce;
                this.deviceToken = deviceToken;
            }

            @Override
            public void onFailure(Call call, Throwable t) {
                if (requestCallback.presenter.view != null) {
                    requestCallback.presenter.view.showError("");
                    requestCallback.presenter.view.hideLoading();
                }
            }

            @Override
            public void onResponse(Call call, Response response) {
                // A missing response or a non-2xx status goes to onFailure with null arguments,
                // which only touches the view.
                if (response == null || !response.isSuccessful()) {
                    onFailure(null, null);
                    return;
                }
                String responseStr = response.body().toString();
                if (StringUtils.isEmpty(responseStr))
                    return;
                try {
                    String decodeResult = StringUtils.decrypt(nonce, deviceToken, responseStr);
                    JSONObject jsonObject = new JSONObject(decodeResult);
                    // Any reply carrying both success and msg ends in onFailure, except an
                    // invalid-token message, which may retry first. A reply without those keys is
                    // treated as data, and its list field is parsed.
                    if (jsonObject.has("success") && jsonObject.has("msg")) {
                        Boolean isSuccess = jsonObject.optBoolean("success");
                        if (isSuccess == false) {
                            String msgStr = jsonObject.optString("msg");
                            // On an invalid token, the cached token is removed so the next
                            // getAppToken fetches a new one. The whole load then repeats while
                            // retryCount is below 3; after that retryCount is reset and the view
                            // shows the error.
                            if (CommonUtils.isTokenInvalid(msgStr)) {
                                CacheManager.getInstance(ReaderApplication.applicationContext).remove( "app_token");
                                if (requestCallback.presenter.retryCount < 3) {
                                    requestCallback.presenter.loadTipOffs(requestCallback.sourceId, requestCallback.page,  requestCallback.pageSize);
                                    requestCallback.presenter.retryCount++;
                                } else {
                                    requestCallback.presenter.retryCount = 0;
                                    onFailure(null, null);
                                }
                                return;
                            }
                            onFailure(null, null);
                        } else {
                            onFailure(null, null);
                        }
                    } else {
                        // Clearing retryCount here gives a later invalid token a fresh set of
                        // three retries.
                        requestCallback.presenter.retryCount = 0;
                        if (requestCallback.presenter.view != null) {
                            ArrayList<MySourceReplyListResponse> listInfo = (ArrayList) MySourceReplyListResponse.arrayTipoffsDiscussListResponseFromData(jsonObject.optString("list"));

                            requestCallback.presenter.view.showTipOffsList( listInfo);
                            requestCallback.presenter.view.hideLoading();
                        }
                    }
                } catch (Exception e) {
                    // Decryption and JSON errors are logged and then end in onFailure.
                    Logger.d("JSON", "JSON:" + e.getMessage());
                    onFailure(null, null);
                }
            }
        }


    }
}
