/*
 * Reuses the home service grid and changes only its column count: a positive "spanCount" argument
 * replaces the inherited spanCount, while zero or a missing key keeps the parent's value.
 */
package com.raltetix.news.qinghairb.Local;

import android.os.Bundle;

import com.raltetix.news.qinghairb.home.ui.service.HomeServiceFragment;

/**
 * The local (地方) column: its cities and counties (sub-columns) as a grid, "spanCount"
 * (the column's lifeColumnRowNum) to a row; a tap opens the place's own news.
 */
public class LocalFragment extends HomeServiceFragment {

    @Override
    protected void readArguments(Bundle arguments) {
        super.readArguments(arguments);
        int span = arguments.getInt("spanCount", 0);
        if (span > 0) {
            spanCount = span;
        }
    }
}
