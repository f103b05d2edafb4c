package com.raltetix.news.qinghairb.home.ui;
import android.animation.ObjectAnimator;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.webkit.ValueCallback;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.Toolbar;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;

import com.raltetix.news.qinghairb.R;
import com.raltetix.news.qinghairb.Local.LocalFragment;
import com.raltetix.news.qinghairb.activites.ActivitesViewPagerFragment;
import com.raltetix.news.qinghairb.askbarPlus.ui.AskBarPlusColumnListFragment;
import com.raltetix.news.qinghairb.askbarPlus.ui.AskBarPlusDetailFragment;
import com.raltetix.news.qinghairb.audio.ui.AudioListFragment;
import com.raltetix.news.qinghairb.baoliao.ui.BaoliaoListFragment;
import com.raltetix.news.qinghairb.base.BaseActivity;
import com.raltetix.news.qinghairb.bean.ConfigBean;
import com.raltetix.news.qinghairb.bean.NewColumn;
import com.raltetix.news.qinghairb.bookcase.ui.HomeServiceBookCaseFragment;
import com.raltetix.news.qinghairb.common.DeviceInfo;
import com.raltetix.news.qinghairb.common.EventMessages;
import com.raltetix.news.qinghairb.digital.epaper.ui.EpaperFragment;
import com.raltetix.news.qinghairb.digital.epaper.ui.EpaperListFragment;
import com.raltetix.news.qinghairb.home.model.HomeWxResponse;
import com.raltetix.news.qinghairb.home.model.SplashBean;
import com.raltetix.news.qinghairb.home.ui.adapter.AboveColumnAdapter;
import com.raltetix.news.qinghairb.home.ui.adapter.ColumnGridAdapter;
import com.raltetix.news.qinghairb.home.ui.newsFragments.NewsColumnListFragment;
import com.raltetix.news.qinghairb.home.ui.newsFragments.NewsColumnRvListFragment;
import com.raltetix.news.qinghairb.home.ui.newsFragments.NewsViewPagerFragment;
import com.raltetix.news.qinghairb.home.ui.political.HomePoliticalTabFragment;
import com.raltetix.news.qinghairb.home.ui.service.HomeServiceFragment;
import com.raltetix.news.qinghairb.home.ui.service.ServiceCategoryFragment;
import com.raltetix.news.qinghairb.memberCenter.beans.Account;
import com.raltetix.news.qinghairb.baoliao.ColumnPresenter;
import com.raltetix.news.qinghairb.baoliao.WxSubMsgPresenter;
import com.raltetix.news.qinghairb.core.listener.ColumnActionListener;
import com.raltetix.news.qinghairb.core.listener.ColumnEventListener;
import com.raltetix.news.qinghairb.newsdetail.fragments.NewSpecialColumnFragemnt;
import com.raltetix.news.qinghairb.political.ui.AskPoliticalListFragment;
import com.raltetix.news.qinghairb.political.ui.AskPoliticalParentFragment;
import com.raltetix.news.qinghairb.smallVideo.fragment.SmallVideoFragment;
import com.raltetix.news.qinghairb.subscribe.ui.SubscribeFragment;
import com.raltetix.news.qinghairb.topicPlus.fragment.TopicDiscussDetailFragment;
import com.raltetix.news.qinghairb.topicPlus.ui.TopicPlusColumnDetailRvFragment;
import com.raltetix.news.qinghairb.topicPlus.ui.TopicPlusColumnListFragment;
import com.raltetix.news.qinghairb.tvcast.ui.TvCastParentFragment;
import com.raltetix.news.qinghairb.view.CustomGridView;
import com.raltetix.news.qinghairb.view.DragGridView;
import com.raltetix.news.qinghairb.welcome.beans.ColumnClassifyResponse;
import com.raltetix.news.qinghairb.welcome.beans.ConfigResponse;
import com.raltetix.news.qinghairb.welcome.presenter.WelcomePresenter;
import com.raltetix.news.qinghairb.widget.ScrollWebViewX5;
import com.raltetix.news.qinghairb.widget.TypefaceTextView;
import com.raltetix.news.qinghairb.widget.niceTabLayoutVp.NiceTabLayout;
import com.raltetix.news.qinghairb.widget.tabSlideLayout.TabSlideLayout;
import com.burning.foethedog.Rota3DSwithView;
import com.mob.moblink.Scene;
import com.mob.moblink.SceneRestorable;
import com.tencent.smtt.sdk.WebView;
import com.wang.avi.AVLoadingIndicatorView;
import java.util.ArrayList;
import java.util.HashMap;

