/*
 * Stand-in for the app's servers: the news endpoints of the news 2.0 server (205: /api/news20/
 * list, userstock, detail, topic, tzrl, and the share page) and of the info server (203: news
 * detail, IPO list, news page). Replies are computed from the request and the made-up articles,
 * topics, calendar events and new-stock issues of news.json; times and dates are counted from the
 * server's clock (minutesAgo, dayOffset, sgOffset).
 */
package standin.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;
import java.util.Locale;

final class NewsEndpoints {

	static final String FILE = "news.json";
	/** Number of rows when the request gives none. */
	static final int DEFAULT_COUNT = 20;

	private static JsonObject data;

	private NewsEndpoints() {
	}

	static void register() {
		AppServer.route(null, "/api/news20/list", new AppServer.Handler() {
			@Override
			public AppServer.Reply handle(AppServer.Request request) {
				return list(request, false);
			}
		});
		AppServer.route(null, "/api/news20/userstock", new AppServer.Handler() {
			@Override
			public AppServer.Reply handle(AppServer.Request request) {
				return list(request, true);
			}
		});
		AppServer.route(null, "/api/news20/detail", new AppServer.Handler() {
			@Override
			public AppServer.Reply handle(AppServer.Request request) {
				return detail(request);
			}
		});
		AppServer.route(null, "/api/news20/topic", new AppServer.Handler() {
			@Override
			public AppServer.Reply handle(AppServer.Request request) {
				return topic(request);
			}
		});
		AppServer.route(null, "/api/news20/tzrl", new AppServer.Handler() {
			@Override
			public AppServer.Reply handle(AppServer.Request request) {
				return tzrl(request);
			}
		});
		AppServer.route("GET", "/api/news20/share", new AppServer.Handler() {
			@Override
			public AppServer.Reply handle(AppServer.Request request) {
				return page(request.query.get("id"));
			}
		});
		AppServer.route(null, "/api/news/detail/", new AppServer.Handler() {
			@Override
			public AppServer.Reply handle(AppServer.Request request) {
				return infoDetail(request);
			}
		});
		AppServer.route(null, "/api/news/ipo/", new AppServer.Handler() {
			@Override
			public AppServer.Reply handle(AppServer.Request request) {
				return ipo(request);
			}
		});
		AppServer.route(null, "/api/quote/cxg", new AppServer.Handler() {
			@Override
			public AppServer.Reply handle(AppServer.Request request) {
				return listedIssues(request);
			}
		});
		AppServer.route("GET", "/api/news/html/", new AppServer.Handler() {
			@Override
			public AppServer.Reply handle(AppServer.Request request) {
				return page(request.query.get("id"));
			}
		});
	}

	// ---------------------------------------------------------------- news 2.0 (205)

	/**
	 * List: ?req_funType=&req_sinceId=&req_count=&req_codes=&req_topic=&req_keyword=&direction= ->
	 * {errCode, errMsg, data:[news]}, newest first. A funType X1/X2/X3 asks for the new-stock issues
	 * (today's, listed, coming). With req_codes (code_market, comma separated; the user's stocks for
	 * userstock) the news of those stocks of the kind the funType names (S2 notices, S3 reports,
	 * other news); else the news of the channel. req_sinceId gives the rows after that one.
	 */
	static AppServer.Reply list(AppServer.Request request, boolean userStock) {
		String funType = q(request, "req_funType");
		if (funType.startsWith("X")) {
			return newStockList(request, funType);
		}
		String codes = q(request, "req_codes");
		String topic = q(request, "req_topic");
		String keyword = q(request, "req_keyword");
		String kind = funType.equals("S2") || funType.equals("B2") || funType.equals("I2") ? "S2" : funType.equals("S3") ? "S3" : "S1";
		List<JsonObject> rows = new ArrayList<JsonObject>();
		for (JsonObject n : sortedNews()) {
			boolean match;
			if (codes.length() > 0 || userStock) {
				match = kind.equals(str(n, "kind")) && sharesStock(n, codes);
			} else if (topic.length() > 0) {
				match = inTopic(topic, str(n, "id"));
			} else {
				match = has(n.getAsJsonArray("channels"), funType);
			}
			if (match && keyword.length() > 0) {
				match = str(n, "title").contains(keyword) || str(n, "digest").contains(keyword);
			}
			if (match) {
				rows.add(n);
			}
		}
		JsonArray out = new JsonArray();
		for (JsonObject n : page(rows, q(request, "req_sinceId"), count(request))) {
			out.add(item(n, funType, codes.length() > 0 || userStock));
		}
		JsonObject reply = err(0, "");
		reply.add("data", out);
		return AppServer.Reply.json(reply.toString());
	}

