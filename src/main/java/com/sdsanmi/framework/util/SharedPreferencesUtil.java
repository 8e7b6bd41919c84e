package com.sdsanmi.framework.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * String settings kept in one preferences file.
 */
public class SharedPreferencesUtil {

    private static final String NAME = "sdsanmi_config";

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(NAME, Context.MODE_PRIVATE);
    }

    /** The saved value, or null when nothing was saved under key. */
    public static String get(Context context, String key) {
        return prefs(context).getString(key, null);
    }

    public static void save(Context context, String key, String value) {
        prefs(context).edit().putString(key, value).apply();
    }
}
