/*
 * Clears the underline on the paint used to draw the span's range, so linked text shows without a
 * line under it.
 */
package com.raltetix.news.qinghairb.widget;

import android.text.TextPaint;
import android.text.style.CharacterStyle;
import android.text.style.UpdateAppearance;

/**
 * A span that turns the underline off for its range; set after a ClickableSpan it removes the
 * link underline.
 */
public class NoUnderlineSpan extends CharacterStyle implements UpdateAppearance {

    @Override
    public void updateDrawState(TextPaint ds) {
        // Only the underline flag changes; color and other paint settings from other spans stay as
        // they are.
        ds.setUnderlineText(false);
    }
}
