/*
 * Styles a scrollable TabLayout whose tabs use a custom view containing a TypefaceTextView with id
 * three_item_tv. The selected tab gets a rounded outline in the app theme color and the other tabs
 * get a light gray outline. The OnTabSelectedListener installed in setupTabs applies these styles
 * when tabs are tapped. As a ViewPager page listener, onPageSelected records the new index and
 * restyles every tab through updateTabStyles. Both paths build their backgrounds with
 * createTabBackground.
 */
package com.raltetix.news.qinghairb.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;

import androidx.viewpager.widget.ViewPager;

import com.raltetix.news.qinghairb.R;
import com.raltetix.news.qinghairb.ReaderApplication;
import com.founder.common.theme.DeviceUtils;
import com.google.android.material.tabs.TabLayout;

import java.util.ArrayList;
import java.util.List;

public class TvCastThreeColumnTabLayout extends TabLayout implements ViewPager.OnPageChangeListener {


    /**
     * Parsed once per instance from ReaderApplication's themeColor string; Color.parseColor throws
     * IllegalArgumentException if the string is not a valid color.
     */
    private int selectedColor = Color.parseColor(ReaderApplication.getInstace().themeColor);
    private int selectedIndex = 0;
    private List<String> tabTitles;
    private int scrollPosition;
    private float scrollOffset;

    public TvCastThreeColumnTabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setupTabs();
    }

    public TvCastThreeColumnTabLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setupTabs();
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        this.scrollPosition = position;
        // The scroll position and offset are only recorded here; no styling reads them.
        this.scrollOffset = positionOffset;
    }

    @Override
    public void onPageSelected(int position) {
        this.selectedIndex = position;
        updateTabStyles();
        invalidate();
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }


    /**
     * Builds a rounded rectangle with the same radius on all four corners, as x and y pairs in the
     * order top-left, top-right, bottom-right, bottom-left. With solidFlag true it is filled with
     * color and has no stroke. With false the fill is transparent (0) and only a border of
     * defaultStrokeWidth pixels is drawn in color. So (8, c, false, 2) gives an outlined box with
     * 8px corners and 2px edges.
     */
    public static GradientDrawable createTabBackground(int cornerRadius, int color, boolean solidFlag, int defaultStrokeWidth) {
        //指定四个角的大小，一个角是包含一个x，y方向的半径
        float[] radiuses = new float[]{
                cornerRadius, cornerRadius, cornerRadius, cornerRadius,
                cornerRadius, cornerRadius, cornerRadius, cornerRadius};
        GradientDrawable drawable = new GradientDrawable();
        drawable.setCornerRadii(radiuses);
        drawable.setColor(solidFlag ? color : 0);
        drawable.setStroke(solidFlag ? 0 : defaultStrokeWidth, color);
        return drawable;
    }


    private void setupTabs() {
        // 初始化tab标题
        tabTitles = new ArrayList<>();

        // In scrollable mode the tabs keep their own width and scroll sideways instead of being
        // squeezed to fit.
        setTabMode(TabLayout.MODE_SCROLLABLE);

        addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(final Tab tab) {
                if (tab != null && tab.getCustomView() != null) {
                    TypefaceTextView tv = tab.getCustomView().findViewById(R.id.three_item_tv);
                    GradientDrawable drawable = createTabBackground(8, selectedColor, false, 2);

                    // Uses setBackground on newer platforms and the older setBackgroundDrawable
                    // otherwise; both apply the same drawable.
                    if (DeviceUtils.isAtLeastJellyBean())
                        tv.setBackground(drawable);
                    else
                        tv.setBackgroundDrawable(drawable);
                    invalidate();
                }
            }

            @Override
            public void onTabUnselected(Tab tab) {
                if (tab != null && tab.getCustomView() != null) {
                    TypefaceTextView tv = tab.getCustomView().findViewById(R.id.three_item_tv);
                    GradientDrawable drawable = createTabBackground(8, Color.parseColor("#EDEDED"), false, 2);

                    if (DeviceUtils.isAtLeastJellyBean())
                        tv.setBackground(drawable);
                    else
                        tv.setBackgroundDrawable(drawable);
                    invalidate();
                }
            }

            @Override
            public void onTabReselected(Tab tab) {
            }
        });
    }


    // 更新所有Tab的样式
    private void updateTabStyles() {
        TypefaceTextView tv;
        GradientDrawable drawable;
        // The loop count is tabTitles.size(), so every tab index below that count must already
        // exist and have a custom view holding three_item_tv, or these lookups throw.
        for (int i = 0; i < tabTitles.size(); i++) {
            Tab tab = getTabAt(i);
            tv = tab.getCustomView().findViewById(R.id.three_item_tv);
            // 更新背景
            if (i == selectedIndex) {
                drawable = createTabBackground(8, selectedColor, false, 2);
                if (DeviceUtils.isAtLeastJellyBean()) {
                    tv.setBackground(drawable);
                } else {
                    tv.setBackgroundDrawable(drawable);
                }
            } else {
                drawable = createTabBackground(8, Color.parseColor("#EDEDED"), false, 2);
                if (DeviceUtils.isAtLeastJellyBean()) {
                    tv.setBackground(drawable);
                } else {
                    tv.setBackgroundDrawable(drawable);
                }
            }
        }
    }

}
