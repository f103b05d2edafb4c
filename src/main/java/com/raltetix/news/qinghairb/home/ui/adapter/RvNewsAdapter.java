/*
 * Binds a news column's article list, held as string maps, to a RecyclerView. getItemViewType maps
 * each adapter position to an article: an optional header first, then an optional sub-column bar,
 * then the body rows. computeItemType turns each article's articleType, bigPic and time fields
 * into a view type, onCreateViewHolder inflates the matching holder, and onBindViewHolder fills it
 * and wires its clicks. Video rows embed an AliyunVodPlayerView built by setupVideoPlayer.
 * videoPlayerView, bigPlayerView, currentVideoHolder and currentVideoPosition are the shared state
 * that the play, autoplay, completion and reset methods read and change. onAttachedToRecyclerView
 * must run before any method that scrolls or looks up rows.
 */
package com.raltetix.news.qinghairb.home.ui.adapter;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import com.raltetix.news.qinghairb.ReaderApplication;
import com.raltetix.news.qinghairb.ThemeData;
import com.raltetix.news.qinghairb.bean.Column;
import com.raltetix.news.qinghairb.bean.NewColumn;
import com.raltetix.news.qinghairb.bean.RecCommentsBean;
import com.raltetix.news.qinghairb.bean.ShareFunctionBean;
import com.raltetix.news.qinghairb.bean.ShareRouteBean;
import com.raltetix.news.qinghairb.common.Analytics;
import com.raltetix.news.qinghairb.common.MapUtils;
import com.raltetix.news.qinghairb.core.cache.CacheManager;
import com.raltetix.news.qinghairb.home.ui.newsFragments.NewsColumnRvListFragment;
import com.raltetix.news.qinghairb.baoliao.NewsListPresenter;
import com.raltetix.news.qinghairb.subscribe.adapter.SubscribeAdapter;
import com.raltetix.news.qinghairb.util.DensityUtils;
import com.raltetix.news.qinghairb.util.PlayProgressTracker;
import com.raltetix.news.qinghairb.util.StringUtils;
import com.raltetix.news.qinghairb.widget.CommonDialog;
import com.raltetix.news.qinghairb.widget.NewHeaderView;
import com.raltetix.news.qinghairb.widget.SubHorizotalList;
import com.raltetix.news.qinghairb.widget.TypefaceTextView;
import com.raltetix.news.qinghairb.widget.TypefaceTextViewNoPadding;
import com.aliplayer.model.widget.AliyunVodPlayerView;
import com.aliyun.player.nativeclass.MediaInfo;
import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.founder.common.theme.Logger;
import com.founder.common.theme.ThemeUtils;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import org.json.JSONException;
import org.json.JSONObject;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.pm.ActivityInfo;
import android.content.res.ColorStateList;
import android.os.Build;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.system.email.Email;
import cn.sharesdk.system.text.ShortMessage;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.tencent.qzone.QZone;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;
import com.raltetix.news.qinghairb.R;
import com.raltetix.news.qinghairb.audio.manager.AudioPlayerManager;
import com.raltetix.news.qinghairb.base.BaseActivity;
import com.raltetix.news.qinghairb.bean.RecSubColumn;
import com.raltetix.news.qinghairb.util.ShareHelper;
import com.raltetix.news.qinghairb.newsdetail.audio.AudioContentManager;
import com.raltetix.news.qinghairb.newsdetail.audio.AudioNotificationManager;
import com.raltetix.news.qinghairb.util.AnalyticsManager;
import com.raltetix.news.qinghairb.util.DateUtils;
import com.raltetix.news.qinghairb.welcome.beans.ConfigResponse;
import com.raltetix.news.qinghairb.widget.countdown.CountDownHelper;
import com.aliplayer.model.view.control.ControlView;
import com.aliplayer.model.widget.AliyunScreenMode;
import com.aliyun.player.IPlayer;
import com.aliyun.player.bean.ErrorInfo;
import com.founder.common.theme.DeviceUtils;
import com.hjq.toast.ToastUtils;
import java.util.Date;
import org.json.JSONArray;
import com.raltetix.news.qinghairb.home.ui.HomeActivity;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import com.raltetix.news.qinghairb.audio.ui.AudioDialogActivity;
import com.raltetix.news.qinghairb.bean.NoticeColumn;
import com.raltetix.news.qinghairb.common.AppDirectory;
import com.raltetix.news.qinghairb.common.ArticleJumper;
import com.raltetix.news.qinghairb.util.BitmapUtils;
import com.raltetix.news.qinghairb.util.ScreenUtil;
import com.raltetix.news.qinghairb.widget.TagView;
import com.google.gson.Gson;
import java.io.File;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import com.raltetix.news.qinghairb.bean.EventResponse;
import com.raltetix.news.qinghairb.common.DeviceInfo;
import com.raltetix.news.qinghairb.common.EventMessages;
import com.raltetix.news.qinghairb.digital.callback.ResultCallback;
import com.raltetix.news.qinghairb.memberCenter.beans.Account;
import com.raltetix.news.qinghairb.newsdetail.model.EventReporter;
import com.raltetix.news.qinghairb.newsdetail.model.PriseManager;
import com.aliplayer.model.interfaces.ViewAction;
import com.aliyun.player.nativeclass.PlayerConfig;
import com.aliyun.player.source.UrlSource;
import org.greenrobot.eventbus.EventBus;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ViewFlipper;
import butterknife.BindView;
import butterknife.ButterKnife;
import com.raltetix.news.qinghairb.core.AppConfig;
import com.raltetix.news.qinghairb.login.LoginDialog;
import com.raltetix.news.qinghairb.subscribe.ui.SubNewsVerticalList;
import com.raltetix.news.qinghairb.widget.ItemClickListener;
import com.raltetix.news.qinghairb.home.ui.PrefsUtil;
import com.raltetix.news.qinghairb.widget.TypefaceButton;
import com.raltetix.news.qinghairb.common.reminder.ReminderBean;
import com.raltetix.news.qinghairb.common.reminder.ReminderManager;
import com.raltetix.news.qinghairb.common.reminder.ReminderScheduler;
import com.raltetix.news.qinghairb.home.ui.newsFragments.NewsViewPagerFragment;
import com.raltetix.news.qinghairb.jifenMall.CreditActivity;
import com.raltetix.news.qinghairb.util.RoundAngleFrameLayout;
import com.raltetix.news.qinghairb.view.CircleImageView;
import com.raltetix.news.qinghairb.view.RatioFrameLayout;
import com.raltetix.news.qinghairb.widget.RippleView;
import android.view.ViewStub;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.SeekBar;
import com.raltetix.news.qinghairb.widget.ItemSelectorView;
import com.raltetix.news.qinghairb.widget.MarqueeView;
import com.raltetix.news.qinghairb.widget.MyGridView;
import com.raltetix.news.qinghairb.widget.RoundImageView;
import com.raltetix.news.qinghairb.widget.TypefaceTextViewInCircle;
import com.raltetix.news.qinghairb.widget.XMarqueeView;
import com.youth.banner.Banner;
import com.raltetix.news.qinghairb.util.RoundRelativeLayout;

/**
 * onSubscribeClick is the subscribe-toggle handler of this interface. The recommended-subscription
 * strip built in onBindViewHolder forwards its inner adapter's clicks to it.
 */
