/*
 * Static helpers for screen metrics and the system bars. Sizes are in pixels and come from the
 * resources' display metrics, the default display's real size, or the platform's status_bar_height
 * and navigation_bar_height dimensions. The bar setters change the activity's window flags and
 * colours directly, and the DrawerLayout variant darkens the colour before applying it to both the
 * window and the drawer.
 */
package com.raltetix.news.qinghairb.util;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Point;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import androidx.drawerlayout.widget.DrawerLayout;

/**
 * 屏幕尺寸、状态栏与导航栏。
 */
public class ScreenUtil {

    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public static int getScreenHeight(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }

    /** The full display height, including the system bars. */
    public static int getRealScreenHeight(Context context) {
        // Uses the context's WindowManager. Without one it falls back to the metrics height, which
        // can leave out the bars.
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        if (wm == null) {
            return getScreenHeight(context);
        }
        Point size = new Point();
        wm.getDefaultDisplay().getRealSize(size);
        return size.y;
    }

    public static int getStatusBarHeight(Context context) {
        // The dimension is looked up by name among the platform's own resources. A device without
        // that resource gives 0.
        int id = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        return id > 0 ? context.getResources().getDimensionPixelSize(id) : 0;
    }

    public static int getNavigationBarHeight(Context context) {
        int id = context.getResources().getIdentifier("navigation_bar_height", "dimen", "android");
        return id > 0 ? context.getResources().getDimensionPixelSize(id) : 0;
    }

    public static void setStatusBarColor(Activity activity, int color) {
        Window window = activity.getWindow();
        // Translucent status must be cleared, and system-bar backgrounds drawn by the window, for
        // setStatusBarColor to show.
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(color);
    }

    /**
     * Colours the status bar of a screen whose root is a DrawerLayout, so the drawer slides under it.
     *
     * @param alpha 0-255 darkening laid over the colour
     */
    public static void setStatusBarColor(Activity activity, DrawerLayout drawerLayout, int color, int alpha) {
        // Each channel is scaled by (255 - alpha) / 255 with integer division. Red 200 with alpha
        // 51 gives 200 * 204 / 255 = 160, and the result is always opaque.
        int shaded = Color.argb(255,
                Color.red(color) * (255 - alpha) / 255,
                Color.green(color) * (255 - alpha) / 255,
                Color.blue(color) * (255 - alpha) / 255);
        setStatusBarColor(activity, shaded);
        if (drawerLayout != null) {
            drawerLayout.setStatusBarBackgroundColor(shaded);
        }
    }

    /** Content is laid out behind a transparent status bar. */
    public static void setStatusBarTransparent(Activity activity) {
        Window window = activity.getWindow();
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        // The layout flags are ORed into the current visibility, so other flags stay set. Content
        // then starts at the top of the screen, under the bar.
        window.getDecorView().setSystemUiVisibility(window.getDecorView().getSystemUiVisibility()
                | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
        window.setStatusBarColor(Color.TRANSPARENT);
    }

    /** Full screen: status and navigation bars hidden until swiped in. */
    public static void hideSystemUi(View decorView) {
        // In sticky immersive mode a swipe shows the bars only briefly. The layout flags keep
        // content from shifting when the bars appear or hide.
        decorView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_FULLSCREEN
                | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
    }

    public static void showSystemUi(View decorView) {
        // Clears every system UI flag, including the layout flags set by hideSystemUi or
        // setStatusBarTransparent.
        decorView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_VISIBLE);
    }
}
