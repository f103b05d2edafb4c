/*
 * A touch-down records the point and resets a frame counter. It is caught either while
 * intercepting for children or in the view's own onTouchEvent. dispatchDraw then draws the
 * children and, over them, one circle per frame whose radius grows and alpha falls, scheduling the
 * next frame until the counter passes DURATION_FRAMES. frame is the only animation state, and -1
 * means idle.
 */
package com.raltetix.news.qinghairb.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.RelativeLayout;

/**
 * A RelativeLayout that answers a touch with a ripple: a translucent circle spreading from the
 * touch point over the view, then fading out.
 */
public class RippleView extends RelativeLayout {
    /**
     * frame runs from 0 to 20, so one ripple draws 21 circles.
     */
    private static final int DURATION_FRAMES = 20;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private float rippleX;
    private float rippleY;
    private int frame = -1;

    public RippleView(Context context) {
        this(context, null);
    }

    public RippleView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RippleView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setWillNotDraw(false);
        // Black, made a faint shade by the low alpha set on each frame.
        paint.setColor(0xff000000);
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Down events over a child pass through here first, so the ripple starts even when a child
        // takes the touch; returning the default result leaves normal dispatch unchanged.
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            startRipple(ev.getX(), ev.getY());
        }
        return super.onInterceptTouchEvent(ev);
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Requiring frame < 0 avoids restarting a ripple that interception already began for this
        // same down event, or one still running.
        if (event.getAction() == MotionEvent.ACTION_DOWN && frame < 0) {
            startRipple(event.getX(), event.getY());
        }
        return super.onTouchEvent(event);
    }

    private void startRipple(float x, float y) {
        rippleX = x;
        rippleY = y;
        frame = 0;
        invalidate();
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        if (frame < 0) {
            return;
        }
        // The distance to the farthest corner, so the last circle covers the whole view: a touch
        // at (10, 10) in a 100 x 50 view gives hypot(90, 40) ≈ 98.5.
        float maxRadius = (float) Math.hypot(Math.max(rippleX, getWidth() - rippleX), Math.max(rippleY, getHeight() - rippleY));
        float progress = frame / (float) DURATION_FRAMES;
        // Alpha falls from 40 at frame 0 to 0 at frame 20; at frame 10 it is 20, with half the
        // maximum radius.
        paint.setAlpha((int) (40 * (1 - progress)));
        canvas.drawCircle(rippleX, rippleY, maxRadius * progress, paint);
        frame++;
        if (frame > DURATION_FRAMES) {
            frame = -1;
        }
        // Still posted after the last frame, so one more draw runs with frame -1 and wipes the
        // final circle.
        postInvalidateOnAnimation();
    }
}
