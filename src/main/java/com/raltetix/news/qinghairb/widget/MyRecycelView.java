/*
 * Turns off its own nested scrolling and measures with an open-ended height, so the grid shows all
 * rows at full height and the list holding it does the scrolling.
 */
package com.raltetix.news.qinghairb.widget;

import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

/**
 * A RecyclerView for a grid nested in a list item: it is as tall as all its rows and hands
 * scrolling to the list that holds it.
 */
public class MyRecycelView extends RecyclerView {

    public MyRecycelView(Context context) {
        this(context, null);
    }

    public MyRecycelView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MyRecycelView(Context context, @Nullable AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // With nested scrolling off, drags inside the grid scroll the outer list instead of being
        // shared with this view.
        setNestedScrollingEnabled(false);
    }

    @Override
    protected void onMeasure(int widthSpec, int heightSpec) {
        // An AT_MOST limit of Integer.MAX_VALUE >> 2 (536870911) fits the spec's size bits, so the
        // layout manager lays out all rows and the view takes their total height.
        super.onMeasure(widthSpec, MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST));
    }
}
