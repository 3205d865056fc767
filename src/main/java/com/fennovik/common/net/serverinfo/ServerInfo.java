/*
 * A mutable description of one server, plus the path, https flag and timing for a single use.
 * getAddress turns the stored http url into an https address when the flag is set and an https
 * port exists, and getRequestUrl appends the path. copy() gives an independent instance, so
 * per-request changes leave a shared entry alone.
 */
package com.fennovik.common.net.serverinfo;

/**
 * 服务器信息
 * serverType: 201 交易, 202 行情, 203 资讯, 204 认证/系统/初始化, 205 资讯 2.0 新闻, 207 消息服务。
 * url 为 http://主机:端口，httpsPort 为同一主机的 https 端口（0 表示不提供 https）。
 */
public class ServerInfo {

	private String serverFlag;
	private int serverType;
	private String serverName;
	private String url;
	/** 属于下发/配置的站点列表（可保存） */
	private boolean isSave;
	private int httpsPort;
	/** 本次请求使用 https */
	private boolean isHttps;
	/** 地址之后的路径 */
	private String subFunUrl = "";
	/** 测速开始时间 */
	private long startTime;

	public ServerInfo(String serverFlag, int serverType, String serverName,
			String url, boolean isSave, int httpsPort) {
		this.serverFlag = serverFlag;
		this.serverType = serverType;
		this.serverName = serverName;
		this.url = url;
		this.isSave = isSave;
		this.httpsPort = httpsPort;
	}

	/**
	 * 复制一份，供按类型保存默认站点或单个连接修改
	 */
	public ServerInfo copy() {
		// Copies the constructor fields and the three per-request fields; the fields are strings
		// or primitives, so the two instances share nothing that can change.
		ServerInfo info = new ServerInfo(serverFlag, serverType, serverName, url, isSave, httpsPort);
		info.isHttps = isHttps;
		info.subFunUrl = subFunUrl;
		info.startTime = startTime;
		return info;
	}

	public String getServerFlag() {
		return serverFlag;
	}

	public int getServerType() {
		return serverType;
	}

	public void setServerType(int serverType) {
		this.serverType = serverType;
	}

	public String getServerName() {
		return serverName;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public boolean isSave() {
		return isSave;
	}

	public int getHttpsPort() {
		return httpsPort;
	}

	public boolean isHttps() {
		return isHttps;
	}

	public void setHttps(boolean isHttps) {
		this.isHttps = isHttps;
	}

	public String getSubFunUrl() {
		return subFunUrl;
	}

	public void setSubFunUrl(String subFunUrl) {
		this.subFunUrl = subFunUrl == null ? "" : subFunUrl;
	}

	public long getStartTime() {
		return startTime;
	}

	public void setStartTime(long startTime) {
		this.startTime = startTime;
	}

	/**
	 * 服务器地址：使用 https 且站点有 https 端口时为 https://主机:https端口，否则为 url
	 */
	public String getAddress() {
		if (url == null) {
			return "";
		}
		if (isHttps && httpsPort > 0 && url.startsWith("http://")) {
			String host = url.substring(7);
			int slash = host.indexOf('/');
			if (slash >= 0) {
				host = host.substring(0, slash);
			}
			int colon = host.lastIndexOf(':');
			// colon > 0 leaves the host alone when no port is present.
			if (colon > 0) {
				host = host.substring(0, colon);
			}
			return "https://" + host + ":" + httpsPort;
		}
		return url;
	}

	/**
	 * 完整请求地址
	 */
	public String getRequestUrl() {
		return getAddress() + subFunUrl;
	}

	@Override
	public String toString() {
		return serverType + " " + serverName + " " + url;
	}
}
