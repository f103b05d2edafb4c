/*
 * Throttles taps across the whole app with one static clock, guarded by a static lock, so taps on
 * every screen count against the same 800 ms window.
 */
package com.raltetix.news.qinghairb.digital.throttle;

/**
 * 防止连续点击：距上一次被放行的点击不足 MIN_INTERVAL 毫秒的点击算作快速重复点击。
 */
public class ClickGuard {

    private static final long MIN_INTERVAL = 800;
    private static long lastClickTime;

    /** True for a tap that follows the last accepted one too soon; an accepted tap resets the clock. */
    public static synchronized boolean isFastClick() {
        long now = android.os.SystemClock.elapsedRealtime();
        // 0 means no tap yet, so the first tap passes. With taps at 1000, 1500 and 1900 ms, the
        // tap at 1500 is refused and the tap at 1900 passes, 900 ms after 1000.
        if (lastClickTime != 0 && now - lastClickTime < MIN_INTERVAL) {
            return true;
        }
        lastClickTime = now;
        return false;
    }
}
