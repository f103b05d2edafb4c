package com.raltetix.news.qinghairb;

import android.app.Application;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.graphics.Typeface;
import android.util.DisplayMetrics;

import com.raltetix.news.qinghairb.home.ui.PrefsUtil;

/**
 * The application: process-wide state that the screens share (screen sizes, privacy consent, mode flags).
 */
public class ReaderApplication extends Application {

    private static ReaderApplication instance;
    public static Context applicationContext;

    public boolean isAgreePrivacy;
    public boolean isInitedSDK;
    public boolean isDarkMode;
    public boolean olderVersion;
    public int screenWidth;
    public int screenHeight;
    public int staBarHeight;
    public int dialogColor;
    public String appVersionName = "";
    public Typeface typeface;

    public static ReaderApplication getInstace() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        applicationContext = getApplicationContext();
        isAgreePrivacy = "true".equals(PrefsUtil.getString("cache_private_where_or_not_approve"));
        DisplayMetrics metrics = getResources().getDisplayMetrics();
        screenWidth = metrics.widthPixels;
        screenHeight = metrics.heightPixels;
        int statusBarId = getResources().getIdentifier("status_bar_height", "dimen", "android");
        staBarHeight = statusBarId > 0 ? getResources().getDimensionPixelSize(statusBarId) : 0;
        dialogColor = getResources().getColor(R.color.theme_color);
        try {
            PackageInfo info = getPackageManager().getPackageInfo(getPackageName(), 0);
            appVersionName = info.versionName;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public Typeface getTypeface() {
        return typeface != null ? typeface : Typeface.DEFAULT;
    }
}
