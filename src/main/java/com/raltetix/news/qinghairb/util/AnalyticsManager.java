/*
 * Keeps an in-memory log of user actions, oldest first, and writes each action to the debug log as
 * it happens. Every public track, record or report method builds one line of the form
 * name|value|value through the private record method. That method is the only writer of the shared
 * list and holds the instance lock while it trims and appends. getInstance supplies one instance
 * per process, and getEvents hands out a snapshot of the list.
 */
package com.raltetix.news.qinghairb.util;

import android.util.Log;

import java.util.ArrayList;
import java.util.List;

/**
 * 用户行为统计：栏目浏览与点击、文章浏览、点赞、收藏、分享、搜索、发帖和视频播放，
 * 在应用内按发生顺序记下(保留最近 MAX_EVENTS 条)并写日志。
 */
public class AnalyticsManager {

    private static final String TAG = "AnalyticsManager";
    private static final int MAX_EVENTS = 500;

    /**
     * Volatile so that a thread which reads a non-null instance outside the lock in getInstance
     * sees it fully constructed.
     */
    private static volatile AnalyticsManager instance;

    private final List<String> events = new ArrayList<>();

    public static AnalyticsManager getInstance() {
        // The check runs once without the lock, for speed, and again inside it, so two threads
        // racing on the first call still create only one instance.
        if (instance == null) {
            synchronized (AnalyticsManager.class) {
                if (instance == null) {
                    instance = new AnalyticsManager();
                }
            }
        }
        return instance;
    }

    /** The recorded events, oldest first, each as "name|value|value...". */
    public synchronized List<String> getEvents() {
        // Returns a copy, so the caller can iterate it while other threads keep recording, and
        // changing the copy does not touch the log.
        return new ArrayList<>(events);
    }

    private synchronized void record(String name, Object... values) {
        StringBuilder event = new StringBuilder(name);
        for (Object value : values) {
            // Each value goes through StringBuilder.append(Object), so a null argument appears as
            // the text null and numbers appear in their default form, e.g. progress 0.5f as 0.5.
            event.append('|').append(value);
        }
        // Keeps the list at most MAX_EVENTS long: with 500 stored, the oldest is dropped before
        // the 501st is added, and the rest shift down by one.
        if (events.size() >= MAX_EVENTS) {
            events.remove(0);
        }
        events.add(event.toString());
        Log.d(TAG, event.toString());
    }

    public void onAppStart() {
        record("app_start");
    }

    /** A bottom-bar column was switched to. */
    public void trackColumnChange(String columnName) {
        record("column_change", columnName);
    }

    /** A sub-column tab was tapped. */
    public void trackColumnClick(String columnName, String parentColumnName) {
        record("column_click", columnName, parentColumnName);
    }

    /** A column page was entered (enter) or left. */
    public void trackColumnPage(String columnName, String parentColumnName, boolean enter) {
        // The flag only chooses the event name; the values recorded are the same for entering and
        // leaving.
        record(enter ? "column_page_enter" : "column_page_leave", columnName, parentColumnName);
    }

    /** A column's content came into (visible) or went out of view. */
    public void trackColumnView(String columnName, String columnStyle, String columnId, boolean visible) {
        record(visible ? "column_view_start" : "column_view_end", columnName, columnStyle, columnId);
    }

    /** A recommended column inside a column's list was opened. */
    public void logColumnClick(String columnId, String parentColumnId, String parentColumnName, String columnName) {
        record("rec_column_click", columnId, parentColumnId, parentColumnName, columnName);
    }

    /** An article in a list was opened. */
    public void recordClick(String articleId, String columnId, String columnName, String source) {
        record("article_click", articleId, columnId, columnName, source);
    }

    public void recordArticleView(String articleId, String columnId, String columnName, String articleType, String extra, int duration) {
        record("article_view", articleId, columnId, columnName, articleType, extra, duration);
    }

    public void reportPraise(String articleId, String columnId, String columnName, String title, String extra, int value) {
        record("praise", articleId, columnId, columnName, title, extra, value);
    }

    public void reportCollect(boolean collect, String articleId, String columnId, String columnName, String title, String extra, int value) {
        record(collect ? "collect" : "uncollect", articleId, columnId, columnName, title, extra, value);
    }

    /** A share, to a platform or (platform -1) by copying the link. */
    public void recordShare(int platform, String platformName, String articleId, String columnId, String columnName, String title, String url) {
        // The platform number is the first value, so copying a link shows up as share|-1|... in
        // the log.
        record("share", platform, platformName, articleId, columnId, columnName, title, url);
    }

    /** Video playback stopped at progress (0-1 of the length). */
    public void reportStop(String articleId, String columnId, String columnName, String title, String extra, float progress) {
        record("video_stop", articleId, columnId, columnName, title, extra, progress);
    }

    /** The stretches of a video that were played, as [[start,end],...] in milliseconds, and its length. */
    public void recordPlayProgress(String articleId, String playedRanges, int duration) {
        record("video_progress", articleId, playedRanges, duration);
    }

    public void recordSearchTerm(String keyword) {
        record("search", keyword);
    }

    /** A post (topic, tip-off, circle) was published. */
    public void recordPost(String title, String content, int type) {
        record("post", title, content, type);
    }
}
