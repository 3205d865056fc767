/*
 * Stand-in for the app's servers: the F10 data that the bundled F10 pages (assets
 * QuanShang/zixun2_0/f10/views/f10) ask of the server address the app hands them (205 news for F10,
 * 202 quotes for the fund flow): GET /api/f10/<part>?code=&market= -> {title, head, rows}, a table
 * computed from the stock's prices, history, profile, shares and reports (a fund's also its company)
 * in stocks.json (or a new issue's in news.json) and its research reports in news.json. A stock
 * without the data a part needs gets no rows.
 */
package standin.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Map;

final class F10Endpoints {

	/** Days of history that the summary, flow, daily and risk parts look at. */
	static final int DAYS = 20;

	private F10Endpoints() {
	}

	static void register() {
		AppServer.route("GET", "/api/f10/", new AppServer.Handler() {
			@Override
			public AppServer.Reply handle(AppServer.Request request) {
				return part(request);
			}
		});
	}

	static AppServer.Reply part(AppServer.Request request) {
		String part = request.segmentsAfter("/api/f10/").isEmpty() ? "" : request.segmentsAfter("/api/f10/").get(0);
		String code = request.query.containsKey("code") ? request.query.get("code") : "";
		int market = -1;
		try {
			market = Integer.parseInt(request.query.get("market"));
		} catch (RuntimeException e) {
			// no market: any stock with the code
		}
		JsonObject stock = stock(code, market);
		if (stock == null && (market == 1 || market == 2)) {
			// a new issue's screen sends the exchange code as the market: 1 Shenzhen, 2 Shanghai
			stock = stock(code, market - 1);
		}
		if (stock == null) {
			return AppServer.Reply.status(404, "no stock " + code).header("Access-Control-Allow-Origin", "*");
		}
		JsonObject table;
		if (part.equals("summary")) {
			table = summary(stock);
		} else if (part.equals("profile")) {
			table = profile(stock);
		} else if (part.equals("company")) {
			table = company(stock);
		} else if (part.equals("finance")) {
			table = finance(stock);
		} else if (part.equals("ratios")) {
			table = ratios(stock);
		} else if (part.equals("growth")) {
			table = growth(stock);
		} else if (part.equals("shares")) {
			table = shares(stock);
		} else if (part.equals("reports")) {
			table = reports(stock);
		} else if (part.equals("flow")) {
			table = flow(stock);
		} else if (part.equals("returns")) {
			table = returns(stock);
		} else if (part.equals("daily")) {
			table = daily(stock);
		} else if (part.equals("risk")) {
			table = risk(stock);
		} else {
			return AppServer.Reply.status(404, "no part " + part).header("Access-Control-Allow-Origin", "*");
		}
		// the pages are files (file://), so the reply is open to any origin
		return AppServer.Reply.json(table.toString()).header("Access-Control-Allow-Origin", "*");
	}

	/** The stock of stocks.json, else the new issue of news.json, with this code (and market, when >= 0). */
	private static JsonObject stock(String code, int market) {
		JsonObject s = StandInData.stock(code, market);
		return s != null ? s : NewsEndpoints.issueStock(code, market);
	}

	/** 投资摘要: the day's prices, the last DAYS days' range and, with shares and reports, value and P/E. */
	private static JsonObject summary(JsonObject s) {
		JsonObject t = table("投资摘要", "项目", "数值");
		double price = num(s, "price");
		double prev = num(s, "prevClose");
		row(t, "最新价", fmt(price));
		row(t, "涨跌", fmt(price - prev));
		row(t, "涨跌幅", pct((price - prev) / prev));
		row(t, "今开", fmt(num(s, "open")));
		row(t, "最高", fmt(num(s, "high")));
		row(t, "最低", fmt(num(s, "low")));
		row(t, "成交量(万股)", fmt(num(s, "volume") / 1e4));
		row(t, "成交额(万元)", fmt(num(s, "amount") / 1e4));
		double high = 0;
		double low = Double.MAX_VALUE;
		for (JsonObject d : history(s, DAYS)) {
			high = Math.max(high, num(d, "high"));
			low = Math.min(low, num(d, "low"));
		}
		row(t, "近" + DAYS + "日最高", fmt(high));
		row(t, "近" + DAYS + "日最低", fmt(low));
		if (s.has("shares")) {
			double total = num(s.getAsJsonObject("shares"), "total");
			row(t, "总市值(亿元)", fmt(price * total / 1e8));
			if (lastReport(s) != null) {
				row(t, "市盈率", fmt(pe(s)));
			}
		}
		return t;
	}

