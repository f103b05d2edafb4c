// Stand-in for XTabLayout (com.androidkun.xtablayout): the code only binds it as a view, so it is Material's
// TabLayout (which XTabLayout is a copy of).
package com.androidkun.xtablayout;

import android.content.Context;
import android.util.AttributeSet;

import com.google.android.material.tabs.TabLayout;

/**
 * The real XTabLayout extends HorizontalScrollView, not TabLayout.
 */
public class XTabLayout extends TabLayout {

    public XTabLayout(Context context) {
        super(context);
    }

    public XTabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
