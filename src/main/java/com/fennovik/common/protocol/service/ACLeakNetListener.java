/*
 * Turns network request outcomes into debug-only feedback for a weakly held Activity. Each error
 * callback passes a code from 1 to 5 and either the server's message text or a string resource to
 * toastErrorMsg. A toast appears only while the Activity is alive and not finishing, the app is
 * debuggable, and the message is not an auto-refresh. onSuccess does nothing. onShowStatus logs a
 * labelled server URL for nonzero statuses.
 */
package com.fennovik.common.protocol.service;

import android.app.Activity;
import android.content.pm.ApplicationInfo;
import android.util.Log;
import android.widget.Toast;

import com.android.basephone.framework.connection.R;
import com.fennovik.common.net.serverinfo.ServerInfo;
import com.fennovik.common.protocol.AProtocol;

import java.lang.ref.WeakReference;

/**
 * 弱引用持有 Activity，捕获并 toast 请求错误
 */
public class ACLeakNetListener extends YTNetReceiveListener {

	/**
	 * Set once in the constructor from the FLAG_DEBUGGABLE bit of the application flags; it gates
	 * both the toasts and the status log.
	 */
	private boolean isDebugMode = false;
	
	/**
	 * Weak so a pending request does not keep a closed Activity alive; get() may return null, so
	 * every use checks it.
	 */
	private final WeakReference<Activity> weakReference;

	protected ACLeakNetListener(Activity activity) {
		isDebugMode = (activity.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
		weakReference = new WeakReference<Activity>(activity);
	}

	@Override
	protected void onSuccess(NetMsg msg, AProtocol protocol) {

	}

	@Override
	protected void onServerError(NetMsg msg) {
		toastErrorMsg(1, msg, msg.getServerMsg());
	}

	@Override
	protected void onParseError(NetMsg msg) {
		toastErrorMsg(2, msg,
				R.string.err_net_parse);
	}

	@Override
	protected void onConnError(NetMsg msg) {
		toastErrorMsg(3, msg, R.string.err_net_conn);
	}

	@Override
	protected void onNetError(NetMsg msg) {
		toastErrorMsg(4, msg, R.string.err_net_conn);
	}

	@Override
	protected void onSentTimeout(NetMsg msg) {
		toastErrorMsg(5, msg,
				R.string.err_net_timeout);
	}

	/**
	 * The code 'what' is not read; the auto-refresh check comes after the Activity checks, so
	 * those requests never toast.
	 */
	public void toastErrorMsg(int what, NetMsg msg, final String s) {
		final Activity activity = weakReference.get();
		if (activity != null && !activity.isFinishing() && isDebugMode) {
			if (msg.isAutoRefresh()) {
				return;
			}
			Toast.makeText(activity, s, Toast.LENGTH_LONG).show();
		}
	}

	public void toastErrorMsg(int what, NetMsg msg, final int resId) {
		final Activity activity = weakReference.get();
		if (activity != null && !activity.isFinishing() && isDebugMode) {
			if (msg.isAutoRefresh()) {
				return;
			}
			Toast.makeText(activity, resId, Toast.LENGTH_LONG).show();

		}
	}

	@Override
	protected void onShowStatus(int showStatus, NetMsg msg) {
		super.onShowStatus(showStatus, msg);
		Activity activity = weakReference.get();
		if (activity != null && !activity.isFinishing()) {
			// Status 0 logs nothing; e.g. server type 202 logs "行情服务器异常: " followed by the server
			// URL.
			if (showStatus != 0 && isDebugMode) {
				ServerInfo server = msg.getConnInfo().getServerInfo();
				String serverName = "未知服务器";
				if (server.getServerType() == 202) {
					serverName = "行情服务器";
				} else if (server.getServerType() == 203) {
					serverName = "资讯 2.0 服务器";
				} else if (server.getServerType() == 201) {
					serverName = "交易服务器";
				} else if (server.getServerType() == 203
						|| server.getServerType() == 205) {
					serverName = "资讯服务器";
				} else if (server.getServerType() == 204) {
					serverName = "认证服务器";
				}
				Log.d("服务器异常", serverName + "异常: " + server.getUrl());

			}
		}
	}
}
