/*
 * Stand-in for the app's servers: the advisor-portfolio (TouGu) endpoints of server type 206, as
 * TouGuServices calls them (POST, JSON body): /api/tougu/group/list, /detail, /modify, /attention,
 * /history and /store. The portfolios are held in memory, seeded from tougu.json: each has an
 * owner, a starting capital and trades on dates of the stocks' history in stocks.json. Holdings,
 * cash and the rebalancing records (position weights before and after each trade) come from
 * replaying the trades at the closing prices of their dates; net worth and total income rate value
 * the holdings at the stocks' current prices. Follows, names, ideas and the hide flag change in
 * memory.
 */
package standin.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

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

final class TouguEndpoints {

	static final String FILE = "tougu.json";

	/** List types of /api/tougu/group/list. */
	static final String TYPE_RANK = "0";
	static final String TYPE_MY_CREATE = "1";
	static final String TYPE_WIN_DAPAN = "2";
	static final String TYPE_MY_GUANZHU = "3";

	private static JsonObject seed;
	private static List<Group> groups;

	private TouguEndpoints() {
	}

	static void register() {
		AppServer.route(null, "/api/tougu/group/list", new AppServer.Handler() {
			@Override
			public AppServer.Reply handle(AppServer.Request request) {
				return list(body(request));
			}
		});
		AppServer.route(null, "/api/tougu/group/detail", new AppServer.Handler() {
			@Override
			public AppServer.Reply handle(AppServer.Request request) {
				return detail(body(request));
			}
		});
		AppServer.route(null, "/api/tougu/group/modify", new AppServer.Handler() {
			@Override
			public AppServer.Reply handle(AppServer.Request request) {
				return modify(body(request));
			}
		});
		AppServer.route(null, "/api/tougu/group/attention", new AppServer.Handler() {
			@Override
			public AppServer.Reply handle(AppServer.Request request) {
				return attention(body(request));
			}
		});
		AppServer.route(null, "/api/tougu/group/history", new AppServer.Handler() {
			@Override
			public AppServer.Reply handle(AppServer.Request request) {
				return history(body(request));
			}
		});
		AppServer.route(null, "/api/tougu/group/store", new AppServer.Handler() {
			@Override
			public AppServer.Reply handle(AppServer.Request request) {
				return store(body(request));
			}
		});
	}

	// ---------------------------------------------------------------- endpoints

	/**
	 * userId, type, page (from 1), count -> {"groups":[...]}. Type 0 every shown portfolio by total
	 * income rate; 1 the user's own (hidden ones too), newest first; 2 shown portfolios whose total
	 * income rate beats the index's rise since their creation; 3 the ones the user follows, latest
	 * update first.
	 */
	static synchronized AppServer.Reply list(JsonObject req) {
		final String userId = str(req, "userId");
		String type = str(req, "type");
		if (!TYPE_RANK.equals(type) && !TYPE_MY_CREATE.equals(type) && !TYPE_WIN_DAPAN.equals(type)
				&& !TYPE_MY_GUANZHU.equals(type)) {
			return AppServer.Reply.json(error("未知的组合列表类型 " + type).toString());
		}
		List<Group> result = new ArrayList<Group>();
		for (Group g : groups()) {
			if (TYPE_RANK.equals(type) && !g.hidden) {
				result.add(g);
			} else if (TYPE_MY_CREATE.equals(type) && g.userId.equals(userId)) {
				result.add(g);
			} else if (TYPE_WIN_DAPAN.equals(type) && !g.hidden && g.totalIncomeRate() > indexRise(g.createDate())) {
				result.add(g);
			} else if (TYPE_MY_GUANZHU.equals(type) && g.followers.contains(userId)) {
				result.add(g);
			}
		}
		if (TYPE_MY_CREATE.equals(type)) {
			Collections.sort(result, new Comparator<Group>() {
				@Override
				public int compare(Group a, Group b) {
					return b.createTime().compareTo(a.createTime());
				}
			});
		} else if (TYPE_MY_GUANZHU.equals(type)) {
			Collections.sort(result, new Comparator<Group>() {
				@Override
				public int compare(Group a, Group b) {
					return b.updateTime.compareTo(a.updateTime);
				}
			});
		} else {
			Collections.sort(result, new Comparator<Group>() {
				@Override
				public int compare(Group a, Group b) {
					return Double.compare(b.totalIncomeRate(), a.totalIncomeRate());
				}
			});
		}
		JsonArray rows = new JsonArray();
		for (Group g : page(result, req)) {
			JsonObject row = new JsonObject();
			row.addProperty("id", g.id);
			row.addProperty("name", g.name);
			row.addProperty("createTime", g.createTime());
			row.addProperty("gzrs", String.valueOf(g.baseFollowers + g.followers.size()));
			row.addProperty("netWorth", fmt4(g.netWorth()));
			row.addProperty("sfgz", g.followers.contains(userId) ? "1" : "0");
			row.addProperty("totalIncomeRate", fmt4(g.totalIncomeRate()));
			row.addProperty("userID", g.userId);
			row.addProperty("strnickName", g.nickName);
			row.addProperty("stravSmall", g.avatar);
			row.addProperty("updateTime", g.updateTime);
			rows.add(row);
		}
		JsonObject reply = ok("");
		reply.add("groups", rows);
		return AppServer.Reply.json(reply.toString());
	}

