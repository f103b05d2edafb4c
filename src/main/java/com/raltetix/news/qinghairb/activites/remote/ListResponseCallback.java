/*
 * Decrypts one page of the activity list and delivers it to the view, choosing getNewData or
 * getNextData from the presenter's reloading and loadingMore flags. If the server reports an
 * expired token, it clears the cached token and calls presenter.loadActivities again with the same
 * group, page and current typeId. The retry count is shared with the presenter's other requests.
 * Failures give the view an empty list through the same routing.
 */
package com.raltetix.news.qinghairb.activites.remote;

import com.raltetix.news.qinghairb.ReaderApplication;
import com.raltetix.news.qinghairb.activites.bean.ActivitesListBean;
import com.raltetix.news.qinghairb.common.CommonUtils;
import com.raltetix.news.qinghairb.core.cache.CacheManager;
import com.raltetix.news.qinghairb.util.StringUtils;
import com.founder.common.theme.Logger;

import java.util.ArrayList;

import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

class ListResponseCallback implements Callback {
    final ListRequestCallback requestCallback;
    final String nonce;
    /**
     * Must be the nonce and device id used to build the request, or the reply cannot be decrypted.
     */
    final String deviceID;

    ListResponseCallback(ListRequestCallback requestCallback, String nonce, String deviceID) {
        this.requestCallback = requestCallback;
        this.nonce = nonce;
        this.deviceID = deviceID;
    }

    @Override
    public void onFailure(Call call, Throwable t) {
        if (requestCallback.presenter.view != null) {
            // After refresh (reloading true) this yields getNewData, and after loadMore
            // (loadingMore true, reloading false) it yields getNextData. After a plain
            // loadActivities with both flags false it yields getNewData.
            if (requestCallback.presenter.reloading || !requestCallback.presenter.loadingMore) {
                requestCallback.presenter.view.getNewData(new ArrayList<ActivitesListBean>());
            } else {
                requestCallback.presenter.view.getNextData(new ArrayList<ActivitesListBean>());
            }
        }
    }

    @Override
    public void onResponse(Call call, Response response) {
        if (response != null && response.isSuccessful()) {
            // Checked before toString so an absent body counts as a failure rather than throwing.
            if (response.body() == null || response.body().toString() == null) {
                onFailure(null, null);
                return;
            }
            String responseData = response.body().toString();
            if (!StringUtils.isEmpty(responseData)) {
                try {
                    // Decryption and JSON errors are logged and reported through onFailure below.
                    responseData = StringUtils.decrypt(nonce, deviceID,responseData);
                    JSONObject jsonObject = new JSONObject(responseData);
                    // A reply lacking success or msg only cancels the call, and the view receives
                    // nothing.
                    if(jsonObject.has("success") && jsonObject.has("msg")){
                        boolean success = jsonObject.optBoolean("success");
                        if (!success) {
                        //token过期：清除token后重新请求
                        String msg = jsonObject.optString("msg");
                        boolean isTokenExpires = CommonUtils.isTokenInvalid(msg);
                        if(isTokenExpires){
                            // Obtains the CacheManager with the same call the presenter's
                            // constructor uses, then drops the cached token.
                            CacheManager cacheManager = CacheManager.getInstance(ReaderApplication.applicationContext);
                            cacheManager.remove("app_token");
                            // The retry leaves reloading and loadingMore as they are, so its
                            // result takes the same route. With the count at 0, 1 or 2 it retries;
                            // at 3 it resets the count and reports failure.
                            if(requestCallback.presenter.retryCount < 3){
                                requestCallback.presenter.loadActivities(requestCallback.activityId, requestCallback.page, requestCallback.presenter.typeId);
                                requestCallback.presenter.retryCount++;

                            }else {
                                requestCallback.presenter.retryCount = 0;
                                onFailure(null,null);
                            }
                        }else {
                            onFailure(null,null);
                        }

                        }else {
                            // Resets the count shared by all of the presenter's requests.
                            requestCallback.presenter.retryCount = 0;
                            ArrayList<ActivitesListBean> activitesBeanList;
                            try {
                                String list = jsonObject.optString("list");
                                // A parse error here is only printed, and neither view method is
                                // called.
                                activitesBeanList = ActivitesListBean.arrayListFromData(list);
                                if (requestCallback.presenter.view != null) {
                                    if (requestCallback.presenter.reloading || !requestCallback.presenter.loadingMore) {
                                        requestCallback.presenter.view.getNewData(activitesBeanList);
                                    } else {
                                        requestCallback.presenter.view.getNextData(activitesBeanList);
                                    }
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }else {
                        call.cancel();
                    }
                } catch (Exception e){
                    Logger.e("JSON", "JSON:" + e.getMessage());
                    onFailure(null,null);
                }
            } else {
                onFailure(null,null);
            }
        } else {
            onFailure(null,null);
        }

    }
}
