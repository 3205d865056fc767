/*
 * Ends a normal-trading login session after a period with no activity. Callers get the singleton
 * and call reset on each user action; reset cancels the pending timeout and posts a new one on the
 * main looper for KdsSysConfig.getJyOutTime() milliseconds. If the timer fires, it runs a
 * ClearLoginInfo('ptjy') script in the web view of whichever page currentJyFragment points to at
 * that moment.
 */
package com.fennovik.android.phone.timer;

import android.os.Handler;
import android.os.Looper;

import com.fennovik.android.phone.config.KdsSysConfig;
import com.fennovik.commons.log.Logger2;

import kds.szkingdom.commons.android.webkit.WebkitSherlockFragment;

/**
 * 普通交易登录超时：reset 后过了交易超时时长（KdsSysConfig.getJyOutTime）仍没有再次 reset，就清除
 * 当前普通交易页面里的登录状态。
 */
public class JYTimer {
	/** 当前的普通交易页面（页面创建或显示时设置）。 */
	public static WebkitSherlockFragment currentJyFragment;

	/**
	 * Lazily created by getInstance and kept for the life of the process.
	 */
	private static JYTimer mInstance;
	/**
	 * Bound to the main looper so the timeout runs on the UI thread, which the WebView call needs.
	 */
	private final Handler mHandler = new Handler(Looper.getMainLooper());
	private final Runnable mTimeoutTask = new Runnable() {
		@Override
		public void run() {
			Logger2.d("定时器", "普通交易-登录超时");
			// The page may have been cleared or may have no web view yet; in that case the timeout
			// just logs and does nothing.
			if (currentJyFragment != null && currentJyFragment.getKdsWebView() != null) {
				currentJyFragment.getKdsWebView().loadUrl("javascript:ClearLoginInfo('ptjy')");
			}
		}
	};

	public static synchronized JYTimer getInstance() {
		if (mInstance == null) {
			mInstance = new JYTimer();
		}
		return mInstance;
	}

	/** 从现在起重新计时。 */
	public void reset() {
		// Removing the pending task first keeps at most one timeout queued, so each reset starts a
		// full new interval.
		mHandler.removeCallbacks(mTimeoutTask);
		int timeout = KdsSysConfig.getJyOutTime();
		// A timeout of zero or less turns the timer off: the pending task is cancelled and nothing
		// new is posted.
		if (timeout > 0) {
			mHandler.postDelayed(mTimeoutTask, timeout);
		}
	}
}
