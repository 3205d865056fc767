/*
 * Thin wrappers over the app's default SharedPreferences. Each call looks up the preferences from
 * the given Context. Writes use apply, which changes the in-memory values at once and saves to
 * disk in the background without reporting failure.
 */
package com.evsanor.common.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

/**
 * 默认SharedPreferences的读写
 */
public class PreferenceUtil {

    private static SharedPreferences getPreferences(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context);
    }

    public static boolean getBoolean(Context context, String key, boolean defValue) {
        // A key stored under another type, such as an int, throws ClassCastException rather than
        // returning defValue.
        return getPreferences(context).getBoolean(key, defValue);
    }

    public static void putBoolean(Context context, String key, boolean value) {
        // A getBoolean right after this call already sees the new value, even before the disk
        // write finishes.
        getPreferences(context).edit().putBoolean(key, value).apply();
    }

    public static int getInt(Context context, String key, int defValue) {
        return getPreferences(context).getInt(key, defValue);
    }

    public static void putInt(Context context, String key, int value) {
        getPreferences(context).edit().putInt(key, value).apply();
    }

    public static String getString(Context context, String key, String defValue) {
        return getPreferences(context).getString(key, defValue);
    }

    public static void putString(Context context, String key, String value) {
        // Writing a null value removes the key, so a later getString returns defValue.
        getPreferences(context).edit().putString(key, value).apply();
    }

    public static void remove(Context context, String key) {
        // Removing a key that does not exist changes nothing.
        getPreferences(context).edit().remove(key).apply();
    }
}
