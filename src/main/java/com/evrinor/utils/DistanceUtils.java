package com.evrinor.utils;

import android.content.Context;

import java.util.Locale;

/**
 * Distances between map points as display text, and dp to pixel conversion.
 */
public class DistanceUtils {

    /**
     * Distance between two points, each given latitude (wd) first, then longitude (jd), in
     * degrees. Under a kilometre it shows whole metres ("850m"), otherwise kilometres with one
     * decimal ("3.2km").
     */
    public static String getDistance(double lat1, double lng1, double lat2, double lng2) {
        double metres = DensityUtil.DistanceOfTwoPoints1(lat1, lng1, lat2, lng2);
        if (Double.isNaN(metres)) {
            return "";
        }
        if (metres < 1000) {
            return Math.round(metres) + "m";
        }
        return String.format(Locale.US, "%.1fkm", metres / 1000);
    }

    /** Same text as getDistance, for the same argument order (latitude, longitude, latitude, longitude). */
    public static String formatDistance(double lat1, double lng1, double lat2, double lng2) {
        return getDistance(lat1, lng1, lat2, lng2);
    }

    public static int dip2px(Context context, float dp) {
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    public static int dpToPx(Context context, int dp) {
        return dip2px(context, dp);
    }
}
