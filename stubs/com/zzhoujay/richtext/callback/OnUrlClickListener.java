// Stand-in for RichText (com.zzhoujay.richtext.callback.OnUrlClickListener): a tapped link; true when the
// listener handled it.
package com.zzhoujay.richtext.callback;

public interface OnUrlClickListener {
    boolean urlClicked(String url);
}
