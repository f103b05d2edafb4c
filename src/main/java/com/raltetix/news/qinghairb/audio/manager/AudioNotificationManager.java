/*
 * Builds, posts and removes a custom-layout audio notification, and turns taps on its buttons into
 * player commands. refreshNotification posts a NotificationIconTask on the current activity's UI
 * thread. That task supplies a cover bitmap or none and calls updateNotification, which rebuilds
 * the RemoteViews, attaches one broadcast PendingIntent per button and ends in showNotification.
 * Taps come back as "NotificationClickReceiver" broadcasts, told apart by their "action_type"
 * extra, to the static stateReceiver, which drives AudioPlayerManager and then redraws. Player
 * callbacks only swap the play/pause icon through updatePlayState, and static flags record whether
 * the receiver is registered and whether the user closed the notification.
 */
package com.raltetix.news.qinghairb.audio.manager;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.os.Build;
import android.widget.RemoteViews;

import androidx.core.app.NotificationCompat;

import com.raltetix.news.qinghairb.R;
import com.raltetix.news.qinghairb.ReaderApplication;
import com.raltetix.news.qinghairb.audio.bean.AudioArticleBean;
import com.raltetix.news.qinghairb.common.ArticleJumper;
import com.raltetix.news.qinghairb.media.player.AudioPlayer;
import com.raltetix.news.qinghairb.media.player.AudioPlayerListener;
import com.founder.common.theme.DeviceUtils;

public class AudioNotificationManager implements AudioPlayerListener {
    private static volatile AudioNotificationManager instance;

    private AudioNotificationManager() {
    }

    /**
     * Creates the single instance on first use, replaces channelId and registers the receiver.
     * Each call also checks needsReregister, so the first getInstance call after
     * cancelNotification has unregistered the receiver registers it again.
     */
    public static AudioNotificationManager getInstance() {
        if (instance == null) {
            synchronized (com.imuxuan.floatingview.FloatingView.class) {
                instance = new AudioNotificationManager();

                // showNotification can only be reached through an instance, so every channel it
                // creates uses this value rather than the field's initial one.
                channelId = "示例新闻exnews_audio";
                registerStateReceiver();
            }
        }
        if (needsReregister) {
            //上一次取消通知时已注销接收器,需要重新注册
            needsReregister = false;
            registerStateReceiver();
        }
        return instance;
    }

    private Notification notification;

    private RemoteViews remoteViews;

    /**
     * A fixed id makes every notify replace the one existing notification, and lets cancel remove
     * that same notification.
     */
    private int notificationId = 188102;

    /**
     * Set when the user taps the close button and cleared by updateNotification. While it is true,
     * updatePlayState changes the icon but does not re-post.
     */
    private static boolean cancelled;

    private static String channelId = "audio_channelId";

    /**
     * Guards unregisterReceiver in cancelNotification so the receiver is unregistered at most once
     * per registration. registerStateReceiver sets it back to true.
     */
    private static boolean receiverRegistered = true;
    /**
     * Set by cancelNotification after unregistering, and consumed by the next getInstance call.
     */
    private static boolean needsReregister;

