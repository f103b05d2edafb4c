/*
 * Gives a synchronous answer from AppConfig.isLogin. When that is false and a context exists, a
 * LoginDialog is constructed, with the activity if the context is one and null otherwise. The
 * callback still receives false at once, not after the user signs in, and it is never called again
 * when a login completes later.
 */
package com.raltetix.news.qinghairb.account;

import android.app.Activity;
import android.content.Context;

import com.raltetix.news.qinghairb.core.AppConfig;
import com.raltetix.news.qinghairb.login.LoginDialog;

/**
 * The login check of the actions that need a user (the tip-off page, the creation publish page):
 * a logged-in user gets the result true at once; anyone else gets the login page (LoginDialog)
 * and the result false.
 */
public class LoginHelper {

    /** The answer of a login check: true when a user is logged in. */
    public interface LoginCallback {
        void onResult(boolean result);
    }

    private volatile static LoginHelper mInstance;

    private LoginHelper() {
    }

    public static LoginHelper getInstance() {
        if (mInstance == null) {
            synchronized (LoginHelper.class) {
                if (mInstance == null) {
                    mInstance = new LoginHelper();
                }
            }
        }
        return mInstance;
    }

    public void checkLogin(Context context, LoginCallback callback) {
        boolean login = AppConfig.isLogin;
        if (!login && context != null) {
            new LoginDialog(context instanceof Activity ? (Activity) context : null, context, null);
        }
        if (callback != null) {
            callback.onResult(login);
        }
    }
}
