/*
 * Shows article search results for a keyword in a paged, pull-to-refresh list and opens the tapped
 * row in a matching screen. search() or initViews() marks a refresh and hands the keyword, column,
 * offset and options to a SearchPresenter. Results come back through the SearchView callbacks,
 * where loadSearchData replaces or extends dataList, the same list the adapter was built on.
 * onMyGetBootom asks for the next page, using the current row count as the start offset. The
 * presenter lives from initViews until onDestroyView, and search() rebuilds it if it is missing.
 */
package com.raltetix.news.qinghairb.subscribe.fragment;

import android.content.Intent;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.raltetix.news.qinghairb.R;
import com.raltetix.news.qinghairb.audio.ui.AudioDialogActivity;
import com.raltetix.news.qinghairb.base.BaseFragment2;
import com.raltetix.news.qinghairb.common.Analytics;
import com.raltetix.news.qinghairb.common.ArticleJumper;
import com.raltetix.news.qinghairb.common.MapUtils;
import com.raltetix.news.qinghairb.newssearch.presenter.SearchPresenter;
import com.raltetix.news.qinghairb.newssearch.view.SearchView;
import com.raltetix.news.qinghairb.search.adapter.SearchNewsAdapter;
import com.raltetix.news.qinghairb.search.bean.SearchHotBean;
import com.raltetix.news.qinghairb.search.ui.SearchNewsActivity;
import com.raltetix.news.qinghairb.subscribe.ui.SubSearchNewsActivity;
import com.raltetix.news.qinghairb.util.AnalyticsManager;
import com.raltetix.news.qinghairb.util.StringUtils;
import com.raltetix.news.qinghairb.widget.ListViewOfNews;
import com.founder.common.theme.Logger;

import java.util.ArrayList;
import java.util.HashMap;

import me.zhanghai.android.materialprogressbar.MaterialProgressBar;

import org.json.JSONException;
import org.json.JSONObject;

public class SearchArticleFragment extends BaseFragment2 implements BaseFragment2.BaseFragmentCallback, SearchView {

    SearchNewsActivity searchActivity;
    @BindView(R.id.lv_search_searchresult)
    ListViewOfNews lvSearchSearchresult;
    @BindView(R.id.tv_no_data)
    TextView tvNoData;
    @BindView(R.id.ll_search_loading_mask)
    LinearLayout llSearchLoadingMask;
    @BindView(R.id.search_loading_mask_pb)
    MaterialProgressBar searchLoadingPb;

    private SearchPresenter presenter = null;


    SubSearchNewsActivity subSearchActivity;

    /**
     * When true, the next search (from search() or from initViews with a keyword) empties dataList
     * before querying and then clears this flag. Without it, a non-empty list stops a new query
     * from being sent.
     */
    boolean resetList;
    String columnId;
    int searchSubColumn;
    /**
     * Kept for load-more requests and passed to the adapter with each page. Setting it through
     * setSearchKeyword before the view exists lets initViews run the first search.
     */
    String searchKeyword;

    String colStyle = "";
    String sortMethod = "";
    public SearchNewsAdapter adapter;
    private boolean fromEpaperSearch;

    /**
     * Shared by reference with the adapter built in initAdapter, so clearing or appending here,
     * followed by a notify or updateData call, changes what the list shows.
     */
    public ArrayList<HashMap<String, String>> dataList = new ArrayList<HashMap<String, String>>();
    /**
     * Start offset of the next request, counted in rows rather than pages: 0 for a fresh search
     * and dataList.size() for load-more.
     */
    public int pageIndex = 0;


    /**
     * Needs lvSearchSearchresult to be bound, so it is called from initViews.
     */
    protected void initAdapter() {
        adapter = new SearchNewsAdapter(context, dataList, false);
        lvSearchSearchresult.setAdapter(adapter);
    }


    @Override
    public void showNetError() {

    }

    public void setSearchActivity(SearchNewsActivity activity) {
        this.searchActivity = activity;
    }

