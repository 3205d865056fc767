/*
 * Stand-in for the push "bus" business service of the TKPush SDK (com.jalvirex.im.push,
 * BUS_SERVICE_URL in res/xml/configuration.xml): form POSTs to /push/servlet/json on the app
 * server stand-in, keyed by funcNo 1003630-1003648, each signed with appkey + signmsg
 * (md5(APP_SECRET + sorted key+value pairs + APP_SECRET), as SignatureUtil makes it). Replies are
 * {error_no, error_info, results:[...]}. Users, topics, subscriptions, messages and read state are
 * held in memory; the topics and the first messages come from push.json. A new message (publish)
 * is stored here and sent through the broker (PushBroker, when started) to the MQTT topic of each
 * user who receives it.
 */
package standin.push;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;
import java.util.UUID;

import standin.server.AppServer;

public final class PushBus {

	public static final String PATH = "/push/servlet/json";
	/** MQTT topics are tkpush/&lt;msg_type_id&gt;/&lt;user_id&gt;: one per user and message type. */
	public static final String TOPIC_PREFIX = "tkpush/";

	/** error_no of this bus; "0" is success. */
	static final String ERR_APPKEY = "-100";
	static final String ERR_SIGN = "-101";
	static final String ERR_PARAM = "-102";
	static final String ERR_USER = "-103";
	static final String ERR_MESSAGE = "-104";
	static final String ERR_FUNC = "-105";

	private static final long MINUTE_MS = 60L * 1000;
	private static final long DAY_MS = 24L * 60 * MINUTE_MS;
	/** How long a pushed notification stays valid (stateActionBody.expire). */
	private static final long EXPIRE_MS = 7 * DAY_MS;

	private static String appKey;
	private static String appSecret;
	private static final Map<String, Topic> topics = new LinkedHashMap<String, Topic>();
	private static final Map<String, User> users = new LinkedHashMap<String, User>();
	private static final List<Message> messages = new ArrayList<Message>();
	private static int nextUserId = 100001;
	private static int nextMessageId = 1000001;
	private static Publisher publisher;

	private PushBus() {
	}

	/** A message type users subscribe to. */
	static final class Topic {
		String id;
		String name;
		String key;
		String mode;
		String needLogin;
	}

	/** A bus user: a named user (user login) or a device (visitor login). */
	static final class User {
		String id;
		/** null for a visitor */
		String username;
		String deviceId;
		/** The password of the latest login; the broker takes it as the connection password. */
		String token;
		String deviceToken;
		final Set<String> topics = new LinkedHashSet<String>();
		/** msg_type_id -> when the conversation was last read */
		final Map<String, Long> readTimes = new HashMap<String, Long>();
		final Set<String> readMessages = new HashSet<String>();
		final Set<String> deletedMessages = new HashSet<String>();
	}

	/** A message of one type, to every subscriber or (to != null) to one user. */
	static final class Message {
		String id;
		String typeId;
		/** user id or user name of the receiver, null for every subscriber */
		String to;
		String title;
		String text;
		String type;
		long time;
		String fromId;
		String fromName;
		String fromIcon;
		JsonObject detail;
	}

	/** Sends a payload to an MQTT topic; PushBroker sets one when it starts. */
	interface Publisher {
		void publish(String topic, String payload);
	}

	static synchronized void setPublisher(Publisher p) {
		publisher = p;
	}

	public static void register() {
		AppServer.route("POST", PATH, new AppServer.Handler() {
			@Override
			public AppServer.Reply handle(AppServer.Request request) {
				return AppServer.Reply.json(answer(PushData.form(request.body)).toString());
			}
		});
	}

