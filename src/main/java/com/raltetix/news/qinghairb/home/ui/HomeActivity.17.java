package com.raltetix.news.qinghairb.home.ui;

import android.graphics.Color;
import android.graphics.Rect;
import android.net.Uri;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.webkit.ValueCallback;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;
import com.raltetix.news.qinghairb.R;
import com.raltetix.news.qinghairb.ReaderApplication;
import com.raltetix.news.qinghairb.base.BaseActivity;
import com.raltetix.news.qinghairb.bean.ConfigBean;
import com.raltetix.news.qinghairb.bean.NewColumn;
import com.raltetix.news.qinghairb.common.BaseWebChromeClient;
import com.raltetix.news.qinghairb.core.listener.ColumnActionListener;
import com.raltetix.news.qinghairb.core.listener.ColumnEventListener;
import com.raltetix.news.qinghairb.home.ui.newsFragments.NewsViewPagerFragment;
import com.raltetix.news.qinghairb.util.DensityUtils;
import com.raltetix.news.qinghairb.util.NetworkUtils;
import com.raltetix.news.qinghairb.util.ScreenUtil;
import com.raltetix.news.qinghairb.util.StringUtils;
import com.raltetix.news.qinghairb.view.DragGridView;
import com.founder.common.theme.DeviceUtils;
import com.mob.moblink.SceneRestorable;
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebView;
import java.util.HashMap;

