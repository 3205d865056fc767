/*
 * Stores and reads int and long values in one private SharedPreferences file named by the mutable
 * static prefsName. Every call looks the file up again, so changing prefsName sends all later
 * reads and writes to another file.
 */
package com.jalvirex.analytics.device;

import android.content.Context;
import android.content.SharedPreferences;

public class PrefsUtil {

    public static String prefsName = "tkstatics";

    public static boolean saveInt(Context context, String key, int value) {
        SharedPreferences preferences = context.getSharedPreferences(prefsName, Context.MODE_PRIVATE);

        SharedPreferences.Editor editor = preferences.edit();
        editor.putInt(key, value);
        // commit writes synchronously and returns false if the write fails; that result is passed
        // back to the caller.
        return editor.commit();
    }


    public static boolean saveLong(Context context, String key, long value) {
        SharedPreferences preferences = context.getSharedPreferences(prefsName, Context.MODE_PRIVATE);

        SharedPreferences.Editor editor = preferences.edit();
        editor.putLong(key, value);
        return editor.commit();
    }


    public static int getInt2(Context context, String key, int defaultValue) {
        SharedPreferences preferences = context.getSharedPreferences(prefsName, Context.MODE_PRIVATE);
        // Returns defaultValue when the key is absent; a key stored under another type makes
        // getInt throw ClassCastException.
        return preferences.getInt(key, defaultValue);
    }


    public static long getLong2(Context context, String key, long defaultValue) {
        SharedPreferences preferences = context.getSharedPreferences(prefsName, Context.MODE_PRIVATE);
        return preferences.getLong(key, defaultValue);
    }

}