	static synchronized JsonObject answer(Map<String, String> params) {
		load();
		String sign = params.remove("signmsg");
		if (!appKey.equals(params.get("appkey"))) {
			return error(ERR_APPKEY, "appkey无效");
		}
		if (sign == null || !signatureMatches(params, sign)) {
			return error(ERR_SIGN, "签名校验失败");
		}
		String funcNo = String.valueOf(params.get("funcNo"));
		switch (funcNo) {
		case "1003630":
			return userLogin(params);
		case "1003631":
			return visitorLogin(params);
		case "1003633":
			return topicList(params, false);
		case "1003644":
			return topicList(params, false);
		case "1003635":
			return topicList(params, true);
		case "1003634":
			return subscribe(params);
		case "1003638":
			return conversations(params);
		case "1003639":
			return updateConversationTime(params);
		case "1003636":
			return messagePage(params);
		case "1003637":
			return messageDetail(params);
		case "1003640":
			return uploadDeviceToken(params);
		case "1003642":
			return totalUnread(params);
		case "1003643":
			return clearMessages(params, "0");
		case "1003647":
			return markRead(params);
		case "1003648":
			return clearMessages(params, params.get("delete_type"));
		default:
			return error(ERR_FUNC, "不支持的功能号:" + funcNo);
		}
	}

	/**
	 * Adds a message and publishes it over the broker to each subscriber who receives it. Fields as
	 * in push.json "messages": msg_type_id, title, message, message_type (txt when absent), from_id,
	 * from_name, from_icon, detail {content, description, remark, url, picurl, isShowPic,
	 * actionExtValue}, and "to" (a user name or user id) for a personal message. Returns the
	 * message id.
	 */
	public static String publish(JsonObject fields) {
		Map<String, String> sends = new LinkedHashMap<String, String>();
		Message m;
		Publisher p;
		synchronized (PushBus.class) {
			load();
			p = publisher;
			m = addMessage(fields, System.currentTimeMillis());
			for (User u : users.values()) {
				// a notification goes only to users who keep the type subscribed
				if (visible(u, m) && u.topics.contains(m.typeId)) {
					sends.put(topicOf(m.typeId, u.id), payload(m));
				}
			}
		}
		if (p != null) {
			for (Map.Entry<String, String> send : sends.entrySet()) {
				p.publish(send.getKey(), send.getValue());
			}
		}
		return m.id;
	}

	/**
	 * Whether the broker lets this client in: a bus user with the password of its last login, or
	 * with its own user id, which is what the SDK's push service sends when it reconnects on its own
	 * after a restart (it keeps only the user id).
	 */
	static synchronized boolean acceptsConnection(String userId, byte[] password) {
		User u = userId == null ? null : users.get(userId);
		if (u == null) {
			return false;
		}
		String given = password == null ? "" : new String(password, PushData.UTF8);
		return given.equals(u.token == null ? "" : u.token) || given.equals(userId);
	}

	/** Whether the MQTT topic is one of this user's (tkpush/&lt;type&gt;/&lt;user id&gt;). */
	static synchronized boolean isTopicOf(String userId, String topic) {
		for (String typeId : topics.keySet()) {
			if (topicOf(typeId, userId).equals(topic)) {
				return true;
			}
		}
		return false;
	}

	// ---- funcNo handlers

	/** 1003630: username, password, device_type, device_id -> [{user_id, device_token}]. */
	private static JsonObject userLogin(Map<String, String> params) {
		String username = params.get("username");
		if (isEmpty(username)) {
			return error(ERR_PARAM, "username不能为空");
		}
		User u = null;
		for (User candidate : users.values()) {
			if (username.equals(candidate.username)) {
				u = candidate;
			}
		}
		if (u == null) {
			u = newUser(username);
			u.topics.addAll(topics.keySet());
		}
		u.token = value(params, "password");
		return login(u, params);
	}

	/** 1003631: device_type, device_id -> [{user_id, device_token}] of the device's visitor. */
	private static JsonObject visitorLogin(Map<String, String> params) {
		String deviceId = params.get("device_id");
		if (isEmpty(deviceId)) {
			return error(ERR_PARAM, "device_id不能为空");
		}
		User u = null;
		for (User candidate : users.values()) {
			if (candidate.username == null && deviceId.equals(candidate.deviceId)) {
				u = candidate;
			}
		}
		if (u == null) {
			u = newUser(null);
			for (Topic t : topics.values()) {
				if ("0".equals(t.needLogin)) {
					u.topics.add(t.id);
				}
			}
		}
		u.token = null;
		return login(u, params);
	}

