/*
 * Stock lookups over one StockSearchDao built from the context, each passed with its key and
 * listener to the shared StockSearchExecutor singleton.
 */
package com.fennovik.stocksearch;

import android.content.Context;
import android.support.annotation.Keep;

import com.fennovik.stocksearch.database.StockSearchDao;
import com.fennovik.stocksearch.util.StockSearchExecutor;

@Keep
public class StockSearch {

    private StockSearchDao stockSearchDbDao;

    public StockSearch(Context context) {
        this.stockSearchDbDao = new StockSearchDao(context);
    }

    public void search(String key, OnSearchListener listener) {
        StockSearchExecutor.getInstance().searchByMatch(stockSearchDbDao, key, listener);
    }

    /**
     * Uses searchByFuzzy instead of the searchByMatch used by search.
     */
    public void searchForGanggu(String key, OnSearchListener listener) {
        StockSearchExecutor.getInstance().searchByFuzzy(stockSearchDbDao, key, listener);
    }
}
