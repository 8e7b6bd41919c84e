package com.raldeno.miceaide.utils;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.widget.Toast;

import com.raldeno.miceaide.bean.StationData;

/**
 * Hands a route from a start to a destination to the Baidu map app through its URI API, e.g.
 * "baidumap://map/direction?origin=latlng:36.72,117.05&destination=latlng:36.58,116.86&coord_type=bd09ll&mode=driving".
 * The points are Baidu (bd09ll) coordinates, as LocationManager asks the location SDK for.
 */
public class NavigationUtils {

    /** Navigates from (lat1, lng1) to (lat2, lng2); name1 and name2, when given, label the two points. */
    public static void startNavigation(Context context, double lat1, double lng1, String name1,
                                       double lat2, double lng2, String name2) {
        String uri = "baidumap://map/direction?origin=" + point(lat1, lng1, name1) + "&destination=" + point(lat2, lng2, name2)
                + "&coord_type=bd09ll&mode=driving&src=" + context.getPackageName();
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(uri));
        // NEW_TASK lets a non-Activity context start the map app.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            Toast.makeText(context, "未找到地图应用", Toast.LENGTH_SHORT).show();
        }
    }

    private static String point(double lat, double lng, String name) {
        // The name is URI-encoded because it may hold Chinese, spaces or |; without a name only
        // latlng is sent.
        return "latlng:" + lat + "," + lng + (TextUtils.isEmpty(name) ? "" : "|name:" + Uri.encode(name));
    }

    /** The route form for two stored points (StationData holds slat/slng). */
    public static void startNavigation(Context context, StationData start, StationData end) {
        // Empty names leave both points unlabelled.
        startNavigation(context, toDouble(start.getSlat()), toDouble(start.getSlng()), "",
                toDouble(end.getSlat()), toDouble(end.getSlng()), "");
    }

    /** 36.722603f as 36.722603, not 36.72260284423828. */
    private static double toDouble(float f) {
        // Going through the float's shortest string keeps its printed digits in the URI.
        return Double.parseDouble(Float.toString(f));
    }
}
