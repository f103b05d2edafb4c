package com.raltetix.news.qinghairb.home.ui.adapter;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.content.res.ColorStateList;
import android.graphics.Point;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.view.View;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.system.email.Email;
import cn.sharesdk.system.text.ShortMessage;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.tencent.qzone.QZone;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import com.raltetix.news.qinghairb.R;
import com.raltetix.news.qinghairb.ReaderApplication;
import com.raltetix.news.qinghairb.ThemeData;
import com.raltetix.news.qinghairb.audio.manager.AudioPlayerManager;
import com.raltetix.news.qinghairb.base.BaseActivity;
import com.raltetix.news.qinghairb.bean.Column;
import com.raltetix.news.qinghairb.bean.NewColumn;
import com.raltetix.news.qinghairb.common.MapUtils;
import com.raltetix.news.qinghairb.util.ShareHelper;
import com.raltetix.news.qinghairb.home.ui.HomeActivityNew;
import com.raltetix.news.qinghairb.home.ui.newsFragments.NewsColumnRvListFragment;
import com.raltetix.news.qinghairb.newsdetail.audio.AudioContentManager;
import com.raltetix.news.qinghairb.newsdetail.audio.AudioNotificationManager;
import com.raltetix.news.qinghairb.subscribe.adapter.SubscribeAdapter;
import com.raltetix.news.qinghairb.util.AnalyticsManager;
import com.raltetix.news.qinghairb.util.PlayProgressTracker;
import com.raltetix.news.qinghairb.util.StringUtils;
import com.raltetix.news.qinghairb.welcome.beans.ConfigResponse;
import com.raltetix.news.qinghairb.widget.countdown.CountDownHelper;
import com.founder.common.theme.DeviceUtils;
import com.founder.common.theme.Logger;
import com.aliplayer.model.view.control.ControlView;
import com.aliplayer.model.widget.AliyunScreenMode;
import com.aliplayer.model.widget.AliyunVodPlayerView;
import com.aliyun.player.IPlayer;
import com.aliyun.player.bean.ErrorInfo;
import java.util.ArrayList;
import java.util.HashMap;

/**
 * List adapter for a news column that mixes article rows with inline video rows, and that shares
 * one player view among the video rows. It also acts as the subscribe item listener for the nested
 * subscribe adapter.
 */
public class RvNewsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements SubscribeAdapter.SubscribeItemListener {
    private int nextVideoIndex;
    int themeColor;
    private AliyunVodPlayerView videoPlayerView;
    public PlayProgressTracker progressTracker;
    private Drawable placeholderDrawable;
    public VideoViewHolder currentVideoHolder;
    public ArrayList<NewColumn> newColumns;
    private boolean isPlaybackStopped;
    private String columnFullName;
    private HashMap<String, String> configMap;
    private Point screenSize = new Point();
    private final int viewTypeFirst;
    private final int viewTypeSecond;
    private final int viewTypeThird;
    private final int viewTypeFourth;
    private final int viewTypeFifth;
    private final int viewTypeSixth;
    private final int viewTypeSeventh;
    private final int viewTypeEighth;
    private final int viewTypeNinth;
    private final int viewTypeTenth;
    private final int viewTypeEleventh;
    private ArrayList<HashMap<String, String>> videoList;
    private ArrayList<HashMap<String, String>> newsList;
    private ArrayList<HashMap<String, String>> bottomList;
    private String columnId;
    private ThemeData themeData;
    private volatile int currentVideoPosition;
    public int itemHeight;
    private VideoViewHolder currentVideoHolder2;
    public boolean autoPlayEnabled;
    private boolean isScrolling;
    private boolean showVideoTitle;
    private int autoPlayMode;
    Activity activity;
    Context context;
    public int headerCount;
    private Column column;
    private NewsColumnRvListFragment listFragment;
    private RecyclerView recyclerView;
    private LinearLayoutManager layoutManager;
    private ShareHelper shareHelper;