	private static JsonObject login(User u, Map<String, String> params) {
		u.deviceId = value(params, "device_id");
		if (u.deviceToken == null) {
			u.deviceToken = UUID.randomUUID().toString().replace("-", "");
		}
		JsonObject row = new JsonObject();
		row.addProperty("user_id", u.id);
		row.addProperty("device_token", u.deviceToken);
		return ok(one(row));
	}

	/**
	 * 1003633 (user_id) and 1003644 (no user): every topic with the user's state; 1003635: the
	 * topics the user subscribed to.
	 */
	private static JsonObject topicList(Map<String, String> params, boolean subscribedOnly) {
		User u = null;
		if (params.containsKey("user_id")) {
			u = users.get(params.get("user_id"));
			if (u == null) {
				return error(ERR_USER, "用户不存在");
			}
		}
		JsonArray results = new JsonArray();
		for (Topic t : topics.values()) {
			boolean subscribed = u != null && u.topics.contains(t.id);
			if (subscribedOnly && !subscribed) {
				continue;
			}
			JsonObject row = new JsonObject();
			row.addProperty("msg_type_id", t.id);
			row.addProperty("name", t.name);
			row.addProperty("topic", u == null ? TOPIC_PREFIX + t.id : topicOf(t.id, u.id));
			row.addProperty("state", subscribed ? 1 : 0);
			row.addProperty("user_id", u == null ? "" : u.id);
			row.addProperty("login_status", t.needLogin);
			results.add(row);
		}
		return ok(results);
	}

	/** 1003634: user_id, set_type, state 1 subscribe / 0 unsubscribe, msg_type_id "a;b". */
	private static JsonObject subscribe(Map<String, String> params) {
		User u = users.get(params.get("user_id"));
		if (u == null) {
			return error(ERR_USER, "用户不存在");
		}
		String state = params.get("state");
		if (!"1".equals(state) && !"0".equals(state)) {
			return error(ERR_PARAM, "state无效:" + state);
		}
		List<String> ids = new ArrayList<String>();
		for (String id : value(params, "msg_type_id").split(";")) {
			if (id.length() == 0) {
				continue;
			}
			if (!topics.containsKey(id)) {
				return error(ERR_PARAM, "主题不存在:" + id);
			}
			ids.add(id);
		}
		if ("1".equals(state)) {
			u.topics.addAll(ids);
		} else {
			u.topics.removeAll(ids);
		}
		return ok(new JsonArray());
	}

	/** 1003638: user_id -> one row per type with messages, the latest first. */
	private static JsonObject conversations(Map<String, String> params) {
		final User u = users.get(params.get("user_id"));
		if (u == null) {
			return error(ERR_USER, "用户不存在");
		}
		List<JsonObject> rows = new ArrayList<JsonObject>();
		final Map<JsonObject, Long> lastTimes = new HashMap<JsonObject, Long>();
		for (Topic t : topics.values()) {
			List<Message> list = visibleMessages(u, t.id);
			if (list.isEmpty()) {
				continue;
			}
			Message last = list.get(0);
			Long readTime = u.readTimes.get(t.id);
			JsonObject row = new JsonObject();
			row.addProperty("name", t.name);
			row.addProperty("msg_type_id", t.id);
			row.addProperty("user_id", u.id);
			row.addProperty("last_msg_title", last.title);
			row.addProperty("no_read_number", unread(u, t.id));
			row.addProperty("last_msg_date", format("yyyy-MM-dd HH:mm:ss.S", last.time));
			row.addProperty("last_read_date", readTime == null ? "" : format("yyyy-MM-dd HH:mm:ss.S", readTime));
			row.addProperty("icon", "");
			row.addProperty("msg_mode", t.mode);
			row.addProperty("msg_type_key", t.key);
			rows.add(row);
			lastTimes.put(row, last.time);
		}
		Collections.sort(rows, new Comparator<JsonObject>() {
			@Override
			public int compare(JsonObject a, JsonObject b) {
				return lastTimes.get(b).compareTo(lastTimes.get(a));
			}
		});
		JsonArray results = new JsonArray();
		for (JsonObject row : rows) {
			results.add(row);
		}
		return ok(results);
	}

