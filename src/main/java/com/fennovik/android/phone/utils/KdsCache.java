/*
 * A small disk cache for strings and JSON, with one file per key under the app cache directory.
 * The key's MD5 hex digest is the file name. put writes UTF-8 text, getAsString reads it back, and
 * getAsJSONObject parses it. I/O errors are logged or turned into null rather than thrown. The one
 * instance is created lazily from the first Context passed to get.
 */
package com.fennovik.android.phone.utils;

import android.content.Context;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.math.BigInteger;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * 小数据的磁盘缓存（如资讯详情的 JSON）：每个键一个文件，放在应用缓存目录的 KdsCache 下。
 */
public class KdsCache {
	private static final String DIR_NAME = "KdsCache";
	private static KdsCache mInstance;
	private final File mCacheDir;

	/**
	 * Creates the directory up front so later FileOutputStream calls don't fail on a missing
	 * parent.
	 */
	private KdsCache(File cacheDir) {
		mCacheDir = cacheDir;
		if (!mCacheDir.exists()) {
			mCacheDir.mkdirs();
		}
	}

	/**
	 * Only the first call's context matters; later calls return the same instance.
	 */
	public static synchronized KdsCache get(Context context) {
		if (mInstance == null) {
			mInstance = new KdsCache(new File(context.getCacheDir(), DIR_NAME));
		}
		return mInstance;
	}

	/** 保存文字；键或值为 null 时不保存。 */
	public void put(String key, String value) {
		if (key == null || value == null) {
			return;
		}
		OutputStream out = null;
		try {
			// Opening without append replaces any earlier value for the same key.
			out = new FileOutputStream(fileOf(key));
			out.write(value.getBytes("UTF-8"));
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			close(out);
		}
	}

	/** 读出 JSON 对象；没有缓存或不是 JSON 对象时为 null。 */
	public JSONObject getAsJSONObject(String key) {
		String value = getAsString(key);
		// An empty file is treated like a missing one, so callers get null in both cases.
		if (value == null || value.length() == 0) {
			return null;
		}
		try {
			return new JSONObject(value);
		} catch (JSONException e) {
			return null;
		}
	}

	private String getAsString(String key) {
		if (key == null) {
			return null;
		}
		File file = fileOf(key);
		if (!file.exists()) {
			return null;
		}
		InputStream in = null;
		try {
			in = new FileInputStream(file);
			// Sizes the buffer from the file length and loops because a single read may return
			// fewer bytes than asked.
			byte[] data = new byte[(int) file.length()];
			int read = 0;
			while (read < data.length) {
				int n = in.read(data, read, data.length - read);
				if (n < 0) {
					break;
				}
				read += n;
			}
			// Decodes only the bytes actually read, so a file that shrank during reading yields
			// the shorter text.
			return new String(data, 0, read, "UTF-8");
		} catch (IOException e) {
			return null;
		} finally {
			close(in);
		}
	}

	/** 键经 MD5 成为文件名，任意文字都可以做键。 */
	private File fileOf(String key) {
		try {
			MessageDigest md5 = MessageDigest.getInstance("MD5");
			byte[] digest = md5.digest(key.getBytes("UTF-8"));
			// %032x left-pads with zeros, so every name is exactly 32 hex characters even when the
			// digest's high bytes are zero.
			return new File(mCacheDir, String.format("%032x", new BigInteger(1, digest)));
		} catch (NoSuchAlgorithmException e) {
			// If MD5 or UTF-8 is unavailable, the key's hashCode becomes the file name. Different
			// keys can then share a file.
			return new File(mCacheDir, String.valueOf(key.hashCode()));
		} catch (UnsupportedEncodingException e) {
			return new File(mCacheDir, String.valueOf(key.hashCode()));
		}
	}

	private static void close(java.io.Closeable closeable) {
		if (closeable != null) {
			try {
				closeable.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}
}
