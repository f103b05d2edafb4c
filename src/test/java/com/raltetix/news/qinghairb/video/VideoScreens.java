/*
 * Acts out the video tests' user steps on Robolectric's paused main looper, none of which happen
 * until that looper runs. await and tap therefore idle the looper so replies and click handlers
 * take effect. row, listHost and next build what the app opens screens from and what it opens.
 * texts and find search a view tree, texts seeing only shown views. The only state is the global
 * ShadowMediaPlayer provider that mediaPlays installs.
 */
package com.raltetix.news.qinghairb.video;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.function.BooleanSupplier;

/** What the video tests do as a person would: open a row, wait for replies, tap, read the screen. */
final class VideoScreens {

    /** Runs the main looper until done holds (replies arrive on it), for at most 20 s. */
    static void await(BooleanSupplier done) throws InterruptedException {
        // The 20 s deadline is wall-clock time, not looper time, so sleeping counts towards it.
        long end = System.currentTimeMillis() + 20000;
        // The condition is checked before any idling, so one that already holds returns at once.
        while (!done.getAsBoolean()) {
            // Adding the latest toast to the message shows any error the app reported when the
            // wait times out.
            assertTrue("not in time (last toast: " + ShadowToast.getTextOfLatestToast() + ")", System.currentTimeMillis() < end);
            shadowOf(Looper.getMainLooper()).idle();
            // The short sleep gives work on other threads time to post its results to the looper
            // before the next check.
            Thread.sleep(10);
        }
    }

    static void tap(View view) {
        view.performClick();
        // Idling runs whatever the click handler posted, such as a request start or a screen
        // change.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The media behind every URL plays (MediaPlayer has no network here): 1 s long, prepared at once. */
    static void mediaPlays() {
        // The lambda ignores its source, so the same info answers every URL the app sets.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(1000, 0));
    }

    /** A list row as the column lists hold it. */
    static HashMap<String, String> row(int fileID, int columnID, String title, String articleType, String linkID) {
        // Every value is a String, as the column lists hold them; columnFullColumn is always "要闻".
        HashMap<String, String> row = new HashMap<>();
        row.put("fileID", String.valueOf(fileID));
        row.put("columnID", String.valueOf(columnID));
        row.put("title", title);
        row.put("articleType", articleType);
        row.put("linkID", linkID);
        row.put("columnFullColumn", "要闻");
        return row;
    }

    /** A plain screen that opens what a list row points at, as the lists do. */
    static Activity listHost() {
        // setup() resumes the activity, so it can start others and shadowOf records their intents.
        return Robolectric.buildActivity(Activity.class).setup().get();
    }

    /** The screen the activity started last, built and shown. */
    static <T extends Activity> T next(Activity from, Class<T> screen) {
        // getNextStartedActivity takes the intent off the recorded queue, so calling next twice
        // gives the following started screen each time.
        Intent intent = shadowOf(from).getNextStartedActivity();
        // Fails with the class name when a different screen was started, instead of building the
        // wrong one.
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    /** The shown TextViews under root whose text contains text. */
    static List<TextView> texts(View root, String text) {
        List<TextView> found = new ArrayList<>();
        collect(root, text, found);
        return found;
    }

    private static void collect(View view, String text, List<TextView> found) {
        // A view that is not VISIBLE ends the search of its whole subtree, so a VISIBLE child
        // under a hidden parent is never found.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        // Matches on contains, so an empty text would match every shown TextView.
        if (view instanceof TextView && ((TextView) view).getText().toString().contains(text)) {
            found.add((TextView) view);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), text, found);
            }
        }
    }

    /** The first view of a type under root, or null. */
    static <T extends View> T find(View root, Class<T> type) {
        // Checks root first, then the children in order, depth-first, so the first match in that
        // order wins.
        if (type.isInstance(root)) {
            return type.cast(root);
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                T found = find(((ViewGroup) root).getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private VideoScreens() {
    }
}
