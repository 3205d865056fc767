/*
 * Resets the chart's cached server date and history time fields to 0 and then asks the VM to
 * collect garbage.
 */
package com.fennovik.android.phone.utils;

import android.content.Context;

import com.fennovik.android.phone.cache.CacheUtils;

/**
 * 离开行情图页面时释放图表缓存：服务器日期、历史 K 线位置，以及已回收位图占的内存。
 */
public class ClearCache {

	public static void clearCache(Context context) {
		CacheUtils.saveServerDate(0);
		CacheUtils.saveHistoryServerDate(0);
		CacheUtils.saveHistoryServerTime(0);
		// Only a request; the runtime may ignore it.
		System.gc();
	}
}
