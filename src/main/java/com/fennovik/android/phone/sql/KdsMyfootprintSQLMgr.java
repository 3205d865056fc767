/*
 * Keeps a "recently viewed securities" list in a private SQLite table, capped at MAX_COUNT rows.
 * Every entry point is static and synchronized and goes through getDb, which creates one shared
 * DbHelper the first time it is called. insertData removes any existing row for the same code and
 * market, appends a fresh row and then trims the oldest rows, so re-viewing a stock moves it to
 * the front. queryAll reads rows newest first by auto-increment id, and getCount and deleteAll act
 * on the same table.
 */
package com.fennovik.android.phone.sql;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的足迹：最近看过的证券（SQLite，表 my_footprint），最多留 MAX_COUNT 只。再看一只已有的证券时
 * 把它移到最前。查询结果每行为代码、名称、市场，最近看的在前。
 */
public class KdsMyfootprintSQLMgr {
	/**
	 * Column and table names are reused to build both the CREATE statement and every query, so
	 * renaming one here renames it everywhere.
	 */
	private static final String DB_NAME = "kds_myfootprint.db";
	private static final int DB_VERSION = 1;
	private static final String TABLE = "my_footprint";
	private static final String COL_ID = "_id";
	private static final String COL_CODE = "stock_code";
	private static final String COL_NAME = "stock_name";
	private static final String COL_MARKET = "market_id";
	private static final String COL_TIME = "visit_time";
	/**
	 * Once a 51st distinct stock is inserted, the row with the smallest _id is removed.
	 */
	private static final int MAX_COUNT = 50;

	/**
	 * Shared by all callers; it is created once and never replaced, so the context passed on the
	 * first call decides which context it holds.
	 */
	private static DbHelper mHelper;

	private static class DbHelper extends SQLiteOpenHelper {
		DbHelper(Context context) {
			// Using the application context, when there is one, keeps this static helper from
			// holding on to an Activity.
			super(context.getApplicationContext() != null ? context.getApplicationContext() : context, DB_NAME,
					null, DB_VERSION);
		}

		@Override
		public void onCreate(SQLiteDatabase db) {
			db.execSQL("CREATE TABLE " + TABLE + " (" + COL_ID + " INTEGER PRIMARY KEY AUTOINCREMENT, " + COL_CODE
					+ " TEXT NOT NULL, " + COL_NAME + " TEXT, " + COL_MARKET + " TEXT, " + COL_TIME + " INTEGER)");
		}

		@Override
		public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
			// Any version change drops the table, so the whole history is lost on upgrade.
			db.execSQL("DROP TABLE IF EXISTS " + TABLE);
			onCreate(db);
		}
	}

	/**
	 * The helper is created lazily and getWritableDatabase is called on every access; callers need
	 * not open or close anything.
	 */
	private static synchronized SQLiteDatabase getDb(Context context) {
		if (mHelper == null) {
			mHelper = new DbHelper(context);
		}
		return mHelper.getWritableDatabase();
	}

	/** 记下看过的证券。 */
	public static synchronized void insertData(Context context, String stockCode, String stockName, String marketId) {
		// A null code is ignored; a null name or market is stored as "".
		if (stockCode == null) {
			return;
		}
		SQLiteDatabase db = getDb(context);
		// The market is normalised to "" so that the delete below can match stored rows with "=?";
		// a NULL value would never match.
		String market = marketId == null ? "" : marketId;
		// Deleting the old row first lets the new insert get a larger _id, which moves the stock
		// to the top of the newest-first order.
		db.delete(TABLE, COL_CODE + "=? AND " + COL_MARKET + "=?", new String[] { stockCode, market });
		ContentValues values = new ContentValues();
		values.put(COL_CODE, stockCode);
		values.put(COL_NAME, stockName == null ? "" : stockName);
		values.put(COL_MARKET, market);
		values.put(COL_TIME, System.currentTimeMillis());
		// After the insert, every row outside the top MAX_COUNT by _id is deleted. For example,
		// with ids 1–51 present, only id 1 is removed.
		db.insert(TABLE, null, values);
		// 只留最近的 MAX_COUNT 只
		db.delete(TABLE, COL_ID + " NOT IN (SELECT " + COL_ID + " FROM " + TABLE + " ORDER BY " + COL_ID
				+ " DESC LIMIT ?)", new String[] { String.valueOf(MAX_COUNT) });
	}

	/** 每行为代码、名称、市场，最近看的在前。 */
	public static synchronized String[][] queryAll(Context context) {
		// Order is by _id, not by visit_time. The time column is written but not used to sort.
		Cursor cursor = getDb(context).query(TABLE, new String[] { COL_CODE, COL_NAME, COL_MARKET }, null, null,
				null, null, COL_ID + " DESC");
		try {
			List<String[]> rows = new ArrayList<String[]>();
			while (cursor.moveToNext()) {
				rows.add(new String[] { cursor.getString(0), cursor.getString(1), cursor.getString(2) });
			}
			// An empty table gives a zero-length array, never null.
			return rows.toArray(new String[rows.size()][]);
		} finally {
			cursor.close();
		}
	}

	public static synchronized int getCount(Context context) {
		// Fetches only the id column and counts the cursor rows.
		Cursor cursor = getDb(context).query(TABLE, new String[] { COL_ID }, null, null, null, null, null);
		try {
			return cursor.getCount();
		} finally {
			cursor.close();
		}
	}

	public static synchronized void deleteAll(Context context) {
		// Clears the rows. Because the table uses AUTOINCREMENT, new ids keep growing and
		// newest-first order is still correct afterwards.
		getDb(context).delete(TABLE, null, null);
	}
}
