/*
 * Shows a confirmation dialog before leaving the app; confirming finishes every activity in the
 * stack and then the calling one.
 */
package com.fennovik.android.phone.utils;

import android.app.Activity;
import android.view.View;

import com.fennovik.activity.basephone.ActivityStackMgr;
import com.fennovik.android.phone.R;
import com.fennovik.android.phone.widget.DialogFactory;
import com.fennovik.android.phone.widget.KdsDialog;

/**
 * 退出应用前确认：确认后关闭应用的所有窗口。
 */
public class ExitConfirm {

	public static void confirmExit(final Activity activity) {
		// Does nothing when there is no activity or it is already finishing, since a dialog cannot
		// be shown on a closing window.
		if (activity == null || activity.isFinishing()) {
			return;
		}
		KdsDialog dialog = DialogFactory.getKdsDialog(activity, activity.getString(R.string.baseui_exit_title),
				activity.getString(R.string.baseui_exit_message), null, new KdsDialog.OnClickButtonListener() {
					@Override
					public void onClickButton(View v) {
						// Clears the whole stack first, then finishes the caller too in case it is
						// not tracked there.
						ActivityStackMgr.finishAllActivity();
						activity.finish();
					}
				});
		// 取消按钮只关闭对话框，留在当前窗口
		dialog.setOnClickLeftButtonListener(null, null);
		dialog.show();
	}
}
