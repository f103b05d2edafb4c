/*
 * Keeps one shared controller for channel programme playback. play, togglePlay, playNext, playLast
 * and the list dialog all set currentIndex and then go through playCurrent. playCurrent stops the
 * audio-article player through AudioPlayerManager, resets progress and the static flags, starts
 * castPlayer on the programme's playUrl, and tells every AudioEventHub listener whether a previous
 * and a next programme exist. Static fields such as pendingStart, needsRestart and currentMedia
 * are read by other screens and outlive the instance unless releaseAll(true) clears them.
 * setDataList restores a list without playing it, so the next togglePlay starts it.
 */
package com.raltetix.news.qinghairb.audio;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.raltetix.news.qinghairb.R;
import com.raltetix.news.qinghairb.audio.manager.AudioPlayerManager;
import com.raltetix.news.qinghairb.media.player.AudioPlayer;
import com.raltetix.news.qinghairb.media.player.AudioPlayerListener;
import com.raltetix.news.qinghairb.player.event.AudioEventHub;
import com.raltetix.news.qinghairb.tvcast.bean.TvcastProgrammeBean;
import com.raltetix.news.qinghairb.tvcast.ui.CastNotification;
import com.raltetix.news.qinghairb.util.StringUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * The TV / radio player: the programme list of a channel ({@link #dataList}), the programme that
 * plays ({@link #currentIndex}) on its own player ({@link #castPlayer}), its progress, and the
 * notification ({@link CastNotification}) and player page (CastDialogActivity) that show it. While
 * it holds the audio ({@link #isActive}) the audio-article player is stopped and the read-aloud
 * notifications leave theirs alone.
 */
public class AudioPlaybackController {

    /** The notification's close button was pressed. */
    public interface CloseListener {
        void onClosed();
    }

    /** A restored programme list is ready to play (nothing plays yet). */
    public interface PlaybackReadyCallback {
        void onReady();
    }

    /**
     * Created lazily by getInstance; releaseAll(true) sets it back to null, so the next
     * getInstance builds a new controller with an empty list and a fresh player.
     */
    private static AudioPlaybackController instance;

    /** The screen on whose UI thread the notification is refreshed. */
    public static Activity currentActivity;
    /** The address of the programme that plays or is to play. */
    public static String currentMedia;
    /** A programme list is there but playback has not started; the next play starts it. */
    public static boolean pendingStart;
    /** The last play/pause came from the notification's button. */
    public static boolean stopRequested;
    /** The user dragged the progress while nothing played: pendingSeekPosition applies on the next play. */
    public static boolean pendingSeek;
    public static long pendingSeekPosition;
    /** The last progress change came from the user. */
    public static boolean seekFromUser;
    /** The programme ended or failed: the next play starts it again. */
    public static boolean needsRestart;
    /** Playback was stopped and its progress cleared. */
    public static boolean playbackReset;

    /**
     * Created with the controller and kept for its lifetime; only releaseAll(true) frees it, at
     * the same time as the instance is dropped.
     */
    public final AudioPlayer castPlayer = new AudioPlayer(this);
    /**
     * Always the same list object: play copies a caller's list into it and setDataList replaces
     * its contents, so a reference from getDataList sees later changes.
     */
    public final ArrayList<TvcastProgrammeBean.SvaListBean> dataList = new ArrayList<>();
    /**
     * Not checked against dataList; getPlayingArticle returns null when it is at or past the end,
     * so callers must not assume it is in range.
     */
    public int currentIndex;
    /** Progress of the programme, in ms. */
    public long currentPosition;
    public long duration;
    public long bufferedPosition;
    /** The cast notification keeps its icons as they are. */
    public boolean notificationDisabled;
    /** A programme is loaded (playing or paused). */
    public boolean isActive;
    /** The restored list is ready to play. */
    public boolean ready;
    public CloseListener closeListener;
    private PlaybackReadyCallback readyCallback;
    /**
     * Set by playCurrent and cleared by releaseAll; togglePlay resumes a prepared player only when
     * it is true, otherwise it restarts the programme from position 0.
     */
    private boolean started;

    private AudioPlaybackController() {
    }

    public static synchronized AudioPlaybackController getInstance() {
        if (instance == null) {
            instance = new AudioPlaybackController();
        }
        return instance;
    }

    /** Whether a programme plays now. */
    public static boolean isPlaying() {
        // Reads the static instance without creating it, so asking before any playback returns
        // false instead of building a controller.
        return instance != null && instance.castPlayer.isPlaying();
    }

    /**
     * Ends TV / radio playback (the app closes); force also frees the player and forgets the
     * instance, so the next start begins afresh.
     */
    public static synchronized void releaseAll(boolean force) {
        if (instance != null) {
            instance.castPlayer.stop();
            instance.isActive = false;
            // Clearing started makes the next togglePlay call playCurrent rather than resume the
            // stopped player.
            instance.started = false;
            if (force) {
                // Without force the instance and its list survive, so the programme can start
                // again. With force, pendingStart and currentMedia are cleared too, while the
                // other static flags keep their values.
                instance.castPlayer.releasePlayer();
                instance = null;
                pendingStart = false;
                currentMedia = null;
            }
        }
    }

    public AudioPlayer getPlayer() {
        return castPlayer;
    }

    public ArrayList<TvcastProgrammeBean.SvaListBean> getDataList() {
        return dataList;
    }

    /**
     * A programme list given back (the player page restored): it is shown, and plays on the next
     * play when nothing plays now.
     */
    public void setDataList(List<TvcastProgrammeBean.SvaListBean> list) {
        // A list that arrives while a programme plays is ignored, so restoring the page never
        // replaces the running programme.
        if (isPlaying()) {
            return;
        }
        dataList.clear();
        dataList.addAll(list);
        // The old index is kept when the new list is long enough; e.g. index 5 with a 3-item list
        // falls back to 0, so the get below stays in range.
        if (currentIndex >= dataList.size()) {
            currentIndex = 0;
        }
        // An empty list leaves pendingStart false and the ready callback is not called.
        pendingStart = !dataList.isEmpty();
        if (pendingStart) {
            currentMedia = dataList.get(currentIndex).playUrl;
            if (readyCallback != null) {
                readyCallback.onReady();
            }
        }
    }

    public void setPlaybackReadyCallback(PlaybackReadyCallback callback) {
        this.readyCallback = callback;
    }

    /** The programme that plays or is to play; null while the list is empty. */
    public TvcastProgrammeBean.SvaListBean getPlayingArticle() {
        return currentIndex < dataList.size() ? dataList.get(currentIndex) : null;
    }

    /** Plays programme index of the list, on the activity given. */
    public void play(Activity activity, List<TvcastProgrammeBean.SvaListBean> list, int index) {
        currentActivity = activity;
        // Passing dataList itself (e.g. from getDataList) skips the copy; clearing it first and
        // then adding it to itself would leave it empty.
        if (list != dataList) {
            dataList.clear();
            dataList.addAll(list);
        }
        // index is not checked here; an index past the end makes playCurrent return without
        // playing.
        currentIndex = index;
        playCurrent();
    }

    /** Starts the current programme from its beginning: the audio-article player stops. */
    private void playCurrent() {
        TvcastProgrammeBean.SvaListBean programme = getPlayingArticle();
        if (programme == null) {
            return;
        }
        // stopPlayback(false) stops the article player but keeps its list; skipNotificationUpdate
        // stays set until AudioPlayerManager.play clears it when articles play again.
        AudioPlayerManager.stopPlayback(false);
        AudioPlayerManager.getInstance().skipNotificationUpdate = true;
        notificationDisabled = false;
        isActive = true;
        pendingStart = false;
        needsRestart = false;
        playbackReset = false;
        setStarted(true);
        currentMedia = programme.playUrl;
        // Progress and duration are reset before playing, so the previous programme's position
        // never shows on the new one.
        currentPosition = 0;
        duration = 0;
        castPlayer.play(currentMedia);
        // e.g. index 0 of a 3-item list gives CanPlayLast(false) and CanPlayNext(true); the last
        // index gives the reverse.
        for (AudioPlayerListener l : AudioEventHub.getInstance().listeners()) {
            l.CanPlayLast(currentIndex > 0);
            l.CanPlayNext(currentIndex + 1 < dataList.size());
        }
        CastNotification.getInstance().updateArtwork(false);
    }

    /** Whether the current list has been started once (else a play starts it from the beginning). */
    public void setStarted(boolean started) {
        this.started = started;
    }

    /** Pauses what plays, plays on what is paused, or starts the programme. */
    public void togglePlay(boolean fromNotification) {
        // Records the source of every toggle, whether it pauses, resumes or starts.
        stopRequested = fromNotification;
        if (castPlayer.isPlaying()) {
            castPlayer.pause();
        } else if (started && castPlayer.isPrepared()) {
            castPlayer.resume();
        } else {
            playCurrent();
        }
    }

    /** Plays (the progress bar was dragged while paused). */
    public void startPlay() {
        if (!castPlayer.isPlaying()) {
            togglePlay(false);
        }
    }

    /** Starts the programme again after it ended or failed. */
    public void restart() {
        needsRestart = false;
        playCurrent();
    }

    /** Shows the play state on the notification's button. */
    public void setPlayState(boolean playing) {
        CastNotification.getInstance().updatePlayButton(playing);
    }

    public void stopCurrent() {
        castPlayer.stop();
    }

    public void playNext() {
        // At the last programme nothing happens and no listener is told; listeners hear playNext
        // only after the new programme has started.
        if (currentIndex + 1 < dataList.size()) {
            currentIndex++;
            playCurrent();
            for (AudioPlayerListener l : AudioEventHub.getInstance().listeners()) l.playNext();
        }
    }

    public void playLast() {
        // At index 0 nothing happens; otherwise the earlier programme starts from its beginning
        // before listeners hear playLast.
        if (currentIndex > 0 && currentIndex - 1 < dataList.size()) {
            currentIndex--;
            playCurrent();
            for (AudioPlayerListener l : AudioEventHub.getInstance().listeners()) l.playLast();
        }
    }

    /** Shows the programme's picture (and blurred backdrop) and title. */
    public void bindCover(boolean withBackground, ImageView background, ImageView cover, TextView title, int state) {
        TvcastProgrammeBean.SvaListBean programme = getPlayingArticle();
        if (programme == null) {
            return;
        }
        title.setText(programme.getTitle());
        // With no picture the placeholder is set and the backdrop is left as it was; the title is
        // already set.
        if (StringUtils.isEmpty(programme.pic)) {
            cover.setImageResource(R.drawable.holder_11);
            return;
        }
        Glide.with(cover.getContext()).load(programme.pic).placeholder(R.drawable.holder_11).into(cover);
        if (withBackground) {
            Glide.with(background.getContext()).load(programme.pic).into(background);
        }
    }

    /** The programme list as a dialog; a programme picked plays. */
    public void showPlayList(Activity activity, int themeColor) {
        // Titles are built in list order, so the dialog's position is the same index into
        // dataList.
        String[] titles = new String[dataList.size()];
        for (int i = 0; i < titles.length; i++) {
            TvcastProgrammeBean.SvaListBean programme = dataList.get(i);
            titles[i] = programme.startTime + "  " + programme.getTitle();
        }
        new AlertDialog.Builder(activity)
                .setTitle(R.string.tvcast_programme_list)
                .setSingleChoiceItems(titles, currentIndex, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        // Picking any entry, even the one already playing, restarts it from the
                        // beginning through playCurrent.
                        currentIndex = which;
                        playCurrent();
                        for (AudioPlayerListener l : AudioEventHub.getInstance().listeners()) l.fromListClickPlay();
                    }
                })
                .show();
    }
}
