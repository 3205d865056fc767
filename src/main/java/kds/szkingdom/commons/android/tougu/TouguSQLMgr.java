package kds.szkingdom.commons.android.tougu;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

/**
 * The user's portfolios and the update time last seen for each (tougu_table).
 */
public class TouguSQLMgr {

	/** The rows of this portfolio (_id, groupid, update_time), or null when it is not stored. */
	public static String[][] queryAllByGroupId(Context context, String groupId) {
		TouguSQLController controller = new TouguSQLController(context);
		return controller.selectByGroupID(controller.getRdb(), groupId);
	}

	public static void insertData(Context context, String groupId, String updateTime) {
		TouguSQLController controller = new TouguSQLController(context);
		SQLiteDatabase wdb = controller.getWdb();
		if (wdb == null) {
			controller.closeHelper();
			return;
		}
		try {
			controller.insert(wdb, groupId, updateTime);
		} finally {
			wdb.close();
			controller.closeHelper();
		}
	}
}
