/*
 * Wraps the private SharedPreferences file named pushService with string and boolean getters and
 * setters.
 */
package com.fennovik.kpush.util;

import android.content.Context;
import android.content.SharedPreferences;

public class PrefsStore {
	/**
	 * Set when the class loads, so AppContextHolder.setContext must run before PrefsStore is first
	 * used, or class initialization fails.
	 */
	public static SharedPreferences mPreferences = AppContextHolder.getContext().getSharedPreferences("pushService", Context.MODE_PRIVATE);

	public static void setString(String key, String value) {
		SharedPreferences.Editor editor = mPreferences.edit();
		editor.putString(key, value);
		// commit writes synchronously, so the value is persisted by the time setString returns.
		editor.commit();
	}

	public static String getString(String key, String defaultValue) {
		return mPreferences.getString(key, defaultValue);
	}

	public static void setBoolean(String key, boolean value) {
		SharedPreferences.Editor editor = mPreferences.edit();
		editor.putBoolean(key, value);
		editor.commit();
	}

	public static boolean getBoolean(String key, boolean defaultValue) {
		return mPreferences.getBoolean(key, defaultValue);
	}

}
