/*
 * Keeps search history in one SQLite table opened through a lazily created helper held for the
 * process. Every public method is static synchronized, so calls run one at a time. insertData
 * deletes any earlier row for the same code and market and appends a new one, so a larger _id
 * means a more recent search. queryAll reads newest first, and deleteFirst removes the smallest
 * _id. No size cap is applied here; getCount and deleteFirst allow the oldest rows to be trimmed.
 */
package com.fennovik.android.phone.keyboardelf;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * 旧版搜股的搜索历史（SQLite，表 search_history）。查询结果每行与码表搜索结果相同：代码、名称、
 * 拼音（空）、类型、市场、品种标记，最近的在前。
 */
public class KdsSearchHistorySQLMgr {
	private static final String DB_NAME = "kds_search_history.db";
	private static final int DB_VERSION = 1;
	private static final String TABLE = "search_history";

	/**
	 * Created on the first getDb call and kept for the process; each call asks it for the writable
	 * database.
	 */
	private static DbHelper mHelper;

	private static class DbHelper extends SQLiteOpenHelper {
		DbHelper(Context context) {
			// Prefers the application context and falls back to the given one when it is null,
			// since the helper lives in a static field.
			super(context.getApplicationContext() != null ? context.getApplicationContext() : context, DB_NAME,
					null, DB_VERSION);
		}

		@Override
		public void onCreate(SQLiteDatabase db) {
			db.execSQL("CREATE TABLE " + TABLE + " (_id INTEGER PRIMARY KEY AUTOINCREMENT, stock_code TEXT, "
					+ "stock_name TEXT, stock_type TEXT, market_id TEXT, stock_mark TEXT)");
		}

		@Override
		public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
			// Any version change drops and recreates the table, so the history is lost.
			db.execSQL("DROP TABLE IF EXISTS " + TABLE);
			onCreate(db);
		}
	}

	private static synchronized SQLiteDatabase getDb(Context context) {
		if (mHelper == null) {
			mHelper = new DbHelper(context);
		}
		return mHelper.getWritableDatabase();
	}

	/** 记下一次搜索的证券；已有时移到最前。 */
	public static synchronized void insertData(Context context, String stockCode, String stockName, String stockType,
			String marketId, String stockMark) {
		SQLiteDatabase db = getDb(context);
		// A null market is stored and matched as "", so a null market and "" count as the same
		// key. Deleting before inserting moves a repeated stock to the front.
		db.delete(TABLE, "stock_code=? AND market_id=?", new String[] { stockCode, marketId == null ? "" : marketId });
		ContentValues values = new ContentValues();
		values.put("stock_code", stockCode);
		values.put("stock_name", stockName);
		values.put("stock_type", stockType);
		values.put("market_id", marketId == null ? "" : marketId);
		values.put("stock_mark", stockMark);
		db.insert(TABLE, null, values);
	}

	public static synchronized int getCount(Context context) {
		Cursor cursor = getDb(context).query(TABLE, new String[] { "_id" }, null, null, null, null, null);
		try {
			return cursor.getCount();
		} finally {
			cursor.close();
		}
	}

	/** 删除最早的一条。 */
	public static synchronized void deleteFirst(Context context) {
		// The subquery picks the smallest _id, which belongs to the oldest remaining search.
		getDb(context).delete(TABLE, "_id = (SELECT MIN(_id) FROM " + TABLE + ")", null);
	}

	public static synchronized void deleteAll(Context context) {
		getDb(context).delete(TABLE, null, null);
	}

	/** 全部历史，最近的在前；没有历史时为 null。 */
	public static synchronized String[][] queryAll(Context context) {
		Cursor cursor = getDb(context).query(TABLE,
				new String[] { "stock_code", "stock_name", "stock_type", "market_id", "stock_mark" }, null, null,
				null, null, "_id DESC");
		try {
			List<String[]> rows = new ArrayList<String[]>();
			while (cursor.moveToNext()) {
				// "" fills the pinyin slot so each row lines up with the code table's six-column
				// rows.
				rows.add(new String[] { cursor.getString(0), cursor.getString(1), "", cursor.getString(2),
						cursor.getString(3), cursor.getString(4) });
			}
			// An empty history gives null rather than an empty array.
			return rows.isEmpty() ? null : rows.toArray(new String[rows.size()][]);
		} finally {
			cursor.close();
		}
	}
}
