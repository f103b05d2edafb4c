package com.raltetix.news.qinghairb.home.ui;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;
import com.raltetix.news.qinghairb.R;
import com.raltetix.news.qinghairb.ReaderApplication;
import com.raltetix.news.qinghairb.base.BaseActivity;
import com.raltetix.news.qinghairb.bean.NewColumn;
import com.raltetix.news.qinghairb.common.DeviceInfo;
import com.raltetix.news.qinghairb.common.SportCheckInManager;
import com.raltetix.news.qinghairb.common.WebViewCustomClient;
import com.raltetix.news.qinghairb.core.listener.ColumnActionListener;
import com.raltetix.news.qinghairb.core.listener.ColumnEventListener;
import com.raltetix.news.qinghairb.jifenMall.CreditActivity;
import com.raltetix.news.qinghairb.login.LoginDialog;
import com.raltetix.news.qinghairb.memberCenter.beans.Account;
import com.raltetix.news.qinghairb.memberCenter.beans.AccountBaseInfo;
import com.raltetix.news.qinghairb.util.BitmapUtils;
import com.raltetix.news.qinghairb.util.DensityUtils;
import com.raltetix.news.qinghairb.util.DrawableUtils;
import com.raltetix.news.qinghairb.util.StringUtils;
import com.raltetix.news.qinghairb.util.UrlUtils;
import com.raltetix.news.qinghairb.view.DragGridView;
import com.raltetix.news.qinghairb.welcome.beans.ConfigResponse;
import com.raltetix.news.qinghairb.widget.ScrollWebViewX5;
import com.raltetix.news.qinghairb.widget.tabSlideLayout.TabSlideLayout;
import com.founder.common.theme.DeviceUtils;
import com.founder.common.theme.Logger;
import com.founder.common.theme.ThemeUtils;
import com.mob.moblink.SceneRestorable;
import com.tencent.smtt.export.external.interfaces.WebResourceRequest;
import com.tencent.smtt.export.external.interfaces.WebResourceResponse;
import com.tencent.smtt.sdk.WebSettings;
import com.tencent.smtt.sdk.WebView;
import com.youth.banner.util.LogUtils;
import java.util.ArrayList;

@Deprecated
public class HomeActivity extends BaseActivity implements View.OnClickListener, NavigationDrawerFragment.NavigationDrawerCallbacks, DragGridView.ColumnDragListener, ColumnActionListener, ColumnEventListener, SceneRestorable {

    public int currentIndex;
    @BindView(R.id.ll_home_bottom_navigation_bottom)
    LinearLayout llHomeBottomNavigationBottom;
    @BindView(R.id.shequ_title)
    TextView shequTitle;
    @BindView(R.id.shequWebLayout)
    LinearLayout shequWebLayout;
    @BindView(R.id.swiperefresh_webview)
    SwipeRefreshLayout swipeRefreshWebview;

    @BindView(R.id.home_webview)
    ScrollWebViewX5 home_webview;

    private boolean isColumnChanged;
    private boolean isRefreshing;
    GradientDrawable iconPressDrawable;

    private int lastSelectedIndex;
    private ArrayList<ImageView> bottomIcons;
    private ArrayList<TextView> bottomTitles;
    private boolean isAnimating = false;
    TabSlideLayout tabSlideLayout;
    View bottomDividerView;
    @BindView(R.id.toolbar_top_v2)
    View toolbar_top_v2;
    View bottomLine;

    ImageView homeSearchIcon;
    ImageView columnEditIcon;
    ImageView imgNavTab4;
    ImageView imgNavTab10;
    public ImageView imgNewsSubcribe;
    ImageView extraIcon;
    String currentUrl;
    private final int navColumnLimit;
    public boolean isFirstLoadUrl;
    public int LocationColumnPos;
    public boolean isLoginReturn;
    private String bottomNavigationMode;
    private boolean isLoadingMore;
    private ConfigResponse configResponse;

