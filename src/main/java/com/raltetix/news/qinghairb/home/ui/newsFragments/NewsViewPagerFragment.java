/*
 * Hosts the second-level columns of one bottom tab as pages of a ViewPager. It also keeps the
 * host's top tab strip, the column editing grids, a floating advert and a small audio bar in step
 * with those pages. Column data arrives through onColumnsLoaded from the presenter started in
 * onFirstUserVisible and is stored in columnList. refreshFragmentList then posts a job that builds
 * one child page per column in createFragments, fills the parallel name, id and icon lists in
 * fillColumnLists, and wires the pager and tab strip in setupViewPager. Page changes run through
 * onPageSelected, which keeps a three-step index history (currentPosition, currentPosition2,
 * currentPosition3), records analytics, may load a column advert and schedules delayed work on
 * PageHandler. Edited column lists are saved to DataSyncManager's object cache under keys built
 * from a channel id, attId and the app version name, and an AudioService is started and bound in
 * onCreate and released in onDestroy.
 */
package com.raltetix.news.qinghairb.home.ui.newsFragments;

import android.content.Intent;
import android.content.ServiceConnection;
import android.graphics.drawable.AnimationDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.graphics.drawable.Drawable;
import androidx.annotation.NonNull;
import com.bumptech.glide.Glide;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;
import butterknife.BindView;
import com.raltetix.news.qinghairb.R;
import com.raltetix.news.qinghairb.ReaderApplication;
import com.raltetix.news.qinghairb.ThemeData;
import com.raltetix.news.qinghairb.adv.bean.ColumenAdvBean;
import com.raltetix.news.qinghairb.base.BaseActivity;
import com.raltetix.news.qinghairb.base.BaseFragment;
import com.raltetix.news.qinghairb.bean.Column;
import com.raltetix.news.qinghairb.bean.NewColumn;
import com.raltetix.news.qinghairb.common.SportCheckInManager;
import com.raltetix.news.qinghairb.core.AppConfig;
import com.raltetix.news.qinghairb.home.ui.PrefsUtil;
import com.raltetix.news.qinghairb.core.listener.ColumnEventListener;
import com.raltetix.news.qinghairb.core.view.ScrollListener;
import com.raltetix.news.qinghairb.digital.throttle.ClickGuard;
import com.raltetix.news.qinghairb.home.ui.HomeActivity;
import com.raltetix.news.qinghairb.home.ui.adapter.AboveColumnAdapter;
import com.raltetix.news.qinghairb.home.ui.adapter.ColumnPagerAdapter;
import com.raltetix.news.qinghairb.home.ui.adapter.HomeLocationAdapter;
import com.raltetix.news.qinghairb.home.ui.adapter.NewsAdapter;
import com.raltetix.news.qinghairb.newsdetail.view.AudioView;
import com.raltetix.news.qinghairb.newsdetail.service.AudioService;
import com.raltetix.news.qinghairb.subscribe.adapter.SubAdapter;
import com.raltetix.news.qinghairb.util.DensityUtils;
import com.raltetix.news.qinghairb.welcome.beans.ColumnClassifyResponse;
import com.raltetix.news.qinghairb.welcome.beans.ColumnsResponse;
import com.raltetix.news.qinghairb.welcome.presenter.BasePresenter;
import com.raltetix.news.qinghairb.baoliao.ColumnPresenter;
import com.raltetix.news.qinghairb.widget.CustomDialog;
import com.raltetix.news.qinghairb.widget.TypefaceTextView;
import com.raltetix.news.qinghairb.widget.ViewPagerSlide;
import java.util.ArrayList;
import java.util.HashMap;
import android.app.Activity;
import android.os.Bundle;
import com.raltetix.news.qinghairb.activites.ActivitesViewPagerFragment;
import com.raltetix.news.qinghairb.activites.ui.SportDetailFragment;
import com.raltetix.news.qinghairb.askbarPlus.ui.AskBarPlusColumnListFragment;
import com.raltetix.news.qinghairb.askbarPlus.ui.AskBarPlusDetailFragment;
import com.raltetix.news.qinghairb.audio.ui.AudioListFragment;
import com.raltetix.news.qinghairb.baoliao.ui.BaoliaoListFragment;
import com.raltetix.news.qinghairb.bean.ExchangeColumnBean;
import com.raltetix.news.qinghairb.bookcase.ui.HomeServiceBookCaseFragment;
import com.raltetix.news.qinghairb.creation.fragment.CreationListFragment;
import com.raltetix.news.qinghairb.digital.epaper.ui.EpaperFragment;
import com.raltetix.news.qinghairb.digital.epaper.ui.EpaperStyleFragment;
import com.raltetix.news.qinghairb.home.ui.BlankFragment;
import com.raltetix.news.qinghairb.home.ui.DefaultBaoliaoFragment;
import com.raltetix.news.qinghairb.home.ui.HomeBaoliaoFragment;
import com.raltetix.news.qinghairb.home.ui.HomeScoreMallFragment;
import com.raltetix.news.qinghairb.home.ui.HomeWebViewFragment;
import com.raltetix.news.qinghairb.home.ui.UserCenterFragment;
import com.raltetix.news.qinghairb.home.ui.XiaoETongWebViewFragment;
import com.raltetix.news.qinghairb.home.ui.political.HomePoliticalTabFragment;
import com.raltetix.news.qinghairb.home.ui.service.HomeServiceFragment;
import com.raltetix.news.qinghairb.home.ui.service.ServiceCategoryFragment;
import com.raltetix.news.qinghairb.home.ui.trade.TradeViewPagerFragment;
import com.raltetix.news.qinghairb.newsdetail.fragments.NewSpecialColumnFragemnt;
import com.raltetix.news.qinghairb.political.ui.AskPoliticalListFragment;
import com.raltetix.news.qinghairb.political.ui.AskPoliticalParentFragment;
import com.raltetix.news.qinghairb.smallVideo.fragment.SmallVideoFragment;
import com.raltetix.news.qinghairb.socialHub.SocialHubPagerFragment;
import com.raltetix.news.qinghairb.subscribe.ui.SubscribeFragment;
import com.raltetix.news.qinghairb.topicPlus.fragment.TopicDiscussDetailFragment;
import com.raltetix.news.qinghairb.topicPlus.ui.TopicPlusColumnDetailRvFragment;
import com.raltetix.news.qinghairb.topicPlus.ui.TopicPlusColumnListFragment;
import com.raltetix.news.qinghairb.tvcast.ui.TvCastBannerFragment;
import com.raltetix.news.qinghairb.tvcast.ui.TvCastParentFragment;
import com.raltetix.news.qinghairb.tvcast.ui.TvCastVideoDetailsFragment;
import com.raltetix.news.qinghairb.util.StringUtils;
import com.raltetix.news.qinghairb.videoPlayer.ui.VideoPlayerManager;
import com.raltetix.news.qinghairb.widget.TwoLineColumnRecyclerView;
import com.dm.mdstream.utils.StreamPageUtils;
import org.json.JSONObject;
import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.graphics.Color;
import android.view.animation.AnimationUtils;
import android.widget.RelativeLayout;
import com.raltetix.news.qinghairb.adv.bean.FloatingAdvBean;
import com.raltetix.news.qinghairb.adv.bean.NoOneFloatingAdvBean;
import com.raltetix.news.qinghairb.sync.DataSyncManager;
import com.raltetix.news.qinghairb.adv.helper.AdvV2Helper;
import com.raltetix.news.qinghairb.adv.helper.IAdvV2Helper;
import com.raltetix.news.qinghairb.digital.DataCallback;
import com.raltetix.news.qinghairb.digital.callback.ResultCallback;
import com.raltetix.news.qinghairb.flyCard.FlyCardStyles;
import com.raltetix.news.qinghairb.home.ui.adapter.ColumnGridAdapter;
import com.raltetix.news.qinghairb.home.ui.adapter.FollowColumnAdapter;
import com.raltetix.news.qinghairb.login.LoginDialog;
import com.raltetix.news.qinghairb.view.CustomGridView;
import com.raltetix.news.qinghairb.widget.tabSlideLayout.TabSlideLayout;
import com.founder.common.theme.Logger;
import java.util.List;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import com.raltetix.news.qinghairb.classtag.ClassTagManager;
import com.raltetix.news.qinghairb.common.ArticleJumper;
import com.raltetix.news.qinghairb.common.Analytics;
import com.raltetix.news.qinghairb.common.MapUtils;
import com.raltetix.news.qinghairb.util.AnalyticsManager;
import com.raltetix.news.qinghairb.widget.ColumnAdapter;
import org.greenrobot.eventbus.EventBus;
import com.raltetix.news.qinghairb.common.EventMessages;
import com.raltetix.news.qinghairb.baoliao.ColumnsPresenter;
import com.raltetix.news.qinghairb.newsdetail.audio.AudioNotificationManager;
import com.raltetix.news.qinghairb.newsdetail.model.NewsDetailModel;
import com.raltetix.news.qinghairb.util.CityUtils;
import com.raltetix.news.qinghairb.classTag.bean.ClassTagBean;
import com.raltetix.news.qinghairb.view.DragGridView;
import java.util.Collections;
import android.content.ComponentName;
import android.content.Context;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import butterknife.OnClick;
import butterknife.OnTouch;
import com.raltetix.news.qinghairb.bean.RecSubColumn;
import com.raltetix.news.qinghairb.tvcast.ui.TvCastDetailsFragment;
import com.raltetix.news.qinghairb.welcome.presenter.WelcomePresenter;
import com.founder.common.theme.ThemeUtils;
import com.hjq.toast.ToastUtils;
import java.lang.ref.WeakReference;

/**
 * Implements the pager's page change callbacks, the column editor's page callback, the column
 * event listener and the AudioView interface, so the ViewPager, the column editing grids, the
 * column presenters and the audio service all call back into this one fragment and share its
 * fields.
 */
