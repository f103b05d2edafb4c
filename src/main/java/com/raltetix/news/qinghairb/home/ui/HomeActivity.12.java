package com.raltetix.news.qinghairb.home.ui;

import android.graphics.Color;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.appcompat.app.ActionBar;

import butterknife.BindView;
import com.raltetix.news.qinghairb.R;
import com.raltetix.news.qinghairb.ReaderApplication;
import com.raltetix.news.qinghairb.base.BaseActivity;
import com.raltetix.news.qinghairb.base.BaseAppCompatActivity;
import com.raltetix.news.qinghairb.bean.ConfigBean;
import com.raltetix.news.qinghairb.bean.NewColumn;
import com.raltetix.news.qinghairb.common.EventMessages;
import com.raltetix.news.qinghairb.common.SportCheckInManager;
import com.raltetix.news.qinghairb.core.AppConfig;
import com.raltetix.news.qinghairb.core.listener.ColumnActionListener;
import com.raltetix.news.qinghairb.core.listener.ColumnEventListener;
import com.raltetix.news.qinghairb.sync.DataSyncManager;
import com.raltetix.news.qinghairb.digital.callback.ResultCallback;
import com.raltetix.news.qinghairb.digital.epaper.ui.EpaperFragment;
import com.raltetix.news.qinghairb.concurrent.RequestManager;
import com.raltetix.news.qinghairb.util.AnalyticsManager;
import com.raltetix.news.qinghairb.util.StringUtils;
import com.raltetix.news.qinghairb.view.DragGridView;
import com.raltetix.news.qinghairb.welcome.beans.ColumnsResponse;
import com.raltetix.news.qinghairb.welcome.beans.ConfigResponse;
import com.raltetix.news.qinghairb.widget.ScrollWebViewX5;
import com.raltetix.news.qinghairb.widget.tabSlideLayout.OnTabSelectListener;
import com.raltetix.news.qinghairb.widget.tabSlideLayout.TabSlideLayout;
import com.founder.common.theme.Logger;
import com.mob.moblink.SceneRestorable;
import com.tencent.smtt.sdk.CookieManager;
import com.tencent.smtt.sdk.CookieSyncManager;
import com.tencent.smtt.sdk.WebSettings;
import com.wang.avi.AVLoadingIndicatorView;
import java.util.HashMap;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

