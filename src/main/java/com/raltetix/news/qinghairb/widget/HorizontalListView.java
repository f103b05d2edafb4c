/*
 * A one-row, sideways-scrolling AdapterView that creates a view for every adapter item at once and
 * lays them out left to right. It scrolls by moving the children, not by changing the view's own
 * scroll position. The shared state is scrollOffset, how far the content is shifted left; every
 * path that sets it keeps it between 0 and maxOffset. Drags, flings and taps all go through one
 * GestureDetector, fed from both onInterceptTouchEvent and onTouchEvent. A fling runs an
 * OverScroller that computeScroll steps each frame. Adapter changes only set dataChanged and
 * request a layout, and the children are rebuilt in the next measure or layout.
 */
package com.raltetix.news.qinghairb.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListAdapter;
import android.widget.OverScroller;

/**
 * A list laid out in one row that scrolls sideways (drag and fling). Every item of the adapter is
 * a child (meant for short lists such as a row of columns); a tap on an item goes to the
 * OnItemClickListener.
 */
public class HorizontalListView extends AdapterView<ListAdapter> {
    private ListAdapter adapter;
    /**
     * Pixels the content is shifted left; 0 puts the first item at the left padding.
     */
    private int scrollOffset;
    private final OverScroller scroller;
    private final GestureDetector gestureDetector;
    /**
     * Starts true so the first measure builds the children.
     */
    private boolean dataChanged = true;
    private final int touchSlop;
    /**
     * X of the last ACTION_DOWN seen by onInterceptTouchEvent, used to tell a sideways drag from a
     * tap.
     */
    private float downX;

    private final DataSetObserver observer = new DataSetObserver() {
        @Override
        public void onChanged() {
            dataChanged = true;
            requestLayout();
        }

        @Override
        public void onInvalidated() {
            dataChanged = true;
            requestLayout();
        }
    };

    public HorizontalListView(Context context) {
        this(context, null);
    }

    public HorizontalListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        scroller = new OverScroller(context);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                // A touch stops a running fling at once. Returning true lets the detector see the
                // rest of the gesture.
                scroller.forceFinished(true);
                return true;
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                if (getParent() != null) {
                    // Once the finger drags, the parent may no longer take over the gesture, for
                    // example a surrounding vertical list.
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
                // distanceX is the previous x minus the current x, so dragging left gives a
                // positive value, raises the offset and shows later items.
                scrollTo(scrollOffset + (int) distanceX);
                return true;
            }

