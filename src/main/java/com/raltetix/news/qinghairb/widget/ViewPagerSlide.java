/*
 * Three flags, each read at the moment of use, change how the stock ViewPager behaves. slide gates
 * both touch interception and the pager's own touch handling, smoothSwitch decides the animation
 * of the one-argument setCurrentItem, and stopChildScroll overrides the child-scroll check. The
 * flags can be flipped at any time and take effect on the next touch or call.
 */
package com.raltetix.news.qinghairb.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

/**
 * A ViewPager whose swiping can be turned off.
 * <ul>
 * <li>{@link #setSlide(boolean)}: whether a horizontal drag turns the page (on by default).</li>
 * <li>{@link #setSlide2(boolean)}: whether {@link #setCurrentItem(int)} animates the page change
 * (on by default, as in ViewPager).</li>
 * <li>{@link #setStopChildScroll(boolean)}: when on, the pager no longer asks its pages whether
 * they can scroll sideways before taking a drag itself.</li>
 * </ul>
 */
public class ViewPagerSlide extends ViewPager {
    private boolean slide = true;
    private boolean smoothSwitch = true;
    private boolean stopChildScroll;
    /** The fragment that hosts the pages, set by it for its own reference. */
    private Fragment fragment;

    public ViewPagerSlide(Context context) {
        super(context);
    }

    public ViewPagerSlide(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setSlide(boolean slide) {
        this.slide = slide;
    }

    public void setSlide2(boolean smooth) {
        this.smoothSwitch = smooth;
    }

    public void setStopChildScroll(boolean stopChildScroll) {
        this.stopChildScroll = stopChildScroll;
    }

    public void setFragment(Fragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void setCurrentItem(int item) {
        // Callers of the two-argument form bypass this and choose the animation themselves.
        super.setCurrentItem(item, smoothSwitch);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Returning false leaves every touch to the pages, so taps and the pages' own scrolling
        // still work while paging is off.
        return slide && super.onInterceptTouchEvent(ev);
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        return slide && super.onTouchEvent(ev);
    }

    @Override
    protected boolean canScroll(View v, boolean checkV, int dx, int x, int y) {
        // ViewPager asks this whether the view under the finger can scroll by dx before it takes a
        // drag. Answering false makes the pager take the drag even over sideways-scrolling
        // content.
        return !stopChildScroll && super.canScroll(v, checkV, dx, x, y);
    }
}
