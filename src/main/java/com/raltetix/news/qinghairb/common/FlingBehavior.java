/*
 * AppBarLayout behavior that replaces the consumed flag of a nested fling before handing it to the
 * stock behavior. The new flag depends on the scrolling target's direction and position.
 */
package com.raltetix.news.qinghairb.common;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.view.ScrollingView;

import com.google.android.material.appbar.AppBarLayout;

/**
 * An AppBarLayout behavior that adjusts the "consumed" flag given to the fling handler onNestedFling.
 */
public final class FlingBehavior extends AppBarLayout.Behavior {

    public FlingBehavior() {
    }

    public FlingBehavior(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onNestedFling(CoordinatorLayout coordinatorLayout, AppBarLayout child, View target, float velocityX, float velocityY, boolean consumed) {
        boolean flag;
        if (target instanceof ScrollingView) {
            ScrollingView view = (ScrollingView) target;
            // For scrolling views the flag is true on a fling with positive velocityY, or when the
            // content is scrolled away from its top. An opposite fling gives false at offset 0 and
            // true at offset 120.
            flag = velocityY > 0 || view.computeVerticalScrollOffset() > 0;
        } else {
            flag = consumed;
        }
        return super.onNestedFling(coordinatorLayout, child, target, velocityX, velocityY, flag);
    }
}
