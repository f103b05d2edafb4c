/*
 * Holds what the web screens share: page settings opened in onCreate, and a checkLogin hook run on
 * every onResume. It also passes the current user to the page's setVoteConfig script, dials
 * phoneNumber, and shows a bottom share sheet that routes each platform button to the ShareHelper
 * it is given. Subclasses set webView and phoneNumber before calling setVoteConfig or callPhone.
 */
package com.raltetix.news.qinghairb.activity.base;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import com.google.gson.JsonObject;
import com.raltetix.news.qinghairb.R;
import com.raltetix.news.qinghairb.ReaderApplication;
import com.raltetix.news.qinghairb.memberCenter.beans.Account;
import com.raltetix.news.qinghairb.util.ShareHelper;
import com.raltetix.news.qinghairb.weiget.webview.DefineWebView;

/**
 * An older screen around a DefineWebView: the web pages' stored settings, the login check before
 * commenting or voting, the user handed to a vote page, phone calls from a page and the share panel.
 */
public class BaseWebActivity extends BaseActivity {

    /**
     * Set by the subclass; setVoteConfig does nothing while it is null.
     */
    protected DefineWebView webView;
    /** Values the web pages keep between visits (paid flags, templates). */
    protected SharedPreferences settings;
    /** The number callPhone dials. */
    protected String phoneNumber;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A private preferences file named "web_settings", shared by every screen of this app that
        // opens that name.
        settings = getSharedPreferences("web_settings", Context.MODE_PRIVATE);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs after super.onResume on every return to the screen, not only the first show.
        checkLogin();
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
        // The JsonObject prints as a JSON literal, so the page receives an object. An account with
        // uid 12 and nickname abc gives javascript:setVoteConfig({"uid":"12","nickName":"abc"});
        // with no account, both values are empty strings.
        webView.loadUrl("javascript:setVoteConfig(" + user + ")");
    }

    /** Dials phoneNumber (the CALL_PHONE permission is asked for before). */
    protected void callPhone() {
        if (phoneNumber == null || phoneNumber.trim().isEmpty()) {
            return;
        }
        // ACTION_CALL dials at once, without showing the dialer; without the CALL_PHONE
        // permission, startActivity throws SecurityException.
        startActivity(new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + phoneNumber.trim())));
    }

    /** The share panel (fenxiang) at the bottom: each platform shares what the helper holds. */
    protected void showShareDialog(final ShareHelper helper) {
        final Dialog dialog = new Dialog(this, R.style.transparentFrameWindowStyle);
        dialog.setContentView(R.layout.fenxiang);
        Window window = dialog.getWindow();
        window.setWindowAnimations(R.style.main_menu_animstyle);
        window.setGravity(Gravity.BOTTOM);
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        dialog.setCanceledOnTouchOutside(true);
        View.OnClickListener share = v -> {
            // Dismissed first, so the panel is gone before the platform's own screen opens.
            dialog.dismiss();
            int id = v.getId();
            if (id == R.id.hweixin_click) {
                helper.shareToWeChat();
            } else if (id == R.id.hweixin_penyou) {
                helper.shareToWeChatMoments();
            } else if (id == R.id.hqq_haoyou) {
                helper.shareToQQ();
            } else if (id == R.id.hkongjian_qq) {
                helper.shareToQzone();
            } else if (id == R.id.hsina_weibo) {
                helper.shareToSina();
            } else if (id == R.id.hdingding) {
                helper.shareToDingTalk();
            }
        };
        // shut_quit matches no branch above, so tapping it only dismisses the panel; every id in
        // this list must exist in the fenxiang layout.
        for (int id : new int[]{R.id.hweixin_click, R.id.hweixin_penyou, R.id.hqq_haoyou, R.id.hkongjian_qq, R.id.hsina_weibo,
                R.id.hdingding, R.id.shut_quit}) {
            dialog.findViewById(id).setOnClickListener(share);
        }
        dialog.show();
    }

    /** The text without any white space (spaces, tabs, line breaks). */
    public static String replaceAllBlank(String text) {
        // \\s matches spaces, tabs and line breaks, so "a b\n c" becomes "abc".
        return text == null ? "" : text.replaceAll("\\s", "");
    }
}
