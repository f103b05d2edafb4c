/*
 * Hosts the TV tab fragment in a Robolectric activity and checks what it shows against the
 * BackendRule server. The first case checks the channel and programme texts and the outline colour
 * of the selected tab. A tapped programme row must both start playback and launch
 * CastDialogActivity, whose centre button pauses without ending the session. The second case stops
 * the backend first and expects the retry text in place of any channel. The @After step stops both
 * playback layers, which are reached through static calls and so outlive each activity.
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

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.raltetix.news.qinghairb.R;
import com.raltetix.news.qinghairb.ReaderApplication;
import com.raltetix.news.qinghairb.audio.manager.AudioPlayerManager;
import com.raltetix.news.qinghairb.backend.BackendRule;
import com.raltetix.news.qinghairb.tvcast.ui.CastDialogActivity;
import com.raltetix.news.qinghairb.tvcast.ui.TvCastParentFragment;
import com.google.android.material.tabs.TabLayout;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The TV tab lists its channels with their programmes; a programme tapped plays and opens the player
 * page on it, whose button pauses it.
 */
@RunWith(RobolectricTestRunner.class)
public class TvCastTest {

    /**
     * Owns the backend; its url gives the audio file's address and the second test stops it.
     */
    @Rule
    public final BackendRule server = new BackendRule();

    @After
    public void nothingPlays() {
        AudioPlaybackController.releaseAll(true);
        AudioPlayerManager.stopPlayback(true);
    }

    @Test
    public void theTvTabListsChannelsAndOpensAProgramme() throws Exception {
        // The tone file under the backend is made playable, so tapping a programme has audio to
        // start.
        playable(server.backend.url + "files/audio/tone-a.wav", 3000);
        FragmentActivity home = host(new TvCastParentFragment(), column(131, "电视", "电视"));
        View screen = home.getWindow().getDecorView();

        // The channels load asynchronously, so the checks below run only once the first programme
        // title is on screen.
        await(() -> !texts(screen, "青海新闻联播").isEmpty());
        assertFalse(texts(screen, "青海卫视").isEmpty());
        assertFalse(texts(screen, "青海经视").isEmpty());
        assertFalse(texts(screen, "19:40-20:30").isEmpty());
        // The title the second test looks for under the other column must not appear here.
        assertTrue(texts(screen, "青海新闻广播").isEmpty());
        // The channel tapped is outlined in the theme's colour.
        TabLayout tabs = home.findViewById(R.id.tvcast_tabs);
        tabs.getTabAt(1).select();
        // The outline is read from the custom tab view's background; a background of another type
        // would throw ClassCastException here.
        GradientDrawable outline = (GradientDrawable) tabs.getTabAt(1).getCustomView().findViewById(R.id.three_item_tv).getBackground();
        assertEquals(Color.parseColor(ReaderApplication.getInstace().themeColor), shadowOf(outline).getStrokeColor());

        tap(rowOf(screen, "青海新闻联播"));
        // getNextStartedActivity gives the intent the tap launched, or null if nothing started,
        // which would make the next line throw.
        Intent opened = shadowOf(home).getNextStartedActivity();
        assertEquals(CastDialogActivity.class.getName(), opened.getComponent().getClassName());
        // Playback starts asynchronously, so the playing article is read only after isPlaying
        // turns true.
        await(AudioPlaybackController::isPlaying);
        assertEquals("青海新闻联播", AudioPlaybackController.getInstance().getPlayingArticle().getTitle());

        // The player is built from the intent the tap sent, so it reads the extras the list put
        // there.
        CastDialogActivity player = Robolectric.buildActivity(CastDialogActivity.class, opened).setup().visible().get();
        assertEquals("青海新闻联播", ((TextView) player.findViewById(R.id.center_title)).getText().toString());
        tap(player.findViewById(R.id.center_play_btn));
        assertFalse(AudioPlaybackController.isPlaying());
        // After the pause nothing plays, but the controller stays active rather than being
        // released.
        assertTrue(AudioPlaybackController.getInstance().isActive);
    }

    @Test
    public void aTabThatCannotLoadItsChannelsOffersToRetry() throws Exception {
        // Stopping the backend before the fragment is hosted makes the channel request fail.
        server.backend.stop();
        FragmentActivity home = host(new TvCastParentFragment(), column(132, "广播", "广播"));
        View screen = home.getWindow().getDecorView();
        await(() -> !texts(screen, "频道加载失败，点击重试").isEmpty());
        assertTrue(texts(screen, "青海新闻广播").isEmpty());
    }
}
