package com.raltetix.news.qinghairb.activity.base;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;

import com.google.gson.JsonObject;
import com.raltetix.news.qinghairb.ReaderApplication;
import com.raltetix.news.qinghairb.core.AppConfig;
import com.raltetix.news.qinghairb.memberCenter.beans.Account;
import com.raltetix.news.qinghairb.weiget.webview.DefineWebView;

/**
 * An older screen around a DefineWebView: the web pages' stored settings, the login check before
 * commenting or voting, the user handed to a vote page, and phone calls from a page.
 */
public class BaseWebActivity extends BaseActivity {

    protected DefineWebView webView;
    /** Values the web pages keep between visits (paid flags, templates). */
    protected SharedPreferences settings;
    /** The number callPhone dials. */
    protected String phoneNumber;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        settings = getSharedPreferences("web_settings", Context.MODE_PRIVATE);
    }

    @Override
    protected void onResume() {
        super.onResume();
        checkLogin();
    }

    /** Whether a user is logged in (commenting, collecting and voting need one). */
    public boolean isLogin() {
        return AppConfig.isLogin;
    }

    /** Called whenever the page comes back, e.g. from the login screen. */
    protected void checkLogin() {
    }

    /** Hands the logged-in user to the vote page (its setVoteConfig function). */
    protected void setVoteConfig() {
        if (webView == null) {
            return;
        }
        Account account = ReaderApplication.getInstace().getAccountInfo();
        JsonObject user = new JsonObject();
        user.addProperty("uid", account != null ? String.valueOf(account.uid) : "");
        user.addProperty("nickName", account != null && account.nickName != null ? account.nickName : "");
        webView.loadUrl("javascript:setVoteConfig(" + user + ")");
    }

    /** Dials phoneNumber (the CALL_PHONE permission is asked for before). */
    protected void callPhone() {
        if (phoneNumber == null || phoneNumber.trim().isEmpty()) {
            return;
        }
        startActivity(new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + phoneNumber.trim())));
    }

    /** The text without any white space (spaces, tabs, line breaks). */
    public static String replaceAllBlank(String text) {
        return text == null ? "" : text.replaceAll("\\s", "");
    }
}
