/*
 * Provides a reorderable, non-scrolling grid whose touch handling runs as a small state machine. A
 * down event records the position and posts a delayed long-press runnable. Moving past the touch
 * slop cancels that runnable, or starts a drag when pattern touch and edit mode are both on. Once
 * a drag starts, isEditing makes the grid intercept every later event, draws a translucent
 * snapshot under the finger and hides the real child. The up event resolves the drop position and
 * hands from/to to the listener. Changes of edit mode go to the bound adapters, which are told to
 * redraw.
 */
package com.raltetix.news.qinghairb.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;

import java.util.List;

/**
 * The grid of the user's columns in the column editor. Items can be dragged to a new place: a
 * long press puts the grid into edit mode and starts a drag; in edit mode with the pattern touch
 * on, a plain drag moves an item. On the drop the {@link OnChangeListener} gets the old and new
 * positions and reorders the data itself. A tap outside edit mode reports the item's id to the
 * {@link ColumnDragListener}. The grid is as tall as all its rows.
 */
public class DragGridView extends GridView {

    /** Told which column was tapped (the adapter's item id) while the grid is not being edited. */
    public interface ColumnDragListener {
        void OnDragGridViewItemClick(int bottomColumnId);
    }

    /** Drag callbacks: a finished move, and a long press that started edit mode. */
    public interface OnChangeListener {
        void onChange(int from, int to);

        void onLongClick(boolean isLongClick);
    }

    /** An adapter that draws its items differently in edit mode is told when the mode changes. */
    public interface EditModeAdapter {
        void setEditMode(boolean editMode);
    }

    /** Edit mode of the grid (items can be dragged and removed). */
    public boolean editMode;
    /** True while an item is being dragged. */
    public boolean isEditing;
    /** True while edit mode was entered by a long press. */
    public boolean isLongClick;

    /**
     * Set through setPatternTouchListener and cleared by stopEditing; in edit mode it lets a plain
     * move past the slop start a drag.
     */
    private boolean patternTouch;
    private OnChangeListener onChangeListener;
    private ColumnDragListener itemClickListener;
    private BaseAdapter aboveAdapter;
    private BaseAdapter underAdapter;
    /**
     * Used only for its size, which limits how far a drop can land.
     */
    private List<?> columns;

    /**
     * Posts the long-press runnable on the UI thread, so it runs on the same thread as the touch
     * callbacks that cancel it.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Distance in px a finger may move before the gesture counts as a drag rather than a press.
     */
    private final int touchSlop;
    /**
     * Alpha 200 of 255, so the dragged snapshot is drawn at about 78% opacity.
     */
    private final Paint dragPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * downX/downY mark where the gesture began. lastX/lastY follow the finger and place the
     * snapshot in dispatchDraw.
     */
    private int downX, downY, lastX, lastY;
    /**
     * Adapter position under the first touch. It is the "from" of a drop.
     */
    private int downPosition = INVALID_POSITION;
    /**
     * Last valid position the finger passed over during a drag. It is the fallback target when the
     * finger is lifted over no item.
     */
    private int dragPosition = INVALID_POSITION;
    private View dragView;
    private Bitmap dragBitmap;
    /**
     * Finger position inside the grabbed child, so the snapshot keeps the same grip point while it
     * moves.
     */
    private int dragOffsetX, dragOffsetY;

    /**
     * Runs after the system long-press timeout unless an up, cancel or move past the slop removes
     * it first.
     */
    private final Runnable longPress = new Runnable() {
        @Override
        public void run() {
            // A down on empty space, or a drag already in progress, leaves nothing to start.
            if (downPosition == INVALID_POSITION || isEditing) {
                return;
            }
            isLongClick = true;
            setEditModeInternal(true);
            if (onChangeListener != null) {
                onChangeListener.onLongClick(true);
            }
            // Edit mode and the listener callback come before the drag, so adapters redraw in edit
            // style while the item is lifted.
            startDrag(downPosition);
        }
    };

    public DragGridView(Context context) {
        this(context, null);
    }

