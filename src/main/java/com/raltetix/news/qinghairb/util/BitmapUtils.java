/*
 * Stateless helpers for bitmaps and drawables: decoding a file, rendering a Drawable into a
 * Bitmap, tinting, cropping, JPEG encoding, and colour lists and backgrounds that change with view
 * state. createColorStateList and createSelector use the same state sets in the same order, so a
 * text colour and a background built from matching arguments switch together.
 */
package com.raltetix.news.qinghairb.util;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;

import androidx.core.content.ContextCompat;
import androidx.core.graphics.drawable.DrawableCompat;

import java.io.ByteArrayOutputStream;
import java.io.File;

/**
 * 图片：读文件、Drawable 转 Bitmap、着色、按状态切换的背景与文字颜色。
 */
public class BitmapUtils {

    /** The picture in the file, or null if there is no such file or it is not a picture. */
    public static Bitmap decodeFile(String path) {
        if (path == null || !new File(path).exists()) {
            return null;
        }
        return BitmapFactory.decodeFile(path);
    }

    public static Bitmap drawableToBitmap(Drawable drawable) {
        if (drawable == null) {
            return null;
        }
        // A BitmapDrawable's own bitmap is returned as it is, not copied, so recycling the result
        // also affects the drawable.
        if (drawable instanceof BitmapDrawable && ((BitmapDrawable) drawable).getBitmap() != null) {
            return ((BitmapDrawable) drawable).getBitmap();
        }
        // Intrinsic sizes are -1 for drawables that have none, such as a plain colour; clamping to
        // 1 keeps createBitmap from getting a non-positive size, so such a drawable gives a 1x1
        // bitmap.
        int width = Math.max(1, drawable.getIntrinsicWidth());
        int height = Math.max(1, drawable.getIntrinsicHeight());
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        drawable.setBounds(0, 0, width, height);
        drawable.draw(canvas);
        return bitmap;
    }

    public static Drawable wrap(Drawable drawable) {
        // mutate() gives the wrapped drawable its own state, so a tint set on it does not spread
        // to other drawables loaded from the same resource.
        return DrawableCompat.wrap(drawable).mutate();
    }

    public static Drawable tintDrawable(Drawable drawable, ColorStateList colors) {
        Drawable wrapped = wrap(drawable);
        DrawableCompat.setTintList(wrapped, colors);
        return wrapped;
    }

    public static Drawable tintDrawable(Drawable drawable, int color) {
        return tintDrawable(drawable, ColorStateList.valueOf(color));
    }

    /** A copy of the bitmap with every opaque pixel in the colour. */
    public static Bitmap tintBitmap(Bitmap bitmap, int color) {
        if (bitmap == null) {
            return null;
        }
        Bitmap out = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_8888);
        Paint paint = new Paint();
        // SRC_IN keeps the source's alpha and replaces its colour, so transparent pixels stay
        // transparent and half-transparent ones keep their alpha in the new colour.
        paint.setColorFilter(new PorterDuffColorFilter(color, PorterDuff.Mode.SRC_IN));
        new Canvas(out).drawBitmap(bitmap, 0, 0, paint);
        return out;
    }

    /** The top part of the bitmap, height pixels tall. */
    public static Bitmap crop(Bitmap bitmap, int height, boolean recycle) {
        if (bitmap == null || height <= 0) {
            return null;
        }
        // Height is capped at the bitmap's own, so asking for 500 rows of a 300-row bitmap returns
        // all 300.
        Bitmap out = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), Math.min(height, bitmap.getHeight()));
        // createBitmap can return the source itself when the region is the whole bitmap; recycling
        // is skipped in that case so the result is not destroyed.
        if (recycle && out != bitmap) {
            bitmap.recycle();
        }
        return out;
    }

    /** The bitmap as JPEG bytes, or null for no bitmap. */
    public static byte[] encode(Bitmap bitmap) {
        if (bitmap == null) {
            return null;
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        return out.toByteArray();
    }

    /** Text colours for the normal, pressed, focused and disabled states. */
    public static ColorStateList createColorStateList(int normal, int pressed, int focused, int unable) {
        // ColorStateList uses the first state set the view's state matches, so order matters:
        // pressed wins over focused, and the empty set, placed last, catches every state left
        // over.
        int[][] states = new int[][]{
                {android.R.attr.state_pressed, android.R.attr.state_enabled},
                {android.R.attr.state_enabled, android.R.attr.state_focused},
                {android.R.attr.state_enabled},
                {android.R.attr.state_focused},
                {android.R.attr.state_window_focused},
                {}};
        // Each colour pairs with the state set at the same index above; focused appears twice,
        // once together with enabled and once on its own.
        int[] colors = new int[]{pressed, focused, normal, focused, unable, normal};
        return new ColorStateList(states, colors);
    }

    /** A background for the normal, pressed, focused and disabled states; a null one is left out. */
    public static StateListDrawable createSelector(Context context, Drawable normal, Drawable pressed, Drawable focused, Drawable unable) {
        // Uses the same state sets in the same order as createColorStateList; a state whose
        // drawable is null is skipped, so a view in that state falls through to a later matching
        // entry.
        StateListDrawable selector = new StateListDrawable();
        if (pressed != null) {
            selector.addState(new int[]{android.R.attr.state_pressed, android.R.attr.state_enabled}, pressed);
        }
        if (focused != null) {
            selector.addState(new int[]{android.R.attr.state_enabled, android.R.attr.state_focused}, focused);
        }
        if (normal != null) {
            selector.addState(new int[]{android.R.attr.state_enabled}, normal);
        }
        if (focused != null) {
            selector.addState(new int[]{android.R.attr.state_focused}, focused);
        }
        if (unable != null) {
            selector.addState(new int[]{android.R.attr.state_window_focused}, unable);
        }
        if (normal != null) {
            selector.addState(new int[]{}, normal);
        }
        return selector;
    }

    public static StateListDrawable createSelector(Context context, Drawable normal, int pressed, int focused, int unable) {
        // The three int arguments are drawable resource ids resolved through ContextCompat; normal
        // is passed through unchanged.
        return createSelector(context, normal, ContextCompat.getDrawable(context, pressed),
                ContextCompat.getDrawable(context, focused), ContextCompat.getDrawable(context, unable));
    }
}