	/** 1003639: user_id, msg_type_id: the conversation is read up to now. */
	private static JsonObject updateConversationTime(Map<String, String> params) {
		User u = users.get(params.get("user_id"));
		if (u == null) {
			return error(ERR_USER, "用户不存在");
		}
		String typeId = params.get("msg_type_id");
		if (!topics.containsKey(typeId)) {
			return error(ERR_PARAM, "主题不存在:" + typeId);
		}
		u.readTimes.put(typeId, System.currentTimeMillis());
		return ok(new JsonArray());
	}

	/** 1003636: user_id, msg_type_id, page_no (from 1), page_size -> that page, the latest first. */
	private static JsonObject messagePage(Map<String, String> params) {
		User u = users.get(params.get("user_id"));
		if (u == null) {
			return error(ERR_USER, "用户不存在");
		}
		int pageNo;
		int pageSize;
		try {
			pageNo = Integer.parseInt(value(params, "page_no"));
			pageSize = Integer.parseInt(value(params, "page_size"));
		} catch (NumberFormatException e) {
			return error(ERR_PARAM, "page_no或page_size无效");
		}
		if (pageNo < 1 || pageSize < 1) {
			return error(ERR_PARAM, "page_no或page_size无效");
		}
		List<Message> list = visibleMessages(u, params.get("msg_type_id"));
		JsonArray results = new JsonArray();
		for (int i = (pageNo - 1) * pageSize; i < list.size() && i < pageNo * pageSize; i++) {
			Message m = list.get(i);
			boolean read = u.readMessages.contains(m.id);
			JsonObject row = new JsonObject();
			row.addProperty("from_id", m.fromId);
			row.addProperty("message", m.text);
			row.addProperty("timestamp", String.valueOf(m.time));
			row.addProperty("from_name", m.fromName);
			row.addProperty("message_status", "1");
			row.addProperty("from_icon", m.fromIcon);
			row.addProperty("message_id", m.id);
			row.addProperty("message_type", m.type);
			row.addProperty("single_read_state", read ? 1 : 0);
			row.addProperty("msg_type_id", m.typeId);
			row.addProperty("title", m.title);
			row.addProperty("message_mode", topics.get(m.typeId).mode);
			row.addProperty("read_status", read ? "1" : "0");
			row.addProperty("action_ext_value", detail(m, "actionExtValue"));
			results.add(row);
		}
		return ok(results);
	}

	/** 1003637: msg_id, msg_mode[, msg_templateid] -> [the message's detail]. */
	private static JsonObject messageDetail(Map<String, String> params) {
		Message m = message(params.get("msg_id"));
		if (m == null) {
			return error(ERR_MESSAGE, "消息不存在");
		}
		JsonObject row = new JsonObject();
		row.addProperty("title", m.title);
		row.addProperty("content", m.detail.has("content") ? detail(m, "content") : m.text);
		for (String key : new String[] { "description", "remark", "actionExtValue", "isShowPic", "picurl", "url" }) {
			row.addProperty(key, detail(m, key));
		}
		row.addProperty("create_time", format("yyyy-MM-dd HH:mm:ss", m.time));
		return ok(one(row));
	}

	/** 1003640: user_id, device_token. */
	private static JsonObject uploadDeviceToken(Map<String, String> params) {
		User u = users.get(params.get("user_id"));
		if (u == null) {
			return error(ERR_USER, "用户不存在");
		}
		String token = params.get("device_token");
		if (isEmpty(token)) {
			return error(ERR_PARAM, "device_token不能为空");
		}
		u.deviceToken = token;
		return ok(new JsonArray());
	}

	/** 1003642: user_id -> [{num}], the unread messages of all types. */
	private static JsonObject totalUnread(Map<String, String> params) {
		User u = users.get(params.get("user_id"));
		if (u == null) {
			return error(ERR_USER, "用户不存在");
		}
		int num = 0;
		for (String typeId : topics.keySet()) {
			num += unread(u, typeId);
		}
		JsonObject row = new JsonObject();
		row.addProperty("num", num);
		return ok(one(row));
	}

