/*
 * Reuses the inherited web page as it is and only exposes its browser view under a second public
 * field. The field is set after the parent has set up its views and cleared before they are
 * destroyed, so it is non-null only while the view exists.
 */
package com.raltetix.news.qinghairb.home.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import androidx.appcompat.widget.Toolbar;

import com.raltetix.news.qinghairb.widget.ScrollWebViewX5;

/**
 * The shop (有赞商城) link column as a home tab: a link column whose keyword says {"isYouZan":1}. Its
 * shop page (argument "url") opens in a browser view of its own (youzanBrowser), which keeps the
 * shop's history for the home's back key.
 */
public class HomeTabFragment extends HomeWebViewFragment {
    public ScrollWebViewX5 youzanBrowser;

    public HomeTabFragment() {
    }

    public HomeTabFragment(Toolbar toolbar, LinearLayout toolbarLayout, View toolbarLine, LinearLayout bottomLayout, View bottomLine,
                           int currentIndex, View topView) {
        super(toolbar, toolbarLayout, toolbarLine, bottomLayout, bottomLine, currentIndex, topView);
    }

    @Override
    protected void initViews() {
        super.initViews();
        youzanBrowser = webView;
    }

    @Override
    public void onDestroyView() {
        youzanBrowser = null;
        super.onDestroyView();
    }
}
