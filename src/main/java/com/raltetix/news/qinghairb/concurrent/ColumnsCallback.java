/*
 * Second step of a column-list request: given the token from fetchAppToken, onSuccess signs the
 * site ID with a key derived from the token and the /api/getColumnsDy path, picks the plain or
 * keyword column URL, and sends a signed GET. ColumnsResponseCallback receives this request's
 * nonce and deviceID so it can decrypt the reply. The Call is recorded in the manager's requests
 * map under its URL and in the one-element array that fetchColumns returned.
 */
package com.raltetix.news.qinghairb.concurrent;

import com.raltetix.news.qinghairb.common.CommonUtils;
import com.raltetix.news.qinghairb.digital.callback.ResultCallback;
import com.raltetix.news.qinghairb.network.http.api.ApiFactory;
import com.raltetix.news.qinghairb.network.http.api.ApiService;
import com.raltetix.news.qinghairb.baoliao.RequestSigner;
import com.raltetix.news.qinghairb.util.StringUtils;
import com.founder.common.theme.Logger;

import java.security.GeneralSecurityException;
import java.util.HashMap;

import retrofit2.Call;

class ColumnsCallback implements ResultCallback<String> {
    final RequestManager manager;
    final String siteID;
    /**
     * Keywords from fetchColumns; they choose the URL form but are not part of the signature
     * string.
     */
    final String param;
    final ResultCallback callback;
    final Call[] calls;

    ColumnsCallback(RequestManager manager, String siteID, String param, ResultCallback callback, Call[] calls) {
        this.manager = manager;
        this.siteID = siteID;
        this.param = param;
        this.callback = callback;
        this.calls = calls;
    }

    /**
     * A token failure is passed on to the caller's callback.
     */
    @Override
    public void onError(String desc) {
        if (callback != null) {
            callback.onError(desc);
        }
    }

    @Override
    public void onSuccess(String result) {
        HashMap appInfo = CommonUtils.getCommonParams();

        try {
            String nonce = (String) appInfo.get("nonce");
            String deviceID = (String) appInfo.get("deviceID");
            String dbVersion =(String) appInfo.get("resVersion");

            // Order matters: tenant, nonce, timeStamp, version, appVersion, resVersion, siteID,
            // deviceID, source; a different order yields a different sign.
            String sign = RequestSigner.sign(StringUtils.getSignKey(result, "/api/getColumnsDy"), (String) appInfo.get("tenant") + nonce + (String) appInfo.get("timeStamp") + (String) appInfo.get("version") + (String) appInfo.get("appVersion") + dbVersion + siteID + (String) appInfo.get("deviceID") + (String) appInfo.get("source"));

            String url1;

            // A blank keyword string selects the URL without keywords.
            if (StringUtils.isBlank(param)) {
                url1 = CommonUtils.getColumnsUrl((String) appInfo.get("sid"), siteID, (String) appInfo.get("deviceID"), (String) appInfo.get("uid"), (String) appInfo.get("source"), sign);
            } else {
                url1 = CommonUtils.getColumnsUrlWithKeyWords((String) appInfo.get("sid"), siteID, (String) appInfo.get("deviceID"), param, (String) appInfo.get("uid"), (String) appInfo.get("source"), sign);
            }
            Logger.d("simpleGetRequest urlParams ", url1);

            // onStart reaches the caller only now, after the token is known.
            if (callback != null) {
                callback.onStart();
            }

            if (manager.api == null) {
                manager.api = ApiFactory.create(ApiService.class);
            }

            String sign1 = StringUtils.getSign(url1, null);

            Call call = manager.api.getWithHeaders(sign1, url1, (String) appInfo.get("tenant"), result, (String) appInfo.get("timeStamp"), nonce, (String) appInfo.get("version"), (String) appInfo.get("UserAgent"));

            call.enqueue(new ColumnsResponseCallback(this, nonce, deviceID));

            manager.requests.put(url1, call);

            // Slot 0 is written only here, so the array fetchColumns returned stays empty until
            // the token step finishes and this line runs.
            calls[0] = call;
        } catch (GeneralSecurityException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onStart() {
        //没什么好干的
    }
}
