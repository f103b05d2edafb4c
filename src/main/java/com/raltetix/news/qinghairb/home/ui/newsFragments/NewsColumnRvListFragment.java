/*
 * Shows a column's articles in a RecyclerView through RvNewsAdapter, reusing the paging state
 * NewsColumnListFragment keeps (audioList, column, loading, emptyView). initViews builds the
 * adapter and a scroll listener that calls the parent's onMyGetBootom once the last row is in
 * view. rowsShown is the hook the parent calls when its rows change, and it pushes the header
 * count and rows into the adapter. The adapter reports back through the public fields and setters
 * which row plays a video, and playVideoOnScrollStop asks it to move playback to a neighbouring
 * row.
 */
package com.raltetix.news.qinghairb.home.ui.newsFragments;

import android.view.View;
import android.widget.LinearLayout;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.raltetix.news.qinghairb.R;
import com.raltetix.news.qinghairb.home.ui.adapter.RvNewsAdapter;

import org.greenrobot.eventbus.EventBus;

/**
 * A video (视频) column's list: the column's articles a page at a time, as NewsColumnListFragment
 * reads them, in the rows of RvNewsAdapter (whose video rows play in place); the next page loads
 * when the list is scrolled to its end while the server has more. Arguments: "column" (a Column).
 */
public class NewsColumnRvListFragment extends NewsColumnListFragment {
    /** Whether a row's video plays; the rows' adapter clears it before it starts another. */
    public boolean videoPlaybackActive;
    /** The row whose video plays. */
    public int playingPosition = -1;
    /** The rows (RvNewsAdapter). */
    public RvNewsAdapter rvNewsAdapter;
    private RecyclerView recyclerView;

    public NewsColumnRvListFragment() {
    }

    public NewsColumnRvListFragment(Toolbar toolbar, LinearLayout toolbarLayout, View toolbarLine, LinearLayout bottomLayout,
                                    View bottomLine, int currentIndex, View topView) {
        super(toolbar, toolbarLayout, toolbarLine, bottomLayout, bottomLine, currentIndex, topView);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.news_column_rv_list_fragment;
    }

    @Override
    protected void initViews() {
        recyclerView = getView().findViewById(R.id.news_column_rv_list);
        emptyView = getView().findViewById(R.id.news_column_empty);
        recyclerView.setLayoutManager(new LinearLayoutManager(activity));
        // The adapter starts from audioList, the list the parent pages into; with no column it
        // gets zero header rows and an empty column id.
        rvNewsAdapter = new RvNewsAdapter(activity, audioList, column == null ? 0 : column.topCount, column, column == null ? "" : String.valueOf(column.columnId), this, "");
        recyclerView.setAdapter(rvNewsAdapter);
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView view, int dx, int dy) {
                LinearLayoutManager manager = (LinearLayoutManager) view.getLayoutManager();
                // This holds on every scroll step while the last row is visible, so onMyGetBootom
                // can be called several times for one arrival at the end. For example, with 20
                // rows, a last visible position of 19 satisfies 19 >= 20 - 1.
                if (manager.findLastVisibleItemPosition() >= rvNewsAdapter.getItemCount() - 1) {
                    onMyGetBootom();
                }
            }
        });
        // The isRegistered check keeps a second call from registering the same subscriber twice,
        // which EventBus rejects with an exception.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    void rowsShown() {
        // the column's first topCount articles are the list's header (banner)
        rvNewsAdapter.setHeaderCount(column == null ? 0 : column.topCount);
        // The rows and the column name go to the adapter, and a full notifyDataSetChanged redraws
        // every row because no finer change is reported.
        rvNewsAdapter.setData(audioList, column == null ? "" : column.columnName);
        rvNewsAdapter.notifyDataSetChanged();
    }

    /** The list stopped with no video playing: the next video the way it moved (1 up, 2 down) plays. */
    public void playVideoOnScrollStop(int scrollType) {
        // rvNewsAdapter is null until initViews runs, so a call that comes before the view exists
        // does nothing.
        if (rvNewsAdapter != null) {
            rvNewsAdapter.playAdjacentVideo(rvNewsAdapter.getPlayIndex(), scrollType);
        }
    }

    public void setVideoPlaying(boolean playing) {
        videoPlaybackActive = playing;
    }

    public void setPlayingPosition(int position) {
        playingPosition = position;
    }

    /** Whether a page is loading (the rows are about to change). */
    public boolean isBusy() {
        // loading is the parent's page-loading flag.
        return loading;
    }
}
