package com.raltetix.news.qinghairb.home.ui.adapter;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ViewFlipper;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.raltetix.news.qinghairb.R;
import com.raltetix.news.qinghairb.ReaderApplication;
import com.raltetix.news.qinghairb.ThemeData;
import com.raltetix.news.qinghairb.core.AppConfig;
import com.raltetix.news.qinghairb.bean.Column;
import com.raltetix.news.qinghairb.bean.ShareRouteBean;
import com.raltetix.news.qinghairb.core.cache.CacheManager;
import com.raltetix.news.qinghairb.home.ui.newsFragments.NewsColumnRvListFragment;
import com.raltetix.news.qinghairb.login.LoginDialog;
import com.raltetix.news.qinghairb.util.PlayProgressTracker;
import com.raltetix.news.qinghairb.subscribe.adapter.SubscribeAdapter;
import com.raltetix.news.qinghairb.subscribe.ui.SubNewsVerticalList;
import com.raltetix.news.qinghairb.util.StringUtils;
import com.raltetix.news.qinghairb.widget.ItemClickListener;
import com.raltetix.news.qinghairb.widget.NewHeaderView;
import com.raltetix.news.qinghairb.home.ui.PrefsUtil;
import com.raltetix.news.qinghairb.widget.TypefaceButton;
import com.raltetix.news.qinghairb.widget.TypefaceTextView;
import com.founder.common.theme.Logger;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Adapter for a mixed news list whose rows are chosen by an integer view type from 0 to 33. It
 * also listens for subscribe taps coming from a nested subscription adapter. Type 0 is the header,
 * and unknown types fall back to the normal text/video row.
 */
