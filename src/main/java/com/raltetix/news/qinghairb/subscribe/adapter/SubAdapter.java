/*
 * Lays out one RecyclerView over several public lists: a header row, an optional notice row, an
 * optional ranking row, one row per recommended column, then one row per article. Both the row
 * type and the list index are derived from fixedRows(), so every list change must be followed by a
 * notify call before the next bind. Bind methods attach listener objects that receive this adapter
 * and change its shared fields (itemMap, clickPosition, the playing views, playerView); that is
 * how taps, in-place video and article opening coordinate. playerView holds the player started
 * last, and resetPlayingState() releases it.
 */
package com.raltetix.news.qinghairb.subscribe.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.GradientDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.ViewFlipper;

import androidx.recyclerview.widget.RecyclerView;

import com.aliyun.player.source.UrlSource;
import com.aliplayer.model.widget.AliyunVodPlayerView;
import com.bumptech.glide.Glide;
import com.raltetix.news.qinghairb.R;
import com.raltetix.news.qinghairb.ReaderApplication;
import com.raltetix.news.qinghairb.bean.Column;
import com.raltetix.news.qinghairb.bean.NoticeColumn;
import com.raltetix.news.qinghairb.bean.RecSubColumn;
import com.raltetix.news.qinghairb.common.ArticleJumper;
import com.raltetix.news.qinghairb.common.ColumnChecker;
import com.raltetix.news.qinghairb.common.MapUtils;
import com.raltetix.news.qinghairb.memberCenter.beans.Account;
import com.raltetix.news.qinghairb.subscribe.holder.ViewHolderBigClass;
import com.raltetix.news.qinghairb.subscribe.ui.SubSearchNewsActivity;
import com.raltetix.news.qinghairb.util.DensityUtils;
import com.raltetix.news.qinghairb.util.ScreenUtil;
import com.raltetix.news.qinghairb.util.StringUtils;
import com.raltetix.news.qinghairb.widget.ItemSelectorView;
import com.raltetix.news.qinghairb.widget.MarqueeView;
import com.raltetix.news.qinghairb.widget.MyGridView;
import com.raltetix.news.qinghairb.widget.XMarqueeView;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

/**
 * The subscribe column's list (订阅): the user's subscriptions at the top (four tiles, or a grid
 * when there are more, with the ways to more subscriptions and to the search), the notice column (its name opens its list) with its marquee and quick items, the subscription
 * ranking, one row per recommended column with its subscribe button, then the latest articles of
 * the subscriptions (one with a video as a big row that plays it in place: ArticleItemClick,
 * SubBigNewsClickListener, SubBigVideoClickListener, BigVideoStopClickListener). The screen
 * fills the public lists and calls notifyDataSetChanged(); the row handlers (the listener classes
 * beside it) read and change the same fields.
 */
