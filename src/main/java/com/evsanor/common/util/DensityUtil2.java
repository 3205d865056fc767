/*
 * Converts dp to whole pixels using the density of the given Context's resources.
 */
package com.evsanor.common.util;

import android.content.Context;

public class DensityUtil2 {

    /**
     * dp转为px，四舍五入为整数
     */
    public static int dipToPx(Context context, float dipValue) {
        final float density = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 before truncating rounds positive values: 3 dp at density 1.5 gives 4.5 + 0.5
        // = 5.
        return (int) (dipValue * density + 0.5f);
    }
}
