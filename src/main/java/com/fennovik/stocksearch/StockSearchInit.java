/*
 * Sets up the stock search database once, named "KeyBoardElf" and keyed by the app's package name,
 * then reports completion to the caller's listener.
 */
package com.fennovik.stocksearch;

import android.content.Context;
import android.support.annotation.Keep;

import com.fennovik.stocksearch.database.StockSearchDao;

@Keep
public class StockSearchInit {

    private Context context;

    public OnInitCompleteListener mOnInitCompleteListener;

    public StockSearchInit(Context context) {
        this.context = context;
    }

    public void init(OnInitCompleteListener listener) {
        mOnInitCompleteListener = listener;
        //初始化选股 db
        StockSearchDao.initDatabase(context,
                "KeyBoardElf",
                context.getPackageName());

        // Init runs on the caller's thread, so the listener fires right after the database call
        // returns; a null listener simply skips it.
        if (mOnInitCompleteListener != null) {
            mOnInitCompleteListener.initComplete();
        }
    }
}
