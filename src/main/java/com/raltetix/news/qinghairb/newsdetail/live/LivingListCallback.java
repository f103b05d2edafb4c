/*
 * Runs once an app token is available: it builds the signed live-list request for one article and
 * column, and enqueues it with LivingResponseHandler. The paging values fileId and pageIndex are
 * read from LivingPresenter2 at that moment. The resulting Call is stored back on the presenter so
 * loadLivingList can cancel it. Token failures are passed to the presenter as the response string.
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

class LivingListCallback implements ResultCallback<String> {

    LivingPresenter2 presenter;
    /**
     * Note the mapping: columnID is stored as newsId and rowID as articleId.
     */
    public LivingListCallback(LivingPresenter2 presenter, String columnID, String rowID, int listCount)
    {
        this.presenter = presenter;
        this.articleId = rowID;
        this.newsId = columnID;
        this.count = listCount;
    }


    final String articleId;
    final String newsId;
    final int count;

    @Override
    public void onStart() {
    }

    @Override
    public void onError(String s) {
        // The error text is treated as a response body: handleLivingResponse shows "no data" for
        // an empty string and tries to parse anything else as JSON.
        presenter.handleLivingResponse(s);
    }

    /**
     * The string from the token callback is used both to derive the signing key and as one of the
     * request headers.
     */
    @Override
    public void onSuccess(String url) {


        HashMap<String, String> params = CommonUtils.getCommonParams();
        String nonce = params.get("nonce");
        String deviceID = params.get("deviceID");
        String resVersion = params.get("resVersion");
        String sign = null;

        try {
            // The order of the concatenated fields determines the signature. If signing throws,
            // sign stays null and the request is still sent with it.
            String secret = RequestSigner.sign(StringUtils.getSignKey(url, "/api/getLiveListDy"), params.get("tenant") + nonce + params.get("timeStamp") + params.get("version") + params.get("appVersion") + resVersion + newsId + articleId + presenter.pageIndex + presenter.fileId + count + params.get("deviceID") + params.get("source"));
            sign = secret;
        } catch (GeneralSecurityException e) {
            e.printStackTrace();
        }

        String realUrl = CommonUtils.getLiveListUrl(articleId, presenter.fileId, presenter.pageIndex, newsId,
                count, 1, params.get("deviceID"), params.get("source"), sign);
        ApiService apiService = ApiFactory.create(ApiService.class);
        // A signature over the full URL, passed as the first header argument.
        String encrypt=StringUtils.getSign(realUrl,null);
        presenter.call = apiService.getWithHeaders(encrypt, realUrl, params.get("tenant"),url,
                params.get("timeStamp"), nonce, params.get("version"), params.get("UserAgent"));
        // The same nonce and deviceID are handed on because the handler needs them to decrypt the
        // response.
        presenter.call.enqueue(new LivingResponseHandler(LivingListCallback.this, nonce, deviceID));

    }
}
