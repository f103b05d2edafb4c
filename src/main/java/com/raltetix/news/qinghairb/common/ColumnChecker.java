/*
 * Keeps per-article flags as booleans in one private preferences file, keyed by id. It reads and
 * writes through the application context, so any context leads to the same file.
 */
package com.raltetix.news.qinghairb.common;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Which articles the user has already opened, by file id, kept on the device: the lists grey out a
 * read title, and reading points are asked for only the first time.
 */
public class ColumnChecker {
    private static final String PREFS = "read_news";

    private static SharedPreferences prefs(Context context) {
        return context.getApplicationContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    /** Whether the article with this file id was opened before. */
    public static boolean isRead(Context context, int fileId) {
        // An id that was never marked has no key, so it reads as the default, false.
        return prefs(context).getBoolean(String.valueOf(fileId), false);
    }

    /** Records that the article with this file id was opened. */
    public static void markRead(Context context, int fileId) {
        // apply() writes in the background. Marking the same id twice just writes true again.
        prefs(context).edit().putBoolean(String.valueOf(fileId), true).apply();
    }

    /** Records that the post with this id was liked on this device. */
    public static void recordPraise(Context context, int id) {
        // The "praise_" prefix keeps like flags apart from read flags in the same file: for id 7
        // the like key is "praise_7" and the read key is "7".
        prefs(context).edit().putBoolean("praise_" + id, true).apply();
    }
}
