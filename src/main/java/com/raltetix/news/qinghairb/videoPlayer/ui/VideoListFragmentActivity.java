/*
 * Hosts one NewsColumnListFragment for the column passed in, inside a themed layout with a
 * toolbar. initData builds that fragment from the column stored by readArguments. The title comes
 * from the columnName extra or, failing that, from the column itself.
 */
package com.raltetix.news.qinghairb.videoPlayer.ui;

import android.os.Bundle;

import com.raltetix.news.qinghairb.R;
import com.raltetix.news.qinghairb.base.BaseActivity;
import com.raltetix.news.qinghairb.bean.Column;
import com.raltetix.news.qinghairb.home.ui.newsFragments.NewsColumnListFragment;
import com.raltetix.news.qinghairb.util.NetworkUtils;

/**
 * A video (视频) column as a page of its own (from a grid of columns): the column's list of videos under a
 * toolbar with its name; a row opens its video. Extras: column (a Column), columnName.
 */
public class VideoListFragmentActivity extends BaseActivity {

    private Column column;
    private String columnName = "";

    @Override
    protected int getLayoutId() {
        return R.layout.video_fragment_host;
    }

    @Override
    protected int getThemeRes() {
        return R.style.TopicDetailTheme;
    }

    @Override
    protected int getDarkThemeRes() {
        return R.style.TopicDetailTheme_Dark;
    }

    @Override
    protected String getTitleText() {
        return columnName;
    }

    @Override
    protected void readArguments(Bundle extras) {
        column = (Column) extras.getSerializable("column");
        // The columnName extra wins. Without it, the column's own name is used, and with neither,
        // the title is empty.
        columnName = extras.getString("columnName", column != null ? column.columnName : "");
    }

    @Override
    protected void initView() {
        setupToolbar();
    }

    @Override
    protected void initData() {
        // After a configuration change, the fragment manager restores the earlier fragment into
        // the container, so a new one is added only when the container is empty. With no column,
        // nothing is added.
        if (column != null && getSupportFragmentManager().findFragmentById(R.id.fragment_host_container) == null) {
            NewsColumnListFragment fragment = new NewsColumnListFragment();
            Bundle arguments = new Bundle();
            arguments.putSerializable("column", column);
            fragment.setArguments(arguments);
            getSupportFragmentManager().beginTransaction().replace(R.id.fragment_host_container, fragment).commit();
        }
    }

    /**
     * Left empty: this page takes no action when the network state changes.
     */
    @Override
    public void onNetConnected(NetworkUtils.NetType type) {
    }

    @Override
    public void onNetDisConnect() {
    }
}
