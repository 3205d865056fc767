/*
 * Stand-in for the analytics collector of com.jalvirex.analytics (serverUrl in
 * res/xml/analytic_config.xml): form POSTs to /statistic/servlet/json on the app server stand-in
 * with funcNo and data (a JSON array). When the app signs its requests (shouldSign), data is the
 * AES/ECB text of the other fields under the key md5(app_id), as RequestSigner makes it; it is
 * decrypted with the app_id of the same config. Answers 1107000 (events, kept in memory), 1107020
 * (login: suid per device, a new stamp_id per login), 1107021 (the policy and event config files,
 * built from analytics.json) and 1107023 (their versions).
 */
package standin.push;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Base64;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import standin.server.AppServer;

public final class AnalyticsCollector {

	public static final String PATH = "/statistic/servlet/json";
	static final String EVENT_FILE = "app_object.xml";
	static final String POLICY_FILE = "app_uploading.xml";

	private static JsonObject config;
	private static byte[] key;
	private static final List<JsonObject> events = new ArrayList<JsonObject>();
	/** device_id -> suid */
	private static final Map<String, String> suids = new HashMap<String, String>();
	private static int nextSuid = 1;
	private static int nextStampId = 1;

	private AnalyticsCollector() {
	}

	public static void register() {
		AppServer.route("POST", PATH, new AppServer.Handler() {
			@Override
			public AppServer.Reply handle(AppServer.Request request) {
				return AppServer.Reply.json(answer(PushData.form(request.body)).toString());
			}
		});
	}

	/** The events received so far, each with the funcNo it came under, in the order they came. */
	public static synchronized List<JsonObject> events() {
		return new ArrayList<JsonObject>(events);
	}

	static synchronized JsonObject answer(Map<String, String> params) {
		load();
		String funcNo = String.valueOf(params.get("funcNo"));
		String data = params.get("data");
		if (data == null) {
			return error("-1", "缺少data");
		}
		if (!data.startsWith("[")) {
			Map<String, String> plain = decrypt(data);
			if (plain == null || plain.get("data") == null) {
				return error("-2", "data解密失败");
			}
			data = plain.get("data");
		}
		JsonArray rows;
		try {
			rows = JsonParser.parseString(data).getAsJsonArray();
		} catch (RuntimeException e) {
			return error("-1", "data不是JSON数组");
		}
		switch (funcNo) {
		case "1107000":
			return saveEvents(funcNo, rows);
		case "1107020":
			return login(first(rows));
		case "1107021":
			return configFile(first(rows));
		case "1107023":
			return versions(first(rows));
		default:
			return error("-3", "不支持的功能号:" + funcNo);
		}
	}

	/** 1107000: each object of data is one event. */
	private static JsonObject saveEvents(String funcNo, JsonArray rows) {
		int n = 0;
		for (JsonElement e : rows) {
			if (e.isJsonObject()) {
				JsonObject event = e.getAsJsonObject().deepCopy();
				event.addProperty("funcNo", funcNo);
				events.add(event);
				n++;
			}
		}
		JsonObject row = new JsonObject();
		row.addProperty("count", n);
		return ok(one(row));
	}

	/**
	 * 1107020: device_id, login_type, login_identity, suid, stamp_id... -> [{suid, stamp_id}]. The
	 * device keeps its suid; every login opens a new stamp_id. A device that has no IMEI to send
	 * (no phone permission, no telephony) keeps the suid it sends, or gets a new one when it sends
	 * none ("-1").
	 */
	private static JsonObject login(JsonObject row) {
		String deviceId = string(row, "device_id");
		String suid = deviceId.length() > 0 ? suids.get(deviceId) : string(row, "suid");
		if (suid == null || suid.length() == 0 || "-1".equals(suid)) {
			suid = String.valueOf(nextSuid++);
			if (deviceId.length() > 0) {
				suids.put(deviceId, suid);
			}
		}
		JsonObject result = new JsonObject();
		result.addProperty("suid", suid);
		result.addProperty("stamp_id", String.valueOf(nextStampId++));
		result.addProperty("login_type", string(row, "login_type"));
		return ok(one(result));
	}

