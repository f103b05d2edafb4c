/*
 * Drives the e-paper screen end to end against the back end that BackendRule starts. It opens
 * through EpaperNavigator from a SplashActivity and covers the paper switcher, today's date and
 * page title, the page list, past issues, tapping an article area into NewsDetailActivity, list
 * style, a day without an issue, a failed load and its retry, and reading from the cache. Replies
 * are delivered on the main looper, so each test polls with await, which idles that looper until a
 * condition holds or 10 s pass. The helpers read views by id and find article areas by content
 * description; tap first idles a second so the screen's 800 ms click guards do not drop the tap.
 */
package com.raltetix.news.qinghairb.epaper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.raltetix.news.qinghairb.R;
import com.raltetix.news.qinghairb.ReaderApplication;
import com.raltetix.news.qinghairb.backend.BackendRule;
import com.raltetix.news.qinghairb.bean.ConfigCallBackBean;
import com.raltetix.news.qinghairb.config.ServerConfig;
import com.raltetix.news.qinghairb.digital.callback.ResultCallback;
import com.raltetix.news.qinghairb.digital.epaper.presenter.EpaperNavigator;
import com.raltetix.news.qinghairb.digital.epaper.ui.EpapaerActivity;
import com.raltetix.news.qinghairb.newsdetail.NewsDetailService;
import com.raltetix.news.qinghairb.sync.DataSyncManager;
import com.raltetix.news.qinghairb.welcome.ui.SplashActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import backend.Backend;

/** The e-paper against the stand-in back end: today's pages, past issues, a page's articles, a day without a paper. */
@RunWith(RobolectricTestRunner.class)
public class EpaperTest {
    /**
     * One day in milliseconds. The L makes it a long, so offset * DAY in day() is computed in
     * long.
     */
    private static final long DAY = 24 * 3600 * 1000L;

    @Rule
    public final BackendRule server = new BackendRule();

    /**
     * Today shifted by offset days and formatted yyyy-MM-dd in the default time zone; for example,
     * day(-2) is the day before yesterday.
     */
    private static String day(int offset) {
        return new SimpleDateFormat("yyyy-MM-dd").format(new Date(System.currentTimeMillis() + offset * DAY));
    }

    /** Runs the main looper until done holds (replies arrive on it), for at most 10 s. */
    private static void await(BooleanSupplier done) throws InterruptedException {
        // done is checked before any idling, so a condition that already holds returns at once.
        // The deadline fails the test with "no reply in time" instead of letting it hang.
        long end = System.currentTimeMillis() + 10000;
        while (!done.getAsBoolean()) {
            assertTrue("no reply in time", System.currentTimeMillis() < end);
            shadowOf(Looper.getMainLooper()).idle();
            // The short sleep gives threads outside the looper time to post their replies.
            Thread.sleep(10);
        }
    }

    /** The config the start loads (it names the article template's address). */
    private static void loadConfig() throws InterruptedException {
        // A one-element array, because the anonymous callback cannot assign a captured local but
        // can set an array element that the await lambda reads.
        boolean[] done = new boolean[1];
        DataSyncManager.getInstance().loadConfig(new ResultCallback<ConfigCallBackBean>() {
            @Override
            public void onStart() {
            }

            @Override
            public void onSuccess(ConfigCallBackBean data) {
                done[0] = true;
            }

            // Errors are ignored, so a failed config load shows up only as await's timeout.
            @Override
            public void onError(ConfigCallBackBean error) {
            }
        });
        await(() -> done[0]);
    }

