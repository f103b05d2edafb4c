/*
 * Loads a column's articles page by page through NewsListModel and shows them in a ListViewOfNews
 * through NewsAdapter. loadPage starts a request from row 0 or from rowNumber. showPage parses the
 * JSON reply: it updates rowNumber, lastFileID and the more flag, moves the first topCount
 * articles of a first page into a header banner, and appends the rest to audioList, which the
 * adapter reads directly. The loading flag keeps pull, bottom and selection triggers from starting
 * a second request while one is running. EventBus is registered with the view and unregistered in
 * onDestroyView, for floating-advert state and repeated tab taps.
 */
package com.raltetix.news.qinghairb.home.ui.newsFragments;

import android.os.Bundle;
import android.view.View;
import android.widget.AbsListView;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.raltetix.news.qinghairb.R;
import com.raltetix.news.qinghairb.adv.bean.FloatingAdvBean;
import com.raltetix.news.qinghairb.adv.bean.NoOneFloatingAdvBean;
import com.raltetix.news.qinghairb.base.BaseFragment2;
import com.raltetix.news.qinghairb.bean.Column;
import com.raltetix.news.qinghairb.bean.ExchangeColumnBean;
import com.raltetix.news.qinghairb.common.ArticleDataParser;
import com.raltetix.news.qinghairb.common.EventMessages;
import com.raltetix.news.qinghairb.digital.callback.ResultCallback;
import com.raltetix.news.qinghairb.home.model.NewsListModel;
import com.raltetix.news.qinghairb.home.ui.adapter.NewsAdapter;
import com.raltetix.news.qinghairb.subscribe.adapter.SubAdapter;
import com.raltetix.news.qinghairb.widget.ItemClickListener;
import com.raltetix.news.qinghairb.widget.ListViewOfNews;
import com.raltetix.news.qinghairb.widget.NewHeaderView;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * A column's news list: the column's articles a page at a time (getArticlesDy, by rowNumber),
 * pulled down to load the first page again and scrolled to the bottom for the next one while the
 * server has more. It is a tab of the home (直播, 推荐, 生活, 本地) or a page of a column's pager
 * (NewsViewPagerFragment). Arguments: "column" (a Column), "localColumnParentColumnID" for a local
 * column's parent.
 */
public class NewsColumnListFragment extends BaseFragment2 implements BaseFragment2.BaseFragmentCallback {
    /** Rows a page asks for. */
    static final int PAGE_SIZE = 20;

    /**
     * These view fields are set only by the constructors that take them; a fragment built without
     * arguments has them null.
     */
    Toolbar toolbar;
    LinearLayout toolbarLayout;
    View toolbarLine;
    LinearLayout bottomLayout;
    View bottomLine;
    int currentIndex;
    View topView;
    FrameLayout newsContainer;

    public Column column;
    /** The local column's parent (for 本地 columns): the column the city list belongs to. */
    public Column secondColumn;
    public NewsAdapter newsAdapter;
    /** The subscription list of a 订阅-style page; this list shows none. */
    public SubAdapter subAdapter;
    /** The rows shown (also the audio rows the pager's player reads). */
    public ArrayList<HashMap<String, String>> audioList = new ArrayList<>();
    /** Whether the parent pager shows a floating advert (then this page shows none). */
    public boolean parentHasFloatingAdv;

    private ListViewOfNews listView;
    /** The header (banner) of the column's first topCount articles, above the rows. */
    private NewHeaderView headerView;
    TextView emptyView;
    /** The rows read so far: the next page starts after them. */
    private int rowNumber;
    /**
     * The last article's file id from the latest reply, sent with every later page and reset to 0
     * for a first page.
     */
    private int lastFileID;
    /**
     * True from a request's start until its success or error, and checked before bottom and
     * selection loads.
     */
    boolean loading;

    /**
     * The framework uses this no-argument constructor when it re-creates the fragment, so it must
     * stay public.
     */
    public NewsColumnListFragment() {
    }

    public NewsColumnListFragment(Toolbar toolbar, LinearLayout toolbarLayout, View toolbarLine, LinearLayout bottomLayout,
            View bottomLine, int currentIndex, View topView) {
        this.toolbar = toolbar;
        this.toolbarLayout = toolbarLayout;
        this.toolbarLine = toolbarLine;
        this.bottomLayout = bottomLayout;
        this.bottomLine = bottomLine;
        this.currentIndex = currentIndex;
        this.topView = topView;
    }

    public NewsColumnListFragment(Toolbar toolbar, LinearLayout toolbarLayout, View toolbarLine, LinearLayout bottomLayout,
            View bottomLine, int currentIndex, View topView, FrameLayout newsContainer) {
        this(toolbar, toolbarLayout, toolbarLine, bottomLayout, bottomLine, currentIndex, topView);
        this.newsContainer = newsContainer;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.news_column_list_fragment;
    }

    @Override
    protected void readArguments(Bundle arguments) {
        column = ExchangeColumnBean.columnOf(arguments.getSerializable("column"));
        Object child = arguments.getSerializable("childColumn");
        if (child instanceof Column) {
            secondColumn = (Column) child;
        }
        // A missing isFloatAdv argument defaults to true, which makes the field false.
        parentHasFloatingAdv = !arguments.getBoolean("isFloatAdv", true);
    }

