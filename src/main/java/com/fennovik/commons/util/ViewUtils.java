package com.fennovik.commons.util;

import android.graphics.Rect;
import android.view.View;

/**
 * View state checks.
 */
public class ViewUtils {

	/** True when the view and all its parents are visible and some part of it is on the screen. */
	public static boolean isViewShown(View view) {
		return view != null && view.isShown() && view.getGlobalVisibleRect(new Rect());
	}
}