    /**
     * Static, so the same object is registered and unregistered however many times getInstance
     * re-registers it. Every PendingIntent built in this file sets the "action_type" extra that it
     * switches on.
     */
    private static BroadcastReceiver stateReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getStringExtra("action_type");
            if (action.equals("audio_stop")) {
                AudioPlayerManager.controlledFromNotification = true;
                // A resume is waiting while the player is idle. Rather than toggling, the receiver
                // marks the state as Playing and clears the hold flags. If a play view exists, it
                // restores the saved progress on it and starts AudioPlayer directly.
                if (AudioPlayerManager.waitingResume && AudioPlayerManager.playState == AudioPlayerManager.PlayState.NotPlaying) {
                    AudioPlayerManager.playState = AudioPlayerManager.PlayState.Playing;
                    AudioPlayerManager.playHeld = false;
                    AudioPlayerManager.waitingResume = false;
                    AudioPlayerManager.getInstance().notifyArticleFinish(true);
                    if (AudioPlayerManager.getInstance().getPlayView() != null) {
                        AudioPlayerManager.getInstance().getPlayView().restoreProgress(AudioPlayerManager.resumeProgress);
                        AudioPlayer.getInstance().startPlay();
                    }
                } else {//正常状态
                    AudioPlayerManager.getInstance().playOrPause(true);
                }
                // Rebuilds the whole notification, including the cover, so the new play state and
                // any changed title appear.
                AudioNotificationManager.getInstance().refreshNotification(AudioPlayerManager.notificationVisible);
            } else if (action.equals("audio_next")) {
                AudioPlayerManager.getInstance().prepareSwitch();
                AudioPlayerManager.getInstance().playNext();
            } else if (action.equals("audio_last")) {
                AudioPlayerManager.getInstance().prepareSwitch();
                AudioPlayerManager.getInstance().playLast();
            } else if (action.equals("audio_notification_click")) {
                ArticleJumper.openAudioArticle(context, AudioPlayerManager.currentArticle);
            } else if (action.equals("audio_notification_cancelled")) {
                // Setting the flag before cancelling stops later player callbacks from re-posting
                // the removed notification through updatePlayState until updateNotification runs
                // again.
                cancelled = true;
                AudioNotificationManager.getInstance().cancelNotification(false, false);
                AudioPlayerManager playerManager = AudioPlayerManager.getInstance();
                if( playerManager.notificationCloseListener != null) {
                    playerManager.notificationCloseListener.onNotificationClosed();
                }
            }
        }
    };

    private void showNotification(boolean isDarkMode) {
        NotificationManager notificationManager = (NotificationManager) ReaderApplication.getInstace().getSystemService(Context.NOTIFICATION_SERVICE);
        if (notification == null) {
            notification = new Notification();
        }
        // Request code 0 here, and 11, 22, 33 and 44 for the buttons, keep the PendingIntents
        // apart. All of them share one action and differ only in their extras, which Intent
        // matching ignores.
        Intent clickIntent = new Intent("NotificationClickReceiver");
        clickIntent.setPackage(ReaderApplication.getInstace().getPackageName());
        clickIntent.putExtra("action_type", "audio_notification_click");
        PendingIntent intent = PendingIntent.getBroadcast(ReaderApplication.getInstace(), 0,
                clickIntent, PendingIntent.FLAG_IMMUTABLE);

        if (DeviceUtils.isAtLeastO()) {
            String channelName = "示例新闻";
            // Low importance together with a null sound keeps each refresh silent. The channel id
            // is created again on every show, which leaves an existing channel in place.
            int importance = NotificationManager.IMPORTANCE_LOW;
            NotificationChannel channel = new NotificationChannel(channelId, channelName, importance);
            channel.setLockscreenVisibility(Notification.VISIBILITY_PUBLIC);
            channel.setDescription("description");
            channel.setSound(null, null);
            notificationManager.createNotificationChannel(channel);

            NotificationCompat.Builder builder = new NotificationCompat.Builder(ReaderApplication.getInstace(), channelId);

            builder.setContentIntent(intent)
                    .setCustomContentView(remoteViews)
                    .setAutoCancel(true)
                    .setSmallIcon(R.drawable.icon);
            // -1 is the low priority. On Android O and later the channel's importance decides
            // instead.
            builder.setPriority(-1);
            builder.build();

            notification = builder.build();
        } else {
            NotificationCompat.Builder builder = new NotificationCompat.Builder(ReaderApplication.getInstace(), channelId);
            // Before Android O there are no channels, so the same RemoteViews also serves as the
            // expanded view.
            builder.setCustomBigContentView(remoteViews).setCustomContentView(remoteViews)
                    .setContentIntent(intent)
                    .setSmallIcon(R.drawable.icon).build();
            notification = builder.build();
        }
        // Plain assignment replaces every flag the builder set. The posted notification carries
        // only FLAG_NO_CLEAR, so clear-all leaves it, and it goes away through the close button or
        // cancelNotification.
        notification.flags = Notification.FLAG_NO_CLEAR;
        notificationManager.notify(notificationId, notification);
    }

    /**
     * 外部调用刷新通知
     */
    public void refreshNotification(boolean show) {
        // Nothing happens when there is no current activity. The show flag travels unchanged
        // through the task and updateNotification into showNotification.
        if (AudioPlayerManager.currentActivity != null) {
            AudioPlayerManager.currentActivity.runOnUiThread(new NotificationIconTask(this, show));
        }

    }

    /**
     * Called by NotificationIconTask or NotificationIconTarget with b true only when a bitmap was
     * loaded. The RemoteViews is rebuilt on every call in the dark or light layout, so no earlier
     * button wiring or image carries over.
     */
    final void updateNotification(boolean b, Bitmap icon, boolean show) {
        cancelled = false;
        remoteViews = new RemoteViews(ReaderApplication.getInstace().getPackageName(), ReaderApplication.getInstace().isDarkMode ? R.layout.audio_music_notifi_layout_dark : R.layout.audio_music_notifi_layout);
        updatePlayState(AudioPlayerManager.playState == AudioPlayerManager.PlayState.Playing);
        // Falls back to the holder image when there was no cover, the load failed, or the bitmap
        // has already been recycled.
        if (b && icon != null && !icon.isRecycled()) {
            remoteViews.setImageViewBitmap(R.id.left_img, icon);
        } else {
            remoteViews.setImageViewResource(R.id.left_img, R.drawable.holder_11);
        }

        // Only the upper bound is checked; past the end of the list the layout's default title
        // text stays. Example: with hideTitle true and playFailed false the title is blank, and if
        // playFailed is true the article title shows anyway.
        if (AudioPlayerManager.currentIndex < AudioPlayerManager.getInstance().playList.size()) {
            remoteViews.setTextViewText(R.id.title, (!AudioPlayerManager.hideTitle || AudioPlayerManager.playFailed) ? AudioPlayerManager.getInstance().getPlayList().get(AudioPlayerManager.currentIndex).getTitle() : "");
        }

        Intent stopIntent = new Intent("NotificationClickReceiver");
        stopIntent.setPackage(ReaderApplication.getInstace().getPackageName());
        stopIntent.putExtra("action_type", "audio_stop");
        PendingIntent stopPi = PendingIntent.getBroadcast(ReaderApplication.getInstace(), 11, stopIntent,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        remoteViews.setOnClickPendingIntent(R.id.stopImageView, stopPi);

        Intent nextIntent = new Intent("NotificationClickReceiver");
        nextIntent.setPackage(ReaderApplication.getInstace().getPackageName());
        nextIntent.putExtra("action_type", "audio_next");
        PendingIntent nextPi = PendingIntent.getBroadcast(ReaderApplication.getInstace(), 22, nextIntent,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        remoteViews.setOnClickPendingIntent(R.id.nextImageView, nextPi);

        Intent lastIntent = new Intent("NotificationClickReceiver");
        lastIntent.setPackage(ReaderApplication.getInstace().getPackageName());
        lastIntent.putExtra("action_type", "audio_last");
        PendingIntent lastPi = PendingIntent.getBroadcast(ReaderApplication.getInstace(), 33, lastIntent,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        remoteViews.setOnClickPendingIntent(R.id.lastImageView, lastPi);

        Intent cancelIntent = new Intent("NotificationClickReceiver");
        cancelIntent.setPackage(ReaderApplication.getInstace().getPackageName());
        cancelIntent.putExtra("action_type", "audio_notification_cancelled");
        PendingIntent cancelPendingIntent = PendingIntent.getBroadcast(ReaderApplication.getInstace(), 44, cancelIntent,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        remoteViews.setOnClickPendingIntent(R.id.audio_close_btn, cancelPendingIntent);

        showNotification(show);
    }

    /**
     * 注册通知栏按钮的广播接收器
     */
    public static void registerStateReceiver() {
        // From API 33 on, RECEIVER_NOT_EXPORTED keeps other apps' broadcasts out. Every intent
        // this file sends also sets the app's own package.
        IntentFilter intentFilter = new IntentFilter("NotificationClickReceiver");
        if (Build.VERSION.SDK_INT >= 33) {
            ReaderApplication.getInstace().registerReceiver(stateReceiver, intentFilter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            ReaderApplication.getInstace().registerReceiver(stateReceiver, intentFilter);
        }
        receiverRegistered = true;
    }

    @Override
    public void playingArticleData(AudioArticleBean data) {

    }

    @Override
    public void articleRecall(int index, String sourceId) {
        refreshNotification(AudioPlayerManager.notificationVisible);
    }

    @Override
    public void firstFrameStart(int position) {
        // Switches the button to the pause icon as soon as the first frame plays.
        updatePlayState(true);
    }

    /**
     * 取消通知栏并注销广播接收器
     */
    public void cancelNotification(boolean visible, boolean notiVisible) {
        // Runs only while a current activity exists. Otherwise the notification and the receiver
        // both stay as they are.
        if (AudioPlayerManager.currentActivity != null) {
            AudioPlayerManager.currentActivity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    NotificationManager notificationManager = (NotificationManager) ReaderApplication.getInstace().getSystemService(Context.NOTIFICATION_SERVICE);
                    notificationManager.cancel(notificationId);
                    // unregisterReceiver throws IllegalArgumentException for a receiver that isn't
                    // registered. The exception is printed and the flags are left unchanged.
                    try {
                        if (receiverRegistered) {
                            ReaderApplication.getInstace().unregisterReceiver(stateReceiver);
                            needsReregister = true;
                            receiverRegistered = false;
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
        }
    }

    @Override
    public void bufferListener(long progress) {

    }

    @Override
    public void playInfoListener(long position) {
    }


    @Override
    public void noMediaSource() {
        // refreshNotification posts its rebuild to the UI thread. When called from another thread,
        // updatePlayState(false) can act on the current views before that rebuild runs.
        refreshNotification(AudioPlayerManager.notificationVisible);
        updatePlayState(false);
    }

    @Override
    public void loadingStart() {

    }

    @Override
    public void loadingEnd() {

    }

    @Override
    public void playNext() {

    }

    @Override
    public void CanPlayNext(boolean isCanPlayNext) {

    }

    @Override
    public void playLast() {

    }

    @Override
    public void CanPlayLast(boolean isCanPlayLast) {

    }

    /**
     * True until the first NotificationIconTask run registers this manager as an AudioPlayer
     * listener. The task then clears it, so the manager is added only once.
     */
    boolean listenerPending = true;

    @Override
    public void start() {
        updatePlayState(true);
    }

    @Override
    public void pause() {
        updatePlayState(false);
    }

    @Override
    public void stop() {
        updatePlayState(false);
    }

    @Override
    public void onCompletion() {
        updatePlayState(false);
    }

    @Override
    public void onTimingClosed() {

    }

    /**
     * 更新通知栏中控件状态，如暂停、播放等
     */
    public void updatePlayState(boolean isPlaying) {
        if (!AudioPlayerManager.getInstance().skipNotificationUpdate) {
            if (remoteViews != null) {
                // A failed playback always shows the start icon. Otherwise either the argument or
                // the stored Playing state is enough for the pause icon; for example, isPlaying
                // false with playState Playing still shows pause.
                if (!AudioPlayerManager.playFailed && (isPlaying || AudioPlayerManager.playState == AudioPlayerManager.PlayState.Playing)) {
                    //播放中状态
                    remoteViews.setImageViewResource(R.id.stopImageView, R.drawable.audio_notif_pause);
                } else {
                    //暂停中状态
                    remoteViews.setImageViewResource(R.id.stopImageView, R.drawable.audio_notif_start);
                }
            }
            // Re-posts the existing notification so the icon change takes effect; before the first
            // showNotification, or after the user closed it, there is nothing to post.
            if (notification != null && !cancelled) {
                NotificationManager notificationManager = (NotificationManager) ReaderApplication.getInstace().getSystemService(Context.NOTIFICATION_SERVICE);
                notificationManager.notify(notificationId, notification);
            }
        }
    }

    @Override
    public void destory() {

    }
}