    @Override
    protected void initViews() {
        listView = getView().findViewById(R.id.news_column_list);
        emptyView = getView().findViewById(R.id.news_column_empty);
        listView.setLoadingColor(themeColor);
        // The adapter is given audioList itself, so showPage's changes to that list are what the
        // rows show after notify.
        newsAdapter = new NewsAdapter(activity, audioList, column);
        listView.setAdapter(newsAdapter);
        setupListView(listView, this);
        listView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                // The floating advert and activity button slide aside while the list moves.
                EventBus.getDefault().post(new FloatingAdvBean(scrollState != SCROLL_STATE_IDLE));
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
            }
        });
        // The check keeps a second initViews call from registering the same subscriber twice.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    protected void initData() {
        // Without a column there is nothing to request, since loadPage reads its ids.
        if (column == null) {
            return;
        }
        loadPage(true);
    }

    /** Loads the first page again (after a tab was chosen again or the account changed). */
    public void refreshData() {
        if (listView != null) {
            listView.setSelection(0);
        }
        // Set before loadPage so that the request's first && isRefresh argument is true; showPage
        // or onError clears it.
        isRefresh = true;
        loadPage(true);
    }

    /** The pager selected this page. */
    public void onColumnSelected() {
        // Loads only a page that has no rows yet and no request running, so switching back to a
        // loaded page keeps its rows.
        if (audioList.isEmpty() && !loading) {
            loadPage(true);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void NoOneFloatingAdv(NoOneFloatingAdvBean bean) {
        parentHasFloatingAdv = bean.parentHasFloatingAdv;
    }

    /** The home tab of this column was tapped again: back to the top and the first page. */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onTabTappedAgain(EventMessages.ExtendedFlagTextEvent event) {
        // The event's text must equal this column's id as a string, and only a visible fragment
        // reloads. A tap for column 12 therefore refreshes only the page showing column 12.
        if (column != null && event.flag && String.valueOf(column.columnId).equals(event.text) && isVisible()) {
            refreshData();
        }
    }

    @Override
    public void onMyRefresh() {
        loadPage(true);
    }

    @Override
    public void onMyGetBootom() {
        // Ignored while a request runs or after a reply said there is no more, which keeps the
        // same page from loading twice.
        if (hasMore && !loading) {
            loadPage(false);
        }
    }

    private void loadPage(final boolean first) {
        loading = true;
        // A first page starts at row 0; a next page starts at rowNumber, the count returned by the
        // last reply.
        final int from = first ? 0 : rowNumber;
        // a tag tab (ClassTagManager.toNewColumn) lists its tag's articles (getMyFollowTagArticles)
        NewsListModel.getInstance().loadNewsList("", "", column.labelID > 0, activity, 0, from, PAGE_SIZE, first ? 0 : lastFileID,
                first && isRefresh, first, column.columnId, column.labelID, new ResultCallback<String>() {
                    @Override
                    public void onStart() {
                    }

                    @Override
                    public void onSuccess(String result) {
                        // The reply can arrive after the fragment is detached, when its views and
                        // activity must no longer be touched.
                        if (!isAdded()) {
                            return;
                        }
                        showPage(result, first, from);
                    }

                    @Override
                    public void onError(String error) {
                        if (!isAdded()) {
                            return;
                        }
                        loading = false;
                        isRefresh = false;
                        rowsShown();
                        showLoadMore(false);
                        emptyView.setText(R.string.news_list_load_error);
                        // Rows already shown stay, so the error hint appears only over an empty
                        // list.
                        emptyView.setVisibility(audioList.isEmpty() ? View.VISIBLE : View.GONE);
                    }
                });
    }

    private void showPage(String result, boolean first, int from) {
        loading = false;
        isRefresh = false;
        boolean more = false;
        ArrayList<HashMap<String, String>> rows = new ArrayList<>();
        try {
            JSONObject page = new JSONObject(result);
            rows = ArticleDataParser.parseArray(page.optJSONArray("list"));
            more = page.optBoolean("haveMore", false);
            // Without a rowNumber key, the rows read so far are counted: from 20 with 20 rows
            // gives 40.
            rowNumber = page.optInt("rowNumber", from + rows.size());
            lastFileID = page.optInt("lastFileID", lastFileID);
        } catch (Exception e) {
            // On a reply that cannot be parsed, rowNumber returns to where this request started
            // and no rows are added, so the next bottom load asks for the same page again.
            rowNumber = from;
        }
        if (first) {
            audioList.clear();
            // the first topCount articles head the list (RvNewsAdapter takes its header itself)
            int top = listView == null ? 0 : Math.min(column.topCount, rows.size());
            if (top > 0) {
                // The header gets a copy because subList is a view, and the next line clears those
                // rows out of rows.
                showHeader(new ArrayList<>(rows.subList(0, top)));
                rows.subList(0, top).clear();
            }
        }
        audioList.addAll(rows);
        rowsShown();
        showLoadMore(more);
        emptyView.setText(R.string.news_list_empty);
        emptyView.setVisibility(audioList.isEmpty() ? View.VISIBLE : View.GONE);
    }

    /** The column's top articles as the list's header (banner), as RvNewsAdapter shows them. */
    private void showHeader(ArrayList<HashMap<String, String>> top) {
        if (headerView == null) {
            // The header is built and added once; later first pages only update its page count and
            // data.
            headerView = new NewHeaderView(activity, top.size(), 0, false, column, new ItemClickListener() {
            }, activity);
            listView.addHeaderView(headerView);
        }
        headerView.setPageCount(top.size());
        headerView.setData(top);
    }

    /** The rows changed (or a load ended): the list shows them and ends its pull. */
    void rowsShown() {
        newsAdapter.notifyDataSetChanged();
        // Called on success and on error alike, so a pull-to-refresh always ends.
        listView.onRefreshComplete();
    }

    @Override
    public void onDestroyView() {
        // Pairs with the registration in initViews, so the subscriber is removed along with the
        // view and added again if the view is re-created.
        EventBus.getDefault().unregister(this);
        super.onDestroyView();
    }
}