	/** 公司概况 / 公司资料 / 基金概况: name, code, market and kind, then the profile's entries. */
	private static JsonObject profile(JsonObject s) {
		JsonObject t = table("基本资料", "项目", "内容");
		row(t, "名称", s.get("name").getAsString());
		row(t, "代码", s.get("code").getAsString());
		int market = s.get("marketId").getAsInt();
		row(t, "市场", market == 1 ? "上海" : market == 0 ? "深圳" : market == 67 ? "香港" : "其他");
		int type = s.get("type").getAsInt();
		row(t, "类别", type == 0 ? "指数" : type == 1 ? "股票" : type == QuoteEndpoints.FUND ? "基金" : "其他");
		row(t, "拼音简称", s.get("pinyin").getAsString());
		if (s.has("profile")) {
			for (Map.Entry<String, JsonElement> e : s.getAsJsonObject("profile").entrySet()) {
				row(t, e.getKey(), e.getValue().getAsString());
			}
		}
		return t;
	}

	/** 基金公司: the fund's manager (of its profile) and the company's entries. */
	private static JsonObject company(JsonObject s) {
		JsonObject t = table("基金公司", "项目", "内容");
		if (s.has("company")) {
			row(t, "公司名称", s.getAsJsonObject("profile").get("管理人").getAsString());
			for (Map.Entry<String, JsonElement> e : s.getAsJsonObject("company").entrySet()) {
				row(t, e.getKey(), e.getValue().getAsString());
			}
		}
		return t;
	}

	/** 财务报表: each report's revenue, profit, assets and equity (100 million yuan) and its EPS. */
	private static JsonObject finance(JsonObject s) {
		JsonObject t = table("财务报表", "报告期", "营业收入(亿)", "净利润(亿)", "总资产(亿)", "净资产(亿)", "每股收益");
		for (JsonObject r : reports(s, "reports")) {
			row(t, r.get("period").getAsString(), fmt(num(r, "revenue") / 1e8), fmt(num(r, "netProfit") / 1e8),
					fmt(num(r, "assets") / 1e8), fmt(num(r, "equity") / 1e8), eps(s, r));
		}
		return t;
	}

	/** 财务指标 / 财务比率: each report's EPS, book value a share, ROE, net margin and debt ratio. */
	private static JsonObject ratios(JsonObject s) {
		if (fund(s)) {
			return fundRatios(s);
		}
		JsonObject t = table("财务指标", "报告期", "每股收益", "每股净资产", "净资产收益率", "净利率", "资产负债率");
		for (JsonObject r : reports(s, "reports")) {
			String bookValue = s.has("shares") ? fmt(num(r, "equity") / num(s.getAsJsonObject("shares"), "total")) : "--";
			row(t, r.get("period").getAsString(), eps(s, r), bookValue, pct(num(r, "netProfit") / num(r, "equity")),
					pct(num(r, "netProfit") / num(r, "revenue")), pct(1 - num(r, "equity") / num(r, "assets")));
		}
		return t;
	}

	/** A fund's 财务指标: each report's profit, profit a unit, net assets, net value a unit and its growth. */
	private static JsonObject fundRatios(JsonObject s) {
		JsonObject t = table("财务指标", "报告期", "本期利润(亿)", "份额本期利润", "资产净值(亿)", "份额净值", "净值增长率");
		double units = num(s.getAsJsonObject("shares"), "total");
		JsonObject before = null;
		for (JsonObject r : reports(s, "reports")) {
			row(t, r.get("period").getAsString(), fmt(num(r, "netProfit") / 1e8), fmt(num(r, "netProfit") / units),
					fmt(num(r, "equity") / 1e8), fmt(num(r, "equity") / units),
					before == null ? "--" : pct(num(r, "equity") / num(before, "equity") - 1));
			before = r;
		}
		return t;
	}

