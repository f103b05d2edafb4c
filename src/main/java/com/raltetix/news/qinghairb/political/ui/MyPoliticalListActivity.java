package com.raltetix.news.qinghairb.political.ui;

import android.os.Bundle;

import com.raltetix.news.qinghairb.R;
import com.raltetix.news.qinghairb.base.BaseActivity;
import com.raltetix.news.qinghairb.util.NetworkUtils;

/**
 * A 问政 column as a page of its own (the column grid: "column", "columnName", "isMyPolitical" false), or the
 * user's own asks in it ("isMyPolitical" true): AskPoliticalFragment under a toolbar titled with the column's name.
 */
public class MyPoliticalListActivity extends BaseActivity {

    private Bundle extras = new Bundle();
    private String title = "";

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
        return title;
    }

    @Override
    protected void readArguments(Bundle extras) {
        this.extras = extras;
        title = extras.getBoolean("isMyPolitical") ? getString(R.string.political_my_title) : extras.getString("columnName", "");
    }

    @Override
    protected void initView() {
        setupToolbar();
    }

    @Override
    protected void initData() {
        if (getSupportFragmentManager().findFragmentById(R.id.fragment_host_container) == null) {
            AskPoliticalFragment fragment = new AskPoliticalFragment();
            fragment.setArguments(extras);
            getSupportFragmentManager().beginTransaction().replace(R.id.fragment_host_container, fragment).commit();
        }
    }

    @Override
    public void onNetConnected(NetworkUtils.NetType type) {
    }

    @Override
    public void onNetDisConnect() {
    }
}
