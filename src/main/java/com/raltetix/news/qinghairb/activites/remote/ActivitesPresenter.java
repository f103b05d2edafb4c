/*
 * Sends the signed activity requests for one column (list, groups, details, status, cancel
 * registration and sport info) and routes their decrypted replies to an ActivityView or a caller's
 * ResultCallback. Each public loader first asks RequestManager.fetchAppToken for a base URL. Its
 * callback then builds the request from CommonUtils.getCommonParams, signs it, enqueues a Retrofit
 * call and stores that call in a field here so cancelAllRequests can stop it. The response
 * callbacks decrypt the reply with the nonce and device id used for the request. When the server
 * reports an expired token, they clear the cached token and retry, counting in the shared
 * retryCount. List paging state (page, typeId, activityId, reloading, loadingMore) lives here and
 * is read by ListRequestCallback and ListResponseCallback.
 */
package com.raltetix.news.qinghairb.activites.remote;

import android.content.Context;

import com.raltetix.news.qinghairb.ReaderApplication;
import com.raltetix.news.qinghairb.activites.bean.ActivitesGroupBean;
import com.raltetix.news.qinghairb.activites.bean.SportDetailBean;
import com.raltetix.news.qinghairb.activites.view.ActivityView;
import com.raltetix.news.qinghairb.common.CommonUtils;
import com.raltetix.news.qinghairb.concurrent.RequestManager;
import com.raltetix.news.qinghairb.core.cache.CacheManager;
import com.raltetix.news.qinghairb.digital.callback.ResultCallback;
import com.raltetix.news.qinghairb.network.http.api.ApiFactory;
import com.raltetix.news.qinghairb.network.http.api.ApiService;
import com.raltetix.news.qinghairb.baoliao.RequestSigner;
import com.raltetix.news.qinghairb.memberCenter.beans.Account;
import com.raltetix.news.qinghairb.util.StringUtils;
import com.raltetix.news.qinghairb.welcome.presenter.BasePresenter;
import com.founder.common.theme.Logger;

