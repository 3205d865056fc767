/*
 * Keeps one process-wide list of server entries, each tagged with a server type, plus a cache of
 * one default entry per type. The constructor reads the JSON array saved in preferences and uses
 * the configured station array only when nothing valid was saved. To refill the list, call
 * clearServer, then addServerInfo for each entry, then insertServerInfo to save it. Every lookup
 * runs under the instance lock and hands out copies.
 */
package com.fennovik.common.net.serverinfo;

import com.android.basephone.framework.connection.R;
import com.fennovik.common.android.base.Res;
import com.fennovik.common.android.base.data.SharedPreferenceUtils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 服务器列表管理：每种类型一个列表和一个默认服务器。
 * 列表来自初始化下发的站点（insertServerInfo 保存），没有保存的列表时取配置 R.array.kds_station_list
 * （每项 “站点名|http://主机:端口|https端口|类型,类型...”）。
 * 取出的列表项都是副本，调用方修改它们不影响这里保存的列表。
 */
public class ServerInfoMgr {

	/**
	 * Preference file and key for the saved list, a JSON array of {flag, type, name, url,
	 * httpsPort} objects written by insertServerInfo.
	 */
	private static final String PREF_NAME = "server_info";
	private static final String KEY_SERVER_LIST = "server_list";

	private static ServerInfoMgr instance;

	private final List<ServerInfo> serverInfoList = new ArrayList<ServerInfo>();
	/**
	 * Keyed by server type; getDefaultServerInfo fills it lazily, setDefaultServerInfo fills it
	 * directly, and clearServer empties it.
	 */
	private final HashMap<Integer, ServerInfo> defaultServerMap = new HashMap<Integer, ServerInfo>();

	private ServerInfoMgr() {
		if (!loadSavedServers()) {
			loadConfigServers();
		}
	}

	public static synchronized ServerInfoMgr getInstance() {
		if (instance == null) {
			instance = new ServerInfoMgr();
		}
		return instance;
	}

	private boolean loadSavedServers() {
		String saved = SharedPreferenceUtils.getPreference(PREF_NAME, KEY_SERVER_LIST, "");
		// An empty value, as left by clearAllServers, counts as nothing saved.
		if (saved == null || saved.length() == 0) {
			return false;
		}
		try {
			JSONArray array = new JSONArray(saved);
			for (int i = 0; i < array.length(); i++) {
				JSONObject o = array.getJSONObject(i);
				serverInfoList.add(new ServerInfo(o.optString("flag"), o.optInt("type"),
						o.optString("name"), o.optString("url"), true, o.optInt("httpsPort")));
			}
		} catch (JSONException e) {
			// A malformed saved array also drops the entries already parsed, so the configured
			// list is used instead of a partial one.
			serverInfoList.clear();
		}
		return serverInfoList.size() > 0;
	}

	private void loadConfigServers() {
		String[] stations = Res.getStringArray(R.array.kds_station_list);
		if (stations == null) {
			return;
		}
		for (String station : stations) {
			String[] parts = station.split("\\|");
			// Lines with fewer than four fields are skipped; the port and each type must be
			// decimal integers, since they go straight to Integer.parseInt.
			if (parts.length < 4) {
				continue;
			}
			String url = parts[1].trim();
			String host = url.replaceFirst("^https?://", "");
			int colon = host.lastIndexOf(':');
			if (colon > 0) {
				host = host.substring(0, colon);
			}
			int httpsPort = Integer.parseInt(parts[2].trim());
			for (String type : parts[3].split(",")) {
				serverInfoList.add(new ServerInfo(host, Integer.parseInt(type.trim()),
						parts[0].trim(), url, true, httpsPort));
			}
		}
	}

	/**
	 * 该类型的默认服务器（副本）；未设置时为该类型列表中的第一个，没有则为 null
	 */
	public synchronized ServerInfo getDefaultServerInfo(int serverType) {
		ServerInfo info = defaultServerMap.get(serverType);
		// When no entry of the type exists nothing is cached, so a later call can still pick up
		// entries added afterwards.
		if (info == null) {
			for (ServerInfo s : serverInfoList) {
				if (s.getServerType() == serverType) {
					info = s.copy();
					defaultServerMap.put(serverType, info);
					break;
				}
			}
		}
		return info == null ? null : info.copy();
	}

	public ServerInfo getServerInfo(int serverType) {
		return getDefaultServerInfo(serverType);
	}

	/**
	 * 设为其类型的默认服务器（保存一份副本，调用方之后修改传入对象不影响已设的默认值）
	 */
	public synchronized void setDefaultServerInfo(ServerInfo serverInfo) {
		if (serverInfo != null) {
			defaultServerMap.put(serverInfo.getServerType(), serverInfo.copy());
		}
	}

	public synchronized List<ServerInfo> getServerInfos(int serverType) {
		List<ServerInfo> list = new ArrayList<ServerInfo>();
		for (ServerInfo s : serverInfoList) {
			if (s.getServerType() == serverType) {
				list.add(s.copy());
			}
		}
		return list;
	}

	public List<ServerInfo> getServerInfoList(int serverType) {
		return getServerInfos(serverType);
	}

	/**
	 * 站点列表：每个地址一项
	 */
	public synchronized List<ServerInfo> getServerInfoList() {
		List<ServerInfo> list = new ArrayList<ServerInfo>();
		// Deduplicates by url, keeping the first entry, so a station that serves several types
		// appears once.
		List<String> urls = new ArrayList<String>();
		for (ServerInfo s : serverInfoList) {
			if (!urls.contains(s.getUrl())) {
				urls.add(s.getUrl());
				list.add(s.copy());
			}
		}
		return list;
	}

	/**
	 * 同一站点地址下各类型的服务器
	 */
	public synchronized List<ServerInfo> getServerInfosByUrl(String address) {
		List<ServerInfo> list = new ArrayList<ServerInfo>();
		for (ServerInfo s : serverInfoList) {
			if (s.getAddress().equals(address)) {
				list.add(s.copy());
			}
		}
		return list;
	}

	public synchronized void addServerInfo(ServerInfo serverInfo) {
		// Appends without a duplicate check; list order decides which entry becomes a type's
		// fallback default.
		serverInfoList.add(serverInfo);
	}

	/**
	 * 清空内存中的列表和默认服务器（初始化下发新站点前调用）
	 */
	public synchronized void clearServer() {
		serverInfoList.clear();
		defaultServerMap.clear();
	}

	/**
	 * 清除保存的站点列表，下次启动时使用配置的站点
	 */
	public synchronized void clearAllServers() {
		// Only the saved text is emptied; the in-memory list stays until clearServer, and the
		// configured stations are used the next time the singleton is built.
		SharedPreferenceUtils.setPreference(PREF_NAME, KEY_SERVER_LIST, "");
	}

	/**
	 * 保存当前站点列表
	 */
	public synchronized void insertServerInfo() {
		JSONArray array = new JSONArray();
		try {
			for (ServerInfo s : serverInfoList) {
				JSONObject o = new JSONObject();
				o.put("flag", s.getServerFlag());
				o.put("type", s.getServerType());
				o.put("name", s.getServerName());
				o.put("url", s.getUrl());
				o.put("httpsPort", s.getHttpsPort());
				array.put(o);
			}
		} catch (JSONException e) {
			// Nothing is written on a JSON error, so the previously saved list stays.
			return;
		}
		SharedPreferenceUtils.setPreference(PREF_NAME, KEY_SERVER_LIST, array.toString());
	}
}
