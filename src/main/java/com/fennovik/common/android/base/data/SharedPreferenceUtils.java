/*
 * Static helpers over private SharedPreferences files opened through OriginalContext, so
 * OriginalContext must be set before any call. Reads pick the typed getter from the runtime type
 * of the default value, and writes pick the typed putter from the value's type. Every write is
 * committed synchronously.
 */
package com.fennovik.common.android.base.data;

import android.content.Context;
import android.content.SharedPreferences;

import com.fennovik.common.android.base.OriginalContext;

import java.util.Set;

/**
 * Reads and writes the app's SharedPreferences files by file name and key. The type of the value
 * (String, Integer, Boolean, Long, Float, Set of String) decides how it is stored and read back;
 * writing null removes the key.
 */
public class SharedPreferenceUtils {

	private static SharedPreferences getSharedPreferences(String name) {
		return OriginalContext.getContext().getSharedPreferences(name, Context.MODE_PRIVATE);
	}

	@SuppressWarnings("unchecked")
	public static <T> T getPreference(String name, String key, T defValue) {
		SharedPreferences sp = getSharedPreferences(name);
		// An absent key returns defValue unchanged, null included; when the key exists and the
		// default is null, the value is read as a String.
		if (!sp.contains(key)) {
			return defValue;
		}
		Object value;
		// The default's type must match the stored type; reading an int key with a Long default
		// makes SharedPreferences throw ClassCastException.
		if (defValue instanceof Integer) {
			value = sp.getInt(key, (Integer) defValue);
		} else if (defValue instanceof Boolean) {
			value = sp.getBoolean(key, (Boolean) defValue);
		} else if (defValue instanceof Long) {
			value = sp.getLong(key, (Long) defValue);
		} else if (defValue instanceof Float) {
			value = sp.getFloat(key, (Float) defValue);
		} else if (defValue instanceof Set) {
			value = sp.getStringSet(key, (Set<String>) defValue);
		} else {
			value = sp.getString(key, (String) defValue);
		}
		return (T) value;
	}

	/**
	 * Returns null when the key is absent.
	 */
	public static Set<String> getPreference(String name, String key) {
		return getSharedPreferences(name).getStringSet(key, null);
	}

	@SuppressWarnings("unchecked")
	public static void setPreference(String name, String key, Object value) {
		SharedPreferences.Editor editor = getSharedPreferences(name).edit();
		if (value == null) {
			editor.remove(key);
		} else if (value instanceof Integer) {
			editor.putInt(key, (Integer) value);
		} else if (value instanceof Boolean) {
			editor.putBoolean(key, (Boolean) value);
		} else if (value instanceof Long) {
			editor.putLong(key, (Long) value);
		} else if (value instanceof Float) {
			editor.putFloat(key, (Float) value);
		} else if (value instanceof Set) {
			editor.putStringSet(key, (Set<String>) value);
		} else {
			// Any other type is stored as its toString() and can only be read back as a String.
			editor.putString(key, value.toString());
		}
		// commit() writes to disk on the calling thread before it returns.
		editor.commit();
	}

	/** Empties the whole preferences file. */
	public static void clearDates(String name) {
		getSharedPreferences(name).edit().clear().commit();
	}
}
