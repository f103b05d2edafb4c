/*
 * Connects an e-paper article to the shared article screen. load reads the screen's intent extras,
 * builds an EpaperNewsDetailPresenter, hands it this view, starts the template check and article
 * load, then asks for the counts. Every GenericDetailView callback posts its work to the screen's
 * main thread, so the presenter may call them from any thread. Each callback only forwards to the
 * matching method of the screen.
 */
package com.raltetix.news.qinghairb.digital.epaper.ui;

import android.content.Intent;
import android.text.TextUtils;
import android.webkit.WebView;

import com.raltetix.news.qinghairb.R;
import com.raltetix.news.qinghairb.digital.epaper.presenter.EpaperNewsDetailPresenter;
import com.raltetix.news.qinghairb.memberCenter.beans.Account;
import com.raltetix.news.qinghairb.newsdetail.NewsDetailService;
import com.raltetix.news.qinghairb.newsdetail.bean.ArticalStatCountBean;
import com.raltetix.news.qinghairb.newsdetail.bean.NewsDetailResponse;
import com.raltetix.news.qinghairb.newsdetail.view.GenericDetailView;

import java.util.HashMap;

/**
 * An e-paper article in the article screen (opened from a page's hot area with the extra isEpaper):
 * EpaperNewsDetailPresenter loads the article beside the article template and fetches its counts, and this shows
 * them in the screen. The presenter may answer off the main thread (after a template download), so each answer
 * is shown on it.
 */
public class EpaperArticleView implements GenericDetailView<NewsDetailResponse> {
    /**
     * The article screen that every callback forwards to; set once in the constructor and never
     * replaced.
     */
    private final NewsDetailService.NewsDetailActivity screen;

    private EpaperArticleView(NewsDetailService.NewsDetailActivity screen) {
        this.screen = screen;
    }

    /** Loads the e-paper article the screen was opened for (extras news_id, column_id, paper_id, page_id). */
    public static void load(NewsDetailService.NewsDetailActivity screen) {
        Intent intent = screen.getIntent();
        // A missing news_id extra gives 0, so the id becomes "0". The same string is used for the
        // article and for its counts.
        String articleId = String.valueOf(intent.getIntExtra("news_id", 0));
        EpaperNewsDetailPresenter presenter = new EpaperNewsDetailPresenter(intent.getIntExtra("column_id", 0),
                intent.getIntExtra("page_id", 0), intent.getStringExtra("paper_id"), articleId);
        presenter.setView(new EpaperArticleView(screen));
        // Starts the template check and article load. refreshView and getArticleStatCount each
        // handle their own answer.
        presenter.checkTemplateAndLoad();
        Account account = screen.getAccountInfo();
        // A reader with no account is counted as uid "0".
        presenter.fetchArticleStat(articleId, account == null ? "0" : String.valueOf(account.getUid()));
    }

    @Override
    public void showToast(final String msg) {
        // runOnUiThread runs at once when already on the main thread, and otherwise queues the
        // work there.
        screen.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                screen.showToast(msg);
            }
        });
    }

    @Override
    public void showError(final boolean error, final Throwable e) {
        screen.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                screen.showError(error, e);
            }
        });
    }

    @Override
    public void showContentLayout(final boolean show) {
        screen.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                screen.showContentLayout(show);
            }
        });
    }

    @Override
    public void setLoading(final boolean isLoading) {
        screen.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                screen.setLoading(isLoading);
            }
        });
    }

    /** The article's title and text in the screen's page, with the template's folder as its base. */
    @Override
    public void refreshView(final NewsDetailResponse article) {
        screen.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Loading ends before either outcome, so a null article still clears the spinner.
                screen.setLoading(false);
                // A null article shows the error state with no throwable and hides the content.
                if (article == null) {
                    screen.showError(true, null);
                    screen.showContentLayout(false);
                    return;
                }
                // Only the title is HTML-escaped; the content goes in as markup. For title "A&B"
                // and content "<p>x</p>", html is "<h2>A&amp;B</h2><p>x</p>".
                String html = "<h2>" + TextUtils.htmlEncode(article.title == null ? "" : article.title) + "</h2>"
                        + (article.content == null ? "" : article.content);
                WebView page = screen.findViewById(R.id.news_detail_webview);
                // The base URL ends in a slash, so relative references in the content resolve
                // inside the template folder.
                page.loadDataWithBaseURL("file://" + NewsDetailService.templateDir().getAbsolutePath() + "/", html,
                        "text/html", "utf-8", null);
                screen.showContentLayout(true);
            }
        });
    }

    /**
     * Leaves the screen unchanged; this view does nothing with a catalog map.
     */
    @Override
    public void getArticle(HashMap<String, String> catalogSimListMap) {
    }

    /** The counts; null when they could not be had, which leaves the screen's as they are. */
    @Override
    public void getArticleStatCount(final ArticalStatCountBean stat) {
        // Checked before posting, so a null answer queues nothing on the main thread.
        if (stat == null) {
            return;
        }
        screen.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                screen.getArticleStatCount(stat);
            }
        });
    }
}
