package com.fennovik.common.android.base;

import android.content.res.Resources;
import android.graphics.drawable.Drawable;

/**
 * Static access to the application resources by id, for code that has no context at hand.
 */
public class Res {

	private static Resources getResources() {
		return OriginalContext.getContext().getResources();
	}

	public static String getString(int id) {
		return getResources().getString(id);
	}

	public static boolean getBoolean(int id) {
		return getResources().getBoolean(id);
	}

	public static int getColor(int id) {
		return getResources().getColor(id);
	}

	/** The dimension in whole pixels. */
	public static int getDimen(int id) {
		return getResources().getDimensionPixelSize(id);
	}

	public static int getInteger(int id) {
		return getResources().getInteger(id);
	}

	/** A number kept as a string resource, e.g. a scale such as "1.2". */
	public static float getFloat(int id) {
		return Float.parseFloat(getResources().getString(id).trim());
	}

	public static String[] getStringArray(int id) {
		return getResources().getStringArray(id);
	}

	public static int[] getIngegerArray(int id) {
		return getResources().getIntArray(id);
	}

	public static Drawable getDrawable(int id) {
		return getResources().getDrawable(id);
	}
}
