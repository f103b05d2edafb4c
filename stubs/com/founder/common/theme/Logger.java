// Stand-in for the vendor library "Founder common utils" (com.founder.common): its static logger.
// The code imported it from five packages (log, logging, theme, util, utils); all point here now.
package com.founder.common.theme;

import android.util.Log;

public final class Logger {

    private Logger() {
    }

    public static void d(String tag, Object msg) {
        Log.d(tag, String.valueOf(msg));
    }

    public static void i(String tag, Object msg) {
        Log.i(tag, String.valueOf(msg));
    }

    public static void w(String tag, Object msg) {
        Log.w(tag, String.valueOf(msg));
    }

    public static void e(String tag, Object msg) {
        Log.e(tag, String.valueOf(msg));
    }

    public static void v(String tag, Object msg) {
        Log.v(tag, String.valueOf(msg));
    }
}
