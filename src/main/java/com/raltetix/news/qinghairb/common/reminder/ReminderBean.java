/*
 * Plain serializable record of one live reminder, stored as JSON by ReminderManager and turned
 * into alarm extras by ReminderScheduler, both of which key it on fileId.
 */
package com.raltetix.news.qinghairb.common.reminder;

import java.io.Serializable;

/** A live (直播) the user asked to be reminded of: its article, its live id, title and start time (ms). */
public class ReminderBean implements Serializable {
    private int fileId;
    private int linkID;
    private String title;
    /**
     * Compared with System.currentTimeMillis by the scheduler, so it is epoch milliseconds; the
     * alarm fires AHEAD_MS before it.
     */
    private long alarm;

    public int getFileId() {
        return fileId;
    }

    public void setFileId(int fileId) {
        this.fileId = fileId;
    }

    public int getLinkID() {
        return linkID;
    }

    public void setLinkID(int linkID) {
        this.linkID = linkID;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public long getAlarm() {
        return alarm;
    }

    public void setAlarm(long alarm) {
        this.alarm = alarm;
    }
}
