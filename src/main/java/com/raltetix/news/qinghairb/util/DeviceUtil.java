/*
 * Reads device and app facts from the platform and extracts values from query strings.
 * openPageShare combines the two: parameters on a page's URL override the share text, image and
 * link, then a list of share targets is shown and the choice is handed to ShareHelper.
 */
package com.raltetix.news.qinghairb.util;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.provider.Settings;

import androidx.appcompat.app.AlertDialog;

import java.net.URLDecoder;

/**
 * 设备与链接参数：设备标识、应用与系统版本、机型，以及从 a=1&b=2 形式的参数串里取值。
 */
public class DeviceUtil {

    /** The value of name in a query string such as "Title=a&Description=b" (URL-decoded); "" if absent. */
    public static String getUrlParam(String query, String name) {
        if (query == null || name == null) {
            return "";
        }
        // Keys match without regard to case and the first matching pair wins; a pair with no =
        // matches by its whole text and yields "", as does a missing key.
        for (String pair : query.split("&")) {
            int eq = pair.indexOf('=');
            String key = eq >= 0 ? pair.substring(0, eq) : pair;
            if (key.equalsIgnoreCase(name)) {
                String value = eq >= 0 ? pair.substring(eq + 1) : "";
                try {
                    // Decoding also turns + into a space; malformed percent escapes make it throw,
                    // and then the raw value is returned instead.
                    return URLDecoder.decode(value, "UTF-8");
                } catch (Exception e) {
                    return value;
                }
            }
        }
        return "";
    }

    /** A key that stays the same for this device and app. */
    public static String getDeviceKey(Context context) {
        // ANDROID_ID; since Android 8 it differs per app signing key and per user, and it can
        // change after a factory reset.
        String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        return id == null ? "" : id;
    }

    /** The app's version name, "" if unknown. */
    public static String getAppVersion(Context context) {
        try {
            String name = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
            return name == null ? "" : name;
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }

    /** The Android version, e.g. "13". */
    public static String getSystemVersion() {
        return Build.VERSION.RELEASE;
    }

    /** The phone's maker and model. */
    public static String getPhoneType() {
        return Build.MANUFACTURER + " " + Build.MODEL;
    }

    /**
     * Shows the share choices for a page; the values the page's link carries (Title, Description,
     * ImageUrl, HttpUrl) take the place of the ones given.
     */
    public static void openPageShare(final Activity activity, String url, String description, String title,
                                     String shareUrl, String imageUrl, final int type, final String id) {
        // Everything after the first ? is the query; a URL without one gives "", so all four given
        // values are used.
        String query = url != null && url.contains("?") ? url.substring(url.indexOf('?') + 1) : "";
        final String pageTitle = orDefault(getUrlParam(query, "Title"), title);
        final String pageDescription = orDefault(getUrlParam(query, "Description"), description);
        final String pageImage = orDefault(getUrlParam(query, "ImageUrl"), imageUrl);
        final String pageUrl = orDefault(getUrlParam(query, "HttpUrl"), shareUrl);
        // Each label's position must match a case number in the switch below; the last, index 5,
        // is handled by default.
        String[] targets = {"微信好友", "微信朋友圈", "QQ好友", "QQ空间", "新浪微博", "钉钉"};
        new AlertDialog.Builder(activity)
                .setItems(targets, (dialog, which) -> {
                    // A new ShareHelper is built for each tap, from the page values merged above.
                    ShareHelper helper = new ShareHelper(activity, pageDescription, pageTitle, pageUrl, pageImage, type, id);
                    switch (which) {
                        case 0: helper.shareToWeChat(); break;
                        case 1: helper.shareToWeChatMoments(); break;
                        case 2: helper.shareToQQ(); break;
                        case 3: helper.shareToQzone(); break;
                        case 4: helper.shareToSina(); break;
                        default: helper.shareToDingTalk(); break;
                    }
                })
                .show();
    }

    private static String orDefault(String value, String fallback) {
        // An empty parameter counts as absent, so Title= with no value on the URL still falls back
        // to the given title.
        return value == null || value.length() == 0 ? fallback : value;
    }
}
