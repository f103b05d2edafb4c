/*
 * Hosts one web page in the WebView set up by WebViewBaseActivity. readArguments takes the url,
 * the title and the toolbar flag from the extras. initView then wires in clients that show a
 * loading indicator while a page loads, apply gray or dark styling when it finishes, and fill an
 * empty title from the page. initData loads pageUrl() with the device's extra headers. Subclasses
 * point the same screen at another page by overriding only pageUrl or the title.
 */
package com.raltetix.news.qinghairb.home.ui.service;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebView;

import com.raltetix.news.qinghairb.R;
import com.raltetix.news.qinghairb.ReaderApplication;
import com.raltetix.news.qinghairb.base.WebViewBaseActivity;
import com.raltetix.news.qinghairb.common.DeviceInfo;
import com.raltetix.news.qinghairb.common.WebViewCustomClient;
import com.raltetix.news.qinghairb.util.NetworkUtils;
import com.raltetix.news.qinghairb.util.StringUtils;
import com.wang.avi.AVLoadingIndicatorView;

/**
 * A web page of the app's services (score mall, shop orders, my activities ...): "url", titled
 * "columnName" (or "title"), without the toolbar when "isShowToolbar" is false. Links inside the
 * page go through the app's WebViewCustomClient; back goes back in the page first.
 */
public class HomeServiceWebViewActivity extends WebViewBaseActivity {

    protected String url;
    protected String title;
    /**
     * Defaults to true, so the toolbar shows unless the extras set "isShowToolbar" to false.
     */
    protected boolean showToolbar = true;
    private ViewGroup container;
    private AVLoadingIndicatorView loading;

    @Override
    protected int getLayoutId() {
        return R.layout.users_web_activity;
    }

    @Override
    protected int getThemeRes() {
        return R.style.MyAppTheme;
    }

    @Override
    protected int getDarkThemeRes() {
        return R.style.MyAppThemeDark;
    }

    @Override
    protected boolean hasToolbar() {
        return showToolbar;
    }

    @Override
    protected String getTitleText() {
        return title == null ? "" : title;
    }

    @Override
    protected void readArguments(Bundle extras) {
        url = extras.getString("url");
        // columnName wins and title is the fallback; when both are missing title stays null, which
        // getTitleText turns into an empty string.
        title = extras.getString("columnName", extras.getString("title"));
        showToolbar = extras.getBoolean("isShowToolbar", true);
    }

    /** The page to open. */
    protected String pageUrl() {
        return url;
    }

    @Override
    protected void initView() {
        super.initView();
        setupToolbar();
        initBaseWebView();
        container = findViewById(R.id.fl_users_web);
        loading = findViewById(R.id.avloading_users_web);
        loading.setIndicatorColor(dialogColor);
        webView.setWebViewClient(new WebViewCustomClient(ReaderApplication.getInstace().getApplicationContext(), this) {
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                loading.setVisibility(View.VISIBLE);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                loading.setVisibility(View.GONE);
                // The styling runs after every finished page, so each page the user navigates to
                // inside the view is restyled as well. Gray and dark can both apply, gray first.
                if (themeData.themeGray == 1) {
                    js2JavaDocumentOneKeyGray(view);
                }
                if (readApp.isDarkMode) {
                    js2JavaDocumentDarkMode(view);
                }
            }
        });
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onReceivedTitle(WebView view, String pageTitle) {
                // The page's own title fills the toolbar only when the extras gave no title and a
                // toolbar title view exists.
                if (StringUtils.isEmpty(title) && getToolbarTitle() != null) {
                    getToolbarTitle().setText(pageTitle);
                }
            }
        });
        // The web view is added at index 0, the bottom of the container's child order, so the
        // container's existing children draw after it.
        container.addView(webView, 0);
    }

    @Override
    protected void initData() {
        String page = pageUrl();
        // A null or empty address loads nothing and leaves the web view blank.
        if (!StringUtils.isEmpty(page)) {
            webView.loadUrl(page, DeviceInfo.getExtraHeaders(page));
        }
    }

    @Override
    public void onBackPressed() {
        // The null check still lets back close the screen when no web view was made.
        if (webView != null && webView.canGoBack()) {
            webView.goBack();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onDestroy() {
        onDestroyWebViewX5(container, webView);
        super.onDestroy();
    }

    /**
     * Network changes are ignored, so the page is not reloaded on reconnect.
     */
    @Override
    public void onNetConnected(NetworkUtils.NetType type) {
    }

    @Override
    public void onNetDisConnect() {
    }
}
