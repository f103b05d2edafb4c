/*
 * Loads a column's sub-columns through ServiceColumnsPresenter and shows them in a three-wide
 * grid. readArguments resolves the column, initViews binds the grid to the leaders list, and
 * initData starts the fetch. The presenter answers through showColumns, which rebuilds leaders and
 * toggles the empty view. Each leader is stored as a one-entry map whose "column" value is the
 * NewColumn as JSON, which is the form PoliticalGridListAdapter receives. The presenter is
 * released when the view is destroyed.
 */
package com.raltetix.news.qinghairb.home.ui.political;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.raltetix.news.qinghairb.R;
import com.raltetix.news.qinghairb.baoliao.ServiceColumnsPresenter;
import com.raltetix.news.qinghairb.baoliao.view.ServiceColumnsView;
import com.raltetix.news.qinghairb.base.BaseFragment;
import com.raltetix.news.qinghairb.bean.Column;
import com.raltetix.news.qinghairb.bean.ExchangeColumnBean;
import com.raltetix.news.qinghairb.bean.NewColumn;
import com.raltetix.news.qinghairb.home.ui.adapter.PoliticalGridListAdapter;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * A 政情 column (the home's tab or a column pager's page): its leaders, the column's sub-columns, as a grid of
 * portraits, names and posts (PoliticalGridListAdapter); a leader opens the articles about them.
 */
public class HomePoliticalTabFragment extends BaseFragment implements ServiceColumnsView {

    /** The column shown (arguments "thisAttID" and "theParentColumnName" from home, or "column", a Column or a NewColumn). */
    public Column column;
    /**
     * Handed to the adapter by reference, so showColumns changes it in place instead of replacing
     * it.
     */
    private final ArrayList<HashMap<String, String>> leaders = new ArrayList<>();
    private ServiceColumnsPresenter presenter;
    private PoliticalGridListAdapter adapter;
    private TextView emptyView;

    @Override
    protected int getLayoutId() {
        return R.layout.home_political_tab_fragment;
    }

    @Override
    protected void readArguments(Bundle arguments) {
        // The "column" argument comes first; thisAttID and theParentColumnName build a Column only
        // when that gives null and thisAttID is present.
        column = ExchangeColumnBean.columnOf(arguments.getSerializable("column"));
        if (column == null && arguments.containsKey("thisAttID")) {
            column = new Column();
            column.columnId = arguments.getInt("thisAttID");
            column.columnName = arguments.getString("theParentColumnName");
        }
    }

    @Override
    protected void initViews() {
        emptyView = getView().findViewById(R.id.political_leaders_empty);
        RecyclerView grid = getView().findViewById(R.id.political_leaders_rv);
        grid.setLayoutManager(new GridLayoutManager(context, 3));
        adapter = new PoliticalGridListAdapter(leaders, context);
        grid.setAdapter(adapter);
    }

    @Override
    protected void initData() {
        // With no column nothing is fetched, the presenter stays null and the grid stays empty.
        if (column == null) {
            return;
        }
        presenter = new ServiceColumnsPresenter(this);
        presenter.fetchColumns(column.columnId);
    }

    @Override
    public void showColumns(NewColumn parent, ArrayList<NewColumn> columns) {
        // The answer can arrive after the fragment is detached, when its views no longer belong to
        // a live screen, so it is dropped.
        if (!isAdded()) {
            return;
        }
        leaders.clear();
        if (columns != null) {
            Gson gson = new Gson();
            for (NewColumn leader : columns) {
                HashMap<String, String> row = new HashMap<>();
                // Each leader is serialised on its own; for example, three leaders become three
                // maps, each holding one "column" entry.
                row.put("column", gson.toJson(leader));
                leaders.add(row);
            }
        }
        adapter.notifyDataSetChanged();
        emptyView.setVisibility(leaders.isEmpty() ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onDestroyView() {
        // presenter is null when initData returned early for a missing column.
        if (presenter != null) {
            presenter.release();
        }
        super.onDestroyView();
    }
}
