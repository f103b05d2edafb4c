/*
 * Opens the article search from home's toolbar and types words into it. A match must list exactly
 * one row, and that row opens its article; no match must show the no-data text with the result
 * list hidden. The static tap helper, also used by ReporterTest, advances the shadow clock a
 * second before each click so ClickGuard lets it through, then idles the main looper so the
 * click's work runs.
 */
package com.raltetix.news.qinghairb.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.raltetix.news.qinghairb.R;
import com.raltetix.news.qinghairb.backend.BackendRule;
import com.raltetix.news.qinghairb.digital.throttle.ClickGuard;
import com.raltetix.news.qinghairb.home.ui.HomeActivity;
import com.raltetix.news.qinghairb.newsdetail.NewsDetailService.NewsDetailActivity;
import com.raltetix.news.qinghairb.search.ui.SearchNewsActivity;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowSystemClock;

import java.time.Duration;

/**
 * The article search (C4, B7's search) from home's toolbar: the back end finds the seed's articles whose
 * title or text holds the words typed (人才引进: the article 1110 of 时政).
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class SearchTest {
    @Rule
    public final BackendRule server = new BackendRule();
    private final HomeFlow flow = new HomeFlow();

    @After
    public void close() {
        flow.closeAll();
    }

    /** Taps view a while after the last tap, as a person does (ClickGuard lets no quick repeat through). */
    static void tap(View view) {
        // Without this advance, a tap that follows another too closely would be dropped by
        // ClickGuard.
        ShadowSystemClock.advanceBy(Duration.ofSeconds(1));
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Home's toolbar search, tapped once it shows: the search screen it opens. */
    private SearchNewsActivity openSearch() throws Exception {
        HomeActivity home = flow.launchHome();
        // The toolbar search icon is tapped only after it is shown.
        HomeFlow.await(() -> home.findViewById(R.id.img_news_home_search).isShown());
        tap(home.findViewById(R.id.img_news_home_search));
        Activity next = flow.follow(home);
        assertTrue(String.valueOf(next), next instanceof SearchNewsActivity);
        return (SearchNewsActivity) next;
    }

    /**
     * Sets the words and presses go; the results come from the back end later, so callers wait for
     * them.
     */
    private static void type(SearchNewsActivity screen, String words) {
        ((EditText) screen.findViewById(R.id.search_news_edit)).setText(words);
        screen.findViewById(R.id.search_news_go).performClick();
    }

    @Test
    public void searchFindsAnArticleAndOpensIt() throws Exception {
        SearchNewsActivity screen = openSearch();
        type(screen, "人才引进");
        ListView list = screen.findViewById(R.id.lv_search_searchresult);
        HomeFlow.await(() -> !HomeFlow.texts(list, "人才引进新政出台").isEmpty());
        // Only article rows count, with header and footer views subtracted; exactly one article
        // holds 人才引进.
        int rows = list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount();
        assertEquals(1, rows);

        // The first position after the headers is the single result.
        int position = list.getHeaderViewsCount();
        // The title's parent is taken as the row view passed to performItemClick.
        View row = (View) HomeFlow.text(list, "人才引进新政出台").getParent();
        list.performItemClick(row, position, list.getItemIdAtPosition(position));
        Activity article = flow.follow(screen);
        assertTrue(String.valueOf(article), article instanceof NewsDetailActivity);
        // The detail screen gets the found article's id and title as its news_id and news_title
        // extras.
        assertEquals(1110, article.getIntent().getIntExtra("news_id", 0));
        assertEquals("人才引进新政出台", article.getIntent().getStringExtra("news_title"));
    }

    @Test
    public void searchWithoutMatchesSaysSo() throws Exception {
        SearchNewsActivity screen = openSearch();
        type(screen, "不会有的词");
        TextView none = screen.findViewById(R.id.tv_no_data);
        // tv_no_data becomes shown once the empty result arrives.
        HomeFlow.await(none::isShown);
        assertEquals(screen.getString(R.string.search_no_data), none.getText().toString());
        // While the no-data text shows, the result list must stay hidden.
        assertTrue(!screen.findViewById(R.id.lv_search_searchresult).isShown());
    }
}
