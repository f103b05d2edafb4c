/*
 * Coordinates the audio-article player through one shared instance and many static fields that
 * screens and the notification read directly. play copies a list, stops the TV / radio controller
 * if it is active, and starts the chosen article. playNext, playLast and playOrPause move through
 * the list or drive the AudioPlayer singleton according to playState. stopPlayback is what the
 * other player calls to take over; with release it also empties the list. Screens that switch
 * articles call prepareSwitch first, then playNext or playLast.
 */
package com.raltetix.news.qinghairb.audio.manager;

import android.app.Activity;

import com.raltetix.news.qinghairb.ReaderApplication;
import com.raltetix.news.qinghairb.audio.AudioPlaybackController;
import com.raltetix.news.qinghairb.audio.bean.AudioArticleBean;
import com.raltetix.news.qinghairb.media.player.AudioPlayer;
import com.raltetix.news.qinghairb.util.NetworkUtils;

import java.util.ArrayList;

/**
 * Play list and play state of the audio-article player; {@link AudioPlayer} plays
 * {@link #currentArticle}, {@link AudioNotificationManager} shows it.
 */
public class AudioPlayerManager {
    public enum PlayState {Playing, Paused, NotPlaying}

    /**
     * Read by playOrPause to choose pause, resume or start, and by stopPlayback to decide whether
     * to stop.
     */
    public static PlayState playState = PlayState.NotPlaying;
    /** The last play/pause came from the notification's button. */
    public static boolean controlledFromNotification;
    /** Playback stopped while a resume is held; the next play restarts at resumeProgress. */
    public static boolean waitingResume;
    public static boolean playHeld;
    public static long resumeProgress;
    public static boolean notificationVisible;
    public static boolean hideTitle;
    public static boolean playFailed;
    public static AudioArticleBean currentArticle;
    public static Activity currentActivity;
    /**
     * Index of currentArticle in playList; stopPlayback(true) resets it to 0 when it clears the
     * list.
     */
    public static int currentIndex;

    private static AudioPlayerManager instance;

    /**
     * Always the same list object; play replaces its contents, so a list from getPlayList reflects
     * later plays.
     */
    public final ArrayList<AudioArticleBean> playList = new ArrayList<>();
    /**
     * Set by AudioPlaybackController.playCurrent when a channel programme starts, and cleared by
     * play when articles play again.
     */
    public boolean skipNotificationUpdate;
    public NotificationCloseListener notificationCloseListener;
    private PlayView playView;
    private int themeColor;
    private boolean grayTheme;

    public interface NotificationCloseListener {
        void onNotificationClosed();
    }

    /** The screen that shows the playing article's progress. */
    public interface PlayView {
        void restoreProgress(long progress);
    }

    private AudioPlayerManager() {
    }

    public static synchronized AudioPlayerManager getInstance() {
        if (instance == null) {
            instance = new AudioPlayerManager();
        }
        return instance;
    }

    /** The activity on whose UI thread the notification is refreshed. */
    public static void bindActivity(Activity activity) {
        currentActivity = activity;
    }

    public static boolean isNetworkConnected() {
        return NetworkUtils.isNetworkAvailable(ReaderApplication.getInstace());
    }

    /**
     * Stops what plays (another player takes over); release also frees the player and empties
     * the play list.
     */
    public static void stopPlayback(boolean release) {
        // stop is called only when something plays or is paused; the held-resume flags are cleared
        // either way.
        if (playState != PlayState.NotPlaying) {
            AudioPlayer.getInstance().stop();
        }
        waitingResume = false;
        playHeld = false;
        if (release) {
            // release also forgets the list and the article, so a later playOrPause in NotPlaying
            // state has no currentArticle and does nothing.
            AudioPlayer.release();
            getInstance().playList.clear();
            currentArticle = null;
            currentIndex = 0;
        }
    }

    public void setThemeColor(int color, boolean gray) {
        this.themeColor = color;
        this.grayTheme = gray;
    }

    public ArrayList<AudioArticleBean> getPlayList() {
        return playList;
    }

    public PlayView getPlayView() {
        return playView;
    }

    public void setPlayView(PlayView playView) {
        this.playView = playView;
    }

    /** Plays the list from index: the TV / radio player stops, this player's notification shows. */
    public void play(ArrayList<AudioArticleBean> list, int index) {
        // releaseAll(false) stops the channel but keeps its instance and list;
        // notificationDisabled is set whether or not the channel was active.
        if (AudioPlaybackController.getInstance().isActive) {
            AudioPlaybackController.releaseAll(false);
        }
        AudioPlaybackController.getInstance().notificationDisabled = true;
        skipNotificationUpdate = false;
        playList.clear();
        playList.addAll(list);
        currentIndex = index;
        // index must lie within list, or get throws IndexOutOfBoundsException.
        currentArticle = playList.get(index);
        startCurrent();
    }

    /** Starts the current article and shows it on the notification. */
    private void startCurrent() {
        // refreshNotification(true) runs right after startPlay, before any callback from the
        // player.
        AudioPlayer.getInstance().startPlay();
        notificationVisible = true;
        AudioNotificationManager.getInstance().refreshNotification(true);
    }

    public void playOrPause(boolean fromNotification) {
        controlledFromNotification = fromNotification;
        if (playState == PlayState.Playing) {
            AudioPlayer.getInstance().pause();
        } else if (playState == PlayState.Paused) {
            AudioPlayer.getInstance().resume();
        } else if (currentArticle != null) {
            AudioPlayer.getInstance().startPlay();
        }
    }

    /** Stops the current article before another one of the list starts. */
    public void prepareSwitch() {
        // Clearing playFailed and waitingResume keeps the next article from being treated as
        // failed or held.
        AudioPlayer.getInstance().stop();
        playFailed = false;
        waitingResume = false;
    }

    public void playNext() {
        // At the end of the list nothing changes; e.g. index 2 of 3 items stays 2. Unlike play,
        // this does not touch the TV / radio controller.
        if (currentIndex + 1 < playList.size()) {
            currentIndex++;
            currentArticle = playList.get(currentIndex);
            startCurrent();
        }
    }

    public void playLast() {
        if (currentIndex > 0 && currentIndex - 1 < playList.size()) {
            currentIndex--;
            currentArticle = playList.get(currentIndex);
            startCurrent();
        }
    }

    /**
     * The held article is taken up again: it becomes the current one of the list, and restart
     * clears the failed state so it can play.
     */
    public void notifyArticleFinish(boolean restart) {
        // An index past the end keeps the old currentArticle; without restart, playFailed keeps
        // its value.
        if (currentIndex < playList.size()) {
            currentArticle = playList.get(currentIndex);
        }
        if (restart) {
            playFailed = false;
        }
    }
}
