/*
 * Downloads an upgrade package and opens the system installer for it. onStartCommand picks the
 * release or beta address, ignores a start while a download runs, and launches a worker thread
 * that streams the file into the app's files directory. The result is posted back to the main
 * thread, which clears the busy flag, installs the package or shows a failure toast, and stops the
 * service. mDownloading is read and written only on the main thread, because onStartCommand and
 * the posted runnable both run there.
 */
package com.fennovik.android.phone.service;

import android.app.Service;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.support.v4.content.FileProvider;
import android.text.TextUtils;

import com.fennovik.android.phone.R;
import com.fennovik.android.phone.config.KdsSysConfig;
import com.fennovik.android.phone.widget.KdsToast;
import com.fennovik.common.android.base.data.SharedPreferenceUtils;
import com.fennovik.commons.log.Logger2;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 下载客户端升级包：按 KDS_UPGRADE_TYPE（release 或 beta）取初始化配置里的下载地址（没有时用上次
 * 记下的地址），在后台下载到应用文件目录，完成后打开安装界面。同时只下载一个。
 */
public class DownloadService extends Service {
	private static final String TAG = "DownloadService";
	/**
	 * The name is fixed, so each download overwrites the previous package.
	 */
	private static final String APK_NAME = "kds_upgrade.apk";

	private final Handler mMainHandler = new Handler(Looper.getMainLooper());
	private boolean mDownloading = false;

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		// A null intent yields a null type, which selects the release address.
		String type = intent == null ? null : intent.getStringExtra("KDS_UPGRADE_TYPE");
		String url = getDownloadUrl(type);
		// A start that arrives during a download is dropped; the running download's final
		// stopSelf() ends the service.
		if (mDownloading) {
			return START_NOT_STICKY;
		}
		if (TextUtils.isEmpty(url)) {
			KdsToast.showMessage(this, getString(R.string.baseui_upgrade_no_url));
			stopSelf(startId);
			return START_NOT_STICKY;
		}
		mDownloading = true;
		KdsToast.showMessage(this, getString(R.string.baseui_downloading));
		download(url, startId);
		return START_NOT_STICKY;
	}

	private String getDownloadUrl(String type) {
		// Only "beta" selects the beta address; any other value, including null, falls through to
		// release. A configured address takes precedence, and an empty one falls back to the saved
		// preference, whose default is empty.
		if ("beta".equals(type)) {
			return TextUtils.isEmpty(KdsSysConfig.upgradeDownloadUrl_beta)
					? SharedPreferenceUtils.getPreference(KdsSysConfig.pName, "KDS_DOWNLOAD_URL_BETA", "")
					: KdsSysConfig.upgradeDownloadUrl_beta;
		}
		return TextUtils.isEmpty(KdsSysConfig.upgradeDownloadUrl_release)
				? SharedPreferenceUtils.getPreference(KdsSysConfig.pName, "KDS_DOWNLOAD_URL_RELEASE", "")
				: KdsSysConfig.upgradeDownloadUrl_release;
	}

	private void download(final String url, final int startId) {
		new Thread(new Runnable() {
			@Override
			public void run() {
				final File apk = new File(getFilesDir(), APK_NAME);
				final boolean ok = fetch(url, apk);
				mMainHandler.post(new Runnable() {
					@Override
					public void run() {
						mDownloading = false;
						if (ok) {
							install(apk);
						} else {
							KdsToast.showMessage(DownloadService.this, getString(R.string.baseui_upgrade_failed));
						}
						stopSelf();
					}
				});
			}
		}, TAG).start();
	}

	private boolean fetch(String url, File target) {
		HttpURLConnection connection = null;
		InputStream in = null;
		OutputStream out = null;
		try {
			connection = (HttpURLConnection) new URL(url).openConnection();
			connection.setConnectTimeout(15000);
			connection.setReadTimeout(30000);
			// Any status other than 200 fails before the target file is opened, so nothing is
			// written.
			if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
				return false;
			}
			in = connection.getInputStream();
			out = new FileOutputStream(target);
			byte[] buffer = new byte[8192];
			int n;
			// Bytes are copied in 8 KB chunks until read returns -1.
			while ((n = in.read(buffer)) > 0) {
				out.write(buffer, 0, n);
			}
			return true;
		} catch (IOException e) {
			Logger2.e(TAG, "download " + url + ": " + e.getMessage());
			return false;
		} finally {
			// Closing errors are only printed and do not change the result already returned.
			try {
				if (in != null) {
					in.close();
				}
				if (out != null) {
					out.close();
				}
			} catch (IOException e) {
				e.printStackTrace();
			}
			if (connection != null) {
				connection.disconnect();
			}
		}
	}

	private void install(File apk) {
		Intent intent = new Intent(Intent.ACTION_VIEW);
		// The authority is the package name plus ".fileprovider"; FileProvider needs it to match a
		// declared provider.
		intent.setDataAndType(FileProvider.getUriForFile(this, getPackageName() + ".fileprovider", apk),
				"application/vnd.android.package-archive");
		// NEW_TASK is required because a Service starts the activity. The read grant lets the
		// installer open the content URI.
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_GRANT_READ_URI_PERMISSION);
		try {
			startActivity(intent);
		} catch (RuntimeException e) {
			// 没有能安装的界面
			KdsToast.showMessage(this, getString(R.string.baseui_upgrade_failed));
		}
	}
}
