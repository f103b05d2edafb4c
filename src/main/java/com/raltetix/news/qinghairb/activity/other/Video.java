/*
 * Plays the video named by the video_url extra in a VideoView with a MediaController for the
 * user's controls, and closes the screen when playback completes. Playback pauses when the screen
 * leaves the foreground and is stopped when the screen is destroyed.
 */
package com.raltetix.news.qinghairb.activity.other;

import android.net.Uri;
import android.os.Bundle;
import android.widget.MediaController;
import android.widget.VideoView;

import com.raltetix.news.qinghairb.R;
import com.raltetix.news.qinghairb.activity.base.BaseActivity;

/**
 * A page's video, full screen (extra video_url), with the player's controls; it closes when it ends.
 */
public class Video extends BaseActivity {
    private VideoView videoView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.video_activity);
        videoView = findViewById(R.id.video_view);
        videoView.setMediaController(new MediaController(this));
        // Completion closes the screen, so reaching the end behaves like pressing back.
        videoView.setOnCompletionListener(mp -> finish());
        String url = getIntent().getStringExtra("video_url");
        // A missing or empty URL leaves the player idle, and the screen stays open until the user
        // leaves, because completion never fires.
        if (url != null && url.length() > 0) {
            videoView.setVideoURI(Uri.parse(url));
            videoView.start();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        videoView.pause();
    }

    @Override
    protected void onDestroy() {
        // Playback is stopped before super.onDestroy so the player is released while the view
        // still exists.
        videoView.stopPlayback();
        super.onDestroy();
    }
}
