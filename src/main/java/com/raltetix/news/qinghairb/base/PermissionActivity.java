/*
 * Runs the runtime permission flow in two steps. checkPermissions shows the hint dialog. Only its
 * positive button stores the callback and starts the system request, whose answer comes back in
 * onRequestPermissionsResult. showPermissionDialog runs the same flow for a ResultCallback. Only
 * one pending request is tracked at a time, through pendingCallback.
 */
package com.raltetix.news.qinghairb.base;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.provider.Settings;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.raltetix.news.qinghairb.R;
import com.raltetix.news.qinghairb.digital.callback.ResultCallback;

/**
 * Runtime permissions: asks for a set of permissions after showing why (the hint), and sends the
 * user to the app's settings page once they were refused.
 */
public class PermissionActivity extends BaseAppCompatActivity {

    /**
     * Tags this class's request, so results that belong to other requests are ignored.
     */
    private static final int REQUEST_PERMISSIONS = 0x7e01;

    public interface PermissionCallback {
        void onGranted();

        void onDenied();
    }

    /**
     * Holds one callback at a time: set just before the system request and cleared when its result
     * arrives.
     */
    private PermissionCallback pendingCallback;

    /** Granted at once when all are held; otherwise the hint is shown, then the system asks. */
    public void checkPermissions(final PermissionCallback callback, String hint, final String[] permissions) {
        // An empty array passes this check, so no dialog appears and onGranted runs at once.
        if (hasPermissions(permissions)) {
            callback.onGranted();
            return;
        }
        new AlertDialog.Builder(this)
                .setMessage(hint)
                .setCancelable(false)
                .setPositiveButton(R.string.permission_ok, (dialog, which) -> {
                    pendingCallback = callback;
                    ActivityCompat.requestPermissions(this, permissions, REQUEST_PERMISSIONS);
                })
                .setNegativeButton(R.string.permission_cancel, (dialog, which) -> callback.onDenied())
                .show();
    }

    /** As checkPermissions: onSuccess(true) when granted, onError(false) when refused. */
    public void showPermissionDialog(String hint, final ResultCallback<Boolean> callback, String... permissions) {
        checkPermissions(new PermissionCallback() {
            @Override
            public void onGranted() {
                callback.onSuccess(true);
            }

            @Override
            public void onDenied() {
                callback.onError(false);
            }
        }, hint, permissions);
    }

    /** Tells why a refused permission is needed and offers the app's settings page. */
    public void onPermissionsGoSetting(String hint) {
        new AlertDialog.Builder(this)
                .setMessage(hint)
                .setPositiveButton(R.string.permission_go_setting, (dialog, which) -> {
                    // The package URI opens this app's own details page, where the user can grant
                    // what was refused.
                    Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                            Uri.fromParts("package", getPackageName(), null));
                    startActivity(intent);
                })
                .setNegativeButton(R.string.permission_cancel, null)
                .show();
    }

    private boolean hasPermissions(String[] permissions) {
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(this, permission) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Results with another code, or arriving after the stored callback was already used, are
        // ignored.
        if (requestCode != REQUEST_PERMISSIONS || pendingCallback == null) {
            return;
        }
        PermissionCallback callback = pendingCallback;
        pendingCallback = null;
        // An interrupted request can return empty arrays; requiring a length above 0 makes that a
        // denial. For example, two permissions with results [GRANTED, DENIED] end as false after
        // the loop.
        boolean granted = grantResults.length == permissions.length && grantResults.length > 0;
        for (int result : grantResults) {
            granted &= result == PackageManager.PERMISSION_GRANTED;
        }
        if (granted) {
            callback.onGranted();
        } else {
            callback.onDenied();
        }
    }
}
