/*
 * A horizontal row built in code: an indeterminate spinner followed by a grey caption, used as a
 * list footer while more rows load. Callers set the caption, show or hide the spinner, and may
 * tint it for the theme. ListViewOfNews uses one as its loading footer.
 */
package com.raltetix.news.qinghairb.widget;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * The "loading more" row under a list: a small spinner and a line of text.
 */
public class FooterView extends LinearLayout {
    private final ProgressBar progressBar;
    private final TextView textView;

    public FooterView(Context context) {
        this(context, null);
    }

    public FooterView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER);
        // 12 dp on every side.
        int pad = dp(12);
        setPadding(pad, pad, pad, pad);
        progressBar = new ProgressBar(context);
        progressBar.setIndeterminate(true);
        // A 20 dp square spinner with an 8 dp gap before the text.
        LayoutParams barParams = new LayoutParams(dp(20), dp(20));
        barParams.rightMargin = dp(8);
        addView(progressBar, barParams);
        textView = new TextView(context);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        textView.setTextColor(0xff999999);
        addView(textView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
    }

    public void setTextView(String text) {
        textView.setText(text);
    }

    /**
     * Takes a View visibility constant. With GONE the spinner takes no space, so the centred text
     * moves to the middle.
     */
    public void setProgressVisibility(int visibility) {
        progressBar.setVisibility(visibility);
    }

    /** Tints the spinner with the theme colour; in dark mode the text and background go dark. */
    public void setThemeColor(int themeColor, boolean isDarkMode) {
        // setIndeterminateTintList needs API 21 or newer.
        progressBar.setIndeterminateTintList(ColorStateList.valueOf(themeColor));
        textView.setTextColor(isDarkMode ? 0xffaaaaaa : 0xff999999);
        // Light mode does not touch the background, so the row keeps whatever background it
        // already had.
        if (isDarkMode) {
            setBackgroundColor(Color.parseColor("#222222"));
        }
    }

    /**
     * Converts dp to whole pixels using the current display density; for example, 20 dp at density
     * 2.75 is 55 px.
     */
    private int dp(float dp) {
        return Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, getResources().getDisplayMetrics()));
    }
}