    private void buildBottomNavigation(ArrayList<NewColumn> columns, int selectedIndex, AccountBaseInfo.InteractionEntity data) {
        // Existing tab views and the icon and title lists are cleared first. Otherwise a rebuild
        // would add duplicates, and the indexes in bottomIcons and bottomTitles would stop
        // matching the child views.
        if (llHomeBottomNavigationBottom != null && llHomeBottomNavigationBottom.getChildCount() > 0) {
            llHomeBottomNavigationBottom.removeAllViews();
        }
        if (bottomIcons != null && bottomIcons.size() > 0) {
            bottomIcons.clear();
        }
        if (bottomTitles != null && bottomTitles.size() > 0) {
            bottomTitles.clear();
        }
        int size = 0;
        //如果要显示的栏目大于指定个数,则截取指定个数.
        if (columns != null && columns.size() <= 5) {
            size = columns.size();
        } else {
            size = 5;
        }
        for (int i = 0; i < size; i++) {
            RelativeLayout view = (RelativeLayout) LayoutInflater.from(d).inflate(readApp.olderVersion ? R.layout.home_navigation_bottom_item_older : R.layout.home_navigation_bottom_item, llHomeBottomNavigationBottom, false);
            final NewColumn column = columns.get(i);
            RelativeLayout ll = view.findViewById(R.id.ll_navigation_bottom_item_news);
            ImageView iv = view.findViewById(R.id.img_navigation_bottom_item_icon);
            TextView tv = view.findViewById(R.id.tv_navigation_bottom_item_title);
            ImageView redDotHintView = view.findViewById(R.id.bottom_red_dot);
            TextView tvRedDot = view.findViewById(R.id.bottom_red_dot_number);
            ImageView upImageView = view.findViewById(R.id.up_bg);
            bindTabView(column, iv, tv, selectedIndex == i);
            setTabClickListener(ll, i, column);
            bottomIcons.add(iv);
            bottomTitles.add(tv);
            // The red dot is shown only on the "个人中心" tab, and only when at least one reply or
            // unread-message counter is set.
            if (data != null && (data.getTipoffReply() == 1 || data.getUnRedMsgReply() >= 1 || data.getPoliticsReply() == 1 || data.getCommentReply() == 1)) {
                if (column.columnStyle.equalsIgnoreCase("个人中心")) {
                    redDotHintView.setVisibility(View.VISIBLE);
                    if (themeData.themeGray == 1) {
                        ThemeUtils.applyGray(redDotHintView);
                    }
                    // In the isLoadingMore layout, the dot is moved to a 10dp top and 20dp right
                    // margin.
                    if (isLoadingMore) {
                        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) redDotHintView.getLayoutParams();
                        layoutParams.topMargin = DensityUtils.dp2px(d, 10);
                        layoutParams.rightMargin = DensityUtils.dp2px(d, 20);
                        redDotHintView.setLayoutParams(layoutParams);
                    }
                    readApp.unReadSystemCount = data.getUnRedMsgReply();
                    // When there are unread system messages, the numbered badge replaces the plain
                    // red dot. The plain dot is hidden again a few lines below.
                    if (data.getUnRedMsgReply() >= 1) {
                        int tipoffReply = data.getUnRedMsgReply();
                        // The displayed count is capped at 999, with a "+" suffix when the real
                        // count is higher. For example, 1500 shows as "999+" and 12 shows as "12".
                        if (tipoffReply > 999) {
                            tipoffReply = 999;
                        }
                        tvRedDot.setText(tipoffReply + (data.getUnRedMsgReply() > 999 ? "+" : ""));
                        // Horizontal padding shrinks as digits are added: 5.5dp for one digit,
                        // 3.5dp for two or more. From three digits up, the vertical padding drops
                        // to 1dp and a 10dp right margin keeps the wider badge inside the tab.
                        if (tipoffReply < 10) {
                            int padding = DensityUtils.dp2px(d, 5.5f);
                            int padding1 = DensityUtils.dp2px(d, 2);
                            tvRedDot.setPadding(padding, padding1, padding, padding1);
                        } else {
                            int padding = DensityUtils.dp2px(d, 3.5f);
                            int padding1 = DensityUtils.dp2px(d, tipoffReply < 100 ? 2 : 1);
                            if (tipoffReply >= 100) {
                                RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) tvRedDot.getLayoutParams();
                                layoutParams.rightMargin = DensityUtils.dp2px(d, 10);
                                tvRedDot.setLayoutParams(layoutParams);
                            }
                            tvRedDot.setPadding(padding, padding1, padding, padding1);
                        }
                        tvRedDot.setVisibility(View.VISIBLE);
                        tvRedDot.setBackground(DrawableUtils.createRoundDrawable(DensityUtils.dp2px(d, 10), themeData.themeGray == 1 ? Color.GRAY : Color.parseColor("#D93621"), true, 0));
                        redDotHintView.setVisibility(View.GONE);
                    }
                }
            } else {
                redDotHintView.setVisibility(View.GONE);
                tvRedDot.setVisibility(View.GONE);
            }
            // The personal-center tab uses the raised-button layout only in navigation mode "1"
            // while isLoadingMore is set. Other tabs use it for colNaviType "2", or for the
            // located column after a column change.
            if ("个人中心".equalsIgnoreCase(column.columnStyle)) {
                adjustColumnButtonLayout(52.0f, upImageView, ll, iv, size, "1".equals(bottomNavigationMode) && isLoadingMore);
            } else {
                String colNaviType = column.colNaviType;
                adjustColumnButtonLayout(52.0f, upImageView, ll, iv, size, colNaviType != null && (("2").equals(colNaviType)) || (i == LocationColumnPos && isColumnChanged));
            }
            llHomeBottomNavigationBottom.addView(view);
            // The selected state is set on the child just added at index i. This relies on the
            // container being emptied at the start of this method.
            llHomeBottomNavigationBottom.getChildAt(i).setSelected(selectedIndex == i);
            llHomeBottomNavigationBottom.setVisibility(View.VISIBLE);
        }
        // A single column leaves no choice of tab, so the bar is hidden even though the loop above
        // made it visible.
        if (columns.size() == 1) {
            llHomeBottomNavigationBottom.setVisibility(View.GONE);
        }
    }

    private void initShequWebView() {
        // Without a configured community URL, the web view is left unconfigured and nothing is
        // loaded.
        if (StringUtils.isEmpty(configResponse.shequHomeUrl)) {
            return;
        }
        home_webview.setHorizontalScrollBarEnabled(false);
        home_webview.getSettings().setJavaScriptEnabled(true);
        home_webview.getSettings().setDatabaseEnabled(true);
        home_webview.getSettings().setPluginState(WebSettings.PluginState.ON);

        if (DeviceUtils.isAtLeastKitKat()) {
            if ((getApplicationInfo().flags &= ApplicationInfo.FLAG_DEBUGGABLE) != 0) {
                WebView.setWebContentsDebuggingEnabled(false);
            }
        }

        if (DeviceUtils.isAtLeastJellyBeanMr1()) {
            home_webview.getSettings().setMediaPlaybackRequiresUserGesture(false);
        }


// allow mixed (http & https) content
        if (DeviceUtils.isAtLeastLollipop()) {
            home_webview.getSettings().setMixedContentMode(0);
        }

        home_webview.getSettings().setSavePassword(false);//key 漏洞
        // These names are removed so that pages cannot reach them as JavaScript bridges.
        home_webview.removeJavascriptInterface("searchBoxJavaBridge_");
        home_webview.removeJavascriptInterface("accessibilityTraversal");
        home_webview.removeJavascriptInterface("accessibility");
        home_webview.getSettings().setSupportZoom(true);
        home_webview.getSettings().setDisplayZoomControls(false);
        home_webview.getSettings().setBuiltInZoomControls(true);//显示放大缩小 controler
        home_webview.getSettings().setLoadWithOverviewMode(true);
        home_webview.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        home_webview.getSettings().setUseWideViewPort(true);//可任意比例缩放

        if (home_webview.getX5WebViewExtension() != null) {
            home_webview.getX5WebViewExtension().setScrollBarFadingEnabled(false);
        }

        // Low-density screens get CLOSE, high-density screens get FAR, and every other density
        // keeps MEDIUM.
        int DENSITY = getResources().getDisplayMetrics().densityDpi;
        WebSettings.ZoomDensity zoomDensity = WebSettings.ZoomDensity.MEDIUM;
        switch (DENSITY) {
            case DisplayMetrics.DENSITY_LOW:
                zoomDensity = WebSettings.ZoomDensity.CLOSE;
                break;
            case DisplayMetrics.DENSITY_HIGH:
                zoomDensity = WebSettings.ZoomDensity.FAR;
                break;
        }


        WebSettings webSettings = home_webview.getSettings();

        // 设置允许JS弹窗
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);

        webSettings.setAllowFileAccess(true);
        webSettings.setAllowContentAccess(true);//是否允许在WebView中访问内容URL（Content Url）,默认允许访问
        webSettings.setAllowFileAccessFromFileURLs(false);//是否允许通过file url加载的Javascript读取其他的本地文件
        webSettings.setAllowUniversalAccessFromFileURLs(false);//是否允许通过file url加载的Javascript读取全部资源(包括文件,http,https)

        // 渲染优先级
        home_webview.getSettings().setRenderPriority(WebSettings.RenderPriority.HIGH);
        // 设置Web开启数据库缓存
        home_webview.getSettings().setDatabaseEnabled(true);
        // 设置Web开启应用缓存
        home_webview.getSettings().setAppCacheEnabled(true);
        // 使js可本地存储
        webSettings.setDomStorageEnabled(true);
        home_webview.setScrollbarFadingEnabled(false);

        webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS); // 支持自适应

        webSettings.setUseWideViewPort(true);
        webSettings.setSaveFormData(true);
        webSettings.setUserAgentString(webSettings.getUserAgentString() + " xkyApp");
        webSettings.setUserAgentString(DeviceInfo.getUserAgent());

        swipeRefreshWebview.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {

            @Override
            public void onRefresh() {
                // isAnimating is set to true before the refresh reload starts. The title is
                // cleared so the old page title does not linger during the reload.
                isAnimating = true;
                shequTitle.setText("");
                home_webview.loadUrl(configResponse.shequHomeUrl, DeviceInfo.getExtraHeaders(home_webview.getUrl()));
            }
        });
        // The tag starts as true because the page loads scrolled to the top, where pull-to-refresh
        // is allowed. The scroll listener reads this tag as a boolean string, so it must be set
        // before any scroll event arrives.
        swipeRefreshWebview.setTag(true);
        home_webview.setScrollViewListener(new ScrollWebViewX5.ScrollViewListener() {
            @Override
            public void onScrollChanged(WebView x5WebView, int l, int t, int oldL, int oldT) {
                Logger.d(getScrollTag(), getScrollPrefix() + "-ScrollWebView-y-" + t);
                // Pull-to-refresh is enabled only at vertical offset zero. Any other offset
                // disables it, so a downward drag while scrolled scrolls the page instead of
                // starting a refresh.
                if (t == 0)//如果webview是在顶部则允许下拉刷新
                {
                    // The tag caches whether pull-to-refresh is currently enabled, so setEnabled
                    // and setTag run only when the state flips between top and not-top, not on
                    // every scroll event.
                    if (!Boolean.valueOf(swipeRefreshWebview.getTag().toString()))
                    {
                        swipeRefreshWebview.setEnabled(true);
                        swipeRefreshWebview.setTag(true);
                    }
                } else {
                    if (Boolean.valueOf(swipeRefreshWebview.getTag().toString())) {
                        swipeRefreshWebview.setEnabled(false);
                        swipeRefreshWebview.setTag(false);
                    }
                }
            }
        });

        swipeRefreshWebview.setColorSchemeColors(Color.parseColor(themeData.themeColor), Color.parseColor(themeData.themeColor));

        home_webview.setWebChromeClient(new HomeWebChromeClient());
        home_webview.setWebViewClient(new WebViewCustomClient(ReaderApplication.getInstace()
                .getApplicationContext(), HomeActivity.this) {


            @Override
            public void onPageFinished(WebView webView, String s) {
                super.onPageFinished(webView, s);
            }

            @Override
            public void onReceivedError(WebView webView, int i, String s, String s1) {
                super.onReceivedError(webView, i, s, s1);
                Logger.i("onReceivedError1 ", i + " : " + s1);
            }

            @Override
            public void onReceivedHttpError(WebView webView, WebResourceRequest webResourceRequest, WebResourceResponse
                    webResourceResponse) {
                super.onReceivedHttpError(webView, webResourceRequest, webResourceResponse);
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView webView, String url) {
                super.shouldOverrideUrlLoading(webView, url);
                Logger.i("shouldOverrideUrlLoading", "LinkAndAd : " + url);
                currentUrl = url;
                LogUtils.e("======================>" + currentUrl);
                // isFirstLoadUrl is a one-shot flag and is cleared here on the first intercepted
                // URL. If that URL contains "duiba", it opens in CreditActivity instead of this
                // web view.
                if (isFirstLoadUrl) {
                    isFirstLoadUrl = false;
                    if (url.toLowerCase().contains("duiba")) {
                        Intent intent = new Intent(HomeActivity.this.d, CreditActivity.class);
                        intent.putExtra("fromLinkAdv", true);
                        intent.putExtra("url", url);
                        HomeActivity.this.d.startActivity(intent);
                        return true;
                    }
                }
                if (StringUtils.isEmpty(url)) {
                    return true;
                }

                if (!StringUtils.isEmpty(url) && UrlUtils.isAppScheme(UrlUtils.getScheme(url))) {
                    Uri mUri = Uri.parse(url);
                    Intent launchAppIntent = new Intent(Intent.ACTION_VIEW, mUri);
                    launchAppIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(launchAppIntent);
                } else if (!StringUtils.isEmpty(url) && (url.startsWith("http") || url.startsWith("https"))) {
                    // isFirstLoadUrl can only still be true here when the first-load branch above
                    // did not clear it. Any intercepted URL clears it before this point, so the
                    // else branch below runs only when the flag was set back to true between
                    // checks.
                    if (!isFirstLoadUrl) {
                        isLoginReturn = false;
                        // The "xky_newpage=0" marker in a URL forces it to load in place in the
                        // home web view, skipping the hit-test handling below.
                        if (url.contains("xky_newpage=0")) {
                            home_webview.loadUrl(url, DeviceInfo.getExtraHeaders(home_webview.getUrl()));
                            return true;
                        }
                        WebView.HitTestResult hitTestResult = webView.getHitTestResult();
                        Logger.d(getHitTag(), getHitPrefix() + "-BaseFragment-hit-" + hitTestResult);
                        if (hitTestResult != null) {
                            int hitType = hitTestResult.getType();
                            Logger.d(getHitTypeTag(), getHitTypePrefix() + "-BaseFragment-hitType-" + hitType);

                            // Links tapped by the user (anchor or image-anchor) and loads of
                            // unknown origin are reloaded with the extra headers. Every other hit
                            // type returns false, so the web view handles those itself.
                            switch (hitType) {
                                case WebView.HitTestResult.UNKNOWN_TYPE:    //Unknown type
                                    webView.loadUrl(url, DeviceInfo.getExtraHeaders(webView.getUrl()));
                                    return true;
                                case WebView.HitTestResult.SRC_ANCHOR_TYPE:
                                case WebView.HitTestResult.SRC_IMAGE_ANCHOR_TYPE:
                                    if (!StringUtils.isEmpty(url)) {
                                        webView.loadUrl(url, DeviceInfo.getExtraHeaders(webView.getUrl()));
                                    }
                                    return true;
                                default:

                                    return false;
                            }
                        } else {
                            webView.loadUrl(url, DeviceInfo.getExtraHeaders(webView.getUrl()));
                            return true;
                        }
                    } else {

                        Account bean = getAccountInfo();
                        if (bean != null) {
                            if (!url.contains("?")) {
                                url += "?";
                            }
                            url += "&uid=" + bean.getUid();
                        }
                        home_webview.loadUrl(url, DeviceInfo.getExtraHeaders(home_webview.getUrl()));
                    }
                } else if (url.toLowerCase().startsWith("checkuserlogin")) {
                    if (getAccountInfo() == null) //未登录
                    {
                        isLoginReturn = true;
                        Bundle extras = new Bundle();
                        extras.putBoolean("isdetail", true);
                        LoginDialog loginDialog = new LoginDialog(HomeActivity.this, HomeActivity.this.d, extras);
                    } else {
                        // The phone-binding dialog appears only when uType is greater than 0, the
                        // account has no mobile number, and the app config makes binding
                        // mandatory.
                        if (getAccountInfo() != null && getAccountInfo().getuType() > 0 && StringUtils.isEmpty(getAccountInfo().getMobile()) && ReaderApplication.getInstace().configBean.UserCenterSetting.isMustBingPhone) {
                            Bundle extras = new Bundle();
                            extras.putBoolean("isBingPhone", true);
                            extras.putBoolean("isChangePhone", false);
                            LoginDialog loginDialog = new LoginDialog(HomeActivity.this, HomeActivity.this.d, extras, true);
                        }
                        // Both flags are set back to true so the next intercepted load is handled
                        // as a first load again, after user info has been posted to the page.
                        isFirstLoadUrl = true;
                        isLoginReturn = true;
                        postUserInfoToHtml();
                    }
                    Logger.i("shouldOverrideUrlLoading", "LinkAndAd -1-: " + url);
                }
                // Every path that reaches here reports the URL as handled. App-scheme URLs and
                // "checkuserlogin" URLs are therefore never loaded by the web view itself.
                return true;
            }
        });
        // The first load is started only after the clients and listeners above are installed, so
        // its URL interception runs through the custom client.
        home_webview.loadUrl(configResponse.shequHomeUrl, DeviceInfo.getExtraHeaders(home_webview.getUrl()));
        home_webview.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        // The top padding equals the status bar height, so the web content starts below the status
        // bar.
        shequWebLayout.setPadding(0, readApp.staBarHeight, 0, 0);
    }

    private void loadCurrentColumn() {
        // LocationColumnPos must be a valid index into the shared column list. The column's ID is
        // passed on, not the position.
        int id = SportCheckInManager.getInstance().columns.get(LocationColumnPos).columnID;
        loadColumnByIndex(id);
    }

    /**
     * When loading is true, the header image is shown and the toolbar area becomes transparent
     * over it. When loading is false, the image is hidden and the divider lines are restored.
     */
    private void applyHeaderImageState(boolean loading, ImageView headerImage, Drawable bitmapDrawable, LinearLayout llTitle) {
        // This returns early once the activity is finishing or destroyed, so no views are touched
        // after teardown starts.
        if (isDestroyed() || isFinishing()) {
            return;
        }
        isRefreshing = loading;
        if (loading) {
            if (bitmapDrawable != null) {
                headerImage.setImageDrawable(bitmapDrawable);
                if (readApp.isDarkMode) {
                    ThemeUtils.setDarkMode(headerImage);
                }
                if (themeData.themeGray == 1) {
                    ThemeUtils.applyGray(headerImage);
                }
            }
            headerImage.setVisibility(View.VISIBLE);
            // Only the first tab draws behind the status bar. On Lollipop and above, it uses a
            // transparent status bar with layout-fullscreen flags.
            if (currentIndex == 0) {
                bottomDividerView.setVisibility(View.GONE);
                toolbar_top_v2.setVisibility(View.GONE);
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    View decorView = getWindow().getDecorView();
                    //设置子View沾满全屏展示
                    int option = View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN;
                    decorView.setSystemUiVisibility(option);
                    getWindow().setStatusBarColor(Color.TRANSPARENT);
                }
            }
            bottomLine.setVisibility(View.GONE);
            mToolbar.setBackgroundColor(Color.parseColor(readApp.configBean.TopNewSetting.top_reg_img_bg_color));
            llTitle.setBackgroundColor(Color.TRANSPARENT);
            // All six icons must be present before any pressed-state background is applied. If any
            // one is null, none of them are restyled.
            if (imgNewsSubcribe != null && homeSearchIcon != null && columnEditIcon != null && extraIcon != null && imgNavTab4 != null && imgNavTab10 != null) {
                homeSearchIcon.setBackgroundDrawable(BitmapUtils.createSelector(d, getResources().getDrawable(R.color.transparent), iconPressDrawable, iconPressDrawable, null));
                columnEditIcon.setBackgroundDrawable(BitmapUtils.createSelector(d, getResources().getDrawable(R.color.transparent), iconPressDrawable, iconPressDrawable, null));
                imgNavTab4.setBackgroundDrawable(BitmapUtils.createSelector(d, getResources().getDrawable(R.color.transparent), iconPressDrawable, iconPressDrawable, null));
                imgNavTab10.setBackgroundDrawable(BitmapUtils.createSelector(d, getResources().getDrawable(R.color.transparent), iconPressDrawable, iconPressDrawable, null));
            }
            if (tabSlideLayout != null) {
                // isRefreshing was just set from loading, and loading is true in this branch, so
                // the tab bar is always transparent here.
                tabSlideLayout.setBackgroundColor(!isRefreshing ? dialogColor : Color.TRANSPARENT);
            }
        } else {
            bottomDividerView.setVisibility(View.VISIBLE);
            bottomLine.setVisibility(View.VISIBLE);
            headerImage.setVisibility(View.GONE);
        }
    }
}
