/*
 * Overrides nothing, so it behaves exactly as AskPoliticalFragment; both constructors only pass
 * the home's views up, and the no-argument one leaves them null.
 */
package com.raltetix.news.qinghairb.political.ui;

import android.view.View;
import android.widget.LinearLayout;

import androidx.appcompat.widget.Toolbar;

/**
 * The 问政 list tab of the home (or a column pager's page): the column's departments and asks, AskPoliticalFragment.
 */
public class AskPoliticalListFragment extends AskPoliticalFragment {

    public AskPoliticalListFragment() {
    }

    public AskPoliticalListFragment(Toolbar toolbar, LinearLayout toolbarLayout, View toolbarLine, LinearLayout bottomLayout, View bottomLine,
            int currentIndex, View topView) {
        super(toolbar, toolbarLayout, toolbarLine, bottomLayout, bottomLine, currentIndex, topView);
    }
}
