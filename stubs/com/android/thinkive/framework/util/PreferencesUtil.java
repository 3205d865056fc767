/*
 * Stand-in for com.android.thinkive.framework.util.PreferencesUtil of the Thinkive H5 framework
 * (not served): strings kept in the framework's SharedPreferences file (PushEnvOptionStore).
 */
package com.android.thinkive.framework.util;

import android.content.Context;
import android.content.SharedPreferences;

public class PreferencesUtil {

    private static final String PREFS_NAME = "thinkive_preferences";

    private static SharedPreferences getPreferences(Context context) {
        return context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    /** null when nothing is stored under the key. */
    public static String getString(Context context, String key) {
        return getPreferences(context).getString(key, null);
    }

    public static void putString(Context context, String key, String value) {
        getPreferences(context).edit().putString(key, value).apply();
    }
}
