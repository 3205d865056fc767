package kds.szkingdom.commons.android.config;

import android.content.Context;
import android.text.TextUtils;

import com.fennovik.common.android.base.OriginalContext;
import com.fennovik.common.net.serverinfo.ServerInfo;
import com.fennovik.common.net.serverinfo.ServerInfoMgr;
import com.fennovik.commons.log.Logger2;
import com.trevorpage.tpsvg.SVGParserRenderer;
import com.trevorpage.tpsvg.SVGParserRendererFactory;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * The function config the screens are built from (tabs, menus, market pages). The shipped config
 * (see LocalConfigManager) holds until the server announces a newer version: checkConfigUpdate
 * then loads it from the system server (type 204) into the app's files, where it and any
 * downloaded icons take precedence over the shipped ones.
 */
public class OtherPageConfigsManager {
	private static final String TAG = "OtherPageConfigsManager";
	/** Path on the system server; the version asked for follows it. */
	private static final String CONFIG_DOWNLOAD_PATH = "/api/system/config/";

	private static OtherPageConfigsManager mInstance;

	private final Context mContext;
	private final LocalConfigManager mLocalConfigManager;
	private String mConfig;

	private OtherPageConfigsManager(Context context) {
		mContext = context;
		mLocalConfigManager = new LocalConfigManager(context);
	}

	public static synchronized OtherPageConfigsManager getInstance() {
		if (mInstance == null) {
			mInstance = new OtherPageConfigsManager(OriginalContext.getContext());
		}
		return mInstance;
	}

	/** The config JSON in use: the downloaded one if there is one, else the shipped one. */
	public synchronized String getConfig() {
		if (mConfig == null) {
			File downloaded = getDownloadedConfigFile();
			if (downloaded.exists()) {
				mConfig = readFile(downloaded);
			}
			if (mConfig == null) {
				mConfig = mLocalConfigManager.getConfig();
			}
		}
		return mConfig;
	}

	/** The "version" of the config in use, "" when it has none. */
	public String getCurrentConfigVersion() {
		return JsonConfigsParser.getSimpleJson(getConfig(), "version");
	}

	/**
	 * Loads the config of onlineVersion from the system server when it differs from
	 * currentVersion. The new config is used from the next getConfig on.
	 */
	public void checkConfigUpdate(String currentVersion, String onlineVersion) {
		if (TextUtils.isEmpty(onlineVersion) || onlineVersion.equals(currentVersion)) {
			return;
		}
		ServerInfo serverInfo = ServerInfoMgr.getInstance().getDefaultServerInfo(204);
		if (serverInfo == null) {
			Logger2.d(TAG, "no system server for the config update");
			return;
		}
		String url = serverInfo.getAddress() + CONFIG_DOWNLOAD_PATH + onlineVersion;
		ConfigsDownloader.download(url, getDownloadedConfigFile(), new ConfigsDownloader.OnDownloadCompleteListener() {
			@Override
			public void onDownloadComplete() {
				synchronized (OtherPageConfigsManager.this) {
					mConfig = null;
				}
				Logger2.i(TAG, "config updated to " + getCurrentConfigVersion());
			}

			@Override
			public void onDownloadError() {
				Logger2.e(TAG, "config update failed");
			}
		});
	}

	/** The icon of this file name, downloaded or shipped; null when neither exists yet. */
	public SVGParserRenderer getSVGParserRenderer(Context context, String iconName) {
		if (TextUtils.isEmpty(iconName)) {
			return null;
		}
		File downloaded = new File(getSvgDir(), iconName);
		if (downloaded.exists()) {
			String svg = readFile(downloaded);
			if (svg != null) {
				return SVGParserRendererFactory.getSVGParserRenderer(context, svg);
			}
		}
		return LocalConfigManager.getSVGParserRenderer(context, iconName);
	}

	/** Where downloaded icons are kept. */
	File getSvgDir() {
		File dir = new File(new File(mContext.getFilesDir(), LocalConfigManager.CONFIG_DIR), LocalConfigManager.SVG_DIR);
		if (!dir.exists()) {
			dir.mkdirs();
		}
		return dir;
	}

	private File getDownloadedConfigFile() {
		File dir = new File(mContext.getFilesDir(), LocalConfigManager.CONFIG_DIR);
		if (!dir.exists()) {
			dir.mkdirs();
		}
		return new File(dir, LocalConfigManager.CONFIG_FILE);
	}

	private static String readFile(File file) {
		InputStream in = null;
		try {
			in = new FileInputStream(file);
			byte[] data = new byte[(int) file.length()];
			int read = 0;
			while (read < data.length) {
				int n = in.read(data, read, data.length - read);
				if (n < 0) {
					break;
				}
				read += n;
			}
			return new String(data, 0, read, "UTF-8");
		} catch (IOException e) {
			e.printStackTrace();
			return null;
		} finally {
			if (in != null) {
				try {
					in.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
	}
}
