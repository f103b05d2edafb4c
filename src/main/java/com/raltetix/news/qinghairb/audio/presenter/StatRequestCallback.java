/*
 * Runs once the app token arrives and builds a signed POST reporting a view of one column and
 * article. It reads the common parameters and derives a signing key from the token and the
 * endpoint path. It then signs a concatenation of those parameters with cid and aid, and sends the
 * form through ApiService together with header values. The call is stored on the presenter and
 * finished by StatResponseCallback, which uses the same nonce and deviceID to read the reply.
 */
package com.raltetix.news.qinghairb.audio.presenter;

import com.raltetix.news.qinghairb.common.CommonUtils;
import com.raltetix.news.qinghairb.baoliao.RequestSigner;
import com.raltetix.news.qinghairb.digital.callback.ResultCallback;
import com.raltetix.news.qinghairb.network.http.api.ApiFactory;
import com.raltetix.news.qinghairb.network.http.api.ApiService;
import com.raltetix.news.qinghairb.util.StringUtils;

import java.security.GeneralSecurityException;
import java.util.HashMap;

class StatRequestCallback implements ResultCallback<String> {

    /**
     * Gives StatResponseCallback a way to reach the presenter's cache, its retry counter and
     * sendColumnStat when a retry is needed.
     */
    final AudioArticlePresenter presenter;
    final String cid;
    final String aid;

    StatRequestCallback(AudioArticlePresenter presenter, String cid, String aid)
    {

        this.presenter = presenter;
        this.cid = cid;
        this.aid = aid;

    }

    @Override
    public void onStart() {

    }

    @Override
    public void onSuccess(String body) {

        HashMap<String, String> tps = CommonUtils.getCommonParams();

        // Nonce and deviceID are read once, so decrypting the response later uses the same values
        // that were sent with this request.
        String nonce = tps.get("nonce");
        String deviceID = tps.get("deviceID");

        try {

            String resVersion=tps.get("resVersion");
            String requestUrl = StringUtils.getSignKey(body, "/audio/columnStatEvent");
            // The concatenation order defines the signed payload; reordering these parts, or
            // adding to them, changes the signature.
            String dataStr = tps.get("tenant") + nonce + tps.get("timeStamp")
                    + tps.get("version") + tps.get("appVersion") + resVersion + cid + aid + tps.get("deviceID") + tps.get("source");
            String sign = RequestSigner.sign(requestUrl, dataStr);


            ApiService articleService = ApiFactory.create(ApiService.class);

            HashMap<String, String> paraMap = new HashMap<String, String>();
            paraMap.put("sid", tps.get("sid"));
            paraMap.put("deviceID",  tps.get("deviceID"));
            paraMap.put("source",  tps.get("source"));
            paraMap.put("cid", cid);
            paraMap.put("aid", aid);
            paraMap.put("sign", sign);

            // The URL is derived from the same parameter map that is posted as the form.
            String url = StringUtils.getSign(null, paraMap);

            presenter.pendingCall = articleService.postWithHeaders(
                    url,
                    CommonUtils.getBaseUrl() + "/audio/columnStatEvent"

                    ,
                    paraMap,
                    tps.get("tenant"),
                    body,
                    tps.get("timeStamp"),
                    nonce,
                    tps.get("version"),
                    tps.get("UserAgent")
            );


            // Response handling gets this callback back so that it can reach the presenter and the
            // original cid and aid.
            presenter.pendingCall.enqueue(new  StatResponseCallback(this,nonce,deviceID));


        } catch (GeneralSecurityException e) {

            // A signing failure is only logged; no request is sent and no retry happens.
            e.printStackTrace();
        }
    }

    @Override
    public void onError(String error) {

    }
}
