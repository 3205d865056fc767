/*
 * Reads one value from a named private preferences file, picking the typed getter from defValue's
 * runtime class.
 */
package com.kdslibs.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.kdslibs.init.KdsLibsInit;

/**
 * 按文件名和key读取SharedPreferences，值的类型由默认值决定
 */
public class SharedPreferenceUtils {

    @SuppressWarnings("unchecked")
    public static <T> T getPreference(String name, String key, T defValue) {
        SharedPreferences sp = KdsLibsInit.getContext().getSharedPreferences(name, Context.MODE_PRIVATE);
        // An absent key returns defValue unchanged, including null.
        if (!sp.contains(key)) {
            return defValue;
        }
        Object value;
        if (defValue instanceof Boolean) {
            value = sp.getBoolean(key, (Boolean) defValue);
        } else if (defValue instanceof Integer) {
            value = sp.getInt(key, (Integer) defValue);
        } else if (defValue instanceof Long) {
            value = sp.getLong(key, (Long) defValue);
        } else if (defValue instanceof Float) {
            value = sp.getFloat(key, (Float) defValue);
        } else {
            // Strings, a null defValue and any unlisted type land here. A non-String defValue
            // fails this cast, and a stored value whose type differs from the chosen getter makes
            // SharedPreferences throw ClassCastException.
            value = sp.getString(key, (String) defValue);
        }
        return (T) value;
    }
}
