/*
 * Indexed by the comparison result with the previous close plus one, so -1, 0 and 1 pick fall,
 * flat and rise.
 */
package com.fennovik.android.phone.view;

import kds.szkingdom.commons.android.theme.SkinManager;

/**
 * 行情涨跌颜色：按与昨收比较的结果（-1、0、1）加 1 取色，即跌、平、涨。颜色取自当前皮肤。
 */
public class Theme {

	/**
	 * Filled once when the class loads from the skin active then, with the given defaults where
	 * the skin defines no color.
	 */
	public static int[] hqDPZColors = { SkinManager.getColor("HqDColor", 0xff1ba53b),
			SkinManager.getColor("HqPColor", 0xff999999), SkinManager.getColor("HqZColor", 0xffe83c3c) };
}
