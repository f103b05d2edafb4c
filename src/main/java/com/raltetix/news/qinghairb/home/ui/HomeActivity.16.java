package com.raltetix.news.qinghairb.home.ui;

import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import com.raltetix.news.qinghairb.R;
import com.raltetix.news.qinghairb.ReaderApplication;
import com.raltetix.news.qinghairb.base.BaseActivity;
import com.raltetix.news.qinghairb.base.BaseAppCompatActivity;
import com.raltetix.news.qinghairb.bean.ConfigBean;
import com.raltetix.news.qinghairb.common.EventMessages;
import com.raltetix.news.qinghairb.common.SportCheckInManager;
import com.raltetix.news.qinghairb.core.AppConfig;
import com.raltetix.news.qinghairb.core.listener.ColumnActionListener;
import com.raltetix.news.qinghairb.core.listener.ColumnEventListener;
import com.raltetix.news.qinghairb.util.BitmapUtils;
import com.raltetix.news.qinghairb.util.DensityUtils;
import com.raltetix.news.qinghairb.util.StringUtils;
import com.raltetix.news.qinghairb.view.DragGridView;
import com.raltetix.news.qinghairb.widget.niceTabLayoutVp.NiceTabLayout;
import com.raltetix.news.qinghairb.widget.tabSlideLayout.TabSlideLayout;
import com.founder.common.theme.DeviceUtils;
import com.founder.common.theme.Logger;
import com.mob.moblink.SceneRestorable;
import java.util.HashMap;
import org.greenrobot.eventbus.EventBus;

@Deprecated
public class HomeActivity extends BaseActivity implements View.OnClickListener, NavigationDrawerFragment.NavigationDrawerCallbacks, DragGridView.ColumnDragListener, ColumnActionListener, ColumnEventListener, SceneRestorable {
    private LinearLayout bottomNavContainer;
    @BindView(R.id.ll_home_bottom_navigation_bottom)
    LinearLayout llHomeBottomNavigationBottom;//底部导航条Container


    RelativeLayout leftLayout;
    RelativeLayout logoRightLayout;

    FrameLayout centerLogoLayout;
    LinearLayout leftLogoLayout;

    LinearLayout leftSearchLayout;
    @BindView(R.id.tv_column_complete)
    public TextView tvColumnComplete;//频道编辑界面-完成按钮

    @BindView(R.id.ll_column_custmer)
    public View popViewSubScribe;//频道编辑界面


    private RelativeLayout customColumnBackLayout;
    ImageView customColumnButton;
    ImageView homeSearchIcon;
    ImageView columnEditIcon;


    TextView titleText;
    public View includeHomeToorbarCustomizeHead; //自定义头部的整个父布局
    public ImageView imgNewsSubcribe;	//显示分类频道的图标
    private ImageView imgNavTabSelected;
    private ImageView imgCustomHead2;
    private ImageView imgCustomHead3;
    private ImageView drawerRedDot;
    ImageView imgNavTab5;
    ImageView imgNavTab8;
    ImageView imgNavTab12;
    ImageView defaultBackIcon;
    ImageView homeIconView;
    RelativeLayout rlTabBottom4;

    private boolean hasMessageTip;
    private boolean isShowHomeTopIcon;
    private ConfigBean.TopOldSettingBean topOldSetting;
    int statusBarHeight;
    public int currentIndex;
    String headerStyle;
    private String bottomNavigationMode;
    boolean hasTopBgImage;
    GradientDrawable searchBoxBackground;

    private boolean isRefreshing;

    boolean hasAdArticalContent;

