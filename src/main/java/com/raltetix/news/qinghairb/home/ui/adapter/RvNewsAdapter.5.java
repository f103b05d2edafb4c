package com.raltetix.news.qinghairb.home.ui.adapter;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.view.View;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.raltetix.news.qinghairb.R;
import com.raltetix.news.qinghairb.ReaderApplication;
import com.raltetix.news.qinghairb.bean.Column;
import com.raltetix.news.qinghairb.bean.EventResponse;
import com.raltetix.news.qinghairb.bean.NewColumn;
import com.raltetix.news.qinghairb.common.Analytics;
import com.raltetix.news.qinghairb.common.DeviceInfo;
import com.raltetix.news.qinghairb.common.EventMessages;
import com.raltetix.news.qinghairb.core.cache.CacheManager;
import com.raltetix.news.qinghairb.digital.callback.ResultCallback;
import com.raltetix.news.qinghairb.home.ui.newsFragments.NewsColumnRvListFragment;
import com.raltetix.news.qinghairb.memberCenter.beans.Account;
import com.raltetix.news.qinghairb.newsdetail.model.EventReporter;
import com.raltetix.news.qinghairb.newsdetail.model.PriseManager;
import com.raltetix.news.qinghairb.subscribe.adapter.SubscribeAdapter;
import com.raltetix.news.qinghairb.util.AnalyticsManager;
import com.raltetix.news.qinghairb.util.BitmapUtils;
import com.raltetix.news.qinghairb.util.DensityUtils;
import com.raltetix.news.qinghairb.util.PlayProgressTracker;
import com.raltetix.news.qinghairb.util.StringUtils;
import com.raltetix.news.qinghairb.widget.NewHeaderView;
import com.aliplayer.model.interfaces.ViewAction;
import com.aliplayer.model.widget.AliyunVodPlayerView;
import com.aliyun.player.nativeclass.PlayerConfig;
import com.aliyun.player.source.UrlSource;
import com.founder.common.theme.Logger;
import java.util.ArrayList;
import java.util.HashMap;
import org.greenrobot.eventbus.EventBus;

public class RvNewsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements SubscribeAdapter.SubscribeItemListener {
    private final int headerType;
    private final int contentType;
    private final int footerType;
    private final int adType;
    Context context;
    public int headerCount;
    private String extraTag;
    private Column column;
    private int columnIndex;
    private String columnFullName;
    private RecyclerView recyclerView;
    private LinearLayoutManager layoutManager;
    private Drawable defaultIcon, coverDrawable, askIcon, holderDrawable11, activityIcon;
    private int itemCount = 0;
    private boolean hasColumnBar = false;
    private boolean isFirstLoad;
    private ArrayList<HashMap<String, String>> videoList;
    private HeaderViewHolder headerHolder;
    private HashMap<String, String> configMap;
    public CacheManager cacheStore;
    private volatile int currentVideoPosition;
    private boolean isPlaybackStopped;
    private AliyunVodPlayerView videoPlayerView;
    public VideoViewHolder currentVideoHolder;
    private VideoViewHolder currentVideoHolder2;
    private int boundIndex;

    private ViewHolderBig bigHolder;
    public ViewHolderBig bigHolder2;

    private AliyunVodPlayerView bigPlayerView;
    private Boolean autoPlayReady;
    public boolean autoPlayEnabled;
    private NewsColumnRvListFragment listFragment;
    public PlayProgressTracker progressTracker;
    public ArrayList<NewColumn> newColumns;//订阅栏目数据
    private Point screenSize = new Point();
    int themeColor;

    private boolean isScrolling;

    class HeaderViewHolder extends RecyclerView.ViewHolder {
        NewHeaderView headerView;

        public HeaderViewHolder(View itemView) {
            super(itemView);
            headerView = (NewHeaderView) itemView;
        }
    }

