/*
 * Tests the activities tab and an activity's detail page against the back end's records. openTab
 * hosts ActivitesViewPagerFragment in a bare host activity, using the arguments home gives it, and
 * waits for the first listed activity. The tests log in where a sign-up matters, act through
 * clicks, and then check both the views and what the back end keeps by opening the tab again. Two
 * tests change the back end's clock or the server address to cover an expired token and a failed
 * request.
 */
package com.raltetix.news.qinghairb.misc;

import static com.raltetix.news.qinghairb.misc.MiscTestSupport.await;
import static com.raltetix.news.qinghairb.misc.MiscTestSupport.login;
import static com.raltetix.news.qinghairb.misc.MiscTestSupport.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.raltetix.news.qinghairb.R;
import com.raltetix.news.qinghairb.activites.ActivitesViewPagerFragment;
import com.raltetix.news.qinghairb.activites.ui.ActivityDetailActivity;
import com.raltetix.news.qinghairb.backend.BackendRule;
import com.raltetix.news.qinghairb.config.ServerConfig;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** The activities tab (column 活动 of the seed) and an activity's page, against the stand-in back end. */
@RunWith(RobolectricTestRunner.class)
public class ActivitiesTest {
    @Rule
    public final BackendRule server = new BackendRule();

    /** The activities tab as the home opens it for the seed's column 103. */
    private View openTab() throws InterruptedException {
        // A new host on each call means that opening the tab a second time reloads its list from
        // the back end.
        MiscTestSupport.Host host = Robolectric.buildActivity(MiscTestSupport.Host.class).setup().get();
        ActivitesViewPagerFragment tab = new ActivitesViewPagerFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("thisAttID", 103);
        bundle.putString("theParentColumnName", "活动");
        bundle.putString("activites_ismine", "0");
        tab.setArguments(bundle);
        // commitNow attaches the fragment at once, so requireView on the next line already has its
        // view.
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, tab).commitNow();
        View root = tab.requireView();
        await(() -> !texts(root, "市民广场健步走").isEmpty());
        return root;
    }

    /** The cancel button in the row of the activity titled title. */
    private static TextView cancelButtonOf(View root, String title) {
        // The row is found as the title text's grandparent, so the lookup depends on that nesting
        // in the row layout.
        View row = (View) texts(root, title).get(0).getParent().getParent();
        return row.findViewById(R.id.activites_item_cancel);
    }

    @Test
    public void anActivityIsListedAndItsSignUpCancelled() throws Exception {
        login(1);
        View root = openTab();
        // The logged-in user is signed up for 市民广场健步走 only, so only that row offers the cancel.
        assertEquals(View.VISIBLE, cancelButtonOf(root, "市民广场健步走").getVisibility());
        assertEquals(View.GONE, cancelButtonOf(root, "读书分享会").getVisibility());

        cancelButtonOf(root, "市民广场健步走").performClick();
        // The cancel goes through the back end, so the button hides only when the answer arrives.
        await(() -> cancelButtonOf(root, "市民广场健步走").getVisibility() == View.GONE);
        assertEquals("已取消报名", ShadowToast.getTextOfLatestToast());

        // The back end keeps it: the tab opened again no longer offers the cancel.
        View again = openTab();
        assertEquals(View.GONE, cancelButtonOf(again, "市民广场健步走").getVisibility());
    }

    @Test
    public void switchingGroupListsThatGroupsActivities() throws Exception {
        View root = openTab();
        com.google.android.material.tabs.TabLayout tabs = root.findViewById(R.id.activites_tabs);
        // The back end's groups give the tab layout exactly two tabs, and index 1 is the second
        // group.
        assertEquals(2, tabs.getTabCount());
        tabs.getTabAt(1).select();
        await(() -> !texts(root, "社区义诊").isEmpty());
        assertTrue(texts(root, "市民广场健步走").isEmpty());
    }

    @Test
    public void theActivityPageShowsDetailsAndStandingAndCancels() throws Exception {
        login(1);
        Intent intent = new Intent().putExtra("activityID", "3001").putExtra("columnName", "活动");
        ActivityDetailActivity page = Robolectric.buildActivity(ActivityDetailActivity.class, intent).setup().get();
        TextView status = page.findViewById(R.id.activity_detail_status);
        TextView title = page.findViewById(R.id.activity_detail_title);
        // The status and the title come from the back end, so the test waits for both rather than
        // reading them early.
        await(() -> "已报名（共1人报名）".contentEquals(status.getText()) && title.length() > 0);
        assertEquals("市民广场健步走", title.getText().toString());

        page.findViewById(R.id.activity_detail_cancel).performClick();
        await(() -> "未报名（共0人报名）".contentEquals(status.getText()));
        assertEquals(View.GONE, page.findViewById(R.id.activity_detail_cancel).getVisibility());
    }

    @Test
    public void anExpiredTokenIsRenewedAndTheListStillComes() throws Exception {
        openTab();
        // The back end's clock moves 8000 forward between the two openings, so the second opening
        // meets an expired token and must renew it before the list comes.
        server.backend.advanceClock(8000);
        View root = openTab();
        assertTrue(!texts(root, "读书分享会").isEmpty());
    }

    @Test
    public void aFailedRequestOffersToRetry() throws Exception {
        openTab();
        // Port 1 on the loopback address has nothing answering, so the fragment's requests fail.
        ServerConfig.serverUrl = "http://127.0.0.1:1/";
        MiscTestSupport.Host host = Robolectric.buildActivity(MiscTestSupport.Host.class).setup().get();
        ActivitesViewPagerFragment tab = new ActivitesViewPagerFragment();
        // The empty bundle leaves the fragment on its default arguments.
        tab.setArguments(new Bundle());
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, tab).commitNow();
        View error = tab.requireView().findViewById(R.id.layout_error);
        await(() -> error.getVisibility() == View.VISIBLE);
        assertEquals(host.getString(R.string.activites_load_failed), ((TextView) error.findViewById(R.id.reload_tv)).getText().toString());

        // The server address is set back before the retry, so the retry reaches the back end.
        ServerConfig.serverUrl = server.backend.url;
        // A click on the error layout is what starts the retry.
        error.performClick();
        await(() -> !texts(tab.requireView(), "读书分享会").isEmpty());
    }
}
