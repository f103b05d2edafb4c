/*
 * Keeps HomeServiceFragment's loading, filtering and tap handling and changes only the grid's
 * shape: two cells per row, drawn with the home_service_category_cell layout.
 */
package com.raltetix.news.qinghairb.home.ui.service;

import android.view.View;
import android.widget.LinearLayout;

import androidx.appcompat.widget.Toolbar;

import com.raltetix.news.qinghairb.R;

/**
 * A service-category (服务分类) column: the same grid of its sub-columns (the categories), two to a
 * row with bigger cells; a tap opens a category's own page with its services.
 */
public class ServiceCategoryFragment extends HomeServiceFragment {

    public ServiceCategoryFragment() {
        // Set in both constructors because each builds the fragment on its own path, and the
        // parent reads spanCount when it sets up the grid in initViews.
        spanCount = 2;
    }

    public ServiceCategoryFragment(Toolbar toolbar, LinearLayout toolbarLayout, View toolbarLine, LinearLayout bottomLayout,
                                   View bottomLine, int currentIndex, View topView) {
        super(toolbar, toolbarLayout, toolbarLine, bottomLayout, bottomLine, currentIndex, topView);
        spanCount = 2;
    }

    @Override
    protected int getCellLayoutId() {
        return R.layout.home_service_category_cell;
    }
}
