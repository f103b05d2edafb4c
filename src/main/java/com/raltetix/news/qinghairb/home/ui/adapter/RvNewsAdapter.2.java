package com.raltetix.news.qinghairb.home.ui.adapter;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.Point;
import android.os.Build;
import android.view.View;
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
import com.raltetix.news.qinghairb.bean.RecSubColumn;
import com.raltetix.news.qinghairb.util.ShareHelper;
import com.raltetix.news.qinghairb.newsdetail.audio.AudioContentManager;
import com.raltetix.news.qinghairb.newsdetail.audio.AudioNotificationManager;
import com.raltetix.news.qinghairb.subscribe.adapter.SubscribeAdapter;
import com.raltetix.news.qinghairb.util.AnalyticsManager;
import com.raltetix.news.qinghairb.util.DateUtils;
import com.raltetix.news.qinghairb.util.PlayProgressTracker;
import com.raltetix.news.qinghairb.util.StringUtils;
import com.raltetix.news.qinghairb.welcome.beans.ConfigResponse;
import com.raltetix.news.qinghairb.widget.countdown.CountDownHelper;
import com.aliplayer.model.view.control.ControlView;
import com.aliplayer.model.widget.AliyunScreenMode;
import com.aliplayer.model.widget.AliyunVodPlayerView;
import com.aliyun.player.IPlayer;
import com.aliyun.player.bean.ErrorInfo;
import com.founder.common.theme.DeviceUtils;
import com.founder.common.theme.Logger;
import com.hjq.toast.ToastUtils;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * List adapter for a column's news items. It also owns the inline video player for the large-video
 * item type and the handling of its share, progress and playback events.
 */
public class RvNewsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements SubscribeAdapter.SubscribeItemListener {

    int themeColor;
    private AliyunVodPlayerView listPlayerView;
    public PlayProgressTracker progressTracker;
    private AliyunVodPlayerView videoPlayerView;
    private ViewHolderBig currentBigHolder;
    public ArrayList<NewColumn> newColumns;
    private String columnFullName;
    private Point screenSize = new Point();
    private final int typeExtraB;
    private final int typeExtraC;
    private final int typeExtraD;
    private final int typeExtraP;
    private final int typeExtraR;
    private final int typeExtraT;
    private final int typeExtraX;
    private final int typeExtraZ;
    private final int typeExtraDelta;
    private final int typeExtraEcho;
    private final int typeExtraGolf;
    private String columnId;
    private String liveStartLabel, liveEndLabel;
    private String activeStartTimeKey, activeEndTimeKey;
    private String voteStartKey, voteEndKey;
    private String articleTypeKey, askEndTimeKey;
    private ThemeData themeData;
    private boolean showVideoTitle;
    Activity activity;
    Context context;
    private Column column;
    private RecyclerView recyclerView;
    private ShareHelper shareHelper;

