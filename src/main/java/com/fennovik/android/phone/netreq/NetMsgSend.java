/*
 * Queues a NetMsg. If the message asks for a wait prompt and the activity is still alive, it first
 * shows a progress dialog that the message's onFinished callback closes.
 */
package com.fennovik.android.phone.netreq;

import android.app.Activity;
import android.app.ProgressDialog;

import com.fennovik.android.phone.R;
import com.fennovik.common.net.sender.NetMsgSenderProxy;
import com.fennovik.common.protocol.service.NetMsg;

/**
 * 发送请求；消息要求等待提示时，在 activity 上显示等待框直到应答到达
 */
public class NetMsgSend {

	public static void send(Activity activity, NetMsg netMsg) {
		if (netMsg.isTipHangup() && activity != null && !activity.isFinishing()) {
			final ProgressDialog dialog = new ProgressDialog(activity);
			dialog.setMessage(activity.getString(R.string.net_request_waiting));
			// Back only hides the dialog; nothing here cancels the request, which still goes out.
			dialog.setCancelable(true);
			dialog.show();
			netMsg.setOnFinished(new Runnable() {
				@Override
				public void run() {
					if (dialog.isShowing()) {
						try {
							dialog.dismiss();
						} catch (IllegalArgumentException e) {
							// 所在窗口已关闭
						}
					}
				}
			});
		}
		NetMsgSenderProxy.getInstance().send(netMsg);
	}
}
