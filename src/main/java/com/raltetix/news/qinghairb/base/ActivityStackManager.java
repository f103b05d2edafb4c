/*
 * Keeps one process-wide list of live activities, in creation order. Activities enter and leave it
 * through their own lifecycle, and the list lets code close every open screen of a given class by
 * name.
 */
package com.raltetix.news.qinghairb.base;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

/**
 * The app's open activities (each BaseAppCompatActivity adds itself when created and leaves when
 * destroyed), oldest first.
 */
public class ActivityStackManager {

    /**
     * Created eagerly when the class loads, so getInstance never returns null and needs no
     * locking.
     */
    private static final ActivityStackManager instance = new ActivityStackManager();

    private final List<Activity> activities = new ArrayList<>();

    public static ActivityStackManager getInstance() {
        return instance;
    }

    public void addActivity(Activity activity) {
        activities.add(activity);
    }

    public void removeActivity(Activity activity) {
        activities.remove(activity);
    }

    /** Finishes every open activity of the class with this name. */
    public void finishActivity(String className) {
        // Iterates over a copy because the loop removes from activities; removing from the list
        // being looped over would throw ConcurrentModificationException. A later removeActivity
        // from onDestroy then finds nothing and leaves the list unchanged.
        for (Activity activity : new ArrayList<>(activities)) {
            // Matches the exact runtime class name, so subclasses of the named class are not
            // finished.
            if (activity.getClass().getName().equals(className)) {
                activity.finish();
                activities.remove(activity);
            }
        }
    }
}