public class RvNewsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>
        implements SubscribeAdapter.SubscribeItemListener {
    /**
     * Holder for view type 0. The item view itself is the NewHeaderView that onCreateViewHolder
     * builds, so the constructor's cast holds only for views created that way.
     */
    class HeaderViewHolder
            extends RecyclerView.ViewHolder {
        NewHeaderView headerView;


        public HeaderViewHolder(View view) {
            super(view);
            headerView = (NewHeaderView) view;
        }
    }
    private int imageHeight;
    private String columnName;
    /**
     * List index of the next article with a videoUrl. The completion listener sets it when the row
     * after a finished video is not a video row, and the one-shot scroll listener resumes playback
     * from it.
     */
    private int nextVideoIndex;
    private String columnStyle;
    int themeColor;
    private String imageSuffix;
    private HeaderViewHolder headerViewHolder;
    private String gifSuffix;
    private int bigImageHeight;
    private AliyunVodPlayerView playerView;
    private int playingPosition;
    /**
     * True when the configured tag colour is not the theme colour, as decided in initConfig.
     * applyTextTheme then uses accentColor instead of the theme colour.
     */
    private boolean hasTextColorOverride;
    private int menuTextColor;
    /**
     * Parsed from news_list_tag_color in initConfig. Color.parseColor throws for a string that is
     * not a colour, so a malformed config value stops construction.
     */
    private int accentColor;
    private float videoBgAlpha;
    private int iconWidth;
    private CommonDialog dialog;
    private int iconHeight;
    /**
     * Play-progress tracker shared by whichever player is active. initConfig creates it once, and
     * both setupVideoPlayer variants feed it from their position, seek and report callbacks.
     */
    public PlayProgressTracker progressTracker;
    private Drawable videoIconDrawable;
    private Drawable liveIconDrawable;
    private Drawable specialIconDrawable;
    private AliyunVodPlayerView currentPlayerView;
    private Drawable activityIconDrawable;
    /**
     * Row whose inline player resetBigPlayer tears down. The big-row setupVideoPlayer sets it, and
     * resetBigPlayer clears it.
     */
    private ViewHolderBig bigHolder;
    private Drawable linkIconDrawable;
    private Drawable adIconDrawable;
    private Drawable imagesIconDrawable;
    private Drawable defaultHeadDrawable;
    /**
     * Placeholder that loadCoverImage shows. initConfig picks it from the three-image ratio
     * setting: defaultIcon for 1.7778, holderDrawable43 otherwise.
     */
    private Drawable listThreeImageDrawable;
    private Drawable bigImageDrawable;
    /**
     * Set to AUTOMATIC in initConfig and used only by loadImageWithFallback; loadCoverImage always
     * asks Glide for RESOURCE caching.
     */
    private DiskCacheStrategy diskCacheStrategy;
    String videoUrl;
    String videoTitle;
    private SubscribeAdapter subscribeAdapter;
    /**
     * Entries of the recommended-subscription strip that was last bound or clicked, each with id,
     * columnName, imgUrl and isSubscribed as text. onSubscribeClick flips entries in it by index.
     */
    private ArrayList<HashMap<String, String>> videoDataList;
    private String shareUrl;
    private String shareTitle;
    /**
     * Row that owns the list player. A row's play button sets it before building the player, and
     * resetCurrentPlayer and hideShareOverlay restore this row.
     */
    public NewsItemViewHolder currentVideoHolder;
    private ViewHolderBig currentBigHolder;
    /**
     * When non-empty, computeItemType can reserve a row for the column bar (view type 16), and
     * getItemViewType and itemAt shift the later rows past it.
     */
    public ArrayList<NewColumn> newColumns;//订阅栏目数据
    private boolean isVideoList;
    private String columnTitle;
    private int imageWidth;
    private SubHorizotalList subHorizontalList;
    /**
     * The clicked article's map, stored by setExtraData from NewsItemClickListener.
     */
    private HashMap<String, String> configMap;
    private Point screenSize = new Point();
    // View types, named after the articleType they are chosen for
    private final int TYPE_RESERVED;
    private final int TYPE_HEADER;
    private final int TYPE_ARTICLE_0;
    private final int TYPE_ARTICLE_1;
    private final int TYPE_ARTICLE_2;
    private final int TYPE_ARTICLE_3;
    private final int TYPE_ARTICLE_4;
    private final int TYPE_ARTICLE_6;
    private final int TYPE_ARTICLE_7;
    private final int TYPE_ARTICLE_8;
    private final int TYPE_COLUMN_BAR;
    private final int TYPE_ARTICLE_109;
    private final int TYPE_ARTICLE_1100;
    private final int TYPE_ARTICLE_1111;
    private final int TYPE_ARTICLE_9;
    private final int TYPE_ARTICLE_0_BIG;
    private final int TYPE_ARTICLE_1_BIG;
    private final int TYPE_ARTICLE_2_BIG;
    private final int TYPE_ARTICLE_3_BIG;
    private final int TYPE_ARTICLE_4_BIG;
    private final int TYPE_ARTICLE_6_BIG;
    private final int TYPE_ARTICLE_7_BIG;
    private final int TYPE_ARTICLE_10;
    private final int TYPE_ARTICLE_11;
    private final int TYPE_ARTICLE_12;
    private final int TYPE_ARTICLE_13;
    private final int TYPE_ARTICLE_14;
    private final int TYPE_ARTICLE_15;
    private final int TYPE_ARTICLE_112;
    private final int TYPE_ARTICLE_113;
    private final int TYPE_ARTICLE_21;
    private final int TYPE_ARTICLE_21_BIG;
    private final int TYPE_ARTICLE_110;
    private final int TYPE_ARTICLE_111;
    private final int TYPE_ARTICLE_19;
    /**
     * Full article list from the constructor or setData. Row indexes, getItemCount and
     * findPlayableVideo all work on it, including the articles that the header also shows.
     */
    private ArrayList<HashMap<String, String>> videoList;
    /**
     * Up to headerCount articles of numeric type 0 to 8, taken in list order by refreshList. The
     * header row receives this list in onBindViewHolder.
     */
    private ArrayList<HashMap<String, String>> newsList;
    /**
     * Articles refreshList did not put in newsList. Without a header it is the very list object
     * that was passed in.
     */
    private ArrayList<HashMap<String, String>> bottomList;
    /**
     * Passed to ArticleJumper and to the header as the column's position.
     */
    public int columnPosition;
    private String sourceKey;
    private String columnIdQuery;
    private String channelId;
    /**
     * Boxed flag, FALSE from the constructor. While it is FALSE, autoPlayAt never clicks play,
     * types 2 and 21 may take their big-image forms, and view type 18 inflates at full height.
     */
    private Boolean autoPlayReady;
    int pageIndex;
    /**
     * Last bigPic value computeItemType parsed. Because it is a field, an article without bigPic
     * is typed with the previous article's value.
     */
    private int bigPicCount;
    /**
     * Number of columns from the column keyword's showCols, 4 when the keyword has none.
     */
    private int gridSpan;
    /**
     * Keys into each article map for the start and end times of live, activity, vote and question
     * items. The strings are map keys, and computeLivingStatus, computeItemType and the click
     * handlers read them.
     */
    private String liveStartLabel;
    private String liveStartLabelAlt;
    private String liveEndLabel;
    private String liveEndLabelAlt;
    private String activeStartTimeKey;
    private String activeEndTimeKey;
    private String voteStartKey;
    private String voteEndKey;
    private String askStartTimeKey;
    private String askEndTimeKey;
    /**
     * Cache that getAccount reads the 'login' entry from.
     */
    public CacheManager cacheStore;
    /**
     * Read-count visibility, set by initConfig from the theme, the column and the config switch.
     */
    private boolean showDivider;
    private boolean showLiveReadCount;
    /**
     * Publish-time visibility, set by initConfig in the same order as the read-count flags.
     */
    private boolean showCover;
    private String defaultFlag;
    private boolean hasColumnBar = false;
    /**
     * Set when the column keyword's hideReadCount is 1. It is passed to NewHeaderView and, when
     * themeData is null, turns off the read-count flags.
     */
    private boolean headerFlag;
    /**
     * True when the config's newListImageIsLeft is '0'. onBindViewHolder then uses the left image
     * and frame instead of the right ones.
     */
    private boolean imageOnLeft;
    /**
     * Width in dp that initConfig subtracts from the screen width before dividing it among three
     * images.
     */
    private int defaultTextSize;
    private ThemeData themeData;
    String pendingVideoUrl;
    /**
     * Set by onSubscribeClick to whether any subscription id remains selected.
     */
    private boolean isRefreshing;
    private boolean isLoadingMore;
    private int scrollState;
    private List<ShareRouteBean> shareRoutes;
    private List<ShareFunctionBean> shareFunctions;
    private boolean isFirstLoad;
    /**
     * Play index, declared volatile. getPlayIndex and setPlayIndex read and write it, and the
     * completion listener, autoPlayAt, playAdjacentVideo and onVideoScrollIdle move it. It is -1
     * until first set.
     */
    private volatile int currentVideoPosition;
    /**
     * seekPlayer acts only while this equals the play index. It starts at -1.
     */
    private int boundIndex;
    public int itemWidth;
    public int itemHeight;
    private NewsItemViewHolder lastVideoHolder;
    /**
     * When false, autoPlayAt and playAdjacentVideo return at once, and a finished list video
     * resets its row instead of starting the next one.
     */
    public boolean autoPlayEnabled;
    /**
     * Set by seekPlayer. The list player's seek-complete listener clears it and stops the player
     * when the fragment is not busy.
     */
    private boolean isScrolling;
    private HashMap<Integer, NewsItemViewHolder> holderMap;
    private boolean isVideoVisible;
    /**
     * From the config's video_list_show_title. When false, players are given an empty title.
     */
    private boolean showVideoTitle;
    private int videoIconPosition;
    private int columnIndex;
    RecyclerView.OnScrollListener scrollListener;
    Activity activity;
    Context context;
    /**
     * Number of top articles shown in the header. refreshList lowers it to how many it actually
     * took, and 0 means there is no header row.
     */
    public int headerCount;
    private Column column;
    private NewsColumnRvListFragment listFragment;
    /**
     * recyclerView and layoutManager stay null until onAttachedToRecyclerView runs.
     */
    private RecyclerView recyclerView;
    private LinearLayoutManager layoutManager;
    private NewsListPresenter presenter;

    /**
     * context must be an Activity, because it is cast, and column must be non-null, because
     * initConfig reads its keyword. The passed list becomes videoList as is.
     */
    public RvNewsAdapter(Context context, ArrayList<HashMap<String, String>> list, int headerCount, Column column, String columnId,
            NewsColumnRvListFragment listFragment, String sourceKey) {
        // View-type numbers. They equal the values computeItemType returns and onCreateViewHolder
        // switches on, e.g. articleType '0' gives 1 and its big-image form gives 9.
        TYPE_RESERVED = 32;
        TYPE_HEADER = 0;
        TYPE_ARTICLE_0 = 1;
        TYPE_ARTICLE_1 = 2;
        TYPE_ARTICLE_2 = 3;
        TYPE_ARTICLE_3 = 4;
        TYPE_ARTICLE_4 = 5;
        TYPE_ARTICLE_6 = 6;
        TYPE_ARTICLE_7 = 7;
        TYPE_ARTICLE_8 = 8;
        TYPE_COLUMN_BAR = 16;
        TYPE_ARTICLE_109 = 17;
        TYPE_ARTICLE_1100 = 18;
        TYPE_ARTICLE_1111 = 19;
        TYPE_ARTICLE_9 = 20;
        TYPE_ARTICLE_0_BIG = 9;
        TYPE_ARTICLE_1_BIG = 10;
        TYPE_ARTICLE_2_BIG = 11;
        TYPE_ARTICLE_3_BIG = 12;
        TYPE_ARTICLE_4_BIG = 13;
        TYPE_ARTICLE_6_BIG = 14;
        TYPE_ARTICLE_7_BIG = 15;
        TYPE_ARTICLE_10 = 21;
        TYPE_ARTICLE_11 = 22;
        TYPE_ARTICLE_12 = 23;
        TYPE_ARTICLE_13 = 24;
        TYPE_ARTICLE_14 = 25;
        TYPE_ARTICLE_15 = 26;
        TYPE_ARTICLE_112 = 27;
        TYPE_ARTICLE_113 = 28;
        TYPE_ARTICLE_21 = 29;
        TYPE_ARTICLE_21_BIG = 30;
        TYPE_ARTICLE_110 = 31;
        TYPE_ARTICLE_111 = 32;
        TYPE_ARTICLE_19 = 33;
        this.videoList = new ArrayList<>();
        this.newsList = new ArrayList<>();
        this.bottomList = new ArrayList<>();
        this.columnPosition = 0;
        this.sourceKey = "";
        this.columnIdQuery = "&columnId=";
        this.channelId = "";
        this.autoPlayReady = Boolean.FALSE;
        this.pageIndex = 1;
        this.bigPicCount = 0;
        this.gridSpan = 4;
        this.liveStartLabel = "直播开始时间";
        this.liveStartLabelAlt = "直播开始时间";
        this.liveEndLabel = "直播结束时间";
        this.liveEndLabelAlt = "直播结束时间";
        this.activeStartTimeKey = "活动开始时间";
        this.activeEndTimeKey = "活动结束时间";
        this.voteStartKey = "投票开始时间";
        this.voteEndKey = "投票结束时间";
        this.askStartTimeKey = "提问开始时间";
        this.askEndTimeKey = "提问结束时间";
        // Cache for the application context, used by getAccount.
        this.cacheStore = CacheManager.getInstance(ReaderApplication.applicationContext);
        this.showDivider = true;
        this.showLiveReadCount = true;
        this.showCover = true;
        this.defaultFlag = "1";
        this.hasColumnBar = false;
        this.headerFlag = false;
        this.imageOnLeft = true;
        this.defaultTextSize = 35;
        // The application context is cast to ThemeData, so the app's Application object must be of
        // that type.
        this.themeData = (ThemeData) ReaderApplication.applicationContext;
        this.pendingVideoUrl = null;
        this.isRefreshing = false;
        this.isLoadingMore = false;
        this.scrollState = 0;
        this.shareRoutes = new ArrayList<>();
        this.shareFunctions = new ArrayList<>();
        this.isFirstLoad = false;
        this.currentVideoPosition = -1;
        this.boundIndex = -1;
        this.itemWidth = 0;
        this.itemHeight = 0;
        this.lastVideoHolder = null;
        this.autoPlayEnabled = true;
        this.isScrolling = false;
        this.holderMap = new HashMap<>();
        this.isVideoVisible = false;
        this.showVideoTitle = false;
        // Read from the fence settings of the loaded config, which must already be present when
        // the adapter is built.
        this.videoIconPosition = ReaderApplication.getInstace().configBean.FenceSetting.video_icon_position;
        this.columnIndex = -1;
        // One-shot listener. On the first idle state (0, RecyclerView's SCROLL_STATE_IDLE), it
        // brings row nextVideoIndex + 1 into view, the same +1 offset autoPlayAt uses. It then
        // resets the current row, makes nextVideoIndex the play index, autoplays there and removes
        // itself.
        this.scrollListener = new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                if (newState == 0) {
                    Logger.d("视频列表", "新视频pos: " + RvNewsAdapter.this.layoutManager.findFirstVisibleItemPosition());
                    // The row is first placed itemHeight / 2 pixels below the top, and the smooth
                    // scroll then keeps it in view.
                    RvNewsAdapter.this.layoutManager.scrollToPositionWithOffset(RvNewsAdapter.this.nextVideoIndex + 1, RvNewsAdapter.this.itemHeight / 2);
                    RvNewsAdapter.this.recyclerView.smoothScrollToPosition(RvNewsAdapter.this.nextVideoIndex + 1);
                    RvNewsAdapter.this.hideShareOverlay();
                    RvNewsAdapter.this.setPlayIndex(RvNewsAdapter.this.nextVideoIndex);
                    RvNewsAdapter.this.autoPlayAt(RvNewsAdapter.this.currentVideoPosition);
                    // Removing itself means the listener runs once per registration.
                    RvNewsAdapter.this.recyclerView.removeOnScrollListener(RvNewsAdapter.this.scrollListener);
                }
            }
        };
        // Cast here, so a non-Activity context throws at construction.
        this.activity = (Activity) context;
        this.sourceKey = sourceKey;
        this.context = context;
        this.videoList = list;
        this.headerCount = headerCount;
        this.column = column;
        this.channelId = columnId;
        this.listFragment = listFragment;
        // refreshList must run after videoList and headerCount are set, because it splits this
        // list by headerCount. At this point it finds no big player or current row to reset.
        refreshList(list);
        // initConfig comes last; it reads column, so a null column throws here.
        initConfig();
    }

    /**
     * Reports one player event to Analytics for the active player, the list player first, else the
     * big one; without a player it does nothing. The first play, pause or end fills a zero tracker
     * duration from the media info, and 'ended' resets seekPosition. Any exception, such as a
     * non-numeric time string or an unparsable publish time, is caught, and that event is not
     * reported.
     */
    private void reportVideoEvent(final String eventType, final String publishTime, final String videoId, String currentTimeStr, final String title) {
        try {
            if (getActivePlayer() != null) {
                MediaInfo currentMediaInfo = getActivePlayer().getCurrentMediaInfo();
                // Duration is 0 when the player has no media info yet.
                int duration = currentMediaInfo != null ? currentMediaInfo.getDuration() : 0;
                if (StringUtils.isBlank(currentTimeStr)) {
                    currentTimeStr = "0";
                }
                // Integer.valueOf throws for non-numeric text, which the outer catch takes, so the
                // event is dropped.
                this.progressTracker.updatePosition(Integer.valueOf(currentTimeStr));
                if (this.progressTracker != null && ("play".equals(eventType) || "pause".equals(eventType) || "ended".equals(eventType))) {
                    PlayProgressTracker playProgressTracker = this.progressTracker;
                    // Only the first known duration is stored; later events leave a non-zero
                    // duration alone.
                    if (playProgressTracker.duration == 0) {
                        playProgressTracker.duration = duration;
                    }
                    if ("ended".equals(eventType)) {
                        // An ended video starts the next seek count from 0.
                        this.progressTracker.seekPosition = 0;
                    }
                }
                // Empty when the player has no URL source.
                String uri = getActivePlayer().getUrlSource() != null ? getActivePlayer().getUrlSource().getUri() : "";
                String str = uri.split("\\.").length > 0 ? uri.split("\\.")[uri.split("\\.").length - 1] : "mp4";
                // A publish time in yyyy-MM-dd HH:mm:ss form becomes epoch milliseconds as text; a
                // blank time stays empty.
                String publishMillis = !StringUtils.isBlank(publishTime)
                        ? "" + new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(publishTime).getTime() : "";
                // Player position and duration are scaled by 0.001 and floored, so 65432 becomes
                // 65.
                Analytics.getInstance().reportPlay("video", videoId, currentTimeStr, uri, str, title, publishMillis, eventType,
                        "" + (int) Math.floor(getActivePlayer().getCurrentPosition() * 0.001d), "" + (int) Math.floor(duration * 0.001d));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Loads a list thumbnail. Off Wi-Fi only the three-image placeholder is shown, cropped to
     * fill. On Wi-Fi the URL gets the resize suffix chosen in initConfig, and Glide loads it with
     * RESOURCE disk caching and the same placeholder.
     */
    private void loadCoverImage(String str, ImageView imageView) {
        String str2;
        if (!this.themeData.isWiFi) {
            imageView.setImageDrawable(this.listThreeImageDrawable);
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            imageView.setAdjustViewBounds(true);
            return;
        }
        // URLs ending in .gif or .GIF take gifSuffix, which leaves out the webp conversion
        // imageSuffix adds; a null URL takes imageSuffix.
        if (str == null || (!str.endsWith(".gif") && !str.endsWith(".GIF"))) {
            str2 = this.imageSuffix;
        } else {
            str2 = this.gifSuffix;
        }
        ((RequestBuilder) ((RequestBuilder) Glide.with(this.context).load(str + str2)
                .diskCacheStrategy(DiskCacheStrategy.RESOURCE)).placeholder(this.listThreeImageDrawable)).into(imageView);
        // Grey mode (themeGray 1) greys the view after the load is queued.
        if (this.themeData.themeGray == 1) {
            ThemeUtils.applyGray(imageView);
        }
    }

    /**
     * Shows drawable directly when off Wi-Fi or when the URL is empty. Otherwise Glide loads the
     * URL with diskCacheStrategy and drawable as placeholder, and grey mode greys the view.
     */
    private void loadImageWithFallback(ImageView imageView, String str, Drawable drawable) {
        if (this.themeData.isWiFi && !StringUtils.isEmpty(str)) {
            ((RequestBuilder) ((RequestBuilder) Glide.with(this.context).load(str).diskCacheStrategy(this.diskCacheStrategy)).placeholder(drawable)).into(imageView);
            if (this.themeData.themeGray == 1) {
                ThemeUtils.applyGray(imageView);
                return;
            }
            return;
        }
        imageView.setImageDrawable(drawable);
    }

    /**
     * Colours text by theme mode. Mode 1 uses the one-key grey colour. Mode 0 uses accentColor
     * when hasTextColorOverride is set, else the theme colour. Any other mode, such as the 2
     * initConfig can set, leaves the colour unchanged.
     */
    private void applyTextTheme(TextView textView) {
        ThemeData themeData = this.themeData;
        if (themeData.themeGray == 1) {
            textView.setTextColor(this.context.getResources().getColor(com.raltetix.news.qinghairb.R.color.one_key_grey));
        } else if (themeData.themeGray == 0) {
            textView.setTextColor(this.hasTextColorOverride ? this.accentColor : Color.parseColor(themeData.themeColor));
        }
    }

    /**
     * Turns a label into a pill: a 0.5 dp stroke and 30 dp corner radius in grey or the theme
     * colour, text in the same colour, and the view made visible. A null context leaves the label
     * untouched.
     */
    private void applyOutlineStyle(TextView textView) {
        if (this.context == null) {
            return;
        }
        GradientDrawable gradientDrawable = new GradientDrawable();
        gradientDrawable.setStroke(DensityUtils.dp2px(this.context, 0.5f), this.themeData.themeGray == 1 ? this.context.getResources().getColor(com.raltetix.news.qinghairb.R.color.one_key_grey) : Color.parseColor(this.themeData.themeColor));
        gradientDrawable.setCornerRadius(DensityUtils.dp2px(this.context, 30.0f));
        textView.setBackgroundDrawable(gradientDrawable);
        ThemeData themeData = this.themeData;
        textView.setTextColor(themeData.themeGray == 1 ? this.context.getResources().getColor(com.raltetix.news.qinghairb.R.color.one_key_grey) : Color.parseColor(themeData.themeColor));
        // 0 is View.VISIBLE.
        textView.setVisibility(0);
    }

    /**
     * Pauses the list player when the row at this adapter position is laid out and is a video row.
     * It does not check which row owns the player. stopPlayingBelow does the same and differs only
     * in its log text.
     */
    private void stopPlayingAbove(int position) {
        View view = this.recyclerView.getLayoutManager().findViewByPosition(position);
        if (view != null && this.recyclerView.getChildViewHolder(view) instanceof NewsItemViewHolder) {
            pauseListPlayer();
            Logger.d("视频列表", "停止播放上面的" + position);
        }
    }

    private void stopPlayingBelow(int position) {
        View view = this.recyclerView.getLayoutManager().findViewByPosition(position);
        if (view != null && this.recyclerView.getChildViewHolder(view) instanceof NewsItemViewHolder) {
            pauseListPlayer();
            Logger.d("视频列表", "停止播放下面的" + position);
        }
    }

    /**
     * Flattens a JSON object into string values: nested objects and arrays become their JSON text
     * and numbers their decimal form, so {"fileID":12,"tags":[1]} gives fileID '12' and tags
     * '[1]'. Invalid JSON throws in the JSONObject constructor before any put, so the result is
     * then an empty map, never null.
     */
    private HashMap<String, String> jsonToMap(String str) {
        HashMap<String, String> hashMap = new HashMap<>();
        try {
            JSONObject jSONObject = new JSONObject(str);
            Iterator keys = jSONObject.keys();
            while (keys.hasNext()) {
                String obj = keys.next().toString();
                hashMap.put(obj, jSONObject.get(obj).toString());
            }
            return hashMap;
        } catch (JSONException e) {
            e.printStackTrace();
            return hashMap;
        }
    }

    /**
     * Inflates one recommended-comment view per bean. The content box gets a fixed 42 dp height,
     * the quoted-title line a 210 dp maximum width, and the 'see' label the theme colour. An empty
     * list gives an empty result.
     */
    private List<View> buildCommentViews(List<RecCommentsBean> list) {
        List<View> arrayList = new ArrayList<>();
        for (int i = 0; i < list.size(); i++) {
            View inflate = View.inflate(this.context, com.raltetix.news.qinghairb.R.layout.recommend_commtent_item, null);
            TextView textView = (TypefaceTextView) inflate.findViewById(com.raltetix.news.qinghairb.R.id.recommend_top_username);
            TextView textView2 = (TypefaceTextViewNoPadding) inflate.findViewById(com.raltetix.news.qinghairb.R.id.recommend_top_content);
            TextView textView3 = (TypefaceTextView) inflate.findViewById(com.raltetix.news.qinghairb.R.id.recommend_bottom_content);
            TextView textView4 = (TypefaceTextView) inflate.findViewById(com.raltetix.news.qinghairb.R.id.see_tv);
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) textView2.getLayoutParams();
            layoutParams.height = DensityUtils.dp2px(this.context, 42.0f);
            textView2.setLayoutParams(layoutParams);
            RecCommentsBean recCommentsBean = list.get(i);
            textView2.setText(recCommentsBean.getContent());
            String userName = recCommentsBean.getUserName();
            // Names longer than 10 characters keep their first 10 plus '...', so a 12-character
            // name loses its last two.
            if (!StringUtils.isEmpty(userName) && userName.length() > 10) {
                userName = userName.substring(0, 10) + "...";
            }
            textView.setText("用户" + userName + "说：");
            textView3.setMaxWidth(DensityUtils.dp2px(this.context, 210.0f));
            textView3.setText("原文：" + recCommentsBean.getTitle());
            textView4.setTextColor(this.themeColor);
            arrayList.add(inflate);
        }
        return arrayList;
    }

    // Picks the view type for a list position; 16 marks the column bar, 99 an item without data.
    private int computeItemType(int position, boolean withColumnBar) {
        HashMap<String, String> item = null;
        int typeIndex = 16;
        int viewType = 1;
        int result = 99;
        HashMap<String, String> candidate;
        // The three branches only choose the candidate article. A column bar claims position 0
        // when there is no header and position 1 when there is one, and then no article is typed
        // for that position.
        if (position == 0) {
            candidate = this.videoList.get(position);
            ArrayList<NewColumn> columns = this.newColumns;
            // hasColumnBar is set here as a side effect and never cleared in this method. Later
            // getItemViewType and itemAt calls shift rows once it is true.
            if (columns != null && columns.size() > 0 && this.headerCount == 0 && withColumnBar && position == 0) {
                this.hasColumnBar = true;
                result = 16;
            }
        } else if (this.headerCount == 0) {
            candidate = this.videoList.get(position);
            ArrayList<NewColumn> columns = this.newColumns;
            if (columns != null && columns.size() > 0 && withColumnBar && position == 0) {
                this.hasColumnBar = true;
                result = 16;
            }
        } else if (this.videoList.size() < position) {
            candidate = null;
        } else {
            // A position equal to the list size reads the last article: with 5 articles, position
            // 5 reads index 4.
            if (this.videoList.size() == position) {
                int size = this.videoList.size();
                int previous = position - 1;
                if (size >= previous) {
                    candidate = this.videoList.get(previous);
                } else {
                    candidate = this.videoList.get(position);
                }
            } else {
                candidate = this.videoList.get(position);
            }
            ArrayList<NewColumn> columns = this.newColumns;
            if (columns != null && columns.size() > 0 && position == 1 && withColumnBar) {
                this.hasColumnBar = true;
                result = 16;
            }
        }
        if (result != 16) {
            item = candidate;
        }
        if (item != null) {
            String articleType = MapUtils.getString(item, "articleType");
            // A non-numeric bigPic throws NumberFormatException here, and nothing in this method
            // catches it.
            if (!StringUtils.isEmpty(MapUtils.getString(item, "bigPic"))) {
                this.bigPicCount = Integer.parseInt(MapUtils.getString(item, "bigPic"));
            }
            // First switch: articleType text to a dense index. '19' leaves the initial 16, and any
            // unlisted type, such as '20', '22' or a null type, gives -1.
            switch (articleType) {
                case "0":
                    typeIndex = 0;
                    break;
                case "1":
                    typeIndex = 1;
                    break;
                case "2":
                    typeIndex = 2;
                    break;
                case "3":
                    typeIndex = 3;
                    break;
                case "4":
                    typeIndex = 4;
                    break;
                case "5":
                    typeIndex = 5;
                    break;
                case "6":
                    typeIndex = 6;
                    break;
                case "7":
                    typeIndex = 7;
                    break;
                case "8":
                    typeIndex = 8;
                    break;
                case "9":
                    typeIndex = 9;
                    break;
                case "10":
                    typeIndex = 10;
                    break;
                case "11":
                    typeIndex = 11;
                    break;
                case "12":
                    typeIndex = 12;
                    break;
                case "13":
                    typeIndex = 13;
                    break;
                case "14":
                    typeIndex = 14;
                    break;
                case "15":
                    typeIndex = 15;
                    break;
                case "19":
                    break;
                case "21":
                    typeIndex = 17;
                    break;
                case "109":
                    typeIndex = 18;
                    break;
                case "110":
                    typeIndex = 19;
                    break;
                case "111":
                    typeIndex = 20;
                    break;
                case "112":
                    typeIndex = 21;
                    break;
                case "113":
                    typeIndex = 22;
                    break;
                case "1100":
                    typeIndex = 23;
                    break;
                case "1111":
                    typeIndex = 24;
                    break;
                default:
                    typeIndex = -1;
                    break;
            }
            // Second switch: index to view type. bigPicCount > 0 picks the big-image form for
            // types 0 to 7 and 21. Example: articleType '3' with bigPic '1' gives index 3 and view
            // type 12, and with bigPic '0' view type 4.
            switch (typeIndex) {
                case 0:
                    if (this.bigPicCount > 0) {
                        viewType = 9;
                    }
                    break;
                case 1:
                    viewType = this.bigPicCount <= 0 ? 2 : 10;
                    break;
                case 2:
                    // With autoPlayReady set, type 2 keeps the normal video form 3 whatever
                    // bigPicCount holds.
                    viewType = this.autoPlayReady.booleanValue() ? 3 : this.bigPicCount <= 0 ? 3 : 11;
                    break;
                case 3:
                    viewType = this.bigPicCount <= 0 ? 4 : 12;
                    break;
                case 4:
                    {
                        // A type 4 article with a vote or question start time (non-empty and not
                        // the text 'null') becomes view type 7 instead of 5 or 13.
                        int plainType = this.bigPicCount <= 0 ? 5 : 13;
                        String voteStart = MapUtils.getString(item, this.voteStartKey);
                        String askStart = MapUtils.getString(item, this.askStartTimeKey);
                        viewType = voteStart != null && !"null".equalsIgnoreCase(voteStart) && voteStart.length() > 0
                                || askStart != null && !"null".equalsIgnoreCase(askStart) && askStart.length() > 0 ? 7 : plainType;
                        break;
                    }
                case 5:
                    if (this.bigPicCount > 0) {
                        viewType = 9;
                    }
                    break;
                case 6:
                    viewType = this.bigPicCount <= 0 ? 6 : 14;
                    break;
                case 7:
                    viewType = this.bigPicCount <= 0 ? 7 : 15;
                    break;
                case 8:
                    viewType = 8;
                    break;
                case 9:
                    viewType = 20;
                    break;
                case 10:
                    viewType = 21;
                    break;
                case 11:
                    viewType = 22;
                    break;
                case 12:
                    viewType = 23;
                    break;
                case 13:
                    viewType = 24;
                    break;
                case 14:
                    viewType = 25;
                    break;
                case 15:
                    viewType = 26;
                    break;
                // Index 16 comes only from articleType '19' and gives view type 33.
                case 16:
                    viewType = 33;
                    break;
                case 17:
                    // Type 21 takes big form 30 only when autoPlayReady is off and bigPicCount is
                    // positive; otherwise it takes 29.
                    viewType = this.autoPlayReady.booleanValue() || this.bigPicCount <= 0 ? 29 : 30;
                    break;
                case 18:
                    viewType = 17;
                    break;
                case 19:
                    viewType = 31;
                    break;
                case 20:
                    viewType = 32;
                    break;
                case 21:
                    viewType = 27;
                    break;
                case 22:
                    viewType = 28;
                    break;
                case 23:
                    viewType = 18;
                    break;
                case 24:
                    viewType = 19;
                    break;
                // Unlisted types keep view type 1, or take 9 with a big picture.
                default:
                    if (this.bigPicCount > 0) {
                        viewType = 9;
                    }
                    break;
            }
            // Any article with an activity start time (non-empty and not the text 'null') becomes
            // view type 7, replacing the type chosen above.
            String activityStart = MapUtils.getString(item, this.activeStartTimeKey);
            if (activityStart != null && !"null".equalsIgnoreCase(activityStart) && activityStart.length() > 0) {
                result = 7;
            } else {
                result = viewType;
            }
        }
        return result;
    }
    private AliyunVodPlayerView listPlayerView;
    /**
     * Player of the current list row or big row. The big-row setup also stores it in
     * bigPlayerView, and resetBigPlayer clears it when both name the same player.
     */
    private AliyunVodPlayerView videoPlayerView;
    /**
     * Set by setData. Share setup and NewsItemClickListener use it as the column name.
     */
    private String columnFullName;
    private int typeExtraB;
    private int typeExtraC;
    private int typeExtraD;
    private int typeExtraP;
    private int typeExtraR;
    private int typeExtraT;
    private int typeExtraX;
    private int typeExtraZ;
    private int typeExtraDelta;
    private int typeExtraEcho;
    private int typeExtraGolf;
    /**
     * Sent as the column id in copy-link share analytics.
     */
    private String columnId;
    /**
     * Created on the first share click of any player and reused afterwards.
     */
    private ShareHelper shareHelper;

    /**
     * Classifies a live, activity, vote or question item by comparing now with its start and end,
     * all parsed at minute precision. '0' with showTime up to the start before it begins, '1' with
     * showTime up to the end while running, '2' after the end or when start and end are the same
     * text. '' when now equals start or end, and an empty map for missing or unparsable times or
     * an end before a different start.
     */
    private HashMap<String, String> computeLivingStatus(HashMap<String, String> articleMap, String livingType) {
        String startTimeStr = "", endTimeStr = "";
        HashMap<String, String> stateList = new HashMap<>();
        if ("living".equalsIgnoreCase(livingType)) {
            startTimeStr = articleMap.get(liveStartLabel);
            endTimeStr = articleMap.get(liveEndLabel);
        } else if ("active".equalsIgnoreCase(livingType)) {
            startTimeStr = articleMap.get(activeStartTimeKey);
            endTimeStr = articleMap.get(activeEndTimeKey);
        } else if ("vote".equalsIgnoreCase(livingType)) {
            startTimeStr = articleMap.get(voteStartKey);
            endTimeStr = articleMap.get(voteEndKey);
        } else if ("ask".equals(livingType)) {
            startTimeStr = articleMap.get(askStartTimeKey);
            endTimeStr = articleMap.get(askEndTimeKey);
        }

        if (StringUtils.isEmpty(startTimeStr) || StringUtils.isEmpty(endTimeStr)) {
            return stateList;
        }

        Logger.d("SubDetailAdapter", "SubDetailAdapter-startTimeStr:" + startTimeStr + ",endTimeStr:" + endTimeStr);

        // Now goes through the same minute format, so seconds never split a comparison.
        Date currentTime = DateUtils.parseDate(DateUtils.getCurrentTime(), "yyyy-MM-dd HH:mm");
        Date startTime = DateUtils.parseDate(startTimeStr, "yyyy-MM-dd HH:mm");
        Date endTime = DateUtils.parseDate(endTimeStr, "yyyy-MM-dd HH:mm");
        if (startTime == null || endTime == null) return stateList;
        // Example: start 10:00, end 12:00 and now 11:30 give status '1' with the time left until
        // 12:00; now 12:30 gives '2' with no showTime.
        if (endTime.after(startTime)) {
            if (currentTime.before(startTime)) {
                String timeStr = DateUtils.getTimeDiff(null, currentTime, startTime);
                stateList.put("livingStatus", "0");
                stateList.put("showTime", timeStr);
                Logger.d("SubDetailAdapter", "SubDetailAdapter-sortLivingListData-1-" + timeStr);
            } else if (currentTime.after(startTime) && currentTime.before(endTime)) {
                String timeStr = DateUtils.getTimeDiff(null, currentTime, endTime);
                stateList.put("livingStatus", "1");
                stateList.put("showTime", timeStr);
            } else if (currentTime.after(endTime)) {
                String timeStr = DateUtils.getTimeDiff(null, currentTime, endTime);
                stateList.put("livingStatus", "2");
            } else {
                stateList.put("livingStatus", "");
            }
        } else if (startTimeStr.equalsIgnoreCase(endTimeStr)) {
            String timeStr = DateUtils.getTimeDiff(null, currentTime, endTime);
            stateList.put("livingStatus", "2");
        }

        return stateList;
    }

    /**
     * 解析推荐文章列表
     */
    private List<RecSubColumn.RecSubsArticlesBean> parseRecArticles(HashMap<String, String> articleMap) {

        // Returns null when the map or its recArticles key is missing or the value is not a JSON
        // array; the array is re-serialised and handed to the bean parser.
        if (articleMap != null && articleMap.containsKey("recArticles")) {
            JSONArray recArticles = null;
            try {
                recArticles = new JSONArray(articleMap.get("recArticles"));
                List<RecSubColumn.RecSubsArticlesBean> list = RecSubColumn.RecSubsArticlesBean.arrayBeanFromData(recArticles.toString());
                return list;
            } catch (JSONException e) {
                e.printStackTrace();
                return null;
            }
        }
        return null;
    }

    /**
     * 解析推荐订阅列表
     */
    private List<RecSubColumn.RecSubsBean> parseRecSubs(HashMap<String, String> articleMap) {
        // Same contract as parseRecArticles for the recSubs key.
        if (articleMap != null && articleMap.containsKey("recSubs")) {
            JSONArray recArticles = null;
            try {
                recArticles = new JSONArray(articleMap.get("recSubs"));
                List<RecSubColumn.RecSubsBean> list = RecSubColumn.RecSubsBean.arrayRecSubsBeanFromData(recArticles.toString());
                return list;
            } catch (JSONException e) {
                e.printStackTrace();
                return null;
            }
        }
        return null;
    }

    /**
     * 解析排行期数信息
     */
    private RecSubColumn.RecSubsPhaseInfoBean parseRankPhaseInfo(HashMap<String, String> articleMap) {
        // Returns null when rankPhaseInfor is missing or is not a JSON object.
        if (articleMap != null && articleMap.containsKey("rankPhaseInfor")) {
            JSONObject recArticles = null;
            try {
                recArticles = new JSONObject(articleMap.get("rankPhaseInfor"));
                RecSubColumn.RecSubsPhaseInfoBean bean = RecSubColumn.RecSubsPhaseInfoBean.objectFromData(recArticles.toString());
                return bean;
            } catch (JSONException e) {
                e.printStackTrace();
                return null;
            }
        }
        return null;
    }

    /**
     * Builds a fresh player in a big-image row and wires its share, playback, progress and screen
     * callbacks; the caller sets the URL afterwards through playVideo. The new player becomes
     * videoPlayerView and bigPlayerView, and the row becomes bigHolder. newsId, title, articleId
     * and summary go to reportVideoEvent in that order, as its publishTime, videoId,
     * currentTimeStr and title.
     */
    private void setupVideoPlayer(final ViewHolderBig holder,
                                  final String title, final String newsId, final String articleId, final String summary, final String url, final String thumbUrl) {
        // The fullscreen event is sent before any player is replaced, so it reports on whichever
        // player was active until now.
        reportVideoEvent("fullscreen", newsId, title, articleId, summary);
        // The previous big row is restored and its player released first.
        resetBigPlayer();
        // A remaining list player is released too, so only one inline player exists at a time.
        if (videoPlayerView != null) {
            videoPlayerView.release();
        }
        currentBigHolder = holder;
        holder.video_top_layout.setVisibility(View.GONE);
        holder.player_layout.setVisibility(View.VISIBLE);
        // The constructor gets the theme colour and whether grey mode is on.
        videoPlayerView = new AliyunVodPlayerView(context, activity, themeColor, themeData.themeGray == 1, "");
        bigHolder = holder;
        bigPlayerView = videoPlayerView;
        // The reused row may still hold an earlier player view.
        if (holder.player_layout.getChildCount() > 0) {
            holder.player_layout.removeAllViews();
        }
        holder.player_layout.addView(videoPlayerView);
        holder.video_top_layout.setVisibility(View.GONE);

        if (holder.player_layout.getChildCount() <= 0 && holder.player_layout.getChildAt(0) == null) {
            return;
        }

        // The share and more-button setup goes to the player just created.
        videoPlayerView.setShowRightMoreBtn(true);
        final String shareImage = StringUtils.isBlank(thumbUrl) ? "" : thumbUrl;
        // Share click: forces portrait, prepares ShareHelper for this column and article, and maps
        // the player's flag to a ShareSDK platform name. 'copy' fills the clipboard, and any other
        // flag shares through the mapped platform; an unrecognised flag leaves the platform name
        // empty.
        videoPlayerView.setOnShareClick(new AliyunVodPlayerView.OnShareClickListener() {
            @Override
            public void onShareClick(String flag) {
                activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                if (shareHelper == null) {
                    shareHelper = ShareHelper.getInstance(ReaderApplication.getInstace().getApplicationContext());
                }
                shareHelper.init(columnFullName, articleId, "0", "3");
                String platformName = "";
                if ("wechatMoments".equals(flag)) {
                    platformName = WechatMoments.NAME;
                } else if ("wechat".equals(flag)) {
                    platformName = Wechat.NAME;
                } else if ("qq".equals(flag)) {
                    platformName = QQ.NAME;
                } else if ("sina".equals(flag)) {
                    platformName = SinaWeibo.NAME;
                } else if ("qzone".equals(flag)) {
                    platformName = QZone.NAME;
                } else if ("message".equals(flag)) {
                    platformName = ShortMessage.NAME;
                } else if ("email".equals(flag)) {
                    platformName = Email.NAME;
                }
                // The clipboard gets the title, a newline and the article's share URL. articleId
                // must be numeric text, because Integer.valueOf parses it.
                if ("copy".equals(flag)) {
                    String shareTitle = title;
                    ConfigResponse.appShareBean appShare = themeData.configresponse.theme.appShare;
                    if (appShare != null && "1".equals(appShare.appShareSwitch)) {
                        if (!StringUtils.isBlank(appShare.titlePrefix)) {
                            shareTitle = appShare.titlePrefix + shareTitle;
                        }

                        if (!StringUtils.isBlank(appShare.titleSuffix)) {
                            shareTitle += appShare.titleSuffix;
                        }
                    }

                    shareTitle = title + "\n" + shareHelper.getShareUrl(Integer.valueOf(articleId), context);
                    ClipboardManager cmb = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
                    ClipData shareContent = ClipData.newPlainText("示例新闻", shareTitle);
                    cmb.setPrimaryClip(shareContent);
                    ToastUtils.show(ReaderApplication.getInstace().getResources().getString(R.string.share_title_already_copy));
                    AnalyticsManager.getInstance().recordShare(-1, "复制链接", articleId, "" + columnId, column != null ? column.getColumnName() : "", title, shareHelper.getShareUrl(Integer.valueOf(articleId), context));
                } else {
                    // The share text is url when non-empty, else summary; a blank thumbnail
                    // becomes an empty image string.
                    shareHelper.share(!StringUtils.isEmpty(url) ? url : summary, title, "", shareImage, shareHelper.getShareUrl(Integer.valueOf(articleId), context), ShareSDK.getPlatform(platformName), articleId, column);
                }
            }
        });

        // No looping, screen kept on, caching in the video_save_cache folder of the app cache
        // path, aspect-fit scaling, autoplay off and swipe gestures off.
        videoPlayerView.setLooping(false);
        //使SurfaceView常亮
        videoPlayerView.setKeepScreenOn(true);
        //使视频缓存
        String downloadDir = DeviceUtils.getCachePath(ReaderApplication.getInstace().getApplicationContext()) + "/" + "video_save_cache";
        videoPlayerView.setPlayingCache(true, downloadDir, 3600, 300);
        videoPlayerView.setVideoScalingMode(IPlayer.ScaleMode.SCALE_ASPECT_FIT);//视频模式
        videoPlayerView.setAutoPlay(false);//是否自动播放
        videoPlayerView.setOpenGesture(false);//设置是否允许手动滑动 否的话就是只能点击事件
        if (videoPlayerView.getmControlView() != null) {
            videoPlayerView.getmControlView().setBackButtonShown(false);
            videoPlayerView.getmControlView().setPlayIconCentered(true);
            videoPlayerView.getmControlView().setTitleTxt(showVideoTitle ? title : "");
        }
        // Progress tinting needs API 21 or later.
        if (Build.VERSION.SDK_INT >= 21) {
            holder.bottom_progress_bar2.setProgressTintList(ColorStateList.valueOf(themeColor));
        }
        //开始缓存监听
        videoPlayerView.setAliyunLoadingBegin(new AliyunVodPlayerView.OnLoadingListener() {
            @Override
            public void onLoadingBegin() {
            }

            @Override
            public void onLoadingEnd() {
                // The end of buffering is reported as MediaBuffered.
                reportVideoEvent("MediaBuffered", newsId, title, articleId, summary);
            }
        });

        videoPlayerView.setOnPlayListener(new AliyunVodPlayerView.OnPlayListener() {
            @Override
            public void start() {
                // Starting video stops the app's audio players and their notification, so only one
                // stream plays.
                AudioNotificationManager.release(false, false);
                AudioContentManager.stopPlayback(false, false);
                AudioPlayerManager.stopPlayback(false);
                reportVideoEvent("play", newsId, title, articleId, summary);
            }

            @Override
            public void pause() {
                reportVideoEvent("pause", newsId, title, articleId, summary);
            }
        });

        // The destroyed check needs API 17 or later. A destroyed activity or a missing player
        // releases and drops the player instead of showing it.
        videoPlayerView.setOnPreparedListener(new IPlayer.OnPreparedListener() {
            @Override
            public void onPrepared() {
                Logger.d("小窗视频", "===onPrepared==");
                holder.player_layout.setBackgroundColor(Color.TRANSPARENT);

                boolean hasDestory = false;
                hasDestory = DeviceUtils.isAtLeastJellyBeanMr1() && activity.isDestroyed();

                if (hasDestory || videoPlayerView == null) {
                    if (videoPlayerView != null) {
                        videoPlayerView.release();
                    }
                    videoPlayerView = null;
                    return;
                }
                reportVideoEvent("play", newsId, title, articleId, summary);
                if (videoPlayerView.getPlayerView() != null && videoPlayerView.getVisibility() != View.VISIBLE) {
                    videoPlayerView.setVisibility(View.VISIBLE);
                }
            }
        });
        // On the first frame the progress bar's maximum becomes the media duration.
        videoPlayerView.setOnFirstFrameStartListener(new IPlayer.OnRenderingStartListener() {
            @Override
            public void onRenderingStart() {
                if (videoPlayerView.getCurrentMediaInfo() != null) {
                    int maxPosition = videoPlayerView.getCurrentMediaInfo().getDuration();
                    holder.bottom_progress_bar2.setMax(maxPosition);
                    reportVideoEvent("play", newsId, title, articleId, summary);
                }
            }
        });
        videoPlayerView.setOnSeekCompleteListener(new IPlayer.OnSeekCompleteListener() {
            @Override
            public void onSeekComplete() {
            }
        });
        // Restarts the return-home countdown when that monitor is on, reports 'ended' and puts the
        // row back to its cover state. The player is not released here.
        videoPlayerView.setOnCompletionListener(new IPlayer.OnCompletionListener() {
            @Override
            public void onCompletion() {
                if (ReaderApplication.getInstace().configBean.FenceSetting.isOpeanMonitorReturnHome) {//监控返回主页开关
                    CountDownHelper.isStopped = false;
                    CountDownHelper.create(ReaderApplication.getInstace().configBean.FenceSetting.MonitorReturnHomePageTime, 1000L).start();
                }
                reportVideoEvent("ended", newsId, title, articleId, summary);
                Logger.i("小窗视频", "onCompletion=====播放结束");
                holder.small_player_layout.setVisibility(View.VISIBLE);
                holder.player_layout.setVisibility(View.GONE);
                holder.player_layout.setBackgroundColor(Color.BLACK);
                holder.video_top_layout.setVisibility(View.VISIBLE);
                holder.bottom_progress_bar2.setVisibility(View.GONE);
            }
        });
        videoPlayerView.setOnErrorListener(new IPlayer.OnErrorListener() {
            @Override
            public void onError(ErrorInfo arg0) {
                Logger.d("小窗视频", "error:" + arg0.getCode() + "; msg :" + arg0.getMsg());
                reportVideoEvent("error", newsId, title, articleId, summary);
            }
        });
        // Brightness changes go to the window when the activity is a BaseActivity, and to the
        // player.
        videoPlayerView.setOnScreenBrightness(new AliyunVodPlayerView.OnScreenBrightnessListener() {
            @Override
            public void onScreenBrightness(int brightness) {

                if (activity instanceof BaseActivity) {
                    ((BaseActivity) activity).setWindowBrightness(brightness);
                }

                if (videoPlayerView != null) {
                    videoPlayerView.setScreenBrightness(brightness);
                }
            }
        });

        //设置音量变化的监听
        videoPlayerView.setOnVolumeListener(new AliyunVodPlayerView.OnVolumeListener() {
            // The control reports volume out of 100, and the player takes a fraction, so 50
            // becomes 0.5.
            @Override
            public void onVolumeChange(float value) {
                videoPlayerView.setCurrentVolume(value / 100.0f);

            }
        });
        //网络播放提示DialogLayout
        videoPlayerView.setShowOrHideNetAlertListener(new AliyunVodPlayerView.OnShowOrHideNetAlertListener() {
            @Override
            public void onShowNetAlert() {
                //隐藏自定义的网络提示Layout的操作
                holder.video_top_layout.setVisibility(View.GONE);
            }
        });

        //监听进度条的变化
        videoPlayerView.setOnPlayerInfoListener(new AliyunVodPlayerView.OnPlayerInfoListener() {
            @Override
            public void onPositionUpdate(long currenrPosition) {
                int current = (int) currenrPosition;
                int totalDuration = videoPlayerView.getCurrentMediaInfo().getDuration();
                if (current > totalDuration) {
                    return;
                }
                holder.bottom_progress_bar2.setProgress(current);
                if (!videoPlayerView.isSeeking()) {
                    progressTracker.record(current, false);
                    progressTracker.updatePosition(current);
                }

            }
        });
        videoPlayerView.setOnSeekStartListener(new AliyunVodPlayerView.OnSeekStartListener() {
            @Override
            public void onSeekStart(int progress) {
                Logger.d("视频统计埋点", "触发的拖动条onSeekStart：" + progress);
            }

            @Override
            public void onSeekEnd(int progress) {
                // The tracker is given the player's current position (getCurrentPosition()) as the seek end point,
                // not the bar value. The bar value is kept in seekPosition for the next seek.
                long currentDuration = videoPlayerView.getCurrentPosition();
                Logger.d("视频统计埋点", "触发的拖动条onSeekEnd：" + progress + "  mCurrentPosition:" + currentDuration);
                int endPosition = (int) currentDuration;
                PlayProgressTracker tracker = progressTracker;
                if (tracker != null) {
                    if (tracker.seekPosition == 0) {
                        tracker.record(endPosition, true);
                    } else {
                        tracker.record(endPosition, true);
                    }
                    progressTracker.seekPosition = progress;
                }
            }
        });

        if (videoPlayerView != null && videoPlayerView.getmControlView() != null) {
            //控制面板显示监听
            videoPlayerView.getmControlView().setOnControlHideShowListener(new ControlView.OnControlHideShowListener() {
                @Override
                public void onShowChange(boolean show) {
                    // The bottom bar shows only while the controls are hidden and the cover layer
                    // is not visible.
                    if (holder.video_top_layout.getVisibility() != View.VISIBLE) {
                        holder.bottom_progress_bar2.setVisibility(show ? View.GONE : View.VISIBLE);
                    }
                }
            });

            videoPlayerView.getmControlView().setOnBackClickListener(new ControlView.OnBackClickListener() {
                @Override
                public void onClick() {
                    // Back leaves full screen; in small mode it does nothing.
                    if (videoPlayerView.getScreenMode() == AliyunScreenMode.Full) {
                        videoPlayerView.changeScreenMode(AliyunScreenMode.Small, false);
                    } else {
                        videoPlayerView.getScreenMode();
                        AliyunScreenMode aliyunScreenMode = AliyunScreenMode.Small;
                    }
                }
            });

            videoPlayerView.setOnScreenModeChangeListener(new AliyunVodPlayerView.OnScreenModeChangeListener() {
                @Override
                public void onScreenModeChange(AliyunScreenMode mode) {
                    // Entering full screen is reported as a 'fullscreen' event.
                    if (mode == AliyunScreenMode.Full) {
                        reportVideoEvent("fullscreen", newsId, title, articleId, summary);
                    }

                }
            });
        }
    }
    private Drawable placeholderDrawable;
    /**
     * Set by setVideoEnabled. When true, a finished list video reports 'ended' and stops there
     * without chaining.
     */
    private boolean isPlaybackStopped;
    private int viewTypeFirst;
    private int viewTypeSecond;
    private int viewTypeThird;
    private int viewTypeFourth;
    private int viewTypeFifth;
    private int viewTypeSixth;
    private int viewTypeSeventh;
    private int viewTypeEighth;
    private int viewTypeNinth;
    private int viewTypeTenth;
    private int viewTypeEleventh;
    /**
     * Video row that was last visible when playback started. The completion listener falls back to
     * it when the next row is not laid out.
     */
    private NewsItemViewHolder currentVideoHolder2;
    /**
     * When 0, list players centre their play icon.
     */
    private int autoPlayMode;

    /**
     * Builds a fresh player in a list row and wires its share, playback, seek, progress and
     * completion callbacks; playListVideo sets the URL afterwards. The new player becomes
     * videoPlayerView and bigPlayerView is left alone. newsId, title, articleId and cover go to
     * reportVideoEvent in that order, as its publishTime, videoId, currentTimeStr and title.
     */
    private void setupVideoPlayer(NewsItemViewHolder holder, String title,
                                  final String newsId, final String articleId, final String cover, final String summary, String videoUrl) {
        if (listFragment != null) {
            // The fragment's videoPlaybackActive flag is cleared before the new player exists.
            listFragment.videoPlaybackActive = false;
        }
        // The big player is left for resetBigPlayer to release.
        if (videoPlayerView != null && videoPlayerView != bigPlayerView) {
            videoPlayerView.release();
        }
        videoPlayerView = null;
        videoPlayerView = new AliyunVodPlayerView(context, activity, themeColor, themeData.themeGray == 1, "");
        videoPlayerView.getPlayerView().setVisibility(View.VISIBLE);
        if (holder.playerLayout.getChildCount() > 0) {
            holder.playerLayout.removeAllViews();
        }
        holder.playerLayout.addView(videoPlayerView);
        if (holder.playerLayout.getVisibility() != View.VISIBLE) {
            holder.playerLayout.setVisibility(View.VISIBLE);
        }
        holder.videoTopLayout.setVisibility(View.GONE);
        videoPlayerView.setShowRightMoreBtn(true);
        // A null or empty URL becomes empty text for the share fallback.
        final String finalVideoUrl = StringUtils.isEmpty(videoUrl) ? "" : videoUrl;
        videoPlayerView.setOnShareClick(new AliyunVodPlayerView.OnShareClickListener() {
            @Override
            public void onShareClick(String shareType) {
                //切换竖屏
                activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                if (shareHelper == null) {
                    shareHelper = ShareHelper.getInstance(ReaderApplication.getInstace().getApplicationContext());
                }
                shareHelper.init(columnFullName, articleId, "0", "3");
                String platformName = "";
                if ("wechatMoments".equals(shareType)) {
                    platformName = WechatMoments.NAME;
                } else if ("wechat".equals(shareType)) {
                    platformName = Wechat.NAME;
                } else if ("qq".equals(shareType)) {
                    platformName = QQ.NAME;
                } else if ("sina".equals(shareType)) {
                    platformName = SinaWeibo.NAME;
                } else if ("qzone".equals(shareType)) {
                    platformName = QZone.NAME;
                } else if ("message".equals(shareType)) {
                    platformName = ShortMessage.NAME;
                } else if ("email".equals(shareType)) {
                    platformName = Email.NAME;
                }
                if ("copy".equals(shareType)) {
                    // When app sharing is switched on ('1'), the copied title gets the configured
                    // prefix and suffix, followed by a newline and the share URL.
                    String shareTitle = title;
                    ConfigResponse.appShareBean appShare = themeData.configresponse.theme.appShare;
                    if (appShare != null) {
                        if ("1".equals(appShare.appShareSwitch)) {
                            //构造title
                            if (!StringUtils.isEmpty(appShare.titlePrefix)) {
                                shareTitle = appShare.titlePrefix + shareTitle;
                            }
                            if (!StringUtils.isEmpty(appShare.titleSuffix)) {
                                shareTitle = shareTitle + appShare.titleSuffix;
                            }
                        }
                    }
                    shareTitle = shareTitle + "\n" + shareHelper.getShareUrl(Integer.valueOf(articleId), context);
                    ClipboardManager clip = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
                    clip.setPrimaryClip(ClipData.newPlainText("示范新闻", shareTitle));
                    com.hjq.toast.ToastUtils.show(ReaderApplication.getInstace().getResources().getString(R.string.share_title_already_copy));

                    //埋点
                    AnalyticsManager.getInstance().recordShare(-1, "复制链接",
                            articleId, "" + columnId,
                            column != null ? column.getColumnName() : "",
                            title, shareHelper.getShareUrl(Integer.valueOf(articleId), context));

                } else {
                    // The summary is preferred as the share text, and the video URL is used only
                    // when the summary is empty.
                    shareHelper.share(!StringUtils.isEmpty(summary) ? summary : finalVideoUrl, title, "", StringUtils.isEmpty(cover) ? "" : cover, shareHelper.getShareUrl(Integer.valueOf(articleId), context), ShareSDK.getPlatform(platformName), articleId, column);
                }
                // After a share, HomeActivity restores its earlier status bar colour.
                if (activity != null && activity instanceof HomeActivity) {
                    ((HomeActivity) activity).setStatusBarBeforeColor();
                }
            }
        });
        // Grey mode swaps in the grey seek-bar drawable; otherwise the bar is tinted with the
        // theme colour on API 21 or later.
        if (themeData.themeGray == 1) {
            holder.bottomProgressBar.setProgressDrawable(context.getResources().getDrawable(R.drawable.video_list_seekbar_gray));
        } else {
            if (android.os.Build.VERSION.SDK_INT >= 21) {
                holder.bottomProgressBar.setProgressTintList(ColorStateList.valueOf(themeColor));
            }
        }
        if (holder.playerLayout.getChildCount() > 0 || holder.playerLayout.getChildAt(0) != null) {
            videoPlayerView.setLooping(false);
            videoPlayerView.setKeepScreenOn(true);
            String cacheDir = DeviceUtils.getCachePath(ReaderApplication.getInstace().getApplicationContext()) + "/video_save_cache";
            //开启缓存
            videoPlayerView.setPlayingCache(true, cacheDir, 60 * 60, 300);
            videoPlayerView.setVideoScalingMode(IPlayer.ScaleMode.SCALE_ASPECT_FIT);
            //自动播放
            videoPlayerView.setAutoPlay(false);
            videoPlayerView.setOpenGesture(false);
            if (videoPlayerView.getmControlView() != null) {
                videoPlayerView.getmControlView().setBackButtonShown(false);
                // Player configuration is the same as the big player's, except that the play icon
                // is centred only when autoPlayMode is 0.
                videoPlayerView.getmControlView().setPlayIconCentered(autoPlayMode == 0);
                videoPlayerView.getmControlView().setTitleTxt(showVideoTitle ? title : "");
            }
            videoPlayerView.setOnPlayListener(new AliyunVodPlayerView.OnPlayListener() {
                @Override
                public void pause() {
                    reportVideoEvent("pause", newsId, title, articleId, cover);
                }

                @Override
                public void start() {
                    //停止其他音频播放
                    AudioNotificationManager.release(false, false);
                    AudioContentManager.stopPlayback(false, false);
                    AudioPlayerManager.stopPlayback(false);
                    reportVideoEvent("play", newsId, title, articleId, cover);
                }
            });
            videoPlayerView.setAliyunLoadingBegin(new AliyunVodPlayerView.OnLoadingListener() {
                @Override
                public void onLoadingEnd() {
                    reportVideoEvent("MediaBuffered", newsId, title, articleId, cover);
                }

                @Override
                public void onLoadingBegin() {
                }
            });
            videoPlayerView.setOnPreparedListener(new IPlayer.OnPreparedListener() {
                @Override
                public void onPrepared() {
                    Logger.d("video", "===onPrepared==");
                    if (DeviceUtils.isAtLeastJellyBeanMr1() && activity.isDestroyed()
                            || videoPlayerView == null) {
                        reportVideoEvent("play", newsId, title, articleId, cover);
                        if (videoPlayerView != null) {
                            if (Build.VERSION.SDK_INT > 25) {
                                if (videoPlayerView.getPlayerView() != null) {
                                    videoPlayerView.getPlayerView().setVisibility(View.GONE);
                                }
                            }
                            videoPlayerView.release();
                            videoPlayerView = null;
                        }
                        if (progressTracker != null) {
                            progressTracker.stop();
                        }
                        return;
                    }
                    if (videoPlayerView.getPlayerView() != null) {
                        if (videoPlayerView.getVisibility() != View.VISIBLE) {
                            videoPlayerView.setVisibility(View.VISIBLE);
                        }
                    }
                    holder.videoTopLayout.setVisibility(View.GONE);
                    holder.stopPlayButton.setVisibility(View.GONE);

                    String shareCloseTag = (String) holder.itemView.getTag(R.id.video_list_item_share_close_tag);
                    if (!StringUtils.isEmpty(shareCloseTag) && "0".equalsIgnoreCase(shareCloseTag)) {
                        holder.videoShareText.setVisibility(View.VISIBLE);
                        holder.videoWechatIcon.setVisibility(View.VISIBLE);
                        holder.videoWechatMomentsIcon.setVisibility(View.VISIBLE);
                    } else {
                        holder.videoShareText.setVisibility(View.GONE);
                        holder.videoWechatIcon.setVisibility(View.GONE);
                        holder.videoWechatMomentsIcon.setVisibility(View.GONE);
                    }
                    holder.videoTag.setVisibility(View.GONE);
                    holder.videoCopyrightText.setVisibility(View.GONE);
                    holder.videoSource.setVisibility(View.GONE);
                    holder.videoEyeIcon.setVisibility(View.GONE);
                }
            });
            // Seek bookkeeping matches the big player's listener: the tracker gets the player's
            // actual position, and the bar value is kept in seekPosition.
            videoPlayerView.setOnSeekStartListener(new AliyunVodPlayerView.OnSeekStartListener() {
                @Override
                public void onSeekStart(int currentPosition) {
                    Logger.d("视频统计埋点", "触发的拖动条onSeekStart：" + currentPosition);
                }

                @Override
                public void onSeekEnd(int i) {
                    if (videoPlayerView != null) {
                        long currentPosition = videoPlayerView.getCurrentPosition();
                        Logger.d("视频统计埋点", "触发的拖动条onSeekEnd：" + i + "  mCurrentPosition:" + currentPosition);
                        if (progressTracker != null) {
                            if (progressTracker.seekPosition == 0) {
                                progressTracker.record((int) currentPosition, true);
                            } else {
                                progressTracker.record((int) currentPosition, true);
                            }
                            progressTracker.seekPosition = i;
                        }
                    }
                }
            });
            videoPlayerView.setOnFirstFrameStartListener(new IPlayer.OnRenderingStartListener() {
                @Override
                public void onRenderingStart() {
                    if (videoPlayerView != null && videoPlayerView.getCurrentMediaInfo() != null) {
                        int duration = videoPlayerView.getCurrentMediaInfo().getDuration();
                        holder.bottomProgressBar.setMax(duration);
                    }
                }
            });
            // Completes what seekPlayer starts. After a seek made while isScrolling was set, and
            // with the fragment not busy, the flag clears and the player stops.
            videoPlayerView.setOnSeekCompleteListener(new IPlayer.OnSeekCompleteListener() {
                @Override
                public void onSeekComplete() {
                    if (videoPlayerView != null) {
                        if (listFragment != null && isScrolling && !listFragment.isBusy()) {
                            isScrolling = false;
                            videoPlayerView.onStop();
                        }
                    }
                }
            });
            // Reports 'ended', then, unless isPlaybackStopped is set, moves on. At the last index
            // the row is reset and nothing follows. Otherwise the index rises by two: with index 4
            // in 10 articles it becomes 6, the list scrolls so row 5 sits half an item above the
            // top, and row 6 is looked up.
            videoPlayerView.setOnCompletionListener(new IPlayer.OnCompletionListener() {
                @Override
                public void onCompletion() {
                    if (ReaderApplication.getInstace().configBean.FenceSetting.isOpeanMonitorReturnHome) {
                        CountDownHelper.isStopped = false;
                        CountDownHelper.create(ReaderApplication.getInstace().configBean.FenceSetting.MonitorReturnHomePageTime, 1000L).start();
                    }
                    reportVideoEvent("ended", newsId, title, articleId, cover);
                    if (isPlaybackStopped) return;
                    Logger.i("视频列表", "onCompletion=====播放结束.index=" + getPlayIndex());
                    if (getPlayIndex() == videoList.size() - 1) {
                        hideShareOverlay();
                        return;
                    }
                    // The check after this increment stops when the index has reached the list
                    // size.
                    currentVideoPosition++;
                    //最后一条记录
                    if (getPlayIndex() >= videoList.size()) {
                        return;
                    }
                    currentVideoPosition++;
                    if (autoPlayEnabled) {
                        recyclerView.smoothScrollToPosition(getPlayIndex() - 1);
                        layoutManager.scrollToPositionWithOffset(getPlayIndex() - 1, -(itemHeight / 2));
                        View nextViewItem = recyclerView.getLayoutManager().findViewByPosition(getPlayIndex());
                        Logger.i("视频列表", "onCompletion=====播放下一条.index=" + getPlayIndex());
                        if (nextViewItem != null) {
                            Logger.i("视频列表", "onCompletion=====有view对象");
                            RecyclerView.ViewHolder nextViewHolder = recyclerView.getChildViewHolder(nextViewItem);
                            if (nextViewHolder != null) {
                                hideShareOverlay();
                                //判断下个item是否是视频，如果是，就播放
                                if (nextViewHolder instanceof NewsItemViewHolder) {
                                    // A video row becomes current and its play button builds and
                                    // starts the next player; the last visible video row is
                                    // remembered again.
                                    currentVideoHolder = (NewsItemViewHolder) nextViewHolder;
                                    currentVideoHolder.stopPlayButton.performClick();
                                    //获取最后一个可见视频
                                    View lastItemVisible = layoutManager.findViewByPosition(layoutManager.findLastVisibleItemPosition());
                                    if (lastItemVisible != null) {
                                        RecyclerView.ViewHolder viewHolder = recyclerView.getChildViewHolder(lastItemVisible);
                                        if (viewHolder instanceof NewsItemViewHolder) {
                                            currentVideoHolder2 = (NewsItemViewHolder) viewHolder;
                                        }
                                    }
                                } else {//不是视频就计算下一条视频的下标
                                    // Otherwise, the index of the next article with a videoUrl is
                                    // stored and the play index set one below it.
                                    // findPlayableVideo returns 0 when none follows.
                                    nextVideoIndex = findPlayableVideo(getPlayIndex(), 0);
                                    currentVideoPosition = nextVideoIndex - 1;
                                    Logger.d("视频列表", "准备要播放的不是视频，下一条的视频下标应为：" + nextVideoIndex + "---mPos=" + currentVideoPosition);
                                }
                            }
                        } else { //如果item回收了或者不显示
                            // With the next row not laid out, the remembered last-visible video
                            // row is played instead.
                            if (currentVideoHolder2 != null) {
                                hideShareOverlay();
                                currentVideoHolder = currentVideoHolder2;
                                currentVideoHolder.stopPlayButton.performClick();
                            }
                        }
                    } else {
                        // With autoplay off the finished row is reset and nothing else plays.
                        hideShareOverlay();
                    }
                }
            });
            videoPlayerView.setOnErrorListener(new IPlayer.OnErrorListener() {
                @Override
                public void onError(ErrorInfo errorInfo) {
                    Logger.d("video", "error:" + errorInfo.getCode() + "; msg :" + errorInfo.getMsg());
                    reportVideoEvent("error", newsId, title, articleId, cover);
                }
            });

            videoPlayerView.setOnScreenBrightness(new AliyunVodPlayerView.OnScreenBrightnessListener() {
                @Override
                public void onScreenBrightness(int brightness) {
                    if (activity instanceof BaseActivity) {
                        ((BaseActivity) activity).setWindowBrightness(brightness);
                    }
                    if (videoPlayerView != null) {
                        videoPlayerView.setScreenBrightness(brightness);
                    }
                }
            });

            videoPlayerView.setOnVolumeListener(new AliyunVodPlayerView.OnVolumeListener() {
                @Override
                public void onVolumeChange(float volume) {
                    // Same scaling as the big player: a control value of 50 becomes 0.5.
                    videoPlayerView.setCurrentVolume(volume / 100f);
                }
            });
            videoPlayerView.setShowOrHideNetAlertListener(new AliyunVodPlayerView.OnShowOrHideNetAlertListener() {
                @Override
                public void onShowNetAlert() {
                    holder.videoTopLayout.setVisibility(View.GONE);
                }
            });
            videoPlayerView.setOnPlayerInfoListener(new AliyunVodPlayerView.OnPlayerInfoListener() {
                @Override
                public void onPositionUpdate(long currentPosition) {
                    int position = (int) currentPosition;
                    // Position updates beyond the duration are dropped, as in the big player.
                    if (position > videoPlayerView.getCurrentMediaInfo().getDuration()) return;
                    holder.bottomProgressBar.setProgress(position);

                    if (!videoPlayerView.isSeeking()) {
                        progressTracker.record(position, false);
                        progressTracker.updatePosition(position);
                    }
                }
            });

            if (videoPlayerView != null && videoPlayerView.getmControlView() != null) {
                //控制栏显示隐藏监听
                videoPlayerView.getmControlView().setOnControlHideShowListener(new ControlView.OnControlHideShowListener() {
                    @Override
                    public void onShowChange(boolean hide) {
                        // While the cover layer shows, the bar is left as it is; otherwise it
                        // hides when the flag is true and shows when it is false.
                        if (holder.videoTopLayout.getVisibility() == View.VISIBLE) {
                            return;
                        }
                        holder.bottomProgressBar.setVisibility(hide ? View.GONE : View.VISIBLE);
                    }
                });
                videoPlayerView.getmControlView().setOnBackClickListener(new ControlView.OnBackClickListener() {
                    @Override
                    public void onClick() {
                        if (videoPlayerView.getScreenMode() == AliyunScreenMode.Full) {
                            videoPlayerView.changeScreenMode(AliyunScreenMode.Small, false);
                        } else {
                            if (videoPlayerView.getScreenMode() == AliyunScreenMode.Small) {
                            }
                        }
                    }
                });

                videoPlayerView.setOnScreenModeChangeListener(new AliyunVodPlayerView.OnScreenModeChangeListener() {
                    @Override
                    public void onScreenModeChange(AliyunScreenMode screenMode) {
                        if (screenMode == AliyunScreenMode.Full) {
                            reportVideoEvent("fullscreen", newsId, title, articleId, cover);
                        }
                    }
                });
            }
        }
    }

    /**
     * Splits the list into header and body articles and resets playback. With a header, up to
     * headerCount articles of numeric type 0 to 8 go to newsList and the rest to bottomList, and
     * headerCount drops to how many were found. Example: headerCount 3 and types '0', '21', '1',
     * '9' give newsList '0' and '1', bottomList '21' and '9', and headerCount 2.
     */
    private void refreshList(ArrayList<HashMap<String, String>> listTmp) {
        // The big player is torn down, since rows may now hold other articles.
        resetBigPlayer();
        if (headerCount == 0) {
            // Without a header bottomList becomes the same list object as listTmp, not a copy.
            bottomList = listTmp;
        } else {
            int count = Math.min(headerCount, listTmp.size());
            newsList.clear();
            bottomList.clear();
            for (int i = 0; i < listTmp.size(); i++) {
                HashMap<String, String> map = listTmp.get(i);
                String articleType = MapUtils.getString(map, "articleType");
                // isNumeric guards the parseInt calls, so a type like 'abc' goes to bottomList
                // instead of throwing.
                if (newsList.size() < count && StringUtils.isNumeric(articleType) && Integer.parseInt(articleType) >= 0 && Integer.parseInt(articleType) <= 8) {
                    newsList.add(map);
                } else {
                    bottomList.add(map);
                }
            }
            headerCount = Math.min(headerCount, newsList.size());
        }
        // A playing list row is reset, and with autoplay on the play index moves to the first
        // article with a videoUrl (0 if none).
        if (currentVideoHolder != null) {
            resetCurrentPlayer();
            currentVideoHolder = null;
            if (autoPlayEnabled && videoList.size() > 0)
                currentVideoPosition = findPlayableVideo(0, 0);
        }
    }
	private TagView columnListener;
	/**
	 * Resize suffix for left images, chosen by initConfig from the left-image ratio setting.
	 */
	private String leftImageSuffix;
	private int newsTagLength;
	private float listThreeImageRatio;
	/**
	 * Height in pixels of one image in a three-image row, derived in initConfig.
	 */
	private int listThreeImageHeightPx;
	/**
	 * Holds the screen width in pixels, set by initConfig.
	 */
	private int itemViewType;
	/**
	 * Holds the width in pixels of one of three side-by-side images, set by initConfig.
	 */
	private int activityTextKey;
	private Drawable coverDrawable;
	private Drawable activityIcon;
	private Drawable holderDrawableBig21;
	private Drawable holderDrawableBig41;
	/**
	 * Drawable resource id matching the left-image ratio.
	 */
	private int bigPicFlag;
	private Drawable defaultImageDrawable;
	private Drawable holderDrawable11;
	private Drawable askIcon;
	private Drawable holderDrawable43;
	private Drawable defaultIcon;
	private int articleCount;
	/**
	 * Reads list settings from the app config, the theme and the column: tag length and colours,
	 * video author and title flags, the theme colour, read-count and publish-time visibility,
	 * placeholders, image suffixes and the three-image size. A placeholder decoded from a file in
	 * AppDirectory.imageDir replaces the bundled drawable only when the theme sets placeholderImg
	 * and that file exists.
	 */
	private void initConfig() {
		columnListener = new TagView(context);
		newsTagLength = ReaderApplication
			.getInstace()
			.configBean.NewsListSetting.news_list_tag_length;//列表标签长度
		isVideoVisible =
			ReaderApplication
				.getInstace()
				.configBean.NewsListSetting.video_list_show_author;
		showVideoTitle =
			ReaderApplication
				.getInstace()
				.configBean.NewsListSetting.video_list_show_title;
		// The tracker is created only once, so a second call keeps the existing one.
		if (progressTracker == null) { //进度管理器
			progressTracker = new PlayProgressTracker();
		}
		// Set when the configured tag colour is not the theme colour.
		hasTextColorOverride =
			!ReaderApplication
				.getInstace()
				.isThemeColor(ReaderApplication.getInstace().configBean.NewsListSetting.news_list_tag_color);
		accentColor =
			Color.parseColor(
				ReaderApplication.getInstace().configBean.NewsListSetting.news_list_tag_color);
		diskCacheStrategy = DiskCacheStrategy.AUTOMATIC;
		// Custom mode without a colour falls back to mode 2, so the config's theme colour is used
		// below.
		if (themeData.themeGray == 0 && StringUtils.isEmpty(themeData.themeColor)) {
			themeData.themeGray = 2;
		}
		if (themeData.themeGray == 1) {//一键灰
			themeColor = context.getResources().getColor(R.color.one_key_grey);
		} else if (themeData.themeGray == 0) {//自定义颜色
			themeColor = Color.parseColor(themeData.themeColor);
		} else {
			themeColor =
				Color.parseColor(ReaderApplication.getInstace().configBean.OverallSetting.theme_color);
		}
		activityIcon =
			context.getResources().getDrawable(R.drawable.holder_32);
		holderDrawableBig21 =
			context.getResources().getDrawable(R.drawable.holder_big_21);

		holderDrawableBig41 =
			context.getResources().getDrawable(R.drawable.holder_big_41);

		// The keyword is JSON: showCols sets gridSpan, and hideReadCount equal to 1 sets
		// headerFlag. getInt throws when hideReadCount is missing; the empty catch swallows that
		// after showCols has already been applied.
		if (!StringUtils.isEmpty(column.keyword)) {
			try {
				JSONObject keywordJson = new JSONObject(column.keyword);
				if (keywordJson.has("showCols")) {
					gridSpan = keywordJson.getInt("showCols");
				}
				if (1 == keywordJson.getInt("hideReadCount")) {
					headerFlag = true;
				}
			} catch (Exception e) {
			}
		}
		try {
			articleCount = 1;
		} catch (Exception e) {
		}
		// The theme's hide-all flag, or the column's showColRead '1', turns both read-count flags
		// off. Otherwise each follows its config switch and is on unless it is '0'. The last
		// branch runs only when themeData is null and also honours headerFlag.
		String isShowReadCount =
			ReaderApplication.getInstace().configBean.NewsListSetting.isShowReadCount;
		String isShowLiveReadCount =
			ReaderApplication.getInstace().configBean.NewsListSetting.isShowLiveReadCount;
		//是否显示阅读数
		if (themeData != null && themeData.isHideAllReadCount) {
			showDivider = false;
			showLiveReadCount = false;
		} else if (themeData != null && !themeData.isHideAllReadCount) {
			if (column != null && column.showColRead != null && column.showColRead.equals("1")) {
				showDivider = false;
				showLiveReadCount = false;
			} else {
				if (StringUtils.isEmpty(isShowReadCount) || !isShowReadCount.equals("0")) {
					showDivider = true;
				} else {
					showDivider = false;
				}
				if (StringUtils.isEmpty(isShowLiveReadCount) || !isShowLiveReadCount.equals("0")) {
					showLiveReadCount = true;
				} else {
					showLiveReadCount = false;
				}
			}
		} else {
			if (StringUtils.isEmpty(isShowReadCount) || !isShowReadCount.equals("0")) {
				showDivider = (!headerFlag);
			} else {
				showDivider = false;
			}
			if (StringUtils.isEmpty(isShowLiveReadCount) || !isShowLiveReadCount.equals("0")) {
				showLiveReadCount = (!headerFlag);
			} else {
				showLiveReadCount = false;
			}
		}
		// Publish-time visibility follows the same order: the theme's hide-all flag, then the
		// column's showColPubTime '1', then the config switch, on unless it is '0'.
		String isShowPublishTime =
			ReaderApplication.getInstace().configBean.NewsListSetting.isShowPublishTime;
		//是否显示时间
		if (themeData != null && themeData.isHideAllPublishDate) {
			showCover = false;
		} else if (themeData != null && !themeData.isHideAllPublishDate) {
			if (column != null && column.showColPubTime != null && column.showColPubTime.equals("1")) {
				showCover = false;
			} else {
				if (StringUtils.isEmpty(isShowPublishTime) || !isShowPublishTime.equals("0")) {
					showCover = true;
				} else {
					showCover = false;
				}
			}
		} else {
			if (StringUtils.isEmpty(isShowPublishTime) || !isShowPublishTime.equals("0")) {
				showCover = true;
			} else {
				showCover = false;
			}
		}
		//左图比例对应的图片参数和占位图
		String leftImageShowNormalRatio =
			ReaderApplication.getInstace().configBean.NewsListSetting.leftImageShowNormalRatio;
		// Left-image ratio '1.3334' asks the image service for a 240x180 fill and '1.7778' for
		// 240x135. Any other value uses the 240x180 form, and each picks the matching placeholder.
		if (leftImageShowNormalRatio.equals("1.3334")) {
			leftImageSuffix = "?x-oss-process=image/resize,m_fill,w_240,h_180,limit_0/auto-orient,1";
			bigPicFlag = R.drawable.holder_43;
			if (themeData != null
				&& (!StringUtils.isEmpty(themeData.placeholderImg))
				&& new File(AppDirectory.imageDir + "/bitmap_md43.png").exists()) {
				defaultImageDrawable =
					new BitmapDrawable(
						BitmapUtils.decodeFile(AppDirectory.imageDir + "/bitmap_md43.png"));
			} else {
				defaultImageDrawable = context.getResources().getDrawable(R.drawable.holder_43);
			}
		} else if (leftImageShowNormalRatio.equals("1.7778")) {
			leftImageSuffix = "?x-oss-process=image/resize,m_fill,w_240,h_135,limit_0/auto-orient,1";
			bigPicFlag = R.drawable.holder_big_169;
			if (themeData != null
				&& (!StringUtils.isEmpty(themeData.placeholderImg))
				&& new File(AppDirectory.imageDir + "/bitmap_md169.png").exists()) {
				defaultImageDrawable =
					new BitmapDrawable(
						BitmapUtils.decodeFile(AppDirectory.imageDir + "/bitmap_md169.png"));
			} else {
				defaultImageDrawable = context.getResources().getDrawable(R.drawable.holder_big_169);
			}
		} else {
			leftImageSuffix = "?x-oss-process=image/resize,m_fill,w_240,h_180,limit_0/auto-orient,1";
			bigPicFlag = R.drawable.holder_43;
			if (themeData != null
				&& (!StringUtils.isEmpty(themeData.placeholderImg))
				&& new File(AppDirectory.imageDir + "/bitmap_md43.png").exists()) {
				defaultImageDrawable =
					new BitmapDrawable(
						BitmapUtils.decodeFile(AppDirectory.imageDir + "/bitmap_md43.png"));
			} else {
				defaultImageDrawable = context.getResources().getDrawable(R.drawable.holder_43);
			}
		}
		// Only the text '0' puts images on the left.
		imageOnLeft =
			ReaderApplication.getInstace().configBean.NewsListSetting.newListImageIsLeft.equals("0");
		// Plain-colour placeholder that getDrawableFor returns for a non-zero cover.
		coverDrawable = context.getResources().getDrawable(R.drawable.holder_pure_color);
		if (themeData != null
			&& (!StringUtils.isEmpty(themeData.placeholderImg))
			&& new File(AppDirectory.imageDir + "/bitmap_md169.png").exists()) {
			defaultIcon =
				new BitmapDrawable(
					BitmapUtils.decodeFile(AppDirectory.imageDir + "/bitmap_md169.png"));
		} else {
			defaultIcon = context.getResources().getDrawable(R.drawable.holder_big_169);
		}
		if (themeData != null
			&& (!StringUtils.isEmpty(themeData.placeholderImg))
			&& new File(AppDirectory.imageDir + "/bitmap_md31.png").exists()) {
			askIcon =
				new BitmapDrawable(
					BitmapUtils.decodeFile(AppDirectory.imageDir + "/bitmap_md31.png"));
		} else {
			askIcon = context.getResources().getDrawable(R.drawable.holder_31);
		}
		if (themeData != null
			&& (!StringUtils.isEmpty(themeData.placeholderImg))
			&& new File(AppDirectory.imageDir + "/bitmap_md11.png").exists()) {
			holderDrawable11 =
				new BitmapDrawable(
					BitmapUtils.decodeFile(AppDirectory.imageDir + "/bitmap_md11.png"));
		} else {
			holderDrawable11 = context.getResources().getDrawable(R.drawable.holder_big_11);
		}
		if (themeData != null
			&& (!StringUtils.isEmpty(themeData.placeholderImg))
			&& new File(AppDirectory.imageDir + "/bitmap_md43.png").exists()) {
			holderDrawable43 =
				new BitmapDrawable(
					BitmapUtils.decodeFile(AppDirectory.imageDir + "/bitmap_md43.png"));
		} else {
			holderDrawable43 = context.getResources().getDrawable(R.drawable.holder_43);
		}

		// Float.valueOf throws for a non-numeric ratio setting.
		listThreeImageRatio =
			Float.valueOf(
				ReaderApplication
					.getInstace()
					.configBean.NewsListSetting.listThreeArticalImageShowNormalRatio);
		String listThreeArticalImageShowNormalRatio =
			ReaderApplication
				.getInstace()
				.configBean.NewsListSetting.listThreeArticalImageShowNormalRatio;
		// imageSuffix adds webp conversion and gifSuffix does not, so GIF thumbnails keep their
		// own format.
		if (listThreeArticalImageShowNormalRatio.equals("1.3334")) {
			imageSuffix = "?x-oss-process=image/resize,m_fill,w_240,h_180,limit_0/auto-orient,1/format,webp";
			gifSuffix = "?x-oss-process=image/resize,m_fill,w_240,h_180,limit_0/auto-orient,1";
			listThreeImageDrawable = holderDrawable43;
		} else if (listThreeArticalImageShowNormalRatio.equals("1.7778")) {
			imageSuffix
				= "?x-oss-process=image/resize,m_fill,w_240,h_135,limit_0/auto-orient,1/format,webp";
			gifSuffix = "?x-oss-process=image/resize,m_fill,w_240,h_135,limit_0/auto-orient,1";
			listThreeImageDrawable = defaultIcon;
		} else {
			imageSuffix
				= "?x-oss-process=image/resize,m_fill,w_240,h_180,limit_0/auto-orient,1/format,webp";
			gifSuffix = "?x-oss-process=image/resize,m_fill,w_240,h_180,limit_0/auto-orient,1";
			listThreeImageDrawable = holderDrawable43;
		}
		// Each of three images is (screen width - 35 dp) / 3 wide, and that width divided by the
		// ratio tall. A 1080 px screen at density 3 gives (1080 - 105) / 3 = 325 px wide and, at
		// ratio 1.3334, 243 px tall.
		itemViewType = ScreenUtil.getScreenWidth(context);
		Logger.d("SubDetailAdapter", "SubDetailAdapter-displayWith-" + itemViewType);
		activityTextKey = (itemViewType - DensityUtils.dp2px(context, defaultTextSize)) / 3;
		listThreeImageHeightPx = (int) ((float) (activityTextKey) / listThreeImageRatio);
		Logger.d(
			"SubDetailAdapter",
			"SubDetailAdapter-0-displayWith-"
				+ activityTextKey
				+ "，listThreeImageHeightPx："
				+ listThreeImageHeightPx);
	}

	// 按文章类型打开对应页面
	private void handleItemClick(
		TextView textView, HashMap<String, String> cMap) {
		// A given title view is greyed to mark the item as read.
		if (textView != null) {
			textView.setTextColor(context.getResources().getColor(R.color.dark_gray));
		}
		// Nothing opens when the map has no articleType.
		String articleType = MapUtils.getString(cMap, "articleType");
		String dimensType = cMap.get(askStartTimeKey);
		if (articleType != null) {
			// The column name is the adapter's columnName field when set, else the column's full
			// node name; column must then be non-null.
			String columnName = "";
			if (!StringUtils.isEmpty(this.columnName)) {
				columnName = this.columnName;
			} else if (!StringUtils.isEmpty(column.getFullNodeName())) {
				columnName = column.getFullNodeName();
			}
			// logourl becomes suburl with a 480x480 fill suffix, without webp conversion for GIF
			// URLs.
			String logourl = cMap.get("suburl");
			cMap.put("columnFullColumn", columnName);
			cMap.put(
				"logourl",
				logourl
					+ (logourl != null && (logourl.endsWith(".gif") || logourl.endsWith(".GIF"))
					? "?x-oss-process=image/resize,m_fill,w_480,h_480,limit_0/auto-orient,1"
					: "?x-oss-process=image/resize,m_fill,w_480,h_480,limit_0/auto-orient,1/format,webp"));
			// Type "4" with a non-empty, non-"null" value under askStartTimeKey opens as a question.
			// This check must come before the plain type "4" branch below, which would otherwise
			// catch it.
			if (articleType.equalsIgnoreCase("4")
				&& dimensType != null
				&& !("null".equalsIgnoreCase(dimensType))
				&& dimensType.length() > 0) {
				ArticleJumper.openQuestion(context, cMap);
			} else if (articleType.equalsIgnoreCase("0")) { //正文
				ArticleJumper.openArticle(context, cMap, columnPosition, column);
			} else if (articleType.equalsIgnoreCase("2")) {  //专栏
				ArticleJumper.openColumnArticle(context, cMap, column);
			} else if (articleType.equalsIgnoreCase("1")) { //组图
				ArticleJumper.openImageArticle(context, cMap, columnPosition, column);
			} else if (articleType.equalsIgnoreCase("3")) { //视频
				ArticleJumper.openVideoArticle(context, cMap, column);
			} else if (articleType.equalsIgnoreCase("4")) { //专题
				ArticleJumper.openSpecial(context, cMap, articleType, column);
			} else if (articleType.equalsIgnoreCase("6")) { //订阅
				ArticleJumper.openSubscribeArticle(context, cMap, column);
			} else if (articleType.equals("7")) {       //标准图文
				ArticleJumper.openArticle(context, cMap, columnPosition, column);
			} else if (articleType.equals("20")) {    //活动
				// Activity items use activityFileID, falling back to linkID, and activeListType
				// defaulting to '0'. Integer.valueOf throws for a non-numeric list type.
				String strActivityID = cMap.get("activityFileID");
				if (StringUtils.isEmpty(strActivityID)) {
					strActivityID = cMap.get("linkID");
				}
				String discussClosed = cMap.get("activeDiscussClosed");
				String activeTumbsClosed = cMap.get("activeTumbsClosed");
				String activeShareClosed = cMap.get("activeShareClosed");
				String activeIsEnter = cMap.get("activeIsEnter");
				String strActivityType = cMap.get("activeListType");
				if (StringUtils.isEmpty(strActivityType)) {
					strActivityType = "0";
				}
				String strActivityAdress = cMap.get("activeAdress");
				String isluckDraw = cMap.get("activeluckDraw");
				String strSitName = cMap.get("activeType");
				String strSharedPicUrl = cMap.get("sharePic");
				String strTitle = cMap.get("title");
				String strIMgUrl = cMap.get("fileID");
				ArticleJumper.openActivity(context,
					strIMgUrl,
					Integer.valueOf(strActivityType),
					strActivityID,
					"0",
					columnName,
					cMap.get("sharePic"),
					column);
			} else if (articleType.equals("8")) {    //专题
				ArticleJumper.openSpecial(context, cMap, articleType, column);
			} else if (articleType.equals("21")) {
				ArticleJumper.openLive(context, cMap, column);
			} else if (articleType.equals("16")) {
				// fileID must be numeric text; discussClosed defaults to 0 when empty.
				ArticleJumper.openDiscuss(context,
					MapUtils.getString(cMap, "sharePic"),
					Integer.valueOf(MapUtils.getString(cMap, "fileID")),
					(!StringUtils.isEmpty(MapUtils.getString(cMap, "discussClosed")))
						? Integer.valueOf(MapUtils.getString(cMap, "discussClosed"))
						: 0,
					MapUtils.getString(cMap, "title"),
					MapUtils.getString(cMap, "content"),
					columnPosition,
					false);
			} else if ("22".equalsIgnoreCase(articleType)) {   //打开音频播放
				// Opens the audio dialog on this item, preferring originColumnID over columnID.
				// fileID must be numeric text.
				Intent intent = new Intent(context, AudioDialogActivity.class);
				Bundle bundle = new Bundle();
				//表示从超链接打开
				bundle.putBoolean("isLinkInto", true);
				if (cMap.containsKey("originColumnID")) {
					bundle.putString("columnID", "" + cMap.get("originColumnID"));
				} else {
					bundle.putString("columnID", "" + cMap.get("columnID"));
				}
				//需要播放的的item的ID
				bundle.putInt("playingID", Integer.parseInt(cMap.get("fileID")));
				//是否显示加载loading框
				bundle.putBoolean("showLoading", true);
				intent.putExtras(bundle);
				context.startActivity(intent);
			}
			Logger.d(
				"SubDetailAdapter", "SubDetailAdapter-news-list-item-onClick-data-" + cMap);
			// The click is recorded for every item with a type, including types that open nothing.
			Analytics.getInstance().recordClick(
				columnName, MapUtils.getString(cMap, "fileID"));
		}
	}

	/**
	 * 打开栏目文章通用方法
	 */
	private void openNoticeItem(NoticeColumn noticeColumn,
	                            Object noticeResult, int adapterPosition) {
		// Serialises the notice entry at adapterPosition with Gson, reads it back as a flat string
		// map and routes it like a list click. adapterPosition must be a valid index into the
		// notice list.
		String text = new Gson().toJson(noticeColumn.getList().get(adapterPosition));
		HashMap<String, String> cMap = jsonToMap(text);
		if (cMap != null) {
			handleItemClick(null, cMap);
		}
	}


	/**
	 * Runs after scrolling stops; scrollType 1 and 2 are the two directions. When the current
	 * row's player reports state 0, the play index becomes the last (for 1) or first (for 2)
	 * visible adapter position, and the fragment is asked to play with the same type. The current
	 * row's player layout must hold the player as its first child, since it is cast.
	 */
	public void onVideoScrollIdle(int scrollType) {
		if (currentVideoHolder != null && currentVideoHolder.playerLayout != null) {
			if (scrollType == 1) { //向上滑动
				if (((AliyunVodPlayerView) currentVideoHolder.playerLayout.getChildAt(0))
					.getPlayerState()
					== 0) {
					int pos = layoutManager.findLastVisibleItemPosition();
					currentVideoPosition = pos;
					if (listFragment != null) {
						listFragment.playVideoOnScrollStop(1);
					}
					Logger.i(
						"视频列表",
						"向上滑动停止后，没有播放,pos===" +
							pos +
							"====" +
							((AliyunVodPlayerView) currentVideoHolder.playerLayout.getChildAt(0)).getPlayerState());
				}
			} else if (scrollType == 2) { //向下滑动
				if (currentVideoHolder != null
					&& ((AliyunVodPlayerView) currentVideoHolder.playerLayout.getChildAt(0))
					!= null
					&& ((AliyunVodPlayerView) currentVideoHolder.playerLayout.getChildAt(0))
					.getPlayerState()
					== 0) {
					int pos = layoutManager.findFirstVisibleItemPosition();
					currentVideoPosition = pos;
					if (listFragment != null) {
						listFragment.playVideoOnScrollStop(2);
					}
					Logger.i(
						"视频列表",
						"向下滑动停止后，没有播放,pos===" +
							pos +
							"====" +
							((AliyunVodPlayerView) currentVideoHolder.playerLayout.getChildAt(0))
								.getPlayerState());
				}
			}
		}
	}

	public void pauseVideo() {
		if (videoPlayerView != null) {
			videoPlayerView.pause();
		}
	}

	//1：下  2：上
	public void playAdjacentVideo(int position, int firstOrLast) {
		// Plays the video row next to position. A position equal to the play index steps to
		// position + 1 for 2 and position - 1 for 1. Otherwise the play index becomes position + 1
		// and that row is looked up. A video row pauses the neighbour's player and clicks its own
		// play button. Nothing happens without autoplay, an attached RecyclerView or a laid-out
		// row.
		if (autoPlayEnabled && recyclerView != null) {
			if (position == getPlayIndex()) {
				playAdjacentVideo(
					firstOrLast == 2 ? (position + 1) : (position - 1),
					firstOrLast);
			} else {
				setPlayIndex(position + 1);
				View childView =
					recyclerView.getLayoutManager().findViewByPosition(
						currentVideoPosition);
				if (childView != null) {
					RecyclerView.ViewHolder holder = recyclerView.getChildViewHolder(childView);
					if (holder instanceof NewsItemViewHolder) {
						if (firstOrLast == 1) {
							// The neighbouring row's player is paused before this row starts its
							// own.
							stopPlayingBelow(currentVideoPosition + 1);
						} else if (firstOrLast == 2) {
							stopPlayingAbove(currentVideoPosition - 1);
						}
						currentVideoHolder = (NewsItemViewHolder) holder;
						currentVideoHolder.stopPlayButton.performClick();
					} else {
						Logger.w("视频列表", "不是视频  playThisItem");
						if (firstOrLast == 2) {
							currentVideoPosition = position - 1;
						}
						// A non-video row continues from the nearest playable index, searching
						// forward for 2 and backward for 1; for 2 the play index is first set to
						// position - 1.
						playAdjacentVideo(findPlayableVideo(position, (firstOrLast == 2) ? 0 : 1), firstOrLast);
					}
				}
			}
		}
	}

    private int headerType;
    private int contentType;
    private int footerType;

    private int adType;
    private String extraTag;
    /**
     * Set by setItemOffset to the clicked row's position.
     */
    private int itemCount = 0;
    private HeaderViewHolder headerHolder;
    /**
     * Big row that attachPlayer moves a player into; nothing in this adapter sets it.
     */
    public ViewHolderBig bigHolder2;

    /**
     * Player of a big-image row, also held in videoPlayerView while current. resetBigPlayer
     * releases it.
     */
    private AliyunVodPlayerView bigPlayerView;

    /**
     * Handles a like for news type '2' only; other types do nothing. A new like is reported
     * through EventReporter. On success PriseManager records it, the icon is highlighted, a toast
     * shows, analytics record it and the count shows the server's total. Failure, or an
     * unsuccessful response, sets the count text to position + 1. When isPriaised is false only
     * the 'already liked' toast shows.
     */
    public void praise(boolean isPriaised, final NewsItemViewHolder holder, final String newsId, final int position, String newsType) {
        switch (newsType) {
            case "2"://视频大图
                if (isPriaised) {
                    //点赞接口
                    EventReporter.getInstance().reportEvent("" + newsId, "0", "2", "0", new ResultCallback<EventResponse>() {
                        @Override
                        public void onStart() {
                        }

                        @Override
                        public void onSuccess(EventResponse response) {
                            isFirstLoad = PriseManager.getInstance().savePrise(context, newsId);
                            updatePraiseView(isFirstLoad, holder);
                            com.hjq.toast.ToastUtils.show(context.getResources().getString(R.string.prise_sucess));
                            AnalyticsManager.getInstance().reportPraise(newsId + "", column != null ? column.getColumnId() + "" : "", column != null ? column.getColumnName() : "", "视频", "", 0);
                            if (response != null && response.isSuccess()) {
                                try {
                                    float countPrise = response.getCountPraise();
                                    holder.videoLikeCount.setText(StringUtils.formatCount(countPrise));
                                    holder.videoLikeCount.setVisibility(View.VISIBLE);
                                    Analytics.getInstance().reportPraise(columnFullName, newsId + "");
                                } catch (Exception ex) {
                                    onError(null);
                                }
                            } else {
                                onError(null);
                            }
                        }

                        @Override
                        public void onError(EventResponse response) {
                            holder.videoLikeCount.setText((position + 1) + "");
                        }
                    });
                } else {
                    com.hjq.toast.ToastUtils.show(context.getResources().getString(R.string.had_prise));
                }
                break;
        }

    }

    /**
     * 销毁当前播放器展示
     */
    public void resetCurrentPlayer() {
        // Puts the current row back to its cover state and releases videoPlayerView, hiding its
        // view first on API 26 or later and stopping the tracker. Nothing happens without a
        // current row.
        if (currentVideoHolder != null) {
            if (videoPlayerView != null) {
                if (Build.VERSION.SDK_INT > 25) {
                    if (videoPlayerView.getPlayerView() != null) {
                        videoPlayerView.getPlayerView().setVisibility(View.GONE);
                    }
                }
                videoPlayerView.release();
                videoPlayerView = null;
                if (progressTracker != null) {
                    progressTracker.stop();
                }
            }
            currentVideoHolder.playerLayout.setVisibility(View.GONE);
            currentVideoHolder.playerLayout.setBackgroundColor(Color.BLACK);
            currentVideoHolder.videoTopLayout.setVisibility(View.VISIBLE);
            currentVideoHolder.stopPlayButton.setVisibility(View.VISIBLE);
            currentVideoHolder.topShadow.setVisibility(View.VISIBLE);
            currentVideoHolder.bottomProgressBar.setVisibility(View.GONE);
        }
    }

    /**
     * 播放进度拖动
     *
     * @param progress
     */
    public void seekPlayer(long progress) {
        // Seeks only when boundIndex matches the play index. It sets isScrolling, so the
        // seek-complete listener then stops the player if the fragment is not busy.
        if (boundIndex != getPlayIndex()) return;
        if (videoPlayerView != null) {
            isScrolling = true;
            videoPlayerView.seekTo((int) progress);
        }

    }

    /**
     * Returns the index of the nearest article with a videoUrl, starting at currentIndex clamped
     * into the list, scanning forward for 0 and backward otherwise, and 0 when none is found. The
     * backward scan stops before index 0. Example: videoUrls [a, '', '', b] give 3 from 1 forward,
     * and 0 from 2 backward. videoList must be non-empty, since get(0) throws on an empty list.
     */
    public int findPlayableVideo(int currentIndex, int orientation) {
        if (currentIndex >= videoList.size()) currentIndex = videoList.size() - 1;
        if (currentIndex < 0) currentIndex = 0;
        if (StringUtils.isEmpty(videoList.get(currentIndex).get("videoUrl"))) {
            if (orientation == 0) {
                for (int i = currentIndex; i < videoList.size(); i++) {
                    String pos = videoList.get(i).get("videoUrl");
                    if (!StringUtils.isEmpty(pos)) {
                        currentIndex = i;
                        Logger.d("视频列表", "后一条视频下标为：" + currentIndex + "===URL：" + videoList.get(i).get("videoUrl"));
                        return currentIndex;
                    }
                }
            } else {
                for (int i = currentIndex; i > 0; i--) {
                    String pos = videoList.get(i).get("videoUrl");
                    if (!StringUtils.isEmpty(pos)) {
                        currentIndex = i;
                        Logger.d("视频列表", "前一条视频下标为：" + currentIndex + "===URL：" + videoList.get(i).get("videoUrl"));
                        return currentIndex;
                    }
                }
            }
            return 0;
        } else {
            return currentIndex;
        }
    }

    public void setExtraData(HashMap extra) {
        this.configMap = extra;
    }


    public void setItemOffset(int itemOffset) {
        this.itemCount = itemOffset;
    }

    public void setPlayIndex(int postion) {
        this.currentVideoPosition = postion;
    }

    /**
     * Replaces the list and column name and re-runs refreshList; no change notification is sent
     * here.
     */
    public void setData(ArrayList<HashMap<String, String>> list, String fullName) {
        videoList = list;
        this.columnFullName = fullName;
        refreshList(videoList);
    }


    /**
     * @param videoUrl 视频url
     */
    public void playListVideo(AliyunVodPlayerView videoPlayer, String videoUrl, String videoName) {
        // Sets a list player's URL with a 30000 timeout value, five retries and the app user
        // agent. The player view and controls hide until onPrepared shows the player again. The
        // fragment learns a video plays at the play index, and with autoplay on the last visible
        // video row is remembered. A FlagMessageEvent(true) is posted. A null player does nothing.
        if (videoPlayer == null) return;

        if (videoPlayer.getPlayerView() != null) {
            if (videoPlayer.getmControlView() != null) {

                videoPlayer.getPlayerView().setVisibility(View.GONE);
                videoPlayer.getmControlView().hide(ViewAction.HideType.Normal);
            }
        }
        UrlSource vidSource = new UrlSource();
        vidSource.setUri(videoUrl);
        PlayerConfig config = videoPlayer.getPlayerConfig();
        if (config != null) {
            config.mNetworkTimeout = 30000;
            config.mNetworkRetryCount = 5;
            config.mUserAgent = DeviceInfo.getUserAgent();
            videoPlayer.setPlayerConfig(config);
        }
        vidSource.setTitle(videoName);
        videoPlayer.setUrlSource(vidSource, false);
        if (this.listFragment != null) {
            this.listFragment.setVideoPlaying(true);
            this.listFragment.setPlayingPosition(currentVideoPosition);
        }
        if (autoPlayEnabled) {
            // remember the video holder of the last visible item
            int position = layoutManager.findLastVisibleItemPosition();
            View lastView = layoutManager.findViewByPosition(position);
            if (lastView != null) {
                RecyclerView.ViewHolder lastItem = recyclerView.getChildViewHolder(lastView);
                if (lastItem instanceof NewsItemViewHolder) {
                    currentVideoHolder2 = ((NewsItemViewHolder) lastItem);
                }
            } else {
                Logger.d("视频列表", "获取最后一个可见view时，为空=====");
            }
        }
        EventBus.getDefault().post(new EventMessages.FlagMessageEvent(true, ""));
    }

    /**
     * @param videoPlayer
     * @param videoUrl    视频url
     * @param videoName
     */
    public void playVideo(AliyunVodPlayerView videoPlayer, String videoUrl, String videoName) {
        // Same source and config setup as playListVideo, without the fragment update, the last-row
        // tracking or the event; the big-row play button uses it.
        if (videoPlayer == null) return;
        if (videoPlayer.getPlayerView() != null) {
            if (videoPlayer.getmControlView() != null) {
                videoPlayer.getPlayerView().setVisibility(View.GONE);
                videoPlayer.getmControlView().hide(ViewAction.HideType.Normal);
            }
        }
        UrlSource vidSource = new UrlSource();
        vidSource.setUri(videoUrl);
        PlayerConfig config = videoPlayer.getPlayerConfig();
        if (config != null) {
            config.mNetworkTimeout = 30000;
            config.mNetworkRetryCount = 5;
            config.mUserAgent = DeviceInfo.getUserAgent();
            videoPlayer.setPlayerConfig(config);
        }
        vidSource.setTitle(videoName);
        videoPlayer.setUrlSource(vidSource, false);
    }


    public void setHeaderCount(int headerCount) {
        this.headerCount = headerCount;
    }

    /**
     * Shows the normal or the selected like icon; the selected one is tinted with the theme
     * colour.
     */
    public void updatePraiseView(boolean isHeighlight, NewsItemViewHolder holder) {
        holder.likeNormalIcon.setVisibility(!isHeighlight ? View.VISIBLE : View.GONE);
        holder.likeSelectedIcon.setVisibility(!isHeighlight ? View.GONE : View.VISIBLE);
        if (isHeighlight) {
            Drawable drawable = BitmapUtils.tintDrawable(context.getResources().getDrawable(R.drawable.great_cancel_button_new), themeColor);
            holder.likeSelectedIcon.setImageDrawable(drawable);
        }

    }

    public void hideShareOverlay() {
        if (currentVideoHolder != null) {
            String tag = (String) currentVideoHolder.itemView.getTag(R.id.video_list_item_share_close_tag);
            if (!StringUtils.isEmpty(tag) && "0".equalsIgnoreCase(tag)) {
                currentVideoHolder.videoShareText.setVisibility(View.VISIBLE);
                currentVideoHolder.videoWechatIcon.setVisibility(View.VISIBLE);
                currentVideoHolder.videoWechatMomentsIcon.setVisibility(View.VISIBLE);
            } else {
                currentVideoHolder.videoShareText.setVisibility(View.GONE);
                currentVideoHolder.videoWechatIcon.setVisibility(View.GONE);
                currentVideoHolder.videoWechatMomentsIcon.setVisibility(View.GONE);
            }

            currentVideoHolder.videoTag.setVisibility(View.GONE);
            currentVideoHolder.videoCopyrightText.setVisibility(View.GONE);
            currentVideoHolder.videoSource.setVisibility(View.GONE);
            currentVideoHolder.videoEyeIcon.setVisibility(View.GONE);
            resetCurrentPlayer();
            EventBus.getDefault().post(new EventMessages.FlagMessageEvent(false, ""));
        }
    }

    /**
     * Restores the big row's cover state and releases its player. videoPlayerView is cleared as
     * well when it names the same player, so no released player stays referenced. Nothing happens
     * when no big row is active.
     */
    public void resetBigPlayer() {
        if (bigHolder != null) {
            bigHolder.small_player_layout.setVisibility(View.VISIBLE);
            bigHolder.player_layout.setVisibility(View.GONE);
            bigHolder.player_layout.setBackgroundColor(Color.BLACK);
            bigHolder.bottom_progress_bar2.setVisibility(View.GONE);
            bigHolder.video_top_layout.setVisibility(View.VISIBLE);
            if (bigPlayerView != null) {
                if (bigPlayerView.getPlayerView() != null) {
                    bigPlayerView.getPlayerView().setVisibility(View.GONE);
                }
                bigPlayerView.release();

                if (videoPlayerView == bigPlayerView) {
                    videoPlayerView = null;
                }
                bigPlayerView = null;
            }
            bigHolder = null;
        }
    }

    /**
     * Picks a status badge: columnType 6 live, 2 question, 3 vote, 20 activity, each with state 0,
     * 1 or 2. Any other pair uses the activity-ended badge. In older-version mode the badge is
     * rescaled 15 dp wider and 5 dp taller, so 60x30 px at density 2 becomes 90x40 px.
     */
    public Drawable getStatusDrawable(int columnType, int state) {
        Resources resources = context.getResources();
        int resourceId = 0;
        Drawable activitiesStatus = null;
        if (columnType == 6) {
            if (state == 0) {
                resourceId = R.drawable.living_not_begin_icon;
            } else if (state == 1) {
                resourceId = R.drawable.living_icon;
            } else if (state == 2) {
                resourceId = R.drawable.living_end_icon;
            }
        } else if (columnType == 2) {
            if (state == 0) {
                resourceId = R.drawable.ask_not_begin_icon;
            } else if (state == 1) {
                resourceId = R.drawable.ask_ing_icon;
            } else if (state == 2) {
                resourceId = R.drawable.ask_end_icon;
            }

        } else if (columnType == 3) {
            if (state == 0) {
                resourceId = R.drawable.vote_not_begin_icon;
            } else if (state == 1) {
                resourceId = R.drawable.voteing_icon;
            } else if (state == 2) {
                resourceId = R.drawable.vote_end_icon;
            }
        } else if (columnType == 20) {
            if (state == 0) {
                resourceId = R.drawable.activites_not_begin_icon;
            } else if (state == 1) {
                resourceId = R.drawable.activites_icon;
            } else if (state == 2) {
                resourceId = R.drawable.activites_end_icon;
            }
        }
        if (resourceId == 0) {
            resourceId = R.drawable.activites_end_icon;
        }
        activitiesStatus = resources.getDrawable(resourceId);

        int drawableWidth = activitiesStatus.getIntrinsicWidth();
        int drawableHeight = activitiesStatus.getIntrinsicHeight();
        if (ReaderApplication.getInstace().olderVersion) {
            Bitmap old = BitmapFactory.decodeResource(context.getResources(), resourceId);
            Bitmap resize = Bitmap.createScaledBitmap(old, drawableWidth + DensityUtils.dp2px(context, 15.0F), drawableHeight + DensityUtils.dp2px(context, 5.0F), true);
            activitiesStatus = new BitmapDrawable(resources, resize);
        }
        return activitiesStatus;
    }

    public boolean isBigPlaying() {
        return bigPlayerView != null ? bigPlayerView.isPlaying() : false;
    }

    /**
     * Starts the video at a list index when autoplay is on, autoPlayReady is set and the list is
     * non-empty. The index moves to the next article with a videoUrl, and the row at that index +
     * 1 must be laid out, be a video row and have view type 6, 3 or 29. A paused player resumes.
     * Otherwise, when no player exists or it is not playing, the row's play button is clicked.
     */
    public void autoPlayAt(int position) {
        if (!autoPlayEnabled)
            return;
        if (recyclerView != null && videoList.size() > 0) {
            position = findPlayableVideo(position, 0);
            Logger.i("视频列表", "切换到视频列表，自动播放索引第" + position + "条视频，已过滤其他条目");

            View item = recyclerView.getLayoutManager().findViewByPosition(position + 1);
            if (item != null && autoPlayReady && (getItemViewType(position + 1) == 6 || getItemViewType(position + 1) == 3 || getItemViewType(position + 1) == 29)) {
                View image = null;
                RecyclerView.ViewHolder holder = recyclerView.getChildViewHolder(item);
                if (holder != null && (holder instanceof NewsItemViewHolder)) {
                    // 播放状态为暂停(4)，则直接继续播放
                    if (videoPlayerView != null && videoPlayerView.getPlayerState() == 4) {
                        resumeListPlayer();
                        Logger.d("视频列表", "继续播放=======================");
                    } else if (videoPlayerView == null || !videoPlayerView.isPlaying()) {
                        image = ((NewsItemViewHolder) holder).stopPlayButton;
                        image.performClick();
                        Logger.d("视频列表", "自动播放开始=======================");
                    }
                }
            }
        }
    }

    public void pauseListPlayer() {
        if (videoPlayerView == null) return;
        videoPlayerView.pause();
    }

    public void pauseBigPlayer() {
        if (bigPlayerView == null) return;
        bigPlayerView.pause();
    }

    public void setAutoPlay(boolean old) {
        this.autoPlayEnabled = old;
    }

    public void resumeListPlayer() {
        if (videoPlayerView == null) return;
        videoPlayerView.resume();
    }

    /**
     * Sets isPlaybackStopped; when true a finished list video does not start the next one.
     */
    public void setVideoEnabled(boolean old) {
        this.isPlaybackStopped = old;
    }

    public void releaseHeaderView() {
        if (headerHolder != null) {
            NewHeaderView headerView = headerHolder.headerView;
        }
    }

    /**
     * Puts a given player view into the current row in place of videoPlayerView, or into
     * bigHolder2 when only a big player exists. The player it replaces is not released here.
     * currentVideoHolder, or bigHolder2, must be set for the branch taken.
     */
    public void attachPlayer(AliyunVodPlayerView aliyunVodPlayerView) {
        if (aliyunVodPlayerView != null) {
            if (videoPlayerView != null) {
                videoPlayerView = aliyunVodPlayerView;
                currentVideoHolder.playerLayout.removeAllViews();
                currentVideoHolder.playerLayout.addView(videoPlayerView);
            } else if (bigPlayerView != null) {
                bigPlayerView = aliyunVodPlayerView;
                bigHolder2.player_layout.removeAllViews();
                bigHolder2.player_layout.addView(bigPlayerView);
            }
        }
    }

    /**
     * Counts videoList only, including the articles the header shows; the header and column bar
     * positions do not add to it.
     */
    @Override
    public int getItemCount() {
        return videoList == null ? 0 : videoList.size();
    }

    /**
     * Maps an adapter position to a list index and types it with computeItemType. With a header,
     * position 0 stays type 0. With a header and no column bar, position p reads index p - 1 +
     * headerCount, so headerCount 3 and position 2 read index 4. With no header and a column bar,
     * position p > 0 reads index p - 1.
     */
    @Override
    public int getItemViewType(int position) {
        int itemType = 0;
        if (position == 0) {//如果是第一条，那么需要看一下是否有头部
            if (this.headerCount == 0) {
                itemType = computeItemType(position, true);
            }
        } else {
            // With a header and a column bar, position 1 stays 1, so computeItemType returns 16
            // there. Positions from 2 read index p - 2 + headerCount, and with headerCount 1
            // position 2 reads index 1 directly.
            if (this.headerCount > 0 && hasColumnBar && this.newColumns != null && this.newColumns.size() > 0) {
                if (this.headerCount == 1 && position == 2) {
                    return computeItemType(1, false);
                }
                if (position >= 2) {//栏目条后面的内容
                    position = position - 2;
                    position = position + this.headerCount;
                }
            }
            /**如果没有头部，但是有栏目条，那么需要排除栏目条*/
            if (this.headerCount == 0 && hasColumnBar && this.newColumns != null && this.newColumns.size() > 0) {
                if (position > 0) {
                    itemType = computeItemType(position - 1, false);
                    return itemType;
                }
            }
            // Without a column bar, a header shifts positions by headerCount - 1.
            if (this.newColumns == null || this.newColumns.size() <= 0) {
                if (this.headerCount != 0 && this.headerCount > 0) {
                    position = position - 1;
                    position = position + this.headerCount;
                }
            }
            itemType = computeItemType(position, true);
        }
        return itemType;
    }

    public void refreshHeaderView() {
        if (headerHolder != null) {
            NewHeaderView headerView = headerHolder.headerView;
        }
    }

    /**
     * Reads the cached 'login' JSON; a missing or blank entry gives null.
     */
    public Account getAccount() {
        Account localAccount = null;
        String strAccount = cacheStore.getAsString("login");
        if (strAccount != null && !strAccount.trim().equals("")) {
            localAccount = Account.objectFromData(strAccount);
        }
        return localAccount;
    }

    /**
     * The list player wins over the big player; null when neither exists.
     */
    public AliyunVodPlayerView getActivePlayer() {
        return videoPlayerView != null ? videoPlayerView :
                bigPlayerView != null ? bigPlayerView :
                        null;
    }

    public int getColumnIndex() {
        return this.columnIndex;
    }

    public int getPlayIndex() {
        return currentVideoPosition;
    }

    /**
     * Placeholder by kind: any non-zero cover gives coverDrawable. Otherwise activityType 2 gives
     * askIcon, 3 holderDrawable11 and 4 activityIcon, while 1 and any other value give
     * defaultIcon.
     */
    public Drawable getDrawableFor(float cover, int activityType) {


        Drawable result = defaultIcon;
        if (cover != 0) {
            result = coverDrawable;
        } else if (activityType == 2) {
            result = askIcon;
        } else if (activityType == 1) {
            // type 1 keeps the default icon
        } else if (activityType == 3) {
            result = holderDrawable11;
        } else if (activityType == 4) {
            result = activityIcon;
        }
        return result;
    }
    /**
     * Comma-joined ids of the selected subscriptions, built by onSubscribeClick.
     */
    private String questionTitle;
    private int typeThirteen;

    /**
     * 提示语模块
     */
    static class ViewHolderRecComments extends RecyclerView.ViewHolder {

        @BindView(R.id.click_layout)
        LinearLayout click_layout;
        @BindView(R.id.linearlayout_1)
        LinearLayout linearlayout_1;
        @BindView(R.id.rec_comments_flipper_1)
        ViewFlipper rec_comments_flipper_1;
        @BindView(R.id.rec_comments_parent_layout)
        LinearLayout rec_comments_parent_layout;
        @BindView(R.id.rec_comments_title)
        TypefaceTextView rec_comments_title;

        ViewHolderRecComments(View itemView) {
            super(itemView);
            // ButterKnife fills every @BindView field from the inflated view here; a bound id
            // missing from the layout makes bind throw.
            ButterKnife.bind(this, itemView);
        }
    }

    /**
     * 倒计时直播间
     */
    static class ViewHolderCountDown extends RecyclerView.ViewHolder {

        @BindView(R.id.countDown_img)
        ImageView countDownImg;
        @BindView(R.id.countDown_text_count)
        TextView countDownTextCount;
        @BindView(R.id.countDown_text_left)
        TextView countDownTextLeft;
        @BindView(R.id.countDown_text_right)
        TextView countDownTextRight;
        @BindView(R.id.countdownbg_img)
        ImageView countDownbgImg;

        public ViewHolderCountDown(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }

    }

    /**
     * 订阅号排行榜
     */
    static class ViewHolderSubNewsRanking extends RecyclerView.ViewHolder {

        @BindView(R.id.list_layout)
        SubNewsVerticalList list_layout;
        @BindView(R.id.see_ranking_layout)
        RelativeLayout see_ranking_layout;
        @BindView(R.id.see_ranking_list)
        TypefaceTextView see_ranking_list;
        @BindView(R.id.title)
        TypefaceButton title;
        @BindView(R.id.view_nomal_line)
        View viewNomalLine;

        ViewHolderSubNewsRanking(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    /**
     * Holder for view type 32. Like the other ll_gallery holders it is built on
     * news_list_subcolumn_item.
     */
    static class ViewHolderSmallVideoSpecial extends RecyclerView.ViewHolder {

        @BindView(R.id.ll_gallery)
        LinearLayout layoutGallery;

        ViewHolderSmallVideoSpecial(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    /**
     * Holder for view type 23, built on news_list_subcolumn_item.
     */
    static class ViewHolderMoreSpecial extends RecyclerView.ViewHolder {

        @BindView(R.id.ll_gallery)
        LinearLayout layoutGallery;

        ViewHolderMoreSpecial(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    /**
     * Holder for view types 22 and 25, built on news_list_subcolumn_item.
     */
    static class ViewHolderSingleSpecial extends RecyclerView.ViewHolder {

        @BindView(R.id.ll_gallery)
        LinearLayout layoutGallery;

        ViewHolderSingleSpecial(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    /**
     * Holder for view type 21; onBindViewHolder loads the image into the title image view with
     * defaultHeadDrawable as fallback.
     */
    static class ViewHolderSingleSub extends RecyclerView.ViewHolder {
        @BindView(R.id.item_single_sub_title_tv)
        TypefaceTextView singleSubTv;

        @BindView(R.id.item_single_sub_title_civ)
        ImageView itemSingleSubTitleCiv;

        @BindView(R.id.rl_news_item_single_subscribe_more)
        RelativeLayout singleSubMore;

        ViewHolderSingleSub(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }

    /**
     * Holder for view types 20 and 33. It also binds column_gallery, which onBindViewHolder fills
     * with a horizontal SubscribeAdapter.
     */
    static class ViewHolderRecSub extends RecyclerView.ViewHolder {
        @BindView(R.id.ll_gallery)
        LinearLayout layoutGallery;
        @BindView(R.id.column_gallery)
        RecyclerView columnGallery;

        @BindView(R.id.splite_column_line)
        View spliteColumnLine;

        ViewHolderRecSub(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }

    /**
     * Inflates the holder for a view type, mostly with an older-version layout variant chosen by
     * the application's olderVersion flag. Types 1, 3, 4, 5, 6, 29 and unlisted types share
     * NewsItemViewHolder. Types 9 to 14 and 30 share ViewHolderBig, as do 7 and 15 with activity
     * layouts. Types 16, 20, 22, 23, 25, 32 and 33 inflate news_list_subcolumn_item with different
     * holder classes.
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        int normalOlderLayout = R.layout.item_sub_home_nomal_older;
        RecyclerView.ViewHolder holder;
        switch (viewType) {
            case 0: {
                // A new header view is built each time type 0 is created, showing up to
                // headerCount top articles, and kept in headerHolder.
                int count = Math.min(headerCount, newsList.size());
                NewHeaderView view1 = new NewHeaderView(context, count, columnPosition, headerFlag, column, new ItemClickListener() {
                }, activity);
                return headerHolder = new HeaderViewHolder(view1);
            }
            case 1:
            case 3:
            case 4:
            case 5:
            case 6:
            case 29:
                holder = new NewsItemViewHolder(LayoutInflater.from(context).inflate(!ReaderApplication.getInstace().olderVersion ? R.layout.item_sub_home_nomal : normalOlderLayout, parent, false));
                break;
            case 2:
                holder = new ViewHolderImageNomal(LayoutInflater.from(context).inflate(ReaderApplication.getInstace().olderVersion ? R.layout.item_sub_home_nomal_image_older : R.layout.item_sub_home_nomal_image, parent, false));
                break;
            case 7:
                holder = new ViewHolderBig(LayoutInflater.from(context).inflate(ReaderApplication.getInstace().olderVersion ? R.layout.item_sub_home_active_older : R.layout.item_sub_home_active, parent, false));
                break;
            case 8:
                holder = new ViewHolderAd(LayoutInflater.from(context).inflate(ReaderApplication.getInstace().olderVersion ? R.layout.news_list_ad_item_older : R.layout.news_list_ad_item, parent, false));
                break;
            case 9:
            case 10:
            case 11:
            case 12:
            case 13:
            case 14:
            case 30:
                holder = new ViewHolderBig(LayoutInflater.from(context).inflate(ReaderApplication.getInstace().olderVersion ? R.layout.item_sub_home_big_older : R.layout.item_sub_home_big, parent, false));
                break;
            case 15:
                holder = new ViewHolderBig(LayoutInflater.from(context).inflate(ReaderApplication.getInstace().olderVersion ? R.layout.news_list_active_item_older : R.layout.news_list_active_item, parent, false));
                break;
            case 16:
                holder = new ViewHolderSubColumn(LayoutInflater.from(context).inflate(R.layout.news_list_subcolumn_item, parent, false));
                break;
            case 17:
                holder = new ViewHolderRec(LayoutInflater.from(context).inflate(ReaderApplication.getInstace().olderVersion ? R.layout.item_sub_home_rec_older : R.layout.item_sub_home_rec, parent, false));
                break;
            case 18: {
                // With autoPlayReady set, the row takes match-parent width (-1) and zero height.
                boolean hidden = autoPlayReady;
                int quickOlderLayout = R.layout.news_list_quick_item_older;
                if (!hidden) {
                    holder = new ViewHolderQuick(LayoutInflater.from(context).inflate(!ReaderApplication.getInstace().olderVersion ? R.layout.news_list_quick_item : quickOlderLayout, parent, false));
                    break;
                }
                View v = LayoutInflater.from(context).inflate(!ReaderApplication.getInstace().olderVersion ? R.layout.news_list_quick_item : quickOlderLayout, parent, false);
                holder = new ViewHolderQuick(v);
                //高度为0，不显示
                v.setLayoutParams(new LinearLayout.LayoutParams(-1, 0));
                break;
            }
            case 19:
                holder = new ViewHolderSpecial(LayoutInflater.from(context).inflate(ReaderApplication.getInstace().olderVersion ? R.layout.news_list_special_item_older : R.layout.news_list_special_item, parent, false));
                break;
            case 20:
            case 33: {//订阅号推荐
                View v = LayoutInflater.from(context).inflate(R.layout.news_list_subcolumn_item, parent, false);
                ViewHolderRecSub viewHolderRecSub = new ViewHolderRecSub(v);
                holder = viewHolderRecSub;
                break;
            }
            case 21: {
                Logger.d("zzz", "TYPES_21");
                View v = LayoutInflater.from(context).inflate(ReaderApplication.getInstace().olderVersion ? R.layout.news_list_item_single_subscribe_older : R.layout.news_list_item_single_subscribe, parent, false);
                ViewHolderSingleSub viewHolderSingleSub = new ViewHolderSingleSub(v);
                holder = viewHolderSingleSub;
                break;
            }
            case 22:
            case 25: {
                Logger.d("zzz", "TYPES_22");
                View v = LayoutInflater.from(context).inflate(R.layout.news_list_subcolumn_item, parent, false);
                ViewHolderSingleSpecial viewHolderSingleSpecial = new ViewHolderSingleSpecial(v);
                holder = viewHolderSingleSpecial;
                break;
            }
            case 23: {
                View v = LayoutInflater.from(context).inflate(R.layout.news_list_subcolumn_item, parent, false);
                ViewHolderMoreSpecial viewHolderMoreSpecial = new ViewHolderMoreSpecial(v);
                holder = viewHolderMoreSpecial;
                break;
            }
            case 24: {
                View v = LayoutInflater.from(context).inflate(ReaderApplication.getInstace().olderVersion ? R.layout.news_list_item_one_subscribe_recommend_older : R.layout.news_list_item_one_subscribe_recommend, parent, false);
                ViewHolderOneSubRec viewHolderOneSubRec = new ViewHolderOneSubRec(v);
                holder = viewHolderOneSubRec;
                break;
            }
            case 26: { //评论提示语
                View v = LayoutInflater.from(context).inflate(ReaderApplication.getInstace().olderVersion ? R.layout.rec_comments_item_layout_older : R.layout.rec_comments_item_layout, parent, false);
                ViewHolderRecComments viewHolderRecComments = new ViewHolderRecComments(v);
                holder = viewHolderRecComments;
                break;
            }
            case 27: { //排行榜
                View v = LayoutInflater.from(context).inflate(ReaderApplication.getInstace().olderVersion ? R.layout.sub_mark_ranking_layout_older : R.layout.sub_mark_ranking_layout, parent, false);
                ViewHolderSubMarkRanking viewHolderSubRecommend = new ViewHolderSubMarkRanking(v);
                holder = viewHolderSubRecommend;
                break;
            }
            case 28: { //ranking
                View v = LayoutInflater.from(context).inflate(ReaderApplication.getInstace().olderVersion ? R.layout.sub_news_ranking_parent_layout_older : R.layout.sub_news_ranking_parent_layout, parent, false);
                ViewHolderSubNewsRanking miscMarkRanking = new ViewHolderSubNewsRanking(v);
                holder = miscMarkRanking;
                break;
            }
            case 31: {// 倒计时直播间
                View v = LayoutInflater.from(context).inflate(ReaderApplication.getInstace().olderVersion ? R.layout.count_down_layout_older : R.layout.count_down_layout, parent, false);
                ViewHolderCountDown viewHolderCountDown = new ViewHolderCountDown(v);
                holder = viewHolderCountDown;
                break;
            }
            case 32: { // 视频专题
                View v = LayoutInflater.from(context).inflate(R.layout.news_list_subcolumn_item, parent, false);
                ViewHolderSmallVideoSpecial viewHolderSmallVideoSpecial = new ViewHolderSmallVideoSpecial(v);
                holder = viewHolderSmallVideoSpecial;
                break;
            }
            default:
                holder = new NewsItemViewHolder(LayoutInflater.from(context).inflate(!ReaderApplication.getInstace().olderVersion ? R.layout.item_sub_home_nomal : normalOlderLayout, parent, false));
                break;
        }
        return holder;
    }


    /**
     * The row's article: the rows below the header (and the column bar) follow the list in the order
     * getItemViewType types them; null for the header, the column bar and a row past the list's end.
     */
    private HashMap<String, String> itemAt(int position) {
        // Must agree with getItemViewType's mapping. With headerCount 2 and a bar, position 3
        // reads index 3 - 2 + 2 = 3; with no header and a bar, position 3 reads index 2.
        boolean bar = hasColumnBar && newColumns != null && newColumns.size() > 0;
        int index;
        if (headerCount > 0) {
            if (position == 0 || (bar && position == 1)) {
                return null;
            }
            index = position - (bar ? 2 : 1) + headerCount;
        } else {
            if (bar && position == 0) {
                return null;
            }
            index = bar ? position - 1 : position;
        }
        // An index outside the list gives null, so onBindViewHolder leaves that row unfilled.
        return index >= 0 && index < videoList.size() ? videoList.get(index) : null;
    }

    /**
     * Keeps the RecyclerView and its layout manager for scrolling and row lookups. The layout
     * manager must be a LinearLayoutManager, or the cast throws.
     */
    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        this.recyclerView = recyclerView;
        this.layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
    }

    /**
     * Empty or null text hides the view; a null view is skipped.
     */
    private void showText(TextView textView, String text) {
        if (textView != null) {
            textView.setText(text);
            textView.setVisibility(StringUtils.isEmpty(text) ? View.GONE : View.VISIBLE);
        }
    }

    /**
     * Fills a row. The header gets newsList, the column bar one clickable label per sub column,
     * and every other holder the article from itemAt, whose text, images and play button are set
     * per holder class. Rows without an article stay as they are. All article rows except the
     * subscription strip end with the title shown and a NewsItemClickListener on the whole row.
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof HeaderViewHolder) {
            // The header (banner): the column's top articles (newsList).
            ((HeaderViewHolder) holder).headerView.setData(newsList);
            return;
        }
        if (holder instanceof ViewHolderSubColumn) {
            // The column bar: the column's sub columns, each opening its own list.
            LinearLayout gallery = ((ViewHolderSubColumn) holder).layoutGallery;
            // Labels are rebuilt on every bind, since the holder may be reused.
            gallery.removeAllViews();
            if (newColumns != null) {
                for (final NewColumn newColumn : newColumns) {
                    TextView name = new TextView(context);
                    name.setText(newColumn.columnName);
                    name.setPadding(20, 10, 20, 10);
                    name.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            ArticleJumper.openColumn(context, newColumn);
                        }
                    });
                    gallery.addView(name);
                }
            }
            return;
        }
        HashMap<String, String> item = itemAt(position);
        if (item == null) {
            return;
        }
        String title = MapUtils.getString(item, "title");
        // The image is pic1, falling back to imgUrl.
        String pic = MapUtils.getString(item, "pic1");
        if (StringUtils.isEmpty(pic)) {
            pic = MapUtils.getString(item, "imgUrl");
        }
        TextView titleView = null;
        if (holder instanceof NewsItemViewHolder) {
            NewsItemViewHolder h = (NewsItemViewHolder) holder;
            titleView = h.newsTitle;
            showText(h.publishTime, MapUtils.getString(item, "publishTime"));
            showText(h.readCount, MapUtils.getString(item, "countClick"));
            showText(h.newsTagText, MapUtils.getString(item, "tag"));
            // The three-image form needs pic2, pic3, a three-image block in the layout and
            // listStyle '1'. Then pic1 to pic3 load into it and the single image is hidden.
            boolean three = !StringUtils.isEmpty(MapUtils.getString(item, "pic2")) && !StringUtils.isEmpty(MapUtils.getString(item, "pic3"))
                    && h.threeImagesInclude != null && "1".equals(MapUtils.getString(item, "listStyle"));
            if (h.threeImagesInclude != null) {
                h.threeImagesInclude.setVisibility(three ? View.VISIBLE : View.GONE);
            }
            if (three) {
                loadCoverImage(MapUtils.getString(item, "pic1"), h.roundImage1);
                loadCoverImage(MapUtils.getString(item, "pic2"), h.roundImage2);
                loadCoverImage(MapUtils.getString(item, "pic3"), h.roundImage3);
            }
            // imageOnLeft chooses which image view and frame show the single picture.
            ImageView image = imageOnLeft ? h.newsRoundImage : h.newsRightRoundImage;
            View frame = imageOnLeft ? h.leftImageFrame : h.rightImageFrame;
            boolean hasPic = !three && !StringUtils.isEmpty(pic) && image != null;
            if (frame != null) {
                frame.setVisibility(hasPic ? View.VISIBLE : View.GONE);
            }
            if (hasPic) {
                loadCoverImage(pic, image);
            }
            // The centre play icon shows only for type 3 articles that show a single picture.
            if (h.centerPlayIcon != null) {
                h.centerPlayIcon.setVisibility("3".equals(MapUtils.getString(item, "articleType")) && hasPic ? View.VISIBLE : View.GONE);
            }
            final String video = MapUtils.getString(item, "videoUrl");
            final String cover = pic;
            // a video row's play: its player in the row, on its video
            h.stopPlayButton.setVisibility(StringUtils.isEmpty(video) ? View.GONE : View.VISIBLE);
            // The play button makes this row current, builds a new player in it and then sets the
            // URL. The row's publishTime and fileID are passed as newsId and articleId, the cover
            // as cover, and an empty summary.
            h.stopPlayButton.setOnClickListener(v -> {
                currentVideoHolder = h;
                setupVideoPlayer(h, title, MapUtils.getString(item, "publishTime"), MapUtils.getString(item, "fileID"), cover, "", video);
                playListVideo(videoPlayerView, video, title);
            });
        } else if (holder instanceof ViewHolderImageNomal) {
            ViewHolderImageNomal h = (ViewHolderImageNomal) holder;
            titleView = h.tvNewsItemTitle;
            showText(h.tvNewsItemPublishTime, MapUtils.getString(item, "publishTime"));
            showText(h.tvReadCount, MapUtils.getString(item, "countClick"));
            showText(h.tvNewsItemTag, MapUtils.getString(item, "tag"));
            loadCoverImage(MapUtils.getString(item, "pic1"), h.saImgNewsImageRou1);
            loadCoverImage(MapUtils.getString(item, "pic2"), h.saImgNewsImageRou2);
            loadCoverImage(MapUtils.getString(item, "pic3"), h.saImgNewsImageRou3);
        } else if (holder instanceof ViewHolderBig) {
            ViewHolderBig h = (ViewHolderBig) holder;
            titleView = h.tvNewsItemTitle;
            showText(h.tvNewsItemPublishTime, MapUtils.getString(item, "publishTime"));
            showText(h.tvReadCount, MapUtils.getString(item, "countClick"));
            showText(h.tvNewsItemTag, MapUtils.getString(item, "tag"));
            loadImageWithFallback(h.imgNewsItemBigImageRou, pic, bigImageDrawable);
            h.center_play_icon.setVisibility("3".equals(MapUtils.getString(item, "articleType")) ? View.VISIBLE : View.GONE);
            final String video = MapUtils.getString(item, "videoUrl");
            final String cover = pic;
            // a video row's play: its player in the row, on its video
            h.controller_stop_play2.setVisibility(StringUtils.isEmpty(video) ? View.GONE : View.VISIBLE);
            // The big row passes an empty summary, the video URL as url and the cover as thumbUrl.
            // playVideo then sets the source without updating the fragment or posting an event.
            h.controller_stop_play2.setOnClickListener(v -> {
                setupVideoPlayer(h, title, MapUtils.getString(item, "publishTime"), MapUtils.getString(item, "fileID"), "", video, cover);
                playVideo(videoPlayerView, video, title);
            });
        } else if (holder instanceof ViewHolderAd) {
            ViewHolderAd h = (ViewHolderAd) holder;
            titleView = h.tvNewsItemTitle;
            showText(h.tv_news_item_title_ad, title);
            loadImageWithFallback(h.imgNewsItemImage, pic, bigImageDrawable);
        } else if (holder instanceof ViewHolderSpecial) {
            ViewHolderSpecial h = (ViewHolderSpecial) holder;
            titleView = h.tvSpecialTitle;
            loadImageWithFallback(h.imgBj, pic, bigImageDrawable);
        } else if (holder instanceof ViewHolderSingleSub) {
            ViewHolderSingleSub h = (ViewHolderSingleSub) holder;
            titleView = h.singleSubTv;
            loadImageWithFallback(h.itemSingleSubTitleCiv, pic, defaultHeadDrawable);
        } else if (holder instanceof ViewHolderOneSubRec) {
            ViewHolderOneSubRec h = (ViewHolderOneSubRec) holder;
            titleView = h.tvNewsItemTitle;
            showText(h.subColItemNameIv, MapUtils.getString(item, "columnName"));
            showText(h.tvNewsItemPublishTime, MapUtils.getString(item, "publishTime"));
            loadImageWithFallback(h.flNewsListNomalLeftRoundImage, pic, listThreeImageDrawable);
        } else if (holder instanceof ViewHolderRecSub) {
            // The recommended subscription columns, each with its subscribe button (onSubscribeClick).
            ViewHolderRecSub h = (ViewHolderRecSub) holder;
            // Each bind makes a new row list and SubscribeAdapter. The listener points
            // videoDataList and subscribeAdapter back at this strip's objects before
            // onSubscribeClick, so a click acts on the strip it came from even after other strips
            // were bound.
            final ArrayList<HashMap<String, String>> rowList = new ArrayList<>();
            videoDataList = rowList;
            List<RecSubColumn.RecSubsBean> subs = parseRecSubs(item);
            if (subs != null) {
                for (RecSubColumn.RecSubsBean sub : subs) {
                    HashMap<String, String> map = new HashMap<>();
                    // Booleans are stored as the text 'true' or 'false', which onSubscribeClick
                    // compares.
                    map.put("id", String.valueOf(sub.columnID));
                    map.put("columnName", sub.columnName);
                    map.put("imgUrl", sub.imgUrl);
                    map.put("isSubscribed", String.valueOf(sub.isSubscribed));
                    videoDataList.add(map);
                }
            }
            subscribeAdapter = new SubscribeAdapter(context, videoDataList, new SubscribeAdapter.SubscribeItemListener() {
                @Override
                public void onSubscribeClick(int index) {
                    videoDataList = rowList;
                    subscribeAdapter = (SubscribeAdapter) h.columnGallery.getAdapter();
                    RvNewsAdapter.this.onSubscribeClick(index);
                }
            });
            h.columnGallery.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));
            h.columnGallery.setAdapter(subscribeAdapter);
            // The strip returns early, so it gets no title and no row click handler.
            return;
        }
        showText(titleView, title);
        // The row keeps this article map and position for the click.
        holder.itemView.setOnClickListener(new NewsItemClickListener(titleView, item, position));
    }

    /**
     * Toggles a recommended subscription. When logged out, the login dialog opens. When logged in
     * without a phone and phone binding is required, the bind-phone dialog opens. Otherwise the
     * entry flips between 'true' and 'false', selected ids are appended to questionTitle with
     * commas, the leading comma is dropped, and isRefreshing tells whether any remain. Example:
     * from empty, ids 5 and 7 give ',5,7', then '5,7'.
     */
    @Override
    public void onSubscribeClick(int position) {
        if (AppConfig.isLogin) {
            if (themeData.getAccountInfo() != null &&
                    themeData.getAccountInfo().getuType() > 0 &&
                    StringUtils.isEmpty(themeData.getAccountInfo().getMobile()) &&
                    ReaderApplication.getInstace().configBean.UserCenterSetting.isMustBingPhone) {
                //强制绑定手机号
                Bundle bundle = new Bundle();
                bundle.putBoolean("isBingPhone", true);
                bundle.putBoolean("isChangePhone", false);
                new LoginDialog(activity, context, bundle, true);
            } else {
                //切换当前position的订阅状态，拼接已订阅的id，去除开头的逗号
                if (videoDataList.get(position).get("isSubscribed").equals("true")) {
                    videoDataList.get(position).put("isSubscribed", "false");
                    questionTitle = "";
                } else {
                    videoDataList.get(position).put("isSubscribed", "true");
                }

                for (int i = 0; i < videoDataList.size(); i++) {
                    if (videoDataList.get(i).get("isSubscribed").equals("true")) {
                        questionTitle = questionTitle + "," + videoDataList.get(i).get("id");
                    }
                }

                if (questionTitle != null && !questionTitle.equals("")) {
                    if (questionTitle.substring(0, 1).equals(",")) {
                        questionTitle = questionTitle.substring(1, questionTitle.length());
                    }
                    isRefreshing = true;
                } else {
                    isRefreshing = false;
                }
                subscribeAdapter.notifyDataSetChanged();
            }

        } else {
            new LoginDialog(activity, context, null);
        }
    }

    public boolean isPlayerPlaying() {
        return videoPlayerView != null && videoPlayerView.isPlaying();
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public void onViewDetachedFromWindow(RecyclerView.ViewHolder holder) {
    }
    String titleKey;
    private int typeCountDown;
    private int typeSmallVideoSpecial;//小视频专题
    private int typeMoreSpecial;//多图专题
    private int typeSingleSpecial;//单图专题
    private int typeExtraFirst;
    private int typeExtraSecond;
    private int typeExtraThird;

    /**
     * Holder for view type 27: three ranked entries, each with an image, a name, heat text and
     * icons.
     */
    static class ViewHolderSubMarkRanking extends RecyclerView.ViewHolder {
        @BindView(R.id.title)
        TypefaceButton title;
        @BindView(R.id.view_nomal_line)
        View viewNomalLine;
        @BindView(R.id.see_ranking_layout)
        RelativeLayout see_ranking_layout;
        @BindView(R.id.see_ranking_list)
        TypefaceTextView see_ranking_list;
        @BindView(R.id.lv1_img)
        CircleImageView lv1_img;
        @BindView(R.id.lv1_name)
        TypefaceTextView lv1_name;
        @BindView(R.id.lv1_hot_tv)
        TypefaceTextView lv1_hot_tv;
        @BindView(R.id.lv2_img)
        CircleImageView lv2_img;
        @BindView(R.id.lv2_name)
        TypefaceTextView lv2_name;
        @BindView(R.id.lv2_hot_tv)
        TypefaceTextView lv2_hot_tv;
        @BindView(R.id.lv3_img)
        CircleImageView lv3_img;
        @BindView(R.id.lv3_name)
        TypefaceTextView lv3_name;
        @BindView(R.id.lv3_hot_tv)
        TypefaceTextView lv3_hot_tv;
        @BindView(R.id.fire1_icon)
        ImageView fire1_icon;
        @BindView(R.id.fire2_icon)
        ImageView fire2_icon;
        @BindView(R.id.fire3_icon)
        ImageView fire3_icon;
        @BindView(R.id.lv1_parent_layout)
        RelativeLayout lv1_parent_layout;
        @BindView(R.id.lv2_parent_layout)
        RelativeLayout lv2_parent_layout;
        @BindView(R.id.lv3_parent_layout)
        RelativeLayout lv3_parent_layout;
        @BindView(R.id.v1_icon)
        ImageView v1_icon;
        @BindView(R.id.v2_icon)
        ImageView v2_icon;
        @BindView(R.id.v3_icon)
        ImageView v3_icon;
        @BindView(R.id.subRankParentLayout)
        RelativeLayout subRankParentLayout;

        ViewHolderSubMarkRanking(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }

    /*订阅*/
    static class ViewHolderOneSubRec extends RecyclerView.ViewHolder {

        @BindView(R.id.news_list_item_one_subscribe_recommend_layout)
        LinearLayout newsListItemOneSubscribeRecommendLayout;
        @BindView(R.id.news_list_item_one_subscribe_recommend_article)
        LinearLayout newsListItemOneSubscribeRecommendArticle;
        @BindView(R.id.sub_col_item_click)
        LinearLayout subColItemClick;
        @BindView(R.id.sub_col_item_iv)
        CircleImageView subColItemIv;
        @BindView(R.id.sub_col_item_name_iv)
        TypefaceTextView subColItemNameIv;
        @BindView(R.id.sub_col_item_des_iv)
        TypefaceTextView subColItemDesIv;
        @BindView(R.id.sub_col_item_dy_iv)
        TypefaceTextView subColItemDyIv;
        @BindView(R.id.sub_col_item_dy_rv)
        RippleView subColItemDyRv;
        @BindView(R.id.include_news_list_item_include_big_image)
        RatioFrameLayout includeNewsListItemIncludeBigImage;
        @BindView(R.id.fl_news_list_nomal_left_round_image)
        ImageView flNewsListNomalLeftRoundImage;
        @BindView(R.id.img_news_list_item_big_riv_image)
        ImageView imgNewsListItemBigRivImage;
        @BindView(R.id.sa_img_news_round_image1)
        ImageView saImgNewsRoundImage1;
        @BindView(R.id.sa_img_news_round_image2)
        ImageView saImgNewsRoundImage2;
        @BindView(R.id.sa_img_news_round_image3)
        ImageView saImgNewsRoundImage3;
        @BindView(R.id.sa_img_news_raf)
        RoundAngleFrameLayout saImgNewsRaf;
        @BindView(R.id.sa_img_news_raf1)
        RoundAngleFrameLayout saImgNewsRaf1;
        @BindView(R.id.sa_img_news_raf2)
        RoundAngleFrameLayout saImgNewsRaf2;
        @BindView(R.id.sa_img_news_raf3)
        RoundAngleFrameLayout saImgNewsRaf3;
        @BindView(R.id.tv_news_item_publish_time)
        TypefaceTextView tvNewsItemPublishTime;
        @BindView(R.id.tv_news_item_title)
        TypefaceTextView tvNewsItemTitle;
        @BindView(R.id.include_news_list_item_include_nomal)
        RelativeLayout includeNewsListItemIncludeNomal;
        @BindView(R.id.include_news_list_item_include_nomal_three_images)
        LinearLayout includeNewsListItemIncludeNomalThreeImages;

        ViewHolderOneSubRec(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }

    /**
     * Toggles a reminder for a live item; the alarm time is the item's live start, parsed at
     * minute precision at construction. When nothing is scheduled for the fileID, a reminder is
     * scheduled and recorded. Otherwise it is removed and cancelled. fileID and linkID must be
     * numeric text, and the start time must parse.
     */
    public class ReminderClickListener implements View.OnClickListener {
        TextView reminderText;
        Date alarmTime;
        HashMap<String, String> newsData;

        public ReminderClickListener(TextView reminderText, HashMap<String, String> data) {
            this.reminderText = reminderText;
            this.newsData = data;
            alarmTime = DateUtils.parseDate(newsData.get(liveStartLabel), "yyyy-MM-dd HH:mm");
        }

        @Override
        public void onClick(View view) {
            //设置提醒
            ReminderBean reminder = new ReminderBean();
            reminder.setFileId(Integer.valueOf(newsData.get("fileID")));
            reminder.setLinkID(Integer.valueOf(newsData.get("linkID")));
            reminder.setTitle(newsData.get("title"));
            reminder.setAlarm(alarmTime.getTime());
            if (!ReminderScheduler.isScheduled(context, Integer.valueOf(newsData.get("fileID")))) {
                // The alarm fires 1000 x 60 x 2 = 120000 ms, two minutes, before the start.
                ReminderScheduler.schedule(context, reminder, alarmTime.getTime() - 1000L * 60 * 2);
                ReminderManager.getInstance().addReminder(reminder);
                reminderText.setText(ReaderApplication.getInstace().getResources().getString(R.string.special_alert_start));
                com.hjq.toast.ToastUtils.show(ReaderApplication.getInstace().getResources().getString(R.string.special_alert_start));
            } else {
                ReminderManager.getInstance().removeReminder(reminder);
                ReminderScheduler.cancel(context, reminder);
                reminderText.setText(ReaderApplication.getInstace().getResources().getString(R.string.special_add_alert));
                com.hjq.toast.ToastUtils.show(ReaderApplication.getInstace().getResources().getString(R.string.special_cancle_alert));
            }
        }
    }

    /**
     * Row click handler. It stores the item and position on the adapter, flags the click for
     * NewsViewPagerFragment, greys the title, opens the page for the articleType and records the
     * click. Unlike handleItemClick, it uses columnFullName for the column name, puts channelId
     * into logourl and handles ad items of type 8.
     */
    public class NewsItemClickListener implements View.OnClickListener {
        int position;
        HashMap<String, String> itemData;
        TextView titleView;

        public NewsItemClickListener(TextView titleView, HashMap<String, String> data, int position) {
            this.titleView = titleView;
            this.itemData = data;
            this.position = position;
        }

        @Override
        public void onClick(View view) {
            setExtraData(itemData);
            setItemOffset(position);
            NewsViewPagerFragment.itemClicked = true;
            String articleType = MapUtils.getString(itemData, "articleType");

            if (titleView != null) {
                titleView.setTextColor(context.getResources().getColor(R.color.dark_gray));
            }
            String linkUrl = itemData.get(askStartTimeKey);
            if (articleType != null) {
                String colName = "";
                // The column name is columnFullName when set, else the column's full node name;
                // column must then be non-null.
                if (!StringUtils.isEmpty(columnFullName)) {
                    colName = columnFullName;
                } else if (!StringUtils.isEmpty(column.getFullNodeName())) {
                    colName = column.getFullNodeName();
                }
                itemData.put("columnFullColumn", colName);
                itemData.put("logourl", channelId);
                // Type "4" opens the album only when the link field under askStartTimeKey is
                // non-empty and not the literal text "null". Any other type "4" item falls through
                // to openWebLink below.
                if (articleType.equalsIgnoreCase("4") && linkUrl != null && !"null".equalsIgnoreCase(linkUrl) && linkUrl.length() > 0) {
                    ArticleJumper.openQuestion(context, itemData);
                } else {
                    // Default activity list type when the item has none.
                    String listType = "0";
                    if (articleType.equalsIgnoreCase("0")) {
                        ArticleJumper.openArticle(context, itemData, columnPosition, column);
                    } else if (articleType.equalsIgnoreCase("2")) {
                        ArticleJumper.openColumnArticle(context, itemData, column);
                    } else if (articleType.equalsIgnoreCase("1")) {
                        ArticleJumper.openImageArticle(context, itemData, columnPosition, column);
                    } else if (articleType.equalsIgnoreCase("3")) {
                        ArticleJumper.openVideoArticle(context, itemData, column);
                    } else if (articleType.equalsIgnoreCase("4")) {
                        ArticleJumper.openSpecial(context, itemData, articleType, column);
                    } else if (articleType.equalsIgnoreCase("6")) {
                        ArticleJumper.openSubscribeArticle(context, itemData, column);

                    } else if (articleType.equals("7")) {
                        ArticleJumper.openArticle(context, itemData, columnPosition, column);
                    } else if (articleType.equals("20")) {// 打开活动文章
                        String activityFileID = itemData.get("activityFileID");
                        String activityID = activityFileID;
                        if (StringUtils.isEmpty(activityFileID)) {
                            activityID = itemData.get("linkID");
                        }
                        String isJoinTopMark = itemData.get("activeDiscussClosed");
                        String isShowActive = itemData.get("activeTumbsClosed");
                        String isSuportJoin = itemData.get("activeShareClosed");
                        String isVersion = itemData.get("activeIsEnter");
                        String currentVersionOnly = itemData.get("activeListType");
                        String isOfficialActivities = listType;
                        if (!StringUtils.isEmpty(currentVersionOnly)) {
                            isOfficialActivities = currentVersionOnly;
                        }
                        String openTime = itemData.get("activeAdress");
                        String activeluckDraw = itemData.get("activeluckDraw");
                        String activeNoCheckStr = itemData.get("activeType");
                        String sharePic = itemData.get("sharePic");
                        String joinPwd = itemData.get("title");
                        String phone = itemData.get("fileID");
                        // Integer.valueOf needs a numeric activeListType.
                        ArticleJumper.openActivity(context, phone, Integer.valueOf(isOfficialActivities), activityID, "0", colName, itemData.get("sharePic"), column);
                    } else if (articleType.equals("8")) {
                        // Ad items: adLinkType 1 opens contentUrl, and 2 opens an in-app page
                        // built from the ad's article fields; any other value does nothing.
                        int msg = MapUtils.getInt(itemData, "adLinkType");
                        if (msg == 1) {
                            if (!StringUtils.isEmpty(itemData.get("contentUrl"))) {
                                // Links containing this marker open in CreditActivity, with the
                                // user's uid appended when logged in; the activity must be a
                                // BaseActivity. Other links open through openSpecial.
                                if (itemData.get("contentUrl").toLowerCase().contains("duiba")) {
                                    //判断有没有登录，设置ulr的uid
                                    Account mAccount = ((BaseActivity) activity).getAccountInfo();
                                    String url = itemData.get("contentUrl");
                                    if (mAccount != null) {
                                        url += "&uid=" + mAccount.getUid();
                                    }
                                    Intent intent = new Intent(context, CreditActivity.class);
                                    intent.putExtra("url", url);
                                    context.startActivity(intent);
                                } else {
                                    ArticleJumper.openSpecial(context, itemData, articleType, column);
                                }
                            }
                        } else if (msg == 2) {
                            int linkType = MapUtils.getInt(itemData, "adArticleType");
                            int articleLinkID = MapUtils.getInt(itemData, "articleLinkID");
                            int articleID = MapUtils.getInt(itemData, "articleID");
                            String title = MapUtils.getString(itemData, "title");
                            String contentUrl = MapUtils.getString(itemData, "contentUrl");
                            Bundle extras = new Bundle();
                            // id is articleLinkID for ad article types 6 and 3 and articleID
                            // otherwise; aid is articleLinkID for type 20 and articleID otherwise.
                            // Example: type 3 gives id = articleLinkID and aid = articleID.
                            if (linkType != 6 && linkType != 3) {
                                extras.putInt("id", articleID);
                            } else {
                                extras.putInt("id", articleLinkID);
                            }
                            if (linkType == 20) {
                                extras.putInt("aid", articleLinkID);
                            } else {
                                extras.putInt("aid", articleID);
                            }
                            extras.putString("ti", title);
                            extras.putInt("ty", linkType);
                            extras.putString("link", contentUrl);
                            // The BaseActivity builds the intent from these extras; a null intent
                            // opens nothing.
                            Intent intent = ((BaseActivity) activity).getActivityFromLinkType(extras);
                            if (intent != null) {
                                context.startActivity(intent);
                            }
                        }


                    } else if (articleType.equals("21")) {//直播
                        ArticleJumper.openLive(context, itemData, column);
                    } else if (articleType.equals("16")) {
                        ArticleJumper.openDiscuss(context,
                                MapUtils.getString(itemData, "sharePic"),
                                Integer.valueOf(MapUtils.getString(itemData, "fileID")),
                                StringUtils.isEmpty(MapUtils.getString(itemData, "discussClosed")) ? 0 : Integer.valueOf(MapUtils.getString(itemData, "discussClosed")),
                                MapUtils.getString(itemData, "title"),
                                MapUtils.getString(itemData, "content"),
                                columnPosition,
                                false
                        );
                    } else if ("22".equalsIgnoreCase(articleType)) {//有声资讯类型
                        Intent intent = new Intent(context, AudioDialogActivity.class);
                        Bundle bundle = new Bundle();
                        bundle.putBoolean("isLinkInto", true);
                        if (itemData.containsKey("originColumnID"))
                            bundle.putString("columnID", "" + itemData.get("originColumnID"));
                        else
                            bundle.putString("columnID", "" + itemData.get("columnID"));
                        // fileID must be numeric text, because parseInt reads it.
                        bundle.putInt("playingID", Integer.parseInt(itemData.get("fileID")));
                        bundle.putBoolean("showLoading", true);
                        intent.putExtras(bundle);
                        context.startActivity(intent);
                    }
                }

                Logger.d("SubDetailAdapter", "SubDetailAdapter-news-list-item-onClick-data-" + itemData);
                // The click is recorded for every item with a type.
                Analytics.getInstance().recordClick(colName, MapUtils.getString(itemData, "fileID"));
            }
        }
    }

    static class ViewHolderQuick extends RecyclerView.ViewHolder {

        @BindView(R.id.quick_layout)
        public
        LinearLayout quickLayout;
        @BindView(R.id.blendView)
        public
        LinearLayout blendView;
        @BindView(R.id.topLine)
        public
        RelativeLayout topLine;

        @BindView(R.id.banner_right_hot_tag)
        public ImageView banner_right_hot_tag;

        @BindView(R.id.hot_icon1)
        public ImageView hot_icon1;
        @BindView(R.id.hot_icon2)
        public ImageView hot_icon2;
        @BindView(R.id.hot_icon3)
        public ImageView hot_icon3;

        @BindView(R.id.column_name)
        public TextView quickColumnName;
        @BindView(R.id.recyclerview)
        public RecyclerView recyclerview;

        @BindView(R.id.news_list_quick_normal_item)
        LinearLayout newsListQuickNormalItem;

        @BindView(R.id.v1_view)
        public View v1_view;
        @BindView(R.id.v2_view)
        public View v2_view;
        @BindView(R.id.v3_view)
        public View v3_view;

        @BindView(R.id.news_quick_top_v)
        View vQuickTop;
        @BindView(R.id.news_quick_title_v)
        View vQuickTitle;
        @BindView(R.id.news_quick_title_tv)
        TextView tvQuickTitle;

        @BindView(R.id.news_quick_item_lay1)
        LinearLayout layQuickItem1;
        @BindView(R.id.news_quick_item_tag_tv1)
        TextView tvQuickTag1;
        @BindView(R.id.news_quick_item_context_tv1)
        TextView tvQuickItem1;

        @BindView(R.id.news_quick_item_lay2)
        LinearLayout layQuickItem2;
        @BindView(R.id.news_quick_item_tag_tv2)
        TextView tvQuickTag2;
        @BindView(R.id.news_quick_item_context_tv2)
        TextView tvQuickItem2;

        @BindView(R.id.news_quick_item_lay3)
        LinearLayout layQuickItem3;
        @BindView(R.id.news_quick_item_tag_tv3)
        TextView tvQuickTag3;
        @BindView(R.id.news_quick_item_context_tv3)
        TextView tvQuickItem3;


        @BindView(R.id.news_quick_more_lay)
        LinearLayout layQuickMore;

        @BindView(R.id.banner)
        public Banner banner;
        @BindView(R.id.xmarqueeView)
        public XMarqueeView xmarqueeView;
        @BindView(R.id.txt_more_quick)
        RelativeLayout txtMoreQuick;

        @BindView(R.id.quickMarqueeView)
        MarqueeView quickMarquee;
        @BindView(R.id.news_list_quick_marquee_item)
        RelativeLayout newsListQuickMarqueeItem;
        @BindView(R.id.imgQuickParent)
        RelativeLayout imgQuickParent;
        @BindView(R.id.imgQuick)
        ImageView imgQuickMarquee;
        public ItemSelectorView quickExtraView;

        ViewHolderQuick(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }

        @BindView(R.id.txt_more)
        TypefaceTextView txt_more;
    }

    class ViewHolderImageNomal extends RecyclerView.ViewHolder {

        @BindView(R.id.sa_img_news_round_image1)
        ImageView saImgNewsImageRou1;

        @BindView(R.id.sa_img_news_round_image2)
        ImageView saImgNewsImageRou2;


        @BindView(R.id.sa_img_news_round_image3)
        ImageView saImgNewsImageRou3;

        RoundImageView roundImageOne;

        RoundImageView roundImageTwo;

        RoundImageView roundImageThree;

        ViewStub viewStub;

        @BindView(R.id.tv_news_item_title)
        TextView tvNewsItemTitle;

        @BindView(R.id.tv_news_item_title2)
        TextView tv_news_item_title2;
        @BindView(R.id.tv_news_item_tag)
        TextView tvNewsItemTag;
        @BindView(R.id.tv_news_item_publish_time)
        TextView tvNewsItemPublishTime;
        @BindView(R.id.tv_news_item_copyright)
        TextView tvNewsItemCopyright;
        @BindView(R.id.item_sub_title_lay)
        LinearLayout layNewsNomalTitle;
        @BindView(R.id.tv_comment_count)
        TextView tvCommentCount;
        @BindView(R.id.img_comment_count)
        ImageView imgCommentCount;
        @BindView(R.id.tv_read_count)
        TextView tvReadCount;
        @BindView(R.id.img_read_count)
        ImageView imgReadCount;

        @BindView(R.id.image_station)
        LinearLayout imageStation;
        @BindView(R.id.imagelist_count)
        TextView imagelistCount;
        @BindView(R.id.img_time_ico)
        ImageView imgTimeIco;

        @BindView(R.id.old_style_images_layout)
        LinearLayout old_style_images_layout;

        @BindView(R.id.title_bottom_splite_view)
        View title_bottom_splite_view;
        @BindView(R.id.top_title_layout)
        RelativeLayout top_title_layout;

        @BindView(R.id.news_list_nomal_img_view)
        View newsListNomalImgView;

        @BindView(R.id.news_list_nomal_img_par_lay)
        LinearLayout news_list_nomal_img_par_lay;


        View itemView;

        public ViewHolderImageNomal(View view) {
            super(view);
            ButterKnife.bind(this, view);
            itemView = view;
        }
    }

    /**
     * Holder for big-image, activity and inline-video rows (types 7, 9 to 15 and 30). Its player,
     * cover and progress views are the ones setupVideoPlayer and resetBigPlayer switch.
     */
    class ViewHolderBig extends RecyclerView.ViewHolder {


        RoundImageView roundImageOne;

        RoundImageView roundImageTwo;

        RoundImageView roundImageThree;

        ViewStub viewStub;
        @BindView(R.id.news_style_angle)
        TypefaceTextView news_style_angle;
        @BindView(R.id.tv_news_item_title)
        TextView tvNewsItemTitle;
        @BindView(R.id.tv_news_item_publish_time)
        TextView tvNewsItemPublishTime;
        @BindView(R.id.tv_news_item_copyright)
        TextView tvNewsItemCopyright;
        @BindView(R.id.item_sub_title_lay)
        LinearLayout layNewsBigTitle;
        @BindView(R.id.tv_comment_count)
        TextView tvCommentCount;
        @BindView(R.id.tv_read_count)
        TextView tvReadCount;
        @BindView(R.id.img_news_item_time_icon)
        ImageView imgNewsItemTimeIcon;
        @BindView(R.id.img_news_item_big_riv_image)
        ImageView imgNewsItemBigImageRou;

        @BindView(R.id.tv_news_item_tag)
        TextView tvNewsItemTag;
        @BindView(R.id.item_sub_home_big_context_lay)
        LinearLayout layNewsItemBigLay;


        @BindView(R.id.old_style_images_layout)
        FrameLayout old_style_images_layout;
        @BindView(R.id.title_bottom_splite_view)
        View title_bottom_splite_view;
        @BindView(R.id.video_top_layout)
        RelativeLayout video_top_layout;
        @BindView(R.id.player_layout)
        RelativeLayout player_layout;
        @BindView(R.id.small_player_layout)
        RelativeLayout small_player_layout;
        @BindView(R.id.nor_top_shadow2)
        View nor_top_shadow2;
        @BindView(R.id.bottom_shape)
        ImageView bottom_shape;
        @BindView(R.id.right_bottom_time)
        TypefaceTextView right_bottom_time;
        @BindView(R.id.bottom_tag_layout)
        RelativeLayout bottom_tag_layout;
        @BindView(R.id.bottom_progress_bar2)
        SeekBar bottom_progress_bar2;
        @BindView(R.id.controller_stop_play2)
        ImageButton controller_stop_play2;
        @BindView(R.id.img_news_item_tag)
        ImageView imgNewsItemTag;
        @BindView(R.id.img_comment_count_ico)
        ImageView imgCommentCountIco;
        @BindView(R.id.img_read_count_ico)
        ImageView imgReadCountIco;
        @BindView(R.id.hide_title_View)
        View hide_title_View;
        @BindView(R.id.tv_news_item_living_time)
        TextView tvNewsItemLivingTime;
        @BindView(R.id.rfl_news_item_big_image)
        RatioFrameLayout rflNewsItemBigImage;
        @BindView(R.id.news_list_big_par_lay)
        LinearLayout news_list_big_par_lay;
        @BindView(R.id.center_play_icon)
        ImageView center_play_icon;
        @BindView(R.id.news_item_big_top_view)
        View newsItemBigTopView;
        @BindView(R.id.tv_news_item_type)
        ImageView tvNewsItemType;
        @BindView(R.id.tv_news_living_reminder)
        TextView tvNewsLivingReminder;

        @BindView(R.id.videoplayer_title)
        TextView videoplayer_title;
        @BindView(R.id.tv_news_item_living_time_angle)
        TypefaceTextViewInCircle tv_news_item_living_time_angle;
        @BindView(R.id.tv_news_item_type_angle)
        TypefaceTextViewInCircle tv_news_item_type_angle;
        @BindView(R.id.tv_news_item_type_left)
        TypefaceTextViewInCircle tv_news_item_type_left;


        View itemView;

        public ViewHolderBig(View view) {
            super(view);
            ButterKnife.bind(this, view);
            itemView = view;
        }
    }


    /**
     * Holder for view type 19.
     */
    static class ViewHolderSpecial extends RecyclerView.ViewHolder {
        @BindView(R.id.news_special_item_title_tv)
        TextView tvSpecialTitle;
        @BindView(R.id.news_special_item_more_tv)
        TextView tvSpecialMore;
        @BindView(R.id.news_special_item_num_tv)
        TextView tvSpecialNum;

        @BindView(R.id.img_bj)
        ImageView imgBj;


        ViewHolderSpecial(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }

    /**
     * Holder for view type 8; onBindViewHolder sets the ad title and image.
     */
    static class ViewHolderAd extends RecyclerView.ViewHolder {
        @BindView(R.id.news_list_ad_item_v)
        View vNewsItem;
        @BindView(R.id.tv_news_item_title_ad)
        TextView tv_news_item_title_ad;
        @BindView(R.id.tv_news_item_title)
        TextView tvNewsItemTitle;
        @BindView(R.id.hide_title_left_tag)
        TextView hide_title_left_tag;
        @BindView(R.id.layoutAdRatio)
        RatioFrameLayout layoutAdRatio;

        @BindView(R.id.img_news_item_image)
        ImageView imgNewsItemImage;
        @BindView(R.id.img_news_item_round_image)
        ImageView imgNewsItemImageRou;

        @BindView(R.id.news_list_ad_par_lay)
        LinearLayout news_list_ad_par_lay;
        @BindView(R.id.v_neworold)
        View vNeworold;
        @BindView(R.id.ad_title_parent_layout)
        LinearLayout ad_title_parent_layout;

        public ViewHolderAd(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }

    /**
     * Holder for the column bar, view type 16; onBindViewHolder rebuilds its labels on every bind.
     */
    static class ViewHolderSubColumn extends RecyclerView.ViewHolder {


        @BindView(R.id.ll_gallery)
        LinearLayout layoutGallery;

        public ViewHolderSubColumn(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }

    /**
     * Holder for view type 17.
     */
    static class ViewHolderRec extends RecyclerView.ViewHolder {
        @BindView(R.id.item_sub_home_rec_lay)
        LinearLayout layRecTitle;
        @BindView(R.id.item_sub_home_rec_tv)
        TextView tvRecTitle;
        @BindView(R.id.item_sub_home_rec_name)
        TypefaceTextView item_sub_home_rec_name;

        @BindView(R.id.item_sub_rec_left_splite)
        TypefaceTextViewNoPadding item_sub_rec_left_splite;


        @BindView(R.id.item_sub_home_rec_lay1)
        LinearLayout layRecItem1;
        @BindView(R.id.item_sub_home_rec_iv1)
        ImageView ivRecItem1;
        @BindView(R.id.item_sub_home_rec_tv1)
        TextView tvRecItem1;

        @BindView(R.id.item_sub_home_rec_lay2)
        LinearLayout layRecItem2;
        @BindView(R.id.item_sub_home_rec_iv2)
        ImageView ivRecItem2;
        @BindView(R.id.item_sub_home_rec_tv2)
        TextView tvRecItem2;

        @BindView(R.id.item_sub_home_rec_lay3)
        LinearLayout layRecItem3;
        @BindView(R.id.item_sub_home_rec_iv3)
        ImageView ivRecItem3;
        @BindView(R.id.item_sub_home_rec_tv3)
        TextView tvRecItem3;

        @BindView(R.id.item_sub_home_rec_lay4)
        LinearLayout layRecItem4;
        @BindView(R.id.item_sub_home_rec_iv4)
        ImageView ivRecItem4;
        @BindView(R.id.item_sub_home_rec_tv4)
        TextView tvRecItem4;

        @BindView(R.id.item_sub_home_rec_logins)
        LinearLayout itemSubHomeRecLogins;
        @BindView(R.id.item_sub_home_rec_logouts)
        LinearLayout itemSubHomeRecLogouts;
        @BindView(R.id.sub_recommend_gv)
        GridView subRecommendGv;
        @BindView(R.id.item_sub_home_rec_old_layout)
        LinearLayout item_sub_home_rec_old_layout;
        @BindView(R.id.sub_tv)
        TextView subRecommendTv;
        @BindView(R.id.item_sub_home_rec_new_gridview)
        MyGridView item_sub_home_rec_new_gridview;


        ViewHolderRec(View rootView) {
            super(rootView);
            ButterKnife.bind(this, rootView);
        }
    }


    // Holds references to every view in a news item's layout.
    public class NewsItemViewHolder extends RecyclerView.ViewHolder {
        String label;
        View itemRootView;
        View titleBottomSplitView;
        ImageView readCountIcon, commentIcon, roundImage1, roundImage2, roundImage3, newsTagIcon, newsTagIcon1, centerPlayIcon, centerPlayIcon2;
        ImageView newsRoundImage, newsTypeIcon, newsRightRoundImage, likeNormalIcon, likeSelectedIcon
                , videoMoreIcon, videoEyeIcon, newsTagImage11, videoWechatMomentsIcon, videoWechatIcon;
        TextView newsTitle, commentCount, commentCount1, readCount, readCount1, publishTime, publishTime1, newsTitle1, livingTime, newsTagText1, newsTagText
                , copyrightText, copyrightText1, videoCopyrightText, typeLeftText, videoShareText;
        TextView videoTag, videoSource, videoTitle, videoAuthor;
        LinearLayout normalParentLayout, bottomLayout, normalListLayout, videoPlayerLayout, likeLayout, videoBottomLayout, subTitleLayout;
        FrameLayout leftImageFrame, rightImageFrame;
        ViewStub viewStub;
        RoundImageView roundImageView1, roundImageView2, roundImageView3;
        TextView livingReminder, livingReminderRight, threeImgsTitle;
        View normalItemInclude, threeImagesInclude, normalLine;

        TypefaceTextView videoLikeCount;
        TypefaceTextViewInCircle publishTime11, readCount11, commentCount11, newsTag11, copyright11;

        RatioFrameLayout ratioFrame;
        RoundRelativeLayout playerLayout;
        RelativeLayout videoTopLayout;
        ImageView videoTopBg;
        View topShadow, videoView;
        ImageButton stopPlayButton;
        SeekBar bottomProgressBar;

        /**
         * Views are looked up with findViewById, so an id missing from the inflated layout leaves
         * its field null. onBindViewHolder checks the fields that differ between layouts, such as
         * threeImagesInclude, centerPlayIcon and the image frames.
         */
        public NewsItemViewHolder(View itemView) {
            super(itemView);
            this.itemRootView = itemView;
            this.videoAuthor = (TextView) itemView.findViewById(R.id.videoplayer_author);
            // normalParentLayout and normalListLayout use the same id, so both name one view.
            normalParentLayout = itemView.findViewById(R.id.news_list_nomal_par_lay);
            typeLeftText = itemView.findViewById(R.id.tv_news_item_type_left);
            centerPlayIcon = itemView.findViewById(R.id.center_play_icon);
            centerPlayIcon2 = itemView.findViewById(R.id.center_play_icon2);
            publishTime11 = (TypefaceTextViewInCircle) itemView.findViewById(R.id.tv_news_item_publish_time_11);
            readCount11 = (TypefaceTextViewInCircle) itemView.findViewById(R.id.tv_read_count_11);
            commentCount11 = (TypefaceTextViewInCircle) itemView.findViewById(R.id.tv_comment_count_11);
            newsTag11 = (TypefaceTextViewInCircle) itemView.findViewById(R.id.tv_news_item_tag_11);
            newsTagImage11 = (ImageView) itemView.findViewById(R.id.img_news_item_tag_11);
            copyright11 = (TypefaceTextViewInCircle) itemView.findViewById(R.id.tv_news_item_copyright_11);
            bottomLayout = (LinearLayout) itemView.findViewById(R.id.newstyle_bottom_layout);
            threeImgsTitle = (TextView) itemView.findViewById(R.id.three_imgs_title);
            ratioFrame = (RatioFrameLayout) itemView.findViewById(R.id.ratio_framelayout);
            // playerLayout, videoTopLayout, stopPlayButton and bottomProgressBar are the views
            // that the list player setup, resetCurrentPlayer and autoplay switch between cover and
            // player.
            playerLayout = (RoundRelativeLayout) itemView.findViewById(R.id.player_layout);
            videoTopLayout = (RelativeLayout) itemView.findViewById(R.id.video_top_layout);
            videoTopBg = (ImageView) itemView.findViewById(R.id.video_top_bg);
            stopPlayButton = (ImageButton) itemView.findViewById(R.id.controller_stop_play2);
            bottomProgressBar = (SeekBar) itemView.findViewById(R.id.bottom_progress_bar2);
            topShadow = itemView.findViewById(R.id.nor_top_shadow2);
            videoPlayerLayout = itemView.findViewById(R.id.ll_videoplayer);
            videoTitle = itemView.findViewById(R.id.videoplayer_title);
            videoTag = itemView.findViewById(R.id.videoplayer_tag);
            videoSource = itemView.findViewById(R.id.videoplayer_source);
            videoEyeIcon = itemView.findViewById(R.id.videoplayer_eye);
            likeNormalIcon = itemView.findViewById(R.id.like_nor_icon);
            likeSelectedIcon = itemView.findViewById(R.id.like_sel_icon);
            videoLikeCount = itemView.findViewById(R.id.videoplayer_like_count);
            videoMoreIcon = itemView.findViewById(R.id.videoplayer_more);
            videoView = itemView.findViewById(R.id.videoplayer_view);
            videoShareText = itemView.findViewById(R.id.videoplayer_Shareto);
            videoWechatMomentsIcon = itemView.findViewById(R.id.videoplayer_wechatmoments);
            videoWechatIcon = itemView.findViewById(R.id.videoplayer_wechat);
            likeLayout = itemView.findViewById(R.id.ll_like);
            subTitleLayout = itemView.findViewById(R.id.item_sub_title_lay);
            titleBottomSplitView = itemView.findViewById(R.id.title_bottom_splite_view);
            normalListLayout = (LinearLayout) itemView.findViewById(R.id.news_list_nomal_par_lay);
            leftImageFrame = itemView.findViewById(R.id.fl_news_list_nomal_left_image);
            rightImageFrame = itemView.findViewById(R.id.fl_news_list_nomal_right_image);
            newsRoundImage = (ImageView) itemView.findViewById(R.id.sa_img_news_image_rou);
            newsRightRoundImage = (ImageView) itemView.findViewById(R.id.sa_img_news_image_right_rou);
            //三图
            roundImage1 = (ImageView) itemView.findViewById(R.id.sa_img_news_round_image1);
            roundImage2 = (ImageView) itemView.findViewById(R.id.sa_img_news_round_image2);
            roundImage3 = (ImageView) itemView.findViewById(R.id.sa_img_news_round_image3);
            //新闻标题
            newsTitle = (TextView) itemView.findViewById(R.id.tv_news_item_title);
            newsTitle1 = (TextView) itemView.findViewById(R.id.tv_news_item_title_1);
            //新闻的图片标记
            newsTagIcon = (ImageView) itemView.findViewById(R.id.img_news_item_tag);
            newsTagIcon1 = (ImageView) itemView.findViewById(R.id.img_news_item_tag_1);
            //新闻的标识汉字
            newsTagText = (TextView) itemView.findViewById(R.id.tv_news_item_tag);
            newsTagText1 = (TextView) itemView.findViewById(R.id.tv_news_item_tag_1);
            //评论数的标识icon
            commentIcon = (ImageView) itemView.findViewById(R.id.img_comment_ico);
            //评论数
            commentCount = (TextView) itemView.findViewById(R.id.tv_comment_count);
            commentCount1 = (TextView) itemView.findViewById(R.id.tv_comment_count_1);
            //阅读数目标识
            readCountIcon = (ImageView) itemView.findViewById(R.id.readCount_ico);
            //阅读数目
            readCount = (TextView) itemView.findViewById(R.id.tv_read_count);
            readCount1 = (TextView) itemView.findViewById(R.id.tv_read_count_1);
            //更新时间
            publishTime = (TextView) itemView.findViewById(R.id.tv_news_item_publish_time);
            publishTime1 = (TextView) itemView.findViewById(R.id.tv_news_item_publish_time_1);
            newsTypeIcon = (ImageView) itemView.findViewById(R.id.tv_news_item_type);
            //直播时间
            livingTime = (TextView) itemView.findViewById(R.id.tv_news_item_living_time);
            livingReminder = (TextView) itemView.findViewById(R.id.tv_news_living_reminder);
            livingReminderRight = (TextView) itemView.findViewById(R.id.tv_news_living_reminder_right);

            normalItemInclude = itemView.findViewById(R.id.include_news_list_item_include_nomal);
            threeImagesInclude = itemView.findViewById(R.id.include_news_list_item_include_nomal_three_images);
            normalLine = itemView.findViewById(R.id.view_nomal_line);
            videoBottomLayout = itemView.findViewById(R.id.video_bottom_layout);

            //版权
            copyrightText = (TextView) itemView.findViewById(R.id.tv_news_item_copyright);
            copyrightText1 = (TextView) itemView.findViewById(R.id.tv_news_item_copyright_1);
            //视频的版权
            videoCopyrightText = (TextView) itemView.findViewById(R.id.tv_video_item_copyright);
        }
    }
}
