/*
 * Hosts one NewsColumnListFragment for a column passed in the intent extras. readArguments builds
 * the Column, either from the serialized "column" extra or from the "thisAttID" id, and fills its
 * name from "columnName" when it has none. initData then adds the fragment with that column as its
 * argument. The base activity's order of calls (readArguments before initView and initData) is
 * what lets getTitleText and initData see the column.
 */
package com.raltetix.news.qinghairb.home.ui.newsFragments;

import android.os.Bundle;

import com.raltetix.news.qinghairb.R;
import com.raltetix.news.qinghairb.base.BaseActivity;
import com.raltetix.news.qinghairb.bean.Column;
import com.raltetix.news.qinghairb.util.NetworkUtils;

/**
 * A column's news list as a screen of its own (a column link of a list, a fly-card tab): the column
 * is the extra "column" (a Column) or "thisAttID" (its id) with "columnName".
 */
public class NewsColumnListActivity extends BaseActivity {
    private Column column;

    @Override
    protected int getLayoutId() {
        return R.layout.news_column_list_activity;
    }

    @Override
    protected int getThemeRes() {
        return R.style.AppTheme;
    }

    @Override
    protected int getDarkThemeRes() {
        // The same theme is used in dark mode, so this screen does not switch themes.
        return R.style.AppTheme;
    }

    @Override
    protected String getTitleText() {
        // Gives an empty title rather than null when the column or its name is missing.
        return column != null && column.columnName != null ? column.columnName : "";
    }

    @Override
    protected void readArguments(Bundle extras) {
        Object value = extras.getSerializable("column");
        if (value instanceof Column) {
            column = (Column) value;
        } else {
            column = new Column();
            // With no Column extra, the column has only an id; getInt gives 0 when thisAttID is
            // absent too.
            column.columnId = extras.getInt("thisAttID");
        }
        // The columnName extra fills the name only when the Column extra had none, so a serialized
        // name takes precedence.
        if (extras.getString("columnName") != null && (column.columnName == null || column.columnName.isEmpty())) {
            column.columnName = extras.getString("columnName");
        }
    }

    @Override
    protected void initView() {
        setupToolbar();
    }

    @Override
    protected void initData() {
        // Once the container holds a fragment, as after the activity is re-created and its
        // fragments restored, no second one is added.
        if (column == null || getSupportFragmentManager().findFragmentById(R.id.news_column_list_container) != null) {
            return;
        }
        NewsColumnListFragment fragment = new NewsColumnListFragment();
        Bundle arguments = new Bundle();
        arguments.putSerializable("column", column);
        fragment.setArguments(arguments);
        getSupportFragmentManager().beginTransaction().add(R.id.news_column_list_container, fragment).commit();
    }

    @Override
    public void onNetConnected(NetworkUtils.NetType type) {
    }

    @Override
    public void onNetDisConnect() {
    }
}