public class NewsViewPagerFragment extends BaseFragment implements ScrollListener, ViewPager.OnPageChangeListener,
        AboveColumnAdapter.PageCallback, ColumnEventListener, AudioView {
    private static boolean firstLaunch;
    public static boolean needRefresh;
    /** A list row was tapped (set by the lists before they open the row's page). */
    public static boolean itemClicked;
    ColumenAdvBean.ListBean columnAdv;
    private ColumnPagerAdapter pagerAdapter;
    public int toolbarHeight;
    public int tabHeight;
    public int statusBarHeight;
    public int bottomHeight;
    PageHandler pageHandler;
    private ArrayList<ColumnsResponse.ChannelBean> channels;
    private HashMap<Integer, ArrayList<NewColumn>> subColumnMap;
    public NewColumn selectedColumn;
    public NewColumn parentColumn;
    boolean isViewCreated;
    /**
     * Parent column this fragment was opened for: first read from the "column" argument, then
     * replaced by onColumnsLoaded. Its accessType and allowUserGroupID drive the permission check.
     * A style of "新闻icon" stops ensureCustomColumn from adding the custom tail entry to
     * columnList.
     */
    private NewColumn currentColumn2;
    /**
     * Set from the "isHomeLocation" argument, and set again in onHiddenChanged when the activity's
     * currentIndex equals its LocationColumnPos. While true, permission checks read
     * ReaderApplication.homeLocationColumn instead of currentColumn2, and the city switch button
     * may be shown.
     */
    public boolean isHomeLocation;
    private ServiceConnection serviceConnection;
    /**
     * Binder of the bound AudioService. It is null until onServiceConnected runs and is set back
     * to null in onDestroy, so the click and list handlers check it for null before calling the
     * service.
     */
    private AudioService.AudioPlayerHolder audioBinder;

    ///////////////////////////////////////////////////////////////////////////
    // 语音播放服务
    ///////////////////////////////////////////////////////////////////////////
    //发起意图
    private Intent audioIntent;

    @BindView(R.id.audioProgressBar)
    ProgressBar audioProgressBar;
    /**
     * Visible only on the home location tab; its click reaches onClick, which opens
     * showHomeLocationDialog. setHomeLocationButtonVisible and showColumnRestrictError change its
     * visibility later.
     */
    @BindView(R.id.btn_check_home_location)
    Button btn_check_home_location;
    /**
     * Floating advert image. loadAdvImage fills it, a click opens advBean through
     * ArticleJumper.openAdv, FloatingAdv slides it half off screen and back, and onPageSelected
     * hides it for styles outside the six listed there.
     */
    @BindView(R.id.img_Floating_home_msg)
    ImageView imgFloatingHomeMsg;
    @BindView(R.id.layout_voice)
    LinearLayout layoutVoice;
    /**
     * Notice laid over the pager while the user lacks permission for the column; onTouchEvent
     * consumes its touches so the pages underneath receive none.
     */
    @BindView(R.id.layout_column_restrict_error)
    LinearLayout layout_column_restrict_error;
    @BindView(R.id.restrict_error_tv)
    TextView restrict_error_tv;
    @BindView(R.id.voice_tv_acticletitle)
    TypefaceTextView tvTitle;
    @BindView(R.id.voice_btn_play_pause)
    ImageView voiceBtnPlayPause;
    @BindView(R.id.icon_iv_voice)
    ImageView voiceImage;

    /**
     * Laid-out width of the floating advert in pixels, set once its image has loaded. FloatingAdv
     * slides by half of this plus a margin, so before the first load only the margin is used.
     */
    int imgWidth = 0;
    public int attId = 0;//frgment 的唯一标识:栏目ID

    private String parentColumnName = "";//父栏目名称
    private String columnKey = "";
    private int currentPosition = 0;//当前 ViewPager Position
    String currentColumnName = "";//当前的栏目名称

    /**
     * columnNames, columnIds, unselectedIconUrls and selectedIconUrls are parallel lists rebuilt
     * together by fillColumnLists, one entry per columnList entry in the same order. The pager
     * adapter gets the names, and the tab strip gets the two icon lists and the ids.
     */
    private ArrayList<String> columnNames = new ArrayList<>();

    public ArrayList<Integer> columnIds = new ArrayList<>();
    private ArrayList<String> unselectedIconUrls = new ArrayList<>();
    private ArrayList<String> selectedIconUrls = new ArrayList<>();

    /**
     * Current list of second-level columns behind the pager and the tab strip. It is replaced
     * outright by onColumnsLoaded, setColumnList, setColumnsWithFollowTags and the drag handler.
     * Pager positions are used directly as indexes into it in onPageSelected, setCurrentPosition
     * and setCurrentItem.
     */
    public ArrayList<NewColumn> columnList = new ArrayList<NewColumn>();

    /**
     * Columns the user has not chosen (list2 from onColumnsLoaded). They fill the lower editing
     * grid, and updateLocalColumn renames their "本地" entries together with columnList.
     */
    private ArrayList<NewColumn> secondaryColumnList = new ArrayList<>();

    /**
     * Child pages built by createFragments, in pager order; each refreshFragmentList replaces the
     * whole list. getCurrentFragment and getFirstFragment read from it.
     */
    private ArrayList<Fragment> fragments = new ArrayList<>();
    /**
     * Passed in by onColumnsLoaded; together with having more than three pages it makes the host
     * show its custom column icon.
     */
    private boolean forceCustomIcon = false;

    /**
     * Set by grid taps, drags and onColumnChanged. refreshAfterSubscribeChange rebuilds the pages
     * only while it is true and clears it first.
     */
    public boolean columnChanged = false;//栏目是否有变化

    /**
     * Created on first use in onPageSelected and kept for reporting tab click events while
     * MaidianSDK.isOpenForce is on.
     */
    WelcomePresenter columnPresenter;

    /**
     * Created by onColumnsLoaded when rbid is positive; the sub column reply it requests is
     * handled in getSunColumnsX.
     */
    private ColumnPresenter columnLoader;
    /**
     * True until the first setCurrentPosition call, which records the opening page view and sets
     * the initial currentColumnName.
     */
    public boolean isFirstSelect = true;
    /**
     * Raw "isShowIcon" argument. It is passed on to several child pages and, when numeric, becomes
     * the icon mode given to TabSlideLayout.setViewPager.
     */
    private String showIconFlag;
    /**
     * Once true, createFragments stops moving currentPosition and currentPosition3 for later
     * columns, so the first flagged column wins. The field lives as long as the fragment, so later
     * rebuilds keep the first choice.
     */
    private boolean hasDefaultSwitch = false;// 记录初始化是否有默认切换栏目
    /** Whether the user may see this column (its accessType and user groups). */
    private boolean hasColumnPermission = true;
    /** The restricted-column notice was tapped once to load the columns again. */
    private boolean restrictRetried;
    /** The home location tab shows its city switch button. */
    private boolean homeLocationEnabled = true;


    /**
     * Set in onFirstUserVisible to the ColumnsPresenter it starts; setColumnList casts it back to
     * read that presenter's cache key.
     */
    private BasePresenter presenter = null;

    /**
     * subColumnMatched and columnMatched record that getSunColumnsX matched a sub column by the
     * saved tab id or by the city name. columnsLoaded is cleared when a sub column request is sent
     * and set once a reply has been handled.
     */
    boolean subColumnMatched = false;
    boolean columnMatched = false;
    boolean columnsLoaded = false;

    @BindView(R.id.vp_news)
    ViewPagerSlide vpNews;

    AnimationDrawable voiceAnimation;

    private boolean isPlaying = true;

    int playPosition = 0;
    /**
     * Flag from the last initAudioList call, which chose whether the play list came from the
     * current page or from the list passed in.
     */
    boolean audioListMode;

    /**
     * One shared Column that getSunColumnsX and updateLocalColumn overwrite field by field.
     * handleArticleClick also passes it to ArticleJumper for most article types.
     */
    private Column column = new Column();
    /**
     * The application context cast to ThemeData; only themTopBg and themeGray are read from it.
     */
    private ThemeData appTheme = (ThemeData) ReaderApplication.applicationContext;
    /**
     * Set when createFragments builds a "社圈", "活动", "电视" or "广播" page. While it is set,
     * onHiddenChanged may post a DetailEvent for a TV page.
     */
    private boolean hasNewsViewPager = false;

    private boolean returnFromDetail = true;

    boolean voiceBarVisible;

    /**
     * Set by setupViewPager when only one page exists. getFragmentCount then reports 0, and
     * setShowColumns receives false so the column tabs are not shown.
     */
    public boolean pagesHidden = false;

    /**
     * Name of the lone column when the list has only one. setupViewPager copies it into
     * SportCheckInManager's entry for this bottom tab and shows it as the title.
     */
    public String customColumnName = "";

    private boolean isLoading = false;
    public boolean firstLoad = true;
    private boolean isPaused = false;

    /**
     * Rows of the current list page, replaced in initAudioList. The subscription refreshList
     * rewrites their recSubs JSON in place.
     */
    public ArrayList<HashMap<String, String>> audioList = new ArrayList<>();

    /**
     * Taken from the current NewsColumnListFragment in initAudioList, so that subscription and
     * account events can redraw that list.
     */
    public NewsAdapter newsAdapter;

    public SubAdapter subAdapter;

    /**
     * Last column built as a trade, news or local page by createFragments. onUserVisible loads its
     * advert, and handleArticleClick uses its id and its converted form.
     */
    private NewColumn columnData;
    /**
     * Mirrors the city button's visibility as last set by setHomeLocationButtonVisible, so a
     * repeated request for the same state returns early.
     */
    private boolean locationButtonShown = true;

    private String startTimeKey = "提问开始时间";
    /**
     * Toolbar of the host screen. With the header views below, it is given by the nine-argument
     * constructor and passed to child pages that support a scrolling header.
     */
    Toolbar toolbar;
    /**
     * Index of the bottom tab that hosts this fragment, from the constructor or the "currentIndex"
     * argument. Many checks compare it with the activity's currentIndex to tell whether this
     * fragment is the one on screen.
     */
    int currentColumnPosition;


    /**
     * No-argument constructor: the header views stay null, and readArguments later sets
     * currentColumnPosition from the arguments.
     */
    public NewsViewPagerFragment() {

    }


    /**
     * Opens a dialog listing the home location columns in a three-column grid. Tapping a column
     * other than the current one passes it, converted to a NewColumn, to
     * HomeActivity.updateHomeLocationData. Any tap, or the close button, dismisses the dialog.
     */
    private void showHomeLocationDialog() {
        // ClickGuard drops rapid repeat taps, so a double tap on the button opens one dialog.
        if (ClickGuard.isFastClick()) {
            return;
        }
        View view = getLayoutInflater().inflate(R.layout.view_home_location_layout, null);
        final CustomDialog dialog1 = new CustomDialog(context, 0, 0, view, R.style.DialogTheme);
        dialog1.setCancelable(true);
        dialog1.show();
        TypefaceTextView typefaceTextView = (TypefaceTextView) view.findViewById(R.id.dialog_title_name);
        GridView locationGridView = (GridView) view.findViewById(R.id.LocationGridView);


        // Outside HomeActivity the list stays empty, so the grid shows no locations and gets
        // the one-row minimum height.
        ArrayList<ColumnClassifyResponse.ColumnsBean> homeColumns = new ArrayList<>();
        if (activity instanceof HomeActivity) {
            homeColumns = ((HomeActivity) activity).getHomeLocationColumns();
        }


        int columnID = 0;
        if (activity instanceof HomeActivity) {
            // The column shown as current is the SportCheckInManager entry at the activity's
            // currentIndex. Outside HomeActivity it stays 0.
            columnID = SportCheckInManager.getInstance().columns.get(((HomeActivity) activity).currentIndex).columnID;
        }

        // Captured once, so the tap handler compares taps against the column that was current when
        // the dialog opened.
        final int initialColumnId = columnID;
        locationGridView.setAdapter(new HomeLocationAdapter(context, homeColumns, initialColumnId));
        locationGridView.setScrollBarSize(DensityUtils.dp2px(context, 1f));
        ViewGroup.LayoutParams layoutParams = locationGridView.getLayoutParams();
        // Worked height: 7 columns give 7 / 3 = 2.33, rounded up to 3 rows, which is 150dp. 12
        // columns give 4 rows, 200dp. 13 or more use the fixed 200dp and the grid scrolls. An
        // empty list counts as 1, so one 50dp row.
        int count = homeColumns.size() == 0 ? 1 : homeColumns.size();
        float a = (float) (count / 3.0);
        double a3 = Math.ceil(Float.valueOf(a));
        int result = new Double(a3).intValue();
        // Three items per row, 50dp per row, capped at 200dp beyond 12 items
        float height = count <= 12 ? 50 * (a <= 0 ? 1 : result) : 200;
        layoutParams.height = DensityUtils.dp2px(context, height);

        locationGridView.setLayoutParams(layoutParams);
        final ArrayList<ColumnClassifyResponse.ColumnsBean> locationColumns = homeColumns;
        locationGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (ClickGuard.isFastClick()) {
                    return;
                }

                // Tapping the column that is already current only dismisses the dialog, so the
                // home data is not reloaded for no change.
                if (locationColumns.get(position).getColumnID() != initialColumnId) {
                    ColumnClassifyResponse.ColumnsBean column = locationColumns.get(position);
                    if (activity instanceof HomeActivity) {
                        ((HomeActivity) activity).updateHomeLocationData(ColumnClassifyResponse.ColumnsBean.ColumnsBean2NewColumn(column));
                    }
                }
                dialog1.dismiss();
            }
        });
        ImageView btn_close = (ImageView) view.findViewById(R.id.btn_close);
        typefaceTextView.setText("点击" + app.configBean.ListFunctionSetting.HomeLocationButtonName);

        btn_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog1.dismiss();
            }
        });
    }




    /**
     * 首页tab位置改变隐藏显示处理
     */
    private void updateNiceTabVisibility() {
        int currentIndex = 0;
        if (activity instanceof HomeActivity) {
            currentIndex = ((HomeActivity) activity).currentIndex;
        }
        // Without a parent column there is nothing to check, and hasColumnPermission keeps its
        // last value.
        if (currentColumn2 == null) {
            return;
        }
        int accessType = currentColumn2.accessType;
        String allowUserGroupID = currentColumn2.allowUserGroupID;
        // On the home location tab the current home location column's settings replace the
        // argument column's, so the check follows the city chosen now rather than the one at
        // creation.
        if (isHomeLocation) {
            ColumnClassifyResponse.ColumnBean homeLocationColumn = ReaderApplication.homeLocationColumn;
            if (homeLocationColumn != null) {
                accessType = homeLocationColumn.accessType;
                allowUserGroupID = homeLocationColumn.allowUserGroupID;
            }
        }
        // accessType 0 ends the check here: hasColumnPermission, the tab bar and the restriction
        // notice are all left as they were.
        if (accessType == 0) {
            return;
        }
        // A logged-out user fails every restricted column. A logged-in user is checked against the
        // allowed group ids by BaseActivity.checkColumnContainUserGroupID.
        if (!AppConfig.isLogin) {
            hasColumnPermission = false;
        } else {
            hasColumnPermission = ((BaseActivity) activity).checkColumnContainUserGroupID(accessType, allowUserGroupID);
        }
        // When access is granted the shared tab container is shown whichever bottom tab is on
        // screen. It is hidden only when this fragment's bottom tab is the current one, so a
        // background fragment without permission does not hide another tab's bar.
        if (hasColumnPermission || currentIndex == currentColumnPosition) {
            if (activity instanceof HomeActivity) {
                ((HomeActivity) activity).tabContainer.setVisibility(hasColumnPermission ? View.VISIBLE : View.GONE);
            }
        }
        showColumnRestrictError(!hasColumnPermission);
    }


    /**
     * Static, so it is shared by every instance. The first news or local page built while it is
     * false may get the pull-down search bar. Later pages get searchbar false until getSunColumnsX
     * clears the flag again.
     */
    private static boolean refreshing;
    /**
     * Floating advert of type 11 kept by handleColumnAdv; the last accepted entry wins. Child
     * pages are built with isFloatAdv true only while it is still null.
     */
    ColumenAdvBean.ListBean advBean;
    public int currentPosition3;//上一个 ViewPager Position
    /**
     * True once onColumnsLoaded has sent a sub column request. While it is true, that method
     * builds the pages only if columnsLoaded shows the reply has already been handled.
     */
    boolean awaitingColumns;
    /**
     * Separate from attId and not assigned in this class. Its value is what child pages receive as
     * paentcolumnID and thisParentColumnId.
     */
    public int attID = 0;
    FrameLayout flNewsContainer;
    LinearLayout headerLayout;
    LinearLayout bottomBarLayout;
    View topView;
    View bottomView;
    View footerView;

    /**
     * 数据源
     */
    private ArrayList<Fragment> createFragments(ArrayList<NewColumn> childColumns) {
        /* 1.先构建出ViewPager的数据源 */
        ArrayList<Fragment> data = new ArrayList<>();
        // A detached fragment, or one without a context, builds no pages, and the caller installs
        // an empty pager.
        if (isDetached() || context == null) {
            return new ArrayList<>();
        }
        // The old child pages of each NewsViewPagerFragment with this attId are detached and
        // removed before new ones are made. An empty or null input returns at once without
        // touching the old pages.
        if (childColumns != null && childColumns.size() > 0) {
            resetChildFragments();
        } else {
            return data;
        }
        int size = childColumns.size();
        for (int i = 0; i < size; i++) {
            NewColumn column = childColumns.get(i);
            // The entry named TwoLineColumnRecyclerView.customColumnTag gets no page, so when it
            // is present the pager holds one page fewer than columnList.
            if (column.columnName.equals(TwoLineColumnRecyclerView.customColumnTag)) {
                continue;
            }

            // With exactly one column, its name becomes the title that setupViewPager shows for
            // the whole bottom tab.
            if (size == 1) {
                customColumnName = column.columnName;
            }
            // Until a default is found, currentPosition3 follows the loop index. The first column
            // with defaultSwitchPostion 1 that is not a fly card becomes the opening page.
            // Example: flags [0, 0, 1, 1] leave currentPosition = 2 and currentPosition3 = 2, and
            // index 3 is ignored. With no flags, currentPosition3 ends at the last index visited.
            if (!hasDefaultSwitch) {
                currentPosition3 = i;
                // 如果有切换默认值则替换如下
                if (column.defaultSwitchPostion == 1 && !FlyCardStyles.isFlyCardStyle(column.columnStyle)) {
                    currentPosition = i;
                    hasDefaultSwitch = true;
                }
            }
            // On bottom tab 0, when the first column is neither a "新闻" column with top stories nor
            // a "新闻icon" column, the activity's top background image is made fully opaque. This
            // happens only if that image has loaded and top_style_type is not 3.
            if (i == 0 && currentColumnPosition == 0 && !(column.topCount > 0 && "新闻".equalsIgnoreCase(column.columnStyle))
                    && !("新闻icon".equalsIgnoreCase(column.columnStyle))
            ) {
                Activity activity1 = activity;
                if (activity1 instanceof HomeActivity) {
                    int type = app.configBean.TopNewSetting.top_style_type;
                    boolean isLoadSuccess = ((HomeActivity) activity1).hasTopBgImage;
                    if (type != 3) {
                        if (isLoadSuccess) {
                            ((HomeActivity) activity1).setTopRedImgAlpha(1f, true);
                        }
                    }
                }
            }
            Bundle bundle = new Bundle();
            bundle.putInt("currentViewpagerIndex", i);
            bundle.putInt("fragmentIndex", i);
            Fragment mFragment;
            // isTrade comes from a "tradeColumn" entry in the column's JSON keyword. An empty
            // keyword or JSON that fails to parse leaves it at 0.
            int isTrade = 0;
            try {
                if (!StringUtils.isEmpty(column.keyword)) {
                    JSONObject jsonObject = new JSONObject(column.keyword);
                    if (jsonObject.has("tradeColumn")) {
                        isTrade = jsonObject.optInt("tradeColumn");
                    } else {
                        isTrade = 0;
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            // 子页面构造参数里的头部视图只在可滚动隐藏头部且为首个底部栏目时传入
            if (app.configBean.FenceSetting.jrnshSetting.open_jrnsh_config && isTrade == 1) {
                // Trade pages win whenever the jrnsh setting is open and the keyword marks the
                // column as trade; the column style is not checked in that case.
                mFragment = new TradeViewPagerFragment();
                bundle.putInt("currentIndex", i);
                bundle.putInt("thisParentColumnId", attID);
                bundle.putSerializable("column", column);
                mFragment.setArguments(bundle);
                this.columnData = column;
            } else if ("会员投稿".equalsIgnoreCase(column.columnStyle)) {
                mFragment = new CreationListFragment();
                bundle.putString("page_type", "2");
                bundle.putBoolean("isHomeScroll", true);
                bundle.putInt("cid", column.columnID);
                bundle.putSerializable("NewColumn", column);
                mFragment.setArguments(bundle);
            } else if ("社圈".equalsIgnoreCase(column.columnStyle)) {
                if (app.configBean.FenceSetting.isScroll &&
                        currentColumnPosition == 0 && app.configBean.TopOldSetting.TopOldSettingList.isShowToolsBarHeader.equals("1")) {
                    mFragment = new SocialHubPagerFragment(toolbar, bottomBarLayout, topView, headerLayout, bottomView,
                            currentColumnPosition, footerView);
                } else {
                    mFragment = new SocialHubPagerFragment();
                }
                // isFloatAdv tells the page whether a floating advert was already chosen when it
                // was built. When an advert arrives later, handleColumnAdv calls NoOneFloatingAdv
                // on news, audio, RV list and activity pages.
                bundle.putBoolean("isFloatAdv", advBean == null);
                bundle.putBoolean("isHomeScroll", true);
                bundle.putInt("thisAttID", column.columnID);
                bundle.putSerializable("column", column);
                bundle.putString("theParentColumnName", column.columnName);
                bundle.putString("isShowIcon", showIconFlag);
                Activity activity1 = getActivity();
                if (activity1 instanceof HomeActivity) {
                    // On this path "currentIndex" carries the activity's bottom tab index. The
                    // political and web branches put currentColumnPosition under the same key
                    // instead.
                    bundle.putInt("currentIndex", ((HomeActivity) activity1).currentIndex);
                }
                bundle.putBoolean("isNewsViewPager", true);
                mFragment.setArguments(bundle);
                hasNewsViewPager = true;
            } else if ("活动".equalsIgnoreCase(column.columnStyle)) {
                if (app.configBean.FenceSetting.isScroll && currentColumnPosition == 0 && app.configBean.TopOldSetting.TopOldSettingList.isShowToolsBarHeader.equals("1")) {
                    mFragment = new ActivitesViewPagerFragment(toolbar, bottomBarLayout, topView, headerLayout, bottomView,
                            currentColumnPosition, footerView);
                } else {
                    mFragment = new ActivitesViewPagerFragment();
                }
                bundle.putBoolean("isFloatAdv", advBean == null);
                bundle.putBoolean("isHomeScroll", true);
                bundle.putInt("thisAttID", column.columnID);
                bundle.putSerializable("column", column);
                bundle.putString("theParentColumnName", column.columnName);
                bundle.putString("activites_ismine", "0");
                bundle.putString("isShowIcon", showIconFlag);
                Activity activity1 = getActivity();
                if (activity1 instanceof HomeActivity) {
                    bundle.putInt("currentIndex", ((HomeActivity) activity1).currentIndex);
                }
                bundle.putBoolean("isNewsViewPager", true);
                mFragment.setArguments(bundle);
                hasNewsViewPager = true;
            } else if ("音频".equalsIgnoreCase(column.columnStyle)) {
                if (app.configBean.FenceSetting.isScroll && currentColumnPosition == 0 && app.configBean.TopOldSetting.TopOldSettingList.isShowToolsBarHeader.equals("1")) {
                    mFragment = new AudioListFragment(toolbar, bottomBarLayout, topView, headerLayout, bottomView,
                            currentColumnPosition, footerView);
                } else {
                    mFragment = new AudioListFragment();
                }
                bundle.putBoolean("isFloatAdv", advBean == null);
                bundle.putBoolean("isHomeScroll", true);
                bundle.putString("columnID", column.columnID + "");
                bundle.putSerializable("column", column);
                bundle.putString("paentcolumnID", attID + "");
                mFragment.setArguments(bundle);
            } else if ("电视".equalsIgnoreCase(column.columnStyle) || "广播".equalsIgnoreCase(column.columnStyle)) {
                // columnShowStyle 3 picks the banner page, which gets both its own pager index and
                // the activity's bottom tab index. Any other value picks the TV parent page.
                if (column.columnShowStyle == 3) {
                    mFragment = new TvCastBannerFragment();
                    bundle.putInt("currentIndexFragment", i);
                    Activity activity1 = getActivity();
                    if (activity1 instanceof HomeActivity) {
                        bundle.putInt("currentIndexActivity", ((HomeActivity) activity1).currentIndex);
                    }
                } else {
                    if (app.configBean.FenceSetting.isScroll && currentColumnPosition == 0 && app.configBean.TopOldSetting.TopOldSettingList.isShowToolsBarHeader.equals("1")) {
                        mFragment = new TvCastParentFragment(toolbar, bottomBarLayout, topView, headerLayout, bottomView,
                                currentColumnPosition, footerView);
                    } else {
                        mFragment = new TvCastParentFragment();
                    }
                }
                bundle.putBoolean("isHomeScroll", true);
                bundle.putInt("thisAttID", column.columnID);
                bundle.putString("theParentColumnName", column.columnName);
                bundle.putString("isShowIcon", showIconFlag);
                Activity activity1 = getActivity();
                if (activity1 instanceof HomeActivity) {
                    bundle.putInt("currentIndex", ((HomeActivity) activity1).currentIndex);
                }
                bundle.putBoolean("isNewsViewPager", true);
                bundle.putSerializable("column", column);
                mFragment.setArguments(bundle);
                hasNewsViewPager = true;
            } else if ("新闻".equalsIgnoreCase(column.columnStyle) || "新闻icon".equalsIgnoreCase(column.columnStyle)
                    || "推荐".equalsIgnoreCase(column.columnStyle)) {
                // A "新闻", "新闻icon" or "推荐" column whose keyword JSON has wenzheng 1 becomes a
                // political page. A missing or non-JSON keyword counts as 0 and gives a news list.
                int isPoliticalNews;
                try {
                    String str = column.keyword;
                    JSONObject obj = new JSONObject(str);
                    //看一下有没有问政这个keyword
                    if (obj.has("wenzheng") && obj.getInt("wenzheng") == 1) {
                        isPoliticalNews = 1;
                    } else {
                        isPoliticalNews = 0;
                    }
                } catch (Exception e) {
                    isPoliticalNews = 0;
                }
                if (isPoliticalNews != 0) {
                    if (app.configBean.FenceSetting.isScroll && currentColumnPosition == 0
                            && app.configBean.TopOldSetting.TopOldSettingList.isShowToolsBarHeader.equals("1")) {
                        mFragment = new AskPoliticalParentFragment(toolbar, bottomBarLayout, topView, headerLayout, bottomView,
                                currentColumnPosition, footerView);
                    } else {
                        mFragment = new AskPoliticalParentFragment();
                    }
                    bundle.putBoolean("isHomeScroll", true);
                    bundle.putInt("thisAttID", column.columnID);
                    bundle.putString("columnName", column.columnName);
                    bundle.putString("isShowIcon", showIconFlag);
                    bundle.putInt("currentIndex", currentColumnPosition);
                    bundle.putBoolean("isMyPolitical", false);
                    bundle.putBoolean("parentColumnIsNews", true);
                    bundle.putSerializable("column", column);
                    mFragment.setArguments(bundle);
                } else {
                    if (app.configBean.FenceSetting.isScroll &&
                            currentColumnPosition == 0 && app.configBean.TopOldSetting.TopOldSettingList.isShowToolsBarHeader.equals("1")) {
                        mFragment = new NewsColumnListFragment(toolbar, bottomBarLayout, topView, headerLayout, bottomView, currentColumnPosition, footerView, flNewsContainer);
                    } else {
                        mFragment = new NewsColumnListFragment();
                    }
                    // The first news page built while followBannerScrollIndex is -1 and
                    // top_style_type is not 3 claims the banner-follow index, but only once a
                    // default switch was found. The index then equals currentPosition and is given
                    // to the tab strip, or to the activity's colour index when there is no strip.
                    // That page also gets news_top_banner_bg true.
                    if (app.configBean.TopNewSetting.top_style_type != 3 &&
                            app.followBannerScrollIndex == -1) {
                        if (hasDefaultSwitch) {
                            app.followBannerScrollIndex = hasDefaultSwitch ? currentPosition : i;
                            Activity activity1 = activity;
                            if (activity1 instanceof HomeActivity) {
                                if (((HomeActivity) activity1).getCurrentTabSlideLayout() != null) {
                                    ((HomeActivity) activity).getCurrentTabSlideLayout().followColumnIndex = app.followBannerScrollIndex;
                                } else {
                                    //换肤颜色
                                    ((HomeActivity) activity).customFollowColumnColorIndex = app.followBannerScrollIndex;
                                }
                            }
                            bundle.putBoolean("news_top_banner_bg", true);
                        }
                    }
                    // Only the first page built since refreshing was cleared may show the
                    // pull-down search bar, and only if it sits at index 0 and isShowPullSearchBar
                    // is "1". Every later page gets false.
                    if (!refreshing) {
                        refreshing = true;
                        // 下拉搜索功能实现，且首个Fragment
                        if ("1".equals(ReaderApplication.getInstace().configBean.NewsListSetting.isShowPullSearchBar)
                                && i == 0) {
                            bundle.putBoolean("searchbar", true);
                        } else {
                            bundle.putBoolean("searchbar", false);
                        }
                    } else {
                        bundle.putBoolean("searchbar", false);
                    }
                    bundle.putString("paentcolumnID", attID + "");
                    bundle.putBoolean("isFloatAdv", advBean == null);
                    bundle.putBoolean("isHomeScroll", true);
                    // News pages receive the ExchangeColumnBean form of the column under "column",
                    // while columnData keeps the original for adverts and article clicks.
                    bundle.putSerializable("column", ExchangeColumnBean.exchangeNewColumn(column));
                }
                mFragment.setArguments(bundle);
                this.columnData = column;
            } else if ("读报".equalsIgnoreCase(column.columnStyle)) {
                // epaper_style 1 selects the styled e-paper page. When the host is not
                // HomeActivity, ColumnLvPosition is "2" for the first bottom column and "1"
                // otherwise.
                if (app.configBean.EpaperSetting.epaper_style == 1) {
                    if (app.configBean.FenceSetting.isScroll && currentColumnPosition == 0 && app.configBean.TopOldSetting.TopOldSettingList.isShowToolsBarHeader.equals("1")) {
                        mFragment = new EpaperStyleFragment(toolbar, bottomBarLayout, topView, headerLayout, bottomView,
                                currentColumnPosition, footerView);
                    } else {
                        mFragment = new EpaperStyleFragment();
                    }
                    bundle.putBoolean("isHomeScroll", true);
                    bundle.putInt("epaper", 1);
                    bundle.putInt("from_state", 1);
                    bundle.putString("columnId", column.columnID + "");
                    bundle.putSerializable("column", column);
                    Activity activity1 = getActivity();
                    if (activity1 instanceof HomeActivity) {
                        bundle.putInt("currentIndex", ((HomeActivity) activity1).currentIndex);
                    } else {
                        bundle.putString("ColumnLvPosition", currentColumnPosition == 0 ? "2" : "1");
                    }
                    mFragment.setArguments(bundle);
                } else {
                    if (app.configBean.FenceSetting.isScroll && currentColumnPosition == 0 && app.configBean.TopOldSetting.TopOldSettingList.isShowToolsBarHeader.equals("1")) {
                        mFragment = new EpaperFragment(toolbar, bottomBarLayout, topView, headerLayout, bottomView,
                                currentColumnPosition, footerView);
                    } else {
                        mFragment = new EpaperFragment();
                    }
                    bundle.putBoolean("isHomeScroll", true);
                    bundle.putInt("epaper", 1);
                    bundle.putInt("from_state", 1);
                    bundle.putString("columnId", column.columnID + "");
                    mFragment.setArguments(bundle);
                }
            } else if ("书架".equalsIgnoreCase(column.columnStyle)) {
                if (app.configBean.FenceSetting.isScroll && currentColumnPosition == 0 && app.configBean.TopOldSetting.TopOldSettingList.isShowToolsBarHeader.equals("1")) {
                    mFragment = new HomeServiceBookCaseFragment(toolbar, bottomBarLayout, topView, headerLayout, bottomView, currentColumnPosition, footerView);
                } else {
                    mFragment = new HomeServiceBookCaseFragment();
                }
                bundle.putBoolean("isHomeScroll", true);
                bundle.putInt("thisAttID", column.columnID);
                bundle.putSerializable("NewColumn", column);
                mFragment.setArguments(bundle);
            } else if ("服务".equalsIgnoreCase(column.columnStyle)) {
                if (app.configBean.FenceSetting.isScroll && currentColumnPosition == 0 && app.configBean.TopOldSetting.TopOldSettingList.isShowToolsBarHeader.equals("1")) {
                    mFragment = new HomeServiceFragment(toolbar, bottomBarLayout, topView, headerLayout, bottomView, currentColumnPosition, footerView);
                } else {
                    mFragment = new HomeServiceFragment();
                }
                bundle.putSerializable("Column", ExchangeColumnBean.exchangeNewColumn(column));
                bundle.putBoolean("isHomeScroll", true);
                bundle.putInt("thisAttID", column.columnID);
                mFragment.setArguments(bundle);
            } else if ("服务分类".equalsIgnoreCase(column.columnStyle)) {
                if (app.configBean.FenceSetting.isScroll && currentColumnPosition == 0 && app.configBean.TopOldSetting.TopOldSettingList.isShowToolsBarHeader.equals("1")) {
                    mFragment = new ServiceCategoryFragment(toolbar, bottomBarLayout, topView, headerLayout, bottomView, currentColumnPosition, footerView);
                } else {
                    mFragment = new ServiceCategoryFragment();
                }
                bundle.putSerializable("Column", ExchangeColumnBean.exchangeNewColumn(column));
                bundle.putBoolean("isHomeScroll", true);
                bundle.putInt("thisAttID", column.columnID);
                mFragment.setArguments(bundle);
            } else if ("外链".equalsIgnoreCase(column.columnStyle)) {
                // 问答+ 链接，解析失败时按网页打开
                if (column.linkUrl.contains("askPlusColumn")) {
                    // The id is the text after "askPlusColumn?", with "newsid=" removed and cut at
                    // the first underscore. Example: x/askPlusColumn?newsid=123_4?version=2 loses
                    // its ?version part first, and news_id becomes 123. A non-numeric id throws at
                    // parseInt and the catch opens the link as a web page.
                    try {
                        String linkUrl = column.linkUrl;
                        if (linkUrl.contains("?version")) {
                            linkUrl = linkUrl.split("\\?version")[0];
                        }
                        String newsIDStr = linkUrl.split("askPlusColumn\\?")[1];
                        newsIDStr = newsIDStr.replace("newsid=", "");
                        newsIDStr = newsIDStr.split("_")[0];
                        if (app.configBean.FenceSetting.isScroll && currentColumnPosition == 0
                                && app.configBean.TopOldSetting.TopOldSettingList.isShowToolsBarHeader.equals("1")) {
                            mFragment = new AskBarPlusDetailFragment(toolbar, bottomBarLayout, topView, headerLayout, bottomView,
                                    currentColumnPosition, footerView);
                        } else {
                            mFragment = new AskBarPlusDetailFragment();
                        }

                        bundle.putBoolean("isHomeScroll", true);
                        bundle.putBoolean("isHome", true);
                        bundle.putSerializable("column", column);
                        Activity activity1 = getActivity();
                        if (activity1 instanceof HomeActivity) {
                            bundle.putInt("currentIndex", ((HomeActivity) activity1).currentIndex);
                        }
                        bundle.putInt("news_id", Integer.parseInt(newsIDStr));
                        bundle.putString("news_title", column.columnName);
                        mFragment.setArguments(bundle);
                    } catch (Exception e) {
                        e.printStackTrace();
                        if (app.configBean.FenceSetting.isScroll &&
                                currentColumnPosition == 0 && app.configBean.TopOldSetting.TopOldSettingList.isShowToolsBarHeader.equals("1")) {
                            mFragment = new NewsWebViewFragment(toolbar, bottomBarLayout, topView, headerLayout, bottomView,
                                    currentColumnPosition, footerView);
                        } else {
                            mFragment = new NewsWebViewFragment();
                        }
                        bundle.putSerializable("Column", ExchangeColumnBean.exchangeNewColumn(column));
                        bundle.putBoolean("isHomeScroll", true);
                        bundle.putInt("theParentColumnID", column.columnID);
                        bundle.putString("theParentColumnName", column.columnName);
                        bundle.putInt("fragmentIndex", i);
                        bundle.putString("URL", column.linkUrl);
                        bundle.putSerializable("column", ExchangeColumnBean.exchangeNewColumn(column));
                        mFragment.setArguments(bundle);
                    }
                } else if (column.linkUrl.contains("topicColumn")) {//话题
                    try {
                        String linkUrl = column.linkUrl;
                        // Topic links default to detail type 2. A ?topicDetailType=N suffix,
                        // optionally followed by &version, overrides it, and an empty N keeps 2.
                        int topicDetailType = 2;
                        if (linkUrl.contains("?version")) {
                            linkUrl = linkUrl.split("\\?version")[0];
                        }
                        // 链接形如 .../topicColumn/{类型}/{话题id}/{讨论id}?topicDetailType=3
                        if (linkUrl.contains("?topicDetailType")) {//能截取出话题类型就截取一下，没有就是类型是2
                            String[] tempUrl = linkUrl.split("\\?topicDetailType=");
                            linkUrl = tempUrl[0];
                            String theTopicDetailType = tempUrl[1];
                            if (theTopicDetailType.contains("&version")) {
                                topicDetailType = Integer.parseInt(theTopicDetailType.split("&version")[0]);
                            } else if (StringUtils.isEmpty(theTopicDetailType)) {
                                topicDetailType = 2;
                            } else {
                                topicDetailType = Integer.parseInt(theTopicDetailType);
                            }
                        }
                        // Example: .../topicColumn/1/55/9 splits into [1, 55, 9] and gives the
                        // keyword {topicDetailID:55,discussID:9} and a discussion page.
                        // .../topicColumn/1/55 gives {topicDetailID:55} and a topic detail page.
                        // The parseInt calls reject non-numeric ids, which throw into the web page
                        // fallback.
                        String[] tempTopicColumn = linkUrl.split("topicColumn/")[1].replace("topicColumn/", "").split("/");
                        String keyStringDetail = "{";
                        if (tempTopicColumn.length >= 3) {
                            for (int j1 = 0; j1 < tempTopicColumn.length; j1++) {
                                if (j1 == 1) {//话题id
                                    Integer.parseInt(tempTopicColumn[j1]);
                                    keyStringDetail = keyStringDetail + "topicDetailID:" + tempTopicColumn[j1];
                                } else if (j1 == 2) {//讨论id
                                    Integer.parseInt(tempTopicColumn[j1]);
                                    keyStringDetail = keyStringDetail + ",discussID:" + tempTopicColumn[j1] + "}";
                                }
                            }
                        } else {
                            for (int j1 = 0; j1 < tempTopicColumn.length; j1++) {
                                if (j1 == 1) {//话题id
                                    Integer.parseInt(tempTopicColumn[j1]);
                                    keyStringDetail = keyStringDetail + "topicDetailID:" + tempTopicColumn[j1] + "}";
                                }
                            }
                        }
                        // The column's own keyword is overwritten with the built string, so the
                        // change stays on the column object after this page is made.
                        column.keyword = keyStringDetail;
                        if (tempTopicColumn.length < 3) {
                            if (app.configBean.FenceSetting.isScroll && currentColumnPosition == 0
                                    && app.configBean.TopOldSetting.TopOldSettingList.isShowToolsBarHeader.equals("1")) {
                                mFragment = new TopicPlusColumnDetailRvFragment(toolbar, bottomBarLayout,
                                        topView, headerLayout, bottomView, currentColumnPosition, footerView);
                            } else {
                                mFragment = new TopicPlusColumnDetailRvFragment();
                            }
                        } else {
                            if (app.configBean.FenceSetting.isScroll && currentColumnPosition == 0
                                    && app.configBean.TopOldSetting.TopOldSettingList.isShowToolsBarHeader.equals("1")) {
                                mFragment = new TopicDiscussDetailFragment(toolbar, bottomBarLayout,
                                        topView, headerLayout, bottomView, currentColumnPosition, footerView);
                            } else {
                                mFragment = new TopicDiscussDetailFragment();
                            }
                        }
                        bundle.putInt("topicDetailType", topicDetailType);
                        bundle.putBoolean("isHomeScroll", true);
                        bundle.putSerializable("column", ExchangeColumnBean.exchangeNewColumn(column));
                        bundle.putBoolean("isHome", true);
                        bundle.putBoolean("isWebLink", true);
                        bundle.putString("topicTitle", column.fullColumn);
                        mFragment.setArguments(bundle);
                    } catch (Exception e) {
                        e.printStackTrace();
                        if (app.configBean.FenceSetting.isScroll &&
                                currentColumnPosition == 0 && app.configBean.TopOldSetting.TopOldSettingList.isShowToolsBarHeader.equals("1")) {
                            mFragment = new NewsWebViewFragment(toolbar, bottomBarLayout, topView, headerLayout, bottomView,
                                    currentColumnPosition, footerView);
                        } else {
                            mFragment = new NewsWebViewFragment();
                        }
                        bundle.putBoolean("isHomeScroll", true);
                        bundle.putSerializable("Column", ExchangeColumnBean.exchangeNewColumn(column));
                        bundle.putInt("theParentColumnID", column.columnID);
                        bundle.putString("theParentColumnName", column.columnName);
                        bundle.putString("URL", column.linkUrl);
                        bundle.putSerializable("column", ExchangeColumnBean.exchangeNewColumn(column));
                        mFragment.setArguments(bundle);
                    }
                } else if (StringUtils.isXiaoETongUrl(column.linkUrl, context, false)) {
                    mFragment = new XiaoETongWebViewFragment();
                    bundle.putSerializable("Column", ExchangeColumnBean.exchangeNewColumn(column));
                    bundle.putBoolean("isHomeScroll", true);
                    bundle.putInt("theParentColumnID", column.columnID);
                    bundle.putString("theParentColumnName", column.columnName);
                    bundle.putString("url", column.linkUrl);
                    bundle.putSerializable("column", ExchangeColumnBean.exchangeNewColumn(column));
                    mFragment.setArguments(bundle);
                } else if (StringUtils.isHomeWebUrl(column.linkUrl)) {
                    if (app.configBean.FenceSetting.isScroll && currentColumnPosition == 0 && app.configBean.TopOldSetting.TopOldSettingList.isShowToolsBarHeader.equals("1")) {
                        mFragment = new HomeWebViewFragment(toolbar, bottomBarLayout, topView, headerLayout, bottomView, currentColumnPosition, footerView);
                    } else {
                        mFragment = new HomeWebViewFragment();
                    }
                    bundle.putSerializable("Column", ExchangeColumnBean.exchangeNewColumn(column));
                    bundle.putBoolean("isHomeScroll", true);
                    bundle.putInt("theParentColumnID", column.columnID);
                    bundle.putInt("currentIndex", currentColumnPosition);
                    bundle.putString("theParentColumnName", column.columnName);
                    bundle.putString("url", column.linkUrl);
                    mFragment.setArguments(bundle);
                } else if (StringUtils.isSportUrl(column.linkUrl)) {
                    mFragment = new SportDetailFragment();
                    bundle.putSerializable("Column", ExchangeColumnBean.exchangeNewColumn(column));
                    bundle.putBoolean("isHomeScroll", true);
                    bundle.putInt("theParentColumnID", column.columnID);
                    bundle.putString("theParentColumnName", column.columnName);
                    bundle.putString("url", column.linkUrl);
                    bundle.putSerializable("column", ExchangeColumnBean.exchangeNewColumn(column));
                    mFragment.setArguments(bundle);
                } else {
                    if (app.configBean.FenceSetting.isScroll && currentColumnPosition == 0
                            && app.configBean.TopOldSetting.TopOldSettingList.isShowToolsBarHeader.equals("1")) {
                        mFragment = new NewsWebViewFragment(toolbar, bottomBarLayout, topView, headerLayout, bottomView,
                                currentColumnPosition, footerView);
                    } else {
                        mFragment = new NewsWebViewFragment();
                    }
                    bundle.putSerializable("Column", ExchangeColumnBean.exchangeNewColumn(column));
                    bundle.putBoolean("isHomeScroll", true);
                    bundle.putInt("theParentColumnID", column.columnID);
                    bundle.putString("theParentColumnName", column.columnName);
                    bundle.putString("URL", column.linkUrl);
                    bundle.putSerializable("column", ExchangeColumnBean.exchangeNewColumn(column));
                    mFragment.setArguments(bundle);
                }
            } else if ("报料".equalsIgnoreCase(column.columnStyle)) {
                // Tip-off types 1 and 3 get the HomeBaoliaoFragment page. Every other type gets
                // the tip-off list with the converted column.
                if (column.getTipOffType() == 1 || column.getTipOffType() == 3) {
                    if (app.configBean.FenceSetting.isScroll && currentColumnPosition == 0 && app.configBean.TopOldSetting.TopOldSettingList.isShowToolsBarHeader.equals("1")) {
                        mFragment = new HomeBaoliaoFragment(toolbar, bottomBarLayout, topView, headerLayout, bottomView, currentColumnPosition, footerView);
                    } else {
                        mFragment = new HomeBaoliaoFragment();
                    }
                    bundle.putBoolean("isHomeScroll", true);
                    bundle.putInt("thisAttID", column.columnID);
                    bundle.putString("theParentColumnName", column.columnName);
                    bundle.putSerializable("column", column);
                    mFragment.setArguments(bundle);
                } else {
                    if (app.configBean.FenceSetting.isScroll && currentColumnPosition == 0 && app.configBean.TopOldSetting.TopOldSettingList.isShowToolsBarHeader.equals("1")) {
                        mFragment = new BaoliaoListFragment(toolbar, bottomBarLayout, topView, headerLayout, bottomView, currentColumnPosition, footerView);
                    } else {
                        mFragment = new BaoliaoListFragment();
                    }
                    bundle.putSerializable("column", ExchangeColumnBean.exchangeNewColumn(column));
                    bundle.putBoolean("isHomeScroll", true);
                    bundle.putInt("thisAttID", column.columnID);
                    bundle.putString("theParentColumnName", column.columnName);
                    mFragment.setArguments(bundle);
                }
            } else if ("政情".equalsIgnoreCase(column.columnStyle)) {
                mFragment = new HomePoliticalTabFragment();
                bundle.putInt("thisAttID", column.columnID);
                bundle.putString("theParentColumnName", column.columnName);
                mFragment.setArguments(bundle);
            } else if ("问答+".equalsIgnoreCase(column.columnStyle)) {
                if (app.configBean.FenceSetting.isScroll && currentColumnPosition == 0 && app.configBean.TopOldSetting.TopOldSettingList.isShowToolsBarHeader.equals("1")) {
                    mFragment = new AskBarPlusColumnListFragment(toolbar, bottomBarLayout, topView, headerLayout, bottomView,
                            currentColumnPosition, footerView);
                } else {
                    mFragment = new AskBarPlusColumnListFragment();
                }
                bundle.putBoolean("isHomeScroll", true);
                bundle.putSerializable("column", ExchangeColumnBean.exchangeNewColumn(column));
                mFragment.setArguments(bundle);

            } else if ("话题+".equalsIgnoreCase(column.columnStyle)) {
                if (app.configBean.FenceSetting.isScroll && currentColumnPosition == 0 && app.configBean.TopOldSetting.TopOldSettingList.isShowToolsBarHeader.equals("1")) {
                    mFragment = new TopicPlusColumnListFragment(toolbar, bottomBarLayout, topView, headerLayout, bottomView,
                            currentColumnPosition, footerView);
                } else {
                    mFragment = new TopicPlusColumnListFragment();
                }
                bundle.putBoolean("isHomeScroll", true);
                // A topicDetailType of -1 is sent as 2, the same default the link parsing above
                // uses.
                if (column.getTopicDetailType() == -1) {
                    bundle.putInt("topicDetailType", 2);
                } else {
                    bundle.putInt("topicDetailType", column.getTopicDetailType());
                }
                bundle.putSerializable("column", ExchangeColumnBean.exchangeNewColumn(column));
                mFragment.setArguments(bundle);
            } else if ("话题详情".equalsIgnoreCase(column.columnStyle)) {
                if (app.configBean.FenceSetting.isScroll && currentColumnPosition == 0 && app.configBean.TopOldSetting.TopOldSettingList.isShowToolsBarHeader.equals("1")) {
                    mFragment = new TopicPlusColumnDetailRvFragment(toolbar, bottomBarLayout, topView, headerLayout, bottomView,
                            currentColumnPosition, footerView);
                } else {
                    mFragment = new TopicPlusColumnDetailRvFragment();
                }
                bundle.putBoolean("isHomeScroll", true);
                if (column.getTopicDetailType() == -1) {
                    bundle.putInt("topicDetailType", 2);
                } else {
                    bundle.putInt("topicDetailType", column.getTopicDetailType());
                }
                bundle.putSerializable("column", ExchangeColumnBean.exchangeNewColumn(column));
                mFragment.setArguments(bundle);
            } else if ("个人中心".equalsIgnoreCase(column.columnStyle)) {
                // bottom_user_center_style 0 selects UserCenterFragment; any other value selects
                // DefaultBaoliaoFragment, each with the converted column.
                if (app.configBean.TopNewSetting.bottom_user_center_style == 0) {
                    mFragment = new UserCenterFragment();
                    bundle.putSerializable("column", ExchangeColumnBean.exchangeNewColumn(column));
                    mFragment.setArguments(bundle);
                } else {
                    mFragment = new DefaultBaoliaoFragment();
                    bundle.putSerializable("column", ExchangeColumnBean.exchangeNewColumn(column));
                    mFragment.setArguments(bundle);
                }
            } else if ("专栏".equalsIgnoreCase(column.columnStyle)) {
                // For "专栏" the column's liveAddress is sent as fileID, and its imgUrl is sent as
                // both titleImageUrl and share_pic.
                mFragment = new NewSpecialColumnFragemnt();
                String newmatterID = column.getColumnID() + "";
                String filleID = column.getLiveAddress();
                String columnName = column.getImgUrl();
                bundle.putSerializable("Column", ExchangeColumnBean.exchangeNewColumn(column));
                bundle.putString("specialTitle", "");
                bundle.putString("abstract", "");
                bundle.putString("linkID", newmatterID);
                bundle.putString("fileID", filleID);
                bundle.putString("switchStyle", column.switchStyle);
                bundle.putInt("columnID", column.getColumnID());
                bundle.putString("titleImageUrl", columnName);
                bundle.putString("columnFullName", column.getColumnName());
                bundle.putString("share_pic", column.getImgUrl());
                mFragment.setArguments(bundle);
            } else if ("订阅".equalsIgnoreCase(column.columnStyle)) {
                if (app.configBean.FenceSetting.isScroll && currentColumnPosition == 0 && app.configBean.TopOldSetting.TopOldSettingList.isShowToolsBarHeader.equals("1")) {
                    mFragment = new SubscribeFragment(toolbar, bottomBarLayout, topView, headerLayout, bottomView,
                            currentColumnPosition, footerView);
                } else {
                    mFragment = new SubscribeFragment();
                }
                bundle.putBoolean("isHomeScroll", true);
                bundle.putSerializable("column", ExchangeColumnBean.exchangeNewColumn(column));
                mFragment.setArguments(bundle);
            } else if ("积分商城".equalsIgnoreCase(column.columnStyle)) {
                if (app.configBean.FenceSetting.isScroll && currentColumnPosition == 0 && app.configBean.TopOldSetting.TopOldSettingList.isShowToolsBarHeader.equals("1")) {
                    mFragment = new HomeScoreMallFragment(toolbar, bottomBarLayout, topView, headerLayout, bottomView,
                            currentColumnPosition, footerView);
                } else {
                    mFragment = new HomeScoreMallFragment();
                }

                bundle.putSerializable("Column", ExchangeColumnBean.exchangeNewColumn(column));
                bundle.putBoolean("isHomeScroll", true);
                bundle.putString("columnName", column.columnName);
                bundle.putInt("thisAttID", column.columnID);
                bundle.putString("url", column.linkUrl);
                mFragment.setArguments(bundle);
            } else if ("本地".equalsIgnoreCase(column.columnStyle)) {
                if (app.configBean.FenceSetting.isScroll && currentColumnPosition == 0 && app.configBean.TopOldSetting.TopOldSettingList.isShowToolsBarHeader.equals("1")) {
                    mFragment = new NewsColumnListFragment(toolbar, bottomBarLayout, topView, headerLayout, bottomView,
                            currentColumnPosition, footerView);
                } else {
                    mFragment = new NewsColumnListFragment();
                }
                if (!refreshing) {
                    refreshing = true;
                    // 下拉搜索功能实现，且首个Fragment
                    if ("1".equals(ReaderApplication.getInstace().configBean.NewsListSetting.isShowPullSearchBar)
                            && i == 0) {
                        bundle.putBoolean("searchbar", true);
                    } else {
                        bundle.putBoolean("searchbar", false);
                    }
                    // For local pages, a toolbar search icon (isShowSearchIcon "1") turns the
                    // pull-down search bar back off even on the first page.
                    if ("1".equalsIgnoreCase(app.configBean.TopOldSetting.TopOldSettingList.isShowSearchIcon)) {
                        bundle.putBoolean("searchbar", false);
                    }
                } else {
                    bundle.putBoolean("searchbar", false);
                }
                bundle.putString("paentcolumnID", attID + "");
                bundle.putString("localColumnParentColumnID", column.columnID + "");
                bundle.putBoolean("isFloatAdv", advBean == null);
                bundle.putBoolean("isHomeScroll", true);
                bundle.putSerializable("column", ExchangeColumnBean.exchangeNewColumn(column));
                // Every local page receives the same shared column instance.
                bundle.putSerializable("childColumn", column);
                bundle.putString("clickFrom", "top_tab");
                mFragment.setArguments(bundle);
                this.columnData = column;
            } else if ("人民日报推荐".equalsIgnoreCase(column.columnStyle)) {
                // The stream page is created only when the SDK switch is on and the user has
                // agreed to the privacy terms. Otherwise a BlankFragment fills the slot, so later
                // page indexes still line up with the columns.
                if (app.configBean.OverallSetting.ManaSDK.mana_init_switch_flag && app.isAgreePrivacy) {
                    mFragment = StreamPageUtils.createStreamListFragment(app.configBean.OverallSetting.ManaSDK.mana_recommend_key);
                } else {
                    mFragment = new BlankFragment();
                }
            } else if ("视频".equalsIgnoreCase(column.columnStyle)) {
                // Detail-type videos get the detail page with a ColumnBean form of the column.
                // Other videos get the RecyclerView list with the exchanged column. Both get
                // videoPlayer true and TopCount 0.
                if (VideoPlayerManager.getInstance().isDetailVideoType(column.videoType)) {
                    mFragment = new TvCastVideoDetailsFragment();
                    bundle.putSerializable("column", ColumnClassifyResponse.ColumnBean.NewColumn2ColumnBean(column));
                } else {
                    if (app.configBean.FenceSetting.isScroll && currentColumnPosition == 0 && app.configBean.TopOldSetting.TopOldSettingList.isShowToolsBarHeader.equals("1")) {
                        mFragment = new NewsColumnRvListFragment(toolbar, bottomBarLayout, topView, headerLayout, bottomView,
                                currentColumnPosition, footerView);
                    } else {
                        mFragment = new NewsColumnRvListFragment();
                    }
                    bundle.putSerializable("column", ExchangeColumnBean.exchangeNewColumn(column));
                }
                bundle.putString("thisParentColumnName", parentColumnName);
                bundle.putString("paentcolumnID", attID + "");
                bundle.putBoolean("isFloatAdv", advBean == null);
                bundle.putBoolean("isHomeScroll", true);
                bundle.putBoolean("videoPlayer", true);
                bundle.putInt("TopCount", 0);
                bundle.putInt("fragmentIndex", i);
                mFragment.setArguments(bundle);
            } else if ("小视频".equalsIgnoreCase(column.columnStyle)) {
                if (app.configBean.FenceSetting.isScroll && currentColumnPosition == 0 && app.configBean.TopOldSetting.TopOldSettingList.isShowToolsBarHeader.equals("1")) {
                    mFragment = new SmallVideoFragment(toolbar, bottomBarLayout, topView, headerLayout, bottomView,
                            currentColumnPosition, footerView);
                } else {
                    mFragment = new SmallVideoFragment();
                }
                bundle.putBoolean("isHomeScroll", true);
                bundle.putSerializable("column", ExchangeColumnBean.exchangeNewColumn(column));
                bundle.putBoolean("videoPlayer", true);
                bundle.putInt("TopCount", 0);
                mFragment.setArguments(bundle);
            } else if ("问政".equalsIgnoreCase(column.columnStyle)) {
                // politicsType 0 gives the parent political page with the full column. Any other
                // value gives a list page whose column carries only the id and name, and shows the
                // ask button only for type 1.
                if (column.politicsType == 0) {
                    if (app.configBean.FenceSetting.isScroll && currentColumnPosition == 0
                            && app.configBean.TopOldSetting.TopOldSettingList.isShowToolsBarHeader.equals("1")) {
                        mFragment = new AskPoliticalParentFragment(toolbar, bottomBarLayout, topView, headerLayout, bottomView,
                                currentColumnPosition, footerView);
                    } else {
                        mFragment = new AskPoliticalParentFragment();
                    }
                    bundle.putBoolean("isHomeScroll", true);
                    bundle.putInt("thisAttID", column.columnID);
                    bundle.putString("columnName", column.columnName);
                    bundle.putString("isShowIcon", showIconFlag);
                    bundle.putInt("currentIndex", currentColumnPosition);
                    bundle.putBoolean("isMyPolitical", false);
                    bundle.putSerializable("column", column);
                    mFragment.setArguments(bundle);
                } else {
                    boolean isShowMyAskParliamentButton = false;//是否显示"我要问政"按钮 true:显示 false：不显示
                    String politicType = "" + column.politicsType;
                    if (column.politicsType == 0) {
                        politicType = "";
                    } else if (column.politicsType == 1) {
                        isShowMyAskParliamentButton = true;
                    } else {
                        isShowMyAskParliamentButton = false;
                    }
                    if (app.configBean.FenceSetting.isScroll && currentColumnPosition == 0
                            && app.configBean.TopOldSetting.TopOldSettingList.isShowToolsBarHeader.equals("1")) {
                        mFragment = new AskPoliticalListFragment(toolbar, bottomBarLayout, topView, headerLayout, bottomView,
                                currentColumnPosition, footerView);
                    } else {
                        mFragment = new AskPoliticalListFragment();
                    }
                    NewColumn columnnn = new NewColumn();
                    columnnn.columnID = column.columnID;
                    columnnn.columnName = column.columnName;
                    bundle.putBoolean("isHomeScroll", true);
                    bundle.putSerializable("column", columnnn);
                    bundle.putString("columnId", "");
                    bundle.putString("politicsType", politicType);
                    bundle.putBoolean("isMyPolitical", false);
                    bundle.putBoolean("isShowAskPoliticalButton", isShowMyAskParliamentButton);
                    mFragment.setArguments(bundle);
                }
            } else {
                if (app.configBean.FenceSetting.isScroll && currentColumnPosition == 0
                        && app.configBean.TopOldSetting.TopOldSettingList.isShowToolsBarHeader.equals("1")) {
                    mFragment = new NewsColumnListFragment(toolbar, bottomBarLayout, topView, headerLayout, bottomView,
                            currentColumnPosition, footerView);
                } else {
                    mFragment = new NewsColumnListFragment();
                }
                // "快讯公告" pages always get isFloatAdv false. Other unmatched styles follow advBean
                // and may claim the banner-follow index just as news pages do.
                if ("快讯公告".equalsIgnoreCase(column.columnStyle)) {
                    bundle.putBoolean("isFloatAdv", false);
                } else {
                    bundle.putBoolean("isFloatAdv", advBean == null);
                }
                bundle.putString("paentcolumnID", attID + "");
                bundle.putBoolean("isHomeScroll", true);
                bundle.putSerializable("column", ExchangeColumnBean.exchangeNewColumn(column));
                if (app.configBean.TopNewSetting.top_style_type != 3 && app.followBannerScrollIndex == -1) {
                    if (hasDefaultSwitch) {
                        app.followBannerScrollIndex = hasDefaultSwitch ? currentPosition : i;
                        Activity activity1 = activity;
                        if (activity1 instanceof HomeActivity) {
                            if (((HomeActivity) activity1).getCurrentTabSlideLayout() != null) {
                                ((HomeActivity) activity1).getCurrentTabSlideLayout().followColumnIndex = app.followBannerScrollIndex;
                            } else {
                                //换肤颜色
                                ((HomeActivity) activity1).customFollowColumnColorIndex = app.followBannerScrollIndex;
                            }
                        }
                        bundle.putBoolean("news_top_banner_bg", true);
                    }
                }
                mFragment.setArguments(bundle);
            }
            if (mFragment != null) {
                data.add(mFragment);
            }
        }


        return data;
    }
    private ColumnPagerAdapter fragmentAdapter;
    public int defaultColumnIndex; // 我的栏目id
    public NewColumn fixedColumn;

    /**
     * Slides the toolbar and bottom bar back to translationY 0 over 100ms. When the toolbar slide
     * ends, the header and bottom view take white or the theme colour, depending on whether the
     * configured toolbar background parses to white. The footer is hidden, and the status bar
     * icons switch between light and stable to match. Nothing happens without a toolbar or when
     * userNewHome is on.
     */
    private void animateTopBars() {
        if (toolbar != null&&!app.userNewHome) {
            ObjectAnimator translationYObjectAnimator = ObjectAnimator.ofFloat(toolbar, "translationY", toolbar.getTranslationY(), 0);
            translationYObjectAnimator.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    super.onAnimationEnd(animation);
                    if(headerLayout!=null){
                        // Without a theme top background image the colour is 0, which makes the
                        // header and bottom view transparent.
                        headerLayout.setBackgroundColor(!StringUtils.isEmpty(appTheme.themTopBg) ?
                                (Color.parseColor(ReaderApplication.getInstace().configBean.TopOldSetting.toolbar_bg) == getResources().getColor(R.color.white) ?
                                        Color.WHITE : themeColor) : 0);
                    }
                    if (bottomView != null) {
                        bottomView.setBackgroundColor(!StringUtils.isEmpty(appTheme.themTopBg) ?
                                (Color.parseColor(ReaderApplication.getInstace().configBean.TopOldSetting.toolbar_bg) == getResources().getColor(R.color.white) ?
                                        Color.WHITE : themeColor) : 0);
                    }
                    if (footerView != null)
                        footerView.setVisibility(View.GONE);
                    if(!StringUtils.isEmpty(appTheme.themTopBg)){
                        if (Color.parseColor(ReaderApplication.getInstace().configBean.TopOldSetting.toolbar_bg) == getResources().getColor(R.color.white)) {
                            getActivity().getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
                        } else {
                            getActivity().getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
                        }
                    }

                }
            });

            translationYObjectAnimator.setDuration(100);
            translationYObjectAnimator.start();
            translationYObjectAnimator.setInterpolator(AnimationUtils.loadInterpolator(ReaderApplication.applicationContext, android.R.interpolator.linear));

            ObjectAnimator translationY = ObjectAnimator.ofFloat(bottomBarLayout, "translationY", bottomBarLayout.getTranslationY(), 0);
            translationY.setDuration(100);
            translationY.setInterpolator(AnimationUtils.loadInterpolator(ReaderApplication.applicationContext, android.R.interpolator.linear));
            translationY.start();
        }
    }


    /**
     * Binds a grid of columns the user can add. A tap moves the column from Columns into
     * columnList, adds it to the activity's upper editing adapter, and saves both lists to the
     * object cache. The empty hint follows the grid's item count before and after each tap.
     */
    private void setupColumnGrid(final CustomGridView gridView, final ColumnGridAdapter adapter, final ArrayList<NewColumn> Columns, final TextView tvmsg) {
        setEmptyVisibility(tvmsg, Columns.size());
        adapter.setData(Columns);
        gridView.setAdapter(adapter);
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // the channel of this grid: its columns are kept under that channel's cache key
                int allPosition = adapter.categoryId;
                boolean flag = false;
                int defalt = Columns.get(0).defaultShow;
                // Any tap marks the columns as changed, so refreshAfterSubscribeChange rebuilds
                // the pages when editing ends.
                columnChanged = true;
                // a leading placeholder column (id -1) is not shown in the grid
                if (Columns.size() > 1 && Columns.get(0).columnID == -1) {
                    position = position + 1;
                }
                NewColumn column = Columns.get(position);
                // While scanning, any column named "测试" is dropped from columnList.
                for (int k = columnList.size() - 1; k >= 0; k--) {
                    NewColumn newColumn = columnList.get(k);
                    if (newColumn.columnName.equals(column)) {
                        flag = true;
                    }
                    if (newColumn.columnName.equals("测试")) {
                        columnList.remove(k);
                    }
                }
                if (flag) {
                    allPosition = defalt;
                } else {
                    // When columnList ends with the customColumnTag entry, the new column goes
                    // just before it so that entry stays last. This needs columnList to be
                    // non-empty.
                    if (TwoLineColumnRecyclerView.customColumnTag.equals(columnList.get(columnList.size() - 1).columnName)) {
                        columnList.add(columnList.size() - 1, column);
                    } else {
                        columnList.add(column);
                    }
                }
                // The tapped column is removed from the source list before caching, so neither the
                // grid nor the saved list offers it again.
                Columns.remove(position);
                if (activity instanceof HomeActivity) {
                    ((HomeActivity) activity).aboveAdapter.addColumn(column);
                }
                adapter.notifyDataSetChanged();
                DataSyncManager.getInstance().objectCache.put(getMyColumnsCacheKey(), columnList);
                // The source list goes under the my-columns key when allPosition equals
                // defaultColumnIndex. Otherwise it goes under the more-columns key of its
                // channel, where the column load (ColumnsPresenter) reads it.
                DataSyncManager.getInstance().objectCache.put(allPosition == defaultColumnIndex ? getMyColumnsCacheKey() : NewsViewPagerFragment.this.getMoreColumnsCacheKey(allPosition), Columns);
                setEmptyVisibility(tvmsg, adapter.getCount());
            }
        });
    }

    /** Shows the floating advert's image; the callback gets its width once it is laid out. */
    private void loadAdvImage(String url, final ImageView imageView, final ResultCallback<Integer> callback) {
        callback.onStart();
        Glide.with(context).load(url).into(new com.bumptech.glide.request.target.CustomViewTarget<ImageView, Drawable>(imageView) {
            @Override
            public void onResourceReady(@NonNull Drawable resource, com.bumptech.glide.request.transition.Transition<? super Drawable> transition) {
                imageView.setImageDrawable(resource);
                imageView.setVisibility(View.VISIBLE);
                // The width is read in a posted task so the view can lay out with the new drawable
                // first; reading it at once could give a stale width or 0.
                imageView.post(() -> callback.onSuccess(imageView.getWidth()));
            }

            @Override
            public void onLoadFailed(Drawable errorDrawable) {
                // A failed load reports 0 through onError. handleColumnAdv ignores errors, so
                // imgWidth keeps its previous value.
                callback.onError(0);
            }

            @Override
            protected void onResourceCleared(Drawable placeholder) {
                // When Glide clears the request, the placeholder replaces the image.
                imageView.setImageDrawable(placeholder);
            }
        });
    }

    /**
     * Applies a successful column advert reply. Type 11 entries become the floating advert, except
     * link type 4 while userContribute is 0. For each accepted entry the image loads into
     * imgFloatingHomeMsg, and every news, audio, RV list and activity page is told through
     * NoOneFloatingAdv. With several accepted entries the last one stays in advBean.
     */
    private void handleColumnAdv(ColumenAdvBean columenAdvBean) {
        if (columenAdvBean.getSuccess()) {
            List<ColumenAdvBean.ListBean> lst = columenAdvBean.getList();
            for (int i = 0; i < lst.size(); i++) {
                ColumenAdvBean.ListBean listBean = lst.get(i);
                if (listBean.getType().intValue() == 11) {
                    if (app.configresponse != null) {
                        if (listBean.getAdLinkType().intValue() == 4 && app.configresponse.userContribute == 0) {
                            continue;
                        }
                    }
                    advBean = listBean;

                    loadAdvImage(listBean.getImgUrl(), imgFloatingHomeMsg, new ResultCallback<Integer>() {

                        @Override
                        public void onStart() {
                        }

                        @Override
                        public void onError(Integer errorCode) {
                        }

                        @Override
                        public void onSuccess(Integer object) {
                            imgWidth = object;
                        }

                    });

                    for (int i1 = 0; i1 < fragments.size(); i1++) {
                        Fragment fragment = fragments.get(i1);
                        if (fragment instanceof NewsColumnListFragment) {
                            ((NewsColumnListFragment) fragment).NoOneFloatingAdv(new NoOneFloatingAdvBean(true));
                        } else if (fragment instanceof AudioListFragment) {
                            ((AudioListFragment) fragment).NoOneFloatingAdv(new NoOneFloatingAdvBean(true));
                        } else if (fragment instanceof NewsColumnRvListFragment) {
                            ((NewsColumnRvListFragment) fragment).NoOneFloatingAdv(new NoOneFloatingAdvBean(true));
                        } else if (fragment instanceof ActivitesViewPagerFragment) {
                            ((ActivitesViewPagerFragment) fragment).NoOneFloatingAdv(new NoOneFloatingAdvBean(true));
                        }
                    }
                }
            }
        }
    }

    private void fillColumnLists(ArrayList<NewColumn> newColumns) {
        // Clearing first makes each rebuild start from empty. All four lists end up the same
        // length as newColumns, including any customColumnTag entry.
        columnNames.clear();
        columnIds.clear();
        unselectedIconUrls.clear();
        selectedIconUrls.clear();
        for (NewColumn column : newColumns) {
            unselectedIconUrls.add(column.imgUrlUncheck);
            selectedIconUrls.add(column.imgUrl);
            columnNames.add(column.columnName);
            columnIds.add(column.columnID);
        }
    }

    /**
     * Looks up the id newcolumn among the cached "localBean" sub columns and copies a match into
     * column. It then renames every "本地" entry in columnList and secondaryColumnList to oldcolumn
     * with icon newColumnUrl, and rebuilds the pages. getSunColumnsX passes "0" as the id;
     * refreshTabTitle passes the event's values.
     */
    private void updateLocalColumn(String oldcolumn, String newcolumn, String newColumnUrl) {
        if (mCache.getAsObject("localBean") != null) {
            ColumnClassifyResponse classifyResponse = (ColumnClassifyResponse) mCache.getAsObject("localBean");
            for (int i = 0; i < classifyResponse.getColumns().size(); i++) {
                if (classifyResponse.getColumns().get(i).getColumns() == null) {
                    continue;
                }
                for (int j = 0; j < classifyResponse.getColumns().get(i).getColumns().size(); j++) {
                    // Ids are compared as decimal strings, so newcolumn must be the plain id text
                    // to match.
                    if (("" + classifyResponse.getColumns().get(i).getColumns().get(j).getColumnID()).equals(newcolumn)) {
                        column.columnStyle = classifyResponse.getColumns().get(i).getColumns().get(j).getColumnStyle();
                        column.columnId = classifyResponse.getColumns().get(i).getColumns().get(j).getColumnID();
                        column.setColumnName(classifyResponse.getColumns().get(i).getColumns().get(j).getColumnName());
                        column.setColumnImgUrl(classifyResponse.getColumns().get(i).getColumns().get(j).getImgUrl());
                        column.setFullNodeName(classifyResponse.getColumns().get(i).getColumns().get(j).getFullColumn());
                        column.hasSubColumn = classifyResponse.getColumns().get(i).getColumns().get(j).getHasSubColumn();
                        column.topCount = classifyResponse.getColumns().get(i).getColumns().get(j).getTopCount();
                        column.setDescription(classifyResponse.getColumns().get(i).getColumns().get(j).getDescription());
                    }
                }
            }
        }

        for (int i = 0; i < columnList.size(); i++) {
            if ("本地".equalsIgnoreCase(columnList.get(i).columnStyle)) {
                columnList.get(i).columnName = oldcolumn;
                columnList.get(i).imgUrl = newColumnUrl;
            }
        }
        for (int i = 0; i < secondaryColumnList.size(); i++) {
            if ("本地".equalsIgnoreCase(secondaryColumnList.get(i).columnStyle)) {
                secondaryColumnList.get(i).columnName = oldcolumn;
                secondaryColumnList.get(i).imgUrl = newColumnUrl;
            }
        }
        // The rebuild is posted, so the new names reach the tab strip on a later main-thread pass,
        // not during this call.
        refreshFragmentList(false);

    }

    /**
     * Installs a new ColumnPagerAdapter over the pages and names, selects the opening page, and
     * then links the host's tab strip or two-line recycler to the pager. It runs inside the job
     * posted by refreshFragmentList.
     */
    private void setupViewPager(ArrayList<Fragment> fragments) {

        fragmentAdapter = new ColumnPagerAdapter(getChildFragmentManager(), fragments, columnNames);
        vpNews.setFragment(this);
        vpNews.setAdapter(fragmentAdapter);
        vpNews.addOnPageChangeListener(this);

        // An opening index past the last page is clamped: currentPosition 5 with 3 pages becomes
        // 2. With no pages it becomes -1, and the columnList read below needs at least one column
        // there.
        if (currentPosition >= fragments.size()) {
            currentPosition = fragments.size() - 1;
        }

        NewColumn column=columnList.get(currentPosition);

        // A fly card at the opening index makes the next column open instead, because selecting a
        // fly card opens it through FlyCardStyles and bounces back (see onPageSelected).
        if (FlyCardStyles.isFlyCardStyle(column.columnStyle)) {
            currentPosition = currentPosition + 1;
        }


        // setCurrentPosition and currentPosition3 both receive the same adjusted index.
        setCurrentPosition(currentPosition3 = currentPosition);
        Logger.d(TAG, TAG + "--titles--" + columnNames.toString());
        // The page is still selected when the fragment or activity is going away, but the host's
        // tab views are left alone.
        if (isDetached() || isRemoving() || activity.isDestroyed() || activity.isFinishing()) {
            return;
        }

        int position = 0;
        // A numeric isShowIcon becomes the icon mode for the tab strip; anything else leaves 0.
        if (StringUtils.isNumeric(showIconFlag)) {
            int flag = Integer.parseInt(showIconFlag);
            position = flag;
        }
        String isgray = "0";
        // "2" is sent to the tab strip when the grey theme is on, "0" otherwise.
        if (appTheme.themeGray == 1) {
            isgray = "2";
        }

        if (activity instanceof HomeActivity) {
            View viewPageItem = ((HomeActivity) activity).getTabSlideLayout(attId + "", currentColumnPosition);
            if (viewPageItem != null) {
                if (viewPageItem instanceof TabSlideLayout || viewPageItem instanceof RelativeLayout) {
                    TabSlideLayout tab = viewPageItem.findViewById(R.id.main_tab_layout);

                    tab.setViewPager(vpNews, position, unselectedIconUrls, selectedIconUrls, isgray);
                    tab.setCurrentTab(getCurrentPosition(), false);
                    // With a column fixed for left sliding, the tab strip gets it at position 0
                    // along with the column id list, and the activity registers the strip as its
                    // fixed column listener.
                    if(fixedColumn!=null){
                        tab.fixedColumnPosition=0;
                        tab.columnIdList=columnIds;
                        tab.fixedColumn=fixedColumn;
                        ((HomeActivity)activity).setFixedColumnListener(tab);
                    }
                    // A single page hides the column tabs: pagesHidden turns on, and the lone
                    // column's name becomes this bottom tab's customColumnName.
                    if (fragments.size() == 1) {
                        if ("".equals(customColumnName) && columnNames.size() > 0)
                            customColumnName = columnNames.get(0);
                        SportCheckInManager.getInstance().columns.get(currentColumnPosition).customColumnName = customColumnName;
                        pagesHidden = true;
                    }
                    // read before setShowColumns, which may switch the current index
                    int currentIndex = ((HomeActivity) activity).currentIndex;
                    ((HomeActivity) activity).setShowColumns(!pagesHidden && fragments.size() > 0, currentColumnPosition);
                    // The title and the custom icon change only when this fragment's bottom tab is
                    // the one showing, judged by the index read before setShowColumns.
                    if (currentColumnPosition < SportCheckInManager.getInstance().columns.size() && currentIndex == currentColumnPosition) {
                        ((HomeActivity) activity).titleText.setText(SportCheckInManager.getInstance().columns.get(currentColumnPosition).customColumnName);
                        ((HomeActivity) activity).setCustomColumnIcon(fragments.size() > 3 || forceCustomIcon);
                    }
                    // The second argument to setCurrentTab is false on bottom tab 0 and true on
                    // every other bottom tab.
                    tab.setCurrentTab(currentPosition, currentColumnPosition == 0 ? false : true);

                } else if (viewPageItem instanceof TwoLineColumnRecyclerView) {
                    ((TwoLineColumnRecyclerView) viewPageItem).bindColumns(columnList, (TwoLineColumnRecyclerView) viewPageItem, NewsViewPagerFragment.this);
                }
            }
        }
    }

    /**
     * Fills the activity's follow-column section: shows it, titles it with the tag manager's
     * myColumn name, binds the tags to a new FollowColumnAdapter, and makes the edit button open
     * tag selection for that column. Precondition: activity is a HomeActivity, since the casts are
     * not checked.
     */
    private void showCustomFollowColumns(ArrayList<NewColumn.myTagsBean> tags) {
        ((HomeActivity) activity).custom_follow_column_layout.setVisibility(View.VISIBLE);
        ((HomeActivity) activity).custom_follow_column_tv.setText(ClassTagManager.getInstance().myColumn.columnName);
        ((HomeActivity) activity).customFollowColumnAdapter = new FollowColumnAdapter(context);
        ((HomeActivity) activity).customFollowColumnAdapter.setData(tags);
        ((HomeActivity) activity).custom_follow_gridview.setAdapter(((HomeActivity) activity).customFollowColumnAdapter);
        ((HomeActivity) activity).custom_follow_column_edit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ClassTagManager.getInstance().openTagSelect(activity, ClassTagManager.getInstance().myColumn.columnID, 1, AppConfig.isLogin);
            }
        });
    }

    /**
     * Shows or hides the no-permission notice and, on the home location tab, hides the city button
     * while access is denied. The hint is column_restrict_hint2 for a logged-in user who has not
     * retried, and column_restrict_hint otherwise.
     */
    private void showColumnRestrictError(boolean restricted) {
        if (isHomeLocation) {
            setHomeLocationButtonVisible(!restricted);
        }
        if (restricted) {
            restrict_error_tv.setText(getResources().getString(!restrictRetried && AppConfig.isLogin ? R.string.column_restrict_hint2 : R.string.column_restrict_hint));
            // The click listener is attached only when the notice turns visible, not on every
            // check.
            if (layout_column_restrict_error.getVisibility() != View.VISIBLE) {
                layout_column_restrict_error.setVisibility(View.VISIBLE);
                layout_column_restrict_error.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Taps act only once restrictRetried is set or the user is logged out. A
                        // logged-in user with account info then reloads the columns through
                        // onFirstUserVisible; anyone else gets the login dialog.
                        if (restrictRetried || !AppConfig.isLogin) {
                            if (AppConfig.isLogin && getAccountInfo() != null) {
                                restrictRetried = true;
                                onFirstUserVisible();
                            } else {
                                // not logged in: open the login page
                                Bundle bundle = new Bundle();
                                bundle.putBoolean("isdetail", true);
                                new LoginDialog(activity, context, bundle);
                            }
                        }
                    }
                });
            }
        } else if (layout_column_restrict_error.getVisibility() != View.GONE) {
            layout_column_restrict_error.setVisibility(View.GONE);
        }
    }

    private void setEmptyVisibility(TextView view, int count) {
        // The hint shows only when count is 0 or less, and hides as soon as the grid has an item.
        view.setVisibility(count > 0 ? View.GONE : View.VISIBLE);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void FloatingAdv(FloatingAdvBean bean) {
        if (bean.isStart()) {
            if (imgFloatingHomeMsg == null) {
                return;
            }
            // slide the floating ad half out to the right
            imgFloatingHomeMsg.post(new Runnable() {
                @Override
                public void run() {
                    ObjectAnimator animator = ObjectAnimator.ofFloat(imgFloatingHomeMsg, "translationX",
                            0.0F, imgWidth / 2 + getResources().getDimension(R.dimen.float_adv_margin_right_size));
                    animator.addListener(new AnimatorListenerAdapter() {
                        @Override
                        public void onAnimationEnd(Animator animation) {
                            super.onAnimationEnd(animation);
                        }
                    });
                    animator.setDuration(500);
                    animator.start();
                    animator.setInterpolator(AnimationUtils.loadInterpolator(context, android.R.interpolator.linear));
                }
            });
        } else {
            if (imgFloatingHomeMsg == null) {
                return;
            }
            // slide the floating ad back into view
            imgFloatingHomeMsg.post(new Runnable() {
                @Override
                public void run() {
                    ObjectAnimator animator = ObjectAnimator.ofFloat(imgFloatingHomeMsg, "translationX",
                            imgWidth / 2 + getResources().getDimension(R.dimen.float_adv_margin_right_size), 0.0F);
                    animator.addListener(new AnimatorListenerAdapter() {
                        @Override
                        public void onAnimationEnd(Animator animation) {
                            super.onAnimationEnd(animation);
                        }
                    });
                    animator.setDuration(500);
                    animator.start();
                    animator.setInterpolator(AnimationUtils.loadInterpolator(context, android.R.interpolator.linear));
                }
            });
        }
    }

    public NewColumn currentColumn;//当前的栏目
    /**
     * Page index from the last onPageSelected or setCurrentItem. onPageSelected copies it into
     * currentPosition3 before overwriting it, and uses it as the index to return to after a fly
     * card.
     */
    public int currentPosition2;
    /**
     * Key of the question start time in an article row; handleArticleClick checks it to route type
     * "4" rows to the question page.
     */
    private String askStartTimeKey = "提问开始时间";

    /**
     * Finds each NewsViewPagerFragment with this attId among the fragments of this fragment's
     * manager (this one included) and detaches and removes all of its child pages in one
     * transaction. commitAllowingStateLoss lets this run after state has been saved, as it does
     * from onDestroy. Any exception is only logged.
     */
    public void resetChildFragments() {
        try {
            if (getChildFragmentManager() != null) {
                List<Fragment> fragments = getFragmentManager().getFragments();
                for (int i = 0; i < fragments.size(); i++) {
                    Fragment fragment = fragments.get(i);
                    if (fragment instanceof NewsViewPagerFragment) {
                        int fattId = ((NewsViewPagerFragment) fragment).attId;
                        if (attId == fattId) {
                            FragmentManager childFragmentManager = fragment.getChildFragmentManager();
                            List<Fragment> fs = childFragmentManager.getFragments();

                            FragmentTransaction childFragmentTransaction = childFragmentManager.beginTransaction();
                            for (int s = 0; s < fs.size(); s++) {
                                if (fs.get(s).isAdded() || !fs.get(s).isDetached()) {
                                    childFragmentTransaction.detach(fs.get(s));
                                    childFragmentTransaction.remove(fs.get(s));
                                }
                            }
                            childFragmentTransaction.commitAllowingStateLoss();
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Handler for delayed page work (messages 1, 2 and 3). It is created in initViews, and
     * onDestroy clears its pending messages and sets it to null, so senders check it for null
     * first.
     */
    PageHandler uiHandler;

    /**
     * 读取传入的参数
     *
     * @param savedInstanceState 保留变量
     */
    @Override
    protected void readArguments(Bundle savedInstanceState) {
        // With no arguments bundle the first read throws, the exception is logged, and all these
        // fields keep their defaults.
        try {
            attId = getArguments().getInt("thisAttID");
            parentColumnName = getArguments().getString("theParentColumnName");//获取父栏目的名字
            showIconFlag = getArguments().getString("isShowIcon");
            currentColumnPosition = getArguments().getInt("currentIndex");
            isHomeLocation = getArguments().getBoolean("isHomeLocation");
            currentColumn2 = (NewColumn) getArguments().getSerializable("column");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public ArrayList<NewColumn> getNewColumns() {
        return columnList;
    }

    /**
     * Reports 0 while pagesHidden is set, since a lone page is shown without column tabs.
     */
    public int getFragmentCount() {
        if (pagesHidden) {
            return 0;
        }
        return fragments.size();
    }

    public int getCurrentPosition() {
        return currentPosition;
    }

    /**
     * Returns the page at currentPosition, or null when that index is negative or past the end of
     * fragments.
     */
    public Fragment getCurrentFragment() {
        if (currentPosition < 0) {
            return null;
        }
        if (fragments.size() > currentPosition) {
            return fragments.get(currentPosition);
        } else {
            return null;
        }
    }
    /**
     * Example: channel 7 and attId 12 give cache_moreColumns_7_12_ followed by the version name.
     * Because the version is part of the key, lists saved under another app version are not read
     * back.
     */
    public String getMoreColumnsCacheKey(int index) {
        return "cache_moreColumns_" + index + "_" + attId + "_" + ReaderApplication.getInstace().appVersionName;
    }
    /**
     * Same shape, using defaultColumnIndex as the channel. The key changes when updateColumnViews
     * sets defaultColumnIndex from a type 1 channel.
     */
    public String getMyColumnsCacheKey() {
        return "cache_myColumns_" + defaultColumnIndex + "_" + attId + "_" + ReaderApplication.getInstace().appVersionName;
    }

    /**
     * Returns page 0, but only while currentPosition is a valid page index; otherwise null.
     */
    public Fragment getFirstFragment() {
        if (currentPosition < 0 || fragments.size() <= 0 || fragments.size() <= currentPosition) {
            return null;
        }
        return fragments.get(0);
    }

    @Override
    protected void initViews() {
        Logger.d(TAG, TAG + "-initViewsAndEvents-");
        if (!EventBus.getDefault().isRegistered(this))
            EventBus.getDefault().register(this);

        imgFloatingHomeMsg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (advBean != null) {
                    ArticleJumper.openAdv(activity, advBean);
                }
            }
        });
        if (isHomeLocation && homeLocationEnabled) {
            btn_check_home_location.setVisibility(View.VISIBLE);
            btn_check_home_location.setText(app.configBean.ListFunctionSetting.HomeLocationButtonName);
            if (app.configBean.FenceSetting.isScroll) {
                RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) btn_check_home_location.getLayoutParams();
                // Under the scrolling header the city button is placed 80dp from the top.
                params.topMargin = DensityUtils.dp2px(context, 80.0F);
                btn_check_home_location.setLayoutParams(params);
            }
        } else {
            btn_check_home_location.setVisibility(View.GONE);
        }
        isOneColumnLogoShow = app.configBean.TopNewSetting.logo_toolbar_home_news_one_column_ishow.equals("1");
        vpNews.setOffscreenPageLimit(2);
        setSlideEnabled(true);
        if (uiHandler == null) {
            uiHandler = new PageHandler(this);
        }
    }
    boolean isOneColumnLogoShow;
    /**
     * Changes the city button only when the requested state differs from locationButtonShown and
     * isAutoCheckLocationColumn is on. Otherwise nothing changes, including the flag.
     */
    public void setHomeLocationButtonVisible(boolean show) {
        if (show == locationButtonShown) {
            return;
        }
        if (btn_check_home_location == null || !app.configBean.ListFunctionSetting.isAutoCheckLocationColumn) {
            return;
        }
        if (show) {
            locationButtonShown = true;
            btn_check_home_location.setVisibility(View.VISIBLE);
        } else {
            locationButtonShown = false;
            btn_check_home_location.setVisibility(View.GONE);
        }
    }

    @Override
    protected void onFirstUserVisible() {
        Logger.d(TAG, TAG + "-onFirstUserVisible-");
        (presenter = new ColumnsPresenter(activity, 0, true, context, this, attId, app)).start();
    }
    @Override
    protected void onUserVisible() {
        updateNiceTabVisibility();
        IAdvV2Helper advDialogController = AdvV2Helper.getInstance(context, activity);
        if (columnData != null && !advDialogController.isShowing()) {
            //每次只显示一次广告
            Boolean isShowHomeAdv = ReaderApplication.getInstace().advMap.get(String.valueOf(columnData.getColumnID()));
            if (AdvV2Helper.isAdvColumn(columnData.columnStyle) && isShowHomeAdv == null && ((BaseActivity) getActivity()).checkAdvDialogHasPermission(columnData, currentColumn2)) {
                advDialogController.loadColumnAdv(String.valueOf(columnData.getColumnID()));
            }
        }
    }
    /**
     * Routes a list row to a detail page by articleType. "4" with a real start time (not empty or
     * "null") opens a question; other "4" rows and "8" open a special; "0" and "7" open an
     * article; "1" an image article; "2" a column article; "3" a video; "6" a subscribe article.
     * Other types do nothing. The audio bar's title tap ends here.
     */
    public void handleArticleClick(HashMap<String, String> viewItem) {
        if (isDetached()) return;
        if (viewItem == null || (viewItem != null && viewItem.isEmpty())) {
            return;
        }
        String articleType = MapUtils.getString(viewItem, "articleType");
        // columnId is 0 until createFragments has built a trade, news or local page.
        int columnId = columnData != null ? columnData.columnID : 0;
        String askStartTime = viewItem.get(askStartTimeKey);
        if ("4".equalsIgnoreCase(articleType) && askStartTime != null && !"null".equalsIgnoreCase(askStartTime) && askStartTime.length() > 0) {
            ArticleJumper.openQuestion(context, viewItem);
        } else if ("0".equalsIgnoreCase(articleType)) {
            ArticleJumper.openArticle(context, viewItem, columnId, column);
        } else if ("2".equalsIgnoreCase(articleType)) {
            ArticleJumper.openColumnArticle(context, viewItem, columnData != null ? ExchangeColumnBean.exchangeNewColumn(columnData) : column);
        } else if ("1".equalsIgnoreCase(articleType)) {
            ArticleJumper.openImageArticle(context, viewItem, columnId, column);
        } else if ("3".equalsIgnoreCase(articleType)) {
            ArticleJumper.openVideoArticle(context, viewItem, column);
        } else if ("4".equalsIgnoreCase(articleType)) {
            ArticleJumper.openSpecial(context, viewItem, articleType, column);
        } else if ("6".equalsIgnoreCase(articleType)) {
            ArticleJumper.openSubscribeArticle(context, viewItem, column);
        } else if ("7".equals(articleType)) {
            ArticleJumper.openArticle(context, viewItem, columnId, column);
        } else if ("8".equals(articleType)) {
            ArticleJumper.openSpecial(context, viewItem, articleType, column);
        }
    }

    /**
     * Posts the rebuild to the decor view so it runs on the main thread after the work already
     * queued. With refresh true, the two-line recycler's adapter also gets the new list; on fold
     * screens the toolbar content is reset. A missing window or decor view throws here and is only
     * logged.
     */
    public void refreshFragmentList(final boolean refresh) {
        //重置每个栏目的子项
        try {
            activity.getWindow().peekDecorView().post(new Runnable() {
                @Override
                public void run() {
                    fragments = createFragments(columnList);
                    fillColumnLists(columnList);
                    setupViewPager(fragments);
                    if (refresh) {
                        if (activity instanceof com.raltetix.news.qinghairb.home.ui.HomeActivity) {
                            View slideLayout = ((HomeActivity) activity).getTabSlideLayout("" + attId, currentColumnPosition);
                            if (slideLayout != null && slideLayout instanceof TwoLineColumnRecyclerView) {
                                ColumnAdapter adapter = ((TwoLineColumnRecyclerView) slideLayout).adapter;
                                if (adapter != null) {
                                    adapter.setData(columnList);
                                }
                            }
                        }
                    }
                    if (app.isFoldScreen) {
                        ((HomeActivity) activity).setToolBarShowContent(
                                ((HomeActivity) activity).currentColumn);
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();

            Logger.e(TAG, "refreshFragmentList函数catch");
        }
    }

    /**
     * 设置当前的位置
     *
     * @param nextPosition 传入跳转到相应的位置下标
     */
    public void setCurrentPosition(int nextPosition) {
        // Both indexes are clamped to the last column. Precondition: columnList is not empty,
        // because the reads below use the clamped index.
        if (nextPosition >= columnList.size()) {
            nextPosition = columnList.size() - 1;
        }
        if (currentPosition3 >= columnList.size()){
            currentPosition3 = columnList.size() -1;
        }
        currentPosition = nextPosition;
        Logger.d(TAG, TAG + "-setCurrentPosition-" + nextPosition);
        if (vpNews != null) {
            // A switch is recorded for analytics only when the target differs from
            // currentPosition3, the page treated as the previous one.
            if (nextPosition != currentPosition3) {
                NewColumn currentColumn = columnList.get(currentPosition3);
                NewColumn nextColumn = columnList.get(nextPosition);
                Analytics.getInstance().trackColumnSwitch(nextColumn.fullColumn, currentColumn.fullColumn);
            }
            vpNews.setCurrentItem(nextPosition, false);
        }
        NewColumn column = columnList.get(nextPosition);
        if (column != null) {
            // The first call records the opening page view and sets currentColumnName, which
            // onPageSelected later compares against.
            if (this.isFirstSelect) {
                AnalyticsManager.getInstance().trackColumnPage(column.columnName,
                        this.parentColumnName, true);
                this.currentColumnName = column.columnName;
                this.isFirstSelect = false;
            }
            AnalyticsManager.getInstance().trackColumnView(column.columnName,
                    column.columnStyle, "" + column.columnID, false);
        }


        // If an advert dialog is already showing, the method stops. Otherwise an advert column
        // with no advMap entry, which the activity allows, loads its advert.
        IAdvV2Helper advDialogController = AdvV2Helper.getInstance(context, activity);
        if (advDialogController.isShowing()) {
            return;
        }
        //每次只显示一次广告
        Boolean isShowHomeAdv = ReaderApplication.getInstace().advMap.get(String.valueOf(column.getColumnID()));
        if (AdvV2Helper.isAdvColumn(column.columnStyle) && isShowHomeAdv == null && ((BaseActivity) getActivity()).checkAdvDialogHasPermission(column, currentColumn2)) {
            advDialogController.loadColumnAdv(String.valueOf(column.getColumnID()));
        }
    }

    /**
     * Records a page change without moving the pager: the old index goes to currentPosition3, and
     * the new one to currentPosition and currentPosition2. Fly-card columns are ignored.
     */
    public void setCurrentItem(int nextPosition) {
        if (FlyCardStyles.isFlyCardStyle(columnList.get(nextPosition).columnStyle)) {
            return;
        }
        if (nextPosition < 0) {
            nextPosition = 0;
        }
        currentPosition3 = currentPosition;
        currentPosition = nextPosition;
        currentPosition2 = currentPosition;
        currentColumn = columnList.get(nextPosition);
    }

    /**
     * forward true lowers currentPosition by one, stopping at 0; false raises it. The pager then
     * jumps to that page without animation.
     */
    public void moveToAdjacentPage(boolean forward) {
        Logger.e("setCurrentPositionFromEpaper1", "" + currentPosition);
        if (forward) {
            if (currentPosition <= 0) {
                currentPosition = 0;
            } else {
                currentPosition--;
            }
        } else {
            if (currentPosition >= fragments.size()) {
                currentPosition = fragments.size() - 1;
            } else {
                currentPosition++;
            }
        }
        if (vpNews != null) {
            vpNews.setCurrentItem(currentPosition, false);
        }
        Logger.e("setCurrentPositionFromEpaper2", "" + currentPosition);
    }

    /**
     * Ends editing on the upper grid. Only if the columns changed, it expands an unfolded "关注"
     * column at the selected position into one column per followed tag, re-adds the custom tail
     * unless the parent style is "新闻icon", and rebuilds the pages. AboveColumnAdapter.isSorting is
     * cleared in both cases.
     */
    public void refreshAfterSubscribeChange() {
        if (activity instanceof HomeActivity) {
            ((HomeActivity) activity).customGridviewAbove.isEditing = false;
            ((HomeActivity) activity).customGridviewAbove.setPatternTouchListener(false);
        }
        if (columnChanged) {
            columnChanged = false;

            try {
                int selectCol = ((HomeActivity) activity).aboveAdapter.selectedPosition;
                // Example: a "关注" column with tags at selection index 2, and followed tags A and
                // B: the column is removed and A and B go in at 2 and 3. The new columns come from
                // ClassTagManager's tags, not the column's own list.
                if (selectCol != -1 && "关注".equals(this.columnList.get(selectCol).columnStyle) && this.columnList.get(selectCol).getMyTags().size() > 0 && this.columnList.get(selectCol).isColumnUnfoldStyle()) {
                    this.columnList.remove(selectCol);
                    ArrayList<NewColumn.myTagsBean> tags = ClassTagManager.getInstance().getMyTags();
                    for (int j = 0; j < tags.size(); j++) {
                        NewColumn.myTagsBean tag = tags.get(j);
                        NewColumn column = ClassTagManager.toNewColumn(tag, ClassTagManager.getInstance().myColumn.defaultShow);
                        this.columnList.add(selectCol + j, column);
                    }
                }
                if (!"新闻icon".equals(this.currentColumn2.columnStyle)) {
                    columnList = TwoLineColumnRecyclerView.ensureCustomColumn(columnList);
                }
            } catch (Exception e) {
                // A failure, such as a host that is not a HomeActivity, skips the expansion, but
                // the pages are still rebuilt.
                e.printStackTrace();
            }
            refreshFragmentList(true);
        }

        AboveColumnAdapter.isSorting = false;
    }

    /**
     * 栏目广告接口
     */

    public void showColumnAdvertisement() {
        // Returns when currentPosition is past the end of the list, so an empty list does nothing.
        if (columnList == null || columnList.size() <= currentPosition) {
            return;
        }
        NewColumn column = columnList.get(currentPosition);
        IAdvV2Helper advDialogController = AdvV2Helper.getInstance(context, activity);
        if (advDialogController.isShowing()) {
            return;
        }
        //每次只显示一次广告
        Boolean isShowHomeAdv = ReaderApplication.getInstace().advMap.get(String.valueOf(column.getColumnID()));
        if (AdvV2Helper.isAdvColumn(column.columnStyle) && isShowHomeAdv == null && ((BaseActivity) getActivity()).checkAdvDialogHasPermission(column, currentColumn2)) {
            advDialogController.loadColumnAdv(String.valueOf(column.getColumnID()));
        }

        //进栏目显示icon打开图片
        if (column.columnStyle.equals("新闻") || column.columnStyle.equals("新闻icon") || column.columnStyle.equals("直播") || column.columnStyle.equals("地方") || column.columnStyle.equals("视频") || column.columnStyle.equals("活动")) {
            if (advBean != null) {
                imgFloatingHomeMsg.setVisibility(View.VISIBLE);
            }
        } else {
            imgFloatingHomeMsg.setVisibility(View.GONE);
        }
        // The floating advert request is sent even if an advert column dialog was just started
        // above.
        AdvV2Helper.getInstance(context, activity).loadColumnAdv("" + attId, new DataCallback<String>() {
            @Override
            public void onSuccess(String result, String msg) {
                if (result != null) {
                    ColumenAdvBean columnListBean = ColumenAdvBean.objectFromData(result);
                    handleColumnAdv(columnListBean);
                }
            }
            @Override
            public void onFailure(String errorCode, String errorMessage) {
            }
        });
    }

    @Override
    public void onColumnChanged(boolean changed) {
        columnChanged = changed;
        if (activity instanceof HomeActivity) {
            ((HomeActivity) activity).customGridviewAbove.stopEditing();
        }
    }


    @Override
    public void getSunColumnsX(String respones) {
        if (isDetached() || !isAdded() || activity == null) {
            return;
        }
        // A null or empty reply returns without setting columnsLoaded.
        if(respones == null || respones.equals("")) {
            return;
        }

        String columnImgUrl = "";
        String columnName = "";
        ColumnClassifyResponse sunColumns = ColumnClassifyResponse.objectFromData(respones);
        if(sunColumns != null) {
            // Prefer the sub column of the saved tab or of the current city, else fall back to the last visible one
            if (sunColumns.getColumn() != null && sunColumns.getColumn().getHasSubColumn() > 0 && sunColumns.getColumns().size() > 0) {
                for (int i = 0; i < sunColumns.getColumns().size(); i++) {
                    if (sunColumns.getColumns().get(i).getIsHide() == 0 && sunColumns.getColumns().get(i).getColumns() != null && sunColumns.getColumns().get(i).getColumns().size() > 0) {
                        for (int j = 0; j < sunColumns.getColumns().get(i).getColumns().size(); j++) {
                            // selectTabID is read for each candidate. When the cache has none, a
                            // sub column matches if the current city's name contains its column
                            // name.
                            String selectTabID = mCache.getAsString("selectTabID");
                            if (selectTabID != null) {
                                if (sunColumns.getColumns().get(i).getColumns().get(j).getIsHide() == 0 && selectTabID.equals(sunColumns.getColumns().get(i).getColumns().get(j).getColumnID() + "") && ("\u65b0\u95fb".equalsIgnoreCase(sunColumns.getColumns().get(i).getColumns().get(j).getColumnStyle()) || "\u65b0\u95fbicon".equalsIgnoreCase(sunColumns.getColumns().get(i).getColumns().get(j).getColumnStyle()) || "\u751f\u6d3b".equalsIgnoreCase(sunColumns.getColumns().get(i).getColumns().get(j).getColumnStyle()))) {
                                    subColumnMatched = true;
                                    columnMatched = true;
                                    column.setColumnStyle(sunColumns.getColumns().get(i).getColumns().get(j).getColumnStyle());
                                    column.setColumnId(sunColumns.getColumns().get(i).getColumns().get(j).getColumnID());
                                    column.setColumnName(sunColumns.getColumns().get(i).getColumns().get(j).getColumnName());
                                    column.setColumnImgUrl(sunColumns.getColumns().get(i).getColumns().get(j).getImgUrl());
                                    column.setFullNodeName(sunColumns.getColumns().get(i).getColumns().get(j).getFullColumn());
                                    column.hasSubColumn = sunColumns.getColumns().get(i).getColumns().get(j).getHasSubColumn();
                                    column.topCount = sunColumns.getColumns().get(i).getColumns().get(j).getTopCount();
                                    column.setDescription(sunColumns.getColumns().get(i).getColumns().get(j).getDescription());
                                    columnName = sunColumns.getColumns().get(i).getColumns().get(j).getColumnName();
                                    columnImgUrl = sunColumns.getColumns().get(i).getColumns().get(j).getImgUrl();
                                    // break leaves only the inner loop; the outer loop goes on,
                                    // and a later group can overwrite the match.
                                    break;
                                }
                            } else {
                                if (sunColumns.getColumns().get(i).getColumns().get(j).getIsHide() == 0 && CityUtils.getCity().indexOf(sunColumns.getColumns().get(i).getColumns().get(j).getColumnName()) != -1 && ("\u65b0\u95fb".equalsIgnoreCase(sunColumns.getColumns().get(i).getColumns().get(j).getColumnStyle()) || "\u65b0\u95fbicon".equalsIgnoreCase(sunColumns.getColumns().get(i).getColumns().get(j).getColumnStyle()) || "\u751f\u6d3b".equalsIgnoreCase(sunColumns.getColumns().get(i).getColumns().get(j).getColumnStyle()))) {
                                    subColumnMatched = true;
                                    columnMatched = true;
                                    column.setColumnStyle(sunColumns.getColumns().get(i).getColumns().get(j).getColumnStyle());
                                    column.setColumnId(sunColumns.getColumns().get(i).getColumns().get(j).getColumnID());
                                    column.setColumnName(sunColumns.getColumns().get(i).getColumns().get(j).getColumnName());
                                    column.setColumnImgUrl(sunColumns.getColumns().get(i).getColumns().get(j).getImgUrl());
                                    column.setFullNodeName(sunColumns.getColumns().get(i).getColumns().get(j).getFullColumn());
                                    column.hasSubColumn = sunColumns.getColumns().get(i).getColumns().get(j).getHasSubColumn();
                                    column.topCount = sunColumns.getColumns().get(i).getColumns().get(j).getTopCount();
                                    column.setDescription(sunColumns.getColumns().get(i).getColumns().get(j).getDescription());
                                    columnName = sunColumns.getColumns().get(i).getColumns().get(j).getColumnName();
                                    columnImgUrl = sunColumns.getColumns().get(i).getColumns().get(j).getImgUrl();
                                    break;
                                }
                            }
                        }
                    } else if (!subColumnMatched && sunColumns.getColumn() != null) {
                        column.columnStyle = sunColumns.getColumn().getColumnStyle();
                        column.columnId = sunColumns.getColumn().getColumnID();
                        column.columnName = sunColumns.getColumn().getColumnName();
                        column.setColumnImgUrl(sunColumns.getColumn().getImgUrl());
                        column.setFullNodeName(sunColumns.getColumn().getFullColumn());
                        column.hasSubColumn = sunColumns.getColumn().getHasSubColumn();
                        column.topCount = sunColumns.getColumn().getTopCount();
                        column.setDescription(sunColumns.getColumn().getDescription());
                        columnName = sunColumns.getColumn().getColumnName();
                        columnImgUrl = sunColumns.getColumn().getImgUrl();
                    }
                }

                // Without a match, groups are scanned from the end. Each visible sub column
                // overwrites column, and a hidden or empty group resets it to the parent column,
                // so the lowest-index group decides. Example: [A visible: x hidden, y], [B
                // hidden]: B sets the parent first, then y from A is written last, so y wins.
                if (!subColumnMatched) {
                    for (int i = sunColumns.getColumns().size() - 1; i >= 0; i--) {
                        if (sunColumns.getColumns().get(i).getIsHide() == 0 && sunColumns.getColumns().get(i).getColumns() != null && sunColumns.getColumns().get(i).getColumns().size() > 0) {
                            for (int j = sunColumns.getColumns().get(i).getColumns().size() - 1; j >= 0; j--) {
                                if (sunColumns.getColumns().get(i).getColumns().get(j).getIsHide() == 0) {
                                    if (!columnMatched) {
                                        column.columnStyle = sunColumns.getColumns().get(i).getColumns().get(j).getColumnStyle();
                                        column.columnId = sunColumns.getColumns().get(i).getColumns().get(j).getColumnID();
                                        column.setColumnName(sunColumns.getColumns().get(i).getColumns().get(j).getColumnName());
                                        column.setColumnImgUrl(sunColumns.getColumns().get(i).getColumns().get(j).getImgUrl());
                                        column.setFullNodeName(sunColumns.getColumns().get(i).getColumns().get(j).getFullColumn());
                                        column.hasSubColumn = sunColumns.getColumns().get(i).getColumns().get(j).getHasSubColumn();
                                        column.topCount = sunColumns.getColumns().get(i).getColumns().get(j).getTopCount();
                                        column.setDescription(sunColumns.getColumns().get(i).getColumns().get(j).getDescription());
                                        columnName = sunColumns.getColumns().get(i).getColumns().get(j).getColumnName();
                                        columnImgUrl = sunColumns.getColumns().get(i).getColumns().get(j).getImgUrl();
                                    }
                                }
                            }
                        } else {
                            column.columnStyle = sunColumns.getColumn().getColumnStyle();
                            column.columnId = sunColumns.getColumn().getColumnID();
                            column.columnName = sunColumns.getColumn().getColumnName();
                            column.setColumnImgUrl(sunColumns.getColumn().getImgUrl());
                            column.setFullNodeName(sunColumns.getColumn().getFullColumn());
                            column.hasSubColumn = sunColumns.getColumn().getHasSubColumn();
                            column.topCount = sunColumns.getColumn().getTopCount();
                            column.setDescription(sunColumns.getColumn().getDescription());
                            columnName = sunColumns.getColumn().getColumnName();
                            columnImgUrl = sunColumns.getColumn().getImgUrl();
                        }
                    }
                }
            } else {
                // Without sub columns the parent column itself is used. A reply with no parent
                // column returns without setting columnsLoaded.
                if (sunColumns.getColumn() == null) return;
                column.columnStyle = sunColumns.getColumn().getColumnStyle();
                column.columnId = sunColumns.getColumn().getColumnID();
                column.columnName = sunColumns.getColumn().getColumnName();
                column.setColumnImgUrl(sunColumns.getColumn().getImgUrl());
                column.setFullNodeName(sunColumns.getColumn().getFullColumn());
                column.hasSubColumn = sunColumns.getColumn().getHasSubColumn();
                column.topCount = sunColumns.getColumn().getTopCount();
                column.setDescription(sunColumns.getColumn().getDescription());
                columnName = sunColumns.getColumn().getColumnName();
                columnImgUrl = sunColumns.getColumn().getImgUrl();
            }
            refreshing = false;
            // "0" is the id passed to updateLocalColumn, and the chosen name and icon go to every
            // "本地" tab.
            updateLocalColumn(columnName, "0", columnImgUrl);
            mCache.put("localBean", sunColumns);
        }
        columnsLoaded = true;
    }

    /**
     * Sticky user info event, so the latest one is delivered as soon as this fragment registers.
     * For a restricted column it rechecks permission, which updates the notice and tab bar after a
     * login or logout.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void getUserJiFenScore(EventMessages.UserInfoEvent event) {
        if (event != null && currentColumn2 != null) {
            int accessType = currentColumn2.accessType;
            String allowUserGroupID = currentColumn2.allowUserGroupID;
            if (isHomeLocation) {
                if (ReaderApplication.homeLocationColumn != null) {
                    accessType = ReaderApplication.homeLocationColumn.accessType;
                    allowUserGroupID = ReaderApplication.homeLocationColumn.allowUserGroupID;
                }
            }
            if (accessType != 0) {
                updateNiceTabVisibility();
            }
        }
    }

    /**
     * Shows the host's custom column icon when there are more than three pages or forceCustomIcon
     * is set. With no pages or no columns the icon is turned off. Nothing happens while the
     * fragment or activity is going away.
     */
    public void updateCustomColumnIcon() {
        if (isDetached() || isRemoving() || activity.isDestroyed() || activity.isFinishing()) return;
        if (fragments.size() > 0 && columnList.size() > 0) {
            if (activity instanceof HomeActivity) {
                ((HomeActivity) activity).setCustomColumnIcon(fragments.size() > 3 || forceCustomIcon);
            }
        } else {
            if (activity instanceof HomeActivity) {
                ((HomeActivity) activity).setCustomColumnIcon(false);
            }
        }
    }

    /**
     * Replaces columnList with the given list as it is; no custom tail is added on this path.
     */
    public void setColumnList(ArrayList<NewColumn> columns) {
        this.columnList = columns;

        // The cache is written only when a presenter and a column config both exist. The cast
        // assumes the presenter is a ColumnsPresenter.
        if (presenter != null && ClassTagManager.getInstance().myColumn != null) {
            String key = ((ColumnsPresenter) presenter).myColumnsCacheKey(ClassTagManager.getInstance().myColumn.defaultShow);
            DataSyncManager.getInstance().objectCache.put(key, columns);
        }
    }

    @Override
    public void initAudioList(boolean flag, ArrayList<HashMap<String, String>> audioArrayList) {
        this.audioListMode = flag;
        if (!flag) {
            Fragment fragment = fragmentAdapter.getFragment(currentPosition);
            if (fragment instanceof NewsColumnListFragment) {
                NewsColumnListFragment newsColumnListFragment = (NewsColumnListFragment) fragment;
                newsAdapter = newsColumnListFragment.newsAdapter;
                subAdapter = newsColumnListFragment.subAdapter;
                audioList = newsColumnListFragment.audioList;
                final ArrayList<NewsDetailModel> newsDetailModels = new ArrayList<>();
                for (int i = 0; i < audioList.size(); i++) {
                    if (audioList.get(i).containsKey("recID")) {
                        // entries with a recID are skipped
                    } else if (audioList.get(i).containsKey("fileID") && audioBinder != null && audioList.get(i).get("fileID").equals(audioBinder.getService().getCurrentAudio().getFileId())) {
                        audioBinder.getService().setCurrentData(audioList.get(i));
                        newsDetailModels.add(new NewsDetailModel(audioList.get(i).get("fileID"), audioList.get(i).get("\u97f3\u9891\u6807\u9898"), audioList.get(i).get("\u97f3\u9891\u6587\u4ef6"), audioList.get(i).get("pic1")));
                    } else if (audioList.get(i).containsKey("fileID") && !StringUtils.isEmpty(audioList.get(i).get("fileID")) && audioList.get(i).containsKey("\u97f3\u9891\u6807\u9898") && !StringUtils.isEmpty(audioList.get(i).get("\u97f3\u9891\u6807\u9898")) && audioList.get(i).containsKey("\u97f3\u9891\u6587\u4ef6") && !StringUtils.isEmpty(audioList.get(i).get("\u97f3\u9891\u6587\u4ef6"))) {
                        newsDetailModels.add(new NewsDetailModel(audioList.get(i).get("fileID"), audioList.get(i).get("\u97f3\u9891\u6807\u9898"), audioList.get(i).get("\u97f3\u9891\u6587\u4ef6"), audioList.get(i).get("pic1")));
                    }
                }
                if (newsDetailModels.size() > 0 && audioBinder != null) {
                    audioBinder.getService().setPlayList(newsDetailModels);
                    if (newsDetailModels.size() > 0) {
                        // Posting to the decor view runs the floating player update on the main
                        // thread after the current work.
                        activity.getWindow().peekDecorView().post(new Runnable() {
                            @Override
                            public void run() {
                                // AudioNotificationManager gets the binder and this fragment's
                                // context before it shows or refreshes its floating view.
                                AudioNotificationManager.getInstance().audioPlayer = audioBinder;
                                AudioNotificationManager.getInstance().context = NewsViewPagerFragment.this.context;
                                // The floating view is created only when none exists; it is
                                // refreshed in both cases.
                                if (!com.imuxuan.floatingview.FloatingView.get().hasView()) {
                                    AudioNotificationManager.getInstance().showFloatingView();
                                }

                                AudioNotificationManager.getInstance().refreshFloatingView();
                            }
                        });
                    }
                }
            }
        } else if (audioArrayList != null) {
            audioList = audioArrayList;
            final ArrayList<NewsDetailModel> newsDetailModels = new ArrayList<>();
            for (int i = 0; i < audioList.size(); i++) {
                if (audioList.get(i).containsKey("recID")) {
                    // entries with a recID are skipped
                } else if (audioList.get(i).containsKey("fileID") && audioBinder != null && audioList.get(i).get("fileID").equals(audioBinder.getService().getCurrentAudio().getFileId())) {
                    audioBinder.getService().setCurrentData(audioList.get(i));
                    newsDetailModels.add(new NewsDetailModel(audioList.get(i).get("fileID"), audioList.get(i).get("\u97f3\u9891\u6807\u9898"), audioList.get(i).get("\u97f3\u9891\u6587\u4ef6"), audioList.get(i).get("pic1")));
                } else if (audioList.get(i).containsKey("fileID") && !StringUtils.isEmpty(audioList.get(i).get("fileID")) && audioList.get(i).containsKey("\u97f3\u9891\u6807\u9898") && !StringUtils.isEmpty(audioList.get(i).get("\u97f3\u9891\u6807\u9898")) && audioList.get(i).containsKey("\u97f3\u9891\u6587\u4ef6") && !StringUtils.isEmpty(audioList.get(i).get("\u97f3\u9891\u6587\u4ef6"))) {
                    newsDetailModels.add(new NewsDetailModel(audioList.get(i).get("fileID"), audioList.get(i).get("\u97f3\u9891\u6807\u9898"), audioList.get(i).get("\u97f3\u9891\u6587\u4ef6"), audioList.get(i).get("pic1")));
                }
            }
            if (newsDetailModels.size() > 0 && audioBinder != null) {
                audioBinder.getService().setPlayList(newsDetailModels);
            }
        }
    }

    public void setSlideEnabled(boolean enabled) {
        vpNews.setSlide(enabled);
    }

    /**
     * Channel descriptors from onColumnsLoaded. updateColumnViews uses type 1 and type 0 for the
     * two main grids and entries 2 to 4 for the custom sections.
     */
    private ArrayList<ColumnsResponse.ChannelBean> channelBeans;
    /**
     * Columns by channel id, read for the custom channel sections in updateColumnViews.
     */
    private HashMap<Integer, ArrayList<NewColumn>> columnsByChannel;

    @Override
    public void onColumnsLoaded(final NewColumn currentColumn,
                                final ArrayList<NewColumn> tempColumnList,
                                ArrayList<NewColumn> list2,
                                ArrayList<ColumnsResponse.ChannelBean> channelBeans,
                                HashMap<Integer, ArrayList<NewColumn>> columnsByChannel,
                                int rbid, boolean forceCustomIcon) {
        this.forceCustomIcon = forceCustomIcon;
        currentColumn2 = currentColumn;
        columnList = tempColumnList;
        this.channelBeans = channelBeans;
        this.columnsByChannel = columnsByChannel;
        if (!"新闻icon".equals(currentColumn.columnStyle)) {
            columnList = TwoLineColumnRecyclerView.ensureCustomColumn(columnList);
        }

        // A null recSettingState keeps "推荐" columns and sets hasRecColumn. Any value other than
        // "0" also sets hasRecColumn but removes those columns. "0" leaves the list untouched.
        String recSettingState = PrefsUtil.getString("recSettingState", null);
        boolean isOpenRec = (!"0".equals(recSettingState) && recSettingState != null);
        if (isOpenRec || recSettingState == null) {
            for (int i = 0; i < columnList.size(); i++) {
                NewColumn newColumn = columnList.get(i);
                if ("推荐".equalsIgnoreCase(newColumn.columnStyle)) {
                    //推荐样式
                    if (recSettingState == null) {
                        AppConfig.hasRecColumn = true;
                    } else {
                        AppConfig.hasRecColumn = true;
                        columnList.remove(i);
                    }
                }
            }
        }
        // 找出固定在左滑的栏目
        for (int i = 0; i < columnList.size(); i++) {
            NewColumn newColumn = columnList.get(i);
            // Only the first column with leftSlideFixed "1" is kept. A reload without one leaves
            // the previous fixedColumn in place.
            if ("1".equals(newColumn.leftSlideFixed)) {
                fixedColumn = newColumn;
                break;
            }
        }
        if (columnList != null) {
            // currentColumn starts as the first column. Precondition: the list is not empty.
            this.currentColumn = columnList.get(0);
        }

        secondaryColumnList = list2;
        if (rbid > 0) {
            awaitingColumns = true;
            columnsLoaded = false;
            columnLoader = new ColumnPresenter(this);
            columnLoader.requestColumns("" + rbid);
        }
        // Pages are built now unless a sub column request is pending and unanswered; in that case
        // getSunColumnsX triggers the rebuild through updateLocalColumn.
        if (!awaitingColumns || columnsLoaded) {
            if (context instanceof HomeActivity) {
                refreshFragmentList(false);
            } else {
                refreshFragmentList(false);
            }
        }

        // 列表准备后更新 NiceTab 显隐
        updateNiceTabVisibility();
    }
    private String titleText = "";
    private String extraText = "";

    /**
     * 更新 栏目 视图
     */
    public void updateColumnViews() {
        // Needs a parent column and at least one column. selectedPosition must also be a valid
        // columnList index for the selection step below.
        if (currentColumn2 == null || columnList.size() == 0) {
            return;
        }
        int selectedPosition = getCurrentPosition();
        if (activity instanceof HomeActivity) {

            // Type 1 sets defaultColumnIndex, which keys the my-columns cache. Type 0 sets
            // moreCategoryId, which the lower grid adapter gets.
            if (channelBeans != null && channelBeans.size() > 0) {
                for (ColumnsResponse.ChannelBean bean : channelBeans) {
                    int type = bean.type; //1-我的栏目 0-更多栏目
                    if (activity instanceof HomeActivity) {
                        if (type == 1) {
                            ((HomeActivity) activity).my_category_text.setText(bean.name);
                            defaultColumnIndex = bean.id;
                        } else if (type == 0) {
                            ((HomeActivity) activity).more_category_text.setText(bean.name);
                            moreCategoryId = bean.id;
                        }
                    }

                }
            }

            ((HomeActivity) activity).aboveAdapter = new AboveColumnAdapter(
                    context, this, attId, this, app.isDarkMode, defaultColumnIndex);

            // 自定义栏目
            if (columnsByChannel != null && columnsByChannel.size() > 0 && channelBeans != null && channelBeans.size() > 2) {

                if (channelBeans.size() >= 3) {

                    ColumnsResponse.ChannelBean bean = channelBeans.get(2);

                    ArrayList<NewColumn> channelColumns = columnsByChannel.get(bean.id);
                    if (channelColumns != null) {
                        if (activity instanceof HomeActivity) {
                            ((HomeActivity) activity).custom_layout1.setVisibility(View.VISIBLE);
                            ((HomeActivity) activity).custom_channel_text1.setText(bean.name);
                            ((HomeActivity) activity).customColumnAdapter1 = new ColumnGridAdapter(context, app.isDarkMode, ((HomeActivity) activity).moreNodata1, bean.id);
                            setupColumnGrid(((HomeActivity) activity).custom_gridview1, ((HomeActivity) activity).customColumnAdapter1, channelColumns, ((HomeActivity) activity).moreNodata1);
                            ((HomeActivity) activity).aboveAdapter.bindFirstCustomGrid(bean.id, channelColumns, ((HomeActivity) activity).custom_gridview1, ((HomeActivity) activity).customColumnAdapter1);
                        }
                    } else {
                        if (activity instanceof HomeActivity) {
                            ((HomeActivity) activity).custom_layout1.setVisibility(View.GONE);
                        }
                    }
                } else {
                    if (activity instanceof HomeActivity) {
                        ((HomeActivity) activity).custom_layout1.setVisibility(View.GONE);
                    }
                }
                if (channelBeans.size() >= 4) {
                    ColumnsResponse.ChannelBean bean = channelBeans.get(3);
                    ArrayList<NewColumn> channelColumns = columnsByChannel.get(bean.id);
                    if (channelColumns != null) {
                        if (activity instanceof HomeActivity) {
                            ((HomeActivity) activity).custom_layout2.setVisibility(View.VISIBLE);
                            ((HomeActivity) activity).custom_channel_text2.setText(bean.name);
                            ((HomeActivity) activity).customColumnAdapter2 = new ColumnGridAdapter(context, app.isDarkMode, ((HomeActivity) activity).moreNodata2, bean.id);
                            setupColumnGrid(((HomeActivity) activity).custom_gridview2, ((HomeActivity) activity).customColumnAdapter2, channelColumns, ((HomeActivity) activity).moreNodata2);
                            ((HomeActivity) activity).aboveAdapter.bindSecondCustomGrid(bean.id, channelColumns, ((HomeActivity) activity).custom_gridview2, ((HomeActivity) activity).customColumnAdapter2);

                        }
                    } else {
                        if (activity instanceof HomeActivity) {
                            ((HomeActivity) activity).custom_layout2.setVisibility(View.GONE);
                        }
                    }
                } else {
                    if (activity instanceof HomeActivity) {
                        ((HomeActivity) activity).custom_layout2.setVisibility(View.GONE);
                    }
                }

                if (channelBeans.size() >= 5) {
                    ColumnsResponse.ChannelBean bean = channelBeans.get(4);
                    ArrayList<NewColumn> channelColumns = columnsByChannel.get(bean.id);
                    if (channelColumns != null) {
                        if (activity instanceof HomeActivity) {
                            ((HomeActivity) activity).custom_layout3.setVisibility(View.VISIBLE);
                            ((HomeActivity) activity).custom_channel_text3.setText(bean.name);
                            ((HomeActivity) activity).customColumnAdapter3 = new ColumnGridAdapter(context, app.isDarkMode, ((HomeActivity) activity).moreNodata3, bean.id);
                            setupColumnGrid(((HomeActivity) activity).custom_gridview3, ((HomeActivity) activity).customColumnAdapter3, channelColumns, ((HomeActivity) activity).moreNodata3);
                            ((HomeActivity) activity).aboveAdapter.bindThirdCustomGrid(bean.id, channelColumns, ((HomeActivity) activity).custom_gridview3, ((HomeActivity) activity).customColumnAdapter3);
                        }
                    } else {
                        if (activity instanceof HomeActivity) {
                            ((HomeActivity) activity).custom_layout3.setVisibility(View.GONE);
                        }
                    }
                } else {
                    if (activity instanceof HomeActivity) {
                        ((HomeActivity) activity).custom_layout3.setVisibility(View.GONE);
                    }
                }

                if (channelBeans.size() == 3) {
                    if (activity instanceof HomeActivity) {
                        ((HomeActivity) activity).custom_layout2.setVisibility(View.GONE);
                        ((HomeActivity) activity).custom_layout3.setVisibility(View.GONE);
                    }
                }
                if (channelBeans.size() == 4) {
                    if (activity instanceof HomeActivity) {
                        ((HomeActivity) activity).custom_layout3.setVisibility(View.GONE);
                    }
                }
            } else {
                if (activity instanceof HomeActivity) {
                    ((HomeActivity) activity).custom_layout1.setVisibility(View.GONE);
                    ((HomeActivity) activity).custom_layout2.setVisibility(View.GONE);
                    ((HomeActivity) activity).custom_layout3.setVisibility(View.GONE);
                }
            }

            // 关注栏目
            ArrayList<NewColumn.myTagsBean> myTags = ClassTagManager.getInstance().getMyTags();
            // With a follow column configured, cached tags are shown at once. Otherwise tags are
            // fetched, and the section shows them or hides when none come back. Without a follow
            // column the section is hidden.
            if (ClassTagManager.getInstance().myColumn != null) {
                if (myTags != null && myTags.size() > 0) { //对数据进行展示
                    showCustomFollowColumns(myTags);
                } else {
                    //获取数据
                    ClassTagManager.getInstance().refreshMyTags(new ResultCallback<ArrayList<ClassTagBean>>() {
                        @Override
                        public void onSuccess(ArrayList<ClassTagBean> tags) {
                            if (tags != null && tags.size() > 0) {
                                ArrayList<NewColumn.myTagsBean> myTags = new ArrayList<>();
                                for (int i = 0; i < tags.size(); i++) {
                                    NewColumn.myTagsBean m = ClassTagManager.toMyTagsBean(tags.get(i));
                                    myTags.add(m);
                                }
                                showCustomFollowColumns(myTags);
                            } else {
                                //没有关注的栏目时隐藏关注布局
                                ((HomeActivity) activity).custom_follow_column_layout.setVisibility(View.GONE);
                            }
                        }

                        @Override
                        public void onError(ArrayList<ClassTagBean> tags) {

                        }

                        @Override
                        public void onStart() {

                        }
                    });
                }
            } else {
                ((HomeActivity) activity).custom_follow_column_layout.setVisibility(View.GONE);
            }

            ((HomeActivity) activity).underColumnAdapter = new ColumnGridAdapter(context, app.isDarkMode, ((HomeActivity) activity).moreNodata, moreCategoryId);
            ((HomeActivity) activity).aboveAdapter.setColumnData(columnList, secondaryColumnList, currentColumn2);
            ((HomeActivity) activity).customGridviewAbove.bindAdapters(((HomeActivity) activity).aboveAdapter, ((HomeActivity) activity).underColumnAdapter, columnList);
            ((HomeActivity) activity).aboveAdapter.setUnderAdapter(((HomeActivity) activity).underColumnAdapter);
            ((HomeActivity) activity).aboveAdapter.setUnderGrid(((HomeActivity) activity).customGridviewUnder);
            ((HomeActivity) activity).customGridviewAbove.setAdapter(((HomeActivity) activity).aboveAdapter);

            //保持选中状态
            NewColumn currentColumn = columnList.get(selectedPosition);
            ((HomeActivity) activity).aboveAdapter.setSelectedColumn(selectedPosition, currentColumn.columnID, currentColumn.labelID > 0);
            //设置drag的时候不能长按
            ((HomeActivity) activity).customGridviewAbove.setIsLongClick(false);
            //添加拖拽的监听
            ((HomeActivity) activity).customGridviewAbove.setOnChangeListener(new DragGridView.OnChangeListener() {
                // Reorders the upper adapter's list after a drag from from to to, keeping columns
                // with fixedPosition 1 at their index where the passes below allow. It then
                // expands an unfolded "关注" column into its tags, caches the new order, and
                // recomputes currentPosition for the selected column id.
                @Override
                public void onChange(int from, int to) {
                    Logger.i("column", "onChange" + "   form:" + from + "---- to:" + to);

                    columnChanged = true;
                    // A negative from returns after columnChanged is already set, so the pages are
                    // still rebuilt when editing ends.
                    if (from < 0) return;
                    ArrayList<NewColumn> mList = ((HomeActivity) activity).aboveAdapter.columns;

                    NewColumn newColumn = mList.get(from);

                    if (from < to) {
                        if (from + 1 == to) {//如果挨着，那就左右交换
                            Collections.swap(mList, from, to);
                        } else {
                            //跨列进行拖动， to前面有N个不能动的
                            int behindPoint = to - from - 1;
                            int nofixTotal = 0;
                            for (int x = to - 1; x > from; x--) {
                                if (1 == mList.get(x).fixedPosition) {
                                    nofixTotal++;
                                }
                            }

                            if (nofixTotal == behindPoint) {
                                //后面所有的都是不能动的，那咋直接换就行了。
                                Collections.swap(mList, from, to);
                            } else if (nofixTotal == 0) {
                                //后面全是能动的, from删除，to+1 添加
                                mList.add(to + 1, mList.get(from));
                                mList.remove(from);
                            } else {
                                //有能动，也有不能动的, from删除，to+1 添加

                                mList.add(to + 1, mList.get(from));
                                mList.remove(from);
                                //找到第一个空的那个位置，把后面一个放在他的前面
                                int tempTotal = to;
                                int noneindex = -1;
                                for (int i = 0; i < nofixTotal; i++) {
                                    for (int x = tempTotal; x >= from; x--) {
                                        if (mList.get(x).fixedPosition == 0) {
                                            noneindex = x;
                                        } else if (noneindex != -1) {
                                            mList.add(x, mList.get(noneindex));
                                            mList.remove(noneindex + 1);
                                            tempTotal = x;
                                            noneindex = x;
                                        }
                                    }
                                }
                            }
                        }
                    } else if (from > to) {
                        if (from - 1 == to) {//如果挨着，那就左右交换
                            Collections.swap(mList, from, to);
                        } else {
                            //跨列进行拖动， to后面有N个不能动的
                            int behindPoint = from - to - 1;
                            int nofixTotal = 0;
                            for (int x = 1; x < behindPoint + 1; x++) {
                                if (1 == mList.get(to + x).fixedPosition) {
                                    nofixTotal++;
                                }
                            }

                            if (nofixTotal == behindPoint) {
                                //后面所有的都是不能动的，那咋直接换就行了。
                                Collections.swap(mList, from, to);
                            } else if (nofixTotal == 0) {
                                //后面全是能动的, from删除，to 添加
                                mList.add(to, mList.get(from));
                                mList.remove(from + 1);
                            } else {
                                //有能动，也有不能动的, from删除，to 添加

                                mList.add(to, mList.get(from));
                                mList.remove(from + 1);
                                //找到第一个空的那个位置，把后面一个放在他的前面
                                int tempFrom = from;
                                int moveFrom = -1;
                                for (int i = 0; i < nofixTotal; i++) {
                                    for (int x = tempFrom; x > to; x--) {
                                        NewColumn column = mList.get(x);
                                        if (column.fixedPosition == 0) {
                                            if (moveFrom >= 0) {
                                                mList.remove(column);
                                                mList.add(moveFrom, column);
                                                tempFrom = x - 1;
                                                moveFrom = -1;
                                                break;
                                            }
                                        } else if (moveFrom == -1) {
                                            moveFrom = x;
                                        }

                                    }
                                }
                                Logger.i("column", mList.toString());

                            }
                        }
                    }

                    // The dragged column is written at to in every case, over whatever the moves
                    // left there.
                    mList.set(to, newColumn);
                    ((HomeActivity) activity).aboveAdapter.refreshData(mList, true);
                    ((HomeActivity) activity).aboveAdapter.setCurrentIndex(to);

                    //更新顶部样式外部数据集
                    ArrayList<NewColumn> tempColumn = (ArrayList<NewColumn>) ClassTagManager.deepCopy(mList);
                    if ("关注".equals(newColumn.columnStyle) && newColumn.getMyTags().size() > 0 && newColumn.isColumnUnfoldStyle()) {
                        tempColumn.remove(to);
                        for (int i = 0; i < newColumn.getMyTags().size(); i++) {
                            NewColumn column = ClassTagManager.toNewColumn((NewColumn.myTagsBean) newColumn.getMyTags().get(i), defaultColumnIndex);
                            tempColumn.add(to + i, column);
                        }
                    }

                    //保存拖动后的栏目顺序
                    if (!"新闻icon".equals(currentColumn2.columnStyle)) {
                        columnList = TwoLineColumnRecyclerView.ensureCustomColumn(tempColumn);
                    }
                    DataSyncManager.getInstance().objectCache.put(getMyColumnsCacheKey(), columnList);
                    //更新当前选中的位置
                    if (((HomeActivity) activity).aboveAdapter.pageCallback != null) {
                        for (int i = 0; i < columnList.size(); i++)
                            if (columnList.get(i).columnID == AboveColumnAdapter.currentColumnId) {
                                if ("关注".equals(newColumn.columnStyle) && newColumn.getMyTags().size() > 0 && newColumn.isColumnUnfoldStyle()) {
                                    if (((HomeActivity) activity).aboveAdapter.foldEnabled) {
                                        if (from > to) { //向左拖动的时候，点i位置向右移动需要+tags.size
                                            currentPosition = i;
                                        } else {
                                            currentPosition = i + newColumn.getMyTags().size() - 1;
                                        }
                                    } else {
                                        if (from > to) { //向左拖动的时候，点i位置向右移动需要+tags.size
                                            currentPosition = i;
                                        } else {
                                            if (to < AboveColumnAdapter.currentIndex) {
                                                Logger.i(TAG, "挪动的是当前选中栏目前面的栏目，不用改当前下标");
                                            } else {
                                                currentPosition = i + newColumn.getMyTags().size() - 1;
                                            }
                                        }
                                    }
                                    AboveColumnAdapter.currentIndex = i - newColumn.getMyTags().size() + 1;
                                } else {
                                    // Offsets by the followed column's tag count less one (none
                                    // without a follow column), assuming the
                                    // expanded follow entries sit before the selection. The fold
                                    // and fixedCount checks that follow can override it.
                                    currentPosition = i + Math.max(0, ClassTagManager.getInstance().getMyTags().size() - 1);
                                    if (((HomeActivity) activity).aboveAdapter.foldEnabled) {
                                        if (from > to) { //向左拖动的时候，点i位置向右移动需要+tags.size
                                            currentPosition = i;
                                        } else {
                                            currentPosition = i + Math.max(0, ClassTagManager.getInstance().getMyTags().size() - 1);
                                        }
                                    }
                                    // A column inside the fixed prefix (i < fixedCount) takes i
                                    // unchanged, whatever the follow tags.
                                    if (i < ((HomeActivity) activity).aboveAdapter.fixedCount) {
                                        currentPosition = i;
                                    }
                                    AboveColumnAdapter.currentIndex = i;
                                }

                                return;
                            }
                    } else {
                        // Without a page callback, currentPosition is just the index of the
                        // selected id; if the id is absent it keeps its old value.
                        for (int i = 0; i < columnList.size(); i++)
                            if (columnList.get(i).columnID == AboveColumnAdapter.currentColumnId) {
                                currentPosition = i;
                                return;
                            }
                    }
                }

                @Override
                public void onLongClick(boolean isLongClick) {
                    Logger.d(TAG, TAG + "-column-onLongClick-" + isLongClick);
                    if (isLongClick) {
                        ((HomeActivity) activity).tvColumnComplete.setTextColor(themeColor);
                        ((HomeActivity) activity).tvColumnComplete.setText("完成");
                        ((HomeActivity) activity).customGridviewAbove.setPatternTouchListener(true);
                    }
                }
            });
            // The lower grid lists secondaryColumnList, and taps there go through
            // setupColumnGrid's move-and-cache handler.
            setupColumnGrid(((HomeActivity) activity).customGridviewUnder, ((HomeActivity) activity).underColumnAdapter, secondaryColumnList, ((HomeActivity) activity).moreNodata);

            //编辑的事件
            ((HomeActivity) activity).tvColumnComplete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (!AboveColumnAdapter.editMode) {
                        //第一次点击进入编辑状态
                        ((HomeActivity) activity).customGridviewAbove.setEditState(2);
                        ((HomeActivity) activity).aboveAdapter.notifyDataSetChanged();
                        ((HomeActivity) activity).underColumnAdapter.notifyDataSetChanged();
                        ((HomeActivity) activity).tvColumnComplete.setTextColor(themeColor);
                        ((HomeActivity) activity).tvColumnComplete.setText("完成");
                        ((HomeActivity) activity).customGridviewAbove.setPatternTouchListener(true);
                    } else {
                        //第二次点击完成栏目的位置移动
                        ((HomeActivity) activity).customGridviewAbove.isLongClick = false;
                        AboveColumnAdapter.editMode = false;
                        ((HomeActivity) activity).aboveAdapter.notifyDataSetChanged();
                        ((HomeActivity) activity).underColumnAdapter.notifyDataSetChanged();
                        ((HomeActivity) activity).tvColumnComplete.setText("编辑");
                        ((HomeActivity) activity).tvColumnComplete.setTextColor(context.getResources().getColor(R.color.gray_999_light));
                        ((HomeActivity) activity).customGridviewAbove.setIsLongClick(false);
                        ((HomeActivity) activity).customGridviewAbove.setPatternTouchListener(false);
                    }
                }
            });
        }
    }

    /**
     * 用最新的关注标签替换关注栏目，并更新栏目数据
     */
    public void setColumnsWithFollowTags(ArrayList<NewColumn> columns) {
        try {
            // With a page callback, the incoming list is deep-copied, its first unfolded "关注"
            // column is replaced by the current tags, and the result is cached. The return skips
            // the plain assignment below.
            if (((HomeActivity) activity).aboveAdapter.pageCallback != null) {
                ArrayList<NewColumn> tempColumn = (ArrayList<NewColumn>) ClassTagManager.deepCopy(columns);
                int followIndex = -1;
                //获取出关注栏目在当前页面的位置
                for (int i = 0; i < tempColumn.size(); i++) {
                    if ("关注".equals(tempColumn.get(i).columnStyle) && tempColumn.get(i).getMyTags().size() > 0 && tempColumn.get(i).isColumnUnfoldStyle()) {
                        followIndex = i;
                        break;
                    }
                }
                if (followIndex != -1) {
                    tempColumn.remove(followIndex);
                    //根据最新的关注标签数据替换
                    ArrayList<NewColumn.myTagsBean> tagsBean = ClassTagManager.getInstance().getMyTags();
                    for (int i = 0; i < tagsBean.size(); i++) {
                        NewColumn column = ClassTagManager.toNewColumn(tagsBean.get(i), ClassTagManager.getInstance().myColumn.defaultShow);
                        // Each tag is inserted at followIndex, so tags [A, B, C] end up as C, B,
                        // A.
                        tempColumn.add(followIndex, column);
                    }
                }
                // For a "新闻icon" parent, columnList is not replaced on this path, though the
                // unchanged list is still cached.
                if (!"新闻icon".equals(currentColumn2.columnStyle)) {
                    columnList = TwoLineColumnRecyclerView.ensureCustomColumn(tempColumn);
                }
                DataSyncManager.getInstance().objectCache.put(getMyColumnsCacheKey(), columnList);
                return;
            }
            columnList = columns;
        } catch (Exception e) {
            // Any failure, including a host that is not HomeActivity, is only logged, and
            // columnList keeps its prior value.
            e.printStackTrace();
        }
    }

    public int moreCategoryId; // 更多栏目id
    /**
     * Set once the big top image was cleared for a page other than the banner page, so it is
     * cleared only once until the banner page is selected again.
     */
    private boolean bannerFollowed=false;
    /**
     * When false, onPageSelected leaves the top banner, its alpha and the big background image
     * alone.
     */
    public boolean followTopBanner=true;
    /**
     * True from the first onPageScrolled until the pager goes idle. Message 1 re-selects the
     * current item only if it is still false when the message runs.
     */
    private boolean isPageScrolling=false;
    private ArrayList<String> stringList = new ArrayList<>();

    /**
     * Keeps the header views for child pages that support a scrolling header and sets the bottom
     * tab index. The last ImageView argument is not stored.
     */
    public NewsViewPagerFragment(Toolbar toolbar, LinearLayout layout, View view, LinearLayout layout1, View view1,
            int position, View view2, FrameLayout layout2, ImageView view3) {
        flNewsContainer = layout2;
        headerLayout = layout1;
        this.toolbar = toolbar;
        bottomBarLayout = layout;
        topView = view;
        bottomView = view1;
        currentColumnPosition = position;
        footerView = view2;
    }

    /**
     * Holds the fragment through a WeakReference and ignores messages once that reference is
     * cleared or the fragment is detached. The cases use the enclosing fragment's fields directly.
     */
    private class PageHandler extends Handler {
        private WeakReference<NewsViewPagerFragment> fragmentRef;
        PageHandler(NewsViewPagerFragment fragment) {
            fragmentRef = new WeakReference<NewsViewPagerFragment>(fragment);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (fragmentRef.get() != null && !fragmentRef.get().isDetached()) {
                switch (msg.what) {
                    case 1:// re-settle the pager once scrolling has stopped
                        if(!isPageScrolling)
                            vpNews.setCurrentItem(vpNews.getCurrentItem());
                        break;
                    case 2:// notify the visible list page that it was selected
                        if (getCurrentFragment() != null &&
                                (getCurrentFragment() instanceof NewsColumnListFragment)) {
                            Fragment fragment = getCurrentFragment();
                            if (fragment.isAdded() && fragment.isVisible()) {
                                ((NewsColumnListFragment) getCurrentFragment()).onColumnSelected();
                            }
                        }
                        break;
                    case 3:// go back to the current page after a fly card was opened
                        vpNews.setCurrentItem(currentPosition,false);
                        break;
                    default:
                        break;
                }
            }
        }
    }

    /**
     * 监听栏目是否切换
     * */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void listenerColumSwitch(EventMessages.PairEvent event) {
        if(app.configBean.FenceSetting.auto_select_index0_page){
            if(event.fromIndex != event.toIndex && currentColumnPosition == event.toIndex){
                setCurrentPosition(0);
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        audioIntent = new Intent(context, com.raltetix.news.qinghairb.newsdetail.service.AudioService.class);
        activity.startService(audioIntent);
        audioConnection = new ServiceConnection() {
            @Override
            public void onServiceConnected(ComponentName name, IBinder service) {
                audioBinder = (AudioService.AudioPlayerHolder) service;
                audioBinder.getService().addAudioView(NewsViewPagerFragment.this);
            }
            @Override
            public void onServiceDisconnected(ComponentName name) {
            }
        };
        activity.bindService(audioIntent, audioConnection, Context.BIND_AUTO_CREATE);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        try {
            resetChildFragments();
        }catch (Exception e){
            e.printStackTrace();
        }

        if(uiHandler != null){
            uiHandler.removeCallbacksAndMessages(null);
            uiHandler = null;
        }

        // unbindService runs only once the binder has arrived; a connection that never completed
        // is not unbound.
        if (audioConnection != null) {
            if (audioBinder != null) {
                audioBinder.getService().removeAudioView(this);
                audioBinder = null;
                activity.unbindService(audioConnection);
            }
        }

        EventBus.getDefault().unregister(this);
    }
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (currentColumn2!=null) {
            int accessType= currentColumn2.accessType;
            String allowUserGroupID= currentColumn2.allowUserGroupID;
            if(isHomeLocation){
                if(ReaderApplication.homeLocationColumn!=null) {
                    accessType=ReaderApplication.homeLocationColumn.accessType;
                    allowUserGroupID = ReaderApplication.homeLocationColumn.allowUserGroupID;
                }
            }
            if (accessType!=0) {
                updateNiceTabVisibility();
            }
        }

        int matchIndex=-1;
        if(!hidden){
            if(activity instanceof HomeActivity) {
                int locationPos=-1;
                int index=-1;
                if (activity != null && activity instanceof HomeActivity) {
                    locationPos = ((HomeActivity) activity).LocationColumnPos;
                    index = ((HomeActivity) activity).currentIndex;
                }
                if (index ==  locationPos) {
                    isHomeLocation = true;
                    if(isHomeLocation&& homeLocationEnabled ){
                        btn_check_home_location.setVisibility(View.VISIBLE);
                        btn_check_home_location.setText(app.configBean.ListFunctionSetting.HomeLocationButtonName);
                    }
                }
            }
        }

        if(hasNewsViewPager&& (getCurrentFragment() instanceof TvCastParentFragment ||
                getCurrentFragment() instanceof TvCastDetailsFragment)){
            EventBus.getDefault().post(new EventMessages.DetailEvent("广播电视", hidden,
                    (getActivity() instanceof HomeActivity?((HomeActivity) getActivity()).currentIndex:matchIndex),getCurrentPosition()));
        }
    }

    @Override
    public void onPageScrollStateChanged(int arg0) {
        Logger.d(TAG,TAG+"-onPageScrollStateChanged-");
        if(0 == arg0 ){
            isPageScrolling=false;
            if(null!=uiHandler){
                Message msg=new Message();
                msg.what=1;
                uiHandler.sendMessageDelayed(msg, 200);
            }
        }
    }

    @Override
    public void onPageScrolled(int i, float v, int i1) {
        Logger.d(TAG,TAG+"-onPageScrolled-");
        // Any movement marks the pager as scrolling until the next idle state.
        isPageScrolling=true;
    }
    @Override
    public void onPageSelected(int arg0) {
        View tabSlideLayout = null;
        if (activity instanceof HomeActivity) {
            tabSlideLayout = ((HomeActivity) activity).getTabSlideLayout(attId + "",currentColumnPosition);
        }

        // Selecting a fly card opens it and restores currentPosition2 into all three index fields.
        // The tab strip is put back at once, and message 3 moves the pager back after one second.
        if(FlyCardStyles.isFlyCardStyle(columnList.get(arg0).columnStyle)) {
            FlyCardStyles.openFlyCard(context,columnList.get(arg0).columnID + "");
            currentPosition = currentPosition3 = currentPosition2;
            if(null!=tabSlideLayout){
                if (tabSlideLayout instanceof TabSlideLayout || tabSlideLayout instanceof RelativeLayout) {
                    ((TabSlideLayout) tabSlideLayout.findViewById(R.id.main_tab_layout)).setCurrentTab(currentPosition, false);
                } else if (tabSlideLayout instanceof TwoLineColumnRecyclerView) {
                    ((TwoLineColumnRecyclerView) tabSlideLayout).selectColumn(null,arg0,currentColumn);
                }
            }
            if (uiHandler != null) {
                Message msg = Message.obtain();
                msg.what = 3;
                uiHandler.sendMessageDelayed(msg, 1000);
            }
            return;
        }
        // Index history: currentPosition3 gets the previous page and currentPosition2 the new one.
        // currentPosition is updated further down only when it differs.
        currentPosition3 = currentPosition2;
        currentPosition2 = arg0;
        Logger.d(TAG,TAG+"-onPageSelected-news-columns-position-"+arg0);


        // Banner following applies only on bottom tab 0 with top_style_type other than 3. On the
        // banner page the red top image returns to its last alpha plus 0.01 while the banner is on
        // screen (0 if none was recorded), else to full; the column background turns opaque; and
        // the big image resets. Other pages clear the big image once.
        if(followTopBanner&&activity instanceof HomeActivity&&app.configBean.TopNewSetting.top_style_type != 3&&((HomeActivity) activity).currentIndex==0) {
            ((HomeActivity) activity).inIndex0Page = (arg0 == app.followBannerScrollIndex);
            if (arg0 == app.followBannerScrollIndex) {
                bannerFollowed = false;
                if(ReaderApplication.getInstace().bannerInWindowsVisiable){
                    ((HomeActivity) activity).setTopRedImgAlpha(((HomeActivity) activity).lastRedImgAlpha != -1 ? ((HomeActivity) activity).lastRedImgAlpha + 0.01f : 0, true);
                }else {
                    ((HomeActivity) activity).setTopRedImgAlpha(1f, true);
                }
                ((HomeActivity) activity).setTopColumnsBgAlpha(1, true);
                if (app.configBean.TopNewSetting.follow_banner_change)
                    ((HomeActivity) activity).setTopBigBgImg(((HomeActivity) activity).topBigImgUrl, 0);
            } else {
                if (!bannerFollowed&&app.configBean.TopNewSetting.follow_banner_change) {
                    bannerFollowed = true;
                    ((HomeActivity) activity).setTopBigBgImg("",arg0);
                }
                if (((HomeActivity) activity).hasTopBgImage)
                    ((HomeActivity) activity).setTopRedImgAlpha(1,false);
            }
        }

        if (columnList!=null&&columnList.size()>currentPosition&&columnList.get(currentPosition)!=null) {
            currentColumn = columnList.get(arg0);

            if (currentColumn!=null) {
                AnalyticsManager.getInstance().trackColumnPage(currentColumn.columnName, parentColumnName, true);
                AnalyticsManager.getInstance().trackColumnClick(currentColumn.columnName, parentColumnName);
                AnalyticsManager.getInstance().trackColumnView(currentColumn.columnName, currentColumn.columnStyle, currentColumn.columnID+"", true);
                AnalyticsManager.getInstance().trackColumnView(currentColumn.columnName, currentColumn.columnStyle, currentColumn.columnID+"", false);

                // An empty currentColumnName means no earlier page was recorded, so only the new
                // page is opened. A different name closes the old page first; the same name logs
                // nothing more.
                if (currentColumnName.equals("") ) {
                    AnalyticsManager.getInstance().trackColumnPage(currentColumn.columnName, parentColumnName, true);
                } else {
                    if (!currentColumnName.equals(currentColumn.columnName)) {
                        AnalyticsManager.getInstance().trackColumnPage(currentColumnName, parentColumnName, false);
                        AnalyticsManager.getInstance().trackColumnPage(currentColumn.columnName, parentColumnName, true);
                    }
                }

                currentColumnName = currentColumn.columnName;
                IAdvV2Helper advMgr = AdvV2Helper.getInstance(context,activity);
                // Loads the new column's advert when no dialog is showing, the style is an advert
                // column, advMap has no entry for it, and the activity allows it.
                if(!advMgr.isShowing()){
                    boolean isCurrentAdv = ReaderApplication.getInstace().advMap.get(String.valueOf(currentColumn.getColumnID())) != null;
                    if (AdvV2Helper.isAdvColumn(currentColumn.columnStyle) && !isCurrentAdv) {
                        BaseActivity baseActivity = (BaseActivity)getActivity();
                        if(baseActivity.checkAdvDialogHasPermission(currentColumn,currentColumn2)){
                            advMgr.loadColumnAdv(String.valueOf(currentColumn.getColumnID()));
                        }
                    }
                }
                if(null!=tabSlideLayout&&tabSlideLayout instanceof TwoLineColumnRecyclerView)
                    ((TwoLineColumnRecyclerView) tabSlideLayout).selectColumn(null,arg0,currentColumn);
            }

            //PV:用户行为首页
            if(ReaderApplication.getInstace().configBean.OverallSetting.MaidianSDK.isOpenForce){
                // columnPresenter is created on first use and reused; the payload is a hand-built
                // JSON object holding the tab name.
                if(columnPresenter==null)
                    columnPresenter = new WelcomePresenter();
                columnPresenter.reportEvent("click_event","{\"top_tab_name\":\""+currentColumn.getColumnName()+"\",}");
            }

            // The floating advert shows only on "新闻", "新闻icon", "直播", "地方", "视频" and "活动" pages,
            // and only once advBean is set; other styles hide it.
            if(!currentColumn.columnStyle.equals("新闻")&&!currentColumn.columnStyle.equals("新闻icon")
                    &&!currentColumn.columnStyle.equals("直播")&&!currentColumn.columnStyle.equals("地方")&&!currentColumn.columnStyle.equals("视频")&&!currentColumn.columnStyle.equals("活动"))
                imgFloatingHomeMsg.setVisibility(View.GONE);
            else
            if(advBean!=null) {
                imgFloatingHomeMsg.setVisibility(View.VISIBLE);
            }
            // "问政", "活动" and "政情" pages bring the toolbar and bottom bar back into view through
            // animateTopBars.
            if("问政".equalsIgnoreCase(currentColumn.columnStyle)||"活动".equalsIgnoreCase(currentColumn.columnStyle)){
                animateTopBars();
            }
            if("政情".equalsIgnoreCase(currentColumn.columnStyle)){
                animateTopBars();
            }
            if(isHomeLocation&&app.configBean.ListFunctionSetting.isAutoCheckLocationColumn){
                setHomeLocationButtonVisible(true);
            }

            // Message 2 is sent 500ms later, so the new list page is told it was selected after
            // the pager settles. The switch analytics use currentPosition3 as the page left.
            if (currentPosition != arg0) {
                currentPosition = arg0;
                Logger.d(TAG,TAG+"-onPageSelected-news-columns-"+currentColumn.columnName);
                NewColumn mOldColumn = columnList.get(currentPosition3);
                Analytics.getInstance().trackColumnSwitch(currentColumn.fullColumn, mOldColumn.fullColumn);
                if (uiHandler != null) {
                    Message msg = Message.obtain();
                    msg.what = 2;
                    uiHandler.sendMessageDelayed(msg, 500);
                }
            }
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (parentColumnName.equals(app.theParentColumnName) && !isHidden() && currentColumn != null) {
            AnalyticsManager.getInstance().trackColumnPage(currentColumn.columnName, parentColumnName, false);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Permission is rechecked on every resume, before the page view is reopened.
        updateNiceTabVisibility();
        if (parentColumnName.equals(app.theParentColumnName) && !isHidden() && currentColumn != null) {
            AnalyticsManager.getInstance().trackColumnPage(currentColumn.columnName, parentColumnName, true);
        }
    }

    @OnClick({R.id.voice_layout_controller, R.id.icon_iv_voice, R.id.voice_layout_controller_play_pause, R.id.voice_tv_acticletitle, R.id.btn_check_home_location})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_check_home_location:
                showHomeLocationDialog();
                break;

            case R.id.voice_layout_controller_play_pause:
            case R.id.icon_iv_voice:
                if (audioBinder!= null ){
                    audioBinder.getService().playOrPause();
                }
                break;
            case R.id.voice_layout_controller:
                if (audioBinder != null) {
                    audioBinder.getService().openPlayer(true);
                }
                break;
            case R.id.voice_tv_acticletitle:
                if (audioBinder != null) {
                    handleArticleClick(audioBinder.getService().getCurrentArticle());
                }
                break;
            default:break;
        }
    }

    // Consumes the touch so it does not reach the views below
    @OnTouch(R.id.layout_column_restrict_error)
    public boolean onTouchEvent(View v) {
        return true;
    }
    //服务连接
    private ServiceConnection audioConnection;

    /**
     * This is a sticky event, so a subscription change posted before registration is still
     * applied. Each stored recSubs JSON is parsed, the matching column's flag is updated, and the
     * list is written back as JSON. A subscribe state (second) of "0" means unsubscribed, and any
     * other value means subscribed.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void refreshList(EventMessages.FlagTwoStringEvent event) {
        if (event == null) return;
        // A false flag ignores the event. Example: first "88" with second "0" marks column 88
        // unsubscribed in every recSubs list in audioList.
        if (event.flag) {
            if (audioList != null) {
                for (int m = 0; m < audioList.size(); m++) {
                    if (audioList.get(m).containsKey("recID")) {
                        if (audioList.get(m).containsKey("recSubs")) {
                            List<RecSubColumn.RecSubsBean> recSubsBeans = RecSubColumn.RecSubsBean.arrayRecSubsBeanFromData(audioList.get(m).get("recSubs").toString());
                            for (int n = 0; n < recSubsBeans.size(); n++) {
                                if (event.first != null && event.first.equals(recSubsBeans.get(n).getColumnID() + ""))
                                    recSubsBeans.get(n).setIsSubscribed(!event.second.equals("0"));
                            }
                            audioList.get(m).put("recSubs", (new com.google.gson.Gson()).toJson(recSubsBeans));
                        }

                    }
                }
            }

            // Only one adapter is redrawn: the news adapter when it is set, otherwise the
            // subscribe adapter.
            if (newsAdapter != null) {
                newsAdapter.notifyDataSetChanged();
            } else if (subAdapter != null) {
                subAdapter.notifyDataSetChanged();
            }
        }
    }


    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void refreshList(EventMessages.AccountEvent event) {
        if (event == null) return;
        if (newsAdapter != null) {
            newsAdapter.notifyDataSetChanged();
        } else if (subAdapter != null) {
            subAdapter.notifyDataSetChanged();
        }
    }

    //刷新顶部栏目的标题和图标
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void refreshTabTitle(EventMessages.FiveStringEvent event) {
        if (event == null) return;
        // Only events of type (first) "top_tab" rename or re-icon a local column. Other
        // FiveStringEvents are ignored.
        if (!event.first.equals("top_tab")) return;
        // second is the new tab name, third the column id looked up in the cached localBean,
        // fourth the icon url.
        updateLocalColumn(event.second, event.third, event.fourth);
    }

    @Override
    public void setAudioProgressBar(int progress) {
        audioProgressBar.setProgress(progress);
    }

    @Override
    public void setAudioProgressBarMax(int max) {
        audioProgressBar.setMax(max);
    }

    @Override
    public void setPlayerPause(boolean playPause) {
        com.raltetix.news.qinghairb.newsdetail.audio.AudioNotificationManager.getInstance().updateFloatingView(playPause);
        if (playPause) {
            voiceAnimation = (AnimationDrawable) voiceImage.getDrawable();
            voiceAnimation.start();
            isPlaying = true;
            voiceBtnPlayPause.setImageResource(R.drawable.icon_voice_pause);

        } else {
            voiceAnimation = (AnimationDrawable) voiceImage.getDrawable();
            voiceAnimation.stop();
            isPlaying = false;
            voiceBtnPlayPause.setImageResource(R.drawable.icon_voice_play);
        }
    }

    @Override
    public void showAudio(String articlename, String bgurl) {
        tvTitle.setText(articlename);
        if (voiceImage != null && audioProgressBar != null&& appTheme.themeGray == 1) {
            ThemeUtils.applyGray(voiceImage);
            audioProgressBar.setProgressDrawable(context.getResources().getDrawable(R.drawable.video_list_seekbar_gray));
        }
        com.raltetix.news.qinghairb.newsdetail.audio.AudioNotificationManager.getInstance().updateNotification();
    }

    @Override
    public void showError(String error) {
        ToastUtils.show(error);
    }

    @Override
    public void stopandKillAudio() {
        com.raltetix.news.qinghairb.newsdetail.audio.AudioNotificationManager.getInstance().dismiss();
        layoutVoice.setVisibility(View.GONE);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_news_view_pager;
    }

    @Override
    public void hideLoading() {}

    @Override
    public void showLoading() {}

    @Override
    public void showNetError() {}
}
