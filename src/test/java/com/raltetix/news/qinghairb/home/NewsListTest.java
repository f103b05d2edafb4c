/*
 * Opens a column's list screen the way a fly card does, then checks paging, row taps, the empty
 * and failed states, and special rows against the back end. Each test launches the card from a
 * plain Activity through FlyCardStyles.openFlyCard, takes the intent it started, and builds
 * NewsColumnListActivity from it through the controller field, which close() tears down. The
 * helpers poll the main looper until a condition holds, count article rows as adapter items less
 * header and footer views, and search the visible view tree for a text. Paging relies on column
 * 1011 holding 25 articles: 20 on the first page, 5 on the second.
 */
package com.raltetix.news.qinghairb.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.raltetix.news.qinghairb.R;
import com.raltetix.news.qinghairb.ReaderApplication;
import com.raltetix.news.qinghairb.audio.ui.AudioDialogActivity;
import com.raltetix.news.qinghairb.backend.BackendRule;
import com.raltetix.news.qinghairb.flyCard.FlyCardStyles;
import com.raltetix.news.qinghairb.home.ui.newsFragments.NewsColumnListActivity;
import com.raltetix.news.qinghairb.jifenMall.CreditActivity;
import com.raltetix.news.qinghairb.users.Screens;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import java.util.function.BooleanSupplier;

