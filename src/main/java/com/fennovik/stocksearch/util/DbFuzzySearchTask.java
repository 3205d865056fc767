/*
 * Runs on the executor's worker thread, asking the DAO's searchHkStocks for matches to one term
 * and posting them to the main thread through deliverResult.
 */
package com.fennovik.stocksearch.util;

import com.fennovik.stocksearch.OnSearchListener;
import com.fennovik.stocksearch.bean.StockBean;
import com.fennovik.stocksearch.database.StockSearchDao;

class DbFuzzySearchTask implements Runnable{
    final StockSearchExecutor executor;
    final StockSearchDao stockSearchDbDao;
    final OnSearchListener onSearchListener;
    final String match;

    DbFuzzySearchTask(StockSearchExecutor executor, StockSearchDao stockSearchDbDao, OnSearchListener onSearchListener, String match) {
        this.executor = executor;
        this.stockSearchDbDao = stockSearchDbDao;
        this.onSearchListener = onSearchListener;
        this.match = match;
    }

    @Override
    public void run(){
        synchronized (this) {
            try {
                StockBean[] been = stockSearchDbDao.searchHkStocks(onSearchListener, match);
                executor.deliverResult(been,match,onSearchListener);
            }catch (Exception e){
                e.printStackTrace();
                executor.deliverResult(new StockBean[0],match,onSearchListener);
                executor.release();
            }
        }
    }
}
