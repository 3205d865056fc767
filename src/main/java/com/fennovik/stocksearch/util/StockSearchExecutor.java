/*
 * Lazily created singleton that owns one background HandlerThread named StockSearch plus a
 * main-looper Handler. The three search methods post DAO tasks to that thread, where they run one
 * at a time in posting order. Each task calls deliverResult, which posts the outcome back to the
 * main thread. release quits the thread and drops its handler, and the next post builds both
 * again.
 */
package com.fennovik.stocksearch.util;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;

import com.fennovik.stocksearch.OnSearchListener;
import com.fennovik.stocksearch.bean.StockBean;
import com.fennovik.stocksearch.database.StockHistoryDao;
import com.fennovik.stocksearch.database.StockSearchDao;

public class StockSearchExecutor {
    private static StockSearchExecutor instance = null;

    private HandlerThread handlerThread = null;
    private Handler threadHandler = null;
    private Handler handler = null;

    private StockSearchExecutor(){
        // Rejects a second construction once the instance exists.
        if (instance != null) {
            throw new RuntimeException("Stub!");
        }
    }

    public static StockSearchExecutor getInstance(){
        if (instance == null) {
            instance = new StockSearchExecutor();
        }
        return instance;
    }

    /**
     * Synchronized with release, so posting to and tearing down the worker handler do not
     * interleave.
     */
    public synchronized void searchByMatch(StockSearchDao stockSearchDbDao,String match, final OnSearchListener onSearchListener){
        getWorkerHandler().post(new DbMatchSearchTask(this,stockSearchDbDao,onSearchListener,match));
    }

    public synchronized void searchByFuzzy(StockSearchDao stockSearchDbDao,String match, final OnSearchListener onSearchListener){
        getWorkerHandler().post(new DbFuzzySearchTask(this,stockSearchDbDao,onSearchListener,match));
    }

    public synchronized void searchHistory(StockHistoryDao stockHistoryDao, final OnSearchListener onSearchListener){
        getWorkerHandler().post(new HistoryLoadTask(this,stockHistoryDao,onSearchListener));
    }

    // Posts the result back to the main thread
    void deliverResult(final StockBean[] been,final String match,final OnSearchListener onSearchListener){
        getMainHandler().post(new SearchResultDeliverTask(this,onSearchListener,match,been));
    }

    private HandlerThread getWorkerThread(){
        if (handlerThread == null) {
            handlerThread = new HandlerThread("StockSearch");
            handlerThread.start();
        }

        return handlerThread;
    }

    public synchronized void release(){
        if(handlerThread!=null) {
            // quit stops the looper and drops messages still queued, so pending searches get no
            // reply.
            handlerThread.quit();
            handlerThread = null;
        }
        if(threadHandler!=null){
            // Clearing the handler forces getWorkerHandler to bind a new handler to the next
            // thread's looper.
            threadHandler = null;
        }
    }

    private  Handler getMainHandler(){
        if(handler == null) {
            handler = new Handler(Looper.getMainLooper());
        }

        return handler;
    }

    private Handler getWorkerHandler(){
        if(threadHandler == null) {
            // getLooper waits until the new thread's looper is ready.
            threadHandler = new Handler(getWorkerThread().getLooper());
        }

        return threadHandler;
    }

}
