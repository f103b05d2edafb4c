/*
 * A Dialog that takes its theme and content view from the caller and, when asked, forces the
 * window's width or height in pixels.
 */
package com.raltetix.news.qinghairb.widget;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

/**
 * A dialog showing a given view in a given style; width and height in px, 0 keeps the size the
 * style gives.
 */
public class CustomDialog extends Dialog {

    public CustomDialog(Context context, int width, int height, View layout, int style) {
        super(context, style);
        setContentView(layout);
        Window window = getWindow();
        // Each dimension is overridden only when it is positive, so 0 or a negative value leaves
        // that side as the style set it. When both are non-positive the window attributes are not
        // touched at all.
        if (window != null && (width > 0 || height > 0)) {
            WindowManager.LayoutParams params = window.getAttributes();
            if (width > 0) {
                params.width = width;
            }
            if (height > 0) {
                params.height = height;
            }
            window.setAttributes(params);
        }
    }
}
