/*
 * A text view that applies the app typeface without extra font padding, except in the layout
 * editor preview, and sets a 1.5 line-spacing multiplier. All three constructors repeat the same
 * steps.
 */
package com.raltetix.news.qinghairb.widget;

import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

import com.raltetix.news.qinghairb.ReaderApplication;

public class TypefaceTextView extends AppCompatTextView {

    public TypefaceTextView(Context context, AttributeSet attrs) {
        super(context, attrs);

        if (!isInEditMode()) {
            setTypeface(ReaderApplication.getInstace().getTypeface());
            //去除字体上下的padding
            setIncludeFontPadding(false);
        }

        // Each line becomes 1.5 times the font's line height, with no extra spacing added.
        setLineSpacing(0, (float) 1.5);

        int currentapiVersion = getSDKVersionNumber();
        if (currentapiVersion < 21) {
            // Below API 21 the bottom padding becomes minus a third of the line height, e.g. -10
            // for a 30px line. setPadding also replaces any left, top and right padding with 0.
            setPadding(0, 0, 0, -getLineHeight() / 3);
        }
    }

    public TypefaceTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        if (!isInEditMode()) {
            setTypeface(ReaderApplication.getInstace().getTypeface());
            //去除字体上下的padding
            setIncludeFontPadding(false);
        }

        setLineSpacing(0, (float) 1.5);

        int currentapiVersion = getSDKVersionNumber();
        if (currentapiVersion < 21) {
            setPadding(0, 0, 0, -getLineHeight() / 3);
        }
    }

    public TypefaceTextView(Context context) {
        super(context);

        if (!isInEditMode()) {
            setTypeface(ReaderApplication.getInstace().getTypeface());
            //去除字体上下的padding
            setIncludeFontPadding(false);
        }

        setLineSpacing(0, (float) 1.5);

        int currentapiVersion = getSDKVersionNumber();
        if (currentapiVersion < 21) {
            setPadding(0, 0, 0, -getLineHeight() / 3);
        }
    }

    /**
     * Parses the legacy Build.VERSION.SDK string and returns 0 if it is not a number, which the
     * constructors then treat as below 21.
     */
    public int getSDKVersionNumber() {
        int sdkVersion;
        try {
            sdkVersion = Integer.valueOf(Build.VERSION.SDK);
        } catch (NumberFormatException e) {
            sdkVersion = 0;
        }
        return sdkVersion;
    }
}
