package com.raltetix.news.qinghairb.home.ui;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.FrameLayout;

import butterknife.BindView;
import butterknife.OnClick;
import com.raltetix.news.qinghairb.R;
import com.raltetix.news.qinghairb.ReaderApplication;
import com.raltetix.news.qinghairb.audio.manager.AudioNotificationManager;
import com.raltetix.news.qinghairb.base.BaseActivity;
import com.raltetix.news.qinghairb.base.BaseAppCompatActivity;
import com.raltetix.news.qinghairb.base.PermissionActivity;
import com.raltetix.news.qinghairb.bean.ConfigBean;
import com.raltetix.news.qinghairb.bean.NewColumn;
import com.raltetix.news.qinghairb.common.ArticleJumper;
import com.raltetix.news.qinghairb.common.SportCheckInManager;
import com.raltetix.news.qinghairb.common.UserManager;
import com.raltetix.news.qinghairb.core.AppConfig;
import com.raltetix.news.qinghairb.core.cache.HomeDataCache;
import com.raltetix.news.qinghairb.core.listener.ColumnActionListener;
import com.raltetix.news.qinghairb.core.listener.ColumnEventListener;
import com.raltetix.news.qinghairb.baoliao.WxSubMsgPresenter;
import com.raltetix.news.qinghairb.digital.throttle.ClickGuard;
import com.raltetix.news.qinghairb.digital.epaper.presenter.EpaperNavigator;
import com.raltetix.news.qinghairb.home.downTemplate.DownTemplateService;
import com.raltetix.news.qinghairb.home.model.HomeWxResponse;
import com.raltetix.news.qinghairb.home.ui.newsFragments.NewsViewPagerFragment;
import com.raltetix.news.qinghairb.login.LoginDialog;
import com.raltetix.news.qinghairb.media.player.AudioPlayer;
import com.raltetix.news.qinghairb.network.NetStateReceiver;
import com.raltetix.news.qinghairb.search.ui.SearchNewsActivity;
import com.raltetix.news.qinghairb.config.ServerConfig;
import com.raltetix.news.qinghairb.sync.DataSyncManager;
import com.raltetix.news.qinghairb.userCenter.UserCenterActivity;
import com.raltetix.news.qinghairb.util.AnalyticsManager;
import com.raltetix.news.qinghairb.util.NetworkUtils;
import com.raltetix.news.qinghairb.util.StringUtils;
import com.raltetix.news.qinghairb.view.DragGridView;
import com.raltetix.news.qinghairb.widget.ScrollWebViewX5;
import com.raltetix.news.qinghairb.widget.countdown.CountDownHelper;
import com.founder.common.utils.CacheCleaner;
import com.founder.common.theme.DeviceUtils;
import com.founder.common.theme.Logger;
import com.hjq.toast.ToastUtils;
import com.mob.moblink.MobLink;
import com.mob.moblink.SceneRestorable;
import java.util.ArrayList;
import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

