package com.raltetix.news.qinghairb.subscribe.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.raltetix.news.qinghairb.R;
import com.raltetix.news.qinghairb.ReaderApplication;
import com.raltetix.news.qinghairb.ThemeData;
import com.raltetix.news.qinghairb.audio.manager.AudioPlayerManager;
import com.raltetix.news.qinghairb.base.BaseActivity;
import com.raltetix.news.qinghairb.bean.Column;
import com.raltetix.news.qinghairb.bean.NewColumn;
import com.raltetix.news.qinghairb.bean.RecSubColumn;
import com.raltetix.news.qinghairb.common.Analytics;
import com.raltetix.news.qinghairb.common.MapUtils;
import com.raltetix.news.qinghairb.newsdetail.audio.AudioContentManager;
import com.raltetix.news.qinghairb.newsdetail.audio.AudioNotificationManager;
import com.raltetix.news.qinghairb.util.DensityUtils;
import com.raltetix.news.qinghairb.util.PlayProgressTracker;
import com.raltetix.news.qinghairb.util.StringUtils;
import com.raltetix.news.qinghairb.widget.countdown.CountDownHelper;
import com.aliplayer.model.view.control.ControlView;
import com.aliplayer.model.widget.AliyunScreenMode;
import com.aliplayer.model.widget.AliyunVodPlayerView;
import com.aliyun.player.IPlayer;
import com.aliyun.player.bean.ErrorInfo;
import com.aliyun.player.nativeclass.MediaInfo;
import com.founder.common.theme.DeviceUtils;
import com.founder.common.theme.Logger;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

