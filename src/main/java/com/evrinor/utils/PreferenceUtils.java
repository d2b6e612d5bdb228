package com.evrinor.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Small account-bound settings (withdraw input, share state) in their own preferences file;
 * cleared when the user signs out.
 */
public class PreferenceUtils {

    private static final String FILE = "evrinor_preferences";

    private static SharedPreferences prefs(Context context) {
        return context.getApplicationContext().getSharedPreferences(FILE, Context.MODE_PRIVATE);
    }

    /**
     * Stores a Boolean, Integer, Long, Float or String under key; any other value is stored as its
     * text, and null removes the key.
     */
    public static void put(Context context, String key, Object value) {
        putValue(prefs(context), key, value);
    }

    /**
     * The value under key, read with the type of defaultValue (Boolean, Integer, Long, Float or
     * String), or defaultValue when the key is missing or holds another type.
     */
    public static Object get(Context context, String key, Object defaultValue) {
        return getValue(prefs(context), key, defaultValue);
    }

    public static void remove(Context context, String key) {
        prefs(context).edit().remove(key).apply();
    }

    public static void clear(Context context) {
        prefs(context).edit().clear().apply();
    }

    static void putValue(SharedPreferences sp, String key, Object value) {
        SharedPreferences.Editor editor = sp.edit();
        if (value == null) {
            editor.remove(key);
        } else if (value instanceof Boolean) {
            editor.putBoolean(key, (Boolean) value);
        } else if (value instanceof Integer) {
            editor.putInt(key, (Integer) value);
        } else if (value instanceof Long) {
            editor.putLong(key, (Long) value);
        } else if (value instanceof Float) {
            editor.putFloat(key, (Float) value);
        } else {
            editor.putString(key, value.toString());
        }
        editor.apply();
    }

    static Object getValue(SharedPreferences sp, String key, Object defaultValue) {
        if (!sp.contains(key)) {
            return defaultValue;
        }
        try {
            if (defaultValue instanceof Boolean) {
                return sp.getBoolean(key, (Boolean) defaultValue);
            } else if (defaultValue instanceof Integer) {
                return sp.getInt(key, (Integer) defaultValue);
            } else if (defaultValue instanceof Long) {
                return sp.getLong(key, (Long) defaultValue);
            } else if (defaultValue instanceof Float) {
                return sp.getFloat(key, (Float) defaultValue);
            } else if (defaultValue instanceof String) {
                return sp.getString(key, (String) defaultValue);
            }
            return sp.getAll().get(key);
        } catch (ClassCastException e) {
            return defaultValue;
        }
    }
}
