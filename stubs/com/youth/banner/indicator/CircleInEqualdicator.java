// Stand-in for banner's CircleInEqualdicator (com.youth.banner.indicator, in no banner release): a banner
// Indicator of unequal dots: the other pages are circles of the normal width, the current page a pill of
// the selected width.
package com.youth.banner.indicator;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.RectF;
import android.util.AttributeSet;

public class CircleInEqualdicator extends BaseIndicator {

    private final RectF rect = new RectF();

    public CircleInEqualdicator(Context context) {
        this(context, null);
    }

    public CircleInEqualdicator(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CircleInEqualdicator(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int count = config.getIndicatorSize();
        if (count <= 1) {
            return;
        }
        int normal = config.getNormalWidth();
        int width = (count - 1) * (normal + config.getIndicatorSpace()) + Math.max(normal, config.getSelectedWidth());
        setMeasuredDimension(width, normal);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int count = config.getIndicatorSize();
        if (count <= 1) {
            return;
        }
        float normal = config.getNormalWidth();
        float selected = Math.max(normal, config.getSelectedWidth());
        float left = 0;
        for (int i = 0; i < count; i++) {
            boolean current = i == config.getCurrentPosition();
            float width = current ? selected : normal;
            mPaint.setColor(current ? config.getSelectedColor() : config.getNormalColor());
            rect.set(left, 0, left + width, normal);
            canvas.drawRoundRect(rect, normal / 2, normal / 2, mPaint);
            left += width + config.getIndicatorSpace();
        }
    }
}
