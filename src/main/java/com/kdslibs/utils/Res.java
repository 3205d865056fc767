/*
 * Static resource readers that go through the application context held by KdsLibsInit, each a
 * single lookup by id.
 */
package com.kdslibs.utils;

import android.content.res.Resources;

import com.kdslibs.init.KdsLibsInit;

/**
 * 无Context时按id读取应用资源，需先KdsLibsInit.init
 */
public class Res {

    private static Resources getResources() {
        // KdsLibsInit must already hold a context before any call. An unknown id throws
        // Resources.NotFoundException from the lookup.
        return KdsLibsInit.getContext().getResources();
    }

    public static String getString(int id) {
        return getResources().getString(id);
    }

    public static int getColor(int id) {
        return getResources().getColor(id);
    }

    public static boolean getBoolean(int id) {
        return getResources().getBoolean(id);
    }

    public static int getInteger(int id) {
        return getResources().getInteger(id);
    }

    public static int[] getIngegerArray(int id) {
        return getResources().getIntArray(id);
    }
}
