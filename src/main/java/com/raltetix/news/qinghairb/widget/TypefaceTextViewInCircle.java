/*
 * A text view that applies the app typeface and turns off extra font padding in each of its three
 * constructors. Both steps are skipped in the layout editor preview, where isInEditMode() is true.
 * Unlike TypefaceTextView, it leaves line spacing and padding at their defaults.
 */
package com.raltetix.news.qinghairb.widget;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

import com.raltetix.news.qinghairb.ReaderApplication;

public class TypefaceTextViewInCircle extends AppCompatTextView {

    public TypefaceTextViewInCircle(Context context, AttributeSet attrs) {
        super(context, attrs);
        if (!isInEditMode()) {
            setTypeface(ReaderApplication.getInstace().getTypeface());
            //去除字体上下的padding
            setIncludeFontPadding(false);
        }

    }

    public TypefaceTextViewInCircle(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        if (!isInEditMode()) {
            setTypeface(ReaderApplication.getInstace().getTypeface());
            //去除字体上下的padding
            setIncludeFontPadding(false);
        }

    }

    public TypefaceTextViewInCircle(Context context) {
        super(context);

        if (!isInEditMode()) {
            setTypeface(ReaderApplication.getInstace().getTypeface());
            //去除字体上下的padding
            setIncludeFontPadding(false);
        }
    }


}
