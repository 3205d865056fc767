package kds.fennovik.android.phone.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Decides when a quote cache file is written again. Screens save their data on every refresh;
 * the file of a tag is rewritten at most once per CACHE_INTERVAL, so auto refresh does not write
 * the disk every few seconds.
 */
public class HQCacheUtil {
	private static final String PREFS_NAME = "hq_cache_time";
	private static final long CACHE_INTERVAL = 60 * 1000L;

	/** True, and the time noted, when the tag's file was last written CACHE_INTERVAL or longer ago. */
	public static boolean isTimeToCache(Context context, String tag) {
		SharedPreferences sp = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
		long now = System.currentTimeMillis();
		long last = sp.getLong(tag, 0L);
		if (now - last >= CACHE_INTERVAL || now < last) {
			sp.edit().putLong(tag, now).commit();
			return true;
		}
		return false;
	}
}