	/** 经营分析: each report's revenue and profit growth over the report before it. */
	private static JsonObject growth(JsonObject s) {
		JsonObject t = table("经营分析", "报告期", "营业收入同比", "净利润同比", "净资产同比");
		JsonObject before = null;
		for (JsonObject r : reports(s, "reports")) {
			if (before != null) {
				row(t, r.get("period").getAsString(), pct(num(r, "revenue") / num(before, "revenue") - 1),
						pct(num(r, "netProfit") / num(before, "netProfit") - 1), pct(num(r, "equity") / num(before, "equity") - 1));
			}
			before = r;
		}
		return t;
	}

	/** 股本结构: total and float shares, the float's part and the market values at today's price. */
	private static JsonObject shares(JsonObject s) {
		JsonObject t = table("股本结构", "项目", "数值");
		if (s.has("shares")) {
			JsonObject sh = s.getAsJsonObject("shares");
			double price = num(s, "price");
			row(t, "总股本(万股)", fmt(num(sh, "total") / 1e4));
			row(t, "流通股(万股)", fmt(num(sh, "float") / 1e4));
			row(t, "流通比例", pct(num(sh, "float") / num(sh, "total")));
			row(t, "总市值(亿元)", fmt(price * num(sh, "total") / 1e8));
			row(t, "流通市值(亿元)", fmt(price * num(sh, "float") / 1e8));
		}
		return t;
	}

	/** 机构评论: the research reports (kind S3) of news.json on this stock, newest first. */
	private static JsonObject reports(JsonObject s) {
		JsonObject t = table("机构评论", "标题", "机构");
		String key = s.get("code").getAsString() + "_" + s.get("marketId").getAsInt();
		for (JsonElement e : NewsEndpoints.get().getAsJsonArray("news")) {
			JsonObject n = e.getAsJsonObject();
			if (n.has("kind") && n.get("kind").getAsString().equals("S3") && n.has("stocks")
					&& n.getAsJsonArray("stocks").toString().contains("\"" + key + "\"")) {
				row(t, n.get("title").getAsString(), n.get("source").getAsString());
			}
		}
		return t;
	}

	/**
	 * 资金流向: each of the last DAYS days' money flow, the day's amount weighted by where the close
	 * lies in the day's range (+1 at the high, -1 at the low), newest first, and their sum.
	 */
	private static JsonObject flow(JsonObject s) {
		JsonObject t = table("资金流向", "日期", "收盘", "成交额(万元)", "资金净流入(万元)");
		List<JsonObject> days = history(s, DAYS);
		double sum = 0;
		for (int i = days.size() - 1; i >= 0; i--) {
			JsonObject d = days.get(i);
			double range = num(d, "high") - num(d, "low");
			double net = range == 0 ? 0
					: num(d, "amount") * ((num(d, "close") - num(d, "low")) - (num(d, "high") - num(d, "close"))) / range;
			sum += net;
			row(t, date(d), fmt(num(d, "close")), fmt(num(d, "amount") / 1e4), fmt(net / 1e4));
		}
		if (!days.isEmpty()) {
			row(t, "合计", "", "", fmt(sum / 1e4));
		}
		return t;
	}

	/** 净值回报: the return of today's price over the close 5, 10 and 20 days back. */
	private static JsonObject returns(JsonObject s) {
		JsonObject t = table("净值回报", "期间", "回报");
		List<JsonObject> days = history(s, DAYS);
		for (int n : new int[] { 5, 10, 20 }) {
			if (days.size() >= n) {
				row(t, "近" + n + "日", pct(num(s, "price") / num(days.get(days.size() - n), "close") - 1));
			}
		}
		return t;
	}

	/** 基金变动: each of the last DAYS days' close and change, newest first. */
	private static JsonObject daily(JsonObject s) {
		JsonObject t = table("净值变动", "日期", "收盘", "涨跌幅");
		List<JsonObject> days = history(s, DAYS + 1);
		for (int i = days.size() - 1; i > 0; i--) {
			row(t, date(days.get(i)), fmt(num(days.get(i), "close")),
					pct(num(days.get(i), "close") / num(days.get(i - 1), "close") - 1));
		}
		return t;
	}

