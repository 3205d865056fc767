/*
 * Base for the 2.0 news protocols. It marks replies as JSON, sends each request as a GET to server
 * 205, and can replay a protocol's current response to a listener as if it had just arrived.
 * Subclasses build a query path and call send, calling deliver first when they replay a snapshot.
 * The coders call getContext to open their caches.
 */
package com.fennovik.stocknews.protocol;

import android.content.Context;

import com.fennovik.common.android.base.OriginalContext;
import com.fennovik.common.net.EMsgLevel;
import com.fennovik.common.net.EMsgSendStatus;
import com.fennovik.common.net.conn.ConnInfo;
import com.fennovik.common.net.receiver.INetReceiveListener;
import com.fennovik.common.net.sender.NetMsgSenderProxy;
import com.fennovik.common.protocol.AProtocol;
import com.fennovik.common.protocol.EProtocolStatus;
import com.fennovik.common.protocol.service.NetMsg;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

/**
 * 资讯 2.0 协议的基类：JSON 应答，发往资讯服务器（205），自己发送请求。
 * 列表协议先以内存中的上次应答回调一次（isNetLoad 为 false），再发网络请求。
 */
public abstract class StockNewsProtocol extends AProtocol {

	/** 资讯 2.0 服务器 */
	public static final int SERVER_NEWS = 205;

	private static Context appContext;

	/** 应答来自网络；由内存给出时为 false */
	public boolean isNetLoad;

	/**
	 * 资讯模块启动时记下应用上下文，供缓存使用
	 */
	public static void init(Context context) {
		// Keeps the application context rather than the one passed in, so the static field does
		// not hold an Activity.
		appContext = context.getApplicationContext();
	}

	protected static Context getContext() {
		return appContext != null ? appContext : OriginalContext.getContext();
	}

	protected StockNewsProtocol(String flag) {
		super(flag, false);
		isJson = true;
	}

	/**
	 * 以 GET 发往资讯服务器的 path（带查询串）
	 */
	protected void send(String path, INetReceiveListener listener) {
		ConnInfo connInfo = ConnInfo.newConnectionInfoSockePost(SERVER_NEWS, path);
		NetMsg msg = new NetMsg(getFlag(), EMsgLevel.normal, this, connInfo, false, listener);
		// sendByGet is a field of the NetMsg class, not of this message.
		NetMsg.sendByGet = true;
		NetMsgSenderProxy.getInstance().send(msg);
	}

	/**
	 * 以协议现有的应答回调 listener，如同一次成功的请求
	 */
	protected void deliver(String path, INetReceiveListener listener) {
		isNetLoad = false;
		setStatus(EProtocolStatus.success);
		NetMsg msg = new NetMsg(getFlag(), EMsgLevel.normal, this,
				ConnInfo.newConnectionInfoSockePost(SERVER_NEWS, path), false, listener);
		msg.setSendStatus(EMsgSendStatus.success);
		// The listener runs at once on the calling thread, before the caller goes on to send its
		// network request.
		listener.onReceive(msg);
	}

	/**
	 * 查询串中的一个值，null 为空串
	 */
	protected static String encode(String value) {
		if (value == null) {
			return "";
		}
		try {
			// For example, "600000_1,000001_2" becomes "600000_1%2C000001_2". If UTF-8 were
			// unsupported, the raw value would be used.
			return URLEncoder.encode(value, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			return value;
		}
	}
}
