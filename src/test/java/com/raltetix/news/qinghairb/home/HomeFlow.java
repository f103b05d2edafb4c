/*
 * Holds the steps the home tests share and the activities they open. A test calls launchHome, or
 * splash and then toHome when it acts on the splash first. Every screen is made by open, which
 * records its controller in opened so that closeAll in the test's @After can tear them all down.
 * await is the one way to wait: it runs the main looper in short steps until a condition holds,
 * because the back end's replies come from other threads and are handled only when the looper
 * runs. texts, text and first search the visible view tree depth first.
 */
package com.raltetix.news.qinghairb.home;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.raltetix.news.qinghairb.R;
import com.raltetix.news.qinghairb.ReaderApplication;
import com.raltetix.news.qinghairb.activity.HelpActivity;
import com.raltetix.news.qinghairb.home.ui.HomeActivity;
import com.raltetix.news.qinghairb.newsdetail.service.AudioService;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

/**
 * What the home tests share: the way from the launcher to home as a person goes it (agree to the
 * privacy terms, swipe through the first run's guide and start), waiting for the back end's
 * replies, and finding shown text.
 */
final class HomeFlow {
    /**
     * Controllers in the order their activities were opened. recreatedHomeShowsOnePage reads the
     * last one as home's.
     */
    final List<ActivityController<?>> opened = new ArrayList<>();

    /** Runs the main looper until done holds (replies arrive on it), for at most 15 s. */
    static void await(BooleanSupplier done) throws InterruptedException {
        // The limit is wall-clock time, since the replies come from real threads and not from
        // Robolectric's clock.
        long end = System.currentTimeMillis() + 15000;
        // The condition is tested before any idling, so one that already holds returns at once.
        while (!done.getAsBoolean()) {
            assertTrue("not in time", System.currentTimeMillis() < end);
            shadowOf(Looper.getMainLooper()).idle();
            // The short sleep gives the other threads time to post their replies between looper
            // runs.
            Thread.sleep(10);
        }
    }

    /** The launcher, its privacy terms agreed, then the screen it opens, up to home. */
    HomeActivity launchHome() throws Exception {
        return toHome(splash());
    }

    /** The launcher, shown, its privacy terms agreed. */
    Activity splash() throws Exception {
        ReaderApplication app = (ReaderApplication) RuntimeEnvironment.getApplication();
        // The audio service the news pages bind to answers with its binder, as on a device.
        AudioService audio = Robolectric.setupService(AudioService.class);
        // Without this the service the news pages bind to would never connect under Robolectric.
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, AudioService.class),
                audio.onBind(null));
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        // The launcher activity is taken from the manifest's launch intent, so the tests start
        // from whatever screen the app starts with.
        Class<? extends Activity> launcher = Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
        Activity splash = open(launcher, launch);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        return splash;
    }

    /** The screens the splash opens (through the first run's guide), up to home. */
    HomeActivity toHome(Activity splash) throws Exception {
        Activity next = follow(splash);
        // The guide shows only on a first run. openHome leaves it the way its start button would.
        if (next instanceof HelpActivity) {
            ((HelpActivity) next).openHome();
            next = follow(next);
        }
        assertTrue("home opens, not " + next, next instanceof HomeActivity);
        return (HomeActivity) next;
    }

    /** The activity that from started next (waiting for it), created and shown. */
    Activity follow(Activity from) throws Exception {
        final Intent[] started = new Intent[1];
        // The intent is stored in a one-element array because a lambda cannot assign a local. The
        // wait ends on the first started activity.
        await(() -> (started[0] = shadowOf(from).getNextStartedActivity()) != null);
        Class<? extends Activity> type = Class.forName(started[0].getComponent().getClassName()).asSubclass(Activity.class);
        return open(type, started[0]);
    }

    <T extends Activity> T open(Class<T> type, Intent intent) {
        // setup runs create, start, post-create, resume and post-resume, and visible then attaches
        // the window so views can be shown and measured.
        ActivityController<T> controller = Robolectric.buildActivity(type, intent).setup().visible();
        opened.add(controller);
        // Runs what the activity posted while starting, such as its first requests.
        shadowOf(Looper.getMainLooper()).idle();
        return controller.get();
    }

    /** fragment shown in a screen of its own (closed by closeAll), given column as its hosts (the news pager, home's tabs) give it. */
    View show(Fragment fragment, Serializable column) {
        // The host is a bare FragmentActivity, so the fragment is seen without the screens that
        // usually hold it.
        ActivityController<FragmentActivity> controller = Robolectric.buildActivity(FragmentActivity.class).setup().visible();
        opened.add(controller);
        FragmentActivity host = controller.get();
        FrameLayout box = new FrameLayout(host);
        box.setId(View.generateViewId());
        host.setContentView(box);
        Bundle arguments = new Bundle();
        arguments.putSerializable("column", column);
        fragment.setArguments(arguments);
        // commitNow makes the fragment's view before the decor view is returned.
        host.getSupportFragmentManager().beginTransaction().add(box.getId(), fragment).commitNow();
        return host.getWindow().getDecorView();
    }

    void closeAll() {
        // Goes newest first, so a screen is torn down before the screen that opened it.
        for (int i = opened.size() - 1; i >= 0; i--) {
            try {
                // Runs pause, stop and destroy in lifecycle order. A controller whose activity has
                // already finished may throw during these steps.
                opened.get(i).pause().stop().destroy();
            } catch (RuntimeException ignored) {
                // an activity that finished itself is gone already
            }
        }
    }

    /** The shown TextViews under root whose text is text. */
    static List<TextView> texts(View root, String text) {
        List<TextView> found = new ArrayList<>();
        collect(root, text, found);
        return found;
    }

    /** The first view of type in root's tree (root included), depth first; null when none. */
    static <T extends View> T first(View root, Class<T> type) {
        if (type.isInstance(root)) {
            return type.cast(root);
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                T found = first(((ViewGroup) root).getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /**
     * Fails the test when the text is shown nowhere under root, and otherwise returns the first
     * match in depth-first order.
     */
    static TextView text(View root, String text) {
        List<TextView> found = texts(root, text);
        assertTrue("\"" + text + "\" is shown", !found.isEmpty());
        return found.get(0);
    }

    private static void collect(View view, String text, List<TextView> found) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        // contentEquals compares the whole text, so a view whose text only contains the words does
        // not match.
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            found.add((TextView) view);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), text, found);
            }
        }
    }
}
