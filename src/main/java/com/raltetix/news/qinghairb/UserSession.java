/*
 * A single, eagerly created instance answers questions about the signed-in user. It reads the
 * account again from ReaderApplication on each call, so it follows logins and logouts without any
 * state of its own. The text size factor is the only value it stores, in preferences under
 * "user_session_font".
 */
package com.raltetix.news.qinghairb;

import com.raltetix.news.qinghairb.home.ui.PrefsUtil;
import com.raltetix.news.qinghairb.memberCenter.beans.Account;

/**
 * The signed-in user as the older web pages see it (their Token and UserIdx values), and the text
 * size those pages use.
 */
public class UserSession {
    private static final UserSession instance = new UserSession();

    public static UserSession getInstance() {
        return instance;
    }

    private Account account() {
        return ReaderApplication.getInstace().getAccountInfo();
    }

    /** The signed-in user's id at the server, or null when no one is signed in. */
    public String getSessionId() {
        Account account = account();
        // Signed-out callers get null here, while getUserName gives "" and getUserId gives 0.
        return account != null ? account.userID : null;
    }

    /** The signed-in user's uid, 0 when no one is signed in. */
    public long getUserId() {
        Account account = account();
        return account != null ? account.getUid() : 0;
    }

    public String getUserName() {
        Account account = account();
        return account != null ? account.getNickName() : "";
    }

    public String getThemeColor() {
        return ReaderApplication.getInstace().themeColor;
    }

    /** The text size factor of the web pages ("0.8" to "1.6"), "1" until one is chosen. */
    public String getmFont() {
        String font = PrefsUtil.getString("user_session_font");
        // An empty stored string is treated like a missing one, and both give "1".
        return font == null || font.length() == 0 ? "1" : font;
    }

    public void setmFont(String font) {
        PrefsUtil.put("user_session_font", font);
    }
}