    /**
     * Works out a countdown state from an article's start and end times. livingType picks the key
     * pair: "living", "active" and "vote" match in any case, "ask" only as written. The result is
     * empty when a time is missing or does not parse, or when end is before start. Otherwise
     * "livingStatus" is "0" for not started, "1" for running or "2" for ended. "showTime" is set
     * only for "0" (time until start) and "1" (time until end).
     */
    private HashMap<String, String> computeLivingStatus(HashMap<String, String> articleMap, String livingType) {
        String startTimeStr = "", endTimeStr = "";
        HashMap<String, String> stateList = new HashMap<>();
        if ("living".equalsIgnoreCase(livingType)) {
            startTimeStr = articleMap.get(liveStartLabel);
            endTimeStr = articleMap.get(liveEndLabel);
        } else if ("active".equalsIgnoreCase(livingType)) {
            startTimeStr = articleMap.get(activeStartTimeKey);
            endTimeStr = articleMap.get(activeEndTimeKey);
        } else if ("vote".equalsIgnoreCase(livingType)) {
            startTimeStr = articleMap.get(voteStartKey);
            endTimeStr = articleMap.get(voteEndKey);
        } else if ("ask".equals(livingType)) {
            startTimeStr = articleMap.get(articleTypeKey);
            endTimeStr = articleMap.get(askEndTimeKey);
        }

        // Missing times, including an unknown livingType, give an empty map rather than a status,
        // so callers must handle a map with no "livingStatus".
        if (StringUtils.isEmpty(startTimeStr) || StringUtils.isEmpty(endTimeStr)) {
            return stateList;
        }

        Logger.d("SubDetailAdapter", "SubDetailAdapter-startTimeStr:" + startTimeStr + ",endTimeStr:" + endTimeStr);

        // Now is parsed through the same minute-level pattern as the article times. Comparisons
        // therefore ignore seconds, and a start of 10:00 still counts as not passed for the whole
        // of 10:00.
        Date currentTime = DateUtils.parseDate(DateUtils.getCurrentTime(), "yyyy-MM-dd HH:mm");
        Date startTime = DateUtils.parseDate(startTimeStr, "yyyy-MM-dd HH:mm");
        Date endTime = DateUtils.parseDate(endTimeStr, "yyyy-MM-dd HH:mm");
        if (startTime == null || endTime == null) return stateList;
        if (endTime.after(startTime)) {
            if (currentTime.before(startTime)) {
                String timeStr = DateUtils.getTimeDiff(null, currentTime, startTime);
                stateList.put("livingStatus", "0");
                stateList.put("showTime", timeStr);
                Logger.d("SubDetailAdapter", "SubDetailAdapter-sortLivingListData-1-" + timeStr);
            } else if (currentTime.after(startTime) && currentTime.before(endTime)) {
                String timeStr = DateUtils.getTimeDiff(null, currentTime, endTime);
                stateList.put("livingStatus", "1");
                stateList.put("showTime", timeStr);
            } else if (currentTime.after(endTime)) {
                String timeStr = DateUtils.getTimeDiff(null, currentTime, endTime);
                stateList.put("livingStatus", "2");
            } else {
                stateList.put("livingStatus", "");
            }
        } else if (startTimeStr.equalsIgnoreCase(endTimeStr)) {
            String timeStr = DateUtils.getTimeDiff(null, currentTime, endTime);
            stateList.put("livingStatus", "2");
        }

        return stateList;
    }

    /**
     * 解析推荐文章列表
     */
    private List<RecSubColumn.RecSubsArticlesBean> parseRecArticles(HashMap<String, String> articleMap) {

        // Returns null both when the key is absent and when its value is not a JSON array, so
        // callers cannot tell the two cases apart.
        if (articleMap != null && articleMap.containsKey("recArticles")) {
            JSONArray recArticles = null;
            try {
                recArticles = new JSONArray(articleMap.get("recArticles"));
                List<RecSubColumn.RecSubsArticlesBean> list = RecSubColumn.RecSubsArticlesBean.arrayBeanFromData(recArticles.toString());
                return list;
            } catch (JSONException e) {
                e.printStackTrace();
                return null;
            }
        }
        return null;
    }

    /**
     * 解析推荐订阅列表
     */
    private List<RecSubColumn.RecSubsBean> parseRecSubs(HashMap<String, String> articleMap) {
        if (articleMap != null && articleMap.containsKey("recSubs")) {
            JSONArray recArticles = null;
            try {
                recArticles = new JSONArray(articleMap.get("recSubs"));
                List<RecSubColumn.RecSubsBean> list = RecSubColumn.RecSubsBean.arrayRecSubsBeanFromData(recArticles.toString());
                return list;
            } catch (JSONException e) {
                e.printStackTrace();
                return null;
            }
        }
        return null;
    }

    /**
     * 解析排行期数信息
     */
    private RecSubColumn.RecSubsPhaseInfoBean parseRankPhaseInfo(HashMap<String, String> articleMap) {
        // "rankPhaseInfor" must hold a JSON object, not an array. Any parse failure yields null.
        if (articleMap != null && articleMap.containsKey("rankPhaseInfor")) {
            JSONObject recArticles = null;
            try {
                recArticles = new JSONObject(articleMap.get("rankPhaseInfor"));
                RecSubColumn.RecSubsPhaseInfoBean bean = RecSubColumn.RecSubsPhaseInfoBean.objectFromData(recArticles.toString());
                return bean;
            } catch (JSONException e) {
                e.printStackTrace();
                return null;
            }
        }
        return null;
    }

