/*
 * A header search bar inflated into this LinearLayout from view_header_searchbar, with a home area
 * and two keyword text views. The first touch on either keyword view moves searchState from 1 to 2
 * and calls animateSearch, which starts a 300 ms Scroller run. computeScroll turns each scroller x
 * position into the right margin of searchLayout. setTextEditable switches focus and toggles the
 * soft keyboard after the same 300 ms. The look at creation comes from the application's
 * older-version, dark-mode and banner settings read in initView, and setOlderView and
 * setHomeVisible can change it later.
 */
package com.raltetix.news.qinghairb.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.DecelerateInterpolator;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Scroller;
import android.widget.TextView;

import com.raltetix.news.qinghairb.R;
import com.raltetix.news.qinghairb.ReaderApplication;
import com.raltetix.news.qinghairb.util.DensityUtils;
import com.founder.common.theme.Logger;

import java.util.Timer;
import java.util.TimerTask;

public class SearchBar extends LinearLayout {

    /**
     * Drives the slide of searchLayout; its x values are read in computeScroll and applied as a
     * margin, not as a view scroll.
     */
    private Scroller scroller;
    /**
     * 1 until a keyword view is first touched, then 2; animateSearch picks the slide direction
     * from it.
     */
    private int searchState = 1;
    private LinearLayout searchLayout;
    private LinearLayout homeLayout;
    private LinearLayout searchLayout2;
    private TextView keywordView;
    private TextView keywordView2;
    /**
     * Measured width of searchLayout, used both as the scroll distance and in the margin formula;
     * 0 means it has not been measured yet.
     */
    private int searchLayoutWidth;
    /**
     * Display width in pixels, read once in initView; the right-margin formula in computeScroll
     * starts from it.
     */
    private int screenWidth;
    /**
     * Only setHomeVisible reads this, and the constructor assigns it after initView has run, so
     * initView never sees it.
     */
    private boolean transparentHome;
    ImageView searchIcon;

    public SearchBar(Context context, boolean transparentHome) {
        super(context);
        initView();
        this.transparentHome = transparentHome;
    }

    public SearchBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    /**
     * Starts a 300 ms slide of searchLayout from its current left edge. State 1 clears the text,
     * drops focus and slides right by the layout width; state 2 makes the text editable and slides
     * left by that width. Any other state does nothing.
     */
    private void animateSearch() {
        // The width is read again here because initView may have read 0 before the first layout
        // pass.
        if (searchLayoutWidth == 0) {
            searchLayoutWidth = searchLayout.getMeasuredWidth();
        }
        switch (searchState) {
            case 1:
                keywordView.setText("");
                setTextEditable(false);
                scroller.startScroll(searchLayout.getLeft(), 0, searchLayoutWidth, 0, 300);
                // invalidate leads to a draw pass, which calls computeScroll and so advances the
                // animation.
                invalidate();
                break;
            case 2:
                setTextEditable(true);
                scroller.startScroll(searchLayout.getLeft(), 0, -searchLayoutWidth, 0, 300);
                invalidate();
                break;
        }
    }

    @Override
    public void computeScroll() {
        if (scroller.computeScrollOffset()) {
            Logger.d("", String.valueOf(scroller.getCurrX()));
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) searchLayout.getLayoutParams();
            params.setMargins(0, 0, screenWidth - scroller.getCurrX() - searchLayoutWidth, 0);
            searchLayout.setLayoutParams(params);
            // Requests another frame so the margin keeps updating until computeScrollOffset
            // returns false.
            postInvalidate();
        }

