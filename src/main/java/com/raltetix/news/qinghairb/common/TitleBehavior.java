/*
 * Moves a title TextView vertically as the Toolbar it depends on moves. It switches the title
 * between one ellipsized line and up to three lines, depending on how far the title has travelled.
 * The start position and thresholds are captured from the toolbar on first use and then reused.
 */
package com.raltetix.news.qinghairb.common;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;

import com.raltetix.news.qinghairb.ReaderApplication;
import com.founder.common.theme.Logger;

public class TitleBehavior extends CoordinatorLayout.Behavior<TextView> {

    private final Context context;

    private int startY;
    private int halfToolbarHeight;
    private float collapseThreshold;

    public TitleBehavior(Context context, AttributeSet attrs) {
        this.context = context;
    }

    @SuppressLint("PrivateResource")
    private void initOffsets(TextView child, View dependency) {

        // Each value is captured only while it is zero. If the toolbar's Y really is 0, startY is
        // read again on every call.
        if (startY == 0) {
            startY = (int) dependency.getY();
        }
        if (halfToolbarHeight == 0) {
            halfToolbarHeight = dependency.getHeight() / 2;
        }
        if (collapseThreshold == 0) {
            // Toolbar Y plus half its height, with the half computed by integer division, so Y 300
            // and height 200 give 400.
            collapseThreshold = dependency.getY() + dependency.getHeight() / 2;
        }
    }

    @Override
    public boolean layoutDependsOn(CoordinatorLayout parent, TextView child, View dependency) {
        return dependency instanceof Toolbar;
    }

    @Override
    public boolean onDependentViewChanged(CoordinatorLayout parent, TextView child, View dependency) {
        initOffsets(child, dependency);

        // With a 60 px status bar the threshold of 400 becomes 340, and the progress is the
        // toolbar's Y divided by it.
        int collapseThreshold_new = (int) (collapseThreshold - ReaderApplication.getInstace().staBarHeight);
        float collapseProgress = dependency.getY() / collapseThreshold_new;

        // Worked case: startY 300, half height 100, progress 0.5 and title height 80 give 200 ×
        // 0.5 + 20 = 120, so the title moves to Y 180. That is below 200, half the threshold, so
        // the title becomes single-line.
        float childOffsetPixels = (startY - halfToolbarHeight) * (1.0F - collapseProgress) + child.getHeight() / 4;
        childOffsetPixels = startY - childOffsetPixels;
        if (childOffsetPixels < collapseThreshold / 2) {
            child.setSingleLine(true);
            child.setEllipsize(TextUtils.TruncateAt.END);
            child.invalidate();

            Logger.d("", "onDependentViewChanged---Y---0:");
        } else {
            child.setMaxLines(3);
            child.setSingleLine(false);
            child.setEllipsize(null);
            child.invalidate();
            Logger.d("", "onDependentViewChanged---Y---1:");
        }
        child.setY(childOffsetPixels);
        // Setting the unchanged params back requests a new layout pass.
        CoordinatorLayout.LayoutParams lp = (CoordinatorLayout.LayoutParams) child.getLayoutParams();
        child.setLayoutParams(lp);
        // Returning true tells CoordinatorLayout that the child's position changed.
        return true;
    }
}
