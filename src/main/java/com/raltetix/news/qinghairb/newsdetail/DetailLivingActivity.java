/*
 * Hosts the live timeline fragment and drives a LivingPresenter2 whose results come back through
 * the ArticleDetailView callbacks. readArguments reads the ids, and initData adds or reuses the
 * fragment and wires the poller to it. onResume and onPause start and stop the polling. The
 * poller's listener is the fragment's presenter, while the callbacks here update the header and
 * hand new posts to the fragment. The poller must be set by initData before the first onResume,
 * which uses it.
 */
package com.raltetix.news.qinghairb.newsdetail;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.raltetix.news.qinghairb.R;
import com.raltetix.news.qinghairb.audio.bean.AudioArticleParentBean;
import com.raltetix.news.qinghairb.base.BaseActivity;
import com.raltetix.news.qinghairb.comment.bean.NewsComment;
import com.raltetix.news.qinghairb.newsdetail.bean.LivingResponse;
import com.raltetix.news.qinghairb.newsdetail.bean.SeeLiving;
import com.raltetix.news.qinghairb.newsdetail.fragments.DetailLivingFragment;
import com.raltetix.news.qinghairb.newsdetail.live.LivingPresenter2;
import com.raltetix.news.qinghairb.newsdetail.viewcallback.ArticleDetailView;
import com.raltetix.news.qinghairb.util.NetworkUtils;
import com.raltetix.news.qinghairb.util.StringUtils;

import java.util.List;

/**
 * A live (直播, list type 21) as a page: its title, the count of its comments, and its timeline
 * (DetailLivingFragment). While the page is shown and DetailLivingFragment.autoRefresh is on, it polls the
 * live (LivingPresenter2): new posts go into the timeline, new comments into the count, and the live's state
 * to the timeline's bar. Extras: linkID (the live), news_id (its article), news_title.
 */
public class DetailLivingActivity extends BaseActivity implements ArticleDetailView {

    /** Posts a poll asks for at most. */
    private static final int POLL_COUNT = 20;

    private int liveId;
    private int newsId;
    private String title = "";
    private DetailLivingFragment fragment;
    private LivingPresenter2 poller;
    private TextView headerTitle;
    private TextView headerComments;
    /**
     * Counts comments from 0 since the page opened. The header shows the count only once a poll
     * brings comments.
     */
    private int commentCount;

    @Override
    protected int getLayoutId() {
        return R.layout.detail_living_activity;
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
        // Missing ids read as 0.
        liveId = extras.getInt("linkID");
        newsId = extras.getInt("news_id");
        title = extras.getString("news_title", "");
    }

    @Override
    protected void initView() {
        setupToolbar();
        headerTitle = findViewById(R.id.living_header_title);
        headerComments = findViewById(R.id.living_header_comments);
        headerTitle.setText(title);
    }

    @Override
    protected void initData() {
        SeeLiving living = new SeeLiving(String.valueOf(liveId), String.valueOf(newsId), title);
        // After a recreation the fragment manager already holds the timeline, so it is reused and
        // not added twice. Only a new fragment gets the live and the article id as arguments.
        fragment = (DetailLivingFragment) getSupportFragmentManager().findFragmentById(R.id.fragment_host_container);
        if (fragment == null) {
            fragment = new DetailLivingFragment();
            Bundle arguments = new Bundle();
            arguments.putSerializable("seeLiving", living);
            arguments.putString("aid", String.valueOf(newsId));
            fragment.setArguments(arguments);
            // commitNow adds the fragment at once, so it is attached before its presenter is read
            // below.
            getSupportFragmentManager().beginTransaction().replace(R.id.fragment_host_container, fragment).commitNow();
        }
        poller = new LivingPresenter2(this);
        poller.context = this;
        // the article the poll loads (loadAudioArticle takes the live's id as its column)
        poller.columnId = newsId;
        poller.living = living;
        // The fragment's presenter becomes the poller's listener. All of the poller's fields are
        // set here, before onResume can start it.
        poller.listener = fragment.getPresenter();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The static flag is read on each resume, so once it is off, returning to the page no
        // longer starts polling.
        if (DetailLivingFragment.autoRefresh) {
            poller.startRefresh(String.valueOf(newsId), String.valueOf(liveId), POLL_COUNT);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Polling stops whenever the page is hidden, whatever the flag.
        poller.stopRefresh(false);
    }

    @Override
    protected void onDestroy() {
        poller.release();
        super.onDestroy();
    }

    /** The live's article: its title heads the page. */
    @Override
    public void getArticleData(AudioArticleParentBean article) {
        // An empty or missing title keeps the one from the extras.
        if (article.data != null && !StringUtils.isEmpty(article.data.getTitle())) {
            headerTitle.setText(article.data.getTitle());
        }
    }

    /** Comments that came since the last poll. */
    @Override
    public void getCommentListData(List<NewsComment.ListEntity> comments) {
        if (comments == null || comments.isEmpty()) {
            return;
        }
        // Each poll adds its new comments, so polls bringing 3 and then 2 show 5. An empty poll
        // leaves the header as it was.
        commentCount += comments.size();
        headerComments.setText(getString(R.string.living_comments, commentCount));
        headerComments.setVisibility(View.VISIBLE);
    }

    /** Posts newer than the last poll's. */
    @Override
    public void getReportListData(LivingResponse livingResponse) {
        // New posts go straight to the timeline fragment.
        fragment.addNewPosts(livingResponse);
    }

    @Override
    public void showLoading() {
    }

    @Override
    public void hideLoading() {
    }

    @Override
    public void showError(String message) {
    }

    @Override
    public void showNetError() {
    }

    @Override
    public void onNetConnected(NetworkUtils.NetType type) {
    }

    @Override
    public void onNetDisConnect() {
    }

    /** The timeline. */
    public DetailLivingFragment getLivingFragment() {
        return fragment;
    }
}
