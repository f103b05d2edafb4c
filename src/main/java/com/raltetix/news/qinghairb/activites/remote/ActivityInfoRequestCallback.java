/*
 * Builds and sends the signed activity-details request once RequestManager supplies the base URL.
 * It hands the reply to ActivityInfoResponseCallback together with the nonce and device id needed
 * to decrypt it. The signed text joins tenant, nonce, timeStamp, version, appVersion, resVersion,
 * the activity id, deviceID and source. The request body comes from CommonUtils.signActivityInfo,
 * and StringUtils.getSign turns it into the first post argument.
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

class ActivityInfoRequestCallback implements ResultCallback<String> {
    final ActivitesPresenter presenter;
    /**
     * ActivityInfoResponseCallback reads this to resend the same activity after a token expiry.
     */
    final String activityId;

    ActivityInfoRequestCallback(ActivitesPresenter presenter, String activityId) {
        this.presenter = presenter;
        this.activityId = activityId;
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
            String signUrl = StringUtils.getSignKey(baseUrl, "/activity/getActiveInfo"); //获取签名地址
            // A missing map entry is joined as the text "null", which changes the signature.
            String str = requestParams.get("tenant") + nonce + requestParams.get("timeStamp") + requestParams.get("version") + requestParams.get("appVersion") + resVersion + activityId + deviceID + requestParams.get("source");
            String signature = RequestSigner.sign(signUrl, str);
            ApiService service = ApiFactory.create(ApiService.class);
            String requestData = CommonUtils.signActivityInfo(
                    (String) requestParams.get("sid"),
                    activityId,
                    (String) requestParams.get("uid"),
                    (String) requestParams.get("deviceID"),
                    (String) requestParams.get("source"),
                    signature);
            String aesPassword = requestData;
            // Derived from the full request body, so it changes whenever any body field changes.
            aesPassword = StringUtils.getSign(aesPassword,null);

            // Stored in the presenter's sportCall field, which the sport-info request also writes.
            presenter.sportCall = service.post(aesPassword,requestData,(String)requestParams.get("tenant"),baseUrl,(String)requestParams.get("timeStamp"),nonce,(String)requestParams.get("version"),(String)requestParams.get("UserAgent"));
            presenter.sportCall.enqueue(new ActivityInfoResponseCallback(this, nonce, deviceID));

        } catch (GeneralSecurityException e) {
            // A signing error is only printed, and the view gets no details callback.
            e.printStackTrace();
        }
    }

    /**
     * Token-fetch errors are not passed on, so the view gets no details callback.
     */
    @Override
    public void onError(String errorMsg) {

    }
}
