package com.raltetix.news.qinghairb.util;

import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;

/**
 * 圆角矩形背景(尺寸均为像素)。
 */
public class DrawableUtils {

    /**
     * A rounded rectangle: filled with the colour, or (fill false) an outline of strokeWidth in the
     * colour over a transparent inside.
     */
    public static GradientDrawable createRoundDrawable(float radius, int color, boolean fill, int strokeWidth) {
        GradientDrawable drawable = new GradientDrawable();
        drawable.setCornerRadius(radius);
        if (fill) {
            drawable.setColor(color);
        } else {
            drawable.setColor(Color.TRANSPARENT);
            drawable.setStroke(strokeWidth, color);
        }
        return drawable;
    }

    /** A rounded rectangle filled with fillColor and outlined with strokeColor. */
    public static GradientDrawable createStrokeRect(float radius, int fillColor, int strokeColor, int strokeWidth) {
        GradientDrawable drawable = new GradientDrawable();
        drawable.setCornerRadius(radius);
        drawable.setColor(fillColor);
        drawable.setStroke(strokeWidth, strokeColor);
        return drawable;
    }
}
