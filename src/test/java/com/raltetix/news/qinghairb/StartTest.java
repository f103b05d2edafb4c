/*
 * Checks the launcher's privacy consent. The splash screen shows the app name and a consent
 * dialog; accepting marks consent, starts the SDKs and stores the choice, while refusing finishes
 * the splash with neither flag set. Each test starts the launcher found through the manifest's
 * launch intent.
 */
package com.raltetix.news.qinghairb;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.raltetix.news.qinghairb.home.ui.PrefsUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

    private Activity launch() throws Exception {
        ReaderApplication app = (ReaderApplication) RuntimeEnvironment.getApplication();
        Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        Class<? extends Activity> launcher =
                Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        // setup() takes the activity through create, start and resume, and the tests expect the
        // consent dialog to be showing after it.
        return Robolectric.buildActivity(launcher, intent).setup().get();
    }

    @Test
    public void launcherShowsSplashAndStoresConsent() throws Exception {
        Activity splash = launch();
        assertTrue(splash.getApplication() instanceof ReaderApplication);
        TextView name = splash.findViewById(R.id.splash_name);
        assertEquals(splash.getString(R.string.app_name), name.getText().toString());

        AlertDialog privacy = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(privacy.isShowing());
        // The click is followed by idling the main looper, so the app's follow-up work has run
        // before the flags are read.
        privacy.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        ReaderApplication app = ReaderApplication.getInstace();
        assertTrue(app.isAgreePrivacy);
        assertTrue(app.isInitedSDK);
        // The choice is checked in the stored preferences as well as in memory, so it survives
        // beyond this application instance.
        assertEquals("true", PrefsUtil.getString("cache_private_where_or_not_approve"));
    }

    @Test
    public void refusingConsentLeavesWithoutStartingSdks() throws Exception {
        Activity splash = launch();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        // isFinishing shows that refusing called finish() on the splash.
        assertTrue(splash.isFinishing());
        assertFalse(ReaderApplication.getInstace().isAgreePrivacy);
        assertFalse(ReaderApplication.getInstace().isInitedSDK);
    }
}
