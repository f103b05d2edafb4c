/*
 * Sizes an image view from its width: height = width / ratio. The image is centre-cropped into
 * that box, and a ratio of 0 keeps normal ImageView measuring.
 */
package com.raltetix.news.qinghairb.view;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

/**
 * An ImageView whose height follows its width: height = width / ratio (ratio is width over
 * height). The image is centre-cropped into that box.
 */
public class SelfadaptionImageView extends AppCompatImageView {
    private float ratio;

    /**
     * Centre crop is set only in this constructor, which the two-argument one delegates to, so
     * every instance crops.
     */
    public SelfadaptionImageView(Context context, AttributeSet attrs, float ratio) {
        super(context, attrs);
        this.ratio = ratio;
        setScaleType(ScaleType.CENTER_CROP);
    }

    public SelfadaptionImageView(Context context, AttributeSet attrs) {
        // Ratio 0 here means normal measuring until setRatio gives a positive value.
        this(context, attrs, 0);
    }

    public void setRatio(float ratio) {
        this.ratio = ratio;
        requestLayout();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (ratio <= 0) {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
            return;
        }
        int width = MeasureSpec.getSize(widthMeasureSpec);
        // For example, width 720 and ratio 1.5 give height 480.
        setMeasuredDimension(width, Math.round(width / ratio));
    }
}
