/*
 * Tests home's left drawer for a logged-out user and then for a login made from it. Each test
 * launches home, waits for the bottom bar, taps the menu icon and draws frames with slideOpen
 * until the drawer reports open. opened and entry turn a tap into the class of the screen it
 * started, advancing the clock first. The second test logs in an account that has no nickname,
 * checks the drawer header, and then checks the unread-message dot after a fresh start from the
 * launcher.
 */
package com.raltetix.news.qinghairb.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;

import com.raltetix.news.qinghairb.R;
import com.raltetix.news.qinghairb.ReaderApplication;
import com.raltetix.news.qinghairb.activity.login.LoginActivity;
import com.raltetix.news.qinghairb.backend.BackendRule;
import com.raltetix.news.qinghairb.digital.throttle.ClickGuard;
import com.raltetix.news.qinghairb.home.ui.HomeActivity;
import com.raltetix.news.qinghairb.home.ui.MenuItem;
import com.raltetix.news.qinghairb.memberCenter.ui.AboutActivity;
import com.raltetix.news.qinghairb.memberCenter.ui.SettingActivity;
import com.raltetix.news.qinghairb.search.ui.SearchNewsActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowSystemClock;

import java.time.Duration;

/**
 * The left drawer of home (job B6): the toolbar's menu icon opens it, and its head and entries
 * open their screens (a logged-out user gets the login page where an entry needs a user).
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class DrawerTest {
    @Rule
    public final BackendRule server = new BackendRule();
    private final HomeFlow flow = new HomeFlow();

    @Before
    public void loggedOut() throws Exception {
        // Runs before each test so that no user from an earlier test is logged in and the drawer
        // shows its logged-out head.
        ReaderApplication.getInstace().LoginOutClearCacheData(ReaderApplication.getInstace());
    }

    @After
    public void close() {
        flow.closeAll();
    }

    /**
     * Draws the window frame by frame until the drawer has slid open: DrawerLayout moves a drawer
     * while it is drawn (computeScroll), and Robolectric draws nothing by itself.
     */
    private static void slideOpen(HomeActivity home, DrawerLayout drawer) {
        View window = home.getWindow().getDecorView();
        // The bitmap is only a target to draw into. Its size is the decor view's, so the window
        // must already be laid out, because createBitmap refuses a zero width or height.
        Bitmap frame = Bitmap.createBitmap(window.getWidth(), window.getHeight(), Bitmap.Config.ARGB_8888);
        // Draws at most 100 frames of 16 ms, about 1.6 s of looper time. The loop ends early once
        // the drawer is open, and the caller's assertion reports a drawer that never opened.
        for (int i = 0; i < 100 && !drawer.isDrawerOpen(GravityCompat.START); i++) {
            window.draw(new Canvas(frame));
            // Advancing the looper clock by one frame lets the drawer's scroller move on before
            // the next draw.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
        }
    }

    /** The screen the last tap started (after a second, so ClickGuard lets the tap through). */
    private static Class<?> opened(HomeActivity home, Runnable tap) throws Exception {
        // Every call moves the clock on by a second, so taps made one after another in a test are
        // each a second apart.
        ShadowSystemClock.advanceBy(Duration.ofSeconds(1));
        tap.run();
        shadowOf(Looper.getMainLooper()).idle();
        // getNextStartedActivity takes the intent off the shadow's queue, so each call reads the
        // screen its own tap started.
        Intent started = shadowOf(home).getNextStartedActivity();
        assertNotNull("a screen opens", started);
        assertNotNull(started.getComponent());
        return Class.forName(started.getComponent().getClassName());
    }

    /** Taps the drawer's entry titled title. */
    private static Runnable entry(ListView list, String title) {
        return () -> {
            // The loop does not stop at a match, so with two entries of the same title the last
            // one is tapped. The value stays -1 when no entry matches.
            int position = -1;
            for (int i = 0; i < list.getCount(); i++) {
                if (title.equals(((MenuItem) list.getItemAtPosition(i)).getTitle())) {
                    position = i;
                }
            }
            assertTrue(title + " is an entry", position >= 0);
            // setSelection scrolls the row into the list's shown rows, and the idle lets the list
            // lay them out, so a row view exists for the position.
            list.setSelection(position);
            shadowOf(Looper.getMainLooper()).idle();
            // A ListView holds only its shown rows as children, so the child index is the position
            // minus the first shown position: position 5 with row 3 shown first is child 2.
            View row = list.getChildAt(position - list.getFirstVisiblePosition());
            assertNotNull(title + " is shown", row);
            HomeFlow.text(row, title);
            // performItemClick calls the list's item click listener with the row, as a real tap on
            // the row would.
            list.performItemClick(row, position, list.getItemIdAtPosition(position));
        };
    }

    @Test
    public void menuIconOpensTheDrawerWhoseEntriesOpenTheirScreens() throws Exception {
        HomeActivity home = flow.launchHome();
        HomeTest.bottomBar(home);
        DrawerLayout drawer = home.findViewById(R.id.drawer_layout);
        assertFalse(drawer.isDrawerOpen(GravityCompat.START));

        // The menu icon asks the drawer to open, but the slide itself only happens while frames
        // are drawn.
        home.findViewById(R.id.rl_left_navagation_menu).performClick();
        slideOpen(home, drawer);
        assertTrue("the drawer opens", drawer.isDrawerOpen(GravityCompat.START));
        View menu = home.findViewById(R.id.navigation_drawer);
        HomeFlow.text(menu, "点击登录");

        ListView list = menu.findViewById(R.id.list_left_drawer);
        // The head of a logged-out drawer leads to the login screen.
        assertEquals(LoginActivity.class, opened(home, () -> menu.findViewById(R.id.login_head_left).performClick()));
        assertEquals(SearchNewsActivity.class, opened(home, entry(list, "搜索")));
        // This entry needs a user, so a logged-out tap opens the login screen instead of the
        // entry's own page.
        assertEquals(LoginActivity.class, opened(home, entry(list, "我的爆料")));
        assertEquals(SettingActivity.class, opened(home, entry(list, "设置")));
        assertEquals(AboutActivity.class, opened(home, entry(list, "关于我们")));
    }

    @Test
    public void anAccountWithoutANicknameShowsItsShortMobileInTheDrawer() throws Exception {
        // An account with no nickname and a mobile shorter than six digits logs in from the drawer's head.
        server.backend.addRecord("users", "{\"uid\":9,\"userID\":\"u9\",\"mobile\":\"10086\",\"password\":\"123456\","
                + "\"nickName\":\"\",\"uType\":0,\"scores\":5}");
        HomeActivity home = flow.launchHome();
        HomeTest.bottomBar(home);
        home.findViewById(R.id.rl_left_navagation_menu).performClick();
        slideOpen(home, home.findViewById(R.id.drawer_layout));
        View menu = home.findViewById(R.id.navigation_drawer);
        // The same one-second step as in opened, so ClickGuard passes the tap on the head.
        ShadowSystemClock.advanceBy(Duration.ofSeconds(1));
        menu.findViewById(R.id.login_head_left).performClick();
        // follow waits for the screen the tap started and opens it, which here is the login
        // screen.
        LoginActivity login = (LoginActivity) flow.follow(home);
        ((EditText) login.findViewById(R.id.et_login_phone)).setText("10086");
        ((EditText) login.findViewById(R.id.et_login_password)).setText("123456");
        login.findViewById(R.id.btn_login_commit).performClick();
        // The login screen finishes itself once the login reply has been handled.
        HomeFlow.await(login::isFinishing);
        // With an empty nickname the header shows a fixed prefix followed by the whole mobile,
        // because this mobile is shorter than six digits.
        assertEquals("晨光新闻10086", ((TextView) menu.findViewById(R.id.title_nickname_left)).getText().toString());

        // A new start fetches the account's info and fills the header again, then marks the unread
        // messages on the menu icon.
        Intent launch = home.getPackageManager().getLaunchIntentForPackage(home.getPackageName());
        Activity splash = flow.open(Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class), launch);
        HomeActivity again = (HomeActivity) flow.follow(splash);
        // isShown is true only when the dot and all its ancestors are visible.
        HomeFlow.await(() -> again.findViewById(R.id.left_drawer_red_dot).isShown());
    }
}
