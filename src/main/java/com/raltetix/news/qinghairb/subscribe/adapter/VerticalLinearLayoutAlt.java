/*
 * Linear layout manager in the default vertical orientation that always reports vertical scrolling
 * as possible.
 */
package com.raltetix.news.qinghairb.subscribe.adapter;

import android.content.Context;

import androidx.recyclerview.widget.LinearLayoutManager;

class VerticalLinearLayoutAlt extends LinearLayoutManager {
    final SubAdapter adapter;

    VerticalLinearLayoutAlt(SubAdapter adapter, Context context) {
        super(context);
        this.adapter = adapter;
    }

    @Override
    public boolean canScrollVertically() {
        return true;
    }
}
