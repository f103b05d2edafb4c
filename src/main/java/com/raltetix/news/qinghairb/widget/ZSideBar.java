/*
 * The letters are recomputed on every draw and every touch from the attached RecyclerView's
 * adapter, so a change of sections shows on the next invalidate. A touch maps the finger's y to a
 * letter slot, highlights that slot and scrolls the list through the adapter's SectionIndexer;
 * lifting or cancelling clears the highlight. Scrolling happens only after setupWithRecycler.
 */
package com.raltetix.news.qinghairb.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.SectionIndexer;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

/**
 * The letter index beside a sorted list: touching or sliding over a letter scrolls the list to
 * the first row of that section and shows the letter in the select colour. The letters and their
 * rows come from the list's adapter when it is a {@link SectionIndexer}; otherwise A-Z and #.
 */
public class ZSideBar extends View {
    private static final String[] DEFAULT_LETTERS = {"A", "B", "C", "D", "E", "F", "G", "H", "I", "J", "K",
            "L", "M", "N", "O", "P", "Q", "R", "S", "T", "U", "V", "W", "X", "Y", "Z", "#"};

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private RecyclerView recyclerView;
    private int selectColor = 0xffd32f2f;
    private int normalColor = 0xff666666;
    /**
     * Index of the highlighted letter; -1 while no finger is down.
     */
    private int selected = -1;

    public ZSideBar(Context context) {
        super(context);
    }

    public ZSideBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ZSideBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setSelectColor(int color) {
        this.selectColor = color;
        invalidate();
    }

    public void setupWithRecycler(RecyclerView recyclerView) {
        this.recyclerView = recyclerView;
        invalidate();
    }

    private Object[] letters() {
        RecyclerView.Adapter adapter = recyclerView != null ? recyclerView.getAdapter() : null;
        if (adapter instanceof SectionIndexer) {
            Object[] sections = ((SectionIndexer) adapter).getSections();
            if (sections != null && sections.length > 0) {
                return sections;
            }
        }
        return DEFAULT_LETTERS;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        Object[] letters = letters();
        // Each letter gets an equal slice of the padded height: 540px with no padding and the 27
        // default letters give 20px per letter.
        float itemHeight = (getHeight() - getPaddingTop() - getPaddingBottom()) / (float) letters.length;
        // Text is 70% of the slice but never above 12sp, so a tall bar keeps small letters and a
        // short bar shrinks them.
        paint.setTextSize(Math.min(itemHeight * 0.7f, 12 * getResources().getDisplayMetrics().scaledDensity));
        paint.setTextAlign(Paint.Align.CENTER);
        for (int i = 0; i < letters.length; i++) {
            paint.setColor(i == selected ? selectColor : normalColor);
            paint.setFakeBoldText(i == selected);
            // Adding half the slice and subtracting the midpoint of ascent and descent centres
            // each letter's glyphs vertically in its slice.
            float y = getPaddingTop() + itemHeight * i + itemHeight / 2f - (paint.descent() + paint.ascent()) / 2f;
            canvas.drawText(String.valueOf(letters[i]), getWidth() / 2f, y, paint);
        }
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        Object[] letters = letters();
        // Uses the same slicing as onDraw. With 540px and 27 letters, y = 250 gives 250 / 540 * 27
        // = 12.5, which truncates to index 12, the letter M.
        int index = (int) ((event.getY() - getPaddingTop())
                / (getHeight() - getPaddingTop() - getPaddingBottom()) * letters.length);
        // Clamped because a sliding finger can leave the bar above or below.
        index = Math.max(0, Math.min(letters.length - 1, index));
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
            case MotionEvent.ACTION_MOVE:
                // Scrolls only when the finger enters another letter, not on every move event
                // within one letter.
                if (index != selected) {
                    selected = index;
                    scrollToSection(index, letters);
                    invalidate();
                }
                // Returning true for DOWN makes this view receive the rest of the gesture.
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                selected = -1;
                invalidate();
                return true;
        }
        return super.onTouchEvent(event);
    }

    private void scrollToSection(int index, Object[] letters) {
        if (recyclerView == null || recyclerView.getAdapter() == null) {
            return;
        }
        RecyclerView.Adapter adapter = recyclerView.getAdapter();
        int position = -1;
        if (adapter instanceof SectionIndexer) {
            // Without a SectionIndexer the position stays -1 and nothing scrolls, so the default
            // letters only highlight.
            position = ((SectionIndexer) adapter).getPositionForSection(index);
        }
        if (position < 0 || position >= adapter.getItemCount()) {
            return;
        }
        // scrollToPositionWithOffset puts the section's first row at the very top, while plain
        // scrollToPosition only brings it into view.
        RecyclerView.LayoutManager lm = recyclerView.getLayoutManager();
        if (lm instanceof LinearLayoutManager) {
            ((LinearLayoutManager) lm).scrollToPositionWithOffset(position, 0);
        } else {
            recyclerView.scrollToPosition(position);
        }
    }
}
