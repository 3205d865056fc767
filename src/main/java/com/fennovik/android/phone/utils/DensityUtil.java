/*
 * Converts dp to pixels using the display density.
 */
package com.fennovik.android.phone.utils;

import android.content.Context;

/**
 * dp 与像素换算。
 */
public class DensityUtil {

	/** dp 换成像素，四舍五入。 */
	public static int dip2px(Context context, float dpValue) {
		final float scale = context.getResources().getDisplayMetrics().density;
		// Adding 0.5 before truncating rounds to the nearest pixel: 3 dp at density 1.5 is 4.5,
		// which gives 5 px.
		return (int) (dpValue * scale + 0.5f);
	}
}