	/** One list row: the keys of Item_newsListItemData, and groupName (the day) for timelines. */
	private static JsonObject item(JsonObject n, String funType, boolean byStock) {
		Date time = newsTime(n);
		JsonObject row = new JsonObject();
		row.addProperty("newsId", str(n, "id"));
		row.addProperty("funType", funType);
		row.addProperty("title", str(n, "title"));
		row.addProperty("digest", str(n, "digest"));
		row.addProperty("source", str(n, "source"));
		row.addProperty("time", format("yyyy-MM-dd HH:mm:ss", time));
		row.addProperty("timeShow", format(isToday(time) ? "HH:mm" : "MM-dd HH:mm", time));
		row.addProperty("imgsrc1", "");
		row.addProperty("imgsrc2", "");
		row.addProperty("imgsrc3", "");
		row.addProperty("layout", "1");
		row.addProperty("important", n.has("important") ? str(n, "important") : "0");
		row.addProperty("newsType", n.has("topic") ? "2" : "1");
		row.addProperty("topic", str(n, "topic"));
		String code = "";
		String name = "";
		if (byStock && n.has("stocks")) {
			String first = n.getAsJsonArray("stocks").get(0).getAsString();
			code = first.substring(0, first.indexOf('_'));
			JsonObject stock = StandInData.stock(code, Integer.parseInt(first.substring(first.indexOf('_') + 1)));
			name = stock == null ? "" : stock.get("name").getAsString();
		}
		row.addProperty("code", code);
		row.addProperty("name", name);
		row.addProperty("descrip", "");
		if (funType.contains("Z")) {
			row.addProperty("groupName", format("yyyy-MM-dd", time));
		}
		return row;
	}

	/**
	 * Detail: ?id=&type= -> {errCode, errMsg, news:{...}}; for a new-stock issue also stock:{...}
	 * with its subscription data.
	 */
	static AppServer.Reply detail(AppServer.Request request) {
		String id = q(request, "id");
		JsonObject reply = err(0, "");
		JsonObject issue = newStock(id);
		if (issue != null) {
			reply.add("stock", issueDetail(issue));
			JsonObject news = new JsonObject();
			news.addProperty("title", str(issue, "gpmc") + "（" + str(issue, "sgdm") + "）新股申购");
			news.addProperty("source", "新股资讯");
			news.addProperty("time", format("yyyy-MM-dd HH:mm:ss", day(issue.get("sgOffset").getAsInt())));
			news.addProperty("body", "<p>发行价格 " + str(issue, "fxjg") + " 元，发行市盈率 " + str(issue, "syl") + " 倍。</p>");
			news.addProperty("digest", "");
			fillShare(news, id);
			news.addProperty("contsCode", str(issue, "gpdm") + "_" + str(issue, "marketId"));
			reply.add("news", news);
			return AppServer.Reply.json(reply.toString());
		}
		JsonObject n = news(id);
		if (n == null) {
			return AppServer.Reply.json(err(-1, "资讯不存在").toString());
		}
		Date time = newsTime(n);
		JsonObject news = new JsonObject();
		news.addProperty("title", str(n, "title"));
		news.addProperty("source", str(n, "source"));
		news.addProperty("time", format("yyyy-MM-dd HH:mm:ss", time));
		news.addProperty("body", str(n, "body"));
		news.addProperty("digest", str(n, "digest"));
		fillShare(news, id);
		StringBuilder conts = new StringBuilder();
		if (n.has("stocks")) {
			for (JsonElement s : n.getAsJsonArray("stocks")) {
				if (conts.length() > 0) {
					conts.append(',');
				}
				conts.append(s.getAsString());
			}
		}
		news.addProperty("contsCode", conts.toString());
		reply.add("news", news);
		return AppServer.Reply.json(reply.toString());
	}

