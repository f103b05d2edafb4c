/*
 * Applies shared styling to news list rows based on two flags of the ReaderApplication instance.
 * olderVersion selects larger title text and one more title line; isDarkMode selects dark item
 * backgrounds. The flags are read on every call, so rows styled after a switch pick up the new
 * setting while earlier rows keep theirs until styled again. Both flags count as off when the
 * application instance is missing.
 */
package com.raltetix.news.qinghairb.widget;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.StateListDrawable;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.widget.TextView;

import com.raltetix.news.qinghairb.ReaderApplication;

/**
 * 新闻列表条目的共用样式：标题字号与行数(长辈模式字大、行多)、置顶标签、条目背景(深色模式)。
 */
public class ListStyleHelper {

    private static final float TITLE_SP = 17f;
    private static final float TITLE_SP_OLDER = 21f;
    private static final int BG_LIGHT = Color.WHITE;
    private static final int BG_DARK = 0xFF1E1E1E;
    private static final int BG_PRESSED_LIGHT = 0xFFEDEDED;
    private static final int BG_PRESSED_DARK = 0xFF2C2C2C;

    /**
     * False when the application instance is null, so the helper still works before that instance
     * exists.
     */
    private static boolean olderVersion() {
        ReaderApplication app = ReaderApplication.getInstace();
        return app != null && app.olderVersion;
    }

    private static boolean darkMode() {
        ReaderApplication app = ReaderApplication.getInstace();
        return app != null && app.isDarkMode;
    }

    public void applyTitleTextSize(TextView title) {
        title.setTextSize(TypedValue.COMPLEX_UNIT_SP, olderVersion() ? TITLE_SP_OLDER : TITLE_SP);
    }

    /** Title beside a small picture: two lines, three in elder mode. */
    public void applyNormalTitleLines(TextView title) {
        title.setMaxLines(olderVersion() ? 3 : 2);
        title.setEllipsize(TextUtils.TruncateAt.END);
    }

    /** Title over a big picture: one line, two in elder mode. */
    public void applyBigTitleLines(TextView title) {
        title.setMaxLines(olderVersion() ? 2 : 1);
        title.setEllipsize(TextUtils.TruncateAt.END);
    }

    /** The "置顶" label shows for an article pinned to the top (isTop "1" or "true"). */
    public void setStickTopLabel(View label, String isTop) {
        if (label != null) {
            // Any other value, null included, hides the label. The "true" match ignores case; "1"
            // must match exactly.
            label.setVisibility("1".equals(isTop) || "true".equalsIgnoreCase(isTop) ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * The item's background colour, dark in dark mode when followDarkMode; with pressEffect it
     * darkens while pressed.
     */
    public void applyItemBackground(View item, boolean pressEffect, boolean followDarkMode) {
        if (item == null) {
            return;
        }
        // Items that do not follow dark mode always get the light colours.
        boolean dark = followDarkMode && darkMode();
        ColorDrawable normal = new ColorDrawable(dark ? BG_DARK : BG_LIGHT);
        if (!pressEffect) {
            // A new drawable is made on every call, so items never share background state.
            item.setBackground(normal);
            return;
        }
        StateListDrawable background = new StateListDrawable();
        // The pressed state must be added before the empty state set. A StateListDrawable uses the
        // first match, and the empty set matches every state.
        background.addState(new int[]{android.R.attr.state_pressed}, new ColorDrawable(dark ? BG_PRESSED_DARK : BG_PRESSED_LIGHT));
        background.addState(new int[]{}, normal);
        item.setBackground(background);
    }
}