            @Override
            public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
                // Flings from the current offset, bounded by 0 and maxOffset. The velocity is
                // negated because a leftward swipe has negative velocity but must raise the
                // offset.
                scroller.fling(scrollOffset, 0, (int) -velocityX, 0, 0, maxOffset(), 0, 0);
                postInvalidateOnAnimation();
                return true;
            }

            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                // Every item is a child, so the child index i is also the adapter position passed
                // to performItemClick.
                for (int i = 0; i < getChildCount(); i++) {
                    View child = getChildAt(i);
                    if (e.getX() >= child.getLeft() && e.getX() < child.getRight()
                            && e.getY() >= child.getTop() && e.getY() < child.getBottom()) {
                        performItemClick(child, i, adapter.getItemId(i));
                        return true;
                    }
                }
                return false;
            }
        });
    }

    @Override
    public ListAdapter getAdapter() {
        return adapter;
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        if (this.adapter != null) {
            this.adapter.unregisterDataSetObserver(observer);
        }
        this.adapter = adapter;
        if (adapter != null) {
            adapter.registerDataSetObserver(observer);
        }
        // A new adapter starts scrolled to the first item.
        scrollOffset = 0;
        dataChanged = true;
        requestLayout();
    }

    @Override
    public View getSelectedView() {
        // No selection is tracked, so there is never a selected view.
        return null;
    }

    @Override
    public void setSelection(int position) {
        // Scrolls so the item's left edge meets the left padding. A child at left 340, with offset
        // 100 and padding 20, gives 340 + 100 - 20 = 420. Before the first layout there are no
        // children, and the call does nothing.
        View child = getChildAt(position);
        if (child != null) {
            scrollTo(child.getLeft() + scrollOffset - getPaddingLeft());
        }
    }

    private void populate() {
        // Discards every child and asks the adapter for a fresh view per item with no convertView,
        // so nothing is recycled and the cost grows with the item count.
        removeAllViewsInLayout();
        int count = adapter != null ? adapter.getCount() : 0;
        for (int i = 0; i < count; i++) {
            View child = adapter.getView(i, null, this);
            ViewGroup.LayoutParams lp = child.getLayoutParams();
            if (lp == null) {
                // Items without layout params get wrap-content width and match-parent height.
                lp = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
            }
            addViewInLayout(child, -1, lp, true);
        }
        dataChanged = false;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (dataChanged) {
            populate();
        }
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);
        int available = MeasureSpec.getSize(heightMeasureSpec) - getPaddingTop() - getPaddingBottom();
        // Children are measured against the height left after padding. The spec is EXACTLY when
        // this view's height is exact and AT_MOST otherwise. Width is always unspecified, so each
        // item takes its natural width.
        int childHeightSpec = heightMode == MeasureSpec.UNSPECIFIED
                ? MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED)
                : MeasureSpec.makeMeasureSpec(Math.max(available, 0),
                heightMode == MeasureSpec.EXACTLY ? MeasureSpec.EXACTLY : MeasureSpec.AT_MOST);
        int tallest = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            child.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED), childHeightSpec);
            tallest = Math.max(tallest, child.getMeasuredHeight());
        }
        // Width always takes the full spec size. Height is the exact size if given; otherwise it
        // is the tallest child plus padding, capped by an AT_MOST limit. Children of 40 and 56 px
        // with 4 px padding on each side give 64.
        int height = heightMode == MeasureSpec.EXACTLY ? MeasureSpec.getSize(heightMeasureSpec)
                : tallest + getPaddingTop() + getPaddingBottom();
        if (heightMode == MeasureSpec.AT_MOST) {
            height = Math.min(height, MeasureSpec.getSize(heightMeasureSpec));
        }
        setMeasuredDimension(MeasureSpec.getSize(widthMeasureSpec), height);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        if (dataChanged) {
            populate();
            // The data changed after the measure pass, so the new children are measured at the
            // current size before they are placed.
            measure(MeasureSpec.makeMeasureSpec(getWidth(), MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(getHeight(), MeasureSpec.EXACTLY));
        }
        // Clamped again because the content may have shrunk, which would leave the old offset past
        // the end.
        scrollOffset = Math.max(0, Math.min(scrollOffset, maxOffset()));
        int x = getPaddingLeft() - scrollOffset;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            // Children sit side by side starting at the left padding minus the offset, all aligned
            // to the top padding.
            child.layout(x, getPaddingTop(), x + child.getMeasuredWidth(), getPaddingTop() + child.getMeasuredHeight());
            x += child.getMeasuredWidth();
        }
    }

    private int contentWidth() {
        int width = 0;
        for (int i = 0; i < getChildCount(); i++) {
            width += getChildAt(i).getMeasuredWidth();
        }
        return width;
    }

    private int maxOffset() {
        // How far the row can scroll. Content 900 px wide in a 400 px view with 10 px padding on
        // each side gives 900 - 380 = 520. Content narrower than the room gives 0.
        return Math.max(0, contentWidth() - (getWidth() - getPaddingLeft() - getPaddingRight()));
    }

    private void scrollTo(int offset) {
        int clamped = Math.max(0, Math.min(offset, maxOffset()));
        // dx is the change in child position, the opposite of the change in offset. Raising the
        // offset from 100 to 150 moves every child 50 px left.
        int dx = scrollOffset - clamped;
        if (dx != 0) {
            scrollOffset = clamped;
            for (int i = 0; i < getChildCount(); i++) {
                // Moving the children in place avoids a full layout pass on every drag frame.
                getChildAt(i).offsetLeftAndRight(dx);
            }
            invalidate();
        }
    }

    @Override
    public void computeScroll() {
        if (scroller.computeScrollOffset()) {
            // Each frame takes the scroller's next position and asks for another frame until the
            // fling ends.
            scrollTo(scroller.getCurrX());
            postInvalidateOnAnimation();
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // The detector also sees events that children would consume, so onDown and onScroll still
        // work when a drag starts on a clickable item.
        gestureDetector.onTouchEvent(ev);
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            downX = ev.getX();
            // ACTION_DOWN is never intercepted, so children still receive taps.
            return false;
        }
        // a sideways drag is the list's, even when it started on a clickable item
        return ev.getAction() == MotionEvent.ACTION_MOVE && Math.abs(ev.getX() - downX) > touchSlop;
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Events that reach this view go to the detector as well. When the detector does not
        // consume an event, AdapterView's default handling runs.
        return gestureDetector.onTouchEvent(event) || super.onTouchEvent(event);
    }
}
