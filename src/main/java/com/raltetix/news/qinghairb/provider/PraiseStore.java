/*
 * Stores each like count as text in the shared cache under "topic_discuss_praise_" plus the
 * discussion id, and reads it back as an int.
 */
package com.raltetix.news.qinghairb.provider;

import android.content.Context;

import com.raltetix.news.qinghairb.core.cache.CacheManager;

/**
 * The discussions liked on this device, each with the like count it showed after the like (0: not
 * liked), so a list can show them as liked.
 */
public class PraiseStore {
    private final CacheManager cache;

    public PraiseStore(Context context) {
        cache = CacheManager.getInstance(context.getApplicationContext());
    }

    /** The count stored for the discussion, 0 when it was not liked here. */
    public int getPraise(int discussID) {
        String value = cache.getAsString(key(discussID));
        try {
            // A missing entry, or text that does not parse as an int, reads as 0, the same as not
            // liked.
            return value == null ? 0 : Integer.parseInt(value);
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    public void savePraise(int discussID, int praiseCount) {
        // Saving 0 makes the discussion read as not liked again.
        cache.put(key(discussID), String.valueOf(praiseCount));
    }

    private static String key(int discussID) {
        return "topic_discuss_praise_" + discussID;
    }
}
