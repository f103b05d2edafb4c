/*
 * Grid layout manager with spanCount columns whose canScrollVertically always returns false, so
 * the grid never scrolls vertically on its own.
 */
package com.raltetix.news.qinghairb.subscribe.adapter;

import android.content.Context;

import androidx.recyclerview.widget.GridLayoutManager;

class NonScrollGridLayoutAlt extends GridLayoutManager {
    final SubAdapter adapter;

    NonScrollGridLayoutAlt(SubAdapter adapter, Context context, int spanCount) {
        super(context, spanCount);
        this.adapter = adapter;
    }

    @Override
    public boolean canScrollVertically() {
        return false;
    }
}
