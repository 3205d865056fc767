/*
 * Clears the app's WebView databases and cache directory, and measures and formats directory sizes
 * for display. clearAppCache drives the recursive deleteFile, while formatFileSize pairs the
 * recursive getDirSize with the unit conversion in formatSize.
 */
package kds.szkingdom.cache;

import android.content.Context;
import android.util.Log;

import java.io.File;
import java.math.BigDecimal;

public class CacheCleaner
{

	private Context mActivity;

	public CacheCleaner(Context activity) {

		this.mActivity = activity;
	}

	public void clearAppCache()
	{
		try
		{
			mActivity.deleteDatabase("webview.db");
			mActivity.deleteDatabase("webviewCookiesChromium.db");
			mActivity.deleteDatabase("webviewCookiesChromiumPrivate.db");

			// Any exception from the database deletes or the recursive delete is only printed, so
			// the caller is never told that cleaning stopped partway.
			deleteFile(mActivity.getCacheDir());
		} catch (Exception e)
		{
			e.printStackTrace();
		}

	}

	public void deleteFile(File path)
	{
		Log.i("tag", "delete file path=" + path.getAbsolutePath());

		if (path.exists())
		{
			if (path.isFile())
			{
				path.delete();
			} else if (path.isDirectory())
			{
				File[] files = path.listFiles();
				// Children are deleted first, so the directory is empty when the later delete call
				// reaches it.
				for (int i = 0; i < files.length; i++) {
					deleteFile(files[i]);
				}
			}
			path.delete();
		} else
		{
			Log.e("tag", "delete file no exists " + path.getAbsolutePath());
		}
	}

	public static long getDirSize(File file) throws Exception
	{
		long size = 0;
		try
		{
			// Subdirectories are summed recursively and files by their length. If an exception
			// occurs, the total gathered so far is returned.
			File[] children = file.listFiles();
			for (int i = 0; i < children.length; i++) {
				if (children[i].isDirectory())
				{
					size += getDirSize(children[i]);
				} else
				{
					size += children[i].length();
				}
			}
			return size;
		} catch (Exception e)
		{
			e.printStackTrace();
		}
		return size;
	}

	public static String formatSize(double size)
	{
		// Each step divides by 1024, and the first unit whose next step is below 1 is used. For
		// example, 1536 bytes gives 1.5 KB and about 0.0015 MB, so the result is "1.50KB", and
		// 5242880 bytes gives "5.00MB". Values are rounded half up to two decimals.
		double kiloByte = size / 1024;
		double megaByte = kiloByte / 1024;
		if (megaByte < 1)
		{

			return new BigDecimal(Double.toString(kiloByte)).setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString()
					+ "KB";
		}
		double gigaByte = megaByte / 1024;
		if (gigaByte < 1)
		{

			return new BigDecimal(Double.toString(megaByte)).setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString()
					+ "MB";
		}
		double teraBytes = gigaByte / 1024;
		if (teraBytes < 1)
		{
			return new BigDecimal(Double.toString(gigaByte)).setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString()
					+ "GB";
		}
		return new BigDecimal(teraBytes).setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString()
				+ "TB";

	}

	public static String formatFileSize(File file) throws Exception
	{
		long size = getDirSize(file);
		return formatSize(size);
	}
}
