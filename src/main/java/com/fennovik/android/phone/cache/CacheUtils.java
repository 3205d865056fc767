/*
 * Holds three process-wide int values in static fields, each read and written only through its own
 * synchronized getter and setter, so every thread sees the latest saved value. All three start at
 * 0 and keep it until a save call replaces it.
 */
package com.fennovik.android.phone.cache;

/**
 * 行情图请求用到的服务器日期和时间：最近一次 K 线应答的服务器日期（增量请求时带上），
 * 以及向前翻历史 K 线时最早一根的日期和时间。0 表示没有。
 */
public class CacheUtils {
	private static int serverDate = 0;
	private static int historyServerDate = 0;
	private static int historyServerTime = 0;

	public static synchronized void saveServerDate(int date) {
		serverDate = date;
	}

	public static synchronized int getServerDate() {
		return serverDate;
	}

	public static synchronized void saveHistoryServerDate(int date) {
		historyServerDate = date;
	}

	public static synchronized int getHistoryServerDate() {
		return historyServerDate;
	}

	public static synchronized void saveHistoryServerTime(int time) {
		historyServerTime = time;
	}

	public static synchronized int getHistoryServerTime() {
		return historyServerTime;
	}
}
