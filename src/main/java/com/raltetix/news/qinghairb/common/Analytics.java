package com.raltetix.news.qinghairb.common;

import android.util.Log;

import com.raltetix.news.qinghairb.ReaderApplication;

import org.json.JSONObject;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * 内容埋点：栏目切换、条目点击、点赞、收藏、搜索和音视频播放。事件先记在内存里，
 * commit() 时追加写入应用目录下的 analytics.log(退出前调用，事件不丢)。
 */
public class Analytics {

    public static final String TAG = "Analytics";
    private static final String LOG_FILE = "analytics.log";

    private static volatile Analytics instance;

    private final List<String> pending = new ArrayList<>();

    public static Analytics getInstance() {
        if (instance == null) {
            synchronized (Analytics.class) {
                if (instance == null) {
                    instance = new Analytics();
                }
            }
        }
        return instance;
    }

    private synchronized void record(String name, Object... values) {
        StringBuilder event = new StringBuilder().append(System.currentTimeMillis()).append('|').append(name);
        for (Object value : values) {
            event.append('|').append(value);
        }
        pending.add(event.toString());
        Log.d(TAG, event.toString());
    }

    /** Writes the events recorded since the last commit to the log file. */
    public synchronized void commit() {
        if (pending.isEmpty() || ReaderApplication.applicationContext == null) {
            return;
        }
        File file = new File(ReaderApplication.applicationContext.getFilesDir(), LOG_FILE);
        FileWriter writer = null;
        try {
            writer = new FileWriter(file, true);
            for (String event : pending) {
                writer.write(event);
                writer.write('\n');
            }
            pending.clear();
        } catch (IOException e) {
            Log.e(TAG, "commit failed", e);
        } finally {
            if (writer != null) {
                try {
                    writer.close();
                } catch (IOException ignored) {
                }
            }
        }
    }

    public void trackEvent(String name, JSONObject properties) {
        record(name, properties);
    }

    /** The reader moved from one column to another (full column names). */
    public void trackColumnSwitch(String toColumn, String fromColumn) {
        record("column_switch", toColumn, fromColumn);
    }

    public void recordClick(String columnName, String articleId) {
        record("item_click", columnName, articleId);
    }

    public void reportPraise(String columnName, String articleId) {
        record("praise", columnName, articleId);
    }

    public void reportFavorite(String columnName, String articleId) {
        record("favorite", columnName, articleId);
    }

    /**
     * A media player event (play, pause, ended, ...), with the position and length in seconds.
     */
    public void reportPlay(String mediaType, String title, String articleId, String url, String format, String cover,
                           String publishTime, String event, String position, String duration) {
        record("media_" + event, mediaType, title, articleId, url, format, cover, publishTime, position, duration);
    }
}
