/*
 * Runs one template download per start and stops itself when the download ends, either way.
 * stopSelf is given the start id, so an earlier start finishing does not stop a later one. On
 * Android 8 and later it first posts a low-importance notification, as a service started in the
 * foreground must. Every path returns START_NOT_STICKY, so the system does not restart the service
 * after killing it.
 */
package com.raltetix.news.qinghairb.home.downTemplate;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Intent;
import android.os.Build;
import android.os.IBinder;

import androidx.core.app.NotificationCompat;

import com.raltetix.news.qinghairb.R;
import com.raltetix.news.qinghairb.ReaderApplication;
import com.raltetix.news.qinghairb.digital.callback.ResultCallback;
import com.raltetix.news.qinghairb.sync.DataSyncManager;
import com.raltetix.news.qinghairb.welcome.beans.ConfigResponse;

/**
 * Fetches the article page template (the config's templateUrl, a zip) once per run, from the home's
 * onResume: DataSyncManager.downloadTemplate unpacks it where the article pages read it (or keeps
 * the one already there when its name is current). ReaderApplication.downloadedTemplate records
 * that it is done; the service then stops. Started in the foreground on Android 8 and later, as the
 * home starts it.
 */
public class DownTemplateService extends Service {
    private static final String CHANNEL = "template_download";
    /**
     * Fixed id of the single foreground notification, reused by every start.
     */
    private static final int NOTIFICATION_ID = 4801;

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // Called before anything else, so it also runs when the service stops at once for lack
            // of a URL.
            startForeground(NOTIFICATION_ID, notification());
        }
        ConfigResponse config = ReaderApplication.getInstace().configresponse;
        String templateUrl = config == null ? null : config.templateUrl;
        // With no config or no templateUrl there is nothing to fetch; the service stops without
        // marking the template as downloaded.
        if (templateUrl == null || templateUrl.isEmpty()) {
            stopSelf(startId);
            return START_NOT_STICKY;
        }
        // The start id is copied so the callbacks stop only this start.
        final int id = startId;
        DataSyncManager.getInstance().downloadTemplate(templateUrl, new ResultCallback() {
            @Override
            public void onStart() {
            }

            @Override
            public void onSuccess(Object data) {
                // Only success sets the flag; after an error it keeps its previous value.
                ReaderApplication.getInstace().downloadedTemplate = true;
                stopSelf(id);
            }

            @Override
            public void onError(Object error) {
                stopSelf(id);
            }
        });
        return START_NOT_STICKY;
    }

    private Notification notification() {
        NotificationManager manager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
        if (manager != null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // Creating a channel that already exists changes nothing, so this can run on every
            // start; IMPORTANCE_MIN keeps the notification unobtrusive.
            manager.createNotificationChannel(new NotificationChannel(CHANNEL, getString(R.string.template_download),
                    NotificationManager.IMPORTANCE_MIN));
        }
        return new NotificationCompat.Builder(this, CHANNEL)
                .setSmallIcon(R.drawable.home_service_icon)
                .setContentTitle(getString(R.string.template_download))
                .build();
    }
}
