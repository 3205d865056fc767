/*
 * Static logcat front for the statistics SDK: every method is a no-op until the public isDebug
 * flag is set to true.
 */
package com.jalvirex.analytics.log;

import android.util.Log;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 统计SDK的日志，只在isDebug(配置debugEnabled)打开时输出到logcat
 */
public class Logger2 {

    private static final String TAG = "TKStatistic";

    /**
     * Public and mutable from anywhere; nothing here sets it, so output stays off by default.
     */
    public static boolean isDebug = false;

    public static void log(String msg) {
        if (isDebug) {
            Log.d(TAG, msg);
        }
    }

    /**
     * Same output as log: both write at debug level under the fixed tag.
     */
    public static void debug(String msg) {
        if (isDebug) {
            Log.d(TAG, msg);
        }
    }

    public static void info(String msg) {
        if (isDebug) {
            Log.i(TAG, msg);
        }
    }

    /**
     * 缩进输出json对象或数组，不是json时原样输出
     */
    public static void json(String json) {
        if (isDebug) {
            String message = json;
            // Input that starts with { or [ after trimming is re-indented by two spaces; invalid
            // JSON falls through and is logged unchanged.
            try {
                String trimmed = json.trim();
                if (trimmed.startsWith("{")) {
                    message = new JSONObject(trimmed).toString(2);
                } else if (trimmed.startsWith("[")) {
                    message = new JSONArray(trimmed).toString(2);
                }
            } catch (JSONException e) {
                // 原样输出
            }
            Log.d(TAG, message);
        }
    }

    /**
     * Unlike the other methods, this one logs under the caller's tag; errors from String.format
     * are thrown only when debugging is on.
     */
    public static void format(String tag, String format, Object... args) {
        if (isDebug) {
            Log.d(tag, String.format(format, args));
        }
    }
}
