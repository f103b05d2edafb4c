/*
 * setMoreText stores the line cap and a one-shot listener, then asks for a layout. Once the view
 * has a usable width, onLayout measures the whole text again with a StaticLayout that copies the
 * view's paint, line spacing and font padding, then hands the listener the shown and total line
 * counts. The listener is cleared before it is called, so it fires at most once per setMoreText.
 */
package com.raltetix.news.qinghairb.widget;

import android.content.Context;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextUtils;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

/**
 * A TextView that shows at most a given number of lines of a text and reports, once it is laid
 * out, how many lines it shows and how many the whole text needs, so the caller can show a
 * "more" label when text was cut off.
 */
public class MoreTextView2 extends AppCompatTextView {

    public interface OnLinesCountListener {
        void onLinesCount(int curLines, int allLines);
    }

    /**
     * Set by setMoreText and cleared on the first layout that reports, so later layouts stay
     * silent.
     */
    private OnLinesCountListener pendingListener;
    private int maxLinesShown;

    public MoreTextView2(Context context) {
        super(context);
    }

    public MoreTextView2(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MoreTextView2(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Shows text in at most maxLines lines; with ellipsize the last shown line ends in "…" when
     * the text is cut. The listener is called after the next layout.
     */
    public void setMoreText(boolean ellipsize, int maxLines, String text, OnLinesCountListener listener) {
        this.maxLinesShown = maxLines;
        this.pendingListener = listener;
        setMaxLines(maxLines);
        setEllipsize(ellipsize ? TextUtils.TruncateAt.END : null);
        setText(text);
        requestLayout();
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // The width the text can use inside padding and compound drawables; the uncapped layout
        // must wrap at this same width so its line count matches what the view shows.
        int width = getWidth() - getCompoundPaddingLeft() - getCompoundPaddingRight();
        // While the view has no width yet, the listener is kept for a later layout.
        if (pendingListener == null || width <= 0) {
            return;
        }
        OnLinesCountListener listener = pendingListener;
        pendingListener = null;
        CharSequence text = getText();
        // Line count without the maxLines cap; empty or null text counts as 0 lines.
        int allLines = TextUtils.isEmpty(text) ? 0 : StaticLayout.Builder
                .obtain(text, 0, text.length(), getPaint(), width)
                .setAlignment(Layout.Alignment.ALIGN_NORMAL)
                .setLineSpacing(getLineSpacingExtra(), getLineSpacingMultiplier())
                .setIncludePad(getIncludeFontPadding())
                .build()
                .getLineCount();
        // A 7-line text with maxLines 3 reports (3, 7), and a 2-line text reports (2, 2), so
        // curLines < allLines means the text was cut.
        listener.onLinesCount(Math.min(allLines, maxLinesShown), allLines);
    }
}
