/*
 * Plays one video URL full-screen in the Aliyun player view, and stops any audio playback first.
 * initData builds, themes, configures and wires the player view. It then hands the URL that
 * readArguments read to setPlaySource. Play, pause, end and error events go through
 * reportPlayState to Analytics, while volume and brightness gestures update the window and the
 * control view. onPause stops the player and sets the paused flag that the reconnect handler
 * checks, onResume restores the immersive UI and resumes, and onDestroy releases the player.
 */
package com.raltetix.news.qinghairb.activity;

import android.content.pm.ActivityInfo;
import android.content.res.ColorStateList;
import android.content.res.Configuration;
import android.graphics.Color;
import android.media.AudioManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.raltetix.news.qinghairb.R;
import com.raltetix.news.qinghairb.ReaderApplication;
import com.raltetix.news.qinghairb.ThemeData;
import com.raltetix.news.qinghairb.audio.manager.AudioPlayerManager;
import com.raltetix.news.qinghairb.base.BaseActivity;
import com.raltetix.news.qinghairb.base.BaseAppCompatActivity;
import com.raltetix.news.qinghairb.common.Analytics;
import com.raltetix.news.qinghairb.common.DeviceInfo;
import com.raltetix.news.qinghairb.newsdetail.audio.AudioContentManager;
import com.raltetix.news.qinghairb.newsdetail.audio.AudioNotificationManager;
import com.raltetix.news.qinghairb.network.NetStateReceiver;
import com.raltetix.news.qinghairb.util.NetworkUtils;
import com.raltetix.news.qinghairb.util.StringUtils;
import com.raltetix.news.qinghairb.widget.VolumeObserver;
import com.raltetix.news.qinghairb.widget.countdown.CountDownHelper;
import com.aliplayer.model.widget.AliyunVodPlayerView;
import com.aliyun.player.IPlayer;
import com.aliyun.player.bean.ErrorInfo;
import com.aliyun.player.nativeclass.MediaInfo;
import com.aliyun.player.nativeclass.PlayerConfig;
import com.aliyun.player.source.UrlSource;
import com.founder.common.theme.DeviceUtils;
import com.founder.common.theme.Logger;
import com.hjq.toast.ToastUtils;

import me.zhanghai.android.materialprogressbar.MaterialProgressBar;

public class VideoAliPlayerViewActivity extends BaseActivity {

    private AliyunVodPlayerView playerView;
    private RelativeLayout playerLayout;

    private MaterialProgressBar progressBar;

    private VolumeObserver volumeObserver;
    private Toast toast = null;
    private String videoUrl = null;

    private int unusedCounter = 0;
    /**
     * Starts true and is only cleared in onResume, so the handler ignores reconnect messages until
     * the activity is in the foreground.
     */
    private boolean paused = true;
    /**
     * Theme state lives on the application object, which is cast here; initData reads its gray
     * flag and color.
     */
    private ThemeData themeData = (ThemeData) ReaderApplication.applicationContext;

    @Override
    protected String getTitleText() {
        return getString(R.string.videoview_activity_title);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.video_ali_player_view_activity;
    }