@Deprecated
public class HomeActivity extends BaseActivity implements
        View.OnClickListener,
        NavigationDrawerFragment.NavigationDrawerCallbacks,
        DragGridView.ColumnDragListener, ColumnActionListener, ColumnEventListener, SceneRestorable {

    public static boolean isMagicWindowCome;
    private HomeWxResponse.WxListEntity wxActivity;//微信消息对象
    public NavigationDrawerFragment mNavigationDrawerFragment;
    private ConfigBean.TopOldSettingBean topOldSetting;
    @BindView(R.id.home_webview)
    ScrollWebViewX5 home_webview;
    FrameLayout tabContainer;
    @BindView(R.id.custom_gridview_above)
    public DragGridView customGridviewAbove;
    //订制弹出小窗口，整个布局
    @BindView(R.id.ll_column_custmer)
    public View popViewSubScribe;
    //订制弹出小窗口，整个布局,导航订制头
    public View includeHomeToorbarCustomizeHead;
    public boolean isLoginReturn;
    private boolean isBackHandled;
    private WxSubMsgPresenter backgroundTask;
    public int currentIndex;
    private boolean isFirstTabLoad;
    private NewColumn currentColumn;
    private boolean isActive;

    @OnClick({R.id.loading_fail_ly, 2131297534, 2131297588, 2131297612})
    @Override
    public void onClick(View v) {
        // This bundle is shared by the cases that open a link web view; case 2 replaces it with a
        // fresh one.
        Bundle args = new Bundle();
        switch (v.getId()) {
            case R.id.img_scoremall:
                args.putString("url", ServerConfig.getInstance().getBaseUrl() + "/uc/ruleDefine?sc=" + "xhdsb");
                args.putString("columnName",getString( R.string.home_jifen_rule_tips));
                ArticleJumper.openLinkWebView(mContext, args);
                break;
            case R.id.img_wx_home_msg:
                Intent mIntent = new Intent(HomeActivity.this, HomeWxHuodongActivity.class);
                Bundle bunder = new Bundle();
                bunder.putSerializable("wx_activity_key", wxActivity);
                mIntent.putExtras(bunder);
                startActivity(mIntent);
                break;
            case R.id.logo_right_btn_layout:
                // The right button's action depends on logo_right_btn_type. 0 opens the scanner, 1
                // the e-paper, 2 a configured link and 3 the score mall; other values do nothing.
                if (topOldSetting.logo_right_btn_type == 0) {//二维码
                    // 动态申请摄像头权限
                    if (getPackageManager().checkPermission("android.permission.CAMERA", getPackageName()) != 0) {
                        checkPermissions(new PermissionActivity.PermissionCallback() {
                                             @Override
                                             public void onGranted() {
                                                 // 允许权限
                                                 if (NetworkUtils.isNetworkAvailable(mContext)) {
                                                     startActivity(new Intent(mContext, ScanActivity.class));
                                                 } else {
                                                     ToastUtils.show(getResources().getString(R.string.network_error));
                                                 }
                                             }

                                             @Override
                                             public void onDenied() {
                                                 // 拒绝授权
                                             }
                                         }, getResources().getString(R.string.camera_can),
                                new String[]{"android.permission.CAMERA"});
                    } else {
                        // The permission is already granted, so the network check runs directly
                        // without asking again.
                        if (NetworkUtils.isNetworkAvailable(mContext)) {
                            startActivity(new Intent(mContext, ScanActivity.class));
                        } else {
                            ToastUtils.show(getResources().getString(R.string.network_error));
                        }
                    }
                } else if (1 == topOldSetting.logo_right_btn_type) {//电子报
                    EpaperNavigator navigator = new EpaperNavigator(mContext);
                    navigator.openEpaperAndCommit("0", null);
                    AnalysisColumnClickCount("left_function", "home_left_select_click", ReaderApplication.getInstace().configBean.UserCenterSetting.UserLeftSetting.navigation_left_pager);
                } else if (2 == topOldSetting.logo_right_btn_type) {
                    // An empty configured link stops here with a message rather than opening a
                    // blank web page.
                    if (StringUtils.isEmpty(readApp.configBean.TopNewSetting.logo_right_btn_type2_url)) {
                        ToastUtils.show("请检查配置项中的链接地址");
                        return;
                    }

                    args = new Bundle();
                    args.putString("columnName","示例新闻");
                    args.putString("url",readApp.configBean.TopNewSetting.logo_right_btn_type2_url);
                    ArticleJumper.openLinkWebView(mContext, args);
                } else if (3 == topOldSetting.logo_right_btn_type) {//积分商城
                    // Rapid repeat clicks are ignored so the login or shop page is not opened
                    // several times.
                    if (ClickGuard.isFastClick()) {
                        return;//避免登录跳转多次
                    }
                    AnalysisColumnClickCount("left_function", "home_left_select_click", ReaderApplication.getInstace().configBean.UserCenterSetting.UserLeftSetting.navigation_left_jifen);
                    StringUtils.openScoreMall("home", this,true, null);// 积分商城
                }
                break;
            case R.id.logo_search_left_back:
                // 从右侧 拉出来的订阅栏目，点击返回键，
                if (popViewSubScribe != null
                        && popViewSubScribe.getVisibility() == View.VISIBLE) {
                    setCustomColumnLayoutHideShow(false);
                    if (getCurrentNewsViewPagerFragment() != null) {
                        if (includeHomeToorbarCustomizeHead != null) {
                            includeHomeToorbarCustomizeHead.setVisibility(View.VISIBLE);
                        }
                        //刷新首页数据
                        getCurrentNewsViewPagerFragment().refreshAfterSubscribeChange();
                    }
                }
                break;
            case R.id.img_news_home_search://搜索
                // The search icon may be configured to open the e-paper instead. Otherwise
                // search_to_scan_state 0 opens search and any other value opens the scanner.
                if (1 == topOldSetting.logo_right_icon_switch_to_function) {//电子报
                    EpaperNavigator navigator = new EpaperNavigator(mContext);
                    navigator.openEpaperAndCommit("0", null);
                    AnalysisColumnClickCount("left_function", "home_left_select_click", ReaderApplication.getInstace().configBean.UserCenterSetting.UserLeftSetting.navigation_left_pager);
                } else if(topOldSetting.search_to_scan_state == 0) {
                    // Rapid repeat clicks are ignored so the search page is not opened several
                    // times.
                    if (ClickGuard.isFastClick()) {
                        return;//避免登录跳转多次
                    }
                    startActivity(new Intent(mContext, SearchNewsActivity.class).putExtra("columnId", "0"));
                } else {
                    // 动态申请摄像头权限
                    if (getPackageManager().checkPermission("android.permission.CAMERA", getPackageName()) != 0) {
                        checkPermissions(new PermissionActivity.PermissionCallback() {
                                             @Override
                                             public void onGranted() {
                                                 if (NetworkUtils.isNetworkAvailable(mContext)) {
                                                     startActivity(new Intent(mContext, ScanActivity.class));
                                                 } else {
                                                     ToastUtils.show(getResources().getString(R.string.network_error));
                                                 }
                                             }
                                             @Override
                                             public void onDenied() {
                                             }
                                         }, getResources().getString(R.string.camera_can),
                                new String[]{"android.permission.CAMERA"});
                    } else {
                        if (NetworkUtils.isNetworkAvailable(mContext)) {
                            startActivity(new Intent(mContext, ScanActivity.class));
                        } else {
                            ToastUtils.show(getResources().getString(R.string.network_error));
                        }
                    }
                }
                break;
            case R.id.logo_left_search_tv:
            case R.id.logo_left_search_lay:
            case R.id.logo_left_search_ser_iv:
            case R.id.rl_left_navagation_search:
            case R.id.rl_left_search_navagation_rly:// nice 时尚搜索按钮
            case R.id.img_news_subcribe_nice_search:// nice 时尚搜索按钮
                Intent intent = new Intent();
                intent.putExtra("columnId", "0");
                intent.setClass(mContext, SearchNewsActivity.class);
                startActivity(intent);
                break;
            case R.id.img_score_rank: {//我的积分
                if (ClickGuard.isFastClick()) {
                    return;
                }
                Intent rankIntent = new Intent();
                // Both the login flag and account info are required. Otherwise the login dialog is
                // shown and the method returns without opening the score page.
                if (AppConfig.isLogin && getAccountInfo() != null) {
                    Bundle bundle = new Bundle();
                    int uid = getAccountInfo().getUid();
                    bundle.putString("url", ServerConfig.getInstance().getBaseUrl() + "/myScore?uid=" + uid + "&sid=xhdsb");
                    bundle.putString("isInviteCode", "1");
                    bundle.putBoolean("isMall", true);
                    bundle.putString("columnName", "我的" + readApp.configBean.OverallSetting.scoreMallUnit);
                    rankIntent.putExtras(bundle);
                    rankIntent.setClass(this, HomeInviteCodeWebViewActivity.class);
                    startActivity(rankIntent);
                    break;
                }
                // 未登录时先进入登录
                Bundle bundle = new Bundle();
                bundle.putBoolean("isdetail", true);
                new LoginDialog(this, mContext, bundle);
                return;
            }
            case R.id.logo_right_navagation_menu://进入个人中心
            case R.id.logo_left_navagation_menu:
            case R.id.rl_left_navagation_menu:
                // When the jrnsh config is on, the menu buttons open the user center instead of
                // the drawer or subscribe handling.
                if(readApp.configBean.FenceSetting.jrnshSetting.open_jrnsh_config){
                    // 个人中心
                    AnalysisColumnClickCount("function_nav", "home_left_nav_buttion_click", "主页左侧滑呼出按钮");
                    intent = new Intent();
                    intent.setClass(mContext, UserCenterActivity.class);
                    startActivity(intent);
                    AnalysisColumnClickCount("function_nav", "home_left_nav_buttion_click", "主页左侧滑呼出按钮");
                    break;
                }

                //订阅不为空则先关闭，包括右侧导航的订阅
                if (popViewSubScribe.getVisibility() == View.VISIBLE) {
                    if (customGridviewAbove != null) {
                        customGridviewAbove.editMode = false;
                        customGridviewAbove.refreshEditMode();

                    }
                    setCustomColumnLayoutHideShow(false);
                    if (getCurrentNewsViewPagerFragment() != null) {
                        //刷新首页数据
                        getCurrentNewsViewPagerFragment().refreshAfterSubscribeChange();
                    }
                    if (includeHomeToorbarCustomizeHead != null) {
                        includeHomeToorbarCustomizeHead.setVisibility(View.VISIBLE);
                    }
                    break;
                }
                // The drawer is only opened when it is closed; a click while it is open does
                // nothing here.
                if (!mNavigationDrawerFragment.isDrawerOpen())
                {
                    // 侧滑没有打开，是关闭的，点击打开左边的侧划 DrawerLayout
                    mNavigationDrawerFragment.openDrawer();
                    AnalysisColumnClickCount("function_nav", "home_left_nav_buttion_click", "主页左侧滑呼出按钮");

                }
                break;
            case R.id.iv_toolbar_middle://左侧返回蓝色logo2(左侧图标)，联动跳转
            case R.id.logo_left_iv://左侧返回蓝色logo(左侧图标)，联动跳转
                if (currentColumn != null) {
                    String key = currentColumn.keyword;
                    JSONObject keyWord = null;
                    try {
                        // The column keyword must be a JSON object. If it is not, the
                        // JSONException is only logged and the click does nothing.
                        keyWord = new JSONObject(key);
                        // A missing or zero Logo2ColumnID means the logo has no linked column, so
                        // nothing is opened.
                        int relatedColumnId = keyWord.optInt("Logo2ColumnID", 0); //栏目Id
                        if (relatedColumnId != 0) {
                            ArrayList<NewColumn> newColumns = SportCheckInManager.getInstance().columns;
                            // Only the first five columns of the shared column list are searched,
                            // and the current column is skipped. With 8 columns, only indices 0 to
                            // 4 are checked.
                            int columnSize = newColumns.size() > 5 ? 5 : newColumns.size();
                            boolean isFoundRelatedColumn = false;
                            for (int i = 0; i < columnSize; i++) {
                                if (relatedColumnId == newColumns.get(i).columnID && relatedColumnId != currentColumn.columnID) {
                                    isFoundRelatedColumn = true;
                                    ArticleJumper.openColumn(this, mContext,  newColumns.get(i));
                                    break;
                                }
                            }
                            int fragmentColumnSize;
                            // If no match was found above, the current pager fragment's own
                            // columns are searched. This fallback does not skip the current
                            // column.
                            if (!isFoundRelatedColumn) {
                                NewsViewPagerFragment pagerFragment= getCurrentNewsViewPagerFragment();
                                if (pagerFragment!=null) {
                                    ArrayList<NewColumn> fragmentColumns = pagerFragment.getNewColumns();
                                    if (fragmentColumns != null) {
                                        fragmentColumnSize = fragmentColumns.size();
                                        for (int i = 0; i < fragmentColumnSize; i++) {
                                            if (relatedColumnId == fragmentColumns.get(i).columnID) {
                                                ArticleJumper.openColumn(this, mContext,  fragmentColumns.get(i));
                                                break;
                                            }
                                        }
                                    }
                                }

                            }
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }

                break;
            case R.id.img_news_subcribe_nice_tab:
            case R.id.img_news_subcribe: {
                columnCustom();
                break;
            }
            case R.id.imgbtn_webview_back:// 返回上一层网页
                if(home_webview.canGoBack())
                    home_webview.goBack();
                break;

            // Tapping the load failure view reloads all columns.
            case R.id.loading_fail_ly:// 点击加载失败的界面，重新加载的时候，直接请求订阅栏目
                loadAllColumns();
                break;
            case R.id.rl_left_youzan_back_menu:// nice 有赞商城 左上角的跳转
                // True tells onBackPressed that this back came from the top-left shop button
                // rather than the hardware key.
                isBackHandled = true;
                onBackPressed();
                break;
            default:
                break;
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // 底部导航和顶部tab随横竖屏变化而变化
        refreshBottomNavigation(SportCheckInManager.getInstance().columns, currentIndex);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The current column is restored after process recreation so the analytics calls in
        // onPause and onResume still have a column.
        if (savedInstanceState != null) {
            //获取到系统保存的数据
            currentColumn = (NewColumn) savedInstanceState.getSerializable("currentColumn");
        }

        // Registering an already registered subscriber makes EventBus throw, so registration is
        // guarded.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }

    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pending requests are cancelled so their callbacks don't reach a destroyed activity.
        if (backgroundTask != null) {
            backgroundTask.cancelRequests();
        }
        if (!isDestroyed()) {
            DataSyncManager.getInstance().cancelCalls();
        }
        isActive = false;
        // Shared application state about the home screen is reset, since home no longer exists.
        readApp.homeCurrentLocationId = 0;
        readApp.homeLocationColumn = null;
        readApp.is_downloading_newversion = false;
        readApp.isExistsHome = false;
        // Memory and disk caches are cleared when home is destroyed.
        CacheCleaner.clearMemory();
        CacheCleaner.clearDisk();
        CountDownHelper.cancelAll();
        readApp.isMonitorTimerFinished = false;
        readApp.isMonitorTimerFronmBackground = false;
        DataSyncManager.getInstance().cancelCalls();
        com.luck.picture.lib.tools.PictureFileUtils.deleteCacheDirFile(this, 1);
        com.luck.picture.lib.tools.PictureFileUtils.deleteCacheDirFile(this, 2);
        // Unregistering here pairs with the guarded register in onCreate.
        EventBus.getDefault().unregister(this);
        HomeDataCache.clear();

        // The audio player is released and its notification removed along with home.
        AudioPlayer.release();
        AudioNotificationManager.getInstance().cancelNotification(true, true);
        //解注册网络广播对象
        try {
            // Unregistering only happens if the receiver was registered. Any exception is caught
            // so the rest of teardown is not interrupted.
            if(ReaderApplication.getInstace().isRegisterNetworkFlag) {
                NetStateReceiver.unregister(ReaderApplication.getInstace());
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only the first back press is handled here; auto-repeat events from a held key go to the
        // default handling.
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            Logger.d(BaseAppCompatActivity.TAG, BaseAppCompatActivity.TAG + "-onKeyDown-" + forceUpdate);
            //判断横竖屏状态
            if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
                setRequestedOrientation(Configuration.ORIENTATION_PORTRAIT);
                return true;
            }
            else if (mNavigationDrawerFragment.isDrawerOpen()) {
                mNavigationDrawerFragment.closeDrawer();
                return false;
            } else {
                // An open subscribe panel is closed and the home data refreshed instead of leaving
                // the screen.
                if (popViewSubScribe.getVisibility() == View.VISIBLE) {
                    if (customGridviewAbove != null) {
                        customGridviewAbove.editMode = false;
                        customGridviewAbove.refreshEditMode();
                    }
                    setCustomColumnLayoutHideShow(false);
                    if (getCurrentNewsViewPagerFragment() != null) {
                        if (includeHomeToorbarCustomizeHead != null) {
                            includeHomeToorbarCustomizeHead.setVisibility(View.VISIBLE);
                        }
                        getCurrentNewsViewPagerFragment().refreshAfterSubscribeChange();
                    }

                } else {
                    // False marks this as a hardware back press, while the shop back button sets
                    // true before calling onBackPressed.
                    isBackHandled = false;
                    onBackPressed();
                    return true;
                }
                return false;
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onNewIntent(Intent intent) {

        super.onNewIntent(intent);
        Logger.d("appLinkScheme", "=========HomeonNewIntent===========>");
        // Without setIntent, getIntent would keep returning the intent that first started this
        // activity.
        setIntent(intent);

        // MobLink is only called after privacy consent and SDK init. This keeps the SDK from
        // running before the user agrees.
        if(readApp.isAgreePrivacy && readApp.isInitedSDK){
            //如果app被调起了，而不是又点击了一次icon,需要调用updateNewIntent，否则会返回之前的intent
            MobLink.updateNewIntent(getIntent(), this);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        //统计，关闭此栏目
       if(currentColumn!=null && !currentColumn.columnStyle.equals("新闻") && !currentColumn.columnStyle.equals("新闻icon")){
            AnalyticsManager.getInstance()
                    .trackColumnPage(
                    currentColumn != null ? currentColumn.getColumnName() : "",
                    currentColumn != null ? currentColumn.getColumnName() : "",
                    false
            );
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // 下载模版
        if (!readApp.downloadedTemplate) {
            try {
                Intent intent = new Intent(mContext, DownTemplateService.class);
                //兼容处理android 8.0后台服务奔溃问题
                if (DeviceUtils.isAtLeastO()) {
                    startForegroundService(intent);
                } else {
                    startService(intent);
                }
            } catch (Exception onRe) {onRe.printStackTrace();}
        }
        //统计，开始此栏目
        if (currentColumn!=null && !currentColumn.columnStyle.equals("新闻") && !currentColumn.columnStyle.equals("新闻icon")) {
            AnalyticsManager.getInstance().trackColumnPage(
                    currentColumn != null ? currentColumn.getColumnName() : "",
                    currentColumn != null ? currentColumn.getColumnName() : "",
                    true
            );
        }

        // While columns are not yet loaded, loading is posted to the decor view. It then runs
        // after the current frame rather than inside onResume.
        if (!SportCheckInManager.getInstance().columnsLoaded) {//首次加载时
            // The first pass only clears the flag; later passes before columns load resume the
            // visible fragments.
            if (!isFirstTabLoad) {
                getWindow().getDecorView().post(new Runnable() {
                    @Override
                    public void run() {
                        resumeVisibleFragments();
                    }
                });
            } else {
                isFirstTabLoad = false;
            }

            getWindow().getDecorView().post(new Runnable() {
                @Override
                public void run() {
                    initPresenter();//获取App全部栏目
                }
            });
            //如果用户已做登录操作，就去获取用户信息
            if (AppConfig.isLogin && readApp.getAccountInfo() != null)
                UserManager.getInstance().refreshUserBaseInfo(readApp.getAccountInfo().getUid() + "");
        }
        // After returning from login, the login info is passed to the home web page and the page
        // is refreshed.
        if (isLoginReturn) {
            postUserInfoToHtml();// 传递登录后的信息到首页，并刷新当前webview 内容
        }

        home_webview.onResume();

        if (isMagicWindowCome) {
            isMagicWindowCome = false;
        }
        boolean istest = readApp.configBean.OverallSetting.istest;
    }

}