	/** groupId -> {"groups":[{id, name, idea, sfyc}]}, empty when there is no such portfolio. */
	static synchronized AppServer.Reply detail(JsonObject req) {
		Group g = find(str(req, "groupId"));
		JsonArray rows = new JsonArray();
		if (g == null) {
			JsonObject reply = error("组合不存在");
			reply.add("groups", rows);
			return AppServer.Reply.json(reply.toString());
		}
		JsonObject row = new JsonObject();
		row.addProperty("id", g.id);
		row.addProperty("name", g.name);
		row.addProperty("idea", g.idea);
		row.addProperty("sfyc", g.hidden ? "1" : "0");
		rows.add(row);
		JsonObject reply = ok("");
		reply.add("groups", rows);
		return AppServer.Reply.json(reply.toString());
	}

	/** userId, groupId, name, isHide ("1" hidden), idea: only the owner may change a portfolio. */
	static synchronized AppServer.Reply modify(JsonObject req) {
		Group g = find(str(req, "groupId"));
		String name = str(req, "name").trim();
		if (g == null) {
			return AppServer.Reply.json(error("组合不存在").toString());
		}
		if (!g.userId.equals(str(req, "userId"))) {
			return AppServer.Reply.json(error("只能修改自己创建的组合").toString());
		}
		if (name.length() == 0) {
			return AppServer.Reply.json(error("组合名称不能为空").toString());
		}
		g.name = name;
		g.idea = str(req, "idea").trim();
		g.hidden = "1".equals(str(req, "isHide"));
		g.updateTime = now();
		return AppServer.Reply.json(ok("修改成功").toString());
	}

	/** userId, groupId, type "1" follow / "0" unfollow; a guest (userId -1) may not follow. */
	static synchronized AppServer.Reply attention(JsonObject req) {
		String userId = str(req, "userId");
		Group g = find(str(req, "groupId"));
		if (userId.length() == 0 || "-1".equals(userId)) {
			return AppServer.Reply.json(error("请先登录").toString());
		}
		if (g == null) {
			return AppServer.Reply.json(error("组合不存在").toString());
		}
		if (g.userId.equals(userId)) {
			return AppServer.Reply.json(error("不能关注自己创建的组合").toString());
		}
		if ("1".equals(str(req, "type"))) {
			g.followers.add(userId);
		} else {
			g.followers.remove(userId);
		}
		return AppServer.Reply.json(ok("").toString());
	}

	/** userId, groupId, page, count -> {"records":[...]} the rebalancing records, latest first. */
	static synchronized AppServer.Reply history(JsonObject req) {
		Group g = find(str(req, "groupId"));
		if (g == null) {
			JsonObject reply = error("组合不存在");
			reply.add("records", new JsonArray());
			return AppServer.Reply.json(reply.toString());
		}
		List<JsonObject> records = new ArrayList<JsonObject>(g.replay().records);
		Collections.reverse(records);
		JsonArray rows = new JsonArray();
		for (JsonObject r : page(records, req)) {
			rows.add(r);
		}
		JsonObject reply = ok("");
		reply.add("records", rows);
		return AppServer.Reply.json(reply.toString());
	}

