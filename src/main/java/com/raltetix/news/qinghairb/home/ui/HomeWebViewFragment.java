/*
 * Shows one web page inside a home tab. readArguments picks the address, initViews finds the web
 * view and progress bar and wires the progress callback, and initData loads the page with
 * DeviceInfo's extra headers. initData depends on both earlier steps: initViews must have set
 * webView and readArguments must have set url. The toolbar and bottom-bar views given to the
 * second constructor are only stored here. Subclasses and callers reach the page through the
 * public webView field or getWebView.
 */
package com.raltetix.news.qinghairb.home.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.appcompat.widget.Toolbar;

import com.raltetix.news.qinghairb.R;
import com.raltetix.news.qinghairb.base.BaseFragment;
import com.raltetix.news.qinghairb.bean.Column;
import com.raltetix.news.qinghairb.common.DeviceInfo;
import com.raltetix.news.qinghairb.widget.ScrollWebViewX5;
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;

/**
 * A link (外链) column as a home tab: its page (argument "url") in a web view, which keeps its own
 * history (the home's back key goes back in it first). "Column" is the column, "theParentColumnName"
 * its name.
 */
public class HomeWebViewFragment extends BaseFragment {
    Toolbar toolbar;
    LinearLayout toolbarLayout;
    View toolbarLine;
    LinearLayout bottomLayout;
    View bottomLine;
    int currentIndex;
    View topView;

    public ScrollWebViewX5 webView;
    public Column column;
    protected String url;
    private ProgressBar progressBar;

    public HomeWebViewFragment() {
    }

    /**
     * Only stores the home's bars and index. A fragment made with the empty constructor leaves
     * these fields null and 0.
     */
    public HomeWebViewFragment(Toolbar toolbar, LinearLayout toolbarLayout, View toolbarLine, LinearLayout bottomLayout, View bottomLine,
                               int currentIndex, View topView) {
        this.toolbar = toolbar;
        this.toolbarLayout = toolbarLayout;
        this.toolbarLine = toolbarLine;
        this.bottomLayout = bottomLayout;
        this.bottomLine = bottomLine;
        this.currentIndex = currentIndex;
        this.topView = topView;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.home_web_fragment;
    }

    @Override
    protected void readArguments(Bundle arguments) {
        Object value = arguments.getSerializable("Column");
        if (value instanceof Column) {
            column = (Column) value;
        }
        // Looks the address up in order: the "url" key, then "URL", then the column's linkUrl,
        // then "". For example, a bundle holding only "URL" gives that value. A bundle with
        // neither key and no Column gives "", so nothing is loaded.
        url = arguments.getString("url", arguments.getString("URL", column != null ? column.linkUrl : ""));
    }

    @Override
    protected void initViews() {
        webView = getView().findViewById(R.id.home_web_view);
        progressBar = getView().findViewById(R.id.home_web_progress);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setDomStorageEnabled(true);
        // A plain WebViewClient keeps links that the page follows inside this view instead of
        // handing them to another app.
        webView.setWebViewClient(new WebViewClient());
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                progressBar.setProgress(newProgress);
                // The bar hides at 100. Any lower value shows it again, so a new navigation inside
                // the page brings the bar back.
                progressBar.setVisibility(newProgress >= 100 ? View.GONE : View.VISIBLE);
            }
        });
    }

    @Override
    protected void initData() {
        // A null or empty address leaves the web view blank.
        if (url != null && !url.isEmpty()) {
            webView.loadUrl(url, DeviceInfo.getExtraHeaders(url));
        }
    }

    public ScrollWebViewX5 getWebView() {
        return webView;
    }

    @Override
    public void onDestroyView() {
        // The view is destroyed once and the field is nulled. After this, getWebView returns null
        // and a second call skips the destroy.
        if (webView != null) {
            webView.destroy();
            webView = null;
        }
        super.onDestroyView();
    }
}
