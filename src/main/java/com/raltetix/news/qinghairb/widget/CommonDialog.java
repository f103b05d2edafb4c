/*
 * A Dialog whose window title feature is removed in the constructor, before any content is set, as
 * the platform requires.
 */
package com.raltetix.news.qinghairb.widget;

import android.app.Dialog;
import android.content.Context;

/**
 * A plain dialog without a title bar for the news list's prompts.
 */
public class CommonDialog extends Dialog {

    public CommonDialog(Context context) {
        super(context);
        requestWindowFeature(android.view.Window.FEATURE_NO_TITLE);
    }
}
