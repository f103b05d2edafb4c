/*
 * Keeps the reminder list as one JSON array string in PrefsUtil under a single key. Every call
 * reads and rewrites the whole list; nothing is cached in memory. The list methods are
 * synchronized on the singleton, so the read-modify-write in addReminder or removeReminder cannot
 * interleave with another call.
 */
package com.raltetix.news.qinghairb.common.reminder;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.raltetix.news.qinghairb.home.ui.PrefsUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * The live reminders the user set, kept across runs (home schedules them again at every start),
 * one per article (fileId).
 */
public class ReminderManager {
    private static final String KEY = "live_reminders";
    private static ReminderManager instance;
    /** A tip-off is being uploaded now (the user centre waits for it before logging out). */
    public boolean isUploading;

    public static synchronized ReminderManager getInstance() {
        if (instance == null) {
            instance = new ReminderManager();
        }
        return instance;
    }

    public synchronized List<ReminderBean> getReminders() {
        // A missing key reads as "[]"; each call returns a new list, so changing it alters nothing
        // stored until it is written back.
        List<ReminderBean> list = new Gson().fromJson(PrefsUtil.getString(KEY, "[]"), new TypeToken<List<ReminderBean>>() {
        }.getType());
        return list == null ? new ArrayList<>() : list;
    }

    /** Keeps the reminder, in place of an earlier one of the same article. */
    public synchronized void addReminder(ReminderBean bean) {
        List<ReminderBean> list = getReminders();
        // Removing by fileId before adding keeps at most one entry per article; the new one goes
        // to the end.
        remove(list, bean.getFileId());
        list.add(bean);
        PrefsUtil.put(KEY, new Gson().toJson(list));
    }

    public synchronized void removeReminder(ReminderBean bean) {
        List<ReminderBean> list = getReminders();
        remove(list, bean.getFileId());
        PrefsUtil.put(KEY, new Gson().toJson(list));
    }

    public synchronized boolean hasReminder(int fileId) {
        for (ReminderBean bean : getReminders()) {
            if (bean.getFileId() == fileId) {
                return true;
            }
        }
        return false;
    }

    private static void remove(List<ReminderBean> list, int fileId) {
        // Walking backwards lets list.remove(i) run without skipping the next element, and every
        // match is removed, not just the first.
        for (int i = list.size() - 1; i >= 0; i--) {
            if (list.get(i).getFileId() == fileId) {
                list.remove(i);
            }
        }
    }
}
