/*
 * Builds the endpoint URLs for account operations. Most methods append a fixed path segment to the
 * user-centre base URL that the application object returns on each call. One method instead builds
 * a complete GET URL with a query string for the comment list. The single instance is created
 * lazily with double-checked locking, and the first getInstance call also creates a shared
 * ApiService.
 */
package com.raltetix.news.qinghairb.account;

import com.raltetix.news.qinghairb.ReaderApplication;
import com.raltetix.news.qinghairb.network.http.api.ApiFactory;
import com.raltetix.news.qinghairb.network.http.api.ApiService;
import com.founder.common.theme.Logger;

public class ApiUrls {
    /**
     * volatile makes other threads see a fully constructed instance once the unlocked null check
     * in getInstance passes.
     */
    private static volatile ApiUrls instance = null;
    private final static String TAG = "a";
    private static ApiService apiService;

    private ApiUrls() {
    }

    public static ApiUrls getInstance() {
        if (instance == null) {
            synchronized (ApiUrls.class) {
                if (instance == null) {
                    instance = new ApiUrls();
                    // Runs only once, under the lock, at the same moment the instance is first
                    // created.
                    apiService = ApiFactory.create(ApiService.class);
                }
            }
        }
        return instance;
    }

    public String getSendSmsCodeUrl() {
        // The base URL is read afresh on every call, and the segment is appended with no
        // separator, so the base must already end with one.
        return ReaderApplication.getInstace().getUcUrl() + "sendSMSVerifyCode";
    }

    public String getSendVoiceCodeUrl() {
        return ReaderApplication.getInstace().getUcUrl() + "sendVoiceVerifyCode";
    }

    public String getLoginUrl() {
        return ReaderApplication.getInstace().getUcUrl() + "loginDy";
    }

    public String getRegisterUrl() {
        return ReaderApplication.getInstace().getUcUrl() + "registerDy";
    }

    public String getForgetPasswordUrl() {
        return ReaderApplication.getInstace().getUcUrl() + "forgetPasswordDy";
    }

    public String getModifyUserInfoUrl() {
        return ReaderApplication.getInstace().getUcUrl() + "modifyUserInfoDy";
    }

    public String getMyCommentUrl(int commentType, String userID, int rowNumber, String lastFileID, String deviceId, String source, String sign) {
        // commentType 0 selects getMyCommentDy and any other value selects getMyCommentReply. For
        // example, commentType 1 with rowNumber 20 yields
        // ".../api/getMyCommentReply?sid=your_site_id&userID=...&rowNumber=20&...".
        String url = "https://h5.newsapp.example/api/" + (commentType == 0 ? "getMyCommentDy" : "getMyCommentReply") + "?" + "sid=your_site_id" + "&userID=" + userID + "&rowNumber=" + rowNumber + "&lastFileID=" + lastFileID+"&deviceID=" +deviceId + "&source=" + source + "&sign=" + sign;
        String tag = ApiUrls.TAG;
        Logger.d(tag, tag + "-loadingData-" + url);
        return url;
    }
    public String getLoginByOtherUrl() {
        return ReaderApplication.getInstace().getUcUrl() + "loginByOtherDy";
    }
    public String getLoginByOtherNewUrl() {
        return ReaderApplication.getInstace().getUcUrl() + "loginByOtherNewDy";
    }
}
