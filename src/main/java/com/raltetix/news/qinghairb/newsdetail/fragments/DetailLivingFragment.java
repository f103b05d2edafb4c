/*
 * Keeps one live timeline in livingList and pages it with a cursor pair: lastFileId (the oldest
 * post shown) and offset (how many are shown). LivingPresenter makes all requests and answers
 * through the LivingView callbacks. getLivingData either replaces the list (first load or refresh)
 * or appends an older page, while addNewPosts puts newer posts on top. The refreshing and initLoad
 * flags tell getLivingData which of these it is, so they must be set before each request.
 * seeLiving must already be read when initData runs, and onDestroyView releases the presenter.
 */
package com.raltetix.news.qinghairb.newsdetail.fragments;

import android.graphics.Point;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.hjq.toast.ToastUtils;
import com.raltetix.news.qinghairb.R;
import com.raltetix.news.qinghairb.base.BaseFragment;
import com.raltetix.news.qinghairb.newsdetail.adapter.DetailLivingListAdapter;
import com.raltetix.news.qinghairb.newsdetail.bean.LivingResponse;
import com.raltetix.news.qinghairb.newsdetail.bean.SeeLiving;
import com.raltetix.news.qinghairb.newsdetail.live.LivingPresenter;
import com.raltetix.news.qinghairb.newsdetail.model.LiveExtParamsBean;
import com.raltetix.news.qinghairb.newsdetail.viewcallback.LivingView;
import com.raltetix.news.qinghairb.widget.TypefaceTextView;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.header.ClassicsHeader;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;
import com.wang.avi.AVLoadingIndicatorView;

import java.util.ArrayList;
import java.util.List;

/**
 * The timeline of a live (图文直播), the newest post first: pull down to load it again, scroll to its end
 * for older posts. While autoRefresh is on, the page's host polls the live and hands its new posts here
 * (addNewPosts); otherwise this page polls the live's state itself and a bar says how many posts are new
 * (a tap loads them). The bar above the list shows whether the live is on. Arguments: seeLiving (the live),
 * aid (the article that announces it).
 */
public class DetailLivingFragment extends BaseFragment implements LivingView {

    /** Whether new posts come into the list by themselves (the host polls); false: a bar offers them. */
    public static boolean autoRefresh = true;

    /** Posts a page holds; a shorter page is the last. */
    private static final int PAGE_SIZE = 20;

    @BindView(R.id.empty)
    TextView empty;
    @BindView(R.id.view_error_tv)
    TypefaceTextView view_error_tv;
    @BindView(R.id.layout_error)
    LinearLayout layout_error;
    @BindView(R.id.listview_top)
    TextView listview_top;
    @BindView(R.id.md_pro_living_progressbar)
    AVLoadingIndicatorView mdProLivingProgressbar;
    @BindView(R.id.layout_living_list)
    FrameLayout layoutContent;
    @BindView(R.id.see_detail_living_list2)
    RecyclerView xRecyclerView;
    @BindView(R.id.v2)
    View v2;
    @BindView(R.id.more_tv_view)
    RelativeLayout more_tv_view;
    @BindView(R.id.more_tv)
    TypefaceTextView more_tv;
    @BindView(R.id.refreshLayout)
    SmartRefreshLayout refreshLayout;
    @BindView(R.id.header_view)
    ClassicsHeader header_view;

    private LivingPresenter presenter;
    private DetailLivingListAdapter adapter;
    /**
     * Never replaced, only cleared and refilled, so it stays the same list object the adapter was
     * given in initViews.
     */
    private final ArrayList<LivingResponse.MainEntity> livingList = new ArrayList<>();
    private SeeLiving seeLiving;
    private String articleId;
    /** The last post shown (the cursor of the next older page), and how many are shown. */
    private int lastFileId;
    private int offset;
    /**
     * Set by refresh so that the next getLivingData replaces the list instead of appending.
     */
    private boolean refreshing;
    /**
     * True until the first reply: it makes that reply replace the list, lets showLoading show the
     * spinner, and stops getLiveExtParamsData from asking for new posts before the first page has
     * arrived.
     */
    private boolean initLoad = true;

    @Override
    protected int getLayoutId() {
        return R.layout.see_detail_living_list;
    }