	private static void fillShare(JsonObject news, String id) {
		news.addProperty("shareUrl", "/api/news20/share?id=" + id);
		news.addProperty("videoUrl", "");
		news.addProperty("videoWidth", "");
		news.addProperty("videoHeight", "");
		news.addProperty("videoImageUrl", "");
		news.addProperty("pdfUrl", "");
	}

	/**
	 * Topic: ?req_funType=&id=&topic= -> {errCode, errMsg, guidance, banner, sections:[{name,
	 * data:[TopicNewsInfo]}]}; the topic is named by topic, else by the topic article id.
	 */
	static AppServer.Reply topic(AppServer.Request request) {
		String topicName = q(request, "topic");
		if (topicName.length() == 0) {
			JsonObject n = news(q(request, "id"));
			topicName = n == null ? "" : str(n, "topic");
		}
		JsonObject t = topicOf(topicName);
		if (t == null) {
			return AppServer.Reply.json(err(-1, "专题不存在").toString());
		}
		JsonObject reply = err(0, "");
		reply.addProperty("guidance", str(t, "guidance"));
		// the banner is one of the card images, at this server's address
		reply.addProperty("banner", "http://" + request.localAddress + ":" + request.localPort + HomeEndpoints.IMAGE_PATH
				+ str(t, "banner"));
		JsonArray sections = new JsonArray();
		for (JsonElement se : t.getAsJsonArray("sections")) {
			JsonObject s = se.getAsJsonObject();
			JsonArray rows = new JsonArray();
			for (JsonElement id : s.getAsJsonArray("news")) {
				JsonObject n = news(id.getAsString());
				if (n == null) {
					continue;
				}
				Date time = newsTime(n);
				JsonObject row = new JsonObject();
				row.addProperty("newsId", str(n, "id"));
				row.addProperty("title", str(n, "title"));
				row.addProperty("digest", str(n, "digest"));
				row.addProperty("source", str(n, "source"));
				row.addProperty("timeShow", format(isToday(time) ? "HH:mm" : "MM-dd HH:mm", time));
				row.addProperty("imgsrc1", "");
				row.addProperty("newsType", "1");
				row.addProperty("topic", topicName);
				rows.add(row);
			}
			JsonObject section = new JsonObject();
			section.addProperty("name", str(s, "name"));
			section.add("data", rows);
			sections.add(section);
		}
		reply.add("sections", sections);
		return AppServer.Reply.json(reply.toString());
	}

	/**
	 * Investment calendar: ?req_funType=&type= -> {errCode, errMsg, today:[events], else:[events]}:
	 * today's events, and the coming ones by date.
	 */
	static AppServer.Reply tzrl(AppServer.Request request) {
		List<JsonObject> events = new ArrayList<JsonObject>();
		for (JsonElement e : get().getAsJsonArray("calendar")) {
			events.add(e.getAsJsonObject());
		}
		Collections.sort(events, new Comparator<JsonObject>() {
			@Override
			public int compare(JsonObject a, JsonObject b) {
				return a.get("dayOffset").getAsInt() - b.get("dayOffset").getAsInt();
			}
		});
		JsonArray today = new JsonArray();
		JsonArray others = new JsonArray();
		for (JsonObject e : events) {
			int offset = e.get("dayOffset").getAsInt();
			if (offset < 0) {
				continue;
			}
			JsonObject row = new JsonObject();
			row.addProperty("title", str(e, "title"));
			row.addProperty("code", str(e, "code"));
			row.addProperty("time", format("yyyy-MM-dd", day(offset)));
			row.addProperty("descrip", str(e, "descrip"));
			(offset == 0 ? today : others).add(row);
		}
		JsonObject reply = err(0, "");
		reply.add("today", today);
		reply.add("else", others);
		return AppServer.Reply.json(reply.toString());
	}

