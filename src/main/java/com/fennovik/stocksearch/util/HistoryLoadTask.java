/*
 * Loads saved history on the worker thread and delivers it under the fixed key "history", which
 * StockSearchFragment.onSearchSuccess uses to switch the list into history mode.
 */
package com.fennovik.stocksearch.util;

import com.fennovik.stocksearch.OnSearchListener;
import com.fennovik.stocksearch.bean.StockBean;
import com.fennovik.stocksearch.database.StockHistoryDao;

class HistoryLoadTask implements Runnable{
    final StockSearchExecutor executor;
    final StockHistoryDao mStockHistoryDao;
    final OnSearchListener onSearchListener;

    HistoryLoadTask(StockSearchExecutor executor, StockHistoryDao stockHistoryDao, OnSearchListener onSearchListener){
        this.executor = executor;
        this.mStockHistoryDao = stockHistoryDao;
        this.onSearchListener = onSearchListener;
    }

    @Override
    public void run(){
        synchronized (this) {
            try {
                StockBean[] beens = mStockHistoryDao.loadHistory(onSearchListener);
                executor.deliverResult(beens,"history",onSearchListener);
            }catch (Exception e){
                // A failure delivers an empty history and releases the worker thread, which the
                // next post recreates.
                e.printStackTrace();
                executor.deliverResult(new StockBean[0],"history",onSearchListener);
                executor.release();
            }
        }
    }
}
