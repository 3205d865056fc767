/*
 * Shows a message in a PopupWindow at the centre of the activity's decor view and closes it after
 * SHOW_TIME. Showing a new message first closes the previous popup, so at most one is open at a
 * time. A Context that is not an Activity gets a KdsToast instead.
 */
package com.fennovik.framework.view;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.fennovik.android.phone.R;
import com.fennovik.android.phone.widget.KdsToast;

/**
 * 在窗口中间弹出一条提示，2 秒后自动消失；同时只显示一条。不是窗口的 Context 用 KdsToast 提示。
 */
public class PopupManager {
	private static final long SHOW_TIME = 2000L;

	/**
	 * Static, so the one-popup rule holds across all activities.
	 */
	private static PopupWindow mPopupWindow;

	/**
	 * A single shared Runnable lets closePopupWindow cancel the pending timed close with
	 * removeCallbacks.
	 */
	private static final Runnable mDismissTask = new Runnable() {
		@Override
		public void run() {
			closePopupWindow();
		}
	};

	public static void showMessage(Context context, String message) {
		// Null or empty messages are ignored.
		if (TextUtils.isEmpty(message)) {
			return;
		}
		if (!(context instanceof Activity)) {
			KdsToast.showMessage(context, message);
			return;
		}
		Activity activity = (Activity) context;
		// A finishing activity gets no popup.
		if (activity.isFinishing()) {
			return;
		}
		closePopupWindow();
		View parent = activity.getWindow().getDecorView();
		TextView textView = (TextView) LayoutInflater.from(activity).inflate(R.layout.baseui_toast, null);
		textView.setText(message);
		mPopupWindow = new PopupWindow(textView, ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);
		// Not touchable, so touches pass through to the window below.
		mPopupWindow.setTouchable(false);
		mPopupWindow.showAtLocation(parent, Gravity.CENTER, 0, 0);
		textView.postDelayed(mDismissTask, SHOW_TIME);
	}

	/** 关闭正在显示的提示。 */
	public static void closePopupWindow() {
		if (mPopupWindow != null) {
			// Cancels the pending timed close before dismissing.
			mPopupWindow.getContentView().removeCallbacks(mDismissTask);
			if (mPopupWindow.isShowing()) {
				try {
					mPopupWindow.dismiss();
				} catch (IllegalArgumentException e) {
					// 所在窗口已关闭
				}
			}
			// Cleared even when the popup was no longer showing, so the next message starts fresh.
			mPopupWindow = null;
		}
	}
}