import org.greenrobot.eventbus.EventBus;

@Deprecated
public class HomeActivity extends BaseActivity implements View.OnClickListener, NavigationDrawerFragment.NavigationDrawerCallbacks,
        DragGridView.ColumnDragListener, ColumnActionListener, ColumnEventListener, SceneRestorable {
    /**
     * This is the request code this activity passes to startActivityForResult; results carrying
     * any other code are not its own.
     */
    public static final int REQUEST_CODE = 1234;
    /**
     * This flag is static, so it is shared by every HomeActivity instance and survives the
     * activity being recreated. It stays false until set.
     */
    public static boolean isMagicWindowCome;
    ImageView imgNavLeft;
    private RelativeLayout logoRightLayout;
    private LinearLayout leftLogoLayout;
    ImageView imgNavTab1;
    ImageView imgNavTab2;
    ImageView imgNavTab3;
    private WxSubMsgPresenter wxSubMsgPresenter;
    ImageView imgNavTab4;
    private HomeWxResponse.WxListEntity wxActivity;
    ImageView imgNavTab5;
    ImageView imgNavTab6;
    ImageView imgNavTab7;
    FrameLayout centerLogoLayout;
    int tabColor;
    LinearLayout toolbarLeftLayout;
    LinearLayout toolbarRightLayout;
    TypefaceTextView toolbarTitleView;
    RelativeLayout toolbarCenterLayout;
    private ColumnPresenter columnPresenter;
    ImageView toolbarSearchIcon;
    ImageView toolbarMenuIcon;
    ImageView toolbarLogoIcon;
    String currentUrl;
    View toolbarDivider;
    private ImageView imgCustomHeadLogo;
    private ArrayList<ColumnClassifyResponse.ColumnsBean> columnBeans;
    TextView columnEditorTitle;
    private int columnPosition;
    RelativeLayout leftLayout;
    private boolean isColumnChanged;
    /**
     * These file-chooser callbacks for the webviews hold a pending file selection. Each should be
     * completed exactly once, with a null value if the user cancels, or the webview will not offer
     * the chooser again.
     */
    private ValueCallback<Uri[]> filePathCallbackArray;
    private Bundle savedState;
    private ImageView imgCustomHead2;
    private ColumnClassifyResponse.ColumnsBean currentColumn;
    private ValueCallback<Uri> filePathCallback2;
    private ImageView imgCustomHead4;
    /**
     * This is where a camera capture for a pending file chooser is written. It is only meaningful
     * while a chooser callback is waiting.
     */
    private Uri cameraImageUri;
    WelcomePresenter welcomePresenter;
    private ImageView imgCustomHead5;
    ValueCallback<Uri[]> filePathCallbackArray2;
    private androidx.fragment.app.g fragmentManager;
    ImageView imgCustomHeadRight;
    private ConfigBean.TopOldSettingBean topOldSetting;
    public AboveColumnAdapter aboveAdapter;
    private NewColumn currentNewColumn;
    @BindView(R.id.back_btn)
    ImageView back_btn;
    @BindView(R.id.baoliao_notification)
    LinearLayout baoliaoNotification;
    @BindView(R.id.bottom_splite_line)
    View bottom_splite_line;
    @BindView(R.id.btnSplashSkip)
    TextView btnSplashSkip;
    @BindView(R.id.contentInitProgressbar)
    AVLoadingIndicatorView contentInitProgressbar;
    public ColumnGridAdapter customColumnAdapter1;
    public ColumnGridAdapter customColumnAdapter2;
    public ColumnGridAdapter customColumnAdapter3;
    @BindView(R.id.custom_gridview_above)
    public DragGridView customGridviewAbove;
    @BindView(R.id.custom_gridview_under)
    public CustomGridView customGridviewUnder;
    @BindView(R.id.custom_channel_text1)
    public TextView custom_channel_text1;
    @BindView(R.id.custom_channel_text2)
    public TextView custom_channel_text2;
    @BindView(R.id.custom_channel_text3)
    public TextView custom_channel_text3;
    @BindView(R.id.custom_gridview1)
    public CustomGridView custom_gridview1;
    @BindView(R.id.custom_gridview2)
    public CustomGridView custom_gridview2;
    @BindView(R.id.custom_gridview3)
    public CustomGridView custom_gridview3;
    @BindView(R.id.custom_layout1)
    public LinearLayout custom_layout1;
    @BindView(R.id.custom_layout2)
    public LinearLayout custom_layout2;
    @BindView(R.id.custom_layout3)
    public LinearLayout custom_layout3;
    @BindView(R.id.custom_tip_text1)
    public TextView custom_tip_text1;
    @BindView(R.id.custom_tip_text2)
    public TextView custom_tip_text2;
    @BindView(R.id.custom_tip_text3)
    public TextView custom_tip_text3;
    TabSlideLayout tabSlideLayout;
    @BindView(R.id.drawer_layout)
    DrawerLayout drawer_layout;
    Scene mobScene;
    SplashBean splashBean;
    private String getuiData;
    @BindView(R.id.home_top_tb)
    Toolbar homeToolbar;
    @BindView(R.id.home_layout)
    RelativeLayout home_layout;
    public View home_toorbar_customize_layout;
    @BindView(R.id.home_webview)
    ScrollWebViewX5 home_webview;
    @BindView(R.id.huashu_splash_imageview)
    ImageView huashuSplashImgaeView;
    @BindView(R.id.huashu_splash_view)
    FrameLayout huashuSplashView;
    FrameLayout columnManagerLayout;
    @BindView(R.id.img_Floating_home_msg)
    ImageView imgFloatingHomeMsg;
    public ImageView imgNewsSubcribe;
    @BindView(R.id.img_wx_home_msg)
    ImageView imgWxHomeMsg;
    @BindView(R.id.img_left_close)
    ImageView img_left_close;
    public View includeHomeToorbarCustomizeHead;
    FrameLayout tabContainerLayout;
    private ConfigResponse.AdvEntity advEntity;
    FrameLayout frameTabContainer;
    ImageView homeSearchIcon;
    @BindView(R.id.container)
    FrameLayout layoutContainer;
    @BindView(R.id.layout_error)
    LinearLayout layoutError;
    @BindView(R.id.layout_toolbar_container)
    LinearLayout layout_toolbar_container;
    @BindView(R.id.ll_home_bottom_navigation_bottom)
    LinearLayout llHomeBottomNavigationBottom;
    ImageView columnEditIcon;
    private WebView shequWebView;
    public NavigationDrawerFragment mNavigationDrawerFragment;
    @BindView(R.id.moreNodata)
    public TextView moreNodata;
    @BindView(R.id.moreNodata1)
    public TextView moreNodata1;
    @BindView(R.id.moreNodata2)
    public TextView moreNodata2;
    @BindView(R.id.moreNodata3)
    public TextView moreNodata3;
    @BindView(R.id.more_category_text)
    public TextView more_category_text;
    @BindView(R.id.more_category_tip_text)
    public TextView more_category_tip_text;
    @BindView(R.id.my_category_text)
    public TextView my_category_text;
    @BindView(R.id.my_category_tip_text)
    public TextView my_category_tip_text;
    View statusBarView;
    View toolbarLeftSpace;
    @BindView(R.id.ll_column_custmer)
    public View popViewSubScribe;
    View toolbarRightSpace;
    private ActionBar actionBar;
    TextView toolbarTitleText;
    String columnName;
    @BindView(R.id.rl_home_bottom_navigation_bottom)
    RelativeLayout rl_home_bottom_navigation_bottom;
    @BindView(R.id.roat_main)
    Rota3DSwithView rota3DSwithView;
    ImageView homeIconView;
    boolean hasSplash;
    @BindView(R.id.shequ)
    RelativeLayout shequ;
    @BindView(R.id.shequ_title)
    TextView shequTitle;
    @BindView(R.id.shequWebLayout)
    LinearLayout shequWebLayout;
    @BindView(R.id.swiperefresh_webview)
    SwipeRefreshLayout swipeRefreshWebview;
    ImageView scoreMallIcon;
    public View tabslide_parent_layout;
    @BindView(R.id.text_title)
    TextView textTitle;
    @BindView(R.id.textView)
    TextView textView;
    @BindView(R.id.toolbar_top_v0)
    View toolbar_top_v0;
    @BindView(R.id.toolbar_top_v2)
    View toolbar_top_v2;
    @BindView(R.id.tv_column_complete)
    public TextView tvColumnComplete;
    RelativeLayout centerTitleLayout;
    public ColumnGridAdapter underColumnAdapter;
    public UserCenterFragment userCenterFragmentK;
    public HomeUserCenterFragment userCenterFragmentK2;
    public NewUserCenterFragment userCenterFragmentKNew;
    @BindView(R.id.my_category_v)
    public View vCateGory;
    @BindView(R.id.more_category_v)
    public View vCateGoryMore;
    RelativeLayout rightLayout;
    ImageView rightIcon;
    ImageView leftIcon;
    ImageView centerIcon;
    private boolean isActive = false;
    private int shequState = 0;
    /**
     * Visibility states and animation durations in milliseconds: hidden = 0, shown = 1, a 500 ms
     * full animation and a 300 ms short one. They are final, so they can only be set in the
     * constructor.
     */
    private final int stateHidden;
    private final int stateShown;
    private final int animDuration;
    private final int shortAnimDuration;
    boolean hasInitViews;
    private boolean isFirstResume;
    private ImageView selectedTabIcon;
    public boolean isFirstLoadUrl;
    public boolean isLoginReturn;
    private boolean hasWxHomeMsg;
    String currentTag;
    public boolean firstAutoSelectBottomColumn;
    Boolean isFirstLaunch;
    public int currentIndex;
    private int selectedTabIndex;
    private boolean isActivityPaused;
    private boolean isShowHomeTopIcon;
    ObjectAnimator showAnimator;
    ObjectAnimator hideAnimator;
    /**
     * These hold timestamps in milliseconds, and 0 means no earlier press or click. With 0, the
     * first back press or click always falls outside any time window measured from it.
     */
    private long lastBackPressedTime;
    private long lastClickTime;
    private ArrayList<ImageView> bottomTabIcons;
    private ArrayList<TextView> bottomTabTexts;
    public Account account;
    private boolean isConfigLoaded;
    private String bookcaseTag;
    private String shequTag;
    private String baoliaoFlag;
    private String leftMenuFlag;
    private String topBarFlag;
    private String myTabTitle;
    private boolean isLoginColumn;
    private String linkColumnId;
    private String linkArticleId;
    private ConfigResponse configResponse;
    private boolean isConfigChanged;
    private boolean isHomeWebLoaded;
    GradientDrawable tabNormalBackground;
    GradientDrawable tabSelectedBackground;
    int tabTextColor;
    boolean isRefreshing;
    private boolean isFirstShow;
    private boolean isShowGuide;
    private boolean isGuideShown;
    private Drawable toolbarBackground;
    private Bitmap toolbarBitmap;
    private Drawable homeTopDrawable;
    private boolean isToolbarVisible;
    public ArrayList<RelativeLayout> bottomTabView;
    public ArrayList<Integer> bottomHumpIndexs;
    private int bottomTabWidth;
    private int bottomTabHeight;
    private HashMap<String, NiceTabLayout> niceTabLayouts;
    private HashMap<String, TabSlideLayout> tabSlideLayouts;
    private HashMap<String, View> tabParentViews;
    private HashMap<String, View> toolbarViews;
    private HashMap<String, NewsViewPagerFragment> newsViewPagerFragments;
    private HashMap<String, EpaperFragment> epaperFragments;
    private HashMap<String, EpaperListFragment> epaperListFragments;
    private HashMap<String, ActivitesViewPagerFragment> activitesFragments;
    private HashMap<String, LocalFragment> localFragments;
    private HashMap<String, HomeServiceFragment> homeServiceFragments;
    private HashMap<String, HomeServiceBookCaseFragment> bookCaseFragments;
    private HashMap<String, ServiceCategoryFragment> serviceCategoryFragments;
    private HashMap<String, HomeWebViewFragment> homeWebViewFragments;
    private HashMap<String, TopicDiscussDetailFragment> topicDiscussFragments;
    private HashMap<String, TopicPlusColumnDetailRvFragment> topicDetailFragments;
    private HashMap<String, AskBarPlusDetailFragment> askBarDetailFragments;
    private HashMap<String, HomeTabPageFragment> tabPageFragments;
    private HashMap<String, Fragment> fragments;
    private HashMap<String, HomeBaoliaoFragment> homeBaoliaoFragments;
    private HashMap<String, BaoliaoListFragment> baoliaoListFragments;
    private HashMap<String, NewsColumnListFragment> newsColumnListFragments;
    private HashMap<String, HomePoliticalTabFragment> homePoliticalFragments;
    private HashMap<String, HomeScoreMallFragment> scoreMallFragments;
    private HashMap<String, AskBarPlusColumnListFragment> askBarListFragments;
    private HashMap<String, TopicPlusColumnListFragment> topicListFragments;
    private HashMap<String, UserCenterFragment> userCenterFragments;
    private HashMap<String, HomeUserCenterFragment> homeUserCenterFragments;
    private HashMap<String, NewUserCenterFragment> newUserCenterFragments;
    private HashMap<String, SubscribeFragment> subscribeFragments;
    private HashMap<String, NewSpecialColumnFragemnt> specialColumnFragments;
    private HashMap<String, NewsColumnListFragment> subNewsColumnListFragments;
    private HashMap<String, TopicPlusColumnDetailRvFragment> subTopicDetailFragments;
    private HashMap<String, Fragment> customFragments;
    private HashMap<String, NewsColumnRvListFragment> newsRvListFragments;
    private HashMap<String, SmallVideoFragment> smallVideoFragments;
    private HashMap<String, TvCastParentFragment> tvCastFragments;
    private HashMap<String, AskPoliticalListFragment> askPoliticalListFragments;
    private HashMap<String, AskPoliticalParentFragment> askPoliticalParentFragments;
    private HashMap<String, AudioListFragment> audioListFragments;
    private String currentColumnName;
    private int currentColumnId;
    private boolean hasLocationColumn;
    private boolean isLocationLoaded;
    public int LocationColumnPos;
    private boolean isPageReloading;
    private boolean isTabSwitching;
    private int pendingTabIndex;
    private boolean isFirstTabLoad;
    private boolean hasShownAd;
    private boolean hasShownDialog;
    private int lastTopIndex;
    private int lastBottomIndex;
    private boolean isFromPush;
    private String messageCount;
    public int lastCurrIndex;
    private boolean isFirstFocus;
    private boolean isBackground;
    private boolean isFirstRequest;
    public int storePageIndex;

    /**
     * All state starts in the constructor, before onCreate runs. The fragment maps start empty and
     * are keyed by a string tag, so a lookup for a tag that was never added returns null. The -1
     * indexes (selected tab, pending tab, last top/bottom/current index, location column and store
     * page) mean nothing has been chosen yet.
     */
    public HomeActivity() {
        stateHidden = 0;
        stateShown = 1;
        animDuration = 500;
        shortAnimDuration = 300;
        hasInitViews = false;
        isFirstResume = true;
        selectedTabIcon = null;
        isFirstLoadUrl = true;
        isLoginReturn = false;
        hasWxHomeMsg = false;
        currentTag = "";
        firstAutoSelectBottomColumn = false;
        isFirstLaunch = Boolean.TRUE;
        currentIndex = 0;
        // -1 means no bottom tab is selected yet, so the first selection of any tab, index 0
        // included, counts as a change.
        selectedTabIndex = -1;
        isActivityPaused = false;
        isShowHomeTopIcon = false;
        showAnimator = null;
        hideAnimator = null;
        lastBackPressedTime = 0L;
        lastClickTime = 0L;
        bottomTabIcons = new ArrayList<>();
        bottomTabTexts = new ArrayList<>();
        account = null;
        isConfigLoaded = false;
        bookcaseTag = "";
        shequTag = "";
        // These flags are kept as the strings "0" and "1", not booleans. Comparisons must use
        // string equality against these exact values.
        baoliaoFlag = "0";
        leftMenuFlag = "0";
        topBarFlag = "1";
        // This is the default title for the personal-center tab, kept as escaped Unicode so it
        // does not depend on the source file encoding.
        myTabTitle = "\u6211\u7684";
        isLoginColumn = false;
        linkColumnId = null;
        linkArticleId = null;
        // configResponse starts as an empty object, not null, so fields such as shequHomeUrl can
        // be read before the configuration loads. Those fields hold their default values until
        // then.
        configResponse = new ConfigResponse();
        isConfigChanged = false;
        isHomeWebLoaded = false;
        tabNormalBackground = new GradientDrawable();
        tabSelectedBackground = new GradientDrawable();
        tabTextColor = 0;
        isRefreshing = false;
        isFirstShow = true;
        isShowGuide = false;
        isGuideShown = false;
        toolbarBackground = null;
        toolbarBitmap = null;
        homeTopDrawable = null;
        isToolbarVisible = true;
        bottomTabView = new ArrayList<>();
        bottomHumpIndexs = new ArrayList<>();
        bottomTabWidth = 0;
        bottomTabHeight = 0;
        niceTabLayouts = new HashMap<>();
        tabSlideLayouts = new HashMap<>();
        tabParentViews = new HashMap<>();
        toolbarViews = new HashMap<>();
        newsViewPagerFragments = new HashMap<>();
        epaperFragments = new HashMap<>();
        epaperListFragments = new HashMap<>();
        activitesFragments = new HashMap<>();
        localFragments = new HashMap<>();
        homeServiceFragments = new HashMap<>();
        bookCaseFragments = new HashMap<>();
        serviceCategoryFragments = new HashMap<>();
        homeWebViewFragments = new HashMap<>();
        topicDiscussFragments = new HashMap<>();
        topicDetailFragments = new HashMap<>();
        askBarDetailFragments = new HashMap<>();
        tabPageFragments = new HashMap<>();
        fragments = new HashMap<>();
        homeBaoliaoFragments = new HashMap<>();
        baoliaoListFragments = new HashMap<>();
        newsColumnListFragments = new HashMap<>();
        homePoliticalFragments = new HashMap<>();
        scoreMallFragments = new HashMap<>();
        askBarListFragments = new HashMap<>();
        topicListFragments = new HashMap<>();
        userCenterFragments = new HashMap<>();
        homeUserCenterFragments = new HashMap<>();
        newUserCenterFragments = new HashMap<>();
        subscribeFragments = new HashMap<>();
        specialColumnFragments = new HashMap<>();
        subNewsColumnListFragments = new HashMap<>();
        subTopicDetailFragments = new HashMap<>();
        customFragments = new HashMap<>();
        newsRvListFragments = new HashMap<>();
        smallVideoFragments = new HashMap<>();
        tvCastFragments = new HashMap<>();
        askPoliticalListFragments = new HashMap<>();
        askPoliticalParentFragments = new HashMap<>();
        audioListFragments = new HashMap<>();
        currentColumnName = "";
        currentColumnId = 0;
        hasLocationColumn = false;
        isLocationLoaded = false;
        // -1 marks that no location column is present. It should be checked, together with
        // hasLocationColumn, before it is used as an index.
        LocationColumnPos = -1;
        isPageReloading = false;
        isTabSwitching = false;
        pendingTabIndex = -1;
        isFirstTabLoad = true;
        hasShownAd = false;
        hasShownDialog = false;
        lastTopIndex = -1;
        lastBottomIndex = -1;
        isFromPush = false;
        // The unread message count is kept as a string, starting at "0".
        messageCount = "0";
        lastCurrIndex = -1;
        isFirstFocus = true;
        isBackground = false;
        isFirstRequest = true;
        storePageIndex = -1;
    }

    // Switches the home screen between the community (shequ) view and the normal view.
    private void toggleShequView() {
        // shequState holds only 0 (hidden) or 1 (shown), and this method is the only place shown
        // here that changes it. Each branch sets the opposite value as its last step, so repeated
        // calls alternate.
        if (shequState == 0) {
            shequWebLayout.setVisibility(0);
            // Listeners learn the community view is visible before the 3D switch view starts its
            // transition. The hide branch posts false before any view changes, so subscribers
            // always hear about a change before it takes effect.
            EventBus.getDefault().post(new EventMessages.ShequVisibleEvent(true));
            shequ.setVisibility(0);
            // setStop(false) runs in both branches before the transition call. A stopped switch
            // view would otherwise ignore the show or hide transition.
            rota3DSwithView.setStop(false);
            rota3DSwithView.flipToBack();
            // 9216 is SYSTEM_UI_FLAG_LIGHT_STATUS_BAR (8192) plus SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
            // (1024). The community view lays out under the status bar and gets dark status-bar
            // icons.
            getWindow().getDecorView().setSystemUiVisibility(9216);
            shequState = 1;
        } else {
            EventBus.getDefault().post(new EventMessages.ShequVisibleEvent(false));
            shequWebLayout.setVisibility(8);
            shequ.setVisibility(8);
            // home_webview is bound by view injection and may be null before binding. The hide
            // path must still reset visibility, the status bar and shequState, so only the reload
            // is guarded.
            if (home_webview != null) {
                // reload the community page without cached content
                home_webview.clearCache(true);
                // Cache mode 2 is LOAD_NO_CACHE. Together with clearCache(true), the next load of
                // the community page must come from the network, so a reopened community view
                // shows fresh content.
                home_webview.getSettings().setCacheMode(2);
                // The request headers are built from the URL the webview is on before this load,
                // not from shequHomeUrl. If nothing has loaded yet, getUrl() may be null, so
                // DeviceInfo.getExtraHeaders has to accept that.
                home_webview.loadUrl(configResponse.shequHomeUrl, DeviceInfo.getExtraHeaders(home_webview.getUrl()));
            }
            rota3DSwithView.setStop(false);
            rota3DSwithView.flipToFront();
            // 1280 is SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN (1024) plus SYSTEM_UI_FLAG_LAYOUT_STABLE
            // (256). This drops the light-status-bar flag set when the view was shown, so the
            // normal home screen gets light status-bar icons again.
            getWindow().getDecorView().setSystemUiVisibility(1280);
            shequState = 0;
        }
    }
}
