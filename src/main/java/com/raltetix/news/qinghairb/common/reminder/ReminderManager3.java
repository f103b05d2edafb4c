/*
 * Drives one ongoing progress notification under the fixed id PROGRESS_ID and separate result
 * notices, all on a low-importance channel, through the application context. The uploading flag is
 * set by the progress calls and cleared only by removeTask. Every public method is synchronized on
 * the singleton, so the flag and title match what was last shown.
 */
package com.raltetix.news.qinghairb.common.reminder;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Build;

import androidx.core.app.NotificationCompat;

import com.raltetix.news.qinghairb.R;
import com.raltetix.news.qinghairb.ReaderApplication;

/**
 * The notification of an upload running in the background (a video for a post or a discussion):
 * its progress while it uploads (progress 0-1), then the notice of its result. While one runs,
 * isUploading() holds (the drawer waits for it before logging out).
 */
public class ReminderManager3 {
    private static final String CHANNEL = "upload";
    private static final int PROGRESS_ID = 3001;
    private static ReminderManager3 instance;

    private boolean uploading;
    /**
     * Title of the current progress notification, set by showProgress and reused by
     * updateProgress, which changes only the text.
     */
    private String title = "";

    public static synchronized ReminderManager3 getInstance() {
        if (instance == null) {
            instance = new ReminderManager3();
        }
        return instance;
    }

    public synchronized boolean isUploading() {
        return uploading;
    }

    /** Shows the progress notification under this title. */
    public synchronized void showProgress(String title, float progress) {
        this.title = title;
        uploading = true;
        // Max 100 with indeterminate false gives a filling bar; setOngoing keeps the user from
        // swiping it away during the upload.
        notify(PROGRESS_ID, builder(title, null).setOngoing(true).setProgress(100, percent(progress), false));
    }

    /** Moves the progress notification on, with this text. */
    public synchronized void updateProgress(String text, float progress) {
        uploading = true;
        notify(PROGRESS_ID, builder(title, text).setOngoing(true).setProgress(100, percent(progress), false));
    }

    /** The result of the upload taskId (e.g. "提交成功"), in place of its progress. */
    public synchronized void showNotice(String taskId, String text) {
        // There is only one progress notification, so it is cancelled whatever the taskId before
        // the notice goes up.
        manager().cancel(PROGRESS_ID);
        notify(noticeId(taskId), builder(text, null).setAutoCancel(true));
    }

    /** The upload taskId is over: its progress goes. */
    public synchronized void removeTask(String taskId) {
        uploading = false;
        manager().cancel(PROGRESS_ID);
    }

    private static int percent(float progress) {
        // Scales 0-1 to a percentage, cutting and clamping: 0.456 gives 45, 1.2 gives 100, -0.1
        // gives 0, and NaN gives 0.
        return Float.isNaN(progress) ? 0 : Math.max(0, Math.min(100, (int) (progress * 100)));
    }

    private static int noticeId(String taskId) {
        // Notice ids start after PROGRESS_ID: the low 16 bits of the hash give 3002 to 68537, so a
        // notice never replaces the progress bar. A null taskId gives 3002, and tasks whose hashes
        // share those bits share one notice.
        return PROGRESS_ID + 1 + (taskId == null ? 0 : (taskId.hashCode() & 0xffff));
    }

    private static NotificationManager manager() {
        return (NotificationManager) ReaderApplication.getInstace().getSystemService(Context.NOTIFICATION_SERVICE);
    }

    private static NotificationCompat.Builder builder(String title, String text) {
        Context context = ReaderApplication.getInstace();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // Runs on every call; the system accepts the creation of a channel that already
            // exists.
            manager().createNotificationChannel(new NotificationChannel(CHANNEL, context.getString(R.string.app_name),
                    NotificationManager.IMPORTANCE_LOW));
        }
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context, CHANNEL)
                .setSmallIcon(R.drawable.ic_notification)
                .setContentTitle(title);
        if (text != null) {
            builder.setContentText(text);
        }
        return builder;
    }

    private static void notify(int id, NotificationCompat.Builder builder) {
        manager().notify(id, builder.build());
    }
}
