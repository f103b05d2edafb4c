/*
 * Gives the older screens three shared services: the theme colour read once in onCreate, colouring
 * of the status bar and title, and a database helper that is opened lazily and given back in
 * onDestroy. Subclasses must call super.onCreate before reading themeColor. They may call
 * getHelper any time after that, and the release is handled here.
 */
package com.raltetix.news.qinghairb.activity.base;

import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

import com.j256.ormlite.android.apptools.OpenHelperManager;
import com.raltetix.news.qinghairb.ReaderApplication;
import com.raltetix.news.qinghairb.core.AppConfig;
import com.raltetix.news.qinghairb.util.db.DatabaseHelper;

/**
 * Base of the older screens (the tab host, web pages, comment lists): the theme colour, the status
 * bar colour and the local database helper.
 */
public class BaseActivity extends AppCompatActivity {

    /** The theme colour as "#RRGGBB". */
    protected String themeColor;

    private DatabaseHelper databaseHelper;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Read after super.onCreate, so the field is null until then.
        themeColor = ReaderApplication.getInstace().themeColor;
    }

    /** Colours the status bar and the title view (viewId) with color; darkFont for light colours. */
    protected void initStatueBarColor(int viewId, String color, boolean darkFont) {
        initStatueBarColor(viewId, color, darkFont, 0f);
    }

    /**
     * As above; where the system cannot draw dark status bar icons, a light colour is darkened by
     * darken (0-1) so white icons stay readable.
     */
    protected void initStatueBarColor(int viewId, String color, boolean darkFont, float darken) {
        // Color.parseColor throws IllegalArgumentException for a string it cannot parse, such as
        // an empty one.
        int statusColor = Color.parseColor(color);
        View titleView = findViewById(viewId);
        if (titleView != null) {
            // The title gets the colour before any darkening below, so only the status bar can
            // differ from it.
            titleView.setBackgroundColor(statusColor);
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            View decor = getWindow().getDecorView();
            int flags = decor.getSystemUiVisibility();
            // Only the light-status-bar bit is set or cleared; the other system UI flags are kept.
            decor.setSystemUiVisibility(darkFont ? flags | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR : flags & ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        } else if (darkFont && darken > 0) {
            // Each channel is scaled by keep, with darken capped at 1. For example, darken 0.2
            // turns #FFFFFF into 204,204,204 (#CCCCCC), and darken 1 or more gives black.
            float keep = 1 - Math.min(1f, darken);
            statusColor = Color.rgb((int) (Color.red(statusColor) * keep), (int) (Color.green(statusColor) * keep), (int) (Color.blue(statusColor) * keep));
        }
        // Before Lollipop the status bar colour is not set at all.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            getWindow().setStatusBarColor(statusColor);
        }
    }

    /** Whether a user is logged in (commenting, collecting and voting need one). */
    public boolean isLogin() {
        return AppConfig.isLogin;
    }

    /** The local database, opened on first use and released with the screen. */
    public DatabaseHelper getHelper() {
        if (databaseHelper == null) {
            // OpenHelperManager counts users of the helper, so the helper is fetched once per
            // screen and released exactly once in onDestroy.
            databaseHelper = OpenHelperManager.getHelper(this, DatabaseHelper.class);
        }
        return databaseHelper;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (databaseHelper != null) {
            OpenHelperManager.releaseHelper();
            // Reset so that a later getHelper would fetch, and count, a new reference.
            databaseHelper = null;
        }
    }
}
