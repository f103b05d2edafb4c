package com.raltetix.news.qinghairb.home.ui.newsFragments;

import android.view.View;
import android.widget.LinearLayout;

import androidx.appcompat.widget.Toolbar;

import com.raltetix.news.qinghairb.home.ui.adapter.RvNewsAdapter;

/**
 * A video (视频) column's list: the column's articles a page at a time, the next page loading at the
 * list's end while the server has more; a video row opens the video page. (It lists as the news
 * columns do: RvNewsAdapter, the first commit's list with rows that play inline, has no binding of
 * its rows and stays out of the build.) Arguments: "column" (a Column).
 */
public class NewsColumnRvListFragment extends NewsColumnListFragment {
    /** Whether a row's video plays; the rows' adapter clears it before it starts another. */
    public boolean videoPlaybackActive;
    /** The row whose video plays. */
    public int playingPosition = -1;
    /** The rows when they play their videos in place (RvNewsAdapter). */
    public RvNewsAdapter rvNewsAdapter;

    public NewsColumnRvListFragment() {
    }

    public NewsColumnRvListFragment(Toolbar toolbar, LinearLayout toolbarLayout, View toolbarLine, LinearLayout bottomLayout,
                                    View bottomLine, int currentIndex, View topView) {
        super(toolbar, toolbarLayout, toolbarLine, bottomLayout, bottomLine, currentIndex, topView);
    }

    /** The list stopped with no video playing: the next video the way it moved (1 up, 2 down) plays. */
    public void playVideoOnScrollStop(int scrollType) {
        if (rvNewsAdapter != null) {
            rvNewsAdapter.playAdjacentVideo(rvNewsAdapter.getPlayIndex(), scrollType);
        }
    }

    public void setVideoPlaying(boolean playing) {
        videoPlaybackActive = playing;
    }

    public void setPlayingPosition(int position) {
        playingPosition = position;
    }

    /** Whether a page is loading (the rows are about to change). */
    public boolean isBusy() {
        return loading;
    }
}
