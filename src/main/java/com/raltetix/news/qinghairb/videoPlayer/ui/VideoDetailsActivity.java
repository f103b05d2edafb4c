/*
 * Shows one video article. It reads the launch extras, loads the article detail, stats and
 * comments through two presenters, plays the video in an embedded AliyunVodPlayerView, and lays
 * out the title, byline, abstract, attachments, related items and rotating ads around it.
 * readArguments runs before initView, and initData creates the presenters and calls loadDetails;
 * onNewIntent repeats the same three steps in that order. The callbacks getVideoDetailsData and
 * getArticleStatCount fill the page, and bindVideoDetail and setPlaySource build a fresh player
 * for each source. Playback is steered by state that several callers share: pausedByPip and
 * playbackCompleted, read by pauseOrPlayPip and the picture-in-picture broadcast receiver, and the
 * application-wide isInPictureInPictureMode flag. EventBus carries comment refresh, share-dialog
 * and list-position messages in both directions, and releaseResources tears everything down once,
 * guarded by exitDone.
 */
package com.raltetix.news.qinghairb.videoPlayer.ui;

import android.app.PendingIntent;
import android.app.PictureInPictureParams;
import android.app.RemoteAction;
import android.content.BroadcastReceiver;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Point;
import android.graphics.PorterDuff;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.Icon;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.text.Spanned;
import android.util.Rational;
import android.view.Display;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.fragment.app.FragmentManager;

import butterknife.BindView;
import butterknife.OnClick;

import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.system.email.Email;
import cn.sharesdk.system.text.ShortMessage;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.tencent.qzone.QZone;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import com.raltetix.news.qinghairb.R;
import com.raltetix.news.qinghairb.ReaderApplication;
import com.raltetix.news.qinghairb.ThemeData;
import com.raltetix.news.qinghairb.askbarPlus.ui.AskBarPlusDetailActivity;
import com.raltetix.news.qinghairb.audio.manager.AudioPlayerManager;
import com.raltetix.news.qinghairb.base.BaseActivity;
import com.raltetix.news.qinghairb.base.CommentBaseActivity;
import com.raltetix.news.qinghairb.bean.AdvBean;
import com.raltetix.news.qinghairb.bean.Column;
import com.raltetix.news.qinghairb.bean.CustomizeFieldsBean;
import com.raltetix.news.qinghairb.bean.EventResponse;
import com.raltetix.news.qinghairb.bean.NewColumn;
import com.raltetix.news.qinghairb.comment.bean.NewsComment;
import com.raltetix.news.qinghairb.comment.presenter.CommentActionPresenter;
import com.raltetix.news.qinghairb.comment.presenter.CommentListPresenter;
import com.raltetix.news.qinghairb.comment.ui.CommentListFragment;
import com.raltetix.news.qinghairb.comment.view.CommentListView;
import com.raltetix.news.qinghairb.common.Analytics;
import com.raltetix.news.qinghairb.common.ArticleJumper;
import com.raltetix.news.qinghairb.common.ColumnChecker;
import com.raltetix.news.qinghairb.common.CommonUtils;
import com.raltetix.news.qinghairb.common.DeviceInfo;
import com.raltetix.news.qinghairb.common.EventMessages;
import com.raltetix.news.qinghairb.common.AppDirectory;
import com.raltetix.news.qinghairb.common.SportCheckInManager;
import com.raltetix.news.qinghairb.common.UserManager;
import com.raltetix.news.qinghairb.config.ServerConfig;
import com.raltetix.news.qinghairb.util.ShareHelper;
import com.raltetix.news.qinghairb.digital.callback.ResultCallback;
import com.raltetix.news.qinghairb.digital.throttle.ClickGuard;
import com.raltetix.news.qinghairb.jifenMall.CreditActivity;
import com.raltetix.news.qinghairb.login.LoginDialog;
import com.raltetix.news.qinghairb.memberCenter.beans.Account;
import com.raltetix.news.qinghairb.newsdetail.LinkAndAdvDetailService;
import com.raltetix.news.qinghairb.newsdetail.NewsDetailService;
import com.raltetix.news.qinghairb.newsdetail.audio.AudioContentManager;
import com.raltetix.news.qinghairb.newsdetail.audio.AudioNotificationManager;
import com.raltetix.news.qinghairb.newsdetail.bean.ArticalStatCountBean;
import com.raltetix.news.qinghairb.newsdetail.bean.NewsDetailResponse;
import com.raltetix.news.qinghairb.newsdetail.model.CollectManager;
import com.raltetix.news.qinghairb.newsdetail.model.EventReporter;
import com.raltetix.news.qinghairb.newsdetail.model.NewsDetailModel2;
import com.raltetix.news.qinghairb.newsdetail.model.PriseManager;
import com.raltetix.news.qinghairb.core.AppConfig;
import com.raltetix.news.qinghairb.topicPlus.ui.TopicDiscussDetailFragmentActivity;
import com.raltetix.news.qinghairb.topicPlus.ui.TopicPlusColumnDetailActivity;
import com.raltetix.news.qinghairb.analytics.AnalyticsTracker;
import com.raltetix.news.qinghairb.util.AnalyticsManager;
import com.raltetix.news.qinghairb.util.BitmapUtils;
import com.raltetix.news.qinghairb.util.DensityUtils;
import com.raltetix.news.qinghairb.util.HtmlUtils;
import com.raltetix.news.qinghairb.util.NetworkUtils;
import com.raltetix.news.qinghairb.util.PlayProgressTracker;
import com.raltetix.news.qinghairb.util.ScreenUtil;
import com.raltetix.news.qinghairb.util.StringUtils;
import com.raltetix.news.qinghairb.videoPlayer.adapter.RelatedAdapter;
import com.raltetix.news.qinghairb.videoPlayer.adapter.VideoAttachmentAdapter;
import com.raltetix.news.qinghairb.videoPlayer.bean.VideoDetailResponse;
import com.raltetix.news.qinghairb.videodetail.presenter.VideoDetailPresenter;
import com.raltetix.news.qinghairb.videodetail.view.VideoDetailView;
import com.raltetix.news.qinghairb.view.NonScrollListView;
import com.raltetix.news.qinghairb.view.RatioFrameLayout;
import com.raltetix.news.qinghairb.welcome.beans.ConfigResponse;
import com.raltetix.news.qinghairb.welcome.presenter.WelcomePresenter;
import com.raltetix.news.qinghairb.widget.NewShareAlertDialogRecyclerview;
import com.raltetix.news.qinghairb.widget.PosterAlertDialog;
import com.raltetix.news.qinghairb.widget.TypefaceTextView;
import com.raltetix.news.qinghairb.widget.TypefaceTextViewInCircle;
import com.raltetix.news.qinghairb.widget.countdown.CountDownHelper;
import com.aliplayer.model.interfaces.ViewAction;
import com.aliplayer.model.view.control.ControlView;
import com.aliplayer.model.widget.AliyunScreenMode;
import com.aliplayer.model.widget.AliyunVodPlayerView;
import com.aliyun.player.IPlayer;
import com.aliyun.player.bean.ErrorInfo;
import com.aliyun.player.nativeclass.MediaInfo;
import com.aliyun.player.nativeclass.PlayerConfig;
import com.aliyun.player.source.UrlSource;
import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.transition.Transition;
import com.founder.common.utils.AppState;
import com.founder.common.theme.DeviceUtils;
import com.founder.common.theme.Logger;
import com.founder.common.theme.ThemeUtils;
import com.hjq.toast.ToastUtils;
import com.wang.avi.AVLoadingIndicatorView;
import com.zzhoujay.richtext.ImageHolder;
import com.zzhoujay.richtext.RichText;
import com.zzhoujay.richtext.callback.OnUrlClickListener;

import java.io.File;
import java.lang.ref.WeakReference;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Video detail page.
 */
public class VideoDetailsActivity extends CommentBaseActivity implements VideoDetailView, CommentListView {
    /**
     * Strip behind the status bar. setContentView pads it by the status bar height and paints it
     * black, and both full screen and picture-in-picture hide it.
     */
    @BindView(R.id.v_comment_content)
    View vCommentContent;
    /**
     * Share entry in the bottom bar. It is hidden when the detail reports sharing closed, and a
     * tap must pass the privacy check before shareShow runs.
     */
    @BindView(R.id.img_btn_detail_share)
    LinearLayout imgBtnDetailShare;
    /**
     * Title text of the ad card. showAdItem rewrites it with the title of each ad in the rotation.
     */
    @BindView(R.id.tv_news_item_title)
    TypefaceTextViewInCircle tv_news_item_title;
    /**
     * Holds the CommentListFragment. showCommentList swaps it with the scroll view, so outside
     * picture-in-picture only one of the two is visible.
     */
    @BindView(R.id.comment_fragment_container)
    FrameLayout comment_fragment_container;
    /**
     * View comments
     */
    @BindView(R.id.img_btn_commont_viewer)
    FrameLayout imgBtnCommontViewer;
    /**
     * Go to comment input
     */
    @BindView(R.id.img_btn_comment_publish)
    RelativeLayout imgBtnCommentPublish;
    /**
     * My collection button
     */
    @BindView(R.id.img_btn_detail_collect)
    ImageButton imgBtnDetailCollect;
    /**
     * Cancel my collection
     */
    @BindView(R.id.img_btn_detail_collect_cancle)
    ImageButton imgBtnDetailCollectCancle;
    /**
     * Related news
     */
    @BindView(R.id.listview_related)
    NonScrollListView listview_related;
    /**
     * Wraps the player area. setFullScreen sets its height to readApp.screenWidth in full screen
     * and back to WRAP_CONTENT otherwise.
     */
    @BindView(R.id.top_layout)
    LinearLayout top_layout;
    /**
     * Scrolls the detail body while no comments are listed. scrollToComments scrolls it down to
     * the comment divider, and showError hides it.
     */
    @BindView(R.id.scrollview)
    ScrollView scrollview;
    /**
     * Bottom bar
     */
    @BindView(R.id.bottom_layout)
    LinearLayout bottom_layout;
    /**
     * Back button
     */
    @BindView(R.id.img_back)
    ImageView img_back;
    /**
     * Video player component
     */
    private AliyunVodPlayerView playerView;
    /**
     * Container for the player. initPlayer appends each new player here after removing the child
     * at index 1, and releaseResources removes that same index.
     */
    @BindView(R.id.player_layout)
    RelativeLayout player_layout;
    /**
     * With the gray theme on, initView desaturates this icon and the three share icons below it
     * through ThemeUtils.applyGray.
     */
    @BindView(R.id.qq_img)
    ImageView qq_img;
    @BindView(R.id.wechat_img)
    ImageView wechat_img;
    @BindView(R.id.wechatmoments_img)
    ImageView wechatmoments_img;
    @BindView(R.id.sina_img)
    ImageView sina_img;
    /**
     * Row of inline share buttons. It is hidden when initView finds all four buttons configured
     * off, and also when the detail closes sharing.
     */
    @BindView(R.id.share_line_layout)
    LinearLayout share_line_layout;
    /**
     * Each inline share button is hidden by its own NewsListSetting flag. A click shares through
     * shareHelper, but only after videoDetail has loaded.
     */
    @BindView(R.id.btn_share_wechat)
    LinearLayout btn_share_wechat;
    @BindView(R.id.btn_share_wechatmoments)
    LinearLayout btn_share_wechatmoments;
    @BindView(R.id.btn_share_qq)
    LinearLayout btn_share_qq;
    @BindView(R.id.btn_share_sina)
    LinearLayout btn_share_sina;
    /**
     * Overlay that carries the cover image and the replay button. The first rendered frame hides
     * it, and completion outside picture-in-picture shows it again. While it is visible, the
     * control hide/show listener leaves the bottom progress bar alone.
     */
    @BindView(R.id.video_top_layout)
    RelativeLayout video_top_layout;
    /**
     * Receives the cover drawable that Glide loads in bindVideoDetail.
     */
    @BindView(R.id.video_top_bg)
    ImageView video_top_bg;
    /**
     * Replay button on the cover overlay. initView can move it to a bottom corner according to
     * video_icon_position. bindVideoDetail clicks it in code when the app is in the background.
     */
    @BindView(R.id.controller_stop_play2)
    ImageButton controller_stop_play2;
    /**
     * Video abstract
     */
    @BindView(R.id.details_content)
    TextView details_content;
    /**
     * Number of comments
     */
    @BindView(R.id.tv_detailed_comment_num)
    TypefaceTextView tv_detailed_comment_num;
    /**
     * Number of likes
     */
    @BindView(R.id.like_count)
    TypefaceTextView like_count;
    @BindView(R.id.dianzan_tv)
    TypefaceTextViewInCircle dianzan_tv;
    /**
     * Read count. bindVideoDetail shows it only when the config flag is "1", the count is not "0"
     * and hideReadCount is false.
     */
    @BindView(R.id.see_count)
    TypefaceTextView see_count;
    @BindView(R.id.splite_line)
    View splite_line;
    @BindView(R.id.splite_line_big)
    View splite_line_big;
    @BindView(R.id.splite_line_big1)
    View splite_line_big1;
    /**
     * Divider above the comment area. onWindowFocusChanged captures its screen position, and
     * scrollToComments scrolls to that position.
     */
    @BindView(R.id.splite_line_big2)
    View splite_line_big2;
    /**
     * Praise area. It is hidden when the detail reports thumbs closed.
     */
    @BindView(R.id.great_layout)
    RelativeLayout great_layout;
    /**
     * One of the page views that setPlayerVisible hides in picture-in-picture and restores when it
     * ends.
     */
    @BindView(R.id.flag_layout)
    RelativeLayout flag_layout;
    /**
     * Praise button shown while the article is not yet praised. showPriseBtn toggles it against
     * img_cancel_great.
     */
    @BindView(R.id.img_great_nor)
    ImageView img_great_nor;
    /**
     * Praised-state icon, tinted with dialogColor by showPriseBtn. Tapping it calls
     * priseOperator(false), which only shows the already-praised toast.
     */
    @BindView(R.id.img_cancel_great)
    ImageView img_cancel_great;
    /**
     * Empty-comments text. showCommentList(false) fills it and shows it together with iv_no_data.
     */
    @BindView(R.id.tv_no_data)
    TypefaceTextView tv_no_data;
    @BindView(R.id.iv_no_data)
    ImageView iv_no_data;
    @BindView(R.id.related_tv)
    TypefaceTextView related_tv;
    /**
     * Related-items container. bindVideoDetail shows it only when the related list is non-empty.
     */
    @BindView(R.id.related_framelayout)
    FrameLayout related_framelayout;
    /**
     * Divider of the attachment section. showAttachments paints it dialogColor when attachments
     * exist.
     */
    @BindView(R.id.attachement_splite_view)
    View attachement_splite_view;
    /**
     * Attachment list. showAttachments fills it with a VideoAttachmentAdapter that carries the
     * forbid-download flag.
     */
    @BindView(R.id.attchments_list)
    NonScrollListView attchments_list;
    @BindView(R.id.attachement_parent_layout)
    LinearLayout attachement_parent_layout;
    @BindView(R.id.related_tv_nodata)
    TypefaceTextView related_tv_nodata;
    @BindView(R.id.related_parent_layout)
    LinearLayout related_parent_layout;
    /**
     * Byline line. bindVideoDetail fills it from editorText and hides it when editorText is empty.
     */
    @BindView(R.id.videoplayer_editor)
    TypefaceTextView videoplayer_editor;
    /**
     * Ad card. It is visible only when video ads are enabled and advList has entries, and a tap
     * runs onAdClick.
     */
    @BindView(R.id.news_list_ad_par_lay)
    LinearLayout news_list_ad_par_lay;
    /**
     * Publish time. It is hidden when readArguments set hidePublishTime from the config or the
     * column.
     */
    @BindView(R.id.video_create_time)
    TypefaceTextView video_create_time;
    @BindView(R.id.video_source)
    TextView video_source;
    /**
     * Tag badge. In dark mode its background, cast to GradientDrawable, gets a transparent fill
     * and a zero-width stroke.
     */
    @BindView(R.id.video_item_flag)
    TypefaceTextView video_item_flag;
    /**
     * Ad image. showAdItem reloads it for each ad in the rotation.
     */
    @BindView(R.id.img_news_item_image)
    ImageView img_news_item_image;
    /**
     * Ad subscript text, colored with dialogColor once ads are shown.
     */
    @BindView(R.id.tv_news_item_title_ad)
    TypefaceTextView tv_news_item_title_ad;
    /**
     * Keeps the player area at a set ratio: 1.778 in portrait, screenHeight/screenWidth in full
     * screen, and the video's own ratio in picture-in-picture.
     */
    @BindView(R.id.ratio_framelayout)
    RatioFrameLayout ratio_framelayout;
    /**
     * Collection button layout
     */
    @BindView(R.id.collect_layout)
    FrameLayout collectLayout;
    /**
     * Shown together with the error layout when the detail is missing or there is no network.
     */
    @BindView(R.id.nodata_layout)
    RelativeLayout nodata_layout;
    /**
     * Loading background
     */
    @BindView(R.id.loading_bg)
    RelativeLayout loading_bg;
    /**
     * Share button block. It is hidden when the detail reports sharing closed.
     */
    @BindView(R.id.share_btn_layout)
    LinearLayout share_btn_layout;
    /**
     * Thin playback bar. Its max is set to the duration at the first frame and its progress
     * follows position updates. Its progress is the value posted back to the list on exit.
     */
    @BindView(R.id.bottom_progress_bar)
    SeekBar bottom_progress_bar;
    /**
     * Start position from the "currentPos" extra, passed to seekTo through Integer.valueOf in
     * onPrepared. An empty value means no seek.
     */
    private String currentPos = "";
    /**
     * Adapter for the related list. showRelated replaces it each time it runs.
     */
    private RelatedAdapter relatedAdapter;
    /**
     * Set after the first successful rich-text render under the gray theme, so loadRichText
     * renders a second time exactly once.
     */
    private boolean themeImageLoaded;
    private ShareHelper shareHelper;
    public String columnFullName;
    /**
     * Screenshot of the window's drawing cache, used for the share dialog image. distroyWxBitmap
     * recycles it and clears it.
     */
    private Bitmap shareBitmap;
    private View shareRootView;
    /**
     * Article id from the "news_id" extra. When it is 0, initData skips the hit count, the read
     * marking and the behavior commit.
     */
    private int newsId;
    public String titleName;
    /**
     * Ads taken from the detail response. showAdItem, startAdRotation and onAdClick index into it
     * through adIndex.
     */
    private List<AdvBean> advList;
    /**
     * Video resource address
     */
    private String videoUrl;
    /**
     * Cover URL from the launch extras. shareShow uses it as the share picture when sharePicUrl is
     * empty.
     */
    private String pic1Url;
    /**
     * Plain-text byline. getVideoDetailsData builds it before initCommentFragment and
     * bindVideoDetail read it.
     */
    private String editorText;
    /**
     * The application context cast to ThemeData. It supplies the gray-theme flags and the share
     * configuration from configresponse.
     */
    private ThemeData themeData = (ThemeData) (ReaderApplication.applicationContext);
    /**
     * VideoDetailPresenter that loads the article detail and the stats. releaseResources cancels
     * its requests and clears it.
     */
    private VideoDetailPresenter commentPresenter = null;
    /**
     * Content details
     */
    private VideoDetailResponse videoDetail;
    /**
     * Plain text extracted from the detail content. Shares and the comment fragment use it when
     * the detail's own abstract is empty.
     */
    private String abstractText;
    /**
     * Comment list fragment
     */
    public CommentListFragment commentListFragment;
    /**
     * CommentListPresenter that loads the first page of comments in loadDetails.
     */
    private CommentListPresenter detailPresenter = null;
    /**
     * Each of these three flags means closed when it is 1. They are copied from the detail, and
     * discussClosed is also forced to 1 when checkCloseAllComment returns true.
     */
    private int shareClosed;
    private int thumbsClosed;
    /**
     * Screen position of splite_line_big2. It is refreshed every time the window gains focus, and
     * index 1 is the y that scrollToComments scrolls to.
     */
    private int[] viewLocation;
    /**
     * Delivers the delayed scroll-to-comments message. It holds the activity only weakly.
     */
    private VideoDetailsActivity.ActivityHandler activityHandler;
    private int columnId;
    private String articleType;
    /**
     * Fixed arguments that loadComments passes and that the comment fragment also receives.
     */
    private int sourceType = 0;
    private String zeroCount = "0";
    private int zeroIndex = 0;
    /**
     * Whether the user has praised this article. It is set from the stats, from a local
     * PriseManager record, or before a praise request is sent.
     */
    private boolean isPraised = false;
    private int discussClosed;
    private String sharePicUrl;
    private boolean hasCurrentPos = false;
    public Account account = null;
    /**
     * True while the comment fragment replaces the scroll view. It decides whether
     * scrollToComments posts an event or scrolls itself, and which view picture-in-picture hides.
     */
    private boolean commentsShown = false;
    /**
     * Counts and time come from the extras first, then from the stats and the detail.
     * initCommentFragment passes them on, with "0" in place of empty values.
     */
    private String countClick;
    private String publishTime;
    private String countPraise;
    /**
     * Guards releaseResources, so its teardown and exit analytics run at most once per activity
     * instance.
     */
    private boolean exitDone = false;
    private boolean hideReadCount;
    private boolean hidePublishTime;
    private int screenWidth;
    private int screenHeight;
    /**
     * True when the "isFromGeTui" extra is set. Back navigation then uses fromGetuiFinish instead
     * of finish.
     */
    private boolean fromGetui;
    /**
     * Value 0 keeps the play icon centered. Values 1 and 2 move the replay button to the bottom
     * left or bottom right in initView.
     */
    private int controlIconPosition = ReaderApplication.getInstace().configBean.FenceSetting.video_icon_position;
    /**
     * Handler that runs ad rotation on the thread that created it. startAdRotation builds it, and
     * releaseResources clears its messages.
     */
    private Handler adHandler;
    private int adRotateWhat = 1;
    /**
     * Index of the ad on screen. It wraps to 0 after the last ad, and onAdClick falls back to 0
     * when it is out of range.
     */
    private int adIndex = 0;
    /**
     * Timer that ticks every 3 s while ads rotate. It is cancelled when the comment list shows and
     * in releaseResources.
     */
    private Timer adTimer = null;
    /**
     * The paused state that pauseOrPlayPip applies. onPause, onStop, onResume and the
     * picture-in-picture play/pause action set it first and then call that method.
     */
    boolean pausedByPip = false;
    /**
     * Tracks how far the video was watched. initView starts it for newsId, position updates and
     * seeks feed it, and releaseResources stops it.
     */
    private PlayProgressTracker playProgressTracker;
    /**
     * Receiver for picture-in-picture action broadcasts. registerMediaControl and
     * unregisterMediaControl keep at most one registered.
     */
    private BroadcastReceiver mediaControlReceiver;
    /**
     * Set when the player's own share menu is used, so that onResume puts the player back into
     * landscape full screen.
     */
    private boolean restoreFullScreen = false;
    /**
     * Created in enterPip. setPipActions reuses it, so setPipActions has to run after enterPip.
     */
    private PictureInPictureParams.Builder pipParamsBuilder = null;
    /**
     * Set by releaseResources, so that an onPrepared arriving later releases the player again.
     */
    boolean playerReleased = false;
    @BindView(R.id.pip_hint)
    TextView pip_hint;
    /**
     * Watch percentage from the stats, capped at 100 before it is shown.
     */
    private double statProgress;
    WelcomePresenter maidianPresenter;
    /**
     * Time the page opened, in epoch seconds, set in initView. releaseResources subtracts it to
     * report the view duration.
     */
    long startTimeSec;
    /**
     * Created in initData only when use_news_analytics is on. Every use checks that same flag
     * first.
     */
    private AnalyticsTracker newsAnalytics;
    /**
     * True from completion until the next prepare. While it is true, the picture-in-picture play
     * button calls replay instead of toggling pause.
     */
    private boolean playbackCompleted = false;
    /**
     * Error image
     */
    @BindView(R.id.less_title_error)
    ImageView errorIv;

