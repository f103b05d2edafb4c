/*
 * Owns one MediaPlayer that plays playList entries by index, and pushes title, duration, progress
 * and play state to every registered AudioView. Bound screens reach the service through
 * AudioPlayerHolder, register with addAudioView and drive playback with openPlayer, playOrPause,
 * playNext, playPrevious and stop. The prepared flag guards every player call that needs a
 * prepared source: it turns true only in onPrepared and false on each reset. progressTask, posted
 * on the main-looper handler, reports the position once a second while audio plays, and completion
 * moves on to the next entry.
 */
package com.raltetix.news.qinghairb.newsdetail.service;

import android.app.Service;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Binder;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;

import com.raltetix.news.qinghairb.newsdetail.model.NewsDetailModel;
import com.raltetix.news.qinghairb.newsdetail.view.AudioView;
import com.raltetix.news.qinghairb.util.StringUtils;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Plays a column's audio play list in the background; the bound screens ({@link AudioView}) show
 * the title, progress and play state.
 */
public class AudioService extends Service {

    /** What bound screens get: the service itself. */
    public class AudioPlayerHolder extends Binder {
        public AudioService getService() {
            return AudioService.this;
        }
    }

    /**
     * Milliseconds between progress reports.
     */
    private static final long PROGRESS_INTERVAL = 1000;

    private final AudioPlayerHolder binder = new AudioPlayerHolder();
    /**
     * Every loop over the views works on a copy, so a view may add or remove itself during a
     * callback.
     */
    private final ArrayList<AudioView> audioViews = new ArrayList<>();
    private final ArrayList<NewsDetailModel> playList = new ArrayList<>();
    private final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Index of the current entry in playList. It equals the list size when the list is empty, a
     * case both getCurrentAudio and play check.
     */
    private int currentIndex;
    private HashMap<String, String> currentData = new HashMap<>();
    private MediaPlayer mediaPlayer;
    /**
     * True only between onPrepared and the next reset, so getCurrentPosition, isPlaying and start
     * run only on a prepared player.
     */
    private boolean prepared;

