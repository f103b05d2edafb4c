/*
 * Renders a subscription column's list in a RecyclerView, with one HashMap<String, String> of
 * article fields per row. The constructor reads application and theme settings once to fix display
 * flags, image suffixes, placeholders and three-image sizes. getItemViewType shifts positions for
 * top items and the gallery row, and getItemViewType2 derives a type code from articleType, bigPic
 * and time keys; onCreateViewHolder inflates per code, and onBindViewHolder remaps the position
 * and fills the holder. NewsItemClickListener routes taps by articleType. Big video rows share one
 * inline AliyunVodPlayerView through vodPlayerView and bigViewHolder: initVideoPlayer wires it,
 * playVideo feeds it a URL, releasePlayer frees it and reportPlayEvent reports its events.
 */
package com.raltetix.news.qinghairb.subscribe.adapter;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.view.View;
import androidx.recyclerview.widget.RecyclerView;
import com.raltetix.news.qinghairb.R;
import com.raltetix.news.qinghairb.ReaderApplication;
import com.raltetix.news.qinghairb.ThemeData;
import com.raltetix.news.qinghairb.bean.Column;
import com.raltetix.news.qinghairb.bean.NewColumn;
import com.raltetix.news.qinghairb.bean.RecSubColumn;
import com.raltetix.news.qinghairb.common.AppDirectory;
import com.raltetix.news.qinghairb.core.cache.CacheManager;
import com.raltetix.news.qinghairb.util.BitmapUtils;
import com.raltetix.news.qinghairb.util.DensityUtils;
import com.raltetix.news.qinghairb.util.PlayProgressTracker;
import com.raltetix.news.qinghairb.util.ScreenUtil;
import com.raltetix.news.qinghairb.util.StringUtils;
import com.raltetix.news.qinghairb.widget.TagView;
import com.aliplayer.model.widget.AliyunVodPlayerView;
import com.founder.common.theme.Logger;
import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import org.json.JSONException;
import org.json.JSONObject;
import android.content.res.ColorStateList;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.widget.TextView;
import com.raltetix.news.qinghairb.audio.manager.AudioPlayerManager;
import com.raltetix.news.qinghairb.base.BaseActivity;
import com.raltetix.news.qinghairb.common.Analytics;
import com.raltetix.news.qinghairb.common.MapUtils;
import com.raltetix.news.qinghairb.newsdetail.audio.AudioContentManager;
import com.raltetix.news.qinghairb.newsdetail.audio.AudioNotificationManager;
import com.raltetix.news.qinghairb.widget.countdown.CountDownHelper;
import com.aliplayer.model.view.control.ControlView;
import com.aliplayer.model.widget.AliyunScreenMode;
import com.aliyun.player.IPlayer;
import com.aliyun.player.bean.ErrorInfo;
import com.aliyun.player.nativeclass.MediaInfo;
import com.founder.common.theme.DeviceUtils;
import java.text.SimpleDateFormat;
import java.util.Date;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import com.raltetix.news.qinghairb.common.DeviceInfo;
import com.raltetix.news.qinghairb.util.DateUtils;
import com.aliplayer.model.interfaces.ViewAction;
import com.aliyun.player.nativeclass.PlayerConfig;
import com.aliyun.player.source.UrlSource;
import org.json.JSONArray;
import android.content.Intent;
import android.graphics.PorterDuff;
import android.os.Bundle;
import android.text.TextPaint;
import android.view.Gravity;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import butterknife.BindView;
import butterknife.ButterKnife;
import com.raltetix.news.qinghairb.audio.ui.AudioDialogActivity;
import com.raltetix.news.qinghairb.common.ArticleJumper;
import com.raltetix.news.qinghairb.common.ColumnChecker;
import com.raltetix.news.qinghairb.common.ImageUrlHelper;
import com.raltetix.news.qinghairb.common.UserManager;
import com.raltetix.news.qinghairb.common.reminder.ReminderScheduler;
import com.raltetix.news.qinghairb.core.AppConfig;
import com.raltetix.news.qinghairb.digital.callback.ResultCallback;
import com.raltetix.news.qinghairb.digital.throttle.ClickGuard;
import com.raltetix.news.qinghairb.jifenMall.CreditActivity;
import com.raltetix.news.qinghairb.memberCenter.beans.Account;
import com.raltetix.news.qinghairb.concurrent.RequestManager;
import com.raltetix.news.qinghairb.subscribe.ui.SubNewsVerticalList;
import com.raltetix.news.qinghairb.util.DrawableUtils;
import com.raltetix.news.qinghairb.widget.ListStyleHelper;
import com.raltetix.news.qinghairb.widget.RoundImageView;
import com.raltetix.news.qinghairb.widget.SmallVideoRecHorizotalList;
import com.raltetix.news.qinghairb.widget.TypefaceButton;
import com.raltetix.news.qinghairb.widget.TypefaceTextView;
import com.raltetix.news.qinghairb.widget.ViewPagerGridView;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.founder.common.theme.ThemeUtils;
import com.youth.banner.util.BannerUtils;
import android.view.LayoutInflater;
import com.raltetix.news.qinghairb.common.reminder.ReminderBean;
import com.raltetix.news.qinghairb.common.reminder.ReminderManager;
import com.raltetix.news.qinghairb.home.ui.newsFragments.NewsViewPagerFragment;
import com.raltetix.news.qinghairb.view.RatioFrameLayout;
import android.widget.SeekBar;
import com.raltetix.news.qinghairb.view.CircleImageView;
import com.raltetix.news.qinghairb.widget.TypefaceTextViewInCircle;
import com.raltetix.news.qinghairb.widget.TypefaceTextViewNoPadding;

/**
 * The constructor fixes every display flag, URL suffix, placeholder and image size below from the
 * application config and theme data, so a later change to those settings only reaches a newly
 * built adapter. getItemViewType2 returns its type codes as bare int literals, and
 * onCreateViewHolder and onBindViewHolder switch on the same literals, so a new code has to be
 * added in all three places.
 */
public class SubDetailAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private String listTitle;
    private Context context;
    private Activity activity;
    /**
     * Recommended columns for the gallery row. When this list is non-null and non-empty,
     * getItemViewType2 can return type 16 for position 0 (no top items) or position 1 (with top
     * items). getItemViewType and onBindViewHolder then shift the later positions past that row. A
     * null or empty list means no gallery and no shift.
     */
    public ArrayList<NewColumn> columns;
    /**
     * Recommendation articles handed to SmallVideoRecHorizotalList for type 32 rows. Each bind
     * copies them into a fresh list, so the widget never holds this one. It starts empty and this
     * class only reads it.
     */
    List<RecSubColumn.RecArticlesBean> articles = new ArrayList<>();
    private Column column;
//栏目信息
    private String pageTitle;
    /**
     * Holder whose player_layout currently hosts the inline player. initVideoPlayer sets it, and
     * releasePlayer restores its thumbnail views and clears it. attachPlayerView dereferences it
     * without a null check, so it must be set before that call.
     */
    private ViewHolderBig bigViewHolder;
    private int selectedPosition;
    private HashMap<String, String> selectedItem;
    private final int sizeFactorA = 19;
    private final int sizeFactorB = 0;
    private final int sizeFactorC = 1;
    private final int viewTypeTwo = 2;
    private final int viewTypeThree = 3;
    private final int sizeFactorD = 4;
    private final int viewTypeFive = 5;

    private final int viewTypeSix = 6;
    private final int viewTypeSeven = 7;
    private final int viewTypeEight = 8;
    private final int viewTypeSixteen = 16;
    private final int viewTypeNine = 9;
    private final int viewTypeTen = 10;

    private final int sizeFactorE = 11;
    private final int sizeFactorF = 12;
    private final int viewTypeThirteen = 13;

    private final int sizeFactorG = 14;
    private final int sizeFactorH = 15;

    private final int sizeFactorI = 27;
    private final int sizeFactorJ = 28;
    private final int sizeFactorK = 29;
    private final int typeHeader = 30;

    private final int sizeFactorL = 31;

    private final int viewTypeThirtyTwo = 32;

    private final int sizeFactorM = 33;

    /**
     * Number of top items at the head of allItems. splitItems uses it to split the data, and
     * getItemViewType uses it to shift positions; position 0 reports type 0 whenever it is
     * positive. The ranking list's item callback also passes it as the index argument when opening
     * articles.
     */
    public int headerCount;
    /**
     * The very list passed to the constructor, not a copy, so changes the caller makes to it show
     * up here. getItemCount reports its size and every bind indexes it directly.
     */
    private ArrayList<HashMap<String, String>> allItems = new ArrayList<>();
    /**
     * Filled by splitItems: leftItems gets the first headerCount items and bannerItems the rest.
     * When headerCount is 0, bannerItems becomes the data list itself.
     */
    private ArrayList<HashMap<String, String>> leftItems = new ArrayList<>();
    private ArrayList<HashMap<String, String>> bannerItems = new ArrayList<>();
    /**
     * Progress tracker for the inline player. onPositionUpdate and onSeekEnd record positions into
     * it, reportPlayEvent starts it with the article id and sets its duration once, and
     * releasePlayer stops it.
     */
    public PlayProgressTracker displayHelper;
    /**
     * Index passed to ArticleJumper when a tapped row has articleType 0, 1 or 7.
     */
    public int channelIndex = 0;

    private String emptyText = "";

    /**
     * Column count taken from the keyword JSON key showCols or set through setColumnsShown; it
     * stays 4 when neither supplies one.
     */
    private int columnsShown = 4;
    /**
     * The single inline player. initVideoPlayer replaces it, releasePlayer releases it and nulls
     * it, attachPlayerView swaps in another one and getPlayerView exposes it. reportPlayEvent and
     * the bind code's playVideo calls act on whatever this field holds at the moment they run.
     */
    private AliyunVodPlayerView vodPlayerView;
    /**
     * Cache read by getAccountInfo3 under the key "login".
     */
    public CacheManager dataCache = CacheManager.getInstance(ReaderApplication.applicationContext);
    private String columnIdParam = "&columnId=";
    /**
     * Value written into each tapped item under "logourl" before the item is opened.
     */
    private String activeKey = "";
    /**
     * Set to 1 in the constructor. Normal live rows show their reminder button only when it is 0.
     */
    private int initFlag;

    /**
     * These strings are used as map keys, not as display text. dateKey, liveEndLabel, activeKey2,
     * activeEndKey, voteKey, extraKey1, askKey and askEndKey are initialised from them, and
     * getItemViewType2, buildLivingStatus and the bind code read start and end times through those
     * aliases. The aliases work because Java runs field initialisers in text order and these
     * fields are declared first.
     */
    private String liveStartTimeLabel = "\u76f4\u64ad\u5f00\u59cb\u65f6\u95f4";
    private String liveStartTimeText = "\u76f4\u64ad\u5f00\u59cb\u65f6\u95f4";
    private String liveEndTimeLabel = "\u76f4\u64ad\u7ed3\u675f\u65f6\u95f4";
    private String liveEndTimeText = "\u76f4\u64ad\u7ed3\u675f\u65f6\u95f4";
    private String activityStartTimeLabel = "\u6d3b\u52a8\u5f00\u59cb\u65f6\u95f4";
    private String activityEndTimeLabel = "\u6d3b\u52a8\u7ed3\u675f\u65f6\u95f4";
    private String voteStartTimeLabel = "\u6295\u7968\u5f00\u59cb\u65f6\u95f4";
    private String voteEndTimeLabel = "\u6295\u7968\u7ed3\u675f\u65f6\u95f4";
    private String questionStartTimeLabel = "\u63d0\u95ee\u5f00\u59cb\u65f6\u95f4";
    private String questionEndTimeLabel = "\u63d0\u95ee\u7ed3\u675f\u65f6\u95f4";

    /**
     * The application context cast to ThemeData. Its themeGray, themeColor, isWiFi and placeholder
     * fields are read on every bind. The constructor's visibility logic checks it for null, but
     * the theme-colour code and the bind code read it directly.
     */
    private ThemeData themeData = (ThemeData) ReaderApplication.applicationContext;
    /**
     * All three are resolved once in the constructor. showReadCount governs ordinary read counts,
     * showHeader follows the live read-count switch, and showPublishTime governs the publish time
     * on every row type.
     */
    private boolean showReadCount = true;
    private boolean showHeader = true;
    private boolean showPublishTime = true;
