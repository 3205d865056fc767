/*
 * Converts dp to pixels with the screen density, rounded to the nearest pixel.
 */
package push.core.util;

import android.content.Context;

/**
 * dp与px的换算
 */
public class DensityUtil {

    public static int dpToPx(Context context, float dp) {
        float density = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 before the cast rounds the result. For example, 15 dp at density 1.5 is 22.5
        // and becomes 23.
        return (int) (dp * density + 0.5f);
    }
}
