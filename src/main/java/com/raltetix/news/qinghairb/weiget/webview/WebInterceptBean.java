/*
 * Pairs a UrlInterceptor with a prefix filter; DefineWebView asks it before any other step for
 * each link and stops there when it returns true.
 */
package com.raltetix.news.qinghairb.weiget.webview;

import com.tencent.smtt.sdk.WebView;

/**
 * 交给 DefineWebView 的链接拦截：prefix 为空时拦截器看到每个链接，否则只看以 prefix 开头的链接。
 */
public class WebInterceptBean {

    private final String prefix;
    private final UrlInterceptor interceptor;

    public WebInterceptBean(UrlInterceptor interceptor) {
        this("", interceptor);
    }

    public WebInterceptBean(String prefix, UrlInterceptor interceptor) {
        // A null prefix behaves like the one-argument constructor and matches every link.
        this.prefix = prefix == null ? "" : prefix;
        this.interceptor = interceptor;
    }

    /** True when the link was handled here and the page must not load it. */
    public boolean intercept(WebView view, String url) {
        if (interceptor == null || url == null || !url.startsWith(prefix)) {
            return false;
        }
        return interceptor.intercept(view, url);
    }
}
