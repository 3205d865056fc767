/*
 * Keeps one lazily created, process-wide instance holding a map from "code_market" keys to the
 * time of the last minute point. Lookups are synchronized and give 0 when a key has no entry.
 */
package com.fennovik.android.phone.cache;

import java.util.HashMap;
import java.util.Map;

/**
 * 本地分时数据的记录：每只证券最后一个分时点的时间，请求时只要它之后的数据。
 */
public class MinuteCacheUtil {
	private static MinuteCacheUtil mInstance;
	private final Map<String, Integer> mLastDwtime = new HashMap<String, Integer>();

	public static synchronized MinuteCacheUtil getInstance() {
		if (mInstance == null) {
			mInstance = new MinuteCacheUtil();
		}
		return mInstance;
	}

	/** 本地该证券最后一个分时点的时间，没有取过时为 0。 */
	public synchronized int selLastDwtime(String stockCode, int marketId) {
		// The key joins code and market with "_", so code "600000" in market 1 looks up
		// "600000_1".
		Integer dwtime = mLastDwtime.get(stockCode + "_" + marketId);
		return dwtime == null ? 0 : dwtime;
	}
}
