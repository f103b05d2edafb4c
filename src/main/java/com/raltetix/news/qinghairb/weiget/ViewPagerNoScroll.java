/*
 * Turns off all of a ViewPager's touch handling, so pages change only through code calling
 * setCurrentItem.
 */
package com.raltetix.news.qinghairb.weiget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.viewpager.widget.ViewPager;

/**
 * A ViewPager that cannot be swiped: pages change only through setCurrentItem (the tab bar),
 * and touches go straight to the page.
 */
public class ViewPagerNoScroll extends ViewPager {

    public ViewPagerNoScroll(Context context) {
        super(context);
    }

    public ViewPagerNoScroll(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Never intercepting lets the page's children receive every touch, including horizontal
        // drags.
        return false;
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // Returning false for every event, down included, means the pager neither scrolls nor
        // keeps a gesture that no child took.
        return false;
    }
}
