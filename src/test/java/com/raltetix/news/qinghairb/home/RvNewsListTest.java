/*
 * Checks the rows that NewsColumnRvListFragment's adapter builds for a column's articles served by
 * BackendRule's back end. The first test hosts the fragment in a bare FragmentActivity. It idles
 * the main looper until the adapter holds all 14 rows, lays the list out tall enough that every
 * row is attached, then maps each row's first visible text to its view type and clicks one. The
 * second test adds a record to the back end, shows the fragment through HomeFlow, starts play in
 * two rows, and reads each player's source and the analytics log. HomeFlow's screens are closed
 * after each test.
 */
package com.raltetix.news.qinghairb.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.aliplayer.model.widget.AliyunVodPlayerView;
import com.raltetix.news.qinghairb.R;
import com.raltetix.news.qinghairb.backend.BackendRule;
import com.raltetix.news.qinghairb.bean.Column;
import com.raltetix.news.qinghairb.common.Analytics;
import com.raltetix.news.qinghairb.home.ui.newsFragments.NewsColumnRvListFragment;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.text.SimpleDateFormat;
import java.util.HashMap;
import java.util.Map;

/**
 * The rows of RvNewsAdapter in a video column's list (NewsColumnRvListFragment), on the column 要闻 (101)
 * whose 14 articles are of every article type: each shows its row style with its title, and a tap opens
 * the article. (Its hosts, home's tabs and the column pager, open it with the column as here.)
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class RvNewsListTest {
    /**
     * The back end every request of the tests reaches; the tests read its url and add records
     * through server.backend.
     */
    @Rule
    public final BackendRule server = new BackendRule();
    /**
     * Holds what HomeFlow opens, so close() can end it after each test.
     */
    private final HomeFlow flow = new HomeFlow();

    @After
    public void close() {
        flow.closeAll();
    }

    /**
     * Concatenates the text of every visible TextView under view, depth first, each wrapped as
     * [text]. A view that is not VISIBLE drops its whole subtree. So the first bracketed text is
     * the row's first visible text, which the test below takes as the row's title.
     */
    private static String texts(View view) {
        StringBuilder shown = new StringBuilder();
        if (view.getVisibility() == View.VISIBLE) {
            if (view instanceof TextView) {
                shown.append('[').append(((TextView) view).getText()).append(']');
            }
            if (view instanceof ViewGroup) {
                for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                    shown.append(texts(((ViewGroup) view).getChildAt(i)));
                }
            }
        }
        return shown.toString();
    }

    @Test
    public void eachArticleShowsInTheRowOfItsTypeAndATapOpensIt() throws Exception {
        // setup() runs create, start and resume, and visible() attaches the window, so the
        // fragment's views can later be measured and laid out.
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().visible().get();
        FrameLayout box = new FrameLayout(host);
        // The generated id gives the container an id that the fragment transaction can add into.
        box.setId(View.generateViewId());
        host.setContentView(box);
        NewsColumnRvListFragment fragment = new NewsColumnRvListFragment();
        Column column = new Column();
        column.columnId = 101;
        column.columnName = "要闻";
        Bundle arguments = new Bundle();
        arguments.putSerializable("column", column);
        fragment.setArguments(arguments);
        // commitNow creates the fragment's view at once, so rvNewsAdapter can start filling before
        // the polling loop begins.
        host.getSupportFragmentManager().beginTransaction().add(box.getId(), fragment).commitNow();
        // Allows up to 15 seconds for the articles to arrive. Each pass idles the main looper so
        // queued callbacks run, and the assert fails the test once the deadline passes.
        long end = System.currentTimeMillis() + 15000;
        while (fragment.rvNewsAdapter == null || fragment.rvNewsAdapter.getItemCount() < 14) {
            assertTrue("not in time", System.currentTimeMillis() < end);
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        RecyclerView list = host.findViewById(R.id.news_column_rv_list);
        // 720 px is the 360dp width at xhdpi (2x). The 20000 px exact height is tall enough for
        // all 14 rows to be attached as children, and the child count check below relies on that.
        list.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 720, 20000);
        shadowOf(Looper.getMainLooper()).idle();

        Map<String, Integer> typeOf = new HashMap<>();
        Map<String, View> rowOf = new HashMap<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            String shown = texts(row);
            // The title is the text between index 1 and the first ']'. A row with no visible
            // TextView would make indexOf return -1 and throw here.
            String title = shown.substring(1, shown.indexOf(']'));
            typeOf.put(title, list.getChildViewHolder(row).getItemViewType());
            rowOf.put(title, row);
        }
        assertEquals(14, list.getChildCount());
        assertEquals("text article: the plain row", 1, (int) typeOf.get("正文稿件"));
        assertEquals("photo set: the three-picture row", 2, (int) typeOf.get("组图稿件"));
        assertEquals("video: the video row", 4, (int) typeOf.get("视频稿件"));
        assertEquals("special: its row", 5, (int) typeOf.get("专题稿件"));
        assertEquals("live: its row", 29, (int) typeOf.get("直播稿件"));
        assertTrue(typeOf.containsKey("要闻第三篇"));

        // A click on the plain text row has to start the detail activity carrying that article's
        // news_id, 1001.
        rowOf.get("正文稿件").performClick();
        Intent opened = shadowOf(host).getNextStartedActivity();
        assertNotNull("a tap opens the article", opened);
        assertTrue(opened.getComponent().getClassName().endsWith("NewsDetailService$NewsDetailActivity"));
        assertEquals(1001, opened.getIntExtra("news_id", 0));
    }

    /**
     * C1: a video row's play plays its video in the row, in both rows of a video: the column 视频 (129)'s 视频栏目稿件
     * and a big-picture video (bigPic 1) added to it.
     */
    @Test
    public void aVideoRowsPlayPlaysItsVideoInTheRow() throws Exception {
        String url = server.backend.url + "files/video/";
        // A big-picture (bigPic "1") video in column 129 is added, so the list holds both kinds of
        // video row. It must be added before the fragment loads, so that the first fetch returns
        // it.
        server.backend.addRecord("articles", "{\"fileID\":1193,\"columnID\":129,\"title\":\"大图视频\",\"articleType\":\"3\","
                + "\"bigPic\":\"1\",\"publishTime\":\"2024-06-05 08:00:00\",\"videoUrl\":\"" + url + "1004.wav\"}");
        // Every media source reports a 1000 ms duration and a preparation delay of 0. Prepare can
        // then complete without a real file, which the analytics check at the end depends on.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(1000, 0));
        Column column = new Column();
        column.columnId = 129;
        column.columnName = "视频";
        View root = flow.show(new NewsColumnRvListFragment(), column);
        // The rows arrive after the fragment is shown, so the measure and layout are repeated on
        // each poll until the added row is attached.
        HomeFlow.await(() -> {
            root.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.EXACTLY));
            root.layout(0, 0, 720, 20000);
            return !HomeFlow.texts(root, "大图视频").isEmpty();
        });
        String[][] rows = {{"视频栏目稿件", "1017.wav"}, {"大图视频", "1004.wav"}};
        for (String[] video : rows) {
            View row = HomeFlow.text(root, video[0]);
            // Climbs from the title view to the RecyclerView's direct child, so that the following
            // findViewById calls search only that row.
            while (!(row.getParent() instanceof RecyclerView)) {
                row = (View) row.getParent();
            }
            row.findViewById(R.id.controller_stop_play2).performClick();
            AliyunVodPlayerView player = HomeFlow.first(row.findViewById(R.id.player_layout), AliyunVodPlayerView.class);
            assertNotNull(video[0] + " holds its player", player);
            assertEquals(url + video[1], player.getUrlSource().getUri());
        }
        // Once prepared, the play is reported with the article's id and publish time.
        shadowOf(Looper.getMainLooper()).idle();
        // The log line carries the publish time as epoch milliseconds between bars. The expected
        // text is built by parsing the same publishTime string that the added record holds.
        String published = "|" + new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse("2024-06-05 08:00:00").getTime() + "|";
        assertTrue(ShadowLog.getLogsForTag(Analytics.TAG).stream()
                .anyMatch(log -> log.msg.contains("|media_play|video|大图视频|1193|") && log.msg.contains(published)));
    }
}
