package com.fennovik.stocksearch;

import android.support.annotation.Keep;

import com.fennovik.stocksearch.bean.StockBean;

/**
 * Receives search and history results. The dao asks it, row by row, which add/delete button a
 * stock shows, and lets it reorder or filter the whole result before delivery.
 */
@Keep
public interface OnSearchListener {

	/**
	 * Called on the main thread. key is the search text, or "history" for history results.
	 */
	void onSearchSuccess(String key, StockBean[] beens);

	/**
	 * Called on the search thread; the returned array is what gets delivered.
	 */
	StockBean[] onSearchFuzzyResult(String key, StockBean[] been);

	/**
	 * True shows the delete button instead of the add button.
	 */
	boolean onShowDellBtn(StockBean stockBean);

	/**
	 * True shows neither button.
	 */
	boolean isHideAddDelBtn(StockBean stockBean);
}
