/*
 * Runnable that clears the stored history through the given StockHistory's DAO;
 * StockHistory.clearHistory starts it on a new thread.
 */
package com.fennovik.stocksearch;

class ClearHistoryTask implements Runnable {

    final StockHistory history;

    ClearHistoryTask(StockHistory history) {
        this.history = history;
    }

    @Override
    public void run() {
        synchronized (this) {
            this.history.mStockHistoryDao.clearHistory();
        }
    }
}
