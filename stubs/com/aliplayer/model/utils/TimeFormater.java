// Stand-in for the Aliyun player demo UI (com.aliplayer.model.utils.TimeFormater): a time in ms as
// "mm:ss", or "hh:mm:ss" from one hour on.
package com.aliplayer.model.utils;

import java.util.Locale;

public final class TimeFormater {

    private TimeFormater() {
    }

    public static String formatMs(long ms) {
        long seconds = ms / 1000;
        long hours = seconds / 3600;
        if (hours > 0) {
            return String.format(Locale.US, "%02d:%02d:%02d", hours, seconds / 60 % 60, seconds % 60);
        }
        return String.format(Locale.US, "%02d:%02d", seconds / 60, seconds % 60);
    }
}
