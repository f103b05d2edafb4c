/*
 * Signs and sends one page request for the live message list after the app token is fetched;
 * ListResponseCallback then decrypts and handles the reply. LivingPresenter.requestLivingList
 * makes an instance, stores it as presenter.listRequest and starts the token fetch. onSuccess
 * sends only if that instance is still the latest, builds the signed body, and stores the call in
 * presenter.listCall so that a later request or release can cancel it. Errors go to
 * presenter.handleFailure.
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

class ListRequestCallback implements ResultCallback<String> {
    final LivingPresenter presenter;
    /**
     * These request parameters are both signed and sent, and ListResponseCallback reuses them to
     * repeat the request after an expired token.
     */
    final String aid;
    final String liveId;
    final int pageSize;
    final int pageNo;
    final int type;
    /**
     * extra goes into the request body but not into the signed string.
     */
    final int extra;
    /**
     * Decides in ListResponseCallback whether a reply without a main key is still handed on.
     */
    final boolean realTime;

    ListRequestCallback(LivingPresenter presenter, String aid, String liveId,
                               int pageSize, int pageNo, int type, int extra,
                               boolean realTime) {
        this.presenter = presenter;
        this.aid = aid;
        this.liveId = liveId;
        this.pageSize = pageSize;
        this.pageNo = pageNo;
        this.type = type;
        this.extra = extra;
        this.realTime = realTime;
    }

    @Override
    public void onStart() {
    }

    @Override
    public void onError(String error) {
        presenter.handleFailure(error);
    }

    @Override
    public void onSuccess(String serverTime) {
        // A newer request was made while this one waited for its token: its cancel of listCall missed this
        // one, whose reply would reach the list too (the first page after a refresh's).
        if (presenter.listRequest != this) {
            return;
        }
        HashMap<String, String> commonParams = CommonUtils.getCommonParams();
        String nonce = commonParams.get("nonce");
        String deviceId = commonParams.get("deviceID");
        String resVersion = commonParams.get("resVersion");
        String signData = null;
        try {
            // aid is a String, so the ints are appended as decimal text rather than added:
            // pageSize 20, pageNo 1 and type 0 add 2010 to the string.
            String commands = aid + liveId + pageSize
                    + pageNo + type + commonParams.get("deviceID")
                    + commonParams.get("source");
            signData = RequestSigner.sign(StringUtils.getSignKey(serverTime, "/api/getLiveListDy"),
                    commonParams.get("tenant") + nonce + commonParams.get("timeStamp") + commonParams.get("version")
                            + commonParams.get("appVersion") + resVersion + commands);
        } catch (GeneralSecurityException e) {
            // signData stays null on a signing failure and is still passed to the body builder.
            e.printStackTrace();
        }

        String jsonParamString = CommonUtils.buildListBody(liveId, pageNo, pageSize, aid,
                type, String.valueOf(extra), deviceId, commonParams.get("source"),
                signData);

        ApiService s = ApiFactory.create(ApiService.class);
        // The header signature is taken over the whole JSON body, which already contains signData.
        String signature = StringUtils.getSign(jsonParamString, null);
        presenter.listCall = s.post(signature, jsonParamString,
                commonParams.get("tenant"), serverTime,
                commonParams.get("timeStamp"), nonce,
                commonParams.get("version"), commonParams.get("UserAgent"));
        // nonce and deviceId go with the reply handler because the reply is decrypted with the
        // same pair used in this request.
        presenter.listCall.enqueue(new ListResponseCallback(this, nonce, deviceId));
    }
}
