/*
 * Drives AudioContentManager.readArticle on a bare Robolectric activity and follows the reading
 * through the reader's public fields: sentences, sentenceIndex, playing and speaking. The shadow
 * speech engine reports the start and end of each utterance through tasks on the main looper, so
 * the first test steps that looper by hand to stop between sentences. Pausing goes through the
 * notification's remote view, and resuming goes through the floating player's start button.
 * stopReading runs after each test so that no reading carries into the next one.
 */
package com.raltetix.news.qinghairb.audio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Looper;
import android.speech.tts.TextToSpeech;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.imuxuan.floatingview.FloatingView;
import com.raltetix.news.qinghairb.R;
import com.raltetix.news.qinghairb.backend.BackendRule;
import com.raltetix.news.qinghairb.newsdetail.audio.AudioContentManager;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowTextToSpeech;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.List;
import java.util.function.BooleanSupplier;

/**
 * An article read aloud: its sentences are spoken one after another through the speech engine, with
 * the floating player and the notification, whose button pauses the reading.
 */
@RunWith(RobolectricTestRunner.class)
public class ReadAloudTest {

    /**
     * Besides starting a fresh back end, the rule nulls the static instance of AudioContentManager
     * and the other listed singletons before each test.
     */
    @Rule
    public final BackendRule server = new BackendRule();

    /**
     * Runs the main looper's tasks one at a time until done holds: the speech engine reports each
     * sentence's start and end on it, so the reading can be caught between two sentences.
     */
    private static void stepUntil(BooleanSupplier done) throws InterruptedException {
        // runOneTask is used rather than idle because idle drains every queued task and could run
        // from the second sentence straight to the end of the reading, past the state being waited
        // for.
        ShadowLooper looper = shadowOf(Looper.getMainLooper());
        // This is a wall-clock limit of 20 s, so a reading that never reaches the state fails the
        // test instead of hanging it.
        long end = System.currentTimeMillis() + 20000;
        while (!done.getAsBoolean()) {
            assertTrue("not in time", System.currentTimeMillis() < end);
            // With nothing queued yet, the loop waits 5 ms for more work to be posted rather than
            // spinning.
            if (looper.isIdle()) {
                Thread.sleep(5);
            } else {
                looper.runOneTask();
            }
        }
    }

    /**
     * Lists every text the latest engine instance was asked to speak, in order. A sentence spoken
     * again after a resume appears twice.
     */
    private static List<String> spoken() {
        return shadowOf(ShadowTextToSpeech.getLastTextToSpeechInstance()).getSpokenTextList();
    }

    private static String lastSpoken() {
        return shadowOf(ShadowTextToSpeech.getLastTextToSpeechInstance()).getLastSpokenText();
    }

    @After
    public void stopReading() {
        // Ends any reading the test left running, then drains what the stop posted so none of it
        // runs during a later test.
        AudioContentManager.stopPlayback(false, true);
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void anArticleReadAloudMovesThroughItsSentences() throws Exception {
        // visible() attaches the window; without it, the floating player's isShown() below could
        // not hold.
        Activity article = Robolectric.buildActivity(Activity.class).setup().visible().get();
        FloatingView.get().attach(article);
        AudioContentManager reader = AudioContentManager.getInstance();
        // The HTML holds two paragraphs with three sentences. The expected list shows the split
        // keeps each closing mark with its sentence and drops the tags.
        reader.readArticle(article, "1001", "正文稿件", "", "<p>第一句话。第二句话！</p><p>第三句话？</p>");

        assertEquals(Arrays.asList("第一句话。", "第二句话！", "第三句话？"), reader.sentences);
        // The first sentence is spoken inside readArticle itself, before any looper task runs.
        assertEquals("第一句话。", lastSpoken());
        // the floating player shows it plays
        View floating = FloatingView.get().getView();
        assertNotNull(floating);
        assertTrue(floating.isShown());
        // The close button stays hidden while the reading plays and shows once it pauses or ends.
        assertEquals(View.GONE, floating.findViewById(R.id.close_btn).getVisibility());

        // each sentence the engine has read is followed by the next
        stepUntil(() -> "第二句话！".equals(lastSpoken()));
        // sentenceIndex counts from zero, so the second sentence is 1.
        assertEquals(1, reader.sentenceIndex);
        assertTrue(reader.playing);
        // speaking together with index 2 means the third sentence has started but not ended, so
        // the pause below lands in the middle of it.
        stepUntil(() -> reader.speaking && reader.sentenceIndex == 2);
        assertEquals("第三句话？", lastSpoken());

        // the notification shows the article; its button pauses the reading
        NotificationManager manager = (NotificationManager) article.getSystemService(Context.NOTIFICATION_SERVICE);
        assertEquals(1, shadowOf(manager).getAllNotifications().size());
        // The notification's RemoteViews are inflated into a throwaway parent so their views can
        // be read and clicked like ordinary views.
        View shown = shadowOf(manager).getAllNotifications().get(0).contentView.apply(article, new FrameLayout(article));
        assertEquals("正文稿件", ((TextView) shown.findViewById(R.id.title)).getText().toString());
        shown.findViewById(R.id.stopImageView).performClick();
        // Runs what the click posted before the state is checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(reader.playing);
        // A pause keeps the index on the interrupted sentence, and 3 spoken texts show that the
        // pause spoke nothing.
        assertEquals(2, reader.sentenceIndex);
        assertEquals(3, spoken().size());
        assertEquals(View.VISIBLE, floating.findViewById(R.id.close_btn).getVisibility());

        // resumed from the floating player, the sentence goes on; its end ends the reading
        floating.findViewById(R.id.start_btn).performClick();
        assertTrue(reader.playing);
        // A resume speaks the interrupted sentence again from its start, which is why the count
        // becomes 4 below.
        assertEquals("第三句话？", lastSpoken());
        // The engine now reports the end of the last sentence. With no sentence after it, the
        // reading stops and the index returns to 0.
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(reader.playing);
        assertEquals(0, reader.sentenceIndex);
        assertEquals(4, spoken().size());
        assertEquals(View.VISIBLE, floating.findViewById(R.id.close_btn).getVisibility());
    }

    @Test
    public void anArticleWithNothingToReadSaysSo() throws Exception {
        Activity article = Robolectric.buildActivity(Activity.class).setup().visible().get();
        // "<p> </p>" holds only whitespace, so no sentence comes out of it.
        AudioContentManager.getInstance().readArticle(article, "1001", "正文稿件", "", "<p> </p>");
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("没有可播放的内容", ShadowToast.getTextOfLatestToast());
        // Unlike lastSpoken, this helper also copes with there being no engine instance at all.
        assertNull(lastSpokenOrNull());
    }

    private static String lastSpokenOrNull() {
        TextToSpeech tts = ShadowTextToSpeech.getLastTextToSpeechInstance();
        return tts == null ? null : shadowOf(tts).getLastSpokenText();
    }
}
