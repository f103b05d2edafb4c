/*
 * Handles the alarm broadcast set by ReminderScheduler. It reads the reminder's ids and title from
 * the intent extras, posts a notification whose tap starts the live detail page, and at the end
 * deletes the stored reminder through ReminderManager, so hasReminder turns false.
 */
package com.raltetix.news.qinghairb.common.reminder;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import androidx.core.app.NotificationCompat;

import com.raltetix.news.qinghairb.R;

/**
 * A live reminder came due: a notification says the live is about to start; a tap opens the
 * live. The reminder is then used up.
 */
public class ReminderReceiver extends BroadcastReceiver {
    static final String EXTRA_FILE_ID = "fileID";
    static final String EXTRA_LINK_ID = "linkID";
    static final String EXTRA_TITLE = "title";
    private static final String CHANNEL = "live_reminder";

    @Override
    public void onReceive(Context context, Intent intent) {
        // A missing extra gives 0, which then serves as the notification id, the request code and
        // the key removed.
        int fileId = intent.getIntExtra(EXTRA_FILE_ID, 0);
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // With no notification service the method returns before the reminder is removed, so it
        // stays stored.
        if (manager == null) {
            return;
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            manager.createNotificationChannel(new NotificationChannel(CHANNEL,
                    context.getString(R.string.reminder_channel), NotificationManager.IMPORTANCE_DEFAULT));
        }
        // The activity is named by a string built from the package name, not by its class;
        // FLAG_ACTIVITY_NEW_TASK is needed because a receiver's context has no task.
        Intent open = new Intent().setClassName(context, context.getPackageName() + ".newsdetail.DetailLivingActivity")
                .putExtra("news_id", fileId)
                .putExtra("linkID", intent.getIntExtra(EXTRA_LINK_ID, 0))
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // fileId as request code keeps each article's pending intent apart; FLAG_UPDATE_CURRENT
        // refreshes the extras of an earlier one for the same article, and newer Android targets
        // require a mutability flag such as FLAG_IMMUTABLE.
        PendingIntent content = PendingIntent.getActivity(context, fileId, open,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        // fileId as the notification id means a second reminder for the same article replaces the
        // first.
        manager.notify(fileId, new NotificationCompat.Builder(context, CHANNEL)
                .setSmallIcon(R.drawable.home_service_icon)
                .setContentTitle(context.getString(R.string.reminder_title))
                .setContentText(intent.getStringExtra(EXTRA_TITLE))
                .setContentIntent(content)
                .setAutoCancel(true)
                .build());
        // removeReminder matches only on fileId, so a bean that carries just the id is enough.
        ReminderBean used = new ReminderBean();
        used.setFileId(fileId);
        ReminderManager.getInstance().removeReminder(used);
    }
}
