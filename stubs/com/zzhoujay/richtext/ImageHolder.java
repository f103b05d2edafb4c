// Stand-in for RichText (com.zzhoujay.richtext.ImageHolder): how images in the text are scaled.
package com.zzhoujay.richtext;

public class ImageHolder {

    public enum ScaleType {
        /** Scaled down to the width the text gives it, never up. */
        center_inside
    }
}
