/*
 * A text view styled entirely in code as a small label: white 11 sp centred text on a rounded
 * GradientDrawable whose colour can be changed later.
 */
package com.raltetix.news.qinghairb.widget;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;

import androidx.appcompat.widget.AppCompatTextView;

/**
 * The small corner tag on a banner picture: white text on a coloured, rounded background.
 */
public class CornerTipView extends AppCompatTextView {
    /**
     * Kept in a field so setTipBackgroundColor can recolour this same drawable instead of setting
     * a new background.
     */
    private final GradientDrawable background = new GradientDrawable();

    public CornerTipView(Context context) {
        this(context, null);
    }

    public CornerTipView(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = getResources().getDisplayMetrics().density;
        setTextColor(0xffffffff);
        setTextSize(TypedValue.COMPLEX_UNIT_SP, 11);
        setGravity(Gravity.CENTER);
        // 5 dp on the sides and 1 dp on the top and bottom, rounded to whole pixels; at density 3
        // that is 15 px and 3 px.
        setPadding(Math.round(5 * density), Math.round(1 * density), Math.round(5 * density), Math.round(1 * density));
        // Corners of 2 dp.
        background.setCornerRadius(2 * density);
        background.setColor(0xffd32f2f);
        setBackground(background);
    }

    public void setTipBackgroundColor(int color) {
        background.setColor(color);
        invalidate();
    }
}
