/*
 * Converts a dp value to pixels by multiplying it by the display density taken from the context's
 * resources.
 */
package com.jalvirex.analytics.device;

import android.content.Context;

public class DensityUtil2 {

    /**
     * dp转为PX
     *
     * @param dipValue dp数值
     * @return px，context为空时返回-1
     */
    public static float dipToPx(Context context, float dipValue) {
        if (context == null) {
            return -1;
        }
        final float density = context.getResources().getDisplayMetrics().density;
        // For example, 10 dp at density 2.0 gives 20 px.
        return dipValue * density;
    }

}
