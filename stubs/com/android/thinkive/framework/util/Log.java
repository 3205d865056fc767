/*
 * Stand-in for com.android.thinkive.framework.util.Log of the Thinkive H5 framework (not served):
 * one-argument logging (PageTracker, the TK request engines), handed on to android.util.Log under
 * one tag.
 */
package com.android.thinkive.framework.util;

public class Log {

    private static final String TAG = "thinkive";

    public static void d(String msg) {
        android.util.Log.d(TAG, String.valueOf(msg));
    }

    public static void w(String msg) {
        android.util.Log.w(TAG, String.valueOf(msg));
    }

    public static void e(String msg) {
        android.util.Log.e(TAG, String.valueOf(msg));
    }
}
