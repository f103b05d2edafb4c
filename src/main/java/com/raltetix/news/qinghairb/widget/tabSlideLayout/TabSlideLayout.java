/*
 * Keeps a row of tab views in step with a ViewPager. setViewPager registers the strip as the
 * pager's page listener and builds the tabs from the adapter. onPageScrolled feeds currentTab and
 * currentOffset to onDraw, which slides the indicator between two tabs, while onPageSelected and
 * the setters restyle every tab through updateTabs and centre the current one. Each tab is a
 * vertical LinearLayout with an icon at child 0 and a title at child 1, and updateTabs depends on
 * that order. A tap on a tab moves the pager and reports to the OnTabSelectListener.
 */
package com.raltetix.news.qinghairb.widget.tabSlideLayout;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.bumptech.glide.Glide;
import com.raltetix.news.qinghairb.bean.NewColumn;

import java.util.ArrayList;
import java.util.List;

/**
 * A scrolling strip of tabs bound to a ViewPager: one tab per page (the adapter's page titles),
 * the current tab in the select colour with an indicator that follows the pager as it scrolls.
 * Indicator styles: 0 a line under the tab (width set by {@link #setIndicatorWidth}), 1 a short
 * bar ({@link #setIndicatorWidth}, {@link #setIndicatorHeight}), 2 a rounded block behind the
 * tab text ({@link #setIndicatorHeight}). Sizes are in dp, text sizes in sp.
 */
public class TabSlideLayout extends HorizontalScrollView implements ViewPager.OnPageChangeListener {

    /** Index of the follow column's tab, kept here for the banner that scrolls with it. */
    public int followColumnIndex = -1;
    /** Tab index of a column pinned by the page, -1 when none. */
    public int fixedColumnPosition = -1;
    /** Column ids in tab order, kept with the pinned column. */
    public ArrayList<Integer> columnIdList;
    /** The pinned column, if the page has one. */
    public NewColumn fixedColumn;

    /**
     * The scroll view's only child; it holds the tab views in page order, so child i is the tab of
     * page i.
     */
    private final LinearLayout tabsContainer;
    private final Paint indicatorPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF indicatorRect = new RectF();
    private ViewPager viewPager;
    private OnTabSelectListener listener;

    /**
     * Page whose tab is highlighted; during a swipe it is the left one of the two pages on screen.
     */
    private int currentTab;
    /**
     * Swipe progress from currentTab toward the next tab, from 0 to 1; onDraw interpolates the
     * indicator with it.
     */
    private float currentOffset;
    private int indicatorStyle;
    /**
     * Zero or below means the default: the tab's own width for the line, 2 dp for line and bar
     * height, and the full strip height for the block.
     */
    private float indicatorWidthDp = -1;
    private float indicatorHeightDp = -1;
    private int indicatorColor = 0xffd32f2f;
    private int textSelectColor = 0xff222222;
    private int textUnselectColor = 0xff999999;
    private float textSizeSp = 16;
    private float textSelectSizeSp = 18;
    private boolean iconStyle;
    private boolean gray;
    private boolean tradeView;
    private int iconMode;
    private List<String> unselectedIconUrls = new ArrayList<>();
    private List<String> selectedIconUrls = new ArrayList<>();

    public TabSlideLayout(Context context) {
        this(context, null);
    }

    public TabSlideLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TabSlideLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setHorizontalScrollBarEnabled(false);
        setFillViewport(true);
        setWillNotDraw(false);
        tabsContainer = new LinearLayout(context);
        tabsContainer.setOrientation(LinearLayout.HORIZONTAL);
        tabsContainer.setGravity(Gravity.CENTER_VERTICAL);
        addView(tabsContainer, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
    }

    /**
     * Binds the strip to the pager and builds one tab per page. With a non-zero icon mode a tab
     * whose icon URL lists have an entry shows that icon (the selected one when current); gray
     * "2" draws the icons in grey.
     */
    public void setViewPager(ViewPager vp, int iconMode, List<String> unselectedIconUrls,
                             List<String> selectedIconUrls, String isgray) {
        // Detaches from an earlier pager, so its page changes no longer move this strip.
        if (viewPager != null) {
            viewPager.removeOnPageChangeListener(this);
        }
        this.viewPager = vp;
        this.iconMode = iconMode;
        // Null icon lists become empty lists, so updateTabs can index them without null checks.
        this.unselectedIconUrls = unselectedIconUrls != null ? unselectedIconUrls : new ArrayList<String>();
        this.selectedIconUrls = selectedIconUrls != null ? selectedIconUrls : new ArrayList<String>();
        // ORed with the current flag, so grey set earlier through applyStyle stays on here.
        this.gray = gray || "2".equals(isgray);
        vp.addOnPageChangeListener(this);
        // With no adapter on the pager yet, the strip gets no tabs, since buildTabs reads the
        // count and titles from the adapter.
        currentTab = vp.getCurrentItem();
        currentOffset = 0;
        buildTabs();
    }

