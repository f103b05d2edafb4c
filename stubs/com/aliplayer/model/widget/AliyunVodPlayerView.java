// Stand-in for the Aliyun player demo UI (com.aliplayer.model.widget.AliyunVodPlayerView) and the Aliyun
// player SDK under it: a view that plays a URL with android.media.MediaPlayer on a TextureView, under a
// ControlView. The code sets a source, starts, pauses, seeks and reads the state (IPlayer's numbers: 0 idle,
// 1 initialized, 2 prepared, 3 started, 4 paused, 6 completion, 7 error), the position and the media info.
// There are no touch gestures (brightness, volume, seek), no network alerts and no share panel here, so
// those listeners are kept but never called; MediaPlayer has no playing cache, so its settings are kept only.
package com.aliplayer.model.widget;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.graphics.SurfaceTexture;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.Surface;
import android.view.TextureView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.aliplayer.model.interfaces.ViewAction;
import com.aliplayer.model.view.control.ControlView;
import com.aliyun.player.IPlayer;
import com.aliyun.player.bean.ErrorInfo;
import com.aliyun.player.nativeclass.MediaInfo;
import com.aliyun.player.nativeclass.PlayerConfig;
import com.aliyun.player.source.UrlSource;

import java.util.HashMap;

public class AliyunVodPlayerView extends FrameLayout {

    private static final int IDLE = 0;
    private static final int INITIALIZED = 1;
    private static final int PREPARED = 2;
    private static final int STARTED = 3;
    private static final int PAUSED = 4;
    private static final int COMPLETION = 6;
    private static final int ERROR = 7;

    private static final long PROGRESS_INTERVAL_MS = 500;

    public interface OnLoadingListener {
        void onLoadingBegin();

        void onLoadingEnd();
    }

    public interface OnPlayListener {
        void start();

        void pause();
    }

    public interface OnSeekStartListener {
        void onSeekStart(int position);

        void onSeekEnd(int position);
    }

    public interface OnScreenBrightnessListener {
        void onScreenBrightness(int brightness);
    }

    public interface OnVolumeListener {
        void onVolumeChange(float volume);
    }

    public interface OnShowOrHideNetAlertListener {
        void onShowNetAlert();
    }

    /** The play position, in ms, while playing. */
    public interface OnPlayerInfoListener {
        void onPositionUpdate(long position);
    }

    public interface OnScreenModeChangeListener {
        void onScreenModeChange(AliyunScreenMode mode);
    }

    public interface OnShareClickListener {
        void onShareClick(String shareType);
    }

    public interface OnAgreement4GPlayListener {
        void onAgree4GPlay();
    }

    private final TextureView textureView;
    private final ControlView controlView;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private Activity activity;
    private MediaPlayer player;
    private Surface surface;
    private UrlSource source;
    private PlayerConfig playerConfig = new PlayerConfig();
    private MediaInfo mediaInfo;
    private int playerState = IDLE;
    private AliyunScreenMode screenMode = AliyunScreenMode.Small;
    private boolean autoPlay;
    private boolean looping;
    private boolean seeking;
    private boolean openGesture;
    private boolean showRightMoreBtn;
    private float volume = 1f;
    private int screenBrightness;
    private boolean cacheEnabled;
    private String cacheDir;
    private int cacheMaxDuration;
    private int cacheMaxSizeMb;

    private IPlayer.OnPreparedListener onPreparedListener;
    private IPlayer.OnRenderingStartListener onRenderingStartListener;
    private IPlayer.OnCompletionListener onCompletionListener;
    private IPlayer.OnErrorListener onErrorListener;
    private IPlayer.OnSeekCompleteListener onSeekCompleteListener;
    private OnLoadingListener loadingListener;
    private OnPlayListener playListener;
    private OnSeekStartListener seekStartListener;
    private OnScreenBrightnessListener screenBrightnessListener;
    private OnVolumeListener volumeListener;
    private OnShowOrHideNetAlertListener netAlertListener;
    private OnPlayerInfoListener playerInfoListener;
    private OnScreenModeChangeListener screenModeChangeListener;
    private OnShareClickListener shareClickListener;
    private OnAgreement4GPlayListener agreement4GPlayListener;

    private final Runnable progress = new Runnable() {
        @Override
        public void run() {
            if (playerState == STARTED && player != null) {
                if (playerInfoListener != null) {
                    playerInfoListener.onPositionUpdate(getCurrentPosition());
                }
                handler.postDelayed(this, PROGRESS_INTERVAL_MS);
            }
        }
    };