public class SubAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * View types returned by getItemViewType. onCreateViewHolder maps any type it does not list,
     * TYPE_ARTICLE included, to an article row.
     */
    static final int TYPE_HEADER = 0;
    static final int TYPE_NOTICE = 1;
    static final int TYPE_RANKING = 2;
    static final int TYPE_REC_SUB = 3;
    static final int TYPE_ARTICLE = 4;
    static final int TYPE_BIG = 5;
    /** Up to this many subscriptions show as tiles, more as a grid. */
    static final int TILE_COUNT = 4;

    /**
     * Used to inflate, read resources and start screens. activity is the same object when context
     * is an Activity and is handed to the player.
     */
    public Context context;
    public Activity activity;
    /**
     * Supplies the theme colour, the config flags and the account.
     */
    public ReaderApplication readApp = ReaderApplication.getInstace();
    /** The subscribe column this list belongs to. */
    public Column column;
    /** Its id, as the screens opened from here take it. */
    public String cid = "";
    /**
     * Taken from readApp.dialogColor at construction; it colours the header links, the subscribe
     * buttons and the player.
     */
    public int themeColor;
    public int screenWidth;

    /** The user's subscriptions: columnID, columnName, imgUrl, columnStyle, isUserSubscribe, userID. */
    public ArrayList<HashMap<String, String>> subscribeList = new ArrayList<>();
    /** The recommended columns, one row each. */
    public ArrayList<RecSubColumn.RecSubsBean> recSubs = new ArrayList<>();
    /** The first three of the subscription ranking, and the ranking's phase and name. */
    public ArrayList<RecSubColumn.RecSubsBean> rankSubs = new ArrayList<>();
    /**
     * Handed to RecSubPhaseClickListener when the ranking row is bound, and may be null.
     */
    public RecSubColumn.RecSubsPhaseInfoBean rankPhaseInfo;
    /**
     * An empty value makes the ranking row use the built-in title string.
     */
    public String rankName = "";
    /** The notice column (快讯), or null. */
    public NoticeColumn noticeColumn;
    /** The latest articles of the subscriptions, as the lists' article maps. */
    public ArrayList<HashMap<String, String>> dataList = new ArrayList<>();

    /** The article row bound or clicked last. */
    public HashMap<String, String> itemMap = new HashMap<>();
    /**
     * Set through setClickItem. clickPosition is the adapter position of the row opened last, -1
     * before any, and is passed on by openNewsDetail for image articles and plain articles.
     */
    public HashMap<String, String> clickItem;
    public int clickPosition = -1;
    /** The top views of the big row whose video plays (hidden meanwhile), and its player. */
    public View playingTopView;
    public View playingTopView2;
    /**
     * Null when nothing plays; playBigVideo sets it and resetPlayingState clears it.
     */
    public AliyunVodPlayerView playerView;
    /** The same top views as ArticleItemClick hands them to playVideo. */
    public View videoTopView;
    public View videoTopView2;
    /** What sharing the playing video offers: title, publishTime, source, pic1, sharePic, abstract. */
    public HashMap<String, String> videoShareInfo = new HashMap<>();
    /**
     * The notice holder bound last; it is null until the notice row is first bound.
     */
    public NoticeHolder noticeHolder;
    /** The horizontal distance a synced list was scrolled by last (ScrollSyncListener). */
    public int lastScrollDistance;
    /**
     * Whether article rows show their read count. The constructor sets it once, and bindArticle
     * reads it on every bind.
     */
    public boolean showReadCount = true;
    public boolean isShowTag = true;
    public boolean checkPublishTimeOverflow = true;
    public boolean checkReadCountOverflow = true;

    /** For callers that only open articles (openNewsDetail) from their own lists. */
    public SubAdapter() {
    }

    public SubAdapter(Context context, Column column) {
        this.context = context;
        // A non-Activity context, such as the application, leaves activity null.
        this.activity = context instanceof Activity ? (Activity) context : null;
        this.column = column;
        // With no column, cid stays "" and the header's more link gets an empty name.
        this.cid = column != null ? String.valueOf(column.columnId) : "";
        this.themeColor = readApp.dialogColor;
        this.screenWidth = ScreenUtil.getScreenWidth(context);
        String isShowReadCount = readApp.configBean.NewsListSetting.isShowReadCount;
        // Any value other than "0", null included, shows read counts unless the app hides all of
        // them.
        showReadCount = !"0".equals(isShowReadCount) && !readApp.isHideAllReadCount;
    }

    private boolean hasNotice() {
        // A notice column with no items gets no row, so bindNotice always has at least one item to
        // work with.
        return noticeColumn != null && noticeColumn.getList() != null && noticeColumn.getList().size() > 0;
    }

    private boolean hasRanking() {
        // The ranking row reads three entries by index, so with fewer than three the row is left
        // out entirely.
        return rankSubs.size() >= 3;
    }

    /** Rows before the recommended columns: the header, then the notice and the ranking when present. */
    private int fixedRows() {
        // Ranges from 1 (header only) to 3. Both getItemViewType and onBindViewHolder subtract it
        // to index into recSubs and dataList.
        return 1 + (hasNotice() ? 1 : 0) + (hasRanking() ? 1 : 0);
    }

    @Override
    public int getItemCount() {
        // Example: with a notice, a ranking, 2 recommended columns and 3 articles, the count is 3
        // + 2 + 3 = 8 rows.
        return fixedRows() + recSubs.size() + dataList.size();
    }

    @Override
    public int getItemViewType(int position) {
        if (position == 0) {
            return TYPE_HEADER;
        }
        // p counts rows after the header. It is 0 at the notice when one exists, and after the
        // notice is skipped it is 0 at the ranking.
        int p = position - 1;
        if (hasNotice()) {
            if (p == 0) {
                return TYPE_NOTICE;
            }
            p--;
        }
        if (hasRanking()) {
            if (p == 0) {
                return TYPE_RANKING;
            }
        }
        // Continuing the example, positions 3 and 4 give index -2 and -1 (recommended columns),
        // and positions 5 to 7 give articles 0 to 2.
        int index = position - fixedRows() - recSubs.size();
        if (index < 0) {
            return TYPE_REC_SUB;
        }
        // An article with any non-empty videoUrl gets the big layout.
        return StringUtils.isEmpty(MapUtils.getString(dataList.get(index), "videoUrl")) ? TYPE_ARTICLE : TYPE_BIG;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        // Any type not listed falls to the article layout in the default branch.
        switch (viewType) {
            case TYPE_HEADER:
                return new HeaderHolder(inflater.inflate(R.layout.item_sub_home_header, parent, false));
            case TYPE_NOTICE:
                return new NoticeHolder(inflater.inflate(R.layout.item_sub_notice, parent, false));
            case TYPE_RANKING:
                return new ViewHolderSubMarkRanking(inflater.inflate(R.layout.sub_mark_ranking_layout, parent, false));
            case TYPE_REC_SUB:
                return new ViewHolderOneSubRec(inflater.inflate(R.layout.item_sub_rec_column, parent, false));
            case TYPE_BIG:
                return new ViewHolderBigClass.ViewHolderBig(inflater.inflate(R.layout.item_sub_big, parent, false));
            default:
                return new ViewHolderNomal(inflater.inflate(R.layout.item_sub_article, parent, false));
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Dispatch is by holder class rather than view type; this matches because
        // onCreateViewHolder creates one holder class per type.
        if (holder instanceof HeaderHolder) {
            bindHeader((HeaderHolder) holder);
        } else if (holder instanceof NoticeHolder) {
            bindNotice((NoticeHolder) holder);
        } else if (holder instanceof ViewHolderSubMarkRanking) {
            bindRanking((ViewHolderSubMarkRanking) holder);
        } else if (holder instanceof ViewHolderOneSubRec) {
            // position - fixedRows() is the recSubs index. It is in range because getItemViewType
            // returns TYPE_REC_SUB only below fixedRows() + recSubs.size().
            bindRecSub((ViewHolderOneSubRec) holder, recSubs.get(position - fixedRows()));
        } else if (holder instanceof ViewHolderBigClass.ViewHolderBig) {
            bindBig((ViewHolderBigClass.ViewHolderBig) holder, position, dataList.get(position - fixedRows() - recSubs.size()));
        } else {
            int index = position - fixedRows() - recSubs.size();
            bindArticle((ViewHolderNomal) holder, position, index);
        }
    }

    private void bindHeader(HeaderHolder holder) {
        // The empty hint shows only when there are no subscriptions.
        holder.empty.setVisibility(subscribeList.isEmpty() ? View.VISIBLE : View.GONE);
        // Zero to four subscriptions use the tile row (hidden when there are zero), and five or
        // more use the grid. For example, 6 subscriptions hide every tile and give the grid 6
        // cells, the first four included.
        boolean tiles = subscribeList.size() <= TILE_COUNT;
        holder.tileRow.setVisibility(tiles && !subscribeList.isEmpty() ? View.VISIBLE : View.GONE);
        holder.grid.setVisibility(tiles ? View.GONE : View.VISIBLE);
        int style = readApp.configBean.DetailsSetting.Subscribe_style;
        // One listener class per tile slot, in slot order, each given the configured subscribe
        // style.
        View.OnClickListener[] tileClicks = {new FirstColumnClick(this, style), new SubscribeItemClickListener(this, style),
                new SubscribeItemTwoClickListener(this, style), new SubscribeItemThreeClickListener(this, style)};
        for (int i = 0; i < TILE_COUNT; i++) {
            // Unused slots turn INVISIBLE rather than GONE, so the filled tiles keep their places
            // in the row.
            if (tiles && i < subscribeList.size()) {
                holder.tiles[i].setVisibility(View.VISIBLE);
                holder.tileNames[i].setText(subscribeList.get(i).get("columnName"));
                loadImage(subscribeList.get(i).get("imgUrl"), holder.tileImages[i]);
                holder.tiles[i].setOnClickListener(tileClicks[i]);
                // A tap on a tile's picture is forwarded to the tile itself, so both open the same
                // column.
                holder.tileImages[i].setOnClickListener(new ViewClickForwarder(this, holder.tiles[i]));
            } else {
                holder.tiles[i].setVisibility(View.INVISIBLE);
            }
        }
        if (!tiles) {
            // A new grid adapter is made on each bind; it reads subscribeList directly rather than
            // a copy.
            holder.grid.setAdapter(new SubscribeGridAdapter());
            holder.grid.setOnItemClickListener(new ColumnItemClick(this));
        }
        holder.more.setTextColor(themeColor);
        holder.more.setOnClickListener(new SubHomeMoreClickListener(this, column != null ? column.columnName : ""));
        holder.search.setTextColor(themeColor);
        // The search screen receives the subscribe column's id as the "cid" extra.
        holder.search.setOnClickListener(v -> context.startActivity(new Intent(context, SubSearchNewsActivity.class).putExtra("cid", cid)));
    }

    private void bindNotice(NoticeHolder holder) {
        // Remembered so the bound notice row's views can be reached outside onBind.
        noticeHolder = holder;
        holder.title.setText(noticeColumn.columnName);
        holder.title.setOnClickListener(new NoticeColumnClickListener(this, noticeColumn));
        List<String> titles = new ArrayList<>();
        for (Object item : noticeColumn.getList()) {
            // Each notice item is serialised with Gson and parsed back into a string map. An item
            // that fails to parse adds an empty title, so titles stay aligned with the items by
            // index.
            HashMap<String, String> map = parseNewsMap(new com.google.gson.Gson().toJson(item));
            titles.add(map != null ? MapUtils.getString(map, "title") : "");
        }
        // The same titles feed the marquee, the one-view-per-line XMarqueeView and the selector.
        // The selector's listener gets the raw items, so a picked index points into getList().
        holder.quickMarquee.startWithList(titles);
        holder.quickMarquee.setOnItemClickListener(new MarqueeItemClickListener(this, noticeColumn));
        // Cleared first because a rebound holder would otherwise gain a second copy of every line.
        holder.marqueeView.removeAllViews();
        for (String title : titles) {
            TextView line = new TextView(holder.itemView.getContext());
            line.setText(title);
            holder.marqueeView.addView(line);
        }
        holder.marqueeView.setOnMarqueeListener(new MarqueeListener(this));
        holder.selector.setItems(titles);
        holder.selector.setOnItemSelectListener(new ListItemSelectListener(this, noticeColumn.getList()));
        TextView[] quick = {holder.quick1, holder.quick2, holder.quick3};
        View.OnClickListener[] quickClicks = {new QuickSubscribeClick(this, noticeColumn),
                new NoticeColumnItemClick1(this, noticeColumn), new NoticeColumnItemClick2(this, noticeColumn)};
        // Up to three quick items, one per title. With two notices the third slot is GONE, and
        // each slot has its own listener class.
        for (int i = 0; i < quick.length; i++) {
            quick[i].setVisibility(i < titles.size() ? View.VISIBLE : View.GONE);
            if (i < titles.size()) {
                quick[i].setText(titles.get(i));
                quick[i].setOnClickListener(quickClicks[i]);
            }
        }
    }

    private void bindRanking(ViewHolderSubMarkRanking holder) {
        // Falls back to the built-in string when the ranking has no name.
        holder.title.setText(StringUtils.isEmpty(rankName) ? context.getString(R.string.sub_ranking_title) : rankName);
        ImageView[] images = {holder.lv1_img, holder.lv2_img, holder.lv3_img};
        TextView[] names = {holder.lv1_name, holder.lv2_name, holder.lv3_name};
        TextView[] hots = {holder.lv1_hot_tv, holder.lv2_hot_tv, holder.lv3_hot_tv};
        // Indexes 0 to 2 exist because this row is only created when hasRanking() holds; entries
        // past the third are not shown.
        for (int i = 0; i < 3; i++) {
            RecSubColumn.RecSubsBean bean = rankSubs.get(i);
            names[i].setText(bean.getColumnName());
            hots[i].setText(String.valueOf(bean.getSubDegree()));
            loadImage(bean.getImgUrl(), images[i]);
        }
        // Each place gets its own listener class, with the whole list and that place's logo URL.
        holder.lv1_parent_layout.setOnClickListener(new RankingClickListener(this, rankSubs, rankSubs.get(0).getImgUrl(), holder));
        holder.lv2_parent_layout.setOnClickListener(new RecSubFirstClickListener(this, rankSubs, rankSubs.get(1).getImgUrl(), holder));
        holder.lv3_parent_layout.setOnClickListener(new RecSubSecondClickListener(this, rankSubs, rankSubs.get(2).getImgUrl(), holder));
        // The link to the whole ranking carries the subscribe column's id and the title exactly as
        // shown, the default title included.
        HashMap<String, String> ranking = new HashMap<>();
        ranking.put("columnID", cid);
        ranking.put("recName", holder.title.getText().toString());
        holder.see_ranking_layout.setOnClickListener(new RecSubPhaseClickListener(this, ranking, rankPhaseInfo));
        // Tapping the list text forwards to the layout, so both open the ranking.
        holder.see_ranking_list.setOnClickListener(new ViewClickDelegate(this, holder.see_ranking_layout));
    }

    private void bindRecSub(ViewHolderOneSubRec holder, RecSubColumn.RecSubsBean bean) {
        holder.tvNewsItemTitle.setText(bean.getColumnName());
        // A new layout listener is added on every bind, each with its own one-element flag array
        // and the name to fit.
        holder.tvNewsItemTitle.getViewTreeObserver().addOnGlobalLayoutListener(
                new TitleEllipsizeListener(this, new boolean[1], holder, bean.getColumnName()));
        holder.subDegree.setText(context.getString(R.string.sub_degree, bean.getSubDegree()));
        loadImage(bean.getImgUrl(), holder.image);
        // The button shows bean.isIsSubscribed() as it is at the moment of this bind.
        showSubscribed(holder.subColItemDyIv, bean.isIsSubscribed());
        // The listener receives the bean both on its own and wrapped in a one-item list.
        List<RecSubColumn.RecSubsBean> one = new ArrayList<>();
        one.add(bean);
        holder.subColItemDyIv.setOnClickListener(new SubscribeClickListener(this, bean, holder, one));
        holder.itemView.setOnClickListener(new ColumnDetailClickListener(this, bean, String.valueOf(bean.getImgUrl())));
        // Tapping the logo performs the row's click, which opens the column detail.
        holder.image.setOnClickListener(new PerformClick(this, holder.itemView));
    }

    /** The subscribe button: theme-coloured "+ 订阅", or grey "已订阅". */
    private void showSubscribed(TextView button, boolean subscribed) {
        // Each call makes its own drawable, so changing one button's stroke colour cannot recolour
        // another row's button.
        GradientDrawable background = new GradientDrawable();
        background.setCornerRadius(DensityUtils.dp2px(context, 12));
        int color = subscribed ? context.getResources().getColor(R.color.text_color_aaa) : themeColor;
        background.setStroke(DensityUtils.dp2px(context, 1.0F), color);
        button.setBackground(background);
        button.setText(subscribed ? R.string.sub_ydy : R.string.sub_jdy);
        button.setTextColor(subscribed ? context.getResources().getColor(R.color.text_color_999) : themeColor);
    }

    private void bindArticle(ViewHolderNomal holder, int position, int index) {
        // index is the dataList position. position is the adapter position, kept for clickPosition
        // and notifyItemChanged.
        final HashMap<String, String> map = dataList.get(index);
        holder.tvNewsItemTitle.setText(MapUtils.getString(map, "title"));
        holder.sub_title.setText(MapUtils.getString(map, "columnName"));
        holder.tvNewsItemPublishTime.setText(MapUtils.getString(map, "publishTime"));
        holder.tvReadCount.setText(MapUtils.getString(map, "countClick"));
        // Whether the read count shows is decided once, at construction, through showReadCount.
        holder.tvReadCount.setVisibility(showReadCount ? View.VISIBLE : View.GONE);
        String tag = MapUtils.getString(map, "tag");
        holder.tvNewsItemTag.setText(tag);
        // The tag shows only when tags are enabled and the article has one.
        holder.tvNewsItemTag.setVisibility(isShowTag && !StringUtils.isEmpty(tag) ? View.VISIBLE : View.GONE);
        holder.tvNewsItemCopyright.setVisibility("1".equals(MapUtils.getString(map, "isCopyright")) ? View.VISIBLE : View.GONE);
        // Read articles get the grey 999 colour and unread ones the dark 333; the read state is
        // looked up by fileID on every bind.
        holder.tvNewsItemTitle.setTextColor(context.getResources().getColor(
                ColumnChecker.isRead(context, MapUtils.getInt(map, "fileID")) ? R.color.text_color_999 : R.color.text_color_333));
        loadImage(MapUtils.getString(map, "pic1"), holder.image);
        holder.sub_title.getViewTreeObserver().addOnGlobalLayoutListener(new OverflowTagLayoutListener(this, holder, index, index));
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // clickPosition is set before opening so that openNewsDetail passes this row's
                // position. notifyItemChanged then rebinds the row, and its title turns grey once
                // openNewsDetail has marked a positive fileID read.
                clickPosition = position;
                itemMap = map;
                openNewsDetail(v, map);
                notifyItemChanged(position);
            }
        });
    }

    /**
     * A big row: its play button plays the video in place (a video article also stops the audio), so does a tap
     * on its picture or its title; the row opens the article.
     */
    private void bindBig(ViewHolderBigClass.ViewHolderBig holder, int position, HashMap<String, String> map) {
        String title = MapUtils.getString(map, "title");
        String videoUrl = MapUtils.getString(map, "videoUrl");
        String contentUrl = MapUtils.getString(map, "contentUrl");
        String summary = MapUtils.getString(map, "abstract");
        int fileId = MapUtils.getInt(map, "fileID");
        // Holders are recycled, so a row counts as still playing only if its player layout holds a
        // view and its title text still equals this article's title. The title is read here,
        // before it is overwritten below.
        boolean playing = holder.player_layout.getChildCount() > 0
                && holder.news_item_big_top_view2.getText().toString().equals(title);
        // The holder still shows a player from another article, so the playback state is reset and
        // the layout emptied before rebinding.
        if (!playing && holder.player_layout.getChildCount() > 0) {
            resetPlayingState();
            holder.player_layout.removeAllViews();
            holder.player_layout.setVisibility(View.GONE);
        }
        // While the video plays, both top views stay hidden so the player is not covered.
        holder.newsItemBigTopView.setVisibility(playing ? View.GONE : View.VISIBLE);
        holder.news_item_big_top_view2.setVisibility(playing ? View.GONE : View.VISIBLE);
        holder.news_item_big_top_view2.setText(title);
        holder.sub_title.setText(MapUtils.getString(map, "columnName"));
        holder.tvNewsItemPublishTime.setText(MapUtils.getString(map, "publishTime"));
        loadImage(MapUtils.getString(map, "pic1"), holder.imgNewsItemBigImage);
        // Video articles (articleType "3") get SubBigVideoClickListener and all others
        // SubBigNewsClickListener; both receive the row's position, id, URLs and title.
        View.OnClickListener play = "3".equals(MapUtils.getString(map, "articleType"))
                ? new SubBigVideoClickListener(this, position, fileId, videoUrl, contentUrl, holder, title, summary, summary)
                : new SubBigNewsClickListener(this, position, fileId, videoUrl, contentUrl, holder, title, summary);
        View.OnClickListener titleClick = new ArticleItemClick(this, position, fileId, holder, title,
                MapUtils.getString(map, "source"), videoUrl, contentUrl, summary, summary);
        // The handlers read the row's map from itemMap when tapped.
        holder.controller_stop_play2.setOnClickListener(v -> {
            itemMap = map;
            play.onClick(v);
        });
        holder.news_item_big_top_view2.setOnClickListener(v -> {
            itemMap = map;
            titleClick.onClick(v);
        });
        holder.imgNewsItemBigImage.setOnClickListener(new BigVideoStopClickListener(this, true, holder));
        // The row itself opens the article the way an article row does, but without
        // notifyItemChanged.
        holder.itemView.setOnClickListener(v -> {
            clickPosition = position;
            itemMap = map;
            openNewsDetail(v, map);
        });
    }

    /** Plays url in the holder's row in place of the top views (playingTopView, playingTopView2). */
    public void playBigVideo(String url, String title, ViewHolderBigClass.ViewHolderBig holder, String publishTime,
                             String summary, String pic1, String sharePic) {
        // Precondition: playingTopView and playingTopView2 are set (playVideo sets them from
        // videoTopView); otherwise this throws on null.
        playingTopView.setVisibility(View.GONE);
        playingTopView2.setVisibility(View.GONE);
        // A new player is made on each call. A player started earlier is not released here; only
        // resetPlayingState() releases it.
        playerView = new AliyunVodPlayerView(context, activity, themeColor, false, "");
        playerView.setAutoPlay(true);
        // The control view may be absent, so the title is set only when it exists.
        if (playerView.getmControlView() != null) {
            playerView.getmControlView().setTitleTxt(title);
        }
        holder.player_layout.addView(playerView);
        holder.player_layout.setVisibility(View.VISIBLE);
        UrlSource source = new UrlSource();
        source.setUri(url);
        // Autoplay was switched on above, so setting the source starts playback.
        playerView.setUrlSource(source, false);
    }

    /** playBigVideo with the top views ArticleItemClick set. */
    public void playVideo(String url, String title, ViewHolderBigClass.ViewHolderBig holder, String publishTime,
                          String summary, String pic1, String sharePic) {
        // The references are copied, so a later change to videoTopView does not change which views
        // resetPlayingState restores.
        playingTopView = videoTopView;
        playingTopView2 = videoTopView2;
        playBigVideo(url, title, holder, publishTime, summary, pic1, sharePic);
    }

    /** Stops the video playing in a big row, if one does, and shows that row's top views again. */
    public void resetPlayingState() {
        if (playerView != null) {
            // The player is released, then its container is looked up from the player itself,
            // since the row that held it may have been recycled since.
            playerView.release();
            ViewGroup layout = (ViewGroup) playerView.getParent();
            if (layout != null) {
                layout.removeView(playerView);
                // Hiding the emptied container lets the row's picture and title show again.
                layout.setVisibility(View.GONE);
            }
            // Cleared so a second call leaves the player alone.
            playerView = null;
        }
        // Only playingTopView is checked; playingTopView2 is assumed set whenever it is, as
        // playVideo sets them together.
        if (playingTopView != null) {
            playingTopView.setVisibility(View.VISIBLE);
            playingTopView2.setVisibility(View.VISIBLE);
        }
    }

    public void setVideoShareInfo(ViewHolderBigClass.ViewHolderBig holder, String title, String publishTime, String source,
                                  String pic1, String sharePic, String summary) {
        // All six keys are overwritten on each call, so the map always describes the latest video
        // only.
        videoShareInfo.put("title", title);
        videoShareInfo.put("publishTime", publishTime);
        videoShareInfo.put("source", source);
        videoShareInfo.put("pic1", pic1);
        videoShareInfo.put("sharePic", sharePic);
        videoShareInfo.put("abstract", summary);
    }

    private void loadImage(String url, ImageView view) {
        // An empty URL gets the placeholder directly instead of a Glide load, which also replaces
        // any picture a recycled view still showed.
        if (StringUtils.isEmpty(url)) {
            view.setImageResource(R.drawable.sub_logo_holder);
        } else {
            Glide.with(view.getContext()).load(url).placeholder(R.drawable.sub_logo_holder).into(view);
        }
    }

    /**
     * Opens an article map (a list row, a notice, a quick item) by its articleType and marks it
     * read. The view is the row tapped, or null.
     */
    public void openNewsDetail(View view, HashMap<String, String> map) {
        // Falls back to activity when context is null; with the no-argument constructor both stay
        // null and nothing opens.
        Context from = context != null ? context : activity;
        if (from == null || map == null) {
            return;
        }
        int fileId = MapUtils.getInt(map, "fileID");
        // Ids of 0 or below are not marked read, but the article still opens.
        if (fileId > 0) {
            ColumnChecker.markRead(from, fileId);
        }
        String articleType = MapUtils.getString(map, "articleType");
        // Example: articleType "8" goes to openSpecial with "8" as its type, the same call as "4";
        // an unlisted type such as "0" opens as a plain article with clickPosition.
        switch (articleType) {
            case "1":
                ArticleJumper.openImageArticle(from, map, clickPosition, column);
                break;
            case "2":
                ArticleJumper.openColumnArticle(from, map, column);
                break;
            case "3":
                ArticleJumper.openVideoArticle(from, map, column);
                break;
            case "4":
            case "8":
                ArticleJumper.openSpecial(from, map, articleType, column);
                break;
            case "6":
                ArticleJumper.openSubscribeArticle(from, map, column);
                break;
            case "21":
                ArticleJumper.openLive(from, map, column);
                break;
            default:
                ArticleJumper.openArticle(from, map, clickPosition, column);
                break;
        }
    }

    /** A JSON object as an article map of strings (whole numbers without ".0"), or null. */
    public HashMap<String, String> parseNewsMap(String json) {
        try {
            JSONObject object = new JSONObject(json);
            HashMap<String, String> map = new HashMap<>();
            for (Iterator<String> keys = object.keys(); keys.hasNext(); ) {
                String key = keys.next();
                Object value = object.get(key);
                // Whole-valued numbers are written through long, so 12.0 becomes "12" while 3.5
                // stays "3.5".
                if (value instanceof Number && ((Number) value).doubleValue() == Math.rint(((Number) value).doubleValue())) {
                    map.put(key, String.valueOf(((Number) value).longValue()));
                } else {
                    // JSON null becomes "" rather than the text "null"; nested objects and arrays
                    // become their JSON text.
                    map.put(key, value == JSONObject.NULL ? "" : String.valueOf(value));
                }
            }
            return map;
        } catch (Exception e) {
            // Any parse failure returns null, which bindNotice turns into an empty title.
            return null;
        }
    }

    public Account getAccountInfo() {
        return readApp.getAccountInfo();
    }

    public void setClickItem(HashMap<String, String> map) {
        clickItem = map;
    }

    public void setClickPosition(int position) {
        clickPosition = position;
    }

    /** The subscriptions beyond the tiles: icon and name, one cell each. */
    private class SubscribeGridAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            // Counts every subscription, the first four included, since the grid takes the place
            // of the tile row.
            return subscribeList.size();
        }

        @Override
        public Object getItem(int position) {
            return subscribeList.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Reuses the cell the grid passes in when there is one; its name and picture are
            // rewritten in full below.
            View cell = convertView != null ? convertView
                    : LayoutInflater.from(parent.getContext()).inflate(R.layout.item_sub_tile, parent, false);
            ((TextView) cell.findViewById(R.id.sub_tile_name)).setText(subscribeList.get(position).get("columnName"));
            loadImage(subscribeList.get(position).get("imgUrl"), (ImageView) cell.findViewById(R.id.sub_tile_img));
            return cell;
        }
    }

    static class HeaderHolder extends RecyclerView.ViewHolder {
        final TextView empty;
        final TextView more;
        final TextView search;
        final LinearLayout tileRow;
        final MyGridView grid;
        final View[] tiles = new View[TILE_COUNT];
        final ImageView[] tileImages = new ImageView[TILE_COUNT];
        final TextView[] tileNames = new TextView[TILE_COUNT];

        HeaderHolder(View view) {
            super(view);
            empty = view.findViewById(R.id.sub_header_empty);
            more = view.findViewById(R.id.sub_header_more);
            search = view.findViewById(R.id.sub_header_search);
            tileRow = view.findViewById(R.id.sub_header_tiles);
            grid = view.findViewById(R.id.sub_header_grid);
            // The four tile ids, in the order bindHeader uses to index the tiles and their
            // listeners.
            int[] ids = {R.id.sub_tile_1, R.id.sub_tile_2, R.id.sub_tile_3, R.id.sub_tile_4};
            for (int i = 0; i < TILE_COUNT; i++) {
                tiles[i] = view.findViewById(ids[i]);
                // Each tile's picture and name are looked up inside that tile, so the four tiles
                // can share child ids.
                tileImages[i] = tiles[i].findViewById(R.id.sub_tile_img);
                tileNames[i] = tiles[i].findViewById(R.id.sub_tile_name);
            }
        }
    }

    /** The notice column: its name, a marquee of its titles, a list to pick from and three quick items. */
    static class NoticeHolder extends RecyclerView.ViewHolder {
        final TextView title;
        final MarqueeView quickMarquee;
        final XMarqueeView marqueeView;
        final ItemSelectorView selector;
        final TextView quick1;
        final TextView quick2;
        final TextView quick3;

        NoticeHolder(View view) {
            super(view);
            title = view.findViewById(R.id.sub_notice_title);
            quickMarquee = view.findViewById(R.id.quickMarqueeView);
            marqueeView = view.findViewById(R.id.xmarqueeView);
            selector = view.findViewById(R.id.sub_notice_selector);
            quick1 = view.findViewById(R.id.sub_notice_quick_1);
            quick2 = view.findViewById(R.id.sub_notice_quick_2);
            quick3 = view.findViewById(R.id.sub_notice_quick_3);
        }
    }

    /** The subscription ranking: its title, the first three columns and the way to the whole list. */
    static class ViewHolderSubMarkRanking extends RecyclerView.ViewHolder {
        final TextView title;
        final View see_ranking_layout;
        final TextView see_ranking_list;
        final View lv1_parent_layout;
        final View lv2_parent_layout;
        final View lv3_parent_layout;
        final ImageView lv1_img;
        final ImageView lv2_img;
        final ImageView lv3_img;
        final TextView lv1_name;
        final TextView lv2_name;
        final TextView lv3_name;
        final TextView lv1_hot_tv;
        final TextView lv2_hot_tv;
        final TextView lv3_hot_tv;

        ViewHolderSubMarkRanking(View view) {
            super(view);
            title = view.findViewById(R.id.title);
            see_ranking_layout = view.findViewById(R.id.see_ranking_layout);
            see_ranking_list = view.findViewById(R.id.see_ranking_list);
            lv1_parent_layout = view.findViewById(R.id.lv1_parent_layout);
            lv2_parent_layout = view.findViewById(R.id.lv2_parent_layout);
            lv3_parent_layout = view.findViewById(R.id.lv3_parent_layout);
            lv1_img = view.findViewById(R.id.lv1_img);
            lv2_img = view.findViewById(R.id.lv2_img);
            lv3_img = view.findViewById(R.id.lv3_img);
            lv1_name = view.findViewById(R.id.lv1_name);
            lv2_name = view.findViewById(R.id.lv2_name);
            lv3_name = view.findViewById(R.id.lv3_name);
            lv1_hot_tv = view.findViewById(R.id.lv1_hot_tv);
            lv2_hot_tv = view.findViewById(R.id.lv2_hot_tv);
            lv3_hot_tv = view.findViewById(R.id.lv3_hot_tv);
        }
    }

    /** One recommended column: logo, name, subscriber count and the subscribe button. */
    static class ViewHolderOneSubRec extends RecyclerView.ViewHolder {
        final ImageView image;
        final TextView tvNewsItemTitle;
        final TextView subDegree;
        final TextView subColItemDyIv;

        ViewHolderOneSubRec(View view) {
            super(view);
            image = view.findViewById(R.id.sub_col_item_img);
            tvNewsItemTitle = view.findViewById(R.id.tv_news_item_title);
            subDegree = view.findViewById(R.id.sub_col_item_degree);
            subColItemDyIv = view.findViewById(R.id.sub_col_item_dy_iv);
        }
    }

    /** A row of recommended comments: the flipper showing one comment at a time (CommentClickListener). */
    static class ViewHolderRecComments extends RecyclerView.ViewHolder {
        final ViewFlipper rec_comments_flipper_1;

        ViewHolderRecComments(View view) {
            super(view);
            rec_comments_flipper_1 = view.findViewById(R.id.rec_comments_flipper_1);
        }
    }

    /** An ad row: its title and the corner tag the title must leave room for (EllipsizeTitleLayout). */
    static class ViewHolderAd extends RecyclerView.ViewHolder {
        final TextView tvNewsItemTitle;
        final TextView ad_right_bottom_tag;

        ViewHolderAd(View view) {
            super(view);
            tvNewsItemTitle = view.findViewById(R.id.tv_news_item_title);
            ad_right_bottom_tag = view.findViewById(R.id.ad_right_bottom_tag);
        }
    }

    /** A row of small videos: its gallery, bound by SubAdapter$ViewHolderSmallVideoSpecial_ViewBinding. */
    static class ViewHolderSmallVideoSpecial extends RecyclerView.ViewHolder {
        LinearLayout layoutGallery;

        ViewHolderSmallVideoSpecial(View view) {
            super(view);
            new SubAdapter$ViewHolderSmallVideoSpecial_ViewBinding(this, view);
        }
    }

    /** An article row: title, column, time, read count, tag, copyright mark and picture. */
    static class ViewHolderNomal extends RecyclerView.ViewHolder {
        final TextView tvNewsItemTitle;
        final TextView sub_title;
        final TextView tvNewsItemPublishTime;
        final View news_item_publish_time_blank;
        final TextView tvReadCount;
        final View read_count_blank;
        final TextView activites_right_tag;
        final TextView tvNewsItemLivingTime;
        final TextView tvNewsItemType;
        final TextView tvNewsItemTag;
        final TextView tvNewsItemCopyright;
        final ImageView image;

        ViewHolderNomal(View view) {
            super(view);
            tvNewsItemTitle = view.findViewById(R.id.tv_news_item_title);
            sub_title = view.findViewById(R.id.sub_title);
            tvNewsItemPublishTime = view.findViewById(R.id.tv_news_item_publish_time);
            news_item_publish_time_blank = view.findViewById(R.id.news_item_publish_time_blank);
            tvReadCount = view.findViewById(R.id.tv_read_count);
            read_count_blank = view.findViewById(R.id.read_count_blank);
            activites_right_tag = view.findViewById(R.id.activites_right_tag);
            tvNewsItemLivingTime = view.findViewById(R.id.tv_news_item_living_time);
            tvNewsItemType = view.findViewById(R.id.tv_news_item_type);
            tvNewsItemTag = view.findViewById(R.id.tv_news_item_tag);
            tvNewsItemCopyright = view.findViewById(R.id.tv_news_item_copyright);
            image = view.findViewById(R.id.img_news_item_image);
        }
    }
}
