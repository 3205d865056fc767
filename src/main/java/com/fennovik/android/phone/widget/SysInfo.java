/*
 * A thin static facade that forwards message popups, and their closing, to PopupManager.
 */
package com.fennovik.android.phone.widget;

import android.content.Context;

import com.fennovik.framework.view.PopupManager;

/**
 * 系统提示：在窗口中间弹出一条提示，稍后自动消失。
 */
public class SysInfo {

	public static void showMessage(Context context, String message) {
		PopupManager.showMessage(context, message);
	}

	public static void closePopupWindow() {
		PopupManager.closePopupWindow();
	}
}
