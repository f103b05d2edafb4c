// Stand-in for the "Taishan" image compressor (com.lengyue524.taishan): a picture already decoded to a
// Bitmap, as the source of a compression.
package com.lengyue524.taishan;

import android.graphics.Bitmap;

public class BitmapSource {

    final Bitmap bitmap;

    public BitmapSource(Bitmap bitmap) {
        this.bitmap = bitmap;
    }
}
