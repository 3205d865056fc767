/*
 * Builds KdsDialog prompts; each overload ends in the six-argument one, which creates the dialog,
 * fills title, message and alignment, and wires the buttons. The dialog is returned without being
 * shown, so the caller calls show().
 */
package com.fennovik.android.phone.widget;

import android.content.Context;
import android.view.Gravity;

/**
 * 创建应用统一样式的对话框。
 */
public class DialogFactory {

	/**
	 * @param leftListener 不为 null 时显示左（取消）按钮
	 * @param rightListener 右（确定）按钮的监听器，可以为 null
	 */
	public static KdsDialog getKdsDialog(Context context, String title, CharSequence message,
			KdsDialog.OnClickButtonListener leftListener, KdsDialog.OnClickButtonListener rightListener) {
		return getKdsDialog(context, title, message, leftListener, rightListener, Gravity.CENTER);
	}

	/** subMessage 显示在内容下方。 */
	public static KdsDialog getKdsDialog(Context context, String title, String message, String subMessage,
			KdsDialog.OnClickButtonListener leftListener, KdsDialog.OnClickButtonListener rightListener) {
		KdsDialog dialog = getKdsDialog(context, title, message, leftListener, rightListener, Gravity.CENTER);
		// An empty or null subMessage keeps the second line hidden.
		dialog.setSubMessage(subMessage);
		return dialog;
	}

	/** gravity 为内容的对齐方式，如长公告用 Gravity.LEFT。 */
	public static KdsDialog getKdsDialog(Context context, String title, CharSequence message,
			KdsDialog.OnClickButtonListener leftListener, KdsDialog.OnClickButtonListener rightListener,
			int gravity) {
		KdsDialog dialog = new KdsDialog(context);
		dialog.setTitle(title);
		dialog.setMessage(message);
		dialog.setMessageGravity(gravity);
		// Only a non-null left listener makes the left button visible, so passing null gives a
		// single-button dialog.
		if (leftListener != null) {
			dialog.setOnClickLeftButtonListener(null, leftListener);
		}
		// Called even with a null listener, so the right button still dismisses the dialog, and
		// null text keeps its default label.
		dialog.setOnClickRightButtonListener(null, rightListener);
		return dialog;
	}
}
