/*
 * Sizes an image view from its width alone: height = width × heightRatio, where the ratio is
 * height over width. setHeightRatio stores the ratio and asks for layout only when it changes.
 * onMeasure applies it, or falls back to normal ImageView measuring while the ratio is 0 or
 * negative.
 */
package com.raltetix.news.qinghairb.view;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

/**
 * An ImageView whose height is its width times a ratio (height over width); 0 keeps the normal
 * measuring.
 */
public class DynamicHeightImageView extends AppCompatImageView {
    /**
     * Height over width. Defaults to 0, which keeps normal measuring.
     */
    private double heightRatio;

    public DynamicHeightImageView(Context context) {
        super(context);
    }

    public DynamicHeightImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setHeightRatio(double ratio) {
        // An equal ratio skips requestLayout, so repeated binds with the same value cost no layout
        // pass.
        if (ratio != heightRatio) {
            heightRatio = ratio;
            requestLayout();
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (heightRatio > 0.0) {
            int width = MeasureSpec.getSize(widthMeasureSpec);
            // Takes the spec's size whatever its mode. For example, width 400 and ratio 0.75 give
            // height 300, truncated toward zero.
            setMeasuredDimension(width, (int) (width * heightRatio));
        } else {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }
    }
}