	// ---------------------------------------------------------------- new stocks

	/**
	 * New-stock issues: X1 subscribable today, X3 coming, X2 subscribed before today -> {errCode,
	 * errMsg, data:[{id, gpmc, gpdm, sgdm, jysdm, fxjg, syl, fxzl, sgsx, sgrq, zqrq, ssrq, fxrq,
	 * xgzt, dqjg, wszql, sgdw}]}, by subscription date.
	 */
	private static AppServer.Reply newStockList(AppServer.Request request, final String funType) {
		List<JsonObject> rows = new ArrayList<JsonObject>();
		for (JsonElement e : get().getAsJsonArray("newStocks")) {
			JsonObject s = e.getAsJsonObject();
			int offset = s.get("sgOffset").getAsInt();
			if (("X1".equals(funType) && offset == 0) || ("X3".equals(funType) && offset > 0)
					|| ("X2".equals(funType) && offset < 0)) {
				rows.add(s);
			}
		}
		Collections.sort(rows, new Comparator<JsonObject>() {
			@Override
			public int compare(JsonObject a, JsonObject b) {
				int d = a.get("sgOffset").getAsInt() - b.get("sgOffset").getAsInt();
				return "X2".equals(funType) ? -d : d;
			}
		});
		JsonArray out = new JsonArray();
		for (JsonObject s : page(rows, q(request, "req_sinceId"), count(request))) {
			out.add(issueRow(s));
		}
		JsonObject reply = err(0, "");
		reply.add("data", out);
		return AppServer.Reply.json(reply.toString());
	}

	private static JsonObject issueRow(JsonObject s) {
		int offset = s.get("sgOffset").getAsInt();
		JsonObject row = new JsonObject();
		row.addProperty("id", str(s, "id"));
		row.addProperty("newsId", str(s, "id"));
		row.addProperty("title", str(s, "gpmc"));
		for (String key : new String[] { "gpmc", "gpdm", "sgdm", "fxjg", "syl", "fxzl", "sgsx", "wszql" }) {
			row.addProperty(key, str(s, key));
		}
		// exchange code of the issue: 1 Shenzhen, 2 Shanghai (marketId 0 and 1 of stocks.json)
		row.addProperty("jysdm", "0".equals(str(s, "marketId")) ? "1" : "2");
		row.addProperty("sgrq", format("yyyyMMdd", day(offset)));
		row.addProperty("fxrq", format("yyyyMMdd", day(offset)));
		row.addProperty("zqrq", format("yyyyMMdd", day(offset + 2)));
		row.addProperty("ssrq", format("yyyyMMdd", day(offset + 8)));
		row.addProperty("sgdw", "500");
		row.addProperty("xgzt", offset > 0 ? "待申购" : offset == 0 ? "申购中" : offset + 8 <= 0 ? "已上市" : "待上市");
		// listed issues are quoted at the first-day limit of 44% over the issue price
		double price = Double.parseDouble(str(s, "fxjg"));
		row.addProperty("dqjg", String.format(Locale.US, "%.2f", offset + 8 <= 0 ? price * 1.44 : price));
		return row;
	}

