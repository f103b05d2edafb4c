/*
 * Makes a GridView report the full height of all its rows instead of a scrolling window. It does
 * this by replacing the parent's height limit with a very large AT_MOST bound before the normal
 * GridView measuring runs.
 */
package com.raltetix.news.qinghairb.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;

/**
 * A GridView that is as tall as all its rows (it does not scroll itself), for grids inside a scrolling panel.
 */
public class CustomGridView extends GridView {

    public CustomGridView(Context context) {
        super(context);
    }

    public CustomGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CustomGridView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /** Measures every row, so the whole content shows inside a scrolling parent. */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The size part of a MeasureSpec has 30 bits, so Integer.MAX_VALUE >> 2 is the largest
        // size that does not spill into the mode bits. Under AT_MOST with that bound, GridView
        // sizes itself to the sum of its rows.
        super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST));
    }
}
