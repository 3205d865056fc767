package com.jalvirex.analytics.device;

import android.annotation.SuppressLint;
import android.content.Context;
import android.support.annotation.z;

public final class AppContextHolder {

    @SuppressLint("StaticFieldLeak")
    private static Context appContext;

    public static Context getContext() {
        if (appContext == null)
            throw new NullPointerException("u should init first");
        return appContext;
    }

    public static void init(@z Context context) {
        appContext = context.getApplicationContext();
    }

}
