/*
 * Shows a short, centered toast built from a custom layout. A static reference to the last toast
 * lets each new message cancel the one before it.
 */
package com.fennovik.android.phone.widget;

import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.widget.TextView;
import android.widget.Toast;

import com.fennovik.android.phone.R;

/**
 * 应用统一样式的短提示。同一时间只显示最新的一条。
 */
public class KdsToast {
	private static Toast mToast;

	public static void showMessage(Context context, String message) {
		// A null context or an empty message is ignored, and any earlier toast keeps showing.
		if (context == null || TextUtils.isEmpty(message)) {
			return;
		}
		if (mToast != null) {
			mToast.cancel();
		}
		// The application context is used so the static toast does not hold on to an activity.
		Context appContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
		TextView textView = (TextView) LayoutInflater.from(appContext).inflate(R.layout.baseui_toast, null);
		textView.setText(message);
		mToast = new Toast(appContext);
		mToast.setView(textView);
		mToast.setDuration(Toast.LENGTH_SHORT);
		mToast.setGravity(Gravity.CENTER, 0, 0);
		mToast.show();
	}
}
