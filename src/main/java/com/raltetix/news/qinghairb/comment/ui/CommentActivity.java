/*
 * Hosts CommentListFragment in its container and passes the activity's extras unchanged as the
 * fragment's arguments. The base-class hooks choose between the light and dark app themes and set
 * the title bar.
 */
package com.raltetix.news.qinghairb.comment.ui;

import android.os.Bundle;

import com.raltetix.news.qinghairb.R;
import com.raltetix.news.qinghairb.base.BaseActivity;
import com.raltetix.news.qinghairb.util.NetworkUtils;

/**
 * The comment page of an article: its CommentListFragment under a title bar. The extras are the
 * fragment's arguments (newsid, topic, sourceType, articleType, isInput, columnFullName).
 */
public class CommentActivity extends BaseActivity {

    private Bundle extras;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_comment;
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
        return getString(R.string.comment_title);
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
        // After a configuration change the fragment manager puts the old fragment back into the
        // container. A new one is added only when none is there, so the list is not created twice.
        if (getSupportFragmentManager().findFragmentById(R.id.comment_fragment_container) == null) {
            CommentListFragment fragment = new CommentListFragment();
            // Missing extras become an empty Bundle, so the fragment reads its defaults (0, false,
            // empty topic) instead of failing.
            fragment.setArguments(extras != null ? extras : new Bundle());
            getSupportFragmentManager().beginTransaction().replace(R.id.comment_fragment_container, fragment).commit();
        }
    }

    @Override
    public void onNetConnected(NetworkUtils.NetType type) {
    }

    @Override
    public void onNetDisConnect() {
    }
}
