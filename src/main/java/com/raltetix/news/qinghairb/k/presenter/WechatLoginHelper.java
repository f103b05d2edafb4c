/*
 * Gets the user's WeChat unionid and openid through ShareSDK when needed, stores them, and then
 * pushes the logged-in account into an H5 page by calling its postUserInfo JavaScript function.
 * authorizeWechat is the entry point. It either skips authorization, reuses ids already cached or
 * held by ShareSDK, or runs a WeChat authorization whose listener saves the ids. Every branch that
 * has a WebView ends in postUserInfoToWebView, which runs on the UI thread and reports to the
 * caller's callback with a map of success and msg. Saving the unionid also sends the account's uid
 * and password to UserInfoModifier when AppConfig holds no unionid.
 */
package com.raltetix.news.qinghairb.k.presenter;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.webkit.WebView;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.PlatformDb;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.framework.ShareSDKCallback;
import cn.sharesdk.wechat.friends.Wechat;

import com.raltetix.news.qinghairb.ReaderApplication;
import com.raltetix.news.qinghairb.common.DeviceInfo;
import com.raltetix.news.qinghairb.common.MapUtils;
import com.raltetix.news.qinghairb.core.AppConfig;
import com.raltetix.news.qinghairb.digital.callback.ResultCallback;
import com.raltetix.news.qinghairb.memberCenter.beans.Account;
import com.raltetix.news.qinghairb.account.UserInfoModifier;
import com.raltetix.news.qinghairb.util.StringUtils;
import com.founder.common.theme.Logger;
import com.hjq.toast.ToastUtils;

import java.util.HashMap;

/**
 * 微信登录帮助类
 */
public class WechatLoginHelper {
    /**
     * volatile so that the double-checked locking in getInstance publishes a fully built instance
     * to other threads.
     */
    private volatile static WechatLoginHelper mInstance;

    private WechatLoginHelper() {
    }

    /**
     * success is stored as the text true or false, so every value in the map is a String for
     * callers typed as HashMap<String, String>.
     */
    private HashMap buildResult(boolean success, String msg) {
        HashMap resultHm = new HashMap();
        resultHm.put("success", success + "");
        resultHm.put("msg", msg);
        return resultHm;
    }

    public static WechatLoginHelper getInstance() {
        if (null == mInstance) {
            synchronized (WechatLoginHelper.class) {
                if (null == mInstance) {
                    mInstance = new WechatLoginHelper();
                }
            }
        }
        return mInstance;
    }

    private static String escapeJsString(String value) {
        if (value == null) {
            return "null";
        }
        StringBuilder sb = new StringBuilder(value.length());
        for (int i = 0; i < value.length(); i++) {
            char c = value.charAt(i);
            if (c < 0x20 || c == '\'' || c == '"' || c == '\\' || c == '<' || c == '>'
                    || c == '%' || c == '&' || c == '\u2028' || c == '\u2029') {
                sb.append(String.format("\\u%04x", (int) c));
            } else {
                sb.append(c);
            }
        }
        return sb.toString();
    }