	private static JsonObject issueDetail(JsonObject s) {
		JsonObject row = issueRow(s);
		JsonObject stock = new JsonObject();
		for (String key : new String[] { "sgdm", "fxjg", "syl", "sgrq", "zqrq", "fxzl", "sgsx", "ssrq", "wszql" }) {
			stock.add(key, row.get(key));
		}
		stock.addProperty("wsfxsl", str(s, "wsfxsl"));
		stock.addProperty("dgsgsz", str(s, "dgsgsz"));
		int offset = s.get("sgOffset").getAsInt();
		stock.addProperty("zqqk", offset + 2 <= 0 ? "中签率 " + str(s, "wszql") : "中签结果未公布");
		return stock;
	}

	/**
	 * Recent listings (quote server /api/quote/cxg): body {from, to} as SSHHBView sends them, the
	 * first row and the number of rows -> {errCode, errMsg, stocks:[{id, stock_code, stock_name,
	 * stock_market, date, price, first_day_change_percent, to_this_day_change_percent}]} of the
	 * issues listed by today, latest listing first.
	 */
	static AppServer.Reply listedIssues(AppServer.Request request) {
		JsonObject body;
		try {
			JsonElement e = JsonParser.parseString(request.bodyString());
			body = e.isJsonObject() ? e.getAsJsonObject() : new JsonObject();
		} catch (RuntimeException e) {
			body = new JsonObject();
		}
		List<JsonObject> listed = new ArrayList<JsonObject>();
		for (JsonElement e : get().getAsJsonArray("newStocks")) {
			if (e.getAsJsonObject().get("sgOffset").getAsInt() + 8 <= 0) {
				listed.add(e.getAsJsonObject());
			}
		}
		Collections.sort(listed, new Comparator<JsonObject>() {
			@Override
			public int compare(JsonObject a, JsonObject b) {
				return b.get("sgOffset").getAsInt() - a.get("sgOffset").getAsInt();
			}
		});
		int from = parse(str(body, "from"), 0);
		int count = parse(str(body, "to"), DEFAULT_COUNT);
		JsonArray out = new JsonArray();
		for (int i = Math.max(0, from); i < listed.size() && i < from + count; i++) {
			JsonObject s = listed.get(i);
			JsonObject row = issueRow(s);
			double issuePrice = Double.parseDouble(str(s, "fxjg"));
			double price = Double.parseDouble(row.get("dqjg").getAsString());
			double firstClose = price;
			// a quoted issue: its first day's close (the first bar of its history) and its price now
			JsonObject quote = StandInData.stock(str(s, "gpdm"), s.get("marketId").getAsInt());
			if (quote != null) {
				firstClose = quote.getAsJsonArray("history").get(0).getAsJsonObject().get("close").getAsDouble();
				price = quote.get("price").getAsDouble();
			}
			JsonObject r = new JsonObject();
			r.addProperty("id", str(s, "id"));
			r.addProperty("stock_code", str(s, "gpdm"));
			r.addProperty("stock_name", str(s, "gpmc"));
			r.addProperty("stock_market", row.get("jysdm").getAsString());
			r.addProperty("date", format("yyyy-MM-dd", day(s.get("sgOffset").getAsInt() + 8)));
			r.addProperty("price", str(s, "fxjg"));
			r.addProperty("first_day_change_percent",
					String.format(Locale.US, "%.2f%%", (firstClose - issuePrice) * 100 / issuePrice));
			r.addProperty("to_this_day_change_percent",
					String.format(Locale.US, "%.2f%%", (price - issuePrice) * 100 / issuePrice));
			out.add(r);
		}
		JsonObject reply = err(0, "");
		reply.add("stocks", out);
		return AppServer.Reply.json(reply.toString());
	}

	// ---------------------------------------------------------------- info (203)

