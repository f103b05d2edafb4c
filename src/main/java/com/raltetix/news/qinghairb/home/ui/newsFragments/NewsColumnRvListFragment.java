package com.raltetix.news.qinghairb.home.ui.newsFragments;

import android.view.View;
import android.widget.LinearLayout;

import androidx.appcompat.widget.Toolbar;

/**
 * A video (视频) column's list: the column's articles a page at a time, the next page loading at the
 * list's end while the server has more; a video row opens the video page. (It lists as the news
 * columns do: RvNewsAdapter, the first commit's list with rows that play inline, has no binding of
 * its rows and stays out of the build.) Arguments: "column" (a Column).
 */
public class NewsColumnRvListFragment extends NewsColumnListFragment {

    public NewsColumnRvListFragment() {
    }

    public NewsColumnRvListFragment(Toolbar toolbar, LinearLayout toolbarLayout, View toolbarLine, LinearLayout bottomLayout,
                                    View bottomLine, int currentIndex, View topView) {
        super(toolbar, toolbarLayout, toolbarLine, bottomLayout, bottomLine, currentIndex, topView);
    }
}
