/*
 * Every method has an empty default body, so an implementer overrides only the events it needs.
 * For one media, AudioPlayer sends loadingStart, then on preparation loadingEnd,
 * playingArticleData (articles only), firstFrameStart and start, and then playInfoListener and
 * bufferListener on each tick.
 */
package com.raltetix.news.qinghairb.media.player;

import com.raltetix.news.qinghairb.audio.bean.AudioArticleBean;

/**
 * Callbacks of the players ({@link AudioPlayer}), delivered through
 * {@link com.raltetix.news.qinghairb.player.event.AudioEventHub}: what is playing and how playback
 * goes. A listener overrides the events it shows.
 */
public interface AudioPlayerListener {
    /** The audio article that started. */
    default void playingArticleData(AudioArticleBean data) {
    }

    default void articleRecall(int index, String sourceId) {
    }

    /** The media is ready and plays; its length in ms. */
    default void firstFrameStart(int position) {
    }

    /** How far the media is buffered, in ms. */
    default void bufferListener(long progress) {
    }

    /** Where playback is, in ms (about twice a second while playing). */
    default void playInfoListener(long position) {
    }

    /** The media has no source or cannot be opened. */
    default void noMediaSource() {
    }

    /**
     * AudioPlayer sends it just before asynchronous preparation; loadingEnd follows once the media
     * is ready.
     */
    default void loadingStart() {
    }

    default void loadingEnd() {
    }

    default void playNext() {
    }

    /** Whether there is a next item to play. */
    default void CanPlayNext(boolean isCanPlayNext) {
    }

    default void playLast() {
    }

    /** Whether there is a previous item to play. */
    default void CanPlayLast(boolean isCanPlayLast) {
    }

    default void start() {
    }

    default void pause() {
    }

    /**
     * AudioPlayer sends it only when media had been loaded or was playing.
     */
    default void stop() {
    }

    /**
     * AudioPlayer does not send it after a player error, which reports noMediaSource instead.
     */
    default void onCompletion() {
    }

    default void onTimingClosed() {
    }

    /** An item was picked from the play list and starts. */
    default void fromListClickPlay() {
    }

    /** The player was released. */
    default void destory() {
    }
}
