/*
 * Linear layout manager with the default vertical orientation whose canScrollVertically always
 * returns true.
 */
package com.raltetix.news.qinghairb.subscribe.adapter;

import android.content.Context;

import androidx.recyclerview.widget.LinearLayoutManager;

class VerticalLinearLayout extends LinearLayoutManager {
    final SubAdapter adapter;

    VerticalLinearLayout(SubAdapter adapter, Context context) {
        super(context);
        this.adapter = adapter;
    }

    @Override
    public boolean canScrollVertically() {
        return true;
    }
}
