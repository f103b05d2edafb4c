/*
 * A WebView subclass whose link decisions all go through handleUrl, but only once
 * setDefaultWebViewClient(true) has installed DefaultClient; with false, a plain client is set and
 * none of the hooks run. The intercept bean, the event listener and the client listener are
 * independent, can be set at any time, and a null one simply skips its step. The article share
 * fields are filled from an Article or one at a time and only stored here. DefaultChromeClient
 * holds at most one full-screen view, attached to the activity's decor view, together with its
 * callback until the page hides it.
 */
package com.raltetix.news.qinghairb.weiget.webview;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.raltetix.news.qinghairb.bean.news.Article;
import com.tencent.smtt.export.external.interfaces.IX5WebChromeClient;
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebSettings;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;

/**
 * The X5 WebView of the activity and article pages.
 * <p>
 * {@link #initSettings} turns on what the pages need (JavaScript, DOM storage, wide view port)
 * and appends the host's user-agent tokens, which tell a page which app abilities it may use.
 * The default client ({@link #setDefaultWebViewClient}) keeps http(s) links in the view and hands
 * other schemes (tel:, mailto:, app links) to the system; before that a link goes to the
 * {@link WebInterceptBean} (one at a time, the last set wins), then to the page events: a vote
 * link ({@value #VOTE_URL_PREFIX}...) asks the host to refresh, a link to the portal's home page
 * asks it to open the comments; then to the {@link WebViewClientListener}, which also hears when a
 * page finished. The default chrome client shows a page's video full screen.
 */
public class DefineWebView extends WebView {
    static final String VOTE_URL_PREFIX = "http://vote/";
    static final String COMMENT_URL = "http://www.portal.example/";
    static final String PRAISE_URL_PREFIX = "aheading://praise/";

    /** Extra link handling and page-finished callback for the host. */
    public interface WebViewClientListener {
        boolean shouldOverrideUrlLoading(WebView view, String url);

        void onPageFinished(WebView view, String url);
    }

    private WebInterceptBean interceptBean;
    private WebInterceptListener interceptListener;
    private WebViewClientListener clientListener;

    /** Share data of the page, kept with the view for its host. */
    private String articalUrl;
    private String articalName;
    private String articalImageurl;
    private String articalDescription;
    private int typeValue;

    /**
     * Non-null only while a page's video is full screen; a second request is refused while it is
     * set.
     */
    private View fullScreenView;
    private IX5WebChromeClient.CustomViewCallback fullScreenCallback;

    public DefineWebView(Context context) {
        super(context);
    }

    public DefineWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public DefineWebView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /** Page settings, plus the user-agent tokens (space separated) appended once. */
    public void initSettings(Context context, String userAgentTokens) {
        WebSettings settings = getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        settings.setUseWideViewPort(true);
        settings.setLoadWithOverviewMode(true);
        settings.setJavaScriptCanOpenWindowsAutomatically(true);
        String userAgent = settings.getUserAgentString();
        // Tokens are appended only when the agent does not already contain them, so repeated calls
        // add them once: agent "Mozilla/5.0 ..." with tokens "appA appB" becomes "Mozilla/5.0 ...
        // appA appB"; a null agent leaves the tokens alone.
        if (userAgentTokens != null && userAgentTokens.length() > 0
                && (userAgent == null || !userAgent.contains(userAgentTokens))) {
            settings.setUserAgentString((userAgent == null ? "" : userAgent + " ") + userAgentTokens);
        }
    }

    public void setWebInterceptBean(WebInterceptBean bean) {
        this.interceptBean = bean;
    }

    public void setWebInterceptEventListener(WebInterceptListener listener) {
        this.interceptListener = listener;
    }

    public void setWebViewClientAddListener(WebViewClientListener listener) {
        this.clientListener = listener;
    }

    public void setDefaultWebViewClient(boolean useDefault) {
        // With false, handleUrl, the listeners and the page-finished callback are no longer
        // reached.
        setWebViewClient(useDefault ? new DefaultClient() : new WebViewClient());
    }