    private void buildTabs() {
        // Rebuilding starts from scratch and drops the old tabs together with their click
        // handlers.
        tabsContainer.removeAllViews();
        PagerAdapter adapter = viewPager != null ? viewPager.getAdapter() : null;
        int count = adapter != null ? adapter.getCount() : 0;
        int padding = dp(12);
        for (int i = 0; i < count; i++) {
            // Captured per tab so each click handler targets its own page.
            final int position = i;
            LinearLayout tab = new LinearLayout(getContext());
            tab.setOrientation(LinearLayout.VERTICAL);
            tab.setGravity(Gravity.CENTER);
            tab.setPadding(padding, 0, padding, 0);
            ImageView icon = new ImageView(getContext());
            icon.setVisibility(GONE);
            // The icon is child 0 and the title child 1; updateTabs finds them by these indexes.
            tab.addView(icon, new LinearLayout.LayoutParams(dp(24), dp(24)));
            TextView title = new TextView(getContext());
            title.setGravity(Gravity.CENTER);
            title.setSingleLine(true);
            // adapter is non-null here, because without one count is 0 and the loop never runs.
            CharSequence pageTitle = adapter.getPageTitle(i);
            title.setText(pageTitle != null ? pageTitle : "");
            tab.addView(title, new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
            tab.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (viewPager == null) {
                        return;
                    }
                    // Tapping another page moves the pager first and then calls onTabSelect;
                    // tapping the current tab only calls onTabReselect.
                    if (viewPager.getCurrentItem() != position) {
                        viewPager.setCurrentItem(position);
                        if (listener != null) {
                            listener.onTabSelect(position);
                        }
                    } else if (listener != null) {
                        listener.onTabReselect(position);
                    }
                }
            });
            // On a trade page each tab gets width 0 and weight 1, so the tabs split the container
            // evenly; with fillViewport the container is at least as wide as the strip. Otherwise
            // each tab takes its content width.
            LinearLayout.LayoutParams lp = tradeView
                    ? new LinearLayout.LayoutParams(0, LayoutParams.MATCH_PARENT, 1f)
                    : new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
            tabsContainer.addView(tab, lp);
        }
        updateTabs();
    }

    private void updateTabs() {
        ColorMatrix matrix = new ColorMatrix();
        // Zero saturation turns this matrix into a greyscale filter for the grey mode.
        matrix.setSaturation(0);
        for (int i = 0; i < tabsContainer.getChildCount(); i++) {
            LinearLayout tab = (LinearLayout) tabsContainer.getChildAt(i);
            ImageView icon = (ImageView) tab.getChildAt(0);
            TextView title = (TextView) tab.getChildAt(1);
            boolean selected = i == currentTab;
            title.setTextColor(selected ? textSelectColor : textUnselectColor);
            title.setTextSize(TypedValue.COMPLEX_UNIT_SP, selected ? textSelectSizeSp : textSizeSp);
            List<String> urls = selected ? selectedIconUrls : unselectedIconUrls;
            // An icon is used only with a non-zero icon mode and an entry at this index; e.g. with
            // two URLs in the list, the third tab falls back to its title.
            String url = iconMode != 0 && i < urls.size() ? urls.get(i) : null;
            // An empty URL counts as no icon. When an icon is shown the title is hidden, so a tab
            // shows one or the other, never both.
            if (url != null && url.length() > 0) {
                icon.setVisibility(VISIBLE);
                title.setVisibility(GONE);
                // Cleared when not grey, because the same tab views are restyled on every update
                // and would keep an old filter.
                icon.setColorFilter(gray ? new ColorMatrixColorFilter(matrix) : null);
                // Glide loads into the icon in the background; every restyle starts a fresh load
                // of the selected or unselected URL.
                Glide.with(getContext()).load(url).into(icon);
            } else {
                icon.setVisibility(GONE);
                title.setVisibility(VISIBLE);
            }
        }
        // Redraws so the indicator moves under the newly current tab.
        invalidate();
    }

    public void setOnTabSelectListener(OnTabSelectListener listener) {
        this.listener = listener;
    }

    /** Makes a tab current, moving the pager to it (animated when smoothScroll). */
    public void setCurrentTab(int position, boolean smoothScroll) {
        // Negative positions are ignored. A position past the page count still becomes currentTab
        // without moving the pager, and if no tab view has that index no tab is highlighted and no
        // indicator is drawn.
        if (position < 0) {
            return;
        }
        currentTab = position;
        currentOffset = 0;
        if (viewPager != null && viewPager.getAdapter() != null && position < viewPager.getAdapter().getCount()) {
            viewPager.setCurrentItem(position, smoothScroll);
        }
        updateTabs();
        scrollToCurrentTab();
    }

    public int getCurrentTab() {
        return currentTab;
    }

    public void setIndicatorStyle(int style) {
        this.indicatorStyle = style;
        invalidate();
    }

    public int getIndicatorStyle() {
        return indicatorStyle;
    }

    public void setIndicatorColor(int color) {
        this.indicatorColor = color;
        invalidate();
    }

    public void setIndicatorWidth(float widthDp) {
        this.indicatorWidthDp = widthDp;
        invalidate();
    }

    public void setIndicatorHeight(float heightDp) {
        this.indicatorHeightDp = heightDp;
        invalidate();
    }

    public void setTextSelectColor(int color) {
        this.textSelectColor = color;
        updateTabs();
    }

    public void setTextUnselectColor(int color) {
        this.textUnselectColor = color;
        updateTabs();
    }

    /** Text sizes in sp of the other tabs and of the current tab. */
    public void setTabTextSize(float textSizeSp, float selectTextSizeSp) {
        this.textSizeSp = textSizeSp;
        this.textSelectSizeSp = selectTextSizeSp;
        updateTabs();
    }

    /**
     * iconStyle: the tabs of an icon column mark the current tab by its icon only, with no
     * indicator. gray: icons are drawn in grey (one-key grey theme).
     */
    public void applyStyle(boolean iconStyle, boolean gray) {
        this.iconStyle = iconStyle;
        this.gray = gray;
        updateTabs();
    }

    /** A trade (industry) page shares the strip's width equally among its tabs. */
    public void setIsTradeView(boolean tradeView) {
        this.tradeView = tradeView;
        // Before a pager is bound there are no tabs to rebuild; the flag then takes effect in the
        // next buildTabs.
        if (viewPager != null) {
            buildTabs();
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        // Called over and over during a swipe; only the indicator moves here, while colours and
        // text sizes switch in onPageSelected.
        currentTab = position;
        currentOffset = positionOffset;
        invalidate();
    }

    @Override
    public void onPageSelected(int position) {
        currentTab = position;
        currentOffset = 0;
        updateTabs();
        scrollToCurrentTab();
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    private void scrollToCurrentTab() {
        // No tab view at currentTab, as with no tabs yet or an index past them, leaves the scroll
        // position as it is.
        final View tab = tabsContainer.getChildAt(currentTab);
        if (tab == null) {
            return;
        }
        // Posted so the scroll runs after the pending layout, when the restyled tab has its new
        // left and width.
        post(new Runnable() {
            @Override
            public void run() {
                // Centres the tab: e.g. left 300, width 100 in a strip 360 wide scrolls to 350 -
                // 180 = 170; HorizontalScrollView clamps the target to its range, so the first and
                // last tabs stop at the ends.
                smoothScrollTo(tab.getLeft() + tab.getWidth() / 2 - getWidth() / 2, 0);
            }
        });
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // View.draw runs onDraw before it draws the children, so the indicator lies under the tab
        // views; that is how style 2's block ends up behind the text.
        super.onDraw(canvas);
        View tab = tabsContainer.getChildAt(currentTab);
        // Icon style marks the current tab by its icon only, so no indicator is drawn.
        if (iconStyle || tab == null) {
            return;
        }
        float left = tab.getLeft();
        float right = tab.getRight();
        View next = tabsContainer.getChildAt(currentTab + 1);
        // During a swipe the edges move toward the next tab; e.g. a tab at 0..100, the next at
        // 100..180 and offset 0.5 give left 50 and right 140. On the last tab there is no next, so
        // the indicator stays put.
        if (next != null && currentOffset > 0) {
            left += (next.getLeft() - left) * currentOffset;
            right += (next.getRight() - right) * currentOffset;
        }
        // Tab coordinates are relative to the container, so its left is added to place the
        // indicator in the scroll view's content.
        float centerX = (left + right) / 2f + tabsContainer.getLeft();
        float height = getHeight();
        indicatorPaint.setColor(indicatorColor);
        if (indicatorStyle == 2) {
            // The block height is clamped to the strip; e.g. 30 dp at density 2 is 60 px, cut to
            // 48 in a 48 px strip, which gives top 0 and corner radius 24, a pill shape.
            float h = Math.min(indicatorHeightDp > 0 ? dp(indicatorHeightDp) : height, height);
            float top = (height - h) / 2f;
            indicatorRect.set(left + tabsContainer.getLeft(), top, right + tabsContainer.getLeft(), top + h);
            canvas.drawRoundRect(indicatorRect, h / 2f, h / 2f, indicatorPaint);
        } else {
            float w = indicatorWidthDp > 0 ? dp(indicatorWidthDp) : right - left;
            float h = indicatorHeightDp > 0 ? dp(indicatorHeightDp) : dp(2);
            float bottom = height - dp(indicatorStyle == 1 ? 4 : 2);
            indicatorRect.set(centerX - w / 2f, bottom - h, centerX + w / 2f, bottom);
            float radius = indicatorStyle == 1 ? h / 2f : 0;
            canvas.drawRoundRect(indicatorRect, radius, radius, indicatorPaint);
        }
    }

    private int dp(float dp) {
        // Rounded to whole pixels, so dp(2) at density 1.5 is 3.
        return Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, getResources().getDisplayMetrics()));
    }
}
