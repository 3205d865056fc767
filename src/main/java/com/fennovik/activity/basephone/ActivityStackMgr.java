/*
 * Static list of live activities in creation order, guarded by locking on the list. pushActivity
 * moves an activity to the top, removeActivity drops it, and finishAllActivity finishes a snapshot
 * of the list. getActivityHistoryTopStack returns the entry just below the top.
 */
package com.fennovik.activity.basephone;

import android.app.Activity;

import java.util.ArrayList;

/**
 * 窗口历史栈：应用的窗口创建时入栈、销毁时出栈。
 */
public class ActivityStackMgr {
	private static final ArrayList<Activity> mActivityStack = new ArrayList<Activity>();

	static void pushActivity(Activity activity) {
		synchronized (mActivityStack) {
			// Removing first keeps each activity in the list at most once and moves a repeat push
			// to the top.
			mActivityStack.remove(activity);
			mActivityStack.add(activity);
		}
	}

	static void removeActivity(Activity activity) {
		synchronized (mActivityStack) {
			mActivityStack.remove(activity);
		}
	}

	/** 关闭应用的所有窗口（退出应用）。 */
	public static void finishAllActivity() {
		ArrayList<Activity> copy;
		synchronized (mActivityStack) {
			// A snapshot is taken so that finishing, which may remove entries, does not disturb
			// the iteration, and the lock is not held while calling finish.
			copy = new ArrayList<Activity>(mActivityStack);
		}
		for (Activity activity : copy) {
			if (!activity.isFinishing()) {
				activity.finish();
			}
		}
	}

	/**
	 * 历史栈顶：当前窗口之前打开的那个窗口（打开当前窗口的窗口）；只有一个窗口时就是它，
	 * 没有窗口时为 null。
	 */
	public static Activity getActivityHistoryTopStack() {
		synchronized (mActivityStack) {
			int size = mActivityStack.size();
			if (size == 0) {
				return null;
			}
			// Example: with three entries index 1 is returned; with one entry index 0.
			return mActivityStack.get(size >= 2 ? size - 2 : 0);
		}
	}
}
