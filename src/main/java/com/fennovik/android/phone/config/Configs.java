/*
 * Builds the address of a trade H5 page by choosing, page by page, between the unpacked package in
 * the app's files directory and the bundled assets. The files-directory check runs once and is
 * cached until resetEnable clears the flag, so the next getJiaoYiUrl checks again. It also keeps
 * two debug server addresses, which are never null: a null setter argument is stored as "".
 */
package com.fennovik.android.phone.config;

import android.content.Context;

import java.io.File;

/**
 * 交易 H5 页面（kds519 包）的地址。下载更新的包解压在应用的 files 目录下（见 H5downloader），
 * 页面先在那里找，没有再用安装包自带的 assets。另有调试时指定的交易、行情测试服务器地址。
 */
public class Configs {
	private static final String ASSET_BASE = "file:///android_asset";

	/** files 目录里有交易包时为 files 目录的地址，否则为 null（用 assets）。 */
	private static String mJiaoYiBase;
	private static boolean mJiaoYiBaseInited = false;

	private static String mTradeTestUrl = "";
	private static String mHQTestUrl = "";

	/** 交易包内页面的完整地址；path 如 "/kds519/view/ptjy/home/ptjy_header.html"。 */
	public static String getJiaoYiUrl(Context context, String path) {
		// The files-directory check runs lazily on the first call, and again after resetEnable.
		if (!mJiaoYiBaseInited) {
			initJiaoYiURL(context);
		}
		if (mJiaoYiBase != null && new File(context.getFilesDir(), stripQuery(path)).exists()) {
			return mJiaoYiBase + path;
		}
		return ASSET_BASE + path;
	}

	/** 查看 files 目录里是否有解压好的交易包（更新包解压后调用）。 */
	public static void initJiaoYiURL(Context context) {
		File filesDir = context.getFilesDir();
		mJiaoYiBase = new File(filesDir, "kds519").isDirectory() ? "file://" + filesDir.getAbsolutePath() : null;
		mJiaoYiBaseInited = true;
	}

	/** 交易包可能已更换（如退出登录、切换站点后），下次取地址时重新查看。 */
	public static void resetEnable(Context context) {
		// The context is not used; clearing the flag is enough to make the next getJiaoYiUrl call
		// initJiaoYiURL.
		mJiaoYiBaseInited = false;
	}

	public static String getTradeTestUrl() {
		return mTradeTestUrl;
	}

	/** 交易测试服务器地址，交易页面设置服务器后清空。 */
	public static void setTradeTestUrl(String url) {
		mTradeTestUrl = url == null ? "" : url;
	}

	public static String getHQTestUrl() {
		return mHQTestUrl;
	}

	/** 行情测试服务器地址，交易页面设置服务器后清空。 */
	public static void setHQTestUrl(String url) {
		mHQTestUrl = url == null ? "" : url;
	}

	private static String stripQuery(String path) {
		// Cuts at whichever of '?' or '#' comes first, so "a.html#top?x" and "a.html?x#top" both
		// become "a.html"; a path with neither is returned unchanged.
		int end = path.length();
		int query = path.indexOf('?');
		int hash = path.indexOf('#');
		if (query >= 0) {
			end = Math.min(end, query);
		}
		if (hash >= 0) {
			end = Math.min(end, hash);
		}
		return path.substring(0, end);
	}
}
