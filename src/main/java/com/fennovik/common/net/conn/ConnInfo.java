/*
 * Pairs a ServerInfo with a timeout for one request. The int overloads look up the default server
 * for a type through ServerInfoMgr and work on a copy, so the per-request path and https flag
 * leave the shared default unchanged. The ServerInfo overload uses the given object as it is.
 */
package com.fennovik.common.net.conn;

import com.fennovik.common.net.serverinfo.ServerInfo;
import com.fennovik.common.net.serverinfo.ServerInfoMgr;

/**
 * 一次请求的连接信息：服务器（含路径）、是否 https、超时
 */
public class ConnInfo {

	/** 默认超时（毫秒） */
	public static final int DEFAULT_TIMEOUT = 10000;

	private ServerInfo serverInfo;
	private int timeout = DEFAULT_TIMEOUT;

	private ConnInfo(ServerInfo serverInfo) {
		this.serverInfo = serverInfo;
	}

	/**
	 * 指定服务器，路径取 serverInfo.getSubFunUrl()
	 */
	public static ConnInfo newConnectionInfoSockePost(ServerInfo serverInfo) {
		return new ConnInfo(serverInfo);
	}

	public static ConnInfo newConnectionInfoSockePost(int serverType, String subFunUrl) {
		// Defaults to plain http and DEFAULT_TIMEOUT.
		return newConnectionInfoSockePost(serverType, subFunUrl, false, DEFAULT_TIMEOUT);
	}

	public static ConnInfo newConnectionInfoSockePost(int serverType, String subFunUrl, boolean isHttps) {
		return newConnectionInfoSockePost(serverType, subFunUrl, isHttps, DEFAULT_TIMEOUT);
	}

	/**
	 * 发往该类型的默认服务器
	 * @param serverType 服务器类型
	 * @param subFunUrl 地址之后的路径
	 * @param isHttps 是否用 https
	 * @param timeout 超时（毫秒）
	 */
	public static ConnInfo newConnectionInfoSockePost(int serverType, String subFunUrl,
			boolean isHttps, int timeout) {
		ServerInfo def = ServerInfoMgr.getInstance().getDefaultServerInfo(serverType);
		ServerInfo info;
		if (def != null) {
			// Copied because the setters below would otherwise change the manager's shared entry.
			info = def.copy();
		} else {
			// 该类型没有服务器：地址为空，发送时按连接错误处理
			info = new ServerInfo("", serverType, "", "", false, 0);
		}
		// Both the copy and the fallback get the requested type, path and https flag.
		info.setServerType(serverType);
		info.setSubFunUrl(subFunUrl);
		info.setHttps(isHttps);
		ConnInfo connInfo = new ConnInfo(info);
		// A timeout of 0 reaches HttpURLConnection as "no timeout".
		connInfo.timeout = timeout;
		return connInfo;
	}

	public ServerInfo getServerInfo() {
		return serverInfo;
	}

	public void setServerInfo(ServerInfo serverInfo) {
		this.serverInfo = serverInfo;
	}

	public int getTimeout() {
		return timeout;
	}

	public void setTimeout(int timeout) {
		this.timeout = timeout;
	}
}