    /**
     * Records the term with both analytics services even when the query is later skipped. Example:
     * once a first search has filled dataList, a second call with another keyword and no
     * setResetList(true) in between returns before asking the presenter.
     */
    public void search(String searchKeyword) {
        pageIndex = 0;
        JSONObject searchObject = new JSONObject();
        try {
            searchObject.put("search_term", searchKeyword);
            AnalyticsManager.getInstance().recordSearchTerm(searchKeyword);

            Analytics.getInstance().trackEvent("SearchButtonClick", searchObject);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        if (resetList) {
            dataList.clear();
            adapter.notifyDataSetChanged();
            resetList = false;
        }
        if (dataList.size() > 0) {
            return;
        }

        // isRefresh makes loadSearchData drop the old rows and makes showLoading re-tint the
        // progress bar.
        isRefresh = true;
        this.searchKeyword = searchKeyword;
        // onDestroyView nulls presenter, so a search after that builds a fresh one with the same
        // epaper flag and a zero total count.
        if (presenter == null) {
            presenter = new SearchPresenter(this);
            presenter.setFromEpaperSearch(fromEpaperSearch);
            presenter.totalCount = 0;
        }
        // The paper-search flag is true only when the config value equals "1".
        presenter.searchArticles(searchKeyword, columnId, pageIndex, app.configBean.EpaperSetting.isSearchPaper.equals("1"), colStyle, sortMethod, searchSubColumn);
    }

    public void setSearchKeyword(String searchKeyword) {
        this.searchKeyword = searchKeyword;
    }


    @Override
    protected void readArguments(Bundle arguments) {
        if (null != arguments) {
            colStyle = arguments.getString("colStyle", "");
            // A missing column id falls back to "0"; initViews replaces it with the host activity's
            // column when that host is SearchNewsActivity.
            columnId = arguments.getString("cid", "0");
            // Defaults to -1 when absent and is passed unchanged to every request.
            searchSubColumn = arguments.getInt("isSearchSubColumn", -1);
            sortMethod = arguments.getString("sortMethod", "");
            fromEpaperSearch = arguments.getBoolean("fromEaperSearch", false);
        }
    }

    public void setSubSearchActivity(SubSearchNewsActivity subSearchActivity) {
        this.subSearchActivity = subSearchActivity;
    }


    public void setResetList(boolean resetList) {
        this.resetList = resetList;
    }

    public void setPageIndex(int pageIndex) {
        this.pageIndex = pageIndex;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_search_article;
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void initViews() {

        // Builds a presenter on every view creation, replacing the one detached in onDestroyView.
        presenter = new SearchPresenter(this);

        presenter.setFromEpaperSearch(fromEpaperSearch);
        presenter.totalCount = 0;
        lvSearchSearchresult.setLoadingColor(themeColor);
        // The host SearchNewsActivity's column overrides any cid argument; other hosts keep the
        // argument value.
        if (activity instanceof SearchNewsActivity) {
            columnId = ((SearchNewsActivity) activity).columnID;
        }
        setupListView(lvSearchSearchresult, this);
        initAdapter();
        lvSearchSearchresult.setOnItemClickListener(new SearchResultClickListener());
        // Repeats the steps of search() without the analytics calls, for a keyword that was set
        // before the view was created.
        if (!StringUtils.isEmpty(searchKeyword)) {
            if (resetList) {
                dataList.clear();
                adapter.notifyDataSetChanged();
                resetList = false;
            }
            if (dataList.size() > 0) {
                return;
            }

            isRefresh = true;
            this.searchKeyword = searchKeyword;
            if (presenter == null) {
                presenter = new SearchPresenter(this);
                presenter.setFromEpaperSearch(fromEpaperSearch);
                presenter.totalCount = 0;
            }
            presenter.searchArticles(searchKeyword, columnId, pageIndex, app.configBean.EpaperSetting.isSearchPaper.equals("1"), colStyle, sortMethod, searchSubColumn);
        }
    }

    @Override
    protected boolean isSwipeEnabled() {
        return true;
    }

    @Override
    protected boolean isNeedLoadingMask() {
        return false;
    }

    @Override
    protected void onFirstUserVisible() {
    }

    @Override
    protected void initExtra() {
    }

    @Override
    public void showError(String e) {

    }

    @Override
    public void hideLoading() {
        // The mask may already be unbound, or the fragment may be leaving, when this runs, so it
        // returns without touching the view.
        if (llSearchLoadingMask == null || isRemoving() || isDetached()) {
            return;
        }
        llSearchLoadingMask.setVisibility(View.GONE);
    }

    @Override
    public void showLoading() {

        // The tint is only reset for a refresh: grey when themeGray is 1, the parsed themeColor
        // when themeGray is 0 and a color string is set, otherwise app.dialogColor. themeColor
        // must be text that Color.parseColor accepts, such as #RRGGBB.
        if (isRefresh) {
            //设置颜色
            if (themeData != null && themeData.themeGray == 1) {
                searchLoadingPb.setSupportIndeterminateTintList(ColorStateList.valueOf(getResources().getColor(R.color.one_key_grey)));
            } else if (themeData != null && themeData.themeGray == 0 && !StringUtils.isEmpty(themeData.themeColor)) {
                searchLoadingPb.setSupportIndeterminateTintList(ColorStateList.valueOf(Color.parseColor(themeData.themeColor)));
            } else {
                searchLoadingPb.setSupportIndeterminateTintList(ColorStateList.valueOf(app.dialogColor));
            }
        }

        llSearchLoadingMask.setVisibility(View.VISIBLE);
    }

    @Override
    public void loadSearchData(ArrayList<HashMap<String, String>> dataList, boolean hasSubColumn) {
        // Ignores results that arrive after the fragment or its activity has started going away.
        if (isDetached() || isRemoving() || activity.isFinishing())
            return;
        // hasSubColumn serves as the more-pages flag here and also drives the load-more footer
        // below.
        hasMore = hasSubColumn;
        if (isRefresh) {
            this.dataList.clear();
        }
        // A non-empty page is appended and the list is shown. An empty page shows the no-data text
        // only on a refresh. Example: with 20 rows shown, a load-more page of 0 rows leaves those
        // 20 visible.
        if (dataList.size() > 0) {
            this.dataList.addAll(dataList);
            adapter.updateData(this.dataList, searchKeyword);
            lvSearchSearchresult.setVisibility(View.VISIBLE);
            tvNoData.setVisibility(View.GONE);
        } else {
            if (isRefresh) {
                tvNoData.setVisibility(View.VISIBLE);
                lvSearchSearchresult.setVisibility(View.GONE);
            }
        }
        if (isRefresh)
            isRefresh = false;
        // Ends the list's loading state on every path that reaches here, whether or not rows came
        // back.
        lvSearchSearchresult.onLoadComplete();
        showLoadMore(hasSubColumn);
    }

    @Override
    public void loadHotSearchData(SearchHotBean searchHotBean) {

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Once presenter is null, onMyGetBootom sends nothing until initViews or search creates a
        // new one.
        if (presenter != null) {
            presenter.detachView();
            presenter = null;
        }

    }

    @Override
    public void onMyRefresh() {
        // Only resets the offset; this method sends no request.
        pageIndex = 0;
    }

    @Override
    public void onMyGetBootom() {
        // The row count doubles as the next start offset: with 20 rows loaded, the request starts
        // at 20 and pageIndex becomes 20.
        int start = dataList.size();
        pageIndex = dataList.size();
        if (presenter != null) {
            presenter.searchArticles(searchKeyword, columnId, start, app.configBean.EpaperSetting.isSearchPaper.equals("1"), colStyle, sortMethod, searchSubColumn);
        }

    }

    /**
     * Maps the tapped row's articleType to one opening call; types not listed here do nothing.
     */
    private class SearchResultClickListener implements AdapterView.OnItemClickListener {
        @Override
        public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
            // The list position runs one ahead of the dataList index, so position 1 opens
            // dataList.get(0).
            HashMap<String, String> data = dataList.get(position - 1);

            Logger.d(TAG, TAG + "-onClick: " + data.toString());

            String articleType = MapUtils.getString(data, "articleType");
            int columnID = MapUtils.getInt(data, "columnID");
            // Types 0 and 7 both go to openArticle with the row's columnID, and types 4 and 8 both
            // go to openSpecial with the type text itself.
            if (articleType.equalsIgnoreCase("0")) {
                ArticleJumper.openArticle(context, data, columnID, null);
            } else if (articleType.equalsIgnoreCase("2")) {
                ArticleJumper.openColumnArticle(context, data, null);
            } else if (articleType.equalsIgnoreCase("1")) {
                ArticleJumper.openImageArticle(context, data, columnID, null);
            } else if (articleType.equalsIgnoreCase("3")) {
                ArticleJumper.openVideoArticle(context, data, null);
            } else if (articleType.equalsIgnoreCase("4")) {
                ArticleJumper.openSpecial(context, data, articleType, null);
            } else if (articleType.equalsIgnoreCase("6")) {
                ArticleJumper.openSubscribeArticle(context, data, null);
            } else if (articleType.equals("7")) {
                ArticleJumper.openArticle(context, data, columnID, null);
            } else if (articleType.equals("8")) {
                ArticleJumper.openSpecial(context, data, articleType, null);
            } else if (articleType.equals("99")) {
                ArticleJumper.openQuestion(context, data);
            } else if (articleType.equals("21")) {
                ArticleJumper.openLive(context, data, null);
            } else if (articleType.equals("22")) {
                // Opens the audio dialog directly. fileID must parse as an int, or
                // Integer.parseInt throws NumberFormatException.
                Intent localIntent = new Intent(context, AudioDialogActivity.class);
                Bundle localBundle = new Bundle();
                localBundle.putBoolean("isLinkInto", true);
                localBundle.putString("columnID", data.get("columnID") + "");
                localBundle.putInt("playingID", Integer.parseInt(data.get("fileID")));
                localBundle.putBoolean("showLoading", true);
                localIntent.putExtras(localBundle);
                startActivity(localIntent);
            } else if (articleType.equals("20")) {

                String activeListTypeStr = data.get("activeListType");
                String fileId = data.get("fileID");
                // Stays -1 when the row has no value; a non-numeric value makes Integer.valueOf
                // throw.
                int activeListType = -1;
                if (activeListTypeStr != null && !StringUtils.isEmpty(activeListTypeStr))
                    activeListType = Integer.valueOf(activeListTypeStr);
                ArticleJumper.openActivity(context,
                        fileId,
                        activeListType,
                        data.get("linkID"),
                        "2",
                        data.get("columnName"),
                        data.get("sharePic"), null);

            }
        }
    }

}
