/*
 * Reads menu records from the wo_menu_table database through a MenuDbHelper built at schema
 * version 1. Callers get a writable database from getWdb, pass it to queryByGroup, and close it
 * themselves, as MenuUtils does.
 */
package kds.fennovik.wo.android.menu;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

public class MenuDao {

	private MenuDbHelper helper;

	public MenuDao(Context context) {
		helper = new MenuDbHelper(context, 1);
	}

	public SQLiteDatabase getWdb() {
		return helper.getWritableDatabase();
	}

	/**
	 * Returns the eight columns, as strings in table order, of a row matching both viewGroup and
	 * groupItem. Returns null when no row matches.
	 */
	public String[] queryByGroup(SQLiteDatabase sqLiteDatabase, String viewGroup, String groupItem) {

		String[] ary = null;

		Cursor cursor = sqLiteDatabase.rawQuery(MenuDbHelper.SELECT_BY_GROUPVIEW_AND_GROUPITEM, new String[] { viewGroup, groupItem });

		try {
			int count = cursor.getCount();
			if (count > 0) {
				ary = new String[8];
				int i = 0;
				// the last matching row wins
				while (cursor.moveToNext()) {
					ary[0] = cursor.getString(0);
					ary[1] = cursor.getString(1);
					ary[2] = cursor.getString(2);
					ary[3] = cursor.getString(3);
					ary[4] = cursor.getString(4);
					ary[5] = cursor.getString(5);
					ary[6] = cursor.getString(6);
					ary[7] = cursor.getString(7);
					i++;
				}
			}
		} finally {
			// Runs even if reading a column throws, so the cursor is always released. The database
			// itself stays open for the caller.
			cursor.close();
		}
		return ary;
	}

}
