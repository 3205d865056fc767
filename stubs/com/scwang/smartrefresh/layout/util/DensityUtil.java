/*
 * Stand-in for com.scwang.smartrefresh.layout.util.DensityUtil of SmartRefreshLayout (not served by
 * any registry): dp to pixels with the screen density.
 */
package com.scwang.smartrefresh.layout.util;

import android.content.res.Resources;

public class DensityUtil {
	private final float mDensity;

	public DensityUtil() {
		mDensity = Resources.getSystem().getDisplayMetrics().density;
	}

	public int dip2px(float dpValue) {
		return (int) (0.5f + dpValue * mDensity);
	}

	public static int dp2px(float dpValue) {
		return (int) (0.5f + dpValue * Resources.getSystem().getDisplayMetrics().density);
	}
}
