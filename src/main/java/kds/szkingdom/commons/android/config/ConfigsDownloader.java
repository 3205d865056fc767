package kds.szkingdom.commons.android.config;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.fennovik.commons.log.Logger2;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Downloads config files (the config JSON, tab icons) in the background. The file is written
 * under a temporary name and renamed when complete, so a broken download never replaces a good
 * file. The listener is called on the main thread.
 */
public class ConfigsDownloader {
	private static final int TIMEOUT = 15000;

	public interface OnDownloadCompleteListener {
		void onDownloadComplete();

		void onDownloadError();
	}

	/** Downloads the icon at url into the config manager's icon folder as fileName. */
	public void startDownloadForSvgIcon(Context context, OtherPageConfigsManager manager, String url, String fileName,
			OnDownloadCompleteListener listener) {
		download(url, new File(manager.getSvgDir(), fileName), listener);
	}

	static void download(final String url, final File target, final OnDownloadCompleteListener listener) {
		final Handler handler = new Handler(Looper.getMainLooper());
		new Thread(new Runnable() {
			@Override
			public void run() {
				final boolean ok = downloadNow(url, target);
				if (listener != null) {
					handler.post(new Runnable() {
						@Override
						public void run() {
							if (ok) {
								listener.onDownloadComplete();
							} else {
								listener.onDownloadError();
							}
						}
					});
				}
			}
		}, "ConfigsDownloader").start();
	}

	private static boolean downloadNow(String url, File target) {
		File temp = new File(target.getPath() + ".tmp");
		HttpURLConnection conn = null;
		InputStream in = null;
		OutputStream out = null;
		try {
			conn = (HttpURLConnection) new URL(url).openConnection();
			conn.setConnectTimeout(TIMEOUT);
			conn.setReadTimeout(TIMEOUT);
			if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
				Logger2.e("ConfigsDownloader", url + " answered " + conn.getResponseCode());
				return false;
			}
			in = conn.getInputStream();
			out = new FileOutputStream(temp);
			byte[] buffer = new byte[8192];
			int len;
			while ((len = in.read(buffer)) != -1) {
				out.write(buffer, 0, len);
			}
			out.close();
			out = null;
			return temp.renameTo(target);
		} catch (IOException e) {
			Logger2.e("ConfigsDownloader", url + ": " + e.getMessage());
			return false;
		} finally {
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
			if (conn != null) {
				conn.disconnect();
			}
			temp.delete();
		}
	}
}
