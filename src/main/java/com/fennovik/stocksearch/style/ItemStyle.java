package com.fennovik.stocksearch.style;

import android.graphics.Color;
import android.support.annotation.Keep;

/**
 * Colours of one result row, chosen per stock mark by the map the search fragment supplies.
 */
@Keep
public class ItemStyle {

	/**
	 * 标记背景色
	 */
	public int tagBackColor = Color.parseColor("#ffe93030");
	/**
	 * 标记文字颜色
	 */
	public int tagTextColor = Color.WHITE;
	/**
	 * 股票名称颜色
	 */
	public int titleColor = Color.parseColor("#ff222222");
	/**
	 * 股票代码颜色
	 */
	public int subTextColor = Color.parseColor("#ff888888");
}
