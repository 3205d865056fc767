package com.fennovik.stocksearch;

import android.support.annotation.Keep;

/**
 * Told when StockSearchInit has the search database ready.
 */
@Keep
public interface OnInitCompleteListener {

	void initComplete();
}