	/**
	 * /api/news/detail/<titleId> -> {errCode, errMsg, new:{titleId, title, source, time, content}};
	 * content is plain text, one paragraph a line.
	 */
	static AppServer.Reply infoDetail(AppServer.Request request) {
		List<String> parts = request.segmentsAfter("/api/news/detail/");
		String id = parts.isEmpty() ? q(request, "id") : parts.get(0);
		JsonObject n = news(id);
		if (n == null) {
			return AppServer.Reply.json(err(-1, "资讯不存在").toString());
		}
		JsonObject item = new JsonObject();
		item.addProperty("titleId", id);
		item.addProperty("title", str(n, "title"));
		item.addProperty("source", str(n, "source"));
		item.addProperty("time", format("yyyy-MM-dd HH:mm:ss", newsTime(n)));
		item.addProperty("content", str(n, "body").replace("</p><p>", "\n").replaceAll("<[^>]+>", ""));
		JsonObject reply = err(0, "");
		reply.add("new", item);
		return AppServer.Reply.json(reply.toString());
	}

	/** /api/news/ipo/<style> -> {errCode, errMsg, stock:[issue rows]} of all issues, by date. */
	static AppServer.Reply ipo(AppServer.Request request) {
		List<JsonObject> rows = new ArrayList<JsonObject>();
		for (JsonElement e : get().getAsJsonArray("newStocks")) {
			rows.add(e.getAsJsonObject());
		}
		Collections.sort(rows, new Comparator<JsonObject>() {
			@Override
			public int compare(JsonObject a, JsonObject b) {
				return a.get("sgOffset").getAsInt() - b.get("sgOffset").getAsInt();
			}
		});
		JsonArray out = new JsonArray();
		for (JsonObject s : rows) {
			out.add(issueRow(s));
		}
		JsonObject reply = err(0, "");
		reply.add("stock", out);
		return AppServer.Reply.json(reply.toString());
	}

	/** The article as an HTML page (share links). */
	static AppServer.Reply page(String id) {
		JsonObject n = news(id == null ? "" : id);
		if (n == null) {
			return AppServer.Reply.status(404, "no news " + id);
		}
		String html = "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + str(n, "title")
				+ "</title></head><body><h2>" + str(n, "title") + "</h2><p>" + str(n, "source") + " "
				+ format("yyyy-MM-dd HH:mm", newsTime(n)) + "</p>" + str(n, "body") + "</body></html>";
		return new AppServer.Reply(200, "text/html; charset=UTF-8", html.getBytes(AppServer.UTF8));
	}

	// ---------------------------------------------------------------- data

	static synchronized JsonObject get() {
		if (data == null) {
			data = StandInData.load(FILE);
		}
		return data;
	}

	/** The articles, newest first. */
	private static List<JsonObject> sortedNews() {
		List<JsonObject> list = new ArrayList<JsonObject>();
		for (JsonElement e : get().getAsJsonArray("news")) {
			list.add(e.getAsJsonObject());
		}
		Collections.sort(list, new Comparator<JsonObject>() {
			@Override
			public int compare(JsonObject a, JsonObject b) {
				return a.get("minutesAgo").getAsInt() - b.get("minutesAgo").getAsInt();
			}
		});
		return list;
	}

	private static JsonObject news(String id) {
		for (JsonElement e : get().getAsJsonArray("news")) {
			if (str(e.getAsJsonObject(), "id").equals(id)) {
				return e.getAsJsonObject();
			}
		}
		return null;
	}

	private static JsonObject newStock(String id) {
		for (JsonElement e : get().getAsJsonArray("newStocks")) {
			if (str(e.getAsJsonObject(), "id").equals(id)) {
				return e.getAsJsonObject();
			}
		}
		return null;
	}

	/**
	 * The issue of this stock code (and marketId, when >= 0) as a stock of stocks.json, for the F10
	 * of an issue not yet quoted: its code, name, market, type 1, the issue price as its price and
	 * its F10 data.
	 */
	static JsonObject issueStock(String code, int marketId) {
		for (JsonElement e : get().getAsJsonArray("newStocks")) {
			JsonObject s = e.getAsJsonObject().deepCopy();
			if (str(s, "gpdm").equals(code) && (marketId < 0 || s.get("marketId").getAsInt() == marketId)) {
				s.addProperty("code", code);
				s.addProperty("name", str(s, "gpmc"));
				s.addProperty("type", 1);
				s.addProperty("price", Double.parseDouble(str(s, "fxjg")));
				return s;
			}
		}
		return null;
	}

