/*
 * Stand-in for the app's servers: the price warnings of the message server (207), set and listed
 * by the warning screens: /api/alarm/order/ (and /api/msg-service/set_alarm) takes a JSON array
 * of warning orders and answers the order ids, /api/alarm/query/ (and /api/msg-service/get_alarm)
 * lists the orders of a user or device. The orders are kept in memory.
 */
package standin.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

final class WarningEndpoints {

	/** The warning orders, each with its owner's unitId and clientId. */
	static final List<JsonObject> ORDERS = new ArrayList<JsonObject>();
	private static int lastOrderId = 0;

	private WarningEndpoints() {
	}

	static void register() {
		AppServer.Handler order = new AppServer.Handler() {
			@Override
			public AppServer.Reply handle(AppServer.Request request) {
				return order(QuoteEndpoints.body(request));
			}
		};
		AppServer.Handler query = new AppServer.Handler() {
			@Override
			public AppServer.Reply handle(AppServer.Request request) {
				return query(QuoteEndpoints.body(request));
			}
		};
		AppServer.route(null, "/api/alarm/order/", order);
		AppServer.route(null, "/api/msg-service/set_alarm", order);
		AppServer.route(null, "/api/alarm/query/", query);
		AppServer.route(null, "/api/msg-service/get_alarm", query);
	}

	/**
	 * Request {"content":"[orders]","ifLogin","unitId","clientId","clientType"}; each order has an
	 * orderType: "1" adds it (a new order id), "2" changes the order orderId, "0" removes it.
	 * Reply {"orderIds":[id per order]}; errCode -1 when content is not an array of orders.
	 */
	static synchronized AppServer.Reply order(JsonObject req) {
		JsonObject reply = new JsonObject();
		JsonArray content;
		try {
			content = JsonParser.parseString(QuoteEndpoints.str(req, "content")).getAsJsonArray();
		} catch (RuntimeException e) {
			reply.addProperty("errCode", -1);
			reply.addProperty("errMsg", "预警单格式错误");
			return AppServer.Reply.json(reply.toString());
		}
		String unitId = QuoteEndpoints.str(req, "unitId");
		String clientId = QuoteEndpoints.str(req, "clientId");
		JsonArray ids = new JsonArray();
		for (JsonElement e : content) {
			JsonObject o = e.getAsJsonObject();
			String type = QuoteEndpoints.str(o, "orderType");
			int orderId = QuoteEndpoints.toInt(QuoteEndpoints.str(o, "orderId"), 0);
			if ("1".equals(type)) {
				JsonObject stored = stored(o, ++lastOrderId, unitId, clientId);
				ORDERS.add(stored);
				ids.add(lastOrderId);
			} else {
				for (Iterator<JsonObject> it = ORDERS.iterator(); it.hasNext();) {
					JsonObject s = it.next();
					if (s.get("orderId").getAsInt() == orderId) {
						it.remove();
						if ("2".equals(type)) {
							ORDERS.add(stored(o, orderId, unitId, clientId));
						}
					}
				}
				ids.add(orderId);
			}
		}
		reply.addProperty("errCode", 0);
		reply.addProperty("errMsg", "");
		reply.add("orderIds", ids);
		return AppServer.Reply.json(reply.toString());
	}

	private static JsonObject stored(JsonObject o, int orderId, String unitId, String clientId) {
		JsonObject s = new JsonObject();
		s.addProperty("orderId", orderId);
		for (String key : new String[] { "serviceId", "marketId", "stockCode", "stockName", "price", "up",
				"productType" }) {
			s.addProperty(key, QuoteEndpoints.str(o, key));
		}
		s.addProperty("unitId", unitId);
		s.addProperty("clientId", clientId);
		return s;
	}

	/**
	 * Request {"identifierType","identifier","orderId"}: the orders whose user or device is the
	 * identifier, all of them or the one with orderId (0: all).
	 */
	static synchronized AppServer.Reply query(JsonObject req) {
		String identifier = QuoteEndpoints.str(req, "identifier");
		int orderId = QuoteEndpoints.toInt(QuoteEndpoints.str(req, "orderId"), 0);
		JsonArray orders = new JsonArray();
		for (JsonObject s : ORDERS) {
			boolean mine = identifier.equals(s.get("unitId").getAsString())
					|| identifier.equals(s.get("clientId").getAsString());
			if (mine && (orderId == 0 || s.get("orderId").getAsInt() == orderId)) {
				JsonObject o = s.deepCopy();
				o.remove("unitId");
				o.remove("clientId");
				o.addProperty("orderId", String.valueOf(s.get("orderId").getAsInt()));
				orders.add(o);
			}
		}
		JsonObject reply = new JsonObject();
		reply.addProperty("errCode", 0);
		reply.addProperty("errMsg", "");
		reply.add("orders", orders);
		return AppServer.Reply.json(reply.toString());
	}
}