    /**
     * Only news type "2" (large video item) is handled; any other type falls through without a
     * request or a toast. The report goes out only when isPriaised is true; otherwise the user is
     * just told the item was already praised.
     */
    public void praise(boolean isPriaised, final VideoViewHolder holder, final String newsId, final int position, String newsType) {
        switch (newsType) {
            case "2"://视频大图
                if (isPriaised) {
                    //点赞接口
                    EventReporter.getInstance().reportEvent("" + newsId, "0", "2", "0", new ResultCallback<EventResponse>() {
                        @Override
                        public void onStart() {
                        }

                        @Override
                        public void onSuccess(EventResponse response) {
                            // The saved-praise result drives the icon state, and this runs before
                            // the response is checked, so the icon turns highlighted even when the
                            // count cannot be shown.
                            isFirstLoad = PriseManager.getInstance().savePrise(context, newsId);
                            updatePraiseView(isFirstLoad, holder);
                            com.hjq.toast.ToastUtils.show(context.getResources().getString(R.string.prise_sucess));
                            AnalyticsManager.getInstance().reportPraise(newsId + "", column != null ? column.getColumnId() + "" : "", column != null ? column.getColumnName() : "", "视频", "", 0);
                            if (response != null && response.isSuccess()) {
                                try {
                                    // The count comes from the server response instead of a local
                                    // increment, so it reflects praises made by other users too.
                                    float countPrise = response.getCountPraise();
                                    holder.videoLikeCount.setText(StringUtils.formatCount(countPrise));
                                    holder.videoLikeCount.setVisibility(View.VISIBLE);
                                    Analytics.getInstance().reportPraise(columnFullName, newsId + "");
                                } catch (Exception ex) {
                                    // Any failure while showing the count is sent to the same
                                    // fallback as a failed request.
                                    onError(null);
                                }
                            } else {
                                onError(null);
                            }
                        }

                        @Override
                        public void onError(EventResponse response) {
                            holder.videoLikeCount.setText((position + 1) + "");
                        }
                    });
                } else {
                    com.hjq.toast.ToastUtils.show(context.getResources().getString(R.string.had_prise));
                }
                break;
        }

    }

    /**
     * 销毁当前播放器展示
     */
    public void resetCurrentPlayer() {
        // Nothing is reset unless a list item is bound as the current video holder, even if a
        // player instance still exists.
        if (currentVideoHolder != null) {
            if (videoPlayerView != null) {
                // Hiding the inner player view is limited to API 26 and above; on older versions
                // the player is released with its view still visible.
                if (Build.VERSION.SDK_INT > 25) {
                    if (videoPlayerView.getPlayerView() != null) {
                        videoPlayerView.getPlayerView().setVisibility(View.GONE);
                    }
                }
                videoPlayerView.release();
                // Clearing the field makes pauseListPlayer, resumeListPlayer and
                // isBigPlaying-style checks no-ops until a new player is attached.
                videoPlayerView = null;
                if (progressTracker != null) {
                    progressTracker.stop();
                }
            }
            // Restores the item to its cover state: the player area is hidden, and the top bar and
            // play button are shown again so the item can be tapped to replay.
            currentVideoHolder.playerLayout.setVisibility(View.GONE);
            currentVideoHolder.playerLayout.setBackgroundColor(Color.BLACK);
            currentVideoHolder.videoTopLayout.setVisibility(View.VISIBLE);
            currentVideoHolder.stopPlayButton.setVisibility(View.VISIBLE);
            currentVideoHolder.topShadow.setVisibility(View.VISIBLE);
            currentVideoHolder.bottomProgressBar.setVisibility(View.GONE);
        }
    }

    /**
     * 播放进度拖动
     *
     * @param progress
     */
    public void seekPlayer(long progress) {
        // Seeks from a progress bar bound to a different list index are dropped, so dragging a
        // stale item cannot move the active player.
        if (boundIndex != getPlayIndex()) return;
        if (videoPlayerView != null) {
            // Marks that a drag is in progress.
            isScrolling = true;
            videoPlayerView.seekTo((int) progress);
        }

    }

