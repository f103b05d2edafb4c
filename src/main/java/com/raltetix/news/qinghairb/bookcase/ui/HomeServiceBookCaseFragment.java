/*
 * Reuses the home service fragment's grid and swaps in the bookcase cell layout with three
 * columns. All loading and tap handling stay in HomeServiceFragment.
 */
package com.raltetix.news.qinghairb.bookcase.ui;

import android.view.View;
import android.widget.LinearLayout;

import androidx.appcompat.widget.Toolbar;

import com.raltetix.news.qinghairb.R;
import com.raltetix.news.qinghairb.home.ui.service.HomeServiceFragment;

/**
 * The bookcase (书架) column: its sub-columns as book covers on shelves, three to a row; a tap
 * opens one.
 */
public class HomeServiceBookCaseFragment extends HomeServiceFragment {

    /**
     * Android recreates fragments through this public no-arg constructor, so the three-column span
     * must be set here as well.
     */
    public HomeServiceBookCaseFragment() {
        spanCount = 3;
    }

    public HomeServiceBookCaseFragment(Toolbar toolbar, LinearLayout toolbarLayout, View toolbarLine, LinearLayout bottomLayout,
                                       View bottomLine, int currentIndex, View topView) {
        super(toolbar, toolbarLayout, toolbarLine, bottomLayout, bottomLine, currentIndex, topView);
        // Set after super(...) so it overrides any span the parent constructor chose.
        spanCount = 3;
    }

    @Override
    protected int getCellLayoutId() {
        // The parent inflates this layout for each sub-column cell.
        return R.layout.home_bookcase_cell;
    }
}