    /** color tints the play button; gray (the one-key gray theme) makes it gray. */
    public AliyunVodPlayerView(Context context, Activity activity, int color, boolean gray, String unused) {
        super(context);
        this.activity = activity;
        setBackgroundColor(Color.BLACK);
        textureView = new TextureView(context);
        textureView.setSurfaceTextureListener(new TextureView.SurfaceTextureListener() {
            @Override
            public void onSurfaceTextureAvailable(SurfaceTexture texture, int width, int height) {
                surface = new Surface(texture);
                if (player != null) {
                    player.setSurface(surface);
                }
            }

            @Override
            public void onSurfaceTextureSizeChanged(SurfaceTexture texture, int width, int height) {
            }

            @Override
            public boolean onSurfaceTextureDestroyed(SurfaceTexture texture) {
                if (player != null) {
                    player.setSurface(null);
                }
                surface.release();
                surface = null;
                return true;
            }

            @Override
            public void onSurfaceTextureUpdated(SurfaceTexture texture) {
            }
        });
        addView(textureView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, Gravity.CENTER));
        controlView = new ControlView(context, gray ? Color.GRAY : color);
        controlView.setPlayToggle(new ControlView.PlayToggle() {
            @Override
            public void toggle() {
                if (playerState == STARTED) {
                    pause();
                } else if (playerState == COMPLETION) {
                    replay();
                } else {
                    resume();
                }
            }
        });
        addView(controlView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (controlView.getVisibility() == VISIBLE) {
                    controlView.hide(ViewAction.HideType.Normal);
                } else {
                    controlView.show();
                }
            }
        });
    }

    // ---- source and playing

    /** Sets the URL and prepares it; starts once prepared when auto-play is on. */
    public void setUrlSource(UrlSource urlSource, boolean unused) {
        releasePlayer();
        source = urlSource;
        mediaInfo = null;
        player = new MediaPlayer();
        player.setLooping(looping);
        player.setVolume(volume, volume);
        if (surface != null) {
            player.setSurface(surface);
        }
        player.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                playerState = PREPARED;
                mediaInfo = new MediaInfo(mp.getDuration());
                if (loadingListener != null) {
                    loadingListener.onLoadingEnd();
                }
                if (onPreparedListener != null) {
                    onPreparedListener.onPrepared();
                }
                if (autoPlay) {
                    start();
                }
            }
        });
        player.setOnInfoListener(new MediaPlayer.OnInfoListener() {
            @Override
            public boolean onInfo(MediaPlayer mp, int what, int extra) {
                if (what == MediaPlayer.MEDIA_INFO_VIDEO_RENDERING_START && onRenderingStartListener != null) {
                    onRenderingStartListener.onRenderingStart();
                } else if (what == MediaPlayer.MEDIA_INFO_BUFFERING_START && loadingListener != null) {
                    loadingListener.onLoadingBegin();
                } else if (what == MediaPlayer.MEDIA_INFO_BUFFERING_END && loadingListener != null) {
                    loadingListener.onLoadingEnd();
                }
                return false;
            }
        });
        player.setOnVideoSizeChangedListener(new MediaPlayer.OnVideoSizeChangedListener() {
            @Override
            public void onVideoSizeChanged(MediaPlayer mp, int width, int height) {
                fitPicture(width, height);
            }
        });
        player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                playerState = COMPLETION;
                controlView.setPlaying(false);
                if (onCompletionListener != null) {
                    onCompletionListener.onCompletion();
                }
            }
        });
        player.setOnSeekCompleteListener(new MediaPlayer.OnSeekCompleteListener() {
            @Override
            public void onSeekComplete(MediaPlayer mp) {
                seeking = false;
                if (seekStartListener != null) {
                    seekStartListener.onSeekEnd(mp.getCurrentPosition());
                }
                if (onSeekCompleteListener != null) {
                    onSeekCompleteListener.onSeekComplete();
                }
            }
        });
        player.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer mp, int what, int extra) {
                fail(what, "MediaPlayer error " + what + "/" + extra);
                return true;
            }
        });
        try {
            HashMap<String, String> headers = new HashMap<>();
            if (playerConfig.mUserAgent != null && !playerConfig.mUserAgent.isEmpty()) {
                headers.put("User-Agent", playerConfig.mUserAgent);
            }
            player.setDataSource(getContext(), Uri.parse(urlSource.getUri()), headers);
            playerState = INITIALIZED;
            if (loadingListener != null) {
                loadingListener.onLoadingBegin();
            }
            player.prepareAsync();
        } catch (Exception e) {
            fail(-1, String.valueOf(e.getMessage()));
        }
    }

    private void fail(int code, String message) {
        playerState = ERROR;
        controlView.setPlaying(false);
        if (onErrorListener != null) {
            onErrorListener.onError(new ErrorInfo(code, message));
        }
    }

    private void start() {
        player.start();
        playerState = STARTED;
        controlView.setPlaying(true);
        if (playListener != null) {
            playListener.start();
        }
        handler.removeCallbacks(progress);
        handler.post(progress);
    }

    /** Starts a prepared or paused player. */
    public void resume() {
        if (player != null && (playerState == PREPARED || playerState == PAUSED)) {
            start();
        }
    }

    public void pause() {
        if (player != null && playerState == STARTED) {
            player.pause();
            playerState = PAUSED;
            controlView.setPlaying(false);
            if (playListener != null) {
                playListener.pause();
            }
        }
    }

    /** For the host's onStop/onPause: pauses a started player. */
    public void onStop() {
        if (playerState == STARTED) {
            pause();
        }
    }

    /** For the host's onResume: starts a paused player again. */
    public void onResume() {
        if (playerState == PAUSED) {
            resume();
        }
    }

    /** Plays again from the start (after completion). */
    public void replay() {
        if (player != null && playerState != IDLE && playerState != INITIALIZED && playerState != ERROR) {
            player.seekTo(0);
            start();
        }
    }

    public void seekTo(int position) {
        if (player == null || playerState == IDLE || playerState == INITIALIZED || playerState == ERROR) {
            return;
        }
        seeking = true;
        if (seekStartListener != null) {
            seekStartListener.onSeekStart(position);
        }
        player.seekTo(position);
    }

    /** Stops and frees the player; the view can take a new source afterwards. */
    public void release() {
        releasePlayer();
        source = null;
        mediaInfo = null;
    }

    private void releasePlayer() {
        handler.removeCallbacks(progress);
        if (player != null) {
            player.release();
            player = null;
        }
        playerState = IDLE;
        seeking = false;
        controlView.setPlaying(false);
    }

    /** Shows the controls at the end, so the play button can start it again. */
    public void showCompletion() {
        controlView.show();
    }

    // ---- state

    public boolean isPlaying() {
        return playerState == STARTED;
    }

    public boolean isSeeking() {
        return seeking;
    }

    /** In ms. */
    public long getCurrentPosition() {
        return player != null && playerState != IDLE && playerState != ERROR ? player.getCurrentPosition() : 0;
    }

    /** Null until the source is prepared. */
    public MediaInfo getCurrentMediaInfo() {
        return mediaInfo;
    }

    public UrlSource getUrlSource() {
        return source;
    }

    public int getPlayerState() {
        return playerState;
    }

    public void setPlayerState(int state) {
        playerState = state;
    }

    /** The video's size. */
    public IPlayer getPlayer() {
        // Each call gives a new object that only reports the video size; the Aliyun view gives its
        // actual player, with start, seek and scale-mode calls.
        return new IPlayer() {
            @Override
            public int getVideoWidth() {
                return player != null ? player.getVideoWidth() : 0;
            }

            @Override
            public int getVideoHeight() {
                return player != null ? player.getVideoHeight() : 0;
            }
        };
    }

    public View getPlayerView() {
        return textureView;
    }

    public ControlView getmControlView() {
        return controlView;
    }

    public PlayerConfig getPlayerConfig() {
        return playerConfig;
    }

    public void setPlayerConfig(PlayerConfig config) {
        playerConfig = config;
    }

    // ---- screen

    public AliyunScreenMode getScreenMode() {
        return screenMode;
    }

    public void setScreenMode(AliyunScreenMode mode) {
        screenMode = mode;
    }

    /** Full turns the activity to landscape (reverse: the other way up), Small back to portrait. */
    public void changeScreenMode(AliyunScreenMode mode, boolean reverse) {
        screenMode = mode;
        if (activity != null) {
            activity.setRequestedOrientation(mode == AliyunScreenMode.Small ? ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
                    : reverse ? ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE : ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        }
        controlView.setScreenModeStatus(mode);
        updatePlayerViewMode();
        if (screenModeChangeListener != null) {
            screenModeChangeListener.onScreenModeChange(mode);
        }
    }

    /** Lays the view out for the screen mode: the whole parent in Full, 16:9 of its width in Small. */
    public void updatePlayerViewMode() {
        ViewGroup.LayoutParams params = getLayoutParams();
        if (params == null) {
            return;
        }
        params.width = ViewGroup.LayoutParams.MATCH_PARENT;
        params.height = screenMode == AliyunScreenMode.Full ? ViewGroup.LayoutParams.MATCH_PARENT
                : getResources().getDisplayMetrics().widthPixels * 9 / 16;
        setLayoutParams(params);
    }

    /**
     * The mode argument is ignored, so every call fits the whole picture centred; the Aliyun view
     * passes the given mode to its player, which can also fill or stretch.
     */
    public void setVideoScalingMode(IPlayer.ScaleMode mode) {
        if (player != null) {
            fitPicture(player.getVideoWidth(), player.getVideoHeight());
        }
    }

    /** SCALE_ASPECT_FIT: the picture as large as fits, centred. */
    private void fitPicture(int videoWidth, int videoHeight) {
        if (videoWidth <= 0 || videoHeight <= 0 || getWidth() <= 0 || getHeight() <= 0) {
            return;
        }
        float scale = Math.min((float) getWidth() / videoWidth, (float) getHeight() / videoHeight);
        LayoutParams params = (LayoutParams) textureView.getLayoutParams();
        params.width = Math.round(videoWidth * scale);
        params.height = Math.round(videoHeight * scale);
        textureView.setLayoutParams(params);
    }

    // ---- settings

    public void setActivity(Activity activity) {
        this.activity = activity;
    }

    public void setAutoPlay(boolean autoPlay) {
        this.autoPlay = autoPlay;
    }

    public void setLooping(boolean looping) {
        this.looping = looping;
        if (player != null) {
            player.setLooping(looping);
        }
    }

    /** 0 to 1. */
    public void setCurrentVolume(float volume) {
        this.volume = volume;
        if (player != null) {
            player.setVolume(volume, volume);
        }
    }

    public void setScreenBrightness(int brightness) {
        screenBrightness = brightness;
    }

    public void setOpenGesture(boolean openGesture) {
        this.openGesture = openGesture;
    }

    public void setShowRightMoreBtn(boolean show) {
        showRightMoreBtn = show;
    }

    public void setPipEnabled(boolean enabled) {
        controlView.setPipButtonShown(enabled);
    }

    public void setPlayingCache(boolean enabled, String saveDir, int maxDuration, int maxSizeMb) {
        cacheEnabled = enabled;
        cacheDir = saveDir;
        cacheMaxDuration = maxDuration;
        cacheMaxSizeMb = maxSizeMb;
    }

    // ---- listeners

    public void setOnPreparedListener(IPlayer.OnPreparedListener listener) {
        onPreparedListener = listener;
    }

    public void setOnFirstFrameStartListener(IPlayer.OnRenderingStartListener listener) {
        onRenderingStartListener = listener;
    }

    public void setOnCompletionListener(IPlayer.OnCompletionListener listener) {
        onCompletionListener = listener;
    }

    public void setOnErrorListener(IPlayer.OnErrorListener listener) {
        onErrorListener = listener;
    }

    public void setOnSeekCompleteListener(IPlayer.OnSeekCompleteListener listener) {
        onSeekCompleteListener = listener;
    }

    public void setAliyunLoadingBegin(OnLoadingListener listener) {
        loadingListener = listener;
    }

    public void setOnPlayListener(OnPlayListener listener) {
        playListener = listener;
    }

    public void setOnSeekStartListener(OnSeekStartListener listener) {
        seekStartListener = listener;
    }

    public void setOnScreenBrightness(OnScreenBrightnessListener listener) {
        screenBrightnessListener = listener;
    }

    public void setOnVolumeListener(OnVolumeListener listener) {
        volumeListener = listener;
    }

    public void setShowOrHideNetAlertListener(OnShowOrHideNetAlertListener listener) {
        netAlertListener = listener;
    }

    public void setOnPlayerInfoListener(OnPlayerInfoListener listener) {
        playerInfoListener = listener;
    }

    public void setOnScreenModeChangeListener(OnScreenModeChangeListener listener) {
        screenModeChangeListener = listener;
    }

    public void setOnShareClick(OnShareClickListener listener) {
        shareClickListener = listener;
    }

    public void setAgreement4GPlayListener(OnAgreement4GPlayListener listener) {
        agreement4GPlayListener = listener;
    }

    public void setOnPIPClickListener(ControlView.OnPIPClickListener listener) {
        controlView.setOnPIPClickListener(listener);
    }
}
