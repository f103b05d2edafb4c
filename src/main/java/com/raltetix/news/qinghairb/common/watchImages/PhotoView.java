/*
 * Subclass that only passes the three standard view constructors to the library's zoomable image
 * view, so layouts can use it under this package's name.
 */
package com.raltetix.news.qinghairb.common.watchImages;

import android.content.Context;
import android.util.AttributeSet;

/**
 * A picture that can be zoomed and panned (PhotoView), as the discussion rows show their pictures.
 */
public class PhotoView extends uk.co.senab.photoview.PhotoView {
    public PhotoView(Context context) {
        super(context);
    }

    public PhotoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PhotoView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
}
