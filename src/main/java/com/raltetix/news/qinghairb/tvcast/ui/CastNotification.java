/*
 * Shows and drives a single ongoing notification for cast audio playback, with stop, previous,
 * next and close buttons. A static receiver, registered when getInstance first creates the
 * singleton, handles the button broadcasts and calls into AudioPlaybackController. updateArtwork
 * posts an ArtworkLoader to the current activity's UI thread. That ends in updateNotification
 * building fresh RemoteViews and showNotification posting them under a fixed id. As an
 * AudioPlayerListener, playback callbacks only swap the play/pause icon and repost, and they stop
 * reposting once the user has closed the notification.
 */
package com.raltetix.news.qinghairb.tvcast.ui;

import android.app.Activity;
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
import com.raltetix.news.qinghairb.audio.AudioPlaybackController;
import com.founder.common.theme.DeviceUtils;

public class CastNotification implements AudioPlayerListener {
    private static volatile CastNotification _instance;
    private   Notification notification;
    /**
     * Every post and cancel uses this one id, so each update replaces the shown notification
     * rather than adding another.
     */
    private   int notificationId = 188102;
    /**
     * Channel id, replaced on the first getInstance before showNotification creates any channel
     * with it.
     */
    private static String id = "audio_channelId";
    private RemoteViews remoteViews;
    /**
     * Set when the user closes the notification so updatePlayButton stops reposting it;
     * updateNotification clears it again.
     */
    private static  boolean cancelled;
    /**
     * Cleared by ArtworkLoader after it adds this instance as an AudioPlayer listener.
     */
    boolean needRegisterListener = true;
    // Handles the button clicks coming from the cast notification
    private static BroadcastReceiver receiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {

            String type = intent.getStringExtra("action_type");
            if (type == null) {
                return;
            }

            // If a start is still pending and nothing is playing, the stop button starts playback
            // on the cast player and stops the local player. Otherwise it toggles play. Either way
            // the notification is rebuilt afterwards.
            if (type.equals("cast_stop")) {
                 AudioPlaybackController.stopRequested=true;
                if (AudioPlaybackController.pendingStart&&! (AudioPlaybackController.isPlaying())){
                    AudioPlaybackController.pendingStart=false;
                    AudioPlaybackController. getInstance().setStarted(true);
                    if ( AudioPlaybackController. getInstance().castPlayer!=null) {

                        AudioPlaybackController. getInstance().castPlayer.play(AudioPlaybackController.currentMedia);
                        AudioPlayer.getInstance().stop();

                    }
                }else AudioPlaybackController.getInstance().  togglePlay(true);
                CastNotification.getInstance(). updateArtwork(false);

            } else if (type.equals("cast_next")) {
                // The current item is stopped before moving on, in both the next and the previous
                // branch.
                AudioPlaybackController. getInstance().stopCurrent();
                AudioPlaybackController. getInstance().playNext();
            } else if (type.equals("cast_last")) {
                AudioPlaybackController. getInstance().stopCurrent();
                AudioPlaybackController. getInstance().playLast();
            }else if (type.equals("cast_notification_click")){
                ArticleJumper.openCastDialog(context);
            } else if (type.equals("cast_notification_cancelled")) {
                cancelled = true;
                CastNotification.getInstance(). cancelNotification(false,false);
                if (AudioPlaybackController.getInstance().closeListener!=null)  AudioPlaybackController.getInstance().closeListener.onClosed();
            }
        }
    };
    /**
     * The cancel runs on the current activity's UI thread, and when no activity is set the
     * notification stays shown.
     */
    public void cancelNotification( boolean bool,final boolean fromMe) {
        Activity activity = AudioPlaybackController.currentActivity;

        if (activity != null) {
            activity.runOnUiThread(new Runnable() {

                @Override
                public void run() {
                    ((NotificationManager) ReaderApplication.getInstace().getSystemService(Context.NOTIFICATION_SERVICE)).cancel( notificationId);
                }
            });
        }

    }
    private CastNotification() {
        super();
    }

    /**
     * Double-checked creation of the singleton. The receiver is registered only inside the inner
     * check, so it is registered once, together with the instance.
     */
    public static CastNotification getInstance() {
        if (_instance == null) {
            synchronized (com.imuxuan.floatingview.FloatingView.class) {
                if (_instance == null) {
                    _instance = new CastNotification();
                    id= "示例新闻slxw_cast";
                    // Matches the action used by every intent built in this class; setPackage on
                    // those intents keeps the broadcasts within this app.
                    IntentFilter filter = new IntentFilter("NotificationClickReceiver");
                    // From API 33 the export flag must be given at registration; not-exported lets
                    // only this app's broadcasts reach the receiver.
                    if (Build.VERSION.SDK_INT >= 33) {
                        ReaderApplication.getInstace().registerReceiver(receiver, filter, Context.RECEIVER_NOT_EXPORTED);
                    } else {
                        ReaderApplication.getInstace().registerReceiver(receiver, filter);
                    }
                }
            }
        }
        return _instance;
    }

    /**
     * Posts a notification built around the current remoteViews, so updateNotification must fill
     * remoteViews first.
     */
    private void showNotification(boolean needDialog) {
        NotificationManager manager = (NotificationManager) ReaderApplication.getInstace().getSystemService(Context.NOTIFICATION_SERVICE);
        if (notification == null)
            notification = new Notification();
        Intent clickIntent = new Intent("NotificationClickReceiver");
        clickIntent.setPackage(ReaderApplication.getInstace().getPackageName());
        clickIntent.putExtra("action_type", "cast_notification_click");
        // Request code 0, immutable; the button intents in updateNotification use codes 11 to
        // 44, so each gets its own PendingIntent.
        PendingIntent clickPendingIntent = PendingIntent.getBroadcast(ReaderApplication.getInstace(), 0, clickIntent, PendingIntent.FLAG_IMMUTABLE);
        // Android O and later need a channel. Creating an existing channel again leaves its
        // importance and sound as first set.
        if (DeviceUtils.isAtLeastO()) {

            NotificationChannel notificationChannel = new NotificationChannel(id, "示例新闻",
                    NotificationManager.IMPORTANCE_LOW);
            notificationChannel.setLockscreenVisibility(Notification.VISIBILITY_PUBLIC);

                notificationChannel.setDescription("description");

            // No sound, matching the low importance, so track changes update silently.
            notificationChannel.setSound(null, null);
            manager.createNotificationChannel(notificationChannel);

            NotificationCompat.Builder builder = new NotificationCompat.Builder(ReaderApplication.getInstace(), id);

            builder.setContentIntent(clickPendingIntent).
                    setCustomContentView(remoteViews).     setAutoCancel(true)        .setSmallIcon(R.drawable.icon);


            builder   .setPriority(Notification.PRIORITY_LOW);
            builder.build();
            this.notification = builder.build();
        } else {
            NotificationCompat.Builder builder = new NotificationCompat.Builder(ReaderApplication.getInstace(), id);
            // Before O the same views serve as both the collapsed and the expanded layout.
            builder.setCustomBigContentView(remoteViews).
                    setCustomContentView(remoteViews).     setContentIntent(clickPendingIntent).setSmallIcon(R.drawable.icon)
                    .build();
            this.notification = builder.build();

        }
        // The assignment replaces every flag the builder set and leaves only no-clear, so clearing
        // all notifications does not remove this one.
        this.notification.flags = Notification.FLAG_NO_CLEAR;
        manager.notify(this.notificationId, this.notification);
    }

    /**
     * Rebuilds the notification from scratch. It sets fresh views in the light or dark layout, the
     * play icon for the current state, the artwork or the placeholder, the current title, and the
     * four button intents. needDialog is only passed on to showNotification.
     */
    final void updateNotification(boolean showArt, Bitmap bitmap, boolean needDialog) {
        // Any rebuild reopens the notification for updates, even after the user closed it.
        cancelled = false;
        remoteViews = new RemoteViews(ReaderApplication.getInstace().getPackageName(), ReaderApplication.getInstace().isDarkMode?R.layout.audio_music_notifi_layout_dark:R.layout. audio_music_notifi_layout);

        updatePlayButton(AudioPlaybackController.isPlaying());

        // Artwork is used only when asked for and while the bitmap is still usable, since a
        // recycled bitmap cannot be drawn.
        if (showArt && bitmap != null && !bitmap.isRecycled())


            remoteViews.setImageViewBitmap(R.id.left_img, bitmap);
        else
            remoteViews.setImageViewResource(R.id.left_img,  R.drawable.holder_11);

        // Past the end of the list, the title view keeps the layout's own text.
        if (AudioPlaybackController. getInstance().currentIndex < AudioPlaybackController. getInstance().dataList.size())

            remoteViews.setTextViewText(R.id.title, AudioPlaybackController
                    . getInstance().getDataList().get(AudioPlaybackController. getInstance().currentIndex).getTitle());


          Intent stopIntent = new Intent("NotificationClickReceiver");
        stopIntent.setPackage(ReaderApplication.getInstace().getPackageName());
        stopIntent.putExtra("action_type", "cast_stop");
        // With update-current, a PendingIntent already cached under this request code gets the new
        // extras.
        PendingIntent stopPendingIntent = PendingIntent.getBroadcast(ReaderApplication.getInstace(), 11, stopIntent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        remoteViews.setOnClickPendingIntent(R.id.stopImageView, stopPendingIntent);

        Intent nextIntent = new Intent("NotificationClickReceiver");
        nextIntent.setPackage(ReaderApplication.getInstace().getPackageName());
        nextIntent.putExtra("action_type", "cast_next");
        PendingIntent nextPendingIntent = PendingIntent.getBroadcast(ReaderApplication.getInstace(), 22, nextIntent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        remoteViews.setOnClickPendingIntent(R.id.nextImageView, nextPendingIntent);

        Intent last2Intent = new Intent("NotificationClickReceiver");
        last2Intent.setPackage(ReaderApplication.getInstace().getPackageName());
        last2Intent.putExtra("action_type", "cast_last");
        PendingIntent last2PendingIntent = PendingIntent.getBroadcast(ReaderApplication.getInstace(), 33, last2Intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        remoteViews.setOnClickPendingIntent(R.id.lastImageView, last2PendingIntent);

        Intent cancelIntent = new Intent("NotificationClickReceiver");
        cancelIntent.setPackage(ReaderApplication.getInstace().getPackageName());
        cancelIntent.putExtra("action_type", "cast_notification_cancelled");
        PendingIntent cancelPendingIntent = PendingIntent.getBroadcast(ReaderApplication.getInstace(), 44, cancelIntent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        remoteViews.setOnClickPendingIntent(R.id.audio_close_btn, cancelPendingIntent);

        showNotification(needDialog);
    }

    @Override
    public void playingArticleData(AudioArticleBean audioArticleBean) {

    }

    @Override
    public void CanPlayNext(boolean can) {

    }

    @Override
    public void CanPlayLast(boolean can) {

    }

    /**
     * Stop, pause and completion show the start icon; start and first frame show the pause icon.
     */
    @Override
    public void stop() {
        updatePlayButton(false);
    }
    @Override
    public void start() {
        updatePlayButton(true);
    }
    @Override
    public void onCompletion() {
        updatePlayButton(false);
    }
    @Override
    public void pause() {
        updatePlayButton(false);
    }
    @Override
    public void onTimingClosed() {

    }
    @Override
    public void firstFrameStart(int decodeType) {
         updatePlayButton(true);
    }

     /**
      * Shows the pause icon on the stop button while playing and the start icon otherwise, then
      * reposts the last built notification. The repost is skipped once the user has closed it.
      * With notifications disabled in the controller, nothing happens.
      */
     public void updatePlayButton(  boolean isPlaying) {
        if (AudioPlaybackController. getInstance().notificationDisabled) return;
        if (remoteViews != null) {

            if (isPlaying) {
                remoteViews.setImageViewResource(R.id.stopImageView, R.drawable.audio_notif_pause);
            } else {
                remoteViews.setImageViewResource(R.id.stopImageView, R.drawable.audio_notif_start);
            }
        }
        if (this.notification != null && !cancelled) {
            ((NotificationManager) ReaderApplication.getInstace().getSystemService(Context.NOTIFICATION_SERVICE)).notify(notificationId, notification);
        }
    }
    @Override
    public void playInfoListener(long playPosition) {


    }
    @Override
    public void bufferListener(long bufferPosition) {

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
    public void playLast() {

    }
    /**
     * The flag travels through ArtworkLoader into updateNotification's needDialog. With no current
     * activity, nothing is rebuilt.
     */
    public void updateArtwork(final boolean isPlaying) {
        Activity activity = AudioPlaybackController.currentActivity;
        if (activity != null) {
            activity.runOnUiThread(new ArtworkLoader(this,isPlaying));
        }
    }
    /**
     * A recalled article and a missing source both rebuild the notification, so its title and art
     * follow the controller's current item.
     */
    @Override
    public   void articleRecall(int from, String refId){
        updateArtwork(false);
    }
    @Override
    public void noMediaSource(){
        updateArtwork(false);
          // The start icon is forced because there is no source to play.
          updatePlayButton(false);
    }
    @Override
    public void destory() {

    }
}