    @Override
    protected void readArguments(Bundle savedInstanceState) {
        // Reads "url" from the bundle handed in, defaulting to an empty string; initData starts
        // playback only when the value is not blank.
        if (savedInstanceState != null) {
            try {
                // The intent's extras give the URL ("url"); without one videoUrl stays null and
                // no source is set in initData.
                videoUrl = savedInstanceState.getString("url", "");
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    protected boolean isSwipeBackEnabled() {
        return false;
    }

    /**
     * 获取深色主题资源
     * @return resId
     */
    @Override
    protected int getDarkThemeRes() {
        return R.style.TopicDetailTheme_Dark;
    }

    /**
     * 获取主主题资源
     * @return resId
     */
    @Override
    protected int getThemeRes() {
        return R.style.TopicDetailTheme;
    }

    /**
     * 控件初始化
     */
    @Override
    protected void initView() {
        setSwipeBackEnable(false);
        // 初始化音量浮层
        initVolumeObserver();
    }

    /**
     * 控件相关数据初始化.
     */
    @Override
    protected void initData() {
        // Everything below needs the layout views, so this runs after the layout from getLayoutId
        // has been set.
        this.playerLayout = (RelativeLayout) findViewById(R.id.player_layout);

        progressBar = findViewById(R.id.content_init_progressbar);
        // Gray mode tints the spinner with a fixed grey; otherwise the configured theme color is
        // used, falling back to the global setting when themeColor is empty.
        if(themeData.themeGray == 1){
            progressBar.setSupportIndeterminateTintList(ColorStateList.valueOf(getResources().getColor(R.color.one_key_grey)));
        }else {
            progressBar.setSupportIndeterminateTintList(ColorStateList.valueOf(Color.parseColor(StringUtils.isEmpty(themeData.themeColor)? ReaderApplication.getInstace().configBean.OverallSetting.theme_color:themeData.themeColor)));
        }
        // Stops every audio source so the video does not play over article audio; start() repeats
        // this each time playback begins.
        AudioNotificationManager.release( false, false );
        AudioContentManager.stopPlayback(false, false);
        AudioPlayerManager.stopPlayback(false);
        // The player gets the same theme color fallback as the progress bar plus the gray flag,
        // and replaces whatever the container held.
        playerView  = new AliyunVodPlayerView(mContext,this, Color.parseColor(StringUtils.isEmpty(themeData.themeColor)? ReaderApplication.getInstace().configBean.OverallSetting.theme_color:themeData.themeColor),themeData.themeGray == 1,"");
        playerLayout.removeAllViews();
        playerLayout.addView(playerView);

        if(playerView==null){
            return ;
        }
        playerView.setActivity(this);
        //保持屏幕
        playerView.setKeepScreenOn(true);

        // 播放缓存目录
        String sdDir2 = DeviceUtils.getCachePath(mContext) + "/video_save_cache";

        playerView.setPlayingCache(true, sdDir2, 3600, 300);

        playerView.setVideoScalingMode(IPlayer.ScaleMode.SCALE_ASPECT_FIT);

        if (playerView.getmControlView() != null) {
            playerView.getmControlView().setBackButtonShown(true);
        }
        //设置自动播放
        playerView.setAutoPlay(true);

        // With return-home monitoring enabled, a countdown runs with the configured time and a
        // 1000 ms tick; onCompletion stops it and sets isStopped.
        if(readApp.configBean.FenceSetting.isOpeanMonitorReturnHome) {
            CountDownHelper.isStopped = false;
            CountDownHelper.create(ReaderApplication.getInstace().configBean.FenceSetting.MonitorReturnHomePageTime,1000).start();
        }
        playerView.setOnCompletionListener(new IPlayer.OnCompletionListener() {
            @Override
            public void onCompletion()
            {
                playerView.showCompletion();
                if (readApp.configBean.FenceSetting.isOpeanMonitorReturnHome) {
                    CountDownHelper.isStopped = true;
                    CountDownHelper.create(ReaderApplication.getInstace().configBean.FenceSetting.MonitorReturnHomePageTime, 1000).stop();
                }
                reportPlayState("ended");
            }
        });
        playerView.setOnErrorListener(new IPlayer.OnErrorListener() {
            @Override
            public void onError(ErrorInfo build) {
                reportPlayState("error");
            }
        });
        //播放、暂停回调
        playerView.setOnPlayListener(new AliyunVodPlayerView.OnPlayListener() {

            @Override
            public void pause() {

                // Pause is only reported once media info exists, so a pause before the source has
                // loaded sends nothing.
                if (playerView != null && playerView.getCurrentMediaInfo() != null)
                {
                    reportPlayState("pause");
                }
            }

            @Override
            public void start() {
                AudioNotificationManager.release(false, false);
                AudioContentManager.stopPlayback(false, false);
                AudioPlayerManager.stopPlayback(false);

                reportPlayState("play");
            }
        });
        playerView.setOnErrorListener(new IPlayer.OnErrorListener() {
            @Override
            public void onError(ErrorInfo errorinfo) {
                Logger.d(BaseAppCompatActivity.TAG,BaseAppCompatActivity.TAG+",errorCode:"+errorinfo.getCode());
                showToast(errorinfo.getCode()+":"+errorinfo.getMsg());
            }
        });
        playerView.setOnScreenBrightness(new AliyunVodPlayerView.OnScreenBrightnessListener() {
            @Override
            public void onScreenBrightness(int brightness) {
                setWindowBrightness(brightness);
                if (playerView != null) {
                    playerView.setScreenBrightness(brightness);
                }

            }
        });
        // The listener's volume is scaled by 1/100, so 50 becomes 0.5; only exactly 0 shows the
        // mute state.
        playerView.setOnVolumeListener(new AliyunVodPlayerView.OnVolumeListener() {
            @Override
            public void onVolumeChange(float volume) {
                playerView.setCurrentVolume(volume / 100f);
                if (volume > 0) {
                    playerView.getmControlView().setMuteState(false);
                } else {
                    playerView.getmControlView().setMuteState(true);
                }
            }
        });
        playerView.setShowOrHideNetAlertListener(new AliyunVodPlayerView.OnShowOrHideNetAlertListener() {
            @Override
            public void onShowNetAlert() {
            }
        });


        // Without a non-blank URL no source is set and the player stays idle.
        if(!StringUtils.isBlank(videoUrl)){
            setPlaySource(videoUrl);
        }
    }

    /**
     * Posts to the UI thread so callers on any thread can show a toast.
     */
    private void showToast(final String link){

        runOnUiThread(new Runnable(){
            @Override
            public void run() {
              ToastUtils.show(link);
            }

        });
    }

    @Override
    public void leftMoveEvent() {

    }

    /**
     * A right swipe closes the player; a left swipe does nothing.
     */
    @Override
    public void rightMoveEvent() {
        finish();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        Logger.i(BaseAppCompatActivity.TAG, "onConfigurationChanged");
        super.onConfigurationChanged(newConfig);
        // Lets the player switch layout after a rotation.
        playerView.updatePlayerViewMode();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Portrait is requested before super.onCreate runs the base setup.
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onDestroy() {
        Logger.i(BaseAppCompatActivity.TAG, "onDestroy");
        if (volumeObserver != null) {
            volumeObserver.stop();
        }
        // The player is released after the base teardown; the volume observer is stopped first.
        super.onDestroy();
        playerView.release();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // In landscape, Back returns to portrait and consumes the key instead of leaving the
        // activity.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                return true;
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onPause() {
        Logger.i(BaseAppCompatActivity.TAG, "onPause");
        super.onPause();
        toast = null;
        // Stopping the player and setting paused together keep the reconnect handler idle while
        // the activity is in the background.
        playerView.onStop();
        paused=true;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Re-applied on every resume, since the system UI flags can be cleared while the activity
        // is away.
        applySystemUiVisibility();
        paused=false;
        playerView.onResume();
    }

    @Override
    protected int getTransitionMode() {
        return 0;
    }

    @Override
    protected boolean hasToolbar() {
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if(event.getAction()==MotionEvent.ACTION_DOWN){
            Logger.d(BaseAppCompatActivity.TAG,"触摸屏幕");
        }
        // Returning false leaves touches unconsumed; the ACTION_DOWN branch only logs.
        return false;
    }

    /**
     * 初始化音量变化监听
     */
    private void initVolumeObserver() {
        // Hardware volume keys act on the music stream, and the observer mirrors a volume of 0 as
        // mute in the control view.
        setVolumeControlStream(AudioManager.STREAM_MUSIC);
        volumeObserver = new VolumeObserver(this.mContext);
        volumeObserver.start();
        volumeObserver.setOnVolumeChangeListener(new VolumeObserver.OnVolumeChangeListener() {
            @Override
            public void onVolumeChanged(int volume) {
                Logger.v("tvcast","volume change : " + volume);
                if(playerView != null &&
                        playerView.getmControlView() != null) {
                    playerView.getmControlView().setMuteState(volume == 0);
                }
            }
        });
    }

    /**
     * 设置播放源
     * @param videoPath  资源地址
     */
    public void setPlaySource(String videoPath){

        // The config is fetched, changed and set back before the source is attached, so the 30 000
        // ms timeout (30 * 1000), 5 retries and user agent apply to this load.
        UrlSource urlSource = new UrlSource();
        urlSource.setUri(videoPath);
        if (playerView != null) {
            PlayerConfig mPlayerConfig = playerView.getPlayerConfig();
            mPlayerConfig.mNetworkTimeout = 30 * 1000;
            mPlayerConfig.mNetworkRetryCount = 5;
            mPlayerConfig.mUserAgent = DeviceInfo.getUserAgent();
            playerView.setPlayerConfig(mPlayerConfig);

            urlSource.setTitle("");
            playerView.setUrlSource(urlSource, false);

        }
    }

    /**
     * Any exception is caught and printed, so a reporting failure never interrupts playback.
     */
    private void reportPlayState(String playState)
    {
        try
        {

            int totalMS = 0;
            MediaInfo mediaInfo = playerView.getCurrentMediaInfo();
            if (mediaInfo != null)
                totalMS = mediaInfo.getDuration();
            String format = "mp4";
            // The text after the last dot becomes the format: "a/b/clip.m3u8" gives "m3u8". A URL
            // with no dot yields a one-element array, so the whole URL is sent.
            String[] videoUrlFormat = videoUrl.split("\\.");
            if (videoUrlFormat.length > 0) {
                format = videoUrlFormat[videoUrlFormat.length - 1];
            }

            // Milliseconds are floored to whole seconds, so a position of 12345 ms is reported as
            // "12"; the duration stays 0 until media info is available.
            Analytics.getInstance()
                    .reportPlay("video", "", "", videoUrl, format, "", "", playState, (int)Math.floor(playerView.getCurrentPosition() * 0.001) + "", (int)Math.floor(totalMS * 0.001) + "");
        }
        catch (Exception ex)
        {
            ex.printStackTrace();
        }
    }


    @Override
    public void onNetConnected(NetworkUtils.NetType type) {

    }

    @Override
    public void onNetDisConnect() {

    }

    protected Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                // Message 1 is acted on only while resumed, connected and not on Wi-Fi.
                case 1: {
                    if (paused)
                        return;

                    if (NetStateReceiver.isConnected()) {
                        if (!NetworkUtils.isWifiConnected(VideoAliPlayerViewActivity.this))
                            reconnect();
                    }
                    break;
                }

                default:
                    break;
            }
        }
    };

    /**
     * Clears pending messages and queues message 1 again after 500 ms. While the connection stays
     * non-Wi-Fi and the activity is resumed, this repeats every half second, with a toast each
     * time.
     */
    private void reconnect() {
        showToast("正在重连...");
        handler.removeCallbacksAndMessages(null);
        handler.sendMessageDelayed(handler.obtainMessage(1), 500);
    }

    private void applySystemUiVisibility()
    {
        // Legacy devices get a fixed flag value; KitKat and later get immersive full-screen with
        // the navigation bar hidden and a stable layout.
        if(DeviceUtils.isLegacySystemUi()) {
            getWindow().getDecorView().setSystemUiVisibility(8);
        } else if(DeviceUtils.isAtLeastKitKat()) {
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_IMMERSIVE | View.SYSTEM_UI_FLAG_FULLSCREEN | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);
        }
    }
}
