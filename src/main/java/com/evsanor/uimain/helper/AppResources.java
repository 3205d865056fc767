/*
 * Keeps a static Context and its Resources so code without a Context can look up strings, colors,
 * drawables and integers by id. setContext must run before any getter: until then res is null and
 * every lookup throws NullPointerException.
 */
package com.evsanor.uimain.helper;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.support.annotation.ColorRes;
import android.support.annotation.DrawableRes;
import android.support.annotation.IntegerRes;
import android.support.annotation.StringRes;

/**
 * 使用者在Application初始化时setContext(Application.context)
 */
public class AppResources {

    public static Context mContext;
    private static Resources res;

    /**
     * Sets both fields together; calling it again swaps the Resources that all later lookups use.
     */
    public static void setContext(Context context) {
        mContext = context;
        res = mContext.getResources();
    }

    public static Context getContext() {
        return mContext;
    }

    public static String getString(@StringRes int id) {
        return res.getString(id);
    }

    public static int getColor(@ColorRes int id) {
        return res.getColor(id);
    }

    public static Drawable getDrawable(@DrawableRes int id) {
        return res.getDrawable(id);
    }

    public static int getInteger(@IntegerRes int id) {
        return res.getInteger(id);
    }

}
