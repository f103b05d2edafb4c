/*
 * Turns an app token into a signed news-list request and delivers the result to the caller's
 * ResultCallback. onSuccess builds one of three queries (articles, user-report or followed-tag)
 * with a matching signature. It may first hand over cached text, then enqueues the call with a
 * NewsListResponseCallback. That inner callback caches successful JSON under "news_list_" plus the
 * unsigned query, falls back to that cache on failure, and updates the shared followRowNumber. On
 * an invalid token it calls NewsListModel.loadNewsList again, up to three times.
 */
package com.raltetix.news.qinghairb.home.model;

import android.app.Activity;

import com.raltetix.news.qinghairb.ReaderApplication;
import com.raltetix.news.qinghairb.baoliao.RequestSigner;
import com.raltetix.news.qinghairb.base.BaseActivity;
import com.raltetix.news.qinghairb.common.CommonUtils;
import com.raltetix.news.qinghairb.core.cache.CacheManager;
import com.raltetix.news.qinghairb.digital.callback.ResultCallback;
import com.raltetix.news.qinghairb.util.StringUtils;
import com.founder.common.theme.Logger;

import org.json.JSONObject;

import java.security.GeneralSecurityException;
import java.util.HashMap;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

class SignedRequestCallback implements ResultCallback<String> {
    final NewsListModel model;
    final int newsType;
    final int Index;
    final int pageSize;
    final int columnId;
    final int tagId;
    final int lastId;
    final boolean isRefresh;
    final String userReportId;
    final boolean isFollow;
    final boolean resetFollowRow;
    /**
     * May be null; every use checks it first.
     */
    final ResultCallback mCallback;
    final String baseUrl;
    final Activity mActivity;

    /**
     * Arguments arrive in the order NewsListModel passes them: i to i6 become newsType, Index,
     * pageSize, columnId, tagId and lastId; z to z3 become isRefresh, isFollow and resetFollowRow;
     * str is userReportId and str2 is baseUrl.
     */
    SignedRequestCallback(NewsListModel newsListModel, int i, int i2, int i3, int i4, int i5, 
            int i6, boolean z, String str, boolean z2, boolean z3, ResultCallback resultCallback, String str2, Activity activity) {
        this.model = newsListModel;
        this.newsType = i;
        this.Index = i2;
        this.pageSize = i3;
        this.columnId = i4;
        this.tagId = i5;
        this.lastId = i6;
        this.isRefresh = z;
        this.userReportId = str;
        this.isFollow = z2;
        this.resetFollowRow = z3;
        this.mCallback = resultCallback;
        this.baseUrl = str2;
        this.mActivity = activity;
    }

    @Override
    public void onError(String msg) {
        if (this.mCallback != null) {
            // Concatenating with "" turns a null msg into the text "null".
            this.mCallback.onError("" + msg);
        }
    }

