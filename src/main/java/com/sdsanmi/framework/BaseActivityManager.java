package com.sdsanmi.framework;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

/**
 * The live screens, in the order they were created. RaldenoActivity adds itself in onCreate and
 * removes itself in onDestroy.
 */
public class BaseActivityManager {

    /**
     * Screens are held until onDestroy removes them.
     */
    private static final List<Activity> activities = new ArrayList<Activity>();

    static void add(Activity activity) {
        activities.add(activity);
    }

    static void remove(Activity activity) {
        activities.remove(activity);
    }

    /** The most recently created live screen of that class, or null. */
    public static Activity getActivityByClass(Class<?> cls) {
        // The search runs from the end, so the newest screen of the class wins.
        for (int i = activities.size() - 1; i >= 0; i--) {
            Activity activity = activities.get(i);
            // Only the exact class matches; subclasses do not.
            if (activity.getClass().equals(cls)) {
                return activity;
            }
        }
        return null;
    }

    /** Finishes every live screen. */
    public static void finishAll() {
        // A copy is walked so that removals during the loop cannot break it.
        for (Activity activity : new ArrayList<Activity>(activities)) {
            if (!activity.isFinishing()) {
                activity.finish();
            }
        }
    }
}