    @Override
    protected void readArguments(Bundle arguments) {
        // Required: initData and every request read seeLiving's fields.
        seeLiving = (SeeLiving) arguments.getSerializable("seeLiving");
        // getString returns null when the argument is absent, and that null is passed on to the
        // requests.
        articleId = arguments.getString("aid");
    }

    @Override
    protected void initViews() {
        header_view.setAccentColor(themeColor);
        xRecyclerView.setLayoutManager(new LinearLayoutManager(context));
        // The adapter is built on livingList itself.
        adapter = new DetailLivingListAdapter(context, activity, livingList);
        xRecyclerView.setAdapter(adapter);
    }

    @Override
    protected void initListeners() {
        refreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout layout) {
                refresh();
            }

            @Override
            public void onLoadMore(@NonNull RefreshLayout layout) {
                // Load more appends, so both flags are cleared to keep getLivingData from clearing
                // the list.
                refreshing = false;
                initLoad = false;
                offset = livingList.size();
                // Cursor example: 20 posts shown with the oldest id 1180 gives offset 20 and
                // lastFileId 1180. An empty list gives 0, which asks for the newest page.
                lastFileId = livingList.isEmpty() ? 0 : livingList.get(livingList.size() - 1).getFileID();
                loadPage();
            }
        });
        more_tv_view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Hides the bar and scrolls to the top; autoRefresh then fires onRefresh, so
                // refresh reloads from the newest post.
                more_tv_view.setVisibility(View.GONE);
                xRecyclerView.scrollToPosition(0);
                refreshLayout.autoRefresh();
            }
        });
    }

    @Override
    protected void initData() {
        presenter = new LivingPresenter(this);
        DisplayMetrics metrics = getResources().getDisplayMetrics();
        // The presenter receives the screen size in pixels before start.
        presenter.setScreenSize(new Point(metrics.widthPixels, metrics.heightPixels));
        presenter.start();
        // lastFileId and offset are still 0 and initLoad is true, so this reply replaces the list
        // and the spinner shows.
        loadPage();
        // The live's state is asked for once at start; its reply sets the bar above the list.
        presenter.requestLiveExtParams(true, seeLiving.linkID, seeLiving.fileId, null);
        // autoRefresh is read here only once, so changing it later neither starts nor stops this
        // poll.
        if (!autoRefresh) {
            presenter.scheduleRefresh(seeLiving.linkID, seeLiving.fileId, null);
        }
    }

    /** The presenter of the live's posts and state (the host's poller asks it for the state too). */
    public LivingPresenter getPresenter() {
        return presenter;
    }

    /** The newest posts again. */
    public void refresh() {
        // A 0 cursor asks for the newest page; refreshing makes the reply replace the list.
        lastFileId = 0;
        offset = 0;
        refreshing = true;
        initLoad = false;
        loadPage();
    }

    /** The page after the last post shown (the first page after a refresh). */
    private void loadPage() {
        // The trailing 0, 0, false differ from the new-posts request in getLiveExtParamsData,
        // which passes 1, the newest id shown and true.
        presenter.requestLivingList(seeLiving.linkID, lastFileId, offset, articleId, 0, 0, false);
    }

    @OnClick(R.id.layout_error)
    public void onViewClicked(View view) {
        // Hides the error layout and reloads from the newest post.
        layout_error.setVisibility(View.GONE);
        initLoad = true;
        refresh();
    }

    @Override
    public void getLivingData(LivingResponse livingResponse, int livingPageSize) {
        // Both indicators stop first, so they also stop when the reply is null and the method
        // returns early.
        refreshLayout.finishRefresh();
        refreshLayout.finishLoadMore();
        // A null reply leaves the list and both flags as they are, so a later reply still replaces
        // the list if a refresh was pending.
        if (livingResponse == null) {
            return;
        }
        layout_error.setVisibility(View.GONE);
        List<LivingResponse.MainEntity> page = livingResponse.getList();
        // A refresh or first load replaces the list, and the new-posts bar is hidden because those
        // posts are now shown.
        if (refreshing || initLoad) {
            livingList.clear();
            more_tv_view.setVisibility(View.GONE);
        }
        refreshing = false;
        initLoad = false;
        if (page != null && page.size() > 0) {
            livingList.addAll(page);
            // Example: a refresh returning ids 2000 down to 1981 gives lastFileId 1981 and offset
            // 20.
            lastFileId = page.get(page.size() - 1).getFileID();
            offset = livingList.size();
        }
        // Load more stays on only after a full page of 20: a page of 13 turns it off. A last page
        // of exactly 20 leaves it on until the next load returns an empty page.
        refreshLayout.setEnableLoadMore(page != null && page.size() == PAGE_SIZE);
        adapter.refresh(livingList);
        // The empty view shows only when no post at all is held.
        empty.setVisibility(livingList.isEmpty() ? View.VISIBLE : View.GONE);
    }

    /** Newer posts than those shown (the host's poll, or the real-time request), put on top. */
    public void addNewPosts(LivingResponse livingResponse) {
        if (livingResponse == null || livingResponse.getList() == null || adapter == null) {
            return;
        }
        // The list is newest first, so the first post has the highest id; an empty list gives 0,
        // which makes every received post newer.
        int newest = livingList.isEmpty() ? 0 : livingList.get(0).getFileID();
        List<LivingResponse.MainEntity> newer = new ArrayList<>();
        for (LivingResponse.MainEntity post : livingResponse.getList()) {
            // Only ids strictly above the newest shown are kept: with 1200 on top, a reply of
            // 1203, 1202, 1200 inserts 1203 and 1202.
            if (post.getFileID() > newest) {
                newer.add(post);
            }
        }
        if (newer.isEmpty()) {
            return;
        }
        // Inserted at the top in the reply's order, which keeps newest first as long as the reply
        // is newest first.
        livingList.addAll(0, newer);
        // Only the count changes; lastFileId stays, since the oldest post shown is the same.
        offset = livingList.size();
        adapter.refresh(livingList);
        empty.setVisibility(View.GONE);
    }

    /** The live's state: the bar above the list; posts newer than those shown come in or are offered. */
    @Override
    public void getLiveExtParamsData(LiveExtParamsBean state) {
        // The reply can arrive after the fragment is detached, when getString would throw
        // IllegalStateException.
        if (state == null || !isAdded()) {
            return;
        }
        // Status 0 shows the start time and stores it on the presenter; 1 shows "on", and any
        // other value shows "over".
        if (state.liveStatus == 0) {
            presenter.liveStartTime = state.startTime;
            listview_top.setText(getString(R.string.living_status_soon, state.startTime));
        } else {
            listview_top.setText(state.liveStatus == 1 ? R.string.living_status_on : R.string.living_status_over);
        }
        listview_top.setVisibility(View.VISIBLE);
        int newest = livingList.isEmpty() ? 0 : livingList.get(0).getFileID();
        // Acts only after the first page has arrived and when the live's newest id is above the
        // newest shown.
        if (state.newestID > newest && !initLoad) {
            if (autoRefresh) {
                // Asks for posts after the newest shown; the real-time callbacks below merge them
                // through addNewPosts.
                presenter.requestLivingList(seeLiving.linkID, 0, 0, articleId, 1, newest, true);
            } else {
                // Example: postCount 45 with 40 shown offers 5; when as many posts as postCount or
                // more are shown, the bar still says 1.
                more_tv.setText(getString(R.string.living_new_posts, Math.max(1, state.postCount - livingList.size())));
                more_tv_view.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    public void getLivingDataFromRealTime(LivingResponse livingResponse) {
        addNewPosts(livingResponse);
    }

    @Override
    public void getLivingDataFromRealTimeRefresh(LivingResponse livingResponse) {
        addNewPosts(livingResponse);
    }

    @Override
    public void showLoading() {
        // The spinner shows only on the first load; hideLoading always hides it.
        if (initLoad) {
            mdProLivingProgressbar.setIndicatorColor(themeColor);
            mdProLivingProgressbar.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void hideLoading() {
        mdProLivingProgressbar.setVisibility(View.GONE);
    }

    @Override
    public void showError(String message) {
        // The refreshing flag is left set on error, so the next successful reply still replaces
        // the list.
        refreshLayout.finishRefresh();
        refreshLayout.finishLoadMore();
        // With nothing shown, the error layout takes the page and a tap on it retries; otherwise a
        // toast leaves the list in place.
        if (livingList.isEmpty()) {
            view_error_tv.setText(message);
            layout_error.setVisibility(View.VISIBLE);
        } else {
            ToastUtils.show(message);
        }
    }

    @Override
    public void showNetError() {
        showError(getString(R.string.check_net_error));
    }

    @Override
    public void onDestroyView() {
        // The presenter is released before the views go away.
        presenter.release();
        super.onDestroyView();
    }
}
