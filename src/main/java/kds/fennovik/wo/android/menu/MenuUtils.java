/*
 * Fetches one menu record by group and item, opening a new database connection per call and
 * closing it in finally, even on failure.
 */
package kds.fennovik.wo.android.menu;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

public class MenuUtils {

	public static String[] queryMenuItems(Context context, String viewGroup, String groupItem) {

		MenuDao asqlDao = new MenuDao(context);
		SQLiteDatabase sqLiteDatabase = asqlDao.getWdb();
		try {
			return asqlDao.queryByGroup(sqLiteDatabase, viewGroup, groupItem);
		} finally {
			sqLiteDatabase.close();
		}
	}
}