    /**
     * Builds a new player inside the holder's container and wires all its callbacks for this one
     * article. Every listener captures this holder and these ids, so a player set up for one row
     * reports and updates only that row. Call it again for each row that starts playing.
     */
    private void setupVideoPlayer(VideoViewHolder holder, String title,
                                  final String newsId, final String articleId, final String cover, final String summary, String videoUrl) {
        // Playback is marked inactive on the fragment before the new player exists, so the
        // fragment does not treat the old player as still running.
        if (listFragment != null) {
            listFragment.videoPlaybackActive = false;
        }
        videoPlayerView = null;
        videoPlayerView = new AliyunVodPlayerView(context, activity, themeColor, themeData.themeGray == 1, "");
        videoPlayerView.getPlayerView().setVisibility(View.VISIBLE);
        // The container is emptied first so it never holds more than one player view.
        if (holder.videoContainer.getChildCount() > 0) {
            holder.videoContainer.removeAllViews();
        }
        holder.videoContainer.addView(videoPlayerView);
        if (holder.videoContainer.getVisibility() != View.VISIBLE) {
            holder.videoContainer.setVisibility(View.VISIBLE);
        }
        holder.loadingView.setVisibility(View.GONE);
        videoPlayerView.setShowRightMoreBtn(true);
        // A null or empty URL becomes "", so sharing always receives a non-null video URL.
        final String finalVideoUrl = StringUtils.isEmpty(videoUrl) ? "" : videoUrl;
        videoPlayerView.setOnShareClick(new AliyunVodPlayerView.OnShareClickListener() {
            @Override
            public void onShareClick(String shareType) {
                //切换竖屏
                activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                // Created lazily on the first share, from the application context so it does not
                // hold the activity.
                if (shareHelper == null) {
                    shareHelper = ShareHelper.getInstance(ReaderApplication.getInstace().getApplicationContext());
                }
                shareHelper.init(columnFullName, articleId, "0", "3");
                String platformName = "";
                // Unknown share types and "copy" leave platformName as "". "copy" is handled by
                // the clipboard branch below and never reaches ShareSDK.getPlatform.
                if ("wechatMoments".equals(shareType)) {
                    platformName = WechatMoments.NAME;
                } else if ("wechat".equals(shareType)) {
                    platformName = Wechat.NAME;
                } else if ("qq".equals(shareType)) {
                    platformName = QQ.NAME;
                } else if ("sina".equals(shareType)) {
                    platformName = SinaWeibo.NAME;
                } else if ("qzone".equals(shareType)) {
                    platformName = QZone.NAME;
                } else if ("message".equals(shareType)) {
                    platformName = ShortMessage.NAME;
                } else if ("email".equals(shareType)) {
                    platformName = Email.NAME;
                }
                if ("copy".equals(shareType)) {
                    String shareTitle = title;
                    ConfigResponse.appShareBean appShare = themeData.configresponse.theme.appShare;
                    if (appShare != null) {
                        // The prefix and suffix are applied only when the switch is exactly "1".
                        // For example, prefix "[A]" and title "News" give "[A]News".
                        if ("1".equals(appShare.appShareSwitch)) {
                            //构造title
                            if (!StringUtils.isEmpty(appShare.titlePrefix)) {
                                shareTitle = appShare.titlePrefix + shareTitle;
                            }
                            if (!StringUtils.isEmpty(appShare.titleSuffix)) {
                                shareTitle = shareTitle + appShare.titleSuffix;
                            }
                        }
                    }
                    // Integer.valueOf throws NumberFormatException unless articleId is a decimal
                    // integer, so copy and share both need a numeric id.
                    shareTitle = shareTitle + "\n" + shareHelper.getShareUrl(Integer.valueOf(articleId), context);
                    ClipboardManager clip = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
                    clip.setPrimaryClip(ClipData.newPlainText("示范新闻", shareTitle));
                    com.hjq.toast.ToastUtils.show(ReaderApplication.getInstace().getResources().getString(R.string.share_title_already_copy));

                    //埋点
                    AnalyticsManager.getInstance().recordShare(-1, "复制链接",
                            articleId, "" + columnId,
                            column != null ? column.getColumnName() : "",
                            title, shareHelper.getShareUrl(Integer.valueOf(articleId), context));

                } else {
                    // The summary is preferred as the share text, and the cover is used only when
                    // the summary is empty.
                    shareHelper.share(finalVideoUrl, title, "", !StringUtils.isEmpty(summary) ? summary : cover, shareHelper.getShareUrl(Integer.valueOf(articleId), context), ShareSDK.getPlatform(platformName), articleId, column);
                }
                // The orientation was forced to portrait above. The home activity's earlier status
                // bar color is put back after sharing.
                if (activity != null && activity instanceof HomeActivityNew) {
                    ((HomeActivityNew) activity).setStatusBarBeforeColor();
                }
            }
        });
        // The gray theme swaps the whole progress drawable. Otherwise the bar is only tinted, and
        // tinting is skipped below API 21.
        if (themeData.themeGray == 1) {
            holder.progressBar.setProgressDrawable(context.getResources().getDrawable(R.drawable.video_list_seekbar_gray));
        } else {
            if (android.os.Build.VERSION.SDK_INT >= 21) {
                holder.progressBar.setProgressTintList(ColorStateList.valueOf(themeColor));
            }
        }
        if (holder.videoContainer.getChildCount() > 0 || holder.videoContainer.getChildAt(0) != null) {
            videoPlayerView.setLooping(false);
            videoPlayerView.setKeepScreenOn(true);
            String cacheDir = DeviceUtils.getCachePath(ReaderApplication.getInstace().getApplicationContext()) + "/video_save_cache";
            //开启缓存
            videoPlayerView.setPlayingCache(true, cacheDir, 60 * 60, 300);
            videoPlayerView.setVideoScalingMode(IPlayer.ScaleMode.SCALE_ASPECT_FIT);
            //自动播放
            videoPlayerView.setAutoPlay(false);
            videoPlayerView.setOpenGesture(false);
            if (videoPlayerView.getmControlView() != null) {
                videoPlayerView.getmControlView().setBackButtonShown(false);
                videoPlayerView.getmControlView().setPlayIconCentered(autoPlayMode == 0);
                videoPlayerView.getmControlView().setTitleTxt(showVideoTitle ? title : "");
            }
            videoPlayerView.setOnPlayListener(new AliyunVodPlayerView.OnPlayListener() {
                @Override
                public void pause() {
                    reportVideoEvent("pause", newsId, title, articleId, cover);
                }

                @Override
                public void start() {
                    //停止其他音频播放
                    AudioNotificationManager.release(false, false);
                    AudioContentManager.stopPlayback(false, false);
                    AudioPlayerManager.setPaused(false);
                    reportVideoEvent("play", newsId, title, articleId, cover);
                }
            });
            videoPlayerView.setAliyunLoadingBegin(new AliyunVodPlayerView.OnLoadingListener() {
                @Override
                public void onLoadingEnd() {
                    reportVideoEvent("MediaBuffered", newsId, title, articleId, cover);
                }

                @Override
                public void onLoadingBegin() {
                }
            });
            videoPlayerView.setOnPreparedListener(new IPlayer.OnPreparedListener() {
                @Override
                public void onPrepared() {
                    Logger.d("video", "===onPrepared==");
                    // && binds tighter than ||. This branch runs when the device is low on memory
                    // and the activity is destroyed, or whenever the player is already null.
                    if (DeviceUtils.isAtLeastJellyBeanMr1() && activity.isDestroyed()
                            || videoPlayerView == null) {
                        reportVideoEvent("play", newsId, title, articleId, cover);
                        if (videoPlayerView != null) {
                            // The view is hidden only on API 26 and above, before the player is
                            // released.
                            if (Build.VERSION.SDK_INT > 25) {
                                if (videoPlayerView.getPlayerView() != null) {
                                    videoPlayerView.getPlayerView().setVisibility(View.GONE);
                                }
                            }
                            videoPlayerView.release();
                            videoPlayerView = null;
                        }
                        if (progressTracker != null) {
                            progressTracker.stop();
                        }
                        return;
                    }
                    if (videoPlayerView.getPlayerView() != null) {
                        if (videoPlayerView.getVisibility() != View.VISIBLE) {
                            videoPlayerView.setVisibility(View.VISIBLE);
                        }
                    }
                    holder.loadingView.setVisibility(View.GONE);
                    holder.controlsLayout.setVisibility(View.GONE);

                    // The share text and WeChat icons are shown only when the row's tag is exactly
                    // "0". A null, empty or any other tag hides them.
                    String shareCloseTag = (String) holder.itemView.getTag(R.id.video_list_item_share_close_tag);
                    if (!StringUtils.isEmpty(shareCloseTag) && "0".equalsIgnoreCase(shareCloseTag)) {
                        holder.shareTextView.setVisibility(View.VISIBLE);
                        holder.wechatIconView.setVisibility(View.VISIBLE);
                        holder.wechatMomentsIconView.setVisibility(View.VISIBLE);
                    } else {
                        holder.shareTextView.setVisibility(View.GONE);
                        holder.wechatIconView.setVisibility(View.GONE);
                        holder.wechatMomentsIconView.setVisibility(View.GONE);
                    }
                    holder.videoTagView.setVisibility(View.GONE);
                    holder.videoCopyrightView.setVisibility(View.GONE);
                    holder.videoSourceView.setVisibility(View.GONE);
                    holder.videoEyeIcon.setVisibility(View.GONE);
                }
            });
            videoPlayerView.setOnSeekStartListener(new AliyunVodPlayerView.OnSeekStartListener() {
                @Override
                public void onSeekStart(int currentPosition) {
                    Logger.d("视频统计埋点", "触发的拖动条onSeekStart：" + currentPosition);
                }

                @Override
                public void onSeekEnd(int i) {
                    if (videoPlayerView != null) {
                        long currentPosition = videoPlayerView.getCurrentPosition();
                        Logger.d("视频统计埋点", "触发的拖动条onSeekEnd：" + i + "  mCurrentPosition:" + currentPosition);
                        if (progressTracker != null) {
                            if (progressTracker.seekPosition == 0) {
                                progressTracker.record((int) currentPosition, true);
                            } else {
                                progressTracker.record((int) currentPosition, true);
                            }
                            // The seek-end value is kept on the tracker for the next seek.
                            progressTracker.seekPosition = i;
                        }
                    }
                }
            });
            videoPlayerView.setOnFirstFrameStartListener(new IPlayer.OnRenderingStartListener() {
                @Override
                public void onRenderingStart() {
                    if (videoPlayerView != null && videoPlayerView.getCurrentMediaInfo() != null) {
                        int duration = videoPlayerView.getCurrentMediaInfo().getDuration();
                        // The bar's maximum is set to the media duration, so the raw positions
                        // passed to setProgress below map directly onto it.
                        holder.progressBar.setMax(duration);
                    }
                }
            });
            videoPlayerView.setOnSeekCompleteListener(new IPlayer.OnSeekCompleteListener() {
                @Override
                public void onSeekComplete() {
                    if (videoPlayerView != null) {
                        // Playback resumes after a seek only when a scroll flagged it and the
                        // fragment is not busy. The flag is cleared first, so this resumes once
                        // per scroll.
                        if (listFragment != null && isScrolling && !listFragment.isBusy()) {
                            isScrolling = false;
                            videoPlayerView.onStop();
                        }
                    }
                }
            });
            videoPlayerView.setOnCompletionListener(new IPlayer.OnCompletionListener() {
                @Override
                public void onCompletion() {
                    // When enabled, finishing a video starts the return-home countdown with a
                    // one-second tick.
                    if (ReaderApplication.getInstace().configBean.FenceSetting.isOpeanMonitorReturnHome) {
                        CountDownHelper.isStopped = false;
                        CountDownHelper.create(ReaderApplication.getInstace().configBean.FenceSetting.MonitorReturnHomePageTime, 1000L).start();
                    }
                    reportVideoEvent("ended", newsId, title, articleId, cover);
                    // "ended" is reported before this check, so the event is recorded even when
                    // playback was stopped on purpose.
                    if (isPlaybackStopped) return;
                    Logger.i("视频列表", "onCompletion=====播放结束.index=" + getPlayIndex());
                    // On the last entry of videoList, auto-advance ends here and only the share
                    // overlay is hidden.
                    if (getPlayIndex() == videoList.size() - 1) {
                        hideShareOverlay();
                        return;
                    }
                    // currentVideoPosition is advanced before the bound check, so getPlayIndex()
                    // sees the new value.
                    currentVideoPosition++;
                    //最后一条记录
                    if (getPlayIndex() >= videoList.size()) {
                        return;
                    }
                    currentVideoPosition++;
                    if (autoPlayEnabled) {
                        recyclerView.smoothScrollToPosition(getPlayIndex() - 1);
                        // The negative offset places the target row half an item above the top
                        // edge. For example, itemHeight 600 gives an offset of -300 px.
                        layoutManager.scrollToPositionWithOffset(getPlayIndex() - 1, -(itemHeight / 2));
                        // The view can be null when the row is not laid out yet. The else branch
                        // below covers that case.
                        View nextViewItem = recyclerView.getLayoutManager().findViewByPosition(getPlayIndex());
                        Logger.i("视频列表", "onCompletion=====播放下一条.index=" + getPlayIndex());
                        if (nextViewItem != null) {
                            Logger.i("视频列表", "onCompletion=====有view对象");
                            RecyclerView.ViewHolder nextViewHolder = recyclerView.getChildViewHolder(nextViewItem);
                            if (nextViewHolder != null) {
                                hideShareOverlay();
                                //判断下个item是否是视频，如果是，就播放
                                if (nextViewHolder instanceof VideoViewHolder) {
                                    currentVideoHolder = (VideoViewHolder) nextViewHolder;
                                    currentVideoHolder.playButton.performClick();
                                    //获取最后一个可见视频
                                    View lastItemVisible = layoutManager.findViewByPosition(layoutManager.findLastVisibleItemPosition());
                                    if (lastItemVisible != null) {
                                        RecyclerView.ViewHolder viewHolder = recyclerView.getChildViewHolder(lastItemVisible);
                                        if (viewHolder instanceof VideoViewHolder) {
                                            currentVideoHolder2 = (VideoViewHolder) viewHolder;
                                        }
                                    }
                                } else {//不是视频就计算下一条视频的下标
                                    // For a non-video row, the next playable index is found from
                                    // the current one. The position is stored one lower, so the
                                    // next advance lands on it. For example, a found index of 7
                                    // stores 6.
                                    nextVideoIndex = findPlayableVideo(getPlayIndex(), 0);
                                    currentVideoPosition = nextVideoIndex - 1;
                                    Logger.d("视频列表", "准备要播放的不是视频，下一条的视频下标应为：" + nextVideoIndex + "---mPos=" + currentVideoPosition);
                                }
                            }
                        } else { //如果item回收了或者不显示
                            // The next row was recycled or is off screen, so the remembered last
                            // visible video is played instead, if there is one.
                            if (currentVideoHolder2 != null) {
                                hideShareOverlay();
                                currentVideoHolder = currentVideoHolder2;
                                currentVideoHolder.playButton.performClick();
                            }
                        }
                    } else {
                        hideShareOverlay();
                    }
                }
            });
            videoPlayerView.setOnErrorListener(new IPlayer.OnErrorListener() {
                @Override
                public void onError(ErrorInfo errorInfo) {
                    Logger.d("video", "error:" + errorInfo.getCode() + "; msg :" + errorInfo.getMsg());
                    reportVideoEvent("error", newsId, title, articleId, cover);
                }
            });

            videoPlayerView.setOnScreenBrightness(new AliyunVodPlayerView.OnScreenBrightnessListener() {
                @Override
                public void onScreenBrightness(int brightness) {
                    if (activity instanceof BaseActivity) {
                        ((BaseActivity) activity).setWindowBrightness(brightness);
                    }
                    if (videoPlayerView != null) {
                        videoPlayerView.setScreenBrightness(brightness);
                    }
                }
            });

            videoPlayerView.setOnVolumeListener(new AliyunVodPlayerView.OnVolumeListener() {
                @Override
                public void onVolumeChange(float volume) {
                    // The control reports volume on a 0–100 scale and the player takes 0–1. For
                    // example, 50 becomes 0.5.
                    videoPlayerView.setCurrentVolume(volume / 100f);
                }
            });
            videoPlayerView.setShowOrHideNetAlertListener(new AliyunVodPlayerView.OnShowOrHideNetAlertListener() {
                @Override
                public void onShowNetAlert() {
                    holder.loadingView.setVisibility(View.GONE);
                }
            });
            videoPlayerView.setOnPlayerInfoListener(new AliyunVodPlayerView.OnPlayerInfoListener() {
                @Override
                public void onPositionUpdate(long currentPosition) {
                    int position = (int) currentPosition;
                    // Positions past the media duration are dropped, so the bar never exceeds its
                    // maximum.
                    if (position > videoPlayerView.getCurrentMediaInfo().getDuration()) return;
                    holder.progressBar.setProgress(position);

                    if (!videoPlayerView.isSeeking()) {
                        progressTracker.record(position, false);
                        progressTracker.updatePosition(position);
                    }
                }
            });

            if (videoPlayerView != null && videoPlayerView.getmControlView() != null) {
                //控制栏显示隐藏监听
                videoPlayerView.getmControlView().setOnControlHideShowListener(new ControlView.OnControlHideShowListener() {
                    @Override
                    public void onShowChange(boolean hide) {
                        // While loading is shown, the progress bar keeps its current state
                        // whatever the controls do.
                        if (holder.loadingView.getVisibility() == View.VISIBLE) {
                            return;
                        }
                        holder.progressBar.setVisibility(hide ? View.GONE : View.VISIBLE);
                    }
                });
                videoPlayerView.getmControlView().setOnBackClickListener(new ControlView.OnBackClickListener() {
                    @Override
                    public void onClick() {
                        // Back from full screen returns to the small in-list player. Back in small
                        // mode does nothing.
                        if (videoPlayerView.getScreenMode() == AliyunScreenMode.Full) {
                            videoPlayerView.changeScreenMode(AliyunScreenMode.Small, false);
                        } else {
                            if (videoPlayerView.getScreenMode() == AliyunScreenMode.Small) {
                            }
                        }
                    }
                });

                videoPlayerView.setOnScreenModeChangeListener(new AliyunVodPlayerView.OnScreenModeChangeListener() {
                    @Override
                    public void onScreenModeChange(AliyunScreenMode screenMode) {
                        // Only entering full screen is reported. Leaving it is not.
                        if (screenMode == AliyunScreenMode.Full) {
                            reportVideoEvent("fullscreen", newsId, title, articleId, cover);
                        }
                    }
                });
            }
        }
    }

