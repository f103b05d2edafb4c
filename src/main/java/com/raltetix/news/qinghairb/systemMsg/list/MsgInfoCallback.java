/*
 * Builds and sends the signed request for one system message's details once an app token is ready.
 * onSuccess receives the base URL, reads the shared common parameters, signs a string built from
 * them plus msgId and fileId, and posts a body built from the same values. The resulting call is
 * stored on the presenter's infoCall so the presenter can cancel it. Its reply goes to
 * MsgInfoResponseCallback together with the nonce and device ID that decoding the reply needs.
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

class MsgInfoCallback implements ResultCallback<String> {
    final SysMsgPresenter presenter;
    final String msgId;
    final String fileId;

    MsgInfoCallback(SysMsgPresenter presenter, String msgId, String fileId) {
        this.presenter = presenter;
        this.msgId = msgId;
        this.fileId = fileId;
    }

    public void onSuccess(String baseUrl) {
        // One map supplies every value below, so the nonce and timestamp in the signature, the
        // body and the headers all come from the same call.
        HashMap params = CommonUtils.getCommonParams();

        try {
            String uuid = (String)params.get("nonce");
            String deviceID = (String)params.get("deviceID");
            String tStamp = (String)params.get("timeStamp");
            String resVersion = (String)params.get("resVersion");
            String completeUrl = StringUtils.getSignKey(baseUrl, "/api/getAppSysMsgInfo");
            // The signed text is the plain concatenation of tenant, nonce, timestamp, version,
            // appVersion, resVersion, msgId, fileId, deviceID and source, with no separators;
            // reordering or dropping a field changes the signature.
            String encodeData = RequestSigner.sign(completeUrl, (String)params.get("tenant") + uuid + tStamp + params.get("version") + params.get("appVersion") + resVersion + this.msgId + this.fileId + (String)params.get("deviceID") + (String)params.get("source"));
            ApiService service = (ApiService)ApiFactory.create(ApiService.class);
            String requestBody = CommonUtils.buildInfoBody((String)params.get("sid"), this.msgId, (String)params.get("deviceID"), (String)params.get("source"), this.fileId, encodeData);
            // Computed over the finished body, so it must come after buildInfoBody.
            String digestStr = StringUtils.getSign(requestBody, null);
            this.presenter.infoCall = service.post(digestStr, requestBody, (String)params.get("tenant"), baseUrl, (String)params.get("timeStamp"), uuid, (String)params.get("version"), (String)params.get("UserAgent"));
            this.presenter.infoCall.enqueue(new MsgInfoResponseCallback(this,uuid,deviceID));
        } catch (GeneralSecurityException ex) {
            ex.printStackTrace();
        }

    }

    public void onStart() {
    }

    public void onError(String message) {
    }
}