/**
 * A column's news list (C1, C2) as a fly-card tab opens it (its own screen): the column 时政 (1011) of the
 * back end has 25 articles, a page holds 20.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class NewsListTest {
    @Rule
    public final BackendRule server = new BackendRule();

    /**
     * Set by openColumn; it stays null when a test fails before opening, hence the null check in
     * close().
     */
    private ActivityController<NewsColumnListActivity> controller;

    @After
    public void close() {
        if (controller != null) {
            controller.pause().stop().destroy();
        }
        // a subscription test logs in: the next test starts logged out
        ReaderApplication.getInstace().LoginOutClearCacheData(ReaderApplication.getInstace());
    }

    /**
     * Polls for up to 15 seconds. Each round runs what is queued on the main looper, where
     * back-end replies are delivered, then sleeps 10 ms so background work can progress. The
     * assertion fails the test once the deadline passes with the condition still false.
     */
    private static void await(BooleanSupplier done) throws InterruptedException {
        long end = System.currentTimeMillis() + 15000;
        while (!done.getAsBoolean()) {
            assertTrue("not in time", System.currentTimeMillis() < end);
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
    }

    /** The fly card of the column taps open the column's list screen. */
    private NewsColumnListActivity openColumn(String columnId) {
        // A bare, set-up Activity serves only as the context that launches the fly card, so its
        // shadow can capture the intent it starts.
        Activity app = Robolectric.buildActivity(Activity.class).setup().get();
        FlyCardStyles.openFlyCard(app, columnId);
        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals(NewsColumnListActivity.class.getName(), started.getComponent().getClassName());
        // setup() takes the screen through create, start and resume, and visible() attaches its
        // window, so the list is laid out and its first load begins.
        controller = Robolectric.buildActivity(NewsColumnListActivity.class, started).setup().visible();
        return controller.get();
    }

    private static ListView list(Activity screen) {
        return screen.findViewById(R.id.news_column_list);
    }

    /** The article rows the list holds (without its header and footer). */
    private static int rows(Activity screen) {
        ListView list = list(screen);
        // With no adapter yet the list counts as 0 rows. Example: 20 articles plus one header and
        // one footer make getCount 22, and 22 - 1 - 1 gives 20.
        return list.getAdapter() == null ? 0 : list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount();
    }

    private static void scrollToBottom(ListView list) {
        // Selecting the last adapter item and laying the list out at 720×1280 brings the list's
        // end into view, which is what starts the next-page load; idle() then runs the resulting
        // callbacks.
        list.setSelection(list.getAdapter().getCount() - 1);
        list.layout(0, 0, 720, 1280);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The shown TextView under view whose text is text, or null. */
    private static TextView find(View view, String text) {
        // An invisible view hides its whole subtree, so nothing below it counts as shown.
        if (view.getVisibility() != View.VISIBLE) {
            return null;
        }
        // contentEquals compares against the CharSequence the TextView holds, which need not be a
        // String.
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return (TextView) view;
        }
        // The search is depth-first in child order, so the first match found is returned.
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                TextView found = find(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private static boolean shows(View view, String text) {
        return find(view, text) != null;
    }

    @Test
    public void listShowsTheColumnsArticlesAndLoadsTheNextPageAtTheBottom() throws Exception {
        NewsColumnListActivity screen = openColumn("1011");
        // The first page: 20 of the column's 25 articles.
        await(() -> rows(screen) == 20);
        View root = screen.getWindow().getDecorView();
        await(() -> shows(root, "时政新闻"));

        // Reaching the bottom fetches the second page, whose 5 remaining articles make 25.
        scrollToBottom(list(screen));
        await(() -> rows(screen) == 25);
        // Header count plus 24 is the 25th article row, the column's last; adapter items are maps
        // keyed by "title".
        assertEquals("科技创新平台揭牌", ((java.util.Map<?, ?>) list(screen).getAdapter().getItem(
                list(screen).getHeaderViewsCount() + 24)).get("title"));
    }

    @Test
    public void theLastPageEndsThePaging() throws Exception {
        NewsColumnListActivity screen = openColumn("1011");
        await(() -> rows(screen) == 20);
        scrollToBottom(list(screen));
        await(() -> rows(screen) == 25);
        // A second scroll after the last page. The sleep and idle give any further request time to
        // be answered, so an unchanged count of 25 shows that no page was appended.
        scrollToBottom(list(screen));
        Thread.sleep(500);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("no page after the last", 25, rows(screen));
    }

    @Test
    public void aRowOpensItsArticle() throws Exception {
        NewsColumnListActivity screen = openColumn("1011");
        View root = screen.getWindow().getDecorView();
        await(() -> shows(root, "省政府常务会议召开"));
        TextView title = find(root, "省政府常务会议召开");
        View row = title;
        // Climbs from the title TextView to the list's direct child, the row view that
        // getPositionForView accepts.
        while (row.getParent() != list(screen)) {
            row = (View) row.getParent();
        }
        ListView list = list(screen);
        int position = list.getPositionForView(row);
        list.performItemClick(row, position, list.getItemIdAtPosition(position));
        // If the item click started nothing, the tap is also sent to the row view itself, which
        // covers rows whose own click listener handles it.
        if (shadowOf(screen).peekNextStartedActivity() == null) {
            row.performClick();
        }
        Intent opened = shadowOf(screen).getNextStartedActivity();
        assertNotNull("a tap opens the article", opened);
        assertTrue(opened.getComponent().getClassName().endsWith("NewsDetailService$NewsDetailActivity"));
        // The tapped article is expected to arrive with news_id 1101.
        assertEquals(1101, opened.getIntExtra("news_id", 0));
    }

    @Test
    public void aColumnWithoutArticlesSaysSo() throws Exception {
        // Column 1015 has no articles at the back end, so the screen must show the empty text and
        // no rows.
        NewsColumnListActivity screen = openColumn("1015");
        View root = screen.getWindow().getDecorView();
        await(() -> shows(root, RuntimeEnvironment.getApplication().getString(R.string.news_list_empty)));
        assertEquals(0, rows(screen));
    }

    @Test
    public void aFailedLoadSaysSo() throws Exception {
        // Stopping the back end before the screen opens makes its first load fail.
        server.backend.stop();
        NewsColumnListActivity screen = openColumn("1011");
        View root = screen.getWindow().getDecorView();
        String failed = RuntimeEnvironment.getApplication().getString(R.string.news_list_load_error);
        await(() -> shows(root, failed));
        assertEquals(0, rows(screen));
        // The heading 时政新闻 appears after a successful load, as the first test checks; after a
        // failed load it must stay absent.
        assertFalse(shows(root, "时政新闻"));
    }

    /** The row titled title, scrolled to. */
    private static View row(NewsColumnListActivity screen, String title) {
        ListView list = list(screen);
        // Every row is checked and each match is selected, so the last row with this title ends up
        // selected.
        for (int i = 0; i < rows(screen); i++) {
            if (title.equals(((java.util.Map<?, ?>) list.getAdapter().getItem(list.getHeaderViewsCount() + i)).get("title"))) {
                list.setSelection(list.getHeaderViewsCount() + i);
            }
        }
        // Laying the list out after setSelection makes it create the selected row's view, which
        // find can then reach.
        list.layout(0, 0, 720, 1280);
        shadowOf(Looper.getMainLooper()).idle();
        View row = find(list, title);
        while (row.getParent() != list) {
            row = (View) row.getParent();
        }
        return row;
    }

    /** C2, M1: an audio row (音频稿件, 22) opens the player dialog on it; a score-mall (duiba) advert row the mall. */
    @Test
    public void audioAndScoreMallRowsOpenTheirScreens() throws Exception {
        // Adds an advert article to column 101 before the screen loads: articleType 8, adLinkType
        // 1, and a contentUrl carrying from=duiba. Together with the seeded articles this gives
        // the 15 rows awaited below.
        server.backend.addRecord("articles", "{\"fileID\":1191,\"columnID\":101,\"title\":\"积分商城广告\",\"articleType\":\"8\","
                + "\"adLinkType\":1,\"contentUrl\":\"" + server.backend.url + "files/page/shop.html?from=duiba\"}");
        NewsColumnListActivity screen = openColumn("101");
        await(() -> rows(screen) == 15);
        row(screen, "音频稿件").performClick();
        Intent audio = shadowOf(screen).getNextStartedActivity();
        assertEquals(AudioDialogActivity.class.getName(), audio.getComponent().getClassName());
        // playingID carries the audio article's id, 1012.
        assertEquals(1012, audio.getIntExtra("playingID", 0));
        row(screen, "积分商城广告").performClick();
        Intent mall = shadowOf(screen).getNextStartedActivity();
        assertEquals(CreditActivity.class.getName(), mall.getComponent().getClassName());
        // The mall screen receives the advert's contentUrl unchanged as its "url" extra.
        assertEquals(server.backend.url + "files/page/shop.html?from=duiba", mall.getStringExtra("url"));
    }

    /** C1: a recommended subscription row's 订阅, the user logged in, subscribes them (the back end keeps it). */
    @Test
    public void aRecommendedSubscriptionRowSubscribes() throws Exception {
        // The recSubs entry makes this article a recommended-subscription row offering column
        // 2001, marked not yet subscribed.
        server.backend.addRecord("articles", "{\"fileID\":1192,\"columnID\":1015,\"title\":\"推荐订阅\",\"articleType\":\"0\","
                + "\"recSubs\":[{\"columnID\":2001,\"columnName\":\"青海发布\",\"isSubscribed\":false}]}");
        // Subscribing takes a logged-in user; close() logs out again afterwards.
        Screens.logIn("13800000001", "123456");
        NewsColumnListActivity screen = openColumn("1015");
        await(() -> shows(screen.getWindow().getDecorView(), "青海发布"));
        // Tapping the row's subscribe view must leave a record naming cid 2001 in the back end's
        // subscriptions.
        screen.findViewById(R.id.sub_col_item_dy_iv).performClick();
        await(() -> server.backend.records("subscriptions").contains("\"cid\":2001"));
    }
}
