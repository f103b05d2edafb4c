/*
 * Runs one download per start intent on the IntentService worker thread, handing the "url" extra
 * to FileDownloader with a file name taken from the URL. onCreate first puts the service in the
 * foreground with a low-importance notification, which a service started with
 * startForegroundService must do promptly. The download callbacks are empty, so the service itself
 * shows no progress and reports no result.
 */
package com.raltetix.news.qinghairb.requestnet.download;

import android.app.IntentService;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;

import com.raltetix.news.qinghairb.R;
import com.raltetix.news.qinghairb.concurrent.FileDownloader;
import com.raltetix.news.qinghairb.digital.callback.ResultCallback;

/**
 * Downloads the new app version named by the "url" extra into the download folder, as a
 * foreground service (it may be started with startForegroundService).
 */
public class DownLoadService extends IntentService {
    private static final String CHANNEL = "download";

    public DownLoadService() {
        super("DownLoadService");
    }

    @Override
    public void onCreate() {
        super.onCreate();
        Notification.Builder builder;
        // From API 26 a notification needs a channel, so the "download" channel is created before
        // the builder that uses it; earlier versions use the channel-less builder.
        if (Build.VERSION.SDK_INT >= 26) {
            NotificationManager manager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
            manager.createNotificationChannel(new NotificationChannel(CHANNEL, getString(R.string.app_name), NotificationManager.IMPORTANCE_LOW));
            builder = new Notification.Builder(this, CHANNEL);
        } else {
            builder = new Notification.Builder(this);
        }
        startForeground(1, builder.setSmallIcon(android.R.drawable.stat_sys_download)
                .setContentTitle(getString(R.string.app_name)).build());
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        String url = intent == null ? null : intent.getStringExtra("url");
        // A missing intent, a missing extra or an empty URL ends the work without a download.
        if (url == null || url.length() == 0) {
            return;
        }
        // The file keeps the URL's last path segment; a URL with no path gives null, and then the
        // name "update.apk" is used.
        String fileName = Uri.parse(url).getLastPathSegment();
        FileDownloader.getInstance(this).download(url, fileName == null ? "update.apk" : fileName, true, new ResultCallback<String>() {
            @Override
            public void onError(String error) {
            }

            @Override
            public void onSuccess(String path) {
            }

            @Override
            public void onStart() {
            }
        });
    }
}
