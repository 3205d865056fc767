/*
 * Uploads the watch list only when it has changed since the last sync. getInstance keeps one
 * manager and points it at the latest Activity. startSync either uploads once right away or starts
 * a self-reposting task on the main looper that checks every configured interval. Both paths go
 * through syncIfChanged, which reads the DATA_USER/isUserStockChange flag and uploads through a
 * new UserStockTBServer; a successful upload clears that flag.
 */
package com.fennovik.android.phone.userstock;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.fennovik.android.phone.KdsUserAccount;
import com.fennovik.android.phone.R;
import com.fennovik.common.android.base.Res;
import com.fennovik.common.android.base.data.SharedPreferenceUtils;

/**
 * 自选股定时上传：本地自选股有改动（DATA_USER/isUserStockChange）时上传到云端。可立即上传一次，
 * 或每隔 kconfigs_userStockSyncInterval 秒查看一次。游客不上传。
 */
public class UserStockTBTimerMgr {
	private static UserStockTBTimerMgr mInstance;

	private final Handler mHandler = new Handler(Looper.getMainLooper());
	/**
	 * Replaced on every getInstance call, so timed syncs use whichever Activity asked last.
	 */
	private Activity mActivity;
	/**
	 * Nothing in this class sets this back to false, so once started the task keeps reposting
	 * itself.
	 */
	private boolean mTiming = false;

	private final Runnable mSyncTask = new Runnable() {
		@Override
		public void run() {
			// Timed checks pass no listener.
			syncIfChanged(null);
			if (mTiming) {
				mHandler.postDelayed(this, getIntervalMillis());
			}
		}
	};

	private UserStockTBTimerMgr(Activity activity) {
		mActivity = activity;
	}

	public static synchronized UserStockTBTimerMgr getInstance(Context context) {
		if (mInstance == null) {
			// The context is cast to Activity, so any other Context type throws
			// ClassCastException.
			mInstance = new UserStockTBTimerMgr((Activity) context);
		} else {
			mInstance.mActivity = (Activity) context;
		}
		return mInstance;
	}

	/**
	 * @param isTiming true 开始定时查看（已在定时时不重复）；false 立即上传一次
	 * @param listener 这次上传完成时通知，可以为 null；没有改动时立即通知 onTBComplete
	 */
	public void startSync(boolean isTiming, UserStockTBServer.OnTBUpdateListener listener) {
		if (isTiming) {
			if (!mTiming) {
				mTiming = true;
				// The first timed check happens one interval after the start, not right away.
				mHandler.postDelayed(mSyncTask, getIntervalMillis());
			}
			return;
		}
		syncIfChanged(listener);
	}

	private void syncIfChanged(UserStockTBServer.OnTBUpdateListener listener) {
		boolean changed = SharedPreferenceUtils.getPreference("DATA_USER", "isUserStockChange", false);
		// An upload needs the change flag, a non-guest user and a live activity; otherwise nothing
		// is sent.
		if (changed && !KdsUserAccount.isGuest() && mActivity != null && !mActivity.isFinishing()) {
			new UserStockTBServer(mActivity).startTBUpload(listener);
		} else if (listener != null) {
			listener.onTBComplete();
		}
	}

	private static long getIntervalMillis() {
		// The resource holds seconds; for example, 60 becomes 60000 ms for postDelayed.
		return Res.getInteger(R.integer.kconfigs_userStockSyncInterval) * 1000L;
	}
}
