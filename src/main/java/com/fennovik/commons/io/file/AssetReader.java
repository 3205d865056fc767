package com.fennovik.commons.io.file;

import android.content.Context;
import android.os.Environment;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Reads text files shipped in the assets, and gives the app's cache folders for files it makes
 * itself (screenshots, pictures).
 */
public class AssetReader {

	/** The whole asset file as UTF-8 text, or null when it cannot be read. */
	public static String readString(Context context, String assetPath) {
		InputStream in = null;
		try {
			in = context.getAssets().open(assetPath);
			return readStream(in);
		} catch (IOException e) {
			return null;
		} finally {
			close(in);
		}
	}

	/**
	 * The folder "subDir" in the app's cache, on the external storage when it is mounted, made if
	 * it does not exist yet.
	 */
	public static File getCacheRootDir(Context context, String subDir) {
		File root = null;
		if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
			root = context.getExternalCacheDir();
		}
		if (root == null) {
			root = context.getCacheDir();
		}
		File dir = new File(root, subDir);
		if (!dir.exists()) {
			dir.mkdirs();
		}
		return dir;
	}

	/** Copies a file; an existing target is replaced only when overwrite is set. True on success. */
	public static boolean copyFile(File source, File target, boolean overwrite) {
		if (source == null || !source.exists() || (target.exists() && !overwrite)) {
			return false;
		}
		InputStream in = null;
		OutputStream out = null;
		try {
			in = new FileInputStream(source);
			out = new FileOutputStream(target);
			byte[] buffer = new byte[8192];
			int len;
			while ((len = in.read(buffer)) != -1) {
				out.write(buffer, 0, len);
			}
			out.flush();
			return true;
		} catch (IOException e) {
			e.printStackTrace();
			return false;
		} finally {
			close(in);
			close(out);
		}
	}

	static String readStream(InputStream in) throws IOException {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] buffer = new byte[4096];
		int len;
		while ((len = in.read(buffer)) != -1) {
			out.write(buffer, 0, len);
		}
		return out.toString("UTF-8");
	}

	private static void close(java.io.Closeable c) {
		if (c != null) {
			try {
				c.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}
}
