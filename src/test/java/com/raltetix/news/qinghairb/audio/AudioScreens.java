/*
 * Helpers for the audio tests that drive the app through its views under Robolectric. host places
 * a tab fragment in a plain activity with the arguments home would give it. await and tap run the
 * main looper so replies and click effects land, and texts and rowOf search the visible view tree
 * for text to check or tap.
 */
package com.raltetix.news.qinghairb.audio;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.raltetix.news.qinghairb.bean.NewColumn;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

/** What the audio tests do as a person would: open a tab as home opens it, wait for replies, read the screen. */
final class AudioScreens {

    /** Runs the main looper until done holds (replies arrive on it), for at most 20 s. */
    static void await(BooleanSupplier done) throws InterruptedException {
        // Each pass idles the looper and sleeps 10 ms so replies from other threads can be posted;
        // after 20 s it fails, quoting the latest toast to show what the app reported.
        long end = System.currentTimeMillis() + 20000;
        while (!done.getAsBoolean()) {
            assertTrue("not in time (last toast: " + ShadowToast.getTextOfLatestToast() + ")", System.currentTimeMillis() < end);
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
    }

    static void tap(View view) {
        view.performClick();
        // Idling after the click runs whatever the click posted to the main looper.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** A home column of the seed (columnID, name, style), as the home's tab bar holds it. */
    static NewColumn column(int columnID, String name, String style) {
        NewColumn column = new NewColumn();
        column.columnID = columnID;
        column.columnName = name;
        column.columnStyle = style;
        return column;
    }

    /** The tab fragment in a shown screen, with the arguments home gives it. */
    static FragmentActivity host(Fragment tab, NewColumn column) {
        Bundle args = new Bundle();
        // These keys copy what home puts in a tab's arguments; the column id goes in twice, as a
        // string under columnID and as an int under thisAttID.
        args.putBoolean("isHomeScroll", true);
        args.putString("columnID", String.valueOf(column.columnID));
        args.putInt("thisAttID", column.columnID);
        args.putString("theParentColumnName", column.columnName);
        args.putSerializable("column", column);
        tab.setArguments(args);
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().visible().get();
        // commitNow adds the fragment at once, so its view exists when this returns.
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, tab).commitNow();
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    /** Lets the player open the audio at url (the seed's audio files): ready at once, length ms long. */
    static void playable(String url, int length) {
        // Registered per URL, so the app has to request exactly this URL for the shadow player to
        // find the info.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(url), new ShadowMediaPlayer.MediaInfo(length, 0));
    }

    /** The shown TextViews under root whose text contains text. */
    static List<TextView> texts(View root, String text) {
        List<TextView> found = new ArrayList<>();
        collect(root, text, found);
        return found;
    }

    /** The shown view under root that holds a TextView with that text, as a row of a list. */
    static View rowOf(View root, String text) {
        List<TextView> found = texts(root, text);
        assertTrue("\"" + text + "\" is shown", !found.isEmpty());
        View row = found.get(0);
        // Climbs until the view is a direct child of a RecyclerView, which is the list row; with
        // no RecyclerView above, it climbs to the topmost view.
        while (row.getParent() instanceof View && !(row.getParent() instanceof androidx.recyclerview.widget.RecyclerView)) {
            row = (View) row.getParent();
        }
        return row;
    }

    private static void collect(View view, String text, List<TextView> found) {
        // A view that is not visible hides its whole subtree, so its children are never searched.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        // Matching is by substring, so a short text can match several views.
        if (view instanceof TextView && ((TextView) view).getText().toString().contains(text)) {
            found.add((TextView) view);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), text, found);
            }
        }
    }

    private AudioScreens() {
    }
}
