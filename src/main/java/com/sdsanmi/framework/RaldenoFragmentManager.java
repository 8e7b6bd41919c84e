package com.sdsanmi.framework;

import android.app.Activity;
import android.support.v4.app.Fragment;

import java.util.ArrayList;
import java.util.List;

/**
 * Fragments registered by their screens so they can be found again by class. A fragment of a class
 * that is already registered replaces the older one; a screen's fragments are dropped when the
 * screen is destroyed.
 */
public class RaldenoFragmentManager {

    /**
     * At most one fragment per class is kept, since add() replaces by class.
     */
    private static final List<Fragment> fragments = new ArrayList<Fragment>();

    public static void add(Fragment fragment) {
        // Only the exact class matches, and the older fragment is replaced even if another screen
        // registered it.
        Fragment old = getFragmentByClass(fragment.getClass());
        if (old != null) {
            fragments.remove(old);
        }
        fragments.add(fragment);
    }

    /** The registered fragment of that class, or null. */
    public static Fragment getFragmentByClass(Class<?> cls) {
        for (Fragment fragment : fragments) {
            if (fragment.getClass().equals(cls)) {
                return fragment;
            }
        }
        return null;
    }

    static void removeAll(Activity activity) {
        // A copy is walked because removing from the list while looping over it would throw
        // ConcurrentModificationException.
        for (Fragment fragment : new ArrayList<Fragment>(fragments)) {
            // Fragments are matched by identity to the destroyed screen.
            if (fragment.getActivity() == activity) {
                fragments.remove(fragment);
            }
        }
    }
}