    /**
     * Error layout
     */
    @BindView(R.id.layout_error)
    LinearLayout layoutError;
    @BindView(R.id.view_error_tv)
    TypefaceTextView view_error_tv;
    /**
     * Video watching progress
     */
    @BindView(R.id.see_progress)
    TextView see_progress;
    /**
     * Title under the player. setPlayerVisible hides it in picture-in-picture.
     */
    @BindView(R.id.videoplayer_title)
    TextView videoplayer_title;
    /**
     * Progress bar
     */
    @BindView(R.id.progress_bar)
    AVLoadingIndicatorView nfProgressBar;

    /**
     * Painted dialogColor, together with img_bj2, once the detail loads.
     */
    @BindView(R.id.img_bj)
    ImageView img_bj;
    @BindView(R.id.img_bj2)
    ImageView img_bj2;

    /**
     * Comment list area. It is made invisible when discussion is closed.
     */
    @BindView(R.id.comment_list_layout)
    LinearLayout comment_list_layout;
    @BindView(R.id.not_data_layout)
    FrameLayout not_data_layout;
    @BindView(R.id.commit_tv)
    TypefaceTextView commit_tv;

    /**
     * Applies pausedByPip to the player: true stops it, false resumes it unless
     * PosterAlertDialog.posterShown is set. Lifecycle callbacks and the picture-in-picture
     * receiver call it after setting that flag.
     */
    private void pauseOrPlayPip() {
        Logger.d("PictureInPicture", "PauseOrPlay=========");
        if (playerView == null) return;
        if (pausedByPip) {
            // State 3 goes with stopping and state 4 with resuming. listenerShareClick uses the
            // same pairing.
            playerView.setPlayerState(3);
            playerView.onStop();
        } else {
            if (!PosterAlertDialog.posterShown) {
                playerView.setPlayerState(4);
                playerView.onResume();
            }
        }
    }

    /**
     * Collection operation
     *
     * @param type "6" to collect, "7" to cancel
     */
    private void requestCollect(final String type) {
        // The collect type goes to the server as the third event argument, and the callback
        // branches on that same type.
        EventReporter.getInstance().reportEvent(newsId + "", "0", type, "0", new ResultCallback<EventResponse>() {
            @Override
            public void onSuccess(final EventResponse response) {
                // After a collect, the button shows collected only if the server reports success.
                // A cancel flips it back whatever the response says.
                final boolean isSuccess = response.isSuccess();
                if ("6".equalsIgnoreCase(type)) {
                    AnalyticsManager.getInstance().reportCollect(true, columnId + "", parentColumn != null ? parentColumn.getColumnId()
                            + "" : "", parentColumn != null ? parentColumn.getColumnName() : "", titleName, "", 0);
                    showCollectBtn(isSuccess);
                    Analytics.getInstance().reportFavorite(columnFullName, newsId + "");
                    ToastUtils.show(getResources().getString(isSuccess ? R.string.collect_success
                            : R.string.collect_fail));
                } else if ("7".equalsIgnoreCase(type)) {
                    AnalyticsManager.getInstance().reportCollect(false, columnId + "", parentColumn != null ? parentColumn.getColumnId()
                            + "" : "", parentColumn != null ? parentColumn.getColumnName() : "", titleName, "", 0);
                    showCollectBtn(false);
                    ToastUtils.show(getResources().getString(R.string.collect_cancle));
                }
            }

            @Override
            public void onError(EventResponse response) {
                // On error, the collect buttons keep their current state.
                ToastUtils.show(getResources().getString(R.string.collect_fail));
            }

            @Override
            public void onStart() {

            }
        });
    }

