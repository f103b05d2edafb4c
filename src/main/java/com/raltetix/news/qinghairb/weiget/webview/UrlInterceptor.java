/*
 * Single-method callback that WebInterceptBean calls for each link passing its prefix.
 */
package com.raltetix.news.qinghairb.weiget.webview;

import com.tencent.smtt.sdk.WebView;

/**
 * 拦截网页里的链接：返回 true 表示已处理，网页不再加载该链接。
 */
public interface UrlInterceptor {
    boolean intercept(WebView view, String url);
}