        super.computeScroll();
    }

    /**
     * Both constructors call this first. It inflates the layout with this bar as parent, looks up
     * the child views and applies theme settings from ReaderApplication.
     */
    public void initView() {
        scroller = new Scroller(getContext(), new DecelerateInterpolator());
        DisplayMetrics dm = new DisplayMetrics();
        screenWidth = getResources().getDisplayMetrics().widthPixels;
        View v = inflate(getContext(), R.layout.view_header_searchbar, this);
        homeLayout = (LinearLayout) v.findViewById(R.id.searchbar_home_lay);
        searchLayout = (LinearLayout) v.findViewById(R.id.searchbar_layout);
        searchLayout2 = (LinearLayout) v.findViewById(R.id.searchbar_layout2);
        searchIcon = (ImageView) v.findViewById(R.id.search_icon);
        // AbsListView params let the bar sit in a list as a header. inflate with a root returns
        // that root, so the params land on this bar itself.
        AbsListView.LayoutParams listParams = new AbsListView.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        v.setLayoutParams(listParams);
        // This runs before any measure pass, so the measured width may still be 0, in which case
        // animateSearch reads it again once the layout has been measured.
        searchLayoutWidth = searchLayout.getMeasuredWidth();
        // The cast needs searchLayout's params to be LinearLayout ones. If it fails, the exception
        // is printed and setup goes on. These margins are raw pixels.
        try {
            LayoutParams params = (LayoutParams) searchLayout.getLayoutParams();
            params.setMargins(16, 14, 16, 14);
            searchLayout.setLayoutParams(params);
        }catch (Exception e){
            e.printStackTrace();
        }

        keywordView = (TextView) findViewById(R.id.et_search_keyword);

        // Both keyword views share one listener, so touching either starts the same animation.
        keywordView.setOnTouchListener(touchListener);
        keywordView2 = (TextView) findViewById(R.id.et_search_keyword2);
        keywordView2.setOnTouchListener(touchListener);
        // Older-version mode takes its background from setOlderView; otherwise the background
        // follows dark mode.
        if (ReaderApplication.getInstace().olderVersion){
            setOlderView(ReaderApplication.getInstace().olderVersion);
        }else {
            if (ReaderApplication.getInstace().isDarkMode){
                searchLayout2.setBackground(getResources().getDrawable(R.drawable.border_bg_cornner_10_dark));
            }else {
                searchLayout2.setBackground(getResources().getDrawable(R.drawable.border_bg_cornner_10));
            }
        }
        // The banner-follow setting needs searchLayout2's background to be a GradientDrawable.
        // That drawable is then made fully transparent, along with the home area.
        if(ReaderApplication.getInstace().configBean.TopNewSetting.follow_banner_change){
            GradientDrawable myGrad = (GradientDrawable)searchLayout2.getBackground();
            myGrad.setColor(Color.TRANSPARENT);

            this.homeLayout.setBackgroundColor(Color.TRANSPARENT);
        }



    }

    /**
     * Returns false so the text view still gets the touch for focus and cursor handling. Touches
     * after the first one do not restart the animation.
     */
    private View.OnTouchListener touchListener = new OnTouchListener() {
        @Override
        public boolean onTouch(View v, MotionEvent event) {

            switch (searchState) {
                case 1:
                    searchState = 2;
                    animateSearch();
                    break;
                case 2:
                    break;
            }

            return false;
        }
    };

    /**
     * 设置搜索栏内控件显隐
     *
     * @param showHome
     */
    public void setHomeVisible(boolean showHome) {
        // The transparent background is applied on every call, before the visibility changes.
        if (transparentHome) {
            homeLayout.setBackgroundColor(Color.TRANSPARENT);
        }
        if (showHome) {
            homeLayout.setVisibility(View.VISIBLE);
        } else {
            homeLayout.setVisibility(View.GONE);
        }
    }

    /**
     * 设置老版本
     */
    public void setOlderView(boolean olderVersion) {
        // true gives a 30dp high box with an 8dp right margin, 18sp text and no icon padding.
        // false restores wrap_content height, a 0 right margin, 12sp text and 4dp padding. The
        // 10dp left text margin is set either way. Size changes are skipped when the params are
        // not LinearLayout ones.
        if (searchLayout2.getLayoutParams() instanceof LinearLayout.LayoutParams) {
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams)searchLayout2.getLayoutParams();
            layoutParams.height = olderVersion ? DensityUtils.dp2px(getContext(),30) : LayoutParams.WRAP_CONTENT;
            layoutParams.rightMargin = DensityUtils.dp2px(getContext(),olderVersion ? 8 : 0);
            searchLayout2.setLayoutParams(layoutParams);
        }
        if (ReaderApplication.getInstace().isDarkMode){
            searchLayout2.setBackground(getResources().getDrawable(olderVersion ? R.drawable.border_bg_cornner_10_older_dark : R.drawable.border_bg_cornner_10_dark));
        }else {
            searchLayout2.setBackground(getResources().getDrawable(olderVersion ? R.drawable.border_bg_cornner_10_older : R.drawable.border_bg_cornner_10));
        }
        keywordView2.setTextSize(olderVersion ? 18 : 12);
        ViewGroup.LayoutParams textParams = keywordView2.getLayoutParams();
        if (textParams instanceof LinearLayout.LayoutParams){
            ((LinearLayout.LayoutParams ) textParams).leftMargin = DensityUtils.dp2px(getContext(),10);
            keywordView2.setLayoutParams(textParams);
        }
        searchIcon.setPadding(DensityUtils.dp2px(getContext(), olderVersion ? 0 : 4), DensityUtils.dp2px(getContext(), olderVersion ? 0 : 4), DensityUtils.dp2px(getContext(), olderVersion ? 0 : 4), DensityUtils.dp2px(getContext(), olderVersion ? 0 : 4));
    }

    /**
     * Editable makes keywordView focusable and requests focus; not editable clears focus and
     * disables it. In both cases a new Timer toggles the soft keyboard 300 ms later, the same
     * length as the slide. toggleSoftInput shows the keyboard if it is hidden and hides it if it
     * is shown.
     */
    public void setTextEditable(boolean editable) {
        if (editable) {
            keywordView.setFocusableInTouchMode(true);
            keywordView.setFocusable(true);
            keywordView.requestFocus();
        }
        else {
            keywordView.clearFocus();
            keywordView.setFocusable(false);
        }

        new Timer().schedule(new TimerTask() {
            @Override
            public void run() {
                InputMethodManager imm = (InputMethodManager) keywordView.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
            }
        }, 300);
    }
}
