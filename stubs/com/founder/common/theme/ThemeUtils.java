// Stand-in for the vendor library "Founder common utils" (com.founder.common): the colour filters the
// one-key gray theme and the dark mode put on views.
package com.founder.common.theme;

import android.graphics.Color;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.view.View;
import android.widget.ImageView;

public final class ThemeUtils {

    private ThemeUtils() {
    }

    /** Draws the view without colour (saturation 0). */
    public static void applyGray(View view) {
        if (view == null) {
            return;
        }
        ColorMatrix matrix = new ColorMatrix();
        matrix.setSaturation(0f);
        ColorMatrixColorFilter filter = new ColorMatrixColorFilter(matrix);
        if (view instanceof ImageView) {
            ((ImageView) view).setColorFilter(filter);
        } else {
            Paint paint = new Paint();
            paint.setColorFilter(filter);
            view.setLayerType(View.LAYER_TYPE_HARDWARE, paint);
        }
    }

    /** Dims the image for the dark theme. */
    public static void setDarkMode(ImageView view) {
        if (view == null) {
            return;
        }
        view.setColorFilter(Color.argb(0x66, 0, 0, 0), PorterDuff.Mode.SRC_ATOP);
    }
}
