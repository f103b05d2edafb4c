/*
 * Keeps one process-wide list of AudioPlayerListener. Every method is synchronized, so
 * registration and delivery may come from different threads without corrupting the list. Delivery
 * iterates the copy that listeners() returns, so changes made during one event affect only the
 * next.
 */
package com.raltetix.news.qinghairb.player.event;

import com.raltetix.news.qinghairb.media.player.AudioPlayerListener;

import java.util.ArrayList;
import java.util.List;

/**
 * The listeners of the players' events: screens and notifications register here (or through
 * {@link com.raltetix.news.qinghairb.media.player.AudioPlayer#addListener}) and the players deliver
 * each event to all of them.
 */
public class AudioEventHub {
    private static AudioEventHub instance;

    private final ArrayList<AudioPlayerListener> listeners = new ArrayList<>();

    private AudioEventHub() {
    }

    /**
     * The lock here is the class, so the instance is created only once, even when two threads call
     * this first.
     */
    public static synchronized AudioEventHub getInstance() {
        if (instance == null) {
            instance = new AudioEventHub();
        }
        return instance;
    }

    public synchronized void register(AudioPlayerListener listener) {
        // Duplicate registrations are ignored, so each listener gets each event once.
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public synchronized void unregister(AudioPlayerListener listener) {
        listeners.remove(listener);
    }

    /** The listeners now, to deliver one event to (a listener may unregister meanwhile). */
    public synchronized List<AudioPlayerListener> listeners() {
        return new ArrayList<>(listeners);
    }
}
