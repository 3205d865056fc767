/*
 * Hands the locally stored watch-list codes to the web pages' native bridge, reading them on a new
 * background thread for each request.
 */
package com.fennovik.android.phone;

import android.content.Context;

import com.fennovik.android.phone.keyboardelf.UserStockSQLMgr;
import com.kdslibs.common.ApiProvider;

/**
 * 应用提供给资讯、F10 页面（H5 里的 KDS_Native）的接口，按类名 "CommonApiProvider" 注册到 ApiManager。
 */
public class CommonApiProvider extends ApiProvider {

	private Context mContext;

	public CommonApiProvider(Context context) {
		// The application context is kept when one exists, so this provider does not hold on to an
		// activity.
		mContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
	}

	/**
	 * 本地自选股的代码串（UserStockSQLMgr.getStockCodes），在后台线程读库后交给 callback
	 */
	@Override
	public void getUserStockList(final Callback callback) {
		new Thread(new Runnable() {
			@Override
			public void run() {
				// The callback runs on this background thread, not the UI thread. A caller that
				// touches views must switch threads itself.
				callback.callback(UserStockSQLMgr.getStockCodes(mContext));
			}
		}, "CommonApiProvider").start();
	}
}