@Deprecated
public class HomeActivity extends BaseActivity implements View.OnClickListener, NavigationDrawerFragment.NavigationDrawerCallbacks
        , DragGridView.ColumnDragListener, ColumnActionListener, ColumnEventListener, SceneRestorable {
    ImageView homeSearchIcon;
    ImageView imgNavTab4;
    ImageView imgNavTab10;
    TextView columnEditorTitle;
    private ValueCallback<Uri[]> filePathCallback;
    private ValueCallback<Uri> filePathCallback2;
    private ImageView imgWxGroupCancel;
    ValueCallback<Uri[]> filePathCallbackArray2;
    private androidx.fragment.app.g fragmentManager;
    private ConfigBean.TopOldSettingBean topOldSetting;
    private NewColumn currentColumn;
    @BindView(R.id.bottom_splite_line)
    View bottom_splite_line;
    FrameLayout tabLayout;
    public ImageView imgNewsSubcribe;
    @BindView(R.id.img_wx_home_msg)
    ImageView imgWxHomeMsg;
    @BindView(R.id.img_left_close)
    ImageView img_left_close;
    public View includeHomeToorbarCustomizeHead;
    @BindView(R.id.layout_toolbar_container)
    LinearLayout layout_toolbar_container;
    TextView titleText;
    String headerStyle;
    @BindView(R.id.rl_home_bottom_navigation_bottom)
    RelativeLayout rl_home_bottom_navigation_bottom;
    @BindView(R.id.shequ_title)
    TextView shequTitle;
    @BindView(R.id.swiperefresh_webview)
    SwipeRefreshLayout swipeRefreshWebview;
    RelativeLayout leftLayout;
    ImageView defaultBackIcon;
    ImageView backIcon;
    ImageView extraIcon;
    private boolean isAnimating = false;
    public int currentIndex;
    private String bottomNavigationMode;
    private boolean hasWxHomeMsg;
    private HashMap<String, NewsViewPagerFragment> fragmentCache;
    private boolean isLocationColumnHandled;

    public void setShowColumnEditorTopTitle(boolean show) {
        // The view is looked up again on each call. A layout without this id is skipped rather
        // than failing.
        columnEditorTitle = (TextView) findViewById(R.id.column_editor_top_title);
        if (columnEditorTitle != null) {
            columnEditorTitle.setVisibility(show ? View.VISIBLE : View.GONE);
        }
    }

    public void setShowTabLayout(boolean show) {
        if (tabLayout != null) {
            tabLayout.setVisibility(show ? View.VISIBLE : View.GONE);
        }
    }

    public void setTabViewVisible(boolean visible) {
        rl_home_bottom_navigation_bottom.setVisibility(visible ? View.VISIBLE : View.GONE);
        layout_toolbar_container.setVisibility(visible ? View.VISIBLE : View.GONE);
        bottom_splite_line.setVisibility(visible ? View.VISIBLE : View.GONE);
        // The message icon follows visibility only on the first tab, and only when there is a
        // message. Otherwise it is left as it is.
        if (currentIndex == 0 && hasWxHomeMsg) {
            imgWxHomeMsg.setVisibility(visible ? View.VISIBLE : View.GONE);
        }

        // Hiding the tab views also enters fullscreen, and showing them leaves it.
        if (visible) {
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        } else {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }

        //隐藏底部导航时，按底部导航模式锁定侧滑
        DrawerLayout drawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
        // The drawer is locked closed only when navigation is hidden in bottom navigation mode
        // "0". Every other case unlocks it.
        if ("0".equals(bottomNavigationMode) && !visible) {
            drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
        } else {
            drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED);
        }
    }

    //根据栏目样式设置顶部toolbar显示的内容
    public void setToolBarShowContent(NewColumn column) {
        String isShowSearchIcon = topOldSetting.TopOldSettingList.isShowSearchIcon;
        if ("新闻".equalsIgnoreCase(column.columnStyle)
                || "新闻icon".equalsIgnoreCase(column.columnStyle)) {
            imgNewsSubcribe.setVisibility(View.VISIBLE);
            imgWxGroupCancel.setVisibility(View.VISIBLE);
            // When isShowSearchIcon is "1" or "2", the left layout is hidden only in bottom
            // navigation mode "1".
            if ("1".equalsIgnoreCase(isShowSearchIcon) || "2".equalsIgnoreCase(isShowSearchIcon)) {
                imgNewsSubcribe.setVisibility(View.GONE);
                leftLayout.setVisibility("1".equals(bottomNavigationMode) ? View.GONE : View.VISIBLE);
            }
            // These three lines run after the search-icon checks above and override them. When
            // home_nomal_toolbar_search is "1", the search icon replaces both the subscribe and
            // cancel icons, whatever isShowSearchIcon says.
            imgNewsSubcribe.setVisibility(topOldSetting.TopOldSettingList.home_nomal_toolbar_search.equals("1") ? View.GONE : View.VISIBLE);
            imgWxGroupCancel.setVisibility(topOldSetting.TopOldSettingList.home_nomal_toolbar_search.equals("1") ? View.GONE : View.VISIBLE);
            homeSearchIcon.setVisibility(topOldSetting.TopOldSettingList.home_nomal_toolbar_search.equals("1") ? View.VISIBLE : View.GONE);
            tabLayout.setVisibility(View.VISIBLE);
            // Only "1" switches the tab strip to wrap_content. Any other value leaves its current
            // width, including one set by an earlier column.
            if ("1".equals(column.subColumnAlign)) {//子栏目居中对齐
                ViewGroup.LayoutParams layoutParamsTitleBar = tabLayout.getLayoutParams();
                layoutParamsTitleBar.width = ViewGroup.LayoutParams.WRAP_CONTENT;
                tabLayout.setLayoutParams(layoutParamsTitleBar);
            }
            titleText.setVisibility(View.GONE);
            setNewsTabSlideLayout(column.columnID + "");
            // 更新当前页面自定义的二级栏目的图标
            NewsViewPagerFragment curFragment = getCurrentNewsViewPagerFragment();
            if (curFragment != null) {
                curFragment.updateCustomColumnIcon();
            }
        } else {
            // INVISIBLE keeps the icons' space so the centred title does not shift, while GONE
            // lets the neighbours move in.
            if (!"1".equals(bottomNavigationMode) && !"2".equalsIgnoreCase(isShowSearchIcon)) {
                imgNewsSubcribe.setVisibility(View.INVISIBLE);
                imgWxGroupCancel.setVisibility(View.INVISIBLE);
            } else {
                if ("1".equals(bottomNavigationMode) && "1".equalsIgnoreCase(headerStyle)
                        && "2".equalsIgnoreCase(isShowSearchIcon)) {
                    imgNewsSubcribe.setVisibility(View.INVISIBLE);
                    imgWxGroupCancel.setVisibility(View.INVISIBLE);
                } else {
                    imgNewsSubcribe.setVisibility(View.GONE);
                    imgWxGroupCancel.setVisibility(View.GONE);
                }

                if ("1".equalsIgnoreCase(isShowSearchIcon) || "0".equalsIgnoreCase(isShowSearchIcon)
                        || ("2".equalsIgnoreCase(isShowSearchIcon) && "1".equals(bottomNavigationMode))) {
                    leftLayout.setVisibility(View.GONE);
                } else {
                    leftLayout.setVisibility(View.INVISIBLE);
                }

                // This runs after the check above and wins over it. Mode "1" with header style "1"
                // keeps the left layout's space.
                if ("2".equalsIgnoreCase(isShowSearchIcon) && "1".equals(bottomNavigationMode) && "1".equals(headerStyle)) {
                    leftLayout.setVisibility(View.INVISIBLE);
                }
            }
            tabLayout.setVisibility(View.GONE);
            titleText.setVisibility(View.VISIBLE);
            // The title comes from currentColumn, not from the column passed in.
            titleText.setText(currentColumn.columnName);
        }

        // Bottom navigation mode "1" collapses this tab icon. Other modes keep its space empty.
        if ("1".equals(bottomNavigationMode)) {
            imgNavTab4.setVisibility(View.GONE);
        } else {
            imgNavTab4.setVisibility(View.INVISIBLE);
        }

        imgNavTab10.setVisibility(View.GONE);

        extraIcon.setVisibility(View.GONE);
    }

    //以动画显示或隐藏自定义头部
    public void setTopHomeToorbarCustomizeHeadHideShow(boolean status) {
        // Clearing first drops any slide still pending, so only the newest request applies.
        includeHomeToorbarCustomizeHead.clearAnimation();
        // The up animation slides from one own height below into place. The down animation slides
        // from place to one own height below.
        TranslateAnimation upAnimation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0f,
                Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, 1f,
                Animation.RELATIVE_TO_SELF, 0f);
        upAnimation.setDuration(300);
        TranslateAnimation downAnimation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0f,
                Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, 0f,
                Animation.RELATIVE_TO_SELF, 1f);
        downAnimation.setDuration(300);

        upAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // Visibility changes only when the slide ends, so the head keeps its previous
                // visibility while moving.
                includeHomeToorbarCustomizeHead.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });

        downAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                includeHomeToorbarCustomizeHead.setVisibility(View.GONE);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });

        // setAnimation only attaches the animation. It runs the next time the view is drawn.
        if (status) {
            //显示
            includeHomeToorbarCustomizeHead.setAnimation(upAnimation);
        } else {
            //隐藏
            includeHomeToorbarCustomizeHead.setAnimation(downAnimation);
        }

    }

    //显示时刷新二级栏目图标，隐藏时收起标签栏和标题
    public void setTopToolBarHideShow(boolean show) {
        tabLayout.clearAnimation();
        titleText.clearAnimation();
        // Showing does not animate. It only refreshes the icons of the current page's custom
        // sub-columns.
        if (show) {
            NewsViewPagerFragment curFragment = getCurrentNewsViewPagerFragment();
            if (curFragment != null) {
                curFragment.updateCustomColumnIcon();
            }
        } else {
            // This slides from one own height above down into place over 300ms. It runs on
            // titleText after titleText has been set to GONE.
            TranslateAnimation hideAnimation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0f,
                    Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, -1f,
                    Animation.RELATIVE_TO_SELF, 0f);
            hideAnimation.setDuration(300);
            titleText.setText("示例新闻");
            tabLayout.setVisibility(View.GONE);
            titleText.setVisibility(View.GONE);
            titleText.startAnimation(hideAnimation);
        }
    }

    //网页可以后退时显示返回图标
    public void setYouZanWebViewBack(boolean canGoBack) {
        // While the page can go back, the back icon replaces the default icon. Otherwise the
        // default icon shows.
        if (canGoBack) {
            defaultBackIcon.setVisibility(View.GONE);
            backIcon.setVisibility(View.VISIBLE);
        } else {
            defaultBackIcon.setVisibility(View.VISIBLE);
            backIcon.setVisibility(View.GONE);
        }
    }

    private class HomeWebChromeClient extends BaseWebChromeClient {
        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            // A full page load always stops the spinner. Before that, the spinner is started only
            // while isAnimating is true.
            if (newProgress == 100) {
                swipeRefreshWebview.setRefreshing(false);
            } else if(!swipeRefreshWebview.h() && isAnimating){
                swipeRefreshWebview.setRefreshing(true);
            }
        }

        @Override
        public void onReceivedTitle(WebView view, String title) {
            // Empty titles, and titles containing "http", are ignored so the previous title stays.
            if (!StringUtils.isEmpty(title) && !title.contains("http")) {

                        shequTitle.setText(title);
                        Rect rect = new Rect();
                        shequTitle.getPaint().getTextBounds(title, 0, title.length(), rect);
                        ViewGroup.LayoutParams layoutParamsTitle = shequTitle.getLayoutParams();
                        // For example, on a 1080px screen at density 3, the 138dp reserve is
                        // 414px, leaving 666px for the title.
                        int width = ScreenUtil.getScreenWidth(mContext) - DensityUtils.dp2px(mContext, 46f + 92);
                        layoutParamsTitle.width = width;
                        shequTitle.setLayoutParams(layoutParamsTitle);

                        // getWidth() reports the width from the last layout pass, not the width
                        // just assigned above, so the choice between the two layouts compares the
                        // measured text against that earlier width.
                        if (shequTitle.getWidth() < rect.width()) {
                            //title过长，支持截取 ...，同时调整布局内子元素位置
                            layoutParamsTitle = shequTitle.getLayoutParams();
                            // A long title gets a 107dp reserve, or 321px at density 3, leaving
                            // 759px. It is left-aligned after the close icon, with a 15dp right
                            // margin.
                            width = ScreenUtil.getScreenWidth(mContext) - DensityUtils.dp2px(mContext, 31f + 76);
                            layoutParamsTitle.width = width;
                            shequTitle.setLayoutParams(layoutParamsTitle);
                            shequTitle.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
                            //重置相对关系
                            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) shequTitle.getLayoutParams();
                            params.addRule(RelativeLayout.RIGHT_OF, R.id.img_left_close);//要参考物体的id
                            params.addRule(RelativeLayout.END_OF, R.id.img_left_close);
                            params.setMargins(0, 0, DensityUtils.dp2px(mContext, 15f), 0);
                            setTitleParmLayout(params);
                        } else {
                            //标题不长时居中显示
                            layoutParamsTitle = shequTitle.getLayoutParams();
                            // A short title gets a 92dp reserve, or 276px at density 3, leaving
                            // 804px. It is centred beside the subscribe icon, with no margins.
                            width = ScreenUtil.getScreenWidth(mContext) - DensityUtils.dp2px(mContext, 61f + 31);
                            layoutParamsTitle.width = width;
                            shequTitle.setLayoutParams(layoutParamsTitle);
                            shequTitle.setGravity(Gravity.CENTER);
                            //重置相对关系
                            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) shequTitle.getLayoutParams();
                            params.addRule(RelativeLayout.RIGHT_OF, R.id.img_news_subcribe);//要参考物体的id
                            params.addRule(RelativeLayout.END_OF, R.id.img_news_subcribe);
                            params.setMargins(0, 0, 0, 0);
                            setTitleParmLayout(params);

                        }
                    }

        }

        //Android 5.0以上的调用方法
        @Override
        public boolean onShowFileChooser(WebView webView, com.tencent.smtt.sdk.ValueCallback<Uri[]>
                filePathCallbackArray, WebChromeClient.FileChooserParams fileChooserParams) {
            // Returning true means this client keeps the callback and must deliver the chosen
            // files to it. Both array fields hold the same callback.
            showImageChooser();
            filePathCallbackArray2 = filePathCallbackArray;
            filePathCallback = filePathCallbackArray;
            return true;
        }

        @Override
        public void openFileChooser(com.tencent.smtt.sdk.ValueCallback<Uri> filePathCallback, String acceptType) {
            super.openFileChooser(filePathCallback, acceptType);
            // Old-style choosers keep their single-Uri callback in filePathCallback2, apart from
            // the array callbacks.
            filePathCallback2 = filePathCallback;
            showImageChooser();
        }

        private HomeWebChromeClient() {
            super(HomeActivity.this);
        }

        @Override
        public void openFileChooser(com.tencent.smtt.sdk.ValueCallback<Uri> uploadMsg, String acceptType, String capture) {
            super.openFileChooser(uploadMsg, acceptType, capture);
            filePathCallback2 = uploadMsg;
            showImageChooser();
        }
    }

    @Override
    protected void initStatusBar() {
        // The colour strings go through Color.parseColor, which throws on a null or malformed
        // value.
        int statusColor = Color.parseColor(readApp.configBean.TopNewSetting.toolbar_status_color);
        if(readApp.configBean.FenceSetting.jrnshSetting.open_jrnsh_config){
            //如果等于主题色，使用透明状态栏模式
            if (currentIndex == 0 || statusColor == Color.parseColor(ReaderApplication.getInstace().configBean.OverallSetting.theme_color)) {
                statusColor = dialogColor;
            }
        } else if (statusColor == Color.parseColor(ReaderApplication.getInstace().configBean.OverallSetting.theme_color)) {
            statusColor = dialogColor;
        }

        // The light status bar, with dark icons, is set only for a pure white colour, and only
        // where the device supports it.
        if (statusColor == getResources().getColor(R.color.white) && DeviceUtils.isAtLeastM()) {
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        }

        // Gray theme mode overrides every colour chosen above. setSystemUiVisibility replaces all
        // flags, so LAYOUT_STABLE here drops the light status bar flag set just before.
        if (themeData.themeGray == 1) {
            if (DeviceUtils.isAtLeastM()) {
                getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
            }
            statusColor = dialogColor;
        }
        ScreenUtil.setStatusBarColor(this, (DrawerLayout) findViewById(R.id.drawer_layout), statusColor, 0);
    }

    @Override
    protected int getLayoutId() {
        // Returning 0 means this activity gives no layout id through this hook.
        return 0;
    }

    @Override
    protected boolean isSwipeBackEnabled() {
        return false;
    }

    public void onNavigationDrawerItemSelected(int position) {

    }

    @Override
    public void onNetConnected(NetworkUtils.NetType type) {

    }

    @Override
    public void onNetDisConnect() {

    }


    @Override
    public void showLoading() {

    }

    @Override
    public void hideLoading() {

    }

    public void showException(String message) {

    }

    @Override
    public void showNetError() {

    }

    @Override
    public void showError(String errorMag) {

    }


    @Override
    public void leftMoveEvent() {

    }

    @Override
    public void rightMoveEvent() {

    }


    @Override
    protected int getThemeRes() {
        return R.style.TopicDetailTheme;
    }

    @Override
    protected int getDarkThemeRes() {
        return R.style.TopicDetailTheme_Dark;
    }

    @Override
    protected boolean isTranslucentStatusBar() {
        return false;
    }

    // 更新定位栏目
    public void updateHomeLocationData(NewColumn column) {
        // The cache is keyed by the column id as a string. The entry for the old location id must
        // be removed before homeCurrentLocationId is replaced, or the old page would stay cached
        // under a key nothing looks up again.
        isLocationColumnHandled = true;
        this.currentColumn = column;
        // 移除当前定位栏目的缓存页面后重新加载
        androidx.fragment.app.l transaction = fragmentManager.a();
        NewsViewPagerFragment fragment = fragmentCache.get(ReaderApplication.homeCurrentLocationId + "");
        if (fragment != null && fragment.isAdded()) {
            transaction.q(fragment);
            fragment.onDestroy();
        }
        fragmentCache.remove(ReaderApplication.homeCurrentLocationId + "");
        transaction.i();

        // The new id is stored before loading, so the column loads under it.
        ReaderApplication.homeCurrentLocationId = column.columnID;
        loadColumnByIndex(ReaderApplication.homeCurrentLocationId);
    }

    @Override
    protected boolean hasToolbar() {
        return true;
    }

    @Override
    protected boolean isNightModeEnabled() {
        return false;
    }
}
