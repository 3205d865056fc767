/*
 * Static helpers for preparing an on-device SQLite file: one tests whether a path opens as a
 * database, and the other copies an asset byte for byte to a path.
 */
package com.fennovik.stocksearch.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class DatabaseFileUtils {

	/**
	 * @Description: 判断database是否有效, 可以打开
	 */
	public static boolean isDatabaseValid( String databasePath ) {
		// A null or empty path counts as invalid without touching the disk.
		if ( !TextUtils.isEmpty(databasePath) ) {
			SQLiteDatabase database = null;
			// Flag 0 opens the file read-write. A failure to open, such as a missing file, lands
			// in the catch and returns false, and the finally block closes any opened handle
			// either way.
			try {
				// 尝试打开数据库文件
				database = SQLiteDatabase.openDatabase(databasePath, null, 0);
				if (null != database) {
					return true;
				} else {
					return false;
				}
			} catch (Exception e) {
				return false;
			} finally {
				if (null != database) {
					database.close();
				}
			}
		}
		return false;
	}
	
	
	
	/**
	 * @Description: 从assets中复制文件到手机中指定位置
	 */
	public static void copyAssetFile(Context context, String assetName, String copyFilePath ) throws IOException {
		// The nested try blocks close the output before the input. They still close the input if
		// creating the output file throws.
		InputStream inputStream = context .getAssets().open(assetName);
		try {
			OutputStream outputStream = new FileOutputStream(copyFilePath);
			try {
				byte[] bytes = new byte[1024];
				int length;
				// read returns -1 at the end of the stream, so the loop copies 1024-byte chunks
				// until then. A 2500-byte asset is written as 1024, 1024 and 452 bytes.
				while ((length = inputStream.read(bytes)) > 0) {
					outputStream.write(bytes, 0, length);
				}
				outputStream.flush();
			} finally {
				outputStream.close();
			}
		} finally {
			inputStream.close();
		}
	}
}