    /**
     * Returns the nearest index at or after currentIndex (orientation 0) or at or before it (any
     * other value) whose entry has a non-empty "videoUrl". Out-of-range input is clamped first,
     * e.g. 12 on a 10-item list becomes 9.
     */
    public int findPlayableVideo(int currentIndex, int orientation) {
        if (currentIndex >= videoList.size()) currentIndex = videoList.size() - 1;
        if (currentIndex < 0) currentIndex = 0;
        if (StringUtils.isEmpty(videoList.get(currentIndex).get("videoUrl"))) {
            if (orientation == 0) {
                for (int i = currentIndex; i < videoList.size(); i++) {
                    String pos = videoList.get(i).get("videoUrl");
                    if (!StringUtils.isEmpty(pos)) {
                        currentIndex = i;
                        Logger.d("视频列表", "后一条视频下标为：" + currentIndex + "===URL：" + videoList.get(i).get("videoUrl"));
                        return currentIndex;
                    }
                }
            } else {
                // The backward scan stops before index 0, so entry 0 is reached only through the
                // fallback below.
                for (int i = currentIndex; i > 0; i--) {
                    String pos = videoList.get(i).get("videoUrl");
                    if (!StringUtils.isEmpty(pos)) {
                        currentIndex = i;
                        Logger.d("视频列表", "前一条视频下标为：" + currentIndex + "===URL：" + videoList.get(i).get("videoUrl"));
                        return currentIndex;
                    }
                }
            }
            // With no playable entry found in the scan direction, index 0 is returned whether or
            // not it has a URL.
            return 0;
        } else {
            return currentIndex;
        }
    }

    public void setExtraData(HashMap extra) {
        this.configMap = extra;
    }


    public void setItemOffset(int itemOffset) {
        this.itemCount = itemOffset;
    }

    public void setPlayIndex(int postion) {
        this.currentVideoPosition = postion;
    }

    public void setData(ArrayList<HashMap<String, String>> list, String fullName) {
        videoList = list;
        this.columnFullName = fullName;
        // The list is held by reference, so later changes to the caller's list show up here
        // without another setData call.
        refreshList(videoList);
    }


    /**
     * @param videoUrl 视频url
     */
    public void playListVideo(AliyunVodPlayerView videoPlayer, String videoUrl, String videoName) {
        if (videoPlayer == null) return;

        // The old frame and the controls are hidden before the new source is set, so the previous
        // video's last frame does not flash on the new item.
        if (videoPlayer.getPlayerView() != null) {
            if (videoPlayer.getmControlView() != null) {

                videoPlayer.getPlayerView().setVisibility(View.GONE);
                videoPlayer.getmControlView().hide(ViewAction.HideType.Normal);
            }
        }
        UrlSource vidSource = new UrlSource();
        vidSource.setUri(videoUrl);
        PlayerConfig config = videoPlayer.getPlayerConfig();
        if (config != null) {
            // Network timeout is in milliseconds (30 s), with up to 5 retries, and the app's user
            // agent goes with each request.
            config.mNetworkTimeout = 30000;
            config.mNetworkRetryCount = 5;
            config.mUserAgent = DeviceInfo.getUserAgent();
            videoPlayer.setPlayerConfig(config);
        }
        vidSource.setTitle(videoName);
        // The source is set here, but the second argument is false; starting playback is left to
        // the player's own handling.
        videoPlayer.setUrlSource(vidSource, false);
        if (this.listFragment != null) {
            this.listFragment.setVideoPlaying(true);
            this.listFragment.setPlayingPosition(currentVideoPosition);
        }
        // With auto-play on, the holder of the last visible row is kept so the next video can be
        // found once this one ends.
        if (autoPlayEnabled) {
            // remember the video holder of the last visible item
            int position = layoutManager.findLastVisibleItemPosition();
            View lastView = layoutManager.findViewByPosition(position);
            if (lastView != null) {
                RecyclerView.ViewHolder lastItem = recyclerView.getChildViewHolder(lastView);
                if (lastItem instanceof VideoViewHolder) {
                    currentVideoHolder2 = ((VideoViewHolder) lastItem);
                }
            } else {
                Logger.d("视频列表", "获取最后一个可见view时，为空=====");
            }
        }
        // Tells listeners a list video is now active; hideShareOverlay posts the matching false
        // event.
        EventBus.getDefault().post(new EventMessages.FlagMessageEvent(true, ""));
    }