import java.security.GeneralSecurityException;
import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ActivitesPresenter implements BasePresenter {
    /**
     * ListResponseCallback reads this and loadingMore. If reloading is true or loadingMore is
     * false, results go to getNewData. Only loadingMore true with reloading false sends them to
     * getNextData.
     */
    boolean reloading;
    boolean loadingMore;
    /**
     * The page passed to the latest loadActivities call, including calls made by token-expiry
     * retries.
     */
    public int page;
    ActivityView view;
    private Context context;
    /**
     * Sent in the list request body by ListRequestCallback.
     */
    int columnId;
    public CacheManager cache;
    /**
     * Assigned by the request callbacks when they enqueue, so cancelAllRequests can cancel the
     * call in flight.
     */
    Call listCall;
    private Call groupCall;
    private boolean refreshing;
    private int pageOffset = 0;
    private String urlParams = "";
    /**
     * Holds the group id set by reloadActivities, and refresh and loadMore reuse it. As an int
     * field it is 0 until a group is chosen.
     */
    int activityId;
    /**
     * The state passed to the latest loadActivities. ListRequestCallback reads it when the token
     * arrives and signs the request, and the list retry passes it back in.
     */
    public int typeId = 0;
    private ReaderApplication application;
    /**
     * Shared by every request type: token-expiry retries stop once it reaches 3, and the failure
     * is reported. A successful reply, giving up, reloadActivities and loadSportInfo reset it to
     * 0, so a retry in one request type uses up retries for the others.
     */
    public int retryCount = 0;
    /**
     * Written by both the activity-details and the sport-info requests, so it holds whichever of
     * them was enqueued last.
     */
    Call sportCall;
    Call sataCall;
    Call cancelCall;

    /**
     * 构造函数
     */
    public ActivitesPresenter(Context context, ActivityView view, int columnId, ReaderApplication application) {
        this.context = context;
        this.view = view;
        this.columnId = columnId;
        this.application = application;
        // getAccountInfo2 reads the cached "login" entry from this cache, and the token-expiry
        // paths remove "app_token" from it.
        this.cache = CacheManager.getInstance(ReaderApplication.applicationContext);
    }

    /**
     * 获取活动列表
     * @param page 页码
     * @param state 活动状态
     */
    public void loadActivities(int groupId, int page, int state) {
        // Stored before the token fetch, so the list callbacks and any retry see this page and
        // state.
        this.page = page;
        this.typeId = state;


            // 活动列表
            if (getAccountInfo2() != null)
            Logger.i("====getAccountInfo().getUid()=", "" + getAccountInfo2().getUid());
            // The null check above guards only the first log line, so this one runs on every call.
            Logger.i("=====urlParams===uid==" + urlParams, "");
             // The list request is built only once fetchAppToken reports success.
             // ListRequestCallback keeps groupId in its activityId field.
             RequestManager.getInstance().fetchAppToken(new ListRequestCallback(this, page, groupId));
    }

    /**
     * 取消活动报名
     * @param activityId 活动id
     * @param resultCallback 结果回调
     */
    public void cancelActivity(String activityId, ResultCallback<String> resultCallback) {
        RequestManager.getInstance().fetchAppToken(new CancelActivityRequestCallback(this, activityId, resultCallback));
    }

    /**
     * 取消所有请求
     */
    public void cancelAllRequests() {
        // Cancels and clears the list, group, status and cancel-registration calls. Fields that
        // were never set are skipped.
        if(listCall !=null) {
            listCall.cancel();
            listCall = null;
        }

        if(groupCall !=null) {
            groupCall.cancel();
            groupCall = null;
        }

        if(sataCall !=null) {
            sataCall.cancel();
            sataCall = null;
        }

        if(cancelCall !=null){
            cancelCall.cancel();
            cancelCall = null;
        }
    }

    @Override
    public void start() {

    }

    /**
     * 获取当前登录用户信息
     */
    public Account getAccountInfo2() {
        Account info = null;
        // Yields null when no login JSON is cached or it is blank; otherwise the JSON is parsed by
        // Account.objectFromData.
        String json = cache.getAsString("login");
        if (json != null && !json.trim().equals(""))
            info = Account.objectFromData(json);
        return info;
    }

    /**
     * 加载活动详情
     * @param activityId 活动id
     */
    public void loadActivityInfo(String activityId) {
        RequestManager.getInstance().fetchAppToken(new ActivityInfoRequestCallback(this, activityId));
    }

    /**
     * 加载活动分组
     */
    public void loadActivityGroups() {
        RequestManager.getInstance().fetchAppToken(new ResultCallback<String>() {
            @Override
            public void onStart() {

            }

            @Override
            public void onSuccess(String baseUrl) {
                HashMap requestParams = CommonUtils.getCommonParams();
                try {
                    // The nonce and deviceID read here are captured by the response callback below
                    // to decrypt the reply, so they must come from this same params map.
                    String nonce = (String) requestParams.get("nonce");
                    String deviceID = (String) requestParams.get("deviceID");
                    String resVersion = (String) requestParams.get("resVersion");
                    String signUrl = StringUtils.getSignKey(baseUrl, "/activity/getGroup"); //获取签名地址
                    // The signed text joins the fields in this order with no separator. A missing
                    // map entry is joined as the text "null".
                    String str = requestParams.get("tenant") + nonce + requestParams.get("timeStamp") + requestParams.get("version") + requestParams.get("appVersion") + resVersion + deviceID + requestParams.get("source");
                    String signature = RequestSigner.sign(signUrl, str);
                    ApiService service = ApiFactory.create(ApiService.class);
                    String requestData = CommonUtils.signActivityGroup(
                            (String) requestParams.get("deviceID"),
                            (String) requestParams.get("source"),
                            (String) requestParams.get("sid"),
                            signature);
                    String aesPassword = requestData;
                    // The first argument to post is derived from the whole request body by
                    // StringUtils.getSign.
                    aesPassword = StringUtils.getSign(aesPassword,null);

                    groupCall = service.post(aesPassword,requestData,(String)requestParams.get("tenant"),baseUrl,(String)requestParams.get("timeStamp"),nonce,(String)requestParams.get("version"),(String)requestParams.get("UserAgent"));
                    groupCall.enqueue(new Callback() {

                        @Override
                        public void onFailure(Call call, Throwable t) {
                            // Every failure path, including the ones that call this method
                            // directly, gives the view a null group list.
                            if (view != null) {
                                view.getActivitesGroup(null);
                            }
                        }

                        @Override
                        public void onResponse(Call call, Response response) {
                            if (response != null && response.isSuccessful()) {
                                String responseData = response.body().toString();
                                if (!StringUtils.isEmpty(responseData)) {
                                    try {
                                        responseData = StringUtils.decrypt(nonce, deviceID,responseData);
                                        JSONObject jsonObject = new JSONObject(responseData);
                                        // A reply lacking either success or msg only cancels the
                                        // call, and the view receives nothing.
                                        if(jsonObject.has("success") && jsonObject.has("msg")){
                                            boolean success = jsonObject.optBoolean("success");
                                            if (!success) {
                                                //token过期：清除token后重新请求
                                                String msg = jsonObject.optString("msg");
                                                boolean isTokenExpires = CommonUtils.isTokenInvalid(msg);
                                                if(isTokenExpires){
                                                    // The cached token is dropped before the retry, so
                                                    // the next fetchAppToken call does not find it under
                                                    // "app_token".
                                                    cache.remove("app_token");
                                                    // Starting from 0, retries happen while the count is
                                                    // 0, 1 and 2. The fourth expiry reply sees 3, resets
                                                    // the count to 0 and reports failure.
                                                    if(retryCount < 3){
                                                        loadActivityGroups();
                                                        retryCount++;
                                                    }else {
                                                        retryCount = 0;
                                                        onFailure(null,null);
                                                    }
                                                }else {
                                                    onFailure(null,null);
                                                }
                                            }else {
                                                // Any successful reply resets the shared count,
                                                // including one for a different request type.
                                                retryCount = 0;
                                                try {
                                                    String list = jsonObject.optString("list");
                                                    // A parse error here is only printed, and the view
                                                    // is not called.
                                                    ArrayList<ActivitesGroupBean> activitesBeanList = (ArrayList<ActivitesGroupBean>) ActivitesGroupBean.arrayListFromData(list);
                                                    if (view != null) {
                                                        view.getActivitesGroup(activitesBeanList);
                                                    }
                                                } catch (Exception e) {
                                                    e.printStackTrace();
                                                }
                                            }
                                        }else {
                                            call.cancel();
                                        }

                                    } catch (Exception e) {
                                        // Decryption and JSON errors are reported to the view as a
                                        // failure.
                                        onFailure(null,null);
                                        e.printStackTrace();
                                    }

                                } else {
                                    onFailure(null,null);
                                }
                            } else {
                                onFailure(null,null);
                            }
                        }
                    });
                } catch (GeneralSecurityException e) {
                    // A signing error is only printed; the view is not told.
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(String errorMsg) {

            }
        });
    }

    /**
     * 活动分组切换，重新加载活动列表
     */
    public void reloadActivities(int groupId) {
        this.activityId = groupId;
        reloading = true;
        // Switching groups starts a fresh retry budget and loads page 0 with state 0.
        retryCount = 0;
        loadActivities(groupId, 0, 0);
    }

    /**
     * 加载活动状态
     * @param activityId 活动id
     */
    public void loadActivityStatus(String activityId) {
        RequestManager.getInstance().fetchAppToken(new ActivityStatusRequestCallback(this, activityId));
    }

    /**
     * 下拉刷新
     */
    public void refresh() {
        // reloading is true, so the result goes to getNewData whatever loadingMore was before.
        refreshing = true;
        loadingMore = false;
        reloading = true;
        // Reloads the current state starting again at page 0.
        loadActivities(activityId, 0, typeId);

    }

    /**
     * 上拉加载更多
     * @param page
     * @param state
     */
    public void loadMore(int page, int state) {
        // reloading false with loadingMore true is the only combination that routes results to
        // getNextData.
        refreshing = false;
        loadingMore = true;
        reloading = false;
        loadActivities(activityId, page, state);

    }

    /**
     * 加载运动会详细
     * @param activityId 活动id
     * @param callback 结果回调
     */
    public void loadSportInfo(String activityId, ResultCallback<SportDetailBean> callback) {
        retryCount = 0;
        RequestManager.getInstance().fetchAppToken(new SportInfoRequestCallback(this, activityId, callback));
    }
}
