/*
 * Opens the login screen the moment a LoginDialog is constructed; the object keeps no state, so
 * creating it is the whole action.
 */
package com.raltetix.news.qinghairb.login;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.raltetix.news.qinghairb.activity.login.LoginActivity;

/**
 * What a guarded action shows a user who is not logged in (or, with bindPhone, a third-party
 * account without a phone): it opens the login page, LoginActivity, with the caller's extras
 * ("isdetail", "isNewLogin", "isRedirectLogin", ...); with bindPhone, in its bind-phone mode.
 */
public class LoginDialog {

    public LoginDialog(Activity activity, Context context, Bundle extras) {
        this(activity, context, extras, false);
    }

    /**
     * Starts from the context when one is given, else from the activity; if both are null,
     * startActivity throws a NullPointerException. The caller's extras go in first, so
     * "isBingPhone" set afterwards wins over the same key in extras. Outside an activity, such as
     * an application context, startActivity needs FLAG_ACTIVITY_NEW_TASK, so the flag is added
     * only then.
     */
    public LoginDialog(Activity activity, Context context, Bundle extras, boolean bindPhone) {
        Context from = context != null ? context : activity;
        Intent intent = new Intent(from, LoginActivity.class);
        if (extras != null) {
            intent.putExtras(extras);
        }
        if (bindPhone) {
            intent.putExtra("isBingPhone", true);
        }
        if (!(from instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        from.startActivity(intent);
    }
}