	/** 投资风险: the daily changes' standard deviation and the largest fall from a high close. */
	private static JsonObject risk(JsonObject s) {
		JsonObject t = table("投资风险", "项目", "数值");
		List<JsonObject> days = history(s, DAYS + 1);
		if (days.size() > 1) {
			double sum = 0;
			double squares = 0;
			double peak = 0;
			double drawdown = 0;
			for (int i = 1; i < days.size(); i++) {
				double change = num(days.get(i), "close") / num(days.get(i - 1), "close") - 1;
				sum += change;
				squares += change * change;
			}
			for (JsonObject d : days) {
				peak = Math.max(peak, num(d, "close"));
				drawdown = Math.max(drawdown, 1 - num(d, "close") / peak);
			}
			int n = days.size() - 1;
			row(t, "日波动率", pct(Math.sqrt(Math.max(0, squares / n - (sum / n) * (sum / n)))));
			row(t, "最大回撤", pct(drawdown));
		}
		return t;
	}

	private static JsonObject table(String title, String... head) {
		JsonObject t = new JsonObject();
		t.addProperty("title", title);
		JsonArray h = new JsonArray();
		for (String c : head) {
			h.add(c);
		}
		t.add("head", h);
		t.add("rows", new JsonArray());
		return t;
	}

	private static void row(JsonObject t, String... cells) {
		JsonArray r = new JsonArray();
		for (String c : cells) {
			r.add(c);
		}
		t.getAsJsonArray("rows").add(r);
	}

	/** The last n days of the stock's history, oldest first. */
	private static List<JsonObject> history(JsonObject s, int n) {
		List<JsonObject> days = new ArrayList<JsonObject>();
		if (s.has("history")) {
			JsonArray h = s.getAsJsonArray("history");
			for (int i = Math.max(0, h.size() - n); i < h.size(); i++) {
				days.add(h.get(i).getAsJsonObject());
			}
		}
		return days;
	}

	private static List<JsonObject> reports(JsonObject s, String key) {
		List<JsonObject> list = new ArrayList<JsonObject>();
		if (s.has(key)) {
			for (JsonElement e : s.getAsJsonArray(key)) {
				list.add(e.getAsJsonObject());
			}
		}
		return list;
	}

	private static JsonObject lastReport(JsonObject s) {
		List<JsonObject> list = reports(s, "reports");
		return list.isEmpty() ? null : list.get(list.size() - 1);
	}

	/** Price over the last report's earnings a share: the P/E of the F10 summary and of the quotes (a fund: none, 0). */
	static double pe(JsonObject s) {
		return fund(s) ? 0 : num(s, "price") / (num(lastReport(s), "netProfit") / num(s.getAsJsonObject("shares"), "total"));
	}

	/** Price over the last report's book value a share (每股净资产 of the ratios): the quotes' P/B (a fund: none, 0). */
	static double pb(JsonObject s) {
		return fund(s) ? 0 : num(s, "price") / (num(lastReport(s), "equity") / num(s.getAsJsonObject("shares"), "total"));
	}

	private static boolean fund(JsonObject s) {
		return s.get("type").getAsInt() == QuoteEndpoints.FUND;
	}

	private static String eps(JsonObject s, JsonObject report) {
		return s.has("shares") ? fmt(num(report, "netProfit") / num(s.getAsJsonObject("shares"), "total")) : "--";
	}

	/** A history day's date, 20240531 as 2024-05-31. */
	private static String date(JsonObject day) {
		String d = day.get("date").getAsString();
		return d.substring(0, 4) + "-" + d.substring(4, 6) + "-" + d.substring(6);
	}

	private static double num(JsonObject o, String key) {
		return o.get(key).getAsDouble();
	}

	private static String fmt(double v) {
		return String.format(Locale.US, "%.2f", v);
	}

	private static String pct(double v) {
		return String.format(Locale.US, "%.2f%%", v * 100);
	}
}
