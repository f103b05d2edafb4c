/*
 * Sets up the same way as TypefaceTextView: app typeface, no font padding, 1.5 line spacing and
 * the negative bottom padding below API 21. It also draws text heavier by stroking each glyph's
 * outline as well as filling it.
 */
package com.raltetix.news.qinghairb.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.Build;
import android.text.TextPaint;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

import com.raltetix.news.qinghairb.ReaderApplication;

public class TypefaceTextViewBold extends AppCompatTextView {

    public TypefaceTextViewBold(Context context, AttributeSet attrs) {
        super(context, attrs);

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

    public TypefaceTextViewBold(Context context, AttributeSet attrs, int defStyle) {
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

    /**
     * Returns 0 when the SDK string cannot be parsed, which sends the constructors into the
     * negative-padding branch.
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

    @Override
    protected void onDraw(Canvas canvas) {
        // This is the view's own TextPaint, so the settings stay on it between draws. Setting them
        // before each super.onDraw adds a 1.5px stroke around every glyph, which thickens any
        // typeface.
        TextPaint paint = getPaint();
        paint.setStrokeWidth(1.5f);
        paint.setStyle(Paint.Style.FILL_AND_STROKE);
        super.onDraw(canvas);
    }
}
