/*
 * Full-screen audio player page that mirrors the shared AudioPlaybackController singleton and
 * forwards user actions to it. initView sets the theme colour, analytics, status-bar spacing, seek
 * bar styling and listeners, and registers the activity with AudioEventHub. As an
 * AudioPlayerListener, its callbacks (playInfoListener, bufferListener, firstFrameStart,
 * loadingStart and others) update the progress bar, time labels, spinner and play icon. Seek and
 * play actions need a network connection unless isLocalMedia is set. A seek made while paused is
 * stored in the controller's pendingSeek fields and applied on the next play. A fast downward
 * swipe or the back key finishes the page, and onDestroy reports view time and hands the player
 * back to readApp.homeActivityNew.
 */
package com.raltetix.news.qinghairb.tvcast.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.core.app.NotificationManagerCompat;

import butterknife.BindView;
import butterknife.OnClick;

import com.raltetix.news.qinghairb.R;
import com.raltetix.news.qinghairb.ReaderApplication;
import com.raltetix.news.qinghairb.ThemeData;
import com.raltetix.news.qinghairb.analytics.AnalyticsTracker;
import com.raltetix.news.qinghairb.config.ServerConfig;
import com.raltetix.news.qinghairb.audio.presenter.AudioArticlePresenter;
import com.raltetix.news.qinghairb.audio.bean.AudioArticleBean;
import com.raltetix.news.qinghairb.audio.manager.AudioNotificationManager;
import com.raltetix.news.qinghairb.audio.manager.AudioPlayerManager;
import com.raltetix.news.qinghairb.base.BaseActivity;
import com.raltetix.news.qinghairb.core.AppConfig;
import com.raltetix.news.qinghairb.memberCenter.beans.Account;
import com.raltetix.news.qinghairb.audio.AudioPlaybackController;
import com.raltetix.news.qinghairb.player.event.AudioEventHub;
import com.raltetix.news.qinghairb.media.player.AudioPlayerListener;
import com.raltetix.news.qinghairb.util.NetworkUtils;
import com.raltetix.news.qinghairb.util.ScreenUtil;
import com.raltetix.news.qinghairb.util.StringUtils;
import com.raltetix.news.qinghairb.welcome.presenter.WelcomePresenter;
import com.raltetix.news.qinghairb.widget.RoundImageView;
import com.aliplayer.model.utils.TimeFormater;
import com.aliyun.player.nativeclass.MediaInfo;
import com.founder.common.theme.Logger;
import com.hjq.toast.ToastUtils;

import java.io.Serializable;
import java.util.List;

/**
 * 支持全屏手势滑动的音频播放器页面
 */
public class CastDialogActivity extends BaseActivity implements AudioPlayerListener {
    @BindView(R.id.control_layout)
    FrameLayout control_layout;

    @BindView(R.id.top_layout)
    RelativeLayout top_layout;

    @BindView(R.id.center_layout)
    LinearLayout center_layout;

    @BindView(R.id.parent_layout)
    LinearLayout parent_layout;

    @BindView(R.id.center_img)
    RoundImageView center_img;

    @BindView(R.id.bg_img)
    ImageView bg_img;

    /**
     * When true, readArguments and onResume also read columnID and playingID, and firstFrameStart
     * skips rebinding the cover.
     */
    private boolean isLinkInto;//链接页面进入
    private boolean showLoading;
    /**
     * When true, seeking and the play button work without a network; the previous, next and
     * playlist buttons still require one.
     */
    private boolean isLocalMedia;

    /**
     * Set only in link mode and sent as news_id in the page-view report from onDestroy, so it is
     * null there when the page was not opened from a link.
     */
    private String columnId;
    private int playingId;//播放的id

    @BindView(R.id.center_title)
    TextView center_title;

    @BindView(R.id.current_time)
    TextView current_time;

    @BindView(R.id.total_time)
    TextView total_time;

    @BindView(R.id.center_play_btn)
    ImageView center_play_btn;

    @BindView(R.id.bottom_progress_bar)
    SeekBar audio_seek_bak;

    @BindView(R.id.last_check_btn)
    ImageView last_check_btn;

    @BindView(R.id.next_check_btn)
    ImageView next_check_btn;

    @BindView(R.id.left_audio_play_list_btn)
    ImageView left_audio_play_list_btn;