    /**
     * @param videoPlayer
     * @param videoUrl    视频url
     * @param videoName
     */
    public void playVideo(AliyunVodPlayerView videoPlayer, String videoUrl, String videoName) {
        if (videoPlayer == null) return;
        if (videoPlayer.getPlayerView() != null) {
            if (videoPlayer.getmControlView() != null) {
                videoPlayer.getPlayerView().setVisibility(View.GONE);
                videoPlayer.getmControlView().hide(ViewAction.HideType.Normal);
            }
        }
        UrlSource vidSource = new UrlSource();
        vidSource.setUri(videoUrl);
        PlayerConfig config = videoPlayer.getPlayerConfig();
        if (config != null) {
            config.mNetworkTimeout = 30000;
            config.mNetworkRetryCount = 5;
            config.mUserAgent = DeviceInfo.getUserAgent();
            videoPlayer.setPlayerConfig(config);
        }
        vidSource.setTitle(videoName);
        videoPlayer.setUrlSource(vidSource, false);
    }


    public void setHeaderCount(int headerCount) {
        this.headerCount = headerCount;
    }

    public void updatePraiseView(boolean isHeighlight, VideoViewHolder holder) {
        holder.likeNormalIcon.setVisibility(!isHeighlight ? View.VISIBLE : View.GONE);
        holder.likeSelectedIcon.setVisibility(!isHeighlight ? View.GONE : View.VISIBLE);
        if (isHeighlight) {
            Drawable drawable = BitmapUtils.tintDrawable(context.getResources().getDrawable(R.drawable.great_cancel_button_new), themeColor);
            holder.likeSelectedIcon.setImageDrawable(drawable);
        }

    }

    public void hideShareOverlay() {
        if (currentVideoHolder != null) {
            // The tag "0" on the item view means the share row should stay visible after playback
            // ends; any other or missing value hides it.
            String tag = (String) currentVideoHolder.itemView.getTag(R.id.video_list_item_share_close_tag);
            if (!StringUtils.isEmpty(tag) && "0".equalsIgnoreCase(tag)) {
                currentVideoHolder.videoShareText.setVisibility(View.VISIBLE);
                currentVideoHolder.videoWechatIcon.setVisibility(View.VISIBLE);
                currentVideoHolder.videoWechatMomentsIcon.setVisibility(View.VISIBLE);
            } else {
                currentVideoHolder.videoShareText.setVisibility(View.GONE);
                currentVideoHolder.videoWechatIcon.setVisibility(View.GONE);
                currentVideoHolder.videoWechatMomentsIcon.setVisibility(View.GONE);
            }

            currentVideoHolder.videoTag.setVisibility(View.GONE);
            currentVideoHolder.videoCopyrightText.setVisibility(View.GONE);
            currentVideoHolder.videoSource.setVisibility(View.GONE);
            currentVideoHolder.videoEyeIcon.setVisibility(View.GONE);
            // The metadata views are hidden before the player is torn down, and the inactive flag
            // is posted only after the player is released.
            resetCurrentPlayer();
            EventBus.getDefault().post(new EventMessages.FlagMessageEvent(false, ""));
        }
    }

    public void resetBigPlayer() {
        if (bigHolder != null) {
            bigHolder.small_player_layout.setVisibility(View.VISIBLE);
            bigHolder.player_layout.setVisibility(View.GONE);
            bigHolder.player_layout.setBackgroundColor(Color.BLACK);
            bigHolder.bottom_progress_bar2.setVisibility(View.GONE);
            bigHolder.video_top_layout.setVisibility(View.VISIBLE);
            if (bigPlayerView != null) {
                if (bigPlayerView.getPlayerView() != null) {
                    bigPlayerView.getPlayerView().setVisibility(View.GONE);
                }
                bigPlayerView.release();

                bigPlayerView = null;
            }
            // Dropping the holder makes a second call a no-op.
            bigHolder = null;
        }
    }

