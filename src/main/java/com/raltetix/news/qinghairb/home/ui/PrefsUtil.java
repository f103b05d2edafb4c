/*
 * Wraps one private preferences file, "app_prefs", with static string reads and writes. Every call
 * looks the file up again through ReaderApplication.applicationContext, so that context must be
 * set before first use.
 */
package com.raltetix.news.qinghairb.home.ui;

import android.content.Context;
import android.content.SharedPreferences;

import com.raltetix.news.qinghairb.ReaderApplication;

/**
 * Small string settings kept in the app's shared preferences.
 */
public class PrefsUtil {

    private static SharedPreferences prefs() {
        return ReaderApplication.applicationContext.getSharedPreferences("app_prefs", Context.MODE_PRIVATE);
    }

    public static String getString(String key) {
        // A missing key reads as an empty string, not null.
        return prefs().getString(key, "");
    }

    public static String getString(String key, String defValue) {
        return prefs().getString(key, defValue);
    }

    public static void put(String key, String value) {
        // apply writes to disk in the background. The new value is visible at once to later reads
        // through these methods.
        prefs().edit().putString(key, value).apply();
    }

    public static void remove(String key) {
        prefs().edit().remove(key).apply();
    }
}
