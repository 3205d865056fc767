/*
 * Stores one static Context from init, preferring the application context when one exists;
 * getContext returns null before init runs.
 */
package com.kdslibs.init;

import android.content.Context;

/**
 * kdslibs的初始化：保存应用Context，供Res、SharedPreferenceUtils等使用
 */
public class KdsLibsInit {

    private static Context sContext;

    public static void init(Context context) {
        sContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    public static Context getContext() {
        return sContext;
    }
}
