/*
 * Root of every activity. It tracks the activity's lifetime in ActivityStackManager, from onCreate
 * to onDestroy. It moves the shared floating view into whichever screen is started and out when it
 * stops.
 */
package com.raltetix.news.qinghairb.base;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.imuxuan.floatingview.FloatingView;
import com.raltetix.news.qinghairb.ReaderApplication;

/**
 * Root of the app's activities: gives each its log tag and the application, and keeps it in the
 * ActivityStackManager while it lives.
 */
public class BaseAppCompatActivity extends AppCompatActivity {

    /** Log tag: the simple name of the activity created last. */
    public static String TAG = "BaseAppCompatActivity";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Set before super.onCreate so the subclass's name is in place for any logging during
        // creation. Being static, it is overwritten by each new activity.
        TAG = getClass().getSimpleName();
        super.onCreate(savedInstanceState);
        ActivityStackManager.getInstance().addActivity(this);
    }

    /** The app's floating player view follows the user into this screen. */
    @Override
    protected void onStart() {
        super.onStart();
        // Attach in onStart and detach in onStop form a pair, so the floating view belongs to one
        // visible screen at a time.
        FloatingView.get().attach(this);
    }

    @Override
    protected void onStop() {
        FloatingView.get().detach(this);
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        ActivityStackManager.getInstance().removeActivity(this);
        super.onDestroy();
    }

    public ReaderApplication getBaseApplication() {
        return (ReaderApplication) getApplication();
    }
}
