/*
 * Finds the picture for the current playlist item and passes it to the cast notification. Glide
 * loads the URL as a bitmap into an ArtworkTarget, whose callbacks call updateNotification. With
 * no URL, the notification is rebuilt at once with the placeholder image.
 */
package com.raltetix.news.qinghairb.tvcast.ui;

import com.raltetix.news.qinghairb.ReaderApplication;
import com.raltetix.news.qinghairb.media.player.AudioPlayer;
import com.raltetix.news.qinghairb.util.StringUtils;
import com.raltetix.news.qinghairb.audio.AudioPlaybackController;
import com.bumptech.glide.Glide;

class ArtworkLoader implements Runnable {
    final  CastNotification castNotification;
    final boolean showArt;
    ArtworkLoader(CastNotification castNotification, boolean showArt) {
        this. castNotification=castNotification;
        this.showArt = showArt;
    }

    @Override
    public void run() {
        // The flag is cleared after the first run, so this notification is added as an AudioPlayer
        // listener only once.
        if (this.castNotification.needRegisterListener) {
           AudioPlayer.getInstance().addListener(castNotification);
            this.castNotification.needRegisterListener = false;
        }
        // An index at or past the list size gives an empty URL, which takes the placeholder path
        // below.
        String str = AudioPlaybackController. getInstance().currentIndex < AudioPlaybackController. getInstance(). dataList.size() ? AudioPlaybackController. getInstance(). getDataList().get(AudioPlaybackController. getInstance().currentIndex).pic : "";
        if (!StringUtils.isEmpty(str))
            Glide.with(ReaderApplication.getInstace()).asBitmap().load(str).into(new ArtworkTarget(this, 500, 500));
        else
            this.castNotification.updateNotification(false, null, this.showArt);
    }
}
