/*
 * getItemOffsets opens a gap the height of the header above each section's first row, and
 * onDrawOver paints headers into those gaps on top of the rows, one for each run of visible rows
 * with the same id. The adapter creates each header view and binds it with the position of the row
 * that first needed it. The view is then measured to the list's width and laid out by hand,
 * because it never joins the view hierarchy. Header ids must stay stable for a position; otherwise
 * invalidateHeaders must be called after the data changes.
 */
package com.raltetix.news.qinghairb.widget.decoration;

import android.graphics.Canvas;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import java.util.HashMap;
import java.util.Map;

/**
 * Section headers for a vertical list: a header is drawn above the first row of every section
 * (rows with the same header id), and the current section's header sticks to the top while its
 * rows scroll under it, pushed up by the next one. Header views come from the adapter and are
 * cached per id until {@link #invalidateHeaders()}.
 */
public class StickyHeaderDecoration extends RecyclerView.ItemDecoration {

    /** What the list's adapter provides for the headers. */
    public interface StickyHeaderAdapter<T extends RecyclerView.ViewHolder> {
        /** The section of a row; rows of one section share an id, a negative id has no header. */
        long getHeaderId(int position);

        T onCreateHeaderViewHolder(ViewGroup parent);

        void onBindHeaderViewHolder(T holder, int position);
    }

    private final StickyHeaderAdapter adapter;
    /**
     * Keyed by header id, so all rows of a section share one measured header view.
     */
    private final Map<Long, RecyclerView.ViewHolder> headerCache = new HashMap<>();

    public StickyHeaderDecoration(StickyHeaderAdapter adapter) {
        this.adapter = adapter;
    }

    /** Drops the cached header views, so they are built again from the current data. */
    public void invalidateHeaders() {
        headerCache.clear();
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        if (position != RecyclerView.NO_POSITION && hasHeader(position) && isFirstInSection(position)) {
            // The gap equals the header's height, so getHeader is already called here, and it
            // measures and caches the header before it is first drawn.
            outRect.top = getHeader(parent, position).itemView.getHeight();
        }
    }

    private boolean hasHeader(int position) {
        return adapter.getHeaderId(position) >= 0;
    }

    private boolean isFirstInSection(int position) {
        // A row starts a section when it is the first row or when its id differs from the row
        // before it.
        return position == 0 || adapter.getHeaderId(position - 1) != adapter.getHeaderId(position);
    }

    @SuppressWarnings("unchecked")
    private RecyclerView.ViewHolder getHeader(RecyclerView parent, int position) {
        long key = adapter.getHeaderId(position);
        RecyclerView.ViewHolder holder = headerCache.get(key);
        if (holder == null) {
            holder = adapter.onCreateHeaderViewHolder(parent);
            View header = holder.itemView;
            adapter.onBindHeaderViewHolder(holder, position);
            // The header gets exactly the list's width minus the list's padding and any height it
            // wants, as a MATCH_PARENT width and WRAP_CONTENT height child would.
            int widthSpec = View.MeasureSpec.makeMeasureSpec(parent.getWidth(), View.MeasureSpec.EXACTLY);
            int heightSpec = View.MeasureSpec.makeMeasureSpec(parent.getHeight(), View.MeasureSpec.UNSPECIFIED);
            int childWidth = ViewGroup.getChildMeasureSpec(widthSpec,
                    parent.getPaddingLeft() + parent.getPaddingRight(), ViewGroup.LayoutParams.MATCH_PARENT);
            int childHeight = ViewGroup.getChildMeasureSpec(heightSpec,
                    parent.getPaddingTop() + parent.getPaddingBottom(), ViewGroup.LayoutParams.WRAP_CONTENT);
            header.measure(childWidth, childHeight);
            // Laid out at 0,0 because it has no parent; onDrawOver moves the canvas to where the
            // header belongs.
            header.layout(0, 0, header.getMeasuredWidth(), header.getMeasuredHeight());
            headerCache.put(key, holder);
        }
        return holder;
    }

    @Override
    public void onDrawOver(Canvas c, RecyclerView parent, RecyclerView.State state) {
        // NO_ID is -1 and hasHeader admits only ids of 0 or more. So the first visible row that
        // has a header always draws one, even in the middle of a section.
        long previousId = RecyclerView.NO_ID;
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            int position = parent.getChildAdapterPosition(child);
            if (position == RecyclerView.NO_POSITION || !hasHeader(position)) {
                continue;
            }
            long id = adapter.getHeaderId(position);
            // Later rows of the same run are skipped, so only the top visible row of each section
            // draws a header.
            if (id == previousId) {
                continue;
            }
            previousId = id;
            View header = getHeader(parent, position).itemView;
            int top = headerTop(parent, child, header, position, i);
            c.save();
            c.translate(parent.getPaddingLeft(), top);
            header.draw(c);
            c.restore();
        }
    }

    private int headerTop(RecyclerView parent, View child, View header, int position, int layoutPos) {
        int height = header.getHeight();
        // By default the header sits in the gap reserved above its row.
        int top = (int) child.getY() - height;
        // Only the topmost visible row's header sticks; the others stay above their own rows.
        if (layoutPos == 0) {
            // the top section's header sticks, until the next section's first row pushes it up
            long id = adapter.getHeaderId(position);
            for (int i = 1; i < parent.getChildCount(); i++) {
                View next = parent.getChildAt(i);
                int nextPosition = parent.getChildAdapterPosition(next);
                if (nextPosition != RecyclerView.NO_POSITION && adapter.getHeaderId(nextPosition) != id) {
                    int nextHeaderTop = (int) next.getY() - getHeader(parent, nextPosition).itemView.getHeight();
                    // For example, with a header height of 40, the next section's first row at y =
                    // 60 puts that section's header at 20. This header is then drawn at 20 - 40 =
                    // -20, so its bottom touches the next header's top.
                    if (nextHeaderTop < height) {
                        return nextHeaderTop - height;
                    }
                    // Only the first row of another section matters, because rows further down
                    // cannot be closer.
                    break;
                }
            }
            // Otherwise the header is held at the list's top padding even when its row has
            // scrolled above it: a row at y = -100 gives -140, which is raised to 0 when there is
            // no padding.
            top = Math.max(parent.getPaddingTop(), top);
        }
        return top;
    }
}
