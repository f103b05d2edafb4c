/*
 * Shrinks ViewPager pages by their distance from the centre and nudges side pages inward; pages
 * past position 1 stay at 0.9.
 */
package com.raltetix.news.qinghairb.tvcast.ui;

import android.view.View;

import androidx.viewpager.widget.ViewPager;

public class ZoomPageTransformer implements ViewPager.PageTransformer {
    @Override
    public void transformPage(View view, float position) {
        if (((double) position) <= 1.0d) {
            // Position 0 gives about 1.0. Position 0.5 gives 0.95 with a 1.9 pixel shift toward
            // the centre. Position 1 gives 0.9.
            float scale = ((1.0f - Math.abs(position)) * 0.100000024f) + 0.9f;
            view.setScaleX(scale);
            if (position > 0.0f) {
                view.setTranslationX(-scale * 2.0f);
            } else if (position < 0.0f) {
                view.setTranslationX(scale * 2.0f);
            }
            view.setScaleY(scale);
            return;
        }
        view.setScaleX(0.9f);
        view.setScaleY(0.9f);
    }
}
