/*
 * Thin layer over the AndroidX permission calls. hasPermission checks a whole set, and
 * requestPermission decides whether an explanation dialog goes before the system request; it
 * returns nothing itself.
 */
package com.raltetix.news.qinghairb.common;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;

import androidx.appcompat.app.AlertDialog;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

/**
 * 运行时权限：是否已授权，以及(必要时先说明用途)发起申请，结果回到 Activity 的 onRequestPermissionsResult。
 */
public class PermissionUtils {

    public static boolean hasPermission(Context context, String... permissions) {
        // Every permission must be granted; an empty list gives true.
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    /**
     * Asks for the permissions; when the system says a reason should be shown (the user refused
     * before), the rationale is shown first and the request follows its confirmation.
     */
    public static void requestPermission(final Activity activity, String rationale, final int requestCode, final String... permissions) {
        // Nothing is asked for a missing or finishing activity, and no result ever reaches it.
        if (activity == null || activity.isFinishing()) {
            return;
        }
        boolean showRationale = false;
        for (String permission : permissions) {
            // One permission that needs a reason is enough to show the dialog for the whole set.
            showRationale |= ActivityCompat.shouldShowRequestPermissionRationale(activity, permission);
        }
        // Without rationale text the request goes out directly even when a reason is due; Cancel
        // closes the dialog without a request, so onRequestPermissionsResult is never called.
        if (showRationale && rationale != null && rationale.length() > 0) {
            new AlertDialog.Builder(activity)
                    .setMessage(rationale)
                    .setPositiveButton(android.R.string.ok, (dialog, which) ->
                            ActivityCompat.requestPermissions(activity, permissions, requestCode))
                    .setNegativeButton(android.R.string.cancel, null)
                    .show();
        } else {
            ActivityCompat.requestPermissions(activity, permissions, requestCode);
        }
    }
}
