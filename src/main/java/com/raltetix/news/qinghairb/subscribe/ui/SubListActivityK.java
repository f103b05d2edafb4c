/*
 * Shows a ranking's phases as a row of tabs and the chosen phase's ranked articles in a list
 * without paging. initData asks RankPresenter for the phases; showRankPhaseList builds the tabs,
 * picks one, and selectPhase asks for that phase's articles, which return through showRankList
 * into ranked for RankAdapter to draw. phaseID remembers the chosen phase, so a pull-to-refresh
 * reloads it, or reloads the phases when none has been chosen yet.
 */
package com.raltetix.news.qinghairb.subscribe.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.raltetix.news.qinghairb.R;
import com.raltetix.news.qinghairb.base.NewsListBaseActivity;
import com.raltetix.news.qinghairb.bean.RecSubColumn;
import com.raltetix.news.qinghairb.subscribe.RankPresenter;
import com.raltetix.news.qinghairb.subscribe.adapter.SubAdapter;
import com.raltetix.news.qinghairb.subscribe.bean.RankPhaseResponse;
import com.raltetix.news.qinghairb.subscription.view.RankView;
import com.raltetix.news.qinghairb.util.NetworkUtils;
import com.raltetix.news.qinghairb.util.StringUtils;
import com.raltetix.news.qinghairb.widget.ListViewOfNews;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * A subscription ranking (榜单, from ArticleJumper.openRanking: extras columnID, recName, rankID):
 * its phases as tabs (the one named by rankID, else the first, selected) and the selected phase's
 * ranked articles with their read counts; a tap opens the article.
 */
public class SubListActivityK extends NewsListBaseActivity implements RankView, NewsListBaseActivity.ListLoadCallback {

