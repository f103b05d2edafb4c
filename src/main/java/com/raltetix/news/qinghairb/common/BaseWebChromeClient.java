/*
 * Sends the X5 WebChromeClient's three-argument file-chooser call into one two-argument method
 * that a screen overrides. The hosting activity is kept so subclasses can use it.
 */
package com.raltetix.news.qinghairb.common;

import android.app.Activity;
import android.net.Uri;

import com.tencent.smtt.sdk.ValueCallback;
import com.tencent.smtt.sdk.WebChromeClient;

/**
 * The chrome client of the app's H5 pages in a screen (activity): the file choosers of old pages
 * (openFileChooser, one file) come to the two-argument form, which a screen that offers a chooser
 * overrides and later answers (with null when the user chose nothing).
 */
public class BaseWebChromeClient extends WebChromeClient {
    protected final Activity activity;

    public BaseWebChromeClient(Activity activity) {
        this.activity = activity;
    }

    /** A page asks for one file of acceptType; the screen's chooser answers the callback. */
    public void openFileChooser(ValueCallback<Uri> callback, String acceptType) {
    }

    @Override
    public void openFileChooser(ValueCallback<Uri> callback, String acceptType, String capture) {
        // The capture hint is dropped here. The two-argument form does nothing by default, so the
        // callback stays unanswered unless a subclass overrides that method.
        openFileChooser(callback, acceptType);
    }
}