    public DragGridView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DragGridView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        // Only the alpha is set, and it affects just the bitmap drawn in dispatchDraw.
        dragPaint.setAlpha(200);
    }

    public void setOnChangeListener(OnChangeListener listener) {
        this.onChangeListener = listener;
    }

    public void setDragGridViewItemClickListener(ColumnDragListener listener) {
        this.itemClickListener = listener;
        // The wrapper drops taps while editMode is on, so taps during editing never reach the
        // column listener.
        setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (!editMode && itemClickListener != null) {
                    // The adapter's long id is narrowed to int, so ids beyond the int range would
                    // wrap.
                    itemClickListener.OnDragGridViewItemClick((int) id);
                }
            }
        });
    }

    /**
     * Binds the adapter of this grid, the adapter of the grid below it (redrawn with it when the
     * edit mode changes) and the column list the positions refer to: a drop lands only on a
     * column position.
     */
    public void bindAdapters(BaseAdapter aboveAdapter, BaseAdapter underAdapter, List<?> columns) {
        this.aboveAdapter = aboveAdapter;
        this.underAdapter = underAdapter;
        this.columns = columns;
    }

    public void setIsLongClick(boolean isLongClick) {
        this.isLongClick = isLongClick;
    }

    /** When on, an item can be dragged without a long press first. */
    public void setPatternTouchListener(boolean on) {
        this.patternTouch = on;
        if (!on) {
            cancelDrag();
        }
    }

    /** State 2 is edit mode; any other state leaves it. */
    public void setEditState(int state) {
        // Any value other than 2 (0, 1, negative) turns edit mode off and cancels a drag.
        setEditModeInternal(state == 2);
    }

    /** Applies {@link #editMode} after it was set from outside. */
    public void refreshEditMode() {
        setEditModeInternal(editMode);
    }

    /** Leaves edit mode and drops any drag in progress without moving the item. */
    public void stopEditing() {
        cancelDrag();
        isLongClick = false;
        patternTouch = false;
        setEditModeInternal(false);
    }

    /**
     * Single entry point for every edit-mode change, so the flag, drag state and adapter redraw
     * stay in step.
     */
    private void setEditModeInternal(boolean on) {
        editMode = on;
        // Leaving edit mode always ends a drag and clears the long-press flag, so no hidden child
        // or snapshot outlives the mode.
        if (!on) {
            cancelDrag();
            isLongClick = false;
        }
        // The bound above-adapter takes priority. The grid's own adapter is told only when none is
        // bound.
        if (aboveAdapter instanceof EditModeAdapter) {
            ((EditModeAdapter) aboveAdapter).setEditMode(on);
        } else if (getAdapter() instanceof EditModeAdapter) {
            ((EditModeAdapter) getAdapter()).setEditMode(on);
        }
        notifyAdapters();
    }

    /**
     * The under-adapter is redrawn too, because the grid below shows its items differently in edit
     * mode.
     */
    private void notifyAdapters() {
        if (aboveAdapter != null) {
            aboveAdapter.notifyDataSetChanged();
        } else if (getAdapter() instanceof BaseAdapter) {
            ((BaseAdapter) getAdapter()).notifyDataSetChanged();
        }
        if (underAdapter != null) {
            underAdapter.notifyDataSetChanged();
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The same full-height measuring as CustomGridView: an AT_MOST bound of the largest size a
        // MeasureSpec can hold.
        super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST));
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Down and move are tracked here as well as in onTouchEvent, because a child may consume
        // the events before they reach onTouchEvent.
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            onDown(ev);
        } else if (ev.getAction() == MotionEvent.ACTION_MOVE) {
            onMove((int) ev.getX(), (int) ev.getY());
        } else if (ev.getAction() == MotionEvent.ACTION_UP || ev.getAction() == MotionEvent.ACTION_CANCEL) {
            handler.removeCallbacks(longPress);
        }
        // Returning true while dragging routes the rest of the gesture to this grid's onTouchEvent
        // rather than its children.
        return isEditing || super.onInterceptTouchEvent(ev);
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        int x = (int) ev.getX();
        int y = (int) ev.getY();
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                onDown(ev);
                break;
            case MotionEvent.ACTION_MOVE:
                onMove(x, y);
                // During a drag the hover target updates only over an item, so a drop on a gap
                // falls back to the last item passed.
                if (isEditing) {
                    int position = pointToPosition(x, y);
                    if (position != INVALID_POSITION) {
                        dragPosition = position;
                    }
                    invalidate();
                    return true;
                }
                break;
            case MotionEvent.ACTION_UP:
                handler.removeCallbacks(longPress);
                // An up during a drag is consumed, so the list never reports it as a click.
                if (isEditing) {
                    drop(x, y);
                    return true;
                }
                break;
            case MotionEvent.ACTION_CANCEL:
                handler.removeCallbacks(longPress);
                // A cancelled gesture puts the item back without calling onChange.
                cancelDrag();
                break;
        }
        return super.onTouchEvent(ev);
    }

    /**
     * Resets the gesture: earlier pending long presses are removed before a new one may be posted.
     */
    private void onDown(MotionEvent ev) {
        downX = lastX = (int) ev.getX();
        downY = lastY = (int) ev.getY();
        downPosition = pointToPosition(downX, downY);
        handler.removeCallbacks(longPress);
        // No long press is scheduled on empty space or while a drag is already running.
        if (downPosition != INVALID_POSITION && !isEditing) {
            handler.postDelayed(longPress, ViewConfiguration.getLongPressTimeout());
        }
    }

    private void onMove(int x, int y) {
        lastX = x;
        lastY = y;
        // Only the first move past the slop matters. Once isEditing is true, moves just update
        // lastX/lastY.
        if (!isEditing && (Math.abs(x - downX) > touchSlop || Math.abs(y - downY) > touchSlop)) {
            handler.removeCallbacks(longPress);
            // Drag without a long press needs both pattern touch and edit mode. Otherwise the move
            // just stops the long-press timer.
            if (patternTouch && editMode && downPosition != INVALID_POSITION) {
                startDrag(downPosition);
            }
        }
    }

    private void startDrag(int position) {
        // Children hold only the visible rows, so the adapter position is shifted by the first
        // visible position. A position scrolled out of view gives null.
        View child = getChildAt(position - getFirstVisiblePosition());
        // A child not yet laid out has no size, and a zero-size bitmap cannot be created, so the
        // drag does not start.
        if (child == null || child.getWidth() <= 0 || child.getHeight() <= 0) {
            return;
        }
        dragBitmap = Bitmap.createBitmap(child.getWidth(), child.getHeight(), Bitmap.Config.ARGB_8888);
        child.draw(new Canvas(dragBitmap));
        // Uses the down point rather than the current point, so the snapshot starts exactly where
        // the item was grabbed.
        dragOffsetX = downX - child.getLeft();
        dragOffsetY = downY - child.getTop();
        dragView = child;
        // The child is hidden, not removed, so the grid keeps its layout while the snapshot stands
        // in for it.
        dragView.setVisibility(INVISIBLE);
        dragPosition = position;
        downPosition = position;
        isEditing = true;
        // the list's own press/tap tracking of this gesture ends here
        MotionEvent cancel = MotionEvent.obtain(0, 0, MotionEvent.ACTION_CANCEL, lastX, lastY, 0);
        // Fed to GridView's own handling only, so pressed state and pending clicks end without any
        // item click firing.
        super.onTouchEvent(cancel);
        cancel.recycle();
        // Stops scrolling parents from taking the gesture while the item is being dragged.
        if (getParent() != null) {
            getParent().requestDisallowInterceptTouchEvent(true);
        }
        invalidate();
    }

    private void drop(int x, int y) {
        // From is the down position, which startDrag also set, even if the items moved under the
        // finger.
        int from = downPosition;
        int to = pointToPosition(x, y);
        // Lifted over a gap or outside the grid: the last hovered position is used instead.
        if (to == INVALID_POSITION) {
            to = dragPosition;
        }
        // Drops past the last column land on it. For example, with 5 columns a drop at position 7
        // becomes 4, so onChange(1, 4) for a drag from 1. With an empty list, to becomes -1, which
        // equals INVALID_POSITION, so no change is reported.
        if (columns != null && to >= columns.size()) {
            to = columns.size() - 1;
        }
        cancelDrag();
        // The drag state is cleared before the listener runs, so a listener that reorders the data
        // and refreshes sees a grid with no hidden child.
        if (onChangeListener != null && from != INVALID_POSITION && to != INVALID_POSITION && from != to) {
            onChangeListener.onChange(from, to);
        }
    }

    /**
     * Can run with no drag in progress. It then only clears the flags and redraws.
     */
    private void cancelDrag() {
        if (dragView != null) {
            dragView.setVisibility(VISIBLE);
            dragView = null;
        }
        dragBitmap = null;
        isEditing = false;
        dragPosition = INVALID_POSITION;
        invalidate();
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        // Drawn after the children, so the snapshot floats above every item.
        if (isEditing && dragBitmap != null) {
            canvas.drawBitmap(dragBitmap, lastX - dragOffsetX, lastY - dragOffsetY, dragPaint);
        }
    }
}