    @BindView(R.id.left_back)
    ImageView left_back;

    @BindView(R.id.loading_progress)
    ProgressBar loading_progress;

    /**
     * Copied from the controller's currentIndex when playback becomes ready; the play button uses
     * it to restore an index that has become -1.
     */
    private int playingIndex = 0; // 播放的文章
    private int pendingIndex = 0;
    /**
     * Passed to bindCover: 0 for the first bind in initView, then 1 for every later bind from
     * firstFrameStart.
     */
    private int coverState = 0;
    /**
     * ARGB colour chosen in initView; it tints the seek thumb, the progress layer, the enabled
     * previous and next icons, and the playlist dialog.
     */
    private int themeColor;

    private AudioArticlePresenter audioPresenter;

    /**
     * 光标移动时，X坐标的改变量
     */
    int touchDeltaX;

    /**
     * 光标移动时，Y坐标的改变量
     */
    int touchDeltaY;

    /**
     * 鼠标按下时的X坐标
     */
    float touchDownX;

    /**
     * 鼠标按下时的Y坐标
     */
    float touchDownY;

    /**
     * 鼠标抬起时的X坐标
     */
    float touchUpX;

    /**
     * 鼠标抬起时的Y坐标
     */
    float touchUpY;

    /**
     * 鼠标移动时的X坐标
     */
    float touchMoveX;
    /**
     * 鼠标移动时的Y坐标
     */
    float touchMoveY;

    long touchDownTime; //按下时的当前时间
    long touchUpTime; //抬起时的当前时间

    /**
     * Created lazily in onDestroy, and only when the isOpenForce flag is on.
     */
    WelcomePresenter statsPresenter;
    /**
     * Epoch seconds captured in initView; it marks the start of the duration reported in
     * onDestroy.
     */
    long viewStartTime;

    private AnalyticsTracker analyticsTracker;
    /**
     * The application context is cast to ThemeData, so the application object must implement it or
     * field initialisation throws ClassCastException.
     */
    private ThemeData themeData = (ThemeData) ReaderApplication.applicationContext;
    /**
     * Set by onNewIntent and cleared by the next onResume, so link extras are re-read only once
     * for each new intent.
     */
    private boolean isNewIntent = false;//防止其它情况下的一些onResume();

    /**
     * Static references to the instance most recently passed through initView;
     * openNotificationSettings launches its intents through currentActivity.
     */
    private static Activity currentActivity;
    private static Context appContext;

    /**
     * Returns the instance stored by the latest initView, or null if initView has never run.
     */
    public static Activity getActivity() {
        return currentActivity;
    }

    public static Context getContext1() {
        return appContext;
    }

    /**
     * 判断是否已开启通知
     */
    private boolean isNotificationEnabled() {
        return NotificationManagerCompat.from(ReaderApplication.getInstace()).areNotificationsEnabled();
    }

    /**
     * 关闭页面
     */
    private void closeActivity() {
        finish();
    }

    /**
     * 刷新进度显示
     */
    private void refreshProgressUi() {
        // The controller's position, duration and buffered position are in milliseconds (they go
        // to formatMs) and are narrowed to int for the SeekBar. Max is set first because SeekBar
        // clamps progress to the current max, so a stale smaller max would cut the new progress.
        long playTime = AudioPlaybackController.getInstance().currentPosition;
        long videoDuration = AudioPlaybackController.getInstance().duration;
        long progress = AudioPlaybackController.getInstance().bufferedPosition;
        audio_seek_bak.setMax((int) videoDuration);
        audio_seek_bak.setSecondaryProgress((int) progress);
        audio_seek_bak.setProgress((int) playTime);
        String durationStr = TimeFormater.formatMs(videoDuration);
        total_time.setText(durationStr);
        current_time.setText(TimeFormater.formatMs(playTime));
    }

    private void hideLoading() {
        setLoadingVisible(false);
    }

    private void setLoadingVisible(boolean z) {
        // Guards against the bound view being absent. A spinner that is INVISIBLE is left
        // untouched: only GONE becomes VISIBLE, and only VISIBLE becomes GONE.
        if (this.loading_progress != null) {
            if (z) {
                if (this.loading_progress.getVisibility() == View.GONE) {
                    this.loading_progress.setVisibility(View.VISIBLE);
                }
            } else if (this.loading_progress.getVisibility() == View.VISIBLE) {
                this.loading_progress.setVisibility(View.GONE);
            }
        }
    }

