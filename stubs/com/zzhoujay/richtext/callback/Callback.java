// Stand-in for RichText (com.zzhoujay.richtext.callback.Callback): called once the text is shown and its
// images have finished loading; imageLoadDone is false when an image failed.
package com.zzhoujay.richtext.callback;

public interface Callback {
    void done(boolean imageLoadDone);
}
