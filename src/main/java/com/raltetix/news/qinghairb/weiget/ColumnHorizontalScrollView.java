/*
 * Keeps the two edge shades of a horizontal tab row in step with the scroll position. setParams
 * stores the tab row and shades, and updateShades runs after every scroll change and every layout.
 * Each time it compares the row's width with the scroll offset plus the visible width. Until
 * setParams has given the content, no shade is touched.
 */
package com.raltetix.news.qinghairb.weiget;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.HorizontalScrollView;

/**
 * The scrolling row of column tabs. The shades at its two ends show only where there are more
 * tabs to scroll to: the left one when the row is scrolled away from its start, the right one
 * when tabs remain past the right edge.
 */
public class ColumnHorizontalScrollView extends HorizontalScrollView {
    /**
     * The child that holds the tabs. Its width is compared with the visible window.
     */
    private View content;
    private View shadeLeft;
    private View shadeRight;
    /**
     * Used as the visible width only before this view has been laid out.
     */
    private int screenWidth;

    public ColumnHorizontalScrollView(Context context) {
        super(context);
    }

    public ColumnHorizontalScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ColumnHorizontalScrollView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * content: the row of tabs inside; shadeLeft/shadeRight: the end shades. The "more" button
     * and the row's container are not needed for the shades.
     */
    public void setParams(Activity activity, int screenWidth, View content, View shadeLeft,
                          View shadeRight, View moreButton, View container) {
        this.screenWidth = screenWidth;
        this.content = content;
        this.shadeLeft = shadeLeft;
        this.shadeRight = shadeRight;
        // Runs at once, so the shades are right even before any scroll or new layout.
        updateShades(getScrollX());
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        updateShades(l);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        // Widths are valid only after layout, so the shades are checked again whenever tabs are
        // added or sizes change.
        updateShades(getScrollX());
    }

    private void updateShades(int scrollX) {
        if (content == null) {
            return;
        }
        // Before the first layout getWidth() is 0, so the given screen width stands in.
        int visibleWidth = getWidth() > 0 ? getWidth() : screenWidth;
        boolean moreOnLeft = scrollX > 0;
        // For example, content 1200, visible 720 and scroll 300 give 1200 > 1020, so the right
        // shade shows. At scroll 480, 1200 > 1200 is false, so it hides.
        boolean moreOnRight = content.getWidth() > scrollX + visibleWidth;
        if (shadeLeft != null) {
            shadeLeft.setVisibility(moreOnLeft ? VISIBLE : GONE);
        }
        if (shadeRight != null) {
            shadeRight.setVisibility(moreOnRight ? VISIBLE : GONE);
        }
    }
}
