/*
 * Stand-in for the app's servers: the endpoints, each computing its reply from the request and
 * StandInData. Job areas add theirs in register().
 */
package standin.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

final class StandInEndpoints {

	private StandInEndpoints() {
	}

	static void register() {
		AppServer.route(null, "/api/system/sitestatus/", new AppServer.Handler() {
			@Override
			public AppServer.Reply handle(AppServer.Request request) {
				return siteStatus(request);
			}
		});
		AppServer.route(null, "/api/system/init/", new AppServer.Handler() {
			@Override
			public AppServer.Reply handle(AppServer.Request request) {
				return init(request);
			}
		});
		AppServer.route("POST", "/api/quote/codelist", new AppServer.Handler() {
			@Override
			public AppServer.Reply handle(AppServer.Request request) {
				return codeList(request);
			}
		});
		AppServer.route("POST", "/api/system/terminal/collection/", new AppServer.Handler() {
			@Override
			public AppServer.Reply handle(AppServer.Request request) {
				return terminalCollection(request);
			}
		});
		AppServer.route("GET", CONFIG_DOWNLOAD, new AppServer.Handler() {
			@Override
			public AppServer.Reply handle(AppServer.Request request) {
				return config(request);
			}
		});
		AppServer.route("GET", H5_DOWNLOAD, new AppServer.Handler() {
			@Override
			public AppServer.Reply handle(AppServer.Request request) {
				return h5Package(request);
			}
		});
	}

	/**
	 * Site status: GET /api/system/sitestatus/<server type>/ . Reply {"key":[values], ...} for the
	 * station the client reached; 404 when the station does not serve that type.
	 */
	static AppServer.Reply siteStatus(AppServer.Request request) {
		List<String> parts = request.segmentsAfter("/api/system/sitestatus/");
		String type = parts.isEmpty() ? "" : parts.get(parts.size() - 1);
		JsonObject station = StandInData.station();
		JsonArray modules = station.getAsJsonArray("modules");
		if (type.length() > 0 && !modules.contains(new JsonPrimitive(type))) {
			return AppServer.Reply.status(404, "station does not serve type " + type);
		}
		JsonObject reply = new JsonObject();
		reply.add("station_ip", one(request.localAddress));
		reply.add("station_name", one(station.get("name").getAsString()));
		reply.add("station_port", one(String.valueOf(request.localPort)));
		reply.add("station_carrieroperator", one(station.get("carrier").getAsString()));
		reply.add("station_weight", one(station.get("weight").getAsString()));
		reply.add("station_load", one(String.valueOf(Thread.activeCount())));
		reply.add("station_moduleList", modules);
		reply.add("curr_ip_operator", one(station.get("carrier").getAsString()));
		reply.add("station_https_port", one("0"));
		return AppServer.Reply.json(reply.toString());
	}