    private final Runnable progressTask = new Runnable() {
        @Override
        public void run() {
            if (mediaPlayer != null && prepared) {
                int position = mediaPlayer.getCurrentPosition();
                for (AudioView view : new ArrayList<>(audioViews)) view.setAudioProgressBar(position);
                if (mediaPlayer.isPlaying()) {
                    // Reposts itself only while audio plays. A pause ends the loop, and resume or
                    // onPrepared starts it again.
                    handler.postDelayed(this, PROGRESS_INTERVAL);
                }
            }
        }
    };

    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }

    @Override
    public void onDestroy() {
        // Removing every callback stops progressTask before the player is released.
        handler.removeCallbacksAndMessages(null);
        if (mediaPlayer != null) {
            mediaPlayer.release();
            mediaPlayer = null;
        }
        super.onDestroy();
    }

    public void addAudioView(AudioView view) {
        if (!audioViews.contains(view)) {
            audioViews.add(view);
        }
    }

    public void removeAudioView(AudioView view) {
        audioViews.remove(view);
    }

    /** The audio that plays or plays next; an empty one while the list is empty. */
    public NewsDetailModel getCurrentAudio() {
        if (currentIndex < playList.size()) {
            return playList.get(currentIndex);
        }
        return new NewsDetailModel("", "", "", "");
    }

    /** The list row of the article whose audio plays. */
    public void setCurrentData(HashMap<String, String> data) {
        currentData = data;
    }

    public HashMap<String, String> getCurrentArticle() {
        return currentData;
    }

    /** A new list keeps playing the current audio when the list holds it too. */
    public void setPlayList(ArrayList<NewsDetailModel> list) {
        // The id is read before the list is cleared, since getCurrentAudio reads the old list.
        String playingId = getCurrentAudio().getFileId();
        playList.clear();
        playList.addAll(list);
        currentIndex = 0;
        // For example, if fileId "7" was current and is third in the new list, currentIndex
        // becomes 2. With no match it falls back to 0.
        for (int i = 0; i < playList.size(); i++) {
            if (playList.get(i).getFileId().equals(playingId)) {
                currentIndex = i;
                break;
            }
        }
    }

    /** Starts the current audio; fromStart plays it from its beginning even when it was paused. */
    public void openPlayer(boolean fromStart) {
        // Without fromStart, a prepared player is resumed if paused and left alone if playing.
        // Otherwise the current entry is loaded again from its beginning.
        if (!fromStart && mediaPlayer != null && prepared) {
            if (!mediaPlayer.isPlaying()) {
                resume();
            }
            return;
        }
        play(currentIndex);
    }

    public void playOrPause() {
        // There are three cases. A playing player pauses and tells the views. A prepared but
        // paused one resumes. Without a prepared player, the current entry is loaded.
        if (mediaPlayer != null && prepared && mediaPlayer.isPlaying()) {
            mediaPlayer.pause();
            // setPlayerPause receives true while audio plays and false when it does not, as its
            // calls in resume and onPrepared show.
            for (AudioView view : new ArrayList<>(audioViews)) view.setPlayerPause(false);
        } else if (mediaPlayer != null && prepared) {
            resume();
        } else {
            play(currentIndex);
        }
    }

    public void playNext(boolean fromUser) {
        // At the last entry, a user's next does nothing, while a completion (fromUser false) stops
        // the player. With three entries, finishing index 2 calls stop(false).
        if (currentIndex + 1 < playList.size()) {
            play(currentIndex + 1);
        } else if (!fromUser) {
            stop(false);
        }
    }

    public void playPrevious(boolean fromUser) {
        // fromUser is not read here. At the first entry nothing happens.
        if (currentIndex > 0) {
            play(currentIndex - 1);
        }
    }

    /** Stops playing; kill also takes the player bar off the bound screens. */
    public void stop(boolean kill) {
        // Progress reports stop first, so no task queries the player after reset.
        handler.removeCallbacks(progressTask);
        if (mediaPlayer != null) {
            // reset keeps the MediaPlayer for play to reuse; only onDestroy releases it.
            mediaPlayer.reset();
        }
        prepared = false;
        for (AudioView view : new ArrayList<>(audioViews)) {
            view.setPlayerPause(false);
            if (kill) {
                view.stopandKillAudio();
            }
        }
    }

    private void resume() {
        mediaPlayer.start();
        for (AudioView view : new ArrayList<>(audioViews)) view.setPlayerPause(true);
        handler.post(progressTask);
    }

    private void play(int index) {
        // An index past the end leaves currentIndex unchanged. An entry without an audio url
        // becomes current but does not start.
        if (index >= playList.size()) {
            return;
        }
        currentIndex = index;
        final NewsDetailModel audio = playList.get(index);
        if (StringUtils.isEmpty(audio.getAudioUrl())) {
            return;
        }
        // The player is created once and reset between entries, which clears the previous source
        // before the new one is set.
        if (mediaPlayer == null) {
            mediaPlayer = new MediaPlayer();
        } else {
            mediaPlayer.reset();
        }
        prepared = false;
        try {
            // If the source cannot be set, the views show the stopped state and prepared stays
            // false, so the next playOrPause tries this entry again.
            mediaPlayer.setDataSource(audio.getAudioUrl());
        } catch (Exception e) {
            for (AudioView view : new ArrayList<>(audioViews)) view.setPlayerPause(false);
            return;
        }
        // Playback, the title on the views, the duration as the progress maximum and the progress
        // loop all begin only when preparation finishes.
        mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                prepared = true;
                mp.start();
                for (AudioView view : new ArrayList<>(audioViews)) {
                    view.showAudio(audio.getTitle(), audio.getImageUrl());
                    view.setAudioProgressBarMax(mp.getDuration());
                    view.setPlayerPause(true);
                }
                handler.post(progressTask);
            }
        });
        mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                // A finished entry moves on to the next one, or stops at the end of the list.
                playNext(false);
            }
        });
        // prepareAsync returns at once. Until onPrepared runs, prepared stays false, and
        // playOrPause calls play again for the current entry.
        mediaPlayer.prepareAsync();
    }
}