//显示发布时间

    private int bigPicStyle = 0;
    /**
     * Turns true the first time getItemViewType2 returns type 16 and never turns false.
     * getItemViewType applies its gallery position shifts only once it is true.
     */
    private boolean hasHeaderItems = false;

    private String typeFlag = "1";

    /**
     * Style code passed to every SmallVideoRecHorizotalList built for a type 32 row.
     */
    int horizontalStyle = 1;

    /**
     * True when the column keyword JSON has hideReadCount 1. It decides showReadCount and
     * showHeader only when themeData is null. It is also passed to the type 32 list widget.
     */
    private boolean hideReadCount = false;
    /**
     * True when newListImageIsLeft is "0". Normal rows then use the left image frame, play icon
     * and reminder view; otherwise they use the right-hand ones.
     */
    private boolean imageOnLeft = true;
    // 三图列表中扣除的左右边距（dp）
    private int threeImageMarginDp = 35;
    private View headerView = null;
    private View footerView = null;

    /**
     * Data index of the row tapped last, or -1 before any tap. NewsItemClickListener and the
     * inline play button set it, and getLayoutType reads it.
     */
    private int lastClickPosition = -1;
    /**
     * Play-icon placement read from config. In big rows, 0 keeps the icon centred, 1 moves it to
     * the bottom-left and 2 to the bottom-right. Normal rows handle 0 and 1 and leave 2 to the
     * layout.
     */
    private int centerPlayGravity = ReaderApplication.getInstace().configBean.FenceSetting.video_icon_position;

    /**
     * Tag settings. Tags longer than maxTagLength are cut to that length on bind. isThemeColorTag
     * together with tagColor lets applyThemeTextColor use the configured tag colour instead of the
     * theme colour.
     */
    private TagView tagView;
    private int maxTagLength;
    private boolean isThemeColorTag;
    private int tagColor;

    /**
     * URL suffixes and placeholder for the single side image of normal rows, chosen by
     * leftImageShowNormalRatio. The GIF variant leaves out the webp conversion.
     */
    private String imageSuffixWebp;
    private String gifSuffixRight;
    private int placeholderRes;
    /**
     * Placeholder set. Each one is a decoded custom file from AppDirectory.imageDir when the theme
     * names a placeholder image and that file exists, else a bundled resource. placeholderBig21,
     * placeholderBig41 and customRatioDrawable always come from resources.
     */
    private Drawable placeholder43;
    private Drawable placeholder32;
    private Drawable placeholder11;
    private Drawable placeholder169;
    private Drawable defaultImageDrawable;
    private Drawable placeholderSmall43;
    private Drawable placeholderBig21;
    private Drawable placeholderBig41;
    private Drawable customRatioDrawable;

    /**
     * Screen width in pixels at the time the adapter was built; the three-image size is derived
     * from it.
     */
    private int screenWidth;
    /**
     * Three-image ratio, URL suffixes and placeholder, chosen from
     * listThreeArticalImageShowNormalRatio, followed by the resulting per-image pixel size.
     */
    private float threeImageRatio;
    private String threeImageSuffixWebp;
    private String gifSuffix;
    private Drawable placeholderDrawable;
    private int imageWidthPx;
    private int imageHeightPx;
    /**
     * Theme colour as an int: grey in black-and-white mode, the theme data colour for themeGray 0,
     * else the configured overall theme colour.
     */
    private int themeColorInt;

    /**
     * The context must be an Activity, since it is cast to one. column must be non-null, because
     * its keyword, showColRead and showColPubTime are read directly. headerCount is assigned
     * before splitItems runs, because splitItems depends on it.
     */
    public SubDetailAdapter(Context context, String columnName, ArrayList<HashMap<String, String>> data, int headerCount, Column column, String activeKey) {
        this.activity = (Activity) context;
        this.context = context;
        this.listTitle = columnName;

        if (tagView == null) {
            tagView = new TagView(context);
        }
        maxTagLength = ReaderApplication.getInstace().configBean.NewsListSetting.news_list_tag_length;
        // isThemeColorTag is true when the configured tag colour is not the theme colour.
        // Color.parseColor throws IllegalArgumentException for a malformed colour string, which
        // aborts construction.
        isThemeColorTag = !ReaderApplication.getInstace().isThemeColor(ReaderApplication.getInstace().configBean.NewsListSetting.news_list_tag_color);
        tagColor = Color.parseColor(ReaderApplication.getInstace().configBean.NewsListSetting.news_list_tag_color);

        this.allItems = data;

        this.headerCount = headerCount;

        this.column = column;
        this.activeKey = activeKey;
        if (displayHelper == null) {
            displayHelper = new PlayProgressTracker();
        }
        //解析keyword配置，是否隐藏本栏目阅读数
        String keyword = column.keyword;
        // Worked example: keyword {"showCols":3} sets columnsShown to 3. getInt("hideReadCount")
        // then throws JSONException for the missing key, and the empty catch swallows it, so
        // showCols stays applied and hideReadCount stays false. Invalid JSON leaves both at their
        // defaults.
        if (!StringUtils.isEmpty(keyword)) {
            try {
                JSONObject jsonObj = new JSONObject(keyword);
                if (jsonObj.has("showCols")) {
                    columnsShown = jsonObj.getInt("showCols");
                }
                if (1 == jsonObj.getInt("hideReadCount")) {
                    hideReadCount = true;
                }
            } catch (Exception ex) {

            }
        }
        try {
            initFlag = 1;
        } catch (Exception e) {
        }
        // Splits the data into leftItems and bannerItems; headerCount is already set at this
        // point.
        splitItems(data);
        //读取首页配置，是否显示阅读数
        String isShowReadCount = ReaderApplication.getInstace().configBean.NewsListSetting.isShowReadCount;
        //直播是否显示阅读数
        String isShowLiveReadCount = ReaderApplication.getInstace().configBean.NewsListSetting.isShowLiveReadCount;


        //总开关是否隐藏阅读数
        if (themeData != null && themeData.isHideAllReadCount) {
            // The if-chain resolves read counts in order. The global hide switch turns both flags
            // off; otherwise a column showColRead of "1" turns both off; otherwise isShowReadCount
            // "0" hides ordinary counts and isShowLiveReadCount "0" hides live ones. Example:
            // global switch off, showColRead null, isShowReadCount "0" and isShowLiveReadCount "1"
            // give showReadCount false and showHeader true. Only the null-themeData branch
            // consults hideReadCount.
            showReadCount = false;
            showHeader = false;
        } else if (themeData != null && !themeData.isHideAllReadCount) {
            //每个栏目的开关 如果不隐藏所有阅读数，在根据此栏目是否隐藏阅读数进行逻辑判断
            if (column.showColRead != null && column.showColRead.equals("1")) {
                showReadCount = false;
                showHeader = false;
            } else {
                if (!StringUtils.isEmpty(isShowReadCount) && isShowReadCount.equals("0")) {
                    showReadCount = false;
                } else {
                    showReadCount = true;
                }
                if (!StringUtils.isEmpty(isShowLiveReadCount) && isShowLiveReadCount.equals("0")) {
                    showHeader = false;
                } else {
                    showHeader = true;
                }
            }

        } else {
            if (!StringUtils.isEmpty(isShowReadCount) && isShowReadCount.equals("0")) {
                showReadCount = false;
            } else {
                showReadCount = !this.hideReadCount;
            }
            //直播
            if (!StringUtils.isEmpty(isShowLiveReadCount) && isShowLiveReadCount.equals("0")) {
                showHeader = false;
            } else {
                showHeader = !this.hideReadCount;
            }
        }

        //读取首页配置，是否显示发布时间
        String isShowPublishTime = ReaderApplication.getInstace().configBean.NewsListSetting.isShowPublishTime;
        //屏蔽所有时间
        if (themeData != null && themeData.isHideAllPublishDate) {
            // Publish time follows the same order: the global hide switch first, then the column's
            // showColPubTime "1", then isShowPublishTime "0". Any other combination shows it,
            // including a null themeData when the config value is not "0".
            showPublishTime = false;
        } else if (themeData != null && !themeData.isHideAllPublishDate) {
            if (column.showColPubTime != null && column.showColPubTime.equals("1")) {
                showPublishTime = false;
            } else if (!StringUtils.isEmpty(isShowPublishTime) && isShowPublishTime.equals("0")) {
                showPublishTime = false;
            } else {
                showPublishTime = true;
            }
        } else {
            if (!StringUtils.isEmpty(isShowPublishTime) && isShowPublishTime.equals("0")) {
                showPublishTime = false;
            } else {
                showPublishTime = true;
            }
        }

        // The ratio strings are compared exactly, so "1.333" or "1.78" fall to the default branch.
        // The 4:3 branches request a 240x180 fill and the 16:9 branch a 240x135 fill; in the 16:9
        // branch placeholder43 receives the 16:9 drawable. leftImageShowNormalRatio must be
        // non-null, since equals is called on it.
        String leftImageShowNormalRatio = ReaderApplication.getInstace().configBean.NewsListSetting.leftImageShowNormalRatio;
        //判断比例1.3334 为4:3图片，1.7778 为16:9图片，不在范围默认为4:3
        if (leftImageShowNormalRatio.equals("1.3334")) {
            imageSuffixWebp = "?x-oss-process=image/resize,m_fill,w_240,h_180,limit_0/auto-orient,1/format,webp";
            gifSuffixRight = "?x-oss-process=image/resize,m_fill,w_240,h_180,limit_0/auto-orient,1";
            placeholderRes = R.drawable.holder_43;

            if (themeData != null && !StringUtils.isEmpty(themeData.placeholderImg)
                    && new File(AppDirectory.imageDir + "/bitmap_md43.png").exists()) {
                placeholder43 = new BitmapDrawable(BitmapUtils.decodeFile(AppDirectory.imageDir + "/bitmap_md43.png"));
            } else {
                placeholder43 = context.getResources().getDrawable(R.drawable.holder_43);
            }

        } else if (leftImageShowNormalRatio.equals("1.7778")) {
            imageSuffixWebp = "?x-oss-process=image/resize,m_fill,w_240,h_135,limit_0/auto-orient,1/format,webp";
            gifSuffixRight = "?x-oss-process=image/resize,m_fill,w_240,h_135,limit_0/auto-orient,1";
            placeholderRes = R.drawable.holder_big_169;

            if (themeData != null && !StringUtils.isEmpty(themeData.placeholderImg)
                    && new File(AppDirectory.imageDir + "/bitmap_md169.png").exists()) {
                placeholder43 = new BitmapDrawable(BitmapUtils.decodeFile(AppDirectory.imageDir + "/bitmap_md169.png"));
            } else {
                placeholder43 = context.getResources().getDrawable(R.drawable.holder_big_169);
            }

        } else {
            imageSuffixWebp = "?x-oss-process=image/resize,m_fill,w_240,h_180,limit_0/auto-orient,1/format,webp";
            gifSuffixRight = "?x-oss-process=image/resize,m_fill,w_240,h_180,limit_0/auto-orient,1";
            placeholderRes = R.drawable.holder_43;
            if (themeData != null && !StringUtils.isEmpty(themeData.placeholderImg)
                    && new File(AppDirectory.imageDir + "/bitmap_md43.png").exists()) {
                placeholder43 = new BitmapDrawable(BitmapUtils.decodeFile(AppDirectory.imageDir + "/bitmap_md43.png"));
            } else {
                placeholder43 = context.getResources().getDrawable(R.drawable.holder_43);
            }
        }

        // "0" puts the image on the left; any other value puts it on the right.
        imageOnLeft = ReaderApplication.getInstace().configBean.NewsListSetting.newListImageIsLeft.equals("0");

        // Each remaining placeholder uses the decoded custom file only when the theme names a
        // placeholder image and that file exists. Otherwise it falls back to the bundled drawable.
        if (themeData != null && !StringUtils.isEmpty(themeData.placeholderImg)
                && new File(AppDirectory.imageDir + "/bitmap_md32.png").exists()) {
            placeholder32 = new BitmapDrawable(BitmapUtils.decodeFile(AppDirectory.imageDir + "/bitmap_md32.png"));
        } else {
            placeholder32 = context.getResources().getDrawable(R.drawable.holder_32);
        }
        if (themeData != null && !StringUtils.isEmpty(themeData.placeholderImg)
                && new File(AppDirectory.imageDir + "/bitmap_md11.png").exists()) {
            placeholder11 = new BitmapDrawable(BitmapUtils.decodeFile(AppDirectory.imageDir + "/bitmap_md11.png"));
        } else {
            placeholder11 = context.getResources().getDrawable(R.drawable.holder_11);
        }
        if (themeData != null && !StringUtils.isEmpty(themeData.placeholderImg)
                && new File(AppDirectory.imageDir + "/bitmap_md169.png").exists()) {
            placeholder169 = new BitmapDrawable(BitmapUtils.decodeFile(AppDirectory.imageDir + "/bitmap_md169.png"));
        } else {
            placeholder169 = context.getResources().getDrawable(R.drawable.holder_big_169);
        }
        if (themeData != null && !StringUtils.isEmpty(themeData.placeholderImg)
                && new File(AppDirectory.imageDir + "/bitmap_md31.png").exists()) {
            defaultImageDrawable = new BitmapDrawable(BitmapUtils.decodeFile(AppDirectory.imageDir + "/bitmap_md31.png"));
        } else {
            defaultImageDrawable = context.getResources().getDrawable(R.drawable.holder_31);
        }

        if (themeData != null && !StringUtils.isEmpty(themeData.placeholderImg)
                && new File(AppDirectory.imageDir + "/bitmap_md43.png").exists()) {
            placeholderSmall43 = new BitmapDrawable(BitmapUtils.decodeFile(AppDirectory.imageDir + "/bitmap_md43.png"));
        } else {
            placeholderSmall43 = context.getResources().getDrawable(R.drawable.holder_43);
        }
        placeholderBig21 = context.getResources().getDrawable(R.drawable.holder_big_21);
        placeholderBig41 = context.getResources().getDrawable(R.drawable.holder_big_41);
        customRatioDrawable = context.getResources().getDrawable(R.drawable.holder_pure_color);

        screenWidth = ScreenUtil.getScreenWidth(context);
        Logger.d("SubDetailAdapter", "SubDetailAdapter-displayWith-" + screenWidth);
        // Float.valueOf throws NumberFormatException for a non-numeric ratio. The parsed value
        // sets the image height even when the string falls to the default branch below. For
        // example, "1.5" gives a 1.5 height ratio with 240x180 URL suffixes.
        threeImageRatio = Float.valueOf(ReaderApplication.getInstace().configBean.NewsListSetting.listThreeArticalImageShowNormalRatio);
        String listThreeArticalImageShowNormalRatio = ReaderApplication.getInstace().configBean.NewsListSetting.listThreeArticalImageShowNormalRatio;
        if (listThreeArticalImageShowNormalRatio.equals("1.3334")) {
            threeImageSuffixWebp = "?x-oss-process=image/resize,m_fill,w_240,h_180,limit_0/auto-orient,1/format,webp";
            gifSuffix = "?x-oss-process=image/resize,m_fill,w_240,h_180,limit_0/auto-orient,1";
            placeholderDrawable = placeholderSmall43;
        } else if (listThreeArticalImageShowNormalRatio.equals("1.7778")) {
            threeImageSuffixWebp = "?x-oss-process=image/resize,m_fill,w_240,h_135,limit_0/auto-orient,1/format,webp";
            gifSuffix = "?x-oss-process=image/resize,m_fill,w_240,h_135,limit_0/auto-orient,1";
            placeholderDrawable = placeholder169;
        } else {
            threeImageSuffixWebp = "?x-oss-process=image/resize,m_fill,w_240,h_180,limit_0/auto-orient,1/format,webp";
            gifSuffix = "?x-oss-process=image/resize,m_fill,w_240,h_180,limit_0/auto-orient,1";
            placeholderDrawable = placeholderSmall43;
        }
        // Worked example: a 1080 px screen at density 3 loses 35 dp = 105 px, leaving 975 px, so
        // each of the three images is 325 px wide. With ratio 1.3334 the height is 325 / 1.3334 =
        // 243.7, truncated to 243 px.
        imageWidthPx = (screenWidth - DensityUtils.dp2px(context, threeImageMarginDp)) / 3;
        imageHeightPx = (int) (imageWidthPx / threeImageRatio);
        Logger.d("SubDetailAdapter", "SubDetailAdapter-0-displayWith-" + imageWidthPx + "，listThreeImageHeightPx：" + imageHeightPx);
        // 1为黑白模式，0取主题数据的颜色，其他取配置的主题色
        if (themeData.themeGray == 1) {
            // Color.parseColor throws IllegalArgumentException when the chosen colour string is
            // malformed or empty, which aborts construction.
            themeColorInt = context.getResources().getColor(R.color.one_key_grey);
        } else if (themeData.themeGray == 0) {
            themeColorInt = Color.parseColor(themeData.themeColor);
        } else {
            themeColorInt = Color.parseColor(ReaderApplication.getInstace().configBean.OverallSetting.theme_color);
        }
    }

    /**
     * Returns the rank phase bean from the item's rankPhaseInfor JSON. It returns null when the
     * item is null, lacks the key, or holds invalid JSON; the JSONException is printed and
     * dropped. Parsing into a JSONObject first and passing on its toString means only well-formed
     * objects reach objectFromData. The ranking rows need a non-null result before their
     * see-ranking taps do anything.
     */
    private RecSubColumn.RecSubsPhaseInfoBean parsePhaseInfo(HashMap<String, String> item) {
        String rankPhaseInfor = null;
        if (item != null && item.containsKey("rankPhaseInfor")) {
            rankPhaseInfor = item.get("rankPhaseInfor");
            try {
                JSONObject jsonObject = new JSONObject(rankPhaseInfor);
                return RecSubColumn.RecSubsPhaseInfoBean.objectFromData(jsonObject.toString());
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return null;
    }
    public int subscribeType;
    private String columnId;
    private String columnTitle;
    /**
     * Aliases of the time-label keys. They hold the same string values, and the lookups use these
     * names.
     */
    private String activeKey2 = activityStartTimeLabel;
    private String voteKey = voteStartTimeLabel;
    private String askKey = questionStartTimeLabel;
    private String linkKey;
    private boolean isSubscribed;
    private boolean isLoading;
    private boolean hasFooter;

    /**
     * Returns the type code for a data index. hasEyeZine lets position 0 (no top items) or
     * position 1 (with top items) become the gallery row 16 when columns is non-empty, and
     * choosing 16 also sets hasHeaderItems. Other rows get their code from articleType, with a
     * bigPic above 0 choosing the big variant. A non-empty activity start time forces 7, and 99 is
     * returned when no map is found. Every map must carry articleType, because switching on a null
     * String throws NullPointerException.
     */
    private int getItemViewType2(int position, boolean hasEyeZine) {
        HashMap<String, String> map = null;
        int itemViewType = 99;
        if (position == 0) {
            // allItems.get(0) throws IndexOutOfBoundsException on an empty list, so this must not
            // be called while getItemCount is 0.
            map = allItems.get(position);
            if (columns != null && columns.size() > 0) {
                if (headerCount == 0 && hasEyeZine && position == 0) {
                    itemViewType = 16;
                    hasHeaderItems = true;
                }
            }
        } else if (headerCount == 0) {
            map = allItems.get(position);
            if (columns != null && columns.size() > 0) {
                if (hasEyeZine && position == 0) {
                    itemViewType = 16;
                    hasHeaderItems = true;
                }
            }
        } else {
            // With top items, a position past the end gives no map and therefore type 99. A
            // position equal to the size reads the last item instead.
            if (allItems.size() < position) {
                map = null;
            } else if (allItems.size() == position) {
                if (allItems.size() >= (position - 1)) {
                    map = allItems.get(position - 1);
                } else {
                    map = allItems.get(position);
                }
            } else {
                map = allItems.get(position);
            }
            if (columns != null && columns.size() > 0) {
                if (position == 1) {
                    if (hasEyeZine) {
                        itemViewType = 16;
                        hasHeaderItems = true;
                    }
                }
            }
        }
        if (itemViewType == 16) {

        } else {
            if (map != null) {
                String articleType = MapUtils.getString(map, "articleType");
                // Integer.parseInt throws NumberFormatException for a non-numeric bigPic. A blank
                // bigPic leaves the shared bigPicStyle unchanged.
                if (!StringUtils.isBlank(MapUtils.getString(map, "bigPic"))) {
                    String strBigPic = MapUtils.getString(map, "bigPic");
                    bigPicStyle = Integer.parseInt(strBigPic);
                }

                // layout follows the article type and whether a big picture is shown
                switch (articleType) {
                    // Worked examples: articleType "2" gives 11 with bigPic "1" and 3 with
                    // bigPicStyle 0. "21" gives 30 or 29. "112", "113", "110" and "111" ignore
                    // bigPic and give 27, 28, 31 and 32.
                    case "1":
                        itemViewType = bigPicStyle > 0 ? 10 : 2;
                        break;
                    case "2":
                        itemViewType = bigPicStyle > 0 ? 11 : 3;
                        break;
                    case "3":
                        itemViewType = bigPicStyle > 0 ? 12 : 4;
                        break;
                    case "5":
                        itemViewType = bigPicStyle > 0 ? 9 : 1;
                        break;
                    case "113":
                        itemViewType = 28;
                        break;
                    case "112":
                        itemViewType = 27;
                        break;
                    case "4":
                        itemViewType = bigPicStyle > 0 ? 13 : 5;
                        // An articleType 4 item with a non-empty vote or ask start time becomes 7.
                        // The literal string "null" counts as empty.
                        String strVoteID = MapUtils.getString(map, voteKey);
                        String strAskID = MapUtils.getString(map, askKey);
                        if ((strVoteID != null && !"null".equalsIgnoreCase(strVoteID) && strVoteID.length() > 0)
                                || (strAskID != null && !"null".equalsIgnoreCase(strAskID) && strAskID.length() > 0)) {
                            itemViewType = 7;
                        }
                        break;
                    case "6":
                        itemViewType = bigPicStyle > 0 ? 14 : 6;
                        break;
                    case "7":
                        itemViewType = bigPicStyle > 0 ? 15 : 7;
                        break;
                    case "8":
                        itemViewType = 8;
                        break;
                    case "21":
                        itemViewType = bigPicStyle > 0 ? 30 : 29;
                        break;
                    case "110":
                        itemViewType = 31;
                        break;
                    case "111":
                        itemViewType = 32;
                        break;
                    case "0":
                    default:
                        itemViewType = bigPicStyle > 0 ? 9 : 1;
                        break;
                }
                // Checked after the switch, so any item with a non-empty activity start time
                // becomes type 7 whatever its articleType.
                String publishID = MapUtils.getString(map, activeKey2);
                if (publishID != null && !"null".equalsIgnoreCase(publishID) && publishID.length() > 0) {
                    itemViewType = 7;
                }
            }
        }
        return itemViewType;
    }
    /**
     * Colours a tag text view. Black-and-white mode gives grey. For themeGray 0 it uses the
     * configured tag colour when isThemeColorTag is set, else the theme colour. Any other
     * themeGray leaves the colour from the layout or a previous bind.
     */
    private void applyThemeTextColor(TextView text_Show_theme_color) {
        if (themeData.themeGray == 1) {
            text_Show_theme_color.setTextColor(context.getResources().getColor(R.color.one_key_grey));
        } else if (themeData.themeGray == 0) {
            text_Show_theme_color.setTextColor(isThemeColorTag ? tagColor : Color.parseColor(themeData.themeColor));
        }
    }
    private void applyThemeStrokeStyle(TextView text_Show_theme_color) {
        GradientDrawable gradientDrawable = new GradientDrawable();
        int strokeWidth = DensityUtils.dp2px(context, 0.5f);
        int strokeColor = themeData.themeGray == 1 ? context.getResources().getColor(R.color.one_key_grey) : Color.parseColor(themeData.themeColor);
        gradientDrawable.setStroke(strokeWidth, strokeColor);
        gradientDrawable.setCornerRadius(DensityUtils.dp2px(context, 30.0f));
        text_Show_theme_color.setBackgroundDrawable(gradientDrawable);
        text_Show_theme_color.setTextColor(themeData.themeGray == 1 ? context.getResources().getColor(R.color.one_key_grey) : Color.parseColor(themeData.themeColor));
        text_Show_theme_color.setVisibility(View.VISIBLE);
    }

    private String columnName;

    /**
     * Builds a fresh inline player inside holder.player_layout and wires its listeners; playVideo
     * supplies the URL. It overwrites bigViewHolder and vodPlayerView without releasing the old
     * player, so callers run releasePlayer first. In the calls shown, newslevel receives the
     * item's publishTime, docid its fileID and columnName its pic1. The listeners pass these
     * unchanged to reportPlayEvent.
     */
    private void initVideoPlayer(ViewHolderBig holder, String title, String newslevel, String docid, String columnName) {
        this.bigViewHolder = holder;
        holder.video_top_layout.setVisibility(View.GONE);
        holder.player_layout.setVisibility(View.VISIBLE);
        vodPlayerView = new AliyunVodPlayerView(context, activity, themeColorInt, themeData.themeGray == 1, "");
        // Removes any previous child so the container holds only the new player.
        if (holder.player_layout.getChildCount() > 0) {
            holder.player_layout.removeAllViews();
        }
        holder.player_layout.addView(vodPlayerView);
        if (holder.player_layout.getVisibility() != View.VISIBLE) {
            holder.player_layout.setVisibility(View.VISIBLE);
        }
        holder.video_top_layout.setVisibility(View.GONE);
        if (holder.player_layout.getChildCount() > 0 || holder.player_layout.getChildAt(0) != null) {
            vodPlayerView.setLooping(false);
            vodPlayerView.setKeepScreenOn(true);
            // 设置缓存
            String sdDir = DeviceUtils.getCachePath(ReaderApplication.getInstace().getApplicationContext());
            String downloadDir = sdDir + "/video_save_cache";
            int maxDuration = 3600;
            int maxCacheSize = 300;
            vodPlayerView.setPlayingCache(true, downloadDir, maxDuration, maxCacheSize);
            vodPlayerView.setVideoScalingMode(IPlayer.ScaleMode.SCALE_ASPECT_FIT);
            vodPlayerView.setAutoPlay(false);
            vodPlayerView.setOpenGesture(false);
            if (this.vodPlayerView.getmControlView() != null) {
                this.vodPlayerView.getmControlView().setBackButtonShown(false);
                this.vodPlayerView.getmControlView().setPlayIconCentered(true);
                this.vodPlayerView.getmControlView().setTitleTxt(title);
            }
            // In black-and-white mode the thin progress bar gets the grey drawable. Otherwise it
            // gets a theme tint on API 21 and above, where setProgressTintList exists, and keeps
            // its layout colour on older levels.
            if (this.themeData.themeGray == 1) {
                holder.bottom_progress_bar2.setProgressDrawable(this.context.getResources().getDrawable(R.drawable.video_list_seekbar_gray));
            } else if (Build.VERSION.SDK_INT >= 21) {
                holder.bottom_progress_bar2.setProgressTintList(ColorStateList.valueOf(this.themeColorInt));
            }

            vodPlayerView.setAliyunLoadingBegin(new AliyunVodPlayerView.OnLoadingListener() {
                @Override
                public void onLoadingBegin() {
                }

                @Override
                public void onLoadingEnd() {
                    reportPlayEvent("MediaBuffered", newslevel, title, docid, columnName);
                }
            });
            // Starting a video first stops every audio player, so audio and video never play
            // together; "play" is then reported.
            vodPlayerView.setOnPlayListener(new AliyunVodPlayerView.OnPlayListener() {
                @Override
                public void start() {
                    //stop music
                    AudioNotificationManager.release(false, false);
                    AudioContentManager.stopPlayback(false, false);
                    AudioPlayerManager.stopPlayback(false);
                    reportPlayEvent("play", newslevel, title, docid, columnName);
                }

                @Override
                public void pause() {
                    reportPlayEvent("pause", newslevel, title, docid, columnName);
                }
            });
            // If the activity was destroyed while the player was preparing (checked on API 17 and
            // above), the player is released and the field nulled instead of being shown.
            // Otherwise the player view is made visible.
            vodPlayerView.setOnPreparedListener(new IPlayer.OnPreparedListener() {
                @Override
                public void onPrepared() {
                    Logger.d("\u5c0f\u7a97\u89c6\u9891", "===onPrepared==");
                    if (DeviceUtils.isAtLeastJellyBeanMr1() && activity.isDestroyed() || vodPlayerView == null) {
                        reportPlayEvent("play", newslevel, title, docid, columnName);
                        if (Build.VERSION.SDK_INT > 25 && vodPlayerView.getPlayerView() != null) {
                            vodPlayerView.getPlayerView().setVisibility(View.GONE);
                        }
                        vodPlayerView.release();
                        vodPlayerView = null;
                        return;
                    }
                    if (vodPlayerView.getPlayerView() != null && vodPlayerView.getVisibility() != View.VISIBLE) {
                        vodPlayerView.setVisibility(View.VISIBLE);
                    }
                }
            });
            vodPlayerView.setOnSeekStartListener(new AliyunVodPlayerView.OnSeekStartListener() {
                @Override
                public void onSeekStart(int position) {
                    Logger.d("\u89c6\u9891\u7edf\u8ba1\u57cb\u70b9", "\u89e6\u53d1\u7684\u62d6\u52a8\u6761onSeekStart\uff1a" + position);
                }

                // On seek end, the current position is recorded as a seek (second argument true)
                // and the seek target becomes seekPosition. reportPlayEvent resets seekPosition to
                // 0 when playback ends.
                @Override
                public void onSeekEnd(int position) {

                    final long mCurrentPosition = vodPlayerView.getCurrentPosition();
                    Logger.d("\u89c6\u9891\u7edf\u8ba1\u57cb\u70b9", "\u89e6\u53d1\u7684\u62d6\u52a8\u6761onSeekEnd\uff1a" + position + "  mCurrentPosition:" + mCurrentPosition);
                    if (displayHelper != null) {
                        if (displayHelper.seekPosition == 0) {
                            displayHelper.record((int) mCurrentPosition, true);
                        } else {
                            displayHelper.record((int) mCurrentPosition, true);
                        }
                        displayHelper.seekPosition = position;
                    }
                }
            });
            // The first rendered frame sets the progress bar's maximum to the media duration and
            // reports "play"; onPositionUpdate then fills the bar.
            vodPlayerView.setOnFirstFrameStartListener(new IPlayer.OnRenderingStartListener() {

                @Override
                public void onRenderingStart() {
                    if (vodPlayerView.getCurrentMediaInfo() != null) {
                        int duration = vodPlayerView.getCurrentMediaInfo().getDuration();//获得视频的长度
                        holder.bottom_progress_bar2.setMax(duration);
                        reportPlayEvent("play", newslevel, title, docid, columnName);
                    }

                }
            });
            vodPlayerView.setOnSeekCompleteListener(new IPlayer.OnSeekCompleteListener() {
                @Override
                public void onSeekComplete() {
                }
            });
            // On completion, the optional return-home countdown restarts with the configured time
            // and 1000 ms ticks, and "ended" is reported. The holder returns to its thumbnail
            // state with the player hidden but not released; releasePlayer frees it later.
            vodPlayerView.setOnCompletionListener(new IPlayer.OnCompletionListener() {
                @Override
                public void onCompletion() {
                    if (ReaderApplication.getInstace().configBean.FenceSetting.isOpeanMonitorReturnHome) {
                        // 重置标识
                        CountDownHelper.isStopped = false;
                        // 开启倒计时器
                        CountDownHelper.create(ReaderApplication.getInstace().configBean.FenceSetting.MonitorReturnHomePageTime, 1000L).start();
                    }
                    reportPlayEvent("ended", newslevel, title, docid, columnName);
                    Logger.i("\u5c0f\u7a97\u89c6\u9891", "onCompletion=====\u64ad\u653e\u7ed3\u675f");
                    holder.small_player_layout.setVisibility(View.VISIBLE);
                    holder.player_layout.setVisibility(View.GONE);
                    holder.video_top_layout.setVisibility(View.VISIBLE);
                    holder.bottom_progress_bar2.setVisibility(View.GONE);
                }
            });
            vodPlayerView.setOnErrorListener(new IPlayer.OnErrorListener() {
                @Override
                public void onError(ErrorInfo errorInfo) {
                    Logger.d("\u5c0f\u7a97\u89c6\u9891", "error:" + errorInfo.getCode() + "; msg :" + errorInfo.getMsg());
                    reportPlayEvent("error", newslevel, title, docid, columnName);
                }
            });
            // Brightness changes are applied to the window when the activity is a BaseActivity,
            // and are also passed back to the player view.
            vodPlayerView.setOnScreenBrightness(new AliyunVodPlayerView.OnScreenBrightnessListener() {
                @Override
                public void onScreenBrightness(int brightness) {
                    if (activity instanceof BaseActivity) {
                        ((BaseActivity) activity).setWindowBrightness(brightness);
                    }
                    if (vodPlayerView != null)
                        vodPlayerView.setScreenBrightness(brightness);
                }

            });
            // The value is divided by 100 before it reaches setCurrentVolume, so 50 becomes 0.5.
            vodPlayerView.setOnVolumeListener(new AliyunVodPlayerView.OnVolumeListener() {

                @Override
                public void onVolumeChange(float volume) {
                    vodPlayerView.setCurrentVolume(volume / 100f);
                }
            });
            // The thumbnail overlay is hidden while the network alert is shown.
            vodPlayerView.setShowOrHideNetAlertListener(new AliyunVodPlayerView.OnShowOrHideNetAlertListener() {
                @Override
                public void onShowNetAlert() {
                    holder.video_top_layout.setVisibility(View.GONE);
                }
            });
            vodPlayerView.setOnPlayerInfoListener(new AliyunVodPlayerView.OnPlayerInfoListener() {
                @Override
                public void onPositionUpdate(long position) {
                    int position1 = (int) position;
                    // Positions beyond the media duration are dropped, for example 60200 against a
                    // duration of 60000. getCurrentMediaInfo must be non-null when this runs.
                    if (position1 > vodPlayerView.getCurrentMediaInfo().getDuration()) return;
                    holder.bottom_progress_bar2.setProgress(position1);
                    // Progress is recorded only while the player is not seeking.
                    if (!vodPlayerView.isSeeking()) {
                        displayHelper.record(position1, false);
                        displayHelper.updatePosition(position1);
                    }
                }
            });

            // The thin bottom progress bar hides while the controls are shown and reappears when
            // they hide. Nothing changes while the thumbnail overlay is visible.
            if (vodPlayerView != null && vodPlayerView.getmControlView() != null) {
                vodPlayerView.getmControlView().setOnControlHideShowListener(new ControlView.OnControlHideShowListener() {
                    @Override
                    public void onShowChange(boolean isShow) {
                        if (holder.video_top_layout.getVisibility() == View.VISIBLE) {
                            return;
                        }
                        holder.bottom_progress_bar2.setVisibility(isShow ? View.GONE : View.VISIBLE);
                    }
                });
                // Back in full screen returns to the small mode; in small mode, back does nothing.
                vodPlayerView.getmControlView().setOnBackClickListener(new ControlView.OnBackClickListener() {
                    @Override
                    public void onClick() {
                        if (vodPlayerView.getScreenMode() == AliyunScreenMode.Full) {
                            vodPlayerView.changeScreenMode(AliyunScreenMode.Small, false);
                        } else if (vodPlayerView.getScreenMode() == AliyunScreenMode.Small) {
                        }
                    }
                });
                // Only entering full screen is reported.
                vodPlayerView.setOnScreenModeChangeListener(new AliyunVodPlayerView.OnScreenModeChangeListener() {

                    @Override
                    public void onScreenModeChange(AliyunScreenMode e) {
                        if (e == AliyunScreenMode.Full) {
                            reportPlayEvent("fullscreen", newslevel, title, docid, columnName);
                        }
                    }
                });

            }
        }

    }

    /**
     * Sends one playback event for the current player to Analytics, returning at once when there
     * is no player. docid defaults to "0" and must parse as an int, and a present newslevel must
     * parse as yyyy-MM-dd HH:mm:ss. Any exception, such as a non-numeric docid or an unparseable
     * date, is printed and the event is dropped. For play, pause and ended it also updates the
     * progress tracker.
     */
    private void reportPlayEvent(String type, String newslevel, String newsname, String docid, String columnName) {
        try {
            if (getPlayerView() == null) return;

            MediaInfo mediainfo = getPlayerView().getCurrentMediaInfo();
            int duration = 0;
            if (mediainfo != null) {
                duration = mediainfo.getDuration();//获得视频的长度
            }
            docid = StringUtils.isEmpty(docid) ? "0" : docid;
            displayHelper.start(Integer.valueOf(docid));
            // The tracker's duration is set only while it is still 0, so the first known duration
            // sticks. An ended event resets the seek position for the next run.
            if (displayHelper != null && ("play".equals(type) || "pause".equals(type) || "ended".equals(type))) {
                if (displayHelper.duration == 0) {
                    displayHelper.duration = duration;
                }
                if ("ended".equals(type)) {
                    displayHelper.seekPosition = 0;
                }

            }

            // The file type is the text after the last dot of the URL. Examples: ".../clip.m3u8"
            // gives "m3u8" and ".../a.mp4?x=1" gives "mp4?x=1". An empty URL, including the one
            // used when no URL source is set, splits into one empty string and gives "".
            String videofiletype = "mp4";
            String url = "";
            if (getPlayerView().getUrlSource() != null) {
                url = getPlayerView().getUrlSource().getUri();
            }
            String[] temps = url.split("\\.");

            if (temps.length > 0) {
                videofiletype = temps[temps.length - 1];
            }

            // A present newslevel becomes epoch milliseconds written as a string; a blank one
            // leaves an empty string.
            String strDate = "";
            if (!StringUtils.isEmpty(newslevel)) {
                SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                Date date = sdf.parse(newslevel);
                strDate = date.getTime() + "";
            }
            // Position and duration are reported in whole seconds, the floor of milliseconds ×
            // 0.001; for example, 12345 becomes "12".
            Analytics.getInstance().reportPlay("video",
                    newsname,
                    docid,
                    url,
                    videofiletype,
                    columnName,
                    strDate,
                    type,
                    "" + (int) Math.floor(getPlayerView().getCurrentPosition() * 0.001),
                    "" + (int) Math.floor(duration * 0.001));
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * With headerCount 0, bannerItems becomes the given list itself rather than a copy. Otherwise
     * both lists are cleared, the first min(headerCount, size) items go to leftItems and the rest
     * to bannerItems. For example, headerCount 2 over five items gives leftItems [0, 1] and
     * bannerItems [2, 3, 4]. headerCount 8 over five items puts all five in leftItems.
     */
    private void splitItems(ArrayList<HashMap<String, String>> items) {
        if (headerCount == 0) {
            bannerItems = items;
        }else{
            int cutLen = Math.min(headerCount, items.size());
            leftItems.clear();
            bannerItems.clear();
            for (int i = 0; i < items.size(); i++) {
                HashMap<String, String> it = items.get(i);
                if (i <= cutLen - 1) {
                    leftItems.add(it);
                } else {
                    bannerItems.add(it);
                }
            }
        }
    }
    private int typeSubRecommend;
    private int typeArticleRecommend;
    private String extraKey1 = voteEndTimeLabel;

    /**
     * Hands a URL to the given player: it hides the player's surface and controls, sets a network
     * timeout of 30000, 5 retries and the app user agent when a config is available, and sets the
     * titled source. A null player returns at once. The bind code passes the vodPlayerView field,
     * so an asynchronous caller feeds whichever player is current when its response arrives.
     */
    public void playVideo(AliyunVodPlayerView vodPlayerView, String playUrl, String title) {

        if (vodPlayerView == null) {
            return;
        }
        //播放地址：
        UrlSource urlSource = new UrlSource();
        urlSource.setUri(playUrl);
        AliyunVodPlayerView playerView = vodPlayerView;

        if (playerView != null) {
            if (playerView.getPlayerView() != null && playerView.getmControlView() != null) {
                playerView.getPlayerView().setVisibility(View.GONE);
                playerView.getmControlView().hide(ViewAction.HideType.Normal);
            }
        }

        PlayerConfig config = playerView.getPlayerConfig();
        if (config != null) {
            config.mNetworkTimeout = 30000;
            config.mNetworkRetryCount = 5;//重试次
            //自定义UA
            config.mUserAgent = DeviceInfo.getUserAgent();
            playerView.setPlayerConfig(config);
        }
        //视频标题
        urlSource.setTitle(title);
        playerView.setUrlSource(urlSource, false);
    }

    /**
     * Puts the big item's views back to their thumbnail state, releases the player through release()
     * and stops progress tracking; the fields are cleared so a second call does nothing.
     */
    public void releasePlayer() {
        // When bigViewHolder is null this does nothing, even if vodPlayerView is set.
        if (bigViewHolder != null) {
            bigViewHolder.small_player_layout.setVisibility(View.VISIBLE);
            bigViewHolder.player_layout.setVisibility(View.GONE);
            bigViewHolder.bottom_progress_bar2.setVisibility(View.GONE);
            bigViewHolder.video_top_layout.setVisibility(View.VISIBLE);
            if (vodPlayerView != null) {

                // On API levels above 25 the player's surface view is hidden before release() is
                // called; on older levels it is left as is.
                if (Build.VERSION.SDK_INT > 25) {
                    if (vodPlayerView.getPlayerView() != null) {
                        vodPlayerView.getPlayerView().setVisibility(View.GONE);
                    }
                }
                vodPlayerView.release();
                vodPlayerView = null;
                if (displayHelper != null) {
                    // The tracker stops only when a player was actually released.
                    displayHelper.stop();
                }
            }
            bigViewHolder = null;
        }


    }


    /**
     * Stores the map of the last tapped item. NewsItemClickListener calls this before routing.
     */
    public void setHeaderInfo(HashMap mHeaderRecommend) {
        headerInfo = mHeaderRecommend;
    }

    public void setColumnsShown(int columnsShown) {
        this.columnsShown = columnsShown;
    }

    private HashMap<String, String> headerInfo;


    private String liveEndLabel = liveEndTimeLabel;
    private String dateKey = liveStartTimeLabel;
    private String activeEndKey = activityEndTimeLabel;
    private String askEndKey = questionEndTimeLabel;

    /**
     * Returns the recommendation articles from the item's recArticles JSON array. It returns null
     * when the item or key is missing or the JSON is invalid; the JSONException is printed and
     * dropped. Like parsePhaseInfo, it re-serialises through JSONArray, so only a well-formed
     * array reaches the bean parser.
     */
    private List<RecSubColumn.RecSubsArticlesBean> parseRecArticles(HashMap<String, String> dataItem) {
        String recSubsArticles = null;
        List<RecSubColumn.RecSubsArticlesBean> recArticlesBeans = null;
        if (dataItem != null && dataItem.containsKey("recArticles")) {
            try {
                recSubsArticles = new JSONArray(dataItem.get("recArticles")).toString();
                recArticlesBeans = RecSubColumn.RecSubsArticlesBean.arrayBeanFromData(recSubsArticles);

            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return recArticlesBeans;
    }

    /**
     * Same as parseRecArticles, for the recSubs array. The header extraction in onBindViewHolder
     * parses recSubs directly, without this check.
     */
    private List<RecSubColumn.RecSubsBean> parseRecSubs(HashMap<String, String> dataItem) {
        String recSubsData = null;
        List<RecSubColumn.RecSubsBean> recSubsBeans = null;
        if (dataItem != null && dataItem.containsKey("recSubs")) {
            try {
                recSubsData = new JSONArray(dataItem.get("recSubs")).toString();
                recSubsBeans = RecSubColumn.RecSubsBean.arrayRecSubsBeanFromData(recSubsData);

            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return recSubsBeans;
    }


    //判断直播、活动、投票、问答的状态
    private HashMap<String, String> buildLivingStatus(HashMap<String, String> data, String type) {
        // Returns a map for the start and end keys of the given kind. livingStatus is "0" (not
        // started), "1" (running) or "2" (ended), with showTime added for the first two. "living",
        // "active" and "vote" match in any case, "ask" only in lower case, and any other kind
        // yields an empty map. Both times must be present and parse as yyyy-MM-dd HH:mm; otherwise
        // the map is empty.
        String startTimeStr, endTimeStr;
        HashMap<String, String> timeBeans = new HashMap<String, String>();
        if ("living".equalsIgnoreCase(type)) {
            startTimeStr = data.get(dateKey);
            endTimeStr = data.get(liveEndLabel);
        } else if ("active".equalsIgnoreCase(type)) {
            startTimeStr = data.get(activeKey2);
            endTimeStr = data.get(activeEndKey);
        } else if ("vote".equalsIgnoreCase(type)) {
            startTimeStr = data.get(voteKey);
            endTimeStr = data.get(extraKey1);
        } else if ("ask".equals(type)) {
            startTimeStr = data.get(askKey);
            endTimeStr = data.get(askEndKey);
        } else {
            startTimeStr = "";
            endTimeStr = "";
        }
        if (!StringUtils.isEmpty(startTimeStr) && !StringUtils.isEmpty(endTimeStr)) {
            Logger.d("SubDetailAdapter", "SubDetailAdapter-startTimeStr:" + startTimeStr + ",endTimeStr:" + endTimeStr);
            Date date = DateUtils.parseDate(DateUtils.getCurrentTime(), "yyyy-MM-dd HH:mm");
            Date startTime = DateUtils.parseDate(startTimeStr, "yyyy-MM-dd HH:mm");
            Date endTime = DateUtils.parseDate(endTimeStr, "yyyy-MM-dd HH:mm");
            if (startTime != null && endTime != null) {
            } else {
                return timeBeans;
            }
            String showTime = null;
            // Worked example: start 10:00 and end 12:00 on the same day. At 09:30 the status is
            // "0" with showTime the gap to 10:00. At 11:00 it is "1" with the gap to 12:00. At
            // 12:30 it is "2" with no showTime. At exactly 10:00 or 12:00 neither before nor after
            // holds, so livingStatus is "".
            if (endTime.after(startTime)) {
                if (date.before(startTime)) {
                    //未开始
                    showTime = DateUtils.getTimeDiff(null, date, startTime);
                    timeBeans.put("livingStatus", "0");
                    timeBeans.put("showTime", showTime);
                    Logger.d("SubDetailAdapter", "SubDetailAdapter-sortLivingListData-1-" + showTime);
                } else if (date.after(startTime) && date.before(endTime)) {
                    //进行中
                    showTime = DateUtils.getTimeDiff(null, date, endTime);
                    timeBeans.put("livingStatus", "1");
                    timeBeans.put("showTime", showTime);
                } else if (date.after(endTime)) {
                    //已结束
                    showTime = DateUtils.getTimeDiff(null, date, endTime);
                    timeBeans.put("livingStatus", "2");
                } else {
                    timeBeans.put("livingStatus", "");
                }
            } else {
                // When the end is not after the start, identical start and end strings count as
                // ended; any other such pair leaves the map empty.
                if (startTimeStr.equalsIgnoreCase(endTimeStr)) {
                    showTime = DateUtils.getTimeDiff(null, date, endTime);
                    timeBeans.put("livingStatus", "2");
                }
            }


        }
        return timeBeans;

    }

    /**
     * 获取直播、活动的带颜色的状态图片
     */
    public Drawable getStatusIcon(int itemType, int living) {
        // Icon codes: 6 picks the living_ set, 2 the ask_ set, 3 the vote_ set and 20 the
        // activites_ set, with status 0, 1 or 2 choosing within the set. Any other pair, such as
        // status -1, falls back to the ended activity icon. In older-version mode the bitmap is
        // redrawn 15 dp wider and 5 dp taller, which is 45 px and 15 px at density 3.
        Resources resources = context.getResources();
        int result = 0;
        if (itemType == 6) {
            if (living == 0) {
                result = R.drawable.living_not_begin_icon;
            } else if (living == 1) {
                result = R.drawable.living_icon;
            } else if (living == 2) {
                result = R.drawable.living_end_icon;
            }
        } else if (itemType == 2) {
            if (living == 0) {
                result = R.drawable.ask_not_begin_icon;
            } else if (living == 1) {
                result = R.drawable.ask_ing_icon;
            } else if (living == 2) {
                result = R.drawable.ask_end_icon;
            }
        } else if (itemType == 3) {
            if (living == 0) {
                result = R.drawable.vote_not_begin_icon;
            } else if (living == 1) {
                result = R.drawable.voteing_icon;
            } else if (living == 2) {
                result = R.drawable.vote_end_icon;
            }
        } else if (itemType == 20) {
            if (living == 0) {
                result = R.drawable.activites_not_begin_icon;
            } else if (living == 1) {
                result = R.drawable.activites_icon;
            } else if (living == 2) {
                result = R.drawable.activites_end_icon;
            }
        }

        result = result != 0 ? result : R.drawable.activites_end_icon;
        Drawable drawable = resources.getDrawable(result);
        int intrinsicWidth = drawable.getIntrinsicWidth();
        int intrinsicHeight = drawable.getIntrinsicHeight();
        if (ReaderApplication.getInstace().olderVersion) {
            Bitmap oldBitmap = BitmapFactory.decodeResource(context.getResources(),
                    result);
            Bitmap bitmap = Bitmap.createScaledBitmap(oldBitmap, intrinsicWidth + DensityUtils.dp2px(context, 15), intrinsicHeight + DensityUtils.dp2px(context, 5), true);
            // 将Bitmap转换为Drawable对象
            Drawable drawable1 = new BitmapDrawable(resources, bitmap);
            return drawable1;
        }
        return drawable;
    }

    /**
     * Counts only data items. The gallery row and the top-item shifts map positions into this
     * count without adding rows.
     */
    @Override
    public int getItemCount() {
        return allItems == null ? 0 : allItems.size();
    }


    /**
     * Maps an adapter position to a data index and asks getItemViewType2 for that index's type.
     * Position 0 is type 0 whenever headerCount is positive. With top items and a recognised
     * gallery, position 2 with headerCount 1 reads index 1, and later positions read headerCount +
     * position - 2; for example, headerCount 3 and position 5 read index 6.
     */
    @Override
    public int getItemViewType(int position) {
        if (position == 0) { //处理列表第一个item的类型
            return headerCount == 0 ? getItemViewType2(position, true) : 0;
        }
        // These shifts depend on hasHeaderItems, which turns true only inside getItemViewType2. A
        // position asked for before the gallery row has been typed is therefore mapped without
        // them.
        if (headerCount > 0 && hasHeaderItems && columns != null && columns.size() > 0) {
            if (headerCount == 1 && position == 2) {
                return getItemViewType2(1, false);
            } else if (position >= 2) {
                position = headerCount + (position - 2);
            }
        }
        // No top items with a recognised gallery: position p reads index p - 1, so position 3
        // reads index 2 with hasEyeZine false.
        if (headerCount == 0 && hasHeaderItems && columns != null && columns.size() > 0) {
            if (position > 0) {
                return getItemViewType2(position - 1, false);
            }

        }
        //没有推荐栏目时，按置顶item数量顺延位置
        if (columns != null && columns.size() > 0 || headerCount == 0) {

        } else {
            // Top items and no gallery: position p reads headerCount + p - 1. For example,
            // headerCount 2 maps position 1 to index 2 and position 4 to index 5.
            if (headerCount != 0) {
                if (headerCount > 0) {
                    position = headerCount + (position - 1);
                }
            }
        }

        // Every other case passes the position, shifted or not, with hasEyeZine true, so the
        // gallery check can still fire at position 1.
        int type1 = getItemViewType2(position, true);
        return type1;
    }
    private int itemTypeNomal;
    private int itemTypeImageNomal;
    private int itemTypeBig;
    private int itemTypeAd;
    private int itemTypeSubColumn;
    private int itemTypeSubRanking;
    private int itemTypeNewsRanking;
    private int itemTypeSmallVideo;
    private int itemTypeCountDown;
    private int itemTypeSpecial;
    private int itemTypeVideo;
    private int itemTypeActivity;
    private int itemTypeMultyNomal;
    private String parentColumnId;
    private String columnType;
    private String columnImageUrl;
    private int galleryColumnCount;
    private String liveStartLabel;
    /**
     * Join-count switch used instead of showReadCount for articleType 6 rows; it starts false.
     */
    private boolean showJoinCount;
    // The triple-graph rows load resized pictures ("2"), as the adapter's other picture rows do.
    private String displayType = "2";
    /**
     * When true and columns is non-empty, onBindViewHolder steps the bind position back past the
     * gallery rows.
     */
    private boolean showColumnGallery;
    private ListStyleHelper listStyleHelper = new ListStyleHelper();
    /**
     * Offset added to the bind position to reach allItems. It is public so the owner can set it.
     */
    public int itemOffset;
    /**
     * Placeholder for the single side image of normal rows.
     */
    private Drawable normalPlaceholder;

    /**
     * Holds the container that the gallery grid is added to.
     */
    static class ViewHolderSubColumn extends RecyclerView.ViewHolder {
        @BindView(R.id.ll_gallery)
        LinearLayout layoutGallery;

        public ViewHolderSubColumn(View itemView) {
            super(itemView);
            ButterKnife.bind(this,itemView);
        }
    }

    /**
     * 倒计时的viewholder
     */
    static class ViewHolderCountDown extends RecyclerView.ViewHolder{
        @BindView(R.id.countDown_img)
        ImageView countDownImg;
        @BindView(R.id.countDown_text_left)
        TextView countDownTextLeft;
        @BindView(R.id.countDown_text_count)
        TextView countDownTextCount;
        @BindView(R.id.countDown_text_right)
        TextView countDownTextRight;
        @BindView(R.id.countdownbg_img)
        ImageView countDownbgImg;
        public ViewHolderCountDown(View itemView) {
            super(itemView);
            ButterKnife.bind(this,itemView);
        }
    }

    /**
     * Holds the container that receives a SmallVideoRecHorizotalList. The bind code keeps the last
     * list and style on itemView tags to decide when to rebuild it.
     */
    static class ViewHolderSmallVideoSpecial extends RecyclerView.ViewHolder {
        @BindView(R.id.ll_gallery)
        LinearLayout layoutGallery;

        public ViewHolderSmallVideoSpecial(View itemView) {
            super(itemView);
            ButterKnife.bind(this,itemView);
        }
    }

    /**
     * Holder for the news ranking row (type 28); list_layout shows the ranked articles.
     */
    static class ViewHolderSubNewsRanking extends RecyclerView.ViewHolder{
        @BindView(R.id.list_layout)
        SubNewsVerticalList list_layout;
        @BindView(R.id.title)
        TypefaceButton title;
        @BindView(R.id.see_ranking_list)
        TypefaceTextView see_ranking_list;
        @BindView(R.id.see_ranking_layout)
        RelativeLayout see_ranking_layout;
        @BindView(R.id.view_nomal_line)
        View viewNomalLine;
        ViewHolderSubNewsRanking(View itemView) {
            super(itemView);
            ButterKnife.bind(this,itemView);
        }
    }

    /**
     * Binds one row. The type is recomputed through getItemViewType rather than read from the
     * holder, and the position is remapped to a data index. Common fields are read from the item
     * map, and a switch then fills the holder for that type. Each case returns, and unknown types
     * bind nothing.
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        int p = position;
        // Recomputed, so the result follows hasHeaderItems and columns as they are now.
        int type = getItemViewType(position);
        List<RecSubColumn.RecSubsBean> recSubsBeans = new ArrayList<>();
        GradientDrawable bgDrawable2_night = new GradientDrawable();
        bgDrawable2_night.setCornerRadius(30);
        GradientDrawable webrec_submark_shape_title_drawable = new GradientDrawable();
        webrec_submark_shape_title_drawable.setCornerRadius(45);
        if (themeData.themeGray == 1) {
            webrec_submark_shape_title_drawable.setStroke(1, context.getResources().getColor(R.color.one_key_grey));
        } else if (themeData.themeGray == 0 && !StringUtils.isEmpty(themeData.themeColor)) {
            webrec_submark_shape_title_drawable.setStroke(1, context.getResources().getColor(R.color.living_type_end_color));
        } else {
            webrec_submark_shape_title_drawable.setStroke(1, themeColorInt);
        }
        // Pill fill used later for the ended-live corner label: grey in black-and-white mode, the
        // live-ended colour when a theme colour is set, else the configured theme colour.
        GradientDrawable bgDrawable3_night = new GradientDrawable();
        bgDrawable3_night.setCornerRadius(45);
        if (themeData.themeGray == 1) {
            bgDrawable3_night.setColor(context.getResources().getColor(R.color.one_key_grey));
        } else if (themeData.themeGray == 0 && !StringUtils.isEmpty(themeData.themeColor)) {
            bgDrawable3_night.setColor(context.getResources().getColor(R.color.living_type_end_color));
        } else {
            bgDrawable3_night.setColor(themeColorInt);
        }
        if (themeData.themeGray == 1) {
            bgDrawable2_night.setStroke(1, context.getResources().getColor(R.color.one_key_grey));
        } else {
            bgDrawable2_night.setStroke(1, Color.parseColor(themeData.themeColor));
        }
        // Map the adapter position onto the data list, skipping the column gallery rows
        if (itemOffset > 0 && showColumnGallery) {
            if (columns != null && columns.size() > 0) {
                if (p >= 2) {
                    p = p - 2;
                }
            }
        }
        if (itemOffset == 0 && showColumnGallery) {
            if (columns != null && columns.size() > 0) {
                if (p > 0) {
                    p = p - 1;
                }
            }
        }
        // Without columns, a positive itemOffset steps back one, so position 0 with itemOffset 3
        // gives p -1 and data index 2.
        if (columns == null || columns.size() <= 0) {
            if (itemOffset != 0 && itemOffset > 0) {
                p = p - 1;
            }
        }
        int newposition = p + itemOffset;

        // A data index past the end gives a null map. Most cases below call methods on it
        // directly, so they need an index inside allItems.
        HashMap<String, String> hashMap = allItems.size() > newposition ? allItems.get(newposition) : null;
        String columnName = null;
        String canShowIndicator = "1";
        String digest = null;
        String type2 = null;
        String maxsuserName = null;
        String url = null;
        String title = null;
        String tagStr = null;
        String pubTime = null;
        String realPublishTime = null;
        String isCopyright = null;
        String isTop = "";
        String pic1 = null;
        String pic2 = null;
        String pic3 = null;
        String imgUrl = null;
        String articleType = null;
        String readNum = null;

        if (hashMap != null) {
            // recName supplies the ranking and countdown titles and is passed to the type 32
            // widget.
            if (hashMap.containsKey("recName")) {
                columnName = hashMap.get("recName");
            }
            // Recommendations whose isHide is not 0 are dropped. subShowStyle is read only when
            // the recSubs text parses to a non-null list; otherwise canShowIndicator keeps "1".
            if (hashMap.containsKey("recSubs")) {
                List<RecSubColumn.RecSubsBean> recSubsBeans2 = RecSubColumn.RecSubsBean.arrayRecSubsBeanFromData(hashMap.get("recSubs"));
                if (recSubsBeans2 != null) {
                    recSubsBeans.clear();
                    for (int j = 0; j < recSubsBeans2.size(); j++) {
                        if (recSubsBeans2.get(j).getIsHide() == 0) {
                            recSubsBeans.add(recSubsBeans2.get(j));
                        }
                    }
                    if (hashMap.containsKey("subShowStyle")) {
                        canShowIndicator = hashMap.get("subShowStyle");
                    }
                }
            }
            if (hashMap.containsKey("recTag")) {
                digest = hashMap.get("recTag");
            }
            if (hashMap.containsKey("recType")) {
                type2 = hashMap.get("recType");
            }
            if (hashMap.containsKey("parentID")) {
                maxsuserName = hashMap.get("parentID");
            }
            url = hashMap.get("fileID");
            title = hashMap.get("title");
            tagStr = hashMap.get("tag");
            // Example: with maxTagLength 4, the tag "ABCDEFG" is shown as "ABCD".
            if (tagStr != null && tagStr.length() > maxTagLength) {
                tagStr = tagStr.substring(0, maxTagLength);
            }
            String publishTimeValue = hashMap.get("publishTime");
            if (publishTimeValue != null && !publishTimeValue.equals("")) {
                pubTime = DateUtils.formatPublishTime(publishTimeValue);
            }
            String realPublishTimeValue = hashMap.get("realPublishTime");
            if (realPublishTimeValue != null && !realPublishTimeValue.equals("")) {
                realPublishTime = DateUtils.formatPublishTime(realPublishTimeValue);
            }
            if (hashMap.containsKey("isCopyright")) {
                isCopyright = hashMap.get("isCopyright");
            }
            isTop = hashMap.containsKey("isTop") ? hashMap.get("isTop") : "";
            pic1 = hashMap.get("pic1");
            pic2 = hashMap.get("pic2");
            pic3 = hashMap.get("pic3");
            imgUrl = hashMap.get("imgUrl");
            articleType = hashMap.get("articleType");
            // countClick must parse as a float, since Float.valueOf throws otherwise. articleType
            // 6 gets the join suffix; every other type gets the read suffix.
            if (!StringUtils.isEmpty(hashMap.get("countClick"))) {
                float count = Float.valueOf(hashMap.get("countClick"));
                if ("6".equals(articleType)) {
                    readNum = StringUtils.formatCount(count) + context.getResources().getString(R.string.people_join);
                } else {
                    readNum = StringUtils.formatCount(count) + context.getResources().getString(R.string.people_read);
                }
            }
        }

        boolean olderVersion = ReaderApplication.getInstace().olderVersion;
        switch (type) {
            case 2: {
                ViewHolderImageNomal viewHolderImageNomal = (ViewHolderImageNomal) viewHolder;
                viewHolderImageNomal.layNewsNomalTitle.setVisibility(View.GONE);
                viewHolderImageNomal.title_bottom_splite_view.setVisibility(View.GONE);
                viewHolderImageNomal.tvNewsItemTitle.setText(StringUtils.formatTitle(title, context));
                listStyleHelper.applyTitleTextSize(viewHolderImageNomal.tvNewsItemTitle);
                listStyleHelper.applyNormalTitleLines(viewHolderImageNomal.tvNewsItemTitle);
                TextView titleView = viewHolderImageNomal.tvNewsItemTitle;
                viewHolderImageNomal.tvReadCount.setVisibility(showReadCount ? View.VISIBLE : View.GONE);
                viewHolderImageNomal.tvReadCount.setText(readNum);

                // Triple-graph mode applies when isTripleGraph is "1" in any case; it replaces the
                // classic image strip with the stub layout.
                boolean isTripleGraph = hashMap.containsKey("isTripleGraph") && hashMap.get("isTripleGraph").equalsIgnoreCase("1");

                if (isTripleGraph) {
                    viewHolderImageNomal.old_style_images_layout.setVisibility(View.GONE);
                    // The stub is inflated once per holder, and the three round images are looked
                    // up from the inflated root; a recycled holder reuses them. The kept stub
                    // reference still works for showing and hiding, because ViewStub forwards
                    // setVisibility to its inflated view.
                    if (viewHolderImageNomal.viewStub == null) {
                        viewHolderImageNomal.viewStub = (ViewStub) viewHolderImageNomal.rootView.findViewById(R.id.three_img_stub);
                        View root = viewHolderImageNomal.viewStub.inflate();
                        viewHolderImageNomal.viewStub.setVisibility(View.VISIBLE);
                        if (viewHolderImageNomal.firstRoundImage == null) {
                            viewHolderImageNomal.firstRoundImage = (RoundImageView) root.findViewById(R.id.new_style_images_1);
                        }
                        if (viewHolderImageNomal.secondRoundImage == null) {
                            viewHolderImageNomal.secondRoundImage = (RoundImageView) root.findViewById(R.id.new_style_images_2);
                        }
                        if (viewHolderImageNomal.thirdRoundImage == null) {
                            viewHolderImageNomal.thirdRoundImage = (RoundImageView) root.findViewById(R.id.new_style_images_3);
                        }
                    }
                } else {
                    viewHolderImageNomal.old_style_images_layout.setVisibility(View.VISIBLE);
                    if (viewHolderImageNomal.viewStub != null)
                        viewHolderImageNomal.viewStub.setVisibility(View.GONE);
                }

                // In triple-graph mode each image loads only when themeData.isWiFi is set;
                // otherwise it shows its placeholder. With displayType "2" the first image gets
                // the resize suffix (the GIF variant for .gif or .GIF), while the second and third
                // load their raw URLs.
                if (isTripleGraph) {
                    viewHolderImageNomal.firstRoundImage.setScaleType(ImageView.ScaleType.CENTER_CROP);
                    viewHolderImageNomal.firstRoundImage.setAdjustViewBounds(true);
                    if ("1".equals(displayType)) {
                        if (!StringUtils.isEmpty(pic1)) {
                            if (!themeData.isWiFi) {
                                viewHolderImageNomal.firstRoundImage.setImageDrawable(placeholderDrawable);
                            } else {
                                Glide.with(context).load(pic1).diskCacheStrategy(DiskCacheStrategy.RESOURCE).placeholder(placeholderDrawable).into(viewHolderImageNomal.firstRoundImage);
                                if (themeData.themeGray == 1) {
                                    ThemeUtils.applyGray(viewHolderImageNomal.firstRoundImage);
                                }
                            }
                        } else {
                            viewHolderImageNomal.firstRoundImage.setImageDrawable(placeholderDrawable);
                        }
                    } else if ("2".equals(displayType)) {
                        if (!StringUtils.isEmpty(pic1)) {
                            if (!themeData.isWiFi) {
                                viewHolderImageNomal.firstRoundImage.setImageDrawable(placeholderDrawable);
                            } else {
                                Glide.with(context).load(pic1 + ((pic1 != null && (pic1.endsWith(".gif") || pic1.endsWith(".GIF"))) ? gifSuffix : threeImageSuffixWebp)).diskCacheStrategy(DiskCacheStrategy.RESOURCE).placeholder(placeholderDrawable).into(viewHolderImageNomal.firstRoundImage);
                                if (themeData.themeGray == 1) {
                                    ThemeUtils.applyGray(viewHolderImageNomal.firstRoundImage);
                                }
                            }
                        } else {
                            viewHolderImageNomal.firstRoundImage.setImageDrawable(placeholderDrawable);
                        }
                    } else {
                        viewHolderImageNomal.firstRoundImage.setImageDrawable(placeholderDrawable);
                    }

                    viewHolderImageNomal.secondRoundImage.setScaleType(ImageView.ScaleType.CENTER_CROP);
                    if ("1".equals(displayType)) {
                        if (!StringUtils.isEmpty(pic2)) {
                            if (!themeData.isWiFi) {
                                viewHolderImageNomal.secondRoundImage.setImageDrawable(context.getResources().getDrawable(R.drawable.holder_21));
                            } else {
                                Glide.with(context).load(pic2).diskCacheStrategy(DiskCacheStrategy.RESOURCE).placeholder(context.getResources().getDrawable(R.drawable.holder_21)).into(viewHolderImageNomal.secondRoundImage);
                                if (themeData.themeGray == 1) {
                                    ThemeUtils.applyGray(viewHolderImageNomal.secondRoundImage);
                                }
                            }
                        } else {
                            viewHolderImageNomal.secondRoundImage.setImageDrawable(context.getResources().getDrawable(R.drawable.holder_21));
                        }
                    } else if ("2".equals(displayType)) {
                        if (!StringUtils.isEmpty(pic2)) {
                            if (!themeData.isWiFi) {
                                viewHolderImageNomal.secondRoundImage.setImageDrawable(context.getResources().getDrawable(R.drawable.holder_21));
                            } else {
                                Glide.with(context).load(pic2).diskCacheStrategy(DiskCacheStrategy.RESOURCE).placeholder(placeholderDrawable).into(viewHolderImageNomal.secondRoundImage);
                                if (themeData.themeGray == 1) {
                                    ThemeUtils.applyGray(viewHolderImageNomal.secondRoundImage);
                                }
                            }
                        } else {
                            viewHolderImageNomal.secondRoundImage.setImageDrawable(context.getResources().getDrawable(R.drawable.holder_21));
                        }
                    } else {
                        viewHolderImageNomal.secondRoundImage.setImageDrawable(context.getResources().getDrawable(R.drawable.holder_21));
                    }

                    viewHolderImageNomal.thirdRoundImage.setScaleType(ImageView.ScaleType.CENTER_CROP);
                    if ("1".equals(displayType)) {
                        if (!StringUtils.isEmpty(pic3)) {
                            if (!themeData.isWiFi) {
                                viewHolderImageNomal.thirdRoundImage.setImageDrawable(context.getResources().getDrawable(R.drawable.holder_21));
                            } else {
                                Glide.with(context).load(pic3).diskCacheStrategy(DiskCacheStrategy.RESOURCE).placeholder(context.getResources().getDrawable(R.drawable.holder_21)).into(viewHolderImageNomal.thirdRoundImage);
                                if (themeData.themeGray == 1) {
                                    ThemeUtils.applyGray(viewHolderImageNomal.thirdRoundImage);
                                }
                            }
                        } else {
                            viewHolderImageNomal.thirdRoundImage.setImageDrawable(context.getResources().getDrawable(R.drawable.holder_21));
                        }
                    } else if ("2".equals(displayType)) {
                        if (!StringUtils.isEmpty(pic3)) {
                            if (!themeData.isWiFi) {
                                viewHolderImageNomal.thirdRoundImage.setImageDrawable(context.getResources().getDrawable(R.drawable.holder_21));
                            } else {
                                Glide.with(context).load(pic3).diskCacheStrategy(DiskCacheStrategy.RESOURCE).placeholder(placeholderDrawable).into(viewHolderImageNomal.thirdRoundImage);
                                if (themeData.themeGray == 1) {
                                    ThemeUtils.applyGray(viewHolderImageNomal.thirdRoundImage);
                                }
                            }
                        } else {
                            viewHolderImageNomal.thirdRoundImage.setImageDrawable(context.getResources().getDrawable(R.drawable.holder_21));
                        }
                    } else {
                        viewHolderImageNomal.thirdRoundImage.setImageDrawable(context.getResources().getDrawable(R.drawable.holder_21));
                    }
                }
                listStyleHelper.setStickTopLabel(viewHolderImageNomal.bottom_stick_top, isTop);
                listStyleHelper.applyItemBackground(viewHolderImageNomal.news_list_nomal_img_par_lay, true, true);

                if (!StringUtils.isEmpty(pubTime) && showPublishTime) {
                    viewHolderImageNomal.tvNewsItemPublishTime.setText(pubTime);
                }

                if (!StringUtils.isEmpty(tagStr)) {
                    viewHolderImageNomal.tvNewsItemTag.setVisibility(View.VISIBLE);
                    viewHolderImageNomal.tvNewsItemTag.setText(tagStr);
                } else {
                    viewHolderImageNomal.tvNewsItemTag.setVisibility(View.GONE);
                }
                // The classic three images are always set, even in triple-graph mode where their
                // layout is hidden. An empty picture gets the placeholder with centre crop.
                viewHolderImageNomal.saImgNewsImageRou1.setVisibility(View.VISIBLE);
                if (!StringUtils.isEmpty(pic1)) {
                    if (!themeData.isWiFi) {
                        viewHolderImageNomal.saImgNewsImageRou1.setImageDrawable(placeholderDrawable);
                    } else {
                        Glide.with(context).load(pic1 + ((pic1 != null && (pic1.endsWith(".gif") || pic1.endsWith(".GIF"))) ? gifSuffix : threeImageSuffixWebp)).diskCacheStrategy(DiskCacheStrategy.RESOURCE).placeholder(placeholderDrawable).into(viewHolderImageNomal.saImgNewsImageRou1);
                        if (themeData.themeGray == 1)
                            ThemeUtils.applyGray(viewHolderImageNomal.saImgNewsImageRou1);
                    }
                } else {
                    viewHolderImageNomal.saImgNewsImageRou1.setImageDrawable(placeholderDrawable);
                    viewHolderImageNomal.saImgNewsImageRou1.setScaleType(ImageView.ScaleType.CENTER_CROP);
                    viewHolderImageNomal.saImgNewsImageRou1.setAdjustViewBounds(true);
                }
                viewHolderImageNomal.saImgNewsImageRou2.setVisibility(View.VISIBLE);
                if (!StringUtils.isEmpty(pic2)) {
                    if (!themeData.isWiFi) {
                        viewHolderImageNomal.saImgNewsImageRou2.setImageDrawable(placeholderDrawable);
                    } else {
                        Glide.with(context).load(pic2 + ((pic2 != null && (pic2.endsWith(".gif") || pic2.endsWith(".GIF"))) ? gifSuffix : threeImageSuffixWebp)).diskCacheStrategy(DiskCacheStrategy.RESOURCE).placeholder(placeholderDrawable).into(viewHolderImageNomal.saImgNewsImageRou2);
                        if (themeData.themeGray == 1) {
                            ThemeUtils.applyGray(viewHolderImageNomal.saImgNewsImageRou2);
                        }
                    }
                } else {
                    viewHolderImageNomal.saImgNewsImageRou2.setImageDrawable(placeholderDrawable);
                    viewHolderImageNomal.saImgNewsImageRou2.setScaleType(ImageView.ScaleType.CENTER_CROP);
                    viewHolderImageNomal.saImgNewsImageRou2.setAdjustViewBounds(true);
                }
                viewHolderImageNomal.saImgNewsImageRou3.setVisibility(View.VISIBLE);
                if (!StringUtils.isEmpty(pic3)) {
                    if (!themeData.isWiFi) {
                        viewHolderImageNomal.saImgNewsImageRou3.setImageDrawable(placeholderDrawable);
                    } else {
                        Glide.with(context).load(pic3 + ((pic3 != null && (pic3.endsWith(".gif") || pic3.endsWith(".GIF"))) ? gifSuffix : threeImageSuffixWebp)).diskCacheStrategy(DiskCacheStrategy.RESOURCE).placeholder(placeholderDrawable).into(viewHolderImageNomal.saImgNewsImageRou3);
                        if (themeData.themeGray == 1) {
                            ThemeUtils.applyGray(viewHolderImageNomal.saImgNewsImageRou3);
                        }
                    }
                } else {
                    viewHolderImageNomal.saImgNewsImageRou3.setImageDrawable(placeholderDrawable);
                    viewHolderImageNomal.saImgNewsImageRou3.setScaleType(ImageView.ScaleType.CENTER_CROP);
                    viewHolderImageNomal.saImgNewsImageRou3.setAdjustViewBounds(true);
                }

                // Each image is imageWidthPx by imageHeightPx, with a 6 dp gap after each of the
                // first two. At 325 px per image and density 3, the strip is 3 × 325 + 2 × 18 =
                // 1011 px wide.
                LinearLayout.LayoutParams ress_params1 = new LinearLayout.LayoutParams(imageWidthPx, imageHeightPx);
                ress_params1.rightMargin = DensityUtils.dp2px(context, 6);
                LinearLayout.LayoutParams ress_params2 = new LinearLayout.LayoutParams(imageWidthPx, imageHeightPx);
                ress_params2.rightMargin = DensityUtils.dp2px(context, 6);
                LinearLayout.LayoutParams ress_params3 = new LinearLayout.LayoutParams(imageWidthPx, imageHeightPx);
                viewHolderImageNomal.saImgNewsImageRou1.setLayoutParams(ress_params1);
                viewHolderImageNomal.saImgNewsImageRou2.setLayoutParams(ress_params2);
                viewHolderImageNomal.saImgNewsImageRou3.setLayoutParams(ress_params3);
                // Titles of articles marked read, looked up by numeric fileID, are greyed; the
                // rest use the normal or dark-mode colour.
                if (ColumnChecker.isRead(context, MapUtils.getInt(hashMap, "fileID"))) {
                    viewHolderImageNomal.tvNewsItemTitle.setTextColor(context.getResources().getColor(R.color.dark_gray));
                } else {
                    viewHolderImageNomal.tvNewsItemTitle.setTextColor(context.getResources().getColor((ReaderApplication.getInstace().isDarkMode ? R.color.new_list_text_color_nomal_dark : R.color.new_list_text_color_nomal)));
                }

                // The listener gets the same map as hashMap along with the data index; a tap greys
                // the title immediately.
                viewHolderImageNomal.itemView.setOnClickListener(new NewsItemClickListener(titleView, allItems.get(newposition), newposition));
                viewHolderImageNomal.tvNewsItemCopyright.setVisibility(View.GONE);
                if (!StringUtils.isEmpty(isCopyright) && isCopyright.equals("1")) {
                    applyThemeStrokeStyle(viewHolderImageNomal.tvNewsItemCopyright);
                }
                applyThemeTextColor(viewHolderImageNomal.tvNewsItemTag);

                // The divider is 0.8 dp high with 8 dp side margins. Its layout params must be
                // LinearLayout.LayoutParams, or the cast throws.
                LinearLayout.LayoutParams VliearLayoutParams_item45 = (LinearLayout.LayoutParams) viewHolderImageNomal.news_list_nomal_img_view.getLayoutParams();
                VliearLayoutParams_item45.height = DensityUtils.dp2px(context, 0.8f);
                VliearLayoutParams_item45.rightMargin = DensityUtils.dp2px(context, 8);
                VliearLayoutParams_item45.leftMargin = DensityUtils.dp2px(context, 8);
                viewHolderImageNomal.news_list_nomal_img_view.setLayoutParams(VliearLayoutParams_item45);
                return;
            }
            // Activity, vote and ask row (type 7). The status icon and countdown text come from
            // buildLivingStatus, which is called for whichever start time the item carries.
            case 7: {
                ViewHolderBig viewHolderBig = (ViewHolderBig) viewHolder;
                viewHolderBig.layNewsBigTitle.setVisibility(View.GONE);
                listStyleHelper.setStickTopLabel(viewHolderBig.bottom_stick_top, isTop);
                listStyleHelper.applyItemBackground(viewHolderBig.layNewsItemBigLay, true, true);
                viewHolderBig.title_bottom_splite_view.setVisibility(View.GONE);
                viewHolderBig.tvNewsItemTitle.setText(StringUtils.formatTitle(title, context));
                listStyleHelper.applyTitleTextSize(viewHolderBig.tvNewsItemTitle);
                listStyleHelper.applyBigTitleLines(viewHolderBig.tvNewsItemTitle);
                TextView titleView = viewHolderBig.tvNewsItemTitle;
                viewHolderBig.tvReadCount.setVisibility(showReadCount ? View.VISIBLE : View.GONE);
                viewHolderBig.tvReadCount.setText(readNum);
                // Time values read through the alias keys. Each is treated as absent when it is
                // null, empty or the literal "null".
                String activeEndValue = hashMap.get(activeEndKey);
                String activeValue = hashMap.get(activeKey2);
                String voteValue = hashMap.get(voteKey);
                String askEndValue = hashMap.get(askEndKey);
                String askValue = hashMap.get(askKey);
                String extraValue = hashMap.get(extraKey1);

                boolean isTripleGraph = hashMap.containsKey("isTripleGraph") && hashMap.get("isTripleGraph").equalsIgnoreCase("1");

                if (isTripleGraph) {
                    viewHolderBig.old_style_images_layout.setVisibility(View.GONE);
                    if (viewHolderBig.viewStub == null) {
                        viewHolderBig.viewStub = (ViewStub) viewHolderBig.rootView.findViewById(R.id.three_img_stub);
                        View root = viewHolderBig.viewStub.inflate();
                        viewHolderBig.viewStub.setVisibility(View.VISIBLE);
                        if (viewHolderBig.firstRoundImage == null) {
                            viewHolderBig.firstRoundImage = (RoundImageView) root.findViewById(R.id.new_style_images_1);
                        }
                        if (viewHolderBig.secondRoundImage == null) {
                            viewHolderBig.secondRoundImage = (RoundImageView) root.findViewById(R.id.new_style_images_2);
                        }
                        if (viewHolderBig.thirdRoundImage == null) {
                            viewHolderBig.thirdRoundImage = (RoundImageView) root.findViewById(R.id.new_style_images_3);
                        }
                    }
                } else {
                    viewHolderBig.old_style_images_layout.setVisibility(View.VISIBLE);
                    if (viewHolderBig.viewStub != null)
                        viewHolderBig.viewStub.setVisibility(View.GONE);
                }

                if (isTripleGraph) {
                    viewHolderBig.firstRoundImage.setScaleType(ImageView.ScaleType.CENTER_CROP);
                    viewHolderBig.firstRoundImage.setAdjustViewBounds(true);
                    if ("1".equals(displayType)) {
                        if (!StringUtils.isEmpty(pic1)) {
                            if (!themeData.isWiFi) {
                                viewHolderBig.firstRoundImage.setImageDrawable(placeholderDrawable);
                            } else {
                                Glide.with(context).load(pic1).diskCacheStrategy(DiskCacheStrategy.RESOURCE).placeholder(placeholderDrawable).into(viewHolderBig.firstRoundImage);
                                if (themeData.themeGray == 1) {
                                    ThemeUtils.applyGray(viewHolderBig.firstRoundImage);
                                }
                            }
                        } else {
                            viewHolderBig.firstRoundImage.setImageDrawable(placeholderDrawable);
                        }
                    } else if ("2".equals(displayType)) {
                        if (!StringUtils.isEmpty(pic1)) {
                            if (!themeData.isWiFi) {
                                viewHolderBig.firstRoundImage.setImageDrawable(placeholderDrawable);
                            } else {
                                Glide.with(context).load(pic1 + ((pic1 != null && (pic1.endsWith(".gif") || pic1.endsWith(".GIF"))) ? gifSuffix : threeImageSuffixWebp)).diskCacheStrategy(DiskCacheStrategy.RESOURCE).placeholder(placeholderDrawable).into(viewHolderBig.firstRoundImage);
                                if (themeData.themeGray == 1) {
                                    ThemeUtils.applyGray(viewHolderBig.firstRoundImage);
                                }
                            }
                        } else {
                            viewHolderBig.firstRoundImage.setImageDrawable(placeholderDrawable);
                        }
                    } else {
                        viewHolderBig.firstRoundImage.setImageDrawable(placeholderDrawable);
                    }

                    viewHolderBig.secondRoundImage.setScaleType(ImageView.ScaleType.CENTER_CROP);
                    if ("1".equals(displayType)) {
                        if (!StringUtils.isEmpty(pic2)) {
                            if (!themeData.isWiFi) {
                                viewHolderBig.secondRoundImage.setImageDrawable(context.getResources().getDrawable(R.drawable.holder_21));
                            } else {
                                Glide.with(context).load(pic2).diskCacheStrategy(DiskCacheStrategy.RESOURCE).placeholder(context.getResources().getDrawable(R.drawable.holder_21)).into(viewHolderBig.secondRoundImage);
                                if (themeData.themeGray == 1) {
                                    ThemeUtils.applyGray(viewHolderBig.secondRoundImage);
                                }
                            }
                        } else {
                            viewHolderBig.secondRoundImage.setImageDrawable(context.getResources().getDrawable(R.drawable.holder_21));
                        }
                    } else if ("2".equals(displayType)) {
                        if (!StringUtils.isEmpty(pic2)) {
                            if (!themeData.isWiFi) {
                                viewHolderBig.secondRoundImage.setImageDrawable(context.getResources().getDrawable(R.drawable.holder_21));
                            } else {
                                Glide.with(context).load(pic2).diskCacheStrategy(DiskCacheStrategy.RESOURCE).placeholder(placeholderDrawable).into(viewHolderBig.secondRoundImage);
                                if (themeData.themeGray == 1) {
                                    ThemeUtils.applyGray(viewHolderBig.secondRoundImage);
                                }
                            }
                        } else {
                            viewHolderBig.secondRoundImage.setImageDrawable(context.getResources().getDrawable(R.drawable.holder_21));
                        }
                    } else {
                        viewHolderBig.secondRoundImage.setImageDrawable(context.getResources().getDrawable(R.drawable.holder_21));
                    }

                    viewHolderBig.thirdRoundImage.setScaleType(ImageView.ScaleType.CENTER_CROP);
                    if ("1".equals(displayType)) {
                        if (!StringUtils.isEmpty(pic3)) {
                            if (!themeData.isWiFi) {
                                viewHolderBig.thirdRoundImage.setImageDrawable(context.getResources().getDrawable(R.drawable.holder_21));
                            } else {
                                Glide.with(context).load(pic3).diskCacheStrategy(DiskCacheStrategy.RESOURCE).placeholder(context.getResources().getDrawable(R.drawable.holder_21)).into(viewHolderBig.thirdRoundImage);
                                if (themeData.themeGray == 1) {
                                    ThemeUtils.applyGray(viewHolderBig.thirdRoundImage);
                                }
                            }
                        } else {
                            viewHolderBig.thirdRoundImage.setImageDrawable(context.getResources().getDrawable(R.drawable.holder_21));
                        }
                    } else if ("2".equals(displayType)) {
                        if (!StringUtils.isEmpty(pic3)) {
                            if (!themeData.isWiFi) {
                                viewHolderBig.thirdRoundImage.setImageDrawable(context.getResources().getDrawable(R.drawable.holder_21));
                            } else {
                                Glide.with(context).load(pic3).diskCacheStrategy(DiskCacheStrategy.RESOURCE).placeholder(placeholderDrawable).into(viewHolderBig.thirdRoundImage);
                                if (themeData.themeGray == 1) {
                                    ThemeUtils.applyGray(viewHolderBig.thirdRoundImage);
                                }
                            }
                        } else {
                            viewHolderBig.thirdRoundImage.setImageDrawable(context.getResources().getDrawable(R.drawable.holder_21));
                        }
                    } else {
                        viewHolderBig.thirdRoundImage.setImageDrawable(context.getResources().getDrawable(R.drawable.holder_21));
                    }
                }

                String statusType;
                HashMap<String, String> statusMap;
                String showTime;
                String showTimeText;
                // Priority: activity start time first, then vote, then ask. An item with none of
                // them gets no status map, so no status icon or countdown is set.
                if (activeValue != null && !"null".equalsIgnoreCase(activeValue) && activeValue.length() > 0) {
                    statusType = "active";
                    statusMap = buildLivingStatus(hashMap, "active");
                    showTime = statusMap.get("showTime");
                    showTimeText = showTime;
                } else if (voteValue != null && !"null".equalsIgnoreCase(voteValue) && voteValue.length() > 0) {
                    statusType = "vote";
                    statusMap = buildLivingStatus(hashMap, "vote");
                    showTime = statusMap.get("showTime");
                    showTimeText = showTime;
                } else if (askValue == null || "null".equalsIgnoreCase(askValue) || askValue.length() <= 0) {
                    showTime = activeEndValue;
                    showTimeText = activeValue;
                    statusMap = null;
                    statusType = "";
                } else {
                    statusType = "ask";
                    statusMap = buildLivingStatus(hashMap, "ask");
                    showTime = statusMap.get("showTime");
                    showTimeText = showTime;
                }
                viewHolderBig.tvNewsItemType.setVisibility(View.VISIBLE);
                // Status 0 appends the start string to the time, and status 1 appends the end
                // string. For status 2 the time view ends up hidden even though its text is set
                // first. Black-and-white mode greys the icon.
                if (statusMap != null && !StringUtils.isEmpty(statusMap.get("livingStatus"))) {
                    if ("0".equals(statusMap.get("livingStatus"))) {
                        switch (statusType) {
                            case "active":
                                viewHolderBig.tvNewsItemType.setImageDrawable(getStatusIcon(20, 0));
                                break;
                            case "ask":
                                viewHolderBig.tvNewsItemType.setImageDrawable(getStatusIcon(6, 0));
                                break;
                            case "vote":
                                viewHolderBig.tvNewsItemType.setImageDrawable(getStatusIcon(3, 0));
                                break;
                            default:
                                break;
                        }
                        if (!StringUtils.isEmpty(showTime)) {
                            viewHolderBig.tvNewsItemPublishTime.setVisibility(View.VISIBLE);
                            viewHolderBig.tvNewsItemPublishTime.setText(showTimeText + ReaderApplication.getInstace().getResources().getString(R.string.special_start));
                        }
                    } else if ("1".equals(statusMap.get("livingStatus"))) {
                        switch (statusType) {
                            case "active":
                                viewHolderBig.tvNewsItemType.setImageDrawable(getStatusIcon(20, 1));
                                break;
                            case "ask":
                                viewHolderBig.tvNewsItemType.setImageDrawable(getStatusIcon(2, 1));
                                break;
                            case "vote":
                                viewHolderBig.tvNewsItemType.setImageDrawable(getStatusIcon(3, 1));
                                break;
                            default:
                                break;
                        }
                        if (!StringUtils.isEmpty(showTime)) {
                            viewHolderBig.tvNewsItemPublishTime.setVisibility(View.VISIBLE);
                            viewHolderBig.tvNewsItemPublishTime.setText(showTime + ReaderApplication.getInstace().getResources().getString(R.string.special_end));
                        }
                    } else if (statusMap.get("livingStatus").equals("2")) {
                        switch (statusType) {
                            case "active":
                                viewHolderBig.tvNewsItemType.setImageDrawable(getStatusIcon(20, 2));
                                break;
                            case "ask":
                                viewHolderBig.tvNewsItemType.setImageDrawable(getStatusIcon(2, 2));
                                break;
                            case "vote":
                                viewHolderBig.tvNewsItemType.setImageDrawable(getStatusIcon(3, 2));
                                break;
                            default:
                                break;
                        }
                        if (!StringUtils.isEmpty(showTime)) {
                            viewHolderBig.tvNewsItemPublishTime.setVisibility(View.VISIBLE);
                            viewHolderBig.tvNewsItemPublishTime.setText(showTime + ReaderApplication.getInstace().getResources().getString(R.string.special_end));
                        }
                        viewHolderBig.tvNewsItemPublishTime.setVisibility(View.GONE);
                    }
                    if (themeData.themeGray == 1) {
                        ThemeUtils.applyGray(viewHolderBig.tvNewsItemType);
                    }
                }
                if (!StringUtils.isEmpty(tagStr)) {
                    viewHolderBig.tvNewsItemTag.setVisibility(View.VISIBLE);
                    viewHolderBig.tvNewsItemTag.setText(tagStr);
                } else {
                    viewHolderBig.tvNewsItemTag.setVisibility(View.GONE);
                }
                viewHolderBig.tvNewsItemCopyright.setVisibility(View.GONE);
                if (!StringUtils.isEmpty(isCopyright) && isCopyright.equals("1")) {
                    applyThemeStrokeStyle(viewHolderBig.tvNewsItemCopyright);
                }
                // A present picture takes its URL and ratio from customizeRatio or bigPic. A
                // non-blank customizeRatio other than "0" is parsed as a float and handed to
                // ImageUrlHelper. Otherwise bigPic 2 requests 720x240 (aspect code 3), 1 requests
                // 720x405 (5), 3 applies the lg11 style and leaves GIFs untouched (6), 4 requests
                // 720x480 webp (7), and any other value keeps the URL (3). Example: bigPic "1"
                // with "a.jpg" gives the 720x405 webp suffix and aspect code 5.
                if (!StringUtils.isEmpty(pic1)) {
                    viewHolderBig.imgNewsItemBigImageRou.setVisibility(View.VISIBLE);
                    String customizeRatio = MapUtils.getString(hashMap, "customizeRatio");
                    float customAspectRatio = 0;
                    int aspectType;
                    if (!StringUtils.isBlank(customizeRatio) && !"0".equals(customizeRatio)) {
                        customAspectRatio = Float.valueOf(customizeRatio);
                        pic1 = ImageUrlHelper.getInstance().buildImageUrl(pic1, customAspectRatio);
                        aspectType = 3;
                    } else {
                        if (!StringUtils.isEmpty(MapUtils.getString(hashMap, "bigPic"))) {
                            bigPicStyle = Integer.parseInt(MapUtils.getString(hashMap, "bigPic"));
                        }
                        if (bigPicStyle == 2) {
                            pic1 = pic1 + ((pic1 != null && (pic1.endsWith(".gif") || pic1.endsWith(".GIF")))
                                    ? "?x-oss-process=image/resize,m_fill,w_720,h_240,limit_0/auto-orient,1"
                                    : "?x-oss-process=image/resize,m_fill,w_720,h_240,limit_0/auto-orient,1/format,webp");
                            aspectType = 3;
                        } else if (bigPicStyle == 1) {
                            aspectType = 5;
                            pic1 = pic1 + ((pic1 != null && (pic1.endsWith(".gif") || pic1.endsWith(".GIF")))
                                    ? "?x-oss-process=image/resize,m_fill,w_720,h_405,limit_0/auto-orient,1"
                                    : "?x-oss-process=image/resize,m_fill,w_720,h_405,limit_0/auto-orient,1/format,webp");
                        } else if (bigPicStyle == 3) {
                            pic1 = pic1 + ((pic1 != null && (pic1.endsWith(".gif") || pic1.endsWith(".GIF")))
                                    ? "" : "?x-oss-process=style/lg11");
                            aspectType = 6;
                        } else if (bigPicStyle == 4) {
                            aspectType = 7;
                            pic1 = pic1 + "?x-oss-process=image/resize,m_fill,w_720,h_480,limit_0/auto-orient,1/format,webp";
                        } else {
                            aspectType = 3;
                        }
                    }
                    // A custom ratio takes precedence over the aspect code.
                    viewHolderBig.rflNewsItemBigImage.setRatioCusCode(customAspectRatio != 0 ? customAspectRatio : ImageUrlHelper.getInstance().getAspectRatio(aspectType));
                    if (!themeData.isWiFi) {
                        // Without Wi-Fi no network load happens; the placeholder matches the
                        // custom ratio, aspect code 3 or 16:9.
                        viewHolderBig.imgNewsItemBigImageRou.setImageDrawable(customAspectRatio != 0 ? customRatioDrawable : (aspectType == 3 ? defaultImageDrawable : placeholder169));
                    } else {
                        // pickBackground supplies both the placeholder and the error image.
                        Glide.with(context).load(pic1).diskCacheStrategy(DiskCacheStrategy.RESOURCE).placeholder(pickBackground(customAspectRatio, bigPicStyle)).error(pickBackground(customAspectRatio, bigPicStyle)).into(viewHolderBig.imgNewsItemBigImageRou);
                    }
                    if (themeData.themeGray == 1) {
                        ThemeUtils.applyGray(viewHolderBig.imgNewsItemBigImageRou);
                    }
                } else {
                    // Without a picture, bigPic 0 or 2 gives aspect code 3, 1 gives 5 and anything
                    // else 0, each with the matching placeholder.
                    if (!StringUtils.isEmpty(MapUtils.getString(hashMap, "bigPic"))) {
                        bigPicStyle = Integer.parseInt(MapUtils.getString(hashMap, "bigPic"));
                    }
                    int aspectType;
                    if (bigPicStyle == 2 || bigPicStyle == 0) {
                        aspectType = 3;
                    } else if (bigPicStyle == 1) {
                        aspectType = 5;
                    } else {
                        aspectType = 0;
                    }
                    viewHolderBig.rflNewsItemBigImage.setRatioCusCode(ImageUrlHelper.getInstance().getAspectRatio(aspectType));
                    viewHolderBig.imgNewsItemBigImageRou.setVisibility(View.VISIBLE);
                    viewHolderBig.imgNewsItemBigImageRou.setImageDrawable(aspectType == 3 ? defaultImageDrawable : placeholder169);
                    viewHolderBig.imgNewsItemBigImageRou.setScaleType(ImageView.ScaleType.CENTER_CROP);
                    viewHolderBig.imgNewsItemBigImageRou.setAdjustViewBounds(true);
                }
                // After these two checks the icon is visible only for articleType 21, because the
                // second check's else hides it for every other type.
                if (articleType != null && articleType.equals("2")) {
                    viewHolderBig.center_play_icon.setVisibility(View.VISIBLE);
                }
                if (articleType != null && articleType.equals("21")) {
                    viewHolderBig.center_play_icon.setVisibility(View.VISIBLE);
                } else {
                    viewHolderBig.center_play_icon.setVisibility(View.GONE);
                }
                // A non-empty value under this literal key marks the item as audio, and the icon
                // is shown with the audio drawable. Otherwise the icon takes the video drawable
                // and keeps its current visibility.
                String audioUrl = hashMap.get("音频文件");
                if (audioUrl != null && audioUrl.length() > 0) {
                    if (viewHolderBig.center_play_icon.getVisibility() != View.VISIBLE) {
                        viewHolderBig.center_play_icon.setVisibility(View.VISIBLE);
                    }
                    viewHolderBig.center_play_icon.setImageDrawable(context.getResources().getDrawable(R.drawable.audio_new_icon));
                } else {
                    viewHolderBig.center_play_icon.setImageDrawable(context.getResources().getDrawable(R.drawable.video_play_start));
                }
                viewHolderBig.tvNewsItemLivingTime.setVisibility(View.GONE);
                viewHolderBig.tvNewsItemType.setVisibility(View.VISIBLE);
                if (ColumnChecker.isRead(context, MapUtils.getInt(hashMap, "fileID"))) {
                    viewHolderBig.tvNewsItemTitle.setTextColor(context.getResources().getColor(R.color.dark_gray));
                } else {
                    viewHolderBig.tvNewsItemTitle.setTextColor(context.getResources().getColor((ReaderApplication.getInstace().isDarkMode ? R.color.new_list_text_color_nomal_dark : R.color.new_list_text_color_nomal)));
                }
                viewHolderBig.layNewsItemBigLay.setOnClickListener(new NewsItemClickListener(titleView, allItems.get(newposition), newposition));
                applyThemeTextColor(viewHolderBig.tvNewsItemTag);
                LinearLayout.LayoutParams VliearLayoutParams_item45 = (LinearLayout.LayoutParams) viewHolderBig.view_nomal_line.getLayoutParams();
                VliearLayoutParams_item45.height = DensityUtils.dp2px(context, 0.8f);
                VliearLayoutParams_item45.rightMargin = DensityUtils.dp2px(context, 8);
                VliearLayoutParams_item45.leftMargin = DensityUtils.dp2px(context, 8);
                viewHolderBig.view_nomal_line.setLayoutParams(VliearLayoutParams_item45);
                return;
            }
            // Ad row (type 8). isShowTitle 0 shows the title bar with an optional subscript. Any
            // other value hides the title bar and shows the subscript as a left tag.
            case 8: {
                HashMap<String, String> map6 = hashMap;
                int adPosition = newposition;
                int showTitle = MapUtils.getInt(map6, "isShowTitle");
                String adSubscript = MapUtils.getString(map6, "adSubscript");
                ViewHolderAd viewHolderAd = (ViewHolderAd) viewHolder;
                if (showTitle == 0) {
                    viewHolderAd.ad_title_parent_layout.setVisibility(View.VISIBLE);
                    viewHolderAd.hide_title_left_tag.setVisibility(View.GONE);
                    viewHolderAd.tvNewsItemTitle.setText(StringUtils.formatTitle(title, context));
                    listStyleHelper.applyTitleTextSize(viewHolderAd.tvNewsItemTitle);
                    listStyleHelper.applyBigTitleLines(viewHolderAd.tvNewsItemTitle);
                    if (!StringUtils.isEmpty(adSubscript)) {
                        viewHolderAd.tv_news_item_title_ad.setText(adSubscript);
                        viewHolderAd.tv_news_item_title_ad.setVisibility(View.VISIBLE);
                    } else {
                        viewHolderAd.tv_news_item_title_ad.setVisibility(View.GONE);
                    }
                } else {
                    viewHolderAd.ad_title_parent_layout.setVisibility(View.GONE);
                    if (!StringUtils.isEmpty(adSubscript)) {
                        viewHolderAd.hide_title_left_tag.setText(adSubscript);
                        viewHolderAd.hide_title_left_tag.setVisibility(View.VISIBLE);
                    } else {
                        viewHolderAd.hide_title_left_tag.setVisibility(View.GONE);
                    }
                }
                viewHolderAd.vNewsItem.setVisibility(View.VISIBLE);
                viewHolderAd.imgNewsItemImage.setVisibility(View.GONE);
                viewHolderAd.imgNewsItemImageRou.setVisibility(View.VISIBLE);

                Drawable defaultDrawable = defaultImageDrawable;
                // For non-GIF images, sizeScale (3 when missing or unparseable) sets the frame
                // ratio and the placeholder: 1 placeholderSmall43, 2 placeholderBig21, 3
                // defaultImageDrawable, 4 placeholderBig41, 5 placeholder169. Other values keep
                // defaultImageDrawable. GIFs load unchanged with the default drawable, and the
                // frame keeps its previous ratio.
                if (!StringUtils.isEmpty(imgUrl)) {
                    if (!imgUrl.endsWith(".gif") && !imgUrl.endsWith(".GIF")) {
                        int sizeScale;
                        if (map6 != null && !StringUtils.isEmpty(MapUtils.getString(map6, "sizeScale"))) {
                            try {
                                sizeScale = Integer.parseInt(map6.get("sizeScale"));
                            } catch (Exception e) {
                                sizeScale = 3;
                            }
                        } else {
                            sizeScale = 3;
                        }
                        viewHolderAd.layoutAdRatio.setRatioCusCode(ImageUrlHelper.getInstance().getAspectRatio(sizeScale));
                        // Inside this branch the URL is never a GIF, so the 720x240 webp suffix is
                        // appended whatever the sizeScale.
                        imgUrl = imgUrl + ((!imgUrl.endsWith(".gif") && !imgUrl.endsWith(".GIF"))
                                ? "?x-oss-process=image/resize,m_fill,w_720,h_240,limit_0/auto-orient,1/format,webp"
                                : "?x-oss-process=image/resize,m_fill,w_720,h_240,limit_0/auto-orient,1");
                        switch (sizeScale) {
                            case 1:
                                defaultDrawable = placeholderSmall43;
                                break;
                            case 2:
                                defaultDrawable = placeholderBig21;
                                break;
                            case 3:
                                defaultDrawable = defaultImageDrawable;
                                break;
                            case 4:
                                defaultDrawable = placeholderBig41;
                                break;
                            case 5:
                                defaultDrawable = placeholder169;
                                break;
                        }
                    }
                    if (!themeData.isWiFi) {
                        viewHolderAd.imgNewsItemImageRou.setImageDrawable(defaultDrawable);
                    } else {
                        Glide.with(context).load(imgUrl).diskCacheStrategy(DiskCacheStrategy.RESOURCE).placeholder(defaultDrawable).into(viewHolderAd.imgNewsItemImageRou);
                        if (themeData.themeGray == 1) {
                            ThemeUtils.applyGray(viewHolderAd.imgNewsItemImageRou);
                        }
                    }
                } else {
                    viewHolderAd.imgNewsItemImageRou.setImageDrawable(defaultImageDrawable);
                    viewHolderAd.imgNewsItemImageRou.setScaleType(ImageView.ScaleType.CENTER_CROP);
                    viewHolderAd.imgNewsItemImageRou.setAdjustViewBounds(true);
                }

                LinearLayout.LayoutParams VliearLayoutParams = (LinearLayout.LayoutParams) viewHolderAd.vNewsItem.getLayoutParams();
                VliearLayoutParams.height = DensityUtils.dp2px(context, 0.8f);
                VliearLayoutParams.rightMargin = DensityUtils.dp2px(context, 8);
                VliearLayoutParams.leftMargin = DensityUtils.dp2px(context, 8);
                viewHolderAd.vNewsItem.setLayoutParams(VliearLayoutParams);
                // Each tap builds a NewsItemClickListener from the captured map and index, so ads
                // route the same way as ordinary rows.
                viewHolderAd.news_list_ad_par_lay.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        new NewsItemClickListener(((ViewHolderAd) viewHolder).tvNewsItemTitle, map6, adPosition).onClick(view);
                    }
                });
                return;
            }
            // Gallery row (type 16). A new ViewPagerGridView is built on every bind but added only
            // while the container is empty, so the first grid stays for the holder's lifetime.
            // Without columns, the container is hidden.
            case 16: {
                if (columns != null && columns.size() > 0) {
                    ViewPagerGridView viewPagerGridView = new ViewPagerGridView(activity, context, columns, galleryColumnCount, 2);
                    ViewHolderSubColumn viewHolderSubColumn = (ViewHolderSubColumn) viewHolder;
                    if (viewHolderSubColumn.layoutGallery.getChildCount() < 1) {
                        viewHolderSubColumn.layoutGallery.addView(viewPagerGridView);
                    }
                    return;
                }
                ((ViewHolderSubColumn) viewHolder).layoutGallery.setVisibility(View.GONE);
                return;
            }
            // Subscription ranking row (type 27). The first three entries of recSubs fill three
            // slots; a slot with no entry is set INVISIBLE, so it keeps its space.
            case 27: {
                List<RecSubColumn.RecSubsBean> rankSubs = parseRecSubs(hashMap);
                RecSubColumn.RecSubsPhaseInfoBean info = parsePhaseInfo(hashMap);
                GradientDrawable bgDrawable = DrawableUtils.createStrokeRect(10, 0, themeColorInt, 1);
                GradientDrawable bgDrawable3 = DrawableUtils.createStrokeRect(10, context.getResources().getColor(R.color.gray_ededed), themeColorInt, 1);
                ViewHolderSubMarkRanking viewHolderSubMarkRankingMark = (ViewHolderSubMarkRanking) viewHolder;
                viewHolderSubMarkRankingMark.title.setText(columnName);
                // mutate() gives this drawable its own state, so the colour filter does not tint
                // other users of the same resource.
                Drawable drawable8 = context.getResources().getDrawable(R.drawable.sub_ranking_title_bg).mutate();
                drawable8.setColorFilter(themeColorInt, PorterDuff.Mode.SRC_IN);
                viewHolderSubMarkRankingMark.title.setBackground(drawable8);
                viewHolderSubMarkRankingMark.see_ranking_list.setBackgroundDrawable(BitmapUtils.createSelector(context, bgDrawable, bgDrawable3, bgDrawable3, bgDrawable));
                viewHolderSubMarkRankingMark.see_ranking_list.setTextColor(themeColorInt);
                // Slot taps open the subscription column, except taps that ClickGuard.isFastClick
                // reports as too fast.
                if (rankSubs != null && rankSubs.size() > 0) {
                    // The name and the image both come from rankSubs.
                    String url3 = rankSubs.get(0).getImgUrl();
                    viewHolderSubMarkRankingMark.lv1_name.setText(rankSubs.get(0).getColumnName());
                    viewHolderSubMarkRankingMark.lv1_hot_tv.setText(StringUtils.formatCount(rankSubs.get(0).getSubDegree()));
                    if (themeData.isWiFi) {
                        Glide.with(context).load(url3).diskCacheStrategy(DiskCacheStrategy.RESOURCE).placeholder(context.getResources().getDrawable(R.drawable.sub_normal_icon11)).error(context.getResources().getDrawable(R.drawable.sub_normal_icon11)).into(viewHolderSubMarkRankingMark.lv1_img);
                        if (themeData.themeGray == 1) {
                            ThemeUtils.applyGray(viewHolderSubMarkRankingMark.lv1_img);
                            ThemeUtils.applyGray(viewHolderSubMarkRankingMark.v1_icon);
                            ThemeUtils.applyGray(viewHolderSubMarkRankingMark.fire1_icon);
                        }
                    } else {
                        viewHolderSubMarkRankingMark.lv1_img.setImageDrawable(context.getResources().getDrawable(R.drawable.sub_normal_icon11));
                    }
                    viewHolderSubMarkRankingMark.lv1_parent_layout.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            if (!ClickGuard.isFastClick()) {
                                ArticleJumper.openSubscribeColumn(activity, context, "" + rankSubs.get(0).getColumnID(), rankSubs.get(0).getColumnName(), url3, viewHolderSubMarkRankingMark.lv1_img, "");
                            }
                        }
                    });
                    viewHolderSubMarkRankingMark.lv1_parent_layout.setVisibility(View.VISIBLE);
                } else {
                    viewHolderSubMarkRankingMark.lv1_parent_layout.setVisibility(View.INVISIBLE);
                }

                if (rankSubs != null && rankSubs.size() > 1) {
                    String url3 = rankSubs.get(1).getImgUrl();
                    viewHolderSubMarkRankingMark.lv2_name.setText(rankSubs.get(1).getColumnName());
                    viewHolderSubMarkRankingMark.lv2_hot_tv.setText(StringUtils.formatCount(rankSubs.get(1).getSubDegree()));
                    if (themeData.isWiFi) {
                        Glide.with(context).load(url3).diskCacheStrategy(DiskCacheStrategy.RESOURCE).placeholder(context.getResources().getDrawable(R.drawable.sub_normal_icon11)).error(context.getResources().getDrawable(R.drawable.sub_normal_icon11)).into(viewHolderSubMarkRankingMark.lv2_img);
                        if (themeData.themeGray == 1) {
                            ThemeUtils.applyGray(viewHolderSubMarkRankingMark.lv2_img);
                            ThemeUtils.applyGray(viewHolderSubMarkRankingMark.v2_icon);
                            ThemeUtils.applyGray(viewHolderSubMarkRankingMark.fire2_icon);
                        }
                    } else {
                        viewHolderSubMarkRankingMark.lv2_img.setImageDrawable(context.getResources().getDrawable(R.drawable.sub_normal_icon11));
                    }
                    viewHolderSubMarkRankingMark.lv2_parent_layout.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            if (!ClickGuard.isFastClick()) {
                                ArticleJumper.openSubscribeColumn(activity, context, "" + rankSubs.get(1).getColumnID(), rankSubs.get(1).getColumnName(), url3, viewHolderSubMarkRankingMark.lv2_img, "");
                            }
                        }
                    });
                    viewHolderSubMarkRankingMark.lv2_parent_layout.setVisibility(View.VISIBLE);
                } else {
                    viewHolderSubMarkRankingMark.lv2_parent_layout.setVisibility(View.INVISIBLE);
                }

                if (rankSubs != null && rankSubs.size() > 2) {
                    String url3 = rankSubs.get(2).getImgUrl();
                    viewHolderSubMarkRankingMark.lv3_name.setText(rankSubs.get(2).getColumnName());
                    viewHolderSubMarkRankingMark.lv3_hot_tv.setText(StringUtils.formatCount(rankSubs.get(2).getSubDegree()));
                    if (themeData.isWiFi) {
                        Glide.with(context).load(url3).diskCacheStrategy(DiskCacheStrategy.RESOURCE).placeholder(context.getResources().getDrawable(R.drawable.sub_normal_icon11)).error(context.getResources().getDrawable(R.drawable.sub_normal_icon11)).into(viewHolderSubMarkRankingMark.lv3_img);
                        if (themeData.themeGray == 1) {
                            ThemeUtils.applyGray(viewHolderSubMarkRankingMark.lv3_img);
                            ThemeUtils.applyGray(viewHolderSubMarkRankingMark.v3_icon);
                            ThemeUtils.applyGray(viewHolderSubMarkRankingMark.fire3_icon);
                        }
                    } else {
                        viewHolderSubMarkRankingMark.lv3_img.setImageDrawable(context.getResources().getDrawable(R.drawable.sub_normal_icon11));
                    }
                    viewHolderSubMarkRankingMark.lv3_parent_layout.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            if (!ClickGuard.isFastClick()) {
                                ArticleJumper.openSubscribeColumn(activity, context, "" + rankSubs.get(2).getColumnID(), rankSubs.get(2).getColumnName(), url3, viewHolderSubMarkRankingMark.lv3_img, "");
                            }
                        }
                    });
                    viewHolderSubMarkRankingMark.lv3_parent_layout.setVisibility(View.VISIBLE);
                } else {
                    viewHolderSubMarkRankingMark.lv3_parent_layout.setVisibility(View.INVISIBLE);
                }

                // See-ranking taps open the ranking only when columnID is non-empty and the phase
                // info parsed.
                viewHolderSubMarkRankingMark.see_ranking_list.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (!ClickGuard.isFastClick() && !StringUtils.isEmpty(hashMap.get("columnID")) && info != null)
                            ArticleJumper.openRanking(context, hashMap.get("columnID"), hashMap.get("recName"), "" + info.getRankID());
                    }
                });
                viewHolderSubMarkRankingMark.see_ranking_layout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (!ClickGuard.isFastClick() && !StringUtils.isEmpty(hashMap.get("columnID")) && info != null)
                            ArticleJumper.openRanking(context, hashMap.get("columnID"), hashMap.get("recName"), "" + info.getRankID());
                    }
                });
                return;
            }
            // News ranking row (type 28). The last article list is kept in an itemView tag. On the
            // first bind the list gets its data and item-click callback; on later binds the data
            // is set again only when the old list is non-empty and differs from the new one.
            case 28: {
                List<RecSubColumn.RecSubsArticlesBean> recSubsArticleBeanList = parseRecArticles(hashMap);
                RecSubColumn.RecSubsPhaseInfoBean recSubsPhaseInfoBean = parsePhaseInfo(hashMap);
                ViewHolderSubNewsRanking viewHolderSubNewsRanking = (ViewHolderSubNewsRanking) viewHolder;
                if (viewHolderSubNewsRanking.itemView.getTag(R.id.subranking_list_tag) != null) {
                    List oldList = (List) viewHolderSubNewsRanking.itemView.getTag(R.id.subranking_list_tag);
                    if (oldList != null && oldList.size() > 0 && !StringUtils.isSameArticles(recSubsArticleBeanList, oldList)) {
                        viewHolderSubNewsRanking.list_layout.setData(activity, context, hashMap.get("fileID"), recSubsArticleBeanList);
                    }
                } else {
                    viewHolderSubNewsRanking.list_layout.setData(activity, context, hashMap.get("fileID"), recSubsArticleBeanList);
                    // The callback is installed only on the holder's first bind. It routes by
                    // articleType like NewsItemClickListener, but passes headerCount where that
                    // class passes channelIndex for types 0, 1 and 7.
                    viewHolderSubNewsRanking.list_layout.setSubNewsItemClickCallBack(new SubNewsVerticalList.OnMapChangeListener() {
                        @Override
                        public void onItemClick(HashMap<String, String> map) {
                            String articleType = MapUtils.getString(map, "articleType");
                            String nodeName = "";
                            if ("22".equalsIgnoreCase(articleType)) {
                                // articleType 22 opens the audio dialog for the item's
                                // originColumnID when present, else its columnID. fileID must
                                // parse as an int.
                                Intent intent = new Intent(context, AudioDialogActivity.class);
                                Bundle bundle = new Bundle();
                                bundle.putBoolean("isLinkInto", true);
                                if (map.containsKey("originColumnID")) {
                                    bundle.putString("columnID", "" + map.get("originColumnID"));
                                } else {
                                    bundle.putString("columnID", "" + map.get("columnID"));
                                }
                                bundle.putInt("playingID", Integer.parseInt(map.get("fileID")));
                                bundle.putBoolean("showLoading", true);
                                intent.putExtras(bundle);
                                context.startActivity(intent);
                            } else {
                                String styleCode = "0";
                                if (articleType.equalsIgnoreCase("0")) {
                                    ArticleJumper.openArticle(context, map, headerCount, column);
                                } else if (articleType.equalsIgnoreCase("2")) {
                                    ArticleJumper.openColumnArticle(context, map, column);
                                } else if (articleType.equalsIgnoreCase("1")) {
                                    ArticleJumper.openImageArticle(context, map, headerCount, column);
                                } else if (articleType.equals("20")) {
                                    // Activity: the id is activityFileID, or linkID when that is
                                    // empty. The style code is activeListType, or "0" when that is
                                    // empty, and it must parse as an int.
                                    String activityId = map.get("activityFileID");
                                    String articleId = StringUtils.isEmpty(activityId) ? map.get("linkID") : activityId;
                                    String listType = map.get("activeListType");
                                    String fileID = map.get("fileID");
                                    if (!StringUtils.isEmpty(listType)) {
                                        styleCode = listType;
                                    }
                                    if (!StringUtils.isEmpty(SubDetailAdapter.this.columnName)) {
                                        nodeName = SubDetailAdapter.this.columnName;
                                    } else if (!StringUtils.isEmpty(column.getFullNodeName())) {
                                        nodeName = column.getFullNodeName();
                                    }
                                    ArticleJumper.openActivity(context, fileID, Integer.valueOf(styleCode), articleId, "0", nodeName, map.get("sharePic"), column);
                                } else if (articleType.equalsIgnoreCase("3")) {
                                    ArticleJumper.openVideoArticle(context, map, column);
                                } else if (articleType.equalsIgnoreCase("4")) {
                                    ArticleJumper.openSpecial(context, map, articleType, column);
                                } else if (articleType.equalsIgnoreCase("6")) {
                                    ArticleJumper.openSubscribeArticle(context, map, column);
                                } else if (articleType.equals("7")) {
                                    ArticleJumper.openArticle(context, map, headerCount, column);
                                } else if (articleType.equals("8")) {
                                    // adLinkType 1 with a contentUrl containing a fixed marker
                                    // opens CreditActivity, appending the user's uid when signed
                                    // in; other URLs open as a special. adLinkType 2 builds a
                                    // bundle in which id takes articleLinkID for adArticleType 6
                                    // or 3, and aid takes it for 20. Example: adArticleType 3,
                                    // articleLinkID 77 and articleID 12 give id 77 and aid 12. The
                                    // activity must be a BaseActivity.
                                    int adLinkType = MapUtils.getInt(map, "adLinkType");
                                    if (adLinkType == 1) {
                                        if (!StringUtils.isEmpty(map.get("contentUrl"))) {
                                            if (map.get("contentUrl").toLowerCase().contains("duiba")) {
                                                Account accountInfo = ((BaseActivity) activity).getAccountInfo();
                                                String contentUrl = map.get("contentUrl");
                                                String url3 = accountInfo != null ? contentUrl + "&uid=" + accountInfo.getUid() : contentUrl;
                                                Intent intent = new Intent(context, CreditActivity.class);
                                                intent.putExtra("url", url3);
                                                context.startActivity(intent);
                                            } else {
                                                ArticleJumper.openSpecial(context, map, articleType, column);
                                            }
                                        }
                                    } else if (adLinkType == 2) {
                                        int adArticleType = MapUtils.getInt(map, "adArticleType");
                                        int linkId = MapUtils.getInt(map, "articleLinkID");
                                        int articleId = MapUtils.getInt(map, "articleID");
                                        String adTitle = MapUtils.getString(map, "title");
                                        String linkContent = MapUtils.getString(map, "contentUrl");
                                        Bundle bundle = new Bundle();
                                        bundle.putInt("id", adArticleType != 6 && adArticleType != 3 ? articleId : linkId);
                                        bundle.putInt("aid", adArticleType != 20 ? articleId : linkId);
                                        bundle.putString("ti", adTitle);
                                        bundle.putInt("ty", adArticleType);
                                        bundle.putString("link", linkContent);
                                        Intent toDetailIntent = ((BaseActivity) activity).getActivityFromLinkType(bundle);
                                        if (toDetailIntent != null) {
                                            context.startActivity(toDetailIntent);
                                        }
                                    }
                                } else if (articleType.equals("21")) {
                                    ArticleJumper.openLive(context, map, column);
                                }
                            }
                        }
                    });
                }

                // Stored after binding, so the next bind of this holder compares against this
                // list.
                viewHolderSubNewsRanking.itemView.setTag(R.id.subranking_list_tag, recSubsArticleBeanList);
                viewHolderSubNewsRanking.title.setText(columnName);
                Drawable drawable7 = context.getResources().getDrawable(R.drawable.sub_ranking_title_bg);
                drawable7.setColorFilter(themeColorInt, PorterDuff.Mode.SRC_IN);
                viewHolderSubNewsRanking.title.setBackground(drawable7);
                GradientDrawable bgDrawable = DrawableUtils.createStrokeRect(10, 0, themeColorInt, 1);
                GradientDrawable bgDrawable3 = DrawableUtils.createStrokeRect(10, context.getResources().getColor(R.color.gray_ededed), themeColorInt, 1);
                viewHolderSubNewsRanking.see_ranking_list.setBackgroundDrawable(BitmapUtils.createSelector(context, bgDrawable, bgDrawable3, bgDrawable3, bgDrawable));
                viewHolderSubNewsRanking.see_ranking_list.setTextColor(themeColorInt);
                viewHolderSubNewsRanking.see_ranking_list.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (!ClickGuard.isFastClick() && !StringUtils.isEmpty(hashMap.get("columnID")) && recSubsPhaseInfoBean != null)
                            ArticleJumper.openRanking(context, hashMap.get("columnID"), hashMap.get("recName"), "" + recSubsPhaseInfoBean.getRankID());
                    }
                });
                viewHolderSubNewsRanking.see_ranking_layout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (!ClickGuard.isFastClick() && !StringUtils.isEmpty(hashMap.get("columnID")) && recSubsPhaseInfoBean != null)
                            ArticleJumper.openRanking(context, hashMap.get("columnID"), hashMap.get("recName"), "" + recSubsPhaseInfoBean.getRankID());
                    }
                });
                return;
            }
            // Countdown row (type 31): image from subRecImage over the countdown placeholder, left
            // label from recName, then the count and its unit.
            case 31: {
                String countDownUrl = hashMap.containsKey("subRecImage") ? hashMap.get("subRecImage") : null;
                com.bumptech.glide.RequestBuilder<android.graphics.drawable.Drawable> img = Glide.with(context).load(countDownUrl).diskCacheStrategy(DiskCacheStrategy.RESOURCE).placeholder(R.drawable.countdown);
                ViewHolderCountDown viewHolderCountDown = (ViewHolderCountDown) viewHolder;
                img.into(viewHolderCountDown.countDownImg);
                if (themeData.themeGray == 1) {
                    ThemeUtils.applyGray(viewHolderCountDown.countDownImg);
                }
                viewHolderCountDown.countDownTextLeft.setText(hashMap.get("recName"));
                viewHolderCountDown.countDownTextCount.setText("" + hashMap.get("subCountDownCount"));
                viewHolderCountDown.countDownTextRight.setText("" + hashMap.get("subCountDownUnitName"));
                // The count is measured at 22 sp to size the views. The tinted bar behind it is
                // the text width plus 20 dp wide and 5 dp high, and the count view is the text
                // width plus 10 dp. Example: a 60 px count at density 3 gives a 120 × 15 px bar
                // and a 90 px view.
                TextPaint textPaint = new TextPaint();
                textPaint.setTextSize(context.getResources().getDisplayMetrics().scaledDensity * 22);
                float result = textPaint.measureText("" + hashMap.get("subCountDownCount"));
                ViewGroup.LayoutParams layoutParams3 = viewHolderCountDown.countDownbgImg.getLayoutParams();
                layoutParams3.width = BannerUtils.dp2px(20) + (int) result;
                layoutParams3.height = BannerUtils.dp2px(5);
                viewHolderCountDown.countDownbgImg.setLayoutParams(layoutParams3);
                viewHolderCountDown.countDownTextCount.setTextColor(themeColorInt);
                ViewGroup.LayoutParams layoutParams2 = viewHolderCountDown.countDownTextCount.getLayoutParams();
                layoutParams2.width = (int) result + BannerUtils.dp2px(10);
                viewHolderCountDown.countDownTextCount.setLayoutParams(layoutParams2);
                BitmapUtils.wrap(context.getResources().getDrawable(R.drawable.countdownbg));
                viewHolderCountDown.countDownbgImg.setBackground(BitmapUtils.tintDrawable(context.getResources().getDrawable(R.drawable.countdownbg), ColorStateList.valueOf(themeColorInt)));
                return;
            }
            // Small-video recommendation row (type 32). styleType is canShowIndicator, or "3" when
            // that is empty. A new SmallVideoRecHorizotalList replaces the old one when the holder
            // has none yet, when the visible recommendations differ from the tagged list, or when
            // the style differs from the tagged style. Example: without subShowStyle,
            // canShowIndicator stays "1", so styleType is "1".
            case 32: {
                if (recSubsBeans.size() > 0) {
                    String styleType = StringUtils.isEmpty(canShowIndicator) ? "3" : canShowIndicator;
                    ViewHolderSmallVideoSpecial viewHolderSmallVideoColSpecial = (ViewHolderSmallVideoSpecial) viewHolder;
                    String canShowIndicator2 = (String) viewHolderSmallVideoColSpecial.itemView.getTag(R.id.REC_ITEM_SCROLL_TYPE_TAG);
                    List recSubs = (List) viewHolderSmallVideoColSpecial.itemView.getTag(R.id.REC_ITEM_LIST_TAG);
                    if (recSubs != null) {
                        if (!StringUtils.isSameArticles(recSubs, recSubsBeans) || !styleType.equalsIgnoreCase(canShowIndicator2)) {
                            List<RecSubColumn.RecArticlesBean> articles = new ArrayList<>();
                            articles.addAll(this.articles);
                            // The widget receives the alias keys dateKey, liveEndLabel and
                            // activeKey2, so it reads the same time fields as this adapter.
                            SmallVideoRecHorizotalList smallVideoRecLis = new SmallVideoRecHorizotalList(context, columnName, type2, maxsuserName, articles, horizontalStyle, recSubsBeans, hideReadCount, digest, dateKey, liveEndLabel, hashMap, activeKey2, showReadCount, showPublishTime, 2);
                            if (viewHolderSmallVideoColSpecial.layoutGallery != null) {
                                viewHolderSmallVideoColSpecial.layoutGallery.removeAllViews();
                            }
                            if (viewHolderSmallVideoColSpecial.layoutGallery.getChildCount() < 1) {
                                viewHolderSmallVideoColSpecial.layoutGallery.addView(smallVideoRecLis);
                            }
                        }
                    } else {
                        List<RecSubColumn.RecArticlesBean> articles = new ArrayList<>();
                        articles.addAll(this.articles);
                        SmallVideoRecHorizotalList smallVideoRecLis = new SmallVideoRecHorizotalList(context, columnName, type2, maxsuserName, articles, horizontalStyle, recSubsBeans, hideReadCount, digest, dateKey, liveEndLabel, hashMap, activeKey2, showReadCount, showPublishTime, 2);
                        if (viewHolderSmallVideoColSpecial.layoutGallery != null) {
                            viewHolderSmallVideoColSpecial.layoutGallery.removeAllViews();
                        }
                        if (viewHolderSmallVideoColSpecial.layoutGallery.getChildCount() < 1) {
                            viewHolderSmallVideoColSpecial.layoutGallery.addView(smallVideoRecLis);
                        }
                    }
                    // Both tags are refreshed after binding; the style tag is written only when
                    // subShowStyle is non-empty.
                    viewHolderSmallVideoColSpecial.itemView.setTag(R.id.REC_ITEM_LIST_TAG, recSubsBeans);
                    if (hashMap != null && !StringUtils.isEmpty(hashMap.get("subShowStyle"))) {
                        String showStyle = hashMap.get("subShowStyle");
                        viewHolderSmallVideoColSpecial.itemView.setTag(R.id.REC_ITEM_SCROLL_TYPE_TAG, showStyle);
                    }
                    return;
                }
                ((ViewHolderSmallVideoSpecial) viewHolder).layoutGallery.setVisibility(View.GONE);
                return;
            }
            // Big rows (types 9 to 15 and 30). isHidTitle "1" selects the overlay style: the title
            // is hidden, and tags and type labels move onto the image.
            case 9:
            case 10:
            case 11:
            case 12:
            case 13:
            case 14:
            case 15:
            case 30: {
                boolean p_showTime1 = hashMap.containsKey("isHidTitle") && hashMap.get("isHidTitle").equalsIgnoreCase("1");
                ViewHolderBig viewHolderBig = (ViewHolderBig) viewHolder;
                String finalTitle = title;
                String finalUrl = url;
                // For types 30 and 11 with the small player on, bigPic 1 plays inline and any other
                // value, or a missing one, opens the detail page.
                if (MapUtils.getInt(hashMap, "bigPic") != 1 && type == 30
                        && ReaderApplication.getInstace().configBean.DetailsSetting.isOpenSmallWindowsPlayer) {
                    // The play icon and the cover both pass taps to the row, so they open the
                    // detail page through NewsItemClickListener.
                    viewHolderBig.center_play_icon.setVisibility(View.VISIBLE);
                    viewHolderBig.small_player_layout.setVisibility(View.GONE);
                    viewHolderBig.center_play_icon.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            viewHolderBig.layNewsItemBigLay.performClick();
                        }
                    });
                    viewHolderBig.imgNewsItemBigImageRou.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            viewHolderBig.layNewsItemBigLay.performClick();
                        }
                    });
                } else if (MapUtils.getInt(hashMap, "bigPic") == 1 && type == 30
                        && ReaderApplication.getInstace().configBean.DetailsSetting.isOpenSmallWindowsPlayer) {
                    viewHolderBig.center_play_icon.setVisibility(View.GONE);
                    viewHolderBig.small_player_layout.setVisibility(View.VISIBLE);
                    // A positive videoTime is shown formatted as the duration badge; it must parse
                    // as a long.
                    if (!StringUtils.isEmpty(allItems.get(newposition).get("videoTime")) && Long.valueOf(allItems.get(newposition).get("videoTime")) > 0L) {
                        viewHolderBig.right_bottom_time.setVisibility(View.VISIBLE);
                        viewHolderBig.right_bottom_time.setText(DateUtils.formatDuration(Long.valueOf(allItems.get(newposition).get("videoTime"))));
                    } else {
                        viewHolderBig.right_bottom_time.setVisibility(View.GONE);
                    }
                    String videoUrl = allItems.get(newposition).get("videoUrl");
                    // fileID must parse as an int here.
                    int fileID = Integer.valueOf(allItems.get(newposition).get("fileID"));
                    String videoContentUrl = allItems.get(newposition).get("contentUrl");
                    // A no-op listener makes the cover clickable, so the cover consumes the touch
                    // and tapping it does nothing. Only controller_stop_play2 starts playback.
                    viewHolderBig.imgNewsItemBigImageRou.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                        }
                    });
                    ImageButton controller_stop_play2 = viewHolderBig.controller_stop_play2;
                    // Order matters: the old player is released before initVideoPlayer runs,
                    // because initVideoPlayer overwrites bigViewHolder and vodPlayerView, and
                    // releasing afterwards would tear down the new player. Credit behaviour "5" is
                    // committed only for a logged-in user with a cached account and an unread
                    // article.
                    View.OnClickListener onClickListener = new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            lastClickPosition = newposition;
                            if (ReaderApplication.getInstace().configBean.FenceSetting.isOpeanMonitorReturnHome) {
                                CountDownHelper.isStopped = false;
                                CountDownHelper.create(ReaderApplication.getInstace().configBean.FenceSetting.MonitorReturnHomePageTime, 1000L).start();
                            }
                            if (AppConfig.isLogin && !ColumnChecker.isRead(context, fileID) && getAccountInfo3() != null) {
                                UserManager.getInstance().commitJiFenBehavior("5", "" + fileID);
                            }
                            releasePlayer();
                            AudioNotificationManager.release(false, false);
                            AudioContentManager.stopPlayback(false, false);
                            AudioPlayerManager.stopPlayback(false);
                            initVideoPlayer(viewHolderBig, finalTitle, hashMap.get("publishTime"), finalUrl, hashMap.get("pic1"));
                            // Without a direct videoUrl, the URL is fetched from the contentUrl
                            // page. With neither, playVideo receives the empty videoUrl.
                            if (StringUtils.isEmpty(videoUrl) && !StringUtils.isEmpty(videoContentUrl)) {
                                RequestManager.getInstance().simpleGet(videoContentUrl, new ResultCallback<String>() {
                                    @Override
                                    public void onSuccess(String json) {
                                        if (!StringUtils.isEmpty(json)) {
                                            // The page embeds JSON after "var gArticleJson = ",
                                            // which is 19 characters long. The first entry of the
                                            // videos array gives the URL. Any cut or parse error
                                            // is swallowed and nothing plays.
                                            try {
                                                // If the marker is missing, indexOf returns -1, so
                                                // the cut starts at 18 and parsing fails into the
                                                // empty catch.
                                                String substring = json.substring(json.indexOf("var gArticleJson = ") + 19, json.length());
                                                String string1 = new JSONObject(substring).getString("videos");
                                                JSONArray jsonArray = new JSONArray(string1);
                                                String string2 = new JSONObject(jsonArray.get(0).toString()).getString("videoUrl");
                                                playVideo(vodPlayerView, string2, finalTitle);
                                            } catch (Exception e) {
                                            }
                                        }
                                    }

                                    @Override
                                    public void onError(String reason) {
                                    }

                                    @Override
                                    public void onStart() {
                                    }
                                });
                            } else {
                                playVideo(vodPlayerView, videoUrl, finalTitle);
                            }
                        }
                    };
                    controller_stop_play2.setOnClickListener(onClickListener);
                } else if (MapUtils.getInt(hashMap, "bigPic") != 1 && type == 11
                        && ReaderApplication.getInstace().configBean.DetailsSetting.isOpenSmallWindowsPlayer) {
                    viewHolderBig.center_play_icon.setVisibility(View.VISIBLE);
                    viewHolderBig.small_player_layout.setVisibility(View.GONE);
                    viewHolderBig.center_play_icon.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            viewHolderBig.layNewsItemBigLay.performClick();
                        }
                    });
                    viewHolderBig.imgNewsItemBigImageRou.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            viewHolderBig.layNewsItemBigLay.performClick();
                        }
                    });
                } else if (MapUtils.getInt(hashMap, "bigPic") == 1 && type == 11
                        && ReaderApplication.getInstace().configBean.DetailsSetting.isOpenSmallWindowsPlayer) {
                    viewHolderBig.center_play_icon.setVisibility(View.GONE);
                    viewHolderBig.small_player_layout.setVisibility(View.VISIBLE);
                    if (!StringUtils.isEmpty(allItems.get(newposition).get("videoTime")) && Long.valueOf(allItems.get(newposition).get("videoTime")) > 0L) {
                        viewHolderBig.right_bottom_time.setVisibility(View.VISIBLE);
                        viewHolderBig.right_bottom_time.setText(DateUtils.formatDuration(Long.valueOf(allItems.get(newposition).get("videoTime"))));
                    } else {
                        viewHolderBig.right_bottom_time.setVisibility(View.GONE);
                    }
                    String videoUrl = allItems.get(newposition).get("videoUrl");
                    int fileID = Integer.valueOf(allItems.get(newposition).get("fileID"));
                    String videoContentUrl = allItems.get(newposition).get("contentUrl");
                    viewHolderBig.imgNewsItemBigImageRou.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                        }
                    });
                    ImageButton controller_stop_play2 = viewHolderBig.controller_stop_play2;
                    View.OnClickListener onClickListener = new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            lastClickPosition = newposition;
                            if (ReaderApplication.getInstace().configBean.FenceSetting.isOpeanMonitorReturnHome) {
                                CountDownHelper.isStopped = false;
                                CountDownHelper.create(ReaderApplication.getInstace().configBean.FenceSetting.MonitorReturnHomePageTime, 1000L).start();
                            }
                            if (AppConfig.isLogin && !ColumnChecker.isRead(context, fileID) && getAccountInfo3() != null) {
                                UserManager.getInstance().commitJiFenBehavior("5", "" + fileID);
                            }
                            releasePlayer();
                            AudioNotificationManager.release(false, false);
                            AudioContentManager.stopPlayback(false, false);
                            AudioPlayerManager.stopPlayback(false);
                            initVideoPlayer(viewHolderBig, finalTitle, hashMap.get("publishTime"), finalUrl, hashMap.get("pic1"));
                            if (StringUtils.isEmpty(videoUrl) && !StringUtils.isEmpty(videoContentUrl)) {
                                RequestManager.getInstance().simpleGet(videoContentUrl, new ResultCallback<String>() {
                                    @Override
                                    public void onSuccess(String json) {
                                        if (!StringUtils.isEmpty(json)) {
                                            try {
                                                String substring = json.substring(json.indexOf("var gArticleJson = ") + 19, json.length());
                                                String string1 = new JSONObject(substring).getString("videos");
                                                JSONArray jsonArray = new JSONArray(string1);
                                                String string2 = new JSONObject(jsonArray.get(0).toString()).getString("videoUrl");
                                                playVideo(vodPlayerView, string2, finalTitle);
                                            } catch (Exception e) {
                                            }
                                        }
                                    }

                                    @Override
                                    public void onError(String reason) {
                                    }

                                    @Override
                                    public void onStart() {
                                    }
                                });
                            } else {
                                playVideo(vodPlayerView, videoUrl, finalTitle);
                            }
                        }
                    };
                    controller_stop_play2.setOnClickListener(onClickListener);
                } else {
                    // Every other big row, and every row when the small player is off, gets
                    // neither the inline player nor, at this point, the play icon.
                    viewHolderBig.small_player_layout.setVisibility(View.GONE);
                    viewHolderBig.center_play_icon.setVisibility(View.GONE);
                }

                // With the small player on, articleType 2 rows lose the centre icon further down.
                boolean newEngine = ReaderApplication.getInstace().configBean.DetailsSetting.isOpenSmallWindowsPlayer;
                // bottom_shape's background must be a GradientDrawable. A ClassCastException is
                // printed and the rest of the row still binds. The eight values are the x and y
                // radii of the four corners, 10 px each.
                if (p_showTime1) {
                    try {
                        viewHolderBig.tvNewsItemTitle.setVisibility(View.GONE);
                        viewHolderBig.hide_title_View.setVisibility(View.VISIBLE);
                        viewHolderBig.bottom_tag_layout.setVisibility(View.GONE);
                        viewHolderBig.bottom_shape.setVisibility(View.VISIBLE);
                        GradientDrawable gradientDrawable = (GradientDrawable) viewHolderBig.bottom_shape.getBackground();
                        float[] corners = {10, 10, 10, 10, 10, 10, 10, 10};
                        gradientDrawable.setCornerRadii(corners);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    viewHolderBig.tvNewsItemTitle.setVisibility(View.VISIBLE);
                    viewHolderBig.bottom_tag_layout.setVisibility(View.VISIBLE);
                    viewHolderBig.bottom_shape.setVisibility(View.GONE);
                    viewHolderBig.hide_title_View.setVisibility(View.GONE);
                    viewHolderBig.tvNewsItemTitle.setText(StringUtils.formatTitle(title, context));
                    listStyleHelper.applyTitleTextSize(viewHolderBig.tvNewsItemTitle);
                    listStyleHelper.applyBigTitleLines(viewHolderBig.tvNewsItemTitle);
                }

                viewHolderBig.layNewsBigTitle.setVisibility(View.GONE);
                viewHolderBig.title_bottom_splite_view.setVisibility(View.GONE);
                TextView titleView = viewHolderBig.tvNewsItemTitle;

                if (articleType != null && articleType.equals("6")) {
                    viewHolderBig.tvReadCount.setVisibility(showJoinCount ? View.VISIBLE : View.GONE);
                } else {
                    viewHolderBig.tvReadCount.setVisibility(showReadCount ? View.VISIBLE : View.GONE);
                }
                viewHolderBig.tvReadCount.setText(readNum);

                // articleType must be non-null from here on. For articleType 3, realPublishTime is
                // used when present. When neither time exists, the view keeps its previous text.
                if (articleType.equals("3") && !StringUtils.isEmpty(realPublishTime)) {
                    viewHolderBig.tvNewsItemPublishTime.setText(realPublishTime);
                } else if (!StringUtils.isEmpty(pubTime)) {
                    viewHolderBig.tvNewsItemPublishTime.setText(pubTime);
                }
                viewHolderBig.tvNewsItemPublishTime.setVisibility(showPublishTime ? View.VISIBLE : View.GONE);

                listStyleHelper.setStickTopLabel(viewHolderBig.bottom_stick_top, isTop);
                listStyleHelper.applyItemBackground(viewHolderBig.layNewsItemBigLay, true, true);

                // With a tag, the overlay style shows it in the corner label and hides the bottom
                // tag; the normal style does the reverse.
                if (!StringUtils.isEmpty(tagStr)) {
                    if (p_showTime1) {
                        viewHolderBig.news_style_angle.setVisibility(View.VISIBLE);
                        viewHolderBig.tvNewsItemTag.setVisibility(View.GONE);
                        viewHolderBig.news_style_angle.setText(tagStr);
                    } else {
                        viewHolderBig.news_style_angle.setVisibility(View.GONE);
                        viewHolderBig.tvNewsItemTag.setVisibility(View.VISIBLE);
                        viewHolderBig.tvNewsItemTag.setText(tagStr);
                        viewHolderBig.news_style_angle.setText(tagStr);
                    }
                } else {
                    viewHolderBig.tvNewsItemTag.setVisibility(View.GONE);
                    viewHolderBig.news_style_angle.setVisibility(View.GONE);
                }
                viewHolderBig.tvNewsItemCopyright.setVisibility(View.GONE);
                if (!StringUtils.isEmpty(isCopyright) && isCopyright.equals("1")) {
                    applyThemeStrokeStyle(viewHolderBig.tvNewsItemCopyright);
                }

                viewHolderBig.tvNewsItemLivingTime.setVisibility(View.GONE);
                viewHolderBig.tvNewsLivingReminder.setVisibility(View.GONE);

                // Theme-filled pill for the corner type label of articleType 3 and 6 rows.
                GradientDrawable gradientDrawable = null;
                if (articleType.equals("3") || articleType.equals("6")) {
                    gradientDrawable = new GradientDrawable();
                    gradientDrawable.setCornerRadius(30);
                    gradientDrawable.setColor(themeColorInt);
                }
                if (articleType.equals("3")) {
                    if (p_showTime1) {
                        viewHolderBig.tvNewsItemType.setVisibility(View.GONE);
                        viewHolderBig.tv_news_item_type_angle.setVisibility(View.VISIBLE);
                        viewHolderBig.tv_news_item_type_angle.setTextColor(Color.WHITE);
                        viewHolderBig.tv_news_item_type_angle.setBackgroundDrawable(gradientDrawable);
                        viewHolderBig.tv_news_item_type_angle.setText(context.getResources().getString(R.string.special_title));
                    } else {
                        viewHolderBig.tvNewsItemType.setVisibility(View.GONE);
                        viewHolderBig.tv_news_item_type_left.setVisibility(View.VISIBLE);
                        viewHolderBig.tv_news_item_type_angle.setVisibility(View.GONE);
                        viewHolderBig.tv_news_item_type_left.setBackground(DrawableUtils.createRoundDrawable(DensityUtils.dp2px(context, 2), themeColorInt, true, 0));
                        viewHolderBig.tv_news_item_type_left.setText(context.getResources().getString(R.string.special_title));
                    }
                } else if (articleType.equals("6")) {
                    // Live rows: the status from buildLivingStatus picks the icon in the normal
                    // style or the corner label text in the overlay style. The reminder button
                    // stays GONE in this layout, even though its text and listener are set for
                    // status 0.
                    HashMap<String, String> livingStatusMap = buildLivingStatus(hashMap, "living");
                    if (!StringUtils.isEmpty(livingStatusMap.get("livingStatus"))) {
                        if (p_showTime1) {
                            viewHolderBig.tv_news_item_type_angle.setVisibility(View.VISIBLE);
                            viewHolderBig.tv_news_item_type_angle.setTextColor(Color.WHITE);
                            viewHolderBig.tv_news_item_living_time_angle.setText(livingStatusMap.get("showTime") + context.getResources().getString(R.string.special_start));
                            viewHolderBig.tv_news_item_type_angle.setBackgroundDrawable(gradientDrawable);
                        } else {
                            viewHolderBig.tvNewsItemLivingTime.setVisibility(View.VISIBLE);
                            viewHolderBig.tvNewsItemLivingTime.setText(livingStatusMap.get("showTime") + context.getResources().getString(R.string.special_start));
                        }

                        if ("0".equals(livingStatusMap.get("livingStatus"))) {
                            if (!p_showTime1) {
                                viewHolderBig.tvNewsItemType.setImageDrawable(getStatusIcon(6, 0));
                                viewHolderBig.tvNewsLivingReminder.setVisibility(View.GONE);
                                // fileID must parse as an int. The text shows whether a reminder
                                // is already scheduled.
                                if (!ReminderScheduler.isScheduled(context, Integer.valueOf(hashMap.get("fileID")))) {
                                    viewHolderBig.tvNewsLivingReminder.setText(ReaderApplication.getInstace().getResources().getString(R.string.special_add_alert));
                                } else {
                                    viewHolderBig.tvNewsLivingReminder.setText(ReaderApplication.getInstace().getResources().getString(R.string.special_alert_start));
                                }
                                viewHolderBig.tvNewsLivingReminder.setOnClickListener(new ReminderClickListener(viewHolderBig.tvNewsLivingReminder, hashMap));
                            } else {
                                viewHolderBig.tv_news_item_type_angle.setText(context.getResources().getString(R.string.live_prepare));
                            }
                        } else if ("1".equals(livingStatusMap.get("livingStatus"))) {
                            if (!p_showTime1) {
                                viewHolderBig.tvNewsItemType.setImageDrawable(getStatusIcon(6, 1));
                                viewHolderBig.tvNewsLivingReminder.setVisibility(View.GONE);
                                viewHolderBig.tvNewsItemLivingTime.setText(livingStatusMap.get("showTime") + context.getResources().getString(R.string.special_end));
                            } else {
                                viewHolderBig.tv_news_item_type_angle.setText(ReaderApplication.getInstace().getResources().getString(R.string.live_going));
                                viewHolderBig.tv_news_item_living_time_angle.setText(livingStatusMap.get("showTime") + context.getResources().getString(R.string.special_end));
                                viewHolderBig.tv_news_item_living_time_angle.setVisibility(View.VISIBLE);
                            }
                        } else if ("2".equals(livingStatusMap.get("livingStatus"))) {
                            if (!p_showTime1) {
                                viewHolderBig.tvNewsItemType.setImageDrawable(getStatusIcon(6, 2));
                                viewHolderBig.tvNewsItemLivingTime.setVisibility(View.GONE);
                                viewHolderBig.tvNewsLivingReminder.setVisibility(View.GONE);
                            } else {
                                viewHolderBig.tv_news_item_type_angle.setText(context.getResources().getString(R.string.live_gone));
                                viewHolderBig.tv_news_item_type_angle.setBackgroundDrawable(bgDrawable3_night);
                                viewHolderBig.tv_news_item_living_time_angle.setVisibility(View.GONE);
                            }
                        }
                    }
                    viewHolderBig.tvNewsItemTag.setVisibility(View.GONE);
                    viewHolderBig.tvNewsItemType.setVisibility(View.VISIBLE);
                    viewHolderBig.tvNewsItemPublishTime.setVisibility(View.GONE);
                    if (themeData.themeGray == 1) {
                        ThemeUtils.applyGray(viewHolderBig.tvNewsItemType);
                    }
                } else {
                    viewHolderBig.tvNewsItemType.setVisibility(View.GONE);
                }

                // Same URL rules as the type 7 row, except that an unrecognised bigPic keeps the
                // URL with aspect code 5 instead of 3.
                if (!StringUtils.isEmpty(pic1)) {
                    viewHolderBig.imgNewsItemBigImageRou.setVisibility(View.VISIBLE);
                    int aspectType = 5;
                    float customAspectRatio = 0;
                    String customizeRatio = MapUtils.getString(hashMap, "customizeRatio");
                    String bigImageUrl;
                    if (!StringUtils.isBlank(customizeRatio) && !"0".equals(customizeRatio)) {
                        customAspectRatio = Float.valueOf(customizeRatio);
                        bigImageUrl = ImageUrlHelper.getInstance().buildImageUrl(pic1, customAspectRatio);
                    } else {
                        if (!StringUtils.isEmpty(MapUtils.getString(hashMap, "bigPic"))) {
                            bigPicStyle = Integer.parseInt(MapUtils.getString(hashMap, "bigPic"));
                        }
                        if (bigPicStyle == 2) {
                            bigImageUrl = pic1 + ((pic1 != null && (pic1.endsWith(".gif") || pic1.endsWith(".GIF")))
                                    ? "?x-oss-process=image/resize,m_fill,w_720,h_240,limit_0/auto-orient,1"
                                    : "?x-oss-process=image/resize,m_fill,w_720,h_240,limit_0/auto-orient,1/format,webp");
                            aspectType = 3;
                        } else if (bigPicStyle == 1) {
                            aspectType = 5;
                            bigImageUrl = pic1 + ((pic1 != null && (pic1.endsWith(".gif") || pic1.endsWith(".GIF")))
                                    ? "?x-oss-process=image/resize,m_fill,w_720,h_405,limit_0/auto-orient,1"
                                    : "?x-oss-process=image/resize,m_fill,w_720,h_405,limit_0/auto-orient,1/format,webp");
                        } else if (bigPicStyle == 3) {
                            bigImageUrl = pic1 + ((pic1 != null && (pic1.endsWith(".gif") || pic1.endsWith(".GIF")))
                                    ? "" : "?x-oss-process=style/lg11");
                            aspectType = 6;
                        } else if (bigPicStyle == 4) {
                            aspectType = 7;
                            bigImageUrl = pic1 + "?x-oss-process=image/resize,m_fill,w_720,h_480,limit_0/auto-orient,1/format,webp";
                        } else {
                            bigImageUrl = pic1;
                        }
                    }
                    viewHolderBig.rflNewsItemBigImage.setRatioCusCode(customAspectRatio != 0 ? customAspectRatio : ImageUrlHelper.getInstance().getAspectRatio(aspectType));
                    // Video items with a second picture show that one as the cover
                    if (type == 30 && !StringUtils.isEmpty(pic2)) {
                        // The ratio set above still follows pic1's bigPic style.
                        bigImageUrl = pic2;
                    }
                    viewHolderBig.imgNewsItemBigImageRou.setVisibility(View.VISIBLE);
                    if (!themeData.isWiFi) {
                        viewHolderBig.imgNewsItemBigImageRou.setImageDrawable(customAspectRatio != 0 ? customRatioDrawable : (aspectType == 3 ? defaultImageDrawable : placeholder169));
                    } else {
                        Glide.with(context).load(bigImageUrl).diskCacheStrategy(DiskCacheStrategy.RESOURCE).placeholder(pickBackground(customAspectRatio, bigPicStyle)).error(pickBackground(customAspectRatio, bigPicStyle)).into(viewHolderBig.imgNewsItemBigImageRou);
                        if (themeData.themeGray == 1)
                            ThemeUtils.applyGray(viewHolderBig.imgNewsItemBigImageRou);
                    }
                } else {
                    if (!StringUtils.isEmpty(MapUtils.getString(hashMap, "bigPic"))) {
                        bigPicStyle = Integer.parseInt(MapUtils.getString(hashMap, "bigPic"));
                    }
                    int aspectType;
                    if (bigPicStyle == 2 || bigPicStyle == 0) {
                        aspectType = 3;
                    } else if (bigPicStyle == 1) {
                        aspectType = 5;
                    } else {
                        aspectType = 0;
                    }
                    viewHolderBig.rflNewsItemBigImage.setRatioCusCode(ImageUrlHelper.getInstance().getAspectRatio(aspectType));
                    viewHolderBig.imgNewsItemBigImageRou.setVisibility(View.VISIBLE);
                    viewHolderBig.imgNewsItemBigImageRou.setImageDrawable(aspectType == 3 ? defaultImageDrawable : placeholder169);
                    viewHolderBig.imgNewsItemBigImageRou.setScaleType(ImageView.ScaleType.CENTER_CROP);
                    viewHolderBig.imgNewsItemBigImageRou.setAdjustViewBounds(true);
                }

                // This runs after the type 30 and 11 branches, so it decides the centre icon's
                // visibility, except that an audio item shows it again below.
                if (articleType.equals("2") && !newEngine) {
                    viewHolderBig.center_play_icon.setVisibility(View.VISIBLE);
                } else {
                    viewHolderBig.center_play_icon.setVisibility(View.GONE);
                }

                String audioUrl = hashMap.get("音频文件");
                if (audioUrl != null && audioUrl.length() > 0) {
                    if (viewHolderBig.center_play_icon.getVisibility() != View.VISIBLE) {
                        viewHolderBig.center_play_icon.setVisibility(View.VISIBLE);
                    }
                    viewHolderBig.center_play_icon.setImageDrawable(context.getResources().getDrawable(R.drawable.audio_new_icon));
                } else {
                    viewHolderBig.center_play_icon.setImageDrawable(context.getResources().getDrawable(R.drawable.video_play_start));
                }

                // Gravity 1 pins the icon to the bottom-left and 2 to the bottom-right, each 16 dp
                // in; 0 leaves the layout's placement. Only FrameLayout params are changed.
                if (centerPlayGravity != 0 && viewHolderBig.center_play_icon.getVisibility() == View.VISIBLE) {
                    ViewGroup.LayoutParams parentParams = viewHolderBig.center_play_icon.getLayoutParams();
                    if (parentParams instanceof FrameLayout.LayoutParams) {
                        if (centerPlayGravity == 1) {
                            FrameLayout.LayoutParams relParams = (FrameLayout.LayoutParams) parentParams;
                            relParams.gravity = Gravity.LEFT | Gravity.BOTTOM;
                            relParams.leftMargin = DensityUtils.dp2px(context, 16);
                            relParams.bottomMargin = DensityUtils.dp2px(context, 16);
                        } else if (centerPlayGravity == 2) {
                            FrameLayout.LayoutParams relParams = (FrameLayout.LayoutParams) parentParams;
                            relParams.gravity = Gravity.RIGHT | Gravity.BOTTOM;
                            relParams.rightMargin = DensityUtils.dp2px(context, 16);
                            relParams.bottomMargin = DensityUtils.dp2px(context, 16);
                        }
                    }
                    viewHolderBig.center_play_icon.setLayoutParams(parentParams);
                }

                if (ColumnChecker.isRead(context, MapUtils.getInt(hashMap, "fileID"))) {
                    viewHolderBig.tvNewsItemTitle.setTextColor(context.getResources().getColor(R.color.dark_gray));
                } else {
                    viewHolderBig.tvNewsItemTitle.setTextColor(context.getResources().getColor((ReaderApplication.getInstace().isDarkMode ? R.color.new_list_text_color_nomal_dark : R.color.new_list_text_color_nomal)));
                }
                if (!StringUtils.isEmpty(articleType) && articleType.equals("3")) {
                    if (ColumnChecker.isRead(context, MapUtils.getInt(hashMap, "fileID"))) {
                        viewHolderBig.tvNewsItemTitle.setTextColor(context.getResources().getColor(R.color.dark_gray));
                    } else {
                        viewHolderBig.tvNewsItemTitle.setTextColor(context.getResources().getColor((ReaderApplication.getInstace().isDarkMode ? R.color.new_list_text_color_nomal_dark : R.color.new_list_text_color_nomal)));
                    }
                }
                viewHolderBig.center_play_icon.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        viewHolderBig.layNewsItemBigLay.performClick();
                    }
                });
                viewHolderBig.layNewsItemBigLay.setOnClickListener(new NewsItemClickListener(titleView, allItems.get(newposition), newposition));
                applyThemeTextColor(viewHolderBig.tvNewsItemTag);

                LinearLayout.LayoutParams VliearLayoutParams_item45 = (LinearLayout.LayoutParams) viewHolderBig.view_nomal_line.getLayoutParams();
                VliearLayoutParams_item45.height = DensityUtils.dp2px(context, 0.8f);
                VliearLayoutParams_item45.rightMargin = DensityUtils.dp2px(context, 8);
                VliearLayoutParams_item45.leftMargin = DensityUtils.dp2px(context, 8);
                viewHolderBig.view_nomal_line.setLayoutParams(VliearLayoutParams_item45);
                return;
            }
            // Normal rows (types 1, 3, 4, 5, 6 and 29). A row shows a side image; a plain article
            // with three pictures uses the three-image layout instead, and triple-graph mode uses
            // the stub strip.
            case 1:
            case 3:
            case 4:
            case 5:
            case 6:
            case 29: {
                ViewHolderNomal viewHolderNomal = (ViewHolderNomal) viewHolder;
                listStyleHelper.applyItemBackground(viewHolderNomal.layNewsNomalContext, true, true);
                // Side-image size: for "1.7778" the image is 143 dp wide and the bottom bar 34 dp
                // high; otherwise the width is a third of the app screen width less 30 dp. The
                // height is the width divided by the ratio. Example at 1080 px and density 3:
                // (1080 − 90) / 3 = 330 px wide and 330 / 1.3334 = 247 px high, while "1.7778"
                // gives 429 by 241 px. A non-numeric ratio throws in Float.valueOf.
                String imgStyle = ReaderApplication.getInstace().configBean.NewsListSetting.leftImageShowNormalRatio;
                if (!StringUtils.isEmpty(imgStyle)) {
                    int imgNormalWidth;
                    boolean needReSet;
                    if (imgStyle.equals("1.7778")) {
                        ViewGroup.LayoutParams parentParams = viewHolderNomal.itemBottom.getLayoutParams();
                        parentParams.height = DensityUtils.dp2px(context, 34);
                        viewHolderNomal.itemBottom.setLayoutParams(parentParams);
                        imgNormalWidth = 143;
                        needReSet = true;
                    } else {
                        imgNormalWidth = (ReaderApplication.getInstace().screenWidth - DensityUtils.dp2px(context, 30)) / 3;
                        needReSet = false;
                    }

                    if (imageOnLeft) {
                        ViewGroup.LayoutParams parentParams = viewHolderNomal.flNewsListNomalLeftImage.getLayoutParams();
                        if (needReSet) {
                            imgNormalWidth = DensityUtils.dp2px(context, imgNormalWidth);
                        }
                        parentParams.width = imgNormalWidth;
                        parentParams.height = (int) (imgNormalWidth / Float.valueOf(imgStyle));
                        viewHolderNomal.flNewsListNomalLeftImage.setLayoutParams(parentParams);
                    } else {
                        ViewGroup.LayoutParams parentParams = viewHolderNomal.flNewsListNomalRightImage.getLayoutParams();
                        if (needReSet) {
                            imgNormalWidth = DensityUtils.dp2px(context, imgNormalWidth);
                        }
                        parentParams.width = imgNormalWidth;
                        parentParams.height = (int) (imgNormalWidth / Float.valueOf(imgStyle));
                        viewHolderNomal.flNewsListNomalRightImage.setLayoutParams(parentParams);
                    }
                }

                viewHolderNomal.ll_videoplayer.setVisibility(View.GONE);
                viewHolderNomal.layNewsNomalTitle.setVisibility(View.GONE);
                viewHolderNomal.title_bottom_splite_view.setVisibility(View.GONE);
                viewHolderNomal.saImgNewsImageRou1.setVisibility(View.VISIBLE);
                viewHolderNomal.saImgNewsImageRou2.setVisibility(View.VISIBLE);
                viewHolderNomal.saImgNewsImageRou3.setVisibility(View.VISIBLE);
                viewHolderNomal.tvNewsItemTitle1.setVisibility(View.VISIBLE);
                // p_showTime holds the triple-graph flag: isTripleGraph "1" in any case.
                boolean p_showTime = hashMap.containsKey("isTripleGraph") && hashMap.get("isTripleGraph").equalsIgnoreCase("1");

                if (p_showTime) {
                    viewHolderNomal.old_style_images_layout.setVisibility(View.GONE);
                    // The stub is inflated once per holder and its round images are reused, as in
                    // the type 2 row.
                    if (viewHolderNomal.viewStub == null) {
                        viewHolderNomal.viewStub = (ViewStub) viewHolderNomal.rootView.findViewById(R.id.three_img_stub);
                        View root = viewHolderNomal.viewStub.inflate();
                        viewHolderNomal.viewStub.setVisibility(View.VISIBLE);
                        if (viewHolderNomal.firstRoundImage == null) {
                            viewHolderNomal.firstRoundImage = (RoundImageView) root.findViewById(R.id.new_style_images_1);
                        }
                        if (viewHolderNomal.secondRoundImage == null) {
                            viewHolderNomal.secondRoundImage = (RoundImageView) root.findViewById(R.id.new_style_images_2);
                        }
                        if (viewHolderNomal.thirdRoundImage == null) {
                            viewHolderNomal.thirdRoundImage = (RoundImageView) root.findViewById(R.id.new_style_images_3);
                        }
                    }
                    viewHolderNomal.three_imgs_title.setVisibility(View.VISIBLE);
                    viewHolderNomal.newstyle_bottom_layout.setVisibility(View.VISIBLE);
                    viewHolderNomal.three_imgs_title.setText(StringUtils.formatTitle(title, context));
                    listStyleHelper.applyTitleTextSize(viewHolderNomal.three_imgs_title);
                    listStyleHelper.applyNormalTitleLines(viewHolderNomal.three_imgs_title);
                } else {
                    viewHolderNomal.old_style_images_layout.setVisibility(View.VISIBLE);
                    if (viewHolderNomal.viewStub != null)
                        viewHolderNomal.viewStub.setVisibility(View.GONE);
                    viewHolderNomal.newstyle_bottom_layout.setVisibility(View.GONE);
                    viewHolderNomal.three_imgs_title.setVisibility(View.GONE);
                }

                if (p_showTime) {
                    viewHolderNomal.firstRoundImage.setScaleType(ImageView.ScaleType.CENTER_CROP);
                    viewHolderNomal.firstRoundImage.setAdjustViewBounds(true);
                    if ("1".equals(displayType)) {
                        if (!StringUtils.isEmpty(pic1)) {
                            if (!themeData.isWiFi) {
                                viewHolderNomal.firstRoundImage.setImageDrawable(placeholderDrawable);
                            } else {
                                Glide.with(context).load(pic1).diskCacheStrategy(DiskCacheStrategy.RESOURCE).placeholder(placeholderDrawable).into(viewHolderNomal.firstRoundImage);
                                if (themeData.themeGray == 1) {
                                    ThemeUtils.applyGray(viewHolderNomal.firstRoundImage);
                                }
                            }
                        } else {
                            viewHolderNomal.firstRoundImage.setImageDrawable(placeholderDrawable);
                        }
                    } else if ("2".equals(displayType)) {
                        if (!StringUtils.isEmpty(pic1)) {
                            if (!themeData.isWiFi) {
                                viewHolderNomal.firstRoundImage.setImageDrawable(placeholderDrawable);
                            } else {
                                Glide.with(context).load(pic1 + ((pic1 != null && (pic1.endsWith(".gif") || pic1.endsWith(".GIF"))) ? gifSuffix : threeImageSuffixWebp)).diskCacheStrategy(DiskCacheStrategy.RESOURCE).placeholder(placeholderDrawable).into(viewHolderNomal.firstRoundImage);
                                if (themeData.themeGray == 1) {
                                    ThemeUtils.applyGray(viewHolderNomal.firstRoundImage);
                                }
                            }
                        } else {
                            viewHolderNomal.firstRoundImage.setImageDrawable(placeholderDrawable);
                        }
                    } else {
                        viewHolderNomal.firstRoundImage.setImageDrawable(placeholderDrawable);
                    }

                    viewHolderNomal.secondRoundImage.setScaleType(ImageView.ScaleType.CENTER_CROP);
                    if ("1".equals(displayType)) {
                        if (!StringUtils.isEmpty(pic2)) {
                            if (!themeData.isWiFi) {
                                viewHolderNomal.secondRoundImage.setImageDrawable(context.getResources().getDrawable(R.drawable.holder_21));
                            } else {
                                Glide.with(context).load(pic2).diskCacheStrategy(DiskCacheStrategy.RESOURCE).placeholder(context.getResources().getDrawable(R.drawable.holder_21)).into(viewHolderNomal.secondRoundImage);
                                if (themeData.themeGray == 1) {
                                    ThemeUtils.applyGray(viewHolderNomal.secondRoundImage);
                                }
                            }
                        } else {
                            viewHolderNomal.secondRoundImage.setImageDrawable(context.getResources().getDrawable(R.drawable.holder_21));
                        }
                    } else if ("2".equals(displayType)) {
                        if (!StringUtils.isEmpty(pic2)) {
                            if (!themeData.isWiFi) {
                                viewHolderNomal.secondRoundImage.setImageDrawable(context.getResources().getDrawable(R.drawable.holder_21));
                            } else {
                                Glide.with(context).load(pic2).diskCacheStrategy(DiskCacheStrategy.RESOURCE).placeholder(placeholderDrawable).into(viewHolderNomal.secondRoundImage);
                                if (themeData.themeGray == 1) {
                                    ThemeUtils.applyGray(viewHolderNomal.secondRoundImage);
                                }
                            }
                        } else {
                            viewHolderNomal.secondRoundImage.setImageDrawable(context.getResources().getDrawable(R.drawable.holder_21));
                        }
                    } else {
                        viewHolderNomal.secondRoundImage.setImageDrawable(context.getResources().getDrawable(R.drawable.holder_21));
                    }

                    viewHolderNomal.thirdRoundImage.setScaleType(ImageView.ScaleType.CENTER_CROP);
                    if ("1".equals(displayType)) {
                        if (!StringUtils.isEmpty(pic3)) {
                            if (!themeData.isWiFi) {
                                viewHolderNomal.thirdRoundImage.setImageDrawable(context.getResources().getDrawable(R.drawable.holder_21));
                            } else {
                                Glide.with(context).load(pic3).diskCacheStrategy(DiskCacheStrategy.RESOURCE).placeholder(context.getResources().getDrawable(R.drawable.holder_21)).into(viewHolderNomal.thirdRoundImage);
                                if (themeData.themeGray == 1) {
                                    ThemeUtils.applyGray(viewHolderNomal.thirdRoundImage);
                                }
                            }
                        } else {
                            viewHolderNomal.thirdRoundImage.setImageDrawable(context.getResources().getDrawable(R.drawable.holder_21));
                        }
                    } else if ("2".equals(displayType)) {
                        if (!StringUtils.isEmpty(pic3)) {
                            if (!themeData.isWiFi) {
                                viewHolderNomal.thirdRoundImage.setImageDrawable(context.getResources().getDrawable(R.drawable.holder_21));
                            } else {
                                Glide.with(context).load(pic3).diskCacheStrategy(DiskCacheStrategy.RESOURCE).placeholder(placeholderDrawable).into(viewHolderNomal.thirdRoundImage);
                                if (themeData.themeGray == 1) {
                                    ThemeUtils.applyGray(viewHolderNomal.thirdRoundImage);
                                }
                            }
                        } else {
                            viewHolderNomal.thirdRoundImage.setImageDrawable(context.getResources().getDrawable(R.drawable.holder_21));
                        }
                    } else {
                        viewHolderNomal.thirdRoundImage.setImageDrawable(context.getResources().getDrawable(R.drawable.holder_21));
                    }
                }

                // True only when all three pictures are present.
                boolean hasThreePics = !StringUtils.isEmpty(pic1) && !StringUtils.isEmpty(pic2) && !StringUtils.isEmpty(pic3);
                TextView titleView;

                // Plain articles (articleType "0") with three pictures and no triple-graph flag
                // use the three-image layout; everything else goes to the single-image branch.
                if (articleType != null && articleType.equals("0") && !p_showTime && !StringUtils.isEmpty(pic1)
                        && !StringUtils.isEmpty(pic2) && !StringUtils.isEmpty(pic3)) {
                    viewHolderNomal.includeNewsListItemIncludeNomal.setVisibility(View.GONE);
                    viewHolderNomal.includeNewsListItemIncludeNomalThreeImages.setVisibility(View.VISIBLE);
                    // This branch requires all three pictures, so the empty-picture paths below do
                    // not run here. With displayType "1" or "2", each image loads with the resize
                    // suffix on Wi-Fi and shows the placeholder otherwise.
                    if ("1".equals(displayType)) {
                        viewHolderNomal.saImgNewsImageRou1.setVisibility(View.VISIBLE);
                        if (!StringUtils.isEmpty(pic1)) {
                            if (!themeData.isWiFi) {
                                viewHolderNomal.saImgNewsImageRou1.setImageDrawable(placeholderDrawable);
                            } else {
                                Glide.with(context).load(pic1 + ((pic1 != null && (pic1.endsWith(".gif") || pic1.endsWith(".GIF"))) ? gifSuffix : threeImageSuffixWebp)).diskCacheStrategy(DiskCacheStrategy.RESOURCE).placeholder(placeholderDrawable).into(viewHolderNomal.saImgNewsImageRou1);
                                if (themeData.themeGray == 1) {
                                    ThemeUtils.applyGray(viewHolderNomal.saImgNewsImageRou1);
                                }
                            }
                        } else {
                            viewHolderNomal.saImgNewsImageRou1.setVisibility(View.GONE);
                        }
                    } else if ("2".equals(displayType)) {
                        viewHolderNomal.saImgNewsImageRou1.setVisibility(View.VISIBLE);
                        if (!StringUtils.isEmpty(pic1)) {
                            if (!themeData.isWiFi) {
                                viewHolderNomal.saImgNewsImageRou1.setImageDrawable(placeholderDrawable);
                            } else {
                                Glide.with(context).load(pic1 + ((pic1 != null && (pic1.endsWith(".gif") || pic1.endsWith(".GIF"))) ? gifSuffix : threeImageSuffixWebp)).diskCacheStrategy(DiskCacheStrategy.RESOURCE).placeholder(placeholderDrawable).into(viewHolderNomal.saImgNewsImageRou1);
                                if (themeData.themeGray == 1) {
                                    ThemeUtils.applyGray(viewHolderNomal.saImgNewsImageRou1);
                                }
                            }
                        } else {
                            viewHolderNomal.saImgNewsImageRou1.setImageDrawable(placeholderDrawable);
                            viewHolderNomal.saImgNewsImageRou1.setScaleType(ImageView.ScaleType.CENTER_CROP);
                            viewHolderNomal.saImgNewsImageRou1.setAdjustViewBounds(true);
                        }
                    } else {
                        viewHolderNomal.saImgNewsImageRou1.setVisibility(View.GONE);
                    }
                    LinearLayout.LayoutParams ress_params1 = new LinearLayout.LayoutParams(imageWidthPx, imageHeightPx);
                    ress_params1.rightMargin = DensityUtils.dp2px(context, 6);
                    viewHolderNomal.saImgNewsImageRou1.setLayoutParams(ress_params1);
                    if ("1".equals(displayType)) {
                        if (!StringUtils.isEmpty(pic2)) {
                            viewHolderNomal.saImgNewsImageRou2.setVisibility(View.VISIBLE);
                            if (!themeData.isWiFi) {
                                viewHolderNomal.saImgNewsImageRou2.setImageDrawable(placeholderDrawable);
                            } else {
                                Glide.with(context).load(pic2 + ((pic2 != null && (pic2.endsWith(".gif") || pic2.endsWith(".GIF"))) ? gifSuffix : threeImageSuffixWebp)).diskCacheStrategy(DiskCacheStrategy.RESOURCE).placeholder(placeholderDrawable).into(viewHolderNomal.saImgNewsImageRou2);
                                if (themeData.themeGray == 1) {
                                    ThemeUtils.applyGray(viewHolderNomal.saImgNewsImageRou2);
                                }
                            }
                        } else {
                            viewHolderNomal.saImgNewsImageRou2.setVisibility(View.GONE);
                        }
                    } else if ("2".equals(displayType)) {
                        viewHolderNomal.saImgNewsImageRou2.setVisibility(View.VISIBLE);
                        if (!StringUtils.isEmpty(pic2)) {
                            viewHolderNomal.saImgNewsImageRou2.setVisibility(View.VISIBLE);
                            if (!themeData.isWiFi) {
                                viewHolderNomal.saImgNewsImageRou2.setImageDrawable(placeholderDrawable);
                            } else {
                                Glide.with(context).load(pic2 + ((pic2 != null && (pic2.endsWith(".gif") || pic2.endsWith(".GIF"))) ? gifSuffix : threeImageSuffixWebp)).diskCacheStrategy(DiskCacheStrategy.RESOURCE).placeholder(placeholderDrawable).into(viewHolderNomal.saImgNewsImageRou2);
                                if (themeData.themeGray == 1) {
                                    ThemeUtils.applyGray(viewHolderNomal.saImgNewsImageRou2);
                                }
                            }
                        } else {
                            viewHolderNomal.saImgNewsImageRou2.setImageDrawable(placeholderDrawable);
                            viewHolderNomal.saImgNewsImageRou2.setScaleType(ImageView.ScaleType.CENTER_CROP);
                            viewHolderNomal.saImgNewsImageRou2.setAdjustViewBounds(true);
                        }
                    } else {
                        viewHolderNomal.saImgNewsImageRou2.setVisibility(View.GONE);
                    }
                    LinearLayout.LayoutParams ress_params2 = new LinearLayout.LayoutParams(imageWidthPx, imageHeightPx);
                    ress_params2.rightMargin = DensityUtils.dp2px(context, 6);
                    viewHolderNomal.saImgNewsImageRou2.setLayoutParams(ress_params2);
                    if ("1".equals(displayType)) {
                        if (!StringUtils.isEmpty(pic3)) {
                            viewHolderNomal.saImgNewsImageRou3.setVisibility(View.VISIBLE);
                            if (!themeData.isWiFi) {
                                viewHolderNomal.saImgNewsImageRou3.setImageDrawable(placeholderDrawable);
                            } else {
                                Glide.with(context).load(pic3 + ((pic3 != null && (pic3.endsWith(".gif") || pic3.endsWith(".GIF"))) ? gifSuffix : threeImageSuffixWebp)).diskCacheStrategy(DiskCacheStrategy.RESOURCE).placeholder(placeholderDrawable).into(viewHolderNomal.saImgNewsImageRou3);
                                if (themeData.themeGray == 1) {
                                    ThemeUtils.applyGray(viewHolderNomal.saImgNewsImageRou3);
                                }
                            }
                        } else {
                            viewHolderNomal.saImgNewsImageRou3.setVisibility(View.GONE);
                        }
                    } else if ("2".equals(displayType)) {
                        viewHolderNomal.saImgNewsImageRou3.setVisibility(View.VISIBLE);
                        if (!StringUtils.isEmpty(pic3)) {
                            viewHolderNomal.saImgNewsImageRou3.setVisibility(View.VISIBLE);
                            if (!themeData.isWiFi) {
                                viewHolderNomal.saImgNewsImageRou3.setImageDrawable(placeholderDrawable);
                            } else {
                                Glide.with(context).load(pic3 + ((pic3 != null && (pic3.endsWith(".gif") || pic3.endsWith(".GIF"))) ? gifSuffix : threeImageSuffixWebp)).diskCacheStrategy(DiskCacheStrategy.RESOURCE).placeholder(placeholderDrawable).into(viewHolderNomal.saImgNewsImageRou3);
                                if (themeData.themeGray == 1) {
                                    ThemeUtils.applyGray(viewHolderNomal.saImgNewsImageRou3);
                                }
                            }
                        } else {
                            viewHolderNomal.saImgNewsImageRou3.setImageDrawable(placeholderDrawable);
                            viewHolderNomal.saImgNewsImageRou3.setScaleType(ImageView.ScaleType.CENTER_CROP);
                            viewHolderNomal.saImgNewsImageRou3.setAdjustViewBounds(true);
                        }
                    } else {
                        viewHolderNomal.saImgNewsImageRou3.setVisibility(View.GONE);
                    }
                    LinearLayout.LayoutParams ress_params3 = new LinearLayout.LayoutParams(imageWidthPx, imageHeightPx);
                    viewHolderNomal.saImgNewsImageRou3.setLayoutParams(ress_params3);
                    viewHolderNomal.tvNewsItemTitle1.setText(StringUtils.formatTitle(title, context));
                    listStyleHelper.applyTitleTextSize(viewHolderNomal.tvNewsItemTitle1);
                    listStyleHelper.applyNormalTitleLines(viewHolderNomal.tvNewsItemTitle1);
                    titleView = viewHolderNomal.tvNewsItemTitle1;
                    viewHolderNomal.tvNewsItemCopyright1.setVisibility(View.GONE);
                    viewHolderNomal.tvNewsItemCopyright11.setVisibility(View.GONE);
                    if (!StringUtils.isEmpty(isCopyright) && isCopyright.equals("1")) {
                        applyThemeStrokeStyle(viewHolderNomal.tvNewsItemCopyright1);
                        if (p_showTime) {
                            applyThemeStrokeStyle(viewHolderNomal.tvNewsItemCopyright11);
                        } else {
                            viewHolderNomal.tvNewsItemCopyright11.setVisibility(View.GONE);
                        }
                    }

                    if (articleType.equals("6")) {
                        viewHolderNomal.tvReadCount1.setVisibility(showJoinCount ? View.VISIBLE : View.GONE);
                        if (p_showTime) {
                            viewHolderNomal.tv_read_count_11.setVisibility(showJoinCount ? View.VISIBLE : View.GONE);
                        } else {
                            viewHolderNomal.tv_read_count_11.setVisibility(View.GONE);
                        }
                    } else {
                        viewHolderNomal.tvReadCount1.setVisibility(showReadCount ? View.VISIBLE : View.GONE);
                        if (p_showTime) {
                            viewHolderNomal.tv_read_count_11.setVisibility(showReadCount ? View.VISIBLE : View.GONE);
                        } else {
                            viewHolderNomal.tv_read_count_11.setVisibility(View.GONE);
                        }
                    }
                    viewHolderNomal.tvReadCount1.setText(readNum);
                    viewHolderNomal.tv_read_count_11.setText(readNum);

                    // The same pubTime goes into all three time views; the code below decides
                    // which one shows.
                    if (!StringUtils.isEmpty(pubTime) && showPublishTime) {
                        viewHolderNomal.tvNewsItemPublishTime1.setText(pubTime);
                        viewHolderNomal.tvNewsItemPublishTime11.setText(pubTime);
                        viewHolderNomal.tv_news_item_publish_time_left.setText(pubTime);
                    }

                    if (!StringUtils.isEmpty(tagStr)) {
                        viewHolderNomal.tvNewsItemTag1.setVisibility(View.VISIBLE);
                        viewHolderNomal.tvNewsItemTag1.setText(tagStr);
                        if (p_showTime) {
                            viewHolderNomal.tvNewsItemTag11.setVisibility(View.VISIBLE);
                            viewHolderNomal.tvNewsItemTag11.setText(tagStr);
                        } else {
                            viewHolderNomal.tvNewsItemTag11.setVisibility(View.GONE);
                        }
                    } else {
                        viewHolderNomal.tvNewsItemTag1.setVisibility(View.GONE);
                        viewHolderNomal.tvNewsItemTag11.setVisibility(View.GONE);
                    }

                    if (p_showTime) {
                        viewHolderNomal.tvNewsItemPublishTime11.setVisibility(showPublishTime ? View.VISIBLE : View.GONE);
                        viewHolderNomal.tv_news_item_publish_time_left.setVisibility(View.GONE);
                    } else {
                        viewHolderNomal.tvNewsItemPublishTime11.setVisibility(View.GONE);
                    }

                    // hasThreePics is always true in this branch, so the left time view shows
                    // according to showPublishTime and tvNewsItemPublishTime1 is hidden.
                    if (hasThreePics) {
                        viewHolderNomal.tv_news_item_publish_time_left.setVisibility(showPublishTime ? View.VISIBLE : View.GONE);
                        viewHolderNomal.tvNewsItemPublishTime1.setVisibility(View.GONE);
                    } else {
                        viewHolderNomal.tvNewsItemPublishTime1.setVisibility(showPublishTime ? View.VISIBLE : View.GONE);
                        viewHolderNomal.tv_news_item_publish_time_left.setVisibility(View.GONE);
                    }

                    if (ColumnChecker.isRead(context, MapUtils.getInt(hashMap, "fileID"))) {
                        viewHolderNomal.tvNewsItemTitle.setTextColor(context.getResources().getColor(R.color.dark_gray));
                    } else {
                        viewHolderNomal.tvNewsItemTitle.setTextColor(context.getResources().getColor((ReaderApplication.getInstace().isDarkMode ? R.color.new_list_text_color_nomal_dark : R.color.new_list_text_color_nomal)));
                    }
                    if (!StringUtils.isEmpty(articleType) && articleType.equals("3")) {
                        if (ColumnChecker.isRead(context, MapUtils.getInt(hashMap, "fileID"))) {
                            viewHolderNomal.tvNewsItemTitle.setTextColor(context.getResources().getColor(R.color.dark_gray));
                        } else {
                            viewHolderNomal.tvNewsItemTitle.setTextColor(context.getResources().getColor((ReaderApplication.getInstace().isDarkMode ? R.color.new_list_text_color_nomal_dark : R.color.new_list_text_color_nomal)));
                        }
                    }
                } else {
                    // Video types 2 and 21 show a play icon on the image's side unless
                    // triple-graph mode is on. For gravity other than 2 the right alignment is
                    // removed: 1 aligns the icon left, and 0 centres it and drops the bottom
                    // alignment. Gravity 2 keeps the layout's rule.
                    if (articleType != null && (articleType.equals("2") || articleType.equals("21"))) {
                        if (!p_showTime) {
                            if (imageOnLeft) {
                                viewHolderNomal.center_play_icon.setVisibility(View.VISIBLE);
                                viewHolderNomal.center_play_icon.setImageResource(R.drawable.video_play_start);
                                if (centerPlayGravity != 2) {
                                    ViewGroup.LayoutParams parentParams = viewHolderNomal.center_play_layout.getLayoutParams();
                                    if (parentParams instanceof RelativeLayout.LayoutParams) {
                                        RelativeLayout.LayoutParams relParams = (RelativeLayout.LayoutParams) parentParams;
                                        relParams.removeRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                                        if (centerPlayGravity == 1) {
                                            relParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
                                        } else if (centerPlayGravity == 0) {
                                            relParams.removeRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                                            relParams.addRule(RelativeLayout.CENTER_IN_PARENT);
                                        }
                                    }
                                    viewHolderNomal.center_play_layout.setLayoutParams(parentParams);
                                }
                            } else {
                                viewHolderNomal.center_play_icon2.setVisibility(View.VISIBLE);
                                viewHolderNomal.center_play_icon2.setImageResource(R.drawable.video_play_start);
                                if (centerPlayGravity != 2) {
                                    ViewGroup.LayoutParams parentParams = viewHolderNomal.center_play_layout2.getLayoutParams();
                                    if (parentParams instanceof RelativeLayout.LayoutParams) {
                                        RelativeLayout.LayoutParams relParams = (RelativeLayout.LayoutParams) parentParams;
                                        relParams.removeRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                                        if (centerPlayGravity == 1) {
                                            relParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
                                        } else if (centerPlayGravity == 0) {
                                            relParams.removeRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                                            relParams.addRule(RelativeLayout.CENTER_IN_PARENT);
                                        }
                                    }
                                    viewHolderNomal.center_play_layout2.setLayoutParams(parentParams);
                                }
                            }
                        }
                    } else if (!"22".equals(articleType) && !articleType.equals("0")) {
                        if (!p_showTime) {
                            if (imageOnLeft) {
                                if (articleType.equals("2")) {
                                    viewHolderNomal.center_play_icon.setVisibility(View.VISIBLE);
                                }
                                if (articleType.equals("21")) {
                                    viewHolderNomal.center_play_icon.setVisibility(View.VISIBLE);
                                } else {
                                    viewHolderNomal.center_play_icon.setVisibility(View.GONE);
                                }
                            } else {
                                viewHolderNomal.center_play_icon2.setVisibility(View.GONE);
                            }
                        }
                    } else if (!p_showTime) {
                        String audioUrl = hashMap.get("音频文件");
                        if (StringUtils.isEmpty(audioUrl))
                            audioUrl = hashMap.get("audioUrl");
                        if (audioUrl != null && audioUrl.length() > 3) {
                            String subfix = audioUrl.substring(audioUrl.length() - 3, audioUrl.length());
                            Logger.d("subfix", subfix);
                            if (subfix != null && subfix.equalsIgnoreCase("mp3") && !p_showTime) {
                                if (imageOnLeft) {
                                    viewHolderNomal.center_play_icon.setVisibility(View.VISIBLE);
                                    viewHolderNomal.center_play_icon.setImageResource(R.drawable.audio_new_icon);
                                } else {
                                    viewHolderNomal.center_play_icon2.setVisibility(View.VISIBLE);
                                    viewHolderNomal.center_play_icon2.setImageResource(R.drawable.audio_new_icon);
                                }
                            }
                        }
                    }

                    viewHolderNomal.tvNewsItemCopyright1.setVisibility(View.GONE);
                    viewHolderNomal.tvNewsItemCopyright11.setVisibility(View.GONE);
                    if (!StringUtils.isEmpty(isCopyright) && isCopyright.equals("1")) {
                        applyThemeStrokeStyle(viewHolderNomal.tvNewsItemCopyright1);
                        if (p_showTime) {
                            applyThemeStrokeStyle(viewHolderNomal.tvNewsItemCopyright11);
                        } else {
                            viewHolderNomal.tvNewsItemCopyright11.setVisibility(View.GONE);
                        }
                    }

                    viewHolderNomal.tvReadCount1.setVisibility(showReadCount ? View.VISIBLE : View.GONE);
                    if (p_showTime) {
                        viewHolderNomal.tv_read_count_11.setVisibility(showReadCount ? View.VISIBLE : View.GONE);
                    } else {
                        viewHolderNomal.tv_read_count_11.setVisibility(View.GONE);
                    }
                    viewHolderNomal.tvReadCount1.setText(readNum);
                    viewHolderNomal.tv_read_count_11.setText(readNum);

                    if (!StringUtils.isEmpty(pubTime) && showPublishTime) {
                        viewHolderNomal.tvNewsItemPublishTime1.setText(pubTime);
                        viewHolderNomal.tvNewsItemPublishTime11.setText(pubTime);
                    }

                    viewHolderNomal.tvNewsItemPublishTime1.setVisibility(showPublishTime ? View.VISIBLE : View.GONE);
                    if (p_showTime) {
                        viewHolderNomal.tvNewsItemPublishTime11.setVisibility(showPublishTime ? View.VISIBLE : View.GONE);
                    } else {
                        viewHolderNomal.tvNewsItemPublishTime11.setVisibility(View.GONE);
                    }
                    if (!StringUtils.isEmpty(tagStr)) {
                        viewHolderNomal.tvNewsItemTag1.setVisibility(View.VISIBLE);
                        viewHolderNomal.tvNewsItemTag1.setText(tagStr);
                        if (p_showTime) {
                            viewHolderNomal.tvNewsItemTag11.setVisibility(View.VISIBLE);
                            viewHolderNomal.tvNewsItemTag11.setText(tagStr);
                        } else {
                            viewHolderNomal.tvNewsItemTag11.setVisibility(View.GONE);
                        }
                    } else {
                        viewHolderNomal.tvNewsItemTag1.setVisibility(View.GONE);
                        viewHolderNomal.tvNewsItemTag11.setVisibility(View.GONE);
                    }
                    // Layout switches: the single-image include shows unless triple-graph mode is
                    // on, the three-image include hides, and only the frame and image on the
                    // configured side show.
                    viewHolderNomal.includeNewsListItemIncludeNomal.setVisibility(!p_showTime ? View.VISIBLE : View.GONE);
                    viewHolderNomal.includeNewsListItemIncludeNomalThreeImages.setVisibility(View.GONE);
                    viewHolderNomal.flNewsListNomalLeftImage.setVisibility((imageOnLeft && !p_showTime) ? View.VISIBLE : View.GONE);
                    viewHolderNomal.flNewsListNomalRightImage.setVisibility((!imageOnLeft && !p_showTime) ? View.VISIBLE : View.GONE);
                    viewHolderNomal.saImgNewsImageRou.setVisibility((imageOnLeft && !p_showTime) ? View.VISIBLE : View.GONE);
                    viewHolderNomal.saImgNewsImageRightRou.setVisibility((!imageOnLeft && !p_showTime) ? View.VISIBLE : View.GONE);
                    viewHolderNomal.saImgNewsImageRou.setAdjustViewBounds(true);
                    viewHolderNomal.saImgNewsImageRightRou.setAdjustViewBounds(true);
                    // With displayType "1", type 29 loads pic2 into the side image and other types
                    // load pic1; a missing pic1 hides both image and frame. With "2", pic1 is
                    // loaded for every type, and a missing one shows placeholderRes with centre
                    // crop. Without Wi-Fi both show normalPlaceholder.
                    if ("1".equals(displayType)) {
                        if (!StringUtils.isEmpty(pic1)) {
                            (imageOnLeft ? viewHolderNomal.saImgNewsImageRou : viewHolderNomal.saImgNewsImageRightRou).setVisibility(View.VISIBLE);
                            if (!themeData.isWiFi) {
                                if (imageOnLeft)
                                    viewHolderNomal.saImgNewsImageRou.setImageDrawable(normalPlaceholder);
                                else
                                    viewHolderNomal.saImgNewsImageRightRou.setImageDrawable(normalPlaceholder);
                            } else {
                                if (type == 29) {
                                    Glide.with(context).load(pic2 + ((pic2 != null && (pic2.endsWith(".gif") || pic2.endsWith(".GIF"))) ? gifSuffixRight : imageSuffixWebp)).diskCacheStrategy(DiskCacheStrategy.RESOURCE).placeholder(normalPlaceholder).into((imageOnLeft ? viewHolderNomal.saImgNewsImageRou : viewHolderNomal.saImgNewsImageRightRou));
                                } else {
                                    Glide.with(context).load(pic1 + ((pic1 != null && (pic1.endsWith(".gif") || pic1.endsWith(".GIF"))) ? gifSuffixRight : imageSuffixWebp)).diskCacheStrategy(DiskCacheStrategy.RESOURCE).placeholder(normalPlaceholder).into((imageOnLeft ? viewHolderNomal.saImgNewsImageRou : viewHolderNomal.saImgNewsImageRightRou));
                                }
                                if (themeData.themeGray == 1) {
                                    ThemeUtils.applyGray((imageOnLeft ? viewHolderNomal.saImgNewsImageRou : viewHolderNomal.saImgNewsImageRightRou));
                                }
                            }
                        } else {
                            (imageOnLeft ? viewHolderNomal.saImgNewsImageRou : viewHolderNomal.saImgNewsImageRightRou).setVisibility(View.GONE);
                            (imageOnLeft ? viewHolderNomal.flNewsListNomalLeftImage : viewHolderNomal.flNewsListNomalRightImage).setVisibility(View.GONE);
                        }
                    } else if ("2".equals(displayType)) {
                        (imageOnLeft ? viewHolderNomal.saImgNewsImageRou : viewHolderNomal.saImgNewsImageRightRou).setVisibility(View.VISIBLE);
                        if (!StringUtils.isEmpty(pic1)) {
                            (imageOnLeft ? viewHolderNomal.saImgNewsImageRou : viewHolderNomal.saImgNewsImageRightRou).setVisibility(View.VISIBLE);
                            if (!themeData.isWiFi) {
                                if (imageOnLeft)
                                    viewHolderNomal.saImgNewsImageRou.setImageDrawable(normalPlaceholder);
                                else
                                    viewHolderNomal.saImgNewsImageRightRou.setImageDrawable(normalPlaceholder);
                            } else {
                                Glide.with(context).load(pic1 + ((pic1 != null && (pic1.endsWith(".gif") || pic1.endsWith(".GIF"))) ? gifSuffixRight : imageSuffixWebp)).diskCacheStrategy(DiskCacheStrategy.RESOURCE).placeholder(normalPlaceholder).into((imageOnLeft ? viewHolderNomal.saImgNewsImageRou : viewHolderNomal.saImgNewsImageRightRou));
                                if (themeData.themeGray == 1) {
                                    ThemeUtils.applyGray((imageOnLeft ? viewHolderNomal.saImgNewsImageRou : viewHolderNomal.saImgNewsImageRightRou));
                                }
                            }
                        } else {
                            (imageOnLeft ? viewHolderNomal.saImgNewsImageRou : viewHolderNomal.saImgNewsImageRightRou).setImageResource(placeholderRes);
                            (imageOnLeft ? viewHolderNomal.saImgNewsImageRou : viewHolderNomal.saImgNewsImageRightRou).setScaleType(ImageView.ScaleType.CENTER_CROP);
                        }
                    } else {
                        (imageOnLeft ? viewHolderNomal.saImgNewsImageRou : viewHolderNomal.saImgNewsImageRightRou).setVisibility(View.GONE);
                    }

                    viewHolderNomal.tvNewsItemTitle.setText(StringUtils.formatTitle(title, context));
                    listStyleHelper.applyTitleTextSize(viewHolderNomal.tvNewsItemTitle);
                    listStyleHelper.applyNormalTitleLines(viewHolderNomal.tvNewsItemTitle);
                    titleView = viewHolderNomal.tvNewsItemTitle;
                    viewHolderNomal.tvNewsItemCopyright.setVisibility(View.GONE);
                    if (!StringUtils.isEmpty(isCopyright) && isCopyright.equals("1")) {
                        applyThemeStrokeStyle(viewHolderNomal.tvNewsItemCopyright);
                    }

                    if (articleType != null && articleType.equals("6")) {
                        viewHolderNomal.tvReadCount.setVisibility(showJoinCount ? View.VISIBLE : View.GONE);
                    } else {
                        viewHolderNomal.tvReadCount.setVisibility(showReadCount ? View.VISIBLE : View.GONE);
                    }
                    viewHolderNomal.tvReadCount.setText(readNum);
                    // For articleType 3, realPublishTime is used when present.
                    if (articleType.equals("3") && !StringUtils.isEmpty(realPublishTime)) {
                        viewHolderNomal.tvNewsItemPublishTime.setText(realPublishTime);
                    } else if (!StringUtils.isEmpty(pubTime)) {
                        viewHolderNomal.tvNewsItemPublishTime.setText(pubTime);
                    }

                    viewHolderNomal.tvNewsItemPublishTime.setVisibility(showPublishTime ? View.VISIBLE : View.GONE);
                    if (!StringUtils.isEmpty(tagStr)) {
                        viewHolderNomal.tvNewsItemTag.setVisibility(View.VISIBLE);
                        viewHolderNomal.tvNewsItemTag.setText(tagStr);
                    } else {
                        viewHolderNomal.tvNewsItemTag.setVisibility(View.GONE);
                    }
                    viewHolderNomal.tvNewsItemLivingTime.setVisibility(View.GONE);
                    // Type label: type 3 shows the special label on a theme background with 2 dp
                    // rounding, type 6 shows the live status, and other types hide both labels.
                    if (articleType.equals("3")) {
                        viewHolderNomal.tvNewsItemType.setVisibility(View.GONE);
                        viewHolderNomal.tv_news_item_type_left.setVisibility(View.VISIBLE);
                        viewHolderNomal.tv_news_item_type_left.setBackground(DrawableUtils.createRoundDrawable(DensityUtils.dp2px(context, 2), themeColorInt, true, 0));
                        viewHolderNomal.tv_news_item_type_left.setText(ReaderApplication.getInstace().getResources().getString(R.string.special_title));
                    } else if (articleType.equals("6")) {
                        HashMap<String, String> livingStatusMap = buildLivingStatus(hashMap, "living");
                        Logger.d("livingStatusMap", livingStatusMap.get("showTime") + " : " + title + " : " + livingStatusMap.get("livingStatus"));
                        if (!StringUtils.isEmpty(livingStatusMap.get("livingStatus"))) {
                            viewHolderNomal.tvNewsItemLivingTime.setVisibility(View.VISIBLE);
                            viewHolderNomal.tvNewsItemLivingTime.setText(livingStatusMap.get("showTime") + ReaderApplication.getInstace().getResources().getString(R.string.special_start));
                            // The status is parsed as an int, falling back to -1, which
                            // getStatusIcon maps to its fallback icon.
                            int live_type = -1;
                            if (!StringUtils.isEmpty(livingStatusMap.get("livingStatus"))) {
                                try {
                                    live_type = Integer.parseInt(livingStatusMap.get("livingStatus"));
                                } catch (Exception e) {
                                }
                            }
                            Drawable drawable4 = getStatusIcon(6, live_type);

                            if (live_type == 0) {
                                viewHolderNomal.tvNewsItemType.setImageDrawable(drawable4);
                                // The constructor sets initFlag to 1, so this hides the reminder
                                // button on the configured side.
                                if (initFlag == 0)
                                    (imageOnLeft ? viewHolderNomal.tvNewsLivingReminder : viewHolderNomal.tvNewsLivingReminderRight).setVisibility(View.VISIBLE);
                                else
                                    (imageOnLeft ? viewHolderNomal.tvNewsLivingReminder : viewHolderNomal.tvNewsLivingReminderRight).setVisibility(View.GONE);

                                if (!ReminderScheduler.isScheduled(context, Integer.valueOf(hashMap.get("fileID")))) {
                                    (imageOnLeft ? viewHolderNomal.tvNewsLivingReminder : viewHolderNomal.tvNewsLivingReminderRight).setText(ReaderApplication.getInstace().getResources().getString(R.string.special_add_alert));
                                } else {
                                    (imageOnLeft ? viewHolderNomal.tvNewsLivingReminder : viewHolderNomal.tvNewsLivingReminderRight).setText(ReaderApplication.getInstace().getResources().getString(R.string.special_alert_start));
                                }
                                (imageOnLeft ? viewHolderNomal.tvNewsLivingReminder : viewHolderNomal.tvNewsLivingReminderRight).setOnClickListener(new ReminderClickListener(viewHolderNomal.tvNewsLivingReminder, hashMap));
                            } else if (1 == live_type) {
                                (imageOnLeft ? viewHolderNomal.tvNewsLivingReminder : viewHolderNomal.tvNewsLivingReminderRight).setVisibility(View.GONE);
                                viewHolderNomal.tvNewsItemType.setImageDrawable(drawable4);
                                viewHolderNomal.tvNewsItemLivingTime.setVisibility(View.VISIBLE);
                                viewHolderNomal.tvNewsItemLivingTime.setText(livingStatusMap.get("showTime") + ReaderApplication.getInstace().getResources().getString(R.string.special_end));
                            } else if (2 == live_type) {
                                (imageOnLeft ? viewHolderNomal.tvNewsLivingReminder : viewHolderNomal.tvNewsLivingReminderRight).setVisibility(View.GONE);
                                viewHolderNomal.tvNewsItemType.setImageDrawable(drawable4);
                                viewHolderNomal.tvNewsItemLivingTime.setVisibility(View.GONE);
                            }
                        } else {
                            (imageOnLeft ? viewHolderNomal.tvNewsLivingReminder : viewHolderNomal.tvNewsLivingReminderRight).setVisibility(View.GONE);
                        }
                        viewHolderNomal.tvNewsItemTag.setVisibility(View.GONE);
                        viewHolderNomal.tvNewsItemType.setVisibility(View.VISIBLE);
                        viewHolderNomal.tvNewsItemPublishTime.setVisibility(View.GONE);
                        if (themeData.themeGray == 1) {
                            ThemeUtils.applyGray(viewHolderNomal.tvNewsItemType);
                        }
                    } else {
                        viewHolderNomal.tvNewsItemType.setVisibility(View.GONE);
                        viewHolderNomal.tv_news_item_type_left.setVisibility(View.GONE);
                    }

                    if (ColumnChecker.isRead(context, MapUtils.getInt(hashMap, "fileID"))) {
                        viewHolderNomal.tvNewsItemTitle.setTextColor(context.getResources().getColor(R.color.dark_gray));
                    } else {
                        viewHolderNomal.tvNewsItemTitle.setTextColor(context.getResources().getColor((ReaderApplication.getInstace().isDarkMode ? R.color.new_list_text_color_nomal_dark : R.color.new_list_text_color_nomal)));
                    }
                    if (!StringUtils.isEmpty(articleType) && articleType.equals("3")) {
                        if (ColumnChecker.isRead(context, MapUtils.getInt(hashMap, "fileID"))) {
                            viewHolderNomal.tvNewsItemTitle.setTextColor(context.getResources().getColor(R.color.dark_gray));
                        } else {
                            viewHolderNomal.tvNewsItemTitle.setTextColor(context.getResources().getColor((ReaderApplication.getInstace().isDarkMode ? R.color.new_list_text_color_nomal_dark : R.color.new_list_text_color_nomal)));
                        }
                    }
                }
                viewHolderNomal.layNewsNomalContext.setOnClickListener(new NewsItemClickListener(titleView, allItems.get(newposition), newposition));
                applyThemeTextColor(viewHolderNomal.tvNewsItemTag);
                applyThemeTextColor(viewHolderNomal.tvNewsItemTag1);
                applyThemeTextColor(viewHolderNomal.tvNewsItemTag11);

                listStyleHelper.setStickTopLabel(viewHolderNomal.bottom_stick_top, isTop);
                listStyleHelper.setStickTopLabel(viewHolderNomal.bottom_stick_top1, isTop);
                listStyleHelper.setStickTopLabel(viewHolderNomal.bottom_stick_top2, isTop);

                LinearLayout.LayoutParams vLiearLayoutParams_item45 = (LinearLayout.LayoutParams) viewHolderNomal.view_nomal_line.getLayoutParams();
                vLiearLayoutParams_item45.height = DensityUtils.dp2px(context, 0.8f);
                vLiearLayoutParams_item45.rightMargin = DensityUtils.dp2px(context, 8);
                vLiearLayoutParams_item45.leftMargin = DensityUtils.dp2px(context, 8);
                viewHolderNomal.view_nomal_line.setLayoutParams(vLiearLayoutParams_item45);

                // Bottom bar: with a picture, the title takes exactly two lines and the bar shows.
                // Without one, the title wraps to at most two lines and the bar shows if anything
                // could appear in it; an isCopyright that is null or not "0" counts. Example: no
                // picture, showPublishTime false, showJoinCount false, isCopyright "0", no type
                // label and no tag hide the bar. In older-version mode the top spacer shows only
                // for rows without a picture.
                if (!StringUtils.isBlank(pic1)) {
                    viewHolderNomal.tvNewsItemTitle.setLines(2);
                    viewHolderNomal.itemBottom.setVisibility(View.VISIBLE);
                    if (olderVersion)
                        viewHolderNomal.top_blank_view.setVisibility(View.GONE);
                } else {
                    viewHolderNomal.tvNewsItemTitle.setMaxLines(2);
                    if ((showReadCount && showJoinCount) || showPublishTime || !"0".equals(isCopyright) || viewHolderNomal.tv_news_item_type_left.getVisibility() == View.VISIBLE || viewHolderNomal.tvNewsItemType.getVisibility() == View.VISIBLE || !StringUtils.isBlank(tagStr)) {
                        viewHolderNomal.itemBottom.setVisibility(View.VISIBLE);
                        if (olderVersion)
                            viewHolderNomal.top_blank_view.setVisibility(View.VISIBLE);
                    } else {
                        viewHolderNomal.itemBottom.setVisibility(View.GONE);
                        if (olderVersion)
                            viewHolderNomal.top_blank_view.setVisibility(View.VISIBLE);
                    }
                }
                return;
            }
            // Any other type binds nothing.
            default:
                return;
        }
    }
    private String titleKey;

    /**
     * Puts an externally held player into the current holder's container and makes it the
     * adapter's player. bigViewHolder must be set, that is, after initVideoPlayer and before
     * releasePlayer. A null argument changes nothing.
     */
    public void attachPlayerView(AliyunVodPlayerView aliyunVodPlayerView) {
        if (aliyunVodPlayerView != null) {
            this.vodPlayerView = aliyunVodPlayerView;
            bigViewHolder.player_layout.removeAllViews();
            bigViewHolder.player_layout.addView(this.vodPlayerView);
        }
    }

    /**
     * Returns the signed-in account from the cached "login" JSON, or null when it is missing or
     * blank. The inline play button commits credit only when this is non-null.
     */
    public Account getAccountInfo3() {

        String s = dataCache.getAsString("login");
        if (s != null && !s.trim().equals("")) {
            return Account.objectFromData(s);
        }
        return null;
    }

    /**
     * Inflates the layout for a type code, using the older-version layout where one exists. Codes
     * 1, 3, 4, 5, 6 and 29 are normal rows, 2 the image group, 7 active, 8 ad, and 9 to 14 and 30
     * big. 15 uses the active item layout but binds as big, 16 and 32 share the subcolumn
     * container, 27 and 28 are rankings and 31 is the countdown. Any other code returns null.
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = null;

        // newSkin holds the older-version flag, the same value the bind code reads as
        // olderVersion.
        boolean newSkin = ReaderApplication.getInstace().olderVersion;
        switch (viewType) {
            case 1:
            case 3:
            case 4:
            case 5:
            case 6:
            case 29:
                view = LayoutInflater.from(context).inflate(newSkin ? R.layout.item_sub_home_nomal_older : R.layout.item_sub_home_nomal,parent,false);
                return new ViewHolderNomal(view);
            case 2:
                view = LayoutInflater.from(context).inflate(newSkin ? R.layout.item_sub_home_nomal_image_older : R.layout.item_sub_home_nomal_image,parent,false);
                return new ViewHolderImageNomal(view);
            case 7:
                view = LayoutInflater.from(context).inflate(newSkin ? R.layout.item_sub_home_active_older : R.layout.item_sub_home_active,parent,false);
                return new ViewHolderBig(view);
            case 8:
                view = LayoutInflater.from(context).inflate(newSkin ? R.layout.news_list_ad_item_older:R.layout.news_list_ad_item,parent,false);
                return new ViewHolderAd(view);
            case 9:
            case 10:
            case 11:
            case 12:
            case 13:
            case 14:
            case 30:
                view = LayoutInflater.from(context).inflate(newSkin ? R.layout.item_sub_home_big_older : R.layout.item_sub_home_big,parent,false);
                return new ViewHolderBig(view);
            //活动类型新闻
            case 15:
                view = LayoutInflater.from(context).inflate(newSkin? R.layout.news_list_active_item_older:R.layout.news_list_active_item,parent,false);
                return new ViewHolderBig(view);
            case 16:
                view = LayoutInflater.from(context).inflate(R.layout.news_list_subcolumn_item,parent,false);
                return new ViewHolderSubColumn(view);
            case 31://倒计时的item
                view = LayoutInflater.from(context).inflate(newSkin ? R.layout.count_down_layout_older : R.layout.count_down_layout,parent,false);
                return new ViewHolderCountDown(view);
            case 27:
                view = LayoutInflater.from(context).inflate(newSkin ? R.layout.sub_mark_ranking_layout_older : R.layout.sub_mark_ranking_layout,parent,false);
                return new ViewHolderSubMarkRanking(view);
            case 28:
                view = LayoutInflater.from(context).inflate(newSkin ? R.layout.sub_news_ranking_parent_layout_older : R.layout.sub_news_ranking_parent_layout,parent,false);
                return new ViewHolderSubNewsRanking(view);
            case 32:
                view = LayoutInflater.from(context).inflate(R.layout.news_list_subcolumn_item,parent,false);
                return new ViewHolderSmallVideoSpecial(view);

        }

        return null;
    }

    /**
     * The id is the position, so ids change whenever items shift.
     */
    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Returns the current inline player, or null when none is live.
     */
    public AliyunVodPlayerView getPlayerView() {
        return vodPlayerView;
    }

    /**
     * Returns the index of the last tapped row, or -1 before any tap.
     */
    public int getLayoutType() {
        return lastClickPosition;
    }

    /** Records the row tapped last (what getLayoutType returns). */
    public void setCurrentIndex(int index) {
        lastClickPosition = index;
    }

    /**
     * Handles a row tap: records the item and index, sets the global itemClicked flag, greys the
     * title, adds fields to the item map and opens the screen for its articleType. When
     * articleType is null nothing further happens, including the click record.
     */
    public class NewsItemClickListener implements View.OnClickListener {

        /**
         * 点击标题更改颜色
         */
        TextView titleView;
        HashMap<String, String> item;
        int position;

        public NewsItemClickListener(TextView tv, HashMap<String, String> m, int position) {
            this.titleView = tv;
            this.item = m;
            this.position = position;
        }

        @Override
        public void onClick(View v) {
            setHeaderInfo(item);
            setCurrentIndex(position);
            NewsViewPagerFragment.itemClicked = true;
            String sectionType = MapUtils.getString(item, "articleType");

            // The title is greyed immediately, so the row looks visited without waiting for a
            // rebind.
            if (titleView != null) {
                titleView.setTextColor(context.getResources()
                        .getColor(R.color.dark_gray));
            }

            // Read before routing so a type 4 item can go to the question page.
            String ask = item.get(askKey);
            String columnName = "";
            if (sectionType != null) {

                if (!StringUtils.isEmpty(SubDetailAdapter.this.columnName)) {
                    columnName = SubDetailAdapter.this.columnName;
                } else if (!StringUtils.isEmpty(column.getFullNodeName())) {
                    columnName = column.getFullNodeName();
                }
                // These puts change the shared item map in allItems, so the values remain for
                // later binds and taps.
                item.put("columnFullColumn", columnName);
                item.put("logourl", activeKey);

                if (!StringUtils.isBlank(listTitle)) {
                    item.put("isUserSubscribe", listTitle);
                }

                // Order matters: an articleType 4 item with a non-empty ask start time opens the
                // question page, and other type 4 items reach the special branch below.
                if (sectionType.equalsIgnoreCase("4")
                        && ask != null && !"null".equalsIgnoreCase(ask) && ask.length() > 0) {

                    ArticleJumper.openQuestion(context, item);

                } else if ("22".equalsIgnoreCase(sectionType)) { //音频
                    Intent intent = new Intent(context, AudioDialogActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putBoolean("isLinkInto", true);
                    String albumId = "";
                    if (item.containsKey("originColumnID")){
                        albumId = item.get("originColumnID");
                    }else{
                        albumId = item.get("columnID");
                    }
                    bundle.putString("columnID", albumId + "");
                    bundle.putInt("playingID", Integer.parseInt(item.get("fileID")));
                    bundle.putBoolean("showLoading",true);
                    intent.putExtras(bundle);
                    context.startActivity(intent);
                }else if(sectionType.equalsIgnoreCase("0")) {

                    ArticleJumper.openArticle(context, item, channelIndex, column);

                }  else if (sectionType.equalsIgnoreCase("2")) {
                    ArticleJumper.openColumnArticle(context, item, column);
                } else if (sectionType.equalsIgnoreCase("1")) {

                    ArticleJumper.openImageArticle(context, item, channelIndex, column);

                } else if (sectionType.equals("20")) {
                    // Activity: the id is activityFileID, or linkID when that is empty.
                    // activeListType defaults to "0" and must parse as an int.
                    String linkId = item.get("activityFileID");
                    if (StringUtils.isEmpty(linkId)) {

                        linkId = item.get("linkID");

                    }
                    String active_list_type = item.get("activeListType");
                    if (StringUtils.isEmpty(active_list_type)) {
                        active_list_type = "0";
                    }

                    String file_id = item.get("fileID");
                    ArticleJumper.openActivity(context,file_id, Integer.valueOf(active_list_type), linkId, "0", columnName, item.get("sharePic"), column);

                } else if (sectionType.equalsIgnoreCase("3")) {
                    ArticleJumper.openVideoArticle(context, item, column);

                } else if (sectionType.equalsIgnoreCase("4")) {

                    ArticleJumper.openSpecial(context, item, sectionType, column);

                } else if (sectionType.equalsIgnoreCase("6")) {
                    ArticleJumper.openSubscribeArticle(context, item, column);
                } else if (sectionType.equals("7")) {
                    ArticleJumper.openArticle(context, item, channelIndex, column);
                } else if (sectionType.equals("8")) { // 广告

                    // Ads follow the same rules as the ranking list. Example for adLinkType 2:
                    // adArticleType 20, articleLinkID 9 and articleID 4 give id 4 and aid 9.
                    int type = MapUtils.getInt(item, "adLinkType");
                    if (type == 1) {
                        if (!StringUtils.isEmpty(item.get("contentUrl"))) {
                            if (item.get("contentUrl").toLowerCase().contains("duiba")) {
                                Account accountInfo = ((BaseActivity) activity).getAccountInfo();
                                String currentUrl = item.get("contentUrl");
                                if (accountInfo != null) {
                                    currentUrl = currentUrl + "&uid=" + accountInfo.getUid();
                                }
                                Intent intent = new Intent(context, CreditActivity.class);
                                intent.putExtra("url", currentUrl);
                                context.startActivity(intent);
                            } else {
                                ArticleJumper.openSpecial(context, item, sectionType,
                                        column);
                            }
                        }
                    } else if (type == 2) { // 文章
                        int columnId = MapUtils.getInt(item, "adArticleType");
                        int contentId = MapUtils.getInt(item, "articleLinkID");
                        int articleId = MapUtils.getInt(item, "articleID");
                        String title = MapUtils.getString(item, "title");
                        String url = MapUtils.getString(item, "contentUrl");
                        Bundle bundle = new Bundle();
                        bundle.putInt("id", columnId != 6 && columnId != 3 ? articleId : contentId);
                        bundle.putInt("aid", columnId != 20 ? articleId : contentId);
                        bundle.putString("ti", title);
                        bundle.putInt("ty", columnId);
                        bundle.putString("link", url);

                        Intent intent = ((BaseActivity)activity).getActivityFromLinkType(bundle);

                        if (intent != null) {
                            context.startActivity(intent);
                        }
                    }

                } else if (sectionType.equals("21")) {
                    ArticleJumper.openLive(context, item, column);



                }

                Logger.d("SubDetailAdapter", "SubDetailAdapter-news-list-item-onClick-data-" + item);
                // Logged and counted after routing, with the resolved column name and the fileID.
                Analytics.getInstance().recordClick(columnName, MapUtils.getString(item, "fileID"));
            }
        }

    }

    /**
     * Toggles a reminder for a live item. The start time is parsed from the live start key when
     * the listener is built. It must parse as yyyy-MM-dd HH:mm, since onClick calls getTime on it.
     */
    public class ReminderClickListener implements View.OnClickListener {

        TextView titleView;
        HashMap<String, String> item;
        Date date;

        public ReminderClickListener(TextView tv, HashMap<String, String> m) {
            titleView = tv;
            item = m;
            date = DateUtils.parseDate(item.get(dateKey),
                    "yyyy-MM-dd HH:mm");
        }

        @Override
        public void onClick(View v) {
            // fileID and linkID must be integers, since Integer.valueOf throws otherwise.
            ReminderBean bean = new ReminderBean();
            bean.setFileId(Integer.valueOf(item.get("fileID")));
            bean.setLinkID(Integer.valueOf(item.get("linkID")));
            bean.setTitle(item.get("title"));
            bean.setAlarm(date.getTime());

            boolean alarmed = ReminderScheduler.isScheduled(context,
                    Integer.valueOf(item.get("fileID")));

            // Example: a 20:00 start schedules the alarm for 19:58, 2 × 60 × 1000 ms earlier.
            // Tapping again removes the stored reminder, cancels the alarm and switches the text
            // back.
            if (!alarmed) {
                long start = date.getTime();
                ReminderScheduler.schedule(context, bean, start - 2 * 60 * 1000);
                ReminderManager.getInstance().addReminder(bean);
                titleView.setText(ReaderApplication.getInstace()
                        .getResources().getString(R.string.special_alert_start));
                com.hjq.toast.ToastUtils.show(ReaderApplication.getInstace()
                        .getResources().getString(R.string.special_alert_start));
            } else {
                ReminderManager.getInstance().removeReminder(bean);
                ReminderScheduler.cancel(context, bean);
                titleView.setText(ReaderApplication.getInstace()
                        .getResources().getString(R.string.special_add_alert));
                com.hjq.toast.ToastUtils.show(ReaderApplication.getInstace()
                        .getResources().getString(R.string.special_cancle_alert));
            }
        }
    }

    /**
     * Placeholder for big images: a custom ratio uses customRatioDrawable. Otherwise style 2 uses
     * defaultImageDrawable, 1 placeholder169, 3 placeholder11 and 4 placeholder32, and any other
     * style placeholder169.
     */
    public Drawable pickBackground(float aspectRatio, int style) {
        Drawable background = placeholder169;
        if (aspectRatio != 0) {
            background = customRatioDrawable;
        } else {
            if (style == 2) {
                background = defaultImageDrawable;
            } else if (style == 1) {
                background = placeholder169;
            } else if (style == 3) {
                background = placeholder11;
            } else if (style == 4) {
                background = placeholder32;
            }
        }
        return background;
    }

    /**
     * Holder for ad rows (type 8).
     */
    static class ViewHolderAd extends RecyclerView.ViewHolder {

        @BindView(R.id.news_list_ad_item_v)
        View vNewsItem;
        @BindView(R.id.news_list_ad_par_lay)
        LinearLayout news_list_ad_par_lay;
        @BindView(R.id.layoutAdRatio)
        RatioFrameLayout layoutAdRatio;
        @BindView(R.id.tv_news_item_title)
        TextView tvNewsItemTitle;
        @BindView(R.id.tv_news_item_title_ad)
        TextView tv_news_item_title_ad;
        @BindView(R.id.img_news_item_image)
        ImageView imgNewsItemImage;
        @BindView(R.id.hide_title_left_tag)
        TextView hide_title_left_tag;
        @BindView(R.id.ad_title_parent_layout)
        LinearLayout ad_title_parent_layout;
        @BindView(R.id.img_news_item_round_image)
        ImageView imgNewsItemImageRou;


        public ViewHolderAd(View itemView) {
            super(itemView);
            ButterKnife.bind(this,itemView);
        }
    }

    /**
     * Holder for the subscription ranking row; lv1 to lv3 are the three slots.
     */
    static class ViewHolderSubMarkRanking extends RecyclerView.ViewHolder {

        @BindView(R.id.title)
        TypefaceButton title;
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

        @BindView(R.id.v1_icon)
        ImageView v1_icon;
        @BindView(R.id.v2_icon)
        ImageView v2_icon;
        @BindView(R.id.v3_icon)
        ImageView v3_icon;

        @BindView(R.id.see_ranking_layout)
        RelativeLayout see_ranking_layout;

        @BindView(R.id.subRankParentLayout)
        RelativeLayout subRankParentLayout;

        @BindView(R.id.lv1_parent_layout)
        RelativeLayout lv1_parent_layout;

        @BindView(R.id.lv2_parent_layout)
        RelativeLayout lv2_parent_layout;

        @BindView(R.id.lv3_parent_layout)
        RelativeLayout lv3_parent_layout;

        @BindView(R.id.view_nomal_line)
        View viewNomalLine;

        ViewHolderSubMarkRanking(View v) {
            super(v);
            ButterKnife.bind(this, v);
        }
    }


    /**
     * Holder for normal rows. It is an inner class, so it holds a reference to the adapter. The
     * stub and the three round images are not bound by ButterKnife; they are filled on the first
     * triple-graph bind and reused afterwards.
     */
    class ViewHolderNomal extends RecyclerView.ViewHolder {
        View rootView;
        @BindView(R.id.item_bottom)
        RelativeLayout itemBottom;
        @BindView(R.id.ll_videoplayer)
        LinearLayout ll_videoplayer;
        //文字
        @BindView(R.id.item_sub_title_lay)
        LinearLayout layNewsNomalTitle;
        @BindView(R.id.news_list_nomal_par_lay)
        LinearLayout layNewsNomalContext;
        @BindView(R.id.tv_news_item_title)
        TextView tvNewsItemTitle;
        @BindView(R.id.tv_news_item_title_1)
        TextView tvNewsItemTitle1;
        @BindView(R.id.three_imgs_title)
        TypefaceTextViewNoPadding three_imgs_title;
        @BindView(R.id.newstyle_bottom_layout)
        LinearLayout newstyle_bottom_layout;
        @BindView(R.id.include_news_list_item_include_nomal)
        View includeNewsListItemIncludeNomal;
        @BindView(R.id.top_blank_view)
        View top_blank_view;
        @BindView(R.id.sub_top_old_layout)
        LinearLayout sub_top_old_layout;
        @BindView(R.id.title_bottom_splite_view)
        View title_bottom_splite_view;

        //置顶
        @BindView(R.id.bottom_stick_top1)
        TextView bottom_stick_top1;
        @BindView(R.id.bottom_stick_top2)
        TextView bottom_stick_top2;
        //视频中间播放按钮
        @BindView(R.id.center_play_icon)
        ImageView center_play_icon;
        @BindView(R.id.center_play_layout)
        LinearLayout center_play_layout;
        @BindView(R.id.center_play_icon2)
        ImageView center_play_icon2;
        @BindView(R.id.center_play_layout2)
        LinearLayout center_play_layout2;
        @BindView(R.id.old_style_images_layout)
        LinearLayout old_style_images_layout;
        @BindView(R.id.sa_img_news_image_rou)
        ImageView saImgNewsImageRou;
        @BindView(R.id.sa_img_news_image_right_rou)
        ImageView saImgNewsImageRightRou;

        @BindView(R.id.include_news_list_item_include_nomal_three_images)
        View includeNewsListItemIncludeNomalThreeImages;

        //三张图
        @BindView(R.id.sa_img_news_round_image1)
        ImageView saImgNewsImageRou1;
        @BindView(R.id.sa_img_news_round_image2)
        ImageView saImgNewsImageRou2;
        @BindView(R.id.sa_img_news_round_image3)
        ImageView saImgNewsImageRou3;

        @BindView(R.id.tv_news_living_reminder_right)
        TextView tvNewsLivingReminderRight;
        @BindView(R.id.tv_news_item_living_time)
        TextView tvNewsItemLivingTime;
        @BindView(R.id.tv_news_living_reminder)
        TextView tvNewsLivingReminder;
        @BindView(R.id.tv_news_item_type)
        ImageView tvNewsItemType;
        @BindView(R.id.tv_news_item_publish_time)
        TextView tvNewsItemPublishTime;
        @BindView(R.id.tv_news_item_publish_time_1)
        TextView tvNewsItemPublishTime1;
        @BindView(R.id.tv_news_item_publish_time_11)
        TextView tvNewsItemPublishTime11;
        @BindView(R.id.bottom_stick_top)
        TextView bottom_stick_top;
        @BindView(R.id.fl_news_list_nomal_left_image)
        FrameLayout flNewsListNomalLeftImage;
        @BindView(R.id.img_news_item_tag)
        ImageView imgNewsItemTag;
        @BindView(R.id.tv_news_item_tag)
        TextView tvNewsItemTag;
        @BindView(R.id.tv_news_item_copyright)
        TextView tvNewsItemCopyright;
        @BindView(R.id.tv_news_item_copyright_1)
        TextView tvNewsItemCopyright1;
        @BindView(R.id.tv_news_item_copyright_11)
        TextView tvNewsItemCopyright11;
        //readCount
        @BindView(R.id.readCount_ico)
        ImageView readCountIco;
        @BindView(R.id.tv_read_count)
        TextView tvReadCount;
        @BindView(R.id.tv_read_count_1)
        TextView tvReadCount1;
        @BindView(R.id.tv_read_count_11)
        TextView tv_read_count_11;
        //评论
        @BindView(R.id.img_comment_ico)
        ImageView imgCommentIco;
        @BindView(R.id.tv_comment_count)
        TextView tvCommentCount;
        @BindView(R.id.tv_comment_count_1)
        TextView tvCommentCount1;
        @BindView(R.id.tv_comment_count_11)
        TextView tvCommentCount11;
        @BindView(R.id.view_nomal_line)
        View view_nomal_line;
        @BindView(R.id.fl_news_list_nomal_right_image)
        FrameLayout flNewsListNomalRightImage;
        @BindView(R.id.img_news_item_tag_1)
        ImageView imgNewsItemTag1;
        @BindView(R.id.tv_news_item_tag_1)
        TextView tvNewsItemTag1;
        @BindView(R.id.img_news_item_tag_11)
        ImageView imgNewsItemTag11;
        @BindView(R.id.tv_news_item_tag_11)
        TextView tvNewsItemTag11;
        @BindView(R.id.tv_news_item_type_left)
        TextView tv_news_item_type_left;  //图左直播文字
        @BindView(R.id.tv_news_item_publish_time_left)
        TextView tv_news_item_publish_time_left;

        ViewStub viewStub;
        RoundImageView firstRoundImage;
        RoundImageView secondRoundImage;
        RoundImageView thirdRoundImage;

        public ViewHolderNomal(View view) {
            super(view);
            rootView = view;
            ButterKnife.bind(this, view);
        }
    }


    /**
     * Holder for big, active and live rows. player_layout hosts the inline player, and
     * video_top_layout is the thumbnail overlay that releasePlayer and playback completion
     * restore.
     */
    class ViewHolderBig extends RecyclerView.ViewHolder {
        //播放layout
        @BindView(R.id.player_layout)
        RelativeLayout player_layout;
        @BindView(R.id.small_player_layout)
        RelativeLayout small_player_layout;
        @BindView(R.id.rfl_news_item_big_image)
        RatioFrameLayout rflNewsItemBigImage;
        @BindView(R.id.img_news_item_big_riv_image)
        ImageView imgNewsItemBigImageRou;
        @BindView(R.id.item_sub_home_big_context_lay)
        LinearLayout layNewsItemBigLay;
        @BindView(R.id.tv_news_item_title)
        TextView tvNewsItemTitle;
        View rootView;
        @BindView(R.id.controller_stop_play2)
        ImageButton controller_stop_play2;
        @BindView(R.id.bottom_progress_bar2)
        SeekBar bottom_progress_bar2;
        @BindView(R.id.center_play_icon)
        ImageView center_play_icon;
        @BindView(R.id.title_bottom_splite_view)
        View title_bottom_splite_view;
        @BindView(R.id.item_sub_title_lay)
        LinearLayout layNewsBigTitle;
        @BindView(R.id.old_style_images_layout)
        FrameLayout old_style_images_layout;
        @BindView(R.id.news_style_angle)
        TypefaceTextView news_style_angle;
        @BindView(R.id.tv_news_item_type)
        ImageView tvNewsItemType;
        @BindView(R.id.tv_news_item_publish_time)
        TextView tvNewsItemPublishTime;
        @BindView(R.id.bottom_stick_top)
        TextView bottom_stick_top;
        @BindView(R.id.bottom_shape)
        ImageView bottom_shape;
        @BindView(R.id.bottom_tag_layout)
        RelativeLayout bottom_tag_layout;
        @BindView(R.id.img_news_item_tag)
        ImageView imgNewsItemTag;
        @BindView(R.id.tv_news_item_tag)
        TextView tvNewsItemTag;

        @BindView(R.id.tv_news_item_type_angle)
        TypefaceTextViewInCircle tv_news_item_type_angle;
        @BindView(R.id.tv_news_item_living_time_angle)
        TypefaceTextViewInCircle tv_news_item_living_time_angle;

        @BindView(R.id.news_list_big_par_lay)
        LinearLayout news_list_big_par_lay;
        @BindView(R.id.videoplayer_title)
        TextView videoplayer_title;
        //评论
        @BindView(R.id.img_comment_count_ico)
        ImageView imgCommentCountIco;
        @BindView(R.id.tv_comment_count)
        TextView tvCommentCount;
        @BindView(R.id.tv_news_item_living_time)
        TextView tvNewsItemLivingTime;//直播时间 special/live time
        @BindView(R.id.tv_news_living_reminder)
        TextView tvNewsLivingReminder;
        @BindView(R.id.tv_news_item_copyright)
        TextView tvNewsItemCopyright;

        //readCount
        @BindView(R.id.img_read_count_ico)
        ImageView imgReadCountIco;
        @BindView(R.id.tv_read_count)
        TextView tvReadCount;
        @BindView(R.id.tv_news_item_type_left)
        TypefaceTextViewInCircle tv_news_item_type_left;  //图左直播文字
        @BindView(R.id.video_top_layout)
        RelativeLayout video_top_layout;
        @BindView(R.id.hide_title_View)
        View hide_title_View;
        @BindView(R.id.img_news_item_time_icon)
        ImageView imgNewsItemTimeIcon;
        @BindView(R.id.right_bottom_time)
        TypefaceTextView right_bottom_time;
        @BindView(R.id.news_item_big_top_view)
        View view_nomal_line;//上分割线
        @BindView(R.id.news_item_big_top_view2)
        View news_item_big_top_view2;//上实线分割线
        ViewStub viewStub;
        RoundImageView firstRoundImage;
        RoundImageView secondRoundImage;
        RoundImageView thirdRoundImage;

        public ViewHolderBig(View view) {
            super(view);
            rootView = view;
            ButterKnife.bind(this, view);
        }
    }

    /**
     * Holder for the image-group row (type 2); its stub fields are filled lazily as in
     * ViewHolderNomal.
     */
    class ViewHolderImageNomal extends RecyclerView.ViewHolder {
        View rootView;
        @BindView(R.id.item_sub_title_lay)
        LinearLayout layNewsNomalTitle;
        @BindView(R.id.sa_img_news_round_image1)
        ImageView saImgNewsImageRou1;
        @BindView(R.id.sa_img_news_round_image2)
        ImageView saImgNewsImageRou2;
        @BindView(R.id.sa_img_news_round_image3)
        ImageView saImgNewsImageRou3;
        @BindView(R.id.tv_news_item_title)
        TextView tvNewsItemTitle;
        @BindView(R.id.bottom_stick_top)
        TextView bottom_stick_top;
        ViewStub viewStub;
        RoundImageView firstRoundImage;
        RoundImageView secondRoundImage;
        RoundImageView thirdRoundImage;

        @BindView(R.id.news_list_nomal_img_par_lay)
        LinearLayout news_list_nomal_img_par_lay;

        @BindView(R.id.old_style_images_layout)
        LinearLayout old_style_images_layout;
        @BindView(R.id.title_bottom_splite_view)
        View title_bottom_splite_view;
        @BindView(R.id.news_list_nomal_img_view)
        View news_list_nomal_img_view;//上分割线
        //三张图组图标识
        @BindView(R.id.image_station)
        LinearLayout imageStation;
        @BindView(R.id.imagelist_count)
        TextView imagelistCount;
        @BindView(R.id.tv_news_item_tag)
        TextView tvNewsItemTag;
        @BindView(R.id.tv_news_item_copyright)
        TextView tvNewsItemCopyright;
        @BindView(R.id.tv_news_item_publish_time)
        TextView tvNewsItemPublishTime;
        @BindView(R.id.img_time_ico)
        ImageView imgTimeIco;

        //readCount
        @BindView(R.id.img_read_count)
        ImageView imgReadCount;
        @BindView(R.id.tv_read_count)
        TextView tvReadCount;
        //评论
        @BindView(R.id.img_comment_count)
        ImageView imgCommentCount;
        @BindView(R.id.tv_comment_count)
        TextView tvCommentCount;


        public ViewHolderImageNomal(View view) {
            super(view);
            rootView = view;
            ButterKnife.bind(this, view);
        }
    }
}
