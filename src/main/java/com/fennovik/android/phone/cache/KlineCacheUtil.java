package com.fennovik.android.phone.cache;

import java.util.HashMap;
import java.util.Map;

/**
 * 本地 K 线数据的记录：每只证券每个周期最后一根 K 线的时间，请求时只要它之后的数据。
 * 周期类型 kltype 的高字节为周期单位：1 分钟线（5、15、30、60 分钟），2 日线，3 周线，4 月线。
 */
public class KlineCacheUtil {
	private static KlineCacheUtil mInstance;
	private final Map<String, Integer> mLastDwtime = new HashMap<String, Integer>();

	public static synchronized KlineCacheUtil getInstance() {
		if (mInstance == null) {
			mInstance = new KlineCacheUtil();
		}
		return mInstance;
	}

	/**
	 * 周期的类别：0 日、周、月 K 线（按日期增量取，可复权），1 分钟 K 线（按时间增量取），
	 * 其他为 -1。
	 */
	public int getKlineType(short kltype) {
		int unit = (kltype >> 8) & 0xff;
		if (unit == 1) {
			return 1;
		}
		if (unit >= 2 && unit <= 4) {
			return 0;
		}
		return -1;
	}

	/** 本地该证券该周期最后一根 K 线的时间，没有取过时为 0。 */
	public synchronized int selLastDwtime(String stockCode, int marketId, short kltype) {
		Integer dwtime = mLastDwtime.get(stockCode + "_" + marketId + "_" + kltype);
		return dwtime == null ? 0 : dwtime;
	}
}