    /**
     * Starts with the articles query. A non-blank userReportId replaces it with the user-report
     * query; only when userReportId is blank does isFollow choose the followed-tag query.
     */
    @Override
    public void onSuccess(String authToken) {
        // The same map is signed here and later passed to getNewsList, so the nonce and timeStamp
        // in the signature match the ones handed to the request.
        HashMap<String, String> headParams = CommonUtils.getCommonParams();
        try {
            String nonce = (String) headParams.get("nonce");
            String deviceID = (String) headParams.get("deviceID");
            String resVersion = (String) headParams.get("resVersion");
            // The plaintext joins the fields in a fixed order with no separators; for example,
            // newsType 1, Index 0 and pageSize 20 add "1020" in the middle.
            String sign = RequestSigner.sign(
                    StringUtils.getSignKey(authToken, "/api/getArticlesDy"),
                    "" + ((String) headParams.get("tenant")) + nonce + ((String) headParams.get("timeStamp")) + ((String) headParams.get("version")) +
                            ((String) headParams.get("appVersion")) + resVersion + this.newsType + this.Index + this.pageSize + deviceID + ((String) headParams.get("source"))
            );
            String urlParams = CommonUtils.getArticlesUrlParams(this.columnId, (String) headParams.get("sid"), this.newsType, this.Index, this.pageSize, this.tagId, (String) headParams.get("deviceID"), ReaderApplication.getInstace().configBean.EngineerSetting.version, this.lastId, (String) headParams.get("uid"), this.isRefresh, (String) headParams.get("source"), sign);
            if (!StringUtils.isBlank(this.userReportId)) {
                // Here uid and userReportId are signed, and pageSize comes before Index, the
                // reverse of the articles signature.
                urlParams = CommonUtils.getUserReportUrlParams(this.userReportId, (String) headParams.get("sid"), this.Index, this.pageSize, (String) headParams.get("deviceID"), ReaderApplication.getInstace().configBean.EngineerSetting.version, (String) headParams.get("uid"), (String) headParams.get("source"), RequestSigner.sign(
                                StringUtils.getSignKey(authToken, "/userReport/getUserReportArticleList"),
                                "" + ((String) headParams.get("tenant")) +
                                        nonce +
                                        ((String) headParams.get("timeStamp")) +
                                        ((String) headParams.get("version")) +
                                        ((String) headParams.get("appVersion")) +
                                        resVersion +
                                        ((String) headParams.get("uid")) +
                                        userReportId +
                                        pageSize +
                                        Index +
                                        deviceID +
                                        ((String) headParams.get("source"))
                        )
                );
            } else if (this.isFollow) {
                // Zeroing happens before followRowNumber is read into both the query and the
                // signature, so the two agree.
                if (this.resetFollowRow) {
                    this.model.followRowNumber = 0;
                }
                // tagId joins the signed text only when it is above 0: a tagId of 0 adds nothing,
                // and 7 adds "7".
                urlParams = CommonUtils.getFollowTagUrlParams((String) headParams.get("sid"), this.newsType, this.tagId, this.model.followRowNumber, this.Index, this.pageSize, (String) headParams.get("deviceID"), ReaderApplication.getInstace().configBean.EngineerSetting.version, (String) headParams.get("uid"), (String) headParams.get("source"), RequestSigner.sign(
                        StringUtils.getSignKey(authToken, "/api/getMyFollowTagArticles"),
                        "" + ((String) headParams.get("tenant")) + nonce + ((String) headParams.get("timeStamp")) + ((String) headParams.get("version")) +
                                ((String) headParams.get("appVersion")) + resVersion + ((String) headParams.get("uid")) + this.newsType + (this.tagId > 0 ? Integer.valueOf(this.tagId) : "") + this.Index + this.pageSize + this.model.followRowNumber + ((String) headParams.get("deviceID")) + ((String) headParams.get("source"))
                        ));
            }
            Logger.d("", "-loadNewsList-urlParams:" + urlParams);
            // The cache key leaves out the per-request signature, so repeated loads share it.
            String cacheKey = urlParams.replaceFirst("&sign=[^&]*", "");
            // Serve the cached list first while the network request runs
            String cacheData = this.model.cache.getAsString("news_list_" + cacheKey);
            // cacheKey drops only a sign that is preceded by "&", e.g. "a=1&sign=XY&b=2" becomes
            // "a=1&b=2". Cached text is handed over only when it is non-null, not "null",
            // non-empty, this is not a refresh, and resetFollowRow is true. In that case onStart
            // fires twice, and onSuccess may fire again once network data arrives.
            if (cacheData != null
                    && !"null".equalsIgnoreCase(cacheData)
                    && cacheData.length() > 0
                    && !this.isRefresh) {
                if (this.mCallback != null
                        && this.resetFollowRow) {
                    this.mCallback.onStart();
                    Logger.d("loadNewsList", "loadNewsList-result:" + cacheData);
                    this.mCallback.onSuccess(cacheData);
                }
            }
            if (this.mCallback != null) {
                this.mCallback.onStart();
            }
            // The unsigned cacheKey is passed on, so cache writes and fallback reads use the key
            // checked above.
            ActivityModel.getInstance().getNewsList(baseUrl, urlParams, headParams, authToken, nonce).enqueue(new NewsListResponseCallback(this, cacheKey));
        } catch (GeneralSecurityException e2) {
            // If signing fails, no request is sent and mCallback gets neither onSuccess nor
            // onError.
            e2.printStackTrace();
        }
    }

    @Override
    public void onStart() {

    }

    static class NewsListResponseCallback implements Callback {
        final SignedRequestCallback outer;
        /**
         * Cache key without the sign parameter.
         */
        final String url;

        NewsListResponseCallback(SignedRequestCallback signedRequestCallback,String str) {
            this.outer = signedRequestCallback;
            this.url = str;
        }

