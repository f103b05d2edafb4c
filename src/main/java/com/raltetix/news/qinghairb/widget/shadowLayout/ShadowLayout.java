/*
 * Draws a rounded card behind its children, with a shadow taken from the paint, and pads the
 * children so they sit inside the card; the card colour can be changed at run time.
 */
package com.raltetix.news.qinghairb.widget.shadowLayout;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * A FrameLayout drawn as a white rounded card with a soft shadow around it; the content is inset
 * by the shadow's size.
 */
public class ShadowLayout extends FrameLayout {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF rect = new RectF();
    private final float shadowSize;
    private final float radius;

    public ShadowLayout(Context context) {
        this(context, null);
    }

    public ShadowLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ShadowLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        float density = getResources().getDisplayMetrics().density;
        shadowSize = 4 * density;
        radius = 6 * density;
        paint.setColor(0xffffffff);
        paint.setShadowLayer(shadowSize, 0, density, 0x33000000);
        // The view is rendered in a software layer with this paint, so the shadow set on the paint
        // is drawn around the round rect.
        setLayerType(LAYER_TYPE_SOFTWARE, paint);
        // A FrameLayout skips onDraw otherwise, and the card would never appear.
        setWillNotDraw(false);
        int pad = Math.round(shadowSize);
        // Padding by the shadow size keeps the children off the band where the shadow is drawn.
        setPadding(pad, pad, pad, pad);
    }

    /** Colour of the card under the content (white by default). */
    public void setLayoutBackground(int color) {
        paint.setColor(color);
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Example: density 2 gives shadowSize 8 px, so a 200×100 view gets its card from 8,8 to
        // 192,92, which leaves an 8 px band on each side for the shadow.
        rect.set(shadowSize, shadowSize, getWidth() - shadowSize, getHeight() - shadowSize);
        canvas.drawRoundRect(rect, radius, radius, paint);
        super.onDraw(canvas);
    }
}
