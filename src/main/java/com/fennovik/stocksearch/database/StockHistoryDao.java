/*
 * Stores and reads the recent-stock history through HistoryDbHelper's shared helper. Every public
 * operation gets the database from obtainWritableDatabase or obtainReadableDatabase and gives it
 * back through closeDatabase. These share mOpenCounter, so the handle stays open while any
 * operation still uses it and is closed when the count drops to zero. Inserts stamp each row with
 * the current time, and loadHistory returns the newest ten, filling the button flags through the
 * OnSearchListener.
 */
package com.fennovik.stocksearch.database;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.fennovik.stocksearch.OnSearchListener;
import com.fennovik.stocksearch.bean.StockBean;

import java.util.concurrent.atomic.AtomicInteger;

public class StockHistoryDao {

    /**
     * Passed to the shared helper, but only the version from the first getInstance call takes
     * effect.
     */
    private int version = 1;
    private HistoryDbHelper helper;
    /**
     * Counts current users of mDatabase: each obtain call increments it and closeDatabase
     * decrements it, so every obtain must be paired with exactly one close.
     */
    private AtomicInteger mOpenCounter = new AtomicInteger();
    private SQLiteDatabase mDatabase;

    public StockHistoryDao(Context mContext) {
        helper = HistoryDbHelper.getInstance(mContext, version);
    }

    /**
     * Throws NullPointerException with a message when the helper is missing, instead of returning
     * null.
     */
    private SQLiteDatabase getWritableDb(){
        if (helper != null) {
            return obtainWritableDatabase();
        } else {
            throw new NullPointerException("\u7f13\u5b58\u63a7\u5236\u5668\u6ca1\u6709\u521b\u5efa\u5b9e\u4f8b\uff0c\u8bf7\u5728StockNewsInit.java\u6587\u4ef6\u4e2d\u8fdb\u884c\u521d\u59cb\u5316\u521b\u5efa\uff01");
        }
    }

    private SQLiteDatabase getReadableDb(){
        if (helper != null) {
            return obtainReadableDatabase();
        } else {
            throw new NullPointerException("\u7f13\u5b58\u63a7\u5236\u5668\u6ca1\u6709\u521b\u5efa\u5b9e\u4f8b\uff0c\u8bf7\u5728StockNewsInit.java\u6587\u4ef6\u4e2d\u8fdb\u884c\u521d\u59cb\u5316\u521b\u5efa\uff01");
        }
    }

    public synchronized void insertHistory(StockBean newBean){
        SQLiteDatabase db = null;
        try{
            String sql = "insert into " + helper.name +" (stockCode,stockName,py,marketId,codeType,stockMark,uptime) values(?,?,?,?,?,?,?)";
            db = getWritableDb();
            db.beginTransaction();
            // uptime is the current millisecond time as text. Sorting it as text matches numeric
            // order only while all values have the same number of digits, which holds for current
            // 13-digit times.
            Object[] bindArgs = new Object[]{newBean.stockCode, newBean.stockName, newBean.py, newBean.marketId, newBean.codeType, newBean.stockMark, System.currentTimeMillis() + ""};
            // Each call adds a new row even if the stock is already stored. isInHistory can be
            // used to check first.
            db.execSQL(sql,bindArgs);
            db.setTransactionSuccessful();
        }catch (Exception e){
            e.printStackTrace();
        }finally {
            // Without setTransactionSuccessful, endTransaction rolls the insert back. Exceptions
            // are printed, not thrown to the caller.
            if (db != null) {
                db.endTransaction();
                closeDatabase(db);
            }
        }
    }

    public synchronized void clearHistory(){
        SQLiteDatabase db = null;
        try{
            db = getWritableDb();
            // The where clause "1" matches every row, so all history is deleted.
            db.delete(helper.name, "1", new String[]{});
        }catch (Exception e){
            e.printStackTrace();
        }finally {
            if (db != null) {
                closeDatabase(db);
            }
        }
    }

    /**
     * Unlike the writes, exceptions here reach the caller, after the finally block releases the
     * cursor and the handle.
     */
    public StockBean[] loadHistory(OnSearchListener listener){
        StockBean[] stockBeans = null;
        Cursor cursor = null;
        SQLiteDatabase db = getReadableDb();
        try{
            db.beginTransaction();

            // Newest first by uptime text, and at most 10 rows: limit 0,10 skips none and takes
            // ten.
            cursor = db.rawQuery("SELECT * from " + helper.name + " order by uptime desc limit 0,10", null);

            stockBeans = new StockBean[cursor.getCount()];

            // Columns are read by position in CREATE TABLE order, and uptime at index 6 is not
            // copied. Without a listener, isShowDelBtn and isHideAddDelBtn keep the StockBean
            // defaults.
            for (int i = 0; cursor.moveToNext(); i++) {

                stockBeans[i] = new StockBean();
                stockBeans[i].stockCode = cursor.getString(0);
                stockBeans[i].stockName = cursor.getString(1);
                stockBeans[i].py = cursor.getString(2);
                stockBeans[i].marketId = cursor.getString(3);
                stockBeans[i].codeType = cursor.getString(4);
                stockBeans[i].stockMark = cursor.getString(5);
                if(listener != null){
                    stockBeans[i].isShowDelBtn = listener.onShowDellBtn(stockBeans[i]);
                    stockBeans[i].isHideAddDelBtn = listener.isHideAddDelBtn(stockBeans[i]);
                }
            }
            db.setTransactionSuccessful();
        }finally {
            if (cursor != null)
                cursor.close();
            if (db != null) {
                db.endTransaction();
                closeDatabase(db);
            }
        }
        return stockBeans;
    }

    /**
     * Returns true when at least one row has both the same stockCode and the same marketId.
     */
    public boolean isInHistory(String stockCode,String marketId){
        Cursor cursor = null;
        SQLiteDatabase db = getReadableDb();
        int historyNum = 0;
        try{
            db.beginTransaction();
            String sql = "SELECT * from "+helper.name + " where stockCode=? and marketId=?";
            cursor = db.rawQuery(sql, new String[]{stockCode,marketId});
            historyNum = cursor.getCount();
            db.setTransactionSuccessful();
        }finally {
            if (cursor != null)
                cursor.close();
            if (db != null) {
                db.endTransaction();
                closeDatabase(db);
            }
        }
        return historyNum <= 0 ? false : true;
    }

    /**
     * Only the first concurrent user actually opens the database. Later users get the already open
     * handle, even when it was opened by the other variant.
     */
    public synchronized SQLiteDatabase obtainWritableDatabase() {
        if (mOpenCounter.incrementAndGet() == 1) {
            // Opening new database
            mDatabase = helper.getWritableDatabase();
        }
        return mDatabase;
    }

    public synchronized SQLiteDatabase obtainReadableDatabase() {
        if (mOpenCounter.incrementAndGet() == 1) {
            mDatabase = helper.getReadableDatabase();
        }
        return mDatabase;
    }

    public synchronized void closeDatabase(SQLiteDatabase db) {
        // Closes only when the last user releases it. With two operations overlapping, the first
        // close leaves the count at 1 and the handle open.
        if (mOpenCounter.decrementAndGet() == 0) {
            // Closing database
            db.close();

        }
    }
}
