/*
 * Draws a horizontal track with evenly spaced, labelled stops and keeps one selected index. stopX
 * spaces the stops over the padded width. onDraw and onTouchEvent both use it, so the drawn dots
 * and touch targets stay the same. Lifting a finger selects the nearest stop and calls the
 * listener, previous() and next() step by one, and moves only redraw. An empty label array draws
 * nothing and takes no touches.
 */
package com.raltetix.news.qinghairb.weiget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;

/**
 * A slider with a fixed number of stops, each labelled (e.g. the font sizes). The current stop is
 * drawn as a larger dot; tapping a stop, sliding to it, or {@link #previous()}/{@link #next()}
 * select a stop and tell the {@link OnSelectListener}.
 */
public class SlideSelectView extends View {

    public interface OnSelectListener {
        void onSelect(int pos);
    }

    private final Paint linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint dotPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Never null: setString replaces null with an empty array.
     */
    private String[] labels = new String[0];
    private int currentPosition;
    private OnSelectListener listener;

    public SlideSelectView(Context context) {
        this(context, null);
    }

    public SlideSelectView(Context context, AttributeSet attrs) {
        super(context, attrs);
        linePaint.setColor(0xffcccccc);
        linePaint.setStrokeWidth(dp(1));
        dotPaint.setColor(0xffd32f2f);
        textPaint.setColor(0xff666666);
        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 13, getResources().getDisplayMetrics()));
    }

    public void setString(String[] labels) {
        this.labels = labels != null ? labels : new String[0];
        // A shorter label set pulls the selection to the last stop, or to 0 when the set is empty.
        if (currentPosition >= this.labels.length) {
            currentPosition = Math.max(0, this.labels.length - 1);
        }
        invalidate();
    }

    public void setCurrentPosition(int position) {
        // Sets the index without a range check and without calling the listener, so code restoring
        // a saved value gets no callback.
        this.currentPosition = position;
        invalidate();
    }

    public void setOnSelectListener(OnSelectListener listener) {
        this.listener = listener;
    }

    public void previous() {
        if (currentPosition > 0) {
            select(currentPosition - 1);
        }
    }

    public void next() {
        // With no labels, length - 1 is -1, so next() does nothing.
        if (currentPosition < labels.length - 1) {
            select(currentPosition + 1);
        }
    }

    /**
     * Used by previous, next and a finger lift. It always calls the listener, even if the position
     * is unchanged.
     */
    private void select(int position) {
        currentPosition = position;
        invalidate();
        if (listener != null) {
            listener.onSelect(position);
        }
    }

    private float stopX(int i) {
        float left = getPaddingLeft() + dp(16);
        float right = getWidth() - getPaddingRight() - dp(16);
        // Stops are spread evenly between 16 dp insets. For example, width 400 px at density 2
        // gives left 32 and right 368. With 5 labels, stop 2 is at 32 + 336 × 2 / 4 = 200. A
        // single label sits in the middle.
        return labels.length <= 1 ? (left + right) / 2f : left + (right - left) * i / (labels.length - 1);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // 56 dp is the wanted height, capped or replaced by the parent's spec. The width is always
        // the spec's size.
        int height = resolveSize(Math.round(dp(56)), heightMeasureSpec);
        setMeasuredDimension(MeasureSpec.getSize(widthMeasureSpec), height);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (labels.length == 0) {
            return;
        }
        // The track sits at 65% of the height, and the labels are drawn 14 dp above it.
        float lineY = getHeight() * 0.65f;
        canvas.drawLine(stopX(0), lineY, stopX(labels.length - 1), lineY, linePaint);
        for (int i = 0; i < labels.length; i++) {
            float x = stopX(i);
            // The selected stop is an 8 dp red dot. The others are 3 dp grey dots in the track's
            // colour.
            canvas.drawCircle(x, lineY, i == currentPosition ? dp(8) : dp(3), i == currentPosition ? dotPaint : linePaint);
            canvas.drawText(labels[i], x, lineY - dp(14), textPaint);
        }
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (labels.length == 0) {
            return false;
        }
        // Nearest stop by horizontal distance. On a tie the lower index wins, because the
        // comparison is strict.
        int nearest = 0;
        for (int i = 1; i < labels.length; i++) {
            if (Math.abs(stopX(i) - event.getX()) < Math.abs(stopX(nearest) - event.getX())) {
                nearest = i;
            }
        }
        // Only a lift calls the listener. During a slide the dot follows the finger without any
        // callback.
        if (event.getAction() == MotionEvent.ACTION_UP) {
            select(nearest);
        } else if (event.getAction() == MotionEvent.ACTION_MOVE && nearest != currentPosition) {
            currentPosition = nearest;
            invalidate();
        }
        // Returning true for every action, ACTION_DOWN included, is what makes the later move and
        // up events arrive.
        return true;
    }

    private float dp(float dp) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, getResources().getDisplayMetrics());
    }
}
