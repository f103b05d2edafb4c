/*
 * Presenter for reporter screens, with three separate requests: following a reporter, fetching one
 * reporter's info, and loading a paged reporter list. The list loading runs as a chain. reloadList
 * or refreshList sets the mode flags and resets retryCount, and loadReporterList stores page and
 * pageSize and asks for an app token. ReportListCallback.onSuccess signs the parameters with that
 * token and enqueues the call, and ResponseHandler decrypts the reply. The list then goes to the
 * view's getNextData in load-more mode or getNewData otherwise. Each failure path hands the view
 * an empty list. Follow and list requests drop the cached "app_token" and retry up to 3 times when
 * the server reports an invalid token. Callbacks read the presenter's flags and pageSize when they
 * run, so a newer call changes them for requests already in flight.
 */
package com.raltetix.news.qinghairb.home.ui.reporter;

import android.content.Context;

import com.raltetix.news.qinghairb.ReaderApplication;
import com.raltetix.news.qinghairb.baoliao.RequestSigner;
import com.raltetix.news.qinghairb.baoliao.view.ReporterListView;
import com.raltetix.news.qinghairb.common.CommonUtils;
import com.raltetix.news.qinghairb.core.cache.CacheManager;
import com.raltetix.news.qinghairb.digital.callback.ResultCallback;
import com.raltetix.news.qinghairb.home.model.ActivityModel;
import com.raltetix.news.qinghairb.home.model.BaoLiaoReporterBean;
import com.raltetix.news.qinghairb.concurrent.RequestManager;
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

public class ReporterPresenter implements BasePresenter {
    private static final String TAG = "b";
    /**
     * Page most recently asked for by loadReporterList.
     */
    public int page;
    public CacheManager cacheManager;
    /**
     * Token retries for list loading, checked against 3 in ResponseHandler.onResponse.
     */
    public int retryCount = 0;
    /**
     * Sent in the list request and also part of the signed text, so both must agree.
     */
    public String reportType = "1";
    ReporterListView view;
    /**
     * Last enqueued list request, replaced on each list load.
     */
    Call pendingCall;
    int pageSize = 0;
    /**
     * With isRefresh false and isLoadingMore true, results go to getNextData; any other
     * combination goes to getNewData.
     */
    boolean isLoadingMore;
    boolean isRefresh;
    private boolean refreshing;
    /**
     * Token retries for followReporter only, reset to 0 on success and on error.
     */
    private int followRetryCount = 0;
    private Context context;
    private ReaderApplication app;

    public ReporterPresenter(Context context, ReporterListView view) {
        this.context = context;
        this.view = view;
        app = ReaderApplication.getInstace();
        cacheManager=CacheManager.getInstance(ReaderApplication.applicationContext);
    }

    @Override
    public void start() {

    }

    /**
     * Both uid and from_uid carry the current user's uid. The cache key joins from uid, target uid
     * and type, so "12", "34" and "1" give "12341".
     */
    public void followReporter(String type,String toUid,ResultCallback<String> callback) {
        HashMap<String, String> parm = CommonUtils.getCommonParams();
        String host = CommonUtils.getBaseUrl();
        String suffix = "/userReport/userReporterFollow";
        String fromUid = parm.get("uid");
        String cacheKey= fromUid+toUid+type;
        HashMap<String, String> paramsUserReporterFollow = new HashMap<>();
        paramsUserReporterFollow.put("sid", parm.get("sid"));
        paramsUserReporterFollow.put("uid", parm.get("uid"));
        paramsUserReporterFollow.put("from_uid", fromUid);
        paramsUserReporterFollow.put("to_uid", toUid);
        paramsUserReporterFollow.put("type", type);
        paramsUserReporterFollow.put("deviceID", parm.get("deviceID"));
        paramsUserReporterFollow.put("source", parm.get("source"));
        RequestManager.getInstance().signedPost(host + suffix, suffix, paramsUserReporterFollow, cacheKey, new ResultCallback<String>() {
            @Override
            public void onStart() {

            }

            @Override
            public void onError(String errorMsg) {
                // Resetting here means the next follow request starts with a fresh retry budget.
                followRetryCount = 0;
                if (callback!=null){
                    callback.onError(errorMsg);
                }
            }

            @Override
            public void onSuccess(String jsonStr) {
                if (!StringUtils.isBlank(jsonStr)) {
                    try {
                        JSONObject mainJOBJ = new JSONObject(jsonStr);
                        String msg = mainJOBJ.optString("msg", "");
                        // A reply without a "success" key is treated as an error carrying the
                        // server's msg.
                        if (mainJOBJ.has("success")) {
                            boolean success = mainJOBJ.optBoolean("success");
                            if (success) {
                                followRetryCount = 0;
                                if (callback!=null){
                                    callback.onSuccess(msg);
                                }
                            } else {
                                // When the app token has expired it is dropped and the request is
                                // sent again, at most 3 times before the caller is told of the
                                // error.
                                if (CommonUtils.isTokenInvalid(msg) && followRetryCount < 3) {
                                    //应用秘钥过期或者出异常，重新获取秘钥
                                    CacheManager.getInstance(ReaderApplication.applicationContext).remove("app_token");
                                    followRetryCount++;
                                    followReporter(type,toUid,callback);
                                } else {
                                    onError(msg);
                                }
                            }

                        } else {
                            onError(msg);
                        }
                    } catch (Exception e) {
                        Logger.d("JSON", "JSON:" + e.getMessage());
                        // JSON parse failures reach the caller with the exception message as the
                        // error text.
                        onError(e.getMessage());
                    }
                }
            }
        });
    }

