/*
 * Hosts the short-video tab in a visible Robolectric activity, as home does, and checks it against
 * the BackendRule server. tab() attaches a SmallVideoFragment with the column's arguments, and
 * each test waits on the main looper through the VideoScreens helpers until the back end's replies
 * reach the screen. One test finds the column's video titles, taps the second and follows the
 * started SmallVideoListPlayerActivity, expecting its feed to play that video at position 1. The
 * other opens a column with no videos and expects the empty view.
 */
package com.raltetix.news.qinghairb.video;

import static com.raltetix.news.qinghairb.video.VideoScreens.await;
import static com.raltetix.news.qinghairb.video.VideoScreens.mediaPlays;
import static com.raltetix.news.qinghairb.video.VideoScreens.next;
import static com.raltetix.news.qinghairb.video.VideoScreens.tap;
import static com.raltetix.news.qinghairb.video.VideoScreens.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.raltetix.news.qinghairb.R;
import com.raltetix.news.qinghairb.backend.BackendRule;
import com.raltetix.news.qinghairb.bean.NewColumn;
import com.raltetix.news.qinghairb.smallVideo.SmallVideoListPlayerActivity;
import com.raltetix.news.qinghairb.smallVideo.fragment.SmallVideoFragment;
import com.raltetix.news.qinghairb.smallVideo.view.AliyunListPlayerView;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The short-video (小视频) tab lists its column's videos; a video tapped plays in the full-screen feed. */
@RunWith(RobolectricTestRunner.class)
public class SmallVideoTest {

    /**
     * The rule's backend supplies the base url that the expected media URL below is built from.
     */
    @Rule
    public final BackendRule server = new BackendRule();

    @Before
    public void setUp() {
        // The provider it installs answers for every source, so the feed's player can prepare and
        // play without a network.
        mediaPlays();
    }

    /** The tab as home opens it for a column of the seed, in a shown screen. */
    private static FragmentActivity tab(int columnID, String name) {
        NewColumn column = new NewColumn();
        column.columnID = columnID;
        column.columnName = name;
        column.columnStyle = "小视频";
        Bundle args = new Bundle();
        // The column id goes in twice: as a String argument and inside the serialized NewColumn.
        args.putString("columnID", String.valueOf(columnID));
        args.putString("theParentColumnName", name);
        args.putSerializable("column", column);
        SmallVideoFragment fragment = new SmallVideoFragment();
        fragment.setArguments(args);
        // visible() lets the fragment's views be laid out and shown, which texts() and isShown()
        // in the tests depend on.
        FragmentActivity home = Robolectric.buildActivity(FragmentActivity.class).setup().visible().get();
        // commitNow attaches the fragment at once, so the idle that follows runs its start-up
        // work.
        home.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        shadowOf(Looper.getMainLooper()).idle();
        return home;
    }

    @Test
    public void theTabListsVideosAndOneTappedPlays() throws Exception {
        // Column 130 must hold at least the two titled videos awaited below; column 117 in the
        // other test must hold none.
        FragmentActivity home = tab(130, "小视频");
        View screen = home.getWindow().getDecorView();
        // texts() skips views that are not VISIBLE, so the wait ends only once a row is actually
        // shown.
        await(() -> !texts(screen, "小视频：清晨的湖面").isEmpty());
        TextView second = texts(screen, "小视频：草原上的羊群").get(0);
        assertEquals(View.GONE, home.findViewById(R.id.small_video_empty).getVisibility());

        // The click is performed on the row, the title's parent, rather than on the TextView
        // itself.
        tap((View) second.getParent());
        // The fragment starts the player through its host, so the intent is recorded on home and
        // next() builds the screen from it.
        SmallVideoListPlayerActivity player = next(home, SmallVideoListPlayerActivity.class);
        AliyunListPlayerView feed = player.getListPlayerView();
        await(() -> feed.getPlayerView() != null && feed.getPlayerView().isPlaying());
        // The second title was tapped, so the 0-based feed position is 1.
        assertEquals(1, feed.getCurrentPosition());
        assertEquals(server.backend.url + "files/video/1402.wav", feed.getPlayerView().getUrlSource().getUri());
        assertTrue(feed.getPlayerView().isShown());
    }

    @Test
    public void aColumnWithoutVideosSaysSo() throws Exception {
        FragmentActivity home = tab(117, "生活");
        // The empty view appears only after the column's reply arrives, so it is awaited rather
        // than asserted at once.
        await(() -> home.findViewById(R.id.small_video_empty).isShown());
        // Both video titles of column 130 begin with this prefix, so an empty result means no
        // video row is on screen.
        assertTrue(texts(home.getWindow().getDecorView(), "小视频：").isEmpty());
    }
}
