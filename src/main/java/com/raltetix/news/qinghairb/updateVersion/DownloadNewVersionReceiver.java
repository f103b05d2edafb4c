/*
 * Drives the on-screen and notification feedback for an app-update download: a non-cancelable
 * dialog with a progress bar, an ongoing status-bar notification, and the install step. The
 * download side reports through ResultReceiver codes handled in onReceiveResult: 0 when it starts,
 * 3 with a percentage, 1 with the saved APK path, and 2 on failure. Each progress event updates
 * the dialog bar on the UI thread through ProgressUpdater and, at a throttled rate, the
 * notification. Success hands the path to installApk. forceUpdate decides whether the user may
 * send the dialog to the background or must wait, and whether back exits the app once the download
 * is done.
 */
package com.raltetix.news.qinghairb.updateVersion;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.drawable.GradientDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.ResultReceiver;
import android.provider.Settings;
import android.text.method.ScrollingMovementMethod;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.app.NotificationCompat;
import androidx.core.content.FileProvider;

import com.raltetix.news.qinghairb.R;
import com.raltetix.news.qinghairb.ReaderApplication;
import com.raltetix.news.qinghairb.ThemeData;
import com.raltetix.news.qinghairb.base.BaseAppCompatActivity;
import com.raltetix.news.qinghairb.common.Analytics;
import com.raltetix.news.qinghairb.core.cache.CacheManager;
import com.raltetix.news.qinghairb.util.BitmapUtils;
import com.raltetix.news.qinghairb.util.StringUtils;
import com.raltetix.news.qinghairb.widget.materialdialogs.MaterialDialog;
import com.founder.common.theme.DeviceUtils;
import com.founder.common.theme.Logger;
import com.hjq.toast.ToastUtils;

import java.io.File;

import me.zhanghai.android.materialprogressbar.MaterialProgressBar;

/**
 * Receives result codes from the download side and keeps the dialog, notification and install step
 * in step with them; the dialog is built and shown as soon as an instance is created.
 */
@SuppressLint("ParcelCreator")
public class DownloadNewVersionReceiver extends ResultReceiver {
    private static final String LOG_TAG = DownloadNewVersionReceiver.class.getSimpleName();
    private String content;
    private String apkPath;
    private Activity activity;
    private MaterialDialog dialog = null;
    private LinearLayout bottomLayout;
    private TextView completeMsgView;

    private MaterialProgressBar progressBar;
    /**
     * Last percentage pushed to the notification, used to throttle notification updates; it starts
     * at 0 and only ever moves up to values that passed the throttle.
     */
    private int lastProgress = 0;
    NotificationCompat.Builder notificationBuilder;
    private NotificationManager notificationManager;
    /**
     * One fixed id for notify and cancel, so every progress update replaces the same notification
     * and installApk or the failure dialog can remove it.
     */
    private int notificationId = 10086;
    private Context context;
    private boolean forceUpdate = false;
    /**
     * Set only by result code 1; until then a forced-update tap on the message view and the back
     * key's exit path both do nothing.
     */
    private boolean downloadFinished = false;
    public CacheManager cache = CacheManager.getInstance(ReaderApplication.applicationContext);
    private ThemeData theme = (ThemeData) ReaderApplication.applicationContext;

    public DownloadNewVersionReceiver(Activity activity, Handler handler, boolean isForceUpdate, String updateContent) {
        super(handler);
        this.activity = activity;
        this.context = activity;
        this.forceUpdate = isForceUpdate;
        this.content = updateContent;
        // The dialog must exist before any result arrives, because onReceiveResult uses dialog,
        // completeMsgView and progressBar without null checks.
        initDialog();
    }

