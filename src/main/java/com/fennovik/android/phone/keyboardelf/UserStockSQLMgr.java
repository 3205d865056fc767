/*
 * Stores the user's watch list in one SQLite table through a lazily created helper held for the
 * process. Every public method is static synchronized on the class, so nested calls such as
 * insertData into isExistStock are re-entrant and calls from different threads run one at a time.
 * Markets are stored and matched with null as "", so a stock is keyed by code plus that normalized
 * market. Reads go through query, which returns rows in COLUMNS order. queryAll sorts by ascending
 * _id and the ...Invert read by descending _id, and getStockCodes builds its string from the
 * descending list.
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
 * 本地自选股（SQLite，表 user_stock）。一行：序号、名称、代码、市场、加入日期、分组（如“自选”）、
 * 预警（推送）标记、品种标记。同一市场的同一代码只存一次。查询结果每行按这个顺序排列，
 * 序号为加入顺序，queryAll 按加入先后、...Invert 按最新在前。
 */
public class UserStockSQLMgr {
	private static final String DB_NAME = "kds_userstock.db";
	private static final int DB_VERSION = 1;
	private static final String TABLE = "user_stock";
	private static final String COL_ID = "_id";
	private static final String COL_NAME = "stock_name";
	private static final String COL_CODE = "stock_code";
	private static final String COL_MARKET = "market_id";
	private static final String COL_ADD_DATE = "add_date";
	private static final String COL_GROUP = "group_name";
	private static final String COL_FAVOR_FLAG = "favor_flag";
	private static final String COL_MARK = "stock_mark";
	private static final String[] COLUMNS = { COL_ID, COL_NAME, COL_CODE, COL_MARKET, COL_ADD_DATE, COL_GROUP,
			COL_FAVOR_FLAG, COL_MARK };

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
			db.execSQL("CREATE TABLE " + TABLE + " (" + COL_ID + " INTEGER PRIMARY KEY AUTOINCREMENT, " + COL_NAME
					+ " TEXT, " + COL_CODE + " TEXT NOT NULL, " + COL_MARKET + " TEXT, " + COL_ADD_DATE + " TEXT, "
					+ COL_GROUP + " TEXT, " + COL_FAVOR_FLAG + " TEXT, " + COL_MARK + " TEXT)");
		}

		@Override
		public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
			// Any version change drops and recreates the table, so saved stocks are lost.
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

	/** 加入一只自选股；已有时不重复加入。 */
	public static synchronized void insertData(Context context, String stockName, String stockCode, String marketId,
			String addDate, String group, String favorFlag, String stockMark) {
		// A null code is skipped because the column is NOT NULL. An existing code and market pair
		// is left as it is, keeping its _id, name and flags.
		if (stockCode == null || isExistStock(context, stockCode, marketId)) {
			return;
		}
		ContentValues values = new ContentValues();
		values.put(COL_NAME, stockName == null ? "" : stockName);
		values.put(COL_CODE, stockCode);
		values.put(COL_MARKET, marketId == null ? "" : marketId);
		values.put(COL_ADD_DATE, addDate == null ? "" : addDate);
		values.put(COL_GROUP, group == null ? "" : group);
		// A missing warning flag is stored as "0"; other missing text fields are stored as "".
		values.put(COL_FAVOR_FLAG, favorFlag == null ? "0" : favorFlag);
		values.put(COL_MARK, stockMark == null ? "" : stockMark);
		getDb(context).insert(TABLE, null, values);
	}

	/** 按顺序加入一组自选股（各数组同序同长）。 */
	public static synchronized void insertData(Context context, String[] stockNames, String[] stockCodes,
			String[] marketIds, String[] addDates, String[] groups, String[] favorFlags, String[] stockMarks) {
		// The count comes from stockCodes; shorter companion arrays give null through at(), which
		// insertData turns into its defaults.
		for (int i = 0; stockCodes != null && i < stockCodes.length; i++) {
			insertData(context, at(stockNames, i), stockCodes[i], at(marketIds, i), at(addDates, i), at(groups, i),
					at(favorFlags, i), at(stockMarks, i));
		}
	}

	/**
	 * 按倒序加入一组自选股，使最新在前的列表与所给顺序相同。为 null 的列表取空，group、favorFlag、
	 * stockMark 用于每一只。
	 */
	public static synchronized void insertDataInvert(Context context, List<String> stockNames,
			List<String> stockCodes, List<String> marketIds, List<String> addDates, String group, String favorFlag,
			String stockMark) {
		if (stockCodes == null) {
			return;
		}
		// Inserting from last to first gives the first element the largest _id. For [A, B, C], C
		// gets _id 1, B 2 and A 3, so the descending read returns A, B, C. A stock that already
		// exists keeps its old position.
		for (int i = stockCodes.size() - 1; i >= 0; i--) {
			insertData(context, at(stockNames, i), stockCodes.get(i), at(marketIds, i), at(addDates, i), group,
					favorFlag, stockMark);
		}
	}

	public static synchronized void deleteByStockCode(Context context, String stockCode, String marketId) {
		// The market is normalized the same way insertData stored it, so a null market finds rows
		// saved with "".
		getDb(context).delete(TABLE, COL_CODE + "=? AND " + COL_MARKET + "=?",
				new String[] { stockCode, marketId == null ? "" : marketId });
	}

	public static synchronized void deleteAll(Context context) {
		getDb(context).delete(TABLE, null, null);
	}

	public static synchronized boolean isExistStock(Context context, String stockCode, String marketId) {
		Cursor cursor = getDb(context).query(TABLE, new String[] { COL_ID },
				COL_CODE + "=? AND " + COL_MARKET + "=?", new String[] { stockCode, marketId == null ? "" : marketId },
				null, null, null);
		try {
			return cursor.getCount() > 0;
		} finally {
			cursor.close();
		}
	}

	public static synchronized int getUserStockCount(Context context) {
		Cursor cursor = getDb(context).query(TABLE, new String[] { COL_ID }, null, null, null, null, null);
		try {
			return cursor.getCount();
		} finally {
			cursor.close();
		}
	}

	/** 设置一只股票的预警标记（如设置了预警为 "1"）。 */
	public static synchronized void updateStockWarningIdentify(Context context, String flag, String stockCode) {
		ContentValues values = new ContentValues();
		values.put(COL_FAVOR_FLAG, flag);
		// The match is on code alone, so rows with this code in every market get the flag.
		getDb(context).update(TABLE, values, COL_CODE + "=?", new String[] { stockCode });
	}

	/** 全部自选股，按加入先后。 */
	public static synchronized String[][] queryAll(Context context) {
		return query(context, COL_ID + " ASC");
	}

	/** 全部自选股，最新加入的在前。 */
	public static synchronized String[][] queryUserStockDataToListInvert(Context context) {
		return query(context, COL_ID + " DESC");
	}

	/** 自选股的“市场:代码”，以逗号分隔，最新在前；没有自选股时为 ""。 */
	public static synchronized String getStockCodes(Context context) {
		String[][] rows = queryUserStockDataToListInvert(context);
		StringBuilder codes = new StringBuilder();
		// Row index 3 is the market and 2 is the code. Market "1" with code "600000" followed by
		// market "2" with code "000001" gives "1:600000,2:000001", and an empty table gives "".
		for (String[] row : rows) {
			if (codes.length() > 0) {
				codes.append(',');
			}
			codes.append(row[3]).append(':').append(row[2]);
		}
		return codes.toString();
	}

	private static String[][] query(Context context, String orderBy) {
		Cursor cursor = getDb(context).query(TABLE, COLUMNS, null, null, null, null, orderBy);
		try {
			List<String[]> rows = new ArrayList<String[]>();
			while (cursor.moveToNext()) {
				String[] row = new String[COLUMNS.length];
				for (int i = 0; i < COLUMNS.length; i++) {
					// Values are read as stored, so unlike the code-table query no null-to-""
					// conversion happens here.
					row[i] = cursor.getString(i);
				}
				rows.add(row);
			}
			return rows.toArray(new String[rows.size()][]);
		} finally {
			cursor.close();
		}
	}

	private static String at(String[] values, int index) {
		// A null array or an index past the end gives null, which insertData replaces with its
		// default.
		return values == null || index >= values.length ? null : values[index];
	}

	private static String at(List<String> values, int index) {
		return values == null || index >= values.size() ? null : values.get(index);
	}
}
