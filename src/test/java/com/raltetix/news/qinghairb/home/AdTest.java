/*
 * Checks column adverts on the home screen. Each test adds a columnAdvs record to the back end,
 * launches home through HomeFlow, waits for the advert, taps it, and scans home's started intents
 * for LinkNewsDetailActivity carrying the record's contentUrl as its url extra. A type 1 advert
 * for column 1011 must appear as a dialog holding an image. A type 11 advert for column 101 must
 * appear in the news pager's img_Floating_home_msg view. The fixed screen qualifiers give the
 * layouts a known size, and close() hands every activity the flow opened back to flow.closeAll
 * after each test.
 */
package com.raltetix.news.qinghairb.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.widget.ImageView;

import com.raltetix.news.qinghairb.R;
import com.raltetix.news.qinghairb.backend.BackendRule;
import com.raltetix.news.qinghairb.home.ui.HomeActivity;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

/**
 * B9: a column's dialog advert (the back end's advert of type 1 for 时政, 1011, the news tab's first
 * sub-column): home opening that column shows it, and a tap on its picture opens the advert's page.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class AdTest {
    @Rule
    public final BackendRule server = new BackendRule();
    /**
     * JUnit makes a new test instance for each test method, so each test gets its own HomeFlow.
     */
    private final HomeFlow flow = new HomeFlow();

    @After
    public void close() {
        flow.closeAll();
    }

    @Test
    public void aColumnsDialogAdvertShowsAndOpensItsPage() throws Exception {
        String page = server.backend.url + "files/page/link.html";
        // The record's imgUrl and contentUrl point at files on the same back end; contentUrl is
        // what the opened page must carry.
        server.backend.addRecord("columnAdvs", "{\"advID\":901,\"columnID\":1011,\"type\":1,\"adLinkType\":1,\"title\":\"夏季消夏节\","
                + "\"imgUrl\":\"" + server.backend.url + "files/img/red.png\",\"contentUrl\":\"" + page + "\"}");
        HomeActivity home = flow.launchHome();
        HomeTest.bottomBar(home);
        // The wait ends only when the latest dialog is showing and holds an ImageView, the view
        // that is tapped next.
        HomeFlow.await(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && HomeFlow.first(ShadowDialog.getLatestDialog().getWindow().getDecorView(), ImageView.class) != null);
        Dialog advert = ShadowDialog.getLatestDialog();
        // Taps the first ImageView in the dialog. The dialog must close, and the advert's page
        // must start.
        HomeFlow.first(advert.getWindow().getDecorView(), ImageView.class).performClick();
        assertTrue("the advert closes", !advert.isShowing());
        Intent opened = shadowOf(home).getNextStartedActivity();
        // Home may start other activities before the advert's page, so earlier intents are
        // skipped. If none matches, opened ends as null and the assertNotNull below fails.
        while (opened != null && !opened.getComponent().getClassName().endsWith("LinkNewsDetailActivity")) {
            opened = shadowOf(home).getNextStartedActivity();
        }
        assertNotNull("the advert's page opens", opened);
        // The page is identified by its url extra, which must equal the record's contentUrl.
        assertEquals(page, opened.getStringExtra("url"));
    }

    // B9: the news column's floating advert (type 11 of 要闻, 101), loaded as home shows the column again,
    // shows over its list, and a tap on it opens the advert's page.
    @Test
    public void aColumnsFloatingAdvertShowsAndOpensItsPage() throws Exception {
        String page = server.backend.url + "files/page/link.html";
        server.backend.addRecord("columnAdvs", "{\"advID\":902,\"columnID\":101,\"type\":11,\"adLinkType\":1,\"title\":\"浮动广告\","
                + "\"imgUrl\":\"" + server.backend.url + "files/img/red.png\",\"contentUrl\":\"" + page + "\"}");
        HomeActivity home = flow.launchHome();
        // the news page asks for its advert only once its columns have come
        HomeFlow.await(() -> !HomeFlow.texts(home.getWindow().getDecorView(), "时政").isEmpty());
        // Switching to 活动 and back to 要闻 makes home show the news column again after its columns
        // have arrived.
        HomeTest.tapTab(home, "活动");
        HomeTest.tapTab(home, "要闻");
        ImageView floating = home.getCurrentNewsViewPagerFragment().getView().findViewById(R.id.img_Floating_home_msg);
        // isShown holds only when the floating view and all of its parents are visible.
        HomeFlow.await(floating::isShown);
        floating.performClick();
        Intent opened = shadowOf(home).getNextStartedActivity();
        // Skips intents started before the advert's page, as in the dialog test.
        while (opened != null && !opened.getComponent().getClassName().endsWith("LinkNewsDetailActivity")) {
            opened = shadowOf(home).getNextStartedActivity();
        }
        assertNotNull("the advert's page opens", opened);
        assertEquals(page, opened.getStringExtra("url"));
    }
}