    /**
     * 打开通知设置页面
     */
    private void openNotificationSettings() {
        try {
            // Tries the per-app notification settings screen, passing both the platform extras and
            // the "app_package"/"app_uid" extras. If starting it throws, it falls back to the app
            // details page. Both paths use request code 10021, which onActivityResult checks.
            Intent intent = new Intent();
            intent.setAction(Settings.ACTION_APP_NOTIFICATION_SETTINGS);
            intent.putExtra(Settings.EXTRA_APP_PACKAGE, ReaderApplication.getInstace().getPackageName());
            intent.putExtra("android.intent.extra.CHANNEL_ID", ReaderApplication.getInstace().getApplicationInfo().uid);
            intent.putExtra("app_package", ReaderApplication.getInstace().getPackageName());
            intent.putExtra("app_uid", ReaderApplication.getInstace().getApplicationInfo().uid);
            currentActivity.startActivityForResult(intent, 10021);
        } catch (Exception e) {
            e.printStackTrace();
            //出错则跳应用设置界面
            Intent intent = new Intent();
            intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
            intent.setData(Uri.fromParts("package", ReaderApplication.getInstace().getPackageName(), null));
            currentActivity.startActivityForResult(intent, 10021);
        }
    }

    /**
     * 更新播放/暂停按钮图标
     */
    private void updatePlayIcon(boolean isPlaying) {
        // 检查Activity是否已销毁
        if (isFinishing() || isDestroyed()) {
            return;
        }
        center_play_btn.setImageDrawable(getResources().getDrawable(
                isPlaying ? R.drawable.audio_pause_icon : R.drawable.audio_play_icon
        ));
    }

    @Override
    protected int getLayoutId() {
        return R.layout.cast_player_details_layout;
    }

    @Override
    protected String getTitleText() {
        return null;
    }