    /** The e-paper screen as the home's toolbar opens it (EpaperNavigator), here from the launcher's screen. */
    private static Activity openEpaper() {
        // The launcher screen serves as the context whose started activities
        // shadowOf(launcher).getNextStartedActivity() records.
        Activity launcher = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // EpaperNavigator ignores a tap that follows another within 800 ms.
        shadowOf(Looper.getMainLooper()).idleFor(1, TimeUnit.SECONDS);
        // Robolectric records the started intent without running it. The intent is read back and
        // used to build the EpapaerActivity itself.
        new EpaperNavigator(launcher).openEpaperAndCommit("0", null);
        Intent intent = shadowOf(launcher).getNextStartedActivity();
        assertEquals(EpapaerActivity.class.getName(), intent.getComponent().getClassName());
        // visible() attaches the window, which the isShown checks in shows() need.
        return Robolectric.buildActivity(EpapaerActivity.class, intent).setup().visible().get();
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /**
     * False both when the id is missing and when the view or one of its ancestors is hidden.
     */
    private static boolean shows(Activity activity, int id) {
        View view = activity.findViewById(id);
        return view != null && view.isShown();
    }

    private static ViewPager pager(Activity activity) {
        return activity.findViewById(R.id.epaper_pager);
    }

    /** The hot area views of the page shown, by their articles' titles. */
    private static View area(Activity activity, String title) {
        // Looks through every page view the pager has attached, which can include neighbours of
        // the current page. Children from index 1 on are compared by content description with the
        // article title, and the first match is returned.
        ViewPager pager = pager(activity);
        for (int i = 0; i < pager.getChildCount(); i++) {
            ViewGroup page = (ViewGroup) pager.getChildAt(i);
            for (int j = 1; j < page.getChildCount(); j++) {
                if (title.contentEquals(page.getChildAt(j).getContentDescription())) {
                    return page.getChildAt(j);
                }
            }
        }
        return null;
    }

    private static void tap(View view) {
        // Taps the PerEpaperFragment guards against come more than its 800 ms apart.
        shadowOf(Looper.getMainLooper()).idleFor(1, TimeUnit.SECONDS);
        view.performClick();
        // Idling after the click runs whatever the click posted to the main looper.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void tap(Activity activity, int id) {
        tap(activity.findViewById(id));
    }

    /** A date PerEpaperFragment lists. */
    private static String dateAt(ListView dates, int position) {
        // Builds the row view directly from the adapter, so it works whether or not that row is
        // laid out in the list; the date is the text of its R.id.text view.
        return ((TextView) dates.getAdapter().getView(position, null, dates).findViewById(R.id.text)).getText().toString();
    }

    private static boolean showsPages(Activity activity) {
        // True once the pager has an adapter with at least one page; most tests wait on this as
        // the sign that an issue has loaded.
        return pager(activity).getAdapter() != null && pager(activity).getAdapter().getCount() > 0;
    }

    @Test
    public void theEpaperShowsTodaysPagesAndJumpsBetweenThem() throws Exception {
        Activity activity = openEpaper();
        await(() -> showsPages(activity));

        LinearLayout papers = activity.findViewById(R.id.epaper_papers);
        // Two papers in the switcher, 日报 first.
        assertEquals(2, papers.getChildCount());
        assertEquals("日报", ((TextView) papers.getChildAt(0)).getText().toString());
        assertEquals("晚报", ((TextView) papers.getChildAt(1)).getText().toString());
        assertEquals(day(0), text(activity, R.id.epaper_date));
        // The page name reads name（index/count）, so today's first page of two shows （1/2）.
        assertEquals("第01版：要闻（1/2）", text(activity, R.id.epaper_page_name));
        assertNotNull(area(activity, "日报今日头条"));
        assertNotNull(area(activity, "日报今日要闻"));

        tap(activity, R.id.epaper_pages);
        ListView pages = activity.findViewById(R.id.epaper_page_list);
        assertTrue(pages.isShown());
        assertEquals("第02版：经济", pages.getAdapter().getItem(1));
        // Picks position 1, the second page. The pager then moves to item 1, the title shows （2/2）
        // and the page list closes.
        pages.performItemClick(null, 1, 1);
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(1, pager(activity).getCurrentItem());
        assertEquals("第02版：经济（2/2）", text(activity, R.id.epaper_page_name));
        assertTrue(!pages.isShown());
        assertNotNull(area(activity, "日报今日经济"));
    }

    @Test
    public void pickingAPastDateShowsThatIssue() throws Exception {
        Activity activity = openEpaper();
        await(() -> showsPages(activity));

        tap(activity, R.id.epaper_history);
        ListView dates = activity.findViewById(R.id.listview_perepaper);
        // Three issues are listed, newest first: today, yesterday and the day before.
        await(() -> dates.getAdapter().getCount() == 3);
        assertEquals(day(0), dateAt(dates, 0));
        assertEquals(day(-1), dateAt(dates, 1));
        assertEquals(day(-2), dateAt(dates, 2));

        // Taps the row view the adapter builds for position 1 (yesterday), so that row's own click
        // handler loads the issue.
        tap(dates.getAdapter().getView(1, null, dates));
        await(() -> area(activity, "日报昨日头条") != null);

        assertTrue(!shows(activity, R.id.listview_perepaper));
        assertEquals(day(-1), text(activity, R.id.epaper_date));
        // Yesterday's issue has one page, so its title ends （1/1）.
        assertEquals("第01版：要闻（1/1）", text(activity, R.id.epaper_page_name));
    }

    @Test
    public void tappingAPagesAreaOpensItsArticleWithItsCounts() throws Exception {
        // The config is loaded first because it names the article template's address; compare
        // anEpaperArticleWithoutTheAppsConfigSaysItCannotBeShown, which skips it.
        loadConfig();
        Activity activity = openEpaper();
        await(() -> area(activity, "日报今日要闻") != null);

        tap(area(activity, "日报今日要闻"));

        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(NewsDetailService.NewsDetailActivity.class.getName(), intent.getComponent().getClassName());
        // The area 日报今日要闻 opens article 5002 with isEpaper set to true.
        assertEquals(5002, intent.getIntExtra("news_id", 0));
        assertTrue(intent.getBooleanExtra("isEpaper", false));
        Activity article = Robolectric.buildActivity(NewsDetailService.NewsDetailActivity.class, intent).setup().visible().get();
        WebView page = article.findViewById(R.id.news_detail_webview);
        // The web view's content and the read count arrive separately, so both are awaited.
        await(() -> shadowOf(page).getLastLoadDataWithBaseURL() != null && shows(article, R.id.news_detail_read_count));

        String shown = shadowOf(page).getLastLoadDataWithBaseURL().data;
        // The assertion message is the loaded html, so a failure shows what was rendered.
        assertTrue(shown, shown.contains("日报今日要闻") && shown.contains("<p>日报今日要闻的正文。</p>"));
        assertTrue(page.isShown());
        // The seed's 10 reads and this one.
        assertEquals("11阅读", text(article, R.id.news_detail_read_count));
    }

    @Test
    public void anEpaperArticleWithoutTheAppsConfigSaysItCannotBeShown() throws Exception {
        // No loadConfig here, so the detail page built from the started intent shows
        // news_detail_error instead of its web view.
        Activity activity = openEpaper();
        await(() -> area(activity, "日报今日头条") != null);
        tap(area(activity, "日报今日头条"));

        Intent intent = shadowOf(activity).getNextStartedActivity();
        Activity article = Robolectric.buildActivity(NewsDetailService.NewsDetailActivity.class, intent).setup().visible().get();
        shadowOf(Looper.getMainLooper()).idle();

        assertTrue(shows(article, R.id.news_detail_error));
        assertTrue(!shows(article, R.id.news_detail_webview));
    }

    @Test
    public void inListStyleAnIssueListsItsPagesWithTheirArticles() throws Exception {
        // epaper_style 1 selects the list layout. It is set on the application's config before the
        // screen opens.
        ReaderApplication.getInstace().configBean.EpaperSetting.epaper_style = 1;
        Activity activity = openEpaper();
        ListView pages = activity.findViewById(R.id.epaper_list);
        // One list row per page of today's issue: two rows.
        await(() -> pages.getAdapter() != null && pages.getAdapter().getCount() == 2);

        View first = pages.getAdapter().getView(0, null, pages);
        assertEquals("第01版：要闻", ((TextView) first.findViewById(R.id.epaper_item_name)).getText().toString());
        LinearLayout titles = first.findViewById(R.id.epaper_item_titles);
        assertEquals(2, titles.getChildCount());
        assertEquals("日报今日头条", ((TextView) titles.getChildAt(0)).getText().toString());
        View second = pages.getAdapter().getView(1, null, pages);
        assertEquals("第02版：经济", ((TextView) second.findViewById(R.id.epaper_item_name)).getText().toString());

        // The second title of the first page opens article 5002, the same article as its area in
        // the pager.
        tap(titles.getChildAt(1));
        Intent article = shadowOf(activity).getNextStartedActivity();
        assertEquals(5002, article.getIntExtra("news_id", 0));
    }

    @Test
    public void aDateWithoutAPaperSaysSo() throws Exception {
        Activity activity = openEpaper();
        await(() -> showsPages(activity));

        // The evening paper has no issue today.
        tap(((LinearLayout) activity.findViewById(R.id.epaper_papers)).getChildAt(1));
        // Waits for empty_layout to be shown for the evening paper.
        await(() -> shows(activity, R.id.empty_layout));

        assertEquals("暂无数据，请点击重试", text(activity, R.id.empty_text));
        assertEquals(day(0), text(activity, R.id.epaper_date));
        // With no issue, the pager keeps an adapter with 0 pages, the page name is empty, and the
        // date stays today.
        assertEquals(0, pager(activity).getAdapter().getCount());
        assertEquals("", text(activity, R.id.epaper_page_name));
    }

    @Test
    public void aFailedLoadSaysSoAndATapOnTheNoticeLoadsAgain() throws Exception {
        // The back end is stopped before the screen opens, so the first load fails.
        server.backend.stop();
        Activity activity = openEpaper();
        await(() -> shows(activity, R.id.empty_layout));
        assertEquals("暂无数据，请点击重试", text(activity, R.id.empty_text));

        // The new back end may have a different url. ServerConfig.serverUrl is set to it before
        // the retry so that the retry's requests go there.
        server.backend = Backend.start(0);
        ServerConfig.serverUrl = server.backend.url;
        // A tap on the empty notice loads the issue again.
        tap(activity, R.id.empty_layout);
        await(() -> showsPages(activity));

        assertTrue(!shows(activity, R.id.empty_layout));
        assertNotNull(area(activity, "日报今日头条"));
    }

    @Test
    public void anIssueReadOnceIsShownFromTheCacheWhenTheServerIsGone() throws Exception {
        Activity first = openEpaper();
        await(() -> showsPages(first));
        // The first screen is finished. The second open must show today's issue from what the
        // first one stored, because the back end is stopped next.
        first.finish();

        server.backend.stop();
        Activity again = openEpaper();
        await(() -> showsPages(again));

        // The cached issue shows the same first page title as a network load.
        assertEquals("第01版：要闻（1/2）", text(again, R.id.epaper_page_name));
        assertNotNull(area(again, "日报今日头条"));
    }
}
