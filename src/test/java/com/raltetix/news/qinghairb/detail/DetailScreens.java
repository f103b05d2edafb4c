/*
 * Helpers the detail tests share to act as a user would under Robolectric. They build a list-row
 * map, open it through ArticleJumper from a bare host activity, and pick up the activity that was
 * started. They also tap views and search the visible view tree for text. Posted work runs only
 * when the main looper is idled, so tap idles it once and await idles it in a loop until a
 * condition holds, failing after 20 s.
 */
package com.raltetix.news.qinghairb.detail;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.raltetix.news.qinghairb.common.ArticleJumper;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.function.BooleanSupplier;

/** What the detail tests do as a person would: open a row, wait for replies, tap, read the screen. */
final class DetailScreens {

    /** Runs the main looper until done holds (replies arrive on it), for at most 20 s. */
    static void await(BooleanSupplier done) throws InterruptedException {
        // The deadline is wall-clock time, so slow server replies count against the 20 s.
        long end = System.currentTimeMillis() + 20000;
        while (!done.getAsBoolean()) {
            // The last toast goes into the failure message, so a timeout shows what the app last
            // reported.
            assertTrue("not in time (last toast: " + ShadowToast.getTextOfLatestToast() + ")", System.currentTimeMillis() < end);
            shadowOf(Looper.getMainLooper()).idle();
            // The short sleep between idles gives replies from other threads time to be posted to
            // the looper.
            Thread.sleep(10);
        }
    }

    /** Waits for that toast. */
    static void awaitToast(String text) throws InterruptedException {
        await(() -> ShadowToast.showedToast(text));
    }

    static void tap(View view) {
        // Idling after the click runs the work the click posted, such as starting an activity or
        // showing a dialog, before the caller checks.
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** A list row as the column lists hold it (getArticlesDy's record of the seed's article). */
    static HashMap<String, String> row(String serverUrl, int fileID, String title, String articleType) {
        // Every value is a string, and contentUrl points at the test backend: fileID 1001 gives
        // <serverUrl>api/getOSSArticle?aid=1001.
        HashMap<String, String> row = new HashMap<>();
        row.put("fileID", String.valueOf(fileID));
        row.put("columnID", "101");
        row.put("title", title);
        row.put("articleType", articleType);
        row.put("contentUrl", serverUrl + "api/getOSSArticle?aid=" + fileID);
        row.put("version", "1");
        row.put("linkID", "0");
        row.put("columnFullColumn", "要闻");
        return row;
    }

    /** The screen the activity started last, built and shown. */
    static <T extends Activity> T next(Activity from, Class<T> screen) {
        // Robolectric's getNextStartedActivity removes the intent it returns, so each started
        // screen can be taken only once.
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        // setup() takes the new activity through create, start and resume, so its views exist when
        // it is returned.
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    /** A plain screen that opens what a list row points at, as the lists do. */
    static Activity listHost() {
        return Robolectric.buildActivity(Activity.class).setup().get();
    }

    /** Opens the article of a list row (type 0) and returns its page. */
    static <T extends Activity> T openRow(HashMap<String, String> row, Class<T> screen) {
        Activity list = listHost();
        ArticleJumper.openArticle(list, row, 0, null);
        return next(list, screen);
    }

    /** The shown TextViews under root whose text contains text. */
    static List<TextView> texts(View root, String text) {
        List<TextView> found = new ArrayList<>();
        collect(root, text, found);
        return found;
    }

    private static void collect(View view, String text, List<TextView> found) {
        // A view that is not VISIBLE is skipped together with its whole subtree, so only what is
        // on screen is found.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        // Matching is by contains, so a search for 阅读 also finds 101阅读.
        if (view instanceof TextView && ((TextView) view).getText().toString().contains(text)) {
            found.add((TextView) view);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), text, found);
            }
        }
    }

    private DetailScreens() {
    }
}
