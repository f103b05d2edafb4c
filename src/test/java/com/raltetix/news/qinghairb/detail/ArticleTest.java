/*
 * Drives the article page against the test backend. Each test builds a list row for seeded article
 * 1001, opens it through DetailScreens.openRow, and usually waits for the web view to be given a
 * url before checking. The page loads a local article.html with the article id in its query, and
 * writes an article_<id>.js file beside it that holds the article's JSON. The tests also read the
 * read and like counts from the view tree, check the error view when the server is stopped, and
 * check what text-to-speech last spoke.
 */
package com.raltetix.news.qinghairb.detail;

import static com.raltetix.news.qinghairb.detail.DetailScreens.await;
import static com.raltetix.news.qinghairb.detail.DetailScreens.awaitToast;
import static com.raltetix.news.qinghairb.detail.DetailScreens.openRow;
import static com.raltetix.news.qinghairb.detail.DetailScreens.row;
import static com.raltetix.news.qinghairb.detail.DetailScreens.tap;
import static com.raltetix.news.qinghairb.detail.DetailScreens.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.webkit.WebView;
import android.widget.TextView;

import com.raltetix.news.qinghairb.R;
import com.raltetix.news.qinghairb.ReaderApplication;
import com.raltetix.news.qinghairb.backend.BackendRule;
import com.raltetix.news.qinghairb.common.AppDirectory;
import com.raltetix.news.qinghairb.newsdetail.NewsDetailService;
import com.raltetix.news.qinghairb.newsdetail.NewsDetailService.NewsDetailActivity;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowTextToSpeech;

import java.io.File;

/** The article page: opened from a list row it shows the article's text in the template, its counts, and likes once. */
@RunWith(RobolectricTestRunner.class)
public class ArticleTest {

    /**
     * Runs the test backend for each test; row() builds the article's content url from its url.
     */
    @Rule
    public final BackendRule server = new BackendRule();

    @Before
    public void loggedOut() {
        // Each test starts logged out, so login state left by another test in the same process
        // does not change the likes and counts seen here.
        ReaderApplication.getInstace().LoginOutClearCacheData(ReaderApplication.getInstace());
    }

    /**
     * The web view is given its url only after the page has its article, so callers that inspect
     * the web view need this wait; type "0" makes the row a plain article.
     */
    private NewsDetailActivity openArticle(int fileID, String title) throws InterruptedException {
        NewsDetailActivity page = openRow(row(server.backend.url, fileID, title, "0"), NewsDetailActivity.class);
        WebView web = page.findViewById(R.id.news_detail_webview);
        await(() -> shadowOf(web).getLastLoadedUrl() != null);
        return page;
    }

    @Test
    public void aListRowOpensTheArticleWithItsText() throws Exception {
        NewsDetailActivity page = openArticle(1001, "正文稿件");

        WebView web = page.findViewById(R.id.news_detail_webview);
        File template = new File(NewsDetailService.templateDir(), "article.html");
        assertTrue(template.exists());
        // The url is the template file plus ?aid=<fileID>, so article 1001 loads
        // .../article.html?aid=1001, and the template builds the script name from that aid.
        assertEquals("file://" + template.getAbsolutePath() + "?aid=1001", shadowOf(web).getLastLoadedUrl());
        // the page shows the article file beside the template: its title and text
        String article = AppDirectory.readFile(new File(NewsDetailService.templateDir(), "article_1001.js"));
        // The article file is a script that assigns the JSON to gArticleJson; it carries the row's
        // title and the body HTML.
        assertTrue(article, article.startsWith("var gArticleJson = "));
        assertTrue(article, article.contains("\"title\":\"正文稿件\""));
        assertTrue(article, article.contains("<p>正文稿件的正文。</p>"));
        assertTrue(AppDirectory.readFile(template).contains("'article_' + aidMatch[1] + '.js'"));

        // this read is counted: the seed's 100 reads and this one
        await(() -> !texts(page.getWindow().getDecorView(), "101阅读").isEmpty());
    }

    @Test
    public void aLikeIsCountedOnce() throws Exception {
        NewsDetailActivity page = openArticle(1001, "正文稿件");
        // Waits until the counts are shown, because before that the like count has not been
        // filled; for an unliked article it stays empty rather than showing 0.
        await(() -> !texts(page.getWindow().getDecorView(), "阅读").isEmpty());
        TextView likes = page.findViewById(R.id.news_detail_like_count);
        assertEquals("", likes.getText().toString());

        tap(page.findViewById(R.id.news_detail_like));
        awaitToast("点赞成功");
        assertEquals("1", likes.getText().toString());
        assertTrue(page.findViewById(R.id.news_detail_like).isSelected());

        // A second tap is refused with its own toast and the count stays at 1, so a like is
        // counted once.
        tap(page.findViewById(R.id.news_detail_like));
        awaitToast("您已经点过赞了");
        assertEquals("1", likes.getText().toString());

        // opened again, the article shows the one like, as liked
        NewsDetailActivity again = openArticle(1001, "正文稿件");
        TextView againLikes = again.findViewById(R.id.news_detail_like_count);
        await(() -> "1".equals(againLikes.getText().toString()));
        assertTrue(again.findViewById(R.id.news_detail_like).isSelected());
    }

    @Test
    public void anArticleThatCannotBeFetchedShowsTheError() throws Exception {
        // With the server stopped the fetch fails. openRow is used directly because the web view
        // never gets a url, so openArticle's wait would run into its 20 s limit.
        server.backend.stop();
        NewsDetailActivity page = openRow(row(server.backend.url, 1001, "正文稿件", "0"), NewsDetailActivity.class);
        await(() -> page.findViewById(R.id.news_detail_error).isShown());
        assertFalse(page.findViewById(R.id.news_detail_webview).isShown());
    }

    @Test
    public void theListenButtonReadsTheArticleAloud() throws Exception {
        NewsDetailActivity page = openArticle(1001, "正文稿件");
        tap(page.findViewById(R.id.news_detail_listen));
        // The spoken text is the body with its HTML tags removed, so <p>正文稿件的正文。</p> is read as
        // the sentence alone.
        assertEquals("正文稿件的正文。", shadowOf(ShadowTextToSpeech.getLastTextToSpeechInstance()).getLastSpokenText());
    }
}
