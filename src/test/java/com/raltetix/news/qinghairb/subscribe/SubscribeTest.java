/*
 * Exercises the subscription screens in Robolectric against BackendRule's back end. Each test
 * starts logged out with the server config loaded, opens the subscribe tab or a subscription
 * activity, and runs the main looper until replies arrive. It then checks shown texts, started
 * intents, toasts and what the back end returns on a fresh load. Log-in is made by writing the
 * cache entries and the AppConfig flag directly, and every started activity is kept so it can be
 * torn down. Taps move the clock forward so the app's tap throttling lets them through, and the
 * row finders scroll and force a layout so rows get bound.
 */
package com.raltetix.news.qinghairb.subscribe;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.raltetix.news.qinghairb.R;
import com.raltetix.news.qinghairb.ReaderApplication;
import com.raltetix.news.qinghairb.activity.login.LoginActivity;
import com.raltetix.news.qinghairb.backend.BackendRule;
import com.raltetix.news.qinghairb.bean.Column;
import com.raltetix.news.qinghairb.bean.ConfigCallBackBean;
import com.raltetix.news.qinghairb.common.EventMessages;
import com.raltetix.news.qinghairb.core.AppConfig;
import com.raltetix.news.qinghairb.core.cache.CacheManager;
import com.raltetix.news.qinghairb.digital.callback.ResultCallback;
import com.raltetix.news.qinghairb.subscribe.ui.MySubActivityK;
import com.raltetix.news.qinghairb.subscribe.ui.SubDetailActivityK;
import com.raltetix.news.qinghairb.subscribe.ui.SubHomeMoreActivityK;
import com.raltetix.news.qinghairb.subscribe.ui.SubListActivityK;
import com.raltetix.news.qinghairb.subscribe.ui.SubSearchNewsActivity;
import com.raltetix.news.qinghairb.subscribe.ui.SubscribeFragment;
import com.raltetix.news.qinghairb.sync.DataSyncManager;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowSystemClock;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

