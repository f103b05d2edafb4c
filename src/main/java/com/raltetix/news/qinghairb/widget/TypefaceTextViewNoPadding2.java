/*
 * A text view whose two constructors only apply the app typeface from ReaderApplication, skipped
 * in the layout editor preview. Unlike TypefaceTextViewNoPadding, it leaves includeFontPadding at
 * the TextView default, so the font's extra top and bottom padding remains.
 */
package com.raltetix.news.qinghairb.widget;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

import com.raltetix.news.qinghairb.ReaderApplication;

public class TypefaceTextViewNoPadding2 extends AppCompatTextView  {

    public TypefaceTextViewNoPadding2(Context context, AttributeSet attrs) {
        super(context, attrs);
        if (!isInEditMode()) {
            setTypeface(ReaderApplication.getInstace().getTypeface());
        }
    }

    public TypefaceTextViewNoPadding2(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        if (!isInEditMode()) {
            setTypeface(ReaderApplication.getInstace().getTypeface());
        }
    }

}
