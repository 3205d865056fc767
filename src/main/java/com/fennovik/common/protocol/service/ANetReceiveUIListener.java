/*
 * Turns a finished network message into UI callbacks: onReceive reads the NetMsg send status,
 * reports it first through onShowStatus, then calls the matching handler. onSuccess is the only
 * abstract hook; the error handlers log a warning with the message flag and server message and can
 * be overridden. onShowStatus(int, NetMsg) forwards to the three-argument form, so subclasses may
 * override either.
 */
package com.fennovik.common.protocol.service;

import android.app.Activity;
import android.util.Log;

import com.fennovik.common.net.ANetMsg;
import com.fennovik.common.net.receiver.INetReceiveListener;
import com.fennovik.common.protocol.AProtocol;

/**
 * 界面用的应答监听（主线程回调）：按发送结果分发到 onSuccess 和各错误回调，
 * 之前先以状态调用 onShowStatus（0 成功，1 服务器错误，2 解析错误，3 连接错误，4 网络错误，5 超时）。
 */
public abstract class ANetReceiveUIListener implements INetReceiveListener {

	private static final String TAG = "ANetReceiveUIListener";

	/**
	 * May be null; it is only used to prefix status logs with the activity's class name.
	 */
	private final Activity ownerActivity;

	public ANetReceiveUIListener(Activity activity) {
		this.ownerActivity = activity;
	}

	@Override
	public void onReceive(ANetMsg msg) {
		// The cast assumes every message delivered here is a NetMsg; any other ANetMsg subclass
		// raises ClassCastException.
		NetMsg netMsg = (NetMsg) msg;
		switch (netMsg.getSendStatus()) {
		case success:
			onShowStatus(0, netMsg);
			onSuccess(netMsg, netMsg.getProtocol());
			break;
		case serverError:
			onShowStatus(1, netMsg);
			onServerError(netMsg);
			break;
		case parseError:
			onShowStatus(2, netMsg);
			onParseError(netMsg);
			break;
		case connError:
			onShowStatus(3, netMsg);
			onConnError(netMsg);
			break;
		case netError:
			onShowStatus(4, netMsg);
			onNetError(netMsg);
			break;
		case timeout:
			onShowStatus(5, netMsg);
			onSentTimeout(netMsg);
			break;
		// An unrecognised status triggers neither onShowStatus nor any handler.
		default:
			break;
		}
	}

	protected abstract void onSuccess(NetMsg msg, AProtocol protocol);

	protected void onServerError(NetMsg msg) {
		Log.w(TAG, "server error [" + msg.getMsgFlag() + "]: " + msg.getServerMsg());
	}

	protected void onParseError(NetMsg msg) {
		Log.w(TAG, "parse error [" + msg.getMsgFlag() + "]: " + msg.getServerMsg());
	}

	protected void onConnError(NetMsg msg) {
		Log.w(TAG, "connect error [" + msg.getMsgFlag() + "]: " + msg.getServerMsg());
	}

	protected void onNetError(NetMsg msg) {
		Log.w(TAG, "net error [" + msg.getMsgFlag() + "]: " + msg.getServerMsg());
	}

	protected void onSentTimeout(NetMsg msg) {
		Log.w(TAG, "timeout [" + msg.getMsgFlag() + "]: " + msg.getServerMsg());
	}

	/**
	 * 应答状态，在 onSuccess/错误回调之前调用
	 */
	protected void onShowStatus(int status, NetMsg msg) {
		onShowStatus(status, msg, msg.getProtocol());
	}

	/**
	 * 应答状态与应答协议，由 onShowStatus(int, NetMsg) 调用
	 */
	protected void onShowStatus(int status, NetMsg msg, AProtocol protocol) {
		// Success (0) is not logged; other statuses log the flag, the status and the request URL.
		if (status != 0) {
			Log.d(TAG, (ownerActivity == null ? "" : ownerActivity.getClass().getSimpleName() + " ")
					+ msg.getMsgFlag() + " status " + status + " "
					+ msg.getConnInfo().getServerInfo().getRequestUrl());
		}
	}
}
