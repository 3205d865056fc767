/*
 * Describes one security and keeps a static list of them for swiping between stocks on the detail
 * page. A list page clears the list and fills it through the save methods, then the detail page
 * reads entries by position through getCacheList. The list is one static instance, and
 * getCacheList returns it directly, so callers see and change the same contents.
 */
package com.fennovik.android.phone.utils;

import com.fennovik.commons.util.StringUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 一只证券的名称、代码、市场和类型；类方法管理打开个股行情时可左右切换的证券列表。
 * 列表页面在打开个股行情前清空并存入当前列表，个股页面按位置取用。
 */
public class StockCacheInfo {
	public String stockName;
	public String stockCode;
	public short marketId;
	/**
	 * Defaults to 1, the same fallback saveToCacheList uses for an empty type.
	 */
	public short stockType = 1; // 未设时为 A 股，同 saveToCacheList

	private static final List<StockCacheInfo> mCacheList = new ArrayList<StockCacheInfo>();

	public static List<StockCacheInfo> getCacheList() {
		return mCacheList;
	}

	public static void clearCacheList() {
		mCacheList.clear();
	}

	public static void addToCacheList(StockCacheInfo info) {
		mCacheList.add(info);
	}

	/** 存入一只证券；市场和类型为数字文字，市场空时为 0，类型空时为 A 股（1）。 */
	public static void saveToCacheList(String stockName, String stockCode, String marketId, String stockType) {
		StockCacheInfo info = new StockCacheInfo();
		info.stockName = stockName;
		info.stockCode = stockCode;
		// Market and type are parsed as integers with defaults of 0 and 1, then cast to short, so
		// values outside the short range wrap.
		info.marketId = (short) StringUtils.toInt(marketId, 0);
		info.stockType = (short) StringUtils.toInt(stockType, 1);
		mCacheList.add(info);
	}

	/**
	 * 存入列表的每一行。
	 *
	 * @param columns 名称、代码、市场、类型四项在行里的列号
	 */
	public static void saveListToCache(String[][] datas, int[] columns) {
		if (datas == null) {
			return;
		}
		for (String[] row : datas) {
			if (row == null) {
				continue;
			}
			// columns must hold at least four indexes into each row; null rows are skipped, not
			// stored.
			saveToCacheList(row[columns[0]], row[columns[1]], row[columns[2]], row[columns[3]]);
		}
	}

	/**
	 * 存入分页列表里已加载的一段。
	 *
	 * @param window 这段在整个列表里的起始位置和条数；行已是这段的数据，个股页面按段内位置取用
	 */
	public static void saveListToCache(String[][] datas, int[] columns, int[] window) {
		if (datas == null) {
			return;
		}
		// Only window[1] limits the count. For a window of {20, 10} and 15 rows, count is 10; a
		// null or one-element window stores all rows.
		int count = window != null && window.length > 1 ? Math.min(window[1], datas.length) : datas.length;
		for (int i = 0; i < count; i++) {
			String[] row = datas[i];
			if (row != null) {
				saveToCacheList(row[columns[0]], row[columns[1]], row[columns[2]], row[columns[3]]);
			}
		}
	}
}
