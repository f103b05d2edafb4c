/*
 * Checks BaseActivity's template through a minimal subclass that records each hook it receives.
 * The recorded order must be readArguments, then initView, then initData. It then checks the
 * tenant-expired dialog: back does not dismiss it, and only its positive button finishes the
 * activity.
 */
package com.raltetix.news.qinghairb.base;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;

import androidx.appcompat.app.AlertDialog;

import com.raltetix.news.qinghairb.R;
import com.raltetix.news.qinghairb.util.NetworkUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class BaseActivityTest {

    /**
     * The class is public static so Robolectric can instantiate it. It borrows the splash layout
     * so that initView can prove the layout was set before it ran.
     */
    public static class ScreenActivity extends BaseActivity {
        final List<String> calls = new ArrayList<>();

        @Override
        protected int getLayoutId() {
            return R.layout.activity_splash;
        }

        @Override
        protected int getThemeRes() {
            return R.style.AppTheme;
        }

        @Override
        protected int getDarkThemeRes() {
            return R.style.AppTheme;
        }

        @Override
        protected String getTitleText() {
            return "";
        }

        @Override
        protected void readArguments(Bundle extras) {
            // Recording the extra shows that readArguments receives the launching intent's extras.
            calls.add("readArguments " + extras.getString("columnName"));
        }

        @Override
        protected void initView() {
            // true here means the layout's view was already in place when initView ran.
            calls.add("initView " + (findViewById(R.id.splash_name) != null));
        }

        @Override
        protected void initData() {
            calls.add("initData");
        }

        /**
         * The network callbacks are empty; they exist only to satisfy BaseActivity.
         */
        @Override
        public void onNetConnected(NetworkUtils.NetType type) {
        }

        @Override
        public void onNetDisConnect() {
        }
    }

    @Test
    public void expiredTenantClosesTheAppAfterTheTemplateRan() {
        Intent intent = new Intent().putExtra("columnName", "news");
        ScreenActivity screen = Robolectric.buildActivity(ScreenActivity.class, intent).setup().get();
        // The order also shows that readArguments runs before the views are set up and initData
        // runs last.
        assertEquals(Arrays.asList("readArguments news", "initView true", "initData"), screen.calls);

        screen.showTenantExpireDialog("404");
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        // Back is pressed on the dialog itself, as it would be while the dialog covers the screen.
        dialog.onBackPressed();
        assertTrue("the notice cannot be dismissed", dialog.isShowing());
        assertFalse(screen.isFinishing());

        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The finish is checked only after the main looper has run what the click posted.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(screen.isFinishing());
    }
}
