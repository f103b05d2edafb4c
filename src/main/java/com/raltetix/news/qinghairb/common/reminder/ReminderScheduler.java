/*
 * Turns stored reminders into one-shot AlarmManager wakeups and removes them again. schedule and
 * cancel build the same broadcast PendingIntent for an article, keyed by fileId, so cancel finds
 * the alarm that schedule set.
 */
package com.raltetix.news.qinghairb.common.reminder;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

/**
 * The alarms of the live reminders: each fires ReminderReceiver at its time, which shows the
 * notification. A reminder is scheduled while the user keeps it (ReminderManager).
 */
public class ReminderScheduler {
    /** How long before the start the reminder comes. */
    public static final long AHEAD_MS = 2 * 60 * 1000L;

    /** Schedules the reminder at its start less AHEAD_MS (home does this again at every start). */
    public static void schedule(Context context, ReminderBean bean) {
        // E.g. a live starting at 10:00:00 alarms at 09:58:00; if that moment has passed, nothing
        // is set even though the start is still ahead.
        schedule(context, bean, bean.getAlarm() - AHEAD_MS);
    }

    /** Schedules the reminder at atMillis; a time already past is not scheduled. */
    public static void schedule(Context context, ReminderBean bean, long atMillis) {
        if (atMillis <= System.currentTimeMillis()) {
            return;
        }
        AlarmManager manager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        if (manager != null) {
            // RTC_WAKEUP wakes the device at a wall-clock time; set is inexact on newer Android
            // versions, so delivery may come a little late.
            manager.set(AlarmManager.RTC_WAKEUP, atMillis, intent(context, bean));
        }
    }

    public static void cancel(Context context, ReminderBean bean) {
        AlarmManager manager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        if (manager != null) {
            manager.cancel(intent(context, bean));
        }
    }

    /** Whether the user keeps a reminder of this article. */
    public static boolean isScheduled(Context context, int fileId) {
        // Reads only the stored list; it does not ask AlarmManager whether an alarm is pending.
        return ReminderManager.getInstance().hasReminder(fileId);
    }

    private static PendingIntent intent(Context context, ReminderBean bean) {
        Intent intent = new Intent(context, ReminderReceiver.class)
                .putExtra(ReminderReceiver.EXTRA_FILE_ID, bean.getFileId())
                .putExtra(ReminderReceiver.EXTRA_LINK_ID, bean.getLinkID())
                .putExtra(ReminderReceiver.EXTRA_TITLE, bean.getTitle());
        // PendingIntent matching ignores extras, so the same component and request code with
        // FLAG_UPDATE_CURRENT let a second schedule replace the first alarm with the latest title
        // and linkID. For the same reason cancel works with a bean that only has the right fileId.
        return PendingIntent.getBroadcast(context, bean.getFileId(), intent,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
    }
}