	/**
	 * 1003643 (everything) and 1003648 (delete_type 0 everything, 1 older than a week, 2 older
	 * than a month): user_id, msg_type_id. The messages are gone for this user only.
	 */
	private static JsonObject clearMessages(Map<String, String> params, String deleteType) {
		User u = users.get(params.get("user_id"));
		if (u == null) {
			return error(ERR_USER, "用户不存在");
		}
		long before;
		if ("0".equals(deleteType)) {
			before = Long.MAX_VALUE;
		} else if ("1".equals(deleteType)) {
			before = System.currentTimeMillis() - 7 * DAY_MS;
		} else if ("2".equals(deleteType)) {
			before = System.currentTimeMillis() - 30 * DAY_MS;
		} else {
			return error(ERR_PARAM, "delete_type无效:" + deleteType);
		}
		for (Message m : visibleMessages(u, params.get("msg_type_id"))) {
			if (m.time < before) {
				u.deletedMessages.add(m.id);
			}
		}
		return ok(new JsonArray());
	}

	/** 1003647: user_id, msg_id. */
	private static JsonObject markRead(Map<String, String> params) {
		User u = users.get(params.get("user_id"));
		if (u == null) {
			return error(ERR_USER, "用户不存在");
		}
		Message m = message(params.get("msg_id"));
		if (m == null || !visible(u, m)) {
			return error(ERR_MESSAGE, "消息不存在");
		}
		u.readMessages.add(m.id);
		return ok(new JsonArray());
	}

	// ---- state

	private static void load() {
		if (appKey != null) {
			return;
		}
		appSecret = PushData.configItem("configuration", "APP_SECRET");
		JsonObject data = PushData.json("push.json");
		for (JsonElement e : data.getAsJsonArray("topics")) {
			JsonObject o = e.getAsJsonObject();
			Topic t = new Topic();
			t.id = string(o, "msg_type_id");
			t.name = string(o, "name");
			t.key = string(o, "msg_type_key");
			t.mode = string(o, "msg_mode");
			t.needLogin = string(o, "need_login");
			topics.put(t.id, t);
		}
		long now = System.currentTimeMillis();
		for (JsonElement e : data.getAsJsonArray("messages")) {
			JsonObject o = e.getAsJsonObject();
			addMessage(o, now - o.get("age_minutes").getAsLong() * MINUTE_MS);
		}
		appKey = PushData.configItem("configuration", "APP_KEY");
	}

	private static User newUser(String username) {
		User u = new User();
		u.id = String.valueOf(nextUserId++);
		u.username = username;
		users.put(u.id, u);
		return u;
	}

	private static Message addMessage(JsonObject o, long time) {
		Message m = new Message();
		m.typeId = string(o, "msg_type_id");
		if (!topics.containsKey(m.typeId)) {
			throw new IllegalArgumentException("no message type " + m.typeId);
		}
		Topic t = topics.get(m.typeId);
		m.id = String.valueOf(nextMessageId++);
		m.to = o.has("to") ? string(o, "to") : null;
		m.title = string(o, "title");
		m.text = string(o, "message");
		m.type = o.has("message_type") ? string(o, "message_type") : "txt";
		m.time = time;
		m.fromId = o.has("from_id") ? string(o, "from_id") : t.id;
		m.fromName = o.has("from_name") ? string(o, "from_name") : t.name;
		m.fromIcon = o.has("from_icon") ? string(o, "from_icon") : "";
		m.detail = o.has("detail") ? o.getAsJsonObject("detail") : new JsonObject();
		messages.add(m);
		return m;
	}

	private static Message message(String id) {
		for (Message m : messages) {
			if (m.id.equals(id)) {
				return m;
			}
		}
		return null;
	}

	private static boolean visible(User u, Message m) {
		if (u.deletedMessages.contains(m.id)) {
			return false;
		}
		if (m.to == null) {
			return u.topics.contains(m.typeId);
		}
		return m.to.equals(u.id) || m.to.equals(u.username);
	}

