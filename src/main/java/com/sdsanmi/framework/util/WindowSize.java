package com.sdsanmi.framework.util;

import android.content.Context;

/**
 * Screen size in pixels.
 */
public class WindowSize {

    public static int getWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public static int getHeight(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }
}