public class RvNewsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>
        implements SubscribeAdapter.SubscribeItemListener {

    private HeaderViewHolder headerHolder;
    private SubscribeAdapter subscribeAdapter;
    private String questionTitle;
    private final int typeThirteen;
    private ArrayList<HashMap<String, String>> newsList;
    public int columnPosition;
    private Boolean autoPlayReady;
    private boolean headerFlag;
    private List<ShareRouteBean> shareRoutes;
    Activity activity;
    Context context;
    public int headerCount;
    private Column column;

    /**
     * 提示语模块
     */
    static class ViewHolderRecComments extends RecyclerView.ViewHolder {

        @BindView(R.id.click_layout)
        LinearLayout click_layout;
        @BindView(R.id.linearlayout_1)
        LinearLayout linearlayout_1;
        @BindView(R.id.rec_comments_flipper_1)
        ViewFlipper rec_comments_flipper_1;
        @BindView(R.id.rec_comments_parent_layout)
        LinearLayout rec_comments_parent_layout;
        @BindView(R.id.rec_comments_title)
        TypefaceTextView rec_comments_title;

        ViewHolderRecComments(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    /**
     * 倒计时直播间
     */
    static class ViewHolderCountDown extends RecyclerView.ViewHolder {

        @BindView(R.id.countDown_img)
        ImageView countDownImg;
        @BindView(R.id.countDown_text_count)
        TextView countDownTextCount;
        @BindView(R.id.countDown_text_left)
        TextView countDownTextLeft;
        @BindView(R.id.countDown_text_right)
        TextView countDownTextRight;
        @BindView(R.id.countdownbg_img)
        ImageView countDownbgImg;

        public ViewHolderCountDown(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }

    }

    /**
     * 订阅号排行榜
     */
    static class ViewHolderSubNewsRanking extends RecyclerView.ViewHolder {

        @BindView(R.id.list_layout)
        SubNewsVerticalList list_layout;
        @BindView(R.id.see_ranking_layout)
        RelativeLayout see_ranking_layout;
        @BindView(R.id.see_ranking_list)
        TypefaceTextView see_ranking_list;
        @BindView(R.id.title)
        TypefaceButton title;
        @BindView(R.id.view_nomal_line)
        View viewNomalLine;

        ViewHolderSubNewsRanking(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    static class ViewHolderSmallVideoSpecial extends RecyclerView.ViewHolder {

        @BindView(R.id.ll_gallery)
        LinearLayout layoutGallery;

        ViewHolderSmallVideoSpecial(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    static class ViewHolderMoreSpecial extends RecyclerView.ViewHolder {

        @BindView(R.id.ll_gallery)
        LinearLayout layoutGallery;

        ViewHolderMoreSpecial(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    static class ViewHolderSingleSpecial extends RecyclerView.ViewHolder {

        @BindView(R.id.ll_gallery)
        LinearLayout layoutGallery;

        ViewHolderSingleSpecial(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    static class ViewHolderSingleSub extends RecyclerView.ViewHolder {

        @BindView(R.id.item_single_sub_title_civ)
        ImageView itemSingleSubTitleCiv;
        @BindView(R.id.rl_news_item_single_subscribe_more)
        RelativeLayout singleSubMore;
        @BindView(R.id.item_single_sub_title_tv)
        TypefaceTextView singleSubTv;

        ViewHolderSingleSub(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }

    static class ViewHolderRecSub extends RecyclerView.ViewHolder {

        @BindView(R.id.column_gallery)
        RecyclerView columnGallery;
        @BindView(R.id.ll_gallery)
        LinearLayout layoutGallery;
        @BindView(R.id.splite_column_line)
        View spliteColumnLine;

        ViewHolderRecSub(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }

    }

    class HeaderViewHolder extends RecyclerView.ViewHolder {
        NewHeaderView headerView;

        public HeaderViewHolder(View view) {
            super(view);
            headerView = (NewHeaderView) view;
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        int normalOlderLayout = R.layout.item_sub_home_nomal_older;
        RecyclerView.ViewHolder holder;
        switch (viewType) {
            case 0: {
                // The header never claims more items than the list holds. For example, with
                // headerCount 5 and only 3 news entries, the header is built for 3.
                int count = Math.min(headerCount, newsList.size());
                NewHeaderView view1 = new NewHeaderView(context, count, columnPosition, headerFlag, column, new ItemClickListener() {
                }, activity);
                // Keeps the created header holder in a field so the adapter can reach it later.
                // Only the most recently created header is kept.
                return headerHolder = new HeaderViewHolder(view1);
            }
            // Types 1, 3, 4, 5, 6 and 29 share one layout and one holder class. The default branch
            // builds the same row, so an unmapped type still renders as a normal item.
            case 1:
            case 3:
            case 4:
            case 5:
            case 6:
            case 29:
                // Every branch that checks olderVersion picks between the standard and the
                // "_older" layout. Branches without the check use one layout for both modes.
                holder = new VideoViewHolder(LayoutInflater.from(context).inflate(!ReaderApplication.getInstace().olderVersion ? R.layout.item_sub_home_nomal : normalOlderLayout, parent, false));
                break;
            case 2:
                holder = new ViewHolderImageNomal(LayoutInflater.from(context).inflate(ReaderApplication.getInstace().olderVersion ? R.layout.item_sub_home_nomal_image_older : R.layout.item_sub_home_nomal_image, parent, false));
                break;
            case 7:
                holder = new ViewHolderBig(LayoutInflater.from(context).inflate(ReaderApplication.getInstace().olderVersion ? R.layout.item_sub_home_active_older : R.layout.item_sub_home_active, parent, false));
                break;
            case 8:
                holder = new ViewHolderAd(LayoutInflater.from(context).inflate(ReaderApplication.getInstace().olderVersion ? R.layout.news_list_ad_item_older : R.layout.news_list_ad_item, parent, false));
                break;
            case 9:
            case 10:
            case 11:
            case 12:
            case 13:
            case 14:
            case 30:
                holder = new ViewHolderBig(LayoutInflater.from(context).inflate(ReaderApplication.getInstace().olderVersion ? R.layout.item_sub_home_big_older : R.layout.item_sub_home_big, parent, false));
                break;
            case 15:
                holder = new ViewHolderBig(LayoutInflater.from(context).inflate(ReaderApplication.getInstace().olderVersion ? R.layout.news_list_active_item_older : R.layout.news_list_active_item, parent, false));
                break;
            case 16:
                holder = new ViewHolderSubColumn(LayoutInflater.from(context).inflate(R.layout.news_list_subcolumn_item, parent, false));
                break;
            case 17:
                holder = new ViewHolderRec(LayoutInflater.from(context).inflate(ReaderApplication.getInstace().olderVersion ? R.layout.item_sub_home_rec_older : R.layout.item_sub_home_rec, parent, false));
                break;
            // When autoPlayReady is true, the quick-news row is still created but gets a height of
            // 0. This keeps the view type valid while hiding the row. autoPlayReady is unboxed
            // here, so a null value throws.
            case 18: {
                boolean hidden = autoPlayReady;
                int quickOlderLayout = R.layout.news_list_quick_item_older;
                if (!hidden) {
                    holder = new ViewHolderQuick(LayoutInflater.from(context).inflate(!ReaderApplication.getInstace().olderVersion ? R.layout.news_list_quick_item : quickOlderLayout, parent, false));
                    break;
                }
                View v = LayoutInflater.from(context).inflate(!ReaderApplication.getInstace().olderVersion ? R.layout.news_list_quick_item : quickOlderLayout, parent, false);
                holder = new ViewHolderQuick(v);
                //高度为0，不显示
                v.setLayoutParams(new LinearLayout.LayoutParams(-1, 0));
                break;
            }
            case 19:
                holder = new ViewHolderSpecial(LayoutInflater.from(context).inflate(ReaderApplication.getInstace().olderVersion ? R.layout.news_list_special_item_older : R.layout.news_list_special_item, parent, false));
                break;
            case 20:
            // Types 20 and 33 both reuse the subcolumn layout, bound to ViewHolderRecSub.
            case 33: {//订阅号推荐
                View v = LayoutInflater.from(context).inflate(R.layout.news_list_subcolumn_item, parent, false);
                ViewHolderRecSub viewHolderRecSub = new ViewHolderRecSub(v);
                holder = viewHolderRecSub;
                break;
            }
            case 21: {
                Logger.d("zzz", "TYPES_21");
                View v = LayoutInflater.from(context).inflate(ReaderApplication.getInstace().olderVersion ? R.layout.news_list_item_single_subscribe_older : R.layout.news_list_item_single_subscribe, parent, false);
                ViewHolderSingleSub viewHolderSingleSub = new ViewHolderSingleSub(v);
                holder = viewHolderSingleSub;
                break;
            }
            case 22:
            // Types 22 and 25 produce the same single-special holder on the subcolumn layout.
            case 25: {
                Logger.d("zzz", "TYPES_22");
                View v = LayoutInflater.from(context).inflate(R.layout.news_list_subcolumn_item, parent, false);
                ViewHolderSingleSpecial viewHolderSingleSpecial = new ViewHolderSingleSpecial(v);
                holder = viewHolderSingleSpecial;
                break;
            }
            case 23: {
                View v = LayoutInflater.from(context).inflate(R.layout.news_list_subcolumn_item, parent, false);
                ViewHolderMoreSpecial viewHolderMoreSpecial = new ViewHolderMoreSpecial(v);
                holder = viewHolderMoreSpecial;
                break;
            }
            case 24: {
                View v = LayoutInflater.from(context).inflate(ReaderApplication.getInstace().olderVersion ? R.layout.news_list_item_one_subscribe_recommend_older : R.layout.news_list_item_one_subscribe_recommend, parent, false);
                ViewHolderOneSubRec viewHolderOneSubRec = new ViewHolderOneSubRec(v);
                holder = viewHolderOneSubRec;
                break;
            }
            case 26: { //评论提示语
                View v = LayoutInflater.from(context).inflate(ReaderApplication.getInstace().olderVersion ? R.layout.rec_comments_item_layout_older : R.layout.rec_comments_item_layout, parent, false);
                ViewHolderRecComments viewHolderRecComments = new ViewHolderRecComments(v);
                holder = viewHolderRecComments;
                break;
            }
            case 27: { //排行榜
                View v = LayoutInflater.from(context).inflate(ReaderApplication.getInstace().olderVersion ? R.layout.sub_mark_ranking_layout_older : R.layout.sub_mark_ranking_layout, parent, false);
                ViewHolderSubMarkRanking viewHolderSubRecommend = new ViewHolderSubMarkRanking(v);
                holder = viewHolderSubRecommend;
                break;
            }
            case 28: { //ranking
                View v = LayoutInflater.from(context).inflate(ReaderApplication.getInstace().olderVersion ? R.layout.sub_news_ranking_parent_layout_older : R.layout.sub_news_ranking_parent_layout, parent, false);
                ViewHolderSubNewsRanking miscMarkRanking = new ViewHolderSubNewsRanking(v);
                holder = miscMarkRanking;
                break;
            }
            case 31: {// 倒计时直播间
                View v = LayoutInflater.from(context).inflate(ReaderApplication.getInstace().olderVersion ? R.layout.count_down_layout_older : R.layout.count_down_layout, parent, false);
                ViewHolderCountDown viewHolderCountDown = new ViewHolderCountDown(v);
                holder = viewHolderCountDown;
                break;
            }
            case 32: { // 视频专题
                View v = LayoutInflater.from(context).inflate(R.layout.news_list_subcolumn_item, parent, false);
                ViewHolderSmallVideoSpecial viewHolderSmallVideoSpecial = new ViewHolderSmallVideoSpecial(v);
                holder = viewHolderSmallVideoSpecial;
                break;
            }
            default:
                holder = new VideoViewHolder(LayoutInflater.from(context).inflate(!ReaderApplication.getInstace().olderVersion ? R.layout.item_sub_home_nomal : normalOlderLayout, parent, false));
                break;
        }
        return holder;
    }


    @Override
    public void onSubscribeClick(int position) {
        if (AppConfig.isLogin) {
            // A logged-in account with uType above 0 and a mobile value passing isMobile, while
            // the config requires phone binding, is routed to the bind-phone dialog. No
            // subscription is toggled in that case.
            if (themeData.getAccountInfo() != null &&
                    themeData.getAccountInfo().getuType() > 0 &&
                    StringUtils.isEmpty(themeData.getAccountInfo().getMobile()) &&
                    ReaderApplication.getInstace().configBean.UserCenterSetting.isMustBingPhone) {
                //强制绑定手机号
                Bundle bundle = new Bundle();
                bundle.putBoolean("isBingPhone", true);
                bundle.putBoolean("isChangePhone", false);
                new LoginDialog(activity, context, bundle, true);
            } else {
                //切换当前position的订阅状态，拼接已订阅的id，去除开头的逗号
                if (videoDataList.get(position).get("isSubscribed").equals("true")) {
                    videoDataList.get(position).put("isSubscribed", "false");
                    // Clears the accumulated id list only on unsubscribe. On subscribe, the loop
                    // below appends to whatever questionTitle already holds.
                    questionTitle = "";
                } else {
                    videoDataList.get(position).put("isSubscribed", "true");
                }

                // Builds a comma-joined id string from every subscribed entry, each prefixed with
                // a comma. For example, subscribed ids 7 and 9 on an empty start give ",7,9".
                for (int i = 0; i < videoDataList.size(); i++) {
                    if (videoDataList.get(i).get("isSubscribed").equals("true")) {
                        questionTitle = questionTitle + "," + videoDataList.get(i).get("id");
                    }
                }

                // Strips one leading comma, so ",7,9" becomes "7,9". isRefreshing is true only
                // when at least one id remains.
                if (questionTitle != null && !questionTitle.equals("")) {
                    if (questionTitle.substring(0, 1).equals(",")) {
                        questionTitle = questionTitle.substring(1, questionTitle.length());
                    }
                    isRefreshing = true;
                } else {
                    isRefreshing = false;
                }
                // Only the nested subscription list is refreshed, not this adapter.
                subscribeAdapter.notifyDataSetChanged();
            }

        } else {
            new LoginDialog(activity, context, null);
        }
    }

    public boolean isPlayerPlaying() {
        // Short-circuits so a missing player counts as not playing.
        return videoPlayerView != null && videoPlayerView.p0();
    }

    public RvNewsAdapter(Context context, ArrayList<HashMap<String, String>> list, int headerCount, Column column, String channelId, Boolean autoPlayReady,
                         RecyclerView recyclerView, NewsColumnRvListFragment listFragment, String source) {
        // Seeds the type constants and default state before the constructor arguments are applied.
        // Several fields set here, such as videoList, channelId and autoPlayReady, are overwritten
        // further down.
        headerType = 32;
        typeCountDown = 0;
        footerType = 1;
        typeImage = 2;
        typeNormal = 3;
        typeNormalB = 4;
        typeNormalC = 5;
        typeNormalD = 6;
        typeActive = 7;
        typeAd = 8;
        typeSubColumn = 16;
        typeRec = 17;
        typeQuick = 18;
        typeSpecial = 19;
        viewTypeLiving = 20;
        typeBig = 9;
        contentType = 10;
        typeBigB = 11;
        adType = 12;
        typeThirteen = 13;
        typeFourteen = 14;
        typeActiveBig = 15;
        typeSmallVideoSpecial = 21;
        typeSingleSpecialA = 22;
        viewTypeAd = 23;
        typeMoreSpecial = 24;
        typeSingleSpecial = 25;
        typeExtraA = 26;
        viewTypeLive = 27;
        typeExtraB = 28;
        typeNormalE = 29;
        typeExtraC = 30;
        typeCountDownLayout = 31;
        typeSmallVideo = 32;
        typeSubRec = 33;
        videoList = new ArrayList<>();
        newsList = new ArrayList<>();
        bottomList = new ArrayList<>();
        columnPosition = 0;
        sourceKey = "";
        columnId = "&columnId=";
        this.channelId = "";
        this.autoPlayReady = Boolean.FALSE;
        pageNum = 1;
        startIndex = 0;
        imageCount = 4;
        liveStartLabel = "\u76f4\u64ad\u5f00\u59cb\u65f6\u95f4";
        liveStartTitle = "\u76f4\u64ad\u5f00\u59cb\u65f6\u95f4";
        liveEndLabel = "\u76f4\u64ad\u7ed3\u675f\u65f6\u95f4";
        liveEndTitle = "\u76f4\u64ad\u7ed3\u675f\u65f6\u95f4";
        activityStartLabel = "\u6d3b\u52a8\u5f00\u59cb\u65f6\u95f4";
        activityEndLabel = "\u6d3b\u52a8\u7ed3\u675f\u65f6\u95f4";
        voteStartLabel = "\u6295\u7968\u5f00\u59cb\u65f6\u95f4";
        voteEndLabel = "\u6295\u7968\u7ed3\u675f\u65f6\u95f4";
        askStartLabel = "\u63d0\u95ee\u5f00\u59cb\u65f6\u95f4";
        askEndLabel = "\u63d0\u95ee\u7ed3\u675f\u65f6\u95f4";
        cacheStore = CacheManager.getInstance(ReaderApplication.applicationContext);
        showDivider = true;
        showLiveReadCount = true;
        showCover = true;
        defaultFlag = "1";
        hideBigPic = false;
        headerFlag = false;
        displayMoreFlag = true;
        defaultTextSize = 35;
        themeData = (ThemeData) ReaderApplication.applicationContext;
        extraParam = null;
        isRefreshing = false;
        hasColumnBar = false;
        scrollState = 0;
        shareRoutes = new ArrayList<>();
        shareFunctions = new ArrayList<>();
        isLoadingMore = false;
        currentVideoPosition = -1;
        bindPosition = -1;
        scrollOffset = 0;
        recyclerHeight = 0;
        currentVideoHolder = null;
        autoPlayEnabled = true;
        showVideoTitle = false;
        videoHolderMap = new HashMap<>();
        videoPaused = false;
        videoReleased = false;
        videoIconPosition = ReaderApplication.getInstace().configBean.FenceSetting.video_icon_position;
        lastPlayPosition = -1;
        // One-shot scroll listener. It acts only when the list settles (state 0, idle) and then
        // removes itself, so it must be added again for each targeted scroll.
        scrollListener = new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView view, int newState) {
                super.onScrollStateChanged(view, newState);
                //停止滚动后定位并播放目标视频
                if (newState == 0) {
                    Logger.d("\u89c6\u9891\u5217\u8868",
                            "\u65b0\u89c6\u9891pos: " + RvNewsAdapter.this.layoutManager.findFirstVisibleItemPosition());
                    // Scrolls to the item after scrollTargetPosition, offset by half the list
                    // height. The +1 accounts for the header row occupying position 0. A smooth
                    // scroll to the same item follows.
                    RvNewsAdapter.this.layoutManager.scrollToPositionWithOffset(RvNewsAdapter.this.scrollTargetPosition + 1,
                            RvNewsAdapter.this.recyclerHeight / 2);
                    RvNewsAdapter.this.recyclerView.smoothScrollToPosition(RvNewsAdapter.this.scrollTargetPosition + 1);
                    // The current video is stopped before the play position changes, so the old
                    // and new players do not run together.
                    RvNewsAdapter.this.stopVideo();
                    RvNewsAdapter adapter = RvNewsAdapter.this;
                    adapter.setPlayPosition(adapter.scrollTargetPosition);
                    RvNewsAdapter adapter1 = RvNewsAdapter.this;
                    adapter1.playVideo(adapter1.currentVideoPosition);
                    RvNewsAdapter.this.recyclerView.removeOnScrollListener(RvNewsAdapter.this.scrollListener);
                }
            }
        };
        // The context must be an Activity, or this cast throws ClassCastException.
        activity = (Activity) context;
        sourceKey = source;
        this.context = context;
        videoList = list;
        this.headerCount = headerCount;
        this.column = column;
        this.channelId = channelId;
        this.autoPlayReady = autoPlayReady;
        this.recyclerView = recyclerView;
        this.listFragment = listFragment;
        // Auto-play reads the stored "isautoplay_cache_" string, defaulting to "true". The first
        // video position is looked up only when auto-play is on and the list is non-empty.
        // Otherwise currentVideoPosition stays -1.
        if ((autoPlayEnabled = Boolean.valueOf(PrefsUtil.getString("isautoplay_cache_", "true")))
                && videoList.size() > 0) {
            currentVideoPosition = findVideoPosition(0, 0);
        }
        // recyclerView must already have a LinearLayoutManager attached, or the cast fails. A
        // missing manager leaves layoutManager null.
        layoutManager = (LinearLayoutManager) this.recyclerView.getLayoutManager();
        progressTracker = new PlayProgressTracker();
        // List initialisation runs after the fields above are set, since it may depend on them.
        initListData(list);
        initConfig();
    }

    @Override
    public long getItemId(int position) {
        // Ids equal positions, so an id follows the slot rather than the content. Inserting or
        // removing items changes the ids of every later row.
        return position;
    }

    @Override
    public void onViewDetachedFromWindow(RecyclerView.ViewHolder holder) {
    }

}
