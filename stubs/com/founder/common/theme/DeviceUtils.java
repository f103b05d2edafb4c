// Stand-in for the vendor library "Founder common utils" (com.founder.common): checks of the system
// version the code branches on, and the app's cache and picture folders.
package com.founder.common.theme;

import android.content.Context;
import android.os.Build;
import android.os.Environment;

import java.io.File;

public final class DeviceUtils {

    private DeviceUtils() {
    }

    /** API 16: View.setBackground. */
    public static boolean isAtLeastJellyBean() {
        return Build.VERSION.SDK_INT >= 16;
    }

    /** API 17: Activity.isDestroyed, WebSettings.setMediaPlaybackRequiresUserGesture. */
    public static boolean isAtLeastJellyBeanMr1() {
        return Build.VERSION.SDK_INT >= 17;
    }

    /** API 19: immersive system UI flags, WebView debugging switch. */
    public static boolean isAtLeastKitKat() {
        return Build.VERSION.SDK_INT >= 19;
    }

    /** API 12 to 18: the system UI before the immersive flags. */
    public static boolean isLegacySystemUi() {
        return Build.VERSION.SDK_INT > 11 && Build.VERSION.SDK_INT < 19;
    }

    /** API 21: status bar colour, mixed content mode, background tints, scene transitions. */
    public static boolean isAtLeastLollipop() {
        return Build.VERSION.SDK_INT >= 21;
    }

    /** API 23: light status bar. */
    public static boolean isAtLeastM() {
        return Build.VERSION.SDK_INT >= 23;
    }

    /** API 24: FileProvider URIs for installs and shares. */
    public static boolean isAtLeastN() {
        return Build.VERSION.SDK_INT >= 24;
    }

    /** API 26: notification channels, install permission. */
    public static boolean isAtLeastO() {
        return Build.VERSION.SDK_INT >= 26;
    }

    /** API 28. */
    public static boolean isAtLeastP() {
        return Build.VERSION.SDK_INT >= 28;
    }

    /** API 29: scoped storage, forced dark WebViews. */
    public static boolean isAtLeastQ() {
        return Build.VERSION.SDK_INT >= 29;
    }

    /** The app's cache folder: external when mounted, else internal. */
    public static String getCachePath(Context context) {
        File dir = Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())
                ? context.getExternalCacheDir() : null;
        return (dir != null ? dir : context.getCacheDir()).getAbsolutePath();
    }

    /** The app's folder for pictures it takes. */
    public static String getDirectory(Context context) {
        File dir = context.getExternalFilesDir(Environment.DIRECTORY_PICTURES);
        return (dir != null ? dir : new File(context.getFilesDir(), Environment.DIRECTORY_PICTURES)).getAbsolutePath();
    }
}
