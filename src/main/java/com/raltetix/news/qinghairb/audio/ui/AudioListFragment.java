/*
 * Shows a row of audio columns, fetched page by page for one column id, and below it the paged
 * items of whichever column is selected, marking the item the shared player is playing.
 * AudioColumnsPresenter reports columns to this fragment and the selected column's detail and
 * items to the inner ItemsView. Both views forward their loading state into one loading flag that
 * gates paging. Selecting a column resets item paging and asks for page 0, and scrolling the item
 * list to its end asks for the next page. Player events from AudioEventHub only redraw the item
 * marks; the fragment registers for them in initViews and drops them in onDestroyView.
 */
package com.raltetix.news.qinghairb.audio.ui;

import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.aliplayer.model.utils.TimeFormater;
import com.bumptech.glide.Glide;
import com.raltetix.news.qinghairb.R;
import com.raltetix.news.qinghairb.adv.bean.NoOneFloatingAdvBean;
import com.raltetix.news.qinghairb.audio.bean.AudioColumnsBean;
import com.raltetix.news.qinghairb.audio.callback.AudioColumnDetailView;
import com.raltetix.news.qinghairb.audio.callback.AudioColumnsView;
import com.raltetix.news.qinghairb.audio.manager.AudioPlayerManager;
import com.raltetix.news.qinghairb.audio.presenter.AudioArticlePresenter;
import com.raltetix.news.qinghairb.audio.presenter.AudioColumnsPresenter;
import com.raltetix.news.qinghairb.base.BaseFragment;
import com.raltetix.news.qinghairb.bean.Column;
import com.raltetix.news.qinghairb.bean.ExchangeColumnBean;
import com.raltetix.news.qinghairb.bean.NewColumn;
import com.raltetix.news.qinghairb.media.player.AudioPlayerListener;
import com.raltetix.news.qinghairb.player.event.AudioEventHub;
import com.raltetix.news.qinghairb.util.StringUtils;

import java.util.ArrayList;

/**
 * The audio tab (the home's tab or a column pager's page): the audio columns of the column
 * (argument "columnID") in a row, and the items of the column picked, with their play counts. An
 * item tapped plays, with the column's items as the play list, on the notification's controls; its
 * play is reported to the column's statistics. The views passed in are the home's toolbar and bars,
 * which the page may hide while its content scrolls (FenceSetting.isScroll).
 */
public class AudioListFragment extends BaseFragment implements AudioColumnsView, AudioPlayerListener {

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
     * The column id sent to loadColumns: the "columnID" argument if it is not empty, else the
     * column's own id.
     */
    private String columnId;

    /**
     * Replaced by getNewData and appended to by getNextData; its positions are the column row's
     * adapter positions.
     */
    private final ArrayList<AudioColumnsBean.ColumnsBean> columns = new ArrayList<>();
    /**
     * The selected column's items, which play() also hands whole to the player as the play list.
     */
    private final ArrayList<AudioColumnsBean.ColumnBean.ListBean> items = new ArrayList<>();
    /**
     * Compared by reference in ColumnAdapter and by columnID in ItemsView; it is null until a
     * first page of columns arrives, which is why the scroll listener checks it.
     */
    private AudioColumnsBean.ColumnsBean selectedColumn;
    private AudioColumnsPresenter presenter;
    private TextView columnInfo;
    private TextView message;
    private RecyclerView itemList;
    private ColumnAdapter columnAdapter;
    private ItemAdapter itemAdapter;
    /**
     * The last item page received for the selected column; a scroll to the end asks for itemPage +
     * 1, and only a non-empty reply moves it on.
     */
    private int itemPage;
    /** The next page of columns to load; -1 when all are there. */
    private int columnsPage;
    /**
     * Set by showLoading and hideLoading, which both presenter views call, so a column load also
     * holds back item paging.
     */
    private boolean loading;
    /**
     * True once an item page comes back empty or a first page is empty; select() resets it.
     */
    private boolean noMoreItems;

    public AudioListFragment() {
    }

