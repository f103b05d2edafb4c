/*
 * Builds GradientDrawable backgrounds with rounded corners in fill or outline style, and computes
 * the display size of a single picture relative to the screen width.
 */
package com.raltetix.news.qinghairb.util;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;

import com.raltetix.news.qinghairb.topicPlus.bean.TopicImageBean;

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

    /**
     * The size (px) a single picture of width x height px is shown at in a list: its longer side
     * two thirds of the screen width, its ratio kept.
     */
    public static TopicImageBean computeImageSize(Context context, int height, int width) {
        // Two thirds of the screen width in pixels: 720 on a screen 1080 pixels wide.
        float max = context.getResources().getDisplayMetrics().widthPixels * 2f / 3f;
        if (width <= 0 || height <= 0) {
            // Unknown or zero dimensions give a square of the maximum size.
            return new TopicImageBean(max, max);
        }
        // The longer side is set to max and the other is scaled by the ratio. On that screen, a
        // picture 800 wide and 600 tall gives 720 and 540, and one 600 wide and 800 tall gives 540
        // and 720. Note that the parameters come height first; a square picture takes this branch.
        if (width >= height) {
            return new TopicImageBean(max, max * height / width);
        }
        return new TopicImageBean(max * width / height, max);
    }
}
