/*
 * Opens the search-history database file and creates its single table the first time the database
 * is opened, handing out one shared helper instance for the process.
 */
package com.fennovik.stocksearch.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class HistoryDbHelper extends SQLiteOpenHelper{
    /**
     * Equals the file name passed to the superclass, and serves as the table name in the CREATE
     * statement here and in every StockHistoryDao query.
     */
    public final String name = "stockPreviewHistory";
    private static HistoryDbHelper instance = null;

    private HistoryDbHelper(Context context, int version) {
        super(context, "stockPreviewHistory", null, version);
    }

    /**
     * Double-checked creation: the context and version of the first call win, and later arguments
     * are ignored.
     */
    public static HistoryDbHelper getInstance(Context mContext ,int version){
        if(instance == null){
            synchronized (HistoryDbHelper.class){
                if(instance == null){
                    instance = new HistoryDbHelper(mContext,version);
                }
            }
        }
        return instance;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // StockHistoryDao reads columns by index 0 to 5, so it depends on this column order.
        // uptime holds millisecond timestamps as text.
        db.execSQL("CREATE TABLE IF NOT EXISTS "+name+" (stockCode VARCHAR ,stockName VARCHAR,py VARCHAR,marketId VARCHAR,codeType VARCHAR,"
                + "stockMark VARCHAR,uptime VARCHAR)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

    }
}
