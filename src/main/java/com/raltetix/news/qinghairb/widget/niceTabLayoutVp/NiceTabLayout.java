/*
 * A Material TabLayout that is always scrollable, so a column with many tabs scrolls sideways
 * instead of squeezing them to fit.
 */
package com.raltetix.news.qinghairb.widget.niceTabLayoutVp;

import android.content.Context;
import android.util.AttributeSet;

import com.google.android.material.tabs.TabLayout;

/**
 * The scrollable tab row of a category column, bound to its ViewPager with
 * {@link #setupWithViewPager}.
 */
public class NiceTabLayout extends TabLayout {

    public NiceTabLayout(Context context) {
        this(context, null);
    }

    public NiceTabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Set after super, so it overrides any tab mode read from the attributes.
        setTabMode(MODE_SCROLLABLE);
    }
}
