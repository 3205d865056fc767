/*
 * Wraps a TouguSQLHelper (version 3) to read and write tougu_table, which holds group ids and
 * update times, using raw SQL on a database handle the caller gets from getWdb or getRdb. The
 * select methods close the cursor, the database and the helper in finally, so after one select
 * this controller cannot open a database again. insert and the delete methods leave closing to the
 * caller. The static updateTouguDb opens, updates and closes on its own.
 */
package kds.szkingdom.commons.android.tougu;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

public class TouguSQLController {
	private TouguSQLHelper helper;

	public TouguSQLController(Context context) {
		helper = new TouguSQLHelper(context, 3);
	}

	/**
	 * 关闭helper
	 */
	public void closeHelper() {
		// Nulling the helper makes later getWdb calls return null, because the caught exception is
		// swallowed, while getRdb throws.
		if (helper != null) {
			helper.close();
			helper = null;
		}
	}

	/**
	 * 获取可写状态的数据库
	 * */
	public SQLiteDatabase getWdb() {
		SQLiteDatabase wdb = null;
		try {
			wdb = helper.getWritableDatabase();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return wdb;
	}

	/**
	 * 获取可读状态的数据库
	 * */
	public SQLiteDatabase getRdb() {
		SQLiteDatabase rdb = helper.getReadableDatabase();
		return rdb;
	}

	/**
	 * 插入组合及其更新时间
	 * */
	public void insert(SQLiteDatabase wdb, String groupid, String update_time) {
		try {

			// Any exception is caught and dropped, so the caller cannot tell whether a row was
			// added.
			wdb.execSQL("insert into tougu_table (groupid,update_time) values(?,?)",
					new Object[] {groupid, update_time });
		} catch (Exception e) {

		}
	}

	/**
	 * 删除所有的组合
	 * */
	public void delete(SQLiteDatabase wdb) {
		wdb.execSQL("delete from tougu_table");
	}

	/**
	 * 根据具体的组合的ID删除组合
	 * */
	public void deleteById(SQLiteDatabase wdb, int id) {
		wdb.execSQL("delete from tougu_table where _id=?", new Object[] { id });
	}

	/**
	 * 查询所有的组合表的数据
	 * */
	public String[][] selectAll(SQLiteDatabase rdb) {
		Cursor cursor = null;
		String[][] str2 = (String[][]) null;

		cursor = rdb.rawQuery("select * from tougu_table", null);
		try {
			if (cursor.getCount() > 0) {
				// Copies the first three columns of select * into each row; when there are no rows
				// the result is null, not an empty array.
				str2 = new String[cursor.getCount()][3];
				cursor.getCount();
				for (int i = 0; cursor.moveToNext(); i++) {

					str2[i][0] = cursor.getString(0);
					str2[i][1] = cursor.getString(1);
					str2[i][2] = cursor.getString(2);
				}
			}
		} finally {
			cursor.close();
			rdb.close();
			closeHelper();
		}
		return str2;
	}

	/**
	 * 查询所有的组合表的数据 倒序
	 * */
	public String[][] selectAllInvert(SQLiteDatabase rdb) {
		Cursor cursor = null;
		String[][] str2 = (String[][]) null;

		cursor = rdb.rawQuery( "select * from tougu_table", null);
		// The transaction begins after the query and is marked successful in finally, whatever
		// happened in the loop.
		rdb.beginTransaction();
		try {
			if (cursor.getCount() > 0) {
				str2 = new String[cursor.getCount()][3];
				int m = cursor.getCount();
				for (int i = 0; cursor.moveToNext(); i++) {
					// 倒叙查询
					str2[m - i - 1][0] = cursor.getString(0);
					str2[m - i - 1][1] = cursor.getString(1);
					str2[m - i - 1][2] = cursor.getString(2);

				}
			}
		} finally {
			rdb.setTransactionSuccessful();
			rdb.endTransaction();
			cursor.close();
			rdb.close();
			closeHelper();
		}

		return str2;
	}

	/************************************** 增删组合时的方法 *************************************/
	/**
	 * 根据groupid 删除组合
	 * */
	public void deleteByGroupid(SQLiteDatabase wdb, String groupid) {
		wdb.execSQL("delete from tougu_table where groupid=?", new Object[] {groupid});
	}

	/*************************************** 修改组合时的方法 *************************************/
	/**
	 * 根据组合的ID 修改该组合的最新时间
	 * */
	public static void updateTouguDb(Context context, String groupid, String update_time) {
		TouguSQLController controler = new TouguSQLController(context);
		SQLiteDatabase wdb = controler.getWdb();
		// If no writable database can be opened, the update is skipped silently.
		if (wdb == null) {
			controler.closeHelper();
			return;
		}
		try {

			wdb.execSQL("update tougu_table set update_time=? where groupid=?",
					new Object[] {update_time, groupid });
		} finally {
			wdb.close();
			controler.closeHelper();
		}
	}

	/*************************************** 其他类型查询: **********************************************/
	/**
	 * 根据组合ID查询
	 * */
	public String[][] selectByGroupID(SQLiteDatabase rdb, String groupid) {
		Cursor cursor = null;
		String[][] str2 = (String[][]) null;

		cursor = rdb.rawQuery( "select * from tougu_table where groupid=?", new String[] { groupid });

		try {
			// Returns null when no row has this groupid; every matching row is returned, in cursor
			// order.
			if (cursor.getCount() > 0) {
				str2 = new String[cursor.getCount()][3];
				int k = 0;
				while (cursor.moveToNext()) {
					str2[k][0] = cursor.getString(0);
					str2[k][1] = cursor.getString(1);
					str2[k][2] = cursor.getString(2);
					k++;
				}
			}
		} finally {
			cursor.close();
			rdb.close();
			closeHelper();
		}
		return str2;
	}

	
	
}