	/**
	 * Init config: /api/system/init/[<soft type>/]<app id> . One station (the address the client
	 * reached, serving every module), the release upgrade entry for the client's soft type,
	 * notices, params (with the avatar upload server tgAvatarIpAndPort: this server) and the default
	 * stocks.
	 */
	static AppServer.Reply init(AppServer.Request request) {
		List<String> parts = request.segmentsAfter("/api/system/init/");
		String softType = parts.size() >= 2 ? parts.get(0) : "";
		JsonObject station = StandInData.station();

		JsonObject reply = new JsonObject();
		reply.addProperty("errCode", 0);
		reply.addProperty("errMsg", "");

		JsonObject st = new JsonObject();
		st.addProperty("station_ip", request.localAddress);
		st.addProperty("station_port", String.valueOf(request.localPort));
		st.addProperty("station_name", station.get("name").getAsString());
		st.addProperty("station_https_port", "0");
		st.add("station_moduleList", station.getAsJsonArray("modules"));
		JsonArray stations = new JsonArray();
		stations.add(st);
		reply.add("station", stations);
		reply.addProperty("stationCount", stations.size());

		JsonObject release = StandInData.get().getAsJsonObject("release");
		// the version of the function config (KDS_Common_Tabbar ...) that the app should use
		reply.addProperty("online_versionno", StandInData.string("configVersion"));
		JsonArray upgrades = new JsonArray();
		if (softType.length() > 0) {
			JsonObject up = new JsonObject();
			up.addProperty("type", "release");
			up.addProperty("ctCode", softType);
			for (String key : new String[] { "version", "ctName", "upgradeMsg", "upgradeMode",
					"upgradeCategory" }) {
				up.add(key, release.get(key));
			}
			up.addProperty("downloadAddr", "http://" + request.localAddress + ":" + request.localPort
					+ release.get("downloadAddr").getAsString());
			upgrades.add(up);
		}
		reply.add("upgradeInfo", upgrades);

		// the H5 trade package on offer: the client downloads <204 address> + downloadAddr + fileName
		JsonObject h5 = StandInData.get().getAsJsonObject("h5Package");
		JsonObject pkg = new JsonObject();
		pkg.addProperty("type", "release");
		pkg.addProperty("versionNum", h5.get("versionNum").getAsString());
		pkg.addProperty("fileName", h5FileName());
		pkg.addProperty("fileSize", h5Zip().length);
		pkg.addProperty("downloadAddr", H5_DOWNLOAD);
		for (String key : new String[] { "upgradeCategory", "pushCategory", "upgradeMsg" }) {
			pkg.add(key, h5.get(key));
		}
		JsonArray h5Upgrade = new JsonArray();
		h5Upgrade.add(pkg);
		reply.add("h5Upgrade", h5Upgrade);

		reply.add("notice", StandInData.array("notices"));
		JsonArray params = StandInData.array("params").deepCopy();
		// the avatar upload server (TouGuUserInfoEditFragment): this server, as the client reached it
		JsonObject avatarServer = new JsonObject();
		avatarServer.addProperty("id", params.size() + 1);
		avatarServer.addProperty("name", "tgAvatarIpAndPort");
		avatarServer.addProperty("value", "http://" + request.localAddress + ":" + request.localPort);
		params.add(avatarServer);
		reply.add("params", params);
		reply.addProperty("service_hot_line", StandInData.string("serviceHotLine"));

		JsonArray defaults = new JsonArray();
		for (JsonObject s : StandInData.stocks()) {
			JsonElement flag = s.get("default");
			if (flag != null && flag.getAsBoolean()) {
				JsonObject d = new JsonObject();
				d.addProperty("stock_code", s.get("code").getAsString());
				d.addProperty("stock_market_code", s.get("marketId").getAsString());
				d.addProperty("stock_apps_id", s.get("type").getAsString());
				d.addProperty("group_name", StandInData.string("defaultGroup"));
				defaults.add(d);
			}
		}
		reply.add("defaultStock", defaults);
		return AppServer.Reply.json(reply.toString());
	}

	/**
	 * Stock-code list for the search dictionary: POST /api/quote/codelist with JSON {"version": the
	 * client's list version, 0 for none}. A client behind codeListVersion gets every stock (code,
	 * name, pinyin, marketId, type); an up-to-date client gets none.
	 */
	static AppServer.Reply codeList(AppServer.Request request) {
		int clientVersion = 0;
		try {
			JsonElement v = JsonParser.parseString(request.bodyString()).getAsJsonObject().get("version");
			if (v != null && !v.isJsonNull()) {
				clientVersion = Integer.parseInt(v.getAsString().trim());
			}
		} catch (RuntimeException e) {
			clientVersion = 0;
		}
		int version = StandInData.get().get("codeListVersion").getAsInt();
		JsonArray stocks = new JsonArray();
		if (clientVersion < version) {
			for (JsonObject s : StandInData.stocks()) {
				JsonObject row = new JsonObject();
				for (String key : new String[] { "code", "name", "pinyin", "marketId", "type" }) {
					row.add(key, s.get(key));
				}
				stocks.add(row);
			}
		}
		JsonObject reply = new JsonObject();
		reply.addProperty("errCode", 0);
		reply.addProperty("errMsg", "");
		reply.addProperty("version", version);
		reply.add("stocks", stocks);
		return AppServer.Reply.json(reply.toString());
	}

	/**
	 * Device info upload: POST /api/system/terminal/collection/<app id> with JSON {phone_model,
	 * device_id, os_type, os_version}. Kept per device (the latest upload wins); a device without an
	 * IMEI (device_id "": no phone permission, no telephony) is kept under its phone model. errCode
	 * -1 when the body is not such an object.
	 */
	static AppServer.Reply terminalCollection(AppServer.Request request) {
		JsonObject reply = new JsonObject();
		JsonObject info = null;
		try {
			info = JsonParser.parseString(request.bodyString()).getAsJsonObject();
		} catch (RuntimeException e) {
			info = null;
		}
		if (info == null || !info.has("device_id")) {
			reply.addProperty("errCode", "-1");
			reply.addProperty("errMsg", "缺少设备标识");
			return AppServer.Reply.json(reply.toString());
		}
		JsonElement deviceId = info.get("device_id");
		String key = deviceId.isJsonNull() ? "" : deviceId.getAsString();
		if (key.length() == 0) {
			JsonElement model = info.get("phone_model");
			key = model == null || model.isJsonNull() ? "" : model.getAsString();
		}
		synchronized (TERMINALS) {
			TERMINALS.put(key, info);
		}
		reply.addProperty("errCode", "0");
		reply.addProperty("errMsg", "");
		return AppServer.Reply.json(reply.toString());
	}

