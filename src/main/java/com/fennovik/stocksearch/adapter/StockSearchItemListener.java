package com.fennovik.stocksearch.adapter;

import android.support.annotation.Keep;
import android.view.View;

import com.fennovik.stocksearch.bean.StockBean;

/**
 * Clicks in the result list: a stock row, its add/delete button, or the footer row.
 */
@Keep
public interface StockSearchItemListener {

	void onItemClick(View view, int position, StockBean[] been);

	void onClickAddDelBtn(View temView, int position, StockBean[] been);

	/**
	 * Footer click while history is shown.
	 */
	void onItemClickClearHistory();

	/**
	 * Footer click while search results are shown.
	 */
	void onItemClickLoadMore();
}
