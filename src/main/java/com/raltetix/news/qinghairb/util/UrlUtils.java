/*
 * Sorts a link by where it should open: getScheme and getHost parse the trimmed text with
 * android.net.Uri, isAppScheme marks schemes that leave the web view, and shouldOpenExternally
 * marks app-store hosts. decode and isNightMode are small helpers kept alongside them.
 */
package com.raltetix.news.qinghairb.util;

import android.content.Context;
import android.content.res.Configuration;
import android.net.Uri;

import java.net.URLDecoder;

/**
 * 链接的协议与域名：网页链接在应用内打开，其他协议(应用跳转)和应用市场的链接交给系统。
 */
public class UrlUtils {

    /** Hosts of app stores, whose pages are opened by the system rather than in the app. */
    private static final String[] EXTERNAL_HOSTS = {"a.app.qq.com", "sj.qq.com", "app.mi.com", "apps.apple.com", "itunes.apple.com", "play.google.com"};

    public static String getScheme(String url) {
        // Trimming first matters, because a link with leading spaces would otherwise parse with no
        // scheme. Null in gives null out.
        return url == null ? null : Uri.parse(url.trim()).getScheme();
    }

    public static String getHost(String url) {
        return url == null ? null : Uri.parse(url.trim()).getHost();
    }

    /** A scheme that opens another app: anything but http(s), file and the in-page ones. */
    public static boolean isAppScheme(String scheme) {
        if (scheme == null) {
            return false;
        }
        // Lowercased so that "HTTPS" and "https" are treated alike; any other scheme, such as
        // "tel" or "mailto", returns true.
        String s = scheme.toLowerCase();
        return !(s.equals("http") || s.equals("https") || s.equals("file") || s.equals("about")
                || s.equals("javascript") || s.equals("data") || s.equals("blob"));
    }

    public static boolean shouldOpenExternally(String host) {
        if (host == null) {
            return false;
        }
        for (String external : EXTERNAL_HOSTS) {
            // Only a whole host matches, ignoring case: "APP.MI.COM" matches, but a subdomain such
            // as "m.app.mi.com" does not.
            if (host.equalsIgnoreCase(external)) {
                return true;
            }
        }
        return false;
    }

    /** URL-decoded (UTF-8) text; the text itself if it is not validly encoded. */
    public static String decode(String text) {
        if (text == null) {
            return null;
        }
        try {
            return URLDecoder.decode(text, "UTF-8");
        } catch (Exception e) {
            return text;
        }
    }

    /** The system is in dark (night) mode. */
    public static boolean isNightMode(Context context) {
        return (context.getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK) == Configuration.UI_MODE_NIGHT_YES;
    }
}
