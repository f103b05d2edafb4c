/*
 * Token callback for the sub-column request. Once fetchAppToken supplies its value, it signs the
 * request fields, builds the URL with SubColumnPresenter.buildSubColumnsUrl, and enqueues the call
 * with SpecialColumnResponseHandler. It keeps columnID, type and the caller's callback so the
 * handler can retry through loadSpecialData or fall back to the cache. The ApiService and Call it
 * creates are stored on the presenter.
 */
package com.raltetix.news.qinghairb.newsdetail.live;

import com.raltetix.news.qinghairb.common.CommonUtils;
import com.raltetix.news.qinghairb.digital.callback.ResultCallback;
import com.raltetix.news.qinghairb.network.http.api.ApiFactory;
import com.raltetix.news.qinghairb.network.http.api.ApiService;
import com.raltetix.news.qinghairb.baoliao.RequestSigner;
import com.raltetix.news.qinghairb.util.StringUtils;

import java.security.GeneralSecurityException;
import java.util.HashMap;

class SpecialColumnListener implements ResultCallback<String>{

    /**
     * The handler reads this presenter's cache, view and retryCount.
     */
    SubColumnPresenter presenter;
    /**
     * May be null; onSuccess and the handler's onFailure check for that before using it.
     */
    final ResultCallback callback;
    final String columnID;
    final String type;
    public SpecialColumnListener(SubColumnPresenter presenter,ResultCallback callback,String columnID,String type)
    {
        this.presenter = presenter;
        this.callback = callback;
        this.columnID = columnID;
        this.type = type;
    }


    @Override
    public void onStart() {

    }

    @Override
    public void onSuccess(String url) {

        // onStart is signalled before signing, so the caller sees the start even when no request
        // follows.
        if(callback!=null)callback.onStart();

        HashMap<String, String> params = CommonUtils.getCommonParams();
        try {
            final String nonce = params.get("nonce");
            final String deviceID = params.get("deviceID");
            String resVersion = params.get("resVersion");
            // The field order determines the signature. If signing throws, the stack trace is
            // printed and no request is sent, so the callback gets onStart with no closing call.
            String secret = RequestSigner.sign(StringUtils.getSignKey(url, "/api/getSubColumnsDy"), params.get("tenant") + nonce + params.get("timeStamp") + params.get("version") + params.get("appVersion") + resVersion + columnID + type + params.get("deviceID") + params.get("uid") + params.get("source"));
            presenter.apiService = ApiFactory.create(ApiService.class);
            String realurl= presenter.buildSubColumnsUrl(columnID,type,params.get("uid"),params.get("deviceID"),params.get("source"),secret);
            String encrypt=StringUtils.getSign(realurl,null);
            presenter.call = presenter.apiService.getWithHeaders(encrypt, realurl, params.get("tenant"),url,
                    params.get("timeStamp"), nonce, params.get("version"), params.get("UserAgent"));
            // Passing false makes the handler's onFailure answer from the "cache_config" entry.
            presenter.call.enqueue(new SpecialColumnResponseHandler(this,nonce,deviceID,realurl,false));

        } catch (GeneralSecurityException e) {
            e.printStackTrace();
        }
    }

    /**
     * A token failure does not notify the callback here. The handler also calls this with "" for
     * error statuses that are not token-related.
     */
    @Override
    public void onError(String s) {

    }



}
