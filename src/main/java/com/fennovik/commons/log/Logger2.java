package com.fennovik.commons.log;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.util.Log;

import com.fennovik.common.android.base.OriginalContext;

/**
 * App log. Debug and verbose lines are written only in a debuggable build; info and error lines
 * always. isDebug also switches on the debug hints some screens show.
 */
public class Logger2 {

	/** True when the app is a debuggable build. */
	public static boolean isDebug() {
		Context context = OriginalContext.getContext();
		return context != null && (context.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
	}

	public static boolean isDebugEnabled() {
		return isDebug();
	}

	public static boolean isDebugMode() {
		return isDebug();
	}

	public static void d(String tag, String msg) {
		if (isDebug()) {
			Log.d(tag, String.valueOf(msg));
		}
	}

	public static void debug(String tag, String msg) {
		d(tag, msg);
	}

	public static void v(String tag, String msg) {
		if (isDebug()) {
			Log.v(tag, String.valueOf(msg));
		}
	}

	public static void i(String tag, String msg) {
		Log.i(tag, String.valueOf(msg));
	}

	public static void info(String tag, String msg) {
		i(tag, msg);
	}

	public static void e(String tag, String msg) {
		Log.e(tag, String.valueOf(msg));
	}
}
