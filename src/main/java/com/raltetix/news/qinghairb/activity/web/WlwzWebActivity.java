/*
 * Shows one web page from the WLWZ_URL extra in a DefineWebView, set up with its default web and
 * chrome clients and the VideoCanFullScreen setting. Back steps through the page's own history
 * before leaving the screen, and the web view is destroyed together with the screen.
 */
package com.raltetix.news.qinghairb.activity.web;

import android.os.Bundle;

import com.raltetix.news.qinghairb.R;
import com.raltetix.news.qinghairb.activity.base.BaseWebActivity;
import com.raltetix.news.qinghairb.weiget.webview.DefineWebView;

/**
 * A page that asked to be shown full screen (extra WLWZ_URL), e.g. from a live page.
 */
public class WlwzWebActivity extends BaseWebActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.wlwz_web_layout);
        webView = (DefineWebView) findViewById(R.id.wlwz_web);
        webView.initSettings(this, "VideoCanFullScreen");
        webView.setDefaultWebViewClient(true);
        webView.setDefaultWebChromeClient(true);
        // Missing extras or a missing WLWZ_URL leave the web view blank instead of failing.
        String url = getIntent().getExtras() != null ? getIntent().getExtras().getString("WLWZ_URL") : null;
        if (url != null) {
            webView.loadUrl(url);
        }
    }

    @Override
    public void onBackPressed() {
        // Back closes the screen only when the web view has no earlier page to return to.
        if (webView.canGoBack()) {
            webView.goBack();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onDestroy() {
        // The web view is destroyed before super.onDestroy so it is torn down while the activity
        // still exists.
        webView.destroy();
        super.onDestroy();
    }
}
