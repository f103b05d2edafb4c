/*
 * Builds the User-Agent and per-page headers the app sends, and clears the X5 web views' cookie
 * store.
 */
package com.raltetix.news.qinghairb.common;

import android.os.Build;

import com.raltetix.news.qinghairb.ReaderApplication;
import com.tencent.smtt.sdk.CookieManager;
import com.tencent.smtt.sdk.ValueCallback;
import com.tencent.smtt.sdk.WebView;

import java.util.HashMap;

/**
 * What the app tells servers about itself: the User-Agent of its requests and the extra headers
 * of the pages its web views load.
 */
public class DeviceInfo {

    /** "app/<version> (Android <release>; <model>)", ASCII only (it goes into a header). */
    public static String getUserAgent() {
        // A null appVersionName appears as "null", because Java string concatenation turns null
        // into that text.
        String ua = "app/" + ReaderApplication.getInstace().appVersionName
                + " (Android " + Build.VERSION.RELEASE + "; " + Build.MODEL + ")";
        // Anything outside printable ASCII (space through tilde) is removed, so a model name with
        // Chinese characters keeps only its ASCII part.
        return ua.replaceAll("[^\\x20-\\x7e]", "");
    }

    /** Headers for a page a web view loads: the page it was on goes as the Referer. */
    public static HashMap<String, String> getExtraHeaders(String currentUrl) {
        HashMap<String, String> headers = new HashMap<>();
        // For a null or empty URL the map stays empty and no Referer is sent.
        if (currentUrl != null && currentUrl.length() > 0) {
            headers.put("Referer", currentUrl);
        }
        return headers;
    }

    /** Drops the cookies of the X5 web views (all of them: url is not used to pick some). */
    public static void clearCookie(String url, WebView webView, ValueCallback<Boolean> callback) {
        // The callback is handed straight to the cookie manager, which reports through it.
        CookieManager.getInstance().removeAllCookies(callback);
    }
}
