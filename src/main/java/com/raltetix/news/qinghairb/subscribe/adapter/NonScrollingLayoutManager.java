/*
 * LinearLayoutManager whose canScrollVertically always returns false, so a RecyclerView using it
 * does not scroll vertically by itself.
 */
package com.raltetix.news.qinghairb.subscribe.adapter;

import android.content.Context;

import androidx.recyclerview.widget.LinearLayoutManager;

class NonScrollingLayoutManager extends LinearLayoutManager {
    final SubAdapter adapter;

    NonScrollingLayoutManager(SubAdapter subAdapter, Context context) {
        super(context);
        this.adapter = subAdapter;
    }

    public boolean canScrollVertically() {
        return false;
    }
}