    private void initDialog() {
        // show() puts the dialog on screen right away; cancelable(false) keeps outside taps and
        // back from dismissing it, so only the code paths below close it.
        dialog = new MaterialDialog.Builder(activity).customView(R.layout.home_update_custom_view, false)
                .cancelable(false).typeface(ReaderApplication.getInstace().getTypeface(), ReaderApplication.getInstace().getTypeface()).show();

        if (dialog.getWindow() != null) {
            dialog.getWindow().setBackgroundDrawable(activity.getResources().getDrawable(R.drawable.md_transparent));
        }
        View view = dialog.getCustomView();
        if (view != null) {
            ImageView ivUpdate = view.findViewById(R.id.iv_update);
            final TextView textUpdateContent = view.findViewById(R.id.tv_update_content);

            textUpdateContent.setMovementMethod(new ScrollingMovementMethod());
            if (!StringUtils.isEmpty(content)) {
                textUpdateContent.setText(content);
            }

            progressBar = view.findViewById(R.id.md_progress_update);
            progressBar.setVisibility(View.VISIBLE);

            // A themeGray of 1 switches every themed color in this dialog to the grey resource;
            // otherwise themeColor is parsed as a color string, and a malformed value makes
            // Color.parseColor throw.
            if (theme.themeGray == 1) {
                progressBar.setProgressTintList(ColorStateList.valueOf(context.getResources().getColor(R.color.one_key_grey)));
            } else {
                progressBar.setProgressTintList(ColorStateList.valueOf(Color.parseColor(theme.themeColor)));
            }

            bottomLayout = view.findViewById(R.id.ll_update_bottom_ok_cancel);
            // The OK/cancel row is hidden because this dialog only reports progress; the message
            // view below acts as the single button.
            bottomLayout.setVisibility(View.GONE);


            completeMsgView = view.findViewById(R.id.tv_update_download_complete_msg);
            completeMsgView.setVisibility(View.VISIBLE);
            // The text and clickability depend on forceUpdate: for a forced update the view is
            // disabled until result code 1 enables it, while an optional update can be sent to the
            // background at once.
            completeMsgView.setText(activity.getString(forceUpdate ? R.string.update_hold_on_text : R.string.update_background_text));
            completeMsgView.setEnabled(!forceUpdate);
            completeMsgView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // An optional update just closes the dialog, and the download keeps reporting
                    // to the notification.
                    if (!forceUpdate) { //如果不是强制更新
                        dialog.dismiss();
                        ToastUtils.show(activity.getResources().getString(R.string.new_downing_service));
                    } else {
                        // In forced mode a tap retries installation, which matters when installApk
                        // first sent the user to the unknown-sources settings screen instead of
                        // the installer.
                        if (downloadFinished && !StringUtils.isEmpty(apkPath)) {
                            installApk();
                        }
                    }

                }
            });

            GradientDrawable drawable = new GradientDrawable();
            // The eight radii are x/y pairs for top-left, top-right, bottom-right and bottom-left,
            // so only the two bottom corners are rounded, by 12 px.
            float[] radiu = new float[]{0, 0, 0, 0, 12, 12, 12, 12};
            drawable.setCornerRadii(radiu);


            if (theme.themeGray == 1) {
                ColorMatrix colorMatrix = new ColorMatrix();
                // Saturation 0 turns the update image into greyscale for the grey theme.
                colorMatrix.setSaturation(0);
                ivUpdate.setColorFilter(new ColorMatrixColorFilter(colorMatrix));
                completeMsgView.setTextColor(BitmapUtils.createColorStateList(context.getResources().getColor(R.color.one_key_grey), context.getResources().getColor(R.color.white), context.getResources().getColor(R.color.white), context.getResources().getColor(R.color.white)));
                drawable.setColor(context.getResources().getColor(R.color.one_key_grey));
                completeMsgView.setBackgroundDrawable(BitmapUtils.createSelector(context, context.getResources().getDrawable(ReaderApplication.getInstace().isDarkMode ? R.drawable.shape_center_bottom_nomal_dark : R.drawable.shape_center_bottom_nomal), drawable, drawable, drawable));
            } else {
                completeMsgView.setTextColor(BitmapUtils.createColorStateList(Color.parseColor(theme.themeColor), context.getResources().getColor(R.color.white), context.getResources().getColor(R.color.white), context.getResources().getColor(R.color.white)));
                drawable.setColor(Color.parseColor(theme.themeColor));
                completeMsgView.setBackgroundDrawable(BitmapUtils.createSelector(context, context.getResources().getDrawable(ReaderApplication.getInstace().isDarkMode ? R.drawable.shape_center_bottom_nomal_dark : R.drawable.shape_center_bottom_nomal), drawable, drawable, drawable));
            }
            // This runs after the theme branch on purpose: in dark mode a single fixed text color
            // replaces the state list set above.
            if (ReaderApplication.getInstace().isDarkMode) {
                completeMsgView.setTextColor(context.getResources().getColor(R.color.title_text_color_dark));
            }

        }

        dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                // Only the first back press is handled; repeats and every other key return true,
                // so they are consumed and ignored.
                if (event.getKeyCode() == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
                    Analytics.getInstance().commit();
                    Logger.d(LOG_TAG, LOG_TAG + "-onKeyDown-update-强制更新下载中-");
                    // Back exits the whole process only when a forced update has already
                    // downloaded; before that it is simply swallowed.
                    if (forceUpdate && downloadFinished) {
                        ((BaseAppCompatActivity) activity).getBaseApplication().exitApp();
                        System.exit(0);
                    }
                    // Returns true (consumed) for a forced update and false for an optional one,
                    // letting the dialog's own handling run.
                    return forceUpdate;
                } else {
                    return true;
                }
            }
        });
    }

    /**
     * Builds and posts the ongoing download notification; it must run before
     * updateNotificationProgress or installApk, since both use notificationManager and
     * notificationBuilder, which are set only here.
     */
    private void showNotification() {
        notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // On Android O and later a channel is required before posting, and the builder is tied to
        // that channel id; older versions use the channel-less builder and pick the icon by
        // platform level.
        if (DeviceUtils.isAtLeastO()) {
            //创建NotificationChannel
            NotificationChannel channel = new NotificationChannel("xhdsb", "示例新闻", NotificationManager.IMPORTANCE_HIGH);
            channel.setLockscreenVisibility(Notification.VISIBILITY_PRIVATE);
            notificationManager.createNotificationChannel(channel);
            notificationBuilder = new NotificationCompat.Builder(context, "xhdsb");
            notificationBuilder.setSmallIcon(R.drawable.ic_notification);
            notificationBuilder.setColor(context.getResources().getColor(R.color.colorPrimaryDark));
            channel.enableVibration(false);
        } else if (DeviceUtils.isAtLeastLollipop()) {
            notificationBuilder = new NotificationCompat.Builder(context);
            notificationBuilder.setSmallIcon(R.drawable.ic_notification);
            notificationBuilder.setColor(context.getResources().getColor(R.color.colorPrimaryDark));
        } else {
            notificationBuilder = new NotificationCompat.Builder(context);
            notificationBuilder.setSmallIcon(R.drawable.ic_notifi);
        }

        notificationBuilder.setLargeIcon(BitmapFactory.decodeResource(context.getResources(), R.drawable.ic_notifi))
                .setContentTitle(ReaderApplication.getInstace().getResources().getString(R.string.new_downing_service1))
                .setContentText(ReaderApplication.getInstace().getResources().getString(R.string.new_downing_service_progress));
        // Ongoing keeps the user from swiping the notification away while the download runs; it is
        // removed only by cancel.
        notificationBuilder.setOngoing(true);
        notificationManager.notify(notificationId, notificationBuilder.build());
    }

    /**
     * Removes the progress notification, then launches the system installer for apkPath; with an
     * empty path it only clears the notification.
     */
    private void installApk() {
        notificationManager.cancel(notificationId);
        if (!StringUtils.isEmpty(apkPath)) {
            Intent installApkIntent = new Intent(Intent.ACTION_VIEW);
            installApkIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

            // 判断是否是AndroidN以及更高的版本
            if (DeviceUtils.isAtLeastN()) {
                Uri contentUri = FileProvider.getUriForFile(context,
                        "com.raltetix.news.qinghairb.fileprovider", new File(apkPath));

                installApkIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                installApkIntent.setDataAndType(contentUri, "application/vnd.android.package-archive");

                // On O and later, without permission to install packages, the user is sent to the
                // settings screen and no install is started; a later installApk call is needed
                // once permission is granted.
                if (DeviceUtils.isAtLeastO() && !context.getPackageManager().canRequestPackageInstalls()) {
                    openInstallPermissionSettings();
                    return;
                }
            } else {
                installApkIntent.setDataAndType(Uri.fromFile(new File(apkPath)), "application/vnd.android.package-archive");
            }

            activity.startActivity(installApkIntent);
        }
    }

    private void openInstallPermissionSettings() {
        Uri packageURI = Uri.parse("package:" + activity.getPackageName());
        Intent intent = new Intent(Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES, packageURI);
        // Request code 10001 marks this result for the calling activity's onActivityResult.
        activity.startActivityForResult(intent, 10001);
    }

    /**
     * Sets the notification bar to progress out of a maximum of 100 and reposts it under the same
     * id on a new short-lived thread per update.
     */
    private void updateNotificationProgress(final int progress) {
        Thread t = new Thread(new Runnable() {

            @Override
            public void run() {
                notificationBuilder.setProgress(100, progress, false);
                notificationManager.notify(notificationId, notificationBuilder.build());
            }
        });
        t.start();
    }

    @Override
    protected void onReceiveResult(int resultCode, Bundle resultData) {
        Logger.d(LOG_TAG, LOG_TAG + "-onReceiveResult-resultCode-" + resultCode);
        // Code 0 means the download started: the notification is posted and the dialog made
        // visible again.
        if (resultCode == 0) {
            showNotification();
            dialog.show();
        } else if (resultCode == 3) { // 下载进度
            int currentProgress = resultData.getInt("download_new_version_progress");
            // The notification is refreshed only when progress has risen by more than 5 points
            // since the last refresh; from 0, a 6 triggers one, then 11 does not (difference 5)
            // but 12 does.
            if ((currentProgress - lastProgress) > 5) {
                lastProgress = currentProgress;
                updateNotificationProgress(currentProgress);
            }

            // The dialog bar is updated on every event, unthrottled, and always on the UI thread
            // because results may be delivered on another thread.
            activity.runOnUiThread(new ProgressUpdater(currentProgress));

        } else if (resultCode == 1) { // 下载成功
            ToastUtils.show(activity.getString(R.string.down_success));
            downloadFinished = true;
            // In forced mode the dialog stays open so the message view, now enabled with install
            // text, can restart installation if needed.
            if (!forceUpdate) {
                dialog.dismiss();
            }
            completeMsgView.setEnabled(true);
            completeMsgView.setText(activity.getString(R.string.down_success_install));
            // The path must be stored before installApk runs, since installApk and the later
            // forced-mode click both read apkPath.
            apkPath = resultData.getString("download_new_version_path");
            installApk();
        } else if (resultCode == 2) { //提示用户更新失败
            final MaterialDialog updateErrorDialog = new MaterialDialog.Builder(activity)
                    .customView(R.layout.update_error_app_custom_view, false).cancelable(false).typeface(ReaderApplication.getInstace().getTypeface(), ReaderApplication.getInstace().getTypeface()).show();
            TextView tvCancel = updateErrorDialog.findViewById(R.id.tv_ok);
            TextView tvTitle = updateErrorDialog.findViewById(R.id.tv_title);
            tvTitle.setText(activity.getString(R.string.download_new_version_fail));
            tvCancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Analytics.getInstance().commit();
                    // This dismisses the progress dialog and clears the notification before the
                    // process is ended.
                    dialog.dismiss();
                    notificationManager.cancel(notificationId);
                    ((BaseAppCompatActivity) activity).getBaseApplication().exitApp();
                    System.exit(0);
                }
            });
        }
    }

    /**
     * Carries one progress value to the UI thread; each event gets its own instance, so every
     * posted update applies the value it was created with.
     */
    private class ProgressUpdater implements Runnable {

        int progress;

        private ProgressUpdater(int currentProgress) {
            progress = currentProgress;

        }

        @Override
        public void run() {
            // The log shows the MaterialDialog's own maximum progress next to the value, while the
            // value itself is set on the separate MaterialProgressBar.
            Logger.d(LOG_TAG, LOG_TAG + "-currentProgress-" + progress + " ,max progress:" + dialog.getMaxProgress());
            progressBar.setProgress(progress);
        }
    }

}
