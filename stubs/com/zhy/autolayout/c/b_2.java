/*
 * Stand-in for com.zhy.autolayout.c.b_2, the (obfuscated) AutoUtils of the AutoLayout library (not
 * served by any registry). Written from its callers: sizes are given in pixels of a 720 x 1280
 * design screen and scaled to the real screen, widths by the screen width and heights by the screen
 * height; the "bigger" forms round up instead of down, so a small size never shrinks to nothing.
 */
package com.zhy.autolayout.c;

import android.content.res.Resources;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import custom.szkingdom2014.android.phone.R;

public class b_2 {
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
	public static int mg(int designSize) {
		return designSize * screenWidth() / DESIGN_WIDTH;
	}

	/** A design width in real pixels, rounded up. */
	public static int mh(int designSize) {
		int size = designSize * screenWidth();
		return size % DESIGN_WIDTH == 0 ? size / DESIGN_WIDTH : size / DESIGN_WIDTH + 1;
	}

	/** A design height in real pixels, rounded up. */
	public static int mi(int designSize) {
		int size = designSize * screenHeight();
		return size % DESIGN_HEIGHT == 0 ? size / DESIGN_HEIGHT : size / DESIGN_HEIGHT + 1;
	}

	/** A design height in real pixels, rounded down. */
	public static int mj(int designSize) {
		return designSize * screenHeight() / DESIGN_HEIGHT;
	}

	/**
	 * Scales the view's own sizes, given in design pixels in its layout, to the screen: width and
	 * height, margins, padding and (for a TextView) text size. Done once per view.
	 */
	public static void dk(View view) {
		if (view.getTag(R.id.autolayout_scaled) != null) {
			return;
		}
		view.setTag(R.id.autolayout_scaled, Boolean.TRUE);
		ViewGroup.LayoutParams params = view.getLayoutParams();
		if (params != null) {
			if (params.width > 0) {
				params.width = mg(params.width);
			}
			if (params.height > 0) {
				params.height = mj(params.height);
			}
			if (params instanceof ViewGroup.MarginLayoutParams) {
				ViewGroup.MarginLayoutParams margins = (ViewGroup.MarginLayoutParams) params;
				margins.leftMargin = mg(margins.leftMargin);
				margins.rightMargin = mg(margins.rightMargin);
				margins.topMargin = mj(margins.topMargin);
				margins.bottomMargin = mj(margins.bottomMargin);
			}
		}
		view.setPadding(mg(view.getPaddingLeft()), mj(view.getPaddingTop()),
				mg(view.getPaddingRight()), mj(view.getPaddingBottom()));
		if (view instanceof TextView) {
			TextView textView = (TextView) view;
			textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, mj((int) textView.getTextSize()));
		}
	}
}