/**
 * The subscription jobs against the stand-in back end: the subscribe tab (opened for the 订阅
 * column 125 of the seed) with its recommended columns and its subscriptions' articles (a video
 * plays in its row), subscribing from it, my subscriptions and cancelling there, a subscription
 * column's page, the ranking and the search; then the rules they rest on (log in first, unknown
 * columns, a failed load).
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h1200dp")
public class SubscribeTest {
    /** The seed's subscribe column and its subscription columns. */
    private static final int TAB_COLUMN = 125;

    /**
     * Gives each test its own back end; aFailedLoadShowsTheError stops it to make the tab's load
     * fail.
     */
    @Rule
    public final BackendRule server = new BackendRule();

    /**
     * Every controller start creates, in order, so closeScreens can end each one after the test.
     */
    private final List<ActivityController<?>> opened = new ArrayList<>();

    @Before
    public void loadConfig() throws Exception {
        // EventBus.getDefault is shared by the whole process, so its caches and sticky events are
        // cleared to keep one test's posts away from the next.
        EventBus.clearCaches();
        EventBus.getDefault().removeAllStickyEvents();
        // Every test begins logged out; those that need a user call logIn themselves.
        logOut();
        // What the splash does after consent: the server config (the tab reads userSubscribeEnable).
        final boolean[] done = new boolean[1];
        DataSyncManager.getInstance().loadConfig(new ResultCallback<ConfigCallBackBean>() {
            @Override
            public void onStart() {
            }

            @Override
            public void onSuccess(ConfigCallBackBean data) {
                done[0] = true;
            }

            @Override
            public void onError(ConfigCallBackBean data) {
                // An error also ends the wait; the assertion below then fails if no config
                // response was kept.
                done[0] = true;
            }
        });
        await(() -> done[0]);
        assertNotNull(ReaderApplication.getInstace().configresponse);
    }

    @After
    public void closeScreens() {
        for (ActivityController<?> controller : opened) {
            // Follows the lifecycle order: pause, then stop, then destroy.
            controller.pause().stop().destroy();
        }
        // Logs out again so a login made by this test does not carry into the next.
        logOut();
    }

    /** Runs the main looper until done holds (replies arrive on it), for at most 10 s. */
    private static void await(BooleanSupplier done) throws InterruptedException {
        // Fails the test once 10 s pass. Between checks the looper is idled to deliver replies,
        // and the thread sleeps 10 ms so background work can go on.
        long end = System.currentTimeMillis() + 10000;
        while (!done.getAsBoolean()) {
            assertTrue("no reply in time", System.currentTimeMillis() < end);
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        // One more idle after the condition holds, so work queued behind the reply also runs
        // before the caller checks.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The state a completed login leaves (LoginActivity.loginComplete): the seed's user 1. */
    private static void logIn() {
        // Written as one JSON string under "login", with "user_id" 1 matching the account's uid,
        // so both entries name the same user.
        JsonObject account = new JsonObject();
        account.addProperty("success", true);
        account.addProperty("uid", 1);
        account.addProperty("userID", "u1");
        account.addProperty("mobile", "13800000001");
        account.addProperty("nickName", "青海读者");
        account.addProperty("uType", 0);
        CacheManager cache = CacheManager.getInstance(ReaderApplication.getInstace());
        cache.put("login", account.toString());
        cache.put("user_id", "1");
        AppConfig.isLogin = true;
    }

    private static void logOut() {
        // Goes through the app's own log-out clearing rather than removing logIn's entries one by
        // one.
        ReaderApplication.getInstace().LoginOutClearCacheData(ReaderApplication.getInstace());
    }

    /** A tap as a person makes it: some time after the last one (the app drops taps too close together). */
    private static void tap(View view) {
        // Two seconds per tap keeps successive taps apart. performClick returns true only when a
        // click listener ran, so the assertion also catches a tap on a view that has none.
        ShadowSystemClock.advanceBy(Duration.ofSeconds(2));
        assertTrue(view.performClick());
        shadowOf(Looper.getMainLooper()).idle();
    }

    private <T extends Activity> T start(Class<T> screen, Intent intent) {
        // setup() carries the activity through create, start and resume to visible before the test
        // reads its views.
        ActivityController<T> controller = Robolectric.buildActivity(screen, intent).setup();
        opened.add(controller);
        return controller.get();
    }

    /** HomeActivity's tab for a 订阅 column: the fragment with the column in its arguments. */
    private SubscribeFragment openTab() throws Exception {
        // A bare AppCompatActivity hosts the fragment in android.R.id.content, the way
        // HomeActivity hands it the column.
        AppCompatActivity host = start(AppCompatActivity.class, new Intent());
        Column column = new Column();
        column.columnId = TAB_COLUMN;
        column.columnName = "订阅";
        column.columnStyle = "订阅";
        Bundle arguments = new Bundle();
        arguments.putBoolean("isHomeScroll", true);
        arguments.putSerializable("column", column);
        SubscribeFragment tab = new SubscribeFragment();
        tab.setArguments(arguments);
        // commitNow creates the fragment's view at once, so the wait below can read its adapter.
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, tab).commitNow();
        // The tab counts as loaded only when the adapter exists and holds at least one recommended
        // column.
        await(() -> tab.adapter != null && !tab.adapter.recSubs.isEmpty());
        layOut(host);
        return tab;
    }

    private static void layOut(Activity activity) {
        View root = activity.getWindow().getDecorView();
        // Lays the window out at exactly 720 by 2400 pixels; measure must come before layout, and
        // only rows that fit are bound, so finders call this after every scroll.
        root.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(2400, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 720, 2400);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The texts of the TextViews shown under view. */
    private static List<String> texts(View view) {
        List<String> found = new ArrayList<>();
        // Only the view's own visibility is checked, but returning here also skips its whole
        // subtree, so texts under a hidden parent are never collected.
        if (view.getVisibility() != View.VISIBLE) {
            return found;
        }
        if (view instanceof TextView) {
            found.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                found.addAll(texts(((ViewGroup) view).getChildAt(i)));
            }
        }
        return found;
    }

    /** The row (a recommended column in the tab) whose title is name, scrolled into view. */
    private static View tabRow(SubscribeFragment tab, String name) {
        RecyclerView list = tab.getView().findViewById(R.id.sub_home_list);
        // Scrolls to each position in turn and lays out again, since
        // findViewHolderForAdapterPosition returns only rows that are laid out.
        for (int p = 0; p < list.getAdapter().getItemCount(); p++) {
            list.scrollToPosition(p);
            layOut(tab.getActivity());
            RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(p);
            View row = holder != null ? holder.itemView : null;
            TextView title = row != null ? row.findViewById(R.id.tv_news_item_title) : null;
            // A row must have both the title and the subscribe button, so article rows that reuse
            // tv_news_item_title are skipped.
            if (title != null && row.findViewById(R.id.sub_col_item_dy_iv) != null && name.equals(title.getText().toString())) {
                return row;
            }
        }
        // Callers dereference the result directly, so a missing row fails the test with a
        // NullPointerException.
        return null;
    }

    /** The row of the tab holding view id, scrolled into view. */
    private static View tabRowWith(SubscribeFragment tab, int id) {
        RecyclerView list = tab.getView().findViewById(R.id.sub_home_list);
        for (int p = 0; p < list.getAdapter().getItemCount(); p++) {
            list.scrollToPosition(p);
            layOut(tab.getActivity());
            RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(p);
            // The first row that holds the id wins, scanning from position 0.
            if (holder != null && holder.itemView.findViewById(id) != null) {
                return holder.itemView;
            }
        }
        return null;
    }

    /** The shown list row whose name is name (my subscriptions, more subscriptions, the search). */
    private static View listRow(ListView list, String name) {
        // Looks only at the ListView's current children without scrolling, so it depends on layOut
        // having bound the row within 2400 pixels.
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView title = list.getChildAt(i).findViewById(R.id.sub_rec_name);
            if (title != null && name.equals(title.getText().toString())) {
                return list.getChildAt(i);
            }
        }
        return null;
    }

    private MySubActivityK openMySubscriptions(int expectedRows) throws Exception {
        // As the user centre opens it.
        MySubActivityK mine = start(MySubActivityK.class, new Intent().putExtra("cid", "0"));
        ListView list = mine.findViewById(R.id.my_sub_list);
        // Data rows are the count minus headers and footers; e.g. one header, one footer and a
        // count of 3 give 1 row. When expectedRows is 0 that difference is always at least 0, so
        // the visible empty view is what shows the load finished.
        await(() -> list.getAdapter() != null && list.getAdapter().getCount() - list.getHeaderViewsCount()
                - list.getFooterViewsCount() >= expectedRows && (expectedRows > 0 || mine.findViewById(R.id.my_sub_empty).getVisibility() == View.VISIBLE));
        layOut(mine);
        return mine;
    }

    @Test
    public void theTabListsTheRecommendedColumnsRankingAndNotices() throws Exception {
        SubscribeFragment tab = openTab();
        List<String> shown = texts(tab.getView());
        // The notices row can lie below the first screen, so it is found by scrolling and its
        // texts are added.
        shown.addAll(texts(tabRowWith(tab, R.id.sub_notice_title)));

        for (String name : new String[]{"青海发布", "西宁晚报", "高原旅游", "三江源生态"}) {
            assertNotNull("recommended " + name, tabRow(tab, name));
        }
        // Logged out, the tab shows the empty-subscriptions text.
        assertTrue(shown.contains(tab.getString(R.string.sub_my_empty)));
        assertTrue(shown.contains("订阅快讯"));
        assertTrue(shown.contains("快讯：订阅号新功能上线"));
        // The ranking: the three columns with the most subscribers, first the most.
        View ranking = tabRowWith(tab, R.id.lv1_name);
        assertNotNull(ranking);
        assertEquals("青海发布", ((TextView) ranking.findViewById(R.id.lv1_name)).getText().toString());
        assertEquals("高原旅游", ((TextView) ranking.findViewById(R.id.lv3_name)).getText().toString());
        TextView button = tabRow(tab, "西宁晚报").findViewById(R.id.sub_col_item_dy_iv);
        // A column not yet subscribed shows sub_jdy on its button.
        assertEquals(tab.getString(R.string.sub_jdy), button.getText().toString());
    }

    @Test
    public void aColumnSubscribedInTheTabIsInMySubscriptions() throws Exception {
        logIn();
        SubscribeFragment tab = openTab();
        TextView button = tabRow(tab, "西宁晚报").findViewById(R.id.sub_col_item_dy_iv);

        // Logged in, the tap subscribes directly, and the button changes to sub_ydy when the reply
        // arrives.
        tap(button);
        await(() -> tab.getString(R.string.sub_ydy).equals(button.getText().toString()));
        assertEquals("订阅成功", ShadowToast.getTextOfLatestToast());
        // The tab loads again and shows it among the user's subscriptions.
        await(() -> tab.adapter.subscribeList.size() == 1);
        ((RecyclerView) tab.getView().findViewById(R.id.sub_home_list)).scrollToPosition(0);
        // Back at position 0, laid out again so the header with the subscription tiles is bound.
        layOut(tab.getActivity());
        assertTrue(texts(tabRowWith(tab, R.id.sub_header_tiles)).contains("西宁晚报"));

        MySubActivityK mine = openMySubscriptions(1);
        ListView list = mine.findViewById(R.id.my_sub_list);
        View row = listRow(list, "西宁晚报");
        assertNotNull(row);
        assertEquals(mine.getString(R.string.sub_ydy), ((TextView) row.findViewById(R.id.sub_rec_btn)).getText().toString());
        // Only the subscribed column appears, not the other recommended ones.
        assertNull(listRow(list, "青海发布"));
    }

    /**
     * Runs on a taller screen than the class default.
     */
    @Test
    @Config(qualifiers = "w360dp-h2000dp")
    public void theTabListsTheSubscriptionsArticlesAndPlaysAVideoInItsRow() throws Exception {
        logIn();
        // Turned on in the loaded config before the tab opens, so the play tap starts the
        // return-home timer checked at the end.
        ReaderApplication.getInstace().configBean.FenceSetting.isOpeanMonitorReturnHome = true;
        SubscribeFragment tab = openTab();
        tap(tabRow(tab, "西宁晚报").findViewById(R.id.sub_col_item_dy_iv));
        // Subscribing loads that column's articles into the tab: four, the video last.
        await(() -> tab.adapter.dataList.size() == 4);
        // Its articles under the recommended columns, the video last.
        View row = tabRowWith(tab, R.id.controller_stop_play2);
        assertTrue(texts(tab.getView().findViewById(R.id.sub_home_list)).contains("西宁晚报 第3条"));
        assertEquals("西宁晚报 视频：湟水河", ((TextView) row.findViewById(R.id.news_item_big_top_view2)).getText().toString());
        // Playing puts the player in its layout (one child) and hides the big top view.
        tap(row.findViewById(R.id.controller_stop_play2));
        ViewGroup player = row.findViewById(R.id.player_layout);
        assertEquals(View.VISIBLE, player.getVisibility());
        assertEquals(1, player.getChildCount());
        assertEquals(View.GONE, row.findViewById(R.id.news_item_big_top_view).getVisibility());
        // The tap started home's monitor timer: when it runs out, home is told to go back to its first column.
        ReturnHome home = new ReturnHome();
        // Registered only around the timer's run and unregistered before asserting, so the
        // subscriber cannot see events from other tests.
        EventBus.getDefault().register(home);
        // Moving the clock by exactly the configured time, then idling, runs the timer's callback
        // that posts the event.
        ShadowSystemClock.advanceBy(Duration.ofMillis(ReaderApplication.getInstace().configBean.FenceSetting.MonitorReturnHomePageTime));
        shadowOf(Looper.getMainLooper()).idle();
        EventBus.getDefault().unregister(home);
        assertEquals("refresh", home.text);
    }

    /** What home's monitor timer tells home when it runs out. */
    public static class ReturnHome {
        /**
         * Null until an event arrives; set by EventBus when the timer's event is posted.
         */
        String text;

        @Subscribe
        public void onTimeUp(EventMessages.TextCountEvent event) {
            text = event.text;
        }
    }

    @Test
    public void cancellingInMySubscriptionsRemovesTheColumn() throws Exception {
        logIn();
        SubscribeFragment tab = openTab();
        // Subscribes to two columns, waiting after each so the second tap comes after the first
        // reload.
        tap(tabRow(tab, "高原旅游").findViewById(R.id.sub_col_item_dy_iv));
        await(() -> tab.adapter.subscribeList.size() == 1);
        tap(tabRow(tab, "青海发布").findViewById(R.id.sub_col_item_dy_iv));
        await(() -> tab.adapter.subscribeList.size() == 2);

        MySubActivityK mine = openMySubscriptions(2);
        ListView list = mine.findViewById(R.id.my_sub_list);
        // In my subscriptions the same button cancels.
        tap(listRow(list, "高原旅游").findViewById(R.id.sub_rec_btn));
        // One row must remain: 2 minus the cancelled one.
        await(() -> list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount() == 1);
        layOut(mine);
        assertEquals("取消订阅成功", ShadowToast.getTextOfLatestToast());
        assertNull(listRow(list, "高原旅游"));
        assertNotNull(listRow(list, "青海发布"));

        // Read again from the server: only the one left.
        MySubActivityK again = openMySubscriptions(1);
        ListView listAgain = again.findViewById(R.id.my_sub_list);
        assertNull(listRow(listAgain, "高原旅游"));
        assertNotNull(listRow(listAgain, "青海发布"));
        // And the tab, told of the change, shows the same.
        await(() -> tab.adapter.subscribeList.size() == 1);
        assertEquals("青海发布", tab.adapter.subscribeList.get(0).get("columnName"));
    }

    @Test
    public void subscribingLoggedOutAsksToLogInAndSendsNothing() throws Exception {
        SubscribeFragment tab = openTab();
        TextView button = tabRow(tab, "青海发布").findViewById(R.id.sub_col_item_dy_iv);

        tap(button);

        // getNextStartedActivity takes the intent off the queue, so each call returns a later
        // start.
        Intent next = shadowOf(tab.getActivity()).getNextStartedActivity();
        assertNotNull(next);
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
        // The button keeps sub_jdy, since nothing was subscribed.
        assertEquals(tab.getString(R.string.sub_jdy), button.getText().toString());
        // Nothing was stored: logged in now, the user has no subscription.
        logIn();
        // Zero rows expected, so the wait relies on the empty view becoming visible.
        MySubActivityK mine = openMySubscriptions(0);
        assertEquals(View.VISIBLE, mine.findViewById(R.id.my_sub_empty).getVisibility());
        assertEquals(mine.getString(R.string.sub_mine_empty), ((TextView) mine.findViewById(R.id.my_sub_empty)).getText().toString());
    }

    @Test
    public void aColumnPageShowsItsArticlesAndSubscribes() throws Exception {
        SubscribeFragment tab = openTab();
        // Tapping the row itself, not its button, opens the column page with the column's id in
        // "cid".
        tap(tabRow(tab, "三江源生态"));
        Intent open = shadowOf(tab.getActivity()).getNextStartedActivity();
        assertEquals(SubDetailActivityK.class.getName(), open.getComponent().getClassName());
        assertEquals("2004", open.getStringExtra("cid"));

        // The login comes after the intent is captured; the page is started from that same intent,
        // so it gets the tab's extras.
        logIn();
        SubDetailActivityK page = start(SubDetailActivityK.class, open);
        ListView list = page.findViewById(R.id.sub_detail_list);
        // The column page must show exactly three articles.
        await(() -> list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount() == 3);
        layOut(page);
        List<String> shown = texts(page.getWindow().getDecorView());
        assertTrue(shown.contains("三江源生态 第1条"));
        assertTrue(shown.contains("三江源保护动态"));
        TextView subscribe = page.findViewById(R.id.sub_detail_subscribe);
        assertEquals(page.getString(R.string.sub_jdy), subscribe.getText().toString());

        tap(subscribe);
        await(() -> page.getString(R.string.sub_ydy).equals(subscribe.getText().toString()));
        MySubActivityK mine = openMySubscriptions(1);
        assertNotNull(listRow(mine.findViewById(R.id.my_sub_list), "三江源生态"));
    }

    @Test
    public void theRankingShowsThePhaseArticles() throws Exception {
        // Started with the tab column's id, a name and rankID "2", as the ranking is opened with
        // them.
        SubListActivityK ranking = start(SubListActivityK.class, new Intent()
                .putExtra("columnID", String.valueOf(TAB_COLUMN)).putExtra("recName", "订阅榜").putExtra("rankID", "2"));
        ListView list = ranking.findViewById(R.id.sub_ranking_list);
        // At first, a single article.
        await(() -> list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount() == 1);
        layOut(ranking);
        assertTrue(texts(ranking.getWindow().getDecorView()).contains("高原旅游 第1条"));

        // The first phase: its two articles.
        ViewGroup phases = ranking.findViewById(R.id.sub_ranking_phases);
        // The first phase child is tapped, and the list reloads with that phase's two articles.
        tap(phases.getChildAt(0));
        await(() -> list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount() == 2);
        layOut(ranking);
        assertTrue(texts(ranking.getWindow().getDecorView()).contains("青海发布 第1条"));
    }

    @Test
    public void theSearchFindsColumnsByName() throws Exception {
        SubscribeFragment tab = openTab();
        // The search button sits in the tab's header row, found by scrolling like any other row.
        tap(tabRowWith(tab, R.id.sub_header_search).findViewById(R.id.sub_header_search));
        Intent open = shadowOf(tab.getActivity()).getNextStartedActivity();
        assertEquals(SubSearchNewsActivity.class.getName(), open.getComponent().getClassName());
        assertEquals(String.valueOf(TAB_COLUMN), open.getStringExtra("cid"));
        SubSearchNewsActivity search = start(SubSearchNewsActivity.class, open);
        ((TextView) search.findViewById(R.id.sub_search_edit)).setText("晚报");
        tap(search.findViewById(R.id.sub_search_go));
        ListView list = search.findViewById(R.id.sub_more_lv);
        await(() -> list.getAdapter() != null && list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount() == 1);
        layOut(search);
        assertNotNull(listRow(list, "西宁晚报"));

        ((TextView) search.findViewById(R.id.sub_search_edit)).setText("没有这个");
        tap(search.findViewById(R.id.sub_search_go));
        // A search with no match shows the error layout with sub_search_no_data instead of rows.
        await(() -> search.findViewById(R.id.layout_error).getVisibility() == View.VISIBLE);
        assertEquals(search.getString(R.string.sub_search_no_data),
                ((TextView) search.findViewById(R.id.view_error_tv)).getText().toString());
    }

    @Test
    public void moreSubscriptionsListsTheColumnsToSubscribe() throws Exception {
        logIn();
        SubscribeFragment tab = openTab();
        tap(tabRowWith(tab, R.id.sub_header_more).findViewById(R.id.sub_header_more));
        Intent open = shadowOf(tab.getActivity()).getNextStartedActivity();
        assertEquals(SubHomeMoreActivityK.class.getName(), open.getComponent().getClassName());
        assertEquals(String.valueOf(TAB_COLUMN), open.getStringExtra("cid"));

        SubHomeMoreActivityK more = start(SubHomeMoreActivityK.class, open);
        ListView list = more.findViewById(R.id.sub_recommend_lv);
        // All four recommended columns are listed.
        await(() -> list.getAdapter() != null && list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount() == 4);
        layOut(more);
        TextView button = listRow(list, "高原旅游").findViewById(R.id.sub_rec_btn);
        assertEquals(more.getString(R.string.sub_jdy), button.getText().toString());

        tap(button);
        // Waits on the toast, then lays out again and looks the row up afresh, since the list may
        // have rebuilt its rows after the change.
        await(() -> "订阅成功".equals(ShadowToast.getTextOfLatestToast()));
        layOut(more);
        assertEquals(more.getString(R.string.sub_ydy),
                ((TextView) listRow(list, "高原旅游").findViewById(R.id.sub_rec_btn)).getText().toString());
        MySubActivityK mine = openMySubscriptions(1);
        assertNotNull(listRow(mine.findViewById(R.id.my_sub_list), "高原旅游"));
    }

    @Test
    public void aFailedLoadShowsTheError() throws Exception {
        AppCompatActivity host = start(AppCompatActivity.class, new Intent());
        // Stopped after the host starts but before the fragment is added, so the tab's very first
        // load fails.
        server.backend.stop();
        // Only the column id is set, with no isHomeScroll.
        Column column = new Column();
        column.columnId = TAB_COLUMN;
        Bundle arguments = new Bundle();
        arguments.putSerializable("column", column);
        SubscribeFragment tab = new SubscribeFragment();
        tab.setArguments(arguments);
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, tab).commitNow();
        TextView error = tab.getView().findViewById(R.id.sub_home_error);
        await(() -> error.getVisibility() == View.VISIBLE);
        assertEquals(tab.getString(R.string.sub_load_fail), error.getText().toString());
        // After the failure no recommended column is kept.
        assertTrue(tab.adapter.recSubs.isEmpty());
    }
}