    /**
     * Picks a state badge for live (6), ask (2), vote (3) and activity (20) columns, with state 0
     * not started, 1 in progress and 2 ended.
     */
    public Drawable getStatusDrawable(int columnType, int state) {
        Resources resources = context.getResources();
        int resourceId = 0;
        Drawable activitiesStatus = null;
        if (columnType == 6) {
            if (state == 0) {
                resourceId = R.drawable.living_not_begin_icon;
            } else if (state == 1) {
                resourceId = R.drawable.living_icon;
            } else if (state == 2) {
                resourceId = R.drawable.living_end_icon;
            }
        } else if (columnType == 2) {
            if (state == 0) {
                resourceId = R.drawable.ask_not_begin_icon;
            } else if (state == 1) {
                resourceId = R.drawable.ask_ing_icon;
            } else if (state == 2) {
                resourceId = R.drawable.ask_end_icon;
            }

        } else if (columnType == 3) {
            if (state == 0) {
                resourceId = R.drawable.vote_not_begin_icon;
            } else if (state == 1) {
                resourceId = R.drawable.voteing_icon;
            } else if (state == 2) {
                resourceId = R.drawable.vote_end_icon;
            }
        } else if (columnType == 20) {
            if (state == 0) {
                resourceId = R.drawable.activites_not_begin_icon;
            } else if (state == 1) {
                resourceId = R.drawable.activites_icon;
            } else if (state == 2) {
                resourceId = R.drawable.activites_end_icon;
            }
        }
        // Any other column type or state gets the "ended" activity badge, so the result is never a
        // missing resource.
        if (resourceId == 0) {
            resourceId = R.drawable.activites_end_icon;
        }
        activitiesStatus = resources.getDrawable(resourceId);

        int drawableWidth = activitiesStatus.getIntrinsicWidth();
        int drawableHeight = activitiesStatus.getIntrinsicHeight();
        // In the older-version layout the badge is redrawn larger: at density 2 a 60x30 px icon
        // becomes 90x40 px (15 dp wider, 5 dp taller).
        if (ReaderApplication.getInstace().olderVersion) {
            Bitmap old = BitmapFactory.decodeResource(context.getResources(), resourceId);
            Bitmap resize = Bitmap.createScaledBitmap(old, drawableWidth + DensityUtils.dp2px(context, 15.0F), drawableHeight + DensityUtils.dp2px(context, 5.0F), true);
            activitiesStatus = new BitmapDrawable(resources, resize);
        }
        return activitiesStatus;
    }

    public boolean isBigPlaying() {
        return bigPlayerView != null ? bigPlayerView.isPlaying() : false;
    }

    public void autoPlayAt(int position) {
        if (!autoPlayEnabled)
            return;
        // Nothing happens on an empty list or before the RecyclerView is attached.
        if (recyclerView != null && videoList.size() > 0) {
            position = findPlayableVideo(position, 0);
            Logger.i("视频列表", "切换到视频列表，自动播放索引第" + position + "条视频，已过滤其他条目");

            // The adapter position is the data index plus one, because the first row is taken by
            // the header.
            View item = recyclerView.getLayoutManager().findViewByPosition(position + 1);
            // Auto-play is attempted only for the video item types 3, 6 and 29, and only once
            // autoPlayReady is set.
            if (item != null && autoPlayReady && (getItemViewType(position) == 6 || getItemViewType(position) == 3 || getItemViewType(position) == 29)) {
                View image = null;
                RecyclerView.ViewHolder holder = recyclerView.getChildViewHolder(item);
                if (holder != null && (holder instanceof VideoViewHolder)) {
                    // 播放状态为暂停(4)，则直接继续播放
                    if (videoPlayerView != null && videoPlayerView.getPlayerState() == 4) {
                        resumeListPlayer();
                        Logger.d("视频列表", "继续播放=======================");
                    } else if (videoPlayerView == null || !videoPlayerView.isPlaying()) {
                        image = ((VideoViewHolder) holder).stopPlayButton;
                        // Clicking the play button runs the same start path as a user tap, instead
                        // of building a separate auto-play path.
                        image.performClick();
                        Logger.d("视频列表", "自动播放开始=======================");
                    }
                }
            }
        }
    }

    public void pauseListPlayer() {
        if (videoPlayerView == null) return;
        videoPlayerView.pause();
    }

    public void pauseBigPlayer() {
        if (bigPlayerView == null) return;
        bigPlayerView.pause();
    }