    public void setDefaultWebChromeClient(boolean useDefault) {
        // With false, full-screen video is not handled by this view.
        setWebChromeClient(useDefault ? new DefaultChromeClient() : new WebChromeClient());
    }

    public void setArticle(Article article) {
        // A null article leaves the earlier share fields unchanged.
        if (article == null) {
            return;
        }
        articalUrl = article.getUrl();
        articalName = article.getTitle();
        articalImageurl = article.getImgSrc();
        articalDescription = article.getDescription();
        typeValue = article.getTypeValue();
    }

    public void setArticalUrl(String url) {
        this.articalUrl = url;
    }

    public void setArticalName(String name) {
        this.articalName = name;
    }

    public void setArticalImageurl(String imageUrl) {
        this.articalImageurl = imageUrl;
    }

    public void setArticalDescription(String description) {
        this.articalDescription = description;
    }

    public void setTypeValue(int typeValue) {
        this.typeValue = typeValue;
    }

    /** Decides a link: true when it was handled and the view must not load it. */
    boolean handleUrl(WebView view, String url) {
        // A null url is left to the view's own loading.
        if (url == null) {
            return false;
        }
        // Steps run in order and the first that handles the link wins: the bean, then the vote,
        // comment and praise events (only with an event listener set), then the client listener,
        // and last the scheme check.
        if (interceptBean != null && interceptBean.intercept(view, url)) {
            return true;
        }
        if (interceptListener != null && url.startsWith(VOTE_URL_PREFIX)) {
            interceptListener.onRefresh();
            return true;
        }
        if (interceptListener != null && url.equals(COMMENT_URL)) {
            interceptListener.onOpenComment();
            return true;
        }
        if (interceptListener != null && url.toLowerCase().startsWith(PRAISE_URL_PREFIX)) {
            interceptListener.onPraise(url);
            return true;
        }
        if (clientListener != null && clientListener.shouldOverrideUrlLoading(view, url)) {
            return true;
        }
        // Web and javascript: links load in the view; anything else, such as "tel:123", goes to
        // the system as ACTION_VIEW.
        String lower = url.toLowerCase();
        if (lower.startsWith("http://") || lower.startsWith("https://") || lower.startsWith("javascript:")) {
            return false;
        }
        try {
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
            // Starting an activity from a non-activity context requires FLAG_ACTIVITY_NEW_TASK, or
            // startActivity throws.
            if (!(getContext() instanceof Activity)) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            getContext().startActivity(intent);
        } catch (ActivityNotFoundException e) {
            // no app for this scheme: the link is dropped
        }
        // True even when no app took the link, so the view never tries to load a non-web scheme
        // itself.
        return true;
    }

    private class DefaultClient extends WebViewClient {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            return handleUrl(view, url);
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            // The superclass runs first, then the host hears the page has finished.
            super.onPageFinished(view, url);
            if (clientListener != null) {
                clientListener.onPageFinished(view, url);
            }
        }
    }

    private class DefaultChromeClient extends WebChromeClient {
        @Override
        public void onShowCustomView(View view, IX5WebChromeClient.CustomViewCallback callback) {
            // An activity window is needed to attach to; without one, or with a view already
            // shown, the callback is told at once so the page leaves full screen.
            if (!(getContext() instanceof Activity) || fullScreenView != null) {
                callback.onCustomViewHidden();
                return;
            }
            ViewGroup decor = (ViewGroup) ((Activity) getContext()).getWindow().getDecorView();
            // Added on top of everything in the decor view at full size.
            decor.addView(view, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT));
            fullScreenView = view;
            fullScreenCallback = callback;
        }

        @Override
        public void onHideCustomView() {
            // Nothing is in full screen, so a repeated hide does nothing.
            if (fullScreenView == null) {
                return;
            }
            ((ViewGroup) fullScreenView.getParent()).removeView(fullScreenView);
            fullScreenView = null;
            if (fullScreenCallback != null) {
                // Tells the page the view is gone, then drops the callback so it is called only
                // once.
                fullScreenCallback.onCustomViewHidden();
                fullScreenCallback = null;
            }
        }
    }
}
