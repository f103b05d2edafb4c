// Stand-in for SmartRefreshLayout 1.1.x (com.scwang.smartrefresh.layout.header.ClassicsHeader): the
// header above the content that says what a pull will do, with a spinner while refreshing.
package com.scwang.smartrefresh.layout.header;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

public class ClassicsHeader extends LinearLayout {

    public static String REFRESH_HEADER_PULLING = "下拉可以刷新";
    public static String REFRESH_HEADER_RELEASE = "释放立即刷新";
    public static String REFRESH_HEADER_REFRESHING = "正在刷新...";

    /** The states SmartRefreshLayout shows through the header. */
    public static final int PULLING = 0;
    public static final int RELEASE = 1;
    public static final int REFRESHING = 2;

    private final ProgressBar progress;
    private final TextView title;

    public ClassicsHeader(Context context) {
        this(context, null);
    }

    public ClassicsHeader(Context context, AttributeSet attrs) {
        super(context, attrs);
        setGravity(Gravity.CENTER);
        setOrientation(HORIZONTAL);
        setMinimumHeight(Math.round(60 * getResources().getDisplayMetrics().density));
        int size = Math.round(20 * getResources().getDisplayMetrics().density);
        // The stub builds no arrow icon and no last-update time line, unlike the library header,
        // which shows both while pulling.
        progress = new ProgressBar(context);
        progress.setIndeterminate(true);
        addView(progress, new LayoutParams(size, size));
        title = new TextView(context);
        title.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        title.setTextColor(Color.GRAY);
        title.setPadding(size / 2, 0, 0, 0);
        addView(title, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        setState(PULLING);
    }

    /** The colour of the text and the spinner. */
    public ClassicsHeader setAccentColor(int color) {
        title.setTextColor(color);
        progress.setIndeterminateTintList(ColorStateList.valueOf(color));
        return this;
    }

    /**
     * The stub has no finished or failed state, unlike the library header, which shows a finished
     * text when a refresh ends.
     */
    public void setState(int state) {
        progress.setVisibility(state == REFRESHING ? VISIBLE : GONE);
        title.setText(state == REFRESHING ? REFRESH_HEADER_REFRESHING
                : state == RELEASE ? REFRESH_HEADER_RELEASE : REFRESH_HEADER_PULLING);
    }
}
