/*
 * Builds and sends the signed sport-info request after RequestManager supplies the base URL. It
 * hands the reply to SportInfoResponseCallback with the nonce and device id needed to decrypt it.
 * The signed text joins tenant, nonce, timeStamp, version, appVersion, resVersion, the activity
 * id, the uid, deviceID and source. The caller's callback is carried through to receive the parsed
 * SportDetailBean.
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

class SportInfoRequestCallback implements ResultCallback<String> {
    final ActivitesPresenter presenter;
    final String activityId;
    /**
     * Presenter callers pass a ResultCallback<SportDetailBean>, and it may be null.
     */
    final ResultCallback callback;

    SportInfoRequestCallback(ActivitesPresenter presenter, String activityId, ResultCallback callback) {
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
        // Read once, so the signed text and the request body carry the same uid. A missing entry
        // is joined into the signed text as "null".
        String uid = (String) requestParams.get("uid");
        try {
            String nonce = (String) requestParams.get("nonce");
            String deviceID = (String) requestParams.get("deviceID");
            String resVersion = (String) requestParams.get("resVersion");
            String signUrl = StringUtils.getSignKey(baseUrl, "/api/getSportInfo"); //获取签名地址
            String str = requestParams.get("tenant") + nonce + requestParams.get("timeStamp") + requestParams.get("version") + requestParams.get("appVersion") + resVersion + activityId + uid + deviceID + requestParams.get("source");
            String signature = RequestSigner.sign(signUrl, str);
            ApiService service = ApiFactory.create(ApiService.class);
            String requestData = CommonUtils.signSportInfo(
                    (String) requestParams.get("sid"),
                    activityId,
                    uid,
                    (String) requestParams.get("deviceID"),
                    (String) requestParams.get("source"),
                    signature);
            String aesPassword = requestData;
            // Derived from the full request body, so it changes whenever any body field changes.
            aesPassword = StringUtils.getSign(aesPassword,null);

            // Stored in the presenter's sportCall field, which the activity-details request also
            // writes.
            presenter.sportCall = service.post(aesPassword,requestData,(String)requestParams.get("tenant"),baseUrl,(String)requestParams.get("timeStamp"),nonce,(String)requestParams.get("version"),(String)requestParams.get("UserAgent"));
            presenter.sportCall.enqueue(new SportInfoResponseCallback(this, nonce, deviceID));

        } catch (GeneralSecurityException e) {
            // A signing error is only printed, and the caller's callback is not invoked.
            e.printStackTrace();
        }
    }

    /**
     * Token-fetch errors are not passed to the caller's callback.
     */
    @Override
    public void onError(String errorMsg) {

    }
}
