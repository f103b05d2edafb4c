/*
 * End-to-end tests of the audio screens against the test back end. Tab tests host
 * AudioListFragment as home would and wait for the seed's columns and items, while player tests
 * start AudioDialogActivity with extras. AudioPlayerManager keeps its state in static fields,
 * which the tests read to see playing, paused or failed, and which are reset before each test.
 */
package com.raltetix.news.qinghairb.audio;

import static com.raltetix.news.qinghairb.audio.AudioScreens.await;
import static com.raltetix.news.qinghairb.audio.AudioScreens.column;
import static com.raltetix.news.qinghairb.audio.AudioScreens.host;
import static com.raltetix.news.qinghairb.audio.AudioScreens.playable;
import static com.raltetix.news.qinghairb.audio.AudioScreens.rowOf;
import static com.raltetix.news.qinghairb.audio.AudioScreens.tap;
import static com.raltetix.news.qinghairb.audio.AudioScreens.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.raltetix.news.qinghairb.R;
import com.raltetix.news.qinghairb.audio.bean.AudioColumnsBean;
import com.raltetix.news.qinghairb.audio.manager.AudioPlayerManager;
import com.raltetix.news.qinghairb.audio.presenter.AudioColumnsPresenter;
import com.raltetix.news.qinghairb.audio.ui.AudioDialogActivity;
import com.raltetix.news.qinghairb.audio.ui.AudioListFragment;
import com.raltetix.news.qinghairb.backend.BackendRule;

import java.lang.reflect.Field;
import java.util.List;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/**
 * The audio tab lists its columns and the items of the first with their play counts; an item tapped
 * plays, with a notification whose button pauses it; a list's audio item opens the player page.
 */
@RunWith(RobolectricTestRunner.class)
public class AudioTest {

    /**
     * A fresh back end for each test, reached through server.backend.
     */
    @Rule
    public final BackendRule server = new BackendRule();

    @Before
    public void nothingPlays() {
        // The manager's state is static and outlives a test, so playback left by an earlier test
        // is stopped first.
        AudioPlayerManager.stopPlayback(true);
    }

