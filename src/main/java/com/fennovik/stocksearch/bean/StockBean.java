package com.fennovik.stocksearch.bean;

import android.support.annotation.Keep;

import java.io.Serializable;

/**
 * One stock of the KeyBoardElf table or of the search history, plus how its row is shown.
 */
@Keep
public class StockBean implements Serializable {

	public String stockCode;
	public String stockName;
	/**
	 * 拼音首字母
	 */
	public String py;
	public String marketId;
	public String codeType;
	/**
	 * 标记, e.g. "HK", "R", "HGT", "SGT"
	 */
	public String stockMark;

	public boolean isShowDelBtn = false;
	public boolean isHideAddDelBtn = false;
	public boolean isHideStockCode = false;
}
