/*
 * Draws a filled, anti-aliased isosceles triangle that spans the whole view and points down or up
 * depending on mode. Color and mode come from the TriangleView styleable attributes at
 * construction. onMeasure stores the chosen size in measuredWidth and measuredHeight, and onDraw
 * rebuilds the path from those fields on every draw. setColor and setMode change the state and
 * invalidate to force a redraw.
 */
package com.raltetix.news.qinghairb.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.Nullable;

import com.raltetix.news.qinghairb.R;

public class TriangleView extends View {

    private int color;
    private int mode;//模式

    /**
     * Fallback size in raw pixels, not dp; it is used when the parent leaves a dimension
     * unspecified or caps it with AT_MOST.
     */
    private final int defaultWidth = 48;
    private final int defaultHeight = 24;

    private int measuredWidth = 0;
    private int measuredHeight = 0;

    private Paint paint;
    private Path path;

    public TriangleView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TriangleView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        readAttributes(context, attrs);
    }

    /**
     * 画三角形
     */
    private void drawTriangle(Canvas canvas) {
        // The same Path object is reused on every draw, so it is cleared first to drop the
        // previous outline.
        path.reset();
        // Mode 0 puts the base along the top edge and the apex at the bottom centre; any other
        // value puts the apex at the top centre and the base along the bottom.
        if (mode == 0) {
            path.moveTo(0, 0);
            path.lineTo(measuredWidth, 0);
            path.lineTo(measuredWidth / 2F, measuredHeight);
        } else {
            path.moveTo(measuredWidth / 2F, 0);
            path.lineTo(0, measuredHeight);
            path.lineTo(measuredWidth, measuredHeight);
        }
        path.close();
        canvas.drawPath(path, paint);

    }


    private void readAttributes(Context context, AttributeSet attrs) {

        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.TriangleView);
        // Indices 0 and 1 are positions within R.styleable.TriangleView; when the attributes are
        // absent the triangle is white and uses mode 0.
        color = typedArray.getColor(0, Color.WHITE);
        mode = typedArray.getInt(1, 0);
        typedArray.recycle();

        paint = new Paint();
        paint.setColor(color);
        paint.setAntiAlias(true);
        paint.setStyle(Paint.Style.FILL);

        path = new Path();
    }

    /**
     * 测量自定义控件的大小
     */
    private int measureSize(int measureSpec, int defaultSize) {

        int mode = MeasureSpec.getMode(measureSpec);
        int size = MeasureSpec.getSize(measureSpec);
        int result = 0;
        switch (mode) {
            case MeasureSpec.AT_MOST:
                // E.g. wrap_content inside a 100px-wide parent arrives as AT_MOST 100, so the
                // width becomes min(100, 48) = 48.
                result = Math.min(size, defaultSize);
                break;
            case MeasureSpec.EXACTLY:
                result = size;
                break;
            case MeasureSpec.UNSPECIFIED:
                result = defaultSize;
                break;
            default:
                result = 0;
        }
        return result;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        drawTriangle(canvas);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        measuredWidth = measureSize(widthMeasureSpec, defaultWidth);
        // Both values are kept in fields because drawTriangle reads them to place the path's
        // corners.
        measuredHeight = measureSize(heightMeasureSpec, defaultHeight);
        setMeasuredDimension(measuredWidth, measuredHeight);
    }

    //对外方法
    public void setColor(int color) {
        this.color = color;
        paint.setColor(color);
        invalidate();
    }

    public void setMode(int mode) {
        this.mode = mode;
        invalidate();
    }
}
