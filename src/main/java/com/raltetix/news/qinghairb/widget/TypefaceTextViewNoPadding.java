/*
 * A text view with the app typeface and includeFontPadding turned off, set in all three
 * constructors and skipped in the layout editor preview. Line spacing and view padding stay at the
 * platform defaults.
 */
package com.raltetix.news.qinghairb.widget;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

import com.raltetix.news.qinghairb.ReaderApplication;

public class TypefaceTextViewNoPadding extends AppCompatTextView {
    public TypefaceTextViewNoPadding(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The isInEditMode check keeps the editor preview from calling
        // ReaderApplication.getInstace().
        if (!isInEditMode()) {
            setTypeface(ReaderApplication.getInstace().getTypeface());
            //去除字体上下的padding
            setIncludeFontPadding(false);
        }
    }

    public TypefaceTextViewNoPadding(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        if (!isInEditMode()) {
            setTypeface(ReaderApplication.getInstace().getTypeface());
            //去除字体上下的padding
            setIncludeFontPadding(false);
        }
    }

    public TypefaceTextViewNoPadding(Context context) {
        super(context);
        if (!isInEditMode()) {
            setTypeface(ReaderApplication.getInstace().getTypeface());
            //去除字体上下的padding
            setIncludeFontPadding(false);
        }
    }
}