    public void setAutoPlay(boolean old) {
        this.autoPlayEnabled = old;
    }

    public void resumeListPlayer() {
        if (videoPlayerView == null) return;
        videoPlayerView.resume();
    }

    public void setVideoEnabled(boolean old) {
        this.isPlaybackStopped = old;
    }

    public void releaseHeaderView() {
        if (headerHolder != null) {
            NewHeaderView headerView = headerHolder.headerView;
        }
    }

    /**
     * The new view replaces whichever player is currently active, with the list player checked
     * first. It is re-parented into that holder's player container.
     */
    public void attachPlayer(AliyunVodPlayerView aliyunVodPlayerView) {
        if (aliyunVodPlayerView != null) {
            if (videoPlayerView != null) {
                videoPlayerView = aliyunVodPlayerView;
                currentVideoHolder.playerLayout.removeAllViews();
                currentVideoHolder.playerLayout.addView(videoPlayerView);
            } else if (bigPlayerView != null) {
                bigPlayerView = aliyunVodPlayerView;
                bigHolder2.player_layout.removeAllViews();
                bigHolder2.player_layout.addView(bigPlayerView);
            }
        }
    }

    @Override
    public int getItemCount() {
        return videoList == null ? 0 : videoList.size();
    }

    @Override
    public int getItemViewType(int position) {
        int itemType = 0;
        // With a header present, row 0 is the header, so it keeps type 0.
        if (position == 0) {//如果是第一条，那么需要看一下是否有头部
            if (this.headerCount == 0) {
                itemType = computeItemType(position, true);
            }
        } else {
            // With a header and a column bar, rows after the bar shift back by two and forward by
            // headerCount. For headerCount 1, row 2 maps to item 1 and row 3 maps to item 2.
            if (this.headerCount > 0 && hasColumnBar && this.newColumns != null && this.newColumns.size() > 0) {
                if (this.headerCount == 1 && position == 2) {
                    return computeItemType(1, false);
                }
                if (position >= 2) {//栏目条后面的内容
                    position = position - 2;
                    position = position + this.headerCount;
                }
            }
            /**如果没有头部，但是有栏目条，那么需要排除栏目条*/
            if (this.headerCount == 0 && hasColumnBar && this.newColumns != null && this.newColumns.size() > 0) {
                if (position > 0) {
                    itemType = computeItemType(position - 1, false);
                    return itemType;
                }
            }
            // With no subscribed columns, only the header row is removed. For headerCount 2, row 3
            // maps to item 4.
            if (this.newColumns == null || this.newColumns.size() <= 0) {
                if (this.headerCount != 0 && this.headerCount > 0) {
                    position = position - 1;
                    position = position + this.headerCount;
                }
            }
            itemType = computeItemType(position, true);
        }
        return itemType;
    }

    public void refreshHeaderView() {
        if (headerHolder != null) {
            NewHeaderView headerView = headerHolder.headerView;
        }
    }

    public Account getAccount() {
        Account localAccount = null;
        // An absent or blank "login" entry yields null, so callers must handle a logged-out user.
        String strAccount = cacheStore.getAsString("login");
        if (strAccount != null && !strAccount.trim().equals("")) {
            localAccount = Account.objectFromData(strAccount);
        }
        return localAccount;
    }

    public AliyunVodPlayerView getActivePlayer() {
        // The list player takes priority over the large player when both exist.
        return videoPlayerView != null ? videoPlayerView :
                bigPlayerView != null ? bigPlayerView :
                        null;
    }

    public int getColumnIndex() {
        return this.columnIndex;
    }

    public int getPlayIndex() {
        return currentVideoPosition;
    }

    public Drawable getDrawableFor(float cover, int activityType) {


        Drawable result = defaultIcon;
        // A nonzero cover value overrides the activity type. Type 1 and unknown types fall back to
        // the default icon.
        if (cover != 0) {
            result = coverDrawable;
        } else if (activityType == 2) {
            result = askIcon;
        } else if (activityType == 1) {
            // type 1 keeps the default icon
        } else if (activityType == 3) {
            result = holderDrawable11;
        } else if (activityType == 4) {
            result = activityIcon;
        }
        return result;
    }


}