    /**
     * Load-more mode: isLoadingMore true and isRefresh false route the result to getNextData.
     */
    public void reloadList(int currentPage, int pageSize) {
        refreshing = false;
        isLoadingMore = true;
        isRefresh = false;
        retryCount = 0;
        loadReporterList(currentPage, pageSize);
    }

    /**
     * Refresh mode always asks for page 0 with pageSize 0. Since isRefresh is true, the result
     * goes to getNewData whatever isLoadingMore holds.
     */
    public void refreshList() {
        isRefresh = true;
        retryCount = 0;
        loadReporterList(0, 0);
    }


    public void getReporterInfo(String uid, ResultCallback<BaoLiaoReporterBean> callback) {
        HashMap<String, String> parm = CommonUtils.getCommonParams();
        // Resets the shared RequestManager retry counter before this request.
        RequestManager.getInstance().retryCount = 0;
        // The cache key is the current user's uid followed by the reporter's uid.
        String cacheKey = parm.get("uid") + uid;
        String requestParams = CommonUtils.getReporterInfoParams(parm.get("sid"), uid, parm.get("uid"));
        RequestManager.getInstance().signedGet("/userReport/getUserReporterInfo", requestParams, cacheKey, new ResultCallback<String>() {
            @Override
            public void onStart() {

            }

            @Override
            public void onError(String errorMsg) {
                if (callback != null) {
                    // The callback is typed to the bean, so errors are wrapped in an empty bean
                    // that carries the message.
                    BaoLiaoReporterBean bean = new BaoLiaoReporterBean();
                    bean.setMsg(errorMsg);
                    callback.onError(bean);
                }
            }

            @Override
            public void onSuccess(String jsonStr) {
                if (jsonStr != null && jsonStr.length() > 0) {
                    try {
                        JSONObject jo = new JSONObject(jsonStr);
                        // A missing "success" key defaults to false and is reported with the
                        // server's msg.
                        if (jo.optBoolean("success", false)) {
                            String info = jo.optString("info");
                            BaoLiaoReporterBean result = BaoLiaoReporterBean.objectFromData(info);
                            if (callback != null) {
                                callback.onSuccess(result);
                            }
                        } else {
                            String msg = jo.optString("msg", "");
                            onError(msg);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        // Parse failures are reported with an empty message.
                        onError("");
                    }
                }
            }
        });
    }

    public void loadReporterList(int currentPage, int pageSize) {
        Logger.d(TAG, TAG + "loadNewsListData--time");

        // Stored on the presenter because ReportListCallback.onSuccess reads pageSize from here,
        // while the page comes from the callback's own field.
        this.page = currentPage;
        this.pageSize = pageSize;
        RequestManager.getInstance().fetchAppToken(new ReportListCallback(this, currentPage));
    }


    /**
     * Receives the app token and builds the signed list request. Keeping the page it was created
     * for lets a token retry ask for the same page.
     */
    class ReportListCallback implements ResultCallback<String> {

        final ReporterPresenter presenter;
        final int page;

        ReportListCallback(ReporterPresenter presenter, int page) {
            this.presenter = presenter;
            this.page = page;
        }

        @Override
        public void onStart() {

        }

        @Override
        public void onError(String s) {
            // Token fetch failure still gives the view a list call: an empty list, in the slot the
            // current mode picks.
            if (presenter.view != null) {
                if (!presenter.isRefresh && presenter.isLoadingMore) {
                    presenter.view.getNextData(new ArrayList<BaoLiaoReporterBean>());
                } else {
                    presenter.view.getNewData(new ArrayList<BaoLiaoReporterBean>());
                }
            }
        }

        /**
         * Keeps the nonce and device id used to sign the request, since decrypting the reply needs
         * the same pair.
         */
        class ResponseHandler implements Callback {

            final String nonce;
            final String deviceId;
            final ReportListCallback reportListCallback;

            ResponseHandler(ReportListCallback reportListCallback, String nonce, String deviceId) {
                this.reportListCallback = reportListCallback;
                this.nonce = nonce;
                this.deviceId = deviceId;
            }

            @Override
            public void onFailure(Call call, Throwable t) {
                if (reportListCallback.presenter.view != null) {
                    if (!reportListCallback.presenter.isRefresh && reportListCallback.presenter.isLoadingMore) {
                        reportListCallback.presenter.view.getNextData(new ArrayList<BaoLiaoReporterBean>());
                    } else {
                        reportListCallback.presenter.view.getNewData(new ArrayList<BaoLiaoReporterBean>());
                    }
                }
            }

            @Override
            public void onResponse(Call call, Response response) {
                // A non-successful HTTP response ends with an empty list for the view.
                if (response != null && response.isSuccessful()) {
                    if (response.body() != null && response.body().toString() != null) {
                        String json = response.body().toString();
                        if (!StringUtils.isBlank(json)) {
                            try {
                                //解密
                                String msg = StringUtils.decrypt(nonce, deviceId, json);
                                JSONObject mainJOBJ = new JSONObject(msg);
                                // Both "success" and "msg" keys are required; otherwise the call
                                // is cancelled.
                                if (mainJOBJ.has("success") && mainJOBJ.has("msg")) {
                                    boolean success = mainJOBJ.optBoolean("success");
                                    if (success) {
                                        try {
                                            String listData = mainJOBJ.optString("list");
                                            // The parsed list goes to the view in the slot chosen
                                            // by the presenter's current flags; errors while
                                            // parsing are only printed.
                                            ArrayList<BaoLiaoReporterBean> reportList = BaoLiaoReporterBean.arrayListFromData(listData);
                                            if (reportListCallback.presenter.view != null) {
                                                if (!reportListCallback.presenter.isRefresh && reportListCallback.presenter.isLoadingMore) {
                                                    reportListCallback.presenter.view.getNextData(reportList);
                                                } else {
                                                    reportListCallback.presenter.view.getNewData(reportList);
                                                }
                                            }
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                    } else {
                                        if (CommonUtils.isTokenInvalid(mainJOBJ.optString("msg"))) {
                                            //应用秘钥过期或者出异常，重新获取秘钥
                                            CacheManager.getInstance(ReaderApplication.applicationContext).remove("app_token");
                                            // At most 3 token retries. The count is reset only by
                                            // reloadList, refreshList and giving up; once the limit
                                            // is reached the view gets an empty list.
                                            if (reportListCallback.presenter.retryCount < 3) {
                                                // The retry reuses this callback's page with the
                                                // presenter's current pageSize. Because the cached
                                                // token was removed above, it goes through
                                                // fetchAppToken again.
                                                reportListCallback.presenter.loadReporterList(page, reportListCallback.presenter.pageSize);
                                                reportListCallback.presenter.retryCount++;
                                            } else {
                                                // The counter is reset once the limit is reached, so
                                                // a later load starts with 3 retries again, and the
                                                // view gets an empty list.
                                                reportListCallback.presenter.retryCount = 0;
                                                onFailure(null, null);
                                            }
                                        } else {
                                            // Any other server-side failure, one that is not about
                                            // the token, ends with an empty list.
                                            onFailure(null, null);
                                        }
                                    }
                                } else {
                                    call.cancel();
                                }
                            } catch (Exception e) {
                                Logger.d("JSON", "JSON:" + e.getMessage());
                                // Decryption or JSON failures also end with an empty list.
                                onFailure(null, null);
                            }
                        } else {
                            onFailure(null, null);
                        }
                    }
                } else {
                    onFailure(null, null);
                }
            }
        }

        @Override
        public void onSuccess(String tempStr) {
            HashMap<String, String> parm = CommonUtils.getCommonParams();
            try {
                //随机字符串
                String nonce = parm.get("nonce");
                String deviceId = parm.get("deviceID");
                String resVersion = parm.get("resVersion");
                String interVersion = ReaderApplication.getInstace().configBean.EngineerSetting.appVersion;
                String domain = StringUtils.getSignKey(tempStr, "/userReport/getUserReportList");

                // The order of these parts fixes the signature, so changing the order or any value
                // changes it. With reportType "1", pageSize 20 and page 2, the middle of the text
                // reads "1202". Here page is this callback's field, while reportType and pageSize
                // are the presenter's.
                String signPlainText = parm.get("tenant") + nonce + parm.get("timeStamp") + parm.get("version")
                        + interVersion + resVersion + parm.get("uid") + reportType + pageSize + page
                        + parm.get("deviceID") + parm.get("source");
                // The signing key comes from the token and the list path, so each token gives a
                // different signature.
                String signCipherText = RequestSigner.sign(domain, signPlainText);
                String environment = "0";
                // environment is "1" only when the application's olderVersion flag is set, and "0"
                // otherwise.
                if (ReaderApplication.getInstace().olderVersion) {
                    environment = "1";
                }
                String requestParams = CommonUtils.getReportListParams(
                        parm.get("sid"),
                        parm.get("uid"),
                        page,
                        pageSize,
                        reportType,
                        parm.get("deviceID"),
                        parm.get("source"),
                        signCipherText);
                pendingCall = ActivityModel.getInstance().getUserReportList(environment, requestParams, parm, tempStr, nonce);
                // The same nonce and device id go into the handler so the encrypted reply can be
                // decoded.
                pendingCall.enqueue(new ResponseHandler(this, nonce, deviceId));
            } catch (GeneralSecurityException e) {
                e.printStackTrace();
            }
        }
    }
}
