package com.fennovik.stocksearch.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * Opens the stock code database KeyBoardElf, which StockSearchInit copies from assets.
 */
public class DatabaseHelperFactory {

	public static final String DB_NAME = "KeyBoardElf";
	private static final int DB_VERSION = 1;

	/**
	 * The databases folder is made here, so that the asset can be copied into it before the first
	 * open.
	 */
	public static SQLiteOpenHelper createHelper(Context context) {
		context.getDatabasePath(DB_NAME).getParentFile().mkdirs();
		return new SQLiteOpenHelper(context, DB_NAME, null, DB_VERSION) {

			/**
			 * Only runs on a file that is not the copied asset (or an asset without a version):
			 * the table is made empty so that searches find nothing instead of failing.
			 */
			@Override
			public void onCreate(SQLiteDatabase db) {
				db.execSQL("CREATE TABLE IF NOT EXISTS " + DB_NAME + " (stockCode VARCHAR, stockName VARCHAR, py VARCHAR, "
						+ "marketId VARCHAR, codeType VARCHAR, stockMark VARCHAR)");
			}

			@Override
			public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
			}
		};
	}
}
