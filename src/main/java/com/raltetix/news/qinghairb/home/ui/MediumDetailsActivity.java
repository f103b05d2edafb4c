/*
 * Reads the address and title from the extras, sets up the toolbar, then loads the address into
 * the layout's web view. Both theme methods return AppTheme, so the page looks the same in dark
 * mode. The network callbacks are empty, so the page does not react to connection changes.
 */
package com.raltetix.news.qinghairb.home.ui;

import android.os.Bundle;

import com.dm.mdstream.ui.ActivityContext;
import com.raltetix.news.qinghairb.R;
import com.raltetix.news.qinghairb.base.BaseActivity;
import com.raltetix.news.qinghairb.util.NetworkUtils;
import com.raltetix.news.qinghairb.util.StringUtils;
import com.raltetix.news.qinghairb.widget.ScrollWebViewX5;

/**
 * The details page of the "人民日报推荐" stream (the stream SDK opens it, HomeActivity names it in the
 * SDK's set-up): the article's page (extra "url") under a toolbar titled with extra "title". Shares
 * from it reach HomeActivity's share callback with this page as their ActivityContext.
 */
public class MediumDetailsActivity extends BaseActivity implements ActivityContext {
    private String url;
    private String title;

    @Override
    protected int getLayoutId() {
        return R.layout.medium_details_activity;
    }

    @Override
    protected int getThemeRes() {
        return R.style.AppTheme;
    }

    @Override
    protected int getDarkThemeRes() {
        return R.style.AppTheme;
    }

    @Override
    protected String getTitleText() {
        // A missing title extra gives an empty toolbar title instead of null.
        return title == null ? "" : title;
    }

    @Override
    protected void readArguments(Bundle extras) {
        url = extras.getString("url");
        title = extras.getString("title");
    }

    @Override
    protected void initView() {
        setupToolbar();
    }

    @Override
    protected void initData() {
        // Without an address the web view stays empty. Unlike HomeWebViewFragment, the load sends
        // no extra headers.
        if (!StringUtils.isEmpty(url)) {
            ScrollWebViewX5 webView = findViewById(R.id.home_web_view);
            webView.loadUrl(url);
        }
    }

    @Override
    public void onNetConnected(NetworkUtils.NetType type) {
    }

    @Override
    public void onNetDisConnect() {
    }
}
