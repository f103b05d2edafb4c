/*
 * Hosts the topic list of one column: the launch extras give the toolbar title and, copied, become
 * the arguments of a single TopicPlusColumnListFragment in the host container.
 */
package com.raltetix.news.qinghairb.topicPlus.ui;

import android.os.Bundle;

import com.raltetix.news.qinghairb.R;
import com.raltetix.news.qinghairb.base.BaseActivity;
import com.raltetix.news.qinghairb.bean.Column;
import com.raltetix.news.qinghairb.bean.NewColumn;
import com.raltetix.news.qinghairb.util.NetworkUtils;

/**
 * The topics of a topic+ column as a screen of its own (a "话题+" column of the column grid): the extra
 * "column" (a NewColumn or Column), shown by TopicPlusColumnListFragment.
 */
public class TopicPlusColumnListActivity extends BaseActivity {
    /**
     * Empty until readArguments swaps in the extras; with no extras the title falls back to the
     * topic_title string.
     */
    private Bundle extras = new Bundle();

    @Override
    protected int getLayoutId() {
        return R.layout.topic_host_activity;
    }

    @Override
    protected int getThemeRes() {
        return R.style.AppTheme;
    }

    @Override
    protected int getDarkThemeRes() {
        return R.style.AppTheme;
    }

    @Override
    protected String getTitleText() {
        // Title order: a NewColumn's name, then a Column's, then the "topicTitle" extra, then the
        // default string; a null name moves on to the next choice.
        Object column = extras.getSerializable("column");
        if (column instanceof NewColumn && ((NewColumn) column).columnName != null) {
            return ((NewColumn) column).columnName;
        }
        if (column instanceof Column && ((Column) column).columnName != null) {
            return ((Column) column).columnName;
        }
        String title = extras.getString("topicTitle");
        return title != null ? title : getString(R.string.topic_title);
    }

    @Override
    protected void readArguments(Bundle extras) {
        this.extras = extras;
    }

    @Override
    protected void initView() {
        setupToolbar();
    }

    @Override
    protected void initData() {
        // Skips the add when the container already holds a restored fragment, as it does after the
        // activity is recreated.
        if (getSupportFragmentManager().findFragmentById(R.id.topic_host_container) != null) {
            return;
        }
        TopicPlusColumnListFragment fragment = new TopicPlusColumnListFragment();
        // The fragment reads "column" from this copy of the extras.
        fragment.setArguments(new Bundle(extras));
        getSupportFragmentManager().beginTransaction().add(R.id.topic_host_container, fragment).commit();
    }

    @Override
    public void onNetConnected(NetworkUtils.NetType type) {
    }

    @Override
    public void onNetDisConnect() {
    }
}
