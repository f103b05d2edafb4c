/*
 * Grid layout manager with spanCount columns that always reports no vertical scrolling, so
 * vertical drags do not scroll the grid itself.
 */
package com.raltetix.news.qinghairb.subscribe.adapter;

import android.content.Context;

import androidx.recyclerview.widget.GridLayoutManager;

class NonScrollGridLayout extends GridLayoutManager {
    final SubAdapter adapter;

    NonScrollGridLayout(SubAdapter adapter, Context context, int spanCount) {
        super(context, spanCount);
        this.adapter = adapter;
    }

    @Override
    public boolean canScrollVertically() {
        return false;
    }
}