    public AudioListFragment(Toolbar toolbar, LinearLayout toolbarLayout, View toolbarLine, LinearLayout bottomLayout, View bottomLine,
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
        return R.layout.audio_list_fragment;
    }

    @Override
    protected void readArguments(Bundle arguments) {
        column = ExchangeColumnBean.columnOf(arguments.getSerializable("column"));
        columnId = arguments.getString("columnID");
        // An explicit "columnID" wins; an empty one falls back to the column's id, and stays as
        // given when there is no column either.
        if (StringUtils.isEmpty(columnId) && column != null) {
            columnId = String.valueOf(column.columnId);
        }
    }

    @Override
    protected void initViews() {
        View root = getView();
        columnInfo = root.findViewById(R.id.audio_column_info);
        message = root.findViewById(R.id.audio_list_message);
        RecyclerView columnList = root.findViewById(R.id.audio_columns);
        columnList.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));
        columnAdapter = new ColumnAdapter();
        columnList.setAdapter(columnAdapter);
        itemList = root.findViewById(R.id.audio_items);
        itemList.setLayoutManager(new LinearLayoutManager(context));
        itemAdapter = new ItemAdapter();
        itemList.setAdapter(itemAdapter);
        itemList.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                // canScrollVertically(1) is false once the list can't move further down; the other
                // guards stop requests while a load runs, after an empty page, or before any
                // column is selected.
                if (!recyclerView.canScrollVertically(1) && !loading && !noMoreItems && selectedColumn != null) {
                    presenter.loadColumnDetail(selectedColumn.columnID, itemPage + 1);
                }
            }
        });
        // A tap on the empty or failure message retries from the first page of columns.
        message.setOnClickListener(v -> initData());
        // Registers for player events; onDestroyView unregisters, so the two calls must stay
        // paired.
        AudioEventHub.getInstance().register(this);
    }

    @Override
    protected void initData() {
        // A retry reuses the presenter, and a new one is built only after onDestroyView has nulled
        // it.
        if (presenter == null) {
            presenter = new AudioColumnsPresenter(this, new ItemsView());
        }
        // Resetting to 0 lets showColumns count pages from the start again, even after an earlier
        // run ended at -1.
        columnsPage = 0;
        presenter.loadColumns(columnId, 0);
    }

    @Override
    public void onDestroyView() {
        AudioEventHub.getInstance().unregister(this);
        if (presenter != null) {
            // Nulled after detach so loadMoreColumns stops asking for pages and the next initData
            // builds a fresh presenter.
            presenter.detach();
            presenter = null;
        }
        super.onDestroyView();
    }

    /** Whether the page above shows the floating advert (then this page shows none). */
    public boolean parentHasFloatingAdv;

    public void NoOneFloatingAdv(NoOneFloatingAdvBean bean) {
        parentHasFloatingAdv = bean.parentHasFloatingAdv;
    }

    private void select(AudioColumnsBean.ColumnsBean selected) {
        // The old items and paging state are cleared before the request, so the scroll listener
        // and getNextData start again from page 0 of the new column.
        selectedColumn = selected;
        columnAdapter.notifyDataSetChanged();
        items.clear();
        itemAdapter.notifyDataSetChanged();
        itemPage = 0;
        noMoreItems = false;
        presenter.loadColumnDetail(selected.columnID, 0);
    }

    private void play(int position) {
        AudioPlayerManager.bindActivity(getActivity());
        // The whole current item list becomes the play list, starting at the tapped position, so
        // items must still match what the adapter shows.
        AudioPlayerManager.getInstance().play(AudioColumnsBean.toArticles(items, selectedColumn.columnName), position);
        AudioColumnsBean.ColumnBean.ListBean item = items.get(position);
        // The play is reported with the tapped item's own columnID and fileID.
        new AudioArticlePresenter(context).sendColumnStat(String.valueOf(item.columnID), String.valueOf(item.fileID));
        // Redraws every row so the pause mark moves to the new item.
        itemAdapter.notifyDataSetChanged();
    }

    private static boolean isPlaying(AudioColumnsBean.ColumnBean.ListBean item) {
        // Items are matched by fileID, and a paused item counts as not playing here.
        return AudioPlayerManager.currentArticle != null && AudioPlayerManager.currentArticle.fileID == item.fileID
                && AudioPlayerManager.playState == AudioPlayerManager.PlayState.Playing;
    }

    // AudioColumnsView

    /** A page of columns came: the row takes the next page too while there is one. */
    @Override
    public void showColumns(AudioColumnsBean str) {
        // Example: from 0, a page with haveMore gives 1, and loadMoreColumns then asks for page 1;
        // a page without it gives -1, and paging stops until initData resets it.
        columnsPage = str.haveMore ? columnsPage + 1 : -1;
    }

    @Override
    public void getNewData(ArrayList<AudioColumnsBean.ColumnsBean> articles) {
        columns.clear();
        columns.addAll(articles);
        columnAdapter.notifyDataSetChanged();
        // An empty first page shows the empty message and leaves no column selected.
        if (columns.isEmpty()) {
            showMessage(getString(R.string.audio_list_empty));
        } else {
            message.setVisibility(View.GONE);
            // The first column is selected automatically, which starts its item load.
            select(columns.get(0));
        }
        // Columns keep loading page after page without waiting for a scroll, for as long as
        // columnsPage stays above 0.
        loadMoreColumns();
    }

    @Override
    public void getNextData(ArrayList<AudioColumnsBean.ColumnsBean> articles) {
        columns.addAll(articles);
        columnAdapter.notifyDataSetChanged();
        loadMoreColumns();
    }

    private void loadMoreColumns() {
        // Page 0 is asked for only by initData; -1 means all pages are in, and a null presenter
        // means the view is gone.
        if (columnsPage > 0 && presenter != null) {
            presenter.loadColumns(columnId, columnsPage);
        }
    }

    /** The items of the column picked; a reply for a column no longer picked is dropped. */
    private class ItemsView implements AudioColumnDetailView {
        /** Whether the reply being handled is for another column than the one picked. */
        private boolean stale;

        @Override
        public void getColumnsDetailsData(AudioColumnsBean.ColumnBean detail) {
            // The stale flag set here also decides the getNewData and getNextData calls that
            // follow, so each reply's detail must come before its list.
            stale = detail.columnID != selectedColumn.columnID;
            if (stale) {
                return;
            }
            // Shows the column's article count and play count through the audio_column_count text.
            columnInfo.setText(getString(R.string.audio_column_count, detail.articleCount, detail.countPlay));
        }

        @Override
        public void getNewData(ArrayList<AudioColumnsBean.ColumnBean.ListBean> articles) {
            if (stale) {
                return;
            }
            items.clear();
            items.addAll(articles);
            // A fresh first page resets paging, and an empty one marks the end at once.
            itemPage = 0;
            noMoreItems = articles.isEmpty();
            itemAdapter.notifyDataSetChanged();
            if (items.isEmpty()) {
                showMessage(getString(R.string.audio_list_empty));
            } else {
                message.setVisibility(View.GONE);
            }
        }

        @Override
        public void getNextData(ArrayList<AudioColumnsBean.ColumnBean.ListBean> articles) {
            if (stale) {
                return;
            }
            // An empty page marks the end without moving itemPage.
            if (articles.isEmpty()) {
                noMoreItems = true;
                return;
            }
            // Example: after page 0, a scroll asks for page 1; a non-empty reply makes itemPage 1,
            // so the next request is for page 2.
            itemPage++;
            items.addAll(articles);
            itemAdapter.notifyDataSetChanged();
        }

        @Override
        public void showLoading() {
            // Forwarding keeps a single loading flag for both presenter views.
            AudioListFragment.this.showLoading();
        }

        @Override
        public void hideLoading() {
            AudioListFragment.this.hideLoading();
        }

        @Override
        public void showError(String error) {
            AudioListFragment.this.showError(error);
        }

        @Override
        public void showNetError() {
            AudioListFragment.this.showNetError();
        }
    }

    // BaseView

    @Override
    public void showLoading() {
        loading = true;
    }

    @Override
    public void hideLoading() {
        loading = false;
    }

    @Override
    public void showError(String error) {
        // When items are already shown, an error leaves them in place and shows nothing; the
        // message only covers an empty list.
        if (items.isEmpty()) {
            showMessage(getString(R.string.audio_list_load_fail));
        }
    }

    @Override
    public void showNetError() {
        // A network error takes the same path as any other error.
        showError("");
    }

    private void showMessage(String text) {
        message.setText(text);
        message.setVisibility(View.VISIBLE);
    }

    // AudioPlayerListener: the playing item's mark follows the player

    @Override
    public void start() {
        // Each player event redraws every item so the play and pause marks follow the player's
        // state.
        itemAdapter.notifyDataSetChanged();
    }

    @Override
    public void pause() {
        itemAdapter.notifyDataSetChanged();
    }

    @Override
    public void stop() {
        itemAdapter.notifyDataSetChanged();
    }

    @Override
    public void onCompletion() {
        itemAdapter.notifyDataSetChanged();
    }

    @Override
    public void noMediaSource() {
        itemAdapter.notifyDataSetChanged();
    }

    private class ColumnAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return new RecyclerView.ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.audio_column_item, parent, false)) {
            };
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            final AudioColumnsBean.ColumnsBean item = columns.get(position);
            TextView name = holder.itemView.findViewById(R.id.audio_column_name);
            name.setText(item.columnName);
            // The highlight is by reference: only the exact object held in selectedColumn gets
            // themeColor.
            name.setTextColor(item == selectedColumn ? themeColor : Color.parseColor("#222222"));
            ImageView img = holder.itemView.findViewById(R.id.audio_column_img);
            if (!StringUtils.isEmpty(item.imgUrl)) {
                Glide.with(img).load(item.imgUrl).placeholder(R.drawable.holder_11).into(img);
            }
            holder.itemView.setOnClickListener(v -> {
                // A tap on the column already selected does nothing, so its items aren't reloaded.
                if (item != selectedColumn) {
                    select(item);
                }
            });
        }

        @Override
        public int getItemCount() {
            return columns.size();
        }
    }

    private class ItemAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return new RecyclerView.ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.audio_list_item, parent, false)) {
            };
        }

        @Override
        public void onBindViewHolder(@NonNull final RecyclerView.ViewHolder holder, int position) {
            // The info line joins the duration and the play count; the duration is multiplied by
            // 1000 for formatMs, so 95 becomes 95000.
            AudioColumnsBean.ColumnBean.ListBean item = items.get(position);
            ((TextView) holder.itemView.findViewById(R.id.audio_item_title)).setText(item.title);
            ((TextView) holder.itemView.findViewById(R.id.audio_item_info)).setText(
                    TimeFormater.formatMs(item.duration * 1000) + "  " + getString(R.string.audio_play_count, item.countPlay));
            ImageView img = holder.itemView.findViewById(R.id.audio_item_img);
            if (!StringUtils.isEmpty(item.pic1)) {
                Glide.with(img).load(item.pic1).placeholder(R.drawable.holder_11).into(img);
            }
            ((ImageView) holder.itemView.findViewById(R.id.audio_item_state)).setImageResource(
                    isPlaying(item) ? R.drawable.floating_pause_icon : R.drawable.floating_start_icon);
            // The state icon drawn above shows pause only for the item isPlaying matches and start
            // for every other item.
            holder.itemView.setOnClickListener(v -> {
                // The position is read at tap time because rows can move after binding;
                // NO_POSITION means the row is leaving the list.
                int at = holder.getAdapterPosition();
                if (at == RecyclerView.NO_POSITION) {
                    return;
                }
                // The current item in any state but NotPlaying, paused included, is toggled by
                // playOrPause(false) and not restarted; any other item starts playing from the
                // list.
                if (AudioPlayerManager.currentArticle != null && AudioPlayerManager.currentArticle.fileID == items.get(at).fileID
                        && AudioPlayerManager.playState != AudioPlayerManager.PlayState.NotPlaying) {
                    AudioPlayerManager.getInstance().playOrPause(false);
                } else {
                    play(at);
                }
            });
        }

        @Override
        public int getItemCount() {
            return items.size();
        }
    }
}
