/*
 * Runnable that refreshNotification runs on the UI thread to gather the cover for the current
 * playlist item before the notification is rebuilt. On its first run it registers the manager as
 * an AudioPlayer listener. It uses pic1, or the audio poster when pic1 is empty, and otherwise
 * updates without an image.
 */
package com.raltetix.news.qinghairb.audio.manager;

import com.raltetix.news.qinghairb.ReaderApplication;
import com.raltetix.news.qinghairb.media.player.AudioPlayer;
import com.raltetix.news.qinghairb.util.StringUtils;
import com.bumptech.glide.Glide;

class NotificationIconTask implements Runnable {
    final AudioNotificationManager manager;
    final boolean show;

    NotificationIconTask(AudioNotificationManager manager, boolean show) {
        this.manager = manager;
        this.show = show;
    }

    @Override
    public void run() {
        if (this.manager.listenerPending) {
            AudioPlayer.getInstance().addListener(this.manager);
            this.manager.listenerPending = false;
        }

        String coverPic = "";
        // An index past the end of the list leaves coverPic empty, which takes the no-image path
        // below.
        if (AudioPlayerManager.currentIndex < AudioPlayerManager.getInstance().playList.size()) {
            coverPic = AudioPlayerManager.getInstance().getPlayList().get(AudioPlayerManager.currentIndex).getPic1();
            if (StringUtils.isEmpty(coverPic)) {
                coverPic = AudioPlayerManager.getInstance().getPlayList().get(AudioPlayerManager.currentIndex).getAudioPoster();
            }
        }
        if (StringUtils.isEmpty(coverPic)) {
            manager.updateNotification(false, null, show);
        } else {
            // The load finishes asynchronously, and NotificationIconTarget calls
            // updateNotification whether it succeeds or fails.
            Glide.with(ReaderApplication.getInstace()).asBitmap().load(coverPic).into(new NotificationIconTarget(this, 500, 500));
        }
    }
}
