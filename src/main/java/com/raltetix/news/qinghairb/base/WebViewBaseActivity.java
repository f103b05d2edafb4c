/*
 * Base for screens that show one web view. initView creates the view and, when enabled, the
 * toolbar. Subclasses place the view and call initBaseWebView, and onDestroyWebViewX5 tears it
 * down. The two js2Java methods restyle an already loaded page by running a script through
 * loadUrl.
 */
package com.raltetix.news.qinghairb.base;

import android.view.ViewGroup;

import com.tencent.smtt.sdk.WebSettings;
import com.tencent.smtt.sdk.WebView;

/**
 * A screen around one web view: initView creates it (the subclass adds it to its layout), and with
 * isTitleBarEnabled() also sets up the toolbar. initBaseWebView turns on what the app's pages need.
 */
public abstract class WebViewBaseActivity extends BaseActivity {

    protected WebView webView;

    /** Whether initView sets up the layout's toolbar. */
    protected boolean isTitleBarEnabled() {
        return false;
    }

    @Override
    protected void initView() {
        // Created in code, not taken from the layout; initBaseWebView reads webView, so it must
        // run after this.
        webView = new WebView(this);
        if (isTitleBarEnabled()) {
            setupToolbar();
        }
    }

    /** JavaScript, DOM storage, wide viewport and file access for the app's own pages. */
    protected void initBaseWebView() {
        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        settings.setUseWideViewPort(true);
        settings.setLoadWithOverviewMode(true);
        settings.setAllowFileAccess(true);
    }

    /** Greys the page out (the app's grey mode). */
    protected void js2JavaDocumentOneKeyGray(WebView view) {
        // The filter covers the whole document element; void(0) keeps loadUrl from replacing the
        // page with the script's result.
        view.loadUrl("javascript:document.documentElement.style.filter='grayscale(100%)';void(0);");
    }

    /** Inverts the page's colours for dark mode. */
    protected void js2JavaDocumentDarkMode(WebView view) {
        view.loadUrl("javascript:document.documentElement.style.filter='invert(1) hue-rotate(180deg)';void(0);");
    }

    /** Takes the web view out of its parent and destroys it. */
    protected void onDestroyWebViewX5(ViewGroup parent, WebView view) {
        if (view == null) {
            return;
        }
        if (parent != null) {
            parent.removeView(view);
        }
        // Detached from its parent before destroy, since a web view should be removed from the
        // view tree before it is destroyed.
        view.stopLoading();
        view.removeAllViews();
        view.destroy();
    }
}
