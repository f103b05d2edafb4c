/*
 * Reads the update entry from the config the application already holds, compares its versionCode
 * with the installed package's, and builds the prompt from home_update_custom_view. The return
 * value tells the caller whether the offered update is forced, even when a download is already
 * running and no prompt is shown. installApk is the later step that hands the downloaded file to
 * the system installer.
 */
package com.raltetix.news.qinghairb.updateVersion;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.core.content.FileProvider;

import com.hjq.toast.ToastUtils;
import com.raltetix.news.qinghairb.R;
import com.raltetix.news.qinghairb.ReaderApplication;
import com.raltetix.news.qinghairb.util.StringUtils;
import com.raltetix.news.qinghairb.welcome.beans.ConfigResponse;
import com.raltetix.news.qinghairb.widget.materialdialogs.MaterialDialog;

import java.io.File;

/**
 * The new-version check of the home (HomeActivity.checkUpdate): when the back end's config offers a higher
 * versionCode than the installed one, a prompt shows what changed; updating starts DownloadNewVersionService
 * with its new_version_url, new_version_code and a DownloadNewVersionReceiver, which shows the download's
 * progress and then offers the install. A forced update can't be put off.
 */
public class UpdateChecker {

    /**
     * Offers the newer version, if there is one and none is downloading. isManual: the user asked, so "up to
     * date" is said too. Returns whether the offered update is forced.
     */
    public static boolean checkUpdate(Activity activity, boolean isManual) {
        ReaderApplication app = ReaderApplication.getInstace();
        ConfigResponse config = app.configresponse;
        ConfigResponse.AppUpdateBean update = config == null ? null : config.appUpdate;
        // No config, no update entry, a code not above the installed one or an empty address all
        // mean nothing to offer: offered 42 against installed 42 shows no prompt.
        if (update == null || update.versionCode <= installedVersionCode(activity) || StringUtils.isEmpty(update.url)) {
            if (isManual) {
                ToastUtils.show(activity.getString(R.string.update_latest_version));
            }
            return false;
        }
        // A download already running suppresses the prompt, but the forced flag is still returned.
        if (app.is_downloading_newversion) {
            if (isManual) {
                ToastUtils.show(activity.getString(R.string.new_downing_service));
            }
            return update.isForce;
        }
        MaterialDialog prompt = new MaterialDialog.Builder(activity).customView(R.layout.home_update_custom_view, false)
                .cancelable(!update.isForce).typeface(app.getTypeface(), app.getTypeface()).show();
        View view = prompt.getCustomView();
        ((TextView) view.findViewById(R.id.tv_update_title)).setText(
                activity.getString(R.string.update_new_version_title, StringUtils.isEmpty(update.versionName) ? "" : update.versionName));
        ((TextView) view.findViewById(R.id.tv_update_content)).setText(update.content);
        // The progress bar and completion text of the shared layout stay hidden in this prompt.
        view.findViewById(R.id.md_progress_update).setVisibility(View.GONE);
        view.findViewById(R.id.tv_update_download_complete_msg).setVisibility(View.GONE);
        TextView later = view.findViewById(R.id.tv_update_cancel);
        TextView now = view.findViewById(R.id.tv_update_ok);
        now.setTextColor(app.dialogColor);
        later.setVisibility(update.isForce ? View.GONE : View.VISIBLE);
        later.setOnClickListener(v -> prompt.dismiss());
        now.setOnClickListener(v -> {
            prompt.dismiss();
            Intent intent = new Intent(activity, DownloadNewVersionService.class);
            intent.putExtra("new_version_url", update.url);
            // Sent as a String extra, not an int.
            intent.putExtra("new_version_code", String.valueOf(update.versionCode));
            intent.putExtra("receiver", new DownloadNewVersionReceiver(activity, new Handler(Looper.getMainLooper()),
                    update.isForce, update.content));
            activity.startService(intent);
        });
        return update.isForce;
    }

    /**
     * Opens the system installer on the downloaded APK (after the user allowed installs from this app, when
     * the install screen sent them to that setting first).
     */
    public static void installApk(Activity activity, String apkPath) {
        File apk = new File(apkPath);
        // Nothing happens if the file is gone.
        if (!apk.exists()) {
            return;
        }
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            intent.setDataAndType(FileProvider.getUriForFile(activity, "com.raltetix.news.qinghairb.fileprovider", apk),
                    "application/vnd.android.package-archive");
        } else {
            intent.setDataAndType(Uri.fromFile(apk), "application/vnd.android.package-archive");
        }
        activity.startActivity(intent);
    }

    private static int installedVersionCode(Activity activity) {
        try {
            PackageInfo info = activity.getPackageManager().getPackageInfo(activity.getPackageName(), 0);
            return info.versionCode;
        } catch (Exception e) {
            // If the package can't be read, MAX_VALUE makes every offered code look old, so no
            // update is offered.
            return Integer.MAX_VALUE;
        }
    }
}
