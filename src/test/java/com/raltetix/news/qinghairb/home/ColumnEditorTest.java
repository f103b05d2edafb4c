/*
 * Drives the news tab's column editor with real touch events on its two grids: customGridviewAbove
 * holds my columns and custom_gridview_under holds more columns. names and item read a grid's
 * laid-out children by their first text, and tabs collects the visible texts under tab_lay.
 * longPressAndDrag and tap build MotionEvents at item centres and advance the main looper's clock
 * by fixed amounts, so long-press and click timers fire without real waiting. Every check reads
 * the grids after such idling, so the order is always gesture, then idle, then read.
 */
package com.raltetix.news.qinghairb.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.TextView;

import com.raltetix.news.qinghairb.R;
import com.raltetix.news.qinghairb.ReaderApplication;
import com.raltetix.news.qinghairb.backend.BackendRule;
import com.raltetix.news.qinghairb.home.ui.HomeActivity;
import com.raltetix.news.qinghairb.home.ui.newsFragments.NewsViewPagerFragment;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The column editor of the news tab (job B4): opened with the toolbar's column button, my columns
 * dragged into a new order, one removed and one added from the more columns; the tabs follow when
 * the editor is closed, and a new start of the app shows them as they were left (the editor keeps
 * both lists in the column cache that the next load of the columns reads).
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class ColumnEditorTest {
    @Rule
    public final BackendRule server = new BackendRule();
    private final HomeFlow flow = new HomeFlow();

    @After
    public void close() {
        flow.closeAll();
    }

    /**
     * Advances the main looper's clock by ms and runs every task that falls due in that time.
     */
    private static void idle(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    /** The texts of the items of grid (one name each), in their order. */
    private static List<String> names(AbsListView grid) {
        // Idles first so a change just made is laid out. Only laid-out children are read, so an
        // item outside the grid's visible part is not listed.
        idle(50);
        List<String> names = new ArrayList<>();
        for (int i = 0; i < grid.getChildCount(); i++) {
            names.add(firstText(grid.getChildAt(i)));
        }
        return names;
    }

    /**
     * Depth-first search that returns the first TextView's text, even if it is empty or hidden;
     * null when the subtree has no TextView.
     */
    private static String firstText(View view) {
        if (view instanceof TextView) {
            return ((TextView) view).getText().toString();
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                String text = firstText(((ViewGroup) view).getChildAt(i));
                if (text != null) {
                    return text;
                }
            }
        }
        return null;
    }

    private static View item(AbsListView grid, String name) {
        List<String> names = names(grid);
        assertTrue(name + " is in " + names, names.contains(name));
        // indexOf takes the first match, so with a repeated name the earlier item is returned. The
        // assertion message lists the names that were seen.
        return grid.getChildAt(names.indexOf(name));
    }

    /** The tabs of the news pager, in their order. */
    private static List<String> tabs(HomeActivity home) {
        List<String> tabs = new ArrayList<>();
        collect(home.findViewById(R.id.tab_lay), tabs);
        return tabs;
    }

    private static void collect(View view, List<String> texts) {
        // Only a view's own visibility is checked, not its parents'. A TextView that is itself
        // GONE or INVISIBLE is left out.
        if (view instanceof TextView && view.getVisibility() == View.VISIBLE) {
            texts.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }

    private static float[] centre(View item) {
        // The centre in the grid's own coordinates, which is what the grid's dispatchTouchEvent
        // expects. An item at left 0 and 180 wide gives x 90.
        return new float[]{item.getLeft() + item.getWidth() / 2f, item.getTop() + item.getHeight() / 2f};
    }

    private static void touch(View grid, long down, int action, float[] at) {
        // All events of one gesture share the down time, and the event time is now. Each event is
        // recycled once dispatched.
        MotionEvent event = MotionEvent.obtain(down, SystemClock.uptimeMillis(), action, at[0], at[1], 0);
        grid.dispatchTouchEvent(event);
        event.recycle();
    }

    /** A finger on the item, held, moved onto the other item and lifted. */
    private static void longPressAndDrag(AbsListView grid, View item, View onto) {
        float[] from = centre(item);
        float[] to = centre(onto);
        long down = SystemClock.uptimeMillis();
        touch(grid, down, MotionEvent.ACTION_DOWN, from);
        // The finger stays down past the long-press timeout plus 100 ms, so the long press fires
        // before any move and starts the drag.
        idle(ViewConfiguration.getLongPressTimeout() + 100);
        // Five moves along the straight line. From x 90 to x 270, step 3 is at 90 + 180 * 3 / 5 =
        // 198, and step 5 lands on the target.
        for (int step = 1; step <= 5; step++) {
            touch(grid, down, MotionEvent.ACTION_MOVE,
                    new float[]{from[0] + (to[0] - from[0]) * step / 5, from[1] + (to[1] - from[1]) * step / 5});
            idle(20);
        }
        touch(grid, down, MotionEvent.ACTION_UP, to);
        idle(100);
    }

    private static void tap(AbsListView grid, View item) {
        long down = SystemClock.uptimeMillis();
        touch(grid, down, MotionEvent.ACTION_DOWN, centre(item));
        idle(50);
        touch(grid, down, MotionEvent.ACTION_UP, centre(item));
        // The 500 ms after lifting lets the click the grid posts, and whatever it starts, finish
        // before the grids are read.
        idle(500);
    }

    private static void openEditor(HomeActivity home) {
        View button = home.findViewById(R.id.img_news_subcribe);
        assertTrue("the column button is shown", button.isShown());
        button.performClick();
        // One second for the editor to open before popViewSubScribe is checked.
        idle(1000);
        assertTrue("the editor is open", home.popViewSubScribe.isShown());
    }

    /** Home of a new start of the app, from the launcher, its news tabs loaded. */
    private HomeActivity startAgain(HomeActivity home) throws Exception {
        // Starts again from the package's launch intent, with the launcher activity's class found
        // by name, as a new start of the app would.
        Intent launch = home.getPackageManager().getLaunchIntentForPackage(home.getPackageName());
        Activity splash = flow.open(Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class), launch);
        Activity next = flow.follow(splash);
        assertTrue("home opens again, not " + next, next instanceof HomeActivity);
        HomeActivity again = (HomeActivity) next;
        // Waits until the tabs include 时政, so the columns have been loaded again.
        HomeFlow.await(() -> tabs(again).contains("时政"));
        return again;
    }

    @Test
    public void reorderRemoveAndAddColumnsShowInTheTabsAndAreKept() throws Exception {
        // The site files 体育 under my columns too, so the news tab has more tabs than fit and the
        // toolbar offers its column button (this build's config shows search there instead).
        server.backend.setColumnChannel("体育", 1);
        // Set before launchHome so that home builds its toolbar with the column button.
        ReaderApplication.getInstace().configBean.TopOldSetting.TopOldSettingList.home_nomal_toolbar_search = "0";
        HomeActivity home = flow.launchHome();
        HomeFlow.await(() -> tabs(home).contains("体育"));
        assertEquals(Arrays.asList("时政", "民生", "科技", "体育"), tabs(home));

        openEditor(home);
        AbsListView mine = home.customGridviewAbove;
        AbsListView more = home.findViewById(R.id.custom_gridview_under);
        assertEquals(Arrays.asList("时政", "民生", "科技", "体育"), names(mine));
        assertEquals(Arrays.asList("文化", "关注"), names(more));

        // Dragging 体育 onto 时政 puts 体育 first and shifts the others one place along.
        longPressAndDrag(mine, item(mine, "体育"), item(mine, "时政"));
        assertEquals(Arrays.asList("体育", "时政", "民生", "科技"), names(mine));

        // 编辑 puts a remove mark on my columns; 民生 goes down to the more columns.
        TextView edit = home.findViewById(R.id.tv_column_complete);
        edit.performClick();
        idle(50);
        assertEquals("完成", edit.getText().toString());
        // The remove mark shows only once 编辑 has switched the editor to 完成.
        View mark = item(mine, "民生").findViewById(R.id.column_grid_item_mark);
        assertTrue(mark.isShown());
        mark.performClick();
        assertEquals(Arrays.asList("体育", "时政", "科技"), names(mine));
        assertEquals(Arrays.asList("文化", "关注", "民生"), names(more));

        // Tapping a more column adds it at the end of my columns and takes it out of more.
        tap(more, item(more, "文化"));
        assertEquals(Arrays.asList("体育", "时政", "科技", "文化"), names(mine));
        assertEquals(Arrays.asList("关注", "民生"), names(more));

        // While editing, the menu icon is the editor's back arrow.
        home.findViewById(R.id.rl_left_navagation_menu).performClick();
        idle(1000);
        assertTrue("the editor is closed", !home.popViewSubScribe.isShown());
        assertEquals(Arrays.asList("体育", "时政", "科技", "文化"), tabs(home));
        // the page read before editing stays the one shown
        NewsViewPagerFragment pager = home.getCurrentNewsViewPagerFragment();
        // 时政 stays the current page even though it is now at position 1.
        assertEquals("时政", pager.getNewColumns().get(pager.getCurrentPosition()).columnName);

        HomeActivity again = startAgain(home);
        // After the new start, the tabs and the more columns are the ones left in the editor.
        assertEquals(Arrays.asList("体育", "时政", "科技", "文化"), tabs(again));
        openEditor(again);
        assertEquals(Arrays.asList("关注", "民生"), names(again.findViewById(R.id.custom_gridview_under)));
    }

    @Test
    public void removingTheShownLastColumnShowsTheColumnBeforeIt() throws Exception {
        // 服务号's top tabs (新闻icon style) have no hidden custom column after them.
        ReaderApplication.getInstace().configBean.TopOldSetting.TopOldSettingList.home_nomal_toolbar_search = "0";
        HomeActivity home = flow.launchHome();
        // the first page's columns are in before another tab is chosen
        HomeFlow.await(() -> !tabs(home).isEmpty());
        HomeTest.tapTab(home, "服务号");
        HomeFlow.await(() -> tabs(home).contains("广播"));
        ((View) HomeFlow.text(home.findViewById(R.id.tab_lay), "广播").getParent()).performClick();
        idle(500);
        NewsViewPagerFragment pager = home.getCurrentNewsViewPagerFragment();
        assertEquals("广播", pager.getNewColumns().get(pager.getCurrentPosition()).columnName);

        openEditor(home);
        AbsListView mine = home.customGridviewAbove;
        home.findViewById(R.id.tv_column_complete).performClick();
        idle(50);
        // Removes 广播 while it is the shown page and the last column.
        item(mine, "广播").findViewById(R.id.column_grid_item_mark).performClick();
        assertTrue(!names(mine).contains("广播"));
        home.findViewById(R.id.rl_left_navagation_menu).performClick();
        idle(1000);

        assertTrue("the editor is closed", !home.popViewSubScribe.isShown());
        List<String> tabs = tabs(home);
        // 电视, the column before 广播, becomes both the last tab and the current page.
        assertEquals("电视", tabs.get(tabs.size() - 1));
        assertEquals("电视", pager.getNewColumns().get(pager.getCurrentPosition()).columnName);
    }
}