	/** groupId -> {"stocks":[...]} the stocks held now; every row carries the portfolio's cash. */
	static synchronized AppServer.Reply store(JsonObject req) {
		Group g = find(str(req, "groupId"));
		JsonArray rows = new JsonArray();
		if (g == null) {
			JsonObject reply = error("组合不存在");
			reply.add("stocks", rows);
			return AppServer.Reply.json(reply.toString());
		}
		Replay r = g.replay();
		for (Map.Entry<String, Long> e : r.holdings.entrySet()) {
			if (e.getValue() <= 0) {
				continue;
			}
			JsonObject stock = StandInData.stock(e.getKey(), -1);
			JsonArray sector = sectors().getAsJsonArray(e.getKey());
			JsonObject row = new JsonObject();
			row.addProperty("stockCode", e.getKey());
			row.addProperty("stockName", stock.get("name").getAsString());
			row.addProperty("marketID", stock.get("marketId").getAsString());
			row.addProperty("bkCode", sector == null ? "" : sector.get(0).getAsString());
			row.addProperty("bkName", sector == null ? "" : sector.get(1).getAsString());
			row.addProperty("number", String.valueOf(e.getValue()));
			row.addProperty("cash", fmt2(r.cash));
			row.addProperty("tradeNumber", String.valueOf(r.traded.get(e.getKey())));
			// every replayed trade is filled
			row.addProperty("sfcj", "0");
			rows.add(row);
		}
		JsonObject reply = ok("");
		reply.add("stocks", rows);
		return AppServer.Reply.json(reply.toString());
	}

	// ---------------------------------------------------------------- portfolios

	/** One portfolio as held in memory. */
	static final class Group {
		String id;
		String name;
		String idea;
		String userId;
		String nickName;
		String avatar;
		boolean hidden;
		double capital;
		int baseFollowers;
		String updateTime;
		final List<JsonObject> trades = new ArrayList<JsonObject>();
		final Set<String> followers = new LinkedHashSet<String>();

		int createDate() {
			return trades.get(0).get("date").getAsInt();
		}

		String createTime() {
			return tradeTime(trades.get(0));
		}

		/** Holdings at the current prices plus cash, over the starting capital. */
		double netWorth() {
			Replay r = replay();
			double value = r.cash;
			for (Map.Entry<String, Long> e : r.holdings.entrySet()) {
				value += e.getValue() * StandInData.stock(e.getKey(), -1).get("price").getAsDouble();
			}
			return value / capital;
		}

		double totalIncomeRate() {
			return netWorth() - 1;
		}

		/** The trades in order, each at its date's closing price. */
		Replay replay() {
			Replay r = new Replay();
			r.cash = capital;
			for (JsonObject t : trades) {
				String code = t.get("code").getAsString();
				int date = t.get("date").getAsInt();
				long number = t.get("number").getAsLong();
				boolean buy = "1".equals(t.get("side").getAsString());
				double price = closeOn(code, date);
				double total = r.cash;
				for (Map.Entry<String, Long> e : r.holdings.entrySet()) {
					total += e.getValue() * closeOn(e.getKey(), date);
				}
				Long held = r.holdings.get(code);
				long before = held == null ? 0 : held.longValue();
				long after = buy ? before + number : before - number;
				r.holdings.put(code, after);
				r.cash += buy ? -number * price : number * price;
				Long traded = r.traded.get(code);
				r.traded.put(code, (traded == null ? 0 : traded.longValue()) + number);

				JsonObject stock = StandInData.stock(code, -1);
				JsonObject rec = new JsonObject();
				rec.addProperty("stockCode", code);
				rec.addProperty("stockName", stock.get("name").getAsString());
				rec.addProperty("marketID", stock.get("marketId").getAsString());
				rec.addProperty("isBuyOrSell", buy ? "1" : "2");
				rec.addProperty("price", fmt2(price));
				// a trade at the day's price leaves the total assets unchanged
				rec.addProperty("beforePercent", fmt2(before * price / total * 100));
				rec.addProperty("afterPercent", fmt2(after * price / total * 100));
				rec.addProperty("createTime", tradeTime(t));
				r.records.add(rec);
			}
			return r;
		}
	}

	/** The state after replaying a portfolio's trades. */
	static final class Replay {
		double cash;
		final Map<String, Long> holdings = new LinkedHashMap<String, Long>();
		final Map<String, Long> traded = new LinkedHashMap<String, Long>();
		final List<JsonObject> records = new ArrayList<JsonObject>();
	}

