/*
 * A linear layout manager that turns off vertical scrolling, for a list set inside another
 * scrolling view.
 */
package com.raltetix.news.qinghairb.subscribe.adapter;

import android.content.Context;

import androidx.recyclerview.widget.LinearLayoutManager;

class NonScrollLayoutManager extends LinearLayoutManager {
    final SubAdapter adapter;

    NonScrollLayoutManager(SubAdapter adapter, Context context) {
        super(context);
        this.adapter = adapter;
    }

    @Override
    public boolean canScrollVertically() {
        // Returning false means this list never scrolls vertically on its own.
        return false;
    }
}
