/*
 * Wraps UserStockDbHelper calls for the user's saved stock list behind static methods. Each call
 * builds a new helper from the Context, opens a writable database, runs one helper operation, and
 * closes the database in finally, so no connection outlives the call. Any exception from the
 * operation is swallowed.
 */
package com.evsanor.service.keyboard;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.fennovik.commons.util.StringUtils;

/**
 * 用户自选股 数据库操作
 *
 */

public class UserStockDao {

    /**
     * A failed insert is silent, so the caller cannot tell whether the row was written.
     */
    public static void insertData(Context con, String stock_name, String stock_code, String market_id, String grid_data, String network,
                                  String status, String mark) {
        UserStockDbHelper dbHelper = new UserStockDbHelper(con);
        SQLiteDatabase db = dbHelper.getWdb();
        try {
            dbHelper.insert(db, stock_name, stock_code, market_id, grid_data, network, status,mark);
        } catch (Exception e) {
        } finally {
            if (db != null) {
                db.close();
            }
        }
    }

    public static void deleteByStockCode(Context con, String stockcode,String marketId) {
        // A null Context or an empty code returns before any database is opened.
        if (con == null || StringUtils.isEmpty(stockcode)) {
            return;
        }
        UserStockDbHelper dbHelper = new UserStockDbHelper(con);
        SQLiteDatabase db = dbHelper.getWdb();
        try {
            dbHelper.deleteByStockCode(db, stockcode,marketId);
        } catch (Exception e) {
        } finally {
            if (db != null) {
                db.close();
            }
        }
    }

    public static boolean isExistStock(Context context, String stockCode, String stockMarket) {
        boolean exists = false;
        UserStockDbHelper dbHelper = new UserStockDbHelper(context);
        SQLiteDatabase db = dbHelper.getWdb();
        try {
            // Stays false if the lookup throws, so a read error looks the same as a stock that is
            // not saved.
            exists = dbHelper.isExistStock(db, stockCode, stockMarket);
        } catch (Exception e) {
        } finally {
            if (db != null) {
                db.close();
            }
        }
        return exists;
    }

}
