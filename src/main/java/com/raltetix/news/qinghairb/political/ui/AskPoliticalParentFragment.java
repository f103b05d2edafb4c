/*
 * Behaves exactly as AskPoliticalFragment: it overrides nothing, and its constructors only pass
 * the home's toolbar, bars, index and top view up, or leave them null when it is built without
 * arguments.
 */
package com.raltetix.news.qinghairb.political.ui;

import android.view.View;
import android.widget.LinearLayout;

import androidx.appcompat.widget.Toolbar;

/**
 * The 问政 tab of the home (or a column pager's page) for a 问政 column whose departments and asks show together: AskPoliticalFragment.
 */
public class AskPoliticalParentFragment extends AskPoliticalFragment {

    public AskPoliticalParentFragment() {
    }

    public AskPoliticalParentFragment(Toolbar toolbar, LinearLayout toolbarLayout, View toolbarLine, LinearLayout bottomLayout, View bottomLine,
            int currentIndex, View topView) {
        super(toolbar, toolbarLayout, toolbarLine, bottomLayout, bottomLine, currentIndex, topView);
    }
}