@Deprecated
public class HomeActivity extends BaseActivity
        implements View.OnClickListener, NavigationDrawerFragment.NavigationDrawerCallbacks,
        DragGridView.ColumnDragListener, ColumnActionListener, ColumnEventListener, SceneRestorable {

    // ==================== View组件 ====================
    View bottomDividerView;
    String headerStyle;
    String currentColumnId;
    public int currentIndex;
    private long lastClickTime;
    private String bottomNavigationMode;
    private boolean isRefreshing;
    private boolean isNavigationHidden;
    private String currentPageTag;
    public int LocationColumnPos;
    private boolean hasLocationColumn;
    private boolean hasDefaultSwitchColumn;
    private int defaultSwitchPosition;
    private int currentScrollPos;
    private int locationColumnId;
    private boolean isColumnChanged;
    private boolean hasMessageTip;
    private String currentFragmentKey;

    @BindView(R.id.toolbar_top_v2)
    View toolbar_top_v2;
    private ActionBar actionBar;
    FrameLayout tabContainer;
    @BindView(R.id.container)
    FrameLayout layoutContainer;
    @BindView(R.id.layout_reload)
    LinearLayout layoutError;
    @BindView(R.id.content_init_progressbar)
    AVLoadingIndicatorView contentInitProgressbar;

    TabSlideLayout tabSlideLayout;
    private HashMap<String, TabSlideLayout> tabSlideLayouts;
    private HashMap<String, View> tabSlideViews;

    public NavigationDrawerFragment mNavigationDrawerFragment;
    private ImageView drawerRedDot;
    private ImageView imgCustomHead4;
    private HashMap<String, EpaperFragment> epaperFragmentMap;

    /**
     * 当前栏目
     */
    private NewColumn currentColumn;
    @BindView(R.id.home_webview)
    ScrollWebViewX5 home_webview ;
    private ConfigResponse configResponse;
    private ConfigBean.TopOldSettingBean topOldSetting;

    public TabSlideLayout initNewsTabSlideLayout(final String key, int index) {
        // A detached TabSlideLayout is returned so callers always get a non-null value once the
        // activity is finishing.
        if (isDestroyed() || isFinishing()) {
            return new TabSlideLayout(mContext);
        }
        // removeAllViews runs again just before the add below; this first call only clears the old
        // tab strip early.
        tabContainer.removeAllViews();
        headerStyle = topOldSetting.TopOldSettingList.isShowToolsBarHeader;
        LayoutInflater layoutInflater = LayoutInflater.from(mContext);
        View mTabSlideView = layoutInflater.inflate(R.layout.news_slide_tab_layout, null, false);
        tabSlideLayout = mTabSlideView.findViewById(R.id.main_tab_layout);
        tabSlideLayout.setIndicatorStyle(readApp.configBean.TopNewSetting.tl_indicator_style);
        // The icon style is used only for a "新闻icon" column. A null current column counts as not
        // icon-style.
        tabSlideLayout.applyStyle(
                "新闻icon".equalsIgnoreCase(currentColumn != null ? currentColumn.columnStyle : ""), themeData.themeGray == 1);

        // In the gray theme these colours are set again in the gray block below, so they are
        // skipped here.
        if (themeData.themeGray != 1) {
            if (readApp.isThemeColor(readApp.configBean.TopOldSetting.toolbar_news_nomal_font_bg1)) {
                tabSlideLayout.setTextUnselectColor(dialogColor);
            } else {
                tabSlideLayout
                        .setTextUnselectColor(Color.parseColor(readApp.configBean.TopOldSetting.toolbar_news_nomal_font_bg1));
            }

            if (readApp.isThemeColor(topOldSetting.toolbar_news_selected_font_bg1)) {
                tabSlideLayout.setTextSelectColor(dialogColor);
                // Indicator style 2 always uses the configured indicator colour. Other styles use
                // white or the theme colour, or transparent when the configured colour is
                // transparent.
                tabSlideLayout.setIndicatorColor(tabSlideLayout.getIndicatorStyle() != 2
                                ? (Color.parseColor(readApp.configBean.TopNewSetting.toolbar_news_indicator_bg) != getResources()
                                .getColor(R.color.transparent))
                                ? (readApp.isThemeColor(topOldSetting.toolbar_news_bg2) ? (getResources().getColor(R.color.white))
                                : dialogColor)
                                : getResources().getColor(R.color.transparent)
                                : Color.parseColor(readApp.configBean.TopNewSetting.toolbar_news_indicator_bg));
            } else {
                tabSlideLayout.setTextSelectColor(Color.parseColor(topOldSetting.toolbar_news_selected_font_bg1));
            }
        }

        // While refreshing, the strip background is transparent so the content behind shows
        // through.
        if (isRefreshing) {
            tabSlideLayout.setBackgroundColor(0);
        } else {
            if (readApp.isThemeColor(topOldSetting.toolbar_news_bg)) {
                tabSlideLayout.setBackgroundColor(dialogColor);
            } else {
                tabSlideLayout.setBackgroundColor(Color.parseColor(topOldSetting.toolbar_news_bg));
            }

        }
        // headerStyle was just read from this same field, so both checks test the same value.
        // Together they mean the header style is on and this is the first tab.
        if ("1".equalsIgnoreCase(headerStyle) && "1".equals(topOldSetting.TopOldSettingList.isShowToolsBarHeader)
                && index == 0) {
            if (!isRefreshing) {

                if (readApp.isThemeColor(topOldSetting.toolbar_news_bg2)) {
                    tabSlideLayout.setBackgroundColor(dialogColor);
                } else {
                    // Dark mode overrides the configured second background colour.
                    tabSlideLayout.setBackgroundColor(readApp.isDarkMode ? getResources().getColor(
                            R.color.item_bg_color_dark) : Color.parseColor(topOldSetting.toolbar_news_bg2));
                }

            }
            if (themeData.themeGray != 1) {
                if (readApp.isThemeColor(topOldSetting.toolbar_news_nomal_font_bg2)) {
                    tabSlideLayout.setTextUnselectColor(dialogColor);
                } else {
                    tabSlideLayout.setTextUnselectColor(readApp.isDarkMode ? getResources().getColor(R.color.title_text_color_dark) : Color.parseColor(topOldSetting.toolbar_news_nomal_font_bg2));
                }
                if (readApp.isThemeColor(topOldSetting.toolbar_news_selected_font_bg2)) {
                    tabSlideLayout.setTextSelectColor(dialogColor);
                    tabSlideLayout.setIndicatorColor(tabSlideLayout.getIndicatorStyle() != 2
                                    ? (Color.parseColor(readApp.configBean.TopNewSetting.toolbar_news_indicator_bg) != getResources()
                                    .getColor(R.color.transparent))
                                    ? (dialogColor)
                                    : getResources().getColor(R.color.transparent)
                                    : Color.parseColor(readApp.configBean.TopNewSetting.toolbar_news_indicator_bg));
                } else {
                    tabSlideLayout.setTextSelectColor(Color.parseColor(topOldSetting.toolbar_news_selected_font_bg2));
                }

            }

        }

        // 灰色主题
        if (themeData.themeGray == 1) {
            if (!isRefreshing && index == 0 && "1".equalsIgnoreCase(headerStyle)) {
                tabSlideLayout.setBackgroundColor(getResources().getColor(R.color.white));
            } else {
                int color;
                if (index == 0) {
                    color = readApp.isThemeColor(topOldSetting.toolbar_news_bg) ? Color.WHITE : dialogColor;
                } else {
                    color = ReaderApplication.getInstace().isThemeColor(readApp.configBean.TopOldSetting.toolbar_bg) ? dialogColor
                            : ("0".equals(headerStyle)) ? dialogColor : Color.WHITE;

                }
                tabSlideLayout.setBackgroundColor(color);
            }

            if (index == 0) {
                // Unlike the null-safe check above, this dereferences currentColumn, so it must be
                // set before index 0 is built in the gray theme.
                if ("新闻icon".equals(currentColumn.columnStyle)) {
                    tabSlideLayout.setTextUnselectColor("1".equals(headerStyle) ? dialogColor
                            : getResources().getColor(R.color.white));
                    tabSlideLayout.setTextSelectColor("1".equals(headerStyle) && tabSlideLayout.getIndicatorStyle() != 2
                            ? dialogColor : getResources().getColor(R.color.white));
                    tabSlideLayout.setIndicatorColor("1".equals(headerStyle) ? dialogColor
                            : getResources().getColor(R.color.white));
                } else {
                    tabSlideLayout.setTextUnselectColor("1".equals(headerStyle) ? dialogColor
                            : getResources().getColor(R.color.white));
                    tabSlideLayout.setTextSelectColor(
                            "1".equals(headerStyle) && tabSlideLayout.getIndicatorStyle() == 2 ? getResources().getColor(R.color.white)
                                    : Color.BLACK);
                    tabSlideLayout.setIndicatorColor("1".equals(headerStyle) ? dialogColor
                            : getResources().getColor(R.color.white));
                }


            } else {
                // Inside this else, index is never 0, so textColor is always white.
                int textColor = getResources().getColor((index == 0 && ("1".equalsIgnoreCase(headerStyle)))
                        ? R.color.one_key_grey : R.color.white);
                tabSlideLayout.setTextUnselectColor(textColor);
                tabSlideLayout.setTextSelectColor(tabSlideLayout.getIndicatorStyle() == 2 ? dialogColor : textColor);
                tabSlideLayout.setIndicatorColor(textColor);
            }
        }

        updateToolbarIconColors();
        // Indicator sizes depend on style: 0 sets only the width, 1 sets height and width, and 2
        // sets only the height.
        if (tabSlideLayout.getIndicatorStyle() == 0) {
            tabSlideLayout.setIndicatorWidth(20);
        } else if (tabSlideLayout.getIndicatorStyle() == 1) {
            tabSlideLayout.setIndicatorHeight(6);
            tabSlideLayout.setIndicatorWidth(10);
        } else if (tabSlideLayout.getIndicatorStyle() == 2) {
            tabSlideLayout.setIndicatorHeight(42);
        }
        tabContainer.removeAllViews();
        tabContainer.addView(mTabSlideView);
        // Layouts are cached by key, so calling this again with the same key replaces the earlier
        // entry.
        tabSlideLayouts.put(key, tabSlideLayout);
        tabSlideViews.put(key, mTabSlideView);
        tabSlideLayout.setOnTabSelectListener(new OnTabSelectListener() {
            @Override
            public void onTabSelect(int position) {
                // The lookup is repeated because the current pager fragment can change between
                // calls.
                if (getCurrentNewsViewPagerFragment() != null) {
                    getCurrentNewsViewPagerFragment().setCurrentTab(position);
                }

            }

            @Override
            public void onTabReselect(int position) {

            }
        });


        return tabSlideLayout;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void listenerWxOpenSdkJumpArticle(EventMessages.MapEvent map) {
        if (map != null) {
            mobLinkJumpArticle(null, map.data);
        }
    }


    /**
     * 加载栏目项
     */
    public void loadAllColumns() {
        Logger.d(BaseAppCompatActivity.TAG, BaseAppCompatActivity.TAG + "-loadAllColumns-parentColumnId-" + lastClickTime);
        // lastClickTime is sent as a string, and the log reports it as the parent column id.
        DataSyncManager.getInstance().loadColumns(this, true, "" + lastClickTime, new ResultCallback<String>() {
            @Override
            public void onError(String message) {
                layoutContainer.setVisibility(View.GONE);
                layoutError.setVisibility(View.VISIBLE);
                contentInitProgressbar.setVisibility(View.GONE);

            }

            @Override
            public void onSuccess(String result) {

                // The callback can arrive after the activity has gone, so views are not touched
                // then.
                if (isFinishing() || isDestroyed()) {
                    return;
                }
                // An empty or null body gets the same error view as a failed parse or an empty
                // column list.
                if (result == null || result.length() <= 0) {

                    layoutContainer.setVisibility(View.GONE);
                    layoutError.setVisibility(View.VISIBLE);
                } else {
                    ColumnsResponse columnsResponse = ColumnsResponse.objectFromData(result);
                    if (columnsResponse != null) {
                        if (columnsResponse.columns != null && columnsResponse.columns.size() > 0) {
                            // When closeApp is "1" the close dialog is shown and nothing else
                            // runs, so the progress bar at the end is not hidden either.
                            if ("1".equalsIgnoreCase(columnsResponse.closeApp)) {
                                showCloseAppDialog();
                                return;
                            }

                            // The shared column list is rebuilt from each response. Hidden columns
                            // (isHide != 0) are left out, so every later index refers to visible
                            // columns only.
                            SportCheckInManager.getInstance().columns.clear();
                            for (int i = 0; i < columnsResponse.columns.size(); i++) {
                                NewColumn column = columnsResponse.columns.get(i);
                                if (column.isHide == 0) {
                                    // currentScrollPos counts visible columns and is never reset
                                    // here, so a second load keeps counting from the first. After
                                    // three visible columns it is 3, so a marked fourth column
                                    // gives currentIndex 4, not the 0-based 3.
                                    currentScrollPos++;
                                    SportCheckInManager.getInstance().columns.add(column);

                                    // Only the first visible "定位栏目" column is recorded;
                                    // hasLocationColumn blocks any later match, even across
                                    // reloads.
                                    if (!hasLocationColumn && readApp.configBean.ListFunctionSetting.isAutoCheckLocationColumn &&
                                            column.columnStyle.equals("定位栏目")) {
                                        locationColumnId = column.columnID;
                                        isColumnChanged = "2".equals(column.colNaviType);
                                        // The position is taken from the filtered list just after
                                        // the add, so it indexes the visible columns, not the raw
                                        // response.
                                        LocationColumnPos = SportCheckInManager.getInstance().columns.size() - 1;
                                        hasLocationColumn = true;
                                    }

                                    if (!hasDefaultSwitchColumn && (currentScrollPos < 5)) {
                                        // Only the first five visible columns can set the start
                                        // tab. The first one with defaultSwitchPostion == 1 stores
                                        // its count, and hasDefaultSwitchColumn then stops later
                                        // columns from changing it. Until that column turns up,
                                        // each visible column resets currentIndex to 0.
                                        currentIndex = column.defaultSwitchPostion == 1 ? currentScrollPos : 0;
                                        defaultSwitchPosition = column.defaultSwitchPostion == 1 ? currentScrollPos : 0;
                                        hasDefaultSwitchColumn = column.defaultSwitchPostion == 1;
                                    }
                                }
                            }


                            if (SportCheckInManager.getInstance().columns != null && SportCheckInManager.getInstance().columns.size() > 0) {
                                if ("1".equalsIgnoreCase(bottomNavigationMode)) {

                                    // In bottom navigation mode "1" only indices 0 to 3 are used,
                                    // so a start index of 4 or more falls back to the first
                                    // column.
                                    if (currentIndex >= 4) {
                                        currentIndex = 0;
                                    }
                                }

                                // The list is non-empty here, but currentIndex can still be as
                                // large as its size, as worked above, so this get can go out of
                                // range.
                                currentColumn = SportCheckInManager.getInstance().columns.get(currentIndex);
                                refreshBottomNavigation(SportCheckInManager.getInstance().columns, currentIndex);
                                performClickForScrollModel(currentColumn, currentIndex);
                                if (currentIndex != 0) {
                                    setBottomSelected(currentIndex);
                                    // This branch handles only styles other than "地方", "读报" and
                                    // "个人中心", so the "地方" check inside it never matches; that case
                                    // is handled further down.
                                    if (!(currentColumn.columnStyle.equalsIgnoreCase("地方")
                                            || currentColumn.columnStyle.equalsIgnoreCase("读报")
                                            || currentColumn.columnStyle.equalsIgnoreCase("个人中心"))) {
                                        if (!"1".equals(headerStyle)) {
                                            toolbar_top_v2.setVisibility(View.VISIBLE);
                                        }

                                        if (currentColumn.columnStyle.equalsIgnoreCase("地方")) {

                                            toolbar_top_v2.setVisibility(View.GONE);
                                        }
                                        bottomDividerView.setVisibility(View.GONE);
                                    }
                                } else {
                                    // Page analytics are recorded only for the first column and
                                    // are skipped on a quick repeat, as judged by isDoubleClick.
                                    if (!isDoubleClick()) {
                                        AnalyticsManager.getInstance().trackColumnChange(currentColumn.columnName);
                                        AnalyticsManager.getInstance().trackColumnPage(currentColumn.columnName,
                                                currentColumn.columnName, true);
                                    }
                                    currentColumnId = currentColumn.columnName;
                                    readApp.theParentColumnName = currentColumnId;
                                    if (currentColumn.columnStyle.equalsIgnoreCase("地方")) {
                                        setBottomSelected(currentIndex);
                                    }

                                }
                                // A "地方" column gets a full-screen layout: the action bar is
                                // hidden and, from Lollipop on, the status bar is see-through with
                                // content drawn under it. The toolbar and divider are hidden as
                                // well.
                                if (currentColumn.columnStyle.equalsIgnoreCase("地方")) {
                                    actionBar = HomeActivity.this.getSupportActionBar();
                                    if (actionBar != null) {
                                        actionBar.hide();
                                    }
                                    if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
                                        getWindow().getDecorView().setSystemUiVisibility(
                                                View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
                                        getWindow().setStatusBarColor(Color.TRANSPARENT);
                                    }
                                    isRefreshing = false;
                                    isNavigationHidden = false;
                                    toolbar_top_v2.setVisibility(View.GONE);
                                    bottomDividerView.setVisibility(View.GONE);
                                }
                            }

                            // LocationColumnPos defaults to 0 for an int field, so this check
                            // passes unless something sets it below zero.
                            if (LocationColumnPos >= 0) {
                                loadCurrentColumn();
                            }


                        } else {
                            layoutContainer.setVisibility(View.GONE);
                            layoutError.setVisibility(View.VISIBLE);
                        }
                    } else {
                        layoutContainer.setVisibility(View.GONE);
                        layoutError.setVisibility(View.VISIBLE);
                    }
                }
                // The spinner is hidden on every success path except the close-app return above.
                contentInitProgressbar.setVisibility(View.GONE);
            }

            @Override
            public void onStart() {
                layoutContainer.setVisibility(View.VISIBLE);
                layoutError.setVisibility(View.GONE);
            }
        });

    }

    // ==================== 登录登出处理 ====================

    public void loginOutMethod(String userId) {
        // A repeated logout for the same id is ignored, so at most one request is queued per id.
        if (userId.equals(currentPageTag)) {
            return;
        } else {
            currentPageTag = userId;
        }
        RequestManager.getInstance().fetchAppToken(new LoginOutCallback(this, userId));
    }

    /**
     * 监听登出事件
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void loginout(EventMessages.TextHolderEvent textHolderEvent) {
        mNavigationDrawerFragment.refreshLoginView();
        if (!AppConfig.isLogoutDisabled) {
            ReaderApplication.getInstace().LoginOutClearCacheData(this);
            mNavigationDrawerFragment.setUserInfo(null);
            hasMessageTip = false;
            // Direct equals: a null bottomNavigationMode would throw here.
            if (bottomNavigationMode.equals("0")) {
                mNavigationDrawerFragment.setInteractionInfo(null);
                // The epaper is refreshed only if a fragment is stored under the current key.
                if (epaperFragmentMap.size() > 0 && null != epaperFragmentMap.get(currentFragmentKey)) {
                    epaperFragmentMap.get(currentFragmentKey).refreshData(true);
                }
            }
            buildBottomNavigation(SportCheckInManager.getInstance().columns,
                    currentIndex, null);
            if (drawerRedDot != null) {
                drawerRedDot.setVisibility(View.GONE);
            }
            if (imgCustomHead4 != null) {
                imgCustomHead4.setVisibility(View.GONE);
            }
            loginOutMethod(textHolderEvent.text);
        }

        // configResponse is dereferenced without a check, so it must be loaded before a sticky
        // logout event arrives.
        if (home_webview != null && !StringUtils.isEmpty(configResponse.shequHomeUrl) && readApp.configBean.FenceSetting.isOpen3DFanzhuan) {
            // Cookies and cache are cleared before reloading, so the community page does not reuse
            // the signed-out session. Before Lollipop, cookies are written through
            // CookieSyncManager; from Lollipop on, they are written with flush.
            CookieSyncManager.createInstance(getApplicationContext());
            CookieManager cookieManager = CookieManager.getInstance();
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                cookieManager.removeSessionCookies(null);
                cookieManager.removeAllCookie();
                cookieManager.flush();
            } else {
                cookieManager.removeSessionCookies(null);
                cookieManager.removeAllCookie();
                CookieSyncManager.getInstance().sync();
            }

            home_webview.clearCache(true);
            home_webview.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
            home_webview.loadUrl(configResponse.shequHomeUrl);

        }
    }
}
