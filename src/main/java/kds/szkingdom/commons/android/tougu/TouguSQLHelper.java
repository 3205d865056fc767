package kds.szkingdom.commons.android.tougu;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * The advisor portfolios' local database: tougu_table keeps each of the user's portfolios with
 * the update time last seen (for the "changed" red point), tougu_gz_table the portfolios the user
 * follows with the follow flag and follower count.
 */
public class TouguSQLHelper extends SQLiteOpenHelper {
	private static final String DB_NAME = "kds_tougu.db";

	public TouguSQLHelper(Context context, int version) {
		super(context, DB_NAME, null, version);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		db.execSQL("create table if not exists tougu_table (_id integer primary key autoincrement, groupid text, update_time text)");
		db.execSQL("create table if not exists tougu_gz_table (_id integer primary key autoincrement, groupid text, sfgz text, gzrs text)");
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		onCreate(db);
	}
}
