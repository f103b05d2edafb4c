/*
 * Marks one system message as read once an app token is available. onSuccess signs a string of
 * common parameters plus uid, msgId and fileId, posts the matching body, and passes the reply to
 * ReadMsgResponseCallback together with the nonce and device ID. The caller's callback travels
 * along in this object. This lets the response handler report success or failure and lets a token
 * retry reuse the same callback.
 */
package com.raltetix.news.qinghairb.systemMsg.list;

import com.raltetix.news.qinghairb.common.CommonUtils;
import com.raltetix.news.qinghairb.digital.callback.ResultCallback;
import com.raltetix.news.qinghairb.network.http.api.ApiFactory;
import com.raltetix.news.qinghairb.network.http.api.ApiService;
import com.raltetix.news.qinghairb.baoliao.RequestSigner;
import com.raltetix.news.qinghairb.util.StringUtils;

import java.security.GeneralSecurityException;
import java.util.HashMap;

import retrofit2.Call;

class ReadMsgCallback implements ResultCallback<String> {
    final SysMsgPresenter presenter;
    final String msgId;
    final String fileId;
    /**
     * May be null; every use checks it first.
     */
    final ResultCallback<String> callback;

    ReadMsgCallback(SysMsgPresenter presenter, String msgId, String fileId, ResultCallback<String> callback) {
        this.presenter = presenter;
        this.msgId = msgId;
        this.fileId = fileId;
        this.callback = callback;
    }

    public void onSuccess(String baseUrl) {
        HashMap params = CommonUtils.getCommonParams();

        try {
            String uuid = (String)params.get("nonce");
            String deviceID = (String)params.get("deviceID");
            String tStamp = (String)params.get("timeStamp");
            String resVersion = (String)params.get("resVersion");
            String completeUrl = StringUtils.getSignKey(baseUrl, "/api/readAppSysMsg");
            // Same field order as the detail request, except that uid sits between resVersion and
            // msgId; the body from buildReadBody carries the same uid.
            String encodeData = RequestSigner.sign(completeUrl, (String)params.get("tenant") + uuid + tStamp + params.get("version") + params.get("appVersion") + resVersion + (String)params.get("uid") + this.msgId + this.fileId + (String)params.get("deviceID") + (String)params.get("source"));
            ApiService service = (ApiService)ApiFactory.create(ApiService.class);
            String requestBody = CommonUtils.buildReadBody((String)params.get("sid"), (String)params.get("uid"), this.msgId, (String)params.get("deviceID"), (String)params.get("source"), this.fileId, encodeData);
            String digestStr = StringUtils.getSign(requestBody, null);
            Call readCall = service.post(digestStr, requestBody, (String)params.get("tenant"), baseUrl, (String)params.get("timeStamp"), uuid, (String)params.get("version"), (String)params.get("UserAgent"));
            readCall.enqueue(new ReadMsgResponseCallback(this,uuid,deviceID));
        } catch (GeneralSecurityException ex) {
            ex.printStackTrace();
        }
    }

    public void onStart() {

    }

    /**
     * A failed token fetch is reported to the caller as an error with an empty message.
     */
    public void onError(String message) {
        if (this.callback != null) {
            this.callback.onError("");
        }

    }
}
