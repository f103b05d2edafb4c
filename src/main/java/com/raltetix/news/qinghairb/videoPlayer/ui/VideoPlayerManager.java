/*
 * A lazily created singleton, behind a synchronized getter, that answers one question: whether a
 * column's videoType means the detail-page layout.
 */
package com.raltetix.news.qinghairb.videoPlayer.ui;

/**
 * Decides how a video column shows: as one video's detail page or as a list of videos.
 */
public class VideoPlayerManager {
    /** NewColumn.videoType of a column shown as a video detail page. */
    public static final int VIDEO_TYPE_DETAIL = 1;

    private static VideoPlayerManager instance;

    public static synchronized VideoPlayerManager getInstance() {
        if (instance == null) {
            instance = new VideoPlayerManager();
        }
        return instance;
    }

    public boolean isDetailVideoType(int videoType) {
        // Only the value 1 selects the detail page; every other value, 0 included, means a list.
        return videoType == VIDEO_TYPE_DETAIL;
    }
}