        /**
         * Also called directly with nulls from onResponse; it ignores its arguments. Cached text
         * is used unless this is a refresh, and onError gets an empty message when nothing usable
         * is cached.
         */
        @Override
        public void onFailure(Call call, Throwable throwable) {
            if (this.outer.mCallback != null) {
                String cacheData = this.outer.model.cache.getAsString("news_list_" + this.url);
                if (cacheData == null
                        || "null".equalsIgnoreCase(cacheData)
                        || cacheData.length() <= 0
                        || this.outer.isRefresh) {
                    this.outer.mCallback.onError("");
                } else {
                    Logger.d("loadNewsList", "loadNewsList-result:" + cacheData);
                    this.outer.mCallback.onSuccess(cacheData);
                }
            }
        }

        @Override
        public void onResponse(Call call, Response response) {
            // A null response or a non-2xx status goes to the cache fallback.
            if (response == null
                    || !response.isSuccessful()) {
                onFailure(null, null);
            } else if (response.body() != null
                    && response.body().toString() != null) {
                String result = response.body().toString();
                // An empty body is treated like a failed call.
                if (StringUtils.isEmpty(result)) {
                    onFailure(null, null);
                    return;
                }
                String msg;
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    // Runs before success is checked, so even a success=false follow response
                    // moves the cursor; a missing key sets it to 0.
                    if (this.outer.isFollow) {
                        this.outer.model.followRowNumber = jsonObject.optInt("currentFollowRowNumber", 0);
                    }
                    // success is read only when both keys exist. A body without them is cached and
                    // delivered as if successful.
                    if (jsonObject.has("success") && jsonObject.has("msg")) {
                        if (jsonObject.optBoolean("success")) {
                            this.outer.model.retryCount = 0;
                            // Only text that looks like JSON is stored, so a later cache fallback
                            // returns JSON-like text.
                            if (this.outer.model.isJsonText(result)) {
                                this.outer.model.cache.put("news_list_" + this.url, result);
                            }
                            if (this.outer.mCallback != null) {
                                this.outer.mCallback.onSuccess(result);
                            } else {
                                // onFailure returns at once here, because it also needs mCallback.
                                onFailure(null, null);
                            }
                        } else {
                            msg = jsonObject.optString("msg");
                            // This one message opens the tenant-expiry dialog when the activity is
                            // a BaseActivity; no error is reported to mCallback then.
                            if ("租户已到期".equals(msg)
                                    && this.outer.mActivity != null
                                    && this.outer.mActivity instanceof BaseActivity) {
                                ((BaseActivity) this.outer.mActivity).showTenantExpireDialog("404");
                            } else if (CommonUtils.isTokenInvalid(msg)) {
                                // Drop the stored token and retry, at most three times
                                CacheManager.getInstance(ReaderApplication.applicationContext).remove("app_token");
                                // With retryCount at 0, 1 and 2, the load is repeated with every
                                // original argument and the count rises. A fourth invalid-token
                                // reply sees 3, resets the count to 0 and reports msg.
                                if (this.outer.model.retryCount < 3) {
                                    this.outer.model.loadNewsList(this.outer.userReportId, this.outer.baseUrl, this.outer.isFollow, this.outer.mActivity, this.outer.newsType, this.outer.Index,
                                            this.outer.pageSize, this.outer.lastId, this.outer.isRefresh, this.outer.resetFollowRow, this.outer.columnId, this.outer.tagId, this.outer.mCallback);
                                    SignedRequestCallback signedRequestCallback = this.outer;
                                    signedRequestCallback.model.retryCount++;
                                } else {
                                    this.outer.model.retryCount = 0;
                                    this.outer.onError(msg);
                                }
                            } else {
                                this.outer.onError(msg);
                            }
                        }
                    } else {
                        if (this.outer.model.isJsonText(result)) {
                            this.outer.model.cache.put("news_list_" + this.url, result);
                        }
                        if (this.outer.mCallback != null) {
                            this.outer.mCallback.onSuccess(result);
                        }
                    }
                } catch (Exception e2) {
                    // Any exception, including a body that is not valid JSON, falls back to the
                    // cache.
                    Logger.d("JSON", "JSON:" + e2.getMessage());
                    onFailure(null, null);
                }
            }
        }
    }
}
