/*
 * Reserves and paints dividers in a RecyclerView grid using one drawable's intrinsic size.
 * getItemOffsets works out each cell's gaps from its adapter position and the span count. onDraw
 * paints the drawable into those gaps for the children currently attached. A layout manager other
 * than GridLayoutManager counts as one column, so only row gaps appear. Positions are taken to
 * fill rows left to right, one span per item.
 */
package com.raltetix.news.qinghairb.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Draws a divider drawable between the cells of a grid (not around its outer edge). The gap is the
 * drawable's intrinsic width between columns and its intrinsic height between rows.
 */
public class GridDividerDecoration extends RecyclerView.ItemDecoration {
    private final Drawable divider;

    public GridDividerDecoration(Context context, Drawable divider) {
        this.divider = divider;
    }

    private int spanCount(RecyclerView parent) {
        RecyclerView.LayoutManager lm = parent.getLayoutManager();
        return lm instanceof GridLayoutManager ? ((GridLayoutManager) lm).getSpanCount() : 1;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        if (position == RecyclerView.NO_POSITION) {
            return;
        }
        int spans = spanCount(parent);
        int column = position % spans;
        // A negative intrinsic size, which a drawable without a size reports as -1, counts as 0.
        int w = Math.max(divider.getIntrinsicWidth(), 0);
        // every cell gives up the same width, so the columns stay equal
        outRect.left = column * w / spans;
        // The gap is split so that every cell gives up w*(spans-1)/spans in total. With w = 12 and
        // 3 spans, the left/right offsets are 0/8, 4/4 and 8/0. The right offset of one cell plus
        // the left offset of the next add up to 12.
        outRect.right = w - (column + 1) * w / spans;
        // Only the first row has no top gap; every later row is pushed down by the drawable's
        // height.
        outRect.top = position >= spans ? Math.max(divider.getIntrinsicHeight(), 0) : 0;
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        int spans = spanCount(parent);
        int w = Math.max(divider.getIntrinsicWidth(), 0);
        int h = Math.max(divider.getIntrinsicHeight(), 0);
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            int position = parent.getChildAdapterPosition(child);
            if (position == RecyclerView.NO_POSITION) {
                continue;
            }
            RecyclerView.LayoutParams lp = (RecyclerView.LayoutParams) child.getLayoutParams();
            // A vertical divider goes to the right of every cell except those in the last column.
            if (position % spans != spans - 1 && w > 0) {
                int left = child.getRight() + lp.rightMargin;
                divider.setBounds(left, child.getTop(), left + w, child.getBottom());
                divider.draw(c);
            }
            if (position >= spans && h > 0) {
                int bottom = child.getTop() - lp.topMargin;
                // A horizontal divider fills the gap above every row after the first. It is
                // extended by w to the right so it also covers the crossing with the vertical
                // divider.
                divider.setBounds(child.getLeft(), bottom - h, child.getRight() + w, bottom);
                divider.draw(c);
            }
        }
    }
}
