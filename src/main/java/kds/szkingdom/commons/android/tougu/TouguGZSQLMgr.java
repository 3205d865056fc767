package kds.szkingdom.commons.android.tougu;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

/**
 * The portfolios the user follows (tougu_gz_table): for each the follow flag (sfgz, "1" followed)
 * and the number of followers (gzrs) as the server last reported them.
 */
public class TouguGZSQLMgr {

	/** The rows of this portfolio (_id, groupid, sfgz, gzrs), or null when it is not stored. */
	public static String[][] queryAllByGroupId(Context context, String groupId) {
		TouguSQLHelper helper = new TouguSQLHelper(context, 3);
		SQLiteDatabase rdb = helper.getReadableDatabase();
		Cursor cursor = rdb.rawQuery("select _id, groupid, sfgz, gzrs from tougu_gz_table where groupid=?", new String[] { groupId });
		try {
			if (cursor.getCount() == 0) {
				return null;
			}
			String[][] rows = new String[cursor.getCount()][4];
			for (int i = 0; cursor.moveToNext(); i++) {
				for (int j = 0; j < 4; j++) {
					rows[i][j] = cursor.getString(j);
				}
			}
			return rows;
		} finally {
			cursor.close();
			rdb.close();
			helper.close();
		}
	}

	public static void insertData(Context context, String groupId, String sfgz, String gzrs) {
		execute(context, "insert into tougu_gz_table (groupid, sfgz, gzrs) values(?,?,?)", new Object[] { groupId, sfgz, gzrs });
	}

	public static void updateTouguDbByGroupId(Context context, String groupId, String sfgz, String gzrs) {
		execute(context, "update tougu_gz_table set sfgz=?, gzrs=? where groupid=?", new Object[] { sfgz, gzrs, groupId });
	}

	private static void execute(Context context, String sql, Object[] args) {
		TouguSQLHelper helper = new TouguSQLHelper(context, 3);
		SQLiteDatabase wdb = helper.getWritableDatabase();
		try {
			wdb.execSQL(sql, args);
		} finally {
			wdb.close();
			helper.close();
		}
	}
}
