/*
 * Turns RecyclerView's per-step scroll deltas into two callbacks chosen by the sign of dy;
 * horizontal movement and zero steps call neither.
 */
package com.raltetix.news.qinghairb.widget;

import androidx.recyclerview.widget.RecyclerView;

/**
 * A RecyclerView scroll listener that reports only the direction of each vertical scroll step.
 */
public abstract class ScrollStateListener extends RecyclerView.OnScrollListener {

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        // RecyclerView also calls onScrolled with 0, 0 after a layout, and that call reports
        // nothing here.
        if (dy > 0) {
            onScrollUp();
        } else if (dy < 0) {
            onScrollDown();
        }
    }

    /** The content moved up (the user scrolled towards the end of the list). */
    public abstract void onScrollUp();

    /** The content moved down (the user scrolled back towards the start). */
    public abstract void onScrollDown();
}
