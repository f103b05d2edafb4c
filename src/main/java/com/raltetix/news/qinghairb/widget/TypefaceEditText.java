/*
 * An edit field that uses the app-wide typeface and no extra font padding, set in both
 * constructors except in the layout editor preview. setCustomSelectionActionModeCallback is
 * overridden with an empty body that does not call the superclass, so a callback passed in is
 * never installed.
 */
package com.raltetix.news.qinghairb.widget;

import android.content.Context;
import android.util.AttributeSet;

import android.view.ActionMode;
import androidx.appcompat.widget.AppCompatEditText;

import com.raltetix.news.qinghairb.ReaderApplication;

public class TypefaceEditText extends AppCompatEditText {

    public TypefaceEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        if (!isInEditMode()) {
            setTypeface(ReaderApplication.getInstace().getTypeface());
            //去除字体上下的padding
            setIncludeFontPadding(false);
        }
    }

    public TypefaceEditText(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        if (!isInEditMode()) {
            setTypeface(ReaderApplication.getInstace().getTypeface());
            //去除字体上下的padding
            setIncludeFontPadding(false);
        }
    }

    // 忽略传入的选择操作回调
    @Override
    public void setCustomSelectionActionModeCallback(ActionMode.Callback callback) {
    }
}
