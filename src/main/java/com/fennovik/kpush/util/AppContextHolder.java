/*
 * Holds one process-wide Android Context set through setContext; getContext throws
 * NullPointerException until that call has happened.
 */
package com.fennovik.kpush.util;

import android.content.Context;

public class AppContextHolder {
	private static Context context = null;

	public static void setContext(Context context) {
		AppContextHolder.context = context;
	}

	public static Context getContext() {
		if (context == null)
			throw new NullPointerException("context未初始化");
		return context;
	}
}
