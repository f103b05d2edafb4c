/*
 * Runs once an app token is available: it signs a columns request with that token, builds and
 * enqueues the call on the presenter and attaches a ServiceColumnsCallback. onError also receives
 * every failure from that callback and turns it into empty columns on the listener.
 */
package com.raltetix.news.qinghairb.baoliao;

import com.raltetix.news.qinghairb.common.CommonUtils;
import com.raltetix.news.qinghairb.digital.callback.ResultCallback;
import com.raltetix.news.qinghairb.sync.RequestBuilder;
import com.raltetix.news.qinghairb.util.StringUtils;

import java.security.GeneralSecurityException;
import java.util.HashMap;

class ServiceColumnsRequest implements ResultCallback<String> {
    final ServiceColumnsPresenter presenter;
    final int type;

    ServiceColumnsRequest(ServiceColumnsPresenter presenter, int type) {
        this.presenter = presenter;
        this.type = type;
    }

    @Override
    public void onStart() {

    }

    @Override
    public void onSuccess(String url) {
        HashMap<String,String> params = CommonUtils.getCommonParams();
        String nonce = "";
        String sign = "";
        try {
            nonce = params.get("nonce");
            String deviceId = params.get("deviceID");
            String source = "2";
            String apppVersion = params.get("resVersion");


                String cloumurl = StringUtils.getSignKey(url,"/api/getSunColumnsDy");
                // The signed fields are concatenated in this order: tenant, nonce, timeStamp,
                // version, appVersion, resVersion, type, the literal source, deviceID and the
                // common source; any change to the order or the values changes the sign.
                String orignal = params.get("tenant")+nonce+params.get("timeStamp")+params.get("version")+params.get("appVersion")+apppVersion+type+source+params.get("deviceID")+params.get("source");
                sign = RequestSigner.sign(cloumurl,orignal);

                    String p = CommonUtils.buildColumnParams(params.get("sid"),"" + type, deviceId, params.get("uid"), params.get("source"), sign);

            String buildParams = StringUtils.getSign(p, null);
            // Stored on the presenter so release() can see that a call exists.
            presenter.call = RequestBuilder.getInstance().buildColumnsCall(buildParams, p, params, nonce, url);
            // nonce and deviceId are passed on so the reply is decrypted with the same values used
            // to sign.
            presenter.call.enqueue(new ServiceColumnsCallback(this, nonce, deviceId));

        } catch (GeneralSecurityException e) {
            // A signing failure is only printed: no call is enqueued and the listener gets no
            // result.
            e.printStackTrace();
        }
    }

    @Override
    public void onError(String e) {
        // The listener may already be null after release().
        if(presenter.listener != null){
            presenter.listener.showColumns(null,null);
        }
    }
}