    /**
     * Swaps the item's cover for a fresh player view and wires its share, playback, progress, seek
     * and screen-mode callbacks. A new player is created on each call, and any previous child of
     * player_layout is removed first so only one player sits in the cell.
     */
    private void setupVideoPlayer(final ViewHolderBig holder,
                                  final String title, final String newsId, final String articleId, final String summary, final String url, final String thumbUrl) {
        reportVideoEvent("fullscreen", newsId, title, articleId, summary);
        // Remembered so other code in the adapter can reach the cell whose player is active.
        currentBigHolder = holder;
        holder.video_top_layout.setVisibility(View.GONE);
        holder.player_layout.setVisibility(View.VISIBLE);
        videoPlayerView = new AliyunVodPlayerView(context, activity, themeColor, themeData.themeGray == 1, "");
        if (holder.player_layout.getChildCount() > 0) {
            holder.player_layout.removeAllViews();
        }
        holder.player_layout.addView(videoPlayerView);
        holder.video_top_layout.setVisibility(View.GONE);

        // This is true only when the container has no children, which cannot happen right after
        // addView. It is a guard and nothing more.
        if (holder.player_layout.getChildCount() <= 0 && holder.player_layout.getChildAt(0) == null) {
            return;
        }

        // The share and more-button setup goes to listPlayerView, not to the player just created.
        // The share callback therefore belongs to whichever list player that field holds.
        listPlayerView.setShowRightMoreBtn(true);
        final String shareImage = StringUtils.isBlank(thumbUrl) ? "" : thumbUrl;
        listPlayerView.setOnShareClick(new AliyunVodPlayerView.OnShareClickListener() {
            @Override
            public void onShareClick(String flag) {
                // Forces portrait before the share UI appears, because the share panel is shown
                // from a possibly full-screen player.
                activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                if (shareHelper == null) {
                    shareHelper = ShareHelper.getInstance(ReaderApplication.getInstace().getApplicationContext());
                }
                shareHelper.init(columnFullName, articleId, "0", "3");
                // An unrecognised flag leaves the name empty. Only "copy" is handled without a
                // platform.
                String platformName = "";
                if ("wechatMoments".equals(flag)) {
                    platformName = WechatMoments.NAME;
                } else if ("wechat".equals(flag)) {
                    platformName = Wechat.NAME;
                } else if ("qq".equals(flag)) {
                    platformName = QQ.NAME;
                } else if ("sina".equals(flag)) {
                    platformName = SinaWeibo.NAME;
                } else if ("qzone".equals(flag)) {
                    platformName = QZone.NAME;
                } else if ("message".equals(flag)) {
                    platformName = ShortMessage.NAME;
                } else if ("email".equals(flag)) {
                    platformName = Email.NAME;
                }
                if ("copy".equals(flag)) {
                    String shareTitle = title;
                    ConfigResponse.appShareBean appShare = themeData.configresponse.theme.appShare;
                    if (appShare != null && "1".equals(appShare.appShareSwitch)) {
                        if (!StringUtils.isBlank(appShare.titlePrefix)) {
                            shareTitle = appShare.titlePrefix + shareTitle;
                        }

                        if (!StringUtils.isBlank(appShare.titleSuffix)) {
                            shareTitle += appShare.titleSuffix;
                        }
                    }

                    // This line overwrites the prefix and suffix built above, so the copied text
                    // is always the plain title plus the share URL. articleId must be numeric, or
                    // Integer.valueOf throws.
                    shareTitle = title + "\n" + shareHelper.getShareUrl(Integer.valueOf(articleId), context);
                    ClipboardManager cmb = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
                    ClipData shareContent = ClipData.newPlainText("示例新闻", shareTitle);
                    cmb.setPrimaryClip(shareContent);
                    ToastUtils.show(ReaderApplication.getInstace().getResources().getString(R.string.share_title_already_copy));
                    AnalyticsManager.getInstance().recordShare(-1, "复制链接", articleId, "" + columnId, column != null ? column.getColumnName() : "", title, shareHelper.getShareUrl(Integer.valueOf(articleId), context));
                } else {
                    shareHelper.share(shareImage, title, "", !StringUtils.isEmpty(url) ? url : summary, shareHelper.getShareUrl(Integer.valueOf(articleId), context), ShareSDK.getPlatform(platformName), articleId, column);
                }
            }
        });

        videoPlayerView.setLooping(false);
        //使SurfaceView常亮
        videoPlayerView.setKeepScreenOn(true);
        //使视频缓存
        String downloadDir = DeviceUtils.getCachePath(ReaderApplication.getInstace().getApplicationContext()) + "/" + "video_save_cache";
        // Enables the player's local cache under the app cache dir in "video_save_cache". The
        // numbers 3600 and 300 are handed to the player unchanged.
        videoPlayerView.setPlayingCache(true, downloadDir, 3600, 300);
        videoPlayerView.setVideoScalingMode(IPlayer.ScaleMode.SCALE_ASPECT_FIT);//视频模式
        videoPlayerView.setAutoPlay(false);//是否自动播放
        videoPlayerView.setOpenGesture(false);//设置是否允许手动滑动 否的话就是只能点击事件
        if (videoPlayerView.getmControlView() != null) {
            videoPlayerView.getmControlView().setBackButtonShown(false);
            videoPlayerView.getmControlView().setPlayIconCentered(true);
            videoPlayerView.getmControlView().setTitleTxt(showVideoTitle ? title : "");
        }
        // Progress tint lists exist only from API 21, so older devices keep the default bar
        // colour.
        if (Build.VERSION.SDK_INT >= 21) {
            holder.bottom_progress_bar2.setProgressTintList(ColorStateList.valueOf(themeColor));
        }
        //开始缓存监听
        videoPlayerView.setAliyunLoadingBegin(new AliyunVodPlayerView.OnLoadingListener() {
            @Override
            public void onLoadingBegin() {
            }

            @Override
            public void onLoadingEnd() {
                reportVideoEvent("MediaBuffered", newsId, title, articleId, summary);
            }
        });

        videoPlayerView.setOnPlayListener(new AliyunVodPlayerView.OnPlayListener() {
            @Override
            public void start() {
                // Starting video stops every audio source first, so audio and video never play
                // together.
                AudioNotificationManager.release(false, false);
                AudioContentManager.stopPlayback(false, false);
                AudioPlayerManager.stopPlaying(false);
                reportVideoEvent("play", newsId, title, articleId, summary);
            }

            @Override
            public void pause() {
                reportVideoEvent("pause", newsId, title, articleId, summary);
            }
        });

        videoPlayerView.setOnPreparedListener(new IPlayer.OnPreparedListener() {
            @Override
            public void onPrepared() {
                Logger.d("小窗视频", "===onPrepared==");
                holder.player_layout.setBackgroundColor(Color.TRANSPARENT);

                // Activity.isDestroyed needs API 17. On older devices the player is never treated
                // as destroyed here.
                boolean hasDestory = false;
                hasDestory = DeviceUtils.isAtLeastJellyBeanMr1() && activity.isDestroyed();

                // If the activity is gone, the player is released and the field is cleared so
                // later callbacks see null.
                if (hasDestory || videoPlayerView == null) {
                    videoPlayerView.release();
                    videoPlayerView = null;
                    return;
                }
                reportVideoEvent("play", newsId, title, articleId, summary);
                if (videoPlayerView.getPlayerView() != null && videoPlayerView.getVisibility() != View.VISIBLE) {
                    videoPlayerView.setVisibility(View.VISIBLE);
                }
            }
        });
        videoPlayerView.setOnFirstFrameStartListener(new IPlayer.OnRenderingStartListener() {
            @Override
            public void onRenderingStart() {
                if (videoPlayerView.getCurrentMediaInfo() != null) {
                    // The bar's maximum is set from the media duration once the first frame
                    // renders, so progress values from the info listener share the same units.
                    int maxPosition = videoPlayerView.getCurrentMediaInfo().getDuration();
                    holder.bottom_progress_bar2.setMax(maxPosition);
                    reportVideoEvent("play", newsId, title, articleId, summary);
                }
            }
        });
        videoPlayerView.setOnSeekCompleteListener(new IPlayer.OnSeekCompleteListener() {
            @Override
            public void onSeekComplete() {
            }
        });
        videoPlayerView.setOnCompletionListener(new IPlayer.OnCompletionListener() {
            @Override
            public void onCompletion() {
                // When the fence setting is on, finishing a video restarts the return-home
                // countdown, which ticks every 1000 ms.
                if (ReaderApplication.getInstace().configBean.FenceSetting.isOpeanMonitorReturnHome) {//监控返回主页开关
                    CountDownHelper.isStopped = false;
                    CountDownHelper.create(ReaderApplication.getInstace().configBean.FenceSetting.MonitorReturnHomePageTime, 1000L).start();
                }
                reportVideoEvent("ended", newsId, title, articleId, summary);
                Logger.i("小窗视频", "onCompletion=====播放结束");
                // Restores the cover layout and hides the bar. The black background set here is
                // cleared again to transparent on the next prepare.
                holder.small_player_layout.setVisibility(View.VISIBLE);
                holder.player_layout.setVisibility(View.GONE);
                holder.player_layout.setBackgroundColor(Color.BLACK);
                holder.video_top_layout.setVisibility(View.VISIBLE);
                holder.bottom_progress_bar2.setVisibility(View.GONE);
            }
        });
        videoPlayerView.setOnErrorListener(new IPlayer.OnErrorListener() {
            @Override
            public void onError(ErrorInfo arg0) {
                Logger.d("小窗视频", "error:" + arg0.getCode() + "; msg :" + arg0.getMsg());
                reportVideoEvent("error", newsId, title, articleId, summary);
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

        //设置音量变化的监听
        videoPlayerView.setOnVolumeListener(new AliyunVodPlayerView.OnVolumeListener() {
            @Override
            public void onVolumeChange(float value) {
                // The control gives volume as 0 to 100. The player expects 0 to 1, so 50 becomes
                // 0.5.
                videoPlayerView.setCurrentVolume(value / 100.0f);

            }
        });
        //网络播放提示DialogLayout
        videoPlayerView.setShowOrHideNetAlertListener(new AliyunVodPlayerView.OnShowOrHideNetAlertListener() {
            @Override
            public void onShowNetAlert() {
                //隐藏自定义的网络提示Layout的操作
                holder.video_top_layout.setVisibility(View.GONE);
            }
        });

        //监听进度条的变化
        videoPlayerView.setOnPlayerInfoListener(new AliyunVodPlayerView.OnPlayerInfoListener() {
            @Override
            public void onPositionUpdate(long currenrPosition) {
                // Positions past the reported duration are dropped so the bar and tracker never
                // exceed the maximum. The long is cast to int, which suits durations held as int.
                int current = (int) currenrPosition;
                int totalDuration = videoPlayerView.getCurrentMediaInfo().getDuration();
                if (current > totalDuration) {
                    return;
                }
                holder.bottom_progress_bar2.setProgress(current);
                // Progress is recorded only while the player's t flag is false, so these updates
                // do not mix with whatever state t marks.
                if (!videoPlayerView.isSeeking()) {
                    progressTracker.record(current, false);
                    progressTracker.updatePosition(current);
                }

            }
        });
        videoPlayerView.setOnSeekStartListener(new AliyunVodPlayerView.OnSeekStartListener() {
            @Override
            public void onSeekStart(int progress) {
                Logger.d("视频统计埋点", "触发的拖动条onSeekStart：" + progress);
            }

            @Override
            public void onSeekEnd(int progress) {
                // The tracker is given the player's current position (getCurrentPosition()) as the seek end point,
                // not the bar value. The bar value is kept in seekPosition for the next seek.
                long currentDuration = videoPlayerView.getCurrentPosition();
                Logger.d("视频统计埋点", "触发的拖动条onSeekEnd：" + progress + "  mCurrentPosition:" + currentDuration);
                int endPosition = (int) currentDuration;
                PlayProgressTracker tracker = progressTracker;
                if (tracker != null) {
                    if (tracker.seekPosition == 0) {
                        tracker.record(endPosition, true);
                    } else {
                        tracker.record(endPosition, true);
                    }
                    progressTracker.seekPosition = progress;
                }
            }
        });

        if (videoPlayerView != null && videoPlayerView.getmControlView() != null) {
            //控制面板显示监听
            videoPlayerView.getmControlView().setOnControlHideShowListener(new ControlView.OnControlHideShowListener() {
                @Override
                public void onShowChange(boolean show) {
                    // The bottom bar is shown only while the cover is hidden, and only when the
                    // controls are hidden, so the two never overlap.
                    if (holder.video_top_layout.getVisibility() != View.VISIBLE) {
                        holder.bottom_progress_bar2.setVisibility(show ? View.GONE : View.VISIBLE);
                    }
                }
            });

            videoPlayerView.getmControlView().setOnBackClickListener(new ControlView.OnBackClickListener() {
                @Override
                public void onClick() {
                    // Back in full screen returns to small mode. In small mode it does nothing.
                    if (videoPlayerView.getScreenMode() == AliyunScreenMode.Full) {
                        videoPlayerView.changeScreenMode(AliyunScreenMode.Small, false);
                    } else {
                        videoPlayerView.getScreenMode();
                        AliyunScreenMode aliyunScreenMode = AliyunScreenMode.Small;
                    }
                }
            });

            videoPlayerView.setOnScreenModeChangeListener(new AliyunVodPlayerView.OnScreenModeChangeListener() {
                @Override
                public void onScreenModeChange(AliyunScreenMode mode) {
                    // Only a switch into full screen is reported. Leaving full screen sends no
                    // event.
                    if (mode == AliyunScreenMode.Full) {
                        reportVideoEvent("fullscreen", newsId, title, articleId, summary);
                    }

                }
            });
        }
    }
}