    /**
     * flag true slides the column-edit panel (popViewSubScribe) in from below and hides the normal
     * title icons. flag false slides it out and restores them. Each call clears any running
     * animation first, so a quick toggle restarts the slide instead of stacking two.
     */
    public void setCustomColumnLayoutHideShow(boolean flag) {
        popViewSubScribe.clearAnimation();
        // Y offset goes from 1.0 to 0.0 of the view's own height, so the panel starts one full
        // height below its place and rises into view over 300 ms.
        TranslateAnimation slidAway = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0.0f,
                Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 1.0f,
                Animation.RELATIVE_TO_SELF, 0.0f);
        slidAway.setDuration(300);
        slidAway.setAnimationListener(new Animation.AnimationListener() {

            @Override
            public void onAnimationStart(Animation arg0) {
                // An ad-article bottom bar on the home tab would overlap the rising panel, so it
                // is hidden as soon as the slide starts, not when it ends.
                if (hasAdArticalContent) {
                    if (rlTabBottom4 != null && currentIndex == 0) {
                        rlTabBottom4.setVisibility(View.GONE);
                    }
                }
            }

            @Override
            public void onAnimationRepeat(Animation arg0) {
            }

            @Override
            public void onAnimationEnd(Animation arg0) {
                // The panel is only marked VISIBLE once the slide-in finishes. Code that checks
                // its visibility during the 300 ms still sees the old state.
                popViewSubScribe.setVisibility(View.VISIBLE);
                popViewSubScribe.clearAnimation();
                // With a scrolling fence layout the panel has to clear the status bar, plus a 46dp
                // toolbar unless zoomed. At 3x density that is 138 px plus statusBarHeight.
                if (readApp.configBean.FenceSetting.isScroll) {
                    if (readApp.isZoom) {
                        popViewSubScribe.setPadding(0, statusBarHeight, 0, 0);
                    } else {
                        popViewSubScribe.setPadding(0, DensityUtils.dp2px(mContext, 46f) + statusBarHeight, 0, 0);
                    }
                }
                if (tvColumnComplete != null) {
                    // The edit panel always reopens in its non-editing state, showing "编辑" in
                    // light grey.
                    tvColumnComplete.setText("编辑");
                    tvColumnComplete.setTextColor(mContext.getResources().getColor(
                            R.color.gray_999_light));
                }

                // -1 is posted when no news pager fragment is current, so subscribers must accept
                // a missing tab index.
                int tabIndex = -1;
                if (getCurrentNewsViewPagerFragment() != null) {
                    tabIndex = getCurrentNewsViewPagerFragment().getCurrentTabIndex();
                }
                // The true/false argument tells subscribers whether the edit panel is now open. It
                // is posted only after the animation ends.
                EventBus.getDefault().post(new EventMessages.DetailEvent("广播电视", true, currentIndex, tabIndex));
                // The drawer red dot is hidden while the panel is open and shown again on close,
                // but only in bottom-navigation mode "0" with red dots enabled.
                if (hasMessageTip && bottomNavigationMode.equals("0") && AppConfig.redDotEnabled) {
                    if (drawerRedDot != null) {
                        drawerRedDot.setVisibility(View.GONE);
                    }
                }

                if (isShowHomeTopIcon && columnEditIcon != null && currentIndex == 0) {
                    columnEditIcon.setVisibility(View.GONE);//显示隐藏频道编辑
                }
            }
        });
        // Reverse slide, Y offset from 0.0 to 1.0 of its own height. The panel drops out of view
        // and is set GONE at the end.
        TranslateAnimation slidAway2 = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0.0f,
                Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 0.0f,
                Animation.RELATIVE_TO_SELF, 1.0f);
        slidAway2.setDuration(300);
        slidAway2.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                popViewSubScribe.setVisibility(View.GONE);
                popViewSubScribe.clearAnimation();
                int tabIndex = -1;
                if (getCurrentNewsViewPagerFragment() != null) {
                    tabIndex = getCurrentNewsViewPagerFragment().getCurrentTabIndex();
                }

                EventBus.getDefault().post(new EventMessages.DetailEvent("广播电视", false, currentIndex, tabIndex));
                if (hasMessageTip && bottomNavigationMode.equals("0") && AppConfig.redDotEnabled) {
                    if (drawerRedDot != null) {
                        drawerRedDot.setVisibility(View.VISIBLE);
                    }
                }

                if (isShowHomeTopIcon && columnEditIcon != null && currentIndex == 0) {
                    columnEditIcon.setVisibility(View.VISIBLE);//显示隐藏频道编辑
                }
            }
        });
        if (flag) {
            // While the home tab is in its refreshing header state the toolbar may be transparent.
            // Opening the panel paints it with the theme colour so the panel has a solid header.
            if (currentIndex == 0 && isRefreshing) {
                if ("1".equalsIgnoreCase(headerStyle)) {
                    mToolbar.setBackgroundColor(dialogColor);
                }
            }

            // This branch applies only to header style "1" with search icon "1" and toolbar search
            // mode "2". Only then does the custom back bar replace the bottom nav container.
            // topOldSetting must be non-null here or this throws.
            if (customColumnBackLayout != null && "1".equalsIgnoreCase(headerStyle) && "1".equalsIgnoreCase(topOldSetting.TopOldSettingList.isShowSearchIcon) && "2".equalsIgnoreCase(topOldSetting.TopOldSettingList.home_nomal_toolbar_search)) {
                customColumnBackLayout.setVisibility(View.VISIBLE);
                if (bottomNavContainer != null) {
                    bottomNavContainer.setVisibility(View.GONE);
                }

                if (readApp.configBean.FenceSetting.jrnshSetting.open_jrnsh_config) {
                    // In that configuration a white toolbar status colour switches to dark
                    // status-bar icons, so they stay readable on white. This only happens off the
                    // home tab, and only on devices that support light status bars.
                    // Color.parseColor throws on a malformed colour string.
                    if (currentIndex != 0 && getResources().getColor(R.color.white) == Color.parseColor(readApp.configBean.TopNewSetting.toolbar_status_color)) {
                        if (DeviceUtils.isAtLeastM()) {
                            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
                        }
                    }
                    if (currentIndex != 0 && getResources().getColor(R.color.white) == Color.parseColor(readApp.configBean.TopNewSetting.toolbar_status_color)) {
                        // Status-bar colour can only be set from API 21 (Lollipop) on.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                            getWindow().setStatusBarColor(Color.WHITE);
                        }
                    }
                } else {
                    if (getResources().getColor(R.color.white) == Color.parseColor(readApp.configBean.TopNewSetting.toolbar_status_color)) {
                        if (DeviceUtils.isAtLeastM()) {
                            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
                        }
                    }
                    if (getResources().getColor(R.color.white) == Color.parseColor(readApp.configBean.TopNewSetting.toolbar_status_color)) {
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                            getWindow().setStatusBarColor(Color.WHITE);
                        }
                    }
                }
            }

            // setAnimation only attaches the animation. It runs on the next layout/draw pass, and
            // the listeners above do the actual visibility change.
            popViewSubScribe.setAnimation(slidAway);
            if ("1".equalsIgnoreCase(headerStyle)) {
                // Header style "1" can force a white icon tint when the logo uses the theme
                // colour. Otherwise the configured iconColor is used.
                defaultBackIcon.setImageDrawable(BitmapUtils.tintDrawable(getResources().getDrawable(R.drawable.new_title_imagebtn_back), ColorStateList.valueOf(topOldSetting.isShowLogoThemeColor ? getResources().getColor(R.color.white) : iconColor)));
            } else {
                defaultBackIcon.setImageDrawable(BitmapUtils.tintDrawable(getResources().getDrawable(R.drawable.new_title_imagebtn_back), ColorStateList.valueOf(iconColor)));
            }
            leftLayout.setVisibility(View.VISIBLE);
            imgNewsSubcribe.setVisibility(View.GONE);//显示隐藏频道图标
            imgCustomHead3.setVisibility(View.GONE);
            homeSearchIcon.setVisibility(View.GONE);
            titleText.setVisibility(View.GONE);
            AnalysisColumnClickCount("function_nav", "home_custom_column_button_click", "主页自定义栏目按钮");

        } else {
            if (currentIndex == 0 && isRefreshing) {
                if ("1".equalsIgnoreCase(headerStyle)) {
                    // Closing the panel on the refreshing home tab puts the header image back in
                    // place of the solid colour set when it opened.
                    applyToolbarImage();
                }
            }

            if (customColumnBackLayout != null && "1".equalsIgnoreCase(headerStyle) && "1".equalsIgnoreCase(topOldSetting.TopOldSettingList.isShowSearchIcon) && "2".equalsIgnoreCase(topOldSetting.TopOldSettingList.home_nomal_toolbar_search)) {
                customColumnBackLayout.setVisibility(View.GONE);
                // Unlike the open branch, bottomNavContainer is not null-checked here.
                bottomNavContainer.setVisibility(View.VISIBLE);
            }

            // Bottom-navigation mode "1" has no left menu button, so leftLayout is hidden. Any
            // other mode shows it.
            if ("1".equals(bottomNavigationMode)) {
                leftLayout.setVisibility(View.GONE);
            } else {
                leftLayout.setVisibility(View.VISIBLE);
            }

            if (hasAdArticalContent) {
                if (rlTabBottom4 != null && currentIndex == 0) {
                    rlTabBottom4.setVisibility(View.VISIBLE);
                }
            }

            popViewSubScribe.setAnimation(slidAway2);
            if ("1".equalsIgnoreCase(headerStyle)) {
                // news_head_icon_style 1 chooses the newer menu icon. The back arrow shown during
                // editing is swapped back to the menu icon.
                defaultBackIcon.setImageDrawable(BitmapUtils.tintDrawable(getResources().getDrawable(readApp.configBean.TopNewSetting.news_head_icon_style == 1 ? R.drawable.icon_lefthead_menu_new : R.drawable.icon_lefthead_menu), ColorStateList.valueOf(topOldSetting.isShowLogoThemeColor ? getResources().getColor(R.color.white) : iconColor)));
            }else {
                defaultBackIcon.setImageDrawable(BitmapUtils.tintDrawable(getResources().getDrawable(readApp.configBean.TopNewSetting.news_head_icon_style == 1 ? R.drawable.icon_lefthead_menu_new : R.drawable.icon_lefthead_menu), ColorStateList.valueOf(iconColor)));
            }


            ConfigBean.TopOldSettingBean.TopOldSettingListBean topSetting = topOldSetting.TopOldSettingList;
            String isShowToolsBarHeader = topSetting.isShowToolsBarHeader;
            // When both the search icon and the toolbar header are on, the subscribe icons stay
            // hidden. Otherwise search mode "1" shows the search icon in place of the subscribe
            // icons, and any other mode shows the subscribe icons instead.
            if ("1".equalsIgnoreCase(topSetting.isShowSearchIcon) && "1".equals(isShowToolsBarHeader)) {
                imgNewsSubcribe.setVisibility(View.GONE);
                imgCustomHead3.setVisibility(View.GONE);
            } else {
                imgNewsSubcribe.setVisibility(topOldSetting.TopOldSettingList.home_nomal_toolbar_search.equals("1") ? View.GONE : View.VISIBLE);
                imgCustomHead3.setVisibility(topOldSetting.TopOldSettingList.home_nomal_toolbar_search.equals("1") ? View.GONE : View.VISIBLE);
                homeSearchIcon.setVisibility(topOldSetting.TopOldSettingList.home_nomal_toolbar_search.equals("1") ? View.VISIBLE : View.GONE);
            }
        }

        if (mToolbar != null) {
            // Background 0 is fully transparent. It is used only when closing on the refreshing
            // home tab; every other case gets dialogColor.
            mToolbar.setBackgroundColor(flag || !isRefreshing || currentIndex != 0 ? dialogColor : 0);
            // Top padding equals the status-bar height only for header style "1". It is dropped
            // when closing onto the refreshing home tab, because that header already draws under
            // the status bar.
            mToolbar.setPadding(0, flag ? (!"1".equals(headerStyle) ? 0 : statusBarHeight) : ((isRefreshing && currentIndex == 0) || !"1".equals(headerStyle) ? 0 : statusBarHeight), 0, 0);
        }

        // Only the first visible home/tab icon in this order is updated. When the panel is open,
        // or the view is not refreshing, it is hidden.
        if (homeIconView != null && homeIconView.getVisibility() == View.VISIBLE) {
            homeIconView.setVisibility(flag ? View.GONE : (!isRefreshing ? View.GONE : View.VISIBLE));
        } else if (imgNavTab12 != null && imgNavTab12.getVisibility() == View.VISIBLE) {
            imgNavTab12.setVisibility(flag ? View.GONE : (!isRefreshing ? View.GONE : View.VISIBLE));
        } else if (imgNavTabSelected != null) {
            imgNavTabSelected.setVisibility(flag ? View.GONE : (!isRefreshing ? View.GONE : View.VISIBLE));
        }
        setTopToolBarHideShow(!flag);
        // The bottom bar is only toggled when SportCheckInManager holds more than one column. With
        // zero or one column it is always GONE.
        if (SportCheckInManager.getInstance().columns != null && SportCheckInManager.getInstance().columns.size() > 1) {
            setBottomHideShow(!flag);
        } else {
            llHomeBottomNavigationBottom.setVisibility(View.GONE);
        }

        // Non-home tabs also switch their top title between the normal title and the editor title.
        if (currentIndex != 0) {
            setShowColumnEditorTopTitle(flag);
        }
    }

    //显示niceTab和滑动的tabSlideLayout
    public void setIsShowNiceTab(boolean show, boolean isShowNiceTab, String title) {
        // The home tab, and any tab with a news pager fragment, always shows the tab strip
        // whatever the caller passed in.
        if (currentIndex == 0 || getCurrentNewsViewPagerFragment() != null) {//新闻channel栏目中的NiceTab布局的显示逻辑
            isShowNiceTab = true;
        }

        tabContainer.setVisibility(isShowNiceTab ? View.VISIBLE : View.GONE);

        if (isShowNiceTab || show) {
            if (includeHomeToorbarCustomizeHead != null) {
                includeHomeToorbarCustomizeHead.setVisibility(View.VISIBLE);
            }
            // The plain title is shown only when no tab strip occupies the header.
            titleText.setVisibility(isShowNiceTab ? View.GONE : View.VISIBLE);
        } else {
            if (includeHomeToorbarCustomizeHead != null) {
                includeHomeToorbarCustomizeHead.setVisibility(View.GONE);
            }
        }

        if (titleText.getVisibility() == View.VISIBLE) {
            // An empty title keeps the previous text and does not blank it.
            if (!StringUtils.isEmpty(title)) {
                titleText.setText(title);
            }
        }
    }

    //是否显示topTitle的订阅图标
    public void setIsShowSubScribe(boolean isShow) {
        Logger.d(BaseAppCompatActivity.TAG, BaseAppCompatActivity.TAG + "-setIsShowSubScribe-0-" + isShow);
        ConfigBean.TopOldSettingBean.TopOldSettingListBean topSetting = topOldSetting.TopOldSettingList;
        String isShowToolsBarHeader = topSetting.isShowToolsBarHeader;
        String isShowSearchIcon = topSetting.isShowSearchIcon;
        String home_nomal_toolbar_search = topSetting.home_nomal_toolbar_search;
        // The header counts as shown only if a top background (image or theme) exists and
        // isShowToolsBarHeader is "1".
        boolean isShowHeader = !((!hasTopBgImage && StringUtils.isEmpty(themeData.themTopBg)) || !"1".equalsIgnoreCase(isShowToolsBarHeader));

        if (currentIndex == 0) {//首页
            if ("1".equalsIgnoreCase(isShowSearchIcon) && "1".equalsIgnoreCase(isShowToolsBarHeader)) {
                if (bottomNavContainer != null) {
                    if (isShowHeader) {
                        bottomNavContainer.setBackgroundColor(0);
                    } else {
                        // A white header theme colour gets a white or dark-mode container, a
                        // semi-transparent search box and an icon tinted with the theme colour.
                        // Any other theme colour fills the container with dialogColor.
                        if (Color.parseColor(readApp.configBean.TopOldSetting.toolsbar_header_theme_color) == mContext.getResources().getColor(R.color.white)) {
                            if (!readApp.isDarkMode) {
                                bottomNavContainer.setBackgroundColor(Color.WHITE);//改成白色背景
                            } else {
                                bottomNavContainer.setBackgroundColor(getResources().getColor(R.color.item_bg_color_dark));
                            }
                            if (leftSearchLayout != null) {
                                // This cast assumes the search layout's background is a
                                // GradientDrawable. Any other drawable type throws
                                // ClassCastException.
                                GradientDrawable gradientDrawable = (GradientDrawable) leftSearchLayout.getBackground();
                                gradientDrawable.setColor(Color.parseColor("#80F8F8F8"));//稍透明
                            }
                            if (imgNavTab5 != null) {
                                imgNavTab5.setColorFilter(dialogColor);
                            }
                        } else {    //表示主题色
                            bottomNavContainer.setBackgroundColor(dialogColor);
                        }
                    }
                }
                if (customColumnButton != null && imgCustomHead2 != null) {
                    customColumnButton.setVisibility(isShow ? View.VISIBLE : View.GONE);
                    imgCustomHead2.setVisibility(isShow ? View.VISIBLE : View.GONE);
                    imgNewsSubcribe.setVisibility(View.GONE);//显示隐藏频道图标
                    imgCustomHead3.setVisibility(View.GONE);
                    if (Color.parseColor(readApp.configBean.TopOldSetting.toolbar_font_bg) == getResources().getColor(R.color.white)) {
                        if (includeHomeToorbarCustomizeHead != null && !isShow) {
                            includeHomeToorbarCustomizeHead.setBackgroundColor(dialogColor);
                        }
                    }
                }
                homeSearchIcon.setVisibility(View.VISIBLE);

                //首页标题的右侧icon图标
                if (topOldSetting.logo_right_btn) {
                    if (logoRightLayout != null) {
                        logoRightLayout.setVisibility(View.VISIBLE);

                        int iconType = topOldSetting.logo_right_btn_type;
                        // The right-logo icon is looked up again from the toolbar on every call,
                        // so the field follows the current toolbar layout.
                        imgNavTab8 = (ImageView) mToolbar.findViewById(R.id.logo_right_btn_img);
                        if (imgNavTab8 != null) {
                            // This is the shared searchBoxBackground instance, so recolouring it
                            // also changes every view that uses that drawable.
                            GradientDrawable gradientDrawable = searchBoxBackground;

                            if (Color.parseColor(ReaderApplication.getInstace().configBean.TopOldSetting.toolbar_bg) == getResources().getColor(R.color.white) && !isShowHeader) {
                                gradientDrawable.setColor(dialogColor);
                            }


                            // Right-icon types: 0 is scan, 1 is e-paper, 2 is link. Any other
                            // value leaves the previous drawable in place.
                            if (0 == iconType) {    //扫码
                                imgNavTab8.setImageDrawable(BitmapUtils.tintDrawable(getResources().getDrawable(R.drawable.icon_logo_right_scan), ColorStateList.valueOf(Color.parseColor(topOldSetting.logo_right_btn_color))));
                            } else if (1 == iconType) {   //点击查看报纸
                                imgNavTab8.setImageDrawable(BitmapUtils.tintDrawable(getResources().getDrawable(R.drawable.icon_logo_right_epaper), ColorStateList.valueOf(Color.parseColor(topOldSetting.logo_right_btn_color))));
                            } else if (2 == iconType) {
                                imgNavTab8.setImageDrawable(BitmapUtils.tintDrawable(getResources().getDrawable(R.drawable.icon_logo_right_link), ColorStateList.valueOf(Color.parseColor(topOldSetting.logo_right_btn_color))));
                            }


                            // The older-version layout uses a fixed dimension resource for
                            // padding. Otherwise the configured right_icon_padding (in dp) is
                            // converted to pixels.
                            if (readApp.olderVersion) {
                                int smallPadding = (int) getResources().getDimension(R.dimen.home_top_icon_padding_older);
                                imgNavTab8.setPadding(smallPadding, smallPadding, smallPadding, smallPadding);
                            } else {
                                int padding1 = readApp.configBean.TopNewSetting.right_icon_padding;
                                int padding = DensityUtils.dp2px(mContext, padding1);
                                if (topOldSetting.logo_right_btn) {
                                    if (imgNavTab8 != null) {
                                        imgNavTab8.setPadding(padding, padding, padding, padding);
                                    }
                                }
                            }
                        }
                    }

                }

            } else if ("1".equalsIgnoreCase(isShowToolsBarHeader) && home_nomal_toolbar_search.equals("1")) {
                homeSearchIcon.setVisibility(View.GONE);
                imgNewsSubcribe.setVisibility(isShow ? View.VISIBLE : View.GONE);
                imgCustomHead3.setVisibility(isShow ? View.VISIBLE : View.GONE);
            } else if ("1".equalsIgnoreCase(isShowToolsBarHeader) && home_nomal_toolbar_search.equals("2")) {
                centerLogoLayout.setVisibility(View.GONE);
                leftLogoLayout.setVisibility(View.VISIBLE);

                imgNewsSubcribe.setVisibility(isShow ? View.VISIBLE : View.GONE);
                imgCustomHead3.setVisibility(isShow ? View.VISIBLE : View.GONE);
            } else if ("2".equals(isShowSearchIcon) && "0".equals(home_nomal_toolbar_search)) {
                if (customColumnButton != null && imgCustomHead2 != null) {
                    customColumnButton.setVisibility(isShow ? View.VISIBLE : View.GONE);
                    imgCustomHead2.setVisibility(isShow ? View.VISIBLE : View.GONE);
                    imgNewsSubcribe.setVisibility(View.GONE);
                    imgCustomHead3.setVisibility(View.GONE);
                }

            }

        } else {
            imgNewsSubcribe.setVisibility(isShow ? View.VISIBLE : View.GONE);
            imgCustomHead3.setVisibility(isShow ? View.VISIBLE : View.GONE);
            if (customColumnButton != null) {
                customColumnButton.setVisibility(View.GONE);
            }

            if (imgCustomHead2 != null) {
                imgCustomHead2.setVisibility(View.GONE);
            }
        }

        // Icon colours are refreshed only when icons are being shown. Hiding leaves the tint as it
        // was.
        if (isShow) {
            updateToolbarIconColors();
        }
    }

    //显示Nice分类Tab布局
    public void setNewsNiceTabLayout(String urlSign) {
        // A tab layout is swapped in only when one is registered under urlSign. An unknown key
        // leaves the current tabs untouched.
        if (niceTabLayouts.get(urlSign) != null) {
            tabContainer.removeAllViews();
            View niceTabLayout = niceTabViews.get(urlSign);
            if (niceTabLayout != null) {
                // A view can have only one parent, so it is detached from its previous FrameLayout
                // before being added. addView would otherwise throw IllegalStateException.
                FrameLayout frameLayout = (FrameLayout) niceTabLayout.getParent();
                if (null != frameLayout) {
                    frameLayout.removeView(niceTabLayout);
                }
                tabContainer.addView(niceTabLayout);
            }
        }
    }

    //显示TabSlide分类Tab布局
    public void setNewsTabSlideLayout(String urlSign) {
        if (tabSlideLayouts.get(urlSign) != null) {
            tabContainer.removeAllViews();
            View tabSlideLayout = tabSlideViews.get(urlSign);
            if (tabSlideLayout != null) {
                FrameLayout frameLayout = (FrameLayout) tabSlideLayout.getParent();
                if (null != frameLayout) {
                    frameLayout.removeView(tabSlideLayout);
                }
                tabContainer.addView(tabSlideLayout);
            }
        }
    }

    FrameLayout tabContainer;


    /**
     * Tab layouts and their root views are keyed by the column's urlSign. Both maps must hold the
     * same keys for a swap to show anything.
     */
    private HashMap<String, NiceTabLayout> niceTabLayouts;
    private HashMap<String, TabSlideLayout> tabSlideLayouts;


    private HashMap<String, View> niceTabViews;
    private HashMap<String, View> tabSlideViews;
}
