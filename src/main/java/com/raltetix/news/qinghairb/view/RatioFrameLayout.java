/*
 * Locks a FrameLayout to an aspect ratio. The two setters store the ratio, and optionally a fixed
 * width in px, then request layout. onMeasure turns them into exact width and height specs for
 * FrameLayout's own measuring. A ratio of 0 or below falls through to normal measuring.
 */
package com.raltetix.news.qinghairb.view;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.FrameLayout;

/**
 * A FrameLayout whose height follows its width: height = width / ratio, where ratio is width over
 * height (1.778 for 16:9). A ratio of 0 (the default) leaves the normal FrameLayout measuring.
 */
public class RatioFrameLayout extends FrameLayout {
    /**
     * Width over height. 0 or negative disables the ratio.
     */
    private float ratio;
    /** Width in px forced by {@link #setRatio(float, float)}; 0 means the width given by the parent. */
    private int fixedWidth;

    public RatioFrameLayout(Context context) {
        super(context);
    }

    public RatioFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public RatioFrameLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Sets the width-over-height ratio and lays the frame out again with the parent's width.
     */
    public void setRatioCusCode(float ratio) {
        this.ratio = ratio;
        // Clears any width fixed earlier by setRatio, so the parent's width is used again.
        this.fixedWidth = 0;
        requestLayout();
    }

    /**
     * Sets the ratio together with the frame's width in dp, e.g. the screen width when switching
     * between portrait and full screen.
     */
    public void setRatio(float ratio, float widthDp) {
        this.ratio = ratio;
        // The dp value is converted to px with the current display density and rounded. For
        // example, 360 dp at density 3 is 1080 px.
        this.fixedWidth = Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, widthDp,
                getResources().getDisplayMetrics()));
        requestLayout();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (ratio <= 0) {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
            return;
        }
        // A fixed width wins over the parent's spec, whatever size or mode the parent gives.
        int width = fixedWidth > 0 ? fixedWidth : MeasureSpec.getSize(widthMeasureSpec);
        // For example, width 1080 and ratio 1.778 give 607.4, rounded to 607.
        int height = Math.round(width / ratio);
        // Both sides are EXACTLY, so FrameLayout measures its children against this box and
        // reports exactly this size.
        super.onMeasure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
    }
}
