/*
 * Converts between dp and px and reports the screen size, all from the system Resources' display
 * metrics.
 */
package com.evsanor.common.util;

import android.content.res.Resources;
import android.util.DisplayMetrics;

/**
 * 屏幕尺寸与dp/px换算，取系统的DisplayMetrics，不需要Context
 */
public class DisplayUtil {

    private static DisplayMetrics getMetrics() {
        return Resources.getSystem().getDisplayMetrics();
    }

    /**
     * 屏幕宽度(px)
     */
    public static int getScreenWidth() {
        // widthPixels and heightPixels follow the current orientation, so they swap when the
        // screen rotates.
        return getMetrics().widthPixels;
    }

    /**
     * 屏幕高度(px)
     */
    public static int getScreenHeight() {
        return getMetrics().heightPixels;
    }

    /**
     * dp转px，四舍五入
     */
    public static int dp2px(float dpValue) {
        // With density 2.75, 2 dp gives 5.5 + 0.5 = 6 px.
        return (int) (dpValue * getMetrics().density + 0.5f);
    }

    /**
     * px转dp
     */
    public static float px2dp(float pxValue) {
        // No rounding is applied here, so px2dp(dp2px(x)) can differ slightly from x.
        return pxValue / getMetrics().density;
    }
}
