/*
 * Hosts AskBarPlusDetailFragment in the single container of its layout. readArguments takes
 * news_id and news_title from the intent. initView sets up the toolbar with getTitleText, and
 * initData adds the fragment with the id in its arguments. It ignores network changes.
 */
package com.raltetix.news.qinghairb.askbarPlus.ui;

import android.os.Bundle;

import com.raltetix.news.qinghairb.R;
import com.raltetix.news.qinghairb.base.BaseActivity;
import com.raltetix.news.qinghairb.util.NetworkUtils;

/**
 * A Q&A+ (问答+) page opened from a link in an article ("askPlusColumn?newsid=..."): AskBarPlusDetailFragment
 * under a toolbar titled news_title, for the ask of news_id.
 */
public class AskBarPlusDetailActivity extends BaseActivity {

    /**
     * getInt gives 0 when the extra is missing, and that 0 is passed on as the fragment's news_id.
     */
    private int newsId;
    /**
     * Starts as "" so getTitleText never returns null, even if it runs before readArguments.
     */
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
        newsId = extras.getInt("news_id");
        title = extras.getString("news_title", "");
    }

    @Override
    protected void initView() {
        setupToolbar();
    }

    @Override
    protected void initData() {
        // After a configuration change the FragmentManager restores the fragment it had. Adding
        // one only when the container is empty prevents two copies on top of each other.
        if (getSupportFragmentManager().findFragmentById(R.id.fragment_host_container) == null) {
            AskBarPlusDetailFragment fragment = new AskBarPlusDetailFragment();
            Bundle arguments = new Bundle();
            arguments.putInt("news_id", newsId);
            arguments.putString("columnName", title);
            fragment.setArguments(arguments);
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