	private static synchronized List<Group> groups() {
		if (groups == null) {
			groups = new ArrayList<Group>();
			for (JsonElement e : seed().getAsJsonArray("groups")) {
				JsonObject o = e.getAsJsonObject();
				Group g = new Group();
				g.id = o.get("id").getAsString();
				g.name = o.get("name").getAsString();
				g.idea = o.get("idea").getAsString();
				g.userId = o.get("userID").getAsString();
				g.nickName = o.get("nickName").getAsString();
				g.avatar = o.get("avatar").getAsString();
				g.hidden = "1".equals(o.get("hide").getAsString());
				g.capital = o.get("capital").getAsDouble();
				g.baseFollowers = o.get("followers").getAsInt();
				for (JsonElement t : o.getAsJsonArray("trades")) {
					g.trades.add(t.getAsJsonObject());
				}
				g.updateTime = tradeTime(g.trades.get(g.trades.size() - 1));
				groups.add(g);
			}
		}
		return groups;
	}

	private static Group find(String id) {
		for (Group g : groups()) {
			if (g.id.equals(id)) {
				return g;
			}
		}
		return null;
	}

	/** The index's rise from its close on date to its current price. */
	private static double indexRise(int date) {
		JsonObject index = seed().getAsJsonObject("index");
		String code = index.get("code").getAsString();
		JsonObject stock = StandInData.stock(code, index.get("marketId").getAsInt());
		return stock.get("price").getAsDouble() / closeOn(code, date) - 1;
	}

	/** The stock's close on date; its current price when its history lacks that date. */
	private static double closeOn(String code, int date) {
		JsonObject stock = StandInData.stock(code, -1);
		for (JsonElement h : stock.getAsJsonArray("history")) {
			if (h.getAsJsonObject().get("date").getAsInt() == date) {
				return h.getAsJsonObject().get("close").getAsDouble();
			}
		}
		return stock.get("price").getAsDouble();
	}

	private static JsonObject sectors() {
		return seed().getAsJsonObject("sectors");
	}

	static synchronized JsonObject seed() {
		if (seed == null) {
			seed = StandInData.load(FILE);
		}
		return seed;
	}

	// ---------------------------------------------------------------- helpers

	/** "yyyy-MM-dd HH:mm:ss" of a trade: its date and time. */
	private static String tradeTime(JsonObject trade) {
		String d = trade.get("date").getAsString();
		return d.substring(0, 4) + "-" + d.substring(4, 6) + "-" + d.substring(6, 8) + " "
				+ trade.get("time").getAsString();
	}

	private static String now() {
		return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(new Date());
	}

	/** The page (from 1) of count rows that the request asks for. */
	private static <T> List<T> page(List<T> all, JsonObject req) {
		int page = Math.max(1, num(req, "page", 1));
		int count = Math.max(1, num(req, "count", 20));
		int from = Math.min(all.size(), (page - 1) * count);
		return all.subList(from, Math.min(all.size(), from + count));
	}

	private static JsonObject body(AppServer.Request request) {
		try {
			JsonElement e = JsonParser.parseString(request.bodyString());
			return e.isJsonObject() ? e.getAsJsonObject() : new JsonObject();
		} catch (RuntimeException e) {
			return new JsonObject();
		}
	}

	private static String str(JsonObject o, String key) {
		JsonElement e = o.get(key);
		return e == null || e.isJsonNull() ? "" : e.getAsString();
	}

	private static int num(JsonObject o, String key, int def) {
		try {
			return Integer.parseInt(str(o, key));
		} catch (NumberFormatException e) {
			return def;
		}
	}

	private static JsonObject ok(String msg) {
		JsonObject o = new JsonObject();
		o.addProperty("errCode", "0");
		o.addProperty("errMsg", msg);
		return o;
	}

	private static JsonObject error(String msg) {
		JsonObject o = new JsonObject();
		o.addProperty("errCode", "-1");
		o.addProperty("errMsg", msg);
		return o;
	}

	private static String fmt2(double v) {
		return String.format(Locale.US, "%.2f", v);
	}

	private static String fmt4(double v) {
		return String.format(Locale.US, "%.4f", v);
	}
}
