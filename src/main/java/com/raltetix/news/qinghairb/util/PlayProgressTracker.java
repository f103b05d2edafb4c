/*
 * Collects the stretches of one video that were actually watched, and reports them once when
 * playback stops. The player calls start for each article. It calls record with seek=true when the
 * user drags, and then moves seekPosition itself. As playback goes on it calls updatePosition, or
 * record without seek. stop closes the stretch from seekPosition to the last position, sends the
 * list with the duration and clears it.
 */
package com.raltetix.news.qinghairb.util;

import java.util.ArrayList;
import java.util.List;

/**
 * 视频播放进度统计：记下一条视频实际播放过的区段(拖动进度条跳过的部分不算)，
 * 形如 [[0,5000],[8000,12000]]，停止时连同总时长交给 AnalyticsManager。位置与时长均为毫秒。
 */
public class PlayProgressTracker {

    /** Where the current stretch of continuous playback started (0 at the beginning). */
    public int seekPosition;
    /** The media length, set once it is known. */
    public int duration;

    private int articleId;
    private int position;
    private final List<int[]> played = new ArrayList<>();

    /** Starts tracking the article; the record starts over only for another article. */
    public void start(int articleId) {
        // Calling start again for the same article after progress is recorded keeps the stretches
        // and the known duration, so resuming loses nothing.
        if (articleId == this.articleId && (position > 0 || !played.isEmpty())) {
            return;
        }
        this.articleId = articleId;
        reset();
        duration = 0;
    }

    /**
     * A playback position. With seek, it is where playback was when the user dragged the progress
     * bar: the stretch from seekPosition to it was played (the caller then moves seekPosition).
     * Without, the position playback has reached.
     */
    public void record(int position, boolean seek) {
        if (seek) {
            // Example: playing from 0, the user drags at 5000 to 8000. This call adds [0,5000] and
            // the caller sets seekPosition to 8000; a stop at 12000 then adds [8000,12000].
            addStretch(seekPosition, position);
        } else {
            this.position = position;
        }
    }

    /** The current playback position. */
    public void updatePosition(int position) {
        this.position = position;
    }

    /** The stretches played so far, as [[start,end],...]. */
    private String getPlayedRanges() {
        StringBuilder text = new StringBuilder("[");
        for (int i = 0; i < played.size(); i++) {
            if (i > 0) {
                text.append(',');
            }
            text.append('[').append(played.get(i)[0]).append(',').append(played.get(i)[1]).append(']');
        }
        return text.append(']').toString();
    }

    /** Ends tracking: the last stretch is added and the record goes to the analytics. */
    public void stop() {
        addStretch(seekPosition, position);
        if (!played.isEmpty()) {
            AnalyticsManager.getInstance().recordPlayProgress(String.valueOf(articleId), getPlayedRanges(), duration);
        }
        reset();
    }

    private void addStretch(int start, int end) {
        // Empty or backward stretches are dropped, such as a drag at the very start or a stop
        // before any position arrives.
        if (end > start) {
            played.add(new int[]{start, end});
        }
    }

    private void reset() {
        seekPosition = 0;
        position = 0;
        played.clear();
    }
}
