package com.raltetix.news.qinghairb.home.ui.adapter;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.raltetix.news.qinghairb.ReaderApplication;
import com.raltetix.news.qinghairb.ThemeData;
import com.raltetix.news.qinghairb.bean.Column;
import com.raltetix.news.qinghairb.bean.NewColumn;
import com.raltetix.news.qinghairb.bean.RecCommentsBean;
import com.raltetix.news.qinghairb.bean.ShareFunctionBean;
import com.raltetix.news.qinghairb.bean.ShareRouteBean;
import com.raltetix.news.qinghairb.common.Analytics;
import com.raltetix.news.qinghairb.common.MapUtils;
import com.raltetix.news.qinghairb.core.cache.CacheManager;
import com.raltetix.news.qinghairb.home.ui.newsFragments.NewsColumnRvListFragment;
import com.raltetix.news.qinghairb.presenter.NewsListPresenter;
import com.raltetix.news.qinghairb.subscribe.adapter.SubscribeAdapter;
import com.raltetix.news.qinghairb.util.DensityUtils;
import com.raltetix.news.qinghairb.util.PlayProgressTracker;
import com.raltetix.news.qinghairb.util.StringUtils;
import com.raltetix.news.qinghairb.widget.CommonDialog;
import com.raltetix.news.qinghairb.widget.NewHeaderView;
import com.raltetix.news.qinghairb.widget.SubHorizotalList;
import com.raltetix.news.qinghairb.widget.TypefaceTextView;
import com.raltetix.news.qinghairb.widget.TypefaceTextViewNoPadding;
import com.aliplayer.model.widget.AliyunVodPlayerView;
import com.aliyun.player.nativeclass.MediaInfo;
import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.founder.common.theme.Logger;
import com.founder.common.theme.ThemeUtils;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Adapter for a news column list that maps each item's articleType (and bigPic flag) to a view
 * type and drives the in-list video player, pausing, auto-playing and reporting playback events.
 */
