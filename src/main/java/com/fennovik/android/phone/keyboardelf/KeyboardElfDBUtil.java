/*
 * Wraps the shared code-table database behind one lazily created instance that uses the
 * OriginalContext context. The database handle opens on first use and reopens if it has been
 * closed. The search methods build %input% LIKE patterns and all go through query, which sorts by
 * code, returns at most 50 rows and turns null columns into "". save and the transaction methods
 * are package-private for KeyboardElfContorl, which wraps a batch of saves in one transaction.
 */
package com.fennovik.android.phone.keyboardelf;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.fennovik.common.android.base.OriginalContext;
import com.fennovik.stocksearch.database.StockSearchDao;

import java.util.ArrayList;
import java.util.List;

/**
 * 键盘精灵的证券码表：与搜股共用的 KeyBoardElf 库（表 KeyBoardElf：代码、名称、拼音首字母、市场、
 * 证券类型、品种标记），安装包自带一份，之后由服务器下发的新增、变更（KeyboardElfContorl）更新。
 * 查询结果每行为：代码、名称、拼音、类型、市场、品种标记。
 */
public class KeyboardElfDBUtil {
	private static final String DB_NAME = "KeyBoardElf";
	private static final String TABLE = "KeyBoardElf";
	private static final String COLUMNS = "stockCode, stockName, py, codeType, marketId, stockMark";
	/** 一次搜索最多返回的条数。 */
	private static final String LIMIT = "50";

	private static KeyboardElfDBUtil mInstance;
	private final Context mContext;
	private SQLiteDatabase mDb;

	private KeyboardElfDBUtil(Context context) {
		mContext = context;
	}

	public static synchronized KeyboardElfDBUtil getInstance() {
		if (mInstance == null) {
			mInstance = new KeyboardElfDBUtil(OriginalContext.getContext());
		}
		return mInstance;
	}

	private synchronized SQLiteDatabase getDb() {
		// A closed handle is reopened as well as a missing one, so callers never hold a stale
		// database.
		if (mDb == null || !mDb.isOpen()) {
			// 库不可用时先从安装包复制
			StockSearchDao.initDatabase(mContext, DB_NAME, mContext.getPackageName());
			mDb = SQLiteDatabase.openDatabase(mContext.getDatabasePath(DB_NAME).getAbsolutePath(), null,
					SQLiteDatabase.OPEN_READWRITE);
		}
		return mDb;
	}

	/** 按代码（输入全为数字时）或拼音、名称、代码模糊查找。 */
	public String[][] search(String input) {
		String like = "%" + input + "%";
		// Input made only of digits matches codes alone. An empty string fails the pattern, so it
		// falls through to the three-column query with "%%", which matches every row up to the
		// 50-row limit.
		if (input.matches("[0-9]+")) {
			return query("stockCode LIKE ?", new String[] { like });
		}
		return query("py LIKE ? OR stockCode LIKE ? OR stockName LIKE ?", new String[] { like, like, like });
	}

	/** 只在港股（市场 32、33）里找。 */
	public String[][] searchGangGu(String input) {
		String like = "%" + input + "%";
		// The market filter sits in its own parentheses so the OR of the LIKE terms cannot widen
		// it.
		return query("(marketId='32' OR marketId='33') AND (py LIKE ? OR stockCode LIKE ? OR stockName LIKE ?)",
				new String[] { like, like, like });
	}

	/** 只在深港通标的（品种标记 SGT）里找。 */
	public String[][] searchSGT(String input) {
		String like = "%" + input + "%";
		return query("stockMark='SGT' AND (py LIKE ? OR stockCode LIKE ? OR stockName LIKE ?)",
				new String[] { like, like, like });
	}

	/** 这个代码所在的各个市场。 */
	public List<String> searchMarketId(String stockCode) {
		List<String> markets = new ArrayList<String>();
		// Returns every market row for the code, in table order, with no limit; an unknown code
		// gives an empty list.
		Cursor cursor = getDb().rawQuery("SELECT marketId FROM " + TABLE + " WHERE stockCode=?",
				new String[] { stockCode });
		try {
			while (cursor.moveToNext()) {
				markets.add(cursor.getString(0));
			}
		} finally {
			cursor.close();
		}
		return markets;
	}

	/** 加入或更新一只证券（按代码和市场）。 */
	synchronized void save(String stockCode, String stockName, String py, String marketId, String codeType,
			String stockMark) {
		SQLiteDatabase db = getDb();
		// Deleting by code and market first means a security the server resends replaces the old
		// row instead of duplicating it.
		db.delete(TABLE, "stockCode=? AND marketId=?", new String[] { stockCode, marketId });
		ContentValues values = new ContentValues();
		values.put("stockCode", stockCode);
		values.put("stockName", stockName);
		values.put("py", py);
		values.put("marketId", marketId);
		values.put("codeType", codeType);
		values.put("stockMark", stockMark);
		db.insert(TABLE, null, values);
	}

	synchronized void beginTransaction() {
		getDb().beginTransaction();
	}

	synchronized void endTransaction(boolean success) {
		// Without setTransactionSuccessful, endTransaction rolls back every save since
		// beginTransaction.
		if (success) {
			getDb().setTransactionSuccessful();
		}
		getDb().endTransaction();
	}

	private String[][] query(String where, String[] args) {
		Cursor cursor = getDb().rawQuery("SELECT " + COLUMNS + " FROM " + TABLE + " WHERE " + where
				+ " ORDER BY stockCode LIMIT " + LIMIT, args);
		try {
			List<String[]> rows = new ArrayList<String[]>();
			while (cursor.moveToNext()) {
				String[] row = new String[6];
				for (int i = 0; i < row.length; i++) {
					row[i] = cursor.getString(i) == null ? "" : cursor.getString(i);
				}
				rows.add(row);
			}
			// No matches give an empty array, not null.
			return rows.toArray(new String[rows.size()][]);
		} finally {
			cursor.close();
		}
	}
}