	static final String H5_DOWNLOAD = "/api/system/h5/download/";

	/** The file name of the H5 trade package on offer: kds519_<versionNum>.zip . */
	static String h5FileName() {
		return "kds519_" + StandInData.get().getAsJsonObject("h5Package").get("versionNum").getAsString() + ".zip";
	}

	/**
	 * The H5 trade package, built here: a zip of the kds519 folder that holds h5version.json
	 * ({"versionNum": ...}). The client unpacks it into its files folder, beside the bundled pages.
	 */
	static synchronized byte[] h5Zip() {
		if (h5Zip == null) {
			JsonObject version = new JsonObject();
			version.add("versionNum", StandInData.get().getAsJsonObject("h5Package").get("versionNum"));
			try {
				ByteArrayOutputStream bytes = new ByteArrayOutputStream();
				ZipOutputStream zip = new ZipOutputStream(bytes);
				zip.putNextEntry(new ZipEntry("kds519/"));
				zip.closeEntry();
				zip.putNextEntry(new ZipEntry("kds519/h5version.json"));
				zip.write(version.toString().getBytes(AppServer.UTF8));
				zip.closeEntry();
				zip.close();
				h5Zip = bytes.toByteArray();
			} catch (IOException e) {
				throw new IllegalStateException(e);
			}
		}
		return h5Zip;
	}

	private static byte[] h5Zip;

	/** GET /api/system/h5/download/<file name>: the package on offer; 404 for any other name. */
	static AppServer.Reply h5Package(AppServer.Request request) {
		List<String> parts = request.segmentsAfter(H5_DOWNLOAD);
		if (parts.size() != 1 || !parts.get(0).equals(h5FileName())) {
			return AppServer.Reply.status(404, "no package " + parts);
		}
		return new AppServer.Reply(200, "application/zip", h5Zip());
	}

	static final String CONFIG_DOWNLOAD = "/api/system/config/";
	/** The function config that the app ships, in the source tree. */
	static final String APP_CONFIG = "src/main/assets/kdsConfigs/config.json";

	/**
	 * Function config: GET /api/system/config/<version> . The server holds one config, of the version
	 * that the init config announces (configVersion): the app's shipped one under that version, with
	 * the fields that configChanges gives (section -> functionCode -> fields) put on its items. Any
	 * other version: 404.
	 */
	static AppServer.Reply config(AppServer.Request request) {
		List<String> parts = request.segmentsAfter(CONFIG_DOWNLOAD);
		String version = StandInData.string("configVersion");
		if (parts.size() != 1 || !parts.get(0).equals(version)) {
			return AppServer.Reply.status(404, "no config of version " + parts);
		}
		try {
			Reader reader = new InputStreamReader(new FileInputStream(APP_CONFIG), AppServer.UTF8);
			try {
				JsonObject config = JsonParser.parseReader(reader).getAsJsonObject();
				config.addProperty("version", version);
				JsonObject changes = StandInData.get().getAsJsonObject("configChanges");
				for (Map.Entry<String, JsonElement> section : changes.entrySet()) {
					for (JsonElement item : config.getAsJsonArray(section.getKey())) {
						String code = item.getAsJsonObject().get("functionCode").getAsString();
						if (section.getValue().getAsJsonObject().has(code)) {
							for (Map.Entry<String, JsonElement> field : section.getValue().getAsJsonObject()
									.getAsJsonObject(code).entrySet()) {
								item.getAsJsonObject().add(field.getKey(), field.getValue());
							}
						}
					}
				}
				return AppServer.Reply.json(config.toString());
			} finally {
				reader.close();
			}
		} catch (IOException e) {
			return AppServer.Reply.status(500, APP_CONFIG + ": " + e.getMessage());
		}
	}

	/** Uploaded device info by device id. */
	static final Map<String, JsonObject> TERMINALS = new LinkedHashMap<String, JsonObject>();

	private static JsonArray one(String value) {
		JsonArray a = new JsonArray();
		a.add(value);
		return a;
	}
}
