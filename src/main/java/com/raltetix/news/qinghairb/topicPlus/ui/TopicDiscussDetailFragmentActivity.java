/*
 * Hosts the discussion fragment in a plain container. readArguments keeps the launch extras,
 * getTitleText reads the topic title from them, and initData gives a copy of them to a new
 * fragment as its arguments.
 */
package com.raltetix.news.qinghairb.topicPlus.ui;

import android.os.Bundle;

import com.raltetix.news.qinghairb.R;
import com.raltetix.news.qinghairb.base.BaseActivity;
import com.raltetix.news.qinghairb.topicPlus.fragment.TopicDiscussDetailFragment;
import com.raltetix.news.qinghairb.util.NetworkUtils;

/**
 * A topic discussion as a screen of its own (a row of a topic, a discussion link): the extras
 * "discussID", "topicID", "topicTitle" (and "topicEntity", the row), shown by TopicDiscussDetailFragment.
 */
public class TopicDiscussDetailFragmentActivity extends BaseActivity {
    /**
     * Starts as an empty bundle, so the field is never null.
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
        String title = extras.getString("topicTitle");
        // Only a missing title falls back to the default text; an empty one is shown as an empty
        // title.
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
        // After a recreation the fragment manager has already restored the fragment, and adding
        // another would stack two copies.
        if (getSupportFragmentManager().findFragmentById(R.id.topic_host_container) != null) {
            return;
        }
        TopicDiscussDetailFragment fragment = new TopicDiscussDetailFragment();
        // Copied so the fragment's arguments do not share the activity's bundle.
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
