/*
 * Callbacks a view offers to audio playback logic: start a track for an article, stop it, fill the
 * audio list, and update the progress bar and pause state.
 */
package com.raltetix.news.qinghairb.newsdetail.view;

import java.util.ArrayList;
import java.util.HashMap;

public interface AudioView {
    public void showAudio(String audioUrl, String articleId);

    public void stopandKillAudio();

    void initAudioList(boolean isRefresh, ArrayList<HashMap<String, String>> contentList);

    void setAudioProgressBar(int currentPosition);

    void setAudioProgressBarMax(int totalDuration);

    public void setPlayerPause(boolean isLoading);
}
