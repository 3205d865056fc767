/*
 * Stand-in for com.zhy.autolayout.utils.AutoUtils of the AutoLayout library (not
 * served by any registry). Written from its callers: sizes are given in pixels of a 720 x 1280
 * design screen and scaled to the real screen, widths by the screen width and heights by the screen
 * height; the "bigger" forms round up instead of down, so a small size never shrinks to nothing.
 */
package com.zhy.autolayout.utils;

import android.content.res.Resources;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import custom.szkingdom2014.android.phone.R;

public class AutoUtils {
	public static final int DESIGN_WIDTH = 720;
	public static final int DESIGN_HEIGHT = 1280;

	/** Screen width in portrait (the shorter side), so a size is the same in both orientations. */
	private static int screenWidth() {
		DisplayMetrics metrics = Resources.getSystem().getDisplayMetrics();
		return Math.min(metrics.widthPixels, metrics.heightPixels);
	}

	private static int screenHeight() {
		DisplayMetrics metrics = Resources.getSystem().getDisplayMetrics();
		return Math.max(metrics.widthPixels, metrics.heightPixels);
	}

	/** A design width in real pixels, rounded down. */
	public static int getPercentWidthSize(int designSize) {
		return designSize * screenWidth() / DESIGN_WIDTH;
	}

	/** A design width in real pixels, rounded up. */
	public static int getPercentWidthSizeBigger(int designSize) {
		int size = designSize * screenWidth();
		return size % DESIGN_WIDTH == 0 ? size / DESIGN_WIDTH : size / DESIGN_WIDTH + 1;
	}

	/** A design height in real pixels, rounded up. */
	public static int getPercentHeightSizeBigger(int designSize) {
		int size = designSize * screenHeight();
		return size % DESIGN_HEIGHT == 0 ? size / DESIGN_HEIGHT : size / DESIGN_HEIGHT + 1;
	}

	/** A design height in real pixels, rounded down. */
	public static int getPercentHeightSize(int designSize) {
		return designSize * screenHeight() / DESIGN_HEIGHT;
	}

	/**
	 * Scales the view's own sizes, given in design pixels in its layout, to the screen: width and
	 * height, margins, padding and (for a TextView) text size. Done once per view.
	 */
	public static void auto(View view) {
		if (view.getTag(R.id.autolayout_scaled) != null) {
			return;
		}
		view.setTag(R.id.autolayout_scaled, Boolean.TRUE);
		ViewGroup.LayoutParams params = view.getLayoutParams();
		if (params != null) {
			if (params.width > 0) {
				params.width = getPercentWidthSize(params.width);
			}
			if (params.height > 0) {
				params.height = getPercentHeightSize(params.height);
			}
			if (params instanceof ViewGroup.MarginLayoutParams) {
				ViewGroup.MarginLayoutParams margins = (ViewGroup.MarginLayoutParams) params;
				margins.leftMargin = getPercentWidthSize(margins.leftMargin);
				margins.rightMargin = getPercentWidthSize(margins.rightMargin);
				margins.topMargin = getPercentHeightSize(margins.topMargin);
				margins.bottomMargin = getPercentHeightSize(margins.bottomMargin);
			}
		}
		view.setPadding(getPercentWidthSize(view.getPaddingLeft()), getPercentHeightSize(view.getPaddingTop()),
				getPercentWidthSize(view.getPaddingRight()), getPercentHeightSize(view.getPaddingBottom()));
		if (view instanceof TextView) {
			TextView textView = (TextView) view;
			textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, getPercentHeightSize((int) textView.getTextSize()));
		}
	}
}
