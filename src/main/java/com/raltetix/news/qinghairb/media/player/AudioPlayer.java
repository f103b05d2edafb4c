/*
 * Wraps one MediaPlayer per AudioPlayer. open() resets it, sets the source and prepares it
 * asynchronously; the prepared, buffering, completion and error callbacks then update state and
 * send events to every listener in AudioEventHub. Both kinds of player use that one hub, so every
 * listener hears the events of both. A self-reposting main-thread runnable reports position and
 * buffer every TICK ms while playing. The singleton (controller null) writes its state into
 * AudioPlayerManager's static fields, while a controller's player writes duration and positions
 * into its controller and flags restarts through AudioPlaybackController's static fields.
 */
package com.raltetix.news.qinghairb.media.player;

import android.content.Context;
import android.media.MediaPlayer;
import android.os.Handler;
import android.os.Looper;

import com.aliyun.player.nativeclass.MediaInfo;
import com.hjq.toast.ToastUtils;
import com.raltetix.news.qinghairb.R;
import com.raltetix.news.qinghairb.audio.AudioPlaybackController;
import com.raltetix.news.qinghairb.audio.bean.AudioArticleBean;
import com.raltetix.news.qinghairb.audio.manager.AudioPlayerManager;
import com.raltetix.news.qinghairb.player.event.AudioEventHub;
import com.raltetix.news.qinghairb.util.StringUtils;

/**
 * Plays one audio at a time with a MediaPlayer and tells the listeners of {@link AudioEventHub} how
 * playback goes. {@link #getInstance()} plays the audio articles ({@link AudioPlayerManager#currentArticle},
 * whose play state it keeps); the TV / radio controller has a player of its own
 * ({@link AudioPlaybackController#castPlayer}), which keeps the controller's progress.
 */
public class AudioPlayer {
    /** How often the position is reported while playing, in ms. */
    private static final long TICK = 500;

    /**
     * Created lazily by getInstance and cleared by release; both hold the class lock.
     */
    private static AudioPlayer instance;

    private final AudioPlaybackController controller;
    /**
     * Bound to the main looper, so tick runs there and listeners are called on the main thread.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    private MediaPlayer mediaPlayer;
    /**
     * True from onPrepared until the next open, fail, stop or release; it guards every call that
     * needs loaded media.
     */
    private boolean prepared;
    /**
     * Buffered length in ms, derived in onBufferingUpdate and set back to 0 on every open.
     */
    private long buffered;
    private Context context;
    /** The player screen that had this player was closed. */
    public boolean detailClosed;