    /**
     * Splits a new page of items into header news and bottom items, then drops any active player.
     * resetBigPlayer runs first, so no player outlives the old data.
     */
    private void refreshList(ArrayList<HashMap<String, String>> listTmp) {
        resetBigPlayer();
        // With no header rows, the incoming list becomes bottomList by reference and newsList is
        // left unchanged.
        if (headerCount == 0) {
            bottomList = listTmp;
        } else {
            // The cap is the smaller of the header count and the page size. For example,
            // headerCount 3 with 2 items gives 2.
            int count = Math.min(headerCount, listTmp.size());
            newsList.clear();
            bottomList.clear();
            for (int i = 0; i < listTmp.size(); i++) {
                HashMap<String, String> map = listTmp.get(i);
                String articleType = MapUtils.getString(map, "articleType");
                // Only items whose articleType is numeric and within 0..8 inclusive can fill the
                // header. All other items, and any eligible item after the header is full, go to
                // the bottom.
                if (newsList.size() < count && StringUtils.isNumeric(articleType) && Integer.parseInt(articleType) >= 0 && Integer.parseInt(articleType) <= 8) {
                    newsList.add(map);
                } else {
                    bottomList.add(map);
                }
            }
            // headerCount shrinks to the number of rows actually filled. For example, 3 requested
            // with 1 eligible item leaves 1.
            headerCount = Math.min(headerCount, newsList.size());
        }
        // The old holder may now point at a different item, so its player is reset. With autoplay
        // on and videos present, the position restarts at the first playable video from index 0.
        if (currentVideoHolder != null) {
            resetCurrentPlayer();
            currentVideoHolder = null;
            if (autoPlayEnabled && videoList.size() > 0)
                currentVideoPosition = findPlayableVideo(0, 0);
        }
    }
}
