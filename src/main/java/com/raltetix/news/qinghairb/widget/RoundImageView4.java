/*
 * Stores four corner radii through setters and, on each draw, clips the canvas to a rectangle the
 * size of the view with those corners before ImageView draws the picture. The setters do not
 * redraw, so a change shows on the next draw.
 */
package com.raltetix.news.qinghairb.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

/**
 * An ImageView with its own radius (px) for each of its four corners; corners start square.
 * Call invalidate() after changing radii of a view on screen.
 */
public class RoundImageView4 extends AppCompatImageView {
    private final Path clipPath = new Path();
    private final RectF rect = new RectF();
    /**
     * In pixels; each is 0 until set, which gives a square corner.
     */
    private float leftTop, rightTop, rightBottom, leftBottom;

    public RoundImageView4(Context context) {
        super(context);
    }

    public RoundImageView4(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public RoundImageView4(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setLeftTopRadius(float radius) {
        leftTop = radius;
    }

    public void setRightTopRadius(float radius) {
        rightTop = radius;
    }

    public void setRightBottomRadius(float radius) {
        rightBottom = radius;
    }

    public void setLeftBottomRadius(float radius) {
        leftBottom = radius;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        clipPath.reset();
        rect.set(0, 0, getWidth(), getHeight());
        // addRoundRect takes an x and a y radius for each corner, clockwise from top-left, so each
        // value is given twice for a circular corner: leftTop 8 with the rest 0 rounds only the
        // top-left corner.
        clipPath.addRoundRect(rect, new float[]{leftTop, leftTop, rightTop, rightTop,
                rightBottom, rightBottom, leftBottom, leftBottom}, Path.Direction.CW);
        // Restoring to the saved count ends the clip once the picture is drawn.
        int save = canvas.save();
        canvas.clipPath(clipPath);
        super.onDraw(canvas);
        canvas.restoreToCount(save);
    }
}
