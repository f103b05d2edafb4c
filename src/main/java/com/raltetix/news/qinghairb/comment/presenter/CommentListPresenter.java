/*
 * Builds signed request URLs for paged comments and hot comments, and starts each load through an
 * app-token fetch handled by CommentPageCallback or HotCommentCallback. Those callbacks write
 * hotCall and commentCall, read view and cacheManager, and update the two retry counters, so this
 * class mostly holds state shared across requests and retries. cancel detaches the view and
 * cancels both calls, after which handlers that check view skip their UI updates.
 */
package com.raltetix.news.qinghairb.comment.presenter;

import com.raltetix.news.qinghairb.ReaderApplication;
import com.raltetix.news.qinghairb.baoliao.RequestSigner;
import com.raltetix.news.qinghairb.comment.bean.NewsComment;
import com.raltetix.news.qinghairb.comment.view.CommentListView;
import com.raltetix.news.qinghairb.common.CommonUtils;
import com.raltetix.news.qinghairb.concurrent.RequestManager;
import com.raltetix.news.qinghairb.core.cache.CacheManager;
import com.raltetix.news.qinghairb.digital.callback.ResultCallback;
import com.raltetix.news.qinghairb.memberCenter.beans.Account;
import com.raltetix.news.qinghairb.util.StringUtils;
import com.raltetix.news.qinghairb.welcome.presenter.BasePresenter;

import java.security.GeneralSecurityException;
import java.util.HashMap;

import retrofit2.Call;

public class CommentListPresenter implements BasePresenter {

    CommentListView view;

    public CommentListPresenter(CommentListView view) {
        this.view = view;
    }

    /**
     * Holds the cached "login" entry read by getAccount, and the "app_token" entry that the
     * response callbacks remove on an invalid-token reply.
     */
    public CacheManager cacheManager = CacheManager.getInstance(ReaderApplication.applicationContext);

    @Override
    public void start() {

    }

    /**
     * 取消请求
     */
    public void cancel() {
        // The view is cleared before the calls are cancelled, so any callback that checks view
        // afterwards skips UI work.
        if (view != null) {
            view = null;
        }

        if (hotCall != null) {
            hotCall.cancel();
        }

        if (commentCall != null) {
            commentCall.cancel();
        }
    }

    // 令牌失效后的重试次数（热评和评论共用）
    public int hotRetryCount = 0;
    // 返回空页时继续翻页的次数
    public int commentRetryCount = 0;

    /**
     * Returns null when no login is cached or the cached text is blank; otherwise it parses the
     * text into an Account.
     */
    public Account getAccount() {
        String loginResult = cacheManager.getAsString("login");
        return loginResult == null || loginResult.trim().equals("") ? null : Account.objectFromData(loginResult);
    }

    /**
     * userID is the account uid, or "-2" when logged out. The signature covers lastFileId and
     * maxSize but not isRelTime, which only appears in the query. Example: logged out, newId 15,
     * sourceType 1, lastFileId "0" and maxSize 20 put "-2151020" into the middle of the signed
     * text.
     */
    public String buildCommentsUrl(int newId, int sourceType, String lastFileId, int maxSize, int isRelTime, String nonce, String tenant, String time, String jsuri) {
        Account account = getAccount();
        HashMap params = CommonUtils.getCommonParams();
        String userID = account != null ? "" + account.getUid() : "-2";
        String sign = null;
        String resVersion = (String) params.get("resVersion");
        try {
            sign = RequestSigner.sign(
                    StringUtils.getSignKey(jsuri, "/api/getCommentsDy"),
                    tenant + nonce + time + (String) params.get("version") + (String) params.get("appVersion") + resVersion +
                            userID + newId + sourceType + lastFileId + maxSize + (String) params.get("deviceID") + (String) params.get("source")
            );
        } catch (GeneralSecurityException e) {
            // If signing fails, sign stays null and the URL ends with "sign=null".
            e.printStackTrace();
        }
        // Values are appended as they are, without URL encoding.
        String url = "https://h5.newsportal.example/api/getCommentsDy?sid=xhdsb&userID=" +
                userID + "&rootID=" + newId + "&sourceType=" + sourceType + "&lastFileID=" + lastFileId +
                "&rowNumber=" + maxSize + "&deviceID=" + (String) params.get("deviceID") + "&source=" + (String) params.get("source") + "&isRelTime=" + isRelTime + "&sign=" + sign;
        return url;
    }

    /**
     * 构建热评地址
     */
    public String buildHotCommentsUrl(String newId, int sourceType, String nonce, String tenant, String time, String jsuri) {
        Account account = getAccount();
        // appVersion comes from the engineer settings here, not from CommonUtils.getCommonParams() as in
        // buildCommentsUrl.
        String appVersion = ReaderApplication.getInstace().configBean.EngineerSetting.appVersion;
        String userID = account != null ? "" + account.getUid() : "-2";
        HashMap params = CommonUtils.getCommonParams();
        String sign = null;
        try {
            sign = RequestSigner.sign(
                    StringUtils.getSignKey(jsuri, "/api/getHotCommentsDy"),
                    tenant + nonce + time + (String) params.get("version") + appVersion + (String) params.get("resVersion") + userID + newId + sourceType + "00" + (String) params.get("deviceID") + (String) params.get("source")
            );
        } catch (GeneralSecurityException e) {
            e.printStackTrace();
        }
        String url = "https://h5.newsportal.example/api/getHotCommentsDy?sid=xhdsb&userID=" +
                userID + "&rootID=" + newId + "&sourceType=" + sourceType + "&lastFileID=0" +
                "&rowNumber=0&deviceID=" + (String) params.get("deviceID") + "&source=" + (String) params.get("source") + "&sign=" + sign;
        return url;
    }

    /**
     * Assigned by HotCommentCallback when the request is enqueued, and cancelled by cancel.
     */
    Call hotCall;

    public void loadHotComments(String newId, int sourceType) {
        RequestManager.getInstance().fetchAppToken(new HotCommentCallback(this, newId, sourceType));
    }

    /**
     * Assigned by CommentPageCallback; a follow-up page request replaces it, so cancel reaches
     * only the latest one.
     */
    Call commentCall;

    /**
     * isRelTime is sent to the server, while isRealTime chooses which view method receives the
     * result; callback is used only when no view is attached.
     */
    public void loadComments(String newId, int sourceType, String lastFileId, int pageSize, int isRelTime, boolean isRealTime, ResultCallback<NewsComment> callback) {
        RequestManager.getInstance().fetchAppToken(new CommentPageCallback(this, newId, sourceType, lastFileId,
                pageSize, isRelTime, isRealTime, callback));
    }
}
