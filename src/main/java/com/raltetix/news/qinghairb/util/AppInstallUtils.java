/*
 * Reports whether a package is installed by asking PackageManager for its info, which throws
 * NameNotFoundException when the package is absent; null or empty input gives false.
 */
package com.raltetix.news.qinghairb.util;

import android.content.Context;
import android.content.pm.PackageManager;

/**
 * 某个应用(按包名)是否已安装。
 */
public class AppInstallUtils {

    public static boolean isAppInstalled(Context context, String packageName) {
        if (context == null || packageName == null || packageName.length() == 0) {
            return false;
        }
        try {
            context.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }
}
