/*
 * Signs and sends the live extended-parameters request once an app token has been fetched, then
 * hands the reply to ExtParamsResponseCallback. LivingPresenter.requestLiveExtParams creates one
 * instance per request and passes it to RequestManager.fetchAppToken. onSuccess signs the common
 * params together with the serverTime value, asks the presenter for the URL, and stores the new
 * call in presenter.extParamsCall. A failed token fetch or a failed reply ends in onError, which
 * gives the view and the caller's callback a null result.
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

class ExtParamsRequestCallback implements ResultCallback<String> {
    final LivingPresenter presenter;
    final String liveId;
    final String aid;
    /**
     * When true, the request is sent even after polling has stopped; the timer's own requests pass
     * false.
     */
    final boolean forceRefresh;
    final ResultCallback callback;

    ExtParamsRequestCallback(LivingPresenter presenter, String liveId,
                                    String aid, boolean forceRefresh,
                                    ResultCallback callback) {
        this.presenter = presenter;
        this.liveId = liveId;
        this.aid = aid;
        this.forceRefresh = forceRefresh;
        this.callback = callback;
    }

    @Override
    public void onStart() {
    }

    @Override
    public void onError(String error) {
        // The error text is not passed on: the view receives null data and the callback gets
        // onError(null).
        if (presenter.view != null) {
            presenter.view.getLiveExtParamsData(null);
        }
        if (callback != null) {
            callback.onError(null);
        }
    }

    @Override
    public void onSuccess(String serverTime) {
        HashMap<String, String> commonParams = CommonUtils.getCommonParams();
        String nonce = commonParams.get("nonce");
        String deviceId = commonParams.get("deviceID");
        String resVersion = commonParams.get("resVersion");
        String signData = null;
        try {
            // The signed string is tenant, nonce, timeStamp, version, appVersion and resVersion,
            // followed by this tail of uid, liveId, deviceID and source.
            String commands = commonParams.get("uid") + liveId + commonParams.get("deviceID")
                    + commonParams.get("source");
            signData = RequestSigner.sign(StringUtils.getSignKey(serverTime, "/api/getLiveExtParamsDy"),
                    commonParams.get("tenant") + nonce + commonParams.get("timeStamp") +
                            commonParams.get("version") + commonParams.get("appVersion") + resVersion + commands);
        } catch (GeneralSecurityException e) {
            // On a signing failure signData stays null, and the request is still built and sent.
            e.printStackTrace();
        }

        String url = presenter.buildExtParamsUrl(liveId, aid, signData);
        // The first request always goes out and clears the presenter-wide firstRequest flag. Later
        // requests go out only while both refreshTimer and refreshTask exist, or when forceRefresh
        // is true, so a poll whose token arrives after cancelRefresh is dropped.
        if (presenter.firstRequest) {
            presenter.firstRequest = false;
        } else if (presenter.refreshTask == null || presenter.refreshTimer == null) {
            if (!forceRefresh) {
                return;
            }
        }

        ApiService services = ApiFactory.create(ApiService.class);
        // The header signature is computed over the full URL, which already carries the sign query
        // value.
        String signature = StringUtils.getSign(url, null);
        presenter.extParamsCall = services.post(signature, url,
                commonParams.get("tenant"), serverTime,
                commonParams.get("timeStamp"), nonce,
                commonParams.get("version"), commonParams.get("UserAgent"));
        presenter.extParamsCall.enqueue(new ExtParamsResponseCallback(this));
    }
}
