/*
 * Sets the global APP_DBG flag from whether the installed app is marked debuggable. APP_DBG stays
 * false until init is called.
 */
package com.raldeno.miceaide.utils;

import android.content.Context;
import android.content.pm.ApplicationInfo;

/**
 * 说明: 调试标志工具类, 根据应用是否可调试设置APP_DBG
 *
 */

public class LogUtils {

    public static boolean APP_DBG = false;

    public static void init(Context context) {
        APP_DBG = isApkDebugable(context);
    }

    public static boolean isApkDebugable(Context context) {
        try {
            ApplicationInfo info = context.getApplicationInfo();
            // Tests the debuggable bit of the application flags. Any exception while reading them
            // is treated as a non-debuggable build.
            return (info.flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
        } catch (Exception e) {
        }
        return false;
    }
}
