package com.evrinor.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Device-level live and tip settings (beauty filter strength, "don't ask again" ticks, one-time
 * tips) in their own preferences file, which sign-out leaves alone. Values are stored and read as
 * PreferenceUtils does.
 */
public class PrefsUtil {

    private static final String FILE = "evrinor_settings";

    private static SharedPreferences prefs(Context context) {
        return context.getApplicationContext().getSharedPreferences(FILE, Context.MODE_PRIVATE);
    }

    /** Stores a Boolean, Integer, Long, Float or String (other values as text; null removes). */
    public static void put(Context context, String key, Object value) {
        PreferenceUtils.putValue(prefs(context), key, value);
    }

    /** The value under key, with the type of defaultValue, or defaultValue when missing. */
    public static Object get(Context context, String key, Object defaultValue) {
        return PreferenceUtils.getValue(prefs(context), key, defaultValue);
    }
}
