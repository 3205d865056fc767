/*
 * Self-rescheduling runnable bound to at most one view at a time. Each run calls onAutoRefresh
 * when enabled and posts itself again, reading the interval afresh from the config. post replaces
 * the view and restarts the timing; stop removes pending runs and unbinds.
 */
package com.fennovik.activity.basephone;

import android.view.View;

import com.fennovik.android.phone.config.KdsSysConfig;

/**
 * 行情定时刷新：在一个视图的消息队列上每隔 KdsSysConfig.hqRefreshTimes 毫秒调用一次 onAutoRefresh。
 * 刷新间隔不大于 0 时不自动刷新。
 */
abstract class AutoRefreshTask implements Runnable {
	private View mView;
	private boolean mEnabled = true;

	/** 到点时调用。 */
	protected abstract void onAutoRefresh();

	/** 在 view 上开始计时；view 为 null 时停止。 */
	void post(View view) {
		// Stopping first leaves only one pending run, on the new view.
		stop();
		mView = view;
		schedule();
	}

	void stop() {
		if (mView != null) {
			mView.removeCallbacks(this);
			mView = null;
		}
	}

	void setEnabled(boolean enabled) {
		mEnabled = enabled;
	}

	private void schedule() {
		int millis = KdsSysConfig.hqRefreshTimes;
		// The interval is read on each scheduling, so a config change applies to the next tick; a
		// value of zero or below ends the chain.
		if (mView != null && millis > 0) {
			mView.postDelayed(this, millis);
		}
	}

	@Override
	public void run() {
		// A run reaching here after stop finds no view and does nothing.
		if (mView == null) {
			return;
		}
		// While disabled, ticks continue without refreshing, so re-enabling takes effect at the
		// next tick without a new post.
		if (mEnabled) {
			onAutoRefresh();
		}
		schedule();
	}
}