    private String columnID = "";
    private String recName = "";
    private String rankID = "";
    /**
     * Empty until a phase is selected; onMyRefresh decides by it what to reload.
     */
    private String phaseID = "";
    private RankPresenter presenter;
    /**
     * Replaced whole on each showRankList call; its order is the order the server sent.
     */
    private final ArrayList<RecSubColumn.RecSubsArticlesBean> ranked = new ArrayList<>();
    private final SubAdapter opener = new SubAdapter();
    private LinearLayout phaseTabs;
    private ListViewOfNews listView;
    private TextView emptyView;
    private RankAdapter adapter;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_sub_ranking;
    }

    @Override
    protected int getThemeRes() {
        return R.style.MyAppTheme;
    }

    @Override
    protected int getDarkThemeRes() {
        return R.style.MyAppThemeDark;
    }

    @Override
    protected String getTitleText() {
        // Falls back to the fixed ranking title when no recName was passed.
        return StringUtils.isEmpty(recName) ? getString(R.string.sub_ranking_title) : recName;
    }

    @Override
    protected boolean isLoadMoreEnabled() {
        return false;
    }

    @Override
    protected void readArguments(Bundle extras) {
        columnID = extras.getString("columnID", "");
        recName = extras.getString("recName", "");
        rankID = extras.getString("rankID", "");
    }

    @Override
    protected void initView() {
        setupToolbar();
        phaseTabs = findViewById(R.id.sub_ranking_phases);
        listView = findViewById(R.id.sub_ranking_list);
        emptyView = findViewById(R.id.sub_ranking_empty);
        adapter = new RankAdapter();
        listView.setAdapter(adapter);
        listView.setOnItemClickListener((parent, view, position, id) -> {
            Object item = parent.getItemAtPosition(position);
            // The type check skips header and footer rows, whose items are not article beans.
            if (item instanceof RecSubColumn.RecSubsArticlesBean) {
                RecSubColumn.RecSubsArticlesBean bean = (RecSubColumn.RecSubsArticlesBean) item;
                // Builds the map openNewsDetail expects from the bean's fields, with numbers
                // written as decimal strings; only these five keys are passed.
                HashMap<String, String> map = new HashMap<>();
                map.put("fileID", String.valueOf(bean.fileID));
                map.put("columnID", String.valueOf(bean.columnID));
                map.put("title", bean.title);
                map.put("pic1", bean.pic1);
                map.put("articleType", String.valueOf(bean.articleType));
                opener.activity = this;
                opener.openNewsDetail(view, map);
            }
        });
        setListView(listView, this);
    }

    @Override
    protected void initData() {
        presenter = new RankPresenter(this, this);
        presenter.loadRankPhaseList(columnID);
    }

    @Override
    public void showRankPhaseList(ArrayList<RankPhaseResponse> list) {
        // Clears the old tabs so a second phase load does not add the tabs again.
        phaseTabs.removeAllViews();
        if (list == null || list.isEmpty()) {
            // With no phases the list is emptied and shows the empty-ranking text, since the list
            // passed is not null; phaseID keeps its old value.
            showRankList(new ArrayList<>());
            return;
        }
        // The first phase is the default; a phase whose id matches rankID as a string replaces it.
        // For phases 3 and 7, rankID "7" picks 7, while rankID "" or "9" picks 3.
        String selected = String.valueOf(list.get(0).phaseID);
        for (RankPhaseResponse phase : list) {
            if (String.valueOf(phase.phaseID).equals(rankID)) {
                selected = rankID;
            }
        }
        for (RankPhaseResponse phase : list) {
            TextView tab = (TextView) LayoutInflater.from(this).inflate(R.layout.item_sub_ranking_phase, phaseTabs, false);
            tab.setText(phase.phaseName);
            // The id is stored as a String so that selectPhase can match it with equals.
            tab.setTag(String.valueOf(phase.phaseID));
            tab.setOnClickListener(v -> selectPhase((String) v.getTag()));
            phaseTabs.addView(tab);
        }
        // Runs after every tab exists, so the colouring loop reaches them all.
        selectPhase(selected);
    }

    private void selectPhase(String id) {
        phaseID = id;
        for (int i = 0; i < phaseTabs.getChildCount(); i++) {
            TextView tab = (TextView) phaseTabs.getChildAt(i);
            // The chosen tab takes dialogColor and every other tab turns grey.
            boolean on = id.equals(tab.getTag());
            tab.setTextColor(on ? dialogColor : getResources().getColor(R.color.text_color_999));
        }
        // Every selection sends a request, even a tap on the tab already chosen.
        presenter.loadRankList(id, columnID);
    }

    @Override
    public void showRankList(ArrayList<RecSubColumn.RecSubsArticlesBean> list) {
        listView.onRefreshComplete();
        ranked.clear();
        if (list != null) {
            ranked.addAll(list);
        }
        adapter.notifyDataSetChanged();
        // A null list means the load failed and an empty one means the phase has no articles; the
        // text is set either way but is seen only when no rows remain.
        emptyView.setText(list == null ? R.string.sub_load_fail : R.string.sub_ranking_empty);
        emptyView.setVisibility(ranked.isEmpty() ? View.VISIBLE : View.GONE);
        // Keeps load-more off after every result.
        showLoadMore(false);
    }

    @Override
    public void onMyRefresh() {
        if (StringUtils.isEmpty(phaseID)) {
            presenter.loadRankPhaseList(columnID);
        } else {
            presenter.loadRankList(phaseID, columnID);
        }
    }

    @Override
    public void onMyGetBootom() {
    }

    @Override
    public void onNetConnected(NetworkUtils.NetType type) {
    }

    @Override
    public void onNetDisConnect() {
    }

    @Override
    protected void onDestroy() {
        // presenter is created in initData, so this relies on initData having run before
        // destruction.
        presenter.cancelRequests();
        super.onDestroy();
    }

    /** A ranked article: its place, title and read count. */
    private class RankAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return ranked.size();
        }

        @Override
        public Object getItem(int position) {
            return ranked.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            View row = convertView != null ? convertView
                    : LayoutInflater.from(parent.getContext()).inflate(R.layout.item_sub_ranking_article, parent, false);
            RecSubColumn.RecSubsArticlesBean bean = ranked.get(position);
            ((TextView) row.findViewById(R.id.sub_ranking_place)).setText(String.valueOf(position + 1));
            ((TextView) row.findViewById(R.id.sub_ranking_title)).setText(bean.title);
            ((TextView) row.findViewById(R.id.sub_ranking_count)).setText(String.valueOf(bean.countClick));
            return row;
        }
    }
}