    /**
     * Stops reposting once the player is gone, unprepared or not playing, so pause or completion
     * ends the loop even without removeCallbacks. onPrepared and resume start it again.
     */
    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            if (mediaPlayer == null || !prepared || !mediaPlayer.isPlaying()) {
                return;
            }
            long position = mediaPlayer.getCurrentPosition();
            if (controller != null) {
                controller.currentPosition = position;
                controller.bufferedPosition = buffered;
            }
            for (AudioPlayerListener l : AudioEventHub.getInstance().listeners()) {
                l.playInfoListener(position);
                l.bufferListener(buffered);
            }
            // Reposts itself: with TICK at 500, a 30 s listen gives about 60 reports.
            handler.postDelayed(this, TICK);
        }
    };

    /** A player for the controller given (null: the audio-article player). */
    public AudioPlayer(AudioPlaybackController controller) {
        this.controller = controller;
    }

    public static synchronized AudioPlayer getInstance() {
        if (instance == null) {
            instance = new AudioPlayer(null);
        }
        return instance;
    }

    public void addListener(AudioPlayerListener listener) {
        AudioEventHub.getInstance().register(listener);
    }

    /** The screen the player reports its failures on. */
    public void setContext(Context context) {
        this.context = context;
    }

    /** Starts the current audio article from the beginning; one without audio reports noMediaSource. */
    public void startPlay() {
        AudioArticleBean article = AudioPlayerManager.currentArticle;
        open(article == null ? null : article.audioUrl, article);
    }

    /** Starts the media at url from the beginning. */
    public void play(String url) {
        open(url, null);
    }

    /**
     * Every call first cancels the tick and clears prepared and buffered, so no report about the
     * previous media follows. An empty url resets the player and fails, and so does a data source
     * that setDataSource rejects. The remaining events arrive through the callbacks set below.
     */
    private void open(String url, final AudioArticleBean article) {
        handler.removeCallbacks(tick);
        prepared = false;
        buffered = 0;
        if (StringUtils.isEmpty(url)) {
            if (mediaPlayer != null) {
                mediaPlayer.reset();
            }
            fail();
            return;
        }
        // The MediaPlayer is created once and reused; reset returns it to the idle state that
        // setDataSource requires.
        if (mediaPlayer == null) {
            mediaPlayer = new MediaPlayer();
        } else {
            mediaPlayer.reset();
        }
        try {
            mediaPlayer.setDataSource(url);
        } catch (Exception e) {
            fail();
            return;
        }
        // Setting the listeners on each open replaces the previous ones, so the article captured
        // here is the one playingArticleData announces.
        mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                prepared = true;
                mp.start();
                if (controller == null) {
                    AudioPlayerManager.playFailed = false;
                    AudioPlayerManager.playState = AudioPlayerManager.PlayState.Playing;
                } else {
                    // getDuration gives ms; the controller's position restarts at 0 for the new
                    // media.
                    controller.duration = mp.getDuration();
                    controller.currentPosition = 0;
                }
                for (AudioPlayerListener l : AudioEventHub.getInstance().listeners()) {
                    l.loadingEnd();
                    if (article != null) {
                        l.playingArticleData(article);
                    }
                    l.firstFrameStart(mp.getDuration());
                    l.start();
                }
                handler.post(tick);
            }
        });
        mediaPlayer.setOnBufferingUpdateListener(new MediaPlayer.OnBufferingUpdateListener() {
            @Override
            public void onBufferingUpdate(MediaPlayer mp, int percent) {
                // Example: a 200000 ms media at 30 percent gives 60000 ms. The long cast keeps
                // duration times percent from overflowing an int on very long media. Before
                // preparation the value is 0.
                buffered = prepared ? (long) mp.getDuration() * percent / 100 : 0;
            }
        });
        mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                handler.removeCallbacks(tick);
                if (controller == null) {
                    AudioPlayerManager.playState = AudioPlayerManager.PlayState.NotPlaying;
                } else {
                    // Sets the static needsRestart flag of AudioPlaybackController, which all
                    // controllers share.
                    AudioPlaybackController.needsRestart = true;
                }
                for (AudioPlayerListener l : AudioEventHub.getInstance().listeners()) l.onCompletion();
            }
        });
        mediaPlayer.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer mp, int what, int extra) {
                fail();
                // Returning true marks the error as handled, so MediaPlayer does not also call
                // onCompletion; listeners get noMediaSource instead.
                return true;
            }
        });
        // Sent before prepareAsync, so listeners always see loadingStart before loadingEnd from
        // onPrepared.
        for (AudioPlayerListener l : AudioEventHub.getInstance().listeners()) l.loadingStart();
        mediaPlayer.prepareAsync();
    }

    /** The media can't be played: the listeners hear noMediaSource, the screen shows a toast. */
    private void fail() {
        handler.removeCallbacks(tick);
        prepared = false;
        if (controller == null) {
            AudioPlayerManager.playFailed = true;
            AudioPlayerManager.playState = AudioPlayerManager.PlayState.NotPlaying;
        } else {
            AudioPlaybackController.needsRestart = true;
        }
        if (context != null) {
            ToastUtils.show(context.getString(R.string.audio_play_fail));
        }
        for (AudioPlayerListener l : AudioEventHub.getInstance().listeners()) l.noMediaSource();
    }

    public boolean isPlaying() {
        return mediaPlayer != null && prepared && mediaPlayer.isPlaying();
    }

    /** Whether a media is loaded (playing or paused). */
    public boolean isPrepared() {
        return mediaPlayer != null && prepared;
    }

    /** The loaded media, or null before one is ready. */
    public MediaInfo getMediaInfo() {
        // Built from the duration alone, in ms.
        return isPrepared() ? new MediaInfo(mediaPlayer.getDuration()) : null;
    }

    public long getCurrentPosition() {
        return isPrepared() ? mediaPlayer.getCurrentPosition() : 0;
    }

    /**
     * Ignored until the media is prepared; the position in ms is cast to int. Seeking on a paused
     * player also resumes it, so listeners hear start.
     */
    public void seekTo(long position) {
        if (!isPrepared()) {
            return;
        }
        mediaPlayer.seekTo((int) position);
        if (controller != null) {
            controller.currentPosition = position;
        }
        if (!mediaPlayer.isPlaying()) {
            resume();
        }
    }

    /**
     * Cancels the tick first so no position report follows the pause. Listeners hear pause, and
     * the singleton's state becomes Paused, even when nothing was playing.
     */
    public void pause() {
        handler.removeCallbacks(tick);
        if (isPlaying()) {
            mediaPlayer.pause();
        }
        if (controller == null) {
            AudioPlayerManager.playState = AudioPlayerManager.PlayState.Paused;
        }
        for (AudioPlayerListener l : AudioEventHub.getInstance().listeners()) l.pause();
    }

    /** Plays on where it was paused; with nothing loaded the audio article starts afresh. */
    public void resume() {
        // A controller's player with nothing loaded does nothing, since it has no url to reopen;
        // the singleton reopens the current article through startPlay.
        if (!isPrepared()) {
            if (controller == null) {
                startPlay();
            }
            return;
        }
        mediaPlayer.start();
        if (controller == null) {
            AudioPlayerManager.playState = AudioPlayerManager.PlayState.Playing;
        }
        for (AudioPlayerListener l : AudioEventHub.getInstance().listeners()) l.start();
        // Removing before posting leaves a single tick loop when resume is called while already
        // playing.
        handler.removeCallbacks(tick);
        handler.post(tick);
    }

    public void stop() {
        handler.removeCallbacks(tick);
        // Read before reset, since reset clears the playing state. Listeners hear stop only when
        // media had been loaded or was playing.
        boolean wasLoaded = mediaPlayer != null && (prepared || mediaPlayer.isPlaying());
        if (mediaPlayer != null) {
            mediaPlayer.reset();
        }
        prepared = false;
        if (controller == null) {
            AudioPlayerManager.playState = AudioPlayerManager.PlayState.NotPlaying;
        } else {
            AudioPlaybackController.playbackReset = true;
            controller.currentPosition = 0;
            controller.bufferedPosition = 0;
        }
        if (wasLoaded) {
            for (AudioPlayerListener l : AudioEventHub.getInstance().listeners()) l.stop();
        }
    }

    /** Frees this player's MediaPlayer. */
    public void releasePlayer() {
        handler.removeCallbacks(tick);
        prepared = false;
        if (mediaPlayer != null) {
            mediaPlayer.release();
            mediaPlayer = null;
        }
    }

    /**
     * Frees the audio-article player and tells the listeners; the next getInstance starts afresh.
     */
    public static synchronized void release() {
        // The play state becomes NotPlaying even when no instance existed.
        if (instance != null) {
            instance.releasePlayer();
            for (AudioPlayerListener l : AudioEventHub.getInstance().listeners()) l.destory();
            instance = null;
        }
        AudioPlayerManager.playState = AudioPlayerManager.PlayState.NotPlaying;
    }
}