	/** The messages of the type this user sees, the latest first. */
	private static List<Message> visibleMessages(User u, String typeId) {
		List<Message> list = new ArrayList<Message>();
		for (Message m : messages) {
			if (m.typeId.equals(typeId) && visible(u, m)) {
				list.add(m);
			}
		}
		Collections.sort(list, new Comparator<Message>() {
			@Override
			public int compare(Message a, Message b) {
				return a.time == b.time ? b.id.compareTo(a.id) : (a.time < b.time ? 1 : -1);
			}
		});
		return list;
	}

	/** Messages after the conversation was last read that were not read one by one. */
	private static int unread(User u, String typeId) {
		Long readTime = u.readTimes.get(typeId);
		int n = 0;
		for (Message m : visibleMessages(u, typeId)) {
			if ((readTime == null || m.time > readTime) && !u.readMessages.contains(m.id)) {
				n++;
			}
		}
		return n;
	}

	private static String topicOf(String typeId, String userId) {
		return TOPIC_PREFIX + typeId + "/" + userId;
	}

	/** The MQTT payload, the JSON object that MessageEncoder.parsePushMsg reads. */
	private static String payload(Message m) {
		Topic t = topics.get(m.typeId);
		String url = detail(m, "url");
		JsonObject o = new JsonObject();
		o.addProperty("msgId", m.id);
		o.addProperty("msgType", m.typeId);
		o.addProperty("msgMode", t.mode);
		o.addProperty("message", m.text);
		o.addProperty("noticeTitle", m.title);
		o.addProperty("noticeDescription", "txt".equals(m.type) ? m.text : m.title);
		o.addProperty("stateActionType", url.length() > 0 ? "url" : "app");
		o.addProperty("stateActionValue", url);
		JsonObject ext = new JsonObject();
		ext.addProperty("msg_type_key", t.key);
		ext.addProperty("message_type", m.type);
		o.add("stateActionExt", ext);
		JsonObject body = new JsonObject();
		body.addProperty("sound", 1);
		body.addProperty("vibrate", 1);
		body.addProperty("lights", 1);
		body.addProperty("expire", m.time + EXPIRE_MS);
		body.addProperty("clean", 1);
		body.addProperty("stype", 1);
		o.add("stateActionBody", body);
		return o.toString();
	}

	// ---- signature and replies

	private static boolean signatureMatches(Map<String, String> params, String sign) {
		TreeMap<String, String> sorted = new TreeMap<String, String>(params);
		if (sign.equals(signature(sorted, false))) {
			return true;
		}
		// a null parameter is signed as the text "null" but travels as an empty field
		return sign.equals(signature(sorted, true));
	}

	private static String signature(TreeMap<String, String> sorted, boolean emptyAsNull) {
		StringBuilder data = new StringBuilder(appSecret);
		for (Map.Entry<String, String> e : sorted.entrySet()) {
			String v = e.getValue();
			data.append(e.getKey()).append(emptyAsNull && v.length() == 0 ? "null" : v);
		}
		data.append(appSecret);
		try {
			byte[] digest = MessageDigest.getInstance("MD5").digest(data.toString().getBytes(PushData.UTF8));
			StringBuilder hex = new StringBuilder();
			for (byte b : digest) {
				hex.append(String.format("%02x", b & 0xff));
			}
			return hex.toString();
		} catch (NoSuchAlgorithmException e) {
			throw new IllegalStateException(e);
		}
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

	private static String detail(Message m, String key) {
		JsonElement e = m.detail.get(key);
		return e == null || e.isJsonNull() ? "" : e.getAsString();
	}

	private static String string(JsonObject o, String key) {
		JsonElement e = o.get(key);
		return e == null || e.isJsonNull() ? "" : e.getAsString();
	}

	private static String value(Map<String, String> params, String key) {
		String v = params.get(key);
		return v == null ? "" : v;
	}

	private static boolean isEmpty(String s) {
		return s == null || s.length() == 0;
	}

	private static String format(String pattern, long time) {
		return new SimpleDateFormat(pattern).format(new Date(time));
	}
}
