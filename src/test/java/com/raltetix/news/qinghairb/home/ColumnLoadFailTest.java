/*
 * Drives the start by hand, as HomeFlow.splash and toHome do, because the back end must go down at
 * one exact point: after the splash has got its token and config and started home, but before home
 * is created and asks for its column tree. Home then shows its failure view and an empty bottom
 * bar. The back end is then started again on the same port, and a tap on the view must bring the
 * tabs and hide the failure view.
 */
package com.raltetix.news.qinghairb.home;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;

import androidx.appcompat.app.AlertDialog;

import com.raltetix.news.qinghairb.R;
import com.raltetix.news.qinghairb.ReaderApplication;
import com.raltetix.news.qinghairb.activity.HelpActivity;
import com.raltetix.news.qinghairb.backend.BackendRule;
import com.raltetix.news.qinghairb.home.ui.HomeActivity;
import com.raltetix.news.qinghairb.newsdetail.service.AudioService;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import backend.Backend;

/**
 * The rule of home's column tree: when its request fails (the server went away after the start's token and
 * config), home shows no tabs but its failure view (加载失败，点击重试), and a tap on it, once the server is
 * back, loads the tabs.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class ColumnLoadFailTest {
    @Rule
    public final BackendRule server = new BackendRule();
    private final HomeFlow flow = new HomeFlow();

    @After
    public void close() {
        flow.closeAll();
    }

    @Test
    public void aFailedColumnLoadShowsTheFailureViewWhichRetries() throws Exception {
        ReaderApplication app = (ReaderApplication) RuntimeEnvironment.getApplication();
        AudioService audio = Robolectric.setupService(AudioService.class);
        // Registers the audio service's binder so that the bindService calls made by the app's
        // screens connect, as HomeFlow.splash does.
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, AudioService.class), audio.onBind(null));
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        Activity splash = flow.open(Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class), launch);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Activity before = splash;
        final Intent[] started = new Intent[1];
        // Polls until the splash has started its next screen. The one-element array carries the
        // intent out of the lambda, which cannot assign a local.
        HomeFlow.await(() -> (started[0] = shadowOf(before).getNextStartedActivity()) != null);
        // On a first run the guide screen comes between the splash and home, and its openHome call
        // starts home.
        if (started[0].getComponent().getClassName().equals(HelpActivity.class.getName())) {
            HelpActivity help = flow.open(HelpActivity.class, started[0]);
            help.openHome();
            started[0] = shadowOf(help).getNextStartedActivity();
        }
        assertEquals(HomeActivity.class.getName(), started[0].getComponent().getClassName());
        // Stopped only now, after the splash's requests have been answered and before home exists,
        // so that home's column request is the one that fails.
        server.backend.stop();
        HomeActivity home = flow.open(HomeActivity.class, started[0]);

        View failed = home.findViewById(R.id.layout_reload);
        HomeFlow.await(() -> failed.getVisibility() == View.VISIBLE);
        HomeFlow.text(failed, app.getString(R.string.loading_error));
        assertEquals(0, ((android.view.ViewGroup) home.findViewById(R.id.ll_home_bottom_navigation_bottom)).getChildCount());

        // The server is back (on its address): a tap on the failure view loads the tabs.
        server.backend = Backend.start(java.net.URI.create(server.backend.url).getPort());
        // The tap goes to loading_fail_ly, while the visibility checks use layout_reload.
        home.findViewById(R.id.loading_fail_ly).performClick();
        // Waits until the bottom bar has children, which only come with the column tree's reply.
        HomeTest.bottomBar(home);
        HomeFlow.text(home.findViewById(R.id.ll_home_bottom_navigation_bottom), "要闻");
        assertEquals(View.GONE, failed.getVisibility());
    }
}