public class SubDetailAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private final int sizeFactorA;
    private final int sizeFactorB;
    private final int sizeFactorE;
    private final int sizeFactorF;
    private final int sizeFactorG;
    private final int sizeFactorH;
    private final int sizeFactorI;
    private final int typeHeader;
    private final int sizeFactorL;
    private final int sizeFactorM;
    List<RecSubColumn.RecArticlesBean> articles = new ArrayList<>();
    private AliyunVodPlayerView vodPlayerView;
    private ViewHolderBig bigViewHolder;
    public ArrayList<NewColumn> columns;
    private ArrayList<HashMap<String, String>> allItems;
    private ArrayList<HashMap<String, String>> leftItems;
    private ArrayList<HashMap<String, String>> bannerItems;
    public int subscribeType;
    private String columnId;
    private String columnTitle;
    private int bigPicStyle;
    private String activeKey;
    private String activeKey2;
    private String voteKey;
    private String askKey;
    private String linkKey;
    private boolean isSubscribed;
    private boolean isLoading;
    private boolean hasFooter;
    private boolean hasHeaderItems;
    int selectedPosition;
    private View headerView;
    private ThemeData themeData;
    private int screenWidth;
    private Activity activity;
    private Context context;
    private boolean isThemeColorTag;
    private int tagColor;
    public int headerCount;
    private Column column;
    private int themeColorInt;

    /**
     * Maps an adapter position to a view type, starting from 99 when no row map is found. When
     * columns exist, the row at position 0 (or position 1 once a header is counted) becomes type
     * 16 if hasEyeZine is set, and hasHeaderItems is then marked true.
     */
    private int getItemViewType2(int position, boolean hasEyeZine) {
        HashMap<String, String> map = null;
        int itemViewType = 99;
        if (position == 0) {
            map = allItems.get(position);
            if (columns != null && columns.size() > 0) {
                if (headerCount == 0 && hasEyeZine && position == 0) {
                    itemViewType = 16;
                    hasHeaderItems = true;
                }
            }
        } else if (headerCount == 0) {
            map = allItems.get(position);
            if (columns != null && columns.size() > 0) {
                if (hasEyeZine && position == 0) {
                    itemViewType = 16;
                    hasHeaderItems = true;
                }
            }
        } else {
            // With a header, position counts one past the list. When position equals the list
            // size, the last element is used rather than reading past the end. A position beyond
            // the size leaves map null, so the type stays 99.
            if (allItems.size() < position) {
                map = null;
            } else if (allItems.size() == position) {
                if (allItems.size() >= (position - 1)) {
                    map = allItems.get(position - 1);
                } else {
                    map = allItems.get(position);
                }
            } else {
                map = allItems.get(position);
            }
            if (columns != null && columns.size() > 0) {
                if (position == 1) {
                    if (hasEyeZine) {
                        itemViewType = 16;
                        hasHeaderItems = true;
                    }
                }
            }
        }
        // A type 16 row keeps that type and its map is never read, so bigPicStyle is left as it
        // was.
        if (itemViewType == 16) {

        } else {
            if (map != null) {
                String articleType = MapUtils.getString(map, "articleType");
                // bigPicStyle is a field and only changes when the row has a non-blank "bigPic". A
                // row without it inherits the value set by an earlier row. A non-numeric value
                // throws NumberFormatException out of this method.
                if (!StringUtils.isBlank(MapUtils.getString(map, "bigPic"))) {
                    String strBigPic = MapUtils.getString(map, "bigPic");
                    bigPicStyle = Integer.parseInt(strBigPic);
                }

                // layout follows the article type and whether a big picture is shown
                switch (articleType) {
                    case "1":
                        // When a big picture is shown, each type moves to its own big layout. For
                        // example, type "1" becomes 10 instead of 2 and "2" becomes 11 instead of
                        // 3.
                        itemViewType = bigPicStyle > 0 ? 10 : 2;
                        break;
                    case "2":
                        itemViewType = bigPicStyle > 0 ? 11 : 3;
                        break;
                    case "3":
                        itemViewType = bigPicStyle > 0 ? 12 : 4;
                        break;
                    case "5":
                        itemViewType = bigPicStyle > 0 ? 9 : 1;
                        break;
                    case "113":
                        itemViewType = 28;
                        break;
                    case "112":
                        itemViewType = 27;
                        break;
                    case "4":
                        itemViewType = bigPicStyle > 0 ? 13 : 5;
                        String strVoteID = MapUtils.getString(map, voteKey);
                        String strAskID = MapUtils.getString(map, askKey);
                        // The text "null", compared without case, is treated the same as a missing
                        // id. A vote or ask id forces type 7, whatever the big-picture style is.
                        if ((strVoteID != null && !"null".equalsIgnoreCase(strVoteID) && strVoteID.length() > 0)
                                || (strAskID != null && !"null".equalsIgnoreCase(strAskID) && strAskID.length() > 0)) {
                            itemViewType = 7;
                        }
                        break;
                    case "6":
                        itemViewType = bigPicStyle > 0 ? 14 : 6;
                        break;
                    case "7":
                        itemViewType = bigPicStyle > 0 ? 15 : 7;
                        break;
                    case "8":
                        itemViewType = 8;
                        break;
                    case "21":
                        itemViewType = bigPicStyle > 0 ? 30 : 29;
                        break;
                    case "110":
                        itemViewType = 31;
                        break;
                    case "111":
                        itemViewType = 32;
                        break;
                    case "0":
                    // "0" and any unknown article type use the same layout as "5".
                    default:
                        itemViewType = bigPicStyle > 0 ? 9 : 1;
                        break;
                }
                // This check runs after the switch, so a publish id under activeKey2 overrides
                // every article-type layout with type 7.
                String publishID = MapUtils.getString(map, activeKey2);
                if (publishID != null && !"null".equalsIgnoreCase(publishID) && publishID.length() > 0) {
                    itemViewType = 7;
                }
            }
        }
        return itemViewType;
    }
    /**
     * Text color follows the theme. Gray mode (1) uses one_key_grey. Mode 0 uses tagColor when
     * isThemeColorTag is set, and otherwise the parsed theme color. Any other themeGray value
     * leaves the color unchanged.
     */
    private void applyThemeTextColor(TextView text_Show_theme_color) {
        if (themeData.themeGray == 1) {
            text_Show_theme_color.setTextColor(context.getResources().getColor(R.color.one_key_grey));
        } else if (themeData.themeGray == 0) {
            text_Show_theme_color.setTextColor(isThemeColorTag ? tagColor : Color.parseColor(themeData.themeColor));
        }
    }
    /**
     * Draws a 0.5dp outline with 30dp rounded corners. The outline and the text share the same
     * color, grey in gray mode and otherwise the theme color, and the view is made visible.
     */
    private void applyThemeStrokeStyle(TextView text_Show_theme_color) {
        GradientDrawable gradientDrawable = new GradientDrawable();
        int strokeWidth = DensityUtils.dp2px(context, 0.5f);
        int strokeColor = themeData.themeGray == 1 ? context.getResources().getColor(R.color.one_key_grey) : Color.parseColor(themeData.themeColor);
        gradientDrawable.setStroke(strokeWidth, strokeColor);
        gradientDrawable.setCornerRadius(DensityUtils.dp2px(context, 30.0f));
        text_Show_theme_color.setBackgroundDrawable(gradientDrawable);
        text_Show_theme_color.setTextColor(themeData.themeGray == 1 ? context.getResources().getColor(R.color.one_key_grey) : Color.parseColor(themeData.themeColor));
        text_Show_theme_color.setVisibility(View.VISIBLE);
    }

    public PlayProgressTracker displayHelper;

    private String columnName;

    /**
     * Builds a fresh player for this holder each time it is called and replaces whatever was in
     * player_layout. Both bigViewHolder and vodPlayerView then point at the newest holder and
     * player.
     */
    private void initVideoPlayer(ViewHolderBig holder, String title, String newslevel, String docid, String columnName) {
        this.bigViewHolder = holder;
        holder.video_top_layout.setVisibility(View.GONE);
        holder.player_layout.setVisibility(View.VISIBLE);
        vodPlayerView = new AliyunVodPlayerView(context, activity, themeColorInt, themeData.themeGray == 1, "");
        // Clearing first keeps only one player view inside the layout.
        if (holder.player_layout.getChildCount() > 0) {
            holder.player_layout.removeAllViews();
        }
        holder.player_layout.addView(vodPlayerView);
        if (holder.player_layout.getVisibility() != View.VISIBLE) {
            holder.player_layout.setVisibility(View.VISIBLE);
        }
        holder.video_top_layout.setVisibility(View.GONE);
        if (holder.player_layout.getChildCount() > 0 || holder.player_layout.getChildAt(0) != null) {
            vodPlayerView.setLooping(false);
            vodPlayerView.setKeepScreenOn(true);
            // 设置缓存
            String sdDir = DeviceUtils.getCachePath(ReaderApplication.getInstace().getApplicationContext());
            String downloadDir = sdDir + "/video_save_cache";
            // Cache limits passed to the player: 3600 as the maximum duration and 300 as the
            // maximum size.
            int maxDuration = 3600;
            int maxCacheSize = 300;
            vodPlayerView.setPlayingCache(true, downloadDir, maxDuration, maxCacheSize);
            vodPlayerView.setVideoScalingMode(IPlayer.ScaleMode.SCALE_ASPECT_FIT);
            // The player does not start on its own, and gestures are turned off in list mode.
            vodPlayerView.setAutoPlay(false);
            vodPlayerView.setOpenGesture(false);
            if (this.vodPlayerView.getmControlView() != null) {
                this.vodPlayerView.getmControlView().setBackButtonShown(false);
                this.vodPlayerView.getmControlView().setPlayIconCentered(true);
                this.vodPlayerView.getmControlView().setTitleTxt(title);
            }
            if (this.themeData.themeGray == 1) {
                holder.bottom_progress_bar2.setProgressDrawable(this.context.getResources().getDrawable(R.drawable.video_list_seekbar_gray));
            } else if (Build.VERSION.SDK_INT >= 21) {
                holder.bottom_progress_bar2.setProgressTintList(ColorStateList.valueOf(this.themeColorInt));
            }

            vodPlayerView.setAliyunLoadingBegin(new AliyunVodPlayerView.OnLoadingListener() {
                @Override
                public void onLoadingBegin() {
                }

                @Override
                public void onLoadingEnd() {
                    reportPlayEvent("MediaBuffered", newslevel, title, docid, columnName);
                }
            });
            vodPlayerView.setOnPlayListener(new AliyunVodPlayerView.OnPlayListener() {
                @Override
                public void start() {
                    //stop music
                    AudioNotificationManager.release(false, false);
                    AudioContentManager.stopPlayback(false, false);
                    AudioPlayerManager.setPlaybackEnabled(false);
                    reportPlayEvent("play", newslevel, title, docid, columnName);
                }

                @Override
                public void pause() {
                    reportPlayEvent("pause", newslevel, title, docid, columnName);
                }
            });
            vodPlayerView.setOnPreparedListener(new IPlayer.OnPreparedListener() {
                @Override
                public void onPrepared() {
                    Logger.d("\u5c0f\u7a97\u89c6\u9891", "===onPrepared==");
                    // If the activity was destroyed before preparation finished, the player is
                    // released and the field cleared, so later callbacks see a null player.
                    if (DeviceUtils.isAtLeastJellyBeanMr1() && activity.isDestroyed() || vodPlayerView == null) {
                        reportPlayEvent("play", newslevel, title, docid, columnName);
                        if (Build.VERSION.SDK_INT > 25 && vodPlayerView.getPlayerView() != null) {
                            vodPlayerView.getPlayerView().setVisibility(View.GONE);
                        }
                        vodPlayerView.release();
                        vodPlayerView = null;
                        return;
                    }
                    if (vodPlayerView.getPlayerView() != null && vodPlayerView.getVisibility() != View.VISIBLE) {
                        vodPlayerView.setVisibility(View.VISIBLE);
                    }
                }
            });
            vodPlayerView.setOnSeekStartListener(new AliyunVodPlayerView.OnSeekStartListener() {
                @Override
                public void onSeekStart(int position) {
                    Logger.d("\u89c6\u9891\u7edf\u8ba1\u57cb\u70b9", "\u89e6\u53d1\u7684\u62d6\u52a8\u6761onSeekStart\uff1a" + position);
                }

                @Override
                public void onSeekEnd(int position) {

                    // Reads the player's current position at the moment the seek ends, before
                    // seekPosition is updated to the new target.
                    final long mCurrentPosition = vodPlayerView.getCurrentPosition();
                    Logger.d("\u89c6\u9891\u7edf\u8ba1\u57cb\u70b9", "\u89e6\u53d1\u7684\u62d6\u52a8\u6761onSeekEnd\uff1a" + position + "  mCurrentPosition:" + mCurrentPosition);
                    if (displayHelper != null) {
                        if (displayHelper.seekPosition == 0) {
                            displayHelper.record((int) mCurrentPosition, true);
                        } else {
                            displayHelper.record((int) mCurrentPosition, true);
                        }
                        displayHelper.seekPosition = position;
                    }
                }
            });
            vodPlayerView.setOnFirstFrameStartListener(new IPlayer.OnRenderingStartListener() {

                @Override
                public void onRenderingStart() {
                    if (vodPlayerView.getCurrentMediaInfo() != null) {
                        int duration = vodPlayerView.getCurrentMediaInfo().getDuration();//获得视频的长度
                        holder.bottom_progress_bar2.setMax(duration);
                        reportPlayEvent("play", newslevel, title, docid, columnName);
                    }

                }
            });
            vodPlayerView.setOnSeekCompleteListener(new IPlayer.OnSeekCompleteListener() {
                @Override
                public void onSeekComplete() {
                }
            });
            vodPlayerView.setOnCompletionListener(new IPlayer.OnCompletionListener() {
                @Override
                public void onCompletion() {
                    // When the return-home monitor is enabled, the end of a video re-arms it and
                    // starts a countdown that ticks every 1000 ms.
                    if (ReaderApplication.getInstace().configBean.FenceSetting.isOpeanMonitorReturnHome) {
                        // 重置标识
                        CountDownHelper.isStopped = false;
                        // 开启倒计时器
                        CountDownHelper.create(ReaderApplication.getInstace().configBean.FenceSetting.MonitorReturnHomePageTime, 1000L).start();
                    }
                    reportPlayEvent("ended", newslevel, title, docid, columnName);
                    Logger.i("\u5c0f\u7a97\u89c6\u9891", "onCompletion=====\u64ad\u653e\u7ed3\u675f");
                    // On completion, the cover layout comes back and the player and its bottom
                    // progress bar are hidden.
                    holder.small_player_layout.setVisibility(View.VISIBLE);
                    holder.player_layout.setVisibility(View.GONE);
                    holder.video_top_layout.setVisibility(View.VISIBLE);
                    holder.bottom_progress_bar2.setVisibility(View.GONE);
                }
            });
            vodPlayerView.setOnErrorListener(new IPlayer.OnErrorListener() {
                @Override
                public void onError(ErrorInfo errorInfo) {
                    Logger.d("\u5c0f\u7a97\u89c6\u9891", "error:" + errorInfo.getCode() + "; msg :" + errorInfo.getMsg());
                    reportPlayEvent("error", newslevel, title, docid, columnName);
                }
            });
            vodPlayerView.setOnScreenBrightness(new AliyunVodPlayerView.OnScreenBrightnessListener() {
                @Override
                public void onScreenBrightness(int brightness) {
                    if (activity instanceof BaseActivity) {
                        ((BaseActivity) activity).setWindowBrightness(brightness);
                    }
                    if (vodPlayerView != null)
                        vodPlayerView.setScreenBrightness(brightness);
                }

            });
            vodPlayerView.setOnVolumeListener(new AliyunVodPlayerView.OnVolumeListener() {

                @Override
                public void onVolumeChange(float volume) {
                    // The listener gives a volume on a 0–100 scale, and the player takes 0–1. For
                    // example, 50 becomes 0.5f.
                    vodPlayerView.setCurrentVolume(volume / 100f);
                }
            });
            vodPlayerView.setShowOrHideNetAlertListener(new AliyunVodPlayerView.OnShowOrHideNetAlertListener() {
                @Override
                public void onShowNetAlert() {
                    holder.video_top_layout.setVisibility(View.GONE);
                }
            });
            vodPlayerView.setOnPlayerInfoListener(new AliyunVodPlayerView.OnPlayerInfoListener() {
                @Override
                public void onPositionUpdate(long position) {
                    int position1 = (int) position;
                    // Position updates past the media duration are ignored, so the bar never goes
                    // beyond its maximum.
                    if (position1 > vodPlayerView.getCurrentMediaInfo().getDuration()) return;
                    holder.bottom_progress_bar2.setProgress(position1);
                    // Progress is recorded only while the player is not seeking.
                    if (!vodPlayerView.isSeeking()) {
                        displayHelper.record(position1, false);
                        displayHelper.updatePosition(position1);
                    }
                }
            });

            if (vodPlayerView != null && vodPlayerView.getmControlView() != null) {
                // The thin bottom progress bar shows only while the controls are hidden, and never
                // while the cover layout is visible.
                vodPlayerView.getmControlView().setOnControlHideShowListener(new ControlView.OnControlHideShowListener() {
                    @Override
                    public void onShowChange(boolean isShow) {
                        if (holder.video_top_layout.getVisibility() == View.VISIBLE) {
                            return;
                        }
                        holder.bottom_progress_bar2.setVisibility(isShow ? View.GONE : View.VISIBLE);
                    }
                });
                vodPlayerView.getmControlView().setOnBackClickListener(new ControlView.OnBackClickListener() {
                    @Override
                    public void onClick() {
                        // Back in full screen returns to small mode. In small mode, back does
                        // nothing.
                        if (vodPlayerView.getScreenMode() == AliyunScreenMode.Full) {
                            vodPlayerView.changeScreenMode(AliyunScreenMode.Small, false);
                        } else if (vodPlayerView.getScreenMode() == AliyunScreenMode.Small) {
                        }
                    }
                });
                // Only entering full screen is reported. Leaving it is not.
                vodPlayerView.setOnScreenModeChangeListener(new AliyunVodPlayerView.OnScreenModeChangeListener() {

                    @Override
                    public void onScreenModeChange(AliyunScreenMode e) {
                        if (e == AliyunScreenMode.Full) {
                            reportPlayEvent("fullscreen", newslevel, title, docid, columnName);
                        }
                    }
                });

            }
        }

    }

    /**
     * Sends one analytics "video" event. It does nothing when there is no player view, and any
     * failure, such as an unparsable date or docid, is caught and only printed.
     */
    private void reportPlayEvent(String type, String newslevel, String newsname, String docid, String columnName) {
        try {
            if (getPlayerView() == null) return;

            MediaInfo mediainfo = getPlayerView().getCurrentMediaInfo();
            int duration = 0;
            if (mediainfo != null) {
                duration = mediainfo.getDuration();//获得视频的长度
            }
            // An empty docid is reported as "0". A docid that is not numeric throws in
            // Integer.valueOf, so no event is sent.
            docid = StringUtils.isEmpty(docid) ? "0" : docid;
            displayHelper.start(Integer.valueOf(docid));
            // Only play, pause and ended touch the tracker. The total duration is filled in once,
            // and ended resets the seek position so the next play starts clean.
            if (displayHelper != null && ("play".equals(type) || "pause".equals(type) || "ended".equals(type))) {
                if (displayHelper.duration == 0) {
                    displayHelper.duration = duration;
                }
                if ("ended".equals(type)) {
                    displayHelper.seekPosition = 0;
                }

            }

            String videofiletype = "mp4";
            String url = "";
            if (getPlayerView().getUrlSource() != null) {
                url = getPlayerView().getUrlSource().getUri();
            }
            // The file type is the text after the last dot in the URL. For example, ".../a.m3u8"
            // gives "m3u8". An empty URL splits to {""}, so the type is empty rather than "mp4".
            String[] temps = url.split("\\.");

            if (temps.length > 0) {
                videofiletype = temps[temps.length - 1];
            }

            String strDate = "";
            // newslevel is parsed as "yyyy-MM-dd HH:mm:ss" and sent as epoch milliseconds.
            if (!StringUtils.isEmpty(newslevel)) {
                SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                Date date = sdf.parse(newslevel);
                strDate = date.getTime() + "";
            }
            Analytics.getInstance().reportPlay("video",
                    newsname,
                    docid,
                    url,
                    videofiletype,
                    columnName,
                    strDate,
                    type,
                    "" + (int) Math.floor(getPlayerView().getCurrentPosition() * 0.001),
                    "" + (int) Math.floor(duration * 0.001));
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Splits items into two lists. The first headerCount rows go to leftItems and the rest go to
     * bannerItems. With no header, bannerItems becomes the passed list itself rather than a copy.
     */
    private void splitItems(ArrayList<HashMap<String, String>> items) {
        if (headerCount == 0) {
            bannerItems = items;
        }else{
            // Capping the cut at the list size means a short list puts every row into leftItems.
            // For example, with headerCount 3 and 2 items, both go left and bannerItems stays
            // empty.
            int cutLen = Math.min(headerCount, items.size());
            // Both lists are cleared before refilling, so they must already exist when headerCount
            // is not 0.
            leftItems.clear();
            bannerItems.clear();
            for (int i = 0; i < items.size(); i++) {
                HashMap<String, String> it = items.get(i);
                if (i <= cutLen - 1) {
                    leftItems.add(it);
                } else {
                    bannerItems.add(it);
                }
            }
        }
    }
}
