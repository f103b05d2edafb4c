/*
 * start registers a receiver for the system's volume-change broadcast and primes lastVolume. Each
 * broadcast becomes a fresh read of the music stream volume, which is reported only when it
 * differs from the last value. stop unregisters the receiver, and the registered flag makes
 * repeated start or stop calls do nothing. Callbacks run on the main thread, where receivers
 * registered this way are called.
 */
package com.raltetix.news.qinghairb.widget;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.AudioManager;
import android.os.Build;

/**
 * Watches the media (music) stream volume between {@link #start()} and {@link #stop()} and reports
 * each new value.
 */
public class VolumeObserver {
    private static final String VOLUME_CHANGED_ACTION = "android.media.VOLUME_CHANGED_ACTION";

    public interface OnVolumeChangeListener {
        void onVolumeChanged(int volume);
    }

    private final Context context;
    private final AudioManager audioManager;
    private OnVolumeChangeListener listener;
    private int lastVolume = -1;
    private boolean registered;

    private final BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // The value is read again from AudioManager rather than taken from the intent, and
            // broadcasts that leave the music volume unchanged are dropped below.
            if (!VOLUME_CHANGED_ACTION.equals(intent.getAction()) || audioManager == null) {
                return;
            }
            int volume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
            if (volume != lastVolume) {
                lastVolume = volume;
                if (listener != null) {
                    listener.onVolumeChanged(volume);
                }
            }
        }
    };

    public VolumeObserver(Context context) {
        // The application context lets the receiver stay registered without holding on to an
        // activity.
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        this.audioManager = (AudioManager) this.context.getSystemService(Context.AUDIO_SERVICE);
    }

    public void setOnVolumeChangeListener(OnVolumeChangeListener listener) {
        this.listener = listener;
    }

    public void start() {
        if (registered) {
            return;
        }
        if (audioManager != null) {
            // Primed so that the first broadcast after start reports only a real change; before
            // start, -1 makes any value new.
            lastVolume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
        }
        IntentFilter filter = new IntentFilter(VOLUME_CHANGED_ACTION);
        if (Build.VERSION.SDK_INT >= 33) {
            // sent by the system, so the receiver has to accept broadcasts from outside the app
            context.registerReceiver(receiver, filter, Context.RECEIVER_EXPORTED);
        } else {
            context.registerReceiver(receiver, filter);
        }
        registered = true;
    }

    public void stop() {
        // unregisterReceiver throws for a receiver that isn't registered, and the flag keeps that
        // call from happening.
        if (registered) {
            context.unregisterReceiver(receiver);
            registered = false;
        }
    }
}