    /**
     * Nothing is posted and the callback is never called when activity is null. The system WebView
     * is preferred, the x5 view is used only when webview is null, and an error result is given
     * when both are null. The account and the encrypted password are read inside the Runnable, so
     * they reflect state at the moment it runs.
     */
    private void postUserInfoToWebView(Activity activity, WebView webview, com.tencent.smtt.sdk.WebView x5Webview, ResultCallback<HashMap<String, String>> callback) {
        if (null != activity) {
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    Account account = ReaderApplication.getInstace().getAccountInfo();
                    String pwdCiphertext = com.raltetix.news.qinghairb.memberCenter.beans.Account.getAesToMd5Pwd(activity);
                    if (null != webview) {
                        // The extra headers are computed for the page the view currently shows.
                        webview.loadUrl("javascript: postUserInfo('" + escapeJsString(Account.getPostUserInfo(account, pwdCiphertext)) + "')", DeviceInfo.getExtraHeaders(webview.getUrl()));
                        if (null != callback) {
                            callback.onSuccess(buildResult(true, ""));
                        }
                    } else {
                        if (null != x5Webview) {
                            x5Webview.loadUrl("javascript: postUserInfo('" + escapeJsString(Account.getPostUserInfo(account, pwdCiphertext)) + "')", DeviceInfo.getExtraHeaders(x5Webview.getUrl()));
                            if (null != callback) {
                                callback.onSuccess(buildResult(true, ""));
                            }
                        } else {
                            if (null != callback) {
                                callback.onError(buildResult(false, "没有可用的webView"));
                            }
                        }
                    }
                }
            });
        }
    }

    /**
     * config里面的open_pingxiang_h5_wx_authorize参数
     *
     * @return
     */
    public boolean isH5WxAuthorizeEnabled() {
        // Reads the feature switch from the loaded config; configBean and its FenceSetting must
        // already be set.
        return ReaderApplication.getInstace().configBean.FenceSetting.open_pingxiang_h5_wx_authorize;
    }

    /**
     * webView授权
     *
     * @param activity activity
     * @param webview  webView
     * @param x5WebView x5WebView
     * @param callback 回调
     * @param isClear  是否先清理cookie
     */
    public void authorizeWechat(Activity activity, WebView webview, com.tencent.smtt.sdk.WebView x5WebView, ResultCallback<HashMap<String, String>> callback, boolean isClear) {
        // Cookie clearing uses only the x5 view, even when a system WebView is passed.
        if (isClear) {
            DeviceInfo.clearCookie("", x5WebView, null);
        }
        // With the switch off, privacy not accepted or no view at all, authorization is skipped.
        // The user info is posted straight away, or an error is reported when there is no view to
        // post to.
        if (!isH5WxAuthorizeEnabled() || !ReaderApplication.getInstace().isAgreePrivacy || (null == webview && null == x5WebView)) {
            if (null == webview && null == x5WebView) {
                if (null != callback) {
                    callback.onError(buildResult(false, "没开启这个参数的配置项，或者没有可用的WebView"));
                }
            } else {
                postUserInfoToWebView(activity, webview, x5WebView, callback);
            }
            return;
        }
        String thirdWechatUnionID = getWechatUnionId();
        String thirdPartyId = getThirdPartyUserId();
        // Authorization runs only when either stored id is blank; when both are present they are
        // reused and the info is posted directly.
        if (StringUtils.isBlank(thirdWechatUnionID) || StringUtils.isBlank(thirdPartyId)) {
            Platform wechat = ShareSDK.getPlatform(Wechat.NAME); //微信
            if (null == wechat) {
                postUserInfoToWebView(activity, webview, x5WebView, callback);
                return;
            }
            // An already valid ShareSDK authorization supplies both ids from its local db without
            // opening WeChat.
            if (wechat.isAuthValid()) {
                PlatformDb wechatDb = wechat.getDb();
                if (null != wechatDb) {
                    String cachedUnionId = wechatDb.get("unionid");
                    String openId = wechatDb.get("openid");
                    saveWechatUnionId(activity, cachedUnionId);
                    saveThirdPartyUserId(openId);
                    postUserInfoToWebView(activity, webview, x5WebView, callback);
                } else {
                    postUserInfoToWebView(activity, webview, x5WebView, callback);
                }
            } else {
                // The installed-client check answers through a callback; when WeChat is missing,
                // the user sees a toast, the info is still posted and an error is reported.
                wechat.isClientValid(new ShareSDKCallback<Boolean>() {
                    @Override
                    public void onCallback(final Boolean b) {
                        if (!b) {
                            ToastUtils.show("请先安装微信客户端");
                            postUserInfoToWebView(activity, webview, x5WebView, callback);

                            if (null != callback) {
                                callback.onError(buildResult(false, "请先安装微信客户端"));
                            }
                            return;
                        }
                    }
                });

                // The listener is set before authorize so the result reaches it; every outcome
                // posts the user info, and only onComplete saves the ids.
                wechat.setPlatformActionListener(new PlatformActionListener() {
                    @Override
                    public void onComplete(Platform platform, int i, HashMap<String, Object> hashMap) {
                        String unionID;
                        String openId;
                        // The ids come from the result map when one is given, otherwise from the
                        // platform's stored db.
                        if (null != hashMap) {
                            unionID = MapUtils.getString(hashMap, "unionid");//unionID：在多个公众号间用于识别同一用户
                            openId = MapUtils.getString(hashMap, "openid");
                        } else {
                            PlatformDb db = platform.getDb();
                            unionID = db.get("unionid");//unionID：在多个公众号间用于识别同一用户
                            openId = db.get("openid");
                        }
                        saveWechatUnionId(activity, unionID);
                        saveThirdPartyUserId(openId);
                        postUserInfoToWebView(activity, webview, x5WebView, callback);
                        Logger.d("WxThirdCommon", "onComplete " + i);
                    }

                    @Override
                    public void onError(Platform platform, int i, Throwable throwable) {
                        Logger.d("WxThirdCommon", "onError " + i);
                        ToastUtils.show("微信授权失败");
                        postUserInfoToWebView(activity, webview, x5WebView, callback);
                        if (null != callback) {
                            callback.onError(buildResult(false, "授权失败"));
                        }
                    }

                    @Override
                    public void onCancel(Platform platform, int i) {
                        Logger.d("WxThirdCommon", "onCancel " + i);
                        ToastUtils.show("取消微信授权");
                        postUserInfoToWebView(activity, webview, x5WebView, callback);
                        if (null != callback) {
                            callback.onError(buildResult(false, "取消微信授权"));
                        }
                    }
                });
                wechat.authorize(); //执行授权
            }
        } else {
            postUserInfoToWebView(activity, webview, x5WebView, callback);
        }
    }


    /**
     * 获取微信的unionID
     *
     * @return
     */
    public String getWechatUnionId() {
        // A non-blank unionid from AppConfig overrides the cached value; otherwise the cached
        // value is returned as read.
        String thirdWechatUnionID = ReaderApplication.getInstace().mCache.getAsString("thirdWechatUnionID");
        //优先使用AppConfig中的unionId
        if (!StringUtils.isBlank(AppConfig.getInstance().getUnionId())) {
            thirdWechatUnionID = AppConfig.getInstance().getUnionId();
        }
        return thirdWechatUnionID;
    }

    /**
     * 获取第三方返回的userID
     *
     * @return
     */
    public String getThirdPartyUserId() {
        String thirdPartyUserId = ReaderApplication.getInstace().mCache.getAsString("thirdPartyUserId");
        return thirdPartyUserId;
    }

    /**
     * 缓存保存微信的unionID
     *
     * @param activity
     * @param cachedUnionId
     */
    public void saveWechatUnionId(Activity activity, String cachedUnionId) {
        // The cache is always written first; the server update below runs only for a logged-in
        // account when AppConfig has no unionid of its own.
        ReaderApplication.getInstace().mCache.put("thirdWechatUnionID", cachedUnionId);// 存缓存
        HashMap<String, String> params = new HashMap<>();
        SharedPreferences preference = ReaderApplication.getInstace().getSharedPreferences("user_info", Context.MODE_PRIVATE);
        Account accountInfo = ReaderApplication.getInstace().getAccountInfo();
        if (accountInfo != null) {
            String uid = accountInfo.getUid() + "";
            if (StringUtils.isBlank(AppConfig.getInstance().getUnionId())) {
                String pwdToSP = "";
                // For third-party logins the password sent is the cached thirdCode, falling back
                // to the account's userID when that is empty. For normal logins it is the password
                // saved in the user_info preferences.
                if (AppConfig.isThirdLogin) {
                    pwdToSP = ReaderApplication.getInstace().mCache.getAsString("thirdCode");
                    if (StringUtils.isEmpty(pwdToSP)) {
                        pwdToSP = accountInfo.userID;
                    }
                } else {
                    pwdToSP = preference.getString("password", "");// 从SharedPreferences拿到密码
                }
                params.put("sid", "YOUR_SITE_ID");
                params.put("uid", uid);
                params.put("password", pwdToSP);
                params.put("encryptMode", "1");
                // The modify request's result is only logged, so callers of this method get no
                // feedback on it.
                UserInfoModifier.getInstance().modifyUserInfo(params, new ResultCallback() {
                    @Override
                    public void onStart() {
                    }

                    @Override
                    public void onSuccess(Object o) {
                        Logger.d("test55", "sss");
                    }

                    @Override
                    public void onError(Object o) {
                        Logger.d("test55", "sss");
                    }
                });
            }
        }
    }

    /**
     * 保存第三方的userId
     *
     * @param openId
     */
    public void saveThirdPartyUserId(String openId) {
        // Stored under the key that getThirdPartyUserId reads, which authorizeWechat checks before
        // deciding to authorize again.
        ReaderApplication.getInstace().mCache.put("thirdPartyUserId", openId);
    }
}
