/*
 * A button that uses the app-wide typeface from ReaderApplication and turns off extra font padding
 * in both constructors. Both steps are skipped in the layout editor preview, where isInEditMode()
 * is true.
 */
package com.raltetix.news.qinghairb.widget;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatButton;

import com.raltetix.news.qinghairb.ReaderApplication;

public class TypefaceButton extends AppCompatButton {

    public TypefaceButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        if (!isInEditMode()) {
            setTypeface(ReaderApplication.getInstace().getTypeface());
            //去除字体上下的padding
            setIncludeFontPadding(false);
        }
    }

    public TypefaceButton(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        if (!isInEditMode()) {
            setTypeface(ReaderApplication.getInstace().getTypeface());
            //去除字体上下的padding
            setIncludeFontPadding(false);
        }
    }
}
