/*
 * Stock search history built on one DAO from the context: saves and clears run on freshly started
 * threads, and lookups go through the shared StockSearchExecutor singleton.
 */
package com.fennovik.stocksearch;

import android.content.Context;
import android.support.annotation.Keep;

import com.fennovik.stocksearch.bean.StockBean;
import com.fennovik.stocksearch.database.StockHistoryDao;
import com.fennovik.stocksearch.util.StockSearchExecutor;

@Keep
public class StockHistory {

    StockHistoryDao mStockHistoryDao;

    public StockHistory(Context context) {
        mStockHistoryDao = new StockHistoryDao(context);
    }

    public void saveHistory(StockBean stockBean) {
        // The check runs on the caller's thread and the insert runs later, so a stock with the
        // same code and market id is not saved twice.
        if (!mStockHistoryDao.isInHistory(stockBean.stockCode, stockBean.marketId)) {

            Thread thread = new Thread(new SaveHistoryTask(this, stockBean));
            thread.start();
        }
    }

    public void clearHistory() {
        // Returns at once; the clear may still be running afterwards.
        Thread thread = new Thread(new ClearHistoryTask(this));
        thread.start();
    }

    public void searchHistory(OnSearchListener listener) {
        StockSearchExecutor.getInstance().searchHistory(mStockHistoryDao, listener);
    }
}
