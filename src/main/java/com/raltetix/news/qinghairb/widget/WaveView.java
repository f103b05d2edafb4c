/*
 * onDraw both paints and drives the animation. Each frame draws the back wave and then the front
 * one as closed, filled paths, reports the front wave's height, advances phase and schedules the
 * next frame, so the waves move for as long as the view keeps being drawn. Both waves share one
 * sine shape, with the back one a quarter period ahead.
 */
package com.raltetix.news.qinghairb.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

/**
 * Two moving waves along the bottom of the view (the user header). On every animation frame the
 * listener gets the front wave's height above the bottom edge at the middle of the view, e.g. to
 * keep something riding on the wave.
 */
public class WaveView extends View {

    public interface OnWaveAnimationListener {
        void onWaveAnimation(float y);
    }

    private final Paint frontPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint backPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path path = new Path();
    private final float amplitude;
    private final float baseHeight;
    private float phase;
    private OnWaveAnimationListener listener;

    public WaveView(Context context) {
        this(context, null);
    }

    public WaveView(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = getResources().getDisplayMetrics().density;
        amplitude = 6 * density;
        baseHeight = 10 * density;
        frontPaint.setColor(0xffffffff);
        backPaint.setColor(0x80ffffff);
    }

    /** Colours of the front and the back wave. */
    public void setColors(int frontColor, int backColor) {
        frontPaint.setColor(frontColor);
        backPaint.setColor(backColor);
        invalidate();
    }

    public void setOnWaveAnimationListener(OnWaveAnimationListener listener) {
        this.listener = listener;
    }

    private float waveHeight(float x, float offset) {
        // One full sine period spans the view width, and max(…, 1) avoids dividing by zero. At
        // density 2 the height swings between 20 - 12 = 8px and 20 + 12 = 32px above the bottom
        // edge.
        double angle = 2 * Math.PI * x / Math.max(getWidth(), 1) + phase + offset;
        return baseHeight + amplitude * (float) Math.sin(angle);
    }

    private void drawWave(Canvas canvas, Paint paint, float offset) {
        int w = getWidth();
        int h = getHeight();
        path.reset();
        path.moveTo(0, h);
        // Samples every 4px. The closing lineTo(w, h) and close() fill the area down to the bottom
        // edge even when w is not a multiple of 4.
        for (int x = 0; x <= w; x += 4) {
            path.lineTo(x, h - waveHeight(x, offset));
        }
        path.lineTo(w, h);
        path.close();
        canvas.drawPath(path, paint);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (getWidth() == 0 || getHeight() == 0) {
            return;
        }
        drawWave(canvas, backPaint, (float) Math.PI / 2);
        drawWave(canvas, frontPaint, 0);
        if (listener != null) {
            // This is a distance up from the bottom in pixels, not a y coordinate; the view height
            // minus it gives the wave's y.
            listener.onWaveAnimation(waveHeight(getWidth() / 2f, 0));
        }
        // At 0.08 rad per frame, one period takes 2π / 0.08 ≈ 78.5 frames. Wrapping keeps phase
        // bounded so its float precision does not degrade over time.
        phase += 0.08f;
        if (phase > 2 * Math.PI) {
            phase -= (float) (2 * Math.PI);
        }
        postInvalidateOnAnimation();
    }
}
