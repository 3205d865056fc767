/*
 * Stand-in for the app's servers: the warning messages of the message server (207), read by the
 * warning inbox. /api/msg-service/get_num_push_sms lists the messages of a user (the identifier:
 * fund account, phone or device), one for each of the user's price warnings (WarningEndpoints) that
 * the current price of stocks.json meets; /api/alarm/clear/ clears them. A message is stamped with
 * the time it was first seen met and is kept until cleared, so paging by time is stable.
 */
package standin.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

final class MessageEndpoints {

	/** Price warning: up "1" at or above the price, "2" at or below. */
	static final String SERVICE_PRICE = "8201";
	/** Day change warning: up "1" rise of at least price (a fraction), "2" fall of at least price. */
	static final String SERVICE_CHANGE = "8202";

	/** When each message (by id) was first seen met. */
	private static final Map<String, String> TIMES = new LinkedHashMap<String, String>();
	/** Cleared messages by id. */
	private static final Set<String> CLEARED = new LinkedHashSet<String>();

	private MessageEndpoints() {
	}

	static void register() {
		AppServer.route("POST", "/api/msg-service/get_num_push_sms", new AppServer.Handler() {
			@Override
			public AppServer.Reply handle(AppServer.Request request) {
				return messages(QuoteEndpoints.body(request));
			}
		});
		AppServer.route("POST", "/api/alarm/clear/", new AppServer.Handler() {
			@Override
			public AppServer.Reply handle(AppServer.Request request) {
				return clear(QuoteEndpoints.body(request));
			}
		});
	}

	/**
	 * Request {identifier, typeCode, start, num} -> {errCode, errMsg, sms:[{id, time, stockName,
	 * stockCode, marketId, content}]}: the identifier's messages, newest first, at most num; a start
	 * with a time of day (yyyy-MM-dd HH:mm:ss) gives the ones older than it, a date all of them.
	 */
	static synchronized AppServer.Reply messages(JsonObject req) {
		String identifier = QuoteEndpoints.str(req, "identifier");
		String start = QuoteEndpoints.str(req, "start");
		int num = QuoteEndpoints.toInt(QuoteEndpoints.str(req, "num"), 10);
		List<JsonObject> all = met(identifier);
		Collections.sort(all, new Comparator<JsonObject>() {
			@Override
			public int compare(JsonObject a, JsonObject b) {
				int byTime = b.get("time").getAsString().compareTo(a.get("time").getAsString());
				return byTime != 0 ? byTime : b.get("id").getAsString().compareTo(a.get("id").getAsString());
			}
		});
		JsonArray sms = new JsonArray();
		for (JsonObject m : all) {
			if (start.length() > 10 && m.get("time").getAsString().compareTo(start) >= 0) {
				continue;
			}
			if (sms.size() < num) {
				sms.add(m);
			}
		}
		JsonObject reply = new JsonObject();
		reply.addProperty("errCode", 0);
		reply.addProperty("errMsg", "");
		reply.add("sms", sms);
		return AppServer.Reply.json(reply.toString());
	}

	/** Request {identifier, typeCode, time} -> {errCode "1" when cleared, errMsg}. */
	static synchronized AppServer.Reply clear(JsonObject req) {
		String identifier = QuoteEndpoints.str(req, "identifier");
		JsonObject reply = new JsonObject();
		if (identifier.length() == 0) {
			reply.addProperty("errCode", "0");
			reply.addProperty("errMsg", "缺少用户标识");
			return AppServer.Reply.json(reply.toString());
		}
		for (JsonObject m : met(identifier)) {
			CLEARED.add(m.get("id").getAsString());
		}
		reply.addProperty("errCode", "1");
		reply.addProperty("errMsg", "");
		return AppServer.Reply.json(reply.toString());
	}

	/** The identifier's warnings that the current prices meet, not cleared, as messages. */
	private static List<JsonObject> met(String identifier) {
		List<JsonObject> orders = new ArrayList<JsonObject>();
		synchronized (WarningEndpoints.class) {
			for (JsonObject o : WarningEndpoints.ORDERS) {
				if (identifier.length() > 0 && (identifier.equals(o.get("unitId").getAsString())
						|| identifier.equals(o.get("clientId").getAsString()))) {
					orders.add(o.deepCopy());
				}
			}
		}
		List<JsonObject> list = new ArrayList<JsonObject>();
		for (JsonObject o : orders) {
			String content = content(o);
			String id = "W" + o.get("orderId").getAsInt();
			if (content == null || CLEARED.contains(id)) {
				continue;
			}
			if (!TIMES.containsKey(id)) {
				TIMES.put(id, new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).format(new Date()));
			}
			JsonObject m = new JsonObject();
			m.addProperty("id", id);
			m.addProperty("time", TIMES.get(id));
			m.addProperty("stockName", QuoteEndpoints.str(o, "stockName"));
			m.addProperty("stockCode", QuoteEndpoints.str(o, "stockCode"));
			m.addProperty("marketId", QuoteEndpoints.str(o, "marketId"));
			m.addProperty("content", content);
			list.add(m);
		}
		return list;
	}

	/** The message of a met warning, or null when the price does not meet it. */
	private static String content(JsonObject o) {
		JsonObject stock = StandInData.stock(QuoteEndpoints.str(o, "stockCode"),
				QuoteEndpoints.toInt(QuoteEndpoints.str(o, "marketId"), -1));
		double limit;
		try {
			limit = Double.parseDouble(QuoteEndpoints.str(o, "price"));
		} catch (NumberFormatException e) {
			return null;
		}
		if (stock == null) {
			return null;
		}
		double price = stock.get("price").getAsDouble();
		double change = (price - stock.get("prevClose").getAsDouble()) / stock.get("prevClose").getAsDouble();
		String name = QuoteEndpoints.str(o, "stockName") + "(" + QuoteEndpoints.str(o, "stockCode") + ")";
		String up = QuoteEndpoints.str(o, "up");
		String service = QuoteEndpoints.str(o, "serviceId");
		if (SERVICE_PRICE.equals(service) && "1".equals(up) && price >= limit) {
			return String.format(Locale.US, "%s最新价%.2f元，已涨到您设置的%.2f元", name, price, limit);
		}
		if (SERVICE_PRICE.equals(service) && "2".equals(up) && price <= limit) {
			return String.format(Locale.US, "%s最新价%.2f元，已跌到您设置的%.2f元", name, price, limit);
		}
		if (SERVICE_CHANGE.equals(service) && "1".equals(up) && change >= limit) {
			return String.format(Locale.US, "%s今日涨幅%.2f%%，已达到您设置的%.2f%%", name, change * 100, limit * 100);
		}
		if (SERVICE_CHANGE.equals(service) && "2".equals(up) && -change >= limit) {
			return String.format(Locale.US, "%s今日跌幅%.2f%%，已达到您设置的%.2f%%", name, -change * 100, limit * 100);
		}
		return null;
	}
}