    /**
     * Teardown run from onDestroy. It stops progress tracking, sends the exit analytics, detaches
     * and releases the player, cancels requests, timers and handler messages, and unregisters from
     * EventBus. exitDone makes every later call return at once.
     */
    private void releaseResources() {
        if (exitDone) {
            return;
        }
        exitDone = true;
        if (playProgressTracker != null) playProgressTracker.stop();
        // Set before the player is released, so that an onPrepared arriving afterwards releases
        // the player again.
        playerReleased = true;
        commitDataShowAnalysis(columnFullName, columnId + "", newsId + "", true, newsTitle, 0);
        if (ReaderApplication.getInstace().configBean.OverallSetting.MaidianSDK.isOpenForce) {
            if (maidianPresenter == null) {
                maidianPresenter = new WelcomePresenter();
            }
            // Duration in whole seconds. For example, opened at 1000 and closed at 1042 reports a
            // duration of 42.
            long endTimeSec = System.currentTimeMillis() / 1000;
            long duration = endTimeSec - startTimeSec;
            // The payload is JSON built by hand, with every value quoted as a string.
            maidianPresenter.reportEvent("news_page_view", "{\"news_id\":\"" + newsId + "\","
                    + "\"news_view_start\":\"" + startTimeSec + "\","
                    + "\"news_view_duration_end\":\"" + endTimeSec + "\","
                    + "\"news_view_duration\":\"" + duration + "\""
                    + "}");
        }
        // Ends the news-analytics record started in initData, under the same flag.
        if (readApp.configBean.OverallSetting.MaidianSDK.use_news_analytics) {
            newsAnalytics.end();
        }
        // Remove the player view from its container
        if (player_layout != null && player_layout.getChildAt(1) != null) {
            player_layout.removeViewAt(1);
        }
        if (playerView != null) {
            playerView.release();
        }
        if (commentPresenter != null) {
            commentPresenter.cancelRequests();
            commentPresenter = null;
        }
        commentListFragment = null;

        if (adTimer != null) {
            adTimer.cancel();
            adTimer = null;
        }
        if (adHandler != null) {
            // Clearing queued messages stops a pending ad tick or a delayed scroll from touching
            // views after destroy. Nulling the handlers afterwards lets later null checks skip
            // them.
            adHandler.removeCallbacksAndMessages(null);
            adHandler = null;
        }
        if (activityHandler != null) {
            activityHandler.removeCallbacksAndMessages(null);
            activityHandler = null;
        }
        // Unregisters only if registered, since initView registers once per run.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    /**
     * Receives the picture-in-picture control buttons
     */
    private void registerMediaControl() {
        // Drops any earlier receiver first. Both onPrepared and the mode-change callback can call
        // this, and they must not leave two receivers registered.
        unregisterMediaControl();
        registerReceiver(mediaControlReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                String action = intent.getAction();
                if (playerView != null && "media_control".equals(action)) {
                    int controlType = intent.getIntExtra("control_type", 0);
                    // Only the skip actions carry a "type" extra. The play/pause action carries
                    // only "control_type", so its type reads as -1.
                    int jumpType = intent.getIntExtra("type", -1);
                    if (jumpType != -1) {
                        long position = playerView.getCurrentPosition();
                        if (jumpType == 11) {
                            // Rewind 15 seconds
                            long target = position - 15000;
                            // Clamped at zero. At 9 s, 9000 - 15000 = -6000, which seeks to 0.
                            playerView.seekTo((int) (target < 0L ? 0L : target));
                        } else if (jumpType == 22) {
                            // Fast-forward 15 seconds
                            playerView.seekTo((int) (position + 15000));
                        }
                        // A skip counts as playing, so the play/pause action is reset to the pause
                        // icon and pausedByPip is cleared.
                        pausedByPip = false;
                        setPipActions(R.drawable.pip_pause_icon, "pause", 2, 2);
                    } else if (controlType == 1 || controlType == 2) {
                        // After playback has completed, the play/pause button goes through replay()
                        // instead of toggling pausedByPip.
                        if (playbackCompleted) {
                            playerView.replay();
                        } else {
                            // Flips the desired state and applies it. The icon set below then
                            // shows the action the next tap will perform.
                            pausedByPip = !pausedByPip;
                            pauseOrPlayPip();
                        }
                        setPipActions(pausedByPip ? R.drawable.pip_play_icon : R.drawable.pip_pause_icon, "pause", 2, 2);
                    }
                }
            }
        }, new IntentFilter("media_control"));
        // In picture-in-picture the player's controls, the hint and the bottom bar are hidden,
        // leaving only the video.
        playerView.getmControlView().hide(ViewAction.HideType.Normal);
        hidePipHint();
        bottom_progress_bar.setVisibility(View.GONE);
    }

    /**
     * Unregisters the current receiver, if there is one. It is called before each registration, on
     * leaving picture-in-picture and in onStop.
     */
    private void unregisterMediaControl() {
        if (mediaControlReceiver != null) {
            unregisterReceiver(mediaControlReceiver);
            mediaControlReceiver = null;
        }
    }

    /**
     * Sets up what does not depend on the loaded detail: view-time start, handler, progress
     * tracker, screen size, EventBus, gray share icons, replay-button placement, inline share
     * buttons, the privacy callback and the share helper. onNewIntent runs it again for each new
     * article.
     */
    @Override
    protected void initView() {
        startTimeSec = System.currentTimeMillis() / 1000;
        activityHandler = new VideoDetailsActivity.ActivityHandler(this);
        playProgressTracker = new PlayProgressTracker();
        // newsId must already be parsed, since readArguments runs before initView.
        playProgressTracker.start(newsId);

        // Screen size is cached here for the full-screen ratio in setFullScreen.
        computeScreenSize();

        // Guarded because onNewIntent runs initView again on the same instance.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }

        if (themeData.themeGray == 1) {
            ThemeUtils.applyGray(wechat_img);
            ThemeUtils.applyGray(wechatmoments_img);
            ThemeUtils.applyGray(sina_img);
            ThemeUtils.applyGray(qq_img);
        }

        // Positions 1 and 2 move the replay button from the center to the bottom left or bottom
        // right. Position 0 keeps the placement from the layout.
        if (controlIconPosition == 1 || controlIconPosition == 2) {
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) controller_stop_play2.getLayoutParams();
            layoutParams.removeRule(RelativeLayout.CENTER_IN_PARENT);
            layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            if (controlIconPosition == 1) {
                layoutParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
            } else if (controlIconPosition == 2) {
                layoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            }
            controller_stop_play2.setLayoutParams(layoutParams);
        }

        // Hide share buttons
        int hiddenShareCount = 1;
        // hiddenShareCount ends as the number of hidden buttons. It starts at 1 for a hidden
        // moments button or is reset to 0 if that button shows, and each later hidden button adds
        // 1. When all four are hidden it reaches 4 and the whole row is removed.
        if (!ReaderApplication.getInstace().configBean.NewsListSetting.isShowVideoDetailWechatmoments) {
            btn_share_wechatmoments.setVisibility(View.GONE);
        } else {
            hiddenShareCount = 0;
        }
        if (!ReaderApplication.getInstace().configBean.NewsListSetting.isShowVideoDetailWechat) {
            btn_share_wechat.setVisibility(View.GONE);
            hiddenShareCount++;
        }
        if (!ReaderApplication.getInstace().configBean.NewsListSetting.isShowVideoDetailQQ) {
            btn_share_qq.setVisibility(View.GONE);
            hiddenShareCount++;
        }
        if (!ReaderApplication.getInstace().configBean.NewsListSetting.isShowVideoDetailSina) {
            btn_share_sina.setVisibility(View.GONE);
            hiddenShareCount++;
        }

        if (hiddenShareCount == 4) {
            share_line_layout.setVisibility(View.GONE);
        }

        // When the privacy dialog is answered with agreement, the SDKs are initialized and
        // phone-state permission is requested. A refusal only clears the dialog reference.
        setmOnPrivacyClickListener(new BaseActivity.PrivacyClickListener() {
            @Override
            public void onClick(boolean agreePrivacy) {
                materialPrivacyDialog = null;
                if (agreePrivacy) {
                    initSDKMethod();
                    checkReadPhoneStatusPermissions();
                }
            }
        });

        // init points the helper at this article's column name and id. columnFullName can still be
        // null at this point, because it is only set when the detail arrives.
        shareHelper = ShareHelper.getInstance(ReaderApplication.getInstace().getApplicationContext());
        shareHelper.init(columnFullName, newsId + "", "0", "3");
    }

    @Override
    protected boolean isTranslucentStatusBar() {
        return true;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_video_details;
    }

    @Override
    protected int getOlderLayoutId() {
        return R.layout.activity_video_details_older;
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
    protected String getTitleText() {
        return "";
    }

    /**
     * Detail callback from the presenter. A usable detail (not null, file id not 0, activity
     * alive) is stored, then attachments, closed flags, byline, comment fragment, player and page
     * binding, and ads follow in that order. Otherwise the error page shows, with a deleted
     * message when the file id is 0. Both paths report a page view at the end.
     */
    @Override
    public void getVideoDetailsData(final VideoDetailResponse detail) {
        if (!isFinishing() && !isDestroyed() && detail != null && detail.getFileID() != 0) {
            videoDetail = detail;
            sharePicUrl = detail.getSharePic();
            // Attachments come from the detail's widgets when present. Otherwise they come from
            // the article JSON downloaded from contentUrl, which arrives later through the
            // callback.
            if (detail.getWidgets() != null) {
                showAttachments(detail.getWidgets().file, detail.forbidDownload());
            } else if (!StringUtils.isEmpty(detail.getContentUrl())) {
                String contentUrl = detail.getContentUrl();
                NewsDetailModel2.getInstance().getNewsJsonFromServer(contentUrl, columnId, newsId, detail.getVersion(),
                        new ResultCallback<String>() {
                            @Override
                            public void onSuccess(String result) {
                                String filesDir = String.valueOf(ReaderApplication.getInstace().getFilesDir());
                                String separator = File.separator;
                                String templateDir = filesDir + separator + "SampleReader" + separator + "localClientTemplate";
                                // The article is read from the file the download saved (result
                                // is its path). The "var gArticleJson = " prefix is stripped,
                                // leaving the JSON.
                                String articleJs = AppDirectory.readFile(new File(result));
                                NewsDetailResponse response = null;
                                if (!StringUtils.isEmpty(articleJs)) {
                                    String json = articleJs.replace("var gArticleJson = ", "");
                                    // An empty object, written as "{}" or "{ }", counts as no
                                    // data, and nothing is parsed.
                                    if (!"{}".equalsIgnoreCase(json) && !"{ }".equalsIgnoreCase(json) && !StringUtils.isEmpty(json)) {
                                        response = NewsDetailResponse.objectFromData(json.trim());
                                    }
                                }
                                // The widgets are also copied into videoDetail, so that later
                                // readers of getWidgets see the downloaded attachments.
                                if (response != null) {
                                    NewsDetailResponse.WidgetsBean widgets = response.getWidgets();
                                    videoDetail.setWidgets(response.getWidgets());
                                    showAttachments(widgets.file, detail.forbidDownload());
                                }
                            }

                            @Override
                            public void onError(String error) {

                            }

                            @Override
                            public void onStart() {

                            }
                        });
            }

            shareClosed = detail.getShareClosed();
            thumbsClosed = detail.getThumbsClosed();
            discussClosed = detail.getDiscussClosed();
            // A global close-all-comments setting overrides the article's own discussion flag.
            if (checkCloseAllComment()) {
                discussClosed = 1;
            }
            // Closed discussion hides the comment input, the list, the empty state and its
            // background.
            if (discussClosed == 1) {
                imgBtnCommentPublish.setVisibility(View.INVISIBLE);
                comment_list_layout.setVisibility(View.INVISIBLE);
                not_data_layout.setVisibility(View.GONE);
                commit_tv.setVisibility(View.GONE);
                img_bj2.setVisibility(View.GONE);
            }
            if (shareClosed == 1) {
                imgBtnDetailShare.setVisibility(View.GONE);
                share_line_layout.setVisibility(View.GONE);
                share_btn_layout.setVisibility(View.GONE);
            }
            if (thumbsClosed == 1) {
                great_layout.setVisibility(View.GONE);
                like_count.setVisibility(View.GONE);
            }
            // The ads and the names are taken from the stored detail; they feed the byline,
            // analytics and the ad card below.
            advList = videoDetail.adv;
            columnFullName = videoDetail.getColumnName();
            titleName = videoDetail.getTitle();
            img_bj.setBackgroundColor(dialogColor);
            img_bj2.setBackgroundColor(dialogColor);
            String reporter = videoDetail.getReporter();
            String author = videoDetail.getAuthor();
            String editor = videoDetail.getEditor();
            String liability = videoDetail.getLiability();
            List<CustomizeFieldsBean> customizeFields = videoDetail.customizeFields;
            StringBuilder editorSb = new StringBuilder("");
            // Tag style 1 renders each entry as three spaces, the label, a full-width colon and
            // the value. Any other style renders a space, the label in 【】 brackets and then the
            // value.
            int tagSplite = readApp.configBean.DetailsSetting.videodetails_tag_splite;
            String startTag;
            String endTag;
            if (tagSplite == 1) {
                startTag = "   ";
                endTag = "：";
            } else {
                startTag = " 【";
                endTag = "】";
            }
            // When fendou_video_custom_flag is set, custom fields come before the fixed entries;
            // otherwise the loop further down adds them after. The flag changes only their
            // position.
            if (ReaderApplication.getInstace().configBean.FenceSetting.fendou_video_custom_flag && customizeFields != null) {
                for (CustomizeFieldsBean customizeFiled : customizeFields) {
                    editorSb.append(startTag).append(customizeFiled.getName()).append(endTag).append(customizeFiled.getValue());
                }
            }
            if (!StringUtils.isEmpty(reporter)) {
                editorSb.append(startTag).append("记者").append(endTag).append(reporter);
            }
            if (!StringUtils.isEmpty(author)) {
                editorSb.append(startTag).append("作者").append(endTag).append(author);
            }
            if (!StringUtils.isEmpty(editor)) {
                // The editor label comes from the configuration, and the built-in label is used
                // when that value is empty.
                String video_editor_start_str = ReaderApplication.getInstace().configBean.FenceSetting.video_editor_start_str;
                String editorStr = StringUtils.isEmpty(video_editor_start_str) ? "编辑" : video_editor_start_str;
                editorSb.append(startTag).append(editorStr).append(endTag).append(editor);
            }
            if (!StringUtils.isEmpty(liability)) {
                editorSb.append(startTag).append("责任编辑").append(endTag).append(liability);
            }
            if (!ReaderApplication.getInstace().configBean.FenceSetting.fendou_video_custom_flag && customizeFields != null) {
                for (CustomizeFieldsBean customizeFiled : customizeFields) {
                    editorSb.append(startTag).append(customizeFiled.getName()).append(endTag).append(customizeFiled.getValue());
                }
            }
            // The byline goes through Html.fromHtml and back to plain text, so tags in the field
            // values are dropped and entities are decoded.
            Spanned editorSpann;
            if (DeviceUtils.isAtLeastN()) {
                editorSpann = Html.fromHtml(editorSb.toString(), Html.FROM_HTML_MODE_COMPACT);
            } else {
                editorSpann = Html.fromHtml(editorSb.toString());
            }
            editorText = editorSpann.toString();
            // HTML whitespace handling can collapse the leading spaces of startTag, so style 1
            // puts one space back at the front.
            if (tagSplite == 1) {
                if (!editorText.startsWith(" ")) {
                    editorText = " " + editorText;
                }
            }
            // The fragment is created only after the closed flags and the byline are known,
            // because its arguments copy them.
            initCommentFragment();
            layoutError.setVisibility(View.GONE);
            bottom_layout.setVisibility(View.VISIBLE);
            bindVideoDetail(videoDetail);
            // Ads show only when isShowVideoAdv is not "0" and there is at least one ad. A single
            // ad stays still, while two or more rotate every 3 s.
            if (!("0").equals(ReaderApplication.getInstace().configBean.NewsListSetting.isShowVideoAdv) && advList != null && advList.size() != 0) {
                if (advList.size() == 1) {
                    showAdItem(0);
                    news_list_ad_par_lay.setVisibility(View.VISIBLE);
                    tv_news_item_title_ad.setTextColor(dialogColor);
                } else {
                    tv_news_item_title_ad.setTextColor(dialogColor);
                    startAdRotation();
                    news_list_ad_par_lay.setVisibility(View.VISIBLE);
                }
            } else {
                news_list_ad_par_lay.setVisibility(View.GONE);
            }
        } else {
            if (detail != null && detail.getFileID() == 0) {
                view_error_tv.setText("该稿件已被删除");
            }
            layoutError.setVisibility(View.VISIBLE);
            nodata_layout.setVisibility(View.VISIBLE);
            nfProgressBar.setVisibility(View.GONE);
        }
        // Reported on both paths. On the failure path columnFullName can still be null.
        commitDataShowAnalysis(columnFullName, columnId + "", newsId + "", false, newsTitle, 0);
    }

    /**
     * Stats callback that sets the counts, the praise and collect buttons and the watch progress.
     * A local praise record overrides the server flag, and in that case a praise count of "0" is
     * shown as "1". Logged-out users get their collect state from the local CollectManager and no
     * watch progress.
     */
    @Override
    public void getArticleStatCount(ArticalStatCountBean articalStatCount) {
        if (articalStatCount != null) {
            countClick = String.valueOf(articalStatCount.getCountClick());
            countPraise = String.valueOf(articalStatCount.getCountPraise());
            isPraised = (articalStatCount.getIsPraise() == 1);
            if (PriseManager.getInstance().isPrised(newsId + "")) {
                isPraised = true;
                if ("0".equals(countPraise)) {
                    countPraise = "1";
                }
            }
            showPriseBtn(isPraised);
            // Collect state for logged-out users is local only, and the watch progress is cleared
            // in the fragment as well.
            if (!AppConfig.isLogin) {
                boolean isCollected = CollectManager.getInstance().isCollected(newsId + "");
                showCollectBtn(isCollected);
                see_progress.setVisibility(View.GONE);
                if (commentListFragment != null) {
                    commentListFragment.setWatchProgress("");
                }
            } else {
                showCollectBtn(articalStatCount.getIsCollect() == 1);
                if (readApp.configBean.FenceSetting.isOpenVideoStatistics) {
                    see_progress.setVisibility(View.VISIBLE);
                    statProgress = articalStatCount.getStatProgress();
                    // Capped at 100, and zero or below shows 0%. Because statProgress is a double,
                    // 120 shows as "100.0%" and 37.5 as "37.5%".
                    if (statProgress > 100) {
                        statProgress = 100;
                    }
                    if (statProgress <= 0) {
                        see_progress.setText("观看进度:0%");
                    } else {
                        see_progress.setText("观看进度:" + statProgress + "%");
                    }
                    // The same progress text is passed to the comment fragment.
                    if (commentListFragment != null) {
                        commentListFragment.setWatchProgress(see_progress.getText().toString());
                    }
                } else {
                    see_progress.setVisibility(View.GONE);
                }
            }
        }
    }

    /**
     * Show loading
     */
    @Override
    public void showLoading() {
        // Hides the content areas while loading. hideLoading restores the player frame and the
        // bottom bar, but not the error layout.
        bottom_layout.setVisibility(View.GONE);
        layoutError.setVisibility(View.GONE);
        ratio_framelayout.setVisibility(View.GONE);
        setLoading(true);
    }

    /**
     * Hide loading
     */
    @Override
    public void hideLoading() {
        ratio_framelayout.setVisibility(View.VISIBLE);
        bottom_layout.setVisibility(View.VISIBLE);
        setLoading(false);
    }

    /**
     * Error page
     *
     * @param message
     */
    @Override
    public void showError(String message) {
        // Unlike the no-network path in loadDetails, this also hides the player frame and the
        // scroll view.
        layoutError.setVisibility(View.VISIBLE);
        ratio_framelayout.setVisibility(View.GONE);
        scrollview.setVisibility(View.GONE);
        if (themeData.themeGray == 1) {
            // Set the saturation to 0
            ColorMatrix colorMatrix = new ColorMatrix();
            colorMatrix.setSaturation(0);
            ColorMatrixColorFilter filter = new ColorMatrixColorFilter(colorMatrix);
            errorIv.setColorFilter(filter);
        }
    }

    @Override
    public void showException(String errMsg) {

    }

    @Override
    protected void onPrepareBundle(Bundle savedInstanceState) {

    }

    @Override
    protected void onCommentPanelChanged(boolean fullScreen, int y) {

    }

    @Override
    public void showNetError() {

    }

    /**
     * Comment-list callback. A non-empty first page swaps in the comment fragment; an empty or
     * null page shows the scroll view with the empty-state message.
     */
    @Override
    public void getNomalCommentsData(List<NewsComment.ListEntity> list, String requestUrl) {
        if (list != null) {
            if (list.size() > 0) {
                commentsShown = true;
                showCommentList(true);
            } else {
                commentsShown = false;
                showCommentList(false);
            }
        } else
            showCommentList(false);
    }

    @Override
    public void getNomalCommentsDataFromRealTime(List<NewsComment.ListEntity> list) {

    }

    @Override
    public void getHotCommentsData(List<NewsComment.ListEntity> list) {

    }

    /**
     * Set whether the comment list is visible
     *
     * @param visible
     */
    private void showCommentList(boolean visible) {
        // Showing the list hides the scroll view and the empty state. Hiding it restores them with
        // the video-specific empty text and image.
        if (visible) {
            scrollview.setVisibility(View.GONE);
            comment_fragment_container.setVisibility(View.VISIBLE);
            tv_no_data.setVisibility(View.GONE);
            iv_no_data.setVisibility(View.GONE);
            commentsShown = true;
            // Ad rotation stops when the comment list is shown, and nothing in this class restarts
            // it when the list is hidden.
            if (adTimer != null) {
                adTimer.cancel();
                adTimer = null;
            }
        } else {
            scrollview.setVisibility(View.VISIBLE);
            comment_fragment_container.setVisibility(View.GONE);
            tv_no_data.setText(getResources().getString(R.string.no_comment_data_video_list));
            iv_no_data.setImageResource(R.drawable.no_data_img_video);
            tv_no_data.setVisibility(View.VISIBLE);
            iv_no_data.setVisibility(View.VISIBLE);
            commentsShown = false;
        }
    }

    @Override
    public void setHasMoretData(boolean hasMoretData, String requestUrl, int type) {

    }

    /**
     * Reads the launch extras and writes a few derived keys back into the same bundle, which is
     * kept as commitBundle. Any exception is caught and printed, for example when a missing
     * article_type makes Integer.parseInt fail. The fields after that point then keep their
     * earlier values.
     */
    @Override
    protected void readArguments(Bundle extras) {
        try {
            parentColumn = (Column) extras.getSerializable("Column");
            newsId = extras.getInt("news_id");
            columnId = extras.getInt("column_id");
            articleType = extras.getString("article_type");
            titleName = extras.getString("news_title");
            videoUrl = extras.getString("liveVidoUrl");
            pic1Url = extras.getString("pic1");
            sharePicUrl = extras.getString("share_pic", "");

            // The keys written here travel with the bundle stored in commitBundle below.
            extras.putBoolean("isVideoDeatils", true);
            extras.putInt("articleType", Integer.parseInt(articleType));
            extras.putString("topic", titleName);
            extras.putInt("newsid", newsId);
            countClick = extras.getString("countClick");
            publishTime = extras.getString("publishTime");
            countPraise = extras.getString("countPraise");
            currentPos = extras.getString("currentPos");
            // hasCurrentPos decides whether onPrepared seeks to currentPos.
            if (StringUtils.isEmpty(currentPos)) {
                hasCurrentPos = false;
            } else {
                hasCurrentPos = true;
            }

            // The column keyword may ask to hide the read count
            boolean hideReadCount = false;
            // The column keyword is parsed as JSON. If it is not valid JSON, the exception is only
            // printed and the read count is not hidden by the keyword.
            if (parentColumn != null) {
                String keyword = parentColumn.keyword;
                try {
                    JSONObject keywordObject = new JSONObject(keyword);
                    if (keywordObject.has("hideReadCount") && 1 == keywordObject.optInt("hideReadCount")) {
                        hideReadCount = true;
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            // The read count is hidden if the keyword asks for it or the config value is "0".
            // Otherwise the column's showColRead value of "1" hides it.
            if (hideReadCount || ReaderApplication.getInstace().configBean.NewsListSetting.isShowVideoReadCount.equals("0")) {
                this.hideReadCount = true;
            } else {
                // Hide the count of the column itself
                if (parentColumn != null && "1".equals(parentColumn.showColRead)) {
                    this.hideReadCount = true;
                }
            }
            // The publish time is hidden if the config value is "0". Otherwise the column's
            // showColPubTime value of "1" hides it.
            if (ReaderApplication.getInstace().configBean.NewsListSetting.isShowVideoPublishTime.equals("0")) {
                this.hidePublishTime = true;
            } else {
                // Hide the publish time of the column itself
                if (parentColumn != null && "1".equals(parentColumn.showColPubTime)) {
                    this.hidePublishTime = true;
                }
            }

            commitBundle = extras;
            // Launches from a push message finish through fromGetuiFinish wherever the page exits.
            fromGetui = extras.getBoolean("isFromGeTui", false);// Push notification message
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Records the article as read only if it is not already marked.
     */
    private void markNewsRead() {
        if (!ColumnChecker.isRead(mContext, newsId)) {
            ColumnChecker.markRead(mContext, newsId);
        }
    }

    /**
     * Reports a playback event
     *
     * @param statDescription
     */
    private void reportPlayEvent(String statDescription) {
        try {
            // The duration stays 0 until the player has media info.
            MediaInfo mInfo = playerView.getCurrentMediaInfo();
            int duration = 0;
            if (mInfo != null) {
                duration = mInfo.getDuration();
            }
            // The tracker keeps the first non-zero duration that comes with a play, pause or end
            // event. An end event also resets its seek position to 0.
            if (playProgressTracker != null && (statDescription.equals("play") || statDescription.equals("pause") || statDescription.equals("ended"))) {
                if (playProgressTracker.duration == 0) {
                    playProgressTracker.duration = duration;
                }
                if (statDescription.equals("ended")) {
                    playProgressTracker.seekPosition = 0;
                }
            }
            // The extension is the text after the last dot of videoUrl. A URL like "a/b.mp4?x=1"
            // gives "mp4?x=1", and a URL without a dot gives the whole URL.
            String[] attrs = videoUrl.split("\\.");
            String lastAttr = "mp4";
            if (attrs.length > 0) {
                lastAttr = attrs[attrs.length - 1];
            }
            String publishTime = null;
            if (videoDetail != null) {
                // The publish time is parsed as yyyy-MM-dd HH:mm:ss and sent as epoch
                // milliseconds. A parse failure goes to the catch, and no event is reported.
                SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                publishTime = simpleDateFormat.parse(videoDetail.getpublishtime()).getTime() + "";
                // Position and duration are sent as whole seconds, so 65432 ms becomes 65.
                Analytics.getInstance().reportPlay("video", videoDetail.getTitle(), newsId + "", videoUrl, lastAttr, videoDetail.getPic1(), publishTime, statDescription, (int) Math.floor(playerView.getCurrentPosition() * 0.001) + "", (int) Math.floor(duration * 0.001) + "");
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Counts the hit, commits the "5" user behavior, marks the article read, optionally starts the
     * news-analytics record, then creates the two presenters and starts loading. A newsId of 0
     * skips the first three steps.
     */
    @Override
    protected void initData() {
        if (newsId > 0) {
            try {
                boolean isRead = ColumnChecker.isRead(mContext, Integer.valueOf(newsId));
                // Count the hit only when not yet read, unless every view should count
                if (!isRead || readApp.configBean.DetailsSetting.news_details_every_add_count) {
                    EventReporter.getInstance().reportEvent(newsId + "", "0", "0", "0", null);
                }
                UserManager.getInstance().commitJiFenBehavior("5", newsId + "");
                markNewsRead();
            } catch (Exception e) {
            }
        }
        if (readApp.configBean.OverallSetting.MaidianSDK.use_news_analytics) {
            Account account = getAccountInfo();
            String uid = "";
            if (AppConfig.isLogin && account != null) {
                uid = String.valueOf(account.getUid());
            }
            // The analytics URL is the server base URL plus a fixed detail path carrying the news
            // id.
            String newsUrl = ServerConfig.getInstance().getBaseUrl() + "/news_detail?newsid=" + newsId + "_samplenews";
            if (StringUtils.isEmpty(newsUrl)) {
                newsUrl = "";
            }
            newsAnalytics = AnalyticsTracker.getInstance(mContext);
            newsAnalytics.addRecord(uid, "", "", "", String.valueOf(newsId), newsUrl, readApp.configBean.OverallSetting.MaidianSDK.news_analytics_organization_id);
            newsAnalytics.start();
        }
        // The presenters must exist before loadDetails runs, and the error-layout click calls
        // loadDetails again later.
        commentPresenter = new VideoDetailPresenter(this);
        detailPresenter = new CommentListPresenter(this);
        loadDetails();
    }

    /**
     * Load details and comments
     */
    private void loadDetails() {
        // Without network only the error layout shows, and tapping it calls loadDetails again.
        if (NetworkUtils.isNetworkAvailable(mContext)) {
            detailPresenter.start();
            HashMap<String, String> signMap = CommonUtils.getCommonParams();
            // The detail URL carries the sid taken from the common signing parameters.
            commentPresenter.setDetailUrl(CommonUtils.getArticleDetailUrl(columnId, newsId, signMap.get("sid")));
            commentPresenter.attachView(this);
            commentPresenter.loadData(String.valueOf(newsId));
            loadComments();
        } else {
            layoutError.setVisibility(View.VISIBLE);
            nodata_layout.setVisibility(View.VISIBLE);
            setLoading(false);
        }
    }

    /**
     * Requests the first page of comments for this article with the fixed sourceType, zeroCount
     * and zeroIndex.
     */
    private void loadComments() {
        detailPresenter.loadComments(newsId + "", sourceType, zeroCount, zeroIndex, 0, false, null);
    }

    /**
     * Builds a new adapter for the related list. A tap opens another VideoDetailsActivity for
     * video items (article type 2) when isUseNewOriginalVideDetails is on, and the generic news
     * detail otherwise. The launch bundle carries no "Column" extra.
     */
    private void showRelated(final List<VideoDetailResponse.RelatedEntity> relatedList) {
        relatedAdapter = new RelatedAdapter(mContext, relatedList);
        listview_related.setAdapter(relatedAdapter);
        relatedAdapter.setOnItemClickListener(new RelatedAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position, VideoDetailResponse.RelatedEntity item) {
                Intent intent = new Intent();
                Bundle bundle = new Bundle();
                bundle.putString("news_title", item.getTitle());
                bundle.putInt("news_id", item.getRelId());
                bundle.putInt("column_id", item.getColumnID());
                if (item.getArticleType() == 2 && readApp.configBean.DetailsSetting.isUseNewOriginalVideDetails) {//Video Details
                    bundle.putString("article_type", String.valueOf(2));
                    intent.setClass(mContext, VideoDetailsActivity.class);
                } else {
                    intent.setClass(mContext, NewsDetailService.NewsDetailActivity.class);
                }
                intent.putExtras(bundle);
                startActivity(intent);
            }
        });
    }

    /**
     * Renders the HTML abstract into the TextView with RichText and routes link taps to in-app
     * screens. Under the gray theme it renders a second time after the first success, guarded by
     * themeImageLoaded. A pre-draw listener caps the line count for plain paragraph HTML.
     */
    private void loadRichText(String contentStr, final TextView tv) {
        // A max-width style block is removed before rendering. It must match exactly, including
        // its newlines and indentation.
        if (contentStr.contains("<style>\n" +
                "    * {max-width:100%;}\n" +
                "</style>")) {
            contentStr = contentStr.replace("<style>\n" +
                    "    * {max-width:100%;}\n" +
                    "</style>", "");
        }
        // For fonts within passages
        if (contentStr.contains("<font")) {
            // font and span tags are renamed to myfont and myspan, closing tags included, so the
            // renderer no longer sees them under those names.
            contentStr = contentStr.replaceAll("<font", "<myfont").replaceAll("/font>", "/myfont>");
        }
        if (contentStr.contains("<span")) {
            contentStr = contentStr.replaceAll("<span", "<myspan").replaceAll("/span>", "/myspan>");
        }
        final String finalContentStr = contentStr;
        // Images are grayed when isOneKeyGray is set. Link taps go to the listener below, which
        // returns true for every URL.
        RichText.fromHtml(contentStr).autoFix(true).grayImages(themeData.isOneKeyGray).clickable(true)
                .scaleType(ImageHolder.ScaleType.center_inside).size(Integer.MAX_VALUE, Integer.MIN_VALUE)
                .urlClick(new OnUrlClickListener() {
                    @Override
                    public boolean urlClicked(String url) {
                        // When isOpenIntentActivity is off, or the URL matches neither pattern,
                        // the link opens in the in-app web page.
                        if (readApp.configBean.ListFunctionSetting.isOpenIntentActivity) {
                            // Q&A column
                            if (url.contains("askPlusColumn")) {
                                try {
                                    String urlNew = url;
                                    // Everything from "?version" onward is dropped before parsing.
                                    if (url.contains("?version")) {
                                        urlNew = url.split("\\?version")[0];
                                    }
                                    // The id is the text after "askPlusColumn?", with "newsid="
                                    // removed and cut at the first underscore, so
                                    // "askPlusColumn?newsid=123_4" gives 123. A parse failure
                                    // falls back to the web page.
                                    String newsid = urlNew.split("askPlusColumn\\?")[1].replace("newsid=", "").split("_")[0];
                                    Intent mIntent = new Intent(mContext, AskBarPlusDetailActivity.class);
                                    Bundle mBundle = new Bundle();
                                    mBundle.putInt("news_id", Integer.parseInt(newsid));
                                    mBundle.putString("news_title", "问答");
                                    mIntent.putExtras(mBundle);
                                    mContext.startActivity(mIntent);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                    Bundle bundle = new Bundle();
                                    bundle.putString("url", url);
                                    bundle.putString("columnName", "");
                                    bundle.putBoolean("isShowShare", false);
                                    ArticleJumper.openWebPage(mContext, bundle);
                                }
                            } else if (url.contains("topicColumn")) {
                                // Topic
                                try {
                                    String urlNew = url;
                                    if (urlNew.contains("?version")) {
                                        urlNew = urlNew.split("\\?version")[0];
                                    }
                                    int topicDetailType;
                                    // Topic visual skin
                                    if (urlNew.contains("?topicDetailType")) {
                                        // topicDetailType comes from the query:
                                        // "?topicDetailType=3&version=x" gives 3, and an empty
                                        // value or a missing parameter gives 1.
                                        String[] typeArr = urlNew.split("\\?topicDetailType=");
                                        urlNew = typeArr[0];
                                        String typeStr = typeArr[1];
                                        if (typeStr.contains("&version")) {
                                            String[] versionArr = typeStr.split("&version");
                                            topicDetailType = Integer.parseInt(versionArr[0]);
                                        } else if (StringUtils.isEmpty(typeStr)) {
                                            topicDetailType = 1;
                                        } else {
                                            topicDetailType = Integer.parseInt(typeStr);
                                        }
                                    } else {
                                        topicDetailType = 1;
                                    }
                                    // The path after "topicColumn/" is split on slashes. Index 1
                                    // is the topic id and, with three or more parts, index 2 is
                                    // the discussion id. For example, "topicColumn/a/12/34" gives
                                    // topic 12 and discussion 34.
                                    String[] params = urlNew.split("topicColumn/")[1].replace("topicColumn/", "").split("/");
                                    String jsonStr = "{";
                                    String topicDetailID = "";
                                    String discussID = "";
                                    if (params.length >= 3) {// Discussion or normal topic
                                        for (int i = 0; i < params.length; i++) {
                                            String cut = params[i];
                                            if (i == 1) {//topicDetailID
                                                // The parseInt calls only validate the ids. A
                                                // non-numeric id throws, and the catch opens the web
                                                // page instead.
                                                Integer.parseInt(params[1]);
                                                topicDetailID = params[1];
                                                jsonStr += "topicDetailID:" + params[1];
                                            } else if (i == 2) {//discussID
                                                Integer.parseInt(params[2]);
                                                discussID = params[2];
                                                jsonStr += ",discussID:" + params[2] + "}";
                                            }
                                        }
                                    } else {
                                        for (int i = 0; i < params.length; i++) {
                                            String cut = params[i];
                                            if (i == 1) {//topicID
                                                Integer.parseInt(params[1]);
                                                topicDetailID = params[1];
                                                jsonStr += "topicDetailID:" + params[1] + "}";
                                            }
                                        }
                                    }
                                    // The keyword is a brace-wrapped string with unquoted keys,
                                    // such as {topicDetailID:12,discussID:34}.
                                    NewColumn column = new NewColumn();
                                    column.keyword = jsonStr;
                                    // Three or more path parts open the discussion screen. Fewer
                                    // parts open the topic column screen.
                                    if (params.length >= 3) {// Topic discussion details
                                        Intent mIntent = new Intent(mContext, TopicDiscussDetailFragmentActivity.class);
                                        Bundle mBundle = new Bundle();
                                        mBundle.putString("topicTitle", "话题");
                                        mBundle.putString("topicID", topicDetailID);
                                        mBundle.putInt("discussID", Integer.parseInt(discussID));
                                        mBundle.putString("newsTitle", "话题");
                                        mBundle.putString("columnFullName", "话题");
                                        mBundle.putBoolean("isFromTopicDetail", true);
                                        mIntent.putExtras(mBundle);
                                        mContext.startActivity(mIntent);
                                    } else {// Topic column
                                        // The topic column screen gets the whole original URL as
                                        // linkUrl and column id 0.
                                        column.linkUrl = url;
                                        column.columnID = 0;
                                        Intent mIntent = new Intent(mContext, TopicPlusColumnDetailActivity.class);
                                        Bundle mBundle = new Bundle();
                                        mBundle.putSerializable("column", column);
                                        mBundle.putString("topicTitle", "话题");
                                        mBundle.putInt("topicDetailType", topicDetailType);
                                        mIntent.putExtras(mBundle);
                                        mContext.startActivity(mIntent);
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                    Bundle bundle = new Bundle();
                                    bundle.putString("url", url);
                                    bundle.putString("columnName", "");
                                    bundle.putBoolean("isShowShare", false);
                                    ArticleJumper.openWebPage(mContext, bundle);
                                }
                            } else {
                                Bundle bundle = new Bundle();
                                bundle.putString("url", url);
                                bundle.putString("columnName", "");
                                bundle.putBoolean("isShowShare", false);
                                ArticleJumper.openWebPage(mContext, bundle);
                            }
                        } else {
                            Bundle bundle = new Bundle();
                            bundle.putString("url", url);
                            bundle.putString("columnName", "");
                            bundle.putBoolean("isShowShare", false);
                            ArticleJumper.openWebPage(mContext, bundle);
                        }
                        return true;
                    }
                }).done(new com.zzhoujay.richtext.callback.Callback() {
            @Override
            public void done(boolean success) {
                // Reload once so the gray theme applies to loaded images
                if (success && themeData.themeGray == 1 && !themeImageLoaded) {
                    themeImageLoaded = true;
                    loadRichText(finalContentStr, tv);
                }
            }
        }).into(tv);
        tv.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {

            @Override
            public boolean onPreDraw() {
                // For HTML paragraphs without inline rgb colors, the view is limited to two fewer
                // lines than it has (the paragraph's trailing blank lines). For example, 5 lines are
                // capped at 3. The limit is set once: setting it again would lay the view out anew
                // before every draw.
                if (!finalContentStr.contains("rgb") && finalContentStr.contains("<p")) {
                    int lineCount = tv.getLineCount();
                    tv.getLineHeight();
                    tv.getHeight();
                    if (lineCount > 1 && tv.getMaxLines() != lineCount - 2) {
                        tv.setMaxLines(lineCount - 2);
                    }
                }
                return true;
            }
        });
    }

    /**
     * Shows the attachment section only for a non-empty list. An empty or null list leaves the
     * section as the layout set it, and isForbidDownload goes to the adapter.
     */
    private void showAttachments(ArrayList<NewsDetailResponse.WidgetsBean.ArrayBean> file, boolean isForbidDownload) {
        if (file != null && file.size() > 0) {
            attachement_parent_layout.setVisibility(View.VISIBLE);
            attachement_splite_view.setBackgroundColor(dialogColor);
            VideoAttachmentAdapter adapter = new VideoAttachmentAdapter(mContext, file, isForbidDownload);
            attchments_list.setAdapter(adapter);
        }
    }

    /**
     * true collects with type "6" and false cancels with type "7". Logged-out users get the login
     * dialog instead.
     */
    public void collectOperator(boolean isCollect) {
        // Login required
        if (AppConfig.isLogin) {
            if (isCollect) {
                requestCollect("6");
            } else {
                requestCollect("7");
            }
        } else {
            new LoginDialog(this, mContext, null);
        }
    }

    /**
     * Click praise
     *
     * @param isPrise Make a praise
     */
    public void priseOperator(boolean isPrise) {
        // Only a new praise does any work. false just shows the already-praised toast, which is
        // what tapping the praised icon leads to.
        if (isPrise) {
            // isPraised is set before the request returns, so onViewClicked refuses a second tap
            // made in the meantime.
            isPraised = true;
            Analytics.getInstance().reportPraise(columnFullName, newsId + "");
            if (readApp.configBean.OverallSetting.MaidianSDK.use_news_analytics) {
                newsAnalytics.trackPrise();
            }

            EventReporter.getInstance().reportEvent(newsId + "", "0", "2", "0", new ResultCallback<EventResponse>() {
                @Override
                public void onSuccess(EventResponse event) {

                    AnalyticsManager.getInstance().reportPraise(columnId + "", parentColumn != null ? parentColumn.getColumnId()
                            + "" : "", parentColumn != null ? parentColumn.getColumnName() : "", titleName, "", 0);

                    ToastUtils.show(getResources().getString(R.string.prise_sucess));
                    // The count shown is the one the server returns in the event response.
                    like_count.setText(event.getCountPraise() + "");
                    // The final praised state is whatever PriseManager.savePrise returns.
                    isPraised = PriseManager.getInstance().savePrise(mContext, newsId + "");
                    showPriseBtn(isPraised);

                    // The count is made visible unless discussion is closed.
                    if (like_count.getVisibility() != View.VISIBLE && discussClosed != 1) {
                        like_count.setVisibility(View.VISIBLE);
                    }
                    // On success the praise is reported to Analytics again, in addition to the
                    // report sent before the request.
                    Analytics.getInstance().reportPraise(columnFullName, newsId + "");
                }

                @Override
                public void onError(EventResponse event) {
                    if (videoDetail != null) {
                        like_count.setText(videoDetail.getCountPraise() + "1");
                    }
                }

                @Override
                public void onStart() {

                }
            });

        } else {
            ToastUtils.show(getResources().getString(R.string.had_prise));
        }
    }

    /**
     * Set full-screen display
     */
    private void setFullScreen(boolean isFull) {
        // Does nothing in picture-in-picture, where setPlayerVisible drives the layout instead.
        if (isPIP()) return;
        if (playerView != null) {
            bottom_layout.setVisibility(isFull ? View.GONE : View.VISIBLE);
            if (isFull) {
                vCommentContent.setVisibility(View.GONE);
                // Full screen uses screenHeight/screenWidth as the ratio, for example 2400/1080 ≈
                // 2.22, with the height passed in dp.
                float ratio = screenHeight / (float) (screenWidth);
                ratio_framelayout.setRatio(ratio, DensityUtils.px2dp(this, screenHeight));

                ScreenUtil.hideSystemUi(getWindow().getDecorView());
                getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
                if (DeviceUtils.isAtLeastO()) {
                    // The navigation bar is turned black after 500 ms, and only if the activity is
                    // still landscape and not finishing by then.
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            if (!isFinishing() && getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
                                com.luck.picture.lib.immersive.NavBarUtils.setNavBarColor(VideoDetailsActivity.this, Color.BLACK);
                            }
                        }
                    }, 500);
                }
                reportPlayEvent("fullscreen");
            } else {
                // Portrait goes back to 16:9 (1.778), sized from the screen width, and restores
                // the system bars and the small player mode.
                ratio_framelayout.setRatio(1.778f, DensityUtils.px2dp(this, screenWidth));
                ScreenUtil.showSystemUi(getWindow().getDecorView());
                ScreenUtil.setStatusBarColor(this, Color.BLACK);
                if (DeviceUtils.isAtLeastO()) {
                    com.luck.picture.lib.immersive.NavBarUtils.setNavBarColor(this, Color.WHITE);
                }
                getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
                playerView.changeScreenMode(AliyunScreenMode.Small, false);
            }
            ViewGroup.LayoutParams layoutParams = top_layout.getLayoutParams();
            if (isFull) {
                // In full screen the wrapper takes readApp.screenWidth as its height; otherwise it
                // wraps its content.
                layoutParams.height = readApp.screenWidth;
            } else {
                layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            }
            top_layout.setLayoutParams(layoutParams);
            img_back.setVisibility(isFull ? View.GONE : View.VISIBLE);
            playerView.updatePlayerViewMode();
        }
    }

    /**
     * After the base layout is set, the status bar is made transparent and vCommentContent is
     * padded so content starts below the bar.
     */
    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        ScreenUtil.setStatusBarTransparent(this);

        DensityUtils.setPaddingTop(vCommentContent, readApp.staBarHeight);

        vCommentContent.setBackgroundColor(Color.parseColor("#000000"));
    }

    @Override
    public void onNetConnected(NetworkUtils.NetType type) {

    }

    @Override
    public void onNetDisConnect() {

    }

    /**
     * Reuses this activity for another article. It stops and releases the current player, then
     * runs readArguments, initView and initData again. Any exception is printed and swallowed.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        try {
            if (playerView != null) {
                playerView.setPlayerState(3);
                playerView.release();
            }
            readArguments(intent.getExtras());
            initView();
            initData();
            Logger.d("PictureInPicture", "onNewIntent=========");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Orientation drives full screen: landscape enters it and any other orientation leaves it.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        Logger.d("PictureInPicture", "onConfigurationChanged=========" + newConfig.orientation);
        int mOrientation = newConfig.orientation;
        boolean isLandscape = mOrientation == Configuration.ORIENTATION_LANDSCAPE;
        setFullScreen(isLandscape);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Teardown runs after the base class has handled destroy.
        releaseResources();
    }

    /**
     * Rotates the ads every 3 seconds
     */
    private void startAdRotation() {
        // Each tick advances adIndex and wraps to 0 past the end. The first tick fires at 0 ms, so
        // with 3 ads the order shown is 1, 2, 0, 1, one step every 3 s.
        adHandler = new Handler(new Handler.Callback() {
            @Override
            public boolean handleMessage(Message msg) {
                if (msg.what == adRotateWhat) {
                    adIndex++;
                    if (adIndex > advList.size() - 1) {
                        adIndex = 0;
                    }
                    showAdItem(adIndex);
                }
                return false;
            }
        });
        // A running timer is cancelled before a new one replaces it, so rotation never ticks
        // twice.
        if (adTimer != null) {
            adTimer.cancel();
        }
        adTimer = new Timer();
        TimerTask timerTask = new TimerTask() {
            @Override
            public void run() {
                // The timer thread only posts a message, and the view update runs on the handler's
                // looper.
                Message message = new Message();
                message.what = adRotateWhat;
                adHandler.sendMessage(message);
            }
        };
        adTimer.schedule(timerTask, 0, 3000);
    }

    /**
     * Builds a fresh player for each play source. It stops audio playback, replaces the previous
     * player view, sets caching, scaling and controls, and wires every player callback back into
     * this activity.
     */
    private void initPlayer() {
        // Audio from the other players is stopped, so the video is the only source playing.
        AudioPlayerManager.stopPlayback(false);
        AudioNotificationManager.release(false, false);
        AudioContentManager.stopPlayback(false, false);
        if (player_layout.getChildAt(1) != null) {
            player_layout.removeViewAt(1);
        }
        playerView = new AliyunVodPlayerView(mContext, this, dialogColor, themeData.themeGray == 1, "");
        player_layout.addView(playerView);

        if (playerView == null) return;

        playerView.setLooping(false);
        // Keep the screen on
        playerView.setKeepScreenOn(true);

        String outPath = DeviceUtils.getCachePath(ReaderApplication.getInstace().getApplicationContext()) + "/video_save_cache";
        // Cache path
        playerView.setPlayingCache(true, outPath, 60 * 60, 300);

        playerView.setVideoScalingMode(IPlayer.ScaleMode.SCALE_ASPECT_FIT);
        playerView.setAutoPlay(true);

        if (playerView.getmControlView() != null) {
            playerView.getmControlView().setBackButtonShown(false);
            // Only position 0 keeps the play icon centered.
            playerView.getmControlView().setPlayIconCentered(controlIconPosition == 0);
        }

        // With the return-home monitor on, a countdown of MonitorReturnHomePageTime is started
        // with 1000 ms steps. Completion stops it.
        if (ReaderApplication.getInstace().configBean.FenceSetting.isOpeanMonitorReturnHome) {
            CountDownHelper.isStopped = false;
            CountDownHelper.create(ReaderApplication.getInstace().configBean.FenceSetting.MonitorReturnHomePageTime, 1000L).start();
        }

        playerView.setShowRightMoreBtn(true);
        playerView.setPipEnabled(true);
        playerView.setOnPIPClickListener(new ControlView.OnPIPClickListener() {
            @Override
            public void onPIPClick() {
                enterPip();
            }
        });
        // Share button callback
        playerView.setOnShareClick(new AliyunVodPlayerView.OnShareClickListener() {
            @Override
            public void onShareClick(String shareType) {
                // restoreFullScreen is set before any branch, so onResume returns to landscape
                // full screen after sharing, even for an unknown share type.
                restoreFullScreen = true;
                if ("wechatMoments".equals(shareType)) {
                    if (videoDetail != null) {
                        // Every platform branch shares the same content: the detail's abstract or
                        // the extracted text, the title, sharePicUrl or else the cover, and the
                        // article's share URL.
                        shareHelper.share(StringUtils.isEmpty(videoDetail.getAbstractX()) ? abstractText : videoDetail.getAbstractX(),
                                titleName, "", !StringUtils.isEmpty(sharePicUrl) ? sharePicUrl : videoDetail.getPic1(), shareHelper.getShareUrl(newsId, mContext),
                                ShareSDK.getPlatform(WechatMoments.NAME), newsId + "", parentColumn);
                    }
                } else if ("wechat".equals(shareType)) {
                    if (videoDetail != null) {
                        shareHelper.share(StringUtils.isEmpty(videoDetail.getAbstractX()) ? abstractText : videoDetail.getAbstractX(),
                                titleName, "", !StringUtils.isEmpty(sharePicUrl) ? sharePicUrl : videoDetail.getPic1(), shareHelper.getShareUrl(newsId, mContext),
                                ShareSDK.getPlatform(Wechat.NAME), newsId + "", parentColumn);
                    }
                } else if ("qq".equals(shareType)) {
                    if (videoDetail != null) {
                        shareHelper.share(StringUtils.isEmpty(videoDetail.getAbstractX()) ? abstractText : videoDetail.getAbstractX(),
                                titleName, "", !StringUtils.isEmpty(sharePicUrl) ? sharePicUrl : videoDetail.getPic1(), shareHelper.getShareUrl(newsId, mContext),
                                ShareSDK.getPlatform(QQ.NAME), newsId + "", parentColumn);
                    }
                } else if ("sina".equals(shareType)) {
                    if (videoDetail != null) {
                        shareHelper.share(StringUtils.isEmpty(videoDetail.getAbstractX()) ? abstractText : videoDetail.getAbstractX(),
                                titleName, "", !StringUtils.isEmpty(sharePicUrl) ? sharePicUrl : videoDetail.getPic1(), shareHelper.getShareUrl(newsId, mContext),
                                ShareSDK.getPlatform(SinaWeibo.NAME), newsId + "", parentColumn);
                    }
                } else if ("qzone".equals(shareType)) {
                    if (videoDetail != null) {
                        shareHelper.share(StringUtils.isEmpty(videoDetail.getAbstractX()) ? abstractText : videoDetail.getAbstractX(),
                                titleName, "", !StringUtils.isEmpty(sharePicUrl) ? sharePicUrl : videoDetail.getPic1(), shareHelper.getShareUrl(newsId, mContext),
                                ShareSDK.getPlatform(QZone.NAME), newsId + "", parentColumn);
                    }
                } else if ("message".equals(shareType)) {
                    if (videoDetail != null) {
                        shareHelper.share(StringUtils.isEmpty(videoDetail.getAbstractX()) ? abstractText : videoDetail.getAbstractX(),
                                titleName, "", !StringUtils.isEmpty(sharePicUrl) ? sharePicUrl : videoDetail.getPic1(), shareHelper.getShareUrl(newsId, mContext),
                                ShareSDK.getPlatform(ShortMessage.NAME), newsId + "", parentColumn);
                    }
                } else if ("email".equals(shareType)) {
                    if (videoDetail != null) {
                        shareHelper.share(StringUtils.isEmpty(videoDetail.getAbstractX()) ? abstractText : videoDetail.getAbstractX(),
                                titleName, "", !StringUtils.isEmpty(sharePicUrl) ? sharePicUrl : videoDetail.getPic1(), shareHelper.getShareUrl(newsId, mContext),
                                ShareSDK.getPlatform(Email.NAME), newsId + "", parentColumn);
                    }
                } else if ("copy".equals(shareType)) {// Copy link
                    // Copy puts the title, a newline and the URL on the clipboard. When
                    // appShareSwitch is "1", the configured prefix and suffix are added to the
                    // title.
                    if (videoDetail != null) {
                        ConfigResponse.appShareBean appShare = themeData.configresponse.theme.appShare;
                        String title = titleName;
                        if (appShare != null && "1".equals(appShare.appShareSwitch)) {
                            if (!StringUtils.isEmpty(appShare.titlePrefix)) {
                                title = appShare.titlePrefix + title;
                            }
                            if (!StringUtils.isEmpty(appShare.titleSuffix)) {
                                title = title + appShare.titleSuffix;
                            }
                        }
                        String shareText = title + "\n" + shareHelper.getShareUrl(newsId, mContext);
                        ClipboardManager clipboard = (ClipboardManager) mContext.getSystemService(CLIPBOARD_SERVICE);
                        ClipData clip = ClipData.newPlainText("Sample News", shareText);
                        clipboard.setPrimaryClip(clip);
                        ToastUtils.show(ReaderApplication.getInstace().getResources().getString(R.string.share_title_already_copy));
                        AnalyticsManager.getInstance().recordShare(-1, "复制链接", newsId + "", parentColumn != null ? parentColumn.getColumnId() + "" : "", parentColumn != null ? parentColumn.getColumnName() : "", title, shareHelper.getShareUrl(newsId, mContext));
                    }
                }
            }
        });
        playerView.setOnPlayListener(new AliyunVodPlayerView.OnPlayListener() {
            @Override
            public void pause() {
                // Pauses before media info exists are not reported.
                if (playerView == null || playerView.getCurrentMediaInfo() == null) return;
                reportPlayEvent("pause");
            }

            @Override
            public void start() {
                // Starting the video stops every audio player again, then reports a play.
                AudioNotificationManager.release(false, false);
                AudioContentManager.stopPlayback(false, false);
                AudioPlayerManager.stopPlayback(false);
                reportPlayEvent("play");
            }
        });
        playerView.setAgreement4GPlayListener(new AliyunVodPlayerView.OnAgreement4GPlayListener() {
            @Override
            public void onAgree4GPlay() {

            }
        });
        playerView.setOnPreparedListener(new IPlayer.OnPreparedListener() {
            @Override
            public void onPrepared() {
                // Each prepare clears the completed flag, so the picture-in-picture button toggles
                // pause again.
                playbackCompleted = false;
                // A prepare can arrive after releaseResources has run. In that case release() is called
                // on the player again before anything else happens.
                if (playerReleased && playerView != null) {
                    playerView.release();
                }

                if (isFinishing() || isDestroyed() || mContext == null) {
                    return;
                }
                // setPlaySource hid the surface on SDK 26 and above, so it is shown again once the
                // video is prepared.
                if (playerView.getPlayerView() != null && playerView.getPlayerView().getVisibility() != View.VISIBLE) {
                    playerView.getPlayerView().setVisibility(View.VISIBLE);
                }
                // A start position passed from the list is applied on each prepare.
                if (hasCurrentPos) {
                    playerView.seekTo(Integer.valueOf(currentPos));
                }
                // If the page is already in picture-in-picture when the video prepares, the
                // window, the receiver and the actions are set up again.
                if (isPIP()) {
                    enterPip();
                    registerMediaControl();
                    setPipActions(R.drawable.pip_pause_icon, "pause", 2, 2);
                }
            }
        });
        // Progress bar dragging
        playerView.setOnSeekStartListener(new AliyunVodPlayerView.OnSeekStartListener() {
            @Override
            public void onSeekStart(int p1) {
                Logger.d("视频统计埋点", "触发的拖动条onSeekStart：" + p1);
            }

            @Override
            public void onSeekEnd(int currentIndex) {
                long mCurrentPosition = playerView.getCurrentPosition();
                Logger.d("视频统计埋点", "触发的拖动条onSeekEnd：" + currentIndex + "  mCurrentPosition:" + mCurrentPosition);
                // After a seek, the tracker records the landing position as a jump and stores the
                // index from the callback as its seek position.
                if (playProgressTracker != null) {
                    if (playProgressTracker.seekPosition == 0) {
                        playProgressTracker.record((int) mCurrentPosition, true);
                    } else {
                        playProgressTracker.record((int) mCurrentPosition, true);
                    }
                    playProgressTracker.seekPosition = currentIndex;
                }
                // Dragging hides the replay button left over from completion.
                if (controller_stop_play2 != null) {
                    controller_stop_play2.setVisibility(View.GONE);
                }
            }
        });
        playerView.setOnFirstFrameStartListener(new IPlayer.OnRenderingStartListener() {
            @Override
            public void onRenderingStart() {
                // The first frame hides the cover overlay and sets the progress bar's max to the
                // duration, which the position updates then fill.
                if (!isDestroyed() && playerView != null && !isFinishing() && mContext != null) {
                    if (video_top_layout != null) {
                        video_top_layout.setVisibility(View.GONE);
                    }
                    MediaInfo mInfo = playerView.getCurrentMediaInfo();
                    int videoDuration = mInfo.getDuration();
                    bottom_progress_bar.setMax(videoDuration);
                    reportPlayEvent("play");
                }
            }
        });
        // Playback finished
        playerView.setOnCompletionListener(new IPlayer.OnCompletionListener() {
            @Override
            public void onCompletion() {
                // In picture-in-picture, completion swaps in a play icon with control type 1,
                // which the receiver turns into a replay.
                playbackCompleted = true;
                if (!isPIP()) {
                    playerView.showCompletion();
                    if (video_top_layout != null) {
                        video_top_layout.setVisibility(View.VISIBLE);
                        controller_stop_play2.setVisibility(View.VISIBLE);
                    }
                } else {
                    setPipActions(R.drawable.pip_play_icon, "start", 1, 1);
                }
                // Completion stops the return-home countdown started in initPlayer.
                if (ReaderApplication.getInstace().configBean.FenceSetting.isOpeanMonitorReturnHome) {
                    CountDownHelper.isStopped = true;
                    CountDownHelper.create(ReaderApplication.getInstace().configBean.FenceSetting.MonitorReturnHomePageTime, 1000L).stop();
                }
                reportPlayEvent("ended");
            }
        });
        // Buffering
        playerView.setAliyunLoadingBegin(new AliyunVodPlayerView.OnLoadingListener() {
            @Override
            public void onLoadingBegin() {

            }

            @Override
            public void onLoadingEnd() {
                // End of buffering is reported as its own play event.
                reportPlayEvent("MediaBuffered");
            }
        });
        // Error event
        playerView.setOnErrorListener(new IPlayer.OnErrorListener() {
            @Override
            public void onError(ErrorInfo errorInfo) {
                Logger.d("video", "error:" + errorInfo.getCode() + "; msg :" + errorInfo.getMsg());
                // A failed load also hides the replay button.
                controller_stop_play2.setVisibility(View.GONE);
                reportPlayEvent("error");
            }
        });
        // Screen brightness changed by sliding
        playerView.setOnScreenBrightness(new AliyunVodPlayerView.OnScreenBrightnessListener() {
            @Override
            public void onScreenBrightness(int brightness) {
                // The brightness applies to the window and to the player's own indicator.
                setWindowBrightness(brightness);
                if (playerView != null) {
                    playerView.setScreenBrightness(brightness);
                }
            }
        });
        // Volume changed by sliding
        playerView.setOnVolumeListener(new AliyunVodPlayerView.OnVolumeListener() {
            @Override
            public void onVolumeChange(float progress) {
                // The gesture reports 0 to 100 and the player takes 0 to 1, so 50 becomes 0.5.
                playerView.setCurrentVolume(progress / 100.0F);
            }
        });
        playerView.setShowOrHideNetAlertListener(new AliyunVodPlayerView.OnShowOrHideNetAlertListener() {

            @Override
            public void onShowNetAlert() {
                if (video_top_layout != null) {
                    video_top_layout.setVisibility(View.GONE);
                }
            }
        });

        playerView.setOnPlayerInfoListener(new AliyunVodPlayerView.OnPlayerInfoListener() {
            @Override
            public void onPositionUpdate(long currentIndex) {
                // Positions beyond the reported duration are ignored.
                MediaInfo mInfo = playerView.getCurrentMediaInfo();
                if (mInfo != null) {
                    int position = (int) currentIndex;
                    if (position <= mInfo.getDuration()) {
                        bottom_progress_bar.setProgress(position);
                        // Positions are recorded in the tracker only while the player is not
                        // seeking.
                        if (!playerView.isSeeking()) {
                            playProgressTracker.record(position, false);
                            playProgressTracker.updatePosition(position);
                        }
                        // Hide the picture-in-picture hint
                        if (pip_hint != null && pip_hint.getVisibility() == View.VISIBLE && readApp.isInPictureInPictureMode) {
                            hidePipHint();
                        }
                    }
                }
            }
        });
        if (playerView != null && playerView.getmControlView() != null) {// Sync the bottom progress bar with the controls
            playerView.getmControlView().setOnControlHideShowListener(new ControlView.OnControlHideShowListener() {
                @Override
                public void onShowChange(boolean isHidden) {
                    // While the cover overlay shows, the bottom bar stays as it is.
                    if (VideoDetailsActivity.this.video_top_layout.getVisibility() == View.VISIBLE) {
                        return;
                    }
                    if (!isPIP()) {
                        VideoDetailsActivity.this.bottom_progress_bar.setVisibility(isHidden ? View.GONE : View.VISIBLE);
                    }
                }
            });
        }
        // In full screen, back returns to small. In small, it posts the current progress as event
        // 6190 unless the column opts out, then leaves the page.
        playerView.getmControlView().setOnBackClickListener(new ControlView.OnBackClickListener() {
            @Override
            public void onClick() {
                if (playerView.getScreenMode() == AliyunScreenMode.Full) {
                    playerView.changeScreenMode(AliyunScreenMode.Small, false);
                } else if (playerView.getScreenMode() == AliyunScreenMode.Small) {
                    if (parentColumn != null && !parentColumn.customFlagNotSeekPlayPosition) {
                        // Pass the playback position back to the list
                        EventMessages eventMessages = new EventMessages(6190, bottom_progress_bar.getProgress() + "");
                        EventBus.getDefault().post(eventMessages);
                    }
                    if (fromGetui) {
                        fromGetuiFinish();
                    } else {
                        finish();
                    }
                }
            }
        });
    }

    /**
     * Fills the page from the detail. It picks the video URL (the launch extra first, else the
     * first video), sets the play source and loads the cover. It then sets the counts, title,
     * source, tag, publish time, abstract, byline, comment count and related list. Callers must
     * pass a non-null detail, and getVideoDetailsData only does so.
     */
    private void bindVideoDetail(VideoDetailResponse videoDeatils) {
        if (StringUtils.isEmpty(videoUrl)) {
            // With no URL in the extras and no videos in the detail, only a failure toast shows
            // and no player is created.
            if (videoDeatils == null || videoDeatils.getVideos() == null || videoDeatils.getVideos().size() == 0) {
                ToastUtils.show("播放失败");
            } else {
                VideoDetailResponse.VideoEntity firstItem = (VideoDetailResponse.VideoEntity) videoDeatils.getVideos().get(0);
                videoUrl = firstItem.getVideoUrl();
                setPlaySource(videoUrl, videoDeatils.getTitle());
                // When the app is in the background, the replay button is clicked at once, which
                // calls replay on the player.
                if (AppState.getInstance().isInBackground) {
                    controller_stop_play2.performClick();
                }
            }
        } else {
            setPlaySource(videoUrl, videoDeatils.getTitle());
            if (AppState.getInstance().isInBackground) {
                controller_stop_play2.performClick();
            }
        }

        String pic1 = videoDeatils.getPic1();
        // A trailing newline on the cover URL is stripped before the resize query is appended.
        if (pic1 != null && pic1.endsWith("\n")) {
            pic1 = pic1.substring(0, pic1.length() - 1);
        }
        if (mContext != null && !isFinishing() && !isDestroyed()) {
            RequestManager requestManager = Glide.with(mContext);
            // Both queries request a 720x405 fill. Covers ending in .gif get the version ending in
            // /format,webp, and others get it without.
            String url = pic1 != null && (pic1.endsWith(".gif") || pic1.endsWith(".GIF")) ? "?x-oss-process=image/resize,m_fill,w_720,h_405,limit_0/auto-orient,1/format,webp" : "?x-oss-process=image/resize,m_fill,w_720,h_405,limit_0/auto-orient,1";
            requestManager.load(pic1 + url)
                    .priority(Priority.IMMEDIATE).placeholder(R.drawable.holder_big_169).dontAnimate()
                    .into(new com.bumptech.glide.request.target.SimpleTarget<Drawable>() {
                        @Override
                        public void onResourceReady(Drawable resource, Transition<? super Drawable> transition) {
                            // Use the video cover as the background of the play button
                            video_top_bg.setImageDrawable(resource);
                        }
                    });
            // Under the gray theme, the cover view gets the gray treatment.
            if (themeData.themeGray == 1) {
                ThemeUtils.applyGray(video_top_bg);
            }
        }
        countClick = videoDeatils.getCountClick();
        publishTime = videoDeatils.getpublishtime();
        countPraise = videoDeatils.getCountPraise();
        // abstractText is taken from the content here, so shares made before this point fall back
        // to the detail's own abstract only.
        abstractText = HtmlUtils.extractText(videoDeatils.getContent());
        // The detail summary goes to the comment fragment and to EventBus subscribers.
        notifyDetailLoaded(columnFullName, videoDeatils.getKeywords(), !StringUtils.isEmpty(sharePicUrl) ? sharePicUrl : videoDeatils.getPic1(), videoDeatils.getRelated(), advList, videoDeatils.getCountClick() + "", abstractText);
        // Float.valueOf needs a numeric praise count string.
        like_count.setText(StringUtils.formatCount(Float.valueOf(videoDeatils.getCountPraise())));
        if (thumbsClosed == 1) {
            like_count.setVisibility(View.INVISIBLE);
        } else {
            // A praise count of "0" hides the number but keeps its space in the layout.
            if ("0".equalsIgnoreCase(videoDeatils.getCountPraise())) {
                like_count.setVisibility(View.INVISIBLE);
            } else {
                like_count.setVisibility(View.VISIBLE);
            }
        }
        videoplayer_title.setText(videoDeatils.getTitle());
        // A custom title font is loaded from assets/fonts when configured. A missing file only
        // prints the exception.
        if (!StringUtils.isEmpty(readApp.configBean.OverallSetting.font_name_title)) {
            try {
                Typeface typeFace = Typeface.createFromAsset(getAssets(), "fonts/" + readApp.configBean.OverallSetting.font_name_title);
                videoplayer_title.setTypeface(typeFace);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        if (StringUtils.isEmpty(videoDeatils.getSource())) {
            video_source.setVisibility(View.GONE);
        } else {
            video_source.setText(videoDeatils.getSource());
            video_source.setVisibility(View.VISIBLE);
        }
        if (StringUtils.isEmpty(videoDeatils.getTag())) {
            video_item_flag.setVisibility(View.GONE);
        } else {
            video_item_flag.setText(videoDeatils.getTag());
            video_item_flag.setVisibility(View.VISIBLE);
            if (readApp.isDarkMode) {
                GradientDrawable myGrad = (GradientDrawable) video_item_flag.getBackground();
                myGrad.setStroke(0, getResources().getColor(R.color.item_bg_color_dark));
                myGrad.setColor(getResources().getColor(R.color.transparent));
            }
        }
        // In dark mode the comment input's GradientDrawable background is filled with the dark
        // card color.
        if (readApp.isDarkMode) {
            GradientDrawable myGrad = (GradientDrawable) imgBtnCommentPublish.getBackground();
            myGrad.setStroke(0, getResources().getColor(R.color.card_bg_color_dark));
            myGrad.setColor(getResources().getColor(R.color.card_bg_color_dark));
        }
        // Shown only when the config value is "1", the count is not "0" and hideReadCount is
        // false. For example, "120" is shown followed by the read suffix.
        if (ReaderApplication.getInstace().configBean.NewsListSetting.isShowVideoReadCount.equals("1")) {
            if ("0".equalsIgnoreCase(videoDeatils.getCountClick())) {
                see_count.setVisibility(View.GONE);
            } else {
                if (hideReadCount) {
                    see_count.setVisibility(View.GONE);
                } else {
                    see_count.setVisibility(View.VISIBLE);
                    see_count.setText(videoDeatils.getCountClick() + "阅读");// Number of readings
                }
            }
        } else {
            see_count.setVisibility(View.GONE);
        }
        if (!hidePublishTime) {
            video_create_time.setVisibility(View.VISIBLE);
            video_create_time.setText(videoDeatils.getpublishtime());
        } else {
            video_create_time.setVisibility(View.GONE);
        }
        if (StringUtils.isEmpty((videoDeatils.getContent()))) {
            details_content.setVisibility(View.GONE);
        } else {
            details_content.setVisibility(View.VISIBLE);
            // Escaped angle brackets are turned back into tags before rendering.
            String contentStr = videoDeatils.getContent().replaceAll("&lt;", "<").replaceAll("&gt;", ">");
            loadRichText(contentStr, details_content);
        }
        if (!StringUtils.isEmpty(editorText)) {
            videoplayer_editor.setText(editorText);
            videoplayer_editor.setVisibility(View.VISIBLE);
        } else {
            videoplayer_editor.setVisibility(View.GONE);
        }
        tv_detailed_comment_num.setVisibility(View.VISIBLE);
        tv_detailed_comment_num.setTextColor(dialogColor);
        // A comment count of "0" keeps the view invisible. updateCommentCount later treats its
        // blank text as no count.
        if ("0".equalsIgnoreCase(videoDeatils.getCountDiscuss())) {
            tv_detailed_comment_num.setVisibility(View.INVISIBLE);
        } else {
            tv_detailed_comment_num.setText(StringUtils.formatCount(Float.valueOf(videoDeatils.getCountDiscuss())));
        }
        // getRelated must not return null here.
        if (videoDeatils.getRelated().size() > 0) {
            showRelated(videoDeatils.getRelated());
            related_tv_nodata.setVisibility(View.GONE);
            splite_line_big.setVisibility(View.VISIBLE);
            related_parent_layout.setVisibility(View.VISIBLE);
            related_framelayout.setVisibility(View.VISIBLE);
        } else {
            related_tv_nodata.setVisibility(View.GONE);
            splite_line_big.setVisibility(View.GONE);
            related_parent_layout.setVisibility(View.GONE);
            related_framelayout.setVisibility(View.GONE);
        }
        // The spinner is hidden once the page is bound.
        setLoading(false);
    }

    /**
     * Adds the navigation bar height to the height from getSize, so screenHeight spans the whole
     * screen for the full-screen ratio.
     */
    private void computeScreenSize() {
        Display defaultDisplay = getWindowManager().getDefaultDisplay();
        Point point = new Point();
        defaultDisplay.getSize(point);
        screenWidth = point.x;
        screenHeight = point.y + ScreenUtil.getNavigationBarHeight(mContext);
    }

    /**
     * Shows one ad: its title, its subscript, and its image with a 720x240 resize query. Here the
     * /format,webp step is added for images that do not end in .gif. Under the gray theme the
     * image view is desaturated.
     */
    private void showAdItem(int index) {
        AdvBean advItem = advList.get(index);
        tv_news_item_title.setText(advItem.title);
        tv_news_item_title_ad.setText(advItem.adSubscript);
        if (mContext != null && !isFinishing() && !isDestroyed()) {
            RequestManager requestManager = Glide.with(mContext);
            String imgUrl = advItem.imgUrl + (advItem.imgUrl != null && (advItem.imgUrl.endsWith(".gif") || advItem.imgUrl.endsWith(".GIF")) ? "?x-oss-process=image/resize,m_fill,w_720,h_240,limit_0/auto-orient,1" : "?x-oss-process=image/resize,m_fill,w_720,h_240,limit_0/auto-orient,1/format,webp");

            requestManager.load(imgUrl)
                    .diskCacheStrategy(DiskCacheStrategy.RESOURCE).placeholder(R.drawable.holder_31)
                    .into(img_news_item_image);
        }
        if (themeData.themeGray == 1) {
            ThemeUtils.applyGray(img_news_item_image);
        }
    }

    /**
     * Handler that keeps only a weak reference to the activity. Message 3 triggers
     * scrollToComments, and messages that arrive after the activity is gone are dropped.
     */
    private static class ActivityHandler extends Handler {
        private final WeakReference<VideoDetailsActivity> activityRef;

        public ActivityHandler(VideoDetailsActivity activity) {
            this.activityRef = new WeakReference<VideoDetailsActivity>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            VideoDetailsActivity videoDetailsActivity = activityRef.get();
            if (videoDetailsActivity != null) {
                switch (msg.what) {
                    case 3: {
                        videoDetailsActivity.scrollToComments();
                        break;
                    }
                }
            }
        }
    }

    /**
     * While the comment fragment is showing, posts event 2003 instead of scrolling. Otherwise it
     * scrolls the scroll view to the divider's y in viewLocation. A stored y of 0 is measured
     * again first, and a y past the screen height scrolls to the bottom after the next layout.
     */
    private void scrollToComments() {
        if (commentsShown) {
            EventBus.getDefault().post(new EventMessages(2003, "滑动"));
        } else {
            if (viewLocation[1] == 0) {
                splite_line_big2.getLocationOnScreen(viewLocation);
                scrollview.smoothScrollTo(0, viewLocation[1]);
                return;
            }
            if (viewLocation[1] > ScreenUtil.getScreenHeight(mContext)) {
                scrollview.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                    @Override
                    public void onGlobalLayout() {
                        // The listener removes itself, so the scroll to the bottom runs once per
                        // call.
                        scrollview.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                        scrollview.post(new Runnable() {
                            @Override
                            public void run() {
                                scrollview.fullScroll(View.FOCUS_DOWN);
                            }
                        });
                    }
                });
            } else {
                scrollview.smoothScrollTo(0, viewLocation[1]);
            }
        }
    }

    /**
     * Opens the comment sheet for logged-in users, or when comments without login are allowed. A
     * logged-in account with uType above 0, no mobile number and isMustBingPhone set is sent to
     * phone binding instead.
     */
    private void openCommentInput() {
        Intent intent = new Intent();
        if (AppConfig.isLogin || readApp.configBean.DetailsSetting.isOpenNotLoggedInCommitComment) {
            // A logged-in user without a phone number is asked to bind one
            if (getAccountInfo() != null && getAccountInfo().getuType() > 0 && StringUtils.isEmpty(getAccountInfo().getMobile()) && ReaderApplication.getInstace().configBean.UserCenterSetting.isMustBingPhone) {
                Bundle b = new Bundle();
                b.putBoolean("isBingPhone", true);
                b.putBoolean("isChangePhone", false);
                new LoginDialog(this, mContext, b, true);
            } else {
                // Marks the input as coming from a detail page before the bottom sheet is shown.
                this.setIsDetail(true);
                this.showCommentComit(false);
                if (mMyBottomSheetDialog != null) {
                    mMyBottomSheetDialog.showDialog();
                }
            }
        } else {
            new LoginDialog(this, mContext, null);
        }
    }

    /**
     * Builds two identical VideoDetailEvent objects. One goes straight to the comment fragment if
     * it exists, and the other is posted on EventBus.
     */
    private void notifyDetailLoaded(String columnFullName, String keywords, String pic1, List<VideoDetailResponse.RelatedEntity> related, List<AdvBean> advList, String countClick, String abstractX) {

        if (commentListFragment != null) {
            commentListFragment.setVideoDetailInfo(
                    new EventMessages.VideoDetailEvent(columnFullName, keywords,
                            pic1, related, advList, countClick, abstractX));
        }
        EventBus.getDefault().post(new EventMessages.VideoDetailEvent(columnFullName, keywords,
                pic1, related, advList, countClick, abstractX));
    }

    /**
     * EventBus handler for comment events on the main thread. Code 2001 with the refresh message
     * shows the comment list, or scrolls to it after 1 s if it is already shown, and adds one to
     * the count. Code 2003 with the delete message subtracts one.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void showFragment(EventMessages eventMessages) {
        // Refresh the comments
        if (eventMessages.code == 2001 && eventMessages.message.equals("刷新")) {
            if (!commentsShown) {
                showCommentList(true);
                updateCommentCount(true);
            } else {
                if (activityHandler != null) {
                    activityHandler.sendMessageDelayed(activityHandler.obtainMessage(3), 1000);
                }
                updateCommentCount(true);
            }
        } else if (eventMessages.code == 2003 && eventMessages.message.equals("删除评论")) {
            // Decrease the number of comments after deletion
            updateCommentCount(false);
        }
    }

    /**
     * Edits the displayed count instead of fetching it again. Blank or non-numeric text becomes
     * "1" on add and is hidden on delete. Otherwise the number goes up or down by one and is
     * hidden at 0, so "5" becomes 4 after a delete. Closed discussion leaves the count alone.
     */
    private void updateCommentCount(boolean add) {
        if (discussClosed != 1) {
            String strNum = tv_detailed_comment_num.getText().toString().trim();
            if (StringUtils.isEmpty(strNum) || !StringUtils.isNumeric(strNum)) {
                if (add) {
                    tv_detailed_comment_num.setText("1");
                    tv_detailed_comment_num.setVisibility(View.VISIBLE);
                } else {
                    tv_detailed_comment_num.setVisibility(View.GONE);
                }
            } else {
                int num = Integer.valueOf(strNum);
                if (add) {
                    tv_detailed_comment_num.setText(StringUtils.formatCount(num + 1));
                    tv_detailed_comment_num.setVisibility(View.VISIBLE);
                } else {
                    num--;
                    if (num <= 0) {
                        tv_detailed_comment_num.setText("");
                        tv_detailed_comment_num.setVisibility(View.GONE);
                    } else {
                        tv_detailed_comment_num.setText(StringUtils.formatCount(num));
                        tv_detailed_comment_num.setVisibility(View.VISIBLE);
                    }
                }
            }
        }
    }

    /**
     * Keeps the application-wide flag in step with the system and hides the hint.
     */
    @Override
    public void onPictureInPictureModeChanged(boolean isInPictureInPictureMode) {
        super.onPictureInPictureModeChanged(isInPictureInPictureMode);
        Logger.d("PictureInPicture", "onPictureInPictureModeChanged=========");
        readApp.isInPictureInPictureMode = isInPictureInPictureMode;
        hidePipHint();
    }

    /**
     * Leaving the screen pauses playback and drops the picture-in-picture receiver. If isPIP still
     * reports picture-in-picture at this point, the activity finishes.
     */
    @Override
    protected void onStop() {
        super.onStop();
        Logger.d("PictureInPicture", "onStop=========");
        AnalyticsManager.getInstance().reportStop(columnId + "", parentColumn != null ? parentColumn.getColumnId() + "" : "", parentColumn != null ? "" + parentColumn.getColumnName() : "", titleName, "", 1f);
        pausedByPip = true;
        pauseOrPlayPip();
        unregisterMediaControl();
        if (isPIP()) {
            finish();
        }
    }

    /**
     * Entering picture-in-picture registers the action receiver. Leaving it unregisters the
     * receiver and restores the page after 200 ms.
     */
    @Override
    public void onPictureInPictureModeChanged(boolean isInPictureInPictureMode, Configuration newConfig) {
        super.onPictureInPictureModeChanged(isInPictureInPictureMode, newConfig);
        readApp.isInPictureInPictureMode = isInPictureInPictureMode;
        Logger.d("PictureInPicture", "onPictureInPictureModeChanged 含Configuration=========" + newConfig.orientation);
        if (isInPictureInPictureMode) {
            registerMediaControl();
        } else {
            exitPip();
        }
    }

    @Override
    public boolean onPictureInPictureRequested() {
        Logger.d("PictureInPicture", "onPictureInPictureRequested=========");
        return super.onPictureInPictureRequested();
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        Logger.d("PictureInPicture", "onRestart=========");
    }

    /**
     * After a share from the player, restores landscape full screen first, then resumes playback
     * unless the page is in picture-in-picture. The poster dialog can still block the resume
     * inside pauseOrPlayPip.
     */
    @Override
    protected void onResume() {
        super.onResume();
        Logger.d("PictureInPicture", "onResume=========");
        if (restoreFullScreen) {
            restoreFullScreen = false;
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
            playerView.setScreenMode(AliyunScreenMode.Full);
            playerView.getmControlView().setScreenModeStatus(AliyunScreenMode.Full);
            playerView.updatePlayerViewMode();
        }
        pausedByPip = false;
        if (!readApp.isInPictureInPictureMode) {
            pauseOrPlayPip();
        }
    }

    /**
     * One click handler for all bound buttons. ClickGuard drops fast repeat taps, and the share
     * buttons first need the privacy agreement or an initialized SDK.
     */
    @OnClick({R.id.img_btn_detail_share, R.id.btn_share_wechatmoments, R.id.btn_share_wechat, R.id.btn_share_qq, R.id.btn_share_sina, R.id.img_btn_detail_collect,
            R.id.img_btn_detail_collect_cancle, R.id.img_btn_commont_viewer, R.id.img_btn_comment_publish, R.id.layout_error, R.id.img_back, R.id.controller_stop_play2, R.id.news_list_ad_par_lay,
            R.id.img_great_nor, R.id.img_cancel_great})
    public void onViewClicked(View view) {
        if (ClickGuard.isFastClick()) {
            return;
        }
        // Sharing requires the privacy agreement
        if (view.getId() == R.id.btn_share_wechatmoments ||
                view.getId() == R.id.btn_share_wechat ||
                view.getId() == R.id.btn_share_qq ||
                view.getId() == R.id.btn_share_sina ||
                view.getId() == R.id.img_btn_detail_share) {
            // Blocked only when both are false; either the agreement or an initialized SDK lets
            // sharing go ahead.
            if (!readApp.isAgreePrivacy && !readApp.isInitedSDK) {
                showPrivacyDialog();
                return;
            }
        }
        switch (view.getId()) {
            case R.id.img_btn_detail_share:
                shareShow();
                break;
            case R.id.btn_share_wechat:
                if (videoDetail != null) {
                    shareHelper.share(StringUtils.isEmpty(videoDetail.getAbstractX()) ? abstractText : videoDetail.getAbstractX(),
                            titleName, "", !StringUtils.isEmpty(sharePicUrl) ? sharePicUrl : videoDetail.getPic1(), shareHelper.getShareUrl(newsId, mContext),
                            ShareSDK.getPlatform(Wechat.NAME), newsId + "", parentColumn);
                }
                break;
            case R.id.btn_share_wechatmoments:
                if (videoDetail != null) {
                    shareHelper.share(StringUtils.isEmpty(videoDetail.getAbstractX()) ? abstractText : videoDetail.getAbstractX(),
                            titleName, "", !StringUtils.isEmpty(sharePicUrl) ? sharePicUrl : videoDetail.getPic1(), shareHelper.getShareUrl(newsId, mContext),
                            ShareSDK.getPlatform(WechatMoments.NAME), newsId + "", parentColumn);
                }
                break;
            case R.id.btn_share_sina:
                if (videoDetail != null) {
                    shareHelper.share(StringUtils.isEmpty(videoDetail.getAbstractX()) ? abstractText : videoDetail.getAbstractX(),
                            titleName, "", !StringUtils.isEmpty(sharePicUrl) ? sharePicUrl : videoDetail.getPic1(), shareHelper.getShareUrl(newsId, mContext),
                            ShareSDK.getPlatform(SinaWeibo.NAME), newsId + "", parentColumn);
                }
                break;
            case R.id.btn_share_qq:
                if (videoDetail != null) {
                    shareHelper.share(StringUtils.isEmpty(videoDetail.getAbstractX()) ? abstractText : videoDetail.getAbstractX(),
                            titleName, "", !StringUtils.isEmpty(sharePicUrl) ? sharePicUrl : videoDetail.getPic1(), shareHelper.getShareUrl(newsId, mContext),
                            ShareSDK.getPlatform(QQ.NAME), newsId + "", parentColumn);
                }
                break;
            case R.id.img_btn_detail_collect:
                collectOperator(true);
                break;
            case R.id.img_btn_detail_collect_cancle:
                collectOperator(false);
                break;
            case R.id.img_btn_commont_viewer:// View comments
                scrollToComments();
                break;
            case R.id.img_btn_comment_publish:// Go to comment input
                // Publishing scrolls to the comments first and then opens the input.
                scrollToComments();
                openCommentInput();
                break;
            case R.id.layout_error:// Reload
                loadDetails();
                break;
            case R.id.img_back:
                if (fromGetui) {
                    fromGetuiFinish();
                } else {
                    // Back from the page posts the current progress to the list unless the column
                    // opts out, matching the player's back button.
                    if (parentColumn != null && !parentColumn.customFlagNotSeekPlayPosition) {
                        EventMessages eventMessages = new EventMessages(6190, bottom_progress_bar.getProgress() + "");
                        EventBus.getDefault().post(eventMessages);
                    }
                    finish();
                }
                break;
            case R.id.controller_stop_play2:
                if (playerView != null) {
                    // Replay restarts the video and hides the cover overlay along with the button.
                    playerView.replay();
                    video_top_layout.setVisibility(View.GONE);
                    controller_stop_play2.setVisibility(View.GONE);
                }
                break;
            case R.id.news_list_ad_par_lay:
                onAdClick();
                break;
            case R.id.img_great_nor:
                if (!isPraised) {
                    priseOperator(true);
                } else {
                    ToastUtils.show(getResources().getString(R.string.had_prise));
                }
                break;
            case R.id.img_cancel_great:
                priseOperator(false);
                break;
            default:
                break;
        }
    }

    /**
     * Pauses on every pause outside picture-in-picture. In picture-in-picture the video keeps
     * playing.
     */
    @Override
    protected void onPause() {
        super.onPause();
        Logger.d("PictureInPicture", "onPause=========");
        if (!readApp.isInPictureInPictureMode) {
            pausedByPip = true;
            pauseOrPlayPip();
        }
    }

    /**
     * Measures the divider position again each time focus returns, so viewLocation is non-null
     * only after the first focus.
     */
    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        if (hasFocus) {
            viewLocation = new int[2];
            splite_line_big2.getLocationOnScreen(viewLocation);
        }
    }

    /**
     * Posted through runOnUiThread, so presenters may call it from any thread. The spinner takes
     * dialogColor.
     */
    public void setLoading(final boolean isLoading) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                nfProgressBar.setIndicatorColor(dialogColor);
                nfProgressBar.setVisibility(isLoading ? View.VISIBLE : View.GONE);
                loading_bg.setVisibility(isLoading ? View.VISIBLE : View.GONE);
            }
        });
    }

    /**
     * Opens the ad currently shown, falling back to index 0 when adIndex is out of range. Link
     * type 1 opens the credit page for URLs containing "duiba", with &uid appended when an account
     * exists, and the link detail page otherwise. Type 2 builds an id bundle and lets
     * getActivityFromLinkType choose the screen.
     */
    private void onAdClick() {
        if (advList == null || advList.size() <= 0) {
            return;
        }
        int advIndex = 0;
        if (adIndex < advList.size()) {
            advIndex = adIndex;
        }
        int activityType = advList.get(advIndex).adLinkType;
        if (activityType == 1) {
            if (advList.get(advIndex).contentUrl.toLowerCase().contains("duiba")) {
                Account account = getAccountInfo();
                String creditUrl = advList.get(advIndex).contentUrl;
                if (account != null) {
                    creditUrl = creditUrl + "&uid=" + account.getUid();
                }
                Intent intent = new Intent(mContext, CreditActivity.class);
                intent.putExtra("url", creditUrl);
                startActivity(intent);
            } else {
                // Open the link details
                Intent intent = new Intent();
                Bundle bundle = new Bundle();
                bundle.putString("news_title", titleName);
                bundle.putString("article_type", String.valueOf(8));
                bundle.putInt("news_id", newsId);
                bundle.putString("leftImageUrl", advList.get(advIndex).imgUrl);
                bundle.putString("share_pic", advList.get(advIndex).sharePic);
                bundle.putInt("discussClosed", 0);
                intent.putExtras(bundle);
                intent.setClass(mContext, LinkAndAdvDetailService.LinkNewsDetailActivity.class);
                startActivity(intent);
            }
        } else if (activityType == 2) {
            int articleType = advList.get(advIndex).adArticleType;
            int articelLinkId = advList.get(advIndex).articleLinkID;
            int articleId = advList.get(advIndex).articleID;
            String articleTitle = advList.get(advIndex).title;
            String articleLinkUrl = advList.get(advIndex).contentUrl;
            Bundle b = new Bundle();
            // Article types 6 and 3 open by the link id and others by the article id. For "aid",
            // only type 20 uses the link id.
            b.putInt("id", articleType == 6 || articleType == 3 ? articelLinkId : articleId);
            b.putInt("aid", articleType == 20 ? articelLinkId : articleId);
            b.putString("ti", articleTitle);
            b.putInt("ty", articleType);
            b.putString("link", articleLinkUrl);
            Intent mIntent = getActivityFromLinkType(b);
            // A null intent means no screen matched the link type, and nothing opens.
            if (mIntent != null) {
                mContext.startActivity(mIntent);
            }
        }
    }

    /**
     * Back in landscape only turns the screen to portrait. In portrait it posts the progress event
     * like img_back and leaves. The back key is consumed in every branch.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (Configuration.ORIENTATION_LANDSCAPE == getResources().getConfiguration().orientation) {
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            } else {
                if (fromGetui) {
                    fromGetuiFinish();
                } else {
                    if (parentColumn != null && !parentColumn.customFlagNotSeekPlayPosition) {
                        EventMessages eventMessages = new EventMessages(6190, bottom_progress_bar.getProgress() + "");
                        EventBus.getDefault().post(eventMessages);
                    }
                    if (fromGetui) {
                        fromGetuiFinish();
                    } else {
                        finish();
                    }
                }
            }
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Share button is clicked
     */
    public void shareShow() {
        // Pauses playback, then shows the share dialog. With isShowWxMinProgram on, it first
        // screenshots the window from the drawing cache into shareBitmap. The dialog gets that
        // bitmap cropped by the status bar height and encoded.
        if (playerView != null && playerView.isPlaying()) {// pause
            playerView.onStop();
        }
        final String detail_base_url = shareHelper.getShareUrl(newsId, mContext);
        if (titleName != null && !titleName.equals("") && detail_base_url != null && !detail_base_url.equals("")) {
            if (readApp.configBean.ShareSetting.isShowWxMinProgram) {
                // Any earlier screenshot is freed before a new one is taken.
                distroyWxBitmap(new EventMessages.ResultEvent(false, ""));
                shareBitmap = Bitmap.createBitmap(getWindow().getDecorView().getRootView().getWidth(), getWindow().getDecorView().getRootView().getHeight(), Bitmap.Config.ARGB_8888);
                shareRootView = getWindow().getDecorView().getRootView();
                shareRootView.setDrawingCacheEnabled(true);
                shareRootView.buildDrawingCache();
                shareBitmap = shareRootView.getDrawingCache();
            }

            if (StringUtils.isEmpty(titleName) || StringUtils.isEmpty(detail_base_url)) {
                return;
            }
            // The dialog is built only once the detail has loaded. With no detail and no dialog,
            // nothing opens.
            if (shareAlertDialog == null && videoDetail != null) {
                // Here pic1Url, the cover from the launch extras, is the share picture fallback
                // instead of the detail's pic1.
                shareAlertDialog = new NewShareAlertDialogRecyclerview(mContext, titleName, parentColumn != null ? parentColumn.columnId : -1, columnFullName,
                        StringUtils.isEmpty(videoDetail.getAbstractX()) ? abstractText : videoDetail.getAbstractX(), "0", "0", !StringUtils.isEmpty(sharePicUrl) ? sharePicUrl : pic1Url, detail_base_url, newsId + "", newsId + "",
                        BitmapUtils.encode(BitmapUtils.crop(shareBitmap, shareBitmap != null ? shareBitmap.getHeight() - getStatusBarHeight() : 0, true)), null);

                shareAlertDialog.initDialog(this, false, 0);
                shareAlertDialog.setShareType("2");
                if (!readApp.configBean.DetailsSetting.isShowNewsPoster) {
                    shareAlertDialog.hidePoster();
                }
                shareAlertDialog.show();
                if (shareAlertDialog != null) {
                    shareAlertDialog.getDialog().setOnDismissListener(new DialogInterface.OnDismissListener() {
                        @Override
                        public void onDismiss(DialogInterface dialog) {
                            // The dialog reference is cleared only when the resume branch runs. A
                            // kept dialog is shown again by the else branch on the next share.
                            if (playerView != null && !playerView.isPlaying() && !SportCheckInManager.getInstance().columnsLoaded) {
                                playerView.onResume();// resume
                                shareAlertDialog = null;
                            }
                        }
                    });
                }
            } else if (shareAlertDialog != null) {
                shareAlertDialog.show();
            }
            // Counts the share in news analytics when it is enabled.
            if (readApp.configBean.OverallSetting.MaidianSDK.use_news_analytics) {
                newsAnalytics.trackShare();
            }
        }
    }

    /**
     * Share-flow events: code 1000 stops the player and 1001 resumes it, using the same state
     * numbers as pauseOrPlayPip.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void listenerShareClick(EventMessages.CodeTextEvent codeTextEvent) {
        if (codeTextEvent != null && codeTextEvent.code == 1000 && playerView != null) {
            playerView.setPlayerState(3);
            playerView.onStop();
            return;
        }
        if (codeTextEvent != null && codeTextEvent.code == 1001 && playerView != null) {
            playerView.setPlayerState(4);
            playerView.onResume();
        }
    }

    /**
     * Destroy the screenshot bitmap of the page
     *
     * @param eventMessages
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void distroyWxBitmap(EventMessages.ResultEvent eventMessages) {
        // Acts only when a screenshot exists. The event's message, if there is one, is shown as a
        // toast.
        if (eventMessages != null && shareRootView != null && shareBitmap != null) {
            shareRootView.destroyDrawingCache();
            shareRootView.setDrawingCacheEnabled(false);
            if (!shareBitmap.isRecycled()) {
                shareBitmap.recycle();
                shareBitmap = null;
            }
            if (!StringUtils.isEmpty(eventMessages.message)) {
                ToastUtils.show(eventMessages.message);
            }
        }
    }

    /**
     * Set the collection button display status
     *
     * @param isCollected
     */
    public void showCollectBtn(boolean isCollected) {
        // Exactly one of the two collect buttons is visible at a time.
        imgBtnDetailCollect.setVisibility(isCollected ? View.GONE : View.VISIBLE);
        imgBtnDetailCollectCancle.setVisibility(isCollected ? View.VISIBLE : View.GONE);
        // The collected icon is a mutated copy tinted with dialogColor, so other users of the same
        // drawable are not recolored.
        Drawable drawable = getResources().getDrawable(R.drawable.btn_collect_nor_new);
        drawable = drawable.mutate();
        drawable.setColorFilter(dialogColor, PorterDuff.Mode.SRC_IN);
        imgBtnDetailCollectCancle.setImageDrawable(drawable);
    }

    /**
     * Toggles the two praise icons. The praised icon is tinted with dialogColor and uses the gray
     * asset under the gray theme.
     */
    public void showPriseBtn(boolean isPrise) {
        img_great_nor.setVisibility(isPrise ? View.GONE : View.VISIBLE);
        img_cancel_great.setVisibility(isPrise ? View.VISIBLE : View.GONE);
        if (isPrise) {
            Drawable greatDrawable = null;
            if (themeData.themeGray == 1) {
                greatDrawable = mContext.getResources().getDrawable(R.drawable.great_image_cancle_gray);
            } else {
                greatDrawable = mContext.getResources().getDrawable(R.drawable.great_cancel_button_new);
            }
            greatDrawable = BitmapUtils.tintDrawable(greatDrawable, dialogColor);
            img_cancel_great.setImageDrawable(greatDrawable);
        }
    }

    /**
     * Sets three picture-in-picture actions: rewind (type 11, request 111), play/pause with the
     * given icon, control type and request code, and forward (type 22, request 222). It needs
     * pipParamsBuilder from enterPip and does nothing below Android O.
     */
    private void setPipActions(int icon, String text, int controlType, int requestCode) {
        if (DeviceUtils.isAtLeastO()) {
            ArrayList<RemoteAction> actions = new ArrayList<RemoteAction>();
            // Rewind
            Intent previous = new Intent("media_control").putExtra("type", 11);
            PendingIntent previousPendingIntent = PendingIntent.getBroadcast(this, 111, previous, PendingIntent.FLAG_IMMUTABLE);
            Icon previousIcon = Icon.createWithResource(this, R.drawable.pip_left_icon);
            actions.add(new RemoteAction(previousIcon, "retreat", "后退", previousPendingIntent));
            // Play or pause
            Intent playOrPause = new Intent("media_control").putExtra("control_type", controlType);
            // Extras do not make PendingIntents distinct, so each action needs its own request
            // code. The play/pause code equals its control type (1 or 2), so an existing intent
            // with that code already carries the same extra.
            PendingIntent playOrPausePendingIntent = PendingIntent.getBroadcast(this, requestCode, playOrPause, PendingIntent.FLAG_IMMUTABLE);
            Icon playOrPauseIcon = Icon.createWithResource(this, icon);
            actions.add(new RemoteAction(playOrPauseIcon, text, text, playOrPausePendingIntent));
            // Fast-forward
            Intent next = new Intent("media_control").putExtra("type", 22);
            PendingIntent nextPendingIntent = PendingIntent.getBroadcast(this, 222, next, PendingIntent.FLAG_IMMUTABLE);
            Icon nextIcon = Icon.createWithResource(this, R.drawable.pip_right_icon);
            actions.add(new RemoteAction(nextIcon, "forward", "前进", nextPendingIntent));
            pipParamsBuilder.setActions(actions);
            setPictureInPictureParams(pipParamsBuilder.build());
        }
    }

    /**
     * Enters picture-in-picture on Android O and above. It shows the hint after 150 ms, sets the
     * application-wide flag, sizes the window to the video's aspect, turns off gestures, installs
     * the actions and hides the rest of the page.
     */
    private void enterPip() {
        if (DeviceUtils.isAtLeastO()) {
            if (playerView == null) {
                return;
            }
            getWindow().getDecorView().postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (pip_hint != null) {
                        pip_hint.setVisibility(View.VISIBLE);
                    }
                }
            }, 150);
            readApp.isInPictureInPictureMode = true;
            pipParamsBuilder = new PictureInPictureParams.Builder();

            // Both sides are reduced by 8 before forming the ratio, so 1920 x 1080 becomes
            // 1912/1072 ≈ 1.78.
            int sourceRatioW = playerView.getPlayer().getVideoWidth() - 8;
            int sourceRatioH = playerView.getPlayer().getVideoHeight() - 8;
            float ratio = sourceRatioW / (float) (sourceRatioH);
            ratio_framelayout.setRatioCusCode(ratio);
            Rational rational = new Rational(sourceRatioW, sourceRatioH);

            Logger.d("PictureInPicture", "minimize=========width: " + sourceRatioW + "    height:" + sourceRatioH);

            pipParamsBuilder.setAspectRatio(rational).build();
            enterPictureInPictureMode(pipParamsBuilder.build());
            playerView.setOpenGesture(false);
            // The play/pause icon matches the player's current state when the window opens.
            setPipActions(playerView.isPlaying() ? R.drawable.pip_pause_icon : R.drawable.pip_play_icon, "pause", 2, 2);
            vCommentContent.setVisibility(View.GONE);
            setPlayerVisible(true);
        }
    }

    /**
     * Drops the receiver and restores the page after 200 ms.
     */
    private void exitPip() {
        unregisterMediaControl();
        getWindow().getDecorView().postDelayed(new Runnable() {
            @Override
            public void run() {
                setPlayerVisible(false);
            }
        }, 200);
    }

    /**
     * true hides the page around the player for picture-in-picture, and false shows it again. Only
     * the current one of the comment fragment or the scroll view is toggled.
     */
    private void setPlayerVisible(boolean flag) {
        if (playerView == null) return;
        ControlView mControlView = playerView.getmControlView();
        if (mControlView != null) {
            playerView.getmControlView().setBackButtonShown(false);
        }
        playerView.updatePlayerViewMode();
        bottom_layout.setVisibility(flag ? View.GONE : View.VISIBLE);
        img_back.setVisibility(flag ? View.GONE : View.VISIBLE);
        bottom_progress_bar.setVisibility(flag ? View.GONE : View.VISIBLE);
        videoplayer_title.setVisibility(flag ? View.GONE : View.VISIBLE);
        flag_layout.setVisibility(flag ? View.GONE : View.VISIBLE);
        if (commentsShown) {
            comment_fragment_container.setVisibility(flag ? View.GONE : View.VISIBLE);
        } else {
            scrollview.setVisibility(flag ? View.GONE : View.VISIBLE);
        }
    }

    /**
     * Creates the comment fragment only if the container has none, passing the article's flags,
     * byline, counts and attachments as arguments, with "0" for empty counts. The comment action
     * presenter is created in that case only.
     */
    private void initCommentFragment() {
        FragmentManager fragmentManager = getSupportFragmentManager();
        commentListFragment = (CommentListFragment) fragmentManager.findFragmentById(R.id.comment_fragment_container);
        if (commentListFragment == null) {
            commentListFragment = new CommentListFragment();
            Bundle b = new Bundle();
            b.putBoolean("isInput", false);
            b.putInt("newsid", newsId);
            b.putString("topic", titleName);
            b.putString("editor", StringUtils.isEmpty(editorText) ? "" : editorText);
            b.putInt("sourceType", sourceType);
            b.putString("abstractX", videoDetail != null ? videoDetail.getContent() : abstractText);
            b.putString("articleType", articleType);
            b.putInt("shareClosed", shareClosed);
            b.putSerializable("attachment", videoDetail == null || videoDetail.getWidgets() == null ? null :
                    videoDetail.getWidgets().file);
            b.putInt("discussClosed", discussClosed);
            b.putBoolean("forbidDownload", videoDetail != null ? videoDetail.forbidDownload() : false);
            b.putBoolean("isVideoDeatils", true);
            b.putString("countClick", StringUtils.isEmpty(countClick) ? "0" : countClick);
            b.putString("publishTime", StringUtils.isEmpty(publishTime) ? "0" : publishTime);
            b.putString("countPraise", !StringUtils.isEmpty(countPraise) ? countPraise : "0");
            commentListFragment.setArguments(b);
            // commitAllowingStateLoss lets the transaction commit even after the activity's state
            // has been saved, at the cost of losing it on restore.
            fragmentManager.beginTransaction().replace(R.id.comment_fragment_container, commentListFragment).commitAllowingStateLoss();
            commitCommentPresenterIml = new CommentActionPresenter(this, this);
        }
    }

    /**
     * Creates a new player through initPlayer, then sets a URL source with a 30 s network timeout,
     * 5 retries and the app's user agent, using the second argument as the source title. On SDK 26
     * and above the surface and controls are hidden until onPrepared shows the surface.
     */
    public void setPlaySource(String source, String videoId) {
        initPlayer();
        if (Build.VERSION.SDK_INT > 25) {
            if (playerView != null && playerView.getPlayerView() != null && playerView.getmControlView() != null) {
                playerView.getPlayerView().setVisibility(View.GONE);
                playerView.getmControlView().hide(ViewAction.HideType.Normal);
            }
        }
        UrlSource urlSource = new UrlSource();
        urlSource.setUri(source);
        if (playerView != null) {
            PlayerConfig mPlayerConfig = playerView.getPlayerConfig();
            // With no player config, no source is set and nothing plays.
            if (mPlayerConfig != null) {
                mPlayerConfig.mNetworkTimeout = 30000;
                mPlayerConfig.mNetworkRetryCount = 5;
                mPlayerConfig.mUserAgent = DeviceInfo.getUserAgent();
                playerView.setPlayerConfig(mPlayerConfig);
                urlSource.setTitle(videoId);
                playerView.setUrlSource(urlSource, false);
            }
        }
    }

    /**
     * Hides the hint 200 ms later if it is showing. The change is skipped once the activity is
     * finishing or destroyed.
     */
    private void hidePipHint() {
        if (pip_hint == null) return;
        if (pip_hint.getVisibility() == View.VISIBLE) {
            getWindow().peekDecorView().postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (isDestroyed() || isFinishing()) return;
                    if (pip_hint != null) {
                        pip_hint.setVisibility(View.GONE);
                    }
                }
            }, 200);
        }
    }
}
