package com.fennovik.common.android.base;

import android.content.Context;

/**
 * Holds the application context for the classes that have no context of their own (protocol
 * coders, caches, static helpers). The application sets it once, first thing in its onCreate.
 */
public class OriginalContext {
	private static Context mContext;

	public static void setContext(Context context) {
		mContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
	}

	public static Context getContext() {
		return mContext;
	}
}