	private static JsonObject topicOf(String topic) {
		for (JsonElement e : get().getAsJsonArray("topics")) {
			if (str(e.getAsJsonObject(), "topic").equals(topic)) {
				return e.getAsJsonObject();
			}
		}
		return null;
	}

	private static boolean inTopic(String topic, String id) {
		JsonObject t = topicOf(topic);
		if (t == null) {
			return false;
		}
		for (JsonElement s : t.getAsJsonArray("sections")) {
			if (has(s.getAsJsonObject().getAsJsonArray("news"), id)) {
				return true;
			}
		}
		return false;
	}

	/** True when the article names one of the codes ("code_market", "market:code" or a bare code). */
	private static boolean sharesStock(JsonObject n, String codes) {
		JsonArray stocks = n.getAsJsonArray("stocks");
		if (stocks == null) {
			return false;
		}
		for (String c : codes.split(",")) {
			String code = c.trim();
			if (code.length() == 0) {
				continue;
			}
			if (code.indexOf(':') > 0) {
				// the user's stock list sends "market:code"
				code = code.substring(code.indexOf(':') + 1) + "_" + code.substring(0, code.indexOf(':'));
			}
			// a new issue's screen sends the exchange code as the market: 1 Shenzhen, 2 Shanghai
			String issue = code.endsWith("_1") || code.endsWith("_2")
					? code.substring(0, code.length() - 1) + (char) (code.charAt(code.length() - 1) - 1) : code;
			for (JsonElement s : stocks) {
				String sc = s.getAsString();
				if (sc.equals(code) || sc.startsWith(code + "_") || sc.equals(issue)) {
					return true;
				}
			}
		}
		return false;
	}

	/** The rows after the one with id sinceId (all when it is empty or unknown), at most count. */
	private static List<JsonObject> page(List<JsonObject> rows, String sinceId, int count) {
		int from = 0;
		if (sinceId.length() > 0) {
			for (int i = 0; i < rows.size(); i++) {
				if (str(rows.get(i), "id").equals(sinceId)) {
					from = i + 1;
				}
			}
		}
		return rows.subList(Math.min(from, rows.size()), Math.min(rows.size(), from + count));
	}

	private static int count(AppServer.Request request) {
		int n = parse(q(request, "req_count"), DEFAULT_COUNT);
		return n > 0 ? n : DEFAULT_COUNT;
	}

	private static int parse(String value, int otherwise) {
		try {
			return Integer.parseInt(value);
		} catch (NumberFormatException e) {
			return otherwise;
		}
	}

	private static Date newsTime(JsonObject n) {
		return new Date(System.currentTimeMillis() - n.get("minutesAgo").getAsLong() * 60000L);
	}

	private static Date day(int offset) {
		Calendar c = Calendar.getInstance();
		c.add(Calendar.DAY_OF_MONTH, offset);
		return c.getTime();
	}

	private static boolean isToday(Date time) {
		return format("yyyyMMdd", time).equals(format("yyyyMMdd", new Date()));
	}

	private static String format(String pattern, Date date) {
		return new SimpleDateFormat(pattern, Locale.CHINA).format(date);
	}

	private static boolean has(JsonArray array, String value) {
		if (array == null) {
			return false;
		}
		for (JsonElement e : array) {
			if (e.getAsString().equals(value)) {
				return true;
			}
		}
		return false;
	}

	private static String q(AppServer.Request request, String key) {
		String v = request.query.get(key);
		return v == null ? "" : v.trim();
	}

	private static String str(JsonObject o, String key) {
		JsonElement e = o.get(key);
		return e == null || e.isJsonNull() ? "" : e.getAsString();
	}

	private static JsonObject err(int code, String msg) {
		JsonObject o = new JsonObject();
		o.addProperty("errCode", code);
		o.addProperty("errMsg", msg);
		return o;
	}
}
