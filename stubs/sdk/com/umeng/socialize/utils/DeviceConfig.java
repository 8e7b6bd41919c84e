// Stand-in for Umeng social's com.umeng.socialize.utils.DeviceConfig: holds the application context the SDK captured.
package com.umeng.socialize.utils;

import android.app.ActivityThread;
import android.content.Context;

public class DeviceConfig {
    /**
     * The application context, taken when this class is first used; the application may also assign it.
     */
    public static Context context = ActivityThread.currentApplication();
}
