/*
 * Base state for one network message: a fixed identity, level and connection, plus a send status
 * and callbacks. The sender updates these from a worker thread and reads them on the main thread.
 * The status and listener are volatile for that handoff. Clearing the listener stops the reply
 * from being delivered but does not stop the request.
 */
package com.fennovik.common.net;

import com.fennovik.common.net.conn.ConnInfo;
import com.fennovik.common.net.receiver.INetReceiveListener;

/**
 * 网络消息基类：消息标识、级别、连接信息、发送结果和接收监听
 */
public abstract class ANetMsg {

	private final String msgFlag;
	private final EMsgLevel msgLevel;
	private final ConnInfo connInfo;
	private volatile INetReceiveListener listener;
	/**
	 * Starts as wait, and the sender resets it to wait on each send.
	 */
	private volatile EMsgSendStatus sendStatus = EMsgSendStatus.wait;
	/** 应答（或错误）到达、回调监听之前在主线程执行 */
	private Runnable onFinished;

	protected ANetMsg(String msgFlag, EMsgLevel msgLevel, ConnInfo connInfo,
			INetReceiveListener listener) {
		this.msgFlag = msgFlag;
		this.msgLevel = msgLevel;
		this.connInfo = connInfo;
		this.listener = listener;
	}

	public String getMsgFlag() {
		return msgFlag;
	}

	public EMsgLevel getMsgLevel() {
		return msgLevel;
	}

	public ConnInfo getConnInfo() {
		return connInfo;
	}

	public INetReceiveListener getListener() {
		return listener;
	}

	/**
	 * 不再接收应答，例如界面已关闭
	 */
	public void removeOnReceiveListener() {
		listener = null;
	}

	public EMsgSendStatus getSendStatus() {
		return sendStatus;
	}

	public void setSendStatus(EMsgSendStatus sendStatus) {
		this.sendStatus = sendStatus;
	}

	public Runnable getOnFinished() {
		return onFinished;
	}

	public void setOnFinished(Runnable onFinished) {
		this.onFinished = onFinished;
	}
}
