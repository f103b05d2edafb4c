/*
 * Keeps one shared instance that mirrors an audio player's state in a custom notification and in a
 * floating view. updateFloatingView stores the play state and calls updateNotification.
 * updateNotification loads the cover with Glide on the Activity's UI thread and passes it to
 * updateRemoteViews, which builds the layout, attaches four broadcast pending intents and posts it
 * through buildNotification. Taps on the notification come back as broadcasts to the static
 * receiver, which drives audioPlayer's service through getInstance(). dismiss cancels the
 * notification and unregisters the receiver, and the next getInstance() registers it again.
 * Callers must set context to an Activity and set audioPlayer, or the updates do nothing.
 */
package com.raltetix.news.qinghairb.newsdetail.audio;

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
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RemoteViews;

import androidx.core.app.NotificationCompat;

import com.raltetix.news.qinghairb.R;
import com.raltetix.news.qinghairb.ReaderApplication;
import com.raltetix.news.qinghairb.ThemeData;
import com.raltetix.news.qinghairb.audio.AudioPlaybackController;
import com.raltetix.news.qinghairb.common.ArticleJumper;
import com.raltetix.news.qinghairb.newsdetail.model.NewsDetailModel;
import com.raltetix.news.qinghairb.newsdetail.service.AudioService;
import com.raltetix.news.qinghairb.util.StringUtils;
import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.target.SimpleTarget;
import com.founder.common.theme.DeviceUtils;
import com.founder.common.theme.ThemeUtils;
import com.imuxuan.floatingview.FloatingMagnetView;
import com.imuxuan.floatingview.FloatingView;
import com.imuxuan.floatingview.MagnetViewListener;

public class AudioNotificationManager {

    /**
     * Fixed id used by notify in buildNotification and updatePlayIcon and by cancel in dismiss, so
     * each post replaces the notification already shown instead of adding a second one.
     */
    private int notificationId = 188102;
    /**
     * Last built notification, null until the first buildNotification; updatePlayIcon reposts
     * whatever is held here.
     */
    private Notification notification;
    /**
     * Replaced by a fresh RemoteViews on every updateRemoteViews call; updatePlayIcon writes its
     * icon into the current one.
     */
    private RemoteViews remoteViews;

    /**
     * Passed both to NotificationChannel and to NotificationCompat.Builder; getInstance overwrites
     * this initial value when it creates the instance, so the value set there is the one in use.
     */
    private static String channelId = "audio_channelId";
    // Set after the receiver was unregistered so that the next getInstance() registers it again
    private static boolean needsReregister = false;
    /**
     * Set by registerReceiver3 and cleared by dismiss, so unregisterReceiver runs at most once per
     * registration.
     */
    private static boolean isReceiverRegistered = false;

    /**
     * When non-null it must be an Activity, because dismiss and updateNotification cast it to post
     * work to its UI thread; while it is null, the notification is neither updated nor cancelled
     * by those methods.
     */
    public Context context;
    /**
     * Action shared by the IntentFilter and by every pending intent built here; the "action_type"
     * extra tells the intents apart.
     */
    private static String actionName = "Mp3NotificationClickReceiver";

    /**
     * Last play state passed to updateFloatingView; refreshFloatingView reuses it, and
     * updateRemoteViews hands it to updatePlayIcon.
     */
    public boolean isPlaying = false;
    /**
     * Set to true by the receiver when the notification's play/pause control is tapped.
     */
    public static boolean stopRequested = false;
    /**
     * Compared as a string with the current audio's file id; when they match, tapping the
     * notification or the cover does not open the article. A null id becomes "null" through the +
     * "" concatenation.
     */
    public String currentAudioId;
    private static volatile AudioNotificationManager instance = null;
    /**
     * Link to the playback service; the control paths check it for null, and until it is set
     * updateNotification does nothing.
     */
    public AudioService.AudioPlayerHolder audioPlayer;

    /**
     * Does nothing when no instance exists yet, so it never creates one. dismiss sets
     * needsReregister, so the getInstance() calls after it register the receiver again before the
     * service is stopped.
     */
    public static void release(boolean keepSocketAlive, boolean keepPlayer) {
        if (instance != null) {
            getInstance().dismiss();
            // When keepPlayer is true, FloatingView.get().remove() is also called before the player is stopped.
            if (keepPlayer) {
                FloatingView.get().remove();
            }

            if (getInstance().audioPlayer != null) {
                getInstance().audioPlayer.getService().stop(true);
            }
        }
    }

