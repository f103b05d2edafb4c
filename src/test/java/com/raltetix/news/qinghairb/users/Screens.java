/*
 * Drives the app's screens under Robolectric for the users tests: text goes into views found by
 * id, and taps land on views found by id or by their shown text. After each step the main looper
 * is idled so that work posted by a click has run before the test goes on. Backend replies arrive
 * later, so await polls a condition and idles the looper between polls. Started screens are read
 * off the starting activity's shadow queue, and reading an intent there removes it, so each helper
 * that opens a screen uses up one start. launchHome chains these steps from the launcher intent up
 * to home.
 */
package com.raltetix.news.qinghairb.users;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.ComponentName;
import android.content.DialogInterface;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.raltetix.news.qinghairb.R;
import com.raltetix.news.qinghairb.ReaderApplication;
import com.raltetix.news.qinghairb.activity.HelpActivity;
import com.raltetix.news.qinghairb.home.ui.HomeActivity;
import com.raltetix.news.qinghairb.newsdetail.service.AudioService;
import com.raltetix.news.qinghairb.activity.login.LoginActivity;
import com.raltetix.news.qinghairb.login.LoginDialog;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.function.BooleanSupplier;

/** What the users tests do as a person would: type, tap, wait for the back end's replies. */
public final class Screens {

    /** Runs the main looper until done holds (replies arrive on it), for at most 20 s. */
    static void await(BooleanSupplier done) throws InterruptedException {
        // The deadline uses wall-clock time, not the shadowed system clock, so a test that
        // advances ShadowSystemClock does not shorten or stretch the 20 s.
        long end = System.currentTimeMillis() + 20000;
        while (!done.getAsBoolean()) {
            // The check comes before each idle, so a condition that never turns true fails with
            // the latest toast text, which is often the app's own reason, such as a refused login.
            assertTrue("no reply in time (last toast: " + ShadowToast.getTextOfLatestToast() + ")", System.currentTimeMillis() < end);
            // Idling runs the tasks already posted to the main looper; the short sleep then gives
            // network threads time to post their replies before the next poll.
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
    }

    static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    static void tap(Activity activity, int id) {
        activity.findViewById(id).performClick();
        // Idling here means that toasts and activity starts the click posted are done when tap
        // returns; a reply from the server still needs await.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Logs in on the login page as LoginDialog opens it, and waits until it closes. */
    public static void logIn(String mobile, String password) throws InterruptedException {
        // A bare activity only hosts LoginDialog; building the dialog starts the login screen from
        // it, and that start is the intent read off the host's shadow on the next line.
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        new LoginDialog(from, from, null);
        Activity login = Robolectric.buildActivity(LoginActivity.class, shadowOf(from).getNextStartedActivity()).setup().get();
        type(login, R.id.et_login_phone, mobile);
        type(login, R.id.et_login_password, password);
        tap(login, R.id.btn_login_commit);
        // Login counts as done when LoginActivity finishes itself; a refused password leaves it
        // open, so the await fails after 20 s with the toast.
        await(login::isFinishing);
    }

    /** The screen an activity started last, built and shown. */
    static <T extends Activity> T next(Activity from, Class<T> type) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        // Without this check, another screen's intent would quietly be used to build type; if
        // nothing was started, intent is null and getComponent throws.
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** The launcher, its privacy terms agreed and the first run's guide passed, up to home (shown). */
    static HomeActivity launchHome() throws Exception {
        ReaderApplication app = (ReaderApplication) RuntimeEnvironment.getApplication();
        // The audio service the news pages bind to answers with its binder, as on a device.
        AudioService audio = Robolectric.setupService(AudioService.class);
        // This has to be registered before the launcher opens, so that bindings made while the
        // screens start already get the binder.
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, AudioService.class), audio.onBind(null));
        // The launch intent comes from the app's launcher entry, so the test starts whatever
        // activity the package declares there.
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        Activity splash = open(launch);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The splash's next start comes through the main looper, so follow waits for it, idling as
        // it polls, instead of reading the queue at once.
        Activity next = follow(splash);
        // When the guide is shown, openHome is called directly instead of paging through it, and
        // the activity that call starts is followed in turn.
        if (next instanceof HelpActivity) {
            ((HelpActivity) next).openHome();
            next = follow(next);
        }
        assertTrue("home opens, not " + next, next instanceof HomeActivity);
        return (HomeActivity) next;
    }

    /** The activity that from started next (waited for), created and shown. */
    static Activity follow(Activity from) throws Exception {
        Intent[] started = new Intent[1];
        // The assignment sits inside the condition because getNextStartedActivity removes the
        // intent it returns; the one-element array carries it out of the lambda.
        await(() -> (started[0] = shadowOf(from).getNextStartedActivity()) != null);
        return open(started[0]);
    }

    private static Activity open(Intent intent) throws ClassNotFoundException {
        // The class comes from the intent's component, so the intent must be explicit; an intent
        // without a component throws here.
        Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        // Unlike next, this also makes the activity visible, so isShown and the visibility checks
        // the tests make on its views behave as on screen.
        Activity activity = Robolectric.buildActivity(type, intent).setup().visible().get();
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    /** Taps the shown view whose text is text (or the row/parent it sits in when it has no click of its own). */
    static void tapText(View root, String text) {
        View view = find(root, text);
        assertTrue("\"" + text + "\" is shown", view != null);
        // The walk climbs to the first ancestor with a click listener but stops below an
        // AdapterView, whose rows are clicked through the list; if no view has a listener, the top
        // view is clicked.
        while (!view.hasOnClickListeners() && view.getParent() instanceof View && !(view.getParent() instanceof AdapterView)) {
            view = (View) view.getParent();
        }
        if (view.getParent() instanceof AdapterView) {
            AdapterView<?> list = (AdapterView<?>) view.getParent();
            // Taking the position from the view gives the list's item listener the same position
            // and id a real tap on that row would give.
            int position = list.getPositionForView(view);
            list.performItemClick(view, position, list.getItemIdAtPosition(position));
        } else {
            view.performClick();
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The shown TextView under root whose text is text, or null. */
    static TextView find(View root, String text) {
        // An INVISIBLE or GONE view hides its whole subtree, so the search skips it; a label under
        // a hidden parent is not found.
        if (root.getVisibility() != View.VISIBLE) {
            return null;
        }
        // The match is exact, not a substring, and contentEquals compares characters, so styled
        // text still matches; the first match in depth-first child order wins.
        if (root instanceof TextView && text.contentEquals(((TextView) root).getText())) {
            return (TextView) root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                TextView found = find(((ViewGroup) root).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    private Screens() {
    }
}
