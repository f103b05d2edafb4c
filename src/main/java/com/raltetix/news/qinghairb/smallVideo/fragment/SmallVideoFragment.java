/*
 * Reads its column from the arguments, binds a two-column grid to the videos list, and loads page
 * 0 in initData. Each load asks RequestManager.fetchArticles for PAGE_SIZE articles of the column.
 * It parses the reply's "list" into row maps and "haveMore" into hasMore, replaces the rows on the
 * first page or appends them otherwise, and advances pageNo. finishLoad then ends both spinners,
 * enables load-more only while more pages remain, and shows the empty text when there are no
 * videos. A tap sends all loaded rows and the tapped position to the player.
 */
package com.raltetix.news.qinghairb.smallVideo.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.raltetix.news.qinghairb.R;
import com.raltetix.news.qinghairb.base.BaseFragment;
import com.raltetix.news.qinghairb.bean.Column;
import com.raltetix.news.qinghairb.bean.ExchangeColumnBean;
import com.raltetix.news.qinghairb.bean.NewColumn;
import com.raltetix.news.qinghairb.common.ArticleDataParser;
import com.raltetix.news.qinghairb.concurrent.RequestManager;
import com.raltetix.news.qinghairb.digital.callback.ResultCallback;
import com.raltetix.news.qinghairb.smallVideo.SmallVideoListPlayerActivity;
import com.raltetix.news.qinghairb.util.StringUtils;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * The short-video (小视频) feed (the home's tab or a column pager's page): the column's videos as a grid of
 * covers with their titles, a page at a time (pull down to load again, scroll to the end for more); a tap
 * plays the feed from that video in SmallVideoListPlayerActivity. The views passed in are the home's
 * toolbar and bars, which the page may hide while its content scrolls (FenceSetting.isScroll).
 */
public class SmallVideoFragment extends BaseFragment {

    /** Videos asked for per page. */
    private static final int PAGE_SIZE = 20;

    /**
     * These views are only stored here. A fragment recreated by the system uses the no-argument
     * constructor, which leaves them null.
     */
    Toolbar toolbar;
    LinearLayout toolbarLayout;
    View toolbarLine;
    LinearLayout bottomLayout;
    View bottomLine;
    int currentIndex;
    View topView;
    /** The column shown (argument "column", a Column or a NewColumn). */
    public Column column;
    /**
     * Taken from the column when there is one. Otherwise it comes from "theParentColumnName", then
     * "columnName", then "".
     */
    private String columnName;

    private final ArrayList<HashMap<String, String>> videos = new ArrayList<>();
    private final VideoGridAdapter adapter = new VideoGridAdapter();
    private SmartRefreshLayout refreshLayout;
    private TextView emptyView;
    /** The next page to load (from 0). */
    private int pageNo;
    /**
     * Stays false until a reply says "haveMore" is true, and a reply that fails to parse resets it
     * to false.
     */
    private boolean hasMore;

    public SmallVideoFragment() {
    }

    public SmallVideoFragment(Toolbar toolbar, LinearLayout toolbarLayout, View toolbarLine, LinearLayout bottomLayout, View bottomLine,
            int currentIndex, View topView) {
        this.toolbar = toolbar;
        this.toolbarLayout = toolbarLayout;
        this.toolbarLine = toolbarLine;
        this.bottomLayout = bottomLayout;
        this.bottomLine = bottomLine;
        this.currentIndex = currentIndex;
        this.topView = topView;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.small_video_fragment;
    }

    @Override
    protected void readArguments(Bundle arguments) {
        column = ExchangeColumnBean.columnOf(arguments.getSerializable("column"));
        if (column != null) {
            columnName = column.columnName;
        }
        if (columnName == null) {
            columnName = arguments.getString("theParentColumnName", arguments.getString("columnName", ""));
        }
    }

    @Override
    protected void initViews() {
        View root = getView();
        refreshLayout = root.findViewById(R.id.small_video_refresh);
        emptyView = root.findViewById(R.id.small_video_empty);
        RecyclerView grid = root.findViewById(R.id.small_video_grid);
        // The grid shows two covers per row.
        grid.setLayoutManager(new GridLayoutManager(context, 2));
        grid.setAdapter(adapter);
    }

    @Override
    protected void initListeners() {
        refreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout layout) {
                load(true);
            }