    /**
     * Lazily creates the single instance with double-checked locking on FloatingView.class, and registers
     * the broadcast receiver the first time. A later call after dismiss() registers it again.
     */
    public static AudioNotificationManager getInstance() {
        if (instance == null) {
            synchronized (FloatingView.class) {
                if (instance == null) {
                    instance = new AudioNotificationManager();
                    channelId = "Example Newsexample_mp3";
                    registerReceiver3();
                }
            }
        }
        if (needsReregister) {
            needsReregister = false;
            registerReceiver3();
        }
        return instance;
    }

    /**
     * Static so that the same receiver object can be unregistered in dismiss and registered again
     * by registerReceiver3. It reaches the player only through getInstance().
     */
    private static BroadcastReceiver actionReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String actionType = intent.getStringExtra("action_type");
            // Broadcasts without an "action_type" extra are ignored.
            if (actionType == null) {
                return;
            }
            // While the application's currentPlayingAudioType is 1, every notification control is
            // ignored.
            if (ReaderApplication.getInstace().currentPlayingAudioType == 1) {
                return;
            }
            // The play/pause button toggles the service, then rebuilds the notification so the
            // icon follows the new state.
            if (actionType.equals("mp3_stop")) {
                stopRequested = true;
                if (getInstance().audioPlayer != null) {
                    getInstance().audioPlayer.getService().playOrPause();
                }
                getInstance().updateNotification();
            } else if (actionType.equals("mp3_next")) {
                if (getInstance().audioPlayer != null && getInstance().audioPlayer.getService() != null) {
                    getInstance().audioPlayer.getService().playNext(true);
                }
            } else if (actionType.equals("mp3_last")) {
                if (getInstance().audioPlayer != null && getInstance().audioPlayer.getService() != null) {
                    getInstance().audioPlayer.getService().playPrevious(true);
                }
            } else if (actionType.equals("mp3_notification_click")) {
                if (getInstance().audioPlayer != null && getInstance().context != null) {

                    if (getInstance().audioPlayer.getService().getCurrentAudio() != null && getInstance().audioPlayer.getService().getCurrentAudio() != null) {
                        if (getInstance().audioPlayer.getService().getCurrentAudio().getFileId().equals(getInstance().currentAudioId + "")) {
                            return;
                        }
                    }

                    ArticleJumper.openArticle(getInstance().context, getInstance().audioPlayer.getService().getCurrentArticle(), 0, null);
                }
            } else if (actionType.equals("mp3_notification_cancelled")) {
                release(false, true);
                if (getInstance().audioPlayer != null) {
                    getInstance().audioPlayer.getService().stop(true);
                }
            }
        }
    };

    /**
     * Wraps the current remoteViews in a notification and posts it, creating the channel first on
     * Android O and later. It is called only from updateRemoteViews, after remoteViews has been
     * set.
     */
    private void buildNotification() {

        NotificationManager notificationManager = (NotificationManager) ReaderApplication.getInstace().getSystemService(Context.NOTIFICATION_SERVICE);
        if (notification == null)
            notification = new Notification();

        Intent intent = new Intent(actionName);
        intent.setPackage(ReaderApplication.getInstace().getPackageName());
        intent.putExtra("action_type", "mp3_notification_click");
        // Request code 0 keeps this content intent apart from the four control intents
        // created with codes 11 to 44.
        PendingIntent contentIntent = PendingIntent.getBroadcast(ReaderApplication.getInstace(), 0, intent, PendingIntent.FLAG_IMMUTABLE);

        //新建channel
        if (DeviceUtils.isAtLeastO()) {
            // IMPORTANCE_LOW together with the null sound keeps repeated reposts from making a
            // sound.
            NotificationChannel channel = new NotificationChannel(channelId, "Example News", NotificationManager.IMPORTANCE_LOW);
            channel.setLockscreenVisibility(Notification.VISIBILITY_PUBLIC);
            channel.setDescription("description");
            channel.setSound(null, null);
            notificationManager.createNotificationChannel(channel);

            NotificationCompat.Builder builder = new NotificationCompat.Builder(ReaderApplication.getInstace(), channelId);
            // On O and later only the compact custom view is set; the other branch sets the same
            // views as the expanded view too.
            builder.setContentIntent(contentIntent).setCustomContentView(remoteViews).setAutoCancel(true)
                    .setSmallIcon(R.drawable.icon);
            // -1 is the value of NotificationCompat.PRIORITY_LOW.
            builder.setPriority(-1);
            builder.build();

            notification = builder.build();
        } else {
            NotificationCompat.Builder builder = new NotificationCompat.Builder(ReaderApplication.getInstace(), channelId);
            builder.setCustomBigContentView(remoteViews).setCustomContentView(remoteViews).setContentIntent(contentIntent).setSmallIcon(R.drawable.icon).build();

            notification = builder.build();
        }
        // Plain assignment replaces every flag, including the auto-cancel flag set through
        // setAutoCancel(true), and leaves only the ongoing flag. The notification then goes away
        // through the close button or through dismiss.
        notification.flags = Notification.FLAG_ONGOING_EVENT;

        // Posting under the same id replaces the notification already shown.
        notificationManager.notify(notificationId, notification);

    }

    /**
     * Builds new views from the light or dark layout, fills in the cover or a placeholder, the
     * title and the four control intents, then posts them. A false coverLoaded, a null bitmap or a
     * recycled bitmap each fall back to the placeholder image.
     */
    private void updateRemoteViews(boolean coverLoaded, Bitmap bitmap) {
        remoteViews = new RemoteViews(ReaderApplication.getInstace().getPackageName(), (ReaderApplication.getInstace()).isDarkMode ? R.layout.audio_music_notifi_layout_dark : R.layout.audio_music_notifi_layout);

        // Sets the play/pause icon on the new views, unless AudioPlaybackController is active, in
        // which case the layout's default icon stays. It also reposts the previous notification,
        // if one exists, before buildNotification posts the new one.
        updatePlayIcon(isPlaying);

        if (coverLoaded && bitmap != null && !bitmap.isRecycled()) {
            remoteViews.setImageViewBitmap(R.id.left_img, bitmap);
        } else {
            remoteViews.setImageViewResource(R.id.left_img, R.drawable.holder_11);
        }
        // With no player, service or current audio, the title keeps the layout's default text.
        if (audioPlayer != null && audioPlayer.getService() != null) {
            NewsDetailModel newsDetailModel = audioPlayer.getService().getCurrentAudio();
            if (newsDetailModel != null) {
                remoteViews.setTextViewText(R.id.title, newsDetailModel.getTitle());
            }
        }
        Intent intent = new Intent(actionName);
        intent.setPackage(ReaderApplication.getInstace().getPackageName());
        intent.putExtra("action_type", "mp3_stop");
        // The four intents differ only in their extras, which PendingIntent matching ignores, so
        // the distinct request codes 11, 22, 33 and 44 keep them apart. FLAG_UPDATE_CURRENT keeps
        // each intent's extras current.
        PendingIntent stopPendingIntent = PendingIntent.getBroadcast(ReaderApplication.getInstace(), 11, intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        remoteViews.setOnClickPendingIntent(R.id.stopImageView, stopPendingIntent);

        intent = new Intent(actionName);
        intent.setPackage(ReaderApplication.getInstace().getPackageName());
        intent.putExtra("action_type", "mp3_next");
        PendingIntent nextPendingIntent = PendingIntent.getBroadcast(ReaderApplication.getInstace(), 22, intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        remoteViews.setOnClickPendingIntent(R.id.nextImageView, nextPendingIntent);

        intent = new Intent(actionName);
        intent.setPackage(ReaderApplication.getInstace().getPackageName());
        intent.putExtra("action_type", "mp3_last");
        PendingIntent lastPendingIntent = PendingIntent.getBroadcast(ReaderApplication.getInstace(), 33, intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        remoteViews.setOnClickPendingIntent(R.id.lastImageView, lastPendingIntent);

        intent = new Intent(actionName);
        intent.setPackage(ReaderApplication.getInstace().getPackageName());
        intent.putExtra("action_type", "mp3_notification_cancelled");
        PendingIntent closePendingIntent = PendingIntent.getBroadcast(ReaderApplication.getInstace(), 44, intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        remoteViews.setOnClickPendingIntent(R.id.audio_close_btn, closePendingIntent);

        buildNotification();
    }


    /**
     * On Android 13 (TIRAMISU) and later, RECEIVER_NOT_EXPORTED keeps broadcasts from other apps
     * away from the receiver; the pending intents already target this package through setPackage.
     */
    public static void registerReceiver3() {
        IntentFilter intentFilter = new IntentFilter(actionName);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            ReaderApplication.getInstace().registerReceiver(actionReceiver, intentFilter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            ReaderApplication.getInstace().registerReceiver(actionReceiver, intentFilter);
        }
        isReceiverRegistered = true;
    }


    /**
     * Adds the floating view with the light or dark layout. Its buttons are wired up later by
     * updateFloatingView, which finds them inside FloatingView.get().getView().
     */
    public void showFloatingView() {

        FloatingView.get().customView((ReaderApplication.getInstace()).isDarkMode ? R.layout.custom_float_layout_dark : R.layout.custom_float_layout);
        FloatingView.get().add();
        FloatingView.get().listener(new MagnetViewListener() {
            @Override
            public void onClick(FloatingMagnetView floatingMagnetView) {

            }
        });
    }


    /**
     * Cancels the notification on the Activity's UI thread, so the cancel happens later.
     * notification and remoteViews are kept, so a later updatePlayIcon posts the notification
     * again.
     */
    public void dismiss() {
        if (context != null) {
            ((Activity) context).runOnUiThread(new Runnable() {
                @Override
                public void run() {
                        NotificationManager notificationManager = (NotificationManager) ReaderApplication.getInstace().getSystemService(Context.NOTIFICATION_SERVICE);
                        notificationManager.cancel(notificationId);
                }
            });
        }
        try {
            // The flag avoids calling unregisterReceiver on a receiver that is not registered,
            // which would throw; any exception that is thrown is caught and printed.
            if (isReceiverRegistered) {
                ReaderApplication.getInstace().unregisterReceiver(actionReceiver);
                needsReregister = true;
                isReceiverRegistered = false;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Reapplies the stored play state, for example after the floating view's layout has been
     * recreated.
     */
    public void refreshFloatingView() {
        updateFloatingView(isPlaying);
    }

    /**
     * Stores the play state, refreshes the notification, and updates the floating view's cover,
     * buttons and click handlers. Returns early, without updating the notification, when
     * FloatingView.get().getView() gives no content view.
     */
    public void updateFloatingView(boolean z) {

        this.isPlaying = z;
        // No floating view is shown, so there is nothing to update; the play state is stored
        // anyway.
        FrameLayout mContentView = FloatingView.get().getView();
        if (mContentView == null) {
            return;
        }
        updateNotification();
        ImageView startButton = mContentView.findViewById(R.id.start_btn);
        ImageView closeButton = mContentView.findViewById(R.id.close_btn);
        ImageView leftPic = mContentView.findViewById(R.id.left_pic);
        ImageView shadowBg = mContentView.findViewById(R.id.shadow_bg);
        ImageView shadowPlayIcon = mContentView.findViewById(R.id.shadow_play_icon);
        if (audioPlayer != null && audioPlayer.getService() != null) {
            NewsDetailModel newsDetailModel = audioPlayer.getService().getCurrentAudio();

            if (newsDetailModel != null) {
                String url = newsDetailModel.getImageUrl();
                // The remote cover loads only on Wi-Fi, with query parameters that ask the image
                // host for a resized webp up to 720 pixels wide; on other networks the placeholder
                // is shown. Gray mode is applied to the cover only on the Wi-Fi path.
                if (((ThemeData) ReaderApplication.applicationContext).isWiFi) {
                    Glide.with(ReaderApplication.getInstace()).load(url + "?x-oss-process=image/resize,m_lfit,w_720,limit_1/auto-orient,1/format,webp")
                            .priority(Priority.HIGH)
                            .placeholder(R.drawable.holder_11)
                            .diskCacheStrategy(DiskCacheStrategy.RESOURCE).into(leftPic);
                    if (ReaderApplication.getInstace().isOneKeyGray){
                        ThemeUtils.applyGray(leftPic);
                    }
                } else {
                    leftPic.setImageDrawable(ReaderApplication.getInstace().getDrawable(R.drawable.holder_11));
                }
            }
        }

        // While playing, the pause icon and the animated overlay are shown and the close button is
        // hidden; while paused, the reverse.
        if (z) {
            startButton.setImageDrawable(ReaderApplication.getInstace().getResources().getDrawable(R.drawable.floating_pause_icon));
            closeButton.setVisibility(View.GONE);
            shadowBg.setVisibility(View.VISIBLE);
            shadowPlayIcon.setVisibility(View.VISIBLE);
            com.bumptech.glide.request.RequestOptions create = new com.bumptech.glide.request.RequestOptions().diskCacheStrategy(DiskCacheStrategy.RESOURCE);
            Glide.with(ReaderApplication.getInstace()).load(R.drawable.audio_column_list_left_gif2).apply(create).into(shadowPlayIcon);
        } else {
            startButton.setImageDrawable(ReaderApplication.getInstace().getResources().getDrawable(R.drawable.floating_start_icon));
            closeButton.setVisibility(View.VISIBLE);
            shadowBg.setVisibility(View.GONE);
            shadowPlayIcon.setVisibility(View.INVISIBLE);
        }

        startButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Only toggles the service; the icons change when updateFloatingView is called
                // again with the new state.
                if (audioPlayer != null) {
                    audioPlayer.getService().playOrPause();
                }

            }
        });
        leftPic.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Same rule as the notification body tap: the article opens only when the current
                // audio differs from currentAudioId.
                if (audioPlayer != null && context != null) {
                    if (audioPlayer.getService().getCurrentAudio() != null && audioPlayer.getService().getCurrentAudio() != null) {
                        if (audioPlayer.getService().getCurrentAudio().getFileId().equals(currentAudioId + "")) {
                            return;
                        }
                    }
                    ArticleJumper.openArticle(context, audioPlayer.getService().getCurrentArticle(), 0, null);
                }
            }
        });
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Resets the application's audio type before release, which removes the floating
                // view, cancels the notification and stops the service; stop is then called once
                // more here.
                ReaderApplication.getInstace().currentPlayingAudioType = -1;
                release(false, true);
                if (audioPlayer != null) {
                    audioPlayer.getService().stop(true);
                }

            }
        });
    }

    /**
     * Runs asynchronously. The notification is rebuilt only after Glide delivers a 500 by 500
     * bitmap or fails, and it is rebuilt straight away with the placeholder when the URL is empty.
     * Nothing happens when context, audioPlayer or its service is null.
     */
    public void updateNotification() {

        if (context != null) {
            ((Activity) context).runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (audioPlayer != null && audioPlayer.getService() != null) {
                        NewsDetailModel newsDetailModel = audioPlayer.getService().getCurrentAudio();
                        // With no current audio the URL is empty, which takes the placeholder
                        // branch.
                        String url = newsDetailModel != null ? newsDetailModel.getImageUrl() : "";

                        if (StringUtils.isEmpty(url)) {
                            updateRemoteViews(false, null);
                        } else {
                            Glide.with(ReaderApplication.getInstace())
                                    .asBitmap()
                                    .load(url)
                                    .into(new SimpleTarget<Bitmap>(500, 500) {
                                        public void onLoadFailed(Drawable drawable) {
                                            super.onLoadFailed(drawable);
                                            // A failed load still rebuilds the notification, so
                                            // the buttons and title update without a cover.
                                            updateRemoteViews(false, null);
                                        }

                                        @Override
                                        public void onResourceReady(Bitmap resource,
                                                      com.bumptech.glide.request.transition.Transition<? super Bitmap> transition) {
                                            // The bitmap from Glide goes to updateRemoteViews,
                                            // which uses it only if it has not been recycled.
                                            updateRemoteViews(true, resource);
                                        }
                                    });

                        }
                    }
                }
            });
        }
    }

    /**
     * Changes the icon on the current remoteViews and reposts the last notification. It returns
     * early, leaving both unchanged, while AudioPlaybackController is active; the parameter, not
     * the field, picks the icon.
     */
    public void updatePlayIcon(boolean isPlaying) {

        if (AudioPlaybackController.getInstance().isActive)
            return;

        if (remoteViews != null) {
            if (isPlaying) {
                remoteViews.setImageViewResource(R.id.stopImageView, R.drawable.audio_notif_pause);
            } else {
                remoteViews.setImageViewResource(R.id.stopImageView, R.drawable.audio_notif_start);
            }
        }
        // Reposting makes the changed icon visible; before the first buildNotification there is
        // nothing to post.
        if (notification != null) {
            NotificationManager notificationManager = (NotificationManager) ReaderApplication.getInstace().getSystemService(Context.NOTIFICATION_SERVICE);
            notificationManager.notify(notificationId, notification);
        }
    }

}
