/*
 * Opens a one-table SQLite database of saved stocks. Each method takes the SQLiteDatabase to act
 * on, normally obtained from getWdb, so the caller controls the connection. insert checks
 * isExistStock first and skips a stock already stored under the same code and market.
 */
package com.evsanor.service.keyboard;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * 用户自选股数据库：表 userstock，一行一只股票，以 (stock_code, market_id) 区分
 */
public class UserStockDbHelper extends SQLiteOpenHelper {

    public static final String DB_NAME = "userstock.db";
    /**
     * Raising this value runs onUpgrade, which drops the table, losing every saved stock, and
     * recreates it empty.
     */
    public static final int DB_VERSION = 1;
    public static final String TABLE = "userstock";

    public UserStockDbHelper(Context context) {
        super(context, DB_NAME, null, DB_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // There is no uniqueness constraint on stock_code and market_id, so only the check in
        // insert keeps duplicates out. Every column except _id is text.
        db.execSQL("CREATE TABLE IF NOT EXISTS " + TABLE + " (_id INTEGER PRIMARY KEY AUTOINCREMENT, "
                + "stock_name VARCHAR, stock_code VARCHAR, market_id VARCHAR, grid_data VARCHAR, "
                + "network VARCHAR, status VARCHAR, mark VARCHAR)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        db.execSQL("DROP TABLE IF EXISTS " + TABLE);
        onCreate(db);
    }

    /**
     * 可写的数据库，由调用方关闭
     */
    public SQLiteDatabase getWdb() {
        return getWritableDatabase();
    }

    /**
     * 加入一只股票，已有同代码同市场的行时不重复加入
     */
    public void insert(SQLiteDatabase db, String stockName, String stockCode, String marketId, String gridData,
                       String network, String status, String mark) {
        if (isExistStock(db, stockCode, marketId)) {
            return;
        }
        ContentValues values = new ContentValues();
        values.put("stock_name", stockName);
        values.put("stock_code", stockCode);
        values.put("market_id", marketId);
        values.put("grid_data", gridData);
        values.put("network", network);
        values.put("status", status);
        values.put("mark", mark);
        db.insert(TABLE, null, values);
    }

    public void deleteByStockCode(SQLiteDatabase db, String stockCode, String marketId) {
        // Removes every row that matches both code and market. Matching no rows is not an error,
        // and the deleted count is discarded.
        db.delete(TABLE, "stock_code = ? AND market_id = ?", new String[]{stockCode, marketId});
    }

    public boolean isExistStock(SQLiteDatabase db, String stockCode, String marketId) {
        Cursor cursor = db.query(TABLE, new String[]{"_id"}, "stock_code = ? AND market_id = ?",
                new String[]{stockCode, marketId}, null, null, null);
        try {
            // Only the row count is needed, so only _id is selected; the finally block closes the
            // cursor even if counting throws.
            return cursor.getCount() > 0;
        } finally {
            cursor.close();
        }
    }
}
