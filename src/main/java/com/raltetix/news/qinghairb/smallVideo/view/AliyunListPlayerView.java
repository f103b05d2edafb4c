/*
 * A vertical RecyclerView with a PagerSnapHelper shows one page per row. When scrolling stops, the
 * snapped page's position goes to play. play moves one lazily built AliyunVodPlayerView into that
 * page, gives it the row's URL and asks VideoPresenter for the counts. The counts return through
 * getArticleStatCount into statCounts, a map shared with the adapter. setData must run first: it
 * creates the adapter, scrolls to the start row, requests the article of every row without a
 * videoUrl, and plays the start row after layout. getArticle merges a loaded article and replays
 * it if current; doPraise reports a like.
 */
package com.raltetix.news.qinghairb.smallVideo.view;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.PagerSnapHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.aliplayer.model.widget.AliyunVodPlayerView;
import com.aliyun.player.IPlayer;
import com.aliyun.player.source.UrlSource;
import com.hjq.toast.ToastUtils;
import com.raltetix.news.qinghairb.R;
import com.raltetix.news.qinghairb.ReaderApplication;
import com.raltetix.news.qinghairb.bean.Column;
import com.raltetix.news.qinghairb.bean.EventResponse;
import com.raltetix.news.qinghairb.common.DeviceInfo;
import com.raltetix.news.qinghairb.digital.callback.ResultCallback;
import com.raltetix.news.qinghairb.newsdetail.bean.ArticalStatCountBean;
import com.raltetix.news.qinghairb.newsdetail.model.EventReporter;
import com.raltetix.news.qinghairb.newsdetail.model.PriseManager;
import com.raltetix.news.qinghairb.smallVideo.adapter.VideoListAdapter;
import com.raltetix.news.qinghairb.smallVideo.presenter.VideoPresenter;
import com.raltetix.news.qinghairb.util.StringUtils;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * The short videos as full-screen pages, one above the other (VideoListAdapter's rows): the page that
 * comes to rest plays its video in the one player, which moves from page to page, looping; its counts are
 * loaded as it plays. A row opened with its id only (from a related list) is loaded first. The like button
 * of a page comes here (doPraise).
 */
public class AliyunListPlayerView extends FrameLayout implements ArticleStatCallback {

    private final RecyclerView recyclerView;
    private final LinearLayoutManager layoutManager;
    private final PagerSnapHelper snapHelper = new PagerSnapHelper();
    private final VideoPresenter presenter = new VideoPresenter(this);
    /**
     * Counts keyed by fileID. The same map is handed to the adapter, so an entry added here is
     * visible to it as well.
     */
    private final HashMap<String, ArticalStatCountBean> statCounts = new HashMap<>();
    private VideoListAdapter adapter;
    private AliyunVodPlayerView player;
    private Activity activity;
    /**
     * -1 means nothing is playing. play skips the position it already holds, so setting -1 forces
     * a replay.
     */
    private int currentPosition = -1;

    public AliyunListPlayerView(Context context) {
        this(context, null);
    }

    public AliyunListPlayerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        recyclerView = new RecyclerView(context);
        layoutManager = new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(layoutManager);
        snapHelper.attachToRecyclerView(recyclerView);
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView view, int newState) {
                // Only a page that comes to rest starts playing, not pages passed during a fling.
                // Because play skips the current position, settling back on the same page does not
                // restart it.
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    View page = snapHelper.findSnapView(layoutManager);
                    if (page != null) {
                        play(layoutManager.getPosition(page));
                    }
                }
            }
        });
        addView(recyclerView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    /** The feed: its rows, the column they are of (may be null) and the row to play first. */
    public void setData(Activity activity, ArrayList<HashMap<String, String>> items, Column column, int columnId, final int position) {
        this.activity = activity;
        adapter = new VideoListAdapter(activity, column);
        adapter.setItems(items);
        adapter.setStatCounts(statCounts);
        adapter.setPlayerView(this);
        // The column's id is used when there is a column; otherwise the columnId argument is used.
        adapter.setColumnCode(String.valueOf(column != null ? column.getColumnId() : columnId));
        recyclerView.setAdapter(adapter);
        layoutManager.scrollToPosition(position);
        for (HashMap<String, String> item : items) {
            if (StringUtils.isEmpty(item.get("videoUrl"))) {
                // Every row without a video URL is loaded by id using the columnId argument, even
                // when a column is given. Results arrive through getArticle.
                presenter.loadArticle(columnId, item.get("fileID"));
            }
        }
        // Right after scrollToPosition the start page has no holder yet. Posting lets layout run
        // first; if the holder is still missing, play simply returns.
        recyclerView.post(new Runnable() {
            @Override
            public void run() {
                play(position);
            }
        });
    }

    /** Plays row position on its page; nothing when it already plays or its page is not laid out. */
    private void play(int position) {
        if (adapter == null || position == currentPosition || position < 0 || position >= adapter.getItemCount()) {
            return;
        }
        VideoListAdapter.VideoViewHolder holder = (VideoListAdapter.VideoViewHolder) recyclerView.findViewHolderForAdapterPosition(position);
        // A page that is not laid out is not played, and currentPosition is left unchanged so that
        // a later idle scroll can retry.
        if (holder == null) {
            return;
        }
        currentPosition = position;
        HashMap<String, String> item = adapter.items.get(position);
        adapter.setShareInfo(item);
        // The player is built on the first play only and is then reused for every page.
        if (player == null) {
            player = new AliyunVodPlayerView(getContext(), activity, ReaderApplication.getInstace().dialogColor,
                    ReaderApplication.getInstace().themeGray == 1, "");
            player.setAutoPlay(true);
            player.setLooping(true);
            player.setKeepScreenOn(true);
            player.setVideoScalingMode(IPlayer.ScaleMode.SCALE_ASPECT_FIT);
            player.getmControlView().setBackButtonShown(false);
        }
        // A view can have only one parent, so the player is detached from the previous page before
        // it is added to this one.
        if (player.getParent() != null) {
            ((ViewGroup) player.getParent()).removeView(player);
        }
        // above the row's cover, under its texts and buttons
        holder.getRootView().addView(player, 1, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        String videoUrl = item.get("videoUrl");
        // A row with no URL yet releases and drops the player, so the next play builds a fresh
        // one. getArticle replays the row once its URL arrives.
        if (StringUtils.isEmpty(videoUrl)) {
            player.release();
            holder.getRootView().removeView(player);
            player = null;
        } else {
            UrlSource source = new UrlSource();
            source.setUri(videoUrl);
            source.setTitle(item.get("title"));
            player.getPlayerConfig().mUserAgent = DeviceInfo.getUserAgent();
            player.setUrlSource(source, false);
        }
        // Counts are requested on every play, including rows that have no URL yet.
        presenter.loadArticleStatCount(item.get("fileID"));
    }

    /** Likes the video (a like can't be taken back); the page shows the new count. */
    public void doPraise(boolean praise, final String fileID) {
        // praise false means the user already liked the video. A toast says so and no request is
        // sent.
        if (!praise) {
            ToastUtils.show(getResources().getString(R.string.had_prise));
            return;
        }
        EventReporter.getInstance().reportEvent(fileID, "0", "2", "0", new ResultCallback<EventResponse>() {
            @Override
            public void onSuccess(EventResponse event) {
                if (event == null || !event.isSuccess()) {
                    // The server's message is shown when there is one; otherwise the generic
                    // failure text is shown.
                    ToastUtils.show(event != null && !StringUtils.isEmpty(event.msg) ? event.msg
                            : getResources().getString(R.string.prise_failed));
                    return;
                }
                // The like is saved locally before the counts are updated from the reply.
                PriseManager.getInstance().savePrise(getContext(), fileID);
                ArticalStatCountBean stat = statCounts.get(fileID);
                // The counts may not have arrived yet. A new bean keeps the like until
                // getArticleStatCount replaces it with the server's counts.
                if (stat == null) {
                    stat = new ArticalStatCountBean();
                    statCounts.put(fileID, stat);
                }
                stat.countPraise = event.getCountPraise();
                stat.isPraise = 1;
                showCounts(fileID);
                ToastUtils.show(getResources().getString(R.string.prise_sucess));
            }

            @Override
            public void onError(EventResponse event) {
                ToastUtils.show(getResources().getString(R.string.prise_failed));
            }

            @Override
            public void onStart() {
            }
        });
    }

    @Override
    public void getArticleStatCount(ArticalStatCountBean stat, String fileID) {
        // The newest counts replace any earlier bean for the same fileID, including one made by
        // doPraise.
        statCounts.put(fileID, stat);
        showCounts(fileID);
    }

    /** A row opened by id only, loaded: it shows (and plays, if it is the current one) with the article's fields. */
    @Override
    public void getArticle(HashMap<String, String> article, String fileID) {
        // Rows are matched by fileID, and only the first match is used.
        int position = positionOf(fileID);
        if (position < 0) {
            return;
        }
        // putAll merges the article into the existing row map: the article's keys overwrite the
        // row's, and the row's other keys stay.
        adapter.items.get(position).putAll(article);
        adapter.notifyItemChanged(position);
        if (position == currentPosition) {
            // Clearing currentPosition lets play pass its same-position check. The call is posted,
            // so it runs on a later pass after notifyItemChanged.
            currentPosition = -1;
            recyclerView.post(new Runnable() {
                @Override
                public void run() {
                    play(position);
                }
            });
        }
    }

    private void showCounts(String fileID) {
        int position = positionOf(fileID);
        // A page with no holder, because it is off screen, is not updated here. Its counts stay in
        // statCounts, which the adapter holds.
        RecyclerView.ViewHolder holder = position < 0 ? null : recyclerView.findViewHolderForAdapterPosition(position);
        if (holder != null) {
            adapter.updateStatCounts((VideoListAdapter.VideoViewHolder) holder, fileID);
        }
    }

    private int positionOf(String fileID) {
        for (int i = 0; adapter != null && i < adapter.items.size(); i++) {
            // String.valueOf turns a missing fileID into "null" instead of throwing.
            if (String.valueOf(adapter.items.get(i).get("fileID")).equals(fileID)) {
                return i;
            }
        }
        return -1;
    }

    /** The player (null until a video played). */
    public AliyunVodPlayerView getPlayerView() {
        return player;
    }

    /** The row playing, -1 before one did. */
    public int getCurrentPosition() {
        return currentPosition;
    }

    /** For the host's onPause: the video pauses. */
    public void onPause() {
        if (player != null) {
            // The player's onStop is what pauses playback here.
            player.onStop();
        }
    }

    /** For the host's onResume: a paused video plays on. */
    public void onResume() {
        if (player != null) {
            player.onResume();
        }
    }

    /** For the host's onDestroy: the player is freed and no more results come. */
    public void release() {
        // The presenter is released first, so replies that arrive during teardown are dropped. The
        // player field is not cleared.
        presenter.release();
        if (player != null) {
            player.release();
        }
    }
}
