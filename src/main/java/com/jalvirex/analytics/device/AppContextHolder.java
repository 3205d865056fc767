/*
 * Keeps one process-wide application Context; init must run before getContext, which throws
 * NullPointerException until then.
 */
package com.jalvirex.analytics.device;

import android.annotation.SuppressLint;
import android.content.Context;
import android.support.annotation.NonNull;

public final class AppContextHolder {

    @SuppressLint("StaticFieldLeak")
    private static Context appContext;

    public static Context getContext() {
        if (appContext == null)
            throw new NullPointerException("u should init first");
        return appContext;
    }

    public static void init(@NonNull Context context) {
        // Stores the application context, not the one passed in, so an Activity given here is not
        // what the static field holds.
        appContext = context.getApplicationContext();
    }

}
