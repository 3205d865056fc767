/*
 * Opens the SQLite database named wo_menu_table and holds the SQL strings used against its single
 * table of the same name. Each row maps a viewGroup and groupItem pair to a menu entry's icon,
 * text, action, color and svg, keyed by an autoincrement _id. onCreate runs only when the database
 * file does not yet exist, and records that in firstCreateDB.
 */
package kds.fennovik.wo.android.menu;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class MenuDbHelper extends SQLiteOpenHelper {

	public final static String DELETE_DATA = "delete from wo_menu_table";

	public final static String SELECT_ALL = "select * from wo_menu_table";

	/**
	 * Each ? is bound in order from the argument array passed to rawQuery or execSQL.
	 */
	public final static String SELECT_BY_GROUPVIEW = "select * " + "from wo_menu_table where viewGroup=?";

	public final static String SELECT_BY_GROUPVIEW_AND_GROUPITEM = "select * " + "from wo_menu_table where viewGroup=? and groupItem=?";

	public final static String DELETE_FROM_VIEWGROUP_AND_GROUPITEM = "delete from wo_menu_table " + "where viewGroup=? and groupItem=?";

	public final static String DELETE_FROM__ID = "delete from wo_menu_table " + "where _id=?";

	public final static String UPDATE_SVG = "update wo_menu_table " + "set svg=? where _id=?";

	public final static String UPDATE_VIEW_GROUP_AND_GROUP_ITEM = "update wo_menu_table " + "set viewGroup=?, groupItem=? where _id=?";

	/**
	 * Values bind in the listed column order, and an explicit _id value is stored instead of an
	 * autoincrement one.
	 */
	public final static String INSERT_DATA = "insert into " + "wo_menu_table(_id,icon,text,action,viewGroup,groupItem,color,svg)"
			+ "values(?,?,?,?,?,?,?,?)";

	/**
	 * select * returns columns in this declared order, which MenuDao's indexes 0–7 depend on.
	 */
	public static final String CTREATE_TABLE = "CREATE TABLE IF NOT EXISTS wo_menu_table (_id INTEGER  primary key autoincrement,icon VARCHAR(50),text VARCHAR(50),action VARCHAR(50),viewGroup INTEGER,groupItem INTEGER,color VARCHAR(500),svg VARCHAR(500))";

	/**
	 * Serves as both the database file name and the table name.
	 */
	public static final String name = "wo_menu_table";

	public MenuDbHelper(Context context, int version) {
		super(context, name, null, version);
		// onCreate runs only when getWritableDatabase or getReadableDatabase first opens the
		// database, so this flag means something only after such a call.
		firstCreateDB = false;
	}

	public boolean firstCreateDB;

	@Override
	public void onCreate(SQLiteDatabase db) {
		db.execSQL(CTREATE_TABLE);
		firstCreateDB = true;
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}
}
