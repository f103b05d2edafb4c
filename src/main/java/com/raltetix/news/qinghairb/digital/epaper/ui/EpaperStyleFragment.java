/*
 * Adds nothing to EpaperListFragment. Both constructors pass straight through, so it behaves
 * exactly like the list-style tab, under a separate class for the column pager to create.
 */
package com.raltetix.news.qinghairb.digital.epaper.ui;

import android.view.View;
import android.widget.LinearLayout;

import androidx.appcompat.widget.Toolbar;

/**
 * The list-style e-paper (epaper_style 1) as a tab of a column's pager (NewsViewPagerFragment), where the home's
 * bars may be handed over as they are to the other tabs of a scrolling home.
 */
public class EpaperStyleFragment extends EpaperListFragment {

    public EpaperStyleFragment() {
    }

    public EpaperStyleFragment(Toolbar toolbar, LinearLayout topLayout, View topLine, LinearLayout bottomLayout, View bottomLine,
                               int position, View title) {
        super(toolbar, topLayout, topLine, bottomLayout, bottomLine, position, title);
    }
}
