/*
 * Loads an image from a URL as a Drawable without blocking the caller. load first checks a map of
 * soft references in memory. On a miss it starts a new thread that calls fetch, stores any
 * non-null result in that map and posts the callback to the main looper. fetch, when file caching
 * is on, tries the cache-dir file first. Otherwise, or if that file will not decode, it downloads
 * over HttpURLConnection, decodes the bytes and, if they decode, saves them to the file.
 */
package com.fennovik.android.phone.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;

import com.fennovik.common.android.base.OriginalContext;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.ref.SoftReference;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;

/**
 * 在后台线程下载网络图片，在主线程回调。下载过的图片留在内存里；loadDrawableAsFileCache 另把
 * 图片存到应用缓存目录，下次先读文件。
 */
public class AsyncImageLoader {

	public interface ImageCallBack {
		/** 图片取不到时 imageDrawable 为 null。 */
		void imageLoaded(Drawable imageDrawable, String imageUrl);
	}

	/**
	 * Soft references let the system reclaim bitmaps under memory pressure; a cleared entry counts
	 * as a miss. All access is guarded by locking the map.
	 */
	private final Map<String, SoftReference<Drawable>> mImageCache = new HashMap<String, SoftReference<Drawable>>();
	private final Handler mMainHandler = new Handler(Looper.getMainLooper());

	public void loadDrawable(String imageUrl, ImageCallBack callBack) {
		load(imageUrl, false, callBack);
	}

	public void loadDrawableAsFileCache(String imageUrl, ImageCallBack callBack) {
		load(imageUrl, true, callBack);
	}

	private void load(final String imageUrl, final boolean fileCache, final ImageCallBack callBack) {
		SoftReference<Drawable> cached;
		synchronized (mImageCache) {
			cached = mImageCache.get(imageUrl);
		}
		if (cached != null && cached.get() != null) {
			// On a memory hit, the callback runs at once on the caller's thread, not through the
			// main handler.
			callBack.imageLoaded(cached.get(), imageUrl);
			return;
		}
		// Each miss starts its own thread, with no de-duplication; two requests for the same URL
		// both download it.
		new Thread(new Runnable() {
			@Override
			public void run() {
				final Drawable drawable = fetch(imageUrl, fileCache);
				if (drawable != null) {
					synchronized (mImageCache) {
						mImageCache.put(imageUrl, new SoftReference<Drawable>(drawable));
					}
				}
				// The callback always reaches the main thread, with null when loading failed.
				mMainHandler.post(new Runnable() {
					@Override
					public void run() {
						callBack.imageLoaded(drawable, imageUrl);
					}
				});
			}
		}, "AsyncImageLoader").start();
	}

	private Drawable fetch(String imageUrl, boolean fileCache) {
		// The cache file sits under cacheDir/images and is named after the URL's hashCode in hex.
		File file = fileCache ? new File(OriginalContext.getContext().getCacheDir(),
				"images" + File.separator + Integer.toHexString(imageUrl.hashCode())) : null;
		// A file that exists but does not decode falls through to the network.
		if (file != null && file.exists()) {
			Bitmap bitmap = BitmapFactory.decodeFile(file.getAbsolutePath());
			if (bitmap != null) {
				return new BitmapDrawable(OriginalContext.getContext().getResources(), bitmap);
			}
		}
		HttpURLConnection connection = null;
		try {
			connection = (HttpURLConnection) new URL(imageUrl).openConnection();
			connection.setConnectTimeout(15000);
			connection.setReadTimeout(15000);
			// Any status other than 200 gives null.
			if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
				return null;
			}
			InputStream in = connection.getInputStream();
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buffer = new byte[8192];
			int n;
			// The loop copies the whole response body into memory before decoding.
			while ((n = in.read(buffer)) > 0) {
				out.write(buffer, 0, n);
			}
			in.close();
			byte[] data = out.toByteArray();
			// Decoding happens before the file write, so only bytes that decode are cached.
			Bitmap bitmap = BitmapFactory.decodeByteArray(data, 0, data.length);
			if (bitmap == null) {
				return null;
			}
			if (file != null) {
				file.getParentFile().mkdirs();
				FileOutputStream fileOut = null;
				try {
					fileOut = new FileOutputStream(file);
					fileOut.write(data);
				} catch (IOException e) {
					// A failed write deletes the partial file so later calls do not read a bad
					// image; the decoded image is still returned.
					file.delete();
				} finally {
					if (fileOut != null) {
						try {
							fileOut.close();
						} catch (IOException ignored) {
						}
					}
				}
			}
			return new BitmapDrawable(OriginalContext.getContext().getResources(), bitmap);
		} catch (IOException e) {
			return null;
		} finally {
			if (connection != null) {
				connection.disconnect();
			}
		}
	}
}
