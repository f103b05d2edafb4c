// Stand-in for the vendor library "Founder common utils" (com.founder.common): empties the image caches
// (Glide's memory and disk caches). init(Context) gives it the application context once, at start.
package com.founder.common.utils;

import android.content.Context;

import com.bumptech.glide.Glide;

public final class CacheCleaner {

    private static Context appContext;

    private CacheCleaner() {
    }

    public static void init(Context context) {
        appContext = context.getApplicationContext();
    }

    /** Must run on the main thread. */
    public static void clearMemory() {
        Glide.get(appContext).clearMemory();
    }

    /** Runs on a background thread, as Glide requires. */
    public static void clearDisk() {
        final Glide glide = Glide.get(appContext);
        new Thread(glide::clearDiskCache, "CacheCleaner").start();
    }
}