	/** 1107021: conf_file_type 1 (event catalogue) or 2 (policy), program_id -> [{conf_xml, conf_version}]. */
	private static JsonObject configFile(JsonObject row) {
		String type = string(row, "conf_file_type");
		String xml;
		String name;
		if ("1".equals(type)) {
			xml = eventXml();
			name = EVENT_FILE;
		} else if ("2".equals(type)) {
			xml = policyXml();
			name = POLICY_FILE;
		} else {
			return error("-1", "conf_file_type无效:" + type);
		}
		JsonObject result = new JsonObject();
		result.addProperty("conf_file_name", name);
		result.addProperty("conf_file_type", type);
		result.addProperty("program_id", string(row, "program_id"));
		result.addProperty("conf_version", config.get("version").getAsString());
		result.addProperty("conf_xml", xml);
		return ok(one(result));
	}

	/** 1107023: suid, program_type, program_id -> the name and version of both config files. */
	private static JsonObject versions(JsonObject row) {
		JsonArray results = new JsonArray();
		String[][] files = { { EVENT_FILE, "1" }, { POLICY_FILE, "2" } };
		for (String[] file : files) {
			JsonObject result = new JsonObject();
			result.addProperty("conf_file_name", file[0]);
			result.addProperty("conf_file_type", file[1]);
			result.addProperty("conf_version", config.get("version").getAsString());
			result.addProperty("program_type", string(row, "program_type"));
			result.addProperty("program_id", string(row, "program_id"));
			results.add(result);
		}
		return ok(results);
	}

	/** The policy file: one Property per policy item. */
	private static String policyXml() {
		StringBuilder xml = new StringBuilder("<?xml version=\"1.0\" encoding=\"utf-8\"?>\n<Policy>\n");
		for (JsonElement e : config.getAsJsonArray("policy")) {
			xml.append("  ").append(element("Property", e.getAsJsonObject())).append('\n');
		}
		return xml.append("</Policy>\n").toString();
	}

	/** The event catalogue (read by the app as GBK): one Object per page. */
	private static String eventXml() {
		StringBuilder xml = new StringBuilder("<?xml version=\"1.0\" encoding=\"GBK\"?>\n<Objects>\n");
		for (JsonElement e : config.getAsJsonArray("pages")) {
			xml.append("  ").append(element("Object", e.getAsJsonObject())).append('\n');
		}
		return xml.append("</Objects>\n").toString();
	}

	private static String element(String tag, JsonObject o) {
		StringBuilder s = new StringBuilder("<").append(tag);
		for (String attr : new String[] { "Name", "value", "desc" }) {
			s.append(' ').append(attr).append("=\"").append(escape(string(o, attr))).append('"');
		}
		return s.append("/>").toString();
	}

	private static String escape(String s) {
		return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
	}

	/** The fields of a signed request, or null when data does not decrypt under the app's key. */
	private static Map<String, String> decrypt(String data) {
		try {
			Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
			cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(key, "AES"));
			byte[] plain = cipher.doFinal(Base64.getDecoder().decode(data));
			return PushData.form(plain);
		} catch (Exception e) {
			return null;
		}
	}

	private static void load() {
		if (config != null) {
			return;
		}
		try {
			key = MessageDigest.getInstance("MD5").digest(
					PushData.configItem("analytic_config", "app_id").getBytes(PushData.UTF8));
		} catch (NoSuchAlgorithmException e) {
			throw new IllegalStateException(e);
		}
		config = PushData.json("analytics.json");
	}

	private static JsonObject first(JsonArray rows) {
		return rows.size() > 0 && rows.get(0).isJsonObject() ? rows.get(0).getAsJsonObject() : new JsonObject();
	}

	private static JsonObject ok(JsonArray results) {
		JsonObject reply = new JsonObject();
		reply.addProperty("error_no", "0");
		reply.addProperty("error_info", "");
		reply.add("results", results);
		return reply;
	}

	private static JsonObject error(String errorNo, String errorInfo) {
		JsonObject reply = new JsonObject();
		reply.addProperty("error_no", errorNo);
		reply.addProperty("error_info", errorInfo);
		reply.add("results", new JsonArray());
		return reply;
	}

	private static JsonArray one(JsonObject row) {
		JsonArray a = new JsonArray();
		a.add(row);
		return a;
	}

	private static String string(JsonObject o, String key) {
		JsonElement e = o.get(key);
		return e == null || e.isJsonNull() ? "" : e.getAsString();
	}
}
