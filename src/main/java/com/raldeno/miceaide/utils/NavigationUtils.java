package com.raldeno.miceaide.utils;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.widget.Toast;

import com.raldeno.miceaide.bean.StationData;

/**
 * Hands a destination to the phone's map app through a geo: URI, e.g. "geo:36.58,116.86?q=36.58,116.86".
 * A geo: URI has no start point: map apps route from where the phone is.
 */
public class NavigationUtils {

    /** Navigates from (lat1, lng1) to (lat2, lng2); name2, when given, labels the destination. */
    public static void startNavigation(Context context, double lat1, double lng1, String name1,
                                       double lat2, double lng2, String name2) {
        String point = lat2 + "," + lng2;
        String uri = "geo:" + point + "?q=" + point;
        if (!TextUtils.isEmpty(name2)) {
            uri += "(" + Uri.encode(name2) + ")";
        }
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(uri));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            Toast.makeText(context, "未找到地图应用", Toast.LENGTH_SHORT).show();
        }
    }

    /** The route form for two stored points (StationData holds slat/slng). */
    public static void startNavigation(Context context, StationData start, StationData end) {
        startNavigation(context, toDouble(start.getSlat()), toDouble(start.getSlng()), "",
                toDouble(end.getSlat()), toDouble(end.getSlng()), "");
    }

    /** 36.722603f as 36.722603, not 36.72260284423828. */
    private static double toDouble(float f) {
        return Double.parseDouble(Float.toString(f));
    }
}
