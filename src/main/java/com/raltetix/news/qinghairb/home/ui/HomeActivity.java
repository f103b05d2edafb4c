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
import com.raltetix.news.qinghairb.home.ui.adapter.FollowColumnAdapter;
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
import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.animation.AnimationUtils;
import androidx.core.app.NotificationManagerCompat;
import com.raltetix.news.qinghairb.ReaderApplication;
import com.raltetix.news.qinghairb.base.BaseAppCompatActivity;
import com.raltetix.news.qinghairb.common.AppDirectory;
import com.raltetix.news.qinghairb.common.SportCheckInManager;
import com.raltetix.news.qinghairb.classtag.ClassTagManager;
import com.raltetix.news.qinghairb.concurrent.RequestManager;
import com.raltetix.news.qinghairb.digital.callback.ResultCallback;
import com.raltetix.news.qinghairb.util.BitmapUtils;
import com.raltetix.news.qinghairb.util.CityUtils;
import com.raltetix.news.qinghairb.util.DensityUtils;
import com.raltetix.news.qinghairb.util.StringUtils;
import com.founder.common.theme.Logger;
import java.util.List;
import java.util.Map;
import com.raltetix.news.qinghairb.updateVersion.UpdateChecker;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import android.content.pm.ApplicationInfo;
import android.os.Build;
import android.util.DisplayMetrics;
import com.raltetix.news.qinghairb.common.WebViewCustomClient;
import com.raltetix.news.qinghairb.jifenMall.CreditActivity;
import com.raltetix.news.qinghairb.login.LoginDialog;
import com.raltetix.news.qinghairb.memberCenter.beans.AccountBaseInfo;
import com.raltetix.news.qinghairb.util.DrawableUtils;
import com.raltetix.news.qinghairb.util.UrlUtils;
import com.founder.common.theme.DeviceUtils;
import com.founder.common.theme.ThemeUtils;
import com.tencent.smtt.export.external.interfaces.WebResourceRequest;
import com.tencent.smtt.export.external.interfaces.WebResourceResponse;
import com.tencent.smtt.sdk.WebSettings;
import com.youth.banner.util.LogUtils;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.LayerDrawable;
import android.graphics.drawable.ShapeDrawable;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import com.raltetix.news.qinghairb.util.AnalyticsManager;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import android.content.res.ColorStateList;
import android.graphics.Rect;
import android.provider.Settings;
import android.view.ViewTreeObserver;
import com.raltetix.news.qinghairb.common.UserManager;
import com.raltetix.news.qinghairb.core.AppConfig;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import com.raltetix.news.qinghairb.bean.Column;
import com.raltetix.news.qinghairb.bean.ExchangeColumnBean;
import com.raltetix.news.qinghairb.common.Analytics;
import com.dm.mdstream.ui.StreamFragment;
import com.dm.mdstream.utils.StreamPageUtils;
import android.Manifest;
import android.content.pm.PackageManager;
import android.os.Parcelable;
import android.provider.MediaStore;
import android.text.format.DateFormat;
import androidx.core.content.FileProvider;
import com.raltetix.news.qinghairb.base.PermissionActivity;
import com.raltetix.news.qinghairb.common.PermissionUtils;
import com.raltetix.news.qinghairb.k.presenter.WechatLoginHelper;
import com.raltetix.news.qinghairb.tvcast.ui.TvCastDetailsFragment;
import java.io.File;
import java.util.Calendar;
import java.util.Locale;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import com.raltetix.news.qinghairb.adv.bean.FloatingAdvBean;
import com.raltetix.news.qinghairb.adv.bean.UpdateAdvBean;
import com.raltetix.news.qinghairb.audio.manager.AudioPlayerManager;
import com.raltetix.news.qinghairb.common.ArticleJumper;
import com.raltetix.news.qinghairb.common.CommonUtils;
import com.raltetix.news.qinghairb.sync.DataSyncManager;
import com.raltetix.news.qinghairb.audio.AudioPlaybackController;
import java.util.Iterator;
import java.util.Timer;
import java.util.TimerTask;
import android.graphics.drawable.ColorDrawable;
import androidx.core.content.res.ResourcesCompat;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.wechat.moments.WechatMoments;
import com.raltetix.news.qinghairb.common.reminder.ReminderBean;
import com.raltetix.news.qinghairb.common.reminder.ReminderManager;
import com.raltetix.news.qinghairb.common.reminder.ReminderScheduler;
import com.raltetix.news.qinghairb.util.ShareHelper;
import com.raltetix.news.qinghairb.widget.NewShareAlertDialogRecyclerview;
import com.raltetix.news.qinghairb.widget.materialdialogs.DialogAction;
import com.raltetix.news.qinghairb.widget.materialdialogs.MaterialDialog;
import com.dm.mdstream.ActionBarConfig;
import com.dm.mdstream.MdStream;
import com.dm.mdstream.bridge.model.ShareChannel;
import com.dm.mdstream.bridge.model.ShareInfo;
import com.dm.mdstream.internal.ShareCallBack;
import com.dm.mdstream.ui.ActivityContext;
import com.google.gson.Gson;
import com.raltetix.news.qinghairb.newsdetail.LinkAndAdvDetailService;
import android.content.Context;
import com.bumptech.glide.Priority;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.raltetix.news.qinghairb.welcome.beans.ColumnsResponse;
import com.raltetix.news.qinghairb.widget.tabSlideLayout.OnTabSelectListener;
import com.tencent.smtt.sdk.CookieManager;
import com.tencent.smtt.sdk.CookieSyncManager;
import android.content.res.Resources;
import android.widget.GridView;
import android.widget.Toast;
import com.raltetix.news.qinghairb.base.ActivityStackManager;
import com.founder.common.utils.ActivityTracker;
import android.content.res.Configuration;
import android.view.KeyEvent;
import butterknife.OnClick;
import com.raltetix.news.qinghairb.audio.manager.AudioNotificationManager;
import com.raltetix.news.qinghairb.core.cache.HomeDataCache;
import com.raltetix.news.qinghairb.digital.throttle.ClickGuard;
import com.raltetix.news.qinghairb.digital.epaper.presenter.EpaperNavigator;
import com.raltetix.news.qinghairb.home.downTemplate.DownTemplateService;
import com.raltetix.news.qinghairb.media.player.AudioPlayer;
import com.raltetix.news.qinghairb.network.NetStateReceiver;
import com.raltetix.news.qinghairb.search.ui.SearchNewsActivity;
import com.raltetix.news.qinghairb.config.ServerConfig;
import com.raltetix.news.qinghairb.userCenter.UserCenterActivity;
import com.raltetix.news.qinghairb.util.NetworkUtils;
import com.raltetix.news.qinghairb.widget.countdown.CountDownHelper;
import com.founder.common.utils.CacheCleaner;
import com.hjq.toast.ToastUtils;
import com.mob.moblink.MobLink;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import com.raltetix.news.qinghairb.activity.HelpActivity;
import com.raltetix.news.qinghairb.adv.helper.AdvV2Helper;
import com.raltetix.news.qinghairb.adv.helper.IAdvV2Helper;
import com.raltetix.news.qinghairb.welcome.ui.SplashActivity;
import android.view.Gravity;
import com.raltetix.news.qinghairb.common.BaseWebChromeClient;
import com.raltetix.news.qinghairb.util.ScreenUtil;
import com.tencent.smtt.sdk.WebChromeClient;

/**
 * Deprecated home screen. Each bottom or side column is shown as one fragment inside
 * R.id.container. A fragment is created on the first selection of a column and kept in a per-style
 * map keyed by the column ID string. Later selections reuse it instead of building a new one.
 */
@Deprecated
public class HomeActivity extends BaseActivity implements View.OnClickListener, NavigationDrawerFragment.NavigationDrawerCallbacks, DragGridView.ColumnDragListener, ColumnActionListener, ColumnEventListener, SceneRestorable {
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
    /** The home's toolbar, inflated into layout_toolbar_container by initHeaderUI (toorbar or toorbar_header). */
    Toolbar mToolbar;
    ImageView imgNavLeft;
    private RelativeLayout logoRightLayout;
    private LinearLayout leftLogoLayout;
    ImageView imgNavTab1;
    ImageView imgNavTab2;
    ImageView imgNavTab3;
    private WxSubMsgPresenter wxSubMsgPresenter;
    ImageView imgNavTab4;
    private HomeWxResponse.WxListEntity wxActivity;//微信消息对象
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
    public NewColumn currentColumn;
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
    private FragmentManager fragmentManager;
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
    @BindView(R.id.content_init_progressbar)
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
    ScrollWebViewX5 home_webview ;
    @BindView(R.id.huashu_splash_imageview)
    ImageView huashuSplashImgaeView;
    @BindView(R.id.huashu_splash_view)
    FrameLayout huashuSplashView;
    FrameLayout columnManagerLayout;
    @BindView(R.id.img_Floating_home_msg)
    ImageView imgFloatingHomeMsg;
    public ImageView imgNewsSubcribe;	//显示分类频道的图标
    @BindView(R.id.img_wx_home_msg)
    ImageView imgWxHomeMsg;
    @BindView(R.id.img_left_close)
    ImageView img_left_close;




  /**
   * 自定义栏目滑动的View
   */
  public View includeHomeToorbarCustomizeHead;
    FrameLayout tabContainerLayout;

    private ConfigResponse.AdvEntity advEntity;//广告实体对象
    FrameLayout frameTabContainer;
    ImageView homeSearchIcon;
    @BindView(R.id.container)
    FrameLayout layoutContainer;
    @BindView(R.id.layout_reload)
    LinearLayout layoutError;
    @BindView(R.id.layout_toolbar_container)
    LinearLayout layout_toolbar_container;
    @BindView(R.id.ll_home_bottom_navigation_bottom)
    LinearLayout llHomeBottomNavigationBottom;//底部导航条Container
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
    //订制弹出小窗口，整个布局
    @BindView(R.id.ll_column_custmer)
    public View popViewSubScribe;
    View toolbarRightSpace;
    private ActionBar actionBar;
    TextView toolbarTitleText;
    String columnName;
    @BindView(R.id.rl_home_bottom_navigation_bottom)
    RelativeLayout rl_home_bottom_navigation_bottom;
    /**
     * 3D旋转控件
     */
    @BindView(R.id.roat_main)
    Rota3DSwithView rota3DSwithView;
    ImageView homeIconView;
  boolean hasSplash;//有无splash广告，启动屏广告，false没有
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
    public TextView tvColumnComplete;//频道编辑界面-完成按钮
    RelativeLayout centerTitleLayout;
    public ColumnGridAdapter underColumnAdapter;
    public UserCenterFragment userCenterFragmentK;
    public HomeUserCenterFragment userCenterFragmentK2;
    public DefaultBaoliaoFragment userCenterFragmentKNew;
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
    boolean hasInitViews;
    private boolean isFirstResume;
    private ImageView selectedTabIcon;
    public boolean isFirstLoadUrl;
    public boolean isLoginReturn;
    private boolean hasWxHomeMsg;
    String currentTag;
    public boolean firstAutoSelectBottomColumn;

  public int currentIndex=0;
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
    public Account account;
    private boolean isConfigLoaded;
    private String bookcaseTag;
    private String shequTag;
    private String baoliaoFlag;
    private String topBarFlag;
    private String myTabTitle;
    private boolean isLoginColumn;
    private String linkColumnId;
    private String linkArticleId;
    private ConfigResponse configResponse;
    private boolean isConfigChanged;
    private boolean isHomeWebLoaded;
    int tabTextColor;
    private boolean isRefreshing;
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


    /**
     * Tab layouts and their root views are keyed by the column's urlSign. Both maps must hold the
     * same keys for a swap to show anything.
     */
    private HashMap<String, NiceTabLayout> niceTabLayouts;
    private HashMap<String, TabSlideLayout> tabSlideLayouts;
    private HashMap<String, EpaperListFragment> epaperListFragments; // 加载fragmnet（报纸）
    private HashMap<String, ActivitesViewPagerFragment> activitesFragments; // 加载fragmnet（活动）
    private HashMap<String, LocalFragment> localFragments; // 加载fragmnet（地方）
    private HashMap<String, HomeServiceFragment> homeServiceFragments; // 加载fragmnet（服务）
    private HashMap<String, HomeServiceBookCaseFragment> bookCaseFragments; // 加载fragmnet（书架）
    private HashMap<String, ServiceCategoryFragment> serviceCategoryFragments; // 加载fragmnet（服务分类）
    private HashMap<String, TopicDiscussDetailFragment> topicDiscussFragments; // 加载fragmnet（topicDiscss）
    private HashMap<String, AskBarPlusDetailFragment> askBarDetailFragments; // 加载fragmnet（问答+详情）
    private HashMap<String, BaoliaoListFragment> baoliaoListFragments; // 加载fragmentList（报料）
    private HashMap<String, HomeScoreMallFragment> scoreMallFragments; // 加载积分商城fragment
    private HashMap<String, SubscribeFragment> subscribeFragments; // 订阅Fragment
    private HashMap<String, NewSpecialColumnFragemnt> specialColumnFragments; // 加载fragmnetList（专栏）
    private HashMap<String, SmallVideoFragment> smallVideoFragments; // 加载fragmnet（小视频）
    private HashMap<String, TvCastParentFragment> tvCastFragments;
    private HashMap<String, AskPoliticalListFragment> askPoliticalListFragments; // 加载fragmnetList（问政）
    private HashMap<String, AskPoliticalParentFragment> askPoliticalParentFragments; // 加载fragmnetList（问政）
    private HashMap<String, AudioListFragment> audioListFragments;
    String currentColumnId;
    private boolean isLocationLoaded;
    /**
     * Position of the city (location) column in the column list. A value of 0 together with
     * isLocationColumnHandled == false lets showColumnFragment drop the cached city fragment when
     * another column is chosen.
     */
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
        navColumnLimit = 300;
        hasInitViews = false;
        isFirstResume = true;
        selectedTabIcon = null;
        isFirstLoadUrl = true;
        isLoginReturn = false;
        hasWxHomeMsg = false;
        currentTag = "";
        firstAutoSelectBottomColumn = false;
        isLoginAutoSwitch = Boolean.TRUE;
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
        bottomIcons = new ArrayList<>();
        bottomTitles = new ArrayList<>();
        account = null;
        isConfigLoaded = false;
        bookcaseTag = "";
        shequTag = "";
        // These flags are kept as the strings "0" and "1", not booleans. Comparisons must use
        // string equality against these exact values.
        baoliaoFlag = "0";
        naviMenuPosition = "0";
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
        searchBoxBackground = new GradientDrawable();
        iconPressDrawable = new GradientDrawable();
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
        niceTabViews = new HashMap<>();
        tabSlideViews = new HashMap<>();
        fragmentCache = new HashMap<>();
        epaperFragmentMap = new HashMap<>();
        epaperListFragments = new HashMap<>();
        activitesFragments = new HashMap<>();
        localFragments = new HashMap<>();
        homeServiceFragments = new HashMap<>();
        bookCaseFragments = new HashMap<>();
        serviceCategoryFragments = new HashMap<>();
        webViewFragments = new HashMap<>();
        topicDiscussFragments = new HashMap<>();
        topicDetailCache = new HashMap<>();
        askBarDetailFragments = new HashMap<>();
        tabFragmentsX = new HashMap<>();
        fragmentCache2 = new HashMap<>();
        baoliaoCache = new HashMap<>();
        baoliaoListFragments = new HashMap<>();
        columnListFragmentMap = new HashMap<>();
        politicalTabFragments = new HashMap<>();
        scoreMallFragments = new HashMap<>();
        askBarColumnListFragments = new HashMap<>();
        topicColumnListFragments = new HashMap<>();
        tabFragmentsR = new HashMap<>();
        tabFragmentsS = new HashMap<>();
        tabFragmentsT = new HashMap<>();
        subscribeFragments = new HashMap<>();
        specialColumnFragments = new HashMap<>();
        columnListCache = new HashMap<>();
        topicDetailRvCache = new HashMap<>();
        fragmentCacheExtra = new HashMap<>();
        columnRvCache = new HashMap<>();
        smallVideoFragments = new HashMap<>();
        tvCastFragments = new HashMap<>();
        askPoliticalListFragments = new HashMap<>();
        askPoliticalParentFragments = new HashMap<>();
        audioListFragments = new HashMap<>();
        currentColumnId = "";
        lastSelectedIndex = 0;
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
        isTabAnimEnabled = true;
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

    private LinearLayout bottomNavContainer;
    private WxSubMsgPresenter backgroundTask;
    private ValueCallback<Uri[]> filePathCallback;
    /**
     * 默认推荐栏目
     */
    private ColumnClassifyResponse.ColumnsBean defaultLocationColumn;
    View innerLine;
    ObjectAnimator slideInAnimator;
    ObjectAnimator containerAnimator;
    private ArrayList<ImageView> bottomIcons;
    private ArrayList<TextView> bottomTitles;
    private String bottomNavigationMode;
    private String bottomTabTag5;
    private boolean isLoadingMore;




  public boolean hasTopBgImage;//头部背景图是否与缓存一致
    private boolean isLocationColumnHandled;
    private int firstVisibleColumnIndex;
    private boolean hasDefaultSwitchColumn; //是否有默认打开的栏目
    private int defaultSwitchPosition;
    private boolean isLinkPending;

    /* 刷新定位栏目 */
    private void refreshLocationColumn(ColumnClassifyResponse.ColumnBean column, List<ColumnClassifyResponse.ColumnsBean> groupColumns, boolean IsGetlocByCity) {
        // An empty group list skips city matching entirely and puts the column itself at
        // LocationColumnPos, with no change to homeCurrentLocationId.
        if (groupColumns.size() > 0) {
            // The first visible index is only computed on the first pass; if every group column
            // has isHide 1 the field keeps its previous value, and a negative value makes the
            // fallback below return without replacing anything.
            if (!isLocationColumnHandled) {
                for (int i = 0; i < groupColumns.size(); i++) {
                    if (groupColumns.get(i).getIsHide() == 0) {
                        firstVisibleColumnIndex = i;
                        break;
                    }
                }
            }
            String mLocationCity = IsGetlocByCity ? CityUtils.getCity() : CityUtils.getCity();
            boolean isLocation = false;
            String keyword = column.getKeyword();
            JSONObject object;
            ArrayList<String> strings = new ArrayList<>();
            // The keyword is only parsed as JSON when it mentions ignoreLocation, so a plain
            // keyword leaves the ignore list empty. A parse failure is logged and also leaves the
            // list empty or partly filled.
            if (keyword.contains("ignoreLocation")) {
                try {
                    object = new JSONObject(keyword);
                    String objectString = object.getString("ignoreLocation");
                    JSONArray jsonArray = new JSONArray(objectString);
                    for (int f = 0; f < jsonArray.length(); f++) {
                        String cName = jsonArray.getString(f);
                        strings.add(cName);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            for (ColumnClassifyResponse.ColumnsBean groupColumn : groupColumns) {
                String columnname;
                // Names longer than two characters lose their last character before matching, so
                // "ABC" is matched as "AB". Two-character names are compared whole.
                if (groupColumn.getColumnName().length() > 2) {
                    columnname = groupColumn.getColumnName().substring(0, groupColumn.getColumnName().length() - 1);
                } else {
                    columnname = groupColumn.getColumnName();
                }
                // The located city also loses its last character before the contains test, which
                // requires a non-empty city. Once isLocationColumnHandled is true the first group
                // column always matches, whatever the city.
                if (!StringUtils.isEmpty(mLocationCity) && mLocationCity.substring(0, mLocationCity.length() - 1).contains(columnname) || isLocationColumnHandled) {
                    for (int a = 0; a < strings.size(); a++) {
                        if (strings.get(a).contains(columnname)) {
                            isLocation = true;
                            break;
                        }
                    }
                    // 隐藏或被忽略的栏目，改用第一个可见栏目
                    if (!isLocationColumnHandled && groupColumn.getIsHide() == 1 || isLocation) {
                        if (firstVisibleColumnIndex < 0)
                            return;
                        groupColumn = groupColumns.get(firstVisibleColumnIndex);
                    }
                    // The located id is written only on the first pass, and the fallbacks below
                    // check it for a value of 0 or less to tell whether matching succeeded.
                    if (!isLocationColumnHandled)
                        ReaderApplication.homeCurrentLocationId = groupColumn.getColumnID();
                    Logger.i("location", "定位到的栏目：" + groupColumn.getColumnName());
                    // The slot at LocationColumnPos is replaced, first removed and then inserted
                    // at the same index, so the list size and the positions of the other tabs stay
                    // the same.
                    SportCheckInManager.getInstance().columns.remove(LocationColumnPos);// 删除定位的栏目
                    NewColumn mNewColumn;
                    // After the first pass the column from the response is shown instead of the
                    // matched group column, so a later refresh keeps the server's column.
                    if (isLocationColumnHandled) {
                        mNewColumn = ColumnClassifyResponse.ColumnBean.ColumnBean2NewColumn(column);
                    } else {
                        mNewColumn = ColumnClassifyResponse.ColumnsBean.ColumnsBean2NewColumn(groupColumn);
                    }
                    mNewColumn.columnStyle = "新闻";
                    SportCheckInManager.getInstance().columns.add(LocationColumnPos, mNewColumn);// 添加一个定位的栏目
                    // The new column is only selected and opened when it is already meant to be
                    // current: on a later pass, when it is the first tab, or when it is the
                    // default switch position.
                    if (isLocationColumnHandled || LocationColumnPos == 0 || hasDefaultSwitchColumn && defaultSwitchPosition == LocationColumnPos) {
                        currentColumn = SportCheckInManager.getInstance().columns.get(LocationColumnPos);
                        performClickForScrollModel(mNewColumn, currentIndex);
                    }
                    refreshBottomNavigation(SportCheckInManager.getInstance().columns, currentIndex);// 刷新导航栏
                    break;
                }
            }
            // 未匹配到定位栏目：有定位城市时按城市重新匹配，否则取接口返回的默认定位区栏目
            if (!IsGetlocByCity && ReaderApplication.homeCurrentLocationId <= 0) {
                if (!StringUtils.isEmpty(CityUtils.getCity())) {
                    refreshLocationColumn(column, groupColumns, true);
                    return;
                } else if (defaultLocationColumn != null) {
                    Logger.i("location", "locCity为空，定位失败，取接口返回的默认定位区的栏目：" + defaultLocationColumn.toString());
                    if (!isLocationColumnHandled)
                        ReaderApplication.homeCurrentLocationId = defaultLocationColumn.getColumnID();
                    SportCheckInManager.getInstance().columns.remove(LocationColumnPos);// 删除定位的栏目
                    NewColumn mNewColumn = ColumnClassifyResponse.ColumnsBean.ColumnsBean2NewColumn(defaultLocationColumn);
                    mNewColumn.columnStyle = "新闻";
                    SportCheckInManager.getInstance().columns.add(LocationColumnPos, mNewColumn);// 添加一个定位的栏目
                    if (isLocationColumnHandled || LocationColumnPos == 0 || hasDefaultSwitchColumn && defaultSwitchPosition == LocationColumnPos) {
                        currentColumn = SportCheckInManager.getInstance().columns.get(LocationColumnPos);
                        performClickForScrollModel(mNewColumn, currentIndex);
                    }
                    refreshBottomNavigation(SportCheckInManager.getInstance().columns, currentIndex);// 刷新导航栏
                }
            }
            // 根据城市匹配栏目失败，取第一个栏目
            else if (IsGetlocByCity && ReaderApplication.homeCurrentLocationId <= 0) {
                ColumnClassifyResponse.ColumnsBean columnsBean = groupColumns.get(0);
                ReaderApplication.homeCurrentLocationId = columnsBean.getColumnID();
                SportCheckInManager.getInstance().columns.remove(LocationColumnPos);// 删除定位的栏目
                NewColumn mNewColumn = ColumnClassifyResponse.ColumnsBean.ColumnsBean2NewColumn(columnsBean);
                mNewColumn.columnStyle = "新闻";
                SportCheckInManager.getInstance().columns.add(LocationColumnPos, mNewColumn);// 添加一个定位的栏目
                if (hasDefaultSwitchColumn && defaultSwitchPosition == LocationColumnPos) {
                    currentColumn = SportCheckInManager.getInstance().columns.get(LocationColumnPos);
                    performClickForScrollModel(mNewColumn, currentIndex);
                }
                refreshBottomNavigation(SportCheckInManager.getInstance().columns, currentIndex);// 刷新导航栏
            }
        } else {
            SportCheckInManager.getInstance().columns.remove(LocationColumnPos);// 删除定位的栏目
            NewColumn mNewColumn = ColumnClassifyResponse.ColumnBean.ColumnBean2NewColumn(column);
            mNewColumn.columnStyle = "新闻";
            SportCheckInManager.getInstance().columns.add(LocationColumnPos, mNewColumn);// 添加一个定位的栏目
            if (isLocationColumnHandled || LocationColumnPos == 0 || hasDefaultSwitchColumn && defaultSwitchPosition == LocationColumnPos) {
                currentColumn = SportCheckInManager.getInstance().columns.get(LocationColumnPos);
                performClickForScrollModel(mNewColumn, currentIndex);
            }
            refreshBottomNavigation(SportCheckInManager.getInstance().columns, currentIndex);// 刷新导航栏
        }
    }

    /**
     * 判断当前APP通知权限是否启用
     */
    private boolean isNotificationEnabled() {
        return NotificationManagerCompat.from(this).areNotificationsEnabled();
    }

    /**
     * Passes the chooser result to the multi-file WebView callback. A result with no intent data
     * is taken to be a camera capture and returns cameraImageUri. The callback is cleared
     * afterwards so a later chooser cannot answer the same request twice.
     */
    private void handleFileChooserResult(int resultCode, Intent data) {
        if (Activity.RESULT_OK == resultCode) {
            scanImageFile();
            if (data != null) {
                final Uri uri = data.getData();
                if (uri != null) {
                    Uri[] uris = new Uri[]{uri};
                    for (int i = 0; i < uris.length; i++) {
                        String message = "系统返回URI：" + uris[i].toString();
                    }
                    // filePathCallback must still be set when this runs; it is delivered exactly
                    // once per result, including null when the user cancels.
                    filePathCallback.onReceiveValue(uris);
                } else {
                    filePathCallback.onReceiveValue(null);
                }
            } else {
                String message = "自定义结果：" + cameraImageUri.toString();
                filePathCallback.onReceiveValue(new Uri[]{cameraImageUri});
            }

        } else {
            filePathCallback.onReceiveValue(null);
        }
        filePathCallback = null;
    }

    /**
     * This is the single-Uri form of the chooser result, with the same rules as the multi-file
     * handler, delivered through filePathCallback2.
     */
    private void handleSingleFileResult(int resultCode, Intent data) {
        if (Activity.RESULT_OK == resultCode) {
            scanImageFile();
            if (data != null) {
                final Uri uri = data.getData();
                if (uri != null) {
                    String message = "系统返回URI：" + uri.toString();
                    filePathCallback2.onReceiveValue(uri);
                } else {
                    filePathCallback2.onReceiveValue(null);
                }
            } else {
                String message = "自定义结果：" + cameraImageUri.toString();
                filePathCallback2.onReceiveValue(cameraImageUri);
            }

        } else {
            filePathCallback2.onReceiveValue(null);
        }
        filePathCallback2 = null;

    }

    /**
     * 下载主题背景图片
     *
     * @param url      图片地址
     * @param fileName 保存的文件名
     */
    private void downloadThemeImage(final String url, final String fileName) {
        if (!StringUtils.isEmpty(url)) {
            RequestManager.getInstance().downloadFile(false, url, fileName, true, new ResultCallback<String>() {
                @Override
                public void onStart() {
                }

                @Override
                public void onError(String response) {
                    Logger.d(BaseAppCompatActivity.TAG, BaseAppCompatActivity.TAG + "-downLoadBitmap-onFail:" + response);
                    // 重试一次
                    if (isLinkPending) {
                        downloadThemeImage(url, fileName);
                        isLinkPending = false;
                    }
                }

                @Override
                public void onSuccess(final String result) {
                    Logger.d(BaseAppCompatActivity.TAG, BaseAppCompatActivity.TAG + "-downLoadBitmap-onSuccess:" + result);
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // The callback can arrive after the activity has closed, so nothing
                            // touches the views once it is finishing or destroyed.
                            if (!isFinishing() && !isDestroyed()) {
                                // Only the toolbar image is applied here, and it is read back from
                                // the cache directory under the same file name it was saved with.
                                if (fileName.equals("toolbar_image.jpg")) {
                                    if (result != null) {
                                        Logger.d(BaseAppCompatActivity.TAG, BaseAppCompatActivity.TAG + "-downLoadBitmap-onSuccess-toolbar_img.png-:" + result);
                                        Bitmap topBitmap = BitmapUtils.decodeFile(AppDirectory.downloadDir + "/" + fileName);
                                        if (themeData.themeGray == 1) {
                                            topBitmap = BitmapUtils.tintBitmap(topBitmap, getResources().getColor(R.color.one_key_grey));
                                        }
                                        // The sub-navigation background is set only while the
                                        // first tab is current.
                                        if (currentIndex == 0)
                                            applyToolbarBitmap(topBitmap);
                                        // hasTopBgImage is true only when the cached theme
                                        // background string matches the current one; on a mismatch
                                        // the new value is stored, so the next load will find a
                                        // match.
                                        if (mCache != null && !StringUtils.isEmpty(themeData.themTopBg)) {
                                            if (!StringUtils.isEmpty(mCache.getAsString("theme_top_bg")) && mCache.getAsString("theme_top_bg").equals(themeData.themTopBg)) {
                                                hasTopBgImage = true;
                                            } else {
                                                hasTopBgImage = false;
                                                mCache.put("theme_top_bg", themeData.themTopBg);
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    });


                }
            });
        }
    }


    /**
     * MVP Function
     */
    private void initPresenter() {
        backgroundTask = new WxSubMsgPresenter(this, this);
        backgroundTask.loadWxActivities();
    }

    /**
     * Reads and then removes the one-time refresh flag, so only the first call after it was set
     * returns true, and only for the value "1".
     */
    private boolean shouldRefreshScoreMall() {
        String isRefresh = mCache.getAsString("score_mall_url_refresh");//当前score商城是否需要重新刷新
        Logger.d(BaseAppCompatActivity.TAG, BaseAppCompatActivity.TAG + "-ifRefreshWebView-isRefresh-" + isRefresh);
        mCache.remove("score_mall_url_refresh");
        return !StringUtils.isEmpty(isRefresh) && isRefresh.equals("1");
    }

    /**
     * The toolbar and its container both slide back to translationY 0 over 100 ms. The colours and
     * status bar are set only when the toolbar animation ends, so they change after the toolbar is
     * back in place.
     */
    private void animateToolbarIn() {
        if (homeToolbar == null)
            return;

        slideInAnimator = ObjectAnimator.ofFloat(homeToolbar, "translationY", homeToolbar.getTranslationY(), 0);  // 往下移动
        slideInAnimator.setInterpolator(AnimationUtils.loadInterpolator(HomeActivity.this, android.R.interpolator.linear));
        slideInAnimator.setDuration(100);
        slideInAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                if (bottomNavContainer != null) {
                    // While refreshing on the first tab the background stays transparent.
                    // Otherwise a white configured toolbar colour gives white, and any other
                    // colour gives dialogColor.
                    bottomNavContainer.setBackgroundColor((isRefreshing && currentIndex == 0) ? Color.TRANSPARENT :
                            (Color.parseColor(ReaderApplication.getInstace().configBean.TopOldSetting.toolbar_bg) == getResources().getColor(R.color.white)) ?
                                    Color.WHITE : dialogColor);
                }
                if (innerLine != null)
                    innerLine.setBackgroundColor((isRefreshing && currentIndex == 0) ? Color.TRANSPARENT :
                            Color.parseColor(ReaderApplication.getInstace().configBean.TopOldSetting.toolbar_bg) == getResources().getColor(R.color.white) ?
                                    Color.WHITE : dialogColor
                    );

                if (toolbar_top_v0 != null) {
                    toolbar_top_v0.setVisibility(View.GONE);
                }

                // A white toolbar needs dark status-bar icons; other colours reset the flags to
                // layout-stable, which turns the light-status-bar flag off again.
                if (Color.parseColor(ReaderApplication.getInstace().configBean.TopOldSetting.toolbar_bg) == getResources().getColor(R.color.white)) {
                    int uiOptions = View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR; // 状态栏黑色高亮显示。
                    getWindow().getDecorView().setSystemUiVisibility(uiOptions);
                } else {
                    int uiOptions = View.SYSTEM_UI_FLAG_LAYOUT_STABLE;
                    getWindow().getDecorView().setSystemUiVisibility(uiOptions);
                }
            }
        });
        slideInAnimator.start();
        containerAnimator = ObjectAnimator.ofFloat(layout_toolbar_container, "translationY", layout_toolbar_container.getTranslationY(), 0);  // 往下移动
        containerAnimator.setInterpolator(AnimationUtils.loadInterpolator(HomeActivity.this, android.R.interpolator.linear));
        containerAnimator.setDuration(100);
        containerAnimator.start();


    }

    /**
     * 刷新底部导航栏
     */
    private void refreshBottomNavigation(ArrayList<NewColumn> columns, int topTabBarPosition) {
        // The bar height is the base dimension minus bottom_scale_size converted from dp to
        // pixels.
        int bottom_scale_size = readApp.configBean.TopNewSetting.bottom_scale_size;

        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) llHomeBottomNavigationBottom.getLayoutParams();

        params.height = (int) (ReaderApplication.getInstace().olderVersion ? getResources().getDimension(R.dimen.bottom_columns_height_older) : getResources().getDimension(R.dimen.bottom_columns_height_normal)) -
                DensityUtils.dp2px(mContext, bottom_scale_size);
        llHomeBottomNavigationBottom.setLayoutParams(params);

        ArrayList<NewColumn> bottomOuterTabList = initBottomUserTab(columns, bottomNavigationMode, bottomTabTag5);
        if (llHomeBottomNavigationBottom != null && llHomeBottomNavigationBottom.getChildCount() > 0) {
            llHomeBottomNavigationBottom.removeAllViews();
        }
        if (bottomIcons != null && bottomIcons.size() > 0) {
            bottomIcons.clear();
        }
        if (bottomTitles != null && bottomTitles.size() > 0) {
            bottomTitles.clear();
        }
        // At most five tabs are shown; a list longer than five still shows only the first five.
        int count = 5;
        if (bottomOuterTabList != null && bottomOuterTabList.size() <= 5) {
            count = bottomOuterTabList.size();
        }

        // Per-tab lists are rebuilt in step with the views, so index a lines up across
        // bottomTabView, bottomIcons, bottomTitles and the layout's children.
        bottomTabView.clear();
        bottomHumpIndexs.clear();
        for (int a = 0; a < count; a++) {

            RelativeLayout homeRTabView = (RelativeLayout) LayoutInflater.from(mContext).inflate(readApp.olderVersion ? R.layout.home_navigation_bottom_item_older : R.layout.home_navigation_bottom_item, llHomeBottomNavigationBottom, false);
            NewColumn tabBean = bottomOuterTabList.get(a);
            RelativeLayout tabView = homeRTabView.findViewById(R.id.ll_navigation_bottom_item_news);
            ImageView imgIcon = homeRTabView.findViewById(R.id.img_navigation_bottom_item_icon);
            TextView txtTitle = homeRTabView.findViewById(R.id.tv_navigation_bottom_item_title);
            ImageView imgUpBg = homeRTabView.findViewById(R.id.up_bg);
            setBottomIconSize(imgIcon);
            bindTabView(tabBean, imgIcon, txtTitle, topTabBarPosition == a);
            setTabClickListener(tabView, a, tabBean);
            bottomTabView.add(tabView);
            bottomIcons.add(imgIcon);
            bottomTitles.add(txtTitle);


            if ("个人中心".equalsIgnoreCase(tabBean.columnStyle)) {
                // The personal-center tab is raised only in navigation mode "1" while
                // isLoadingMore is true. Other tabs are raised when colNaviType is "2", or when
                // they sit at the location slot after a column change.
                boolean isHump = "1".equals(bottomNavigationMode) && isLoadingMore;
                adjustColumnButtonLayout(52, imgUpBg, tabView, imgIcon, count, isHump);
                if (isHump) {
                    bottomHumpIndexs.add(a);
                }
            } else {
                boolean isHump = (tabBean.colNaviType != null && "2".equals(tabBean.colNaviType)) ||
                        (a == LocationColumnPos && isColumnChanged);
                if (isHump) {
                    bottomHumpIndexs.add(a);
                }
                adjustColumnButtonLayout(52, imgUpBg, tabView, imgIcon, count, isHump);
            }
            llHomeBottomNavigationBottom.addView(homeRTabView);
            // Selection is set on the added child at index a, which is the same as the tab index
            // because all views were removed above.
            llHomeBottomNavigationBottom.getChildAt(a).setSelected(topTabBarPosition == a);
            llHomeBottomNavigationBottom.setVisibility(View.VISIBLE);
        }

        // 只有一个栏目时隐藏底部导航
        if (bottomOuterTabList.size() == 1) {
            llHomeBottomNavigationBottom.setVisibility(View.GONE);
        }

        IAdvV2Helper advLoader = AdvV2Helper.getInstance(mContext, this);
        // An ad is loaded only when none is showing, the current column is an ad column that has
        // no entry yet in advMap, and the user group is allowed to see it.
        if (!advLoader.isShowing() && currentColumn != null) {
            String ColumnId = String.valueOf(currentColumn.getColumnID());

            Map<String, Boolean> advMap = ReaderApplication.getInstace().advMap;
            Boolean isAdv = advMap.get(ColumnId);

            if (AdvV2Helper.isAdvColumn(currentColumn.columnStyle) && isAdv == null && checkColumnContainUserGroupID(currentColumn.accessType, currentColumn.allowUserGroupID)) {
                advLoader.loadColumnAdv(String.valueOf(currentColumn.getColumnID()));
            }

        }

    }
    GradientDrawable iconPressDrawable;

    private int lastSelectedIndex;
    private boolean isAnimating = false;


    // ==================== View组件 ====================
    View bottomDividerView;
    View bottomLine;
    ImageView imgNavTab10;
    ImageView extraIcon;
    private final int navColumnLimit;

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
            RelativeLayout view = (RelativeLayout) LayoutInflater.from(mContext).inflate(readApp.olderVersion ? R.layout.home_navigation_bottom_item_older : R.layout.home_navigation_bottom_item, llHomeBottomNavigationBottom, false);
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
                        layoutParams.topMargin = DensityUtils.dp2px(mContext, 10);
                        layoutParams.rightMargin = DensityUtils.dp2px(mContext, 20);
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
                            int padding = DensityUtils.dp2px(mContext, 5.5f);
                            int padding1 = DensityUtils.dp2px(mContext, 2);
                            tvRedDot.setPadding(padding, padding1, padding, padding1);
                        } else {
                            int padding = DensityUtils.dp2px(mContext, 3.5f);
                            int padding1 = DensityUtils.dp2px(mContext, tipoffReply < 100 ? 2 : 1);
                            if (tipoffReply >= 100) {
                                RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) tvRedDot.getLayoutParams();
                                layoutParams.rightMargin = DensityUtils.dp2px(mContext, 10);
                                tvRedDot.setLayoutParams(layoutParams);
                            }
                            tvRedDot.setPadding(padding, padding1, padding, padding1);
                        }
                        tvRedDot.setVisibility(View.VISIBLE);
                        tvRedDot.setBackground(DrawableUtils.createRoundDrawable(DensityUtils.dp2px(mContext, 10), themeData.themeGray == 1 ? Color.GRAY : Color.parseColor("#D93621"), true, 0));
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
            if ((getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0) {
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
                        Intent intent = new Intent(HomeActivity.this.mContext, CreditActivity.class);
                        intent.putExtra("fromLinkAdv", true);
                        intent.putExtra("url", url);
                        HomeActivity.this.mContext.startActivity(intent);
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
                    try {
                        startActivity(launchAppIntent);
                    } catch (android.content.ActivityNotFoundException e) {
                        e.printStackTrace();
                    }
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
                        LoginDialog loginDialog = new LoginDialog(HomeActivity.this, HomeActivity.this.mContext, extras);
                    } else {
                        // The phone-binding dialog appears only when uType is greater than 0, the
                        // account has no mobile number, and the app config makes binding
                        // mandatory.
                        if (getAccountInfo() != null && getAccountInfo().getuType() > 0 && StringUtils.isEmpty(getAccountInfo().getMobile()) && ReaderApplication.getInstace().configBean.UserCenterSetting.isMustBingPhone) {
                            Bundle extras = new Bundle();
                            extras.putBoolean("isBingPhone", true);
                            extras.putBoolean("isChangePhone", false);
                            LoginDialog loginDialog = new LoginDialog(HomeActivity.this, HomeActivity.this.mContext, extras, true);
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
                homeSearchIcon.setBackgroundDrawable(BitmapUtils.createSelector(mContext, getResources().getDrawable(R.color.transparent), iconPressDrawable, iconPressDrawable, null));
                columnEditIcon.setBackgroundDrawable(BitmapUtils.createSelector(mContext, getResources().getDrawable(R.color.transparent), iconPressDrawable, iconPressDrawable, null));
                imgNavTab4.setBackgroundDrawable(BitmapUtils.createSelector(mContext, getResources().getDrawable(R.color.transparent), iconPressDrawable, iconPressDrawable, null));
                imgNavTab10.setBackgroundDrawable(BitmapUtils.createSelector(mContext, getResources().getDrawable(R.color.transparent), iconPressDrawable, iconPressDrawable, null));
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
    ImageView imgNavTab12;

    String headerStyle;
    ImageView bottomImageView;
    WelcomePresenter eventPresenter;
    int statusBarHeight;
    private String pendingLoginToken;
    private String pendingLoginUid;
    private Drawable tabIconNormal;
    private Bitmap tabIconBitmap;

    private void loadColumnByIndex(int i) {
        if (columnPresenter == null) {
            columnPresenter = new ColumnPresenter(HomeActivity.this);
        }
        columnPresenter.requestColumns(i + "");

    }

    /**
     * 老首页 匹配当前城市
     */
    private void matchHomeLocationColumn() {
        String district = CityUtils.getDistrict();
        String currentCity = CityUtils.getCity();
        Logger.d("homelocation", "获取定位后的城市：" + currentCity);
        Logger.d("homelocation", "获取定位后的城市-区：" + district);

        // With no city but a default location column available, matching is skipped entirely and
        // the current home column stays; without a default column the loop still runs, and
        // currentCity.contains would then fail if the city is null.
        if (StringUtils.isBlank(currentCity) && defaultLocationColumn != null) {
            return;
        }
        // The bound comes from getHomeLocationColumns() but elements are read from columnBeans, so
        // columnBeans must hold at least as many entries as that list or get(i) throws.
        for (int i = 0; i < getHomeLocationColumns().size(); i++) {
            ColumnClassifyResponse.ColumnsBean cb = columnBeans.get(i);
            String columnName = "";
            // Names longer than two characters lose their last character before matching, so a
            // trailing suffix does not block a match against the located district or city; names
            // of two characters or fewer are matched whole.
            if (cb.getColumnName().length() > 2) {
                columnName = cb.getColumnName().substring(0, cb.getColumnName().length() - 1);
            } else {
                columnName = cb.getColumnName();
            }
            // The district is tried before the city for each column, so a district match wins over
            // a city match on the same entry; the first matching column in list order is used.
            if (district.contains(columnName)) {
                // If the located district already contains the current column's name, the home
                // page is left as it is and no reload happens.
                if (district.contains(currentColumn.columnName)) {
                    return;
                } else {//改变首页显示内容
                    updateHomeLocationData(ColumnClassifyResponse.ColumnsBean.ColumnsBean2NewColumn(cb));
                    return;
                }
            } else if (currentCity.contains(columnName)) {
                if (currentCity.contains(currentColumn.columnName)) {
                    return;
                } else {//改变首页显示内容
                    updateHomeLocationData(ColumnClassifyResponse.ColumnsBean.ColumnsBean2NewColumn(cb));
                    return;
                }
            }
        }
        Logger.d("homelocation", "获取定位后的城市没有该栏目");

        // Reached only when no column matched; falls back to the first column so the home page
        // always shows some location column when the list is non-empty.
        if (columnBeans != null && columnBeans.size() > 0) {
            updateHomeLocationData(ColumnClassifyResponse.ColumnsBean.ColumnsBean2NewColumn(columnBeans.get(0)));
        }

    }
    private void handleLocationFailure(ColumnClassifyResponse.ColumnBean data, List<ColumnClassifyResponse.ColumnsBean> items){
        // An empty district is treated as a failed location fix.
        if (StringUtils.isEmpty(CityUtils.getDistrict())) { //如果定位失败，返回默认的栏目
            // After the first handling, a later failure just refreshes the location column instead
            // of rebuilding the column list.
            if (isLocationColumnHandled) {
                refreshLocationColumn(data, items,false);
            } else {//处理首次定位失败时的栏目顺序
                if (defaultLocationColumn != null) { //如果有接口返回的默认的栏目
                    Logger.d("location","定位失败，取接口返回的默认定位区的栏目："+defaultLocationColumn.toString());
                    // Always true inside this branch, since the enclosing else already requires
                    // isLocationColumnHandled to be false.
                    if (!isLocationColumnHandled) {
                        ReaderApplication.homeCurrentLocationId = defaultLocationColumn.getColumnID();
                    }
                    // The column at LocationColumnPos is replaced in place (remove then add at the
                    // same index), so the shared column list keeps its size and the order of the
                    // other tabs.
                    SportCheckInManager.getInstance().columns.remove(LocationColumnPos);

                    NewColumn column = ColumnClassifyResponse.ColumnsBean.ColumnsBean2NewColumn(defaultLocationColumn);
                    column.columnStyle = "新闻";
                    SportCheckInManager.getInstance().columns.add(LocationColumnPos, column);

                    // Inside this branch isLocationColumnHandled is false, so the refresh happens
                    // only when the location column is the first tab.
                    if (isLocationColumnHandled || LocationColumnPos==0){// 将刷新操作挪到首次定位区
                        // The replaced column is opened only when no other column is set to open
                        // by default, or when the location column is the one currently selected,
                        // so a user's chosen tab is not switched away.
                        if (!hasDefaultSwitchColumn||currentIndex==LocationColumnPos){
                            currentColumn = SportCheckInManager.getInstance().columns.get(LocationColumnPos);
                            performClickForScrollModel(column, currentIndex);
                        }
                    }
                    refreshBottomNavigation(SportCheckInManager.getInstance().columns,currentIndex);
                } else if (items.size() > 0) {
                    ColumnClassifyResponse.ColumnsBean t = items.get(0);
                    Logger.d("location","定位失败，默认定位的栏目："+t.toString());
                    if (!isLocationColumnHandled) {
                        ReaderApplication.homeCurrentLocationId = t.getColumnID();
                    }
                    SportCheckInManager.getInstance().columns.remove(LocationColumnPos);

                    NewColumn column = ColumnClassifyResponse.ColumnsBean.ColumnsBean2NewColumn(t);
                    column.columnStyle = "新闻";
                    SportCheckInManager.getInstance().columns.add(LocationColumnPos, column);

                    if (isLocationColumnHandled || LocationColumnPos==0) {// 将刷新操作挪到首次定位区
                        if (!hasDefaultSwitchColumn||currentIndex==LocationColumnPos){
                           currentColumn = SportCheckInManager.getInstance().columns.get(LocationColumnPos);
                            performClickForScrollModel(column, currentIndex);
                        }
                    }
                    refreshBottomNavigation(SportCheckInManager.getInstance().columns,currentIndex);
                }
            }
        } else {
            // A located district marks the activity as active before the location column is
            // refreshed.
            isActive = true;
            refreshLocationColumn(data, items,false);
        }
    }

    /**
     * 动态重新设置底部icon大小
     */
    private void setBottomIconSize(ImageView imageView) {

        ViewGroup.LayoutParams params = imageView.getLayoutParams();
        // Width and height are set to the same value, so bottom icons are always square; the older
        // version reads the second size setting.
        params.width = params.height = DensityUtils.dp2px(mContext,
                readApp.olderVersion ? readApp.configBean.TopNewSetting.bottom_icon_width_height2 : readApp.configBean.TopNewSetting.bottom_icon_width_height);
        imageView.setLayoutParams(params);
    }

    private void setTabClickListener(RelativeLayout relativeLayout, final int index, final NewColumn column) {
        relativeLayout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                currentIndex = index;
                currentColumn = column;
                if (ReaderApplication.getInstace().configBean.OverallSetting.MaidianSDK.isOpenForce) {
                    if (eventPresenter == null) {
                        eventPresenter = new WelcomePresenter();
                    }
                    eventPresenter.reportEvent("click_event", "{\"bottom_tab_name\":\"" + currentColumn.getColumnName() + "\",}");
                }
                if (readApp.configBean.FenceSetting.isScroll) {
                    animateToolbarIn();
                }

                if (!ClickGuard.isFastClick()) {
                    // The repeated ClickGuard.isFastClick() check is already false here; a change is
                    // tracked only when the tapped column differs from the last recorded one.
                    if (!ClickGuard.isFastClick() && currentColumn != null && !currentColumn.columnName.equals(currentColumnId)) {
                        AnalyticsManager.getInstance().trackColumnChange(currentColumn != null ? currentColumn.columnName : "");
                    }
                    // An empty currentColumnId means no column has been entered yet, so an enter
                    // event is sent for the new column; this needs currentColumnId to be non-null
                    // before the first tap.
                    if (currentColumnId.equals("")) {
                        //是否进入栏目页
                        AnalyticsManager.getInstance().trackColumnPage(currentColumn.columnName, currentColumn.columnName, true);
                        //是否退出栏目页
                        AnalyticsManager.getInstance().trackColumnPage(currentColumnId, currentColumnId, false);
                    } else if (!currentColumnId.equals(currentColumn.columnName)) {
                        //是否退出栏目页
                        if (!currentColumnId.equals("我的")) {
                            AnalyticsManager.getInstance().trackColumnPage(currentColumnId, currentColumnId, false);
                        }
                        //是否进入栏目页
                        if (!currentColumn.columnName.equals("我的")) {
                            AnalyticsManager.getInstance().trackColumnPage(currentColumn.columnName, currentColumn.columnName, true);
                        }
                    }
                    // The recorded column is updated only on a non-double click, so a double tap
                    // never changes the tracking state, while the selection and click below still
                    // run.
                    currentColumnId = currentColumn.columnName;
                    readApp.theParentColumnName = currentColumnId;
                }

                setBottomSelected(currentIndex);


                performClickForScrollModel(column, currentIndex);
            }
        });
    }


    private void applyToolbarImage() {
        if (tabIconNormal != null) {
            ImageView iconView = homeIconView;
            // The left logo view is used by default; the centre logo view is used only when the
            // left layout is missing or hidden and the centre one is visible.
            if (leftLogoLayout == null || leftLogoLayout.getVisibility() != View.VISIBLE) {
                if (centerLogoLayout != null && centerLogoLayout.getVisibility() == View.VISIBLE) {
                    iconView = imgNavTab12;
                }
            }
            if (themeData.themeGray == 1) {
                ThemeUtils.applyGray(iconView);
            }
            if (iconView != null) {
                // Sizing runs only the first time the icon becomes visible, so later calls just
                // swap the drawable.
                if (iconView.getVisibility() != View.VISIBLE) {
                    iconView.setVisibility(View.VISIBLE);

                    if (tabIconBitmap != null) {
                        ViewGroup.LayoutParams layoutParams = iconView.getLayoutParams();
                        // Height follows the bitmap aspect ratio at full screen width, e.g. a
                        // 750x300 bitmap on a 1080 px screen gives ratio 2.5 and height 432 px.
                        float bW = (float) tabIconBitmap.getWidth() / tabIconBitmap.getHeight();
                        int mW = readApp.screenWidth;
                        int mH = (int) (mW / bW);
                        layoutParams.width = mW;
                        layoutParams.height = mH;
                        iconView.setLayoutParams(layoutParams);

                        // The toolbar top height excludes the status bar, and the spacer view
                        // below takes the image height minus the 46dp toolbar.
                        readApp.homeToolbarTopHeight = mH - readApp.staBarHeight;
                        {
                            ViewGroup.LayoutParams params = toolbar_top_v0.getLayoutParams();
                            params.height = mH-DensityUtils.dp2px(mContext, 46f);
                            toolbar_top_v0.setLayoutParams(params);
                        }
                    }
                }
                iconView.setImageDrawable(tabIconNormal);
                iconView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                mToolbar.setBackgroundColor(Color.TRANSPARENT);
            } else {
                mToolbar.setBackground(tabIconNormal);
            }
        }
    }

    private void applyToolbarColor() {
        // No background is applied while a refresh is in progress.
        if (!isRefreshing) {
            ShapeDrawable mToolbarBackgroundDrawable = new ShapeDrawable();
            mToolbarBackgroundDrawable.getPaint().setStyle(Paint.Style.FILL);
            if (ReaderApplication.getInstace().isThemeColor(readApp.configBean.TopOldSetting.toolbar_bg)) {
                mToolbarBackgroundDrawable.getPaint().setColor(dialogColor);
            } else {
                mToolbarBackgroundDrawable.getPaint().setColor(Color.parseColor(ReaderApplication.getInstace().configBean.TopOldSetting.toolbar_bg));
            }

            // On the first tab with the toolbar header shown, the header colour overrides the
            // configured toolbar background.
            if (currentIndex == 0 && topOldSetting.TopOldSettingList.isShowToolsBarHeader.equals("1")) {
                if (topOldSetting.isShowLogoThemeColor)
                    mToolbarBackgroundDrawable.getPaint().setColor(dialogColor);
                else
                    mToolbarBackgroundDrawable.getPaint().setColor(Color.parseColor(readApp.configBean.TopOldSetting.toolsbar_header_theme_color));
            }
            // Gray theme overrides every colour chosen above.
            if (themeData.themeGray == 1) {
                mToolbarBackgroundDrawable.getPaint().setColor(dialogColor);
            }
            // Status bar styling applies only with a top background image or theme top image, and
            // only on tabs after the first.
            if (hasTopBgImage || !StringUtils.isEmpty(themeData.themTopBg)) {
                // UI适配的
                if (currentIndex > 0) {

                    if ("1".equalsIgnoreCase(headerStyle)) {
                        if (DeviceUtils.isAtLeastLollipop()) {
                            Window window = getWindow();
                            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
                            window.getDecorView().setSystemUiVisibility(
                                    View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                                            | View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                            );
                            int statusColor = Color.parseColor(readApp.configBean.TopNewSetting.toolbar_status_color);

                            // A status colour equal to the configured theme colour is replaced by
                            // the runtime dialogColor so it follows the current theme.
                            if (statusColor == Color.parseColor(ReaderApplication.getInstace().configBean.OverallSetting.theme_color)) {
                                statusColor = dialogColor;
                            }
                            if (themeData.themeGray == 1) {
                                getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
                                statusColor = dialogColor;
                            }
                            // A white status bar switches to dark status icons where light status
                            // bars are supported, otherwise the icons would be unreadable; this
                            // replaces the visibility flags set above and drops LAYOUT_STABLE.
                            if (statusColor == getResources().getColor(R.color.white) && DeviceUtils.isAtLeastM())
                                window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
                            mToolbarBackgroundDrawable.getPaint().setColor(statusColor);

                        }
                    }
                }
            }

            Drawable[] drawables = {mToolbarBackgroundDrawable};
            LayerDrawable layerDrawable = new LayerDrawable(drawables);
            homeToolbar.setBackgroundDrawable(layerDrawable);
            //普通高度
            DensityUtils.setViewHeight(homeToolbar, DensityUtils.dp2px(this, 46f) + statusBarHeight);
        }

    }

    private void applyToolbarBitmap(Bitmap TopBackground) {
        if (!isRefreshing) {
            ShapeDrawable mToolbarBackgroundDrawable = new ShapeDrawable();
            mToolbarBackgroundDrawable.getPaint().setStyle(Paint.Style.FILL);

            mToolbarBackgroundDrawable.getPaint().setColor(Color.WHITE);
            // A white layer sits under the bitmap so transparent parts of the image show white
            // rather than the window behind.
            Drawable[] array = {mToolbarBackgroundDrawable, new BitmapDrawable(TopBackground)};
            LayerDrawable layerDrawable = new LayerDrawable(array);
            homeToolbar.setBackgroundDrawable(layerDrawable);
            //普通高度
            DensityUtils.setViewHeight(homeToolbar, DensityUtils.dp2px(this, 46f) + statusBarHeight);
        }
    }

    private void bindTabView(NewColumn column, final ImageView imageView, TextView textView, boolean isCurrent) {
        Object defaultResId = R.drawable.bottom_new_normal;

        // In tab style 1 the personal centre tab is still handled by the branch below so it keeps
        // its user icons.
        if (readApp.configBean.TopNewSetting.news_tab_style == 1 && !"个人中心".equalsIgnoreCase(column.columnStyle)) {
            String selectUrl = "";
            String unSelectUrl = "";
            if (isCurrent) {
                selectUrl = column.imgUrl;
            } else {
                // Always true here since the outer condition requires style 1, so the unchecked
                // image URL is used.
                if (readApp.configBean.TopNewSetting.news_tab_style == 1) {
                    unSelectUrl = column.imgUrlUncheck;
                } else {
                    unSelectUrl = column.imgUrl;
                }

            }
            if (isCurrent) {
                // An empty URL falls back to the default tab drawable resource.
                Glide.with(mContext).load(StringUtils.isEmpty(selectUrl) ? defaultResId : selectUrl).diskCacheStrategy(DiskCacheStrategy.RESOURCE).into(new SimpleTarget<Drawable>() {
                    @Override
                    public void onResourceReady(Drawable resource, Transition<? super Drawable> glideAnimation) {
                        imageView.setImageDrawable(resource);
                        // The gray filter is reapplied after each load because the new drawable
                        // replaces the previous one.
                        if (themeData.themeGray ==1 ){
                            ThemeUtils.applyGray(imageView);
                        }
                    }
                });
            } else {
                Glide.with(mContext).load(StringUtils.isEmpty(unSelectUrl) ? defaultResId : unSelectUrl).diskCacheStrategy(DiskCacheStrategy.RESOURCE).into(new SimpleTarget<Drawable>() {
                    @Override
                    public void onResourceReady(Drawable resource, Transition<? super Drawable> glideAnimation) {
                        imageView.setImageDrawable(resource);
                        if (themeData.themeGray ==1 ){
                            ThemeUtils.applyGray(imageView);
                        }
                    }
                });
            }
        } else {
            String selectUrl;
            String unSelectUrl;
            // For the personal centre tab the selected and unselected images come from
            // pendingLoginToken and pendingLoginUid, with user icon drawables as fallback when
            // they are empty.
            if ("个人中心".equalsIgnoreCase(column.columnStyle)) {
                //个人中心
                selectUrl = pendingLoginToken;
                unSelectUrl = pendingLoginUid;
            } else {
                selectUrl = column.imgUrl;
                unSelectUrl = selectUrl;
            }
            if (isCurrent) {
                Glide.with(mContext).load(StringUtils.isEmpty(selectUrl) ? ("个人中心".equalsIgnoreCase(column.columnStyle) ? (readApp.configBean.TopNewSetting.news_head_icon_style == 1 ? R.drawable
                        .icon_tab_user_select_new : R.drawable
                        .icon_tab_user_selected) : defaultResId) : selectUrl).diskCacheStrategy(DiskCacheStrategy.RESOURCE).into(new SimpleTarget<Drawable>() {
                    @Override
                    public void onResourceReady(Drawable resource, Transition<? super Drawable> glideAnimation) {
                        imageView.setImageDrawable(resource);
                        if (themeData.themeGray ==1 ){
                            ThemeUtils.applyGray(imageView);
                        }
                    }
                });
            } else {
                // The fallback here is a user icon for every column style, chosen only by
                // news_head_icon_style, unlike the selected case which uses the default tab
                // drawable for other columns.
                Glide.with(mContext).load(StringUtils.isEmpty(unSelectUrl) ? ("个人中心".equalsIgnoreCase(column.columnStyle)
                        && readApp.configBean.TopNewSetting.news_head_icon_style != 1 ? R.drawable.icon_tab_user_nomal
                                : R.drawable.icon_tab_user_nomal_new) : unSelectUrl).diskCacheStrategy(DiskCacheStrategy.RESOURCE).into(new SimpleTarget<Drawable>() {
                    @Override
                    public void onResourceReady(Drawable resource, Transition<? super Drawable> glideAnimation) {
                        imageView.setImageDrawable(resource);
                        if (themeData.themeGray ==1 ){
                            ThemeUtils.applyGray(imageView);
                        }
                    }
                });
            }
        }
        textView.setText(column.columnName);
        // The selected tab text uses the theme dialogColor, others use gray.
        textView.setTextColor(isCurrent ? dialogColor : getResources().getColor(R.color.gray));
    }


    ImageView customColumnButton;
    FrameLayout containerLayout;
    // 缓存Logo的设置，避免闪烁
    private Drawable cachedTopLogo;
    // 缓存的 Logo 高度和宽度
    private int tabSwitchCountA;
    private int tabSwitchCountB;

    private void adjustColumnButtonLayout(float width, ImageView columnButton, RelativeLayout params, ImageView imageView, int columnCount, boolean center) {
        int screenWidth = getResources().getDisplayMetrics().widthPixels;
        int marginRight = 0;
        int buttonWidth = 0;
        if (columnCount != 0) {
            buttonWidth = screenWidth / columnCount;
            // The column button is centered inside one equal column slot. For example, on a 1080px
            // screen with 5 columns each slot is 216px. A 30dp icon at density 3 is 90px, which
            // leaves (216 - 90) * 0.5 = 63px on each side. With 0 columns, both the margin and the
            // width stay 0.
            marginRight = (int) ((buttonWidth - DensityUtils.dp2px(this, width)) * 0.5);
        }
        if (center) {
            if (readApp.olderVersion) {
                // The older-version layout uses half the side margin.
                marginRight /= 2;
            }
            RelativeLayout.LayoutParams rl = (RelativeLayout.LayoutParams) columnButton.getLayoutParams();
            rl.setMargins(marginRight, 0, marginRight, 0);
            columnButton.setVisibility(View.VISIBLE);
            // The jrnsh configuration uses a fixed 66dp slot with a 50dp centered icon. Other
            // layouts use 59dp, or 80dp in the older version, with smaller icon sizes and margins.
            if(readApp.configBean.FenceSetting.jrnshSetting.open_jrnsh_config){
                LinearLayout.LayoutParams rr = new LinearLayout.LayoutParams(DensityUtils.dp2px(this, 0), DensityUtils.dp2px(this, 66), 1);
                params.setClipChildren(false);
                params.setLayoutParams(rr);
                params.setBackgroundColor(Color.TRANSPARENT);
                RelativeLayout.LayoutParams rrr = new RelativeLayout.LayoutParams(DensityUtils.dp2px(this, 50), DensityUtils.dp2px(this, 50));
                rrr.setMargins(0, 0, 0, 0);
                rrr.addRule(RelativeLayout.CENTER_HORIZONTAL);
                imageView.setLayoutParams(rrr);
                if (readApp.isDarkMode) {
                    columnButton.setBackground(getResources().getDrawable(R.drawable.selector_home_bottom_up_bg_jrnsh_dark));
                }
            }else {
                LinearLayout.LayoutParams rr = new LinearLayout.LayoutParams(DensityUtils.dp2px(this, 0), DensityUtils.dp2px(this, readApp.olderVersion ? 80 : 59), 1);
                params.setClipChildren(false);
                params.setLayoutParams(rr);
                if (readApp.isDarkMode) {
                    columnButton.setBackground(getResources().getDrawable(readApp.olderVersion ? R.drawable.selector_home_bottom_up_bg_dark_older : R.drawable.selector_home_bottom_up_bg_dark));
                }
                params.setBackgroundColor(Color.TRANSPARENT);
                RelativeLayout.LayoutParams rrr = new RelativeLayout.LayoutParams(DensityUtils.dp2px(this, readApp.olderVersion ? 38 : 30), DensityUtils.dp2px(this, readApp.olderVersion ? 38 : 30));
                rrr.setMargins(DensityUtils.dp2px(this, readApp.olderVersion ? 11 : 6), DensityUtils.dp2px(this, readApp.olderVersion ? 15 : 8), DensityUtils.dp2px(this, readApp.olderVersion ? 11 : 6), DensityUtils.dp2px(this, readApp.olderVersion ? -2 : +2));
                rrr.addRule(RelativeLayout.CENTER_HORIZONTAL);
                imageView.setLayoutParams(rrr);
            }
        } else {
            // When not centered, the button is hidden and the slot takes one column's width at
            // full height.
            columnButton.setVisibility(View.GONE);
            params.setLayoutParams(new LinearLayout.LayoutParams(buttonWidth, ViewGroup.LayoutParams.MATCH_PARENT));
        }
    }

    private void showWxMessage(HomeWxResponse.WxListEntity wxActivity) {
        this.wxActivity = wxActivity;

        // The message image is shown only on the first tab and only for a positive message ID.
        if (wxActivity.getWxMsgID() > 0 && currentIndex == 0) {

            imgWxHomeMsg.setVisibility(View.VISIBLE);
            if (!StringUtils.isEmpty(wxActivity.getWxMsgImg())) {
                Glide.with(mContext)
                        .load(wxActivity.getWxMsgImg())
                        .diskCacheStrategy(DiskCacheStrategy.RESOURCE)
                        .into(imgWxHomeMsg);
            } else {
                hasWxHomeMsg = false;
            }
        }

        // The flag ends up true for any positive message ID, whatever the current tab. Gray theme
        // is then applied to the image view.
        if (wxActivity.getWxMsgID() > 0) {
            hasWxHomeMsg = true;
            if (themeData.themeGray==1) {
                ThemeUtils.applyGray(imgWxHomeMsg);
            }

        }
    }

    private void handleAccountLogin() {
        account = getAccountInfo();
        // Only a successful account counts as logged in. Anything else clears the login cache
        // data.
        if (account != null && account.isSuccess()) {
            if (StringUtils.isEmpty(account.getNickName()) && !StringUtils.isEmpty(account.getMobile())) {
                // The nickname comes from the last six characters of the mobile number, or the
                // whole of a shorter one; for example, 13812345678 gives 读者345678.
                account.setNickName("读者" + account.getMobile().substring(Math.max(0, account.getMobile().length() - 6), account.getMobile().length()));
            }
            AppConfig.isLogin = true;
            if (account.isIsThirdPartyLogin()) {
                AppConfig.isThirdLogin = true;
            }
            if (AppConfig.isLogin && account != null) {
                Logger.d(BaseAppCompatActivity.TAG, BaseAppCompatActivity.TAG + "-JifenBehaviorService-login");
                UserManager.getInstance().commitJiFenBehavior("2", "0");
                // Base user info is refreshed only while the first tab is current.
                if (currentIndex == 0) {
                    UserManager.getInstance().refreshUserBaseInfo("" + readApp.getAccountInfo().getUid());

                }
            }
            // The account event is posted after the login flags are set, so subscribers see
            // AppConfig already updated.
            EventBus.getDefault().post(new EventMessages.AccountEvent(account));

        } else {
            ReaderApplication.getInstace().LoginOutClearCacheData(HomeActivity.this);
        }
    }

    private void updateStatusBarColor() {
        if (DeviceUtils.isAtLeastLollipop()) {
            Window window = getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
            int color = Color.parseColor(readApp.configBean.TopNewSetting.toolbar_status_color);
            if(readApp.configBean.FenceSetting.jrnshSetting.open_jrnsh_config){
                // && binds tighter than ||. The tab-5 check needs both the mode "1" and a matching
                // index, while tab 0 or a toolbar color equal to the theme color each switch to
                // dialogColor on their own.
                if (currentIndex == 0 || "1".equals(bottomNavigationMode) && bottomTabTag5.equals(currentIndex + "") || color == Color.parseColor(ReaderApplication.getInstace().configBean.OverallSetting.theme_color)) {
                    color = dialogColor;
                }
            }else {
                if (("1".equals(bottomNavigationMode) && bottomTabTag5.equals(currentIndex + ""))
                        || color == Color.parseColor(ReaderApplication.getInstace().configBean.OverallSetting.theme_color)) {
                    color = dialogColor;
                }
            }
            if(themeData.themeGray==1){
                getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
                color = dialogColor;
            }

            // 如果有自定义背景图，状态栏透明
            if (hasTopBgImage || !StringUtils.isEmpty(themeData.themTopBg)) {
                color = getResources().getColor(R.color.transparent);
            }
            // Dark status bar icons are used only on Marshmallow and above, where the
            // light-status-bar flag exists. Setting visibility here replaces the flags from above
            // and drops LAYOUT_STABLE.
            if (color == getResources().getColor(R.color.white) &&
                    DeviceUtils.isAtLeastM()){
                window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR|
                        View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
            }
            // The color is applied last, so whichever override ran last decides it.
            window.setStatusBarColor(color);
        }
    }

    public void columnCustom() {
        if (getCurrentNewsViewPagerFragment() != null) {
            // When there is no adapter yet, the column preparation waits 100ms. Otherwise it is
            // posted with no delay but still runs after the visibility toggle below.
            getWindow().getDecorView().postDelayed(new Runnable() {
                @Override
                public void run() {
                    getCurrentNewsViewPagerFragment().updateColumnViews();
                    getCurrentNewsViewPagerFragment().updateCustomColumnIcon();
                }
            }, aboveAdapter == null ? 100 : 0);
            // This toggles the custom column panel. A visible panel is closed and the custom head
            // is restored; otherwise the head is hidden and the panel opened.
            if (popViewSubScribe.getVisibility() == View.VISIBLE) {
                if (includeHomeToorbarCustomizeHead != null){
                    includeHomeToorbarCustomizeHead.setVisibility(View.VISIBLE);
                }
                setCustomColumnLayoutHideShow(false);
                return;
            }
            if (includeHomeToorbarCustomizeHead != null){
                includeHomeToorbarCustomizeHead.setVisibility(View.GONE);
            }
            setCustomColumnLayoutHideShow(true);
        }
    }

    private void updateToolbarIconColors() {
        if ("1".equalsIgnoreCase(headerStyle)) {
            // In the first pass, backgrounds and tints come from toolbar_news_bg. A background
            // that is the theme color uses dialogColor. Gray mode keeps these backgrounds
            // unchanged.
            if (readApp.isThemeColor(topOldSetting.toolbar_news_bg) && themeData.themeGray!=1) {
                customColumnButton.setBackgroundColor(dialogColor);
                columnEditIcon.setBackgroundColor(dialogColor);
            } else if (themeData.themeGray!=1){
                    customColumnButton.setBackgroundColor(readApp.isDarkMode ? getResources().getColor(R.color.item_bg_color_dark) :Color.parseColor(topOldSetting.toolbar_news_bg));
                    columnEditIcon.setBackgroundColor(Color.parseColor(topOldSetting.toolbar_news_bg));
            }

            customColumnButton.setImageDrawable(BitmapUtils
                    .tintDrawable(getResources()
                                    .getDrawable(R.drawable.custom_column),
                            ColorStateList.valueOf(readApp.isDarkMode ? getResources().getColor(R.color.title_text_color_dark) : iconColor)));
            columnEditIcon.setImageDrawable(BitmapUtils
                    .tintDrawable(getResources()
                                    .getDrawable(R.drawable.ic_news_home_search),
                            ColorStateList.valueOf(iconColor)));

            // On the first tab with the toolbar header shown, the first-pass colors are
            // overwritten with the *2 settings.
            if ("1".equalsIgnoreCase(headerStyle) && "1".equals(topOldSetting.TopOldSettingList.isShowToolsBarHeader) && currentIndex == 0) {
                if (readApp.isThemeColor(topOldSetting.toolbar_news_bg2) && themeData.themeGray!=1) {
                    customColumnButton.setBackgroundColor(dialogColor);
                    columnEditIcon.setBackgroundColor(dialogColor);
                } else if(themeData.themeGray!=1){
                        customColumnButton.setBackgroundColor(readApp.isDarkMode ? getResources().getColor(R.color.item_bg_color_dark) :Color.parseColor(topOldSetting.toolbar_news_bg2));
                        columnEditIcon.setBackgroundColor(Color.parseColor(topOldSetting.toolbar_news_bg2));
                }

                if (readApp.isThemeColor(topOldSetting.toolbar_news_nomal_font_bg2) && themeData.themeGray!=1) {
                    customColumnButton.setImageDrawable(BitmapUtils
                            .tintDrawable(getResources()
                                            .getDrawable(R.drawable.custom_column),
                                    ColorStateList.valueOf(dialogColor)));
                    columnEditIcon.setImageDrawable(BitmapUtils
                            .tintDrawable(getResources()
                                            .getDrawable(R.drawable.ic_news_home_search),
                                    ColorStateList.valueOf(dialogColor)));
                }else if(themeData.themeGray!=1) {
                    customColumnButton.setImageDrawable(BitmapUtils
                            .tintDrawable(getResources()
                                            .getDrawable(R.drawable.custom_column),
                                    ColorStateList.valueOf(readApp.isDarkMode ? getResources().getColor(R.color.title_text_color_dark) : Color.parseColor(topOldSetting.toolbar_news_nomal_font_bg2))));
                    columnEditIcon.setImageDrawable(BitmapUtils
                            .tintDrawable(getResources()
                                            .getDrawable(R.drawable.ic_news_home_search),
                                    ColorStateList.valueOf(Color.parseColor(topOldSetting.toolbar_news_nomal_font_bg2))));
                }
                if (themeData.themeGray==1){
                    columnEditIcon.setBackgroundColor(getResources().getColor(R.color.white));
                    customColumnButton.setColorFilter(getResources().getColor(R.color.white));
                    columnEditIcon.setImageDrawable(BitmapUtils
                            .tintDrawable(getResources()
                                            .getDrawable(R.drawable.ic_news_home_search),
                                    ColorStateList.valueOf(dialogColor)));
                }
            } else {
                if (themeData.themeGray==1) {
                    columnEditIcon.setBackgroundColor(dialogColor);
                }
            }
            // Gray mode is applied last so it wins over every color set above.
            if (themeData.themeGray==1){
                if("1".equalsIgnoreCase(headerStyle)){
                    customColumnButton.setBackgroundColor(Color.WHITE);
                    customColumnButton.setColorFilter(dialogColor);
                }else{
                    customColumnButton.setBackgroundColor(dialogColor);
                }

            }
        }
    }

    private void updateToolbarPadding() {
        // On the first tab, the status bar padding is skipped while refreshing or when a top
        // background image is set, so the toolbar can sit under the status bar.
        if ((isRefreshing || !StringUtils.isBlank(themeData.themTopBg)) && currentIndex == 0) {
            return;
        }
        mToolbar.setPadding(0, statusBarHeight, 0, 0);
    }

    private void loadTopLogo(ImageView headerLogo) {
        if (headerLogo == null) {
            return;
        }

        // Starting a Glide request for an activity that is finishing or has lost its context is
        // avoided by returning early.
        if (isDestroyed() || this.mContext == null) {
            return;
        }

        if (themeData != null && !StringUtils.isBlank(themeData.themeTopLogo)) {
            // 有缓存时直接使用缓存的尺寸和 Drawable，避免闪烁
            if (cachedTopLogo != null && tabSwitchCountA > 0) {
                ViewGroup.LayoutParams layoutParams = headerLogo.getLayoutParams();
                layoutParams.height = tabSwitchCountA;
                layoutParams.width = tabSwitchCountB;
                headerLogo.setLayoutParams(layoutParams);

                // 设置缓存的Drawable
                headerLogo.setImageDrawable(cachedTopLogo);
                return;
            }

            headerLogo.setScaleType(ImageView.ScaleType.FIT_XY);

            Glide.with(mContext)
                .load(themeData.themeTopLogo)
                .diskCacheStrategy(DiskCacheStrategy.RESOURCE)
                .into(new com.bumptech.glide.request.target.SimpleTarget<Drawable>() {
                        @Override
                        public void onLoadFailed(Drawable errorDrawable) {
                            super.onLoadFailed(errorDrawable);
                            headerLogo.setImageDrawable(HomeActivity.this.getResources().getDrawable(R.drawable.icon_header_middle_new));
                        }

                        @Override
                        public void onResourceReady(Drawable resource, com.bumptech.glide.request.transition.Transition<? super Drawable> transition) {
                            headerLogo.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                                @Override
                                public void onGlobalLayout() {
                                    // Unregister before doing any work, so the sizing below runs
                                    // once per loaded image and not on every later layout pass of
                                    // the view tree.
                                    headerLogo.getViewTreeObserver().removeOnGlobalLayoutListener(this);

                                    // 获取图片的实际尺寸
                                    int width, height;
                                    // The size source depends on the drawable type. Bitmaps give
                                    // pixel size, c_2 gives intrinsic size, and anything else
                                    // falls back to its current bounds.
                                    if (resource instanceof BitmapDrawable) {
                                        BitmapDrawable bitmapDrawable = (BitmapDrawable) resource;
                                        Bitmap bitmap = bitmapDrawable.getBitmap();
                                        // A null or recycled bitmap ends the callback early. The
                                        // logo then keeps its old size and nothing is cached, so
                                        // the next call loads it again.
                                        if (bitmap == null || bitmap.isRecycled()) {
                                            return;
                                        }


                                        width = bitmap.getWidth();
                                        height = bitmap.getHeight();
                                    } else if (resource instanceof com.bumptech.glide.load.resource.gif.GifDrawable) {
                                        com.bumptech.glide.load.resource.gif.GifDrawable resourceDrawable = (com.bumptech.glide.load.resource.gif.GifDrawable) resource;
                                        width = resourceDrawable.getIntrinsicWidth();
                                        height = resourceDrawable.getIntrinsicHeight();
                                    } else {
                                        Rect bounds = resource.getBounds();
                                        width = bounds.width();
                                        height = bounds.height();
                                    }

                                    // Logos taller than 80 are scaled down to a height of 80 with
                                    // the aspect ratio kept. For example, 200x160 gives 160 / 80 =
                                    // 2, so the result is 100x80.
                                    if (height > 80) {
                                        // 高度超过 80 时按比例缩放到 80
                                        float scaledWidth = (float) width / (height / 80f);
                                        int defaultMaxWidth = readApp.screenWidth / 2;
                                        if ("1".equals(headerStyle)
                                                && "2".equals(topOldSetting.TopOldSettingList.home_nomal_toolbar_search)) {
                                            float maxWidth = "0".equals(bottomNavigationMode)
                                                    ? defaultMaxWidth - (DensityUtils.dp2px(HomeActivity.this.mContext, 46)
                                                    + DensityUtils.dp2px(HomeActivity.this.mContext, 10))
                                                    : defaultMaxWidth;
                                            boolean exceedsMaxWidth = scaledWidth > maxWidth;
                                        } else {
                                            "1".equals(headerStyle);
                                        }

                                        // Width and height are set directly in pixels. They are
                                        // also stored in tabSwitchCountA/B so the cached path
                                        // above can restore the same size without measuring again.
                                        ViewGroup.LayoutParams params = headerLogo.getLayoutParams();
                                        params.width = (int) scaledWidth;
                                        params.height = 80;

                                        headerLogo.setLayoutParams(params);
                                        tabSwitchCountA = params.height;
                                        tabSwitchCountB = params.width;
                                    } else {
                                        // 默认最大宽度为屏幕宽度的一半
                                        int defaultMaxWidth = readApp.screenWidth / 2;
                                        boolean needsScaling = false;

                                        if ("1".equals(headerStyle)
                                                && "2".equals(topOldSetting.TopOldSettingList.home_nomal_toolbar_search)) {
                                            if ("0".equals(bottomNavigationMode)) {
                                                // The search button takes room in this header style
                                                // when bottomNavigationMode is "0", so 46dp + 10dp
                                                // is taken off half the screen width. At a density
                                                // of 3 that is 540 - (138 + 30) = 372px.
                                                defaultMaxWidth -= DensityUtils.dp2px(HomeActivity.this.mContext, 46)
                                                        + DensityUtils.dp2px(HomeActivity.this.mContext, 10);
                                            }
                                            if (width > defaultMaxWidth) {
                                                needsScaling = true;
                                            }
                                        } else if ("1".equals(headerStyle) && width > defaultMaxWidth) {
                                            needsScaling = true;
                                        }

                                        ViewGroup.LayoutParams params = headerLogo.getLayoutParams();
                                        params.width = needsScaling ? defaultMaxWidth : width;
                                        params.height = needsScaling ? defaultMaxWidth : height;

                                        if (readApp.olderVersion){
                                            // 适老版加宽并保持宽高比
                                            int w = params.width;
                                            // The ratio is taken before widening so the height can
                                            // follow the new width. For example, 100x50 gives a
                                            // ratio of 2. Adding 12dp (36px at density 3) makes it
                                            // 136 wide, so the height becomes 68.
                                            float ratio = (float) w / params.height;
                                            params.width = w + DensityUtils.dp2px(HomeActivity.this.mContext, 12);
                                            params.height = (int) (params.width / ratio);
                                        }

                                        headerLogo.setLayoutParams(params);
                                        tabSwitchCountA = params.height;
                                        tabSwitchCountB = params.width;
                                    }

                                    // c_2 类型的资源重新加载，其余资源缓存后直接显示
                                    if (!(resource instanceof com.bumptech.glide.load.resource.gif.GifDrawable)) {
                                        cachedTopLogo = resource;
                                        headerLogo.setImageDrawable(resource);
                                    } else {
                                        Glide.with(HomeActivity.this.mContext).asGif()
                                                .load(themeData.themeTopLogo)
                                                .into(headerLogo);
                                    }
                                }
                            });
                        }
                    });
        } else {
            // With no theme logo URL, a bundled header icon is chosen by news_head_icon_style; 1
            // selects the newer icon.
            headerLogo.setImageDrawable(getResources().getDrawable(
                    readApp.configBean.TopNewSetting.news_head_icon_style == 1 ? R.drawable.icon_header_middle_new : R.drawable.icon_header_middle));
        }
    }

    private void openNotificationSettings() {
        // If the notification settings screen cannot be started, the app details page is opened
        // instead.
        try {
            Intent intent = new Intent();
            intent.setAction(Settings.ACTION_APP_NOTIFICATION_SETTINGS);
            intent.putExtra(Settings.EXTRA_APP_PACKAGE, getPackageName());
            intent.putExtra("android.intent.extra.CHANNEL_ID", getApplicationInfo().uid);
            intent.putExtra("app_package", getPackageName());
            intent.putExtra("app_uid", getApplicationInfo().uid);
            startActivity(intent);

        } catch (Exception e) {
            e.printStackTrace();
            // 出现异常时转到应用详情页
            Intent intent = new Intent();
            intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
            intent.setData(Uri.fromParts("package", getPackageName(), null));
            startActivity(intent);
        }
    }
    View toolbarBottomView;
    public FrameLayout tabContainer;
    ImageView iconView;

    /**
     * 标题栏文字
     */
    public TextView titleText;
    boolean shouldRefreshNews;
    ImageView defaultBackIcon;
    private boolean hideNavigation;
    /**
     * Every fragment map below is keyed by String.valueOf(columnID). The same string is used as
     * the fragment tag when the fragment is added, so a map key and a fragment tag can be matched
     * against each other.
     */
    private HashMap<String, NewsViewPagerFragment> fragmentCache; // 加载fragmnet（新闻）
    private HashMap<String, EpaperFragment> epaperFragmentMap; // 加载fragmnet（报纸）
    private HashMap<String, HomeWebViewFragment> webViewFragments; // 加载fragmnet（web）
    private HashMap<String, TopicPlusColumnDetailRvFragment> topicDetailCache;// 加载fragmnet（外链话题详情）
    private HashMap<String, HomeTabFragment> tabFragmentsX;// 商城
    private HashMap<String, HomeBaoliaoFragment> baoliaoCache; // 加载fragmnet（报料）
    private HashMap<String, NewsColumnListFragment> columnListFragmentMap; // 加载fragmentList（直播、推荐、生活）
    private HashMap<String, HomePoliticalTabFragment> politicalTabFragments; // 加载fragmentList（政情）
    private HashMap<String, AskBarPlusColumnListFragment> askBarColumnListFragments; // 加载fragmentList（问答）
    private HashMap<String, TopicPlusColumnListFragment> topicColumnListFragments; // 加载fragmentList（话题）
    private HashMap<String, UserCenterFragment> tabFragmentsR; // 加载usercenterfragment
    private HashMap<String, HomeUserCenterFragment> tabFragmentsS; // 加载usercenterfragment
    private HashMap<String, DefaultBaoliaoFragment> tabFragmentsT;
    private HashMap<String, NewsColumnListFragment> columnListCache; // 加载fragmentList（本地）
    private HashMap<String, TopicPlusColumnDetailRvFragment> topicDetailRvCache;// 加载fragmnet（话题详情）
    private HashMap<String, Fragment> fragmentCacheExtra; // 加载fragmnet（人民日报推荐）
    private HashMap<String, NewsColumnRvListFragment> columnRvCache; // 加载fragmnet（视频）
    private boolean hasMessageTip;//是否有新消息
    private String currentFragmentKey;

    /**
     * Shows the fragment for one column and hides all the others in a single transaction. position
     * is the index used for the first-position toolbar behaviour. columnPos indexes
     * SportCheckInManager's column list, and -1 skips the column-switch analytics. The column
     * style string picks the fragment type. A style that matches no branch only hides everything,
     * so the container is left empty.
     */
    private void showColumnFragment(NewColumn column, int position, int columnPos) {
        final ConfigBean configBean = this.readApp.configBean;
        lastSelectedIndex = column.columnID;
        // key is used as the fragment tag and id as the map key. Both come from columnID (e.g.
        // columnID 105 gives "105"), so a cached entry can always be found again by its tag.
        String key = "" + lastSelectedIndex;

        String columnTitle = column.columnName;
        String columnStyle = column.columnStyle;

        String id = column.columnID + "";
        // 修改标题及背景
        setToolBarShowContent(column);

        // All hides, adds and removals below go into this one transaction, so the old and new
        // column change together when it is committed at the end.
        FragmentTransaction tran = fragmentManager.beginTransaction();
        hideFragments(tran);//隐藏所有fragment
        // Posted before any fragment is created, so a fragment built further down does not receive
        // this selection's event through this post.
        EventBus.getDefault().post(new EventMessages.PairEvent(columnPos, position));
        // isShowIcon is "0" for plain styles. It is "1" for 新闻icon, and "2" for 新闻icon at position
        // 0 when headerStyle is "1". headerStyle must be non-null when the style is 新闻icon, or
        // equals throws.
        String isShowIcon = "0";
        if ("新闻icon".equalsIgnoreCase(columnStyle)) {
            if (headerStyle.equals("1") && position == 0) {
                isShowIcon = "2";
            } else {
                isShowIcon = "1";
            }
        }

        // The cached city column fragment is dropped only when leaving it for another position,
        // while the city column sits at index 0 and has not yet been handled.
        // isLocationColumnHandled is not set here, so this check runs again on every such
        // selection.
        if ((position != 0) && LocationColumnPos == 0 && !isLocationColumnHandled) {
            // 拥有当前城市栏目时清除当前城市栏目Fragment
            if (fragmentCache.size() > 0 && ReaderApplication.homeLocationColumn != null) {
                List<Fragment> fragments = fragmentManager.getFragments();
                for (int i = 0; i < fragments.size(); i++) {
                    Fragment fragment = fragments.get(i);
                    // fragment.getTag()有可能为null
                    if (ReaderApplication.homeLocationColumn != null && fragment.getTag() != null && fragment.getTag().equalsIgnoreCase("" + ReaderApplication.homeLocationColumn.getColumnID())) {
                        tran.remove(fragment);
                        break;
                    }
                }
                // Removing the map entry forces the city column to be rebuilt with fresh arguments
                // the next time it is selected. Without it, the stale cached instance would be
                // reused.
                fragmentCache.remove("" + ReaderApplication.homeLocationColumn.getColumnID());
            }
        }

        if ("新闻".equalsIgnoreCase(columnStyle) || "新闻icon".equalsIgnoreCase(columnStyle)) {

            // After either branch, fragmentCache holds a fragment for id, so the get(id) calls
            // that follow cannot return null.
            if (fragmentCache.get(id) != null) {
                tran.show(fragmentCache.get(id));
                // The column advertisement is triggered again only on reuse. A newly created
                // fragment gets none from this call.
                fragmentCache.get(id).showColumnAdvertisement();
            } else {
                NewsViewPagerFragment newsFragment;
                Toolbar tb = homeToolbar;
                LinearLayout reloadingview = layout_toolbar_container;
                View line1 = toolbarBottomView;
                LinearLayout listviewbottom = bottomNavContainer;
                View line2 = innerLine;
                View toolbarText = toolbar_top_v0;
                FrameLayout layoutContainer = this.layoutContainer;
                ImageView homemsgimgview = imgFloatingHomeMsg;
                // The news fragment takes the home toolbar and surrounding views directly, so it
                // can drive them while its content scrolls. It is created with them whatever the
                // scroll setting or position is.
                newsFragment = new NewsViewPagerFragment(tb, reloadingview, line1, listviewbottom,
                        line2, position, toolbarText, layoutContainer, homemsgimgview);

                Bundle bundle = new Bundle();
                bundle.putInt("thisAttID", lastSelectedIndex);
                bundle.putString("theParentColumnName", columnTitle);
                bundle.putString("isShowIcon", isShowIcon);
                bundle.putInt("currentIndex", position);
                // Marks the instance that belongs to the city column. This is the instance that
                // the block above removes from the cache.
                bundle.putBoolean("isHomeLocation", position == LocationColumnPos);
                bundle.putSerializable("column", column);

                newsFragment.setArguments(bundle);
                tran.add(R.id.container, newsFragment, key);
                fragmentCache.put(id, newsFragment);
            }

            // notifyVisibleColumn runs only when the fragment is not reported as hidden. The same
            // check follows the list, topic, subscribe and local branches.
            if (!fragmentCache.get(id).isHidden())
            {
                Logger.d(BaseAppCompatActivity.TAG, BaseAppCompatActivity.TAG + "-ListViewToTopMessageEvent-" + id);
                notifyVisibleColumn();
            }
        } else if ("活动".equalsIgnoreCase(column.columnStyle)) {
            if (activitesFragments.get(id) != null) {
                tran.show(activitesFragments.get(id));
            } else {
                ActivitesViewPagerFragment allActivesFragnment;
                // This condition recurs in almost every branch. The constructor that receives the
                // toolbar views is used only when fence scrolling is enabled, the column is at
                // position 0 and the toolbar header setting is exactly "1". Every other case uses
                // the no-argument constructor. TopOldSettingList.isShowToolsBarHeader must be
                // non-null when the first two conditions hold.
                if (configBean.FenceSetting.isScroll && position == 0) {
                    if (configBean.TopOldSetting.TopOldSettingList.isShowToolsBarHeader.equals("1")) {
                        Toolbar tb = homeToolbar;
                        LinearLayout reloadingview = layout_toolbar_container;
                        View line1 = toolbarBottomView;
                        LinearLayout listviewbottom = bottomNavContainer;
                        View line2 = innerLine;
                        View topTitle = toolbar_top_v0;
                        allActivesFragnment = new ActivitesViewPagerFragment(tb, reloadingview, line1, listviewbottom, line2, position, topTitle);
                    } else {
                        allActivesFragnment = new ActivitesViewPagerFragment();
                    }
                } else {
                    allActivesFragnment = new ActivitesViewPagerFragment();
                }
                Bundle bundle = new Bundle();
                bundle.putBoolean("isHomeScroll", true);
                bundle.putInt("thisAttID", column.columnID);
                bundle.putSerializable("column", column);

                bundle.putString("theParentColumnName", column.columnName);
                bundle.putString("activites_ismine", "0");
                bundle.putString("isShowIcon", isShowIcon);
                bundle.putInt("currentIndex", position);
                bundle.putBoolean("isLvOneColumn", true);
                allActivesFragnment.setArguments(bundle);
                activitesFragments.put(id, allActivesFragnment);

                tran.add(R.id.container, allActivesFragnment, key);
            }
        } else if ("地方".equalsIgnoreCase(column.columnStyle)) {
            if (localFragments.get(id) != null) {
                tran.show(localFragments.get(id));
            } else {
                LocalFragment localFragment = new LocalFragment();
                Bundle bundle = new Bundle();
                bundle.putBoolean("isHomeScroll", true);
                bundle.putInt("thisAttID", column.columnID);
                bundle.putSerializable("column", column);

                bundle.putString("theParentColumnName", column.columnName);
                bundle.putInt("spanCount", column.lifeColumnRowNum);
                bundle.putString("activites_ismine", "0");
                bundle.putString("isShowIcon", isShowIcon);
                bundle.putInt("currentIndex", position);
                localFragment.setArguments(bundle);
                localFragments.put(id, localFragment);

                tran.add(R.id.container, localFragment, key);
            }
        }
        else if ("读报".equalsIgnoreCase(columnStyle)) {

            // epaper_style 1 selects the list-style paper screen. Any other value selects
            // EpaperFragment. Each has its own cache, so a change of style while running leaves
            // the other cache untouched.
            boolean oldPaper = configBean.EpaperSetting.epaper_style == 1;

            if (oldPaper) {
                if (epaperListFragments.get(id) != null) {
                    tran.show(epaperListFragments.get(id));
                } else {
                    EpaperListFragment paperFragment = new EpaperListFragment();
                    Bundle bundle = new Bundle();
                    bundle.putBoolean("isHomeScroll", true);
                    bundle.putBoolean("isHome", true);
                    bundle.putString("leftOrTab", bottomNavigationMode);
                    bundle.putString("ColumnLvPosition", "1");
                    bundle.putBoolean("showDotStarted", hasMessageTip);
                    bundle.putInt("staBarHeight", statusBarHeight);
                    bundle.putString("columnId", id);
                    bundle.putSerializable("column", column);
                    paperFragment.setArguments(bundle);
                    epaperListFragments.put(id, paperFragment);

                    tran.add(R.id.container, paperFragment, key);
                    // currentFragmentKey is assigned only when a paper fragment is first created.
                    // Reusing a cached paper fragment, or showing any other style, leaves the
                    // previous value.
                    currentFragmentKey = key;
                }
            } else {
                if (epaperFragmentMap.get(id) != null) {
                    tran.show(epaperFragmentMap.get(id));
                } else {
                    EpaperFragment paperFragment;
                    if (configBean.FenceSetting.isScroll && position == 0) {
                        if (configBean.TopOldSetting.TopOldSettingList.isShowToolsBarHeader.equals("1")) {
                            Toolbar tb = homeToolbar;
                            LinearLayout reloadingview = layout_toolbar_container;
                            View line1 = toolbarBottomView;
                            LinearLayout listviewbottom = bottomNavContainer;
                            View line2 = innerLine;
                            View topTitle = toolbar_top_v0;
                            paperFragment = new EpaperFragment(tb, reloadingview, line1, listviewbottom, line2, position, topTitle);
                        } else {
                            paperFragment = new EpaperFragment();
                        }
                    } else {
                        paperFragment = new EpaperFragment();
                    }
                    Bundle bundle = new Bundle();
                    bundle.putBoolean("isHomeScroll", true);
                    bundle.putString("leftOrTab", bottomNavigationMode);
                    bundle.putBoolean("showDotStarted", hasMessageTip);
                    bundle.putInt("staBarHeight", statusBarHeight);
                    bundle.putString("columnId", id);
                    paperFragment.setArguments(bundle);
                    epaperFragmentMap.put(id, paperFragment);
                    tran.add(R.id.container, paperFragment, key);
                    currentFragmentKey = key;
                }
            }
        } else if ("服务".equalsIgnoreCase(columnStyle)) {

            if (homeServiceFragments.get(id) != null) {
                tran.show(homeServiceFragments.get(id));
            } else {
                HomeServiceFragment serviceFragment;
                if (configBean.FenceSetting.isScroll && position == 0) {
                    if (configBean.TopOldSetting.TopOldSettingList.isShowToolsBarHeader.equals("1")) {
                        Toolbar tb = homeToolbar;
                        LinearLayout reloadingview = layout_toolbar_container;
                        View line1 = toolbarBottomView;
                        LinearLayout listviewbottom = bottomNavContainer;
                        View line2 = innerLine;
                        View topTitle = toolbar_top_v0;
                        serviceFragment = new HomeServiceFragment(tb, reloadingview, line1, listviewbottom, line2, position, topTitle);
                    } else {
                        serviceFragment = new HomeServiceFragment();
                    }
                } else {
                    serviceFragment = new HomeServiceFragment();
                }
                Bundle bundle = new Bundle();
                // The service column is the only branch that passes isHomeScroll false on its
                // normal path.
                bundle.putBoolean("isHomeScroll", false);
                bundle.putInt("thisAttID", lastSelectedIndex);
                // This branch and several others pass the column under "Column" (capital C) as a
                // converted Column bean. Other branches use "column" and pass the NewColumn
                // itself. Each receiving fragment reads its own key, so the key names and types
                // must not be unified here alone.
                bundle.putSerializable("Column", Column.NewColumn2ColumnBean(column));
                serviceFragment.setArguments(bundle);

                tran.add(R.id.container, serviceFragment, key);
                homeServiceFragments.put(id, serviceFragment);
            }
        } else if ("服务分类".equalsIgnoreCase(columnStyle)) {

            if (serviceCategoryFragments.get(id) != null) {
                tran.show(serviceCategoryFragments.get(id));
            } else {
                ServiceCategoryFragment serviceCateFragment;
                // Unlike the other branches, position is checked inside the scroll test here. The
                // outcome is the same: the view-taking constructor is used only at position 0 with
                // header "1".
                if (configBean.FenceSetting.isScroll) {
                    if (position == 0 && configBean.TopOldSetting.TopOldSettingList.isShowToolsBarHeader.equals("1")) {
                        Toolbar tb = homeToolbar;
                        LinearLayout reloadingview = layout_toolbar_container;
                        View line1 = toolbarBottomView;
                        LinearLayout listviewbottom = bottomNavContainer;
                        View line2 = innerLine;
                        View topTitle = toolbar_top_v0;

                        serviceCateFragment = new ServiceCategoryFragment(tb, reloadingview, line1, listviewbottom, line2, position, topTitle);
                    }
                    else {
                        serviceCateFragment = new ServiceCategoryFragment();
                    }
                } else {
                    serviceCateFragment = new ServiceCategoryFragment();
                }
                Bundle bundle = new Bundle();
                bundle.putBoolean("isHomeScroll", true);
                bundle.putInt("thisAttID", lastSelectedIndex);
                bundle.putSerializable("Column", Column.NewColumn2ColumnBean(column));
                serviceCateFragment.setArguments(bundle);

                tran.add(R.id.container, serviceCateFragment, key);
                serviceCategoryFragments.put(id, serviceCateFragment);
            }
        } else if ("书架".equalsIgnoreCase(columnStyle)) {

            if (bookCaseFragments.get(id) != null) {
                tran.show(bookCaseFragments.get(id));
            } else {
                HomeServiceBookCaseFragment serviceBookCaseFragment;
                if (configBean.FenceSetting.isScroll && position == 0 && configBean.TopOldSetting.TopOldSettingList.isShowToolsBarHeader
                        .equals("1")) {
                    Toolbar tb = homeToolbar;
                    LinearLayout reloadingview = layout_toolbar_container;
                    View line1 = toolbarBottomView;
                    LinearLayout listviewbottom = bottomNavContainer;
                    View line2 = innerLine;
                    View topTitle = toolbar_top_v0;
                    serviceBookCaseFragment = new HomeServiceBookCaseFragment(tb, reloadingview, line1, listviewbottom, line2, position, topTitle);
                } else {
                    serviceBookCaseFragment = new HomeServiceBookCaseFragment();
                }

                Bundle bundle = new Bundle();
                bundle.putBoolean("isHomeScroll", true);
                bundle.putInt("thisAttID", lastSelectedIndex);
                bundle.putSerializable("NewColumn", column);
                serviceBookCaseFragment.setArguments(bundle);

                tran.add(R.id.container, serviceBookCaseFragment, key);
                bookCaseFragments.put(id, serviceBookCaseFragment);
            }
        } else if ("外链".equalsIgnoreCase(columnStyle)) {
            String keyword = column.keyword;
            boolean flag = false;
            // keyword is parsed as a JSON object. Any failure, including a null or non-JSON
            // keyword, leaves flag false, and the column is then treated as an ordinary link
            // rather than the 有赞 store.
            try {
                JSONObject jsonObject = new JSONObject(keyword);
                // optInt falls back to 0 when "isYouZan" is absent, so only an explicit 1 selects
                // the store fragment.
                int isyouzan = jsonObject.optInt("isYouZan", 0);
                if (isyouzan == 1)
                    flag = true;
                String sb = "xhdsb" +
                        "hstv";
                // If this field is present but not an integer, getInt throws and the catch clears
                // flag. Such a column therefore goes to the link path even when isYouZan is 1.
                if (jsonObject.has(sb)) {
                    jsonObject.getInt(sb);
                }
            } catch (Exception e) {
                flag = false;
            }
            if (flag) {
                // 有赞商城
                if (tabFragmentsX.get(id) != null) {
                    tran.show(tabFragmentsX.get(id));
                } else {
                    HomeTabFragment youzanFragment;
                    if (configBean.FenceSetting.isScroll && position == 0 && configBean.TopOldSetting.TopOldSettingList.isShowToolsBarHeader.equals("1")) {
                        Toolbar tb = homeToolbar;
                        LinearLayout reloadingview = layout_toolbar_container;
                        View line1 = toolbarBottomView;
                        LinearLayout listviewbottom = bottomNavContainer;
                        View line2 = innerLine;
                        View topTitle = toolbar_top_v0;
                        youzanFragment = new HomeTabFragment(tb, reloadingview, line1, listviewbottom, line2, position, topTitle);
                    } else {
                        youzanFragment = new HomeTabFragment();
                    }
                    Bundle bundle = new Bundle();
                    bundle.putBoolean("isHomeScroll", true);
                    bundle.putInt("thisAttID", lastSelectedIndex);

                    bundle.putString("theParentColumnName", columnTitle);
                    bundle.putString("url", column.linkUrl);
                    bundle.putString("isYouZan", column.keyword);

                    youzanFragment.setArguments(bundle);

                    tran.add(R.id.container, youzanFragment, key);
                    tabFragmentsX.put(id, youzanFragment);
                }
            } else {

                // The four caches are checked in turn for the same id. Whatever fragment type was
                // first created for a link column is reused from then on, even if linkUrl has
                // changed since.
                if (webViewFragments.get(id) != null) {
                    tran.show(webViewFragments.get(id));
                }
                else {
                    if (askBarDetailFragments.get(id) != null) {
                        tran.show(askBarDetailFragments.get(id));
                    } else {
                        if (topicDiscussFragments.get(id) != null) {
                            tran.show(topicDiscussFragments.get(id));
                        } else {
                            if (topicDetailCache.get(id) != null) {
                                tran.show(topicDetailCache.get(id));
                            } else {
                            // linkUrl must be non-null here, because this check sits outside every
                            // try block.
                            if (!column.linkUrl.contains("askPlusColumn")) {
                                if (column.linkUrl.contains("topicColumn")) {
                                    try {

                                        String detailURL = column.linkUrl;
                                        // Drops a trailing "?version" part first. For example,
                                        // "…/topicColumn/xhdsb/12/34?version=3" becomes
                                        // "…/topicColumn/xhdsb/12/34".
                                        if (column.linkUrl.contains("?version")) {
                                            detailURL= detailURL.split("\\?version")[0];
                                        }
                                        // 2 is the topic detail type used when the URL carries no
                                        // topicDetailType parameter.
                                        int topicDetailType = 2;
                                        // "…/xhdsb/12?topicDetailType=1&version=3" gives the URL
                                        // "…/xhdsb/12" and type 1. A non-numeric type makes
                                        // parseInt throw, which falls through to the web view
                                        // fallback.
                                        if (detailURL.contains("?topicDetailType")) {
                                            String[] urlParts = detailURL.split("\\?topicDetailType=");
                                            detailURL = urlParts[0];
                                            String type = urlParts[1];
                                            if (type.contains("&version")) {
                                                String reTyppe[] = type.split("&version");
                                                topicDetailType = Integer.parseInt(reTyppe[0]);
                                            } else {
                                                if (!StringUtils.isEmpty(type)) {
                                                    topicDetailType = Integer.parseInt(type);
                                                }
                                            }
                                        }

                                        // Index [1] throws if the path lacks "topicColumn/xhdsb/".
                                        // The catch below then shows the link in a web view
                                        // instead.
                                        String s = detailURL.split("topicColumn/xhdsb/")[1];
                                        s = s.replace("topicColumn/xhdsb/", "");
                                        String assiglnStrings[] = s.split("/");
                                        String keyWord = "{";
                                        // The remaining path becomes the keyword. For example,
                                        // "12/34" gives "{topicDetailID:12,discussID:34}" and "12"
                                        // gives "{topicDetailID:12}". The parseInt calls only
                                        // check that the segments are numeric, and a failure drops
                                        // to the web view fallback.
                                        if (assiglnStrings.length >= 2) {

                                            for (int i = 0; i < assiglnStrings.length; i++) {
                                                if (i == 0) {
                                                    Integer.parseInt(assiglnStrings[0]);
                                                    keyWord += "topicDetailID:" + assiglnStrings[0];
                                                } else {
                                                    Integer.parseInt(assiglnStrings[1]);
                                                    keyWord += ",discussID:" + assiglnStrings[1] + "}";
                                                }
                                            }
                                        } else {
                                            for (int i = 0; i < assiglnStrings.length; i++) {
                                                if (i == 0) {
                                                    Integer.parseInt(assiglnStrings[0]);
                                                    keyWord += "topicDetailID:" + assiglnStrings[0] + "}";
                                                }
                                            }
                                        }

                                        // The passed-in column object is changed in place. The new
                                        // keyword stays on it after this call and is what the
                                        // topic fragments receive through exchangeNewColumn.
                                        column.keyword = keyWord;

                                        // Two or more path segments open the discussion detail. A
                                        // single segment opens the topic detail.
                                        if (assiglnStrings.length >= 2) {
                                            TopicDiscussDetailFragment topicDiscussDetailFragment;
                                            if (configBean.FenceSetting.isScroll && position == 0 && configBean.TopOldSetting.TopOldSettingList.isShowToolsBarHeader.equals("1")) {
                                                Toolbar tb = homeToolbar;
                                                LinearLayout reloadingview = layout_toolbar_container;
                                                View line1 = toolbarBottomView;
                                                LinearLayout listviewbottom = bottomNavContainer;
                                                View line2 = innerLine;
                                                View topTitle = toolbar_top_v0;
                                                topicDiscussDetailFragment = new TopicDiscussDetailFragment(tb, reloadingview, line1, listviewbottom, line2, position, topTitle);
                                            } else {
                                                topicDiscussDetailFragment = new TopicDiscussDetailFragment();
                                            }
                                            Bundle bundle = new Bundle();
                                            bundle.putBoolean("isHomeScroll", true);
                                            bundle.putInt("topicDetailType", topicDetailType);
                                            bundle.putSerializable("column", ExchangeColumnBean.exchangeNewColumn(column));
                                            bundle.putBoolean("isHome", true);
                                            bundle.putString("topicTitle", column.fullColumn);
                                            topicDiscussDetailFragment.setArguments(bundle);
                                            tran.add(R.id.container, topicDiscussDetailFragment, key);
                                            topicDiscussFragments.put(id, topicDiscussDetailFragment);
                                        } else {
                                            TopicPlusColumnDetailRvFragment topicPlusColumnDetailFragment;
                                            if (configBean.FenceSetting.isScroll && position == 0 && configBean.TopOldSetting.TopOldSettingList.isShowToolsBarHeader.equals("1")) {
                                                Toolbar tb = homeToolbar;
                                                LinearLayout reloadingview = layout_toolbar_container;
                                                View line1 = toolbarBottomView;
                                                LinearLayout listviewbottom = bottomNavContainer;
                                                View line2 = innerLine;
                                                View topTitle = toolbar_top_v0;
                                                topicPlusColumnDetailFragment = new TopicPlusColumnDetailRvFragment(tb, reloadingview, line1, listviewbottom, line2, position, topTitle);
                                            } else {
                                                topicPlusColumnDetailFragment = new TopicPlusColumnDetailRvFragment();
                                            }

                                            Bundle bundle = new Bundle();
                                            bundle.putBoolean("isHomeScroll", true);
                                            bundle.putInt("topicDetailType", topicDetailType);
                                            bundle.putSerializable("column", ExchangeColumnBean.exchangeNewColumn(column));
                                            bundle.putBoolean("isHome", true);
                                            bundle.putBoolean("isWebLink", true);
                                            bundle.putString("topicTitle", column.fullColumn);
                                            topicPlusColumnDetailFragment.setArguments(bundle);
                                            tran.add(R.id.container, topicPlusColumnDetailFragment, key);
                                            topicDetailCache.put(id, topicPlusColumnDetailFragment);
                                        }

                                    } catch (Exception e) {
                                        e.printStackTrace();
                                        HomeWebViewFragment wvurlFragment;
                                        if (configBean.FenceSetting.isScroll && position == 0) {
                                            if (configBean.TopOldSetting.TopOldSettingList.isShowToolsBarHeader.equals("1")) {
                                                Toolbar tb = homeToolbar;
                                                LinearLayout reloadingview = layout_toolbar_container;
                                                View line1 = toolbarBottomView;
                                                LinearLayout listviewbottom = bottomNavContainer;
                                                View line2 = innerLine;
                                                View topTitle = toolbar_top_v0;
                                                wvurlFragment = new HomeWebViewFragment(tb, reloadingview, line1, listviewbottom, line2, position, topTitle);
                                            } else {
                                                wvurlFragment = new HomeWebViewFragment();
                                            }
                                        } else {
                                            wvurlFragment = new HomeWebViewFragment();
                                        }

                                        Bundle bundle = new Bundle();
                                        bundle.putSerializable("Column", ExchangeColumnBean.exchangeNewColumn(column));
                                        bundle.putBoolean("isHomeScroll", true);
                                        bundle.putInt("thisAttID", lastSelectedIndex);

                                        bundle.putString("theParentColumnName", columnTitle);
                                        bundle.putString("description", column.description);
                                        bundle.putString("url", column.linkUrl);
                                        bundle.putString("isYouZan", column.keyword);

                                        wvurlFragment.setArguments(bundle);

                                        tran.add(R.id.container, wvurlFragment, key);
                                        webViewFragments.put(id, wvurlFragment);
                                    }
                                } else {

                                    HomeWebViewFragment wvurlFragment;
                                    if (configBean.FenceSetting.isScroll && position == 0) {
                                        if (configBean.TopOldSetting.TopOldSettingList.isShowToolsBarHeader.equals("1")) {
                                            Toolbar tb = homeToolbar;
                                            LinearLayout reloadingview = layout_toolbar_container;
                                            View line1 = toolbarBottomView;
                                            LinearLayout listviewbottom = bottomNavContainer;
                                            View line2 = innerLine;
                                            View topTitle = toolbar_top_v0;
                                            wvurlFragment = new HomeWebViewFragment(tb, reloadingview, line1, listviewbottom, line2, position, topTitle);
                                        } else {
                                            wvurlFragment = new HomeWebViewFragment();
                                        }
                                    } else {
                                        wvurlFragment = new HomeWebViewFragment();
                                    }

                                    Bundle bundle = new Bundle();
                                    bundle.putSerializable("Column", ExchangeColumnBean.exchangeNewColumn(column));
                                    bundle.putBoolean("isHomeScroll", true);
                                    bundle.putInt("thisAttID", lastSelectedIndex);

                                    bundle.putString("theParentColumnName", columnTitle);
                                    bundle.putString("description", column.description);
                                    bundle.putString("url", column.linkUrl);
                                    bundle.putString("isYouZan", column.keyword);

                                    wvurlFragment.setArguments(bundle);

                                    tran.add(R.id.container, wvurlFragment, key);
                                    webViewFragments.put(id, wvurlFragment);
                                    // Only web view fragments created on this path are stored in
                                    // linkColumnFragment. Those created as fallbacks after a parse
                                    // failure are not.
                                    this.readApp.linkColumnFragment = wvurlFragment;
                                }
                            } else {
                                try {
                                    String columnUrl = column.linkUrl;
                                    if(columnUrl.contains("?version")){
                                        columnUrl = columnUrl.split("\\?version")[0];
                                    }

                                    // Extracts the question ID from a URL such as
                                    // "…askPlusColumn?newsid=57_xhdsb", which gives "57". If
                                    // "askPlusColumn?" is missing or the rest is not numeric, an
                                    // exception is thrown and the web view fallback below is used.
                                    String assig = columnUrl.split("askPlusColumn\\?")[1];
                                    String id_ = assig.replace("newsid=", "").replace("_xhdsb", "");
                                    AskBarPlusDetailFragment djFragment;

                                    if (configBean.FenceSetting.isScroll && position == 0 && configBean.TopOldSetting.TopOldSettingList.isShowToolsBarHeader.equals("1")) {
                                        Toolbar tb = homeToolbar;
                                        LinearLayout reloadingview = layout_toolbar_container;
                                        View line1 = toolbarBottomView;
                                        LinearLayout listviewbottom = bottomNavContainer;
                                        View line2 = innerLine;
                                        View topTitle = toolbar_top_v0;
                                        djFragment = new AskBarPlusDetailFragment(tb, reloadingview, line1, listviewbottom, line2, position, topTitle);
                                    } else {
                                        djFragment = new AskBarPlusDetailFragment();
                                    }

                                    Bundle bundle = new Bundle();
                                    bundle.putBoolean("isHome", true);
                                    bundle.putBoolean("isHomeScroll", true);
                                    bundle.putInt("news_id", Integer.parseInt(id_));
                                    bundle.putSerializable("column", column);
                                    bundle.putString("news_title", column.columnName);

                                    djFragment.setArguments(bundle);

                                    tran.add(R.id.container, djFragment, key);
                                    askBarDetailFragments.put(id, djFragment);
                                } catch (Exception e2) {
                                    e2.printStackTrace();

                                    HomeWebViewFragment wvurlFragment;
                                    if (configBean.FenceSetting.isScroll && position == 0) {
                                        if (configBean.TopOldSetting.TopOldSettingList.isShowToolsBarHeader.equals("1")) {
                                            Toolbar tb = homeToolbar;
                                            LinearLayout reloadingview = layout_toolbar_container;
                                            View line1 = toolbarBottomView;
                                            LinearLayout listviewbottom = bottomNavContainer;
                                            View line2 = innerLine;
                                            View topTitle = toolbar_top_v0;
                                            wvurlFragment = new HomeWebViewFragment(tb, reloadingview, line1, listviewbottom, line2, position, topTitle);
                                        } else {
                                            wvurlFragment = new HomeWebViewFragment();
                                        }
                                    } else {
                                        wvurlFragment = new HomeWebViewFragment();
                                    }

                                    Bundle bundle = new Bundle();
                                    bundle.putSerializable("Column", ExchangeColumnBean.exchangeNewColumn(column));
                                    // This fallback passes isHomeScroll false, while the other web
                                    // view paths in this branch pass true.
                                    bundle.putBoolean("isHomeScroll", false);
                                    bundle.putInt("thisAttID", lastSelectedIndex);

                                    bundle.putString("theParentColumnName", columnTitle);
                                    bundle.putString("description", column.description);
                                    bundle.putString("url", column.linkUrl);
                                    bundle.putString("isYouZan", column.keyword);

                                    wvurlFragment.setArguments(bundle);

                                    tran.add(R.id.container, wvurlFragment, key);
                                    webViewFragments.put(id, wvurlFragment);
                                }
                            }
                            }
                        }
                    }
                }
            }
            // Runs on every 外链 selection, whether a fragment was reused or newly created.
            setYouZanWebViewBack(false);
        } else if ("报料".equalsIgnoreCase(columnStyle)) {

            // The list cache is checked before the single-form cache. A column keeps the kind it
            // was first created as, even if tipOffType changes later.
            if (baoliaoListFragments.get(id) != null) {
                tran.show(baoliaoListFragments.get(id));
            } else {
                if (baoliaoCache.get(id) != null) {
                    tran.show(baoliaoCache.get(id));
                } else {
                    // tipOffType 1 or 3 opens the single report form. Every other value opens the
                    // report list.
                    if (column.tipOffType == 1 || column.tipOffType == 3) {
                        HomeBaoliaoFragment baoliaoFragment;
                        if (configBean.FenceSetting.isScroll && position == 0 && configBean.TopOldSetting.TopOldSettingList.isShowToolsBarHeader
                                .equals("1")) {
                            Toolbar tb = homeToolbar;
                            LinearLayout reloadingview = layout_toolbar_container;
                            View line1 = toolbarBottomView;
                            LinearLayout listviewbottom = bottomNavContainer;
                            View line2 = innerLine;
                            View topTitle = toolbar_top_v0;
                            baoliaoFragment = new HomeBaoliaoFragment(tb, reloadingview, line1, listviewbottom, line2, position, topTitle);
                        }else {
                            baoliaoFragment = new HomeBaoliaoFragment();
                        }
                        Bundle bundle = new Bundle();
                        bundle.putBoolean("isHomeScroll", true);
                        bundle.putInt("thisAttID", lastSelectedIndex);
                        bundle.putInt("tipOffType", column.tipOffType);
                        bundle.putString("theParentColumnName", columnTitle);
                        bundle.putSerializable("column", column);
                        baoliaoFragment.setArguments(bundle);

                        tran.add(R.id.container, baoliaoFragment, key);

                        baoliaoCache.put(id, baoliaoFragment);
                    } else {
                        BaoliaoListFragment blFragment;
                        if (configBean.FenceSetting.isScroll && position == 0 && configBean.TopOldSetting.TopOldSettingList.isShowToolsBarHeader
                                .equals("1")) {
                            Toolbar tb = homeToolbar;
                            LinearLayout reloadingview = layout_toolbar_container;
                            View line1 = toolbarBottomView;
                            LinearLayout listviewbottom = bottomNavContainer;
                            View line2 = innerLine;
                            View topTitle = toolbar_top_v0;
                            blFragment = new BaoliaoListFragment(tb, reloadingview, line1, listviewbottom, line2, position, topTitle);
                        } else {
                            blFragment = new BaoliaoListFragment();
                        }

                        Bundle bundle = new Bundle();
                        bundle.putBoolean("isHomeScroll", true);
                        bundle.putSerializable("column", ExchangeColumnBean.exchangeNewColumn(column));
                        bundle.putInt("thisAttID", column.columnID);
                        bundle.putInt("tipOffType", column.tipOffType);
                        bundle.putString("theParentColumnName", column.columnName);
                        blFragment.setArguments(bundle);

                        tran.add(R.id.container, blFragment, key);
                        baoliaoListFragments.put(id, blFragment);
                    }
                }
            }
        } else if ("音频".equalsIgnoreCase(column.columnStyle)) {
            if (audioListFragments.get(id) != null) {
                tran.show(audioListFragments.get(id));
            } else {
                AudioListFragment audioListFragment;
                if (configBean.FenceSetting.isScroll && position == 0 && configBean.TopOldSetting.TopOldSettingList.isShowToolsBarHeader.equals("1")) {
                    Toolbar tb = homeToolbar;
                    LinearLayout reloadingview = layout_toolbar_container;
                    View toolbarBottomView1 = toolbarBottomView;
                    LinearLayout bottomNavContainer1 = bottomNavContainer;
                    View innerLine1 = innerLine;
                    View toolbar_top_v01 = toolbar_top_v0;

                    // The audio list receives the column ID as a String under "columnID". Other
                    // branches use an int "thisAttID".
                    audioListFragment = new AudioListFragment(tb, reloadingview, toolbarBottomView1, bottomNavContainer1, innerLine1, position, toolbar_top_v01);
                } else {
                    audioListFragment = new AudioListFragment();
                }

                Bundle args = new Bundle();
                args.putBoolean("isHomeScroll", true);
                args.putString("columnID", id);
                args.putSerializable("column", column);
                audioListFragment.setArguments(args);

                tran.add(R.id.container, audioListFragment, key);
                audioListFragments.put(id, audioListFragment);
            }

        } else if ("直播".equalsIgnoreCase(columnStyle) || "推荐".equalsIgnoreCase(columnStyle)
                || "生活".equalsIgnoreCase(columnStyle)) {
            if (columnListFragmentMap.get(id) != null) {
                tran.show(columnListFragmentMap.get(id));
            } else {
                NewsColumnListFragment columnFragment;
                if (configBean.FenceSetting.isScroll && position == 0 && configBean.TopOldSetting.TopOldSettingList.isShowToolsBarHeader.equals("1")) {
                    Toolbar tb = homeToolbar;
                    LinearLayout reloadingview = layout_toolbar_container;
                    View line1 = toolbarBottomView;
                    LinearLayout listviewbottom = bottomNavContainer;
                    View line2 = innerLine;
                    View topTitle = toolbar_top_v0;
                    columnFragment = new NewsColumnListFragment(tb, reloadingview, line1, listviewbottom, line2, position, topTitle);
                } else {
                    columnFragment = new NewsColumnListFragment();
                }
                Bundle bundle = new Bundle();
                bundle.putBoolean("isHomeScroll", true);
                bundle.putSerializable("column", ExchangeColumnBean.exchangeNewColumn(column));
                columnFragment.setArguments(bundle);

                tran.add(R.id.container, columnFragment, key);
                columnListFragmentMap.put(id, columnFragment);
            }
            if (!columnListFragmentMap.get(id).isHidden()) {
                notifyVisibleColumn();
            }
        } else if ("政情".equalsIgnoreCase(columnStyle)) {

            if (politicalTabFragments.get(id) != null) {
                tran.show(politicalTabFragments.get(id));
            } else {
                HomePoliticalTabFragment politicalTabFragment = new HomePoliticalTabFragment();
                Bundle bundle = new Bundle();
                bundle.putBoolean("isHomeScroll", true);
                bundle.putInt("thisAttID", lastSelectedIndex);
                bundle.putString("theParentColumnName", columnTitle);
                bundle.putBoolean("isLv1Column", true);

                politicalTabFragment.setArguments(bundle);

                tran.add(R.id.container, politicalTabFragment, key);
                politicalTabFragments.put(id, politicalTabFragment);
            }
        } else if ("积分商城".equalsIgnoreCase(columnStyle)) {

            if (scoreMallFragments.get(id) != null) {
                tran.show(scoreMallFragments.get(id));
                // The refresh event is posted only when an existing mall fragment is shown again.
                // A newly created one receives no event from here.
                if (shouldRefreshScoreMall()) {
                    EventBus.getDefault().postSticky(new EventMessages.SelectedEvent(true));
                }
            } else {
                HomeScoreMallFragment scoreMallFragment;
                if (configBean.FenceSetting.isScroll && position == 0 && configBean.TopOldSetting.TopOldSettingList.isShowToolsBarHeader.equals("1")) {
                    Toolbar tb = homeToolbar;
                    LinearLayout reloadingview = layout_toolbar_container;
                    View line1 = toolbarBottomView;
                    LinearLayout listviewbottom = bottomNavContainer;
                    View line2 = innerLine;
                    View topTitle = toolbar_top_v0;
                    scoreMallFragment = new HomeScoreMallFragment(tb, reloadingview, line1, listviewbottom, line2, position, topTitle);
                } else {
                    scoreMallFragment = new HomeScoreMallFragment();
                }
                Bundle bundle = new Bundle();
                bundle.putBoolean("isHome", true);
                Column exchange = ExchangeColumnBean.exchangeNewColumn(column);
                bundle.putSerializable("Column", exchange);
                bundle.putBoolean("isHomeScroll", true);
                bundle.putInt("thisAttID", lastSelectedIndex);

                bundle.putString("url", column.linkUrl);
                bundle.putString("columnName", column.columnName);

                scoreMallFragment.setArguments(bundle);

                tran.add(R.id.container, scoreMallFragment, key);
                scoreMallFragments.put(id, scoreMallFragment);
            }

            // The score mall always shows both nav tab icons and hides the extra icon. The back
            // icon and left layout are hidden only in navigation mode "1". These views must be
            // non-null for this style.
            imgNavTab4.setVisibility(View.VISIBLE);
            imgNavTab10.setVisibility(View.VISIBLE);
            if ("1".equals(bottomNavigationMode)) {
                defaultBackIcon.setVisibility(View.INVISIBLE);
                leftLayout.setVisibility(View.INVISIBLE);
            }
            extraIcon.setVisibility(View.INVISIBLE);
            Logger.i("img_score_rank", "VISIBLE");
        } else if ("问答+".equalsIgnoreCase(columnStyle)) {
            if (askBarColumnListFragments.get(id) != null) {

                tran.show(askBarColumnListFragments.get(id));
            } else {
                AskBarPlusColumnListFragment columnDetailFragment;
                if (configBean.FenceSetting.isScroll && position == 0 && configBean.TopOldSetting.TopOldSettingList.isShowToolsBarHeader.equals("1")) {
                    Toolbar tb = homeToolbar;
                    LinearLayout reloadingview = layout_toolbar_container;
                    View line1 = toolbarBottomView;
                    LinearLayout listviewbottom = bottomNavContainer;
                    View line2 = innerLine;
                    View topTitle = toolbar_top_v0;
                    columnDetailFragment = new AskBarPlusColumnListFragment(tb, reloadingview, line1, listviewbottom, line2, position, topTitle);
                } else {
                    columnDetailFragment = new AskBarPlusColumnListFragment();
                }

                Bundle bundle = new Bundle();
                bundle.putBoolean("isHomeScroll", true);
                bundle.putSerializable("column", ExchangeColumnBean.exchangeNewColumn(column));
                columnDetailFragment.setArguments(bundle);

                tran.add(R.id.container, columnDetailFragment, key);
                askBarColumnListFragments.put(id, columnDetailFragment);
            }
            if (!askBarColumnListFragments.get(id).isHidden()) {
                notifyVisibleColumn();
            }

        } else if ("话题+".equalsIgnoreCase(columnStyle)) {
            if (topicColumnListFragments.get(id) != null) {
                tran.show(topicColumnListFragments.get(id));
            } else {
                TopicPlusColumnListFragment topicPlusColumnListFragment;
                if (configBean.FenceSetting.isScroll && position == 0 && configBean.TopOldSetting.TopOldSettingList.isShowToolsBarHeader.equals("1")) {
                    Toolbar tb = homeToolbar;
                    LinearLayout reloadingview = layout_toolbar_container;
                    View line1 = toolbarBottomView;
                    LinearLayout listviewbottom = bottomNavContainer;
                    View line2 = innerLine;
                    View topTitle = toolbar_top_v0;
                    topicPlusColumnListFragment = new TopicPlusColumnListFragment(tb, reloadingview, line1, listviewbottom, line2, position, topTitle);
                } else {
                    topicPlusColumnListFragment = new TopicPlusColumnListFragment();
                }

                Bundle bundle = new Bundle();
                bundle.putBoolean("isHomeScroll", true);
                bundle.putInt("topicDetailType", column.getTopicDetailType());
                bundle.putSerializable("column", ExchangeColumnBean.exchangeNewColumn(column));
                topicPlusColumnListFragment.setArguments(bundle);

                tran.add(R.id.container, topicPlusColumnListFragment, key);
                topicColumnListFragments.put(id, topicPlusColumnListFragment);
            }
            if (!topicColumnListFragments.get(id).isHidden()) {
                notifyVisibleColumn();
            }

        } else if ("话题详情".equals(column.columnStyle)) {
            if (topicDetailRvCache.get(id) != null) {
                tran.show(topicDetailRvCache.get(id));
            } else {
                TopicPlusColumnDetailRvFragment topicDetailFragment;
                if (configBean.FenceSetting.isScroll && position == 0 && configBean.TopOldSetting.TopOldSettingList.isShowToolsBarHeader.equals("1")) {
                    Toolbar tb = homeToolbar;
                    LinearLayout reloadingview = layout_toolbar_container;
                    View line1 = toolbarBottomView;
                    LinearLayout listviewbottom = bottomNavContainer;
                    View line2 = innerLine;
                    View topTitle = toolbar_top_v0;
                    topicDetailFragment = new TopicPlusColumnDetailRvFragment(tb, reloadingview, line1, listviewbottom, line2, position, topTitle);
                } else {
                    topicDetailFragment = new TopicPlusColumnDetailRvFragment();
                }

                Bundle bundle = new Bundle();
                bundle.putBoolean("isHomeScroll", true);
                // A topicDetailType of -1 is replaced with 2, the same default the link path uses.
                if (column.getTopicDetailType() == -1) {
                    bundle.putInt("topicDetailType", 2);
                } else {
                    bundle.putInt("topicDetailType", column.getTopicDetailType());
                }
                bundle.putSerializable("column", ExchangeColumnBean.exchangeNewColumn(column));
                topicDetailFragment.setArguments(bundle);

                tran.add(R.id.container, topicDetailFragment, key);
                topicDetailRvCache.put(id, topicDetailFragment);
            }
            if(!topicDetailRvCache.get(id).isHidden()) {
                notifyVisibleColumn();
            }
        } else if ("个人中心".equalsIgnoreCase(columnStyle)) {
            // Three user-centre variants share one style. Each cache is checked before anything is
            // created, so the variant chosen by configuration at first creation stays in use for
            // this id. LoadingEvent is posted only when an existing instance is reused.
            if (tabFragmentsR.get(id) != null) {
                EventBus.getDefault().postSticky(
                        new EventMessages.LoadingEvent(true));
                tran.show(tabFragmentsR.get(id));
            } else {
                if (tabFragmentsT.get(id) != null) {
                    EventBus.getDefault().postSticky(new EventMessages.LoadingEvent(true));
                    tran.show(tabFragmentsT.get(id));
                } else {

                    if (tabFragmentsS.get(id) != null) {
                        EventBus.getDefault().postSticky(new EventMessages.LoadingEvent(true));
                        tran.show(tabFragmentsS.get(id));
                    } else {
                        // The open_jrnsh_config setting takes precedence. Only when it is off does
                        // bottom_user_center_style 0 choose UserCenterFragment, and any other
                        // value chooses DefaultBaoliaoFragment.
                        if (configBean.FenceSetting.jrnshSetting.open_jrnsh_config) {
                            // The public userCenterFragmentK fields are set only at creation. They
                            // keep pointing to the last instance created, even after another
                            // column is shown.
                            userCenterFragmentK2 = new HomeUserCenterFragment();
                            Bundle bundle = new Bundle();
                            Column exchange = ExchangeColumnBean.exchangeNewColumn(column);
                            bundle.putSerializable("column", exchange);
                            userCenterFragmentK2.setArguments(bundle);
                            tran.add(R.id.container, userCenterFragmentK2, key);
                            tabFragmentsS.put(id, userCenterFragmentK2);
                        } else if (configBean.TopNewSetting.bottom_user_center_style == 0) {
                            userCenterFragmentK = new UserCenterFragment();
                            Bundle bundle = new Bundle();
                            Column exchange = ExchangeColumnBean.exchangeNewColumn(column);
                            bundle.putSerializable("column", exchange);
                            userCenterFragmentK.setArguments(bundle);
                            tran.add(R.id.container, userCenterFragmentK, key);
                            tabFragmentsR.put(id, userCenterFragmentK);
                        }
                        else {
                            userCenterFragmentKNew = new DefaultBaoliaoFragment();
                            Bundle bundle = new Bundle();
                            Column exchange = ExchangeColumnBean.exchangeNewColumn(column);
                            bundle.putSerializable("column", exchange);
                            userCenterFragmentKNew.setArguments(bundle);
                            tran.add(R.id.container, userCenterFragmentKNew, key);
                            tabFragmentsT.put(id, userCenterFragmentKNew);
                        }
                    }
                }
            }
        } else if ("专栏".equalsIgnoreCase(columnStyle)) {
            if (specialColumnFragments.get(id) != null) {
                tran.show(specialColumnFragments.get(id));
            } else {
                NewSpecialColumnFragemnt scFragment = new NewSpecialColumnFragemnt();
                String attID = "" + column.getColumnID();
                String fileID = column.getLiveAddress();
                String titleImageUrl = column.getImgUrl();
                Bundle bundle = new Bundle();
                Column exchange = ExchangeColumnBean.exchangeNewColumn(column);
                bundle.putSerializable("Column", exchange);
                // The title and abstract are passed as empty strings. linkID carries the column ID
                // as text, and fileID carries the column's live address.
                bundle.putString("specialTitle", "");
                bundle.putString("abstract", "");
                bundle.putString("linkID", attID);
                bundle.putString("fileID", fileID);
                bundle.putString("switchStyle", column.switchStyle);
                bundle.putInt("columnID", column.getColumnID());
                bundle.putString("titleImageUrl", titleImageUrl);
                bundle.putString("columnFullName", column.getColumnName());
                bundle.putString("share_pic", column.getImgUrl());

                scFragment.setArguments(bundle);

                tran.add(R.id.container, scFragment, key);
                specialColumnFragments.put(id, scFragment);
            }

        } else if ("订阅".equalsIgnoreCase(column.columnStyle)) {
            if (subscribeFragments.get(id) != null) {
                tran.show(subscribeFragments.get(id));
            } else {
                SubscribeFragment subscribeFragment;
                if (configBean.FenceSetting.isScroll && position == 0) {
                    if (configBean.TopOldSetting.TopOldSettingList.isShowToolsBarHeader.equals("1")) {
                        Toolbar tb = homeToolbar;
                        LinearLayout reloadingview = layout_toolbar_container;
                        View line1 = toolbarBottomView;
                        LinearLayout listviewbottom = bottomNavContainer;
                        View line2 = innerLine;
                        View topTitle = toolbar_top_v0;
                        subscribeFragment = new SubscribeFragment(tb, reloadingview, line1, listviewbottom, line2, position, topTitle);
                    } else {
                        subscribeFragment = new SubscribeFragment();
                    }
                } else {
                    subscribeFragment = new SubscribeFragment();
                }
                Bundle bundle = new Bundle();
                bundle.putBoolean("isHomeScroll", true);
                bundle.putSerializable("column", ExchangeColumnBean.exchangeNewColumn(column));
                subscribeFragment.setArguments(bundle);
                tran.add(R.id.container, subscribeFragment, key);
                subscribeFragments.put(id, subscribeFragment);
            }
            if (!subscribeFragments.get(id).isHidden()) {
                notifyVisibleColumn();
            }
        } else if ("问政".equalsIgnoreCase(column.columnStyle)) {
            // politicsType 0 opens the parent screen. Any other value opens the list directly.
            if (column.politicsType == 0) {
                if (askPoliticalParentFragments.get(id) != null) {
                    tran.show(askPoliticalParentFragments.get(id));
                } else {
                    AskPoliticalParentFragment askPoliticalParentFragment;
                    if (configBean.FenceSetting.isScroll && position == 0) {
                        if (configBean.TopOldSetting.TopOldSettingList.isShowToolsBarHeader.equals("1")) {
                            Toolbar tb = homeToolbar;
                            LinearLayout reloadingview = layout_toolbar_container;
                            View line1 = toolbarBottomView;
                            LinearLayout listviewbottom = bottomNavContainer;
                            View line2 = innerLine;
                            View topTitle = toolbar_top_v0;
                            askPoliticalParentFragment = new AskPoliticalParentFragment(tb, reloadingview, line1, listviewbottom, line2, position, topTitle);
                        } else {
                            askPoliticalParentFragment = new AskPoliticalParentFragment();
                        }
                    } else {
                        askPoliticalParentFragment = new AskPoliticalParentFragment();
                    }
                    Bundle bundle = new Bundle();
                    bundle.putBoolean("isHomeScroll", true);
                    bundle.putInt("thisAttID", column.columnID);
                    bundle.putString("columnName", column.columnName);
                    bundle.putString("isShowIcon", isShowIcon);
                    bundle.putInt("currentIndex", position);
                    bundle.putBoolean("isMyPolitical", false);
                    bundle.putSerializable("column", column);
                    askPoliticalParentFragment.setArguments(bundle);

                    tran.add(R.id.container, askPoliticalParentFragment, key);
                    askPoliticalParentFragments.put(id, askPoliticalParentFragment);
                }
            } else {
                if (askPoliticalListFragments.get(id) != null) {
                    tran.show(askPoliticalListFragments.get(id));
                } else {
                    String politicsType = "" + column.politicsType;
                    boolean isShowAskPoliticalButton = false;
                    if (column.politicsType == 0) {
                        isShowAskPoliticalButton = false;
                        politicsType = "";
                    } else if (column.politicsType == 1) {
                        isShowAskPoliticalButton = true;
                    }

                    AskPoliticalListFragment aplFragment;
                    if (configBean.FenceSetting.isScroll && position == 0 && configBean.TopOldSetting.TopOldSettingList.isShowToolsBarHeader
                            .equals("1")) {
                        Toolbar tb = homeToolbar;
                        LinearLayout reloadingview = layout_toolbar_container;
                        View line1 = toolbarBottomView;
                        LinearLayout listviewbottom = bottomNavContainer;
                        View line2 = innerLine;
                        View topTitle = toolbar_top_v0;
                        aplFragment = new AskPoliticalListFragment(tb, reloadingview, line1, listviewbottom, line2, position, topTitle);
                    } else {
                        aplFragment = new AskPoliticalListFragment();
                    }

                    Bundle bundle = new Bundle();
                    bundle.putBoolean("isHomeScroll", true);
                    bundle.putSerializable("column", column);
                    bundle.putString("columnId", "");
                    bundle.putString("politicsType", politicsType);
                    bundle.putBoolean("isMyPolitical", false);
                    bundle.putBoolean("isShowAskPoliticalButton", isShowAskPoliticalButton);

                    aplFragment.setArguments(bundle);

                    tran.add(R.id.container, aplFragment, key);
                    askPoliticalListFragments.put(id, aplFragment);
                }
            }
        } else if ("本地".equalsIgnoreCase(column.columnStyle)) {
            if (columnListCache.get(id) != null) {
                tran.show(columnListCache.get(id));
            } else {
                // The title is cleared only when the local fragment is first built.
                titleText.setText("");
                NewsColumnListFragment columnFragment;
                if (configBean.FenceSetting.isScroll && position == 0 && configBean.TopOldSetting.TopOldSettingList.isShowToolsBarHeader.equals("1")) {
                    Toolbar tb = homeToolbar;
                    LinearLayout reloadingview = layout_toolbar_container;
                    View line1 = toolbarBottomView;
                    LinearLayout listviewbottom = bottomNavContainer;
                    View line2 = innerLine;
                    View topTitle = toolbar_top_v0;
                    columnFragment = new NewsColumnListFragment(tb, reloadingview, line1, listviewbottom, line2, position, topTitle);
                } else {
                    columnFragment = new NewsColumnListFragment();
                }
                Bundle bundle = new Bundle();
                bundle.putBoolean("isHomeScroll", true);
                bundle.putBoolean("searchbar", false);
                // The local list is built from currentColumn, not from the column argument.
                // currentColumn must be non-null here, and its ID becomes the parent column ID.
                bundle.putString("localColumnParentColumnID", this.currentColumn.columnID + "");
                bundle.putSerializable("column", ExchangeColumnBean.exchangeNewColumn(this.currentColumn));
                bundle.putString("clickFrom", "bottom_tab");
                columnFragment.setArguments(bundle);

                tran.add(R.id.container, columnFragment, key);
                columnListCache.put(id, columnFragment);
            }
            if (!columnListCache.get(id).isHidden()) {
                notifyVisibleColumn();
            }
        } else if ("人民日报推荐".equalsIgnoreCase(columnStyle)) {
            if (fragmentCacheExtra.get(id) != null) {
                tran.show(fragmentCacheExtra.get(id));
            } else {
                ConfigBean.ManaSDKBean manaSDKBean = readApp.configBean.OverallSetting.ManaSDK;
                // The recommendation stream is created only when the SDK switch is on and the user
                // has agreed to the privacy policy. Otherwise a BlankFragment is cached under this
                // id. Since that entry is reused, the column stays blank on later selections in
                // this activity even after consent is given.
                if (manaSDKBean.mana_init_switch_flag && readApp.isAgreePrivacy) {
                    StreamFragment recommendFragment = StreamPageUtils.createStreamListFragment(manaSDKBean.mana_recommend_key);
                    tran.add(R.id.container, recommendFragment, key);
                    fragmentCacheExtra.put(id, recommendFragment);
                }
                else {
                    BlankFragment blankFragment = new BlankFragment();
                    tran.add(R.id.container, blankFragment, key);
                    fragmentCacheExtra.put(id, blankFragment);
                }
            }
        } else if ("视频".equalsIgnoreCase(columnStyle)) {

            if (columnRvCache.get(id) != null) {
                tran.show(columnRvCache.get(id));
            }
            else {
                NewsColumnRvListFragment columnFragment;
                if (configBean.FenceSetting.isScroll && position == 0 && configBean.TopOldSetting.TopOldSettingList.isShowToolsBarHeader
                        .equals("1")) {
                    Toolbar tb = homeToolbar;
                    LinearLayout reloadingview = layout_toolbar_container;
                    View line1 = toolbarBottomView;
                    LinearLayout listviewbottom = bottomNavContainer;
                    View line2 = innerLine;
                    View topTitle = toolbar_top_v0;
                    columnFragment = new NewsColumnRvListFragment(tb, reloadingview, line1, listviewbottom, line2, position, topTitle);
                } else {
                    columnFragment = new NewsColumnRvListFragment();
                }

                Bundle bundle = new Bundle();
                bundle.putBoolean("isHomeScroll", true);
                bundle.putSerializable("column", ExchangeColumnBean.exchangeNewColumn(column));
                bundle.putBoolean("videoPlayer", true);
                bundle.putInt("TopCount", 0);
                // The parent column name falls back to "" when currentColumn is null.
                bundle.putString("thisParentColumnName", this.currentColumn != null ? this.currentColumn.getColumnName() : "");

                columnFragment.setArguments(bundle);
                tran.add(R.id.container, columnFragment, key);
                columnRvCache.put(id, columnFragment);
            }
        }else if ("小视频".equalsIgnoreCase(columnStyle)) {
            if (smallVideoFragments.get(id) != null) {
                tran.show(smallVideoFragments.get(id));
            }else
            {
                SmallVideoFragment videoFragment;
                if (configBean.FenceSetting.isScroll && position == 0 && configBean.TopOldSetting.TopOldSettingList.isShowToolsBarHeader.equals("1")) {
                    Toolbar tb = homeToolbar;
                    LinearLayout reloadingview = layout_toolbar_container;
                    View line1 = toolbarBottomView;
                    LinearLayout listviewbottom = bottomNavContainer;
                    View line2 = innerLine;
                    View topTitle = toolbar_top_v0;
                    videoFragment = new SmallVideoFragment(tb, reloadingview, line1, listviewbottom, line2, position, topTitle);
                }
                else {
                    videoFragment = new SmallVideoFragment();
                }
                Bundle bundle = new Bundle();
                bundle.putBoolean("isHomeScroll", true);
                bundle.putSerializable("column", ExchangeColumnBean.exchangeNewColumn(column));
                bundle.putBoolean("videoPlayer", true);
                bundle.putInt("TopCount", 0);
                videoFragment.setArguments(bundle);
                tran.add(R.id.container, videoFragment, key);
                smallVideoFragments.put(id, videoFragment);
            }
        }

        else if ("电视".equalsIgnoreCase(columnStyle)||"广播".equalsIgnoreCase(columnStyle)) {
            if (tvCastFragments.get(id) != null) {
                tran.show(tvCastFragments.get(id));
            } else {
                TvCastParentFragment tvCastParentFragment;
                if (configBean.FenceSetting.isScroll && position == 0 && configBean.TopOldSetting.TopOldSettingList.isShowToolsBarHeader.equals("1")) {
                    Toolbar tb = homeToolbar;
                    LinearLayout reloadingview = layout_toolbar_container;
                    View toolbarBottomView1 = toolbarBottomView;
                    LinearLayout bottomNavContainer1 = bottomNavContainer;
                    View innerLine1 = innerLine;
                    View toolbar_top_v01 = toolbar_top_v0;
                    tvCastParentFragment = new TvCastParentFragment(tb, reloadingview, toolbarBottomView1, bottomNavContainer1, innerLine1, position, toolbar_top_v01);
                } else {
                    tvCastParentFragment = new TvCastParentFragment();
                }
                Bundle bundle = new Bundle();
                bundle.putBoolean("isHomeScroll", true);
                bundle.putInt("thisAttID", lastSelectedIndex);

                bundle.putString("theParentColumnName", columnTitle);
                bundle.putString("isShowIcon", isShowIcon);
                bundle.putInt("currentIndex", position);
                bundle.putSerializable("column", column);
                tvCastParentFragment.setArguments(bundle);

                tran.add(R.id.container, tvCastParentFragment, key);
                tvCastFragments.put(id, tvCastParentFragment);
            }
        }
        tran.commitAllowingStateLoss();
        boolean isCommit = fragmentManager.executePendingTransactions();
        Logger.i(BaseAppCompatActivity.TAG, BaseAppCompatActivity.TAG + "-isCommit:" + isCommit);
        // resumeVisibleFragments and the switch analytics run only when isCommit is true.
        if (isCommit) {
            resumeVisibleFragments();
            // A columnPos of -1 means the caller has no index into the shared column list. Any
            // other value must be a valid index for that list, or get throws.
            if (columnPos != -1) {
                NewColumn selectedColumn;
                selectedColumn = SportCheckInManager.getInstance().columns.get(columnPos);
                if (selectedColumn != null) {
                    if (currentColumn != null) {
                        // currentColumn is not reassigned in this method. The switch is therefore
                        // reported from currentColumn to the column at columnPos, and only when
                        // their IDs differ.
                        if (selectedColumn.columnID != currentColumn.columnID) {
                            Analytics.getInstance().trackColumnSwitch(currentColumn.fullColumn, selectedColumn.fullColumn);
                        }
                    }
                }
            }
        }

        // currentColumn must be non-null here. fullColumn is preferred, and columnName is used
        // when fullColumn is empty.
        if (!StringUtils.isEmpty(currentColumn.fullColumn)) {
            AnalysisColumnClickCount("function_nav", "home_column_click", currentColumn.fullColumn);
        }
        else {
            AnalysisColumnClickCount("function_nav", "home_column_click", currentColumn.columnName);
        }

        actionBar = getSupportActionBar();
        if (actionBar != null) {
            // The local, paper and user-centre styles hide the action bar. All other styles show
            // it again, so a later selection restores it.
            if ("地方".equalsIgnoreCase(columnStyle) || "读报".equalsIgnoreCase(columnStyle) || "个人中心".equalsIgnoreCase(columnStyle)) {
                actionBar.hide();
            }
            else {
                actionBar.show();
            }
        }

        // The 地方 style is the only one that switches to a full-screen layout. Nothing in this
        // method undoes those flags when another style is shown afterwards.
        if (columnStyle.equalsIgnoreCase("地方")) {
            if (actionBar != null) {
                actionBar.hide();
            }
            // 沉浸式处理
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                getWindow().getDecorView().setSystemUiVisibility(
                        View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                                | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
                getWindow().setStatusBarColor(Color.TRANSPARENT);
            }
            // Clears the refresh and navigation-hide flags and hides the pull bar and bottom
            // divider for the 地方 layout only.
            isRefreshing = false;
            hideNavigation = false;
            toolbar_top_v2.setVisibility(View.GONE);//上下拉栏
            bottomDividerView.setVisibility(View.GONE);
        }
    }
    private boolean hasLocationColumn, isAutoPlay;

    /**
     * Both the camera and gallery need CAMERA and WRITE_EXTERNAL_STORAGE first. The chosen image
     * comes back through onActivityResult with request code 1234.
     */
    private void showImageChooser() {
        checkPermissions(new PermissionActivity.PermissionCallback() {
            @Override
            public void onGranted() {

                //1.camera
                File imageStorageDir = AppDirectory.createFile(DeviceUtils.getDirectory(mContext), "IMG_" + DateFormat.format("yyyyMMdd_hhmmss", Calendar.getInstance(Locale.CHINA)) + ".jpg");

                Intent takePictureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);

                // Above API 23 a FileProvider content URI with write grant is used instead of a
                // file URI. The authority string must match the provider declared for this
                // package.
                if (Build.VERSION.SDK_INT > Build.VERSION_CODES.M) {
                    takePictureIntent.setFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                    cameraImageUri = FileProvider.getUriForFile(HomeActivity.this, "com.raltetix.news.qinghairb.fileprovider", imageStorageDir);
                    takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT, cameraImageUri);

                } else {
                    cameraImageUri = Uri.fromFile(imageStorageDir);
                    takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT, cameraImageUri);
                }

                //2.galery
                Intent galleryIntent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);

                //3.choose source
                Intent chooserIntent = Intent.createChooser(galleryIntent, "Image Chooser");
                // The camera intent is offered as an extra choice next to the gallery picker
                // inside the same chooser.
                chooserIntent.putExtra(Intent.EXTRA_INITIAL_INTENTS, new Parcelable[]{takePictureIntent});

                startActivityForResult(chooserIntent, 1234);
            }

            @Override
            public void onDenied() {
                // Both web file callbacks must always receive a value, even null, or the web
                // page's file input stays waiting. Each is cleared after it is answered so it is
                // never answered twice.
                if (filePathCallback != null) {
                    filePathCallback.onReceiveValue(null);
                    filePathCallback = null;
                }
                if (filePathCallback2 != null) {
                    filePathCallback2.onReceiveValue(null);
                    filePathCallback2 = null;
                }
                onPermissionsGoSetting(readApp.configBean.OverallSetting.isAuthorityDenied ?
                        mContext.getResources().getString(R.string.permission_camera_rationale) :
                        String.format(mContext.getResources().getString(R.string.permission_camera_rationale_denied), "Example News"));
            }
        }, readApp.configBean.OverallSetting.isAuthorityDenied ?
                        mContext.getResources().getString(R.string.permission_camera_rationale) :
                        String.format(mContext.getResources().getString(R.string.permission_camera_rationale_denied), "Example News"),
                new String[]{Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE}

        );
    }

    /**
     * Refreshes or auto-loads only fragments that are currently visible. Each column is looked up
     * by its columnID as a string key, so the caches must be keyed the same way.
     */
    private void resumeVisibleFragments() {
        for (NewColumn tabColumn : SportCheckInManager.getInstance().columns) {
            NewsViewPagerFragment newsViewPagerFragment = fragmentCache.get(tabColumn.columnID + "");
            NewsColumnListFragment newsColumnListFragment = columnListFragmentMap.get(tabColumn.columnID + "");
            EpaperFragment epaperFragment = epaperFragmentMap.get(tabColumn.columnID + "");
            if (newsViewPagerFragment != null && newsViewPagerFragment.isVisible()) {
                Fragment currentFragment = newsViewPagerFragment.getCurrentFragment();
                if (currentFragment instanceof NewsColumnListFragment && currentFragment.isAdded() && currentFragment.isVisible()) {
                    Logger.d(TAG, TAG + "-onResume-0-" + tabColumn.columnName + ",isVisible:" + newsViewPagerFragment.isVisible());
                    ((NewsColumnListFragment) currentFragment).refreshData();
                } else if (readApp.configBean.EpaperSetting.epaper_style == 1) {
                    if (currentFragment instanceof EpaperListFragment && currentFragment.isAdded() && currentFragment.isVisible()) {
                        EpaperListFragment epaperListFragment = (EpaperListFragment) currentFragment;
                        if (epaperListFragment.getLoadState() == 0) {
                            epaperListFragment.setAutoLoad(true);
                        }
                    }
                } else if (currentFragment instanceof EpaperFragment && currentFragment.isAdded() && currentFragment.isVisible()) {
                    EpaperFragment epaperFragment1 = (EpaperFragment) currentFragment;
                    if (epaperFragment1.getLoadState() == 0) {
                        epaperFragment1.setAutoLoad(true);
                    }
                }
            } else if (newsColumnListFragment != null && newsColumnListFragment.isVisible()) {
                Logger.d(TAG, TAG + "-onResume-1-" + tabColumn.columnName + ",isVisible:" + newsColumnListFragment.isVisible());
                newsColumnListFragment.refreshData();
            } else {
                if (epaperFragment != null && epaperFragment.isAdded() && epaperFragment.isVisible()) {
                    // The bottom-tab epaper auto-loads only when isBottomEpaperVerticalLoad is
                    // "0". Any other value, or null, leaves it idle.
                    if ("0".equalsIgnoreCase(ReaderApplication.getInstace().configBean.EpaperSetting.isBottomEpaperVerticalLoad)) {
                        if (epaperFragment.getLoadState() == 0) {
                            Logger.d(TAG, TAG + "-onResume-1-" + tabColumn.columnName + ",isVisible:" + epaperFragment.isVisible());
                            epaperFragment.setAutoLoad(true);
                        }
                    }
                }
            }
        }
    }

    /**
     * Broadcasts the captured file's URI so the media scanner indexes the new photo and it shows
     * up in the gallery.
     */
    private void scanImageFile() {
        Intent scanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
        scanIntent.setData(cameraImageUri);
        sendBroadcast(scanIntent);
    }

    private void performClickForScrollModel(final NewColumn newColumn, int position) {
        // Both an empty columnStyle and the literal text "null" count as missing. Such a column is
        // not shown; only the loading error toast appears.
        if ((!"".equalsIgnoreCase(newColumn.columnStyle)) && (!"null".equalsIgnoreCase(newColumn.columnStyle))) {
            // Tapping the already selected TV/radio tab only refreshes the toolbar, so the
            // fragment is not rebuilt. Any other tap switches fragments through
            // showColumnFragment.
            if (position == lastCurrIndex && (newColumn.columnStyle.equalsIgnoreCase("电视") || newColumn.columnStyle.equalsIgnoreCase("广播"))) {
                setToolBarShowContent(newColumn);
            } else if (position == lastCurrIndex && newColumn.columnStyle.equalsIgnoreCase("新闻")) {
                NewsViewPagerFragment newsViewPagerFragment = getCurrentNewsViewPagerFragment();
                if (newsViewPagerFragment != null) {
                    Fragment currentFragment = newsViewPagerFragment.getCurrentFragment();
                    if (currentFragment instanceof TvCastDetailsFragment || currentFragment instanceof TvCastParentFragment) {
                        setToolBarShowContent(newColumn);
                    } else {
                        showColumnFragment(newColumn, position, lastCurrIndex);
                    }
                } else {
                    showColumnFragment(newColumn, position, lastCurrIndex);
                }
            } else {
                showColumnFragment(newColumn, position, lastCurrIndex);
            }
            // This must be updated after the comparisons above, which use the previous tab index.
            lastCurrIndex = position;//赋值当前的点击
            // Auto-location runs at most once: isAutoPlay is cleared first, so later taps on the
            // location tab never trigger it again. It also needs privacy consent, no cached IP
            // address and the tab position to match LocationColumnPos.
            if (readApp.isAgreePrivacy && readApp.permissionDetailsIsDestory && readApp.configBean.ListFunctionSetting.isAutoCheckLocationColumn && ReaderApplication.iplbsAddressBean == null && position == LocationColumnPos && hasLocationColumn && isAutoPlay) {
                isAutoPlay = false;
                // The runtime permission prompt is only shown when both fine and coarse location
                // are ungranted. If either one is granted, location is requested directly, but
                // only when open_location_permission is set.
                if (HomeActivity.this.getPackageManager().checkPermission(Manifest.permission.ACCESS_FINE_LOCATION, HomeActivity.this.getPackageName()) != PackageManager.PERMISSION_GRANTED && HomeActivity.this.getPackageManager().checkPermission(Manifest.permission.ACCESS_COARSE_LOCATION, HomeActivity.this.getPackageName()) != PackageManager.PERMISSION_GRANTED) {
                    checkPermissions(new PermissionActivity.PermissionCallback() {
                        @Override
                        public void onGranted() {
                            // The user may have switched tabs while the dialog was open, so
                            // location is fetched only if the location tab is still the current
                            // one.
                            if (LocationColumnPos == currentIndex && PermissionUtils.hasPermission(mContext, Manifest.permission.ACCESS_FINE_LOCATION) && PermissionUtils.hasPermission(mContext, Manifest.permission.ACCESS_COARSE_LOCATION)) {
                                //权限已经开启的情况；
                                CityUtils cityUtils = new CityUtils(readApp);
                                // A network location is requested only when nothing is cached. The
                                // callback is attached in both cases, so matchHomeLocationColumn
                                // runs whenever a location arrives.
                                if (!cityUtils.hasCachedLocation()) {
                                    cityUtils.requestLocation();
                                }
                                cityUtils.setLocationCallback(new CityUtils.LocationCallback() {
                                    @Override
                                    public void onLocated() {
                                        matchHomeLocationColumn();
                                    }
                                });
                            }
                        }

                        @Override
                        public void onDenied() {
                        }
                    }, getResources().getString(R.string.home_location), new String[]{Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION});
                } else {
                    if (readApp.configBean.OverallSetting.open_location_permission) {
                        CityUtils cityUtils = new CityUtils(readApp);
                        if (!cityUtils.hasCachedLocation()) {
                            cityUtils.requestLocation();
                        }
                        cityUtils.setLocationCallback(new CityUtils.LocationCallback() {
                            @Override
                            public void onLocated() {
                                matchHomeLocationColumn();
                            }
                        });
                    }
                }
            }
        } else {
            com.hjq.toast.ToastUtils.show(mContext.getResources().getString(R.string.loading_error));
        }

        // This uses equals on isShowToolsBarHeader, so the value must not be null. Later checks
        // compare it from the literal side instead.
        if (topOldSetting.TopOldSettingList.isShowToolsBarHeader.equals("1")) {
            // The header height is forced to 46dp only for a first tab styled "新闻icon".
            if (position == 0 && "新闻icon".equalsIgnoreCase(SportCheckInManager.getInstance().columns.get(position).columnStyle)) {
                DensityUtils.setViewHeight(includeHomeToorbarCustomizeHead, DensityUtils.dp2px(this, 46.0F));
            }
        }

        String isShowToolsBarHeader = topOldSetting.TopOldSettingList.isShowToolsBarHeader;
        if ("1".equals(bottomNavigationMode) && isShowHomeTopIcon) {
            if (columnEditIcon != null) {
                columnEditIcon.setVisibility((position == 0 ? View.VISIBLE : View.GONE));
            }
        }
        imgWxHomeMsg.setVisibility((position == 0 && hasWxHomeMsg) ? View.VISIBLE : View.GONE);
        if (position != 0) {
            applyToolbarColor();
        } else {
            // Tab 0 falls back to the plain toolbar colour when there is no theme image or the
            // custom header is shown. Otherwise it uses the cached toolbar_image.jpg, downloading
            // it when the file is absent.
            if (StringUtils.isEmpty(themeData.themTopBg) || "1".equalsIgnoreCase(isShowToolsBarHeader)) {
                applyToolbarColor();
            } else {
                if (hasTopBgImage) {
                    String toolbarImageUrl = AppDirectory.downloadDir + "/toolbar_image.jpg";
                    if (new File(toolbarImageUrl).exists()) {  //存在图片数据
                        Bitmap bitmap = BitmapUtils.decodeFile(toolbarImageUrl);
                        // With themeGray set to 1, the cached image is tinted grey so it matches
                        // the grey theme before being applied.
                        if (themeData.themeGray == 1) {
                            bitmap = BitmapUtils.tintBitmap(bitmap, getResources().getColor(R.color.one_key_grey));
                        }
                        applyToolbarBitmap(bitmap);
                    } else {
                        downloadThemeImage(themeData.themTopBg, "toolbar_image.jpg");
                    }
                } else {
                    downloadThemeImage(themeData.themTopBg, "toolbar_image.jpg");
                }
            }
        }
    }

    /**
     * Does nothing when no account exists. For uType > 0 with mandatory phone binding and no
     * mobile, it opens phone binding and sets isLoginReturn. Every other case runs WeChat
     * authorization on the home webview. The user info refresh runs in all cases where an account
     * exists.
     */
    private void postUserInfoToHtml() {
        Account user = getAccountInfo();
        if (user != null) {
            if (user.getuType() > 0) {
                Intent intent = new Intent();
                if (ReaderApplication.getInstace().configBean.UserCenterSetting.isMustBingPhone) {
                    if (StringUtils.isEmpty(user.getMobile())) {
                        isLoginReturn = true;
                        Bundle bundle1 = new Bundle();
                        bundle1.putBoolean("isBingPhone", true);
                        bundle1.putBoolean("isChangePhone", false);
                        new LoginDialog(this, mContext, bundle1, true);//跳转到绑定手机号
                    } else {
                        isLoginReturn = false;
                        WechatLoginHelper.getInstance().authorizeWechat(this, null, home_webview, null, false);
                    }
                } else {
                    isLoginReturn = false;
                    WechatLoginHelper.getInstance().authorizeWechat(this, null, home_webview, null, false);
                }
            } else {
                isLoginReturn = false;
                WechatLoginHelper.getInstance().authorizeWechat(this, null, home_webview, null, false);
            }
            UserManager.getInstance().refreshUserBaseInfo(user.getUid() + "");
        }
    }

    /**
     * Checks the column caches in a fixed order: pager, column list, ask-bar, topic list, topic
     * detail, subscribe, cached list. The first visible match wins, so reordering the branches
     * changes which fragment is notified when several are visible.
     */
    private void notifyVisibleColumn() {
        for (NewColumn newColumn : SportCheckInManager.getInstance().columns) {
            NewsViewPagerFragment newsViewPagerFragment = fragmentCache.get(newColumn.columnID + "");
            NewsColumnListFragment newsColumnListFragment = columnListFragmentMap.get(newColumn.columnID + "");
            AskBarPlusColumnListFragment aksBarFragment = askBarColumnListFragments.get(newColumn.columnID + "");
            TopicPlusColumnListFragment topicFragment = topicColumnListFragments.get(newColumn.columnID + "");
            TopicPlusColumnDetailRvFragment topicDetailFragment = topicDetailRvCache.get(newColumn.columnID + "");
            SubscribeFragment subscribeFragment = subscribeFragments.get(newColumn.columnID + "");
            NewsColumnListFragment columnListFragment = columnListCache.get(newColumn.columnID + "");
            if (newsViewPagerFragment != null && newsViewPagerFragment.isVisible()) {
                Fragment currentFragment = newsViewPagerFragment.getCurrentFragment();
                if (currentFragment instanceof NewsColumnListFragment && currentFragment.isAdded() && currentFragment.isVisible()) {
                    Logger.d(TAG, TAG + "-onResume-0-" + newColumn.columnName + ",isVisible:" + newsViewPagerFragment.isVisible());
                    NewsColumnListFragment columnListFragment1 = (NewsColumnListFragment) currentFragment;
                    // A "本地" column also sends its secondColumn id. This branch dereferences
                    // secondColumn without a null check, unlike the columnListCache branch further
                    // down, which checks it.
                    if ("本地".equalsIgnoreCase(columnListFragment1.column.columnStyle)) {
                        EventBus.getDefault()
                                .post(new EventMessages.ExtendedFlagTextEvent(true, columnListFragment1.column.columnId + "", columnListFragment1.secondColumn.columnId + ""));
                    } else {
                        EventBus.getDefault().post(new EventMessages.ExtendedFlagTextEvent(true, columnListFragment1.column.columnId + ""));
                    }
                } else if (currentFragment instanceof AskBarPlusColumnListFragment && currentFragment.isAdded() && currentFragment.isVisible()) {
                    Logger.d(TAG, TAG + "-onResume-1-" + newColumn.columnName + ",isVisible:" + newsViewPagerFragment.isVisible());
                    AskBarPlusColumnListFragment askBarPlusColumnListFragment = (AskBarPlusColumnListFragment) currentFragment;
                    // The ask-bar column can be null here, so no event is posted for it. The loop
                    // still breaks because this branch matched.
                    if (askBarPlusColumnListFragment.column != null) {
                        EventBus.getDefault().post(new EventMessages.ExtendedFlagTextEvent(true, askBarPlusColumnListFragment.column.columnId + ""));
                    }
                } else if (currentFragment instanceof TopicPlusColumnListFragment && currentFragment.isAdded() && currentFragment.isVisible()) {
                    Logger.d(TAG, TAG + "-onResume-2-" + newColumn.columnName + ",isVisible:" + newsViewPagerFragment.isVisible());
                    TopicPlusColumnListFragment topicPlusListFragment = (TopicPlusColumnListFragment) currentFragment;
                    EventBus.getDefault().post(new EventMessages.ExtendedFlagTextEvent(true, topicPlusListFragment.column.columnId + ""));
                } else if (currentFragment instanceof TopicPlusColumnDetailRvFragment && currentFragment.isAdded() && currentFragment.isVisible()) {
                    TopicPlusColumnDetailRvFragment topicPlusColumnDetailRvFragment = (TopicPlusColumnDetailRvFragment) currentFragment;
                    EventBus.getDefault().post(new EventMessages.ExtendedFlagTextEvent(true, topicPlusColumnDetailRvFragment.column.columnId + ""));
                } else if (currentFragment instanceof TopicPlusColumnDetailRvFragment && currentFragment.isAdded() && currentFragment.isVisible()) {
                    TopicPlusColumnDetailRvFragment topicPlusColumnDetailRvFragment = (TopicPlusColumnDetailRvFragment) currentFragment;
                    EventBus.getDefault().post(new EventMessages.ExtendedFlagTextEvent(true, topicPlusColumnDetailRvFragment.column.columnId + ""));
                } else if (currentFragment instanceof SubscribeFragment && currentFragment.isAdded() && currentFragment.isVisible()) {
                    SubscribeFragment subscribeFragment1 = (SubscribeFragment) currentFragment;
                    EventBus.getDefault().post(new EventMessages.ExtendedFlagTextEvent(true, subscribeFragment1.getColumn().columnId + ""));
                } else {
                    // The pager is visible, but its current page is none of the handled fragment
                    // types. Skipping here keeps looking at later columns instead of stopping the
                    // loop.
                    continue;
                }
            } else if (newsColumnListFragment != null && newsColumnListFragment.isVisible()) {
                Logger.d(TAG, TAG + "-onResume-1-" + newColumn.columnName + ",isVisible:" + newsColumnListFragment.isVisible());
                EventBus.getDefault().post(new EventMessages.ExtendedFlagTextEvent(true, newsColumnListFragment.column.columnId + ""));
            } else if (aksBarFragment != null && aksBarFragment.isVisible()) {
                Logger.d(TAG, TAG + "-onResume-2-" + newColumn.columnName + ",isVisible:" + aksBarFragment.isVisible());
                if (aksBarFragment.column != null) {
                    EventBus.getDefault().post(new EventMessages.ExtendedFlagTextEvent(true, aksBarFragment.column.columnId + ""));
                }
            } else if (topicFragment != null && topicFragment.isVisible()) {
                Logger.d(TAG, TAG + "-onResume-3-" + newColumn.columnName + ",isVisible:" + topicFragment.isVisible());
                EventBus.getDefault().post(new EventMessages.ExtendedFlagTextEvent(true, topicFragment.column.columnId + ""));
            } else if (topicDetailFragment != null && topicDetailFragment.isVisible()) {
                EventBus.getDefault().post(new EventMessages.ExtendedFlagTextEvent(true, topicDetailFragment.column.columnId + ""));
            } else if (subscribeFragment != null && subscribeFragment.isVisible()) {
                EventBus.getDefault().post(new EventMessages.ExtendedFlagTextEvent(true, subscribeFragment.getColumn().columnId + ""));
            } else if (columnListFragment != null && columnListFragment.isVisible() && columnListFragment.secondColumn != null) {
                EventBus.getDefault()
                        .post(new EventMessages.ExtendedFlagTextEvent(true, columnListFragment.column.columnId + "", columnListFragment.secondColumn.columnId + ""));
            } else {
                continue;
            }
            // only the first visible column is notified
            break;
        }
    }

    /**
     * Sticky on the main thread, so a failure posted before this activity registered is still
     * delivered once it registers, and UI work here runs on the UI thread.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void AccountFailed(EventMessages.StatusEvent event) {
        if (event != null) {
            Logger.i("accountfailed", event.message);
            // Local login data is cleared on every failure message, before the message is
            // inspected. Only the toast and the AccountEvent depend on the text.
            ReaderApplication.getInstace().LoginOutClearCacheData(this);
            EventBus.getDefault().post(new EventMessages.TextHolderEvent(event.message));
            if (!StringUtils.isEmpty(event.message)) {
                // A message containing "无效" but not "未登录" clears data silently, with no toast and
                // no AccountEvent. Only "未登录" posts the null AccountEvent on this branch.
                if (event.message.contains("无效") || event.message.contains("未登录")) {
                    if (event.message.contains("未登录")) {
                        EventBus.getDefault().post(new EventMessages.AccountEvent(null));
                    }
                } else {
                    com.hjq.toast.ToastUtils.show(event.message);
                    EventBus.getDefault().post(new EventMessages.AccountEvent(null));
                }
            }
        }
        // Consumed sticky events must be removed here, or every later subscriber registration
        // would receive the same failure again and clear the login data a second time.
        EventBus.getDefault().removeStickyEvent(event);
    }
  private Bundle savedBundle;

  private String bottomTabTag1,bottomTabTag2;
  private int locationColumnId;//主要来切换栏目
  boolean hasAdArticalContent;

  private boolean hasAdArticleContent;
  private boolean isFromGeTui;

  private int bottomTabIndex = 0;

  @Override
  protected int getLayoutId() {
    if (readApp.configBean.FenceSetting.isScroll){
      return R.layout.activity_home;
    }else{
      return R.layout.activity_nor_home;
    }
  }




  @Override
  protected String getTitleText() {
    return getString(R.string.home_activity_title);
  }


  @Override
  protected void readArguments(Bundle savedInstanceState) {
    try {
      this.savedBundle=savedInstanceState;
      isFromGeTui = savedInstanceState.getBoolean("isFromGeTui");
      if (isFromGeTui){
        getuiData = savedBundle.getString("getuiData");
      }

      mobScene = (Scene) savedBundle.getSerializable("scene");
      splashBean = (SplashBean) savedBundle.getSerializable("splashBean");
      hasAdArticleContent = savedBundle.getBoolean("isHasAdArticalContent");//广告的默认值为false
      if (hasAdArticleContent){
        advEntity = (ConfigResponse.AdvEntity) savedBundle.getSerializable("AdArticalContent");
      }
      String config = mCache.getAsString("cache_config");

      // The cached config counts only when it is non-null, non-empty and not the literal text
      // "null". Otherwise the theme falls back to the colour from configBean.
      if (config != null && !"null".equalsIgnoreCase(config) && config.length() > 0) {
        // A config already held in themeData is preferred over parsing the cached JSON string
        // again.
        ConfigResponse cachedResponse = themeData.configresponse;
        if (cachedResponse != null) {
          this.configResponse = cachedResponse;
        } else {
          this.configResponse = ConfigResponse.objectFromData(config);
        }

        //深色模式的开关选项

        String DarkModeCache = mCache.getAsString("dark_mode_cache_custom_");
        String themeColorCache = mCache.getAsString("cache_config_theme_color");
        boolean nightMode = UrlUtils.isNightMode(this);

        // The cached theme colour is applied when the dark-mode cache is "false", or when it is
        // empty and the system is not in night mode. An empty value in night mode is left to the
        // block below.
        if (!("".equals(DarkModeCache) && nightMode)
                && ("false".equals(DarkModeCache) || "".equals(DarkModeCache))){

            if (!StringUtils.isBlank(themeColorCache)){
              themeData.themeColor = themeColorCache;
              if (readApp.configresponse != null){
                if(readApp.configresponse.theme != null){
                  readApp.configresponse.theme.themeColor = themeColorCache;
                }
              }
            }

        }

        // A blank dark-mode cache means the user never chose, so the system night mode decides. It
        // uses darkThemeColor if present, otherwise the configured dark theme colour.
        if (StringUtils.isBlank(DarkModeCache)){
          if (readApp.configresponse != null){
            if (readApp.configresponse.theme != null){
              if (nightMode){
                if (!StringUtils.isBlank(readApp.configresponse.theme.darkThemeColor)){
                  readApp.configresponse.theme.themeColor = readApp.configresponse.theme.darkThemeColor;
                }else{
                  readApp.configresponse.theme.themeColor = readApp.configBean.OverallSetting.theme_color_dark;
                }
              }else{
                if (!nightMode && null != readApp.configresponse.theme.themeColor && !StringUtils.isBlank(themeColorCache)){
                  readApp.configresponse.theme.themeColor = themeColorCache;
                }
              }
              // themeData is synced last, so it mirrors whatever colour the branches above settled
              // on.
              themeData.themeColor = readApp.configresponse.theme.themeColor;
            }
          }
        }

        if (this.configResponse != null && this.configResponse.theme != null) {

          if (!StringUtils.isEmpty(configResponse.theme.themTopBg)) {
            themeData.themTopBg = configResponse.theme.themTopBg;
          }
          themeData.isHideAllReadCount = configResponse.theme.isHideAllReadCount;
          themeData.isHideAllPublishDate = configResponse.theme.isHideAllPublishDate;
          themeData.placeholderImg = configResponse.theme.placeholderImg;
          themeData.placeVoice = configResponse.theme.placeVoice;
          themeData.placeVideo = configResponse.theme.placeVideo;


          themeData.elderMode = configResponse.theme.elderMode;
          themeData.interestLabelCheck = configResponse.theme.interestLabelCheck;
          themeData.darkSwitch = configResponse.theme.darkSwitch;
          themeData.closeDiscuss = configResponse.theme.closeDiscuss;
          themeData.rememberAppShareLocation = configResponse.theme.rememberAppShareLocation;

          //============================    处理关怀模式  的信息   ==============================//
          if ("0".equals(themeData.elderMode)) {//关怀模式为0
            mCache.put("olderVersion", "false");
            ReaderApplication.getInstace().olderVersion = false;
          }


          // hasTopBgImage is true only when the stored top background matches the new one. On a
          // change, the new value is written so the next launch compares against it.
          if (mCache != null && !StringUtils.isEmpty(themeData.themTopBg)) {
            if (!StringUtils.isEmpty(mCache.getAsString("theme_top_bg")) && mCache.getAsString("theme_top_bg").equals(themeData.themTopBg)) {
              //背景没有改变
              hasTopBgImage = true;
            } else {
              hasTopBgImage = false;
              mCache.put("theme_top_bg", themeData.themTopBg);
            }
          }
        } else {
          // Color.parseColor throws IllegalArgumentException on a malformed colour string. The
          // catch below then swallows it, leaving the later fields unset.
          dialogColor = Color.parseColor(ReaderApplication.getInstace().configBean.OverallSetting.theme_color);
          themeData.themeColor = ReaderApplication.getInstace().configBean.OverallSetting.theme_color;
          themeData.themeGray = 2;
        }
      } else {
        dialogColor = Color.parseColor(ReaderApplication.getInstace().configBean.OverallSetting.theme_color);
        themeData.themeColor = ReaderApplication.getInstace().configBean.OverallSetting.theme_color;
      }



      // The magic window tags are read only when the flag is set; otherwise they keep their
      // previous values.
      isMagicWindowCome = savedInstanceState.getBoolean("magic_window_flag");
      if (isMagicWindowCome){
        bottomTabTag1 = savedInstanceState.getString("magic_window_type");
        bottomTabTag2 = savedInstanceState.getString("magic_window_id");
      }

    } catch (Exception e) {
      e.printStackTrace();
    }
  }


  private boolean exitConfirmPending;

  //回调
  public void callBackOnKeyDown(){
    // On an external-link column, back first navigates that WebView's history. Once history is
    // exhausted it returns to the first tab and shows the bottom bar, so the exit logic below is
    // skipped.
    if (readApp.configBean.FenceSetting.jrnshSetting.open_jrnsh_config){
      if (currentColumn != null && "外链".equals(currentColumn.columnStyle)){
        if (readApp.linkColumnFragment != null){
          if (readApp.linkColumnFragment instanceof HomeWebViewFragment){
            if (((HomeWebViewFragment) readApp.linkColumnFragment).webView != null){
              if (((HomeWebViewFragment) readApp.linkColumnFragment).webView.canGoBack()){
                ((HomeWebViewFragment) readApp.linkColumnFragment).webView.goBack();
              }else{
                goToHome(0);
                setBottomColumnShowOrHide(true);
              }
              return;
            }
          }
        }
      }
    }
    // On the first tab, exiting takes two back presses within 2000 ms. The flag is cleared on a
    // Timer thread, not the main thread.
    if (bottomTabIndex == 0) {
      if (!exitConfirmPending) {
        exitConfirmPending = true;
        com.hjq.toast.ToastUtils.show(getString(R.string.home_exit_app));
        new Timer().schedule(new TimerTask() {
          @Override
          public void run() {
            exitConfirmPending = false;
          }
        }, 2000); // reset flag in 2 seconds
      } else {
        // Analytics are flushed and audio is released before finish and exitApp, so nothing keeps
        // playing or stays unsent after the process exits.
        Analytics.getInstance().commit();
        if (ReaderApplication.getInstace().configBean.OverallSetting.MaidianSDK.isOpenForce) {
          new WelcomePresenter().reportEvent("app_terminate", "");
        }
        AudioPlayerManager.stopPlayback(true);
        AudioPlaybackController.releaseAll(true);
        finish();
        getBaseApplication().exitApp();
      }
    } else {
      if (home_webview != null){
        if (home_webview.canGoBack()) {
          home_webview.goBack();
        } else {
          // ClickGuard.isFastClick filters rapid repeat presses so the mode is not toggled twice.
          if (!ClickGuard.isFastClick()){//防止短时间内连接点击
            toggleShequView();
          }
        }
      }
    }
  }



  public void clearData() {
    DataSyncManager.getInstance().settingsCache.remove("baoliao_data");
  }


  @Subscribe(threadMode = ThreadMode.MAIN)
  public void SwitchDarkModeMessageEvent(EventMessages.EmptyEvent event) {
    // Any EmptyEvent recreates the activity so the new theme colours are read again in
    // readArguments.
    recreate();
  }


  @Subscribe
  public void checkLevelOneColumn(EventMessages.IntTextEvent event){
    if (event != null){
      int keyInt = event.value;
      int i;
      int mainColumn;
      // Only the columns shown as bottom tabs are searched. Example: with 7 columns, mode "1"
      // searches 4 and other modes search 5; with 3 columns all 3 are searched.
      if (SportCheckInManager.getInstance().columns.size() > 5) {
        if ("1".equals(bottomNavigationMode)){
          mainColumn = 4;
        }else{
          mainColumn = 5;
        }
      } else {
        mainColumn = SportCheckInManager.getInstance().columns.size();
      }


      boolean isFindColumn = true;
      Loop:
      for (i =0 ;i < mainColumn ;i++){
        NewColumn columnEntity = SportCheckInManager.getInstance().columns.get(i);
        // In mode "1" there are only 4 tabs, so a location column at position 5 cannot be
        // selected.
        boolean canUseLocationColumn = !("1".equalsIgnoreCase(bottomNavigationMode)&&LocationColumnPos==5);
        // This test does not depend on i, so a matching location column is selected on the first
        // pass.
        if (hasLocationColumn&&keyInt==locationColumnId&&canUseLocationColumn){
          currentIndex = LocationColumnPos;
          setBottomSelected(currentIndex);
          currentColumn = SportCheckInManager.getInstance().columns.get(currentIndex);
          performClickForScrollModel(currentColumn,currentIndex);
          isFindColumn=false;
          break Loop;
        }else{
          if (keyInt == columnEntity.columnID){//寻找到栏目
            currentIndex = i;
            setBottomSelected(currentIndex);
            currentColumn = columnEntity;
            performClickForScrollModel(currentColumn,currentIndex);
            isFindColumn=false;
            break Loop;
          }
        }
      }
      // isFindColumn stays true only when no tab matched. The column is then fetched from the
      // server and opened as an article instead of switching tabs.
      if (isFindColumn){//标志，如果isFindColumn还是为“true”的话，则说明没有找到，找到栏目时才设置为“false”
        HashMap stringMap = CommonUtils.getCommonParams();
        // The retry count is reset so this request starts with a fresh retry budget.
        RequestManager.getInstance().retryCount=0;
        RequestManager.getInstance().signedGet("/api/getColumnDy",
                CommonUtils.getColumnDyUrl((String) stringMap.get("sid"), keyInt, (String) stringMap.get("uid")),
                keyInt+"" ,new ResultCallback<String>() {
                  @Override
                  public void onError(String error) {
                    com.hjq.toast.ToastUtils.show("跳转失败，请稍后重试");
                  }

                  @Override
                  public void onSuccess(String json) {
                    try {
                      NewColumn entity = NewColumn.objectFromData(json);
                      // A null parse result and a parse exception both end in onError, showing the
                      // failure message.
                      if (entity != null) {
                        ArticleJumper.openColumn(mContext, entity);
                      } else {
                        onError("");
                      }
                    } catch (Exception e) {
                      onError("");
                      e.printStackTrace();
                    }
                  }

                  @Override
                  public void onStart() {

                  }
                });
      }
    }
  }

  @Subscribe(threadMode = ThreadMode.MAIN)
  public void FloatingAdv(FloatingAdvBean bean) {
    if (bean.isStart()) {
      if (imgWxHomeMsg == null) return;
      imgWxHomeMsg.post(new Runnable() {
        @Override
        public void run() {
          // The icon slides 36 dp to the right over 500 ms; the false branch slides it back to 0.
          // The interpolator is set after start().
          ObjectAnimator animatorX = ObjectAnimator.ofFloat(imgWxHomeMsg, "translationX", 0, DensityUtils.dp2px(HomeActivity.this, 36));
          animatorX.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
              super.onAnimationEnd(animation);
            }
          });
          animatorX.setDuration(500);
          animatorX.start();
          animatorX.setInterpolator(AnimationUtils.loadInterpolator(HomeActivity.this,
                  android.R.interpolator.linear));
        }
      });
    } else {
      // Unlike the branch above, imgWxHomeMsg is not checked for null here.
      imgWxHomeMsg.post(new Runnable() {
        @Override
        public void run() {

          ObjectAnimator animatorX = ObjectAnimator.ofFloat(imgWxHomeMsg, "translationX", DensityUtils.dp2px(HomeActivity.this, 36), 0);
          animatorX.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
              super.onAnimationEnd(animation);
            }
          });
          animatorX.setDuration(500);
          animatorX.start();
          animatorX.setInterpolator(AnimationUtils.loadInterpolator(HomeActivity.this,
                  android.R.interpolator.linear));
        }
      });

    }
  }

  /**
   * Sticky, so an update state posted before this activity registered is still delivered.
   */
  @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
  public void UpdateAdvBean(UpdateAdvBean bean) {
    String message = ReaderApplication.getInstace().AdvalertDialog.size() + "==========>" + bean.isVs();
    // While an update is pending, isUpdate holds the queued advert dialogs back.
    if (bean.isVs()) {
      ReaderApplication.getInstace().isUpdate = true;
    } else {
      // Once the update is over, only the first queued dialog is shown and recorded in advMap
      // under its column id. The rest of the queue is discarded.
      if (ReaderApplication.getInstace().AdvalertDialog != null && ReaderApplication.getInstace().AdvalertDialog.size() > 0) {
        ReaderApplication.getInstace().advMap.put("" + String.valueOf(ReaderApplication.getInstace().AdvalertDialogCid.get(0)), true);
        ReaderApplication.getInstace().AdvalertDialog.get(0).show();
        ReaderApplication.getInstace().AdvalertDialog.clear();
        ReaderApplication.getInstace().AdvalertDialogCid.clear();
      }
      ReaderApplication.getInstace().isUpdate = false;
    }
  }

  @Subscribe(threadMode = ThreadMode.MAIN)
  public void SplashBean(SplashBean bean) {
    if (bean != null) {
      // hasSplash is only ever set to true here. A null bean leaves it unchanged.
      hasSplash = true;
    }
  }

  @Subscribe(threadMode = ThreadMode.MAIN)
  public void VideoPlayMessageEvent(EventMessages.FlagMessageEvent event) {
    rota3DSwithView.setStop(event.flag);
  }

  @Subscribe(threadMode = ThreadMode.MAIN)
  public void VideoNotificationMessage(EventMessages.HiddenTextEvent event) {
    // The notice takes the dialog colour and hides itself after 3000 ms. The pending data is
    // cleared right away.
    baoliaoNotification.setVisibility(View.VISIBLE);
    textView.setText(event.text);
    textView.setBackgroundColor(dialogColor);
    baoliaoNotification.setBackgroundColor(dialogColor);
    textTitle.setText(getResources().getText(R.string.baoliao_fail));
    if (event.extra) {
      textTitle.setVisibility(View.GONE);
    } else {
      textTitle.setVisibility(View.VISIBLE);
    }
    clearData();
    new Timer().schedule(new TimerTask() {
      @Override
      public void run() {
        // The Timer runs off the main thread, so hiding the view is posted back to the UI thread.
        if (baoliaoNotification != null) baoliaoNotification.post(new Runnable() {
          @Override
          public void run() {
            baoliaoNotification.setVisibility(View.GONE);
          }
        });
      }
    }, 3000);
  }



  @Override
  public void OnDragGridViewItemClick(int bottomColumnId) {
    // The custom column layout is hidden first, then the pager jumps to the chosen column and is
    // refreshed.
    setCustomColumnLayoutHideShow(false);

    if (getCurrentNewsViewPagerFragment() != null){
      getCurrentNewsViewPagerFragment().setCurrentPosition(bottomColumnId);
      getCurrentNewsViewPagerFragment().refreshAfterSubscribeChange();
      getCurrentNewsViewPagerFragment().onColumnChanged(false);
      if (includeHomeToorbarCustomizeHead != null){
        setTopHomeToorbarCustomizeHeadHideShow(true);
      }
    }
  }
  /**
   * Sticky, so a push that arrives before the activity starts is still handled once it registers.
   */
  @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
  public void TuiSongMessageEvent(EventMessages.StringEvent event) {
    Bundle bundle = new Bundle();
    try {
      JSONObject jsonObj = new JSONObject(event.value);
      Iterator<String> it = jsonObj.keys();
      while(it.hasNext()){
        String key = it.next();
        Object value = jsonObj.opt(key);
        // Only Integer and String values are copied into the bundle. Other JSON types, such as
        // Long, Boolean or nested objects, are dropped.
        if (value instanceof Integer) {
          bundle.putInt(key, jsonObj.optInt(key, 0));
        } else if (value instanceof String) {
          bundle.putString(key, jsonObj.optString(key, ""));
        }
      }
      Intent intent = getActivityFromLinkType(bundle);
      // A null intent means the link type is not handled, and nothing is started.
      if (intent!=null) startActivity(intent);
    } catch (JSONException e) {
      e.printStackTrace();
    }
  }

  /**
   * The event is sticky, and it is passed to the bus at once before it is acted on.
   */
  @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
  public void checkOneColumn(EventMessages.BooleanEvent event) {
    org.greenrobot.eventbus.EventBus.getDefault().removeStickyEvent(event);
    // Returning to the first tab happens only when the event is true and another tab is current.
    if (event != null && event.flag)
      if (currentIndex != 0)
        goToHome(0);
  }
    private int currentPageIndex;
    private boolean lockHomeLocationColumn;
    private String bottomTabTag4;


    @Override
    protected void initView() {
        AnalyticsManager.getInstance().onAppStart();
        topOldSetting = readApp.configBean.TopOldSetting;
        boolean isScroll = readApp.configBean.FenceSetting.isScroll;
        if (isScroll) {
            popViewSubScribe.setPadding(0, statusBarHeight + DensityUtils.dp2px(mContext, 46), 0, 0);
        }
        bottomTabTag4 = readApp.configBean.TopNewSetting.UserOrTab + "";
        // The 3D switch is stopped on both branches. Only the community web view depends on the
        // URL and the flag.
        if (!StringUtils.isEmpty(configResponse.shequHomeUrl) && readApp.configBean.FenceSetting.isOpen3DFanzhuan) {
            initShequWebView();
            rota3DSwithView.setStop(true);
        } else {
            rota3DSwithView.setStop(true);
        }
        //mana
        if (readApp.configBean.OverallSetting.ManaSDK.mana_init_switch_flag && readApp.isAgreePrivacy) {
            ActionBarConfig actionBarConfig = new ActionBarConfig();
            actionBarConfig.setShowActionbarTitle(true);
            actionBarConfig.setUseActionbarShareIcon(true);
            actionBarConfig.setActionbarBackground(new ColorDrawable(dialogColor));
            //标题
            actionBarConfig.setActionbarTitleColor(iconColor);
            actionBarConfig.setActionbarBackIcon(ResourcesCompat.getDrawable(this.getResources(), R.drawable.dangmei_back, null));
            //分享
            actionBarConfig.setActionbarShareIcon(ResourcesCompat.getDrawable(this.getResources(), R.drawable.dangmei_share, null));
            MdStream.newBuilder()
                    .context(this)
                    .userId("")
                    .loggable(true)
                    .appKey(readApp.configBean.OverallSetting.ManaSDK.mana_appkey)
                    .actionBarConfig(actionBarConfig)
                    .streamDetailsActivityClass(MediumDetailsActivity.class)//详情页配置类
                    .supportShareChannels(new ShareChannel[]{ShareChannel.QQ, ShareChannel.SINA_WEIBO, ShareChannel.WECHAT_FRIEND})
                    .shareCallBack(new ShareCallBack() {
                        @Override
                        public void onShare(ActivityContext activityContext, ShareInfo shareInfo) {
                            // With no channel, the generic share dialog is shown. Any channel
                            // besides the three named ones is silently ignored.
                            if (shareInfo.sChannel == null) {
                                NewShareAlertDialogRecyclerview dialog = new NewShareAlertDialogRecyclerview(HomeActivity.this.mContext,
                                        shareInfo.shareTitle, -1, "", "",
                                        "0", "-1", shareInfo.shareImageUrl,
                                        shareInfo.shareWebUrl, "0", "0", null, null);
                                dialog.initDialog(HomeActivity.this, false, 4);
                                dialog.setShareFlag("0");
                                dialog.initView();
                                dialog.show();
                            } else if (shareInfo.sChannel.equals("sinaWeibo")) {
                                ShareHelper.getInstance(ReaderApplication.getInstace().getApplicationContext()).share("",
                                        shareInfo.shareTitle, null, shareInfo.shareImageUrl, shareInfo.shareWebUrl, ShareSDK.getPlatform(SinaWeibo.NAME),
                                        "", null);
                            } else if (shareInfo.sChannel.equals("wechatFriend")) {
                                ShareHelper.getInstance(ReaderApplication.getInstace().getApplicationContext()).share("",
                                        shareInfo.shareTitle, null, shareInfo.shareImageUrl, shareInfo.shareWebUrl, ShareSDK.getPlatform(WechatMoments.NAME),
                                        "", null);
                            } else if (shareInfo.sChannel.equals("QQ")) {
                                ShareHelper.getInstance(ReaderApplication.getInstace().getApplicationContext()).share("",
                                        shareInfo.shareTitle, null, shareInfo.shareImageUrl, shareInfo.shareWebUrl, ShareSDK.getPlatform(QQ.NAME),"",
                                        null);
                            }
                        }
                    })//分享事件回调
                    .build();
        }
        // These application flags are set before the remaining setup, so code later in this method
        // and in other screens sees home as opened.
        readApp.isFirstOpen = true;
        readApp.isMoblink = true;
        List<ReminderBean> list = ReminderManager.getInstance().getReminders();
        // Reminders are scheduled again on every entry into this screen.
        for (ReminderBean bean : list) {
            ReminderScheduler.schedule(this.getApplicationContext(), bean);
        }
        if (!isNotificationEnabled()) {
            new MaterialDialog
                    .Builder(mContext)
                    .content(getResources().getString(R.string.discuss_getui_cancel_commit))
                    .cancelable(false)
                    .positiveText(getResources().getString(R.string.topic_discuss_commit_cancel_commit_ok))
                    .positiveColor(dialogColor)
                    .negativeText(getResources().getString(R.string.topic_discuss_commit_cancel_commit_cancel))
                    .negativeColor(dialogColor)
                    .onPositive(
                            new MaterialDialog.SingleButtonCallback() {
                                @Override
                                public void onClick(MaterialDialog dialog, DialogAction which) {
                                    // The settings page is opened only on Android O and later. On
                                    // older versions, the positive button does nothing.
                                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                                        openNotificationSettings();
                                    }
                                }
                            }
                    )
                    .onNegative(
                            new MaterialDialog.SingleButtonCallback() {
                                @Override
                                public void onClick(MaterialDialog dialog, DialogAction which) {
                                    dialog.dismiss();
                                }
                            }
                    ).typeface(
                    ReaderApplication.getInstace().getTypeface(),
                    ReaderApplication.getInstace().getTypeface()).show();
        }

        readApp.isExistsHome = true;
        if (configResponse != null) {
            bottomNavigationMode = configResponse.getUcTabisShow();
            // An empty mode string is normalised to "0". A null mode stays null, and bottomTabTag5
            // is then set to null.
            if (bottomNavigationMode != null
                    && "".equals(bottomNavigationMode)) {
                bottomNavigationMode = "0";
            }
            if ("1".equals(bottomNavigationMode)) {
                bottomTabTag5 = configResponse.getUcTabPosition();
            } else {
                bottomTabTag5 = null;
            }
            bottomTabTag6 = configResponse.getUcTabString();
            pendingLoginToken = configResponse.getUcTabIcon();
            pendingLoginUid = configResponse.ucTabUncheckIcon;
            // Loading more is on only when ucTabOut is exactly "1".
            isLoadingMore = configResponse.ucTabOut != null
                    && configResponse.ucTabOut.equals("1");
        }

        headerStyle = topOldSetting.TopOldSettingList.isShowToolsBarHeader;
        isShowHomeTopIcon = topOldSetting.tab_search_left;
        initHeaderUI(headerStyle, 0);


        customGridviewAbove.setDragGridViewItemClickListener(this);
        titleText.setVisibility(View.VISIBLE);
        popViewSubScribe.setVisibility(View.GONE);

        fragmentManager = getSupportFragmentManager();
        // The drawer fragment comes from the layout, so it must exist before setUp is called.
        mNavigationDrawerFragment = (NavigationDrawerFragment) getSupportFragmentManager().findFragmentById(R.id.navigation_drawer);

        mNavigationDrawerFragment.setupDrawer(this,
                mToolbar, R.id.navigation_drawer,
                (DrawerLayout) findViewById(R.id.drawer_layout),
                readApp.configBean.FenceSetting.jrnshSetting.open_jrnsh_config ? "1" : bottomNavigationMode);

        if (themeData.themeGray == 1)
            ThemeUtils.applyGray(mNavigationDrawerFragment.loginHeadLeftBg);

        AudioPlayerManager.getInstance();
        // The player is created first, then bound to this activity, then given the theme colour.
        AudioPlayerManager.bindActivity(this);
        AudioPlayerManager.getInstance().setThemeColor(dialogColor, themeData.themeGray == 1 ? true : false);

    }

    /**
     * Creates the list lazily, so callers always get a non-null list, even before any columns have
     * loaded.
     */
    public ArrayList<ColumnClassifyResponse.ColumnsBean> getHomeLocationColumns() {
        if (columnBeans == null) {
            columnBeans = new ArrayList<>();
        }
        return columnBeans;
    }

    @Override
    public void getSunColumnsX(String columnStrX) {
        // A null or empty payload is ignored and does not count toward the retry limit.
        if (columnStrX == null ||
                columnStrX.equals("")) {
            return
                    ;
        }
        ColumnClassifyResponse mColumnHomeXX = ColumnClassifyResponse.objectFromData(columnStrX);
        // An incomplete response is retried through loadCurrentColumn. After currentPageIndex
        // reaches 3, it returns without retrying. Retries happen only while LocationColumnPos is
        // non-negative.
        if (mColumnHomeXX == null
                || mColumnHomeXX.getColumns() == null
                || mColumnHomeXX.getColumn() == null) {
            if (currentPageIndex >= 3) {
                return;
            }
            currentPageIndex++;
            if (LocationColumnPos >= 0) {
                loadCurrentColumn();
            }
            return;
        }
        // The location default is resolved only on the first successful response. Later responses
        // still update homeLocationColumn and the list, but never change defaultLocationColumn.
        if (columnBeans == null) {
            columnBeans = new ArrayList<>();
            String district = null, city = null;
            if (ReaderApplication.iplbsAddressBean != null) {
                district = ReaderApplication.iplbsAddressBean.getDistrict();
                city = ReaderApplication.iplbsAddressBean.getCity();
            }
            String keyword = mColumnHomeXX.getColumn().getKeyword();
            ArrayList<String> ignoreArray = new ArrayList<>();
            // Keyword is treated as JSON only when it mentions ignoreLocation. On a parse error,
            // the entries read before the failure remain in ignoreArray.
            if (keyword.contains("ignoreLocation")) {
                try {
                    JSONObject obj = new JSONObject(keyword);
                    String ignoreLocation = obj.getString("ignoreLocation");

                    JSONArray array = new JSONArray(ignoreLocation);
                    for (int i = 0; i < array.length(); i++) {
                        String ec = array.getString(i);
                        ignoreArray.add(ec);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }
            // Only columns with isHide == 0 are kept. Columns with any other value are left out of
            // columnBeans, even if they are not 1.
            for (int i = 0; i < mColumnHomeXX.getColumns().size(); i++) {
                if (mColumnHomeXX.getColumns().get(i).getIsHide() == 0) {
                    columnBeans.add(mColumnHomeXX.getColumns().get(i));
                }
            }

            // Scans visible columns in order and stops at the first name containing the district
            // or the city. A column matching either one wins over later columns. The district is
            // tested before the city only within the same column.
            for (int i = 0; i < mColumnHomeXX.getColumns().size(); i++) {

                if (mColumnHomeXX.getColumns().get(i).getIsHide() == 0) {
                    if (!StringUtils.isEmpty(district)) {
                        if (mColumnHomeXX.getColumns().get(i).getColumnName().contains(district)) {
                            defaultLocationColumn = mColumnHomeXX.getColumns().get(i);
                            isLocationColumnHandled = true;
                            break;
                        }
                    }
                    if (!StringUtils.isEmpty(city)) {
                        if (mColumnHomeXX.getColumns().get(i).getColumnName().contains(city)) {
                            defaultLocationColumn = mColumnHomeXX.getColumns().get(i);
                            isLocationColumnHandled = true;
                            break;
                        }
                    }
                }
            }
            // With no location match, the first column becomes the default even if it is hidden.
            // When the list is empty, defaultLocationColumn keeps its previous value.
            if (!isLocationColumnHandled) {
                if (mColumnHomeXX.getColumns().size() > 0) {
                    defaultLocationColumn = mColumnHomeXX.getColumns().get(0);
                }
            } else {
                // a located column listed under "ignoreLocation" falls back to the first column
                for (int i = 0; i < ignoreArray.size(); i++) {
                    String str = ignoreArray.get(i);
                    // Tests whether the ignore entry contains the column name, not whether they
                    // are equal. An entry "AB" therefore also excludes a column named "A".
                    if (str.contains(defaultLocationColumn.getColumnName())) {
                        isLocationColumnHandled = false;
                        if (mColumnHomeXX.getColumns().size() > 0) {
                            defaultLocationColumn = mColumnHomeXX.getColumns().get(0);
                        }
                        break;
                    }
                }
            }

        }
        // While lockHomeLocationColumn is set, the shared home location column is left as it is.
        if (!lockHomeLocationColumn) {
            ReaderApplication.homeLocationColumn = mColumnHomeXX.getColumn();
        }
        // Iterates by index and steps i back after each removal so the element shifted into the
        // freed slot is still checked. Afterwards the list holds only columns whose isHide is not
        // 1.
        for (int i = 0; i < mColumnHomeXX.getColumns().size(); i++) {
            if (mColumnHomeXX.getColumns().get(i).getIsHide() == 1) {
                mColumnHomeXX.getColumns().remove(i);
                i--;
            }

        }
        // Runs on every successful response, including when columnBeans was already built.
        handleLocationFailure(mColumnHomeXX.getColumn(), mColumnHomeXX.getColumns());
    }

    /**
     * Looks up the fragment for the current column ID. Without a current column, it falls back to
     * whatever the cache holds.
     */
    public NewsViewPagerFragment getCurrentNewsViewPagerFragment() {
        if (currentColumn != null) {
            return fragmentCache.get(currentColumn.columnID + "");
        } else if (fragmentCache.size() > 0) {
            return fragmentCache.get(0);
        }

        return null;
    }

    /**
     * Reuses a cached tab layout for the key and builds one only when none is stored.
     */
    public TabSlideLayout getTabSlideLayout(String uniqueKey, int newsType) {
        if (tabSlideLayouts.get(uniqueKey) != null) {
            return tabSlideLayouts.get(uniqueKey);
        } else {
            return initNewsTabSlideLayout(uniqueKey, newsType);
        }
    }


    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void getUserJiFenScore(EventMessages.UserInfoEvent jiFenEvent) {
        // This reads interactionEntity before the null check further down, so the event is
        // expected to always carry one.
        readApp.unReadSystemCount = jiFenEvent.interaction.getUnRedMsgReply();

        Account mAccount = getAccountInfo();
        // An added score is applied first. A positive totalScore then overwrites it, so an event
        // carrying both ends with totalScore.
        if (jiFenEvent.points > 0) {
            mAccount.setScores(mAccount.getScores() + jiFenEvent.points);
        }
        if (jiFenEvent.scores > 0) {
            mAccount.setScores(jiFenEvent.scores);
        }
        if (jiFenEvent.inviteNum > 0) {
            mAccount.setInviteNum(jiFenEvent.inviteNum);
        }
        mAccount.setFaceUrl(jiFenEvent.faceUrl);
        mAccount.setAddress(jiFenEvent.address);
        mAccount.setNickName(jiFenEvent.nickName);
        mCache.put("user_id", "" + mAccount.getUid());
        updateAccountInfo(new Gson().toJson(mAccount));
        // The drawer is filled directly here, so its own refresh is turned off.
        mNavigationDrawerFragment.userInfoLoaded = true;

        int mScore = mAccount.getScores();

        mNavigationDrawerFragment.tvUserScore.setText(mScore + readApp.configBean.OverallSetting.scoreMallUnit);
        if (StringUtils.isEmpty(mAccount.getNickName())) {
            // With no nickname, the name is the fixed prefix plus the last 6 characters of the
            // mobile number, or the whole of a shorter one. For 13800001234 that gives "001234".
            mNavigationDrawerFragment.titleNicknameLeft.setText("晨光新闻" + mAccount.getMobile().substring(Math.max(0, mAccount.getMobile().length() - 6), mAccount.getMobile().length()));
        } else {
            mNavigationDrawerFragment.titleNicknameLeft.setText(mAccount.getNickName());
        }
        if (AppConfig.getInstance().nameAuditPassed) {
            mNavigationDrawerFragment.name_audit_tv.setVisibility(View.VISIBLE);
            GradientDrawable drawable = DrawableUtils.createRoundDrawable(DensityUtils.dp2px(mContext, 8), Color.parseColor("#999999"), true, 0);
            mNavigationDrawerFragment.name_audit_tv.setBackground(drawable);
        } else {
            mNavigationDrawerFragment.name_audit_tv.setVisibility(View.GONE);
        }
        // When themeData.isWiFi is false, the placeholder avatar is shown and the network load is
        // skipped.
        if (!themeData.isWiFi) {
            mNavigationDrawerFragment.loginHeadLeft.setImageDrawable(mContext.getResources().getDrawable(R.drawable.sub_normal_icon11));
        } else {
            if (AppConfig.getInstance().headShadowEnabled) {
                mNavigationDrawerFragment.header_shadow_img.setVisibility(View.VISIBLE);
                mNavigationDrawerFragment.header_shadow_tv.setVisibility(View.VISIBLE);
            } else {
                mNavigationDrawerFragment.header_shadow_img.setVisibility(View.GONE);
                mNavigationDrawerFragment.header_shadow_tv.setVisibility(View.GONE);
            }
            Glide.with(mContext)
                    .load(mAccount.getFaceUrl())
                    .diskCacheStrategy(DiskCacheStrategy.NONE)
                    .placeholder(R.drawable.sub_normal_icon11)
                    .into(mNavigationDrawerFragment.loginHeadLeft);
        }
        if (jiFenEvent.interaction != null) {
            mNavigationDrawerFragment.updateInteractionState(jiFenEvent.interaction);
            // Any one of these reply flags, or one or more unread messages, turns the message tip
            // on. The bottom navigation is rebuilt with the entity in that case and with null
            // otherwise.
            if (jiFenEvent.interaction.getTipoffReply() == 1
                    || jiFenEvent.interaction.getUnRedMsgReply() >= 1
                    || jiFenEvent.interaction.getPoliticsReply() == 1
                    || jiFenEvent.interaction.getCommentReply() == 1) {
                hasMessageTip = true;
                buildBottomNavigation(SportCheckInManager.getInstance().columns, currentIndex, jiFenEvent.interaction);
                // The drawer red dot is shown only while the default back icon is visible, but it
                // is hidden unconditionally.
                if (defaultBackIcon != null && defaultBackIcon.getVisibility() == View.VISIBLE) {
                    if (drawerRedDot != null) {
                        drawerRedDot.setVisibility(View.VISIBLE);
                        if (themeData.themeGray == 1) {
                            ThemeUtils.applyGray(drawerRedDot);
                        }
                    }
                }
                if (imgCustomHead4 != null) {
                    imgCustomHead4.setVisibility(View.VISIBLE);
                    if (themeData.themeGray == 1) {
                        ThemeUtils.applyGray(imgCustomHead4);
                    }
                }
            } else {
                hasMessageTip = false;
                buildBottomNavigation(SportCheckInManager.getInstance().columns, currentIndex, null);
                if (drawerRedDot != null) {
                    drawerRedDot.setVisibility(View.GONE);
                }
                if (imgCustomHead4 != null) {
                    imgCustomHead4.setVisibility(View.GONE);
                }
            }
        } else {
            mNavigationDrawerFragment.updateInteractionState(null);
        }
        // The event is sticky, so it is handed back to the bus once it has been consumed here.
        EventBus.getDefault().removeStickyEvent(jiFenEvent);
    }

    @Override
    public void getWxActivityData(
            HomeWxResponse wxData) {
        if (wxData == null) {
            return;
        }
        // Avoids touching views of an activity that is finishing or destroyed when the response
        // arrives late.
        if (isFinishing() || isDestroyed()) {
            return;
        }
        boolean isSuccess = wxData.isSuccess();
        if (isSuccess) {
            ArrayList<HomeWxResponse.WxListEntity> wxList = wxData.getWxList();
            if (wxList.size() > 0) {
                for (int i = 0; i < wxList.size(); i++) {
                    // Only the first entry with position 0 is shown. When none matches, or the
                    // list is empty, the previous message state stays as it is.
                    if (wxList.get(i).getWxMsgPos() == 0) {
                        showWxMessage(wxList.get(i));
                        return;
                    }
                }
            }
        } else {
            hasWxHomeMsg = false;
            imgWxHomeMsg.setVisibility(View.GONE);
        }
    }

    /**
     * @param columnIndex index of the column to show
     */
    public void goToHome(int columnIndex) {
        currentIndex = columnIndex;
        this.setBottomSelected(currentIndex);
        // currentIndex must be within the columns list. Selection is set before the column is
        // fetched and clicked.
        currentColumn = SportCheckInManager.getInstance().columns.get(currentIndex);
        performClickForScrollModel(currentColumn, currentIndex);
    }
    private String bottomTabTag6;
    private HashMap<String, Fragment> fragmentCache2;

    /**
     * Hides, in one transaction, every cached fragment for each column in the shared column list;
     * all caches are keyed by columnID as a string, so a fragment cached under another key stays
     * visible.
     */
    public void hideFragments(androidx.fragment.app.FragmentTransaction transaction) {
        // The column list is re-read from the singleton on every access, so replacing it during
        // the loop changes what is hidden; every cache map must be non-null before this runs.
        for (int i = 0; i < SportCheckInManager.getInstance().columns.size(); i++) {
            // Each map is looked up by the same columnID string; a column with no fragment of that
            // kind returns null and is skipped.
            if (fragmentCache.get(SportCheckInManager.getInstance().columns.get(i).columnID + "") != null) {
                transaction.hide(fragmentCache.get(SportCheckInManager.getInstance().columns.get(i).columnID + ""));
            }
            if (fragmentCache2.get(SportCheckInManager.getInstance().columns.get(i).columnID + "") != null) {
                // This cache alone is passed to q() instead of o(), so its fragments get a
                // different transaction operation from all the others.
                transaction.remove(fragmentCache2.get(SportCheckInManager.getInstance().columns.get(i).columnID + ""));
            }
            if (epaperFragmentMap.get(SportCheckInManager.getInstance().columns.get(i).columnID + "") != null) {
                transaction.hide(epaperFragmentMap.get(SportCheckInManager.getInstance().columns.get(i).columnID + ""));
            }
            if (epaperListFragments.get(SportCheckInManager.getInstance().columns.get(i).columnID + "") != null) {
                transaction.hide(epaperListFragments.get(SportCheckInManager.getInstance().columns.get(i).columnID + ""));
            }
            if (localFragments.get(SportCheckInManager.getInstance().columns.get(i).columnID + "") != null) {
                transaction.hide(localFragments.get(SportCheckInManager.getInstance().columns.get(i).columnID + ""));
            }
            if (activitesFragments.get(SportCheckInManager.getInstance().columns.get(i).columnID + "") != null) {
                transaction.hide(activitesFragments.get(SportCheckInManager.getInstance().columns.get(i).columnID + ""));
            }
            if (homeServiceFragments.get(SportCheckInManager.getInstance().columns.get(i).columnID + "") != null) {
                transaction.hide(homeServiceFragments.get(SportCheckInManager.getInstance().columns.get(i).columnID + ""));
            }
            if (webViewFragments.get(SportCheckInManager.getInstance().columns.get(i).columnID + "") != null) {
                transaction.hide(webViewFragments.get(SportCheckInManager.getInstance().columns.get(i).columnID + ""));
            }
            if (topicDiscussFragments.get(SportCheckInManager.getInstance().columns.get(i).columnID + "") != null) {
                transaction.hide(topicDiscussFragments.get(SportCheckInManager.getInstance().columns.get(i).columnID + ""));
            }
            if (topicDetailCache.get(SportCheckInManager.getInstance().columns.get(i).columnID + "") != null) {
                transaction.hide(topicDetailCache.get(SportCheckInManager.getInstance().columns.get(i).columnID + ""));
            }
            if (askBarDetailFragments.get(SportCheckInManager.getInstance().columns.get(i).columnID + "") != null) {
                transaction.hide(askBarDetailFragments.get(SportCheckInManager.getInstance().columns.get(i).columnID + ""));
            }
            if (tabFragmentsX.get(SportCheckInManager.getInstance().columns.get(i).columnID + "") != null) {
                transaction.hide(tabFragmentsX.get(SportCheckInManager.getInstance().columns.get(i).columnID + ""));
            }
            if (baoliaoCache.get(SportCheckInManager.getInstance().columns.get(i).columnID + "") != null) {
                transaction.hide(baoliaoCache.get(SportCheckInManager.getInstance().columns.get(i).columnID + ""));
            }
            if (baoliaoListFragments.get(SportCheckInManager.getInstance().columns.get(i).columnID + "") != null) {
                transaction.hide(baoliaoListFragments.get(SportCheckInManager.getInstance().columns.get(i).columnID + ""));
            }
            if (audioListFragments.get(SportCheckInManager.getInstance().columns.get(i).columnID + "") != null) {
                transaction.hide(audioListFragments.get(SportCheckInManager.getInstance().columns.get(i).columnID + ""));
            }
            if (columnListFragmentMap.get(SportCheckInManager.getInstance().columns.get(i).columnID + "") != null) {
                transaction.hide(columnListFragmentMap.get(SportCheckInManager.getInstance().columns.get(i).columnID + ""));
            }
            if (politicalTabFragments.get(SportCheckInManager.getInstance().columns.get(i).columnID + "") != null) {
                transaction.hide(politicalTabFragments.get(SportCheckInManager.getInstance().columns.get(i).columnID + ""));
            }
            if (scoreMallFragments.get(SportCheckInManager.getInstance().columns.get(i).columnID + "") != null) {
                transaction.hide(scoreMallFragments.get(SportCheckInManager.getInstance().columns.get(i).columnID + ""));
            }
            if (askBarColumnListFragments.get(SportCheckInManager.getInstance().columns.get(i).columnID + "") != null) {
                transaction.hide(askBarColumnListFragments.get(SportCheckInManager.getInstance().columns.get(i).columnID + ""));
            }
            if (topicColumnListFragments.get(SportCheckInManager.getInstance().columns.get(i).columnID + "") != null) {
                transaction.hide(topicColumnListFragments.get(SportCheckInManager.getInstance().columns.get(i).columnID + ""));
            }
            if (tabFragmentsR.get(SportCheckInManager.getInstance().columns.get(i).columnID + "") != null) {
                transaction.hide(tabFragmentsR.get(SportCheckInManager.getInstance().columns.get(i).columnID + ""));
            }
            if (tabFragmentsS.get(SportCheckInManager.getInstance().columns.get(i).columnID + "") != null) {
                transaction.hide(tabFragmentsS.get(SportCheckInManager.getInstance().columns.get(i).columnID + ""));
            }
            if (tabFragmentsT.get(SportCheckInManager.getInstance().columns.get(i).columnID + "") != null) {
                transaction.hide(tabFragmentsT.get(SportCheckInManager.getInstance().columns.get(i).columnID + ""));
            }
            if (serviceCategoryFragments.get(SportCheckInManager.getInstance().columns.get(i).columnID + "") != null) {
                transaction.hide(serviceCategoryFragments.get(SportCheckInManager.getInstance().columns.get(i).columnID + ""));
            }
            if (topicDetailRvCache.get(SportCheckInManager.getInstance().columns.get(i).columnID + "") != null) {
                transaction.hide(topicDetailRvCache.get(SportCheckInManager.getInstance().columns.get(i).columnID + ""));
            }
            if (subscribeFragments.get(SportCheckInManager.getInstance().columns.get(i).columnID + "") != null) {
                transaction.hide(subscribeFragments.get(SportCheckInManager.getInstance().columns.get(i).columnID + ""));
            }
            if (specialColumnFragments.get(SportCheckInManager.getInstance().columns.get(i).columnID + "") != null) {
                transaction.hide(specialColumnFragments.get(SportCheckInManager.getInstance().columns.get(i).columnID + ""));
            }
            if (columnListCache.get(SportCheckInManager.getInstance().columns.get(i).columnID + "") != null) {
                transaction.hide(columnListCache.get(SportCheckInManager.getInstance().columns.get(i).columnID + ""));
            }
            if (fragmentCacheExtra.get(SportCheckInManager.getInstance().columns.get(i).columnID + "") != null) {
                transaction.hide(fragmentCacheExtra.get(SportCheckInManager.getInstance().columns.get(i).columnID + ""));
            }
            if (smallVideoFragments.get(SportCheckInManager.getInstance().columns.get(i).columnID + "") != null) {
                transaction.hide(smallVideoFragments.get(SportCheckInManager.getInstance().columns.get(i).columnID + ""));
            }
            if (columnRvCache.get(SportCheckInManager.getInstance().columns.get(i).columnID + "") != null) {
                transaction.hide(columnRvCache.get(SportCheckInManager.getInstance().columns.get(i).columnID + ""));
            }
            if (tvCastFragments.get(SportCheckInManager.getInstance().columns.get(i).columnID + "") != null) {
                transaction.hide(tvCastFragments.get(SportCheckInManager.getInstance().columns.get(i).columnID + ""));
            }
            if (askPoliticalListFragments.get(SportCheckInManager.getInstance().columns.get(i).columnID + "") != null) {
                transaction.hide(askPoliticalListFragments.get(SportCheckInManager.getInstance().columns.get(i).columnID + ""));
            }
            if (askPoliticalParentFragments.get(SportCheckInManager.getInstance().columns.get(i).columnID + "") != null) {
                transaction.hide(askPoliticalParentFragments.get(SportCheckInManager.getInstance().columns.get(i).columnID + ""));
            }
            if (bookCaseFragments.get(SportCheckInManager.getInstance().columns.get(i).columnID + "") != null) {
                transaction.hide(bookCaseFragments.get(SportCheckInManager.getInstance().columns.get(i).columnID + ""));
            }
        }
    }

    public ArrayList<NewColumn> initBottomUserTab(ArrayList<NewColumn> arrayList, String enableUserCenter, String userCenterPosition) {
        // The check uses == on strings, so it matches only when the last column's style is the
        // same String instance as the "个人中心" literal, which holds for a column built by this
        // method; an equal string from parsed data does not match and gets a second user-center
        // column added.
        if (arrayList != null && arrayList.size() >= 2 && arrayList.get(arrayList.size() - 1).columnStyle == "个人中心")//当传入的数据已经添加过了用户中心则不要添加直接返回
        {
            return arrayList;
        } else {
            ArrayList<NewColumn> new_arrayList = new ArrayList<>();
            if (enableUserCenter != null && enableUserCenter.equals("1"))//1为开启了个人中心
            {
                NewColumn newColumn = new NewColumn();
                // The fixed id 10000 is the key under which this column's fragments are cached by
                // columnID, so real columns must not use it.
                newColumn.columnID = 10000;
                newColumn.columnName = bottomTabTag6;
                newColumn.description = "";
                newColumn.hasSubColumn = 0;
                newColumn.linkUrl = "";
                newColumn.columnStyle = "个人中心";
                newColumn.channelType = "";
                newColumn.topCount = 0;
                newColumn.imgUrl = "";
                newColumn.keyword = "";
                newColumn.isHide = 0;
                // fullColumn copies columnName, which is bottomTabTag6 and may be null if that
                // field was never set.
                newColumn.fullColumn = newColumn.columnName;
                // Integer.parseInt throws NumberFormatException on a null or non-numeric position,
                // and a NumberFormatException is not caught here, so enableUserCenter "1" requires
                // a numeric position string.
                int position = Integer.parseInt(userCenterPosition);
                // Position counts the columns placed before the user center: with 4 columns and
                // position 2 the result is c0, c1, user center, c2, c3; position equal to size
                // appends it last.
                if (position > 0 && position <= arrayList.size()) {
                    for (int i = 0; i < position; i++) {
                        new_arrayList.add(arrayList.get(i));
                    }
                    new_arrayList.add(newColumn);
                    for (int i = position; i < arrayList.size(); i++) {
                        new_arrayList.add(arrayList.get(i));
                    }
                    arrayList = new_arrayList;
                } else if (position == -1 || position > arrayList.size()) {
                    // 如果后台返回了-1或者返回的位置数比实际菜单的大，则个人中心放到最后一位
                    arrayList.add(newColumn);
                }
            }
            // The result becomes the shared column list, and hideFragments iterates it, so every
            // column shown later must be in this list to be hidden when tabs switch.
            SportCheckInManager.getInstance().columns = arrayList;
            return SportCheckInManager.getInstance().columns;
        }
    }

    @Override
    protected void initData() {
        contentInitProgressbar.setIndicatorColor(dialogColor);
        contentInitProgressbar.setVisibility(View.VISIBLE);
        // Posting to the decor view defers view setup until after the first layout pass, so views
        // measured there have real sizes.
        getWindow().getDecorView().post(new Runnable() {
            @Override
            public void run() {
                HomeActivity.this.initViewsAfterLayout();
            }
        });
        // Columns load 150 ms later, after the layout runnable, so views that the columns use
        // already exist.
        getWindow().getDecorView().postDelayed(new Runnable() {
            @Override
            public void run() {
                HomeActivity.this.loadAllColumns();
            }
        }, 150L);
        // 从个推消息进入时，按消息中的参数跳转
        if (isFromGeTui) {
            Logger.d(BaseAppCompatActivity.TAG, BaseAppCompatActivity.TAG + "-isFromGeTui-" + isFromGeTui);
            Bundle bundle = new Bundle();
            try {
                // A null or malformed push payload throws JSONException, which is caught below and
                // only printed, so no jump happens.
                JSONObject jsonObject = new JSONObject(getuiData);
                Iterator<String> keys = jsonObject.keys();
                while (keys.hasNext()) {
                    String key = keys.next();
                    Object value = jsonObject.opt(key);
                    // Only Integer and String values are copied; longs, doubles, booleans, nested
                    // objects and arrays in the payload are dropped from the bundle.
                    if (value instanceof Integer) {
                        bundle.putInt(key, jsonObject.optInt(key, 0));
                        continue;
                    }
                    if (value instanceof String) {
                        bundle.putString(key, jsonObject.optString(key, ""));
                    }
                }
                Intent linkIntent = getActivityFromLinkType(bundle);
                if (linkIntent != null) {
                    // The flag is cleared only when a target activity is found, so an unresolvable
                    // payload leaves it set for a later pass.
                    isFromGeTui = false;
                    startActivity(linkIntent);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        // 点击了启动广告时，打开广告内容
        if (hasAdArticleContent) {
            Logger.d(BaseAppCompatActivity.TAG,
                    BaseAppCompatActivity.TAG + "-isHasAdArticalContent-" + hasAdArticleContent);
            if (advEntity != null) {
                Bundle bundle = new Bundle();
                Intent intent;
                // Link type 1 means a URL advertisement; other types need both an article id and a
                // link id to open anything.
                if (advEntity.getAdLinkType() == 1) {
                    bundle.putString("news_title", advEntity.getTitle());
                    bundle.putString("article_type", String.valueOf(8));
                    bundle.putInt("news_id", advEntity.getAdvID());
                    bundle.putString("leftImageUrl", advEntity.getImgUrl());
                    bundle.putString("share_pic", advEntity.getSharePic());
                    bundle.putInt("discussClosed", 0);
                    if (StringUtils.isMaileJifenUrl(advEntity.getContentUrl())) {
                        // This URL type is opened through the loader instead of an Intent, so
                        // intent stays null and no activity is started here.
                        StringUtils.loadMaileJifenUrl(advEntity.getContentUrl(), this, true, new ResultCallback<String>() {
                            @Override
                            public void onStart() {
                                // When the user is not logged in, the flag marks that the URL must
                                // load again after login; the URL itself is stored either way.
                                if (!AppConfig.isLogin) {
                                    ReaderApplication.getInstace().fromMaileJiFenLoginLoad = true;
                                }
                                ReaderApplication.getInstace().preparLoadMaileJifenUrl = HomeActivity.this.advEntity.getContentUrl();
                            }

                            @Override
                            public void onError(String result) {}

                            @Override
                            public void onSuccess(String result) {}
                        });
                        intent = null;
                    } else if (!StringUtils.isEmpty(advEntity.getContentUrl()) && advEntity.getContentUrl().toLowerCase().contains("duiba")) {
                        Account accountInfo = getAccountInfo();
                        String contentUrl = advEntity.getContentUrl();
                        // Without an account the URL is used unchanged, with no uid appended.
                        if (accountInfo != null) {
                            // The uid is appended with "&", which assumes the URL already has a
                            // query string; the entity is changed too, so running this path twice
                            // appends the uid twice.
                            String urlWithUid = contentUrl + "&uid=" + accountInfo.getUid();
                            advEntity.setContentUrl(urlWithUid);
                        }
                        intent = new Intent(this, CreditActivity.class);
                    } else {
                        intent = new Intent(this, LinkAndAdvDetailService.LinkNewsDetailActivity.class);
                    }
                    if (intent != null) {
                        // The url is read after the possible uid append, so the credit page gets
                        // the URL with the uid.
                        bundle.putString("url", advEntity.getContentUrl());
                        intent.putExtras(bundle);
                    }
                } else if (advEntity.getArticleID() != 0 && advEntity.getArticleLinkID() != 0) {
                    bundle.putInt("id",
                            advEntity.getArticleType() != 6 && advEntity.getArticleType() != 3 ? advEntity.getArticleID()
                            : advEntity.getArticleLinkID());
                    bundle.putInt("aid", advEntity.getArticleType() == 20 ? advEntity.getArticleLinkID() : advEntity.getArticleID());
                    bundle.putString("ti", advEntity.getTitle());
                    bundle.putInt("ty", advEntity.getArticleType());
                    bundle.putString("link", advEntity.getContentUrl());
                    intent = getActivityFromLinkType(bundle);
                } else {
                    intent = null;
                }
                if (intent != null) {
                    // The flag is cleared only after a target is resolved, matching the push path
                    // above.
                    hasAdArticleContent = false;
                    startActivity(intent);
                }
            }
        }
        if (splashBean != null) {
            // Splash links and MobLink scenes are handled after the push and advertisement jumps,
            // so more than one activity can be started in one pass.
            initappLinkIntent(new Bundle(), splashBean);
        }
        Scene scene = this.mobScene;
        if (scene != null) {
            mobLinkJumpArticle(scene, null);
        }
        // The update check runs 100 ms later; any exception is logged and swallowed so it cannot
        // crash startup.
        getWindow().getDecorView().postDelayed(new Runnable() {
            @Override
            public void run() {
                try {
                    HomeActivity.this.checkUpdate(false);
                } catch (Exception e) {
                    Logger.d(BaseAppCompatActivity.TAG,
                            BaseAppCompatActivity.TAG + "-checkUpdate-" + e.getMessage());
                    e.printStackTrace();
                }
            }
        }, 100L);
    }
    private RelativeLayout customColumnBackLayout;
    ImageView leftLogoIcon;
    LinearLayout leftSearchLayout;
    TypefaceTextView searchHintText;
    ImageView imgNavTab9;
    private ImageView drawerRedDot;
    RelativeLayout menuLayout;
    private ImageView imgCustomHead3;
    FrameLayout frameTabContainer5;
    ImageView flipIcon2;
    RelativeLayout rlTabBottom4;
    ImageView backIcon;
    private ImageView imgNavTabSelected;
    private int savedPosition;
    private boolean stateFlag;
    private String naviMenuPosition;
    private String statusBarTabIndex;
    GradientDrawable searchBoxBackground;
    private boolean isSearchLayoutOpen;

	/**
	 * Rebuilds the home toolbar for the given header type ("1" inflates the header layout,
	 * anything else the plain toolbar), then sets the status bar, icons, tints and click targets
	 * to match the current tab and config. Every call replaces the inflated toolbar, so all view
	 * fields taken from mToolbar are re-read here and any earlier references point at detached
	 * views.
	 */
	public void initHeaderUI(String type, int position) {
	    // Image-header styling applies only when type is "1" and there is something to draw behind
	    // it: a top background image, a non-empty theme top background, or an image already
	    // loaded. With none of these it is always false, whatever the type.
	    boolean isShowToolsBarHeaderStyle=!hasTopBgImage&& StringUtils.isEmpty(themeData.themTopBg) && !isRefreshing? false: "1".equalsIgnoreCase(type);
        if (isShowToolsBarHeaderStyle) {
            searchBoxBackground.setColor(Color.TRANSPARENT);
        } else {
            if(ReaderApplication.getInstace().isThemeColor(readApp.configBean.TopOldSetting.toolbar_bg)){
                searchBoxBackground.setColor(dialogColor);
            }else {
                searchBoxBackground.setColor(Color.parseColor(ReaderApplication.getInstace().configBean.TopOldSetting.toolbar_bg));
                if (themeData.themeGray==1) {
                    searchBoxBackground.setColor(dialogColor);
                }
            }
        }
        iconPressDrawable.setColor(getResources().getColor(R.color.icon_selector_press));
        if (readApp.isThemeColor(readApp.configBean.TopNewSetting.toolbar_icon_bg)) {
            // pendingTabIndex holds a color int here, not a tab index: the toolbar icon color, or
            // dialogColor when the config names the theme color. Gray theme forces white.
            pendingTabIndex = dialogColor;
        } else {
            pendingTabIndex = Color.parseColor(readApp.configBean.TopNewSetting.toolbar_icon_bg);
        }

        if (themeData.themeGray==1) {
            pendingTabIndex = getResources().getColor(R.color.white);
        }

        // iconColor is only replaced on the first tab, so other tabs keep whatever icon color they
        // already had.
        if (currentIndex < 1) {
            iconColor = pendingTabIndex;
        }
        DensityUtils.setViewHeight(toolbar_top_v2, statusBarHeight);
        toolbar_top_v2.setBackgroundColor(dialogColor);
        // The outer spacer is the status bar height plus half a dp, e.g. 72 px plus about 2 px at
        // density 3, leaving a thin strip below the status bar.
        DensityUtils.setViewHeight(toolbar_top_v0, (statusBarHeight + DensityUtils.dp2px(mContext, 0.5f)));

		if ("1".equalsIgnoreCase(type)) {
			layout_toolbar_container.removeAllViews();
			mToolbar = (Toolbar) LayoutInflater.from(this).inflate(R.layout.toorbar_header, layout_toolbar_container, false);
			toolbarBottomView = mToolbar.findViewById(R.id.toolbar_top_v1);
            bottomImageView = mToolbar.findViewById(R.id.rl_left_home_fanzhuan);
            flipIcon2 = mToolbar.findViewById(R.id.rl_left_home_fanzhuan2);
			rlTabBottom4 = (RelativeLayout) mToolbar.findViewById(R.id.rl_left_search_navagation_rly);
			imgNavLeft = (ImageView) mToolbar.findViewById(R.id.rl_left_search_navagation_menu);
			rlTabBottom4.setOnClickListener(this);
			columnManagerLayout = (FrameLayout) mToolbar.findViewById(R.id.layout_right_column_manager);
			columnManagerLayout.setVisibility(View.GONE);
            frameTabContainer5 = mToolbar.findViewById(R.id.toolbar_lay);
			homeIconView = mToolbar.findViewById(R.id.top_red_img);
            imgNavTab12 = mToolbar.findViewById(R.id.top_red_img2);
            bottomDividerView = mToolbar.findViewById(R.id.toolbar_top_v);
            // Hides the status-bar spacer when bottom navigation mode is "1", or mode "0" with the
            // toolbar header enabled. "1".equals comes first and the null check guards the "0"
            // test, so a null mode leaves it visible.
            bottomDividerView.setVisibility(("1".equals(bottomNavigationMode) || ((null != bottomNavigationMode) && bottomNavigationMode.equals("0")&&topOldSetting.TopOldSettingList.isShowToolsBarHeader.equals("1")))?View.GONE: View.VISIBLE);
            toolbar_top_v2.setVisibility(View.GONE);
			DensityUtils.setViewHeight(bottomDividerView, statusBarHeight);
			innerLine = mToolbar.findViewById(R.id.view_toolbar_inner_line);
			bottomLine = mToolbar.findViewById(R.id.view_toolbar_bottom_line);
			centerLogoLayout = (FrameLayout) mToolbar.findViewById(R.id.logo_center_lay);
			centerLogoLayout.setVisibility(View.VISIBLE);

			layout_toolbar_container.addView(mToolbar);
			columnEditIcon = (ImageView) mToolbar.findViewById(R.id.img_news_subcribe_nice_search);
			columnEditIcon.setOnClickListener(this);
			homeSearchIcon = (ImageView) mToolbar.findViewById(R.id.img_news_home_search);
			homeSearchIcon.setOnClickListener(this);
			customColumnButton = (ImageView) mToolbar.findViewById(R.id.img_news_subcribe_nice_tab);
			imgCustomHead2 = mToolbar.findViewById(R.id.tab_shadow);
			customColumnButton.setOnClickListener(this);
			includeHomeToorbarCustomizeHead = mToolbar.findViewById(R.id.include_home_toorbar_customize_head);

			// keep the tab strip hidden if it was hidden before the toolbar was rebuilt
			boolean isHide = false;
			if (tabslide_parent_layout != null && tabslide_parent_layout.getVisibility() == View.GONE) {
				isHide = true;
			}
			tabslide_parent_layout = mToolbar.findViewById(R.id.tabslide_parent_layout);

			if (isHide) {
				tabslide_parent_layout.setVisibility(View.GONE);
			}

			leftLogoLayout = (LinearLayout) mToolbar.findViewById(R.id.logo_left_lay);
			leftLogoLayout.setVisibility(View.GONE);

			imgNavTab7 = (ImageView) mToolbar.findViewById(R.id.iv_toolbar_middle);
			logoRightLayout = (RelativeLayout) mToolbar.findViewById(R.id.logo_right_btn_layout);
			logoRightLayout.setOnClickListener(this);
			loadTopLogo(imgNavTab7);
			imgNavTab7.setOnClickListener(this);
			if (themeData.themeGray == 1) {
				ThemeUtils.applyGray(imgNavTab7);
			}

			includeHomeToorbarCustomizeHead.setBackgroundColor(0);
			if ("2".equalsIgnoreCase(topOldSetting.TopOldSettingList.home_nomal_toolbar_search)) {
				customColumnBackLayout = (RelativeLayout) mToolbar.findViewById(R.id.logo_search_custom_column_back_layout);
				bottomNavContainer = (LinearLayout) mToolbar.findViewById(R.id.logo_search_custom_column_layout);
				ImageView leftBackIcon = (ImageView) mToolbar.findViewById(R.id.logo_search_left_back);
				TextView customColumnTitle = (TextView) mToolbar.findViewById(R.id.custom_column_title);
				boolean isWhiteStatusBar = false;
				// A white status bar is assumed only when the configured color is exactly white
				// and the device supports dark status bar icons; Color.parseColor throws
				// IllegalArgumentException on a malformed color string.
				isWhiteStatusBar = (getResources().getColor(R.color.white) == Color.parseColor(readApp.configBean.TopNewSetting.toolbar_status_color)) && DeviceUtils.isAtLeastM();
				if (isWhiteStatusBar) {
                    if(readApp.configBean.FenceSetting.jrnshSetting.open_jrnsh_config) {
                        leftBackIcon.setColorFilter(currentIndex == 0 ? Color.WHITE : iconColor);
                        customColumnTitle.setTextColor(currentIndex == 0 ? Color.WHITE : iconColor);
                    }else {
                        leftBackIcon.setColorFilter(iconColor);
                        customColumnTitle.setTextColor(iconColor);
                    }

				}
				if (customColumnBackLayout != null) {
				    if (readApp.configBean.FenceSetting.jrnshSetting.open_jrnsh_config) {
                        // With that flag on, the first tab keeps dialogColor even under a white
                        // status bar; other tabs turn white.
                        customColumnBackLayout.setBackgroundColor((currentIndex == 0 || !isWhiteStatusBar) ? dialogColor : Color.WHITE);
                    }else {
                        customColumnBackLayout.setBackgroundColor(!isWhiteStatusBar ? dialogColor : Color.WHITE);
                    }
				}
				leftBackIcon.setOnClickListener(this);
				if ("0".equalsIgnoreCase(bottomNavigationMode)) {
				    if(naviMenuPosition.equalsIgnoreCase("1")){
                        menuLayout = (RelativeLayout) mToolbar.findViewById(R.id.logo_right_navagation_menu_layout);
                        imgCustomHead5 = (ImageView) mToolbar.findViewById(R.id.logo_right_navagation_menu);
                        imgCustomHead4 = (ImageView) mToolbar.findViewById(R.id.logo_right_navagation_menu_red_dot);
                    }else {
                        menuLayout = (RelativeLayout) mToolbar.findViewById(R.id.logo_left_navagation_menu_layout);
                        imgCustomHead5 = (ImageView) mToolbar.findViewById(R.id.logo_left_navagation_menu);
                        imgCustomHead4 = (ImageView) mToolbar.findViewById(R.id.logo_left_navagation_menu_red_dot);
                    }
                    imgCustomHead5.setImageDrawable(BitmapUtils.tintDrawable(getResources().getDrawable(readApp.configBean.TopNewSetting.news_head_icon_style==1?R.drawable.icon_lefthead_menu_new: R.drawable.icon_lefthead_menu), ColorStateList.valueOf(iconColor)));
                    // A white toolbar background, or an icon color equal to the header theme
                    // color, would make the menu icon vanish, so it is tinted with dialogColor
                    // instead.
                    if (Color.parseColor(ReaderApplication.getInstace().configBean.TopOldSetting.toolbar_bg) == Color.WHITE) {
                        imgCustomHead5.setColorFilter(dialogColor);
                    } else {
                        if (Color.parseColor(readApp.configBean.TopOldSetting.toolsbar_header_theme_color) == iconColor) {
                            imgCustomHead5.setColorFilter(dialogColor);
                        } else {
                            imgCustomHead5.setColorFilter(iconColor);
                        }
                    }

                    menuLayout.setVisibility(View.VISIBLE);
                    imgCustomHead5.setOnClickListener(this);
                    if (hasMessageTip) {
                        imgCustomHead4.setVisibility(View.VISIBLE);
                        if (themeData.themeGray == 1) {
                            ThemeUtils.applyGray(imgCustomHead4);
                        }
                    } else {
                        imgCustomHead4.setVisibility(View.GONE);
                    }

				}

				leftLogoLayout.setVisibility(View.VISIBLE);
				centerLogoLayout.setVisibility(View.GONE);

				leftSearchLayout = (LinearLayout) mToolbar.findViewById(R.id.logo_left_search_lay);
				leftSearchLayout.setOnClickListener(this);
				GradientDrawable background = DrawableUtils.createRoundDrawable(DensityUtils.dp2px(this.mContext, readApp.configBean.TopNewSetting.TopNewSearchViewSetting.top_search_radius_size), Color.parseColor(readApp.configBean.TopNewSetting.TopNewSearchViewSetting.top_search_bg_color), true, 0);
				leftSearchLayout.setBackground(background);
				// search_lr of 1 uses the right-hand search icon; any other value the left one.
				if(readApp.configBean.TopNewSetting.TopNewSearchViewSetting.search_lr==1){
                    imgNavTab5 = (ImageView) mToolbar.findViewById(R.id.logo_right_search_ser_iv);
                }else {
                    imgNavTab5 = (ImageView) mToolbar.findViewById(R.id.logo_left_search_ser_iv);
                }

				imgNavTab5.setColorFilter(Color.WHITE);
				imgNavTab5.setVisibility(View.VISIBLE);
				imgNavTab5.setOnClickListener(this);
				searchHintText = (TypefaceTextView) mToolbar.findViewById(R.id.logo_left_search_tv);
				// A blank hint is hidden with INVISIBLE, not GONE, so the search box keeps its
				// width.
				if (!StringUtils.isBlank(readApp.configBean.TopNewSetting.TopNewSearchViewSetting.top_search_hint)) {
					searchHintText.setVisibility(View.VISIBLE);
					searchHintText.setText(readApp.configBean.TopNewSetting.TopNewSearchViewSetting.top_search_hint);
					searchHintText.setTextColor(Color.parseColor(readApp.configBean.TopNewSetting.TopNewSearchViewSetting.top_search_hint_color));
				} else {
					searchHintText.setVisibility(View.INVISIBLE);
				}
				searchHintText.setOnClickListener(this);
				leftLogoIcon = (ImageView) mToolbar.findViewById(R.id.logo_left_iv);
				leftLogoIcon.setVisibility(View.VISIBLE);
				loadTopLogo(leftLogoIcon);
				leftLogoIcon.setOnClickListener(this);
				if (themeData.themeGray == 1) {
					ThemeUtils.applyGray(leftLogoIcon);
				}

			}
            if(readApp.isThemeColor(readApp.configBean.TopNewSetting.toolbar_home_news_bottom_line_color)){
                innerLine.setBackgroundColor(dialogColor);
                bottomLine.setBackgroundColor(dialogColor);
            }else {
                innerLine.setBackgroundColor(Color.parseColor(readApp.configBean.TopNewSetting.toolbar_home_news_bottom_line_color));
                bottomLine.setBackgroundColor(Color.parseColor(readApp.configBean.TopNewSetting.toolbar_home_news_bottom_line_color));
            }

            if (themeData.themeGray==1) {
                innerLine.setBackgroundColor(dialogColor);
                bottomLine.setBackgroundColor(dialogColor);
            }

            bottomDividerView.setBackgroundColor(getResources().getColor(R.color.transparent));
            leftLogoLayout.setBackgroundColor(getResources().getColor(R.color.transparent));
		} else {
			layout_toolbar_container.removeAllViews();
			mToolbar = (Toolbar) LayoutInflater.from(this).inflate(R.layout.toorbar, layout_toolbar_container, false);
			LinearLayout colorToolbarBg = (LinearLayout) mToolbar.findViewById(R.id.color_toolbar_bg);
            columnManagerLayout = mToolbar.findViewById(R.id.layout_right_column_manager);
            columnManagerLayout.setVisibility(View.VISIBLE);
			layout_toolbar_container.addView(mToolbar);
			columnEditIcon = mToolbar.findViewById(R.id.rl_left_navagation_search);
			home_toorbar_customize_layout=mToolbar.findViewById(R.id.home_toorbar_customize_layout);
			columnEditIcon.setOnClickListener(this);
			homeSearchIcon = mToolbar.findViewById(R.id.img_news_home_search);
			imgNavTab9 = mToolbar.findViewById(R.id.left_blank_view);
			homeSearchIcon.setOnClickListener(this);
			bottomDividerView = mToolbar.findViewById(R.id.toolbar_top_v);
	        bottomDividerView.setVisibility(("1".equals(bottomNavigationMode) || ((null != bottomNavigationMode) && bottomNavigationMode.equals("0")&&topOldSetting.TopOldSettingList.isShowToolsBarHeader.equals("1")))?View.GONE: View.VISIBLE);
			DensityUtils.setViewHeight(bottomDividerView, statusBarHeight);
			bottomLine = mToolbar.findViewById(R.id.view_toolbar_bottom_line);
			if(readApp.configBean.OverallSetting.isLocal) {
				bottomDividerView.setVisibility(View.GONE);
			}
			mToolbar.setBackgroundDrawable(searchBoxBackground);
			colorToolbarBg.setBackgroundDrawable(searchBoxBackground);
			boolean isWhiteStatusBar = false;
			isWhiteStatusBar = (getResources().getColor(R.color.white) == Color.parseColor(readApp.configBean.TopNewSetting.toolbar_status_color)) && DeviceUtils.isAtLeastM();
			if (isWhiteStatusBar) {
				columnEditorTitle = (TextView) findViewById(R.id.column_editor_top_title);
				if (columnEditorTitle != null) {
					columnEditorTitle.setTextColor(iconColor);
				}
			}
            if(readApp.configBean.FenceSetting.jrnshSetting.open_jrnsh_config) {
                if ((currentIndex == 0 || readApp.isThemeColor(readApp.configBean.TopNewSetting.toolbar_status_color))) {
                    bottomDividerView.setBackgroundColor(dialogColor);
                } else {
                    bottomDividerView.setBackgroundColor(Color.parseColor(readApp.configBean.TopNewSetting.toolbar_status_color));
                }
            }else {
                if (readApp.isThemeColor(readApp.configBean.TopNewSetting.toolbar_status_color)) {
                    bottomDividerView.setBackgroundColor(dialogColor);
                } else {
                    bottomDividerView.setBackgroundColor(Color.parseColor(readApp.configBean.TopNewSetting.toolbar_status_color));
                }
            }

			toolbar_top_v2.setVisibility(View.VISIBLE);
            // A non-numeric statusBarTabIndex counts as "no match", and parseInt is only reached
            // when the value is numeric. When the current tab equals that index, the else branch
            // draws behind the status bar and colors it with dialogColor instead.
            if ((!StringUtils.isNumeric(statusBarTabIndex) || currentIndex != Integer.parseInt(statusBarTabIndex))) {
			   // Same condition as the divider visibility: bottom nav mode "1", or mode "0" with
			   // the toolbar header on. Outside that case the plain status bar color is always
			   // applied.
			   if (!(("1".equals(bottomNavigationMode))||((null != bottomNavigationMode) && bottomNavigationMode.equals("0")&&topOldSetting.TopOldSettingList.isShowToolsBarHeader.equals("1")))){
                   initStatusBar();
                }else if(position == 0 && !topOldSetting.TopOldSettingList.isShowToolsBarHeader.equals("1")){
                    initStatusBar();
                }
				else if(position != 0&& !topOldSetting.TopOldSettingList.isShowToolsBarHeader.equals("1")){
                   if(position != 0) {
                       bottomDividerView.setVisibility(View.VISIBLE);
                   }
                    initStatusBar();
                }else {
                   if(position==0&&bottomDividerView.getVisibility() != View.VISIBLE){
                       bottomDividerView.setVisibility(View.VISIBLE);
                   }
					updateStatusBarColor();
				}
            } else {
                if (DeviceUtils.isAtLeastLollipop()) {
                    getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
                    getWindow().setStatusBarColor(dialogColor);
                }
            }
			if (ReaderApplication.getInstace().isThemeColor(ReaderApplication.getInstace().configBean.TopNewSetting.toolbar_bottom_line_color)) {
                bottomLine.setBackgroundColor(dialogColor);
            } else {
                bottomLine.setBackgroundColor(Color.parseColor(readApp.configBean.TopNewSetting.toolbar_bottom_line_color));
            }

			if (themeData.themeGray == 1) {
				bottomLine.setBackgroundColor(dialogColor);
			}
			// The top background image is loaded only when the first tab is both the requested
			// position and the current one.
			if ((position == 0) && (position == currentIndex)) {
				imgNavTabSelected = (ImageView) findViewById(R.id.normal_style_top_bg);
				ViewGroup.LayoutParams params = imgNavTabSelected.getLayoutParams();
				params.height = statusBarHeight + DensityUtils.dp2px(HomeActivity.this, 46);
				imgNavTabSelected.setLayoutParams(params);
				if (!isRefreshing) {
					if (!isSearchLayoutOpen) {
						// Both listener methods return false, so Glide still delivers the result
						// or error to the target below, which does the actual styling.
						Glide.with(HomeActivity.this).load(themeData.themTopBg).diskCacheStrategy(DiskCacheStrategy.RESOURCE).priority(Priority.HIGH).listener(new RequestListener<Drawable>() {
							@Override
							public boolean onLoadFailed(GlideException exception, Object model, Target<Drawable> target, boolean isFirstResource) {
								Logger.e("topbg", "顶部logo加载失败 ex:" + exception.getMessage());
								toolbar_top_v2.setVisibility(View.GONE);
								return false;
							}
							@Override
							public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
								return false;
							}
						}).into(new SimpleTarget<Drawable>() {

							@Override
							public void onLoadFailed(Drawable errorDrawable) {
								super.onLoadFailed(errorDrawable);
								applyHeaderImageState(false, imgNavTabSelected, errorDrawable, colorToolbarBg);
							}

							@Override
							public void onResourceReady(Drawable arg0, Transition<? super Drawable> arg1) {
								tabIconNormal = arg0;
								tabIconBitmap = BitmapUtils.drawableToBitmap(tabIconNormal);
								applyHeaderImageState(true, imgNavTabSelected, tabIconNormal, colorToolbarBg);
							}


						});
					} else {
						applyHeaderImageState(false, imgNavTabSelected, null, colorToolbarBg);
					}
					// Set after the first request so later rebuilds reuse tabIconNormal instead of
					// starting another Glide load; the else branch above then runs with no image.
					isSearchLayoutOpen = true;
				} else {
					// Refreshing reuses the already loaded drawable, which may still be null if no
					// load has succeeded.
					applyHeaderImageState(true, imgNavTabSelected, tabIconNormal, colorToolbarBg);
				}
			}
		}
        // The flip buttons appear only on the header layout with a left logo, a non-empty
        // community URL and the 3D flip switch on; otherwise they keep their layout visibility.
        if (leftLogoIcon != null && !StringUtils.isEmpty(configResponse.shequHomeUrl)&&readApp.configBean.FenceSetting.isOpen3DFanzhuan) {
            ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams)leftLogoIcon.getLayoutParams();
            params.leftMargin=0;
            leftLogoIcon.setLayoutParams(params);
            bottomImageView.setVisibility(View.VISIBLE);
            flipIcon2.setVisibility(View.VISIBLE);
        }
        if (bottomImageView != null) {
            bottomImageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // ClickGuard.isFastClick filters repeated taps so toggleShequView does not run twice
                    // for one gesture.
                    if (!ClickGuard.isFastClick()) {
                        toggleShequView();
                    }
                }
            });
        }
        if (flipIcon2 != null) {
            flipIcon2.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (!ClickGuard.isFastClick()) {
                        toggleShequView();
                    }
                }
            });
        }
        img_left_close.setImageDrawable(BitmapUtils.tintDrawable(this.mContext.getResources().getDrawable(R.drawable.icon_close), this.mContext.getResources().getColor(R.color.black)));
        img_left_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!ClickGuard.isFastClick()) {
                    toggleShequView();
                }
            }
        });

        back_btn.setImageDrawable(BitmapUtils.tintDrawable(this.mContext.getResources().getDrawable(R.drawable.new_title_imagebtn_back), this.mContext.getResources().getColor(R.color.black)));
        back_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The back button walks the web view history first and only leaves community mode
                // when there is nothing to go back to.
                if (home_webview.canGoBack()) {
                    home_webview.goBack();
                } else {
                    if (!ClickGuard.isFastClick()) {
                        toggleShequView();
                    }
                }
            }
        });

        // Cleared to transparent before the branches below, which set the real background for
        // local, header and default modes.
        mToolbar.setBackgroundColor(Color.TRANSPARENT);
        if (readApp.configBean.OverallSetting.isLocal) {
            if (DeviceUtils.isAtLeastLollipop()) {
                Window window = getWindow();
                window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
                getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
                int toolbarBgColor = Color.parseColor(readApp.configBean.TopNewSetting.toolbar_status_color);
                // A status color equal to the theme color is swapped for dialogColor so the themed
                // color is used.
                if (toolbarBgColor == Color.parseColor(ReaderApplication.getInstace().configBean.OverallSetting.theme_color)) {
                    toolbarBgColor = dialogColor;
                }
                if (themeData.themeGray==1) {
                    getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
                    toolbarBgColor = dialogColor;
                }
                // With a top image the effective color is transparent, which never equals white,
                // so dark status bar icons are requested only for a plain white toolbar.
                if (((hasTopBgImage||!StringUtils.isEmpty(themeData.themTopBg))?getResources().getColor(R.color.transparent):toolbarBgColor) == getResources().getColor(R.color.white) && DeviceUtils.isAtLeastM()) {
                    window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
                }
            }
            if (mToolbar != null) {
                initStatusBar();
                toolbar_top_v2.setVisibility(View.GONE);
                bottomDividerView.setVisibility(View.GONE);
                updateToolbarPadding();
                if ((DeviceUtils.isAtLeastLollipop())) {
                    getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
                    getWindow().clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
                    // The status bar gets dialogColor only without an image header; otherwise it
                    // stays transparent so the image shows through.
                    if (!isShowToolsBarHeaderStyle && !isRefreshing) {
                        getWindow().setStatusBarColor(dialogColor);
                    } else {
                        getWindow().setStatusBarColor(Color.TRANSPARENT);
                    }
                }
                if (isShowToolsBarHeaderStyle) {
                    if (!isRefreshing) {
                        if (!isSearchLayoutOpen) {
                            Glide.with(HomeActivity.this).load(themeData.themTopBg).diskCacheStrategy(DiskCacheStrategy.RESOURCE).priority(Priority.HIGH).listener(new RequestListener<Drawable>() {
                                @Override
                                public boolean onLoadFailed(GlideException exception, Object model, Target<Drawable> target, boolean isFirstResource) {
                                    Logger.e("topbg", "顶部logo加载失败 ex:" + exception.getMessage());
                                    int toolbarBgColor = Color.parseColor(readApp.configBean.TopNewSetting.toolbar_status_color);
                                    mToolbar.setBackgroundColor(toolbarBgColor);

                                    return false;
                                }

                                @Override
                                public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                                    return false;
                                }
                            }).into(new SimpleTarget<Drawable>() {

                                @Override
                                public void onLoadFailed(Drawable errorDrawable) {
                                    super.onLoadFailed(errorDrawable);
                                    // The failure path also sets isRefreshing, so later calls take
                                    // the non-loading branches and never retry the image; they
                                    // fall back to tabIconNormal or the status color.
                                    isRefreshing = true;
                                    int toolbarBgColor = Color.parseColor(readApp.configBean.TopNewSetting.toolbar_status_color);
                                    mToolbar.setBackgroundColor(toolbarBgColor);
                                }

                                @Override
                                public void onResourceReady(Drawable arg0, Transition<? super Drawable> arg1) {
                                    tabIconNormal = arg0;
                                    tabIconBitmap = BitmapUtils.drawableToBitmap(tabIconNormal);
                                    applyToolbarImage();
                                    isRefreshing = true;
                                }

                                @Override
                                public void onStart() {
                                    super.onStart();
                                    // Glide calls onStart before the load finishes; with no
                                    // earlier image the toolbar shows the status color meanwhile,
                                    // otherwise the previous image stays.
                                    if(tabIconNormal == null) {
                                        int toolbarBgColor = Color.parseColor(readApp.configBean.TopNewSetting.toolbar_status_color);
                                        if (toolbarBgColor == Color.parseColor(ReaderApplication.getInstace().configBean.OverallSetting.theme_color)) {
                                            toolbarBgColor = dialogColor;
                                        }
                                        mToolbar.setBackgroundColor(toolbarBgColor);
                                    }else {
                                        applyToolbarImage();
                                    }
                                }
                            });
                        } else{
                            if(tabIconNormal == null) {
                                int toolbarBgColor = Color.parseColor(readApp.configBean.TopNewSetting.toolbar_status_color);
                                if (toolbarBgColor == Color.parseColor(ReaderApplication.getInstace().configBean.OverallSetting.theme_color)) {
                                    toolbarBgColor = dialogColor;
                                }
                                mToolbar.setBackgroundColor(toolbarBgColor);
                            }else {
                                applyToolbarImage();
                            }
                        }
                        isSearchLayoutOpen = true;
                    } else{
                        if(tabIconNormal == null) {
                            int toolbarBgColor = Color.parseColor(readApp.configBean.TopNewSetting.toolbar_status_color);
                            if (toolbarBgColor == Color.parseColor(ReaderApplication.getInstace().configBean.OverallSetting.theme_color)) {
                                toolbarBgColor = dialogColor;
                            }
                            mToolbar.setBackgroundColor(toolbarBgColor);
                        }else {
                            applyToolbarImage();
                        }
                    }
                    innerLine.setVisibility(View.GONE);
                } else {
                    mToolbar.setBackgroundColor(dialogColor);
                }
                updateToolbarPadding();
            }
        } else if (topOldSetting.TopOldSettingList.isShowToolsBarHeader.equals("1") && mToolbar != null) {
                    // With the color switch off the first tab uses the plain status bar color and
                    // other tabs the updated one; with it on, always the plain one.
                    if (!readApp.configBean.TopNewSetting.toolbar_status_color_switch) {
                        if(currentIndex==0){
                            initStatusBar();
                        }else {
                            updateStatusBarColor();
                        }

                    } else {
                        initStatusBar();
                    }
                    if (isShowToolsBarHeaderStyle) {
                        if (!isRefreshing) {
                            if (!isSearchLayoutOpen) {
                                Glide.with(HomeActivity.this).load(themeData.themTopBg).diskCacheStrategy(DiskCacheStrategy.RESOURCE).priority(Priority.HIGH).listener(new RequestListener<Drawable>() {
                                    @Override
                                    public boolean onLoadFailed(GlideException exception, Object model, Target<Drawable> target, boolean isFirstResource) {
                                        Logger.e("topbg", "顶部logo加载失败 ex:" + exception.getMessage());
                                        mToolbar.setBackgroundColor(dialogColor);
                                        return false;
                                    }

                                    @Override
                                    public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                                        return false;
                                    }
                                }).into(new SimpleTarget<Drawable>() {

                                    @Override
                                    public void onLoadFailed(Drawable errorDrawable) {
                                        super.onLoadFailed(errorDrawable);
                                        mToolbar.setBackgroundColor(dialogColor);
                                    }

                                    @Override
                                    public void onResourceReady(Drawable arg0, Transition<? super Drawable> arg1) {
                                        tabIconNormal = arg0;
                                        tabIconBitmap = BitmapUtils.drawableToBitmap(tabIconNormal);
                                        applyToolbarImage();
                                        isRefreshing = true;
                                    }

                                    @Override
                                    public void onStart() {
                                        super.onStart();
                                        if(tabIconNormal == null) {
                                            int toolbarBgColor = Color.parseColor(readApp.configBean.TopNewSetting.toolbar_status_color);
                                            if (toolbarBgColor == Color.parseColor(ReaderApplication.getInstace().configBean.OverallSetting.theme_color)) {
                                                toolbarBgColor = dialogColor;
                                            }
                                            mToolbar.setBackgroundColor(toolbarBgColor);
                                        }else {
                                            applyToolbarImage();
                                        }
                                    }
                                });
                            } else{
                                if(tabIconNormal == null) {
                                    int toolbarBgColor = Color.parseColor(readApp.configBean.TopNewSetting.toolbar_status_color);
                                    if (toolbarBgColor == Color.parseColor(ReaderApplication.getInstace().configBean.OverallSetting.theme_color)) {
                                        toolbarBgColor = dialogColor;
                                    }
                                    mToolbar.setBackgroundColor(toolbarBgColor);
                                }else {
                                    applyToolbarImage();
                                }
                            }
                            isSearchLayoutOpen = true;
                        } else{
                            applyToolbarImage();
                        }
                        innerLine.setVisibility(View.GONE);
                    } else {
				    	if(readApp.configBean.FenceSetting.jrnshSetting.open_jrnsh_config) {

                            // With that flag on, the first tab always gets dialogColor and a
                            // stable layout; other tabs get the configured color with dark status
                            // bar icons.
                            if (!readApp.configBean.TopNewSetting.toolbar_status_color_switch && currentIndex!=0) {
                                mToolbar.setBackgroundColor(Color.parseColor(readApp.configBean.TopNewSetting.toolbar_status_color));
                                getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
                            } else {
                                mToolbar.setBackgroundColor(dialogColor);
                                getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
                            }
                        }else {
                            if (!readApp.configBean.TopNewSetting.toolbar_status_color_switch) {
                                mToolbar.setBackgroundColor(Color.parseColor(readApp.configBean.TopNewSetting.toolbar_status_color));
                                getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
                            } else {
                                mToolbar.setBackgroundColor(dialogColor);
                            }
                        }

                    }

                    updateToolbarPadding();
        } else {
                // Neither local nor header mode: the same mode test as the divider decides which
                // status bar update runs.
                if ("1".equals(bottomNavigationMode)||((null != bottomNavigationMode) && bottomNavigationMode.equals("0")&&topOldSetting.TopOldSettingList.isShowToolsBarHeader.equals("1"))) {
					updateStatusBarColor();
                } else{
                    initStatusBar();
                }
        }
		 // Looked up after the toolbar was replaced so they belong to the layout just inflated.
		 tabContainer = (FrameLayout) mToolbar.findViewById(R.id.tab_lay);
		 titleText = (TextView) mToolbar.findViewById(R.id.tv_home_title);
		// Looked up on the whole window; the current column name is written only when both the
		// view and the column exist.
		TextView titleText2 = (TextView) findViewById(R.id.tv_home_title);
		if (titleText2 != null) {
			if (currentColumn != null) {
				titleText2.setText(currentColumn.columnName);
			}

		}
        if (readApp.isThemeColor(readApp.configBean.TopOldSetting.toolbar_font_bg)) {
            titleText.setTextColor(dialogColor);
        } else {
            titleText.setTextColor(Color.parseColor(readApp.configBean.TopOldSetting.toolbar_font_bg));
        }

		if (themeData.themeGray==1) {
        	titleText.setTextColor(getResources().getColor(R.color.white));
		}

        defaultBackIcon = (ImageView) mToolbar.findViewById(R.id.rl_left_navagation_menu);
        drawerRedDot = (ImageView) mToolbar.findViewById(R.id.left_drawer_red_dot);
        defaultBackIcon.setImageDrawable(BitmapUtils.tintDrawable(getResources().getDrawable(readApp.configBean.TopNewSetting.news_head_icon_style==1?R.drawable.icon_lefthead_menu_new: R.drawable.icon_lefthead_menu), ColorStateList.valueOf(iconColor)));
        backIcon = (ImageView) mToolbar.findViewById(R.id.rl_left_youzan_back_menu);
		extraIcon = mToolbar.findViewById(R.id.rl_left_navagation_menu_gone);
		defaultBackIcon.setOnClickListener(this);
		backIcon.setOnClickListener(this);

		imgNewsSubcribe = (ImageView) mToolbar.findViewById(R.id.img_news_subcribe);
		imgCustomHead3 = mToolbar.findViewById(R.id.tab_shadow2);
        // Dark mode tints this icon with the dark title color instead of iconColor and clears its
        // background.
        imgNewsSubcribe.setImageDrawable(BitmapUtils.tintDrawable(getResources().getDrawable(R.drawable.custom_column), ColorStateList.valueOf( readApp.isDarkMode ? getResources().getColor(R.color.title_text_color_dark):iconColor)));
		imgNewsSubcribe.setOnClickListener(this);
        if (readApp.isDarkMode) {
            imgNewsSubcribe.setBackgroundColor(0);

        }
        backIcon.setImageDrawable(BitmapUtils.tintDrawable(getResources().getDrawable(R.drawable.new_title_imagebtn_back), ColorStateList.valueOf(iconColor)));

        // Logo-right function 1 shows the e-paper icon; otherwise search_to_scan_state picks
        // search (0) or scan.
        Drawable drawable=topOldSetting.logo_right_icon_switch_to_function ==1?getResources().getDrawable(R.drawable.icon_logo_right_epaper): getResources().getDrawable(topOldSetting.search_to_scan_state==0?R.drawable.ic_news_home_search:R.drawable.icon_left_qrc_scan);
		
		homeSearchIcon.setImageDrawable(BitmapUtils.tintDrawable(drawable, ColorStateList.valueOf(iconColor)));
		// 初始化sc积分商城
		imgNavTab4 = (ImageView) mToolbar.findViewById(R.id.img_scoremall);
		imgNavTab4.setImageDrawable(BitmapUtils.tintDrawable(getResources().getDrawable(R.drawable.ic_scoremall_help), ColorStateList.valueOf(iconColor)));
		imgNavTab4.setOnClickListener(this);
		// 我的积分排行
		imgNavTab10 = (ImageView) mToolbar.findViewById(R.id.img_score_rank);
		imgNavTab10.setImageDrawable(BitmapUtils.tintDrawable(getResources().getDrawable(R.drawable.icon_jfscore_number), ColorStateList.valueOf(iconColor)));
		imgNavTab10.setOnClickListener(this);


		// Bottom navigation mode "1" with the plain toolbar hides all right-side action icons.
		if ("1".equalsIgnoreCase(bottomNavigationMode) && (!"1".equalsIgnoreCase(type))) {
			imgNewsSubcribe.setVisibility(View.GONE);
			imgCustomHead3.setVisibility(View.GONE);
			homeSearchIcon.setVisibility(View.GONE);
			imgNavTab10.setVisibility(View.GONE);
			imgNavTab4.setVisibility(View.GONE);
		}
		if (hasMessageTip && bottomNavigationMode.equals("0") && AppConfig.redDotEnabled) {
			drawerRedDot.setVisibility(View.VISIBLE);
			if (themeData.themeGray == 1) {
				ThemeUtils.applyGray(drawerRedDot);
			}
		} else {
			drawerRedDot.setVisibility(View.GONE);
		}

		// Selectors are applied here only for the plain toolbar when no image is loaded.
		if ("1".equalsIgnoreCase(type) || (isRefreshing))
			;
		else {
			homeSearchIcon.setBackgroundDrawable(BitmapUtils.createSelector((Context) this, searchBoxBackground, iconPressDrawable, iconPressDrawable, iconPressDrawable));
			columnEditIcon.setBackgroundDrawable(BitmapUtils.createSelector((Context) this, searchBoxBackground, iconPressDrawable, iconPressDrawable, iconPressDrawable));
			imgNavTab4.setBackgroundDrawable(BitmapUtils.createSelector((Context) this, searchBoxBackground, iconPressDrawable, iconPressDrawable, iconPressDrawable));
			imgNavTab10.setBackgroundDrawable(BitmapUtils.createSelector((Context) this, searchBoxBackground, iconPressDrawable, iconPressDrawable, iconPressDrawable));
		}

        vCateGory.setBackgroundColor(dialogColor);
        vCateGoryMore.setBackgroundColor(dialogColor);
		String isShowSearchIcon = topOldSetting.TopOldSettingList.isShowSearchIcon;
		if ("1".equalsIgnoreCase(isShowSearchIcon)) {
			if (homeSearchIcon != null) {
				// Search icon setting "1" shows search only on the first tab.
				homeSearchIcon.setVisibility(currentIndex == 0 ? View.VISIBLE : View.GONE);
			}
			imgNewsSubcribe.setVisibility(View.GONE);
			imgCustomHead3.setVisibility(View.GONE);
            if (!"1".equalsIgnoreCase(type) && imgNavTab9 != null) {
            	if ("1".equalsIgnoreCase(bottomNavigationMode) && homeSearchIcon.getVisibility() == View.VISIBLE) {
					// INVISIBLE keeps the blank view's space while the search icon shows in bottom
					// mode "1"; otherwise it collapses.
					imgNavTab9.setVisibility(View.INVISIBLE);
				} else {
					imgNavTab9.setVisibility(View.GONE);
				}
			}

		} else if (("2").equals(isShowSearchIcon)) {
			imgNewsSubcribe.setVisibility(View.GONE);
			imgCustomHead3.setVisibility(View.GONE);
		} else {
		    if (homeSearchIcon != null) {
                homeSearchIcon.setVisibility(View.GONE);
            }
			if (customColumnButton != null) {
				customColumnButton.setVisibility(View.GONE);
			}
            if (imgCustomHead2 != null) {
                imgCustomHead2.setVisibility(View.GONE);
            }

		}
		// 顶部左按钮区
		leftLayout = (RelativeLayout) mToolbar.findViewById(R.id.rl_left_user_navagation_rly);
		if ("1".equals(bottomNavigationMode)) {
			leftLayout.setVisibility(View.GONE);
		} else {
			leftLayout.setVisibility(View.VISIBLE);

		}

		if (rlTabBottom4 != null&&imgNavLeft!=null) {
				if (("1".equals(type)) && (topOldSetting.logo_left_search)) {
					if(isRefreshing){
                        rlTabBottom4.setBackgroundColor(getResources().getColor(R.color.transparent));
                    }else {
                        rlTabBottom4.setBackgroundDrawable(searchBoxBackground);
                    }
					imgNavLeft.setColorFilter(iconColor);
					rlTabBottom4.setVisibility(View.VISIBLE);
					// hasAdArticalContent records whether the left search block is shown: only
					// header type "1" with logo_left_search on.
					hasAdArticalContent = true;
				} else {
					rlTabBottom4.setVisibility(View.GONE);
					hasAdArticalContent = false;
				}
		}else {
			hasAdArticalContent=false;
		}
		setSwipeBackEnable(false);
		// While an image is shown the pressed selectors get a null last state instead of the press
		// drawable.
		if (isRefreshing) {
            if (!topOldSetting.TopOldSettingList.isShowToolsBarHeader.equals("1")) {
                mToolbar.setBackgroundColor(Color.TRANSPARENT);
            }
			homeSearchIcon.setBackgroundDrawable(BitmapUtils.createSelector(HomeActivity.this.mContext, getResources().getDrawable(R.color.transparent), iconPressDrawable, iconPressDrawable, null));
			columnEditIcon.setBackgroundDrawable(BitmapUtils.createSelector(HomeActivity.this.mContext, getResources().getDrawable(R.color.transparent), iconPressDrawable, iconPressDrawable, null));
			imgNavTab4.setBackgroundDrawable(BitmapUtils.createSelector(HomeActivity.this.mContext, getResources().getDrawable(R.color.transparent), iconPressDrawable, iconPressDrawable, null));
			imgNavTab10.setBackgroundDrawable(BitmapUtils.createSelector(HomeActivity.this.mContext, getResources().getDrawable(R.color.transparent), iconPressDrawable, iconPressDrawable, null));
		} else {
			homeSearchIcon.setBackgroundDrawable(BitmapUtils.createSelector(HomeActivity.this.mContext, getResources().getDrawable(R.color.transparent), iconPressDrawable, iconPressDrawable, iconPressDrawable));
			columnEditIcon.setBackgroundDrawable(BitmapUtils.createSelector(HomeActivity.this.mContext, getResources().getDrawable(R.color.transparent), iconPressDrawable, iconPressDrawable, iconPressDrawable));
			imgNavTab4.setBackgroundDrawable(BitmapUtils.createSelector(HomeActivity.this.mContext, getResources().getDrawable(R.color.transparent), iconPressDrawable, iconPressDrawable, iconPressDrawable));
			imgNavTab10.setBackgroundDrawable(BitmapUtils.createSelector(HomeActivity.this.mContext, getResources().getDrawable(R.color.transparent), iconPressDrawable, iconPressDrawable, iconPressDrawable));
		}
        // Local mode always hides the status spacer and divider, overriding the visibility set
        // above.
        if(readApp.configBean.OverallSetting.isLocal) {
            toolbar_top_v2.setVisibility(View.GONE);
            bottomDividerView.setVisibility(View.GONE);
        }
		// The personal-center column style gets dialogColor on the status bar; setStatusBarColor
		// needs API 21.
		if(currentColumn!=null&&"个人中心".equalsIgnoreCase(currentColumn.columnStyle)&&Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
			getWindow().getDecorView();
			getWindow().setStatusBarColor(dialogColor);
		}
		// Reapplies the older-version display mode after the rebuild, since the new views do not
		// have it yet.
		if(readApp.olderVersion) olderVersionSwitch(new EventMessages.EnabledChangeEvent(readApp.olderVersion));
	}
    private boolean isNavigationHidden;
    private String currentPageTag;
    private int currentScrollPos;
    private HashMap<String, View> tabSlideViews;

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
                    getCurrentNewsViewPagerFragment().setCurrentItem(position);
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
            mobLinkJumpArticle(null, map.map);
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
                                    // are skipped on a quick repeat, as judged by ClickGuard.isFastClick.
                                    if (!ClickGuard.isFastClick()) {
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
        mNavigationDrawerFragment.refreshUserInfo();
        if (!AppConfig.isLogoutDisabled) {
            ReaderApplication.getInstace().LoginOutClearCacheData(this);
            mNavigationDrawerFragment.showLoggedOutInfo();
            hasMessageTip = false;
            // Direct equals: a null bottomNavigationMode would throw here.
            if (bottomNavigationMode.equals("0")) {
                mNavigationDrawerFragment.updateInteractionState(null);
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
    ImageView logoImage;
    LinearLayout searchLayout;
    ImageView logoRightButton;
    RelativeLayout topRightLayout;
    ImageView topRightIcon;
    ImageView topIconView;
    ImageView secondTopIconView;
    private boolean isBackHandled;

    /**
     * Runs on the main thread for each timer event. It acts only when the return-home feature is
     * enabled, the event content is exactly "refresh", and this activity is still alive.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void monitorTimerRefreshList(EventMessages.TextCountEvent event) {
        if (readApp.configBean.FenceSetting.isOpeanMonitorReturnHome && event != null && "refresh".equals(event.text)
                && !isFinishing() && !isDestroyed()) {
            readApp.isMonitorTimerFinished = true;
            // In the background this only records that the timer fired there. The jump home is
            // left to whatever reads isMonitorTimerFronmBackground later.
            if (!com.founder.common.utils.AppState.getInstance().isInBackground) {
                readApp.isMonitorTimerFronmBackground = false;
                NavigationDrawerFragment navigationDrawerFragment = this.mNavigationDrawerFragment;
                if (navigationDrawerFragment != null && navigationDrawerFragment.isDrawerOpen()) {
                    this.mNavigationDrawerFragment.closeDrawer();
                }
                // bring the home screen back to the front
                if (!getClass().getName().equalsIgnoreCase(ActivityTracker.getInstance().getCurrentActivityName())) {
                    ActivityStackManager.getInstance().finishActivity(getClass().getName());
                    Intent intent = new Intent();
                    intent.setClass(this, HomeActivity.class);
                    startActivity(intent);
                }
                // Going back to the first bottom column reads columns.get(0), so the column list
                // must be non-empty whenever the timer can fire.
                if (currentIndex != 0) {
                    currentIndex = 0;
                    currentColumn = SportCheckInManager.getInstance().columns.get(currentIndex);
                    setBottomSelected(currentIndex);
                    performClickForScrollModel(currentColumn, currentIndex);
                }
                NewsViewPagerFragment currentNewsViewPagerFragment = getCurrentNewsViewPagerFragment();
                // The inner pager only moves when it is off its first page. currentIndex is 0
                // here, so this resets it to position 0.
                if (currentNewsViewPagerFragment != null && currentNewsViewPagerFragment.getCurrentPosition() != 0) {
                    currentNewsViewPagerFragment.setCurrentPosition(currentIndex);
                }
                onMonitorReturnHome();
            } else {
                readApp.isMonitorTimerFronmBackground = true;
            }
        }
    }

    /**
     * Rebuilds top bar, logo, bottom bar, tab and category sizes for the current
     * readApp.olderVersion flag. Each view is null-checked because not every layout has all of
     * them.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void olderVersionSwitch(EventMessages.EnabledChangeEvent event) {
        boolean isOlder = readApp.olderVersion;
        float olderIconSize = getResources().getDimension(R.dimen.home_top_icon_size_older);
        float normalIconSize = getResources().getDimension(R.dimen.home_top_icon_size_normal);
        LinearLayout layout = searchLayout;
        // The new height and margin are applied only when the parent is a LinearLayout. Otherwise
        // the cast would fail.
        if (layout != null && layout.getLayoutParams() instanceof LinearLayout.LayoutParams) {
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) searchLayout.getLayoutParams();
            layoutParams.height = (int) getResources()
                    .getDimension(isOlder ? R.dimen.home_top_search_height_older
                    : R.dimen.home_top_search_height_normal);
            layoutParams.bottomMargin = DensityUtils.dp2px(mContext, isOlder ? 8.5F : 9.5F);
            searchLayout.setLayoutParams(layoutParams);
        }
        if (topRightIcon != null) {
            int iconPadding = (int) getResources()
                    .getDimension(isOlder ? R.dimen.home_top_icon_padding_older
                    : R.dimen.home_top_icon_padding_normal);
            topRightIcon.setPadding(iconPadding, iconPadding, iconPadding, iconPadding);
            if (topRightIcon.getLayoutParams() instanceof RelativeLayout.LayoutParams) {
                RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) topRightIcon.getLayoutParams();
                layoutParams.rightMargin = DensityUtils.dp2px(mContext, isOlder ? 3.5F : 0.0F);
                topRightIcon.setLayoutParams(layoutParams);
            }
            RelativeLayout rightLayout = topRightLayout;
            if (rightLayout != null && rightLayout.getLayoutParams() instanceof LinearLayout.LayoutParams) {
                LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) topRightLayout.getLayoutParams();
                layoutParams.height = layoutParams.width = (int) (isOlder ? olderIconSize : normalIconSize);
                layoutParams.topMargin = DensityUtils.dp2px(mContext, isOlder ? 2.0F : 0.0F);
                topRightLayout.setLayoutParams(layoutParams);
            }
        }
        int right_icon_padding = readApp.configBean.TopNewSetting.right_icon_padding;
        // The older mode shrinks the configured padding by 2 dp. For example, a setting of 10
        // gives 8 dp, converted to px by dp2px.
        int rightPadding = DensityUtils.dp2px(mContext, isOlder ? right_icon_padding - 2 : right_icon_padding);
        if (topOldSetting.logo_right_btn) {
            ImageView view = logoRightButton;
            if (view != null) {
                view.setPadding(rightPadding, rightPadding, rightPadding, rightPadding);
            }
        }
        ImageView rightIcon = this.rightIcon;
        if (rightIcon != null) {
            rightIcon.setPadding(rightPadding, rightPadding, rightPadding, rightPadding);
        }
        ImageView logo = logoImage;
        if (logo != null && logo.getLayoutParams() instanceof LinearLayout.LayoutParams) {
            LinearLayout.LayoutParams logoParams = (LinearLayout.LayoutParams) logoImage.getLayoutParams();
            // the logo size is only known after layout
            logoImage.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    HomeActivity.this.logoImage.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                    if (!HomeActivity.this.isFinishing() && !HomeActivity.this.isDestroyed()
                            && HomeActivity.this.mContext != null) {
                        int width = HomeActivity.this.logoImage.getWidth();
                        int height = HomeActivity.this.logoImage.getHeight();
                        // The older mode widens the logo by 12 dp and keeps the aspect ratio as a
                        // whole-number width/height. For example, width 120 and height 40 give
                        // ratio 3. At 2x density the width becomes 120+24=144 and the height
                        // 144/3=48.
                        logoParams.width = isOlder ? DensityUtils.dp2px(HomeActivity.this.mContext, 12.0F) + width : width;
                        int ratio = width / height;
                        logoParams.height = isOlder ? logoParams.width / ratio : height;
                        logoParams.bottomMargin = DensityUtils.dp2px(HomeActivity.this.mContext, isOlder ? 8.5F : 9.5F);
                        HomeActivity.this.logoImage.setLayoutParams(logoParams);
                    }
                }
            });
        }
        if (leftIcon != null) {
            int leftPadding = DensityUtils.dp2px(mContext, isOlder ? 4.0F : 8.0F);
            leftIcon.setPadding(leftPadding, leftPadding, leftPadding, leftPadding);
        }
        LinearLayout llHomeBottomNavigationBottom = this.llHomeBottomNavigationBottom;
        if (llHomeBottomNavigationBottom != null
                && llHomeBottomNavigationBottom.getLayoutParams() instanceof RelativeLayout.LayoutParams) {
            int bottom_scale_size = readApp.configBean.TopNewSetting.bottom_scale_size;
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) this.llHomeBottomNavigationBottom.getLayoutParams();
            Resources resources;
            int heightRes;
            if (isOlder) {
                resources = getResources();
                heightRes = R.dimen.bottom_columns_height_older;
            } else {
                resources = getResources();
                heightRes = R.dimen.bottom_columns_height_normal;
            }
            // Bottom bar height is the mode's dimension minus bottom_scale_size dp from config.
            // For example, 56 dp with a scale size of 6 gives 50 dp in px.
            layoutParams.height = (int) resources.getDimension(heightRes)
                    - DensityUtils.dp2px(mContext, bottom_scale_size);
            this.llHomeBottomNavigationBottom.setLayoutParams(layoutParams);
            // The bottom items are redrawn only after a column has been selected, so they pick up
            // the new bar height.
            if (currentColumn != null) {
                refreshBottomNavigation(SportCheckInManager.getInstance().columns, currentIndex);
            }
        }
        HashMap<String, TabSlideLayout> tabSlideLayouts = this.tabSlideLayouts;
        if (tabSlideLayouts != null && tabSlideLayouts.size() > 0) {
            // Maps are keyed by the column ID as a string. The loop indexes columns by position up
            // to the map's size, so the column list must be at least that long.
            for (int i = 0; i < this.tabSlideLayouts.size(); i++) {
                ArrayList<NewColumn> columns = SportCheckInManager.getInstance().columns;
                TabSlideLayout tabSlideLayout = this.tabSlideLayouts.get("" + columns.get(i).columnID);
                if (tabSlideLayout != null) {
                    tabSlideLayout.setTabTextSize(isOlder ? 23.0F : 16.0F, isOlder ? 24.0F : 20.0F);
                    // Re-selecting the same tab without animation reapplies the selected style at
                    // the new text sizes.
                    tabSlideLayout.setCurrentTab(tabSlideLayout.getCurrentTab(), false);
                }
            }
        }
        ImageView topIconView = this.topIconView;
        if (topIconView != null && topIconView.getLayoutParams() instanceof LinearLayout.LayoutParams) {
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) this.topIconView.getLayoutParams();
            layoutParams.height = layoutParams.width = (int) (isOlder ? olderIconSize : normalIconSize);
            this.topIconView.setLayoutParams(layoutParams);
        }
        ImageView secondTopIconView = this.secondTopIconView;
        if (secondTopIconView != null) {
            ViewGroup.LayoutParams layoutParams = secondTopIconView.getLayoutParams();
            layoutParams.height = layoutParams.width = (int) (isOlder ? olderIconSize : normalIconSize);
            this.secondTopIconView.setLayoutParams(layoutParams);
        }
        TextView tvColumnComplete = this.tvColumnComplete;
        // Category texts and grid spacing change only when all five text views are bound.
        if (tvColumnComplete != null && my_category_tip_text != null && my_category_text != null
                && more_category_text != null && more_category_tip_text != null) {
            tvColumnComplete.setTextSize(isOlder ? 19.0F : 13.0F);
            my_category_tip_text.setTextSize(isOlder ? 16.0F : 12.0F);
            my_category_text.setTextSize(isOlder ? 22.0F : 16.0F);
            more_category_text.setTextSize(isOlder ? 22.0F : 16.0F);
            more_category_tip_text.setTextSize(isOlder ? 16.0F : 12.0F);
            GridView customGridviewAbove = this.customGridviewAbove;
            if (customGridviewAbove != null) {
                customGridviewAbove.setHorizontalSpacing(isOlder ? DensityUtils.dp2px(mContext, 5.0F)
                        : DensityUtils.dp2px(mContext, 15.0F));
                this.customGridviewAbove.setVerticalSpacing(DensityUtils.dp2px(mContext, 5.0F));
            }
            GridView customGridviewUnder = this.customGridviewUnder;
            if (customGridviewUnder != null) {
                customGridviewUnder.setHorizontalSpacing(isOlder ? DensityUtils.dp2px(mContext, 10.0F)
                        : DensityUtils.dp2px(mContext, 15.0F));
                this.customGridviewUnder.setVerticalSpacing(isOlder ? DensityUtils.dp2px(mContext, 10.0F)
                        : DensityUtils.dp2px(mContext, 15.0F));
            }
        }
    }

    /**
     * Request codes 10001 and 168 are handled before any result-code check, so they run whatever
     * the user chose.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        if (requestCode == 10001) {
            // returning from the install permission screen
            if (!StringUtils.isBlank(mCache.getAsString("download_new_version_path"))) {
                installApk(mCache.getAsString("download_new_version_path"));
            }
        } else if (requestCode == 168) {
            Logger.d(BaseAppCompatActivity.TAG, BaseAppCompatActivity.TAG + "-onActivityResult-1:");
            checkReadPhoneStatusPermissions();
        } else if (requestCode == 19988) {
            // back from the tag page (ClassTagManager.openTagSelect): the followed tags become tabs
            ClassTagManager.getInstance().refreshTwoColumn(getCurrentNewsViewPagerFragment());
        } else if (resultCode == -1) {
            // 1234: file chosen for a web page upload
            if (requestCode != 1234) {
                Logger.e(BaseAppCompatActivity.TAG, "Unexpected value: " + requestCode);
            } else if (filePathCallback2 != null) {
                handleSingleFileResult(resultCode, intent);
            } else if (filePathCallback != null) {
                handleFileChooserResult(resultCode, intent);
            } else {
                Toast.makeText(this, "\u53d1\u751f\u9519\u8bef", 0).show();
            }
        } else if (resultCode != -1) {
            ValueCallback<Uri[]> callback = filePathCallback;
            if (callback != null) {
                callback.onReceiveValue(null);
                filePathCallback = null;
            }
            ValueCallback<Uri> callback2 = filePathCallback2;
            if (callback2 != null) {
                callback2.onReceiveValue(null);
                filePathCallback2 = null;
            }
        }
    }

    /**
     * Back is routed to the visible web content before leaving. Web-view fragments are checked
     * first, and tab fragments only when no web-view fragment exists. Columns are walked in list
     * order. With an empty column list, nothing happens.
     */
    @Override
    public void onBackPressed() {


        if(webViewFragments != null && webViewFragments.size() > 0){
            ArrayList<NewColumn> columns = SportCheckInManager.getInstance().columns;

            int size = columns.size();
            int count = 0;
            for (NewColumn column : columns) {

                HomeWebViewFragment webViewFragment = webViewFragments.get("" + column.columnID);
                count ++;
                if(webViewFragment != null && webViewFragment.isAdded() && webViewFragment.isVisible()){
                    // The visible page has no history to go back to. The activity-level back
                    // action runs unless isBackHandled is set, and the loop stops.
                    if (webViewFragment.getWebView() != null && !webViewFragment.getWebView().pageGoBack()){

                        Logger.d(BaseAppCompatActivity.TAG, BaseAppCompatActivity.TAG +"-webView-youzan-onBackPressed-0-");

                        if (!isBackHandled) {
                            callBackOnKeyDown();
                            Logger.d(BaseAppCompatActivity.TAG, BaseAppCompatActivity.TAG +"-webView-youzan-onBackPressed-1-");
                        }

                        return;
                    }
                    else{
                        // Reached when the page went back or has no web view. On the last column
                        // the activity-level back action also runs.
                        if(count == size){
                            Logger.d(BaseAppCompatActivity.TAG, BaseAppCompatActivity.TAG +"-webView-youzan-onBackPressed-2-");
                            callBackOnKeyDown();
                        }
                        else{
                            // The page already navigated back, so this press is consumed.
                            if(webViewFragment.getWebView() != null){
                                Logger.d(BaseAppCompatActivity.TAG, BaseAppCompatActivity.TAG +"-webView-youzan-onBackPressed-6-");
                                return;
                            }
                            else{
                                Logger.d(BaseAppCompatActivity.TAG, BaseAppCompatActivity.TAG +"-webView-youzan-onBackPressed-7-");
                            }
                        }
                    }
                }
                else{
                    // The activity-level back action runs only once the last column is reached
                    // without a visible fragment handling the press.
                    if(count == size){
                        Logger.d(BaseAppCompatActivity.TAG, BaseAppCompatActivity.TAG +"-webView-youzan-onBackPressed-3-");
                        callBackOnKeyDown();
                    }
                }
            }
        }
        else if(tabFragmentsX != null && tabFragmentsX.size() > 0){

            ArrayList<NewColumn> columns = SportCheckInManager.getInstance().columns;

            int size = columns.size();
            int count = 0;
            for (NewColumn column : columns) {

                HomeTabFragment tabFragment = tabFragmentsX.get("" + column.columnID);
                count ++;
                if(tabFragment != null && tabFragment.isAdded() && tabFragment.isVisible()){
                    // Same rules as the web-view branch, applied to the tab fragment's browser.
                    if (tabFragment.youzanBrowser != null && !tabFragment.youzanBrowser.pageGoBack()){

                        Logger.d(BaseAppCompatActivity.TAG, BaseAppCompatActivity.TAG +"-youzan-onBackPressed-0-");

                        if (!isBackHandled) {
                            callBackOnKeyDown();
                            Logger.d(BaseAppCompatActivity.TAG, BaseAppCompatActivity.TAG +"-youzan-onBackPressed-1-");
                        }

                        return;
                    }
                    else{
                        if(count == size){
                            Logger.d(BaseAppCompatActivity.TAG, BaseAppCompatActivity.TAG +"-youzan-onBackPressed-2-");
                            callBackOnKeyDown();
                        }
                        else{
                            if(tabFragment.youzanBrowser != null){
                                Logger.d(BaseAppCompatActivity.TAG, BaseAppCompatActivity.TAG +"-youzan-onBackPressed-6-");
                                return;
                            }
                            else{
                                Logger.d(BaseAppCompatActivity.TAG, BaseAppCompatActivity.TAG +"-youzan-onBackPressed-7-");
                            }
                        }
                    }
                }
                else{
                    if(count == size){
                        Logger.d(BaseAppCompatActivity.TAG, BaseAppCompatActivity.TAG +"-youzan-onBackPressed-3-");
                        callBackOnKeyDown();
                    }
                }
            }
        }
        else{
            Logger.d(BaseAppCompatActivity.TAG, BaseAppCompatActivity.TAG +"-youzan-onBackPressed-5-");

            callBackOnKeyDown();
        }
    }

    @OnClick({R.id.loading_fail_ly, R.id.img_wx_home_msg, R.id.imgbtn_webview_back})
    @Override
    public void onClick(View v) {
        // This bundle is shared by the cases that open a link web view; case 2 replaces it with a
        // fresh one.
        Bundle args = new Bundle();
        switch (v.getId()) {
            case R.id.img_scoremall:
                args.putString("url", ServerConfig.getInstance().getBaseUrl() + "/uc/ruleDefine?sc=" + "xhdsb");
                args.putString("columnName",getString( R.string.home_jifen_rule_tips));
                ArticleJumper.openWebPage(mContext, args);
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
                    ArticleJumper.openWebPage(mContext, args);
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
                                    ArticleJumper.openColumn(mContext, newColumns.get(i));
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
                                                ArticleJumper.openColumn(mContext, fragmentColumns.get(i));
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
        // The pages are built anew from the columns, so the system restores none of them.
        super.onCreate(null);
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
    Boolean isLoginAutoSwitch;

    @Override
    public void onReturnSceneData(Scene scene) {
        if (scene != null) {
            Logger.d("appLinkScheme", "homewillRestoreScene --------> " + scene.getParams().toString());
            Logger.d("appLinkScheme", "=========homeonReturnSceneDataonReturnSceneData===========>" + scene.getPath());
            // isLoginAutoSwitch is a Boolean, so auto-unboxing it here throws if it was never
            // assigned. Only String and Integer parameters are copied, both as strings, and other
            // value types are dropped. Nothing is forwarded when params is empty.
            if (isLoginAutoSwitch) {
                ReaderApplication.getInstace().isMoblink = true;
                HashMap<String, Object> params = scene.params;
                if (params != null && params.size() > 0 && ReaderApplication.getInstace().isMoblink) {
                    Bundle bundle = new Bundle();
                    for (Map.Entry<String, Object> entry : params.entrySet()) {
                        String key = entry.getKey();
                        Object value = entry.getValue();
                        if (value instanceof String) {
                            bundle.putString(key, (String) value);
                        } else if (value instanceof Integer) {
                            bundle.putString(key, ((Integer) value) + "");
                        }
                    }
                    initLinkTyIntent(bundle);
                }
            }
        }

    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        if (currentColumn != null) {
            // currentColumn is saved only when it is non-null, so a restored state may lack the
            // key.
            outState.putSerializable("currentColumn", currentColumn);
        }

    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        if (hasFocus) {
            // This runs once, on the first focus gain after the flag was set. It closes the splash
            // and help screens and starts the SDKs only when the home window is actually visible.
            if (isTabAnimEnabled) {
                isTabAnimEnabled = false;

                SplashActivity.finishSplashActivity();
                HelpActivity.finishHelpActivity();
                firstInitSDKMethod();

            }
        }
    }

    private boolean isTabAnimEnabled;


    /**
     * This is a sticky event on the main thread, so the last posted title is delivered again on
     * registration.
     */
    @org.greenrobot.eventbus.Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void refreshHomeTitle(EventMessages.OrderedTextEvent event) {
        if (event != null) {
            if (SportCheckInManager.getInstance().columns != null &&
                    SportCheckInManager.getInstance().columns.size() > 0) {
                for (int i = 0; i < SportCheckInManager.getInstance().columns.size(); i++) {
                    // Every column with a matching id is renamed, not just the first one. The
                    // title is updated even when the column list is empty.
                    if (event.order == SportCheckInManager.getInstance().columns.get(i).columnID) {
                        SportCheckInManager.getInstance().columns.get(i).columnName = event.text;
                    }
                }
            }
            titleText.setText(event.text);
        }
    }

    @org.greenrobot.eventbus.Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void refreshLoginInfo(EventMessages.AccountEvent event) {
        // mNavigationDrawerFragment is touched only when the drawer is enabled in config.
        if (AppConfig.hasNavigationDrawer) {
            mNavigationDrawerFragment.updateAccountInfo(event.account);
        }
        // Clearing the page tag after an account change forces the next tab switch to treat the
        // page as new.
        currentPageTag = "";
        // A mall that asked for this login opens now.
        if (AppConfig.isLogin && readApp.fromMaileJiFenLoginLoad) {
            readApp.fromMaileJiFenLoginLoad = false;
            StringUtils.loadMaileJifenUrl(readApp.preparLoadMaileJifenUrl, this, true, null);
        }
    }


    public void setBottomColumnShowOrHide(boolean isShow) {
        if (isShow) {
            if (rl_home_bottom_navigation_bottom.getVisibility() == View.GONE) {
                rl_home_bottom_navigation_bottom.setVisibility(View.VISIBLE);
            }
        } else {
            // Only "外链" columns hide the bottom bar, and the tab index is stored so the bar can be
            // restored later. Showing it does nothing if it is already visible.
            if (currentColumn.columnStyle.equalsIgnoreCase("外链")) {
                storePageIndex = currentIndex;
                rl_home_bottom_navigation_bottom.setVisibility(View.GONE);

            }
        }

    }

    /**
     * Both animations run for 300 ms. Show slides up from one full own height below, and hide
     * slides down by one height. Visibility is set at once, and the animation plays over the
     * change.
     */
    public void setBottomHideShow(boolean isShow) {
        llHomeBottomNavigationBottom.clearAnimation();
        Animation showAmin = new TranslateAnimation(
                Animation.RELATIVE_TO_SELF, 0f,
                Animation.RELATIVE_TO_SELF, 0f,
                Animation.RELATIVE_TO_SELF, 1f,
                Animation.RELATIVE_TO_SELF, 0f);
        showAmin.setDuration(300);
        Animation hideAmin = new TranslateAnimation(
                Animation.RELATIVE_TO_SELF, 0f,
                Animation.RELATIVE_TO_SELF, 0f,
                Animation.RELATIVE_TO_SELF, 0f,
                Animation.RELATIVE_TO_SELF, 1f);
        hideAmin.setAnimationListener(new Animation.AnimationListener() {

            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {

                // The animation is cleared at the end so the view is not left holding its
                // translated state.
                llHomeBottomNavigationBottom.clearAnimation();
            }
        });
        hideAmin.setDuration(300);
        if (isShow) {
            llHomeBottomNavigationBottom.setAnimation(showAmin);
            llHomeBottomNavigationBottom.setVisibility(View.VISIBLE);
        } else {
            llHomeBottomNavigationBottom.setAnimation(hideAmin);
            llHomeBottomNavigationBottom.setVisibility(View.GONE);
        }
    }


    public void setBottomSelected(final int index) {
        bottomTabIndex = index;
        IAdvV2Helper v2Helper = AdvV2Helper.getInstance(mContext, this);
        if (!v2Helper.isDisabled()) {
            if (currentColumn != null) {
                // A null entry in advMap means ads for this column were never looked up, so they
                // are loaded at most once per column id. Loading also requires an ad-capable style
                // and a matching user group.
                Boolean hasAdv = ReaderApplication.getInstace().advMap.get(String.valueOf(currentColumn.getColumnID()));
                if (AdvV2Helper.isAdvColumn(currentColumn.columnStyle) && hasAdv == null) {
                    if (checkColumnContainUserGroupID(currentColumn.accessType, currentColumn.allowUserGroupID)) {
                        v2Helper.loadColumnAdv(String.valueOf(currentColumn.getColumnID()));
                    }
                }
            }
        }

        // The header style "1" applies only to the first tab; every other index gets "0", whatever
        // headerStyle holds.
        initHeaderUI((index == 0 && "1".equalsIgnoreCase(headerStyle)) ? "1" : "0",index);

        // 地方、读报和个人中心隐藏 ActionBar，其余显示
        if (actionBar != null) {
            if ("地方".equalsIgnoreCase(SportCheckInManager.getInstance().columns.get(index).columnStyle) ||
                    "读报".equalsIgnoreCase(SportCheckInManager.getInstance().columns.get(index).columnStyle) ||
                    "个人中心".equalsIgnoreCase(SportCheckInManager.getInstance().columns.get(index).columnStyle)) {
                actionBar.hide();
                // On API 21 and above, full-screen columns draw under a transparent status bar.
                // The stable flag keeps insets fixed while the bars change.
                if (android.os.Build.VERSION.SDK_INT >= 21) {
                    View decorView = getWindow().getDecorView();
                    int option = View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN |
                            View.SYSTEM_UI_FLAG_LAYOUT_STABLE;
                    decorView.setSystemUiVisibility(option);
                    getWindow().setStatusBarColor(Color.TRANSPARENT);
                }

                toolbar_top_v2.setVisibility(View.GONE);
                bottomDividerView.setVisibility(View.GONE);
            } else {
                initStatusBar();
                actionBar.show();
            }
        }

        //标题的部分
        if ("地方".equalsIgnoreCase(SportCheckInManager.getInstance().columns.get(index).columnStyle) ||
                "读报".equalsIgnoreCase(SportCheckInManager.getInstance().columns.get(index).columnStyle) ||
                "个人中心".equalsIgnoreCase(SportCheckInManager.getInstance().columns.get(index).columnStyle)) {
            layout_toolbar_container.setVisibility(View.GONE);
            // For the local, newspaper and personal-centre styles the regular toolbar is hidden.
            // Whether the v2 top bar shows depends on headerStyle, the colour switch, the epaper
            // style and the bottom navigation mode. The "地方" style always ends with it hidden.
            if ("1".equalsIgnoreCase(headerStyle)) {
                if (readApp.configBean.TopNewSetting.toolbar_status_color_switch) {
                    if ("读报".equalsIgnoreCase(SportCheckInManager.getInstance().columns.get(index).columnStyle)) {
                        // Epaper style 1 hides the top bar and asks for dark status-bar icons
                        // where the device supports light status bars.
                        if (readApp.configBean.EpaperSetting.epaper_style==1) {
                            toolbar_top_v2.setVisibility(View.GONE);
                            if ((DeviceUtils.isAtLeastM())) {
                                getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
                            }
                        } else {
                            toolbar_top_v2.setVisibility(View.VISIBLE);
                        }
                    } else {
                        toolbar_top_v2.setVisibility(View.VISIBLE);
                    }
                } else {
                    toolbar_top_v2.setVisibility(View.GONE);
                }
            } else if ("0".equals(headerStyle)&&"读报".equalsIgnoreCase(SportCheckInManager.getInstance().columns.get(index).columnStyle)&&"1".equalsIgnoreCase(bottomNavigationMode)){
                toolbar_top_v2.setVisibility(View.VISIBLE);
            }else {
                toolbar_top_v2.setVisibility(View.GONE);
            }
            if ("地方".equalsIgnoreCase(SportCheckInManager.getInstance().columns.get(index).columnStyle)) {
                toolbar_top_v2.setVisibility(View.GONE);
            }
        } else {
            if (readApp.configBean.EpaperSetting.epaper_style == 1) {
                // Color.parseColor throws if toolbar_status_color is not a valid colour string. A
                // non-white toolbar colour with epaper style 1 lets content draw under a
                // translucent status bar.
                if (!(Color.parseColor(readApp.configBean.TopNewSetting.toolbar_status_color) == Color.WHITE)) {
                    if ((DeviceUtils.isAtLeastLollipop())) {
                        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN |
                                View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
                    }
                }
            }
            layout_toolbar_container.setVisibility(View.VISIBLE);

            if ("1".equalsIgnoreCase(headerStyle) && readApp.configBean.TopNewSetting.toolbar_status_color_switch
                    && "读报".equalsIgnoreCase(SportCheckInManager.getInstance().columns.get(index).columnStyle)) {
                toolbar_top_v2.setVisibility(View.VISIBLE);
            } else {
                toolbar_top_v2.setVisibility(View.GONE);
            }
        }


        // Only the first five columns get a bottom tab. Fewer columns shrink the count, so 3
        // columns loop over i = 0..2 and 8 columns still stop at 4. The index passed in is not
        // bounded by this limit; it is read from the full column list.
        int bottomNum = 5;
        if (SportCheckInManager.getInstance().columns != null &&
                SportCheckInManager.getInstance().columns.size() <= 5) {
            bottomNum = SportCheckInManager.getInstance().columns.size();
        }

        if (llHomeBottomNavigationBottom != null) {
            for (int i = 0; i < bottomNum; i++) {
                final int position = i;
                // With news_tab_style 1, every tab except the personal centre loads separate
                // checked and unchecked images. Otherwise both states use the same imgUrl, and the
                // personal centre falls back to its own user icons.
                if (readApp.configBean.TopNewSetting.news_tab_style == 1 &&
                        !"个人中心".equalsIgnoreCase(SportCheckInManager.getInstance().columns.get(i).columnStyle)) {
                    String newCheckImgUrl = "";
                    String newUnCheckImgUrl = "";
                    if (index == i) {
                        newCheckImgUrl = SportCheckInManager.getInstance().columns.get(i).imgUrl;
                    } else {
                        if (readApp.configBean.TopNewSetting.news_tab_style == 1) {
                            newUnCheckImgUrl = SportCheckInManager.getInstance().columns.get(i).imgUrlUncheck;
                        } else {
                            newUnCheckImgUrl = SportCheckInManager.getInstance().columns.get(i).imgUrl;
                        }
                    }

                    if (index == i) {
                        // An empty URL falls back to the bundled bottom_new_normal drawable, so a
                        // tab always gets an image. The icon's current drawable is passed along
                        // before the new image arrives.
                        Glide.with(mContext).load(StringUtils.isEmpty(newCheckImgUrl) ? R.drawable.bottom_new_normal : newCheckImgUrl)
                                .placeholder(bottomIcons.get(i).getDrawable())
                                .diskCacheStrategy(DiskCacheStrategy.RESOURCE)
                                .into(new SimpleTarget<Drawable>() {

                                    @Override
                                    public void onResourceReady(Drawable resource, Transition<? super Drawable> transition) {
                                        // position, not i, is captured, because the callback runs
                                        // after the loop has moved on. The gray theme is applied
                                        // again on each load, since setImageDrawable replaces any
                                        // earlier filtered drawable.
                                        bottomIcons.get(position).setImageDrawable(resource);
                                        if(themeData.themeGray == 1){
                                            ThemeUtils.applyGray(bottomIcons.get(position));
                                        }
                                    }

                                });
                    } else {
                        Glide.with(mContext).load(StringUtils.isEmpty(newUnCheckImgUrl) ? R.drawable.bottom_new_normal : newUnCheckImgUrl)
                                .placeholder(bottomIcons.get(i).getDrawable())
                                .diskCacheStrategy(DiskCacheStrategy.RESOURCE)
                                .into(new SimpleTarget<Drawable>() {

                                    @Override
                                    public void onResourceReady(Drawable resource, Transition<? super Drawable> transition) {
                                        bottomIcons.get(position).setImageDrawable(resource);
                                        if(themeData.themeGray == 1){
                                            ThemeUtils.applyGray(bottomIcons.get(position));
                                        }
                                    }
                                });
                    }


                } else {
                    String checkImgUrl = "";
                    String unCheckImgUrl = "";
                    if ("个人中心".equalsIgnoreCase(SportCheckInManager.getInstance().columns.get(i).columnStyle)) {
                        checkImgUrl = pendingLoginUid;
                        unCheckImgUrl = pendingLoginToken;
                    } else {
                        checkImgUrl = SportCheckInManager.getInstance().columns.get(i).imgUrl;
                        unCheckImgUrl = SportCheckInManager.getInstance().columns.get(i).imgUrl;
                    }

                    if (index == i) {
                        // A personal-centre tab with no URL uses a user icon; news_head_icon_style
                        // 1 selects the newer variant. Any other column with no URL uses
                        // bottom_new_normal.
                        Glide.with(mContext).load(StringUtils.isEmpty(checkImgUrl) ? ("个人中心".equalsIgnoreCase(SportCheckInManager.getInstance().columns.get(i).columnStyle) ?
                                (readApp.configBean.TopNewSetting.news_head_icon_style == 1 ? R.drawable.icon_tab_user_select_new : R.drawable.icon_tab_user_selected) : R.drawable.bottom_new_normal) : checkImgUrl)
                                .placeholder(bottomIcons.get(i).getDrawable())
                                .diskCacheStrategy(DiskCacheStrategy.RESOURCE)
                                .into(new SimpleTarget<Drawable>() {

                                    @Override
                                    public void onResourceReady(Drawable resource, Transition<? super Drawable> transition) {
                                        bottomIcons.get(position).setImageDrawable(resource);
                                        if(themeData.themeGray == 1){
                                            ThemeUtils.applyGray(bottomIcons.get(position));
                                        }
                                    }

                                });
                    } else {
                        Glide.with(mContext).load(StringUtils.isEmpty(unCheckImgUrl) ? ("个人中心".equalsIgnoreCase(SportCheckInManager.getInstance().columns.get(i).columnStyle) ?
                                (readApp.configBean.TopNewSetting.news_head_icon_style == 1 ? R.drawable.icon_tab_user_nomal_new : R.drawable.icon_tab_user_nomal) : R.drawable.bottom_new_normal) : unCheckImgUrl)
                                .placeholder(bottomIcons.get(i).getDrawable())
                                .diskCacheStrategy(DiskCacheStrategy.RESOURCE)
                                .into(new SimpleTarget<Drawable>() {

                                    @Override
                                    public void onResourceReady(Drawable resource, Transition<? super Drawable> transition) {
                                        bottomIcons.get(position).setImageDrawable(resource);
                                        if(themeData.themeGray == 1){
                                            ThemeUtils.applyGray(bottomIcons.get(position));
                                        }
                                    }
                                });
                    }
                }
                bottomTitles.get(i).setTextColor(index == i ? dialogColor : getResources().getColor(R.color.bottom_bar_text));
                // 再次选中同一个电视、广播或视频栏目时不改变选中状态
                if (index == lastCurrIndex) {
                    if (currentColumn.columnStyle.equalsIgnoreCase("电视") || currentColumn.columnStyle.equalsIgnoreCase("广播") || currentColumn.columnStyle.equalsIgnoreCase("视频")) {
                    } else {
                        llHomeBottomNavigationBottom.getChildAt(i).setSelected(index == i);
                    }
                } else {
                    llHomeBottomNavigationBottom.getChildAt(i).setSelected(index == i);
                }
            }
        }
    }


    /**
     * The web view is kept for later use. While showing, the renamed column is written back into
     * the shared list at currentIndex, so currentIndex must match currentColumn.
     */
    public void setCurrentColumnName(WebView webView, boolean isShow, String name) {

        this.shequWebView = webView;
        if (isShow) {
            if (layout_toolbar_container.getVisibility() == View.GONE) {
                layout_toolbar_container.setVisibility(View.VISIBLE);
            }
            currentColumn.columnName = name;
            SportCheckInManager.getInstance().columns.set(currentIndex, currentColumn);
            titleText.setText(name);
        } else {
            // As with the bottom bar, only "外链" columns hide the toolbar, and the index is
            // remembered for restoring it.
            if (currentColumn.columnStyle.equalsIgnoreCase("外链")) {
                storePageIndex = currentIndex;
                layout_toolbar_container.setVisibility(View.GONE);

            }
        }

    }



    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // The status bar height is taken from the application once the layout is set. The log line
        // shows it in px and in dp.
        statusBarHeight = readApp.staBarHeight;
        Logger.d("DevTag", "状态栏-方法1:" + statusBarHeight + "==px2dp:==" + DensityUtils.px2dp(mContext, statusBarHeight));

    }
    ImageView imgNavTab8;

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
                    tabIndex = getCurrentNewsViewPagerFragment().getCurrentPosition();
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
                    tabIndex = getCurrentNewsViewPagerFragment().getCurrentPosition();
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


    private HashMap<String, View> niceTabViews;

    public void setShowColumnEditorTopTitle(boolean show) {
        // The view is looked up again on each call. A layout without this id is skipped rather
        // than failing.
        columnEditorTitle = (TextView) findViewById(R.id.column_editor_top_title);
        if (columnEditorTitle != null) {
            columnEditorTitle.setVisibility(show ? View.VISIBLE : View.GONE);
        }
    }

    public void setShowTabLayout(boolean show) {
        if (tabContainer != null) {
            tabContainer.setVisibility(show ? View.VISIBLE : View.GONE);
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
            imgCustomHead3.setVisibility(View.VISIBLE);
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
            imgCustomHead3.setVisibility(topOldSetting.TopOldSettingList.home_nomal_toolbar_search.equals("1") ? View.GONE : View.VISIBLE);
            homeSearchIcon.setVisibility(topOldSetting.TopOldSettingList.home_nomal_toolbar_search.equals("1") ? View.VISIBLE : View.GONE);
            tabContainer.setVisibility(View.VISIBLE);
            // Only "1" switches the tab strip to wrap_content. Any other value leaves its current
            // width, including one set by an earlier column.
            if ("1".equals(column.subColumnAlign)) {//子栏目居中对齐
                ViewGroup.LayoutParams layoutParamsTitleBar = tabContainer.getLayoutParams();
                layoutParamsTitleBar.width = ViewGroup.LayoutParams.WRAP_CONTENT;
                tabContainer.setLayoutParams(layoutParamsTitleBar);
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
                imgCustomHead3.setVisibility(View.INVISIBLE);
            } else {
                if ("1".equals(bottomNavigationMode) && "1".equalsIgnoreCase(headerStyle)
                        && "2".equalsIgnoreCase(isShowSearchIcon)) {
                    imgNewsSubcribe.setVisibility(View.INVISIBLE);
                    imgCustomHead3.setVisibility(View.INVISIBLE);
                } else {
                    imgNewsSubcribe.setVisibility(View.GONE);
                    imgCustomHead3.setVisibility(View.GONE);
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
            tabContainer.setVisibility(View.GONE);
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
        tabContainer.clearAnimation();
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
            tabContainer.setVisibility(View.GONE);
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
            } else if(!swipeRefreshWebview.isRefreshing() && isAnimating){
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
        androidx.fragment.app.FragmentTransaction transaction = fragmentManager.beginTransaction();
        NewsViewPagerFragment fragment = fragmentCache.get(ReaderApplication.homeCurrentLocationId + "");
        if (fragment != null && fragment.isAdded()) {
            transaction.remove(fragment);
            fragment.onDestroy();
        }
        fragmentCache.remove(ReaderApplication.homeCurrentLocationId + "");
        transaction.commitAllowingStateLoss();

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

    // ---- The members HomeActivity calls that none of its pieces defined ----

    /**
     * After the first layout pass: the measured height of the toolbar area is what the pages that
     * scroll under it (FenceSetting.isScroll) align to.
     */
    private void initViewsAfterLayout() {
        hasInitViews = true;
        if (readApp.homeToolbarTopHeight == 0 && layout_toolbar_container != null) {
            readApp.homeToolbarTopHeight = layout_toolbar_container.getHeight();
        }
    }

    /** Once home is visible: the SDKs that wait for the privacy consent start now. */
    private void firstInitSDKMethod() {
        initSDKMethod();
    }

    /** The new-version check (manual: says so also when there is none). */
    /** Log tags and prefixes of the community page's scroll and link-hit traces. */
    private String getScrollTag() {
        return BaseAppCompatActivity.TAG;
    }

    private String getScrollPrefix() {
        return BaseAppCompatActivity.TAG;
    }

    private String getHitTag() {
        return BaseAppCompatActivity.TAG;
    }

    private String getHitPrefix() {
        return BaseAppCompatActivity.TAG;
    }

    private String getHitTypeTag() {
        return BaseAppCompatActivity.TAG;
    }

    private String getHitTypePrefix() {
        return BaseAppCompatActivity.TAG;
    }

    /** A logout whose request could not start may be asked again for the same user. */
    void onLogoutFailed(String userId) {
        if (userId.equals(currentPageTag)) {
            currentPageTag = null;
        }
    }

    /** Whether the update last offered can't be put off. */
    private boolean forceUpdate;

    private void checkUpdate(boolean manual) {
        forceUpdate = UpdateChecker.checkUpdate(this, manual);
    }

    /** Installs the downloaded new version (after the install permission was granted). */
    private void installApk(String apkPath) {
        UpdateChecker.installApk(this, apkPath);
    }

    /** The community page's title takes its new place beside the close or subscribe icon. */
    private void setTitleParmLayout(RelativeLayout.LayoutParams params) {
        shequTitle.setLayoutParams(params);
    }

    /**
     * The monitor timer brought the app back to its first tab after a long time in the background:
     * the list shown there loads its first page again.
     */
    private void onMonitorReturnHome() {
        NewsViewPagerFragment pager = getCurrentNewsViewPagerFragment();
        Fragment page = pager != null ? pager.getCurrentFragment() : null;
        if (page instanceof NewsColumnListFragment && page.isAdded()) {
            ((NewsColumnListFragment) page).refreshData();
        }
    }

    private void startLink(Bundle bundle) {
        Intent intent = getActivityFromLinkType(bundle);
        if (intent != null) {
            try {
                startActivity(intent);
            } catch (android.content.ActivityNotFoundException e) {
                ToastUtils.show(getString(R.string.home_link_open_fail));
            }
        }
    }

    /** The advert the splash showed was tapped: its link opens once home is up. */
    private void initappLinkIntent(Bundle bundle, SplashBean bean) {
        splashBean = null;
        bundle.putString("ty", bean.linkType);
        bundle.putString("id", bean.linkID);
        bundle.putString("ti", bean.title);
        bundle.putString("link", bean.url);
        startLink(bundle);
    }

    /** A link that came with the app's start or a new intent (its values as a bundle). */
    private void initLinkTyIntent(Bundle bundle) {
        startLink(bundle);
    }

    /** A MobLink scene or a WeChat open-SDK link: their parameters are the link's values. */
    private void mobLinkJumpArticle(Scene scene, HashMap<String, Object> data) {
        Map<String, Object> params = scene != null ? scene.params : data;
        if (params == null || params.isEmpty()) {
            return;
        }
        mobScene = null;
        Bundle bundle = new Bundle();
        for (Map.Entry<String, Object> entry : params.entrySet()) {
            if (entry.getValue() != null) {
                bundle.putString(entry.getKey(), String.valueOf(entry.getValue()));
            }
        }
        startLink(bundle);
    }

    // ---- Members the column pages (NewsViewPagerFragment, RvNewsAdapter) use ----

    /** The follow column's tags in the column editor: its panel, title, tag grid and edit link. */
    @BindView(R.id.custom_follow_column_layout)
    public LinearLayout custom_follow_column_layout;
    @BindView(R.id.custom_follow_column_tv)
    public TextView custom_follow_column_tv;
    @BindView(R.id.custom_follow_gridview)
    public CustomGridView custom_follow_gridview;
    @BindView(R.id.custom_follow_column_edit)
    public TextView custom_follow_column_edit;
    public FollowColumnAdapter customFollowColumnAdapter;
    /** The last alpha of the top image (top_red_img) that was kept; -1 before any. */
    public float lastRedImgAlpha = -1;
    /** The top background image of the header (the theme's themTopBg). */
    public String topBigImgUrl;
    /** The pager of the first tab is on the page whose banner colours the header. */
    public boolean inIndex0Page;
    /** That page's index when the header has no tab strip to keep it. */
    public int customFollowColumnColorIndex = -1;

    /** The alpha of the header's top image; save keeps it as lastRedImgAlpha. */
    public void setTopRedImgAlpha(float alpha, boolean save) {
        float value = Math.max(0f, Math.min(1f, alpha));
        if (homeIconView != null) {
            homeIconView.setAlpha(value);
        }
        if (save) {
            lastRedImgAlpha = value;
        }
    }

    /** The alpha of the tab strip's background; save has the same meaning as for the top image. */
    public void setTopColumnsBgAlpha(float alpha, boolean save) {
        if (tabContainer != null && tabContainer.getBackground() != null) {
            tabContainer.getBackground().mutate().setAlpha((int) (255 * Math.max(0f, Math.min(1f, alpha))));
        }
    }

    /**
     * The header's background: the image at url, or with none the colour of the banner shown at
     * position (ReaderApplication.fllowBannerBgColorMap).
     */
    public void setTopBigBgImg(String url, int position) {
        ImageView background = findViewById(R.id.normal_style_top_bg);
        if (background == null) {
            return;
        }
        if (!StringUtils.isEmpty(url)) {
            topBigImgUrl = url;
            Glide.with(this).load(url).into(background);
        } else {
            Integer color = readApp.fllowBannerBgColorMap.get(String.valueOf(position));
            background.setImageDrawable(null);
            background.setBackgroundColor(color != null ? color : dialogColor);
        }
    }

    /** The tab strip of the current tab's column pager, null when that tab has none. */
    public TabSlideLayout getCurrentTabSlideLayout() {
        if (currentColumn == null) {
            return null;
        }
        return tabSlideLayouts.get(String.valueOf(currentColumn.columnID));
    }

    /**
     * The pager's fixed column sits at the start of its tab strip: while the strip is scrolled
     * away from its start, the shadow beside the fixed column shows.
     */
    public void setFixedColumnListener(final TabSlideLayout tab) {
        if (tab == null || imgCustomHead2 == null) {
            return;
        }
        tab.setOnScrollChangeListener((v, scrollX, scrollY, oldScrollX, oldScrollY) ->
                imgCustomHead2.setVisibility(scrollX > 0 && tab.fixedColumn != null ? View.VISIBLE : View.GONE));
    }

    /**
     * The pager of the tab at position has tabs to show (show) or a single page, whose name the
     * toolbar title carries; only the tab shown now changes the toolbar.
     */
    public void setShowColumns(boolean show, int position) {
        if (position != currentIndex) {
            return;
        }
        setShowTabLayout(show);
        if (titleText != null) {
            titleText.setVisibility(show ? View.GONE : View.VISIBLE);
        }
    }

    /** The column editor's button shows when the pager has more columns than fit (more than 3). */
    public void setCustomColumnIcon(boolean show) {
        if (customColumnButton != null) {
            customColumnButton.setVisibility(show ? View.VISIBLE : View.GONE);
        }
        if (imgNewsSubcribe != null && !"1".equals(topOldSetting.TopOldSettingList.home_nomal_toolbar_search)) {
            imgNewsSubcribe.setVisibility(show ? View.VISIBLE : View.GONE);
        }
    }

    /** After a full-screen video: the status bar takes the home's colour again. */
    public void setStatusBarBeforeColor() {
        updateStatusBarColor();
    }
}
