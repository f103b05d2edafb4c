/*
 * Mixes static flags read across the app with a lazily built instance that holds the user's
 * display data. The static block runs once, on first use of the class, and restores login state
 * from the cached login account and base info. If the class is touched before
 * ReaderApplication.applicationContext is set, it starts logged out. getInstance then copies the
 * nickname from that cached info, and saveAccountInfo writes accountBaseInfo back and keeps
 * userName in step with it.
 */
package com.raltetix.news.qinghairb.core;

import android.text.TextUtils;

import com.raltetix.news.qinghairb.ReaderApplication;
import com.raltetix.news.qinghairb.core.cache.CacheManager;
import com.raltetix.news.qinghairb.memberCenter.beans.Account;
import com.raltetix.news.qinghairb.memberCenter.beans.AccountBaseInfo;

import org.json.JSONObject;

/**
 * 当前账号的登录状态与账号资料，以及几项界面开关。
 * 登录状态在启动时由缓存里的登录账号("login")得出，登录、退出时由界面改写。
 */
public class AppConfig {

    private static final String LOGIN_KEY = "login";
    private static final String BASE_INFO_KEY = "account_base_info";

    /** An account is logged in. */
    public static boolean isLogin;
    /** The logged-in account came through a third-party (WeChat, QQ, Weibo) sign-in. */
    public static boolean isThirdLogin;
    /** The sign-in finished, including fetching the account. */
    public static boolean isLoginCompleted;
    /** The logged-in account's base info (score, messages, rewards). */
    public static AccountBaseInfo accountBaseInfo;
    /** The current column has a recommended-column row. */
    public static boolean hasRecColumn;
    /** The home screen has the left drawer. */
    public static boolean hasNavigationDrawer = true;
    /** New messages show as a red dot on the user tab. */
    public static boolean redDotEnabled = true;
    /** Logging out is switched off. */
    public static boolean isLogoutDisabled;
    /** Praise counts are shown as the server sends them, without the user's own praise added. */
    public static boolean praiseLocked;

    private static volatile AppConfig instance;

    /** The logged-in user's nickname. */
    public String userName;
    /** The account passed real-name verification: the verified tag shows. */
    public boolean nameAuditPassed;
    /** The avatar gets its shadow ring. */
    public boolean headShadowEnabled;

    static {
        // Without a context nothing is read, and every flag keeps its Java default of false or
        // null.
        if (ReaderApplication.applicationContext != null) {
            CacheManager cache = CacheManager.getInstance(ReaderApplication.applicationContext);
            Account account = Account.objectFromData(cache.getAsString(LOGIN_KEY));
            // Login state depends only on whether the cached account parses; nothing here checks
            // with the server.
            isLogin = account != null;
            isThirdLogin = account != null && account.isIsThirdPartyLogin();
            accountBaseInfo = cache.getAsObject(BASE_INFO_KEY);
        }
    }

    public static AppConfig getInstance() {
        if (instance == null) {
            synchronized (AppConfig.class) {
                if (instance == null) {
                    instance = new AppConfig();
                    // Only the first creation copies the nickname; later changes to
                    // accountBaseInfo reach userName through saveAccountInfo.
                    if (accountBaseInfo != null) {
                        instance.userName = accountBaseInfo.getNickName();
                    }
                }
            }
        }
        return instance;
    }

    /** Keeps accountBaseInfo for the next start and takes the nickname from it. */
    public void saveAccountInfo() {
        CacheManager cache = CacheManager.getInstance(ReaderApplication.applicationContext);
        // A null accountBaseInfo removes the cache entry, so the next start does not restore it.
        if (accountBaseInfo == null) {
            cache.remove(BASE_INFO_KEY);
            userName = null;
        } else {
            cache.put(BASE_INFO_KEY, accountBaseInfo);
            userName = accountBaseInfo.getNickName();
        }
    }

    /** The WeChat unionid the logged-in account carries, or "" if none. */
    public String getUnionId() {
        String login = CacheManager.getInstance(ReaderApplication.applicationContext).getAsString(LOGIN_KEY);
        if (TextUtils.isEmpty(login)) {
            return "";
        }
        try {
            // optString gives "" for a missing key, and unreadable JSON falls to the catch, so the
            // result is never null.
            return new JSONObject(login).optString("unionid", "");
        } catch (Exception e) {
            return "";
        }
    }
}
