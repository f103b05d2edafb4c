// Stand-in for the Aliyun player demo UI (com.aliplayer.model.utils.ScreenUtils).
package com.aliplayer.model.utils;

import android.content.Context;

public final class ScreenUtils {

    private ScreenUtils() {
    }

    /** In pixels. */
    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }
}
