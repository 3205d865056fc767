/*
 * Static wrappers over android.util.Log for debug and error output.
 */
package com.kdslibs.utils;

import android.util.Log;

/**
 * 日志，空tag时用"kdslibs"
 */
public class Logger {

    private static final String DEFAULT_TAG = "kdslibs";

    private static String tag(String tag) {
        // A null or empty tag becomes DEFAULT_TAG.
        return tag == null || tag.length() == 0 ? DEFAULT_TAG : tag;
    }

    public static void d(String tag, String msg) {
        // String.valueOf turns a null message into the text "null" before it reaches Log.
        Log.d(tag(tag), String.valueOf(msg));
    }

    public static void e(String tag, String msg) {
        Log.e(tag(tag), String.valueOf(msg));
    }
}
