/*
 * Main-thread step that hands a finished result array and its key to the listener's
 * onSearchSuccess, skipping the call when no listener was given.
 */
package com.fennovik.stocksearch.util;

import com.fennovik.stocksearch.OnSearchListener;
import com.fennovik.stocksearch.bean.StockBean;

class SearchResultDeliverTask implements Runnable{
    final StockSearchExecutor executor;
    final OnSearchListener onSearchListener;
    final String match;
    final StockBean[] been;

    SearchResultDeliverTask(StockSearchExecutor executor, OnSearchListener onSearchListener, String match,StockBean[] been) {
        this.executor = executor;
        this.onSearchListener = onSearchListener;
        this.match = match;
        this.been = been;
    }

    @Override
    public void run(){
        try {
            if (onSearchListener != null) {
                onSearchListener.onSearchSuccess(match, this.been);
            }
        }catch (Exception e){
            // An exception thrown by the listener is printed, and the executor's worker thread is
            // released.
            e.printStackTrace();
            executor.release();
        }
    }
}