    @Override
    protected boolean hasToolbar() {
        return false; // 不显示标题栏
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
    protected int getMenuResId() {
        return 0;
    }

    @Override
    protected void readArguments(Bundle args) {
        // Missing keys default to false. columnID and playingID are read only in link mode;
        // otherwise columnId stays null and playingId stays 0.
        if (args != null) {
            isLinkInto = args.getBoolean("isLinkInto", false);
            showLoading = args.getBoolean("showLoading", false);
            isLocalMedia = args.getBoolean("isLocalMedia", false);
            if (isLinkInto) {
                columnId = args.getString("columnID");
                playingId = args.getInt("playingID");
            }
        }
    }

    @Override
    protected void initView() {
        // Both statics point at this instance before the shared player receives it as its context.
        currentActivity = this;
        appContext = this;
        viewStartTime = System.currentTimeMillis() / 1000;
        // The shared player is bound to this activity for as long as the page lives; onDestroy
        // hands it back to the home activity.
        AudioPlaybackController.getInstance().getPlayer().setContext(appContext);

        // 设置主题颜色
        int themeGrey = themeData.themeGray;
        // themeGray 1 forces the grey colour and 0 uses ThemeData.themeColor; any other value
        // falls back to the configured theme_color. Color.parseColor throws
        // IllegalArgumentException on a malformed string.
        if (themeGrey == 1) {
            themeColor = getResources().getColor(R.color.one_key_grey);
        } else if (themeGrey == 0) {
            themeColor = Color.parseColor(themeData.themeColor);
        } else {
            themeColor = Color.parseColor(ReaderApplication.getInstace().configBean.OverallSetting.theme_color);
        }

        //注册事件
        AudioEventHub.getInstance().register(this);
        // The analytics record is written only when the config flag is on. The user id stays empty
        // unless the user is logged in with a non-null account. getPlayingArticle() must return
        // non-null here, because its columnID builds both the url and the record id.
        if (readApp.configBean.OverallSetting.MaidianSDK.use_news_analytics) {
            Account account = getAccountInfo();
            String useId = "";
            if (AppConfig.isLogin) {
                if (account != null)
                    useId = String.valueOf(account.getUid());
            }
            String url = ServerConfig.getInstance().getBaseUrl() + "/news_detail?newsid=" + AudioPlaybackController.getInstance().getPlayingArticle().columnID + "_xhdsb";
            analyticsTracker = AnalyticsTracker.getInstance(mContext);
            //添加埋点记录
            analyticsTracker.addRecord(useId, "", "", "", String.valueOf(AudioPlaybackController.getInstance().getPlayingArticle().columnID), StringUtils.isEmpty(url) ? "" : url, readApp.configBean.OverallSetting.MaidianSDK.news_analytics_organization_id);
            analyticsTracker.start();
        }

        // 设置顶部留出状态栏高度的空间，防止返回按钮被遮挡
        ScreenUtil.setStatusBarTransparent(this);
        int statusBarHeight = ScreenUtil.getStatusBarHeight(this);
        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) left_back.getLayoutParams();
        // The left margin is a quarter of the status bar height and the top margin is the full
        // height; a 96px status bar gives 24px left and 96px top.
        lp.setMargins(statusBarHeight / 4, statusBarHeight, 0, 0);
        left_back.setLayoutParams(lp);
        left_back.setColorFilter(Color.WHITE);

        // 设置进度条样式
        if (readApp.isDarkMode) {
            audio_seek_bak.setProgressDrawable(getResources().getDrawable(R.drawable.audio_details_seekbar_dark));
        }

        Drawable audio_seek_bar_thumb = getResources().getDrawable(R.drawable.audio_seek_bar_1_bg);
        audio_seek_bar_thumb.setColorFilter(themeColor, PorterDuff.Mode.SRC_IN);
        audio_seek_bak.setThumb(audio_seek_bar_thumb);
        // The progress drawable must be a LayerDrawable with at least three layers. Only layer 2
        // gets the theme tint. This runs after the dark-mode swap, so the tint lands on the
        // drawable actually in use.
        LayerDrawable process = (LayerDrawable) audio_seek_bak.getProgressDrawable();
        process.getDrawable(2).setColorFilter(themeColor, PorterDuff.Mode.SRC_IN);
        // 设置加载转圈颜色
        loading_progress.setBackgroundColor(Color.parseColor("#E32416"));

        // 初始化播放状态
        if (AudioPlaybackController.isPlaying()) {
            setLoadingVisible(true);
            updatePlayIcon(true);
        } else {
            setLoadingVisible(false);
        }
        refreshProgressUi();

        AudioPlaybackController.getInstance().bindCover(true, bg_img, center_img, center_title, coverState);

        // From now on bindCover receives 1, which marks the following binds as repeats.
        coverState = 1;

        // 设置封面大小
        ViewGroup.LayoutParams img_lp = center_img.getLayoutParams();
        // The cover is a square of 44% of the screen width; a 1080px screen gives 1080 × 0.44 =
        // 475.2, truncated to 475.
        img_lp.width = img_lp.height = (int) (readApp.screenWidth * 0.44);
        center_img.setLayoutParams(img_lp);

        // 给seekbar留出滑动的负边界
        audio_seek_bak.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // The listener removes itself first, so the adjustment runs once after the first
                // layout. A negative top margin of half the bar's height (40px gives -20) moves
                // the bar up by half its own height.
                audio_seek_bak.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                int height = audio_seek_bak.getHeight();
                FrameLayout.LayoutParams seek_lp = (FrameLayout.LayoutParams) audio_seek_bak.getLayoutParams();
                seek_lp.topMargin = -(height / 2);
                audio_seek_bak.setLayoutParams(seek_lp);
            }
        });

        // 无网络且非本地媒体时拦截seekbar的触摸
        audio_seek_bak.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Here playing holds the connectivity state, not the playback state. Returning
                // true consumes the touch, so the bar cannot be dragged offline unless the media
                // is local.
                boolean playing = AudioPlayerManager.isNetworkConnected();
                return !playing && !isLocalMedia;
            }
        });

        // seekbar进度调节
        audio_seek_bak.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int i, boolean b) {
                boolean playing = AudioPlayerManager.isNetworkConnected();
                if (!playing && !isLocalMedia) {
                    return;
                }
                Logger.d("audio", "onProgressChanged  progress:" + i + "   fromUser:" + b);
                // onStopTrackingTouch reads this flag to decide whether to seek. A user drag while
                // paused starts playback at once.
                AudioPlaybackController.seekFromUser = b;

                if (b && !AudioPlaybackController.isPlaying()) {
                    AudioPlaybackController.getInstance().startPlay();
                    updatePlayIcon(true);
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                boolean playing = AudioPlayerManager.isNetworkConnected();
                if (!playing && !isLocalMedia) {
                    return;
                }
                // The icon shows the paused state while the thumb is being dragged.
                updatePlayIcon(false);
                Logger.d("audio", "onStartTrackingTouch");
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                boolean playing = AudioPlayerManager.isNetworkConnected();
                if (!playing && !isLocalMedia) {
                    return;
                }
                Logger.d("audio", "onStopTrackingTouch  " + AudioPlaybackController.seekFromUser);
                // A seek happens only if the last progress change came from the user. While
                // playing, it seeks at once and shows the spinner. While paused, the position is
                // stored as a pending seek and copied into currentPosition, so refreshProgressUi
                // shows it.
                if (AudioPlaybackController.seekFromUser) {
                    int seekTime = audio_seek_bak.getProgress();
                    current_time.setText(TimeFormater.formatMs(seekTime));
                    if (AudioPlaybackController.isPlaying()) {
                        setLoadingVisible(true);
                        AudioPlaybackController.getInstance().getPlayer().seekTo(seekTime);
                        updatePlayIcon(true);
                    } else {
                        AudioPlaybackController.pendingSeek = true;
                        AudioPlaybackController.pendingSeekPosition = seekTime;
                        AudioPlaybackController.getInstance().currentPosition = seekTime;
                    }
                }
                // When the controller flags needsRestart, it restarts and then applies any pending
                // seek; the play button runs the same sequence.
                if (AudioPlaybackController.needsRestart) {
                    AudioPlaybackController.getInstance().restart();
                    if (AudioPlaybackController.pendingSeek) {
                        AudioPlaybackController.pendingSeek = false;
                        AudioPlaybackController.getInstance().getPlayer().seekTo(AudioPlaybackController.pendingSeekPosition);
                        updatePlayIcon(true);
                        AudioPlaybackController.getInstance().setPlayState(true);
                    }

                }
            }
        });
        AudioPlaybackController.getInstance().setPlaybackReadyCallback(new AudioPlaybackController.PlaybackReadyCallback() {
            @Override
            public void onReady() {
                // Marks the controller ready and remembers its index for the play button. It then
                // shows the play icon and reports a paused state to the controller.
                AudioPlaybackController.getInstance().ready = true;
                playingIndex = AudioPlaybackController.getInstance().currentIndex;
                updatePlayIcon(false);
                AudioPlaybackController.getInstance().setPlayState(false);
            }
        });
    }

    @Override
    protected void initData() {
        // The null check keeps a single presenter, because onResume calls initData again for each
        // new link intent.
        if (audioPresenter == null) {
            audioPresenter = new AudioArticlePresenter(mContext);
        }
    }

    @OnClick({R.id.left_back, R.id.left_audio_play_list_btn, R.id.last_check_btn, R.id.next_check_btn, R.id.center_play_btn})
    public void onClick(View v) {
        // This flag is connectivity. The play button also works offline for local media; the
        // previous, next and playlist buttons always need a network and otherwise show a hint
        // toast.
        boolean playing = AudioPlayerManager.isNetworkConnected();
        switch (v.getId()) {
            case R.id.center_play_btn:
                if (!playing && !isLocalMedia) {
                    return;
                }
                // Order matters. A restart is handled first. Otherwise a pending seek while paused
                // is applied and the method returns without togglePlay, because setPlayState(true)
                // already resumes. Only then does it toggle.
                if (AudioPlaybackController.needsRestart) {
                    AudioPlaybackController.getInstance().restart();
                    if (AudioPlaybackController.pendingSeek) {
                        AudioPlaybackController.pendingSeek = false;
                        AudioPlaybackController.getInstance().getPlayer().seekTo(AudioPlaybackController.pendingSeekPosition);
                        updatePlayIcon(true);
                        AudioPlaybackController.getInstance().setPlayState(true);
                    }
                } else {
                    if (AudioPlaybackController.pendingSeek && !AudioPlaybackController.isPlaying()) {
                        AudioPlaybackController.pendingSeek = false;
                        AudioPlaybackController.getInstance().getPlayer().seekTo(AudioPlaybackController.pendingSeekPosition);
                        updatePlayIcon(true);
                        AudioPlaybackController.getInstance().setPlayState(true);
                        return;
                    }

                    // A lost index (-1) is restored from `playingIndex` when the list still holds
                    // that position.
                    if (AudioPlaybackController.getInstance().currentIndex == -1 && AudioPlaybackController.getInstance().dataList != null
                            && AudioPlaybackController.getInstance().dataList.size() > playingIndex) {
                        AudioPlaybackController.getInstance().currentIndex = playingIndex;
                    }
                    AudioPlaybackController.getInstance().togglePlay(false);
                }
                break;
            case R.id.last_check_btn:
                if (!playing) {
                    ToastUtils.show(appContext.getResources().getString(R.string.audio_intro_network_hint));
                    return;
                }
                AudioPlaybackController.getInstance().playLast();
                break;
            case R.id.left_audio_play_list_btn:
                if (!playing) {
                    ToastUtils.show(appContext.getResources().getString(R.string.audio_intro_network_hint));
                    return;
                }
                AudioPlaybackController.getInstance().showPlayList(this, themeColor);
                break;
            case R.id.left_back:
                closeActivity();
                break;
            case R.id.next_check_btn:
                if (!playing) {
                    ToastUtils.show(appContext.getResources().getString(R.string.audio_intro_network_hint));
                    return;
                }
                AudioPlaybackController.getInstance().playNext();
                break;
            default:
                break;
        }
    }

    public void articleRecall(int status, String msg){
    }

    public void CanPlayLast(boolean b){
        // Callbacks arriving after the page starts closing are ignored. setLastBtn also requires
        // more than one list item.
        if (checkIsDestroy()) {
            return;
        }
        setLastBtn(b);
    }

    public void CanPlayNext(boolean b){
        if (checkIsDestroy()) {
            return;
        }
        setNextBtn(b);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                touchDeltaX = 0;
                touchDeltaY = 0;
                touchDownX = event.getRawX();
                touchDownY = event.getRawY();
                touchDownTime = System.currentTimeMillis();
                break;
            case MotionEvent.ACTION_UP:
                touchUpX = event.getRawX();
                touchUpY = event.getRawY();
                touchUpTime = System.currentTimeMillis();
                //计算鼠标的位移量
                touchDeltaX = (int) (touchUpX - touchDownX);
                touchDeltaY = (int) (touchUpY - touchDownY);
                //如果500毫秒内向下滑动距离达到300则关闭页面
                if ((touchUpTime - touchDownTime) <= 500 && touchDeltaY >= 300) {
                    closeActivity();
                }
                break;
            case MotionEvent.ACTION_MOVE:
                touchMoveX = event.getRawX();
                touchMoveY = event.getRawY();
                touchDeltaX = (int) (touchMoveX - touchDownX);
                touchDeltaY = (int) (touchMoveY - touchDownY);
                break;
        }
        return super.dispatchTouchEvent(event);
    }

    @Override
    public void fromListClickPlay(){ }

    public boolean checkIsDestroy() {
        // True once finishing has started or the activity is destroyed; callbacks use it to skip
        // UI work on dead views.
        return isDestroyed() || isFinishing();
    }

    @Override
    public void onActivityResult(int requestCode, int i1, Intent intent) {
        super.onActivityResult(requestCode, i1, intent);
        // checking the request code after user authorizing notifications from system
        if (requestCode == 10021) {
            // The notification's play state is refreshed only when the user returns from settings
            // with notifications now enabled.
            if (isNotificationEnabled()) {
                AudioNotificationManager.getInstance().updatePlayState(AudioPlaybackController.isPlaying());
            }
        }
    }

    @Override
    public void onCompletion() {
        if (checkIsDestroy()) {
            return;
        }
        updatePlayIcon(false);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //界面重绘
        if (savedInstanceState != null) {
            Serializable listTemp = savedInstanceState.getSerializable("audio_list");
            if (listTemp != null) {
                AudioPlaybackController.getInstance().setDataList((List) listTemp);
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Analytics end only if the tracker was created and the flag is still on.
        if (analyticsTracker != null) {
            if (readApp.configBean.OverallSetting.MaidianSDK.use_news_analytics) {
                analyticsTracker.end();
            }
        }
        if (ReaderApplication.getInstace().configBean.OverallSetting.MaidianSDK.isOpenForce) {
            if (statsPresenter == null) {
                statsPresenter = new WelcomePresenter();
            }
            // Both times are epoch seconds; a start of 1000 and an end of 1075 give
            // news_view_duration 75. The JSON is built by concatenation, so a null columnId
            // appears as the text null.
            long viewEndTime = System.currentTimeMillis() / 1000;
            statsPresenter.reportEvent("news_page_view", "{\"news_id\":\"" + columnId + "\",\"news_view_start\":\"" + viewStartTime + "\",\"news_view_duration_end\":\"" + viewEndTime + "\",\"news_view_duration\":\"" + (viewEndTime - viewStartTime) + "\"}");
        }
        if (AudioPlaybackController.getInstance().getPlayer() != null) {
            // The shared player is marked as having its detail page closed and gets the home
            // activity as its context in place of this one.
            AudioPlaybackController.getInstance().getPlayer().detailClosed = true;
            AudioPlaybackController.getInstance().getPlayer().setContext(readApp.homeActivityNew);
        }

        AudioEventHub.getInstance().unregister(this);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // 处理返回键
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // The back key always finishes the page directly and consumes the event.
            closeActivity();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        isNewIntent = true;
        // Replacing the stored intent lets onResume read the new link extras through getIntent().
        setIntent(intent);
    }

    @Override
    public void onNetConnected(NetworkUtils.NetType networkType) {
    }

    @Override
    public void onNetDisConnect() {
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // When the controller flags playbackReset, the time label returns to its default text and
        // max and secondary progress drop to 0. SeekBar clamps progress to the new max, so
        // progress becomes 0 as well.
        if (AudioPlaybackController.playbackReset) {
            this.current_time.setText(getResources().getString(R.string.audio_normal_current_time));
            this.audio_seek_bak.setMax(0);
            this.audio_seek_bak.setSecondaryProgress(0);
        }

        // Link extras are re-read once per new intent; playingID defaults to 0 when absent.
        if (isNewIntent) {
            isNewIntent = false;
            this.isLinkInto = getIntent().getBooleanExtra("isLinkInto", false);
            if (isLinkInto) {
                this.columnId = getIntent().getStringExtra("columnID");
                this.playingId = getIntent().getIntExtra("playingID", 0);
                initData();
            }
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // The controller's list is saved so that onCreate can restore it after recreation; the
        // list object must be serializable at runtime.
        if (AudioPlaybackController.getInstance().getDataList() != null) {
            outState.putSerializable("audio_list", AudioPlaybackController.getInstance().getDataList());
        }
    }

    public void onTimingClosed(){
        if (checkIsDestroy()) {
        }
    }

    @Override
    public void pause(){
        if (checkIsDestroy()) {
            return;
        }
        // Paused playback shows no spinner and shows the play icon.
        setLoadingVisible(false);
        updatePlayIcon(false);

    }

    public void setLastBtn (boolean playing) {
        if (this.last_check_btn == null) {
            return;
        }
        // Previous and next are enabled only when the flag is true and the list has more than one
        // item; `getDataList()` must be non-null here.
        boolean moreThanOne = AudioPlaybackController.getInstance().getDataList().size() > 1;
        // Example: a one-item list shows the disabled grey icon even when the flag is true. The
        // disabled tint is the dark card colour in dark mode, or #CACACA otherwise.
        if (playing && moreThanOne){
            this.last_check_btn.setImageDrawable(getResources().getDrawable(R.drawable.audio_last_icon));
            this.last_check_btn.setColorFilter(themeColor);
        } else {
            this.last_check_btn.setImageDrawable(getResources().getDrawable(R.drawable.audio_last_gary_icon));
            this.last_check_btn.setColorFilter(readApp.isDarkMode ? getResources().getColor(R.color.card_bg_color_dark) : Color.parseColor("#CACACA"));
        }
    }

    public void setNextBtn (boolean playing) {
        if (this.next_check_btn == null) {
            return;
        }
        // Same rule as setLastBtn: enabled only when the flag is true and the list has more than
        // one item.
        boolean moreThanOne = AudioPlaybackController.getInstance().getDataList().size() > 1;
        if (playing && moreThanOne){
            this.next_check_btn.setImageDrawable(getResources().getDrawable(R.drawable.audio_next_icon));
            this.next_check_btn.setColorFilter(themeColor);
        } else {
            this.next_check_btn.setImageDrawable(getResources().getDrawable(R.drawable.audio_next_gray_icon));
            this.next_check_btn.setColorFilter(readApp.isDarkMode ? getResources().getColor(R.color.card_bg_color_dark) : Color.parseColor("#CACACA"));
        }
    }

    @Override
    public void playInfoListener(long currentTime) {
        if (checkIsDestroy()) {
            return;
        }
        // Progress and the label follow every position update. If the duration is still unknown (≤
        // 0), it is read from the player's MediaInfo and the whole UI is refreshed. A position
        // arriving means loading is over, so the spinner is hidden.
        this.audio_seek_bak.setProgress((int) currentTime);
        current_time.setText(TimeFormater.formatMs(currentTime));
        if (AudioPlaybackController.getInstance().duration <= 0) {
            MediaInfo mediaInfo = AudioPlaybackController.getInstance().getPlayer().getMediaInfo();
            if (mediaInfo != null) {
                AudioPlaybackController.getInstance().duration = mediaInfo.getDuration();
            }
            refreshProgressUi();
        }
        setLoadingVisible(false);
    }

    @Override
    public void bufferListener(long movieBufferLength) {
        if (checkIsDestroy()) {
            return;
        }
        // Buffered length uses the same millisecond scale as the progress.
        this.audio_seek_bak.setSecondaryProgress((int)movieBufferLength);
    }

    @Override
    public void noMediaSource(){
        if (checkIsDestroy()) {
            return;
        }
        hideLoading();
    }

    @Override
    public void firstFrameStart(int duration){
        // The spinner is hidden even when the page is closing, before the destroy check.
        setLoadingVisible(false);
        if (checkIsDestroy()) {
            return;
        }

        updatePlayIcon(true);

        // 再次检查，确保Activity未销毁
        if (isFinishing() || isDestroyed()) {
            return;
        }

        refreshProgressUi();
        // Max is set after refreshProgressUi, so the duration reported by this callback overrides
        // the controller's duration field.
        audio_seek_bak.setMax(duration);

        String durationTimeStr = TimeFormater.formatMs(duration);
        total_time.setText(durationTimeStr);

        // In link mode the cover is not rebound here; otherwise it is rebound with coverState 1.
        if (!isLinkInto) {
            AudioPlaybackController.getInstance().bindCover(true, bg_img, center_img, center_title, coverState);
        }

        // 检查通知权限
        if (!isNotificationEnabled()) {
            new AlertDialog.Builder(mContext)
                    .setTitle("权限请求")
                    .setMessage("需要允许通知权限才可以正常打开通知栏的音乐播放器")
                    .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            //ignored
                        }
                    })
                    .setPositiveButton("打开", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                                openNotificationSettings();
                            }
                        }
                    }).create().show();
        }
    }

    @Override
    public void start(){
        if (checkIsDestroy()) {
            return;
        }
        // Playback started, so the icon switches to pause.
        updatePlayIcon(true);
    }

    public void stop(){
        if (checkIsDestroy()) {
            return;
        }
        // Stopped playback clears the spinner and shows the play icon, the same as pause.
        setLoadingVisible(false);
        updatePlayIcon(false);
    }

    @Override
    public void loadingEnd(){
        if (checkIsDestroy()) {
            return;
        }
        setLoadingVisible(false);
    }

    @Override
    public void loadingStart(){
        if (checkIsDestroy()) {
            return;
        }
        // Shown until loadingEnd, playInfoListener, firstFrameStart or pause hides it.
        setLoadingVisible(true);
    }

    @Override
    public void playLast(){
        if (checkIsDestroy()) {
            return;
        }
        Logger.d("audio","playLast listener");
    }

    @Override
    public void playNext(){
        if (checkIsDestroy()) {
            return;
        }
        Logger.d("audio","playNext listener");
    }

    public void playingArticleData(AudioArticleBean audioArticleBean ){
    }

    @Override
    public void destory(){
        if (checkIsDestroy()) {
        }
    }
}
