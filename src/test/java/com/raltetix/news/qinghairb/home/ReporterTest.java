/*
 * Opens the report screen from home's drawer. Submitting without a reason must only show a toast
 * and send nothing. A chosen reason plus typed text must then be stored in the back end's
 * "reports" records with target 0. The drawer opens without animation and the looper is idled, so
 * its menu is laid out before its 举报 row is looked up.
 */
package com.raltetix.news.qinghairb.home;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.widget.EditText;
import android.widget.ListView;

import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;

import com.raltetix.news.qinghairb.R;
import com.raltetix.news.qinghairb.backend.BackendRule;
import com.raltetix.news.qinghairb.home.ui.HomeActivity;
import com.raltetix.news.qinghairb.home.ui.ReportActivity;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowSystemClock;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

/**
 * The report (举报) screen, ReportActivity, as the drawer's 举报 entry opens it (C5's screen: the program opens
 * ReportActivity only for a report of the app or of an article; no screen hosts the reporter list of
 * home/ui/reporter). A reason is needed; the report reaches the back end's "reports".
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class ReporterTest {
    @Rule
    public final BackendRule server = new BackendRule();
    private final HomeFlow flow = new HomeFlow();

    @After
    public void close() {
        flow.closeAll();
    }

    @Test
    public void drawerReportNeedsAReasonAndReachesTheBackEnd() throws Exception {
        HomeActivity home = flow.launchHome();
        HomeTest.bottomBar(home);
        DrawerLayout drawer = home.findViewById(R.id.drawer_layout);
        // Passing false opens the drawer without animation, so a single idle is enough to lay the
        // menu out.
        drawer.openDrawer(GravityCompat.START, false);
        shadowOf(Looper.getMainLooper()).idle();
        ListView menu = home.findViewById(R.id.list_left_drawer);
        HomeFlow.await(() -> !HomeFlow.texts(menu, "举报").isEmpty());
        int row = menu.getPositionForView(HomeFlow.text(menu, "举报"));
        // Moving the clock a second ahead keeps this tap outside any quick-repeat window, as
        // SearchTest.tap does for the other taps.
        ShadowSystemClock.advanceBy(Duration.ofSeconds(1));
        // getChildAt indexes only the visible children, so the adapter position is shifted by the
        // first visible position to find the row's view.
        menu.performItemClick(menu.getChildAt(row - menu.getFirstVisiblePosition()), row, menu.getItemIdAtPosition(row));
        Activity next = flow.follow(home);
        assertTrue(String.valueOf(next), next instanceof ReportActivity);

        // Without a reason nothing is sent.
        SearchTest.tap(next.findViewById(R.id.report_submit));
        assertTrue(ShadowToast.showedToast(next.getString(R.string.report_no_reason)));
        // records returns the stored records as JSON text; "[]" means no report arrived.
        assertTrue(server.backend.records("reports"), server.backend.records("reports").equals("[]"));

        SearchTest.tap(HomeFlow.text(next.findViewById(R.id.report_reasons), "虚假谣言"));
        ((EditText) next.findViewById(R.id.report_content)).setText("标题与内容不符");
        SearchTest.tap(next.findViewById(R.id.report_submit));
        // The screen finishing marks the submit as done; the records are read only after that.
        HomeFlow.await(next::isFinishing);
        String reports = server.backend.records("reports");
        assertTrue(reports, reports.contains("\"reason\":\"虚假谣言\"") && reports.contains("\"target\":\"0\"")
                && reports.contains("标题与内容不符"));
    }
}