    private Notification shownNotification() {
        NotificationManager manager = (NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
        // Requires exactly one notification and returns it.
        assertEquals(1, shadowOf(manager).getAllNotifications().size());
        return shadowOf(manager).getAllNotifications().get(0);
    }

    @Test
    public void theAudioTabListsItemsAndOnePlaysPausedFromItsNotification() throws Exception {
        // Registers the seed's audio file with the shadow player as 2000 ms long, which the item
        // row shows as 00:02.
        playable(server.backend.url + "files/audio/tone-a.wav", 2000);
        FragmentActivity home = host(new AudioListFragment(), column(114, "音频", "音频"));
        View screen = home.getWindow().getDecorView();

        // the columns, the first one's items with their plays (the seed's two of the first item)
        await(() -> !texts(screen, "早班车：省政府常务会议召开").isEmpty());
        assertFalse(texts(screen, "新闻早班车").isEmpty());
        assertFalse(texts(screen, "高原故事").isEmpty());
        assertFalse(texts(screen, "早班车：青海湖迎来旅游旺季").isEmpty());
        assertFalse(texts(screen, "3集 · 3次播放").isEmpty());
        assertFalse(texts(screen, "00:02  2次播放").isEmpty());

        // The whole row is tapped, as a person taps a list item, not just its title text.
        tap(rowOf(screen, "早班车：省政府常务会议召开"));
        await(() -> AudioPlayerManager.playState == AudioPlayerManager.PlayState.Playing);
        assertEquals(6001, AudioPlayerManager.currentArticle.fileID);
        // The play list holds the first column's three items, matching the "3集" in that column's
        // summary.
        assertEquals(3, AudioPlayerManager.getInstance().getPlayList().size());
        // the play is counted in the column's statistics
        await(() -> server.backend.records("columnStats").split("\"aid\":\"6001\"").length == 4);

        // the notification shows the item; its play/pause button pauses it
        await(() -> {
            NotificationManager manager = (NotificationManager) home.getSystemService(Context.NOTIFICATION_SERVICE);
            return !shadowOf(manager).getAllNotifications().isEmpty();
        });
        Notification notification = shownNotification();
        FrameLayout parent = new FrameLayout(home);
        // RemoteViews.apply inflates the notification's layout into real views, so its text can be
        // read and its button clicked.
        View shown = notification.contentView.apply(home, parent);
        assertEquals("早班车：省政府常务会议召开", ((TextView) shown.findViewById(R.id.title)).getText().toString());
        tap(shown.findViewById(R.id.stopImageView));
        await(() -> AudioPlayerManager.playState == AudioPlayerManager.PlayState.Paused);
        // The pause came through the notification's button, which the manager records in this
        // flag.
        assertTrue(AudioPlayerManager.controlledFromNotification);
    }

    /**
     * A reply for the first column arriving after another column was picked must not replace the
     * picked column's items.
     */
    @Test
    public void aLateReplyOfTheFirstColumnLeavesThePickedOnesItems() throws Exception {
        AudioListFragment fragment = new AudioListFragment();
        FragmentActivity home = host(fragment, column(114, "音频", "音频"));
        View screen = home.getWindow().getDecorView();
        await(() -> !texts(screen, "早班车：省政府常务会议召开").isEmpty());
        // Clicked without idling; the await below runs the looper.
        rowOf(screen, "高原故事").performClick();
        // Waits until the second column's items and its "2集 · " summary are shown.
        await(() -> !texts(screen, "高原故事：牧民的新生活").isEmpty() && !texts(screen, "2集 · ").isEmpty());

        // the first column's reply, late, through the fragment's own presenter
        Field presenter = AudioListFragment.class.getDeclaredField("presenter");
        Field columns = AudioListFragment.class.getDeclaredField("columns");
        presenter.setAccessible(true);
        columns.setAccessible(true);
        // columnID of the first column in the list the fragment loaded.
        int first = ((List<AudioColumnsBean.ColumnsBean>) columns.get(fragment)).get(0).columnID;
        ((AudioColumnsPresenter) presenter.get(fragment)).loadColumnDetail(first, 0);
        // Gives the late reply a second to arrive and be handled before checking.
        long until = System.currentTimeMillis() + 1000;
        await(() -> System.currentTimeMillis() > until);
        // The picked column's summary is still shown, and none of the first column's items came
        // back.
        assertFalse(texts(screen, "2集 · ").isEmpty());
        assertTrue(texts(screen, "早班车：省政府常务会议召开").isEmpty());
    }

    @Test
    public void aListsAudioItemOpensThePlayerOnIt() throws Exception {
        playable(server.backend.url + "files/audio/tone-a.wav", 2000);
        Activity list = Robolectric.buildActivity(Activity.class).setup().get();
        Intent intent = new Intent(list, AudioDialogActivity.class);
        Bundle bundle = new Bundle();
        // isLinkInto with columnID 101 and playingID 1012 opens the player on that item and starts
        // it.
        bundle.putBoolean("isLinkInto", true);
        bundle.putString("columnID", "101");
        bundle.putInt("playingID", 1012);
        intent.putExtras(bundle);
        AudioDialogActivity player = Robolectric.buildActivity(AudioDialogActivity.class, intent).setup().visible().get();

        TextView title = player.findViewById(R.id.audio_dialog_title);
        // The title comes from the back end, so it is awaited rather than read at once.
        await(() -> "音频稿件".equals(title.getText().toString()));
        await(() -> AudioPlayerManager.playState == AudioPlayerManager.PlayState.Playing);
        assertEquals(1012, AudioPlayerManager.currentArticle.fileID);

        tap(player.findViewById(R.id.audio_dialog_play));
        // The pause takes effect within the tap, without waiting.
        assertEquals(AudioPlayerManager.PlayState.Paused, AudioPlayerManager.playState);
    }

    @Test
    public void anArticleWithoutAudioSaysItCannotPlay() throws Exception {
        Activity list = Robolectric.buildActivity(Activity.class).setup().get();
        Intent intent = new Intent(list, AudioDialogActivity.class);
        // Plain extras without isLinkInto; item 1001 has no audio to play.
        intent.putExtra("columnID", "101");
        intent.putExtra("playingID", 1001);
        Robolectric.buildActivity(AudioDialogActivity.class, intent).setup().visible().get();
        await(() -> "音频无法播放".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(AudioPlayerManager.PlayState.NotPlaying, AudioPlayerManager.playState);
        // A failed play leaves the state NotPlaying and sets playFailed.
        assertTrue(AudioPlayerManager.playFailed);
    }

    @Test
    public void aTabThatCannotLoadOffersToRetry() throws Exception {
        // Stopping the back end before the tab is hosted makes the tab's first load fail.
        server.backend.stop();
        FragmentActivity home = host(new AudioListFragment(), column(114, "音频", "音频"));
        View screen = home.getWindow().getDecorView();
        await(() -> !texts(screen, "音频加载失败，点击重试").isEmpty());
        // No items are shown alongside the retry message.
        assertTrue(texts(screen, "早班车").isEmpty());
    }
}
