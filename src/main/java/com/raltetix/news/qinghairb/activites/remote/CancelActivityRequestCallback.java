/*
 * Builds and sends the signed request that cancels a registration for an activity, then hands the
 * reply to CancelActivityResponseCallback with the nonce and device id needed to decrypt it. The
 * signed text joins tenant, nonce, timeStamp, version, appVersion, resVersion, the activity id,
 * deviceID and source. The body comes from CommonUtils.signCancelActivity. The caller's callback
 * is carried through both classes and hears the outcome.
 */
package com.raltetix.news.qinghairb.activites.remote;

import com.raltetix.news.qinghairb.baoliao.RequestSigner;
import com.raltetix.news.qinghairb.common.CommonUtils;
import com.raltetix.news.qinghairb.digital.callback.ResultCallback;
import com.raltetix.news.qinghairb.network.http.api.ApiFactory;
import com.raltetix.news.qinghairb.network.http.api.ApiService;
import com.raltetix.news.qinghairb.util.StringUtils;

import java.security.GeneralSecurityException;
import java.util.HashMap;

class CancelActivityRequestCallback implements ResultCallback<String> {
    final ActivitesPresenter presenter;
    final String activityId;
    /**
     * May be null. Each use in this class and in CancelActivityResponseCallback checks for that
     * first.
     */
    final ResultCallback callback;

    CancelActivityRequestCallback(ActivitesPresenter presenter, String activityId, ResultCallback callback) {
        this.presenter = presenter;
        this.activityId = activityId;
        this.callback = callback;
    }

    @Override
    public void onStart() {

    }

    @Override
    public void onSuccess(String baseUrl) {
        HashMap requestParams = CommonUtils.getCommonParams();
        try {
            String nonce = (String) requestParams.get("nonce");
            String deviceID = (String) requestParams.get("deviceID");
            String resVersion = (String) requestParams.get("resVersion");
            String signUrl = StringUtils.getSignKey(baseUrl, "/activity/cancleActive"); //获取签名地址
            // A missing map entry is joined as the text "null", which changes the signature.
            String str = requestParams.get("tenant") + nonce + requestParams.get("timeStamp") + requestParams.get("version") + requestParams.get("appVersion") + resVersion + activityId + deviceID + requestParams.get("source");
            String signature = RequestSigner.sign(signUrl, str);
            ApiService service = ApiFactory.create(ApiService.class);
            String requestData = CommonUtils.signCancelActivity(
                    (String) requestParams.get("sid"),
                    activityId,
                    (String) requestParams.get("uid"),
                    (String) requestParams.get("deviceID"),
                    (String) requestParams.get("source"),
                    signature);
            String aesPassword = requestData;
            // Derived from the full request body, so it changes whenever any body field changes.
            aesPassword = StringUtils.getSign(aesPassword,null);

            // Stored in cancelCall so presenter.cancelAllRequests can cancel it.
            presenter.cancelCall = service.post(aesPassword,requestData,(String)requestParams.get("tenant"),baseUrl,(String)requestParams.get("timeStamp"),nonce,(String)requestParams.get("version"),(String)requestParams.get("UserAgent"));
            presenter.cancelCall.enqueue(new CancelActivityResponseCallback(this, nonce, deviceID));

        } catch (GeneralSecurityException e) {
            // A signing error is only printed, and the caller's callback is not invoked.
            e.printStackTrace();
        }
    }

    /**
     * RequestManager errors are passed on to the caller's callback.
     */
    @Override
    public void onError(String errorMsg) {
        if (callback != null) {
            callback.onError(errorMsg);
        }
    }
}
