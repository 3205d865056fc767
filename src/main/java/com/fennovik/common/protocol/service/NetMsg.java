/*
 * Wraps one AProtocol together with its connection info, listener and two display flags for
 * sending. The error text reported to listeners comes from getServerMsg, where a message set on
 * this object takes precedence over the protocol's own serverMsg.
 */
package com.fennovik.common.protocol.service;

import com.fennovik.common.net.ANetMsg;
import com.fennovik.common.net.EMsgLevel;
import com.fennovik.common.net.conn.ConnInfo;
import com.fennovik.common.net.receiver.INetReceiveListener;
import com.fennovik.common.protocol.AProtocol;

/**
 * 协议消息：一个协议及其连接信息，由 NetMsgSenderProxy 以 HTTP(S) 发送。
 * 请求包体由协议的编解码器生成，默认 POST。
 */
public class NetMsg extends ANetMsg {

	/**
	 * 下一个发出的消息用 GET（不带包体）。发送时读取并复位。
	 */
	public static boolean sendByGet = false;
	/**
	 * 下一个发出的消息用 https。发送时读取并复位。
	 */
	public static boolean sendByHttps = false;

	private final AProtocol protocol;
	/** 请求期间显示等待提示 */
	private final boolean tipHangup;
	/** 自动刷新的请求，出错时不提示 */
	private final boolean autoRefresh;
	/**
	 * Set by setServerMsg; while it is null, getServerMsg falls back to the protocol.
	 */
	private String serverMsg;

	public NetMsg(String msgFlag, EMsgLevel msgLevel, AProtocol protocol,
			ConnInfo connInfo, boolean tipHangup, INetReceiveListener listener) {
		// Delegates with autoRefresh false, so errors from messages built this way are treated as
		// needing a prompt.
		this(msgFlag, msgLevel, protocol, connInfo, tipHangup, false, listener);
	}

	public NetMsg(String msgFlag, EMsgLevel msgLevel, AProtocol protocol,
			ConnInfo connInfo, boolean tipHangup, boolean autoRefresh,
			INetReceiveListener listener) {
		super(msgFlag, msgLevel, connInfo, listener);
		this.protocol = protocol;
		this.tipHangup = tipHangup;
		this.autoRefresh = autoRefresh;
	}

	public AProtocol getProtocol() {
		return protocol;
	}

	public boolean isTipHangup() {
		return tipHangup;
	}

	public boolean isAutoRefresh() {
		return autoRefresh;
	}

	/**
	 * 错误信息：网络层的错误，否则为协议中服务器返回的信息
	 */
	public String getServerMsg() {
		// Any non-null value wins, including an empty string, which then hides the protocol's
		// message.
		if (serverMsg != null) {
			return serverMsg;
		}
		return protocol == null ? null : protocol.serverMsg;
	}

	public void setServerMsg(String serverMsg) {
		this.serverMsg = serverMsg;
	}
}
