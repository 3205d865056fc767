/*
 * Writes debug messages to the Android log under one fixed tag.
 */
package com.jalvirex.mobile.account.tools;

import android.util.Log;

/**
 * 开户插件的日志
 */
public class MyLogger {

    private static final String TAG = "open";

    public static void d(String msg) {
        Log.d(TAG, msg);
    }
}
