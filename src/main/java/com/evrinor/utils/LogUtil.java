package com.evrinor.utils;

import android.util.Log;

/**
 * Debug logging under the app's tag, or under a tag the caller names.
 */
public class LogUtil {

    private static final String TAG = "evrinor";

    public static void d(String msg) {
        Log.d(TAG, String.valueOf(msg));
    }

    public static void d(String tag, String msg) {
        Log.d(tag, String.valueOf(msg));
    }

    public static void debug(String msg) {
        d(msg);
    }

    public static void debug(String tag, String msg) {
        d(tag, msg);
    }
}
