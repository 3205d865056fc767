package kds.szkingdom.commons.android.h5download;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.fennovik.android.phone.config.KdsSysConfig;
import com.fennovik.common.android.base.data.SharedPreferenceUtils;
import com.fennovik.commons.log.Logger2;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Locale;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

/**
 * Updates the H5 trade package (the kds519 pages). The server's package version comes with the
 * init config (KdsSysConfig.h5_versionNum_*); when it differs from the installed one the zip is
 * downloaded into the app's files and kept as pending (preferences kds_configs:
 * JIAO_YI_H5_ZIP_PATH), then unpacked into the app's files folder, where the trade pages are
 * looked up before the assets.
 * <p>
 * The handler hears: 2 (release) or 3 (beta) when a new package is there to download; 4 during
 * the download, arg1 the percentage and obj the size text; 5 when the zip is complete; 6 when it
 * has been unpacked.
 */
public class H5downloader {
	private static final String TAG = "H5下载进度";
	private static final String PREFS_NAME = "kds_configs";
	private static final String KEY_ZIP_PATH = "JIAO_YI_H5_ZIP_PATH";
	private static final String KEY_ZIP_VERSION = "JIAO_YI_H5_ZIP_VERSION";
	private static final String KEY_VERSION = "JIAO_YI_H5_VERSION";
	private static final int TIMEOUT = 15000;

	public static final int MSG_NEW_RELEASE = 2;
	public static final int MSG_NEW_BETA = 3;
	public static final int MSG_PROGRESS = 4;
	public static final int MSG_DOWNLOADED = 5;
	public static final int MSG_UNZIPPED = 6;

	private final Context mContext;
	private final Handler mHandler;
	private String urlPath;
	private String savePath;
	/** Download threads asked for by the caller; the package is fetched by one thread. */
	private int threadCount;
	private String version;

	public H5downloader(String urlPath, String savePath, int threadCount, Context context, Handler handler) {
		this.urlPath = urlPath;
		this.savePath = savePath;
		this.threadCount = threadCount;
		this.mContext = context;
		this.mHandler = handler;
	}

	/** For unpacking a zip downloaded earlier. */
	public H5downloader(Context context, String zipPath, Handler handler) {
		this.mContext = context;
		this.savePath = zipPath;
		this.mHandler = handler;
	}

	/** Tells the handler (2) when the server's release package differs from the installed one. */
	public void getDownloaderInfors_release() {
		checkVersion(KdsSysConfig.h5_versionNum_release, MSG_NEW_RELEASE);
	}

	/** Tells the handler (3) when the server's beta package differs from the installed one. */
	public void getDownloaderInfors_beta() {
		checkVersion(KdsSysConfig.h5_versionNum_beta, MSG_NEW_BETA);
	}

	private void checkVersion(String serverVersion, int what) {
		String installed = SharedPreferenceUtils.getPreference(PREFS_NAME, KEY_VERSION, "");
		Logger2.v(TAG, "server " + serverVersion + ", installed " + installed);
		if (TextUtils.isEmpty(serverVersion) || TextUtils.isEmpty(urlPath) || serverVersion.equals(installed)) {
			return;
		}
		version = serverVersion;
		mHandler.sendEmptyMessage(what);
	}

	/** Downloads the package in the background: progress (4), then done (5). */
	public void download() {
		Logger2.v(TAG, "download " + urlPath + " with " + threadCount + " thread(s)");
		new Thread(new Runnable() {
			@Override
			public void run() {
				if (downloadNow()) {
					SharedPreferenceUtils.setPreference(PREFS_NAME, KEY_ZIP_PATH, savePath);
					SharedPreferenceUtils.setPreference(PREFS_NAME, KEY_ZIP_VERSION, version);
					mHandler.sendEmptyMessage(MSG_DOWNLOADED);
				}
			}
		}, "H5downloader").start();
	}

	/** Unpacks the downloaded package in the background; the handler hears 6 when it is in place. */
	public void upZip() {
		unzipInBackground();
	}

	/** Unpacks the pending package given to the constructor; the handler hears 6 when it is in place. */
	public void resetUpZipH5() {
		unzipInBackground();
	}

	private void unzipInBackground() {
		new Thread(new Runnable() {
			@Override
			public void run() {
				if (unzipNow()) {
					String zipVersion = SharedPreferenceUtils.getPreference(PREFS_NAME, KEY_ZIP_VERSION, "");
					SharedPreferenceUtils.setPreference(PREFS_NAME, KEY_VERSION, zipVersion);
					SharedPreferenceUtils.setPreference(PREFS_NAME, KEY_ZIP_PATH, null);
					SharedPreferenceUtils.setPreference(PREFS_NAME, KEY_ZIP_VERSION, null);
					new File(savePath).delete();
					mHandler.sendEmptyMessage(MSG_UNZIPPED);
				}
			}
		}, "H5unzip").start();
	}

	private boolean downloadNow() {
		HttpURLConnection conn = null;
		InputStream in = null;
		OutputStream out = null;
		try {
			conn = (HttpURLConnection) new URL(urlPath).openConnection();
			conn.setConnectTimeout(TIMEOUT);
			conn.setReadTimeout(TIMEOUT);
			if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
				Logger2.e(TAG, urlPath + " answered " + conn.getResponseCode());
				return false;
			}
			int total = conn.getContentLength();
			in = conn.getInputStream();
			out = new FileOutputStream(savePath);
			byte[] buffer = new byte[8192];
			int len;
			int done = 0;
			int lastPercent = -1;
			while ((len = in.read(buffer)) != -1) {
				out.write(buffer, 0, len);
				done += len;
				int percent = total > 0 ? (int) (done * 100L / total) : 0;
				if (percent != lastPercent) {
					lastPercent = percent;
					Message msg = mHandler.obtainMessage(MSG_PROGRESS, percent, 0, sizeText(done, total));
					mHandler.sendMessage(msg);
				}
			}
			out.flush();
			return true;
		} catch (IOException e) {
			Logger2.e(TAG, urlPath + ": " + e.getMessage());
			return false;
		} finally {
			close(in);
			close(out);
			if (conn != null) {
				conn.disconnect();
			}
		}
	}

	private boolean unzipNow() {
		File root = mContext.getFilesDir();
		ZipInputStream zin = null;
		try {
			zin = new ZipInputStream(new FileInputStream(savePath));
			String rootPath = root.getCanonicalPath() + File.separator;
			ZipEntry entry;
			byte[] buffer = new byte[8192];
			while ((entry = zin.getNextEntry()) != null) {
				File target = new File(root, entry.getName());
				if (!target.getCanonicalPath().startsWith(rootPath)) {
					Logger2.e(TAG, "entry outside the files folder: " + entry.getName());
					continue;
				}
				if (entry.isDirectory()) {
					target.mkdirs();
					continue;
				}
				target.getParentFile().mkdirs();
				OutputStream out = new FileOutputStream(target);
				try {
					int len;
					while ((len = zin.read(buffer)) != -1) {
						out.write(buffer, 0, len);
					}
				} finally {
					out.close();
				}
			}
			return true;
		} catch (IOException e) {
			Logger2.e(TAG, "unzip " + savePath + ": " + e.getMessage());
			return false;
		} finally {
			close(zin);
		}
	}

	private static String sizeText(int done, int total) {
		if (total > 0) {
			return String.format(Locale.US, "(%.1fM/%.1fM)", done / 1048576f, total / 1048576f);
		}
		return String.format(Locale.US, "(%.1fM)", done / 1048576f);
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