public class RvNewsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>
        implements SubscribeAdapter.SubscribeItemListener {

    class HeaderViewHolder extends RecyclerView.ViewHolder {
        NewHeaderView headerView;

        public HeaderViewHolder(View view) {
            super(view);
            this.headerView = (NewHeaderView) view;
        }
    }
    private int imageHeight;
    private String columnName;
    private int nextVideoIndex;
    private String columnStyle;
    int themeColor;
    private String imageSuffix;
    private HeaderViewHolder headerViewHolder;
    private String gifSuffix;
    private int bigImageHeight;
    private AliyunVodPlayerView playerView;
    private int playingPosition;
    private boolean hasTextColorOverride;
    private int menuTextColor;
    private int accentColor;
    private float videoBgAlpha;
    private int iconWidth;
    private CommonDialog dialog;
    private int iconHeight;
    public PlayProgressTracker progressTracker;
    private Drawable videoIconDrawable;
    private Drawable liveIconDrawable;
    private Drawable specialIconDrawable;
    private AliyunVodPlayerView currentPlayerView;
    private Drawable activityIconDrawable;
    private ViewHolderBig bigHolder;
    private Drawable linkIconDrawable;
    private Drawable adIconDrawable;
    private Drawable imagesIconDrawable;
    private Drawable defaultHeadDrawable;
    private Drawable listThreeImageDrawable;
    private Drawable bigImageDrawable;
    private DiskCacheStrategy diskCacheStrategy;
    String videoUrl;
    String videoTitle;
    private SubscribeAdapter subscribeAdapter;
    private ArrayList<HashMap<String, String>> extraDataList;
    private String shareUrl;
    private String shareTitle;
    public VideoViewHolder currentVideoHolder;
    public ViewHolderBig currentBigHolder;
    public ArrayList<NewColumn> newColumns;
    private boolean isVideoList;
    private String columnTitle;
    private int imageWidth;
    private SubHorizotalList subHorizontalList;
    private HashMap<String, String> configMap;
    /**
     * Filled in elsewhere. Until then it stays at (0, 0).
     */
    private Point screenSize = new Point();
    // View types, named after the articleType they are chosen for
    private final int TYPE_RESERVED;
    private final int TYPE_HEADER;
    private final int TYPE_ARTICLE_0;
    private final int TYPE_ARTICLE_1;
    private final int TYPE_ARTICLE_2;
    private final int TYPE_ARTICLE_3;
    private final int TYPE_ARTICLE_4;
    private final int TYPE_ARTICLE_6;
    private final int TYPE_ARTICLE_7;
    private final int TYPE_ARTICLE_8;
    private final int TYPE_COLUMN_BAR;
    private final int TYPE_ARTICLE_109;
    private final int TYPE_ARTICLE_1100;
    private final int TYPE_ARTICLE_1111;
    private final int TYPE_ARTICLE_9;
    private final int TYPE_ARTICLE_0_BIG;
    private final int TYPE_ARTICLE_1_BIG;
    private final int TYPE_ARTICLE_2_BIG;
    private final int TYPE_ARTICLE_3_BIG;
    private final int TYPE_ARTICLE_4_BIG;
    private final int TYPE_ARTICLE_6_BIG;
    private final int TYPE_ARTICLE_7_BIG;
    private final int TYPE_ARTICLE_10;
    private final int TYPE_ARTICLE_11;
    private final int TYPE_ARTICLE_12;
    private final int TYPE_ARTICLE_13;
    private final int TYPE_ARTICLE_14;
    private final int TYPE_ARTICLE_15;
    private final int TYPE_ARTICLE_112;
    private final int TYPE_ARTICLE_113;
    private final int TYPE_ARTICLE_21;
    private final int TYPE_ARTICLE_21_BIG;
    private final int TYPE_ARTICLE_110;
    private final int TYPE_ARTICLE_111;
    private final int TYPE_ARTICLE_19;
    private ArrayList<HashMap<String, String>> videoList;
    private ArrayList<HashMap<String, String>> newsList;
    private ArrayList<HashMap<String, String>> bottomList;
    public int columnPosition;
    private String sourceKey;
    private String columnIdQuery;
    private String channelId;
    private Boolean autoPlayReady;
    int pageIndex;
    private int bigPicCount;
    private int gridSpan;
    private String liveStartLabel;
    private String liveStartLabelAlt;
    private String liveEndLabel;
    private String liveEndLabelAlt;
    private String activeStartTimeKey;
    private String activeEndTimeKey;
    private String voteStartKey;
    private String voteEndKey;
    private String askStartTimeKey;
    private String askEndTimeKey;
    public CacheManager cacheStore;
    private boolean showDivider;
    private boolean showLiveReadCount;
    private boolean showCover;
    private String defaultFlag;
    private boolean hasColumnBar;
    private boolean headerFlag;
    private boolean imageOnLeft;
    private int defaultTextSize;
    private ThemeData themeData;
    String pendingVideoUrl;
    private boolean isRefreshing;
    private boolean isLoadingMore;
    private int scrollState;
    private List<ShareRouteBean> shareRoutes;
    private List<ShareFunctionBean> shareFunctions;
    private boolean isFirstLoad;
    private volatile int currentVideoPosition;
    private int boundIndex;
    public int itemWidth;
    public int itemHeight;
    private VideoViewHolder lastVideoHolder;
    public boolean autoPlayEnabled;
    private boolean isScrolling;
    private HashMap<Integer, VideoViewHolder> holderMap;
    private boolean isVideoVisible;
    private boolean showVideoTitle;
    private int videoIconPosition;
    private int columnIndex;
    RecyclerView.OnScrollListener scrollListener;
    Activity activity;
    Context context;
    public int headerCount;
    private Column column;
    private NewsColumnRvListFragment listFragment;
    private RecyclerView recyclerView;
    private LinearLayoutManager layoutManager;
    private NewsListPresenter presenter;

    public RvNewsAdapter(Context context, ArrayList<HashMap<String, String>> list, int headerCount, Column column, String columnId,
            NewsColumnRvListFragment listFragment, String sourceKey) {
        // These numbers are the view-type ids that computeItemType returns. Keep both in step when
        // one changes.
        TYPE_RESERVED = 32;
        TYPE_HEADER = 0;
        TYPE_ARTICLE_0 = 1;
        TYPE_ARTICLE_1 = 2;
        TYPE_ARTICLE_2 = 3;
        TYPE_ARTICLE_3 = 4;
        TYPE_ARTICLE_4 = 5;
        TYPE_ARTICLE_6 = 6;
        TYPE_ARTICLE_7 = 7;
        TYPE_ARTICLE_8 = 8;
        TYPE_COLUMN_BAR = 16;
        TYPE_ARTICLE_109 = 17;
        TYPE_ARTICLE_1100 = 18;
        TYPE_ARTICLE_1111 = 19;
        TYPE_ARTICLE_9 = 20;
        TYPE_ARTICLE_0_BIG = 9;
        TYPE_ARTICLE_1_BIG = 10;
        TYPE_ARTICLE_2_BIG = 11;
        TYPE_ARTICLE_3_BIG = 12;
        TYPE_ARTICLE_4_BIG = 13;
        TYPE_ARTICLE_6_BIG = 14;
        TYPE_ARTICLE_7_BIG = 15;
        TYPE_ARTICLE_10 = 21;
        TYPE_ARTICLE_11 = 22;
        TYPE_ARTICLE_12 = 23;
        TYPE_ARTICLE_13 = 24;
        TYPE_ARTICLE_14 = 25;
        TYPE_ARTICLE_15 = 26;
        TYPE_ARTICLE_112 = 27;
        TYPE_ARTICLE_113 = 28;
        TYPE_ARTICLE_21 = 29;
        TYPE_ARTICLE_21_BIG = 30;
        TYPE_ARTICLE_110 = 31;
        TYPE_ARTICLE_111 = 32;
        TYPE_ARTICLE_19 = 33;
        this.videoList = new ArrayList<>();
        this.newsList = new ArrayList<>();
        this.bottomList = new ArrayList<>();
        this.columnPosition = 0;
        this.sourceKey = "";
        this.columnIdQuery = "&columnId=";
        this.channelId = "";
        this.autoPlayReady = Boolean.FALSE;
        this.pageIndex = 1;
        this.bigPicCount = 0;
        this.gridSpan = 4;
        this.liveStartLabel = "直播开始时间";
        this.liveStartLabelAlt = "直播开始时间";
        this.liveEndLabel = "直播结束时间";
        this.liveEndLabelAlt = "直播结束时间";
        this.activeStartTimeKey = "活动开始时间";
        this.activeEndTimeKey = "活动结束时间";
        this.voteStartKey = "投票开始时间";
        this.voteEndKey = "投票结束时间";
        this.askStartTimeKey = "提问开始时间";
        this.askEndTimeKey = "提问结束时间";
        this.cacheStore = CacheManager.getInstance(ReaderApplication.applicationContext);
        this.showDivider = true;
        this.showLiveReadCount = true;
        this.showCover = true;
        this.defaultFlag = "1";
        this.hasColumnBar = false;
        this.headerFlag = false;
        this.imageOnLeft = true;
        this.defaultTextSize = 35;
        this.themeData = (ThemeData) ReaderApplication.applicationContext;
        this.pendingVideoUrl = null;
        this.isRefreshing = false;
        this.isLoadingMore = false;
        this.scrollState = 0;
        this.shareRoutes = new ArrayList<>();
        this.shareFunctions = new ArrayList<>();
        this.isFirstLoad = false;
        this.currentVideoPosition = -1;
        this.boundIndex = -1;
        this.itemWidth = 0;
        this.itemHeight = 0;
        this.lastVideoHolder = null;
        this.autoPlayEnabled = true;
        this.isScrolling = false;
        this.holderMap = new HashMap<>();
        this.isVideoVisible = false;
        this.showVideoTitle = false;
        this.videoIconPosition = ReaderApplication.getInstace().configBean.FenceSetting.video_icon_position;
        this.columnIndex = -1;
        // Fires once the list settles. It moves to the item after nextVideoIndex, offset by half
        // an item height, plays that video, then unregisters itself. It must be re-added for every
        // programmatic jump.
        this.scrollListener = new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // 0 is RecyclerView.SCROLL_STATE_IDLE. Scrolling while still dragging or settling
                // would fight the user's gesture.
                if (newState == 0) {
                    Logger.d("视频列表", "新视频pos: " + RvNewsAdapter.this.layoutManager.findFirstVisibleItemPosition());
                    RvNewsAdapter.this.layoutManager.scrollToPositionWithOffset(RvNewsAdapter.this.nextVideoIndex + 1, RvNewsAdapter.this.itemHeight / 2);
                    RvNewsAdapter.this.recyclerView.smoothScrollToPosition(RvNewsAdapter.this.nextVideoIndex + 1);
                    RvNewsAdapter.this.hideShareOverlay();
                    RvNewsAdapter.this.setPlayIndex(RvNewsAdapter.this.nextVideoIndex);
                    RvNewsAdapter.this.autoPlayAt(RvNewsAdapter.this.currentVideoPosition);
                    // Removing the listener here means later idle states from user scrolling do
                    // not trigger another jump.
                    RvNewsAdapter.this.recyclerView.removeOnScrollListener(RvNewsAdapter.this.scrollListener);
                }
            }
        };
        // The context must be an Activity, or this cast throws ClassCastException.
        this.activity = (Activity) context;
        this.sourceKey = sourceKey;
        this.context = context;
        // The caller's list is kept by reference, not copied, so changes the caller makes show up
        // here.
        this.videoList = list;
        this.headerCount = headerCount;
        this.column = column;
        this.channelId = columnId;
        this.listFragment = listFragment;
        // refreshList runs before initConfig, so list-dependent state is set before the config is
        // read.
        refreshList(list);
        initConfig();
    }

    /**
     * Sends a playback event for the active player. It does nothing when no player is active. Any
     * exception, including a publish time that does not parse, drops the whole event.
     */
    private void reportVideoEvent(final String eventType, final String publishTime, final String videoId, String currentTimeStr, final String title) {
        try {
            if (getActivePlayer() != null) {
                MediaInfo currentMediaInfo = getActivePlayer().getCurrentMediaInfo();
                int duration = currentMediaInfo != null ? currentMediaInfo.getDuration() : 0;
                // A blank position counts as 0 seconds, so the Integer.valueOf below does not fail
                // on an empty string.
                if (StringUtils.isBlank(currentTimeStr)) {
                    currentTimeStr = "0";
                }
                this.progressTracker.updatePosition(Integer.valueOf(currentTimeStr));
                if (this.progressTracker != null && ("play".equals(eventType) || "pause".equals(eventType) || "ended".equals(eventType))) {
                    PlayProgressTracker playProgressTracker = this.progressTracker;
                    // The duration is recorded only the first time. Later events keep the first
                    // non-zero value.
                    if (playProgressTracker.duration == 0) {
                        playProgressTracker.duration = duration;
                    }
                    // After "ended" the saved position goes back to 0, so the next play starts
                    // from the beginning.
                    if ("ended".equals(eventType)) {
                        this.progressTracker.seekPosition = 0;
                    }
                }
                String uri = getActivePlayer().getUrlSource() != null ? getActivePlayer().getUrlSource().getUri() : "";
                // The format is the text after the last dot of the URI. For example,
                // ".../clip.m3u8" gives "m3u8".
                String str = uri.split("\\.").length > 0 ? uri.split("\\.")[uri.split("\\.").length - 1] : "mp4";
                // The publish time "yyyy-MM-dd HH:mm:ss" is sent as epoch milliseconds in the
                // device time zone. A blank value sends "".
                String publishMillis = !StringUtils.isBlank(publishTime)
                        ? "" + new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(publishTime).getTime() : "";
                // Position and duration are in milliseconds and are sent as whole seconds,
                // floored. For example, 125400 ms becomes "125".
                Analytics.getInstance().reportPlay("video", videoId, currentTimeStr, uri, str, title, publishMillis, eventType,
                        "" + (int) Math.floor(getActivePlayer().getCurrentPosition() * 0.001d), "" + (int) Math.floor(duration * 0.001d));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Off Wi-Fi only the placeholder is shown and no network load starts. The scale settings apply
     * only on that path.
     */
    private void loadCoverImage(String str, ImageView imageView) {
        String str2;
        if (!this.themeData.isWiFi) {
            imageView.setImageDrawable(this.listThreeImageDrawable);
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            imageView.setAdjustViewBounds(true);
            return;
        }
        // The GIF check matches only ".gif" or ".GIF". Mixed case such as ".Gif" gets the
        // still-image suffix.
        if (str == null || (!str.endsWith(".gif") && !str.endsWith(".GIF"))) {
            str2 = this.imageSuffix;
        } else {
            str2 = this.gifSuffix;
        }
        ((RequestBuilder) ((RequestBuilder) Glide.with(this.context).load(str + str2)
                .diskCacheStrategy(DiskCacheStrategy.d)).Z(this.listThreeImageDrawable)).into(imageView);
        // In gray theme the loaded image is desaturated after the load request starts.
        if (this.themeData.themeGray == 1) {
            ThemeUtils.applyGray(imageView);
        }
    }

    /**
     * The drawable is the placeholder while loading, and it is the only image shown off Wi-Fi or
     * when the URL is empty.
     */
    private void loadImageWithFallback(ImageView imageView, String str, Drawable drawable) {
        if (this.themeData.isWiFi && !StringUtils.isEmpty(str)) {
            ((RequestBuilder) ((RequestBuilder) Glide.with(this.context).load(str).diskCacheStrategy(this.diskCacheStrategy)).Z(drawable)).into(imageView);
            if (this.themeData.themeGray == 1) {
                ThemeUtils.applyGray(imageView);
                return;
            }
            return;
        }
        imageView.setImageDrawable(drawable);
    }

    /**
     * Gray theme (1) uses the grey resource. Theme 0 uses the accent override if set, otherwise
     * the parsed theme color. Any other themeGray value leaves the text color unchanged.
     */
    private void applyTextTheme(TextView textView) {
        ThemeData themeData = this.themeData;
        if (themeData.themeGray == 1) {
            textView.setTextColor(this.context.getResources().getColor(com.raltetix.news.qinghairb.R.color.one_key_grey));
        } else if (themeData.themeGray == 0) {
            textView.setTextColor(this.hasTextColorOverride ? this.accentColor : Color.parseColor(themeData.themeColor));
        }
    }

    /**
     * Draws a pill outline: a 0.5dp stroke with a 30dp corner radius, in the same color as the
     * text. It then makes the view visible (0 is View.VISIBLE). Without a context the view is left
     * as it is.
     */
    private void applyOutlineStyle(TextView textView) {
        if (this.context == null) {
            return;
        }
        GradientDrawable gradientDrawable = new GradientDrawable();
        gradientDrawable.setStroke(DensityUtils.dp2px(this.context, 0.5f), this.themeData.themeGray == 1 ? this.context.getResources().getColor(com.raltetix.news.qinghairb.R.color.one_key_grey) : Color.parseColor(this.themeData.themeColor));
        gradientDrawable.setCornerRadius(DensityUtils.dp2px(this.context, 30.0f));
        textView.setBackgroundDrawable(gradientDrawable);
        ThemeData themeData = this.themeData;
        textView.setTextColor(themeData.themeGray == 1 ? this.context.getResources().getColor(com.raltetix.news.qinghairb.R.color.one_key_grey) : Color.parseColor(themeData.themeColor));
        textView.setVisibility(0);
    }

    /**
     * The player is paused only when the view at that position is laid out and holds a video.
     * Off-screen positions have no view, so nothing happens for them.
     */
    private void stopPlayingAbove(int position) {
        View view = this.recyclerView.getLayoutManager().findViewByPosition(position);
        if (view != null && this.recyclerView.getChildViewHolder(view) instanceof VideoViewHolder) {
            pauseListPlayer();
            Logger.d("视频列表", "停止播放上面的" + position);
        }
    }

    /**
     * Same rule as stopPlayingAbove, for the item below the current one. The two differ only in
     * the log text.
     */
    private void stopPlayingBelow(int position) {
        View view = this.recyclerView.getLayoutManager().findViewByPosition(position);
        if (view != null && this.recyclerView.getChildViewHolder(view) instanceof VideoViewHolder) {
            pauseListPlayer();
            Logger.d("视频列表", "停止播放下面的" + position);
        }
    }

    /**
     * Every value becomes a string, and nested objects or arrays become their JSON text. On a
     * parse error the keys read so far are returned, or an empty map if the input is not JSON at
     * all.
     */
    private HashMap<String, String> jsonToMap(String str) {
        HashMap<String, String> hashMap = new HashMap<>();
        try {
            JSONObject jSONObject = new JSONObject(str);
            Iterator keys = jSONObject.keys();
            while (keys.hasNext()) {
                String obj = keys.next().toString();
                hashMap.put(obj, jSONObject.get(obj).toString());
            }
            return hashMap;
        } catch (JSONException e) {
            e.printStackTrace();
            return hashMap;
        }
    }

    /**
     * Builds one inflated row per comment, in list order. An empty list gives an empty result.
     */
    private List<View> buildCommentViews(List<RecCommentsBean> list) {
        List<View> arrayList = new ArrayList<>();
        for (int i = 0; i < list.size(); i++) {
            View inflate = View.inflate(this.context, com.raltetix.news.qinghairb.R.layout.recommend_commtent_item, null);
            TextView textView = (TypefaceTextView) inflate.findViewById(com.raltetix.news.qinghairb.R.id.recommend_top_username);
            TextView textView2 = (TypefaceTextViewNoPadding) inflate.findViewById(com.raltetix.news.qinghairb.R.id.recommend_top_content);
            TextView textView3 = (TypefaceTextView) inflate.findViewById(com.raltetix.news.qinghairb.R.id.recommend_bottom_content);
            TextView textView4 = (TypefaceTextView) inflate.findViewById(com.raltetix.news.qinghairb.R.id.see_tv);
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) textView2.getLayoutParams();
            // The comment body is fixed at 42dp high, whatever the text length.
            layoutParams.height = DensityUtils.dp2px(this.context, 42.0f);
            textView2.setLayoutParams(layoutParams);
            RecCommentsBean recCommentsBean = list.get(i);
            textView2.setText(recCommentsBean.getContent());
            String userName = recCommentsBean.getUserName();
            // Names longer than 10 characters are cut. For example, a 12-character name shows its
            // first 10 characters followed by "...".
            if (!StringUtils.isEmpty(userName) && userName.length() > 10) {
                userName = userName.substring(0, 10) + "...";
            }
            textView.setText("用户" + userName + "说：");
            textView3.setMaxWidth(DensityUtils.dp2px(this.context, 210.0f));
            textView3.setText("原文：" + recCommentsBean.getTitle());
            textView4.setTextColor(this.themeColor);
            arrayList.add(inflate);
        }
        return arrayList;
    }

    // Picks the view type for a list position; 16 marks the column bar, 99 an item without data.
    private int computeItemType(int position, boolean withColumnBar) {
        // 16 in typeIndex is the fallback when articleType "19" matches no assignment, and it
        // leads to view type 33.
        HashMap<String, String> item = null;
        int typeIndex = 16;
        int viewType = 1;
        int result = 99;
        HashMap<String, String> candidate;
        // At position 0 the column bar takes the slot only when there is no header. With a header,
        // the bar sits at position 1 instead.
        if (position == 0) {
            candidate = this.videoList.get(position);
            ArrayList<NewColumn> columns = this.newColumns;
            // Choosing the column bar also sets hasColumnBar as a side effect of computing the
            // type.
            if (columns != null && columns.size() > 0 && this.headerCount == 0 && withColumnBar && position == 0) {
                this.hasColumnBar = true;
                result = 16;
            }
        } else if (this.headerCount == 0) {
            candidate = this.videoList.get(position);
            ArrayList<NewColumn> columns = this.newColumns;
            if (columns != null && columns.size() > 0 && withColumnBar && position == 0) {
                this.hasColumnBar = true;
                result = 16;
            }
        } else if (this.videoList.size() < position) {
            candidate = null;
        } else {
            // Position equal to size, with headers present, reuses the previous item's data for
            // typing.
            if (this.videoList.size() == position) {
                int size = this.videoList.size();
                int previous = position - 1;
                if (size >= previous) {
                    candidate = this.videoList.get(previous);
                } else {
                    candidate = this.videoList.get(position);
                }
            } else {
                candidate = this.videoList.get(position);
            }
            ArrayList<NewColumn> columns = this.newColumns;
            if (columns != null && columns.size() > 0 && position == 1 && withColumnBar) {
                this.hasColumnBar = true;
                result = 16;
            }
        }
        // For the column bar the item is not inspected, so 16 is returned unchanged.
        if (result != 16) {
            item = candidate;
        }
        if (item != null) {
            String articleType = MapUtils.getString(item, "articleType");
            // bigPicCount is a field. An item without bigPic keeps the value left by the
            // previously typed item, so the result depends on call order.
            if (!StringUtils.isEmpty(MapUtils.getString(item, "bigPic"))) {
                this.bigPicCount = Integer.parseInt(MapUtils.getString(item, "bigPic"));
            }
            // First mapping: articleType string to an internal index. Unknown strings give -1,
            // which falls to the default branch.
            switch (articleType) {
                case "0":
                    typeIndex = 0;
                    break;
                case "1":
                    typeIndex = 1;
                    break;
                case "2":
                    typeIndex = 2;
                    break;
                case "3":
                    typeIndex = 3;
                    break;
                case "4":
                    typeIndex = 4;
                    break;
                case "5":
                    typeIndex = 5;
                    break;
                case "6":
                    typeIndex = 6;
                    break;
                case "7":
                    typeIndex = 7;
                    break;
                case "8":
                    typeIndex = 8;
                    break;
                case "9":
                    typeIndex = 9;
                    break;
                case "10":
                    typeIndex = 10;
                    break;
                case "11":
                    typeIndex = 11;
                    break;
                case "12":
                    typeIndex = 12;
                    break;
                case "13":
                    typeIndex = 13;
                    break;
                case "14":
                    typeIndex = 14;
                    break;
                case "15":
                    typeIndex = 15;
                    break;
                case "19":
                    break;
                case "21":
                    typeIndex = 17;
                    break;
                case "109":
                    typeIndex = 18;
                    break;
                case "110":
                    typeIndex = 19;
                    break;
                case "111":
                    typeIndex = 20;
                    break;
                case "112":
                    typeIndex = 21;
                    break;
                case "113":
                    typeIndex = 22;
                    break;
                case "1100":
                    typeIndex = 23;
                    break;
                case "1111":
                    typeIndex = 24;
                    break;
                default:
                    typeIndex = -1;
                    break;
            }
            // Second mapping: index to view type. Most types have a big-picture variant chosen
            // when bigPicCount > 0.
            switch (typeIndex) {
                // Index 0, and likewise 5 and unknown types, become 9 with a big picture.
                // Otherwise they stay at 1, the initial viewType.
                case 0:
                    if (this.bigPicCount > 0) {
                        viewType = 9;
                    }
                    break;
                case 1:
                    viewType = this.bigPicCount <= 0 ? 2 : 10;
                    break;
                case 2:
                    // Once autoPlayReady is true, type 2 always uses the small layout 3, even with
                    // a big picture.
                    viewType = this.autoPlayReady.booleanValue() ? 3 : this.bigPicCount <= 0 ? 3 : 11;
                    break;
                case 3:
                    viewType = this.bigPicCount <= 0 ? 4 : 12;
                    break;
                // Items with a vote or question start time (not empty and not the text "null") use
                // layout 7, whether or not they have a big picture.
                case 4:
                    {
                        int plainType = this.bigPicCount <= 0 ? 5 : 13;
                        String voteStart = MapUtils.getString(item, this.voteStartKey);
                        String askStart = MapUtils.getString(item, this.askStartTimeKey);
                        viewType = voteStart != null && !"null".equalsIgnoreCase(voteStart) && voteStart.length() > 0
                                || askStart != null && !"null".equalsIgnoreCase(askStart) && askStart.length() > 0 ? 7 : plainType;
                        break;
                    }
                case 5:
                    if (this.bigPicCount > 0) {
                        viewType = 9;
                    }
                    break;
                case 6:
                    viewType = this.bigPicCount <= 0 ? 6 : 14;
                    break;
                case 7:
                    viewType = this.bigPicCount <= 0 ? 7 : 15;
                    break;
                case 8:
                    viewType = 8;
                    break;
                case 9:
                    viewType = 20;
                    break;
                case 10:
                    viewType = 21;
                    break;
                case 11:
                    viewType = 22;
                    break;
                case 12:
                    viewType = 23;
                    break;
                case 13:
                    viewType = 24;
                    break;
                case 14:
                    viewType = 25;
                    break;
                case 15:
                    viewType = 26;
                    break;
                case 16:
                    viewType = 33;
                    break;
                case 17:
                    // articleType 21 follows the same auto-play rule as type 2: 29 unless a big
                    // picture is set and auto-play is off.
                    viewType = this.autoPlayReady.booleanValue() || this.bigPicCount <= 0 ? 29 : 30;
                    break;
                case 18:
                    viewType = 17;
                    break;
                case 19:
                    viewType = 31;
                    break;
                case 20:
                    viewType = 32;
                    break;
                case 21:
                    viewType = 27;
                    break;
                case 22:
                    viewType = 28;
                    break;
                case 23:
                    viewType = 18;
                    break;
                case 24:
                    viewType = 19;
                    break;
                default:
                    if (this.bigPicCount > 0) {
                        viewType = 9;
                    }
                    break;
            }
            // An activity start time overrides every mapping above, so any articleType with that
            // field is typed 7.
            String activityStart = MapUtils.getString(item, this.activeStartTimeKey);
            if (activityStart != null && !"null".equalsIgnoreCase(activityStart) && activityStart.length() > 0) {
                result = 7;
            } else {
                result = viewType;
            }
        }
        return result;
    }
}
