/*
 * Second step in awarding points for a user action. Once the token request returns signJson,
 * onSuccess signs the action id and type together with the common request parameters. It then
 * builds the form body and posts it, sending the same parameters as headers. The nonce and device
 * id go on to CommitScoreResultCallback, which needs them to decrypt the reply.
 */
package com.raltetix.news.qinghairb.common;

import com.raltetix.news.qinghairb.baoliao.RequestSigner;
import com.raltetix.news.qinghairb.digital.callback.ResultCallback;
import com.raltetix.news.qinghairb.concurrent.RequestManager;
import com.raltetix.news.qinghairb.util.StringUtils;
import com.founder.common.theme.Logger;

import java.security.GeneralSecurityException;
import java.util.HashMap;

class CommitScoreCallback implements ResultCallback<String> {
    final UserManager userManager;
    final String id, type;

    CommitScoreCallback(UserManager userManager, String id, String type) {
        this.userManager = userManager;
        this.id = id;
        this.type = type;
    }

    @Override
    public void onStart() {

    }

    @Override
    public void onSuccess(String signJson) {
        HashMap<String, String> headers = CommonUtils.getCommonParams();
        // nonce and deviceID come from this one headers map, so the values that are signed and
        // sent are the same ones later used to decrypt the reply.
        String nonce = headers.get("nonce");
        String deviceId = headers.get("deviceID");
        String resVersion = headers.get("resVersion");
        String sign = null;
        try {
            // 按固定顺序拼接请求头与行为参数后签名
            sign = RequestSigner.sign(StringUtils.getSignKey(signJson, "/api/scoreEventPro"),
                    headers.get("tenant") + nonce + headers.get("timeStamp") + headers.get("version")
                            + headers.get("appVersion") + resVersion + id + type + headers.get("uid")
                            + headers.get("deviceID") + headers.get("source"));
        } catch (GeneralSecurityException e) {
            // If signing throws, the trace is printed and sign stays null; the request below is
            // still sent, carrying that null sign.
            e.printStackTrace();
        }
        RequestManager requestManager = RequestManager.getInstance();
        String url = CommonUtils.getScoreEventUrl();
        HashMap params = userManager.buildCommitParams(headers.get("sid"), id, headers.get("uid"), type,
                headers.get("deviceID"), headers.get("source"), sign);
        // The headers map is passed as the result callback's params; after a successful commit it
        // reads uid from that map.
        CommitScoreResultCallback resultCallback = new CommitScoreResultCallback(this, nonce, deviceId, headers);
        requestManager.postWithHeaders(url, params, headers, nonce, signJson, resultCallback);
    }

    @Override
    public void onError(String ex) {
        // A failed token fetch is only logged here; no commit request is made.
        Logger.d("CommitJiFenUserBehavior", "-CommitJiFenUserBehavior2-onFail:" + ex);
    }
}
