/*
 * Sets the tag's size, padding and frame in the constructor, and ties the frame's stroke to the
 * text colour by overriding setTextColor, so any later colour change recolours the border too
 * while the fill stays transparent.
 */
package com.raltetix.news.qinghairb.widget;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;

import androidx.appcompat.widget.AppCompatTextView;

/**
 * A news-list tag (e.g. "置顶"): small text in a thin rounded frame of the text's colour.
 */
public class TagView extends AppCompatTextView {
    private final GradientDrawable frame = new GradientDrawable();

    public TagView(Context context) {
        this(context, null);
    }

    public TagView(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = getResources().getDisplayMetrics().density;
        setTextSize(TypedValue.COMPLEX_UNIT_SP, 10);
        setGravity(Gravity.CENTER);
        setSingleLine(true);
        setPadding(Math.round(3 * density), 0, Math.round(3 * density), 0);
        frame.setCornerRadius(2 * density);
        frame.setColor(0);
        setTextColor(0xffd32f2f);
        setBackground(frame);
    }

    @Override
    public void setTextColor(int color) {
        super.setTextColor(color);
        // Checked because a superclass constructor may call this override before the frame field
        // initialiser has run, while frame is still null; the constructor's own setTextColor call
        // then gives the frame its first stroke.
        if (frame != null) {
            // Half a dp, never thinner than 1px: round(0.75) = 1 at density 1.5, and round(1.5) =
            // 2 at density 3.
            frame.setStroke(Math.max(1, Math.round(0.5f * getResources().getDisplayMetrics().density)), color);
        }
    }
}
