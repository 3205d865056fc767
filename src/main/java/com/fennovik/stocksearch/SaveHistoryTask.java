/*
 * Runnable that inserts one StockBean through the given StockHistory's DAO;
 * StockHistory.saveHistory starts it on a new thread after a duplicate check.
 */
package com.fennovik.stocksearch;

import com.fennovik.stocksearch.bean.StockBean;

class SaveHistoryTask implements Runnable {

    final StockHistory history;

    final StockBean stockBean;

    SaveHistoryTask(StockHistory history, StockBean stockBean) {
        this.history = history;
        this.stockBean = stockBean;
    }

    @Override
    public void run() {
        synchronized (this) {
            history.mStockHistoryDao.insertHistory(stockBean);
        }
    }
}
