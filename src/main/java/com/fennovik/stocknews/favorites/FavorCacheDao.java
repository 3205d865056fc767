package com.fennovik.stocknews.favorites;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * News rows kept in a local SQLite database named by dbName: the list cache ("news2_0",
 * "news_2_0_topic"), or the favourites of one user ("news2_0_favorite_&lt;phone&gt;"). A row is one
 * news item of one funType: its content (the item as JSON), extra data, time and read flag.
 */
public class FavorCacheDao {

	private static final String TABLE = "news_cache";
	private static final int VERSION = 1;

	private final SQLiteOpenHelper helper;

	public FavorCacheDao(Context context, String dbName) {
		helper = new SQLiteOpenHelper(context.getApplicationContext(), dbName, null, VERSION) {
			@Override
			public void onCreate(SQLiteDatabase db) {
				db.execSQL("CREATE TABLE IF NOT EXISTS " + TABLE + " (phone VARCHAR, funType VARCHAR, newsId VARCHAR, "
						+ "content VARCHAR, extra VARCHAR, time VARCHAR, readFlag VARCHAR)");
			}

			@Override
			public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
			}
		};
	}

	/**
	 * Adds the item, or replaces the row of the same funType and newsId, keeping its read flag.
	 */
	public synchronized void insert(String phone, String funType, String newsId, String content, String extra,
			String time) {
		SQLiteDatabase db = helper.getWritableDatabase();
		try {
			ContentValues values = new ContentValues();
			values.put("phone", phone);
			values.put("funType", funType);
			values.put("newsId", newsId);
			values.put("content", content);
			values.put("extra", extra);
			values.put("time", time);
			int updated = db.update(TABLE, values, "funType=? and newsId=?", new String[] { funType, newsId });
			if (updated == 0) {
				db.insert(TABLE, null, values);
			}
		} finally {
			db.close();
		}
	}

	public synchronized void delete(String phone, String funType, String newsId) {
		SQLiteDatabase db = helper.getWritableDatabase();
		try {
			db.delete(TABLE, "phone=? and funType=? and newsId=?", new String[] { phone, funType, newsId });
		} finally {
			db.close();
		}
	}

	/**
	 * 收藏: the same as insert.
	 */
	public void addFavorite(String phone, String funType, String newsId, String content, String extra, String time) {
		insert(phone, funType, newsId, content, extra, time);
	}

	/**
	 * 取消收藏: the same as delete.
	 */
	public void removeFavorite(String phone, String funType, String newsId) {
		delete(phone, funType, newsId);
	}

	/**
	 * Deletes every row of the user.
	 */
	public synchronized void clearFavorites(String phone) {
		SQLiteDatabase db = helper.getWritableDatabase();
		try {
			db.delete(TABLE, "phone=?", new String[] { phone });
		} finally {
			db.close();
		}
	}

	public synchronized boolean exists(String funType, String newsId) {
		SQLiteDatabase db = helper.getReadableDatabase();
		Cursor cursor = null;
		try {
			cursor = db.rawQuery("SELECT newsId FROM " + TABLE + " WHERE funType=? and newsId=?",
					new String[] { funType, newsId });
			return cursor.getCount() > 0;
		} finally {
			if (cursor != null) {
				cursor.close();
			}
			db.close();
		}
	}

	/**
	 * @return {content, readFlag, extra, time} of the item, each null when the item is not stored
	 */
	public synchronized String[] query(String funType, String newsId) {
		String[] row = new String[4];
		SQLiteDatabase db = helper.getReadableDatabase();
		Cursor cursor = null;
		try {
			cursor = db.rawQuery("SELECT content, readFlag, extra, time FROM " + TABLE + " WHERE funType=? and newsId=?",
					new String[] { funType, newsId });
			if (cursor.moveToFirst()) {
				for (int i = 0; i < row.length; i++) {
					row[i] = cursor.getString(i);
				}
			}
		} finally {
			if (cursor != null) {
				cursor.close();
			}
			db.close();
		}
		return row;
	}

	/**
	 * Newest first, count rows from start.
	 *
	 * @return rows of {newsId, content, extra, time, funType}, or null when there are none
	 */
	public synchronized String[][] queryFavorites(int start, int count) {
		SQLiteDatabase db = helper.getReadableDatabase();
		Cursor cursor = null;
		try {
			cursor = db.rawQuery("SELECT newsId, content, extra, time, funType FROM " + TABLE
					+ " ORDER BY CAST(time AS INTEGER) DESC LIMIT ? OFFSET ?", new String[] { "" + count, "" + start });
			if (cursor.getCount() == 0) {
				return null;
			}
			String[][] rows = new String[cursor.getCount()][];
			for (int i = 0; cursor.moveToNext(); i++) {
				rows[i] = new String[] { cursor.getString(0), cursor.getString(1), cursor.getString(2), cursor.getString(3),
						cursor.getString(4) };
			}
			return rows;
		} finally {
			if (cursor != null) {
				cursor.close();
			}
			db.close();
		}
	}

	/**
	 * Sets the read flag of every stored row of the news id.
	 */
	public synchronized void updateReadFlag(String newsId, String readFlag) {
		SQLiteDatabase db = helper.getWritableDatabase();
		try {
			ContentValues values = new ContentValues();
			values.put("readFlag", readFlag);
			db.update(TABLE, values, "newsId=?", new String[] { newsId });
		} finally {
			db.close();
		}
	}

	/**
	 * Like updateReadFlag, but stores a row holding only the news id and the flag when the news is
	 * not stored.
	 */
	public synchronized void saveReadFlag(String newsId, String readFlag) {
		SQLiteDatabase db = helper.getWritableDatabase();
		try {
			ContentValues values = new ContentValues();
			values.put("readFlag", readFlag);
			if (db.update(TABLE, values, "newsId=?", new String[] { newsId }) == 0) {
				values.put("newsId", newsId);
				db.insert(TABLE, null, values);
			}
		} finally {
			db.close();
		}
	}
}
