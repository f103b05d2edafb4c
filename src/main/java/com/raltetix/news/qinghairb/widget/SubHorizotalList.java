/*
 * Keeps one horizontal LinearLayout as the scroll view's only child and appends the card views
 * that callers pass to addItem, so the row grows to the right and scrolls once it is wider than
 * the view; cards are never removed here.
 */
package com.raltetix.news.qinghairb.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;

/**
 * A sideways-scrolling row of subscription cards.
 */
public class SubHorizotalList extends HorizontalScrollView {
    private final LinearLayout row;

    public SubHorizotalList(Context context) {
        this(context, null);
    }

    public SubHorizotalList(Context context, AttributeSet attrs) {
        super(context, attrs);
        setHorizontalScrollBarEnabled(false);
        row = new LinearLayout(context);
        row.setOrientation(LinearLayout.HORIZONTAL);
        addView(row, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
    }

    /** Appends a card to the row. */
    public void addItem(View card) {
        row.addView(card);
    }
}