            @Override
            public void onLoadMore(@NonNull RefreshLayout layout) {
                if (hasMore) {
                    load(false);
                } else {
                    // When no pages are left, the load-more spinner is closed at once without a
                    // request.
                    refreshLayout.finishLoadMore();
                }
            }
        });
    }

    @Override
    protected void initData() {
        load(true);
    }

    /** The first page (first) or the next one. */
    private void load(final boolean first) {
        // Without a column nothing is requested.
        if (column == null) {
            return;
        }
        // A refresh always restarts at page 0. Otherwise the saved next page is used; after pages
        // 0 and 1 that is 2.
        final int page = first ? 0 : pageNo;
        RequestManager.getInstance().fetchArticles(activity, 0, String.valueOf(column.columnId), PAGE_SIZE, page, new ResultCallback<String>() {
            @Override
            public void onSuccess(String result) {
                // The reply can arrive after the fragment is detached, when its views and context
                // are gone.
                if (!isAdded()) {
                    return;
                }
                // rows stays empty when parsing throws. On a refresh this clears the grid and
                // shows the empty text.
                ArrayList<HashMap<String, String>> rows = new ArrayList<>();
                try {
                    JSONObject reply = new JSONObject(result);
                    rows = ArticleDataParser.parseArray(reply.optJSONArray("list"));
                    hasMore = reply.optBoolean("haveMore", false);
                } catch (Exception e) {
                    hasMore = false;
                }
                if (first) {
                    videos.clear();
                }
                videos.addAll(rows);
                // Advances even when the page was empty or failed to parse. The page number comes
                // from the captured page, not from the field.
                pageNo = page + 1;
                adapter.notifyDataSetChanged();
                finishLoad();
            }

            @Override
            public void onError(String error) {
                // A failed request leaves pageNo and the rows unchanged, so the next attempt asks
                // for the same page.
                if (isAdded()) {
                    finishLoad();
                }
            }

            @Override
            public void onStart() {
            }
        });
    }

    private void finishLoad() {
        refreshLayout.finishRefresh();
        refreshLayout.finishLoadMore();
        // Load-more stays enabled only while the server reports more pages.
        refreshLayout.setEnableLoadMore(hasMore);
        emptyView.setVisibility(videos.isEmpty() ? View.VISIBLE : View.GONE);
    }

    /** Plays the feed from the video at position. */
    private void play(int position) {
        Intent intent = new Intent(context, SmallVideoListPlayerActivity.class);
        Bundle bundle = new Bundle();
        // The rows are copied into a new ArrayList, which is Serializable, as putSerializable
        // requires.
        bundle.putSerializable("dataMapList", new ArrayList<>(videos));
        bundle.putInt("currentPostion", position);
        // Sent as a string; the player parses it back to an int.
        bundle.putString("columnID", String.valueOf(column.columnId));
        // column is not null here: the grid only has rows after a load, and a load never runs
        // without a column.
        bundle.putSerializable("column", column);
        intent.putExtras(bundle);
        startActivity(intent);
    }

    /** A cover with the video's title. */
    private class VideoGridAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            // RecyclerView.ViewHolder is abstract, so an empty anonymous subclass is used. The
            // item's views are looked up again on each bind.
            return new RecyclerView.ViewHolder(LayoutInflater.from(context).inflate(R.layout.small_video_grid_item, parent, false)) {
            };
        }

        @Override
        public void onBindViewHolder(@NonNull final RecyclerView.ViewHolder holder, int position) {
            HashMap<String, String> video = videos.get(position);
            ((TextView) holder.itemView.findViewById(R.id.small_video_item_title)).setText(video.get("title"));
            // pic1 is preferred; videoImgUrl is the fallback. The placeholder shows while the
            // image loads.
            String cover = !StringUtils.isEmpty(video.get("pic1")) ? video.get("pic1") : video.get("videoImgUrl");
            Glide.with(context).load(cover).placeholder(R.drawable.holder_big_169)
                    .into((ImageView) holder.itemView.findViewById(R.id.small_video_item_cover));
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The position is read at tap time rather than captured at bind time, because
                    // rows can move after binding.
                    play(holder.getAdapterPosition());
                }
            });
        }

        @Override
        public int getItemCount() {
            return videos.size();
        }
    }
}
