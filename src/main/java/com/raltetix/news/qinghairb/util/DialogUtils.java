/*
 * Toggles a non-cancelable progress dialog per activity: the first call shows one and remembers
 * it, and the next call dismisses it.
 */
package com.raltetix.news.qinghairb.util;

import android.app.Activity;
import android.app.Dialog;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import java.lang.ref.WeakReference;
import java.util.WeakHashMap;

/**
 * 页面上的加载中提示：第一次调用显示，再次调用关闭。
 */
public class DialogUtils {

    /**
     * Weak keys and weak values, so the map does not keep a destroyed activity or its dialog
     * reachable.
     */
    private static final WeakHashMap<Activity, WeakReference<Dialog>> loadingDialogs = new WeakHashMap<>();

    public static void toggleLoading(Activity activity) {
        WeakReference<Dialog> dialogRef = loadingDialogs.get(activity);
        Dialog dialog = dialogRef != null ? dialogRef.get() : null;
        // A dialog that was already dismissed some other way counts as absent, so the call shows a
        // new one instead of closing it.
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
            loadingDialogs.remove(activity);
            return;
        }
        // No dialog is created for an activity that is finishing.
        if (activity.isFinishing()) {
            return;
        }
        dialog = new Dialog(activity);
        FrameLayout content = new FrameLayout(activity);
        content.addView(new ProgressBar(activity), new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        dialog.setContentView(content);
        dialog.setCancelable(false);
        dialog.show();
        loadingDialogs.put(activity, new WeakReference<>(dialog));
    }
}
