/*
 * Builds the signed request for one page of the activity list after RequestManager supplies the
 * base URL, and sends it through ActivityModel. The signed text joins tenant, nonce, timeStamp,
 * version, appVersion, resVersion, the presenter's typeId, the page, deviceID and source. The body
 * from CommonUtils.signActivityList also carries the group id and the presenter's columnId.
 * ListResponseCallback decrypts and routes the result.
 */
package com.raltetix.news.qinghairb.activites.remote;

import com.raltetix.news.qinghairb.ReaderApplication;
import com.raltetix.news.qinghairb.activites.bean.ActivitesListBean;
import com.raltetix.news.qinghairb.baoliao.RequestSigner;
import com.raltetix.news.qinghairb.common.CommonUtils;
import com.raltetix.news.qinghairb.digital.callback.ResultCallback;
import com.raltetix.news.qinghairb.home.model.ActivityModel;
import com.raltetix.news.qinghairb.util.StringUtils;

import java.security.GeneralSecurityException;
import java.util.ArrayList;
import java.util.HashMap;

class ListRequestCallback implements ResultCallback<String> {
    final ActivitesPresenter presenter;
    /**
     * Captured when the request is made, so a retry asks for the same page.
     */
    final int page;
    /**
     * Receives the group id from presenter.loadActivities, not an activity id.
     */
    final int activityId;

    ListRequestCallback(ActivitesPresenter presenter, int page, int activityId) {
        this.presenter = presenter;
        this.page = page;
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
            String signUrl = StringUtils.getSignKey(baseUrl, "/activity/getActiveList"); //获取签名地址
            // typeId is read from the presenter at this point rather than when the request was
            // made. A missing map entry is joined as the text "null".
            String str = requestParams.get("tenant") + nonce + requestParams.get("timeStamp") + requestParams.get("version") + requestParams.get("appVersion") + resVersion + presenter.typeId + page + deviceID + requestParams.get("source");
            String signature = RequestSigner.sign(signUrl, str);


            String requestData = CommonUtils.signActivityList(
                    (String) requestParams.get("sid"),
                    presenter.typeId,
                    activityId,
                    (String) requestParams.get("uid"),
                    presenter.columnId,
                    page,
                    (String) requestParams.get("deviceID"),
                    (String) requestParams.get("source"),
                    signature);
            // The second argument is "1" when the application's olderVersion flag is set and "0"
            // otherwise. The raw params map and nonce are passed along with the signed body.
            presenter.listCall = ActivityModel.getInstance().getActivityList(
                    ReaderApplication.getInstace().olderVersion ? "1" : "0",
                    requestData,
                    requestParams,
                    baseUrl,
                    nonce);
            // Stored in listCall so presenter.cancelAllRequests can cancel it.
            presenter.listCall.enqueue(new ListResponseCallback(this, nonce, deviceID));

        } catch (GeneralSecurityException e) {
            // A signing error is only printed, and the view gets no list callback.
            e.printStackTrace();
        }
    }

    @Override
    public void onError(String errorMsg) {
        // A token-fetch error always yields an empty list through getNewData, even during
        // load-more.
        if (presenter.view != null) {
            presenter.view.getNewData(new ArrayList<ActivitesListBean>());
        }
    }
}
