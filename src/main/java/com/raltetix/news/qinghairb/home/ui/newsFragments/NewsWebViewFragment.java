/*
 * Adds only the two constructors to HomeWebViewFragment, so loading, the web view and toolbar
 * handling all come from it. The seven-argument form passes the host's toolbar and bar views
 * straight to the parent.
 */
package com.raltetix.news.qinghairb.home.ui.newsFragments;

import android.view.View;
import android.widget.LinearLayout;

import androidx.appcompat.widget.Toolbar;

import com.raltetix.news.qinghairb.home.ui.HomeWebViewFragment;

/**
 * A link (外链) sub-column as a page of a column's pager (NewsViewPagerFragment): its page
 * (argument "URL") in a web view, as the home's link tabs show theirs.
 */
public class NewsWebViewFragment extends HomeWebViewFragment {

    public NewsWebViewFragment() {
    }

    public NewsWebViewFragment(Toolbar toolbar, LinearLayout toolbarLayout, View toolbarLine, LinearLayout bottomLayout,
                               View bottomLine, int currentIndex, View topView) {
        super(toolbar, toolbarLayout, toolbarLine, bottomLayout, bottomLine, currentIndex, topView);
    }
}
