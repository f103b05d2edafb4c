// Stand-in for the vendor library "Founder common utils" (com.founder.common): whether the app is in the
// background (no activity started). init(Application) registers it once, at application start.
package com.founder.common.utils;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

public final class AppState implements Application.ActivityLifecycleCallbacks {

    private static final AppState INSTANCE = new AppState();

    public boolean isInBackground;

    private int startedActivities;

    private AppState() {
    }

    public static AppState getInstance() {
        return INSTANCE;
    }

    public void init(Application application) {
        application.registerActivityLifecycleCallbacks(this);
    }

    @Override
    public void onActivityStarted(Activity activity) {
        startedActivities++;
        isInBackground = false;
    }

    @Override
    public void onActivityStopped(Activity activity) {
        startedActivities--;
        isInBackground = startedActivities <= 0;
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
    }

    @Override
    public void onActivityResumed(Activity activity) {
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
    }
}
