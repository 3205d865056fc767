/*
 * Stand-in for the app's servers: the REST card/config endpoints of the home and discovery pages
 * (204: GET api/home/card, api/discovery/module, api/hq/shortcut/button) and the card images they
 * name. The home cards are computed from the made-up articles of news.json (banners, rolling news)
 * and the stocks of stocks.json (the intraday card shows the default stocks); the shortcut groups,
 * grid, market buttons and discovery items come from home.json. Links are absolute addresses of
 * this server, built from the address the client reached.
 */
package standin.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import javax.imageio.ImageIO;

final class HomeEndpoints {

	static final String FILE = "home.json";
	static final String IMAGE_PATH = "/api/home/image/";
	/** Banners and rolling news on the home page. */
	static final int BANNERS = 3;
	static final int ROLL_NEWS = 5;

	private static JsonObject data;

	private HomeEndpoints() {
	}

	static void register() {
		AppServer.route("GET", "/api/home/card", new AppServer.Handler() {
			@Override
			public AppServer.Reply handle(AppServer.Request request) {
				return homeCards(request);
			}
		});
		AppServer.route("GET", "/api/discovery/module", new AppServer.Handler() {
			@Override
			public AppServer.Reply handle(AppServer.Request request) {
				return discovery(request);
			}
		});
		AppServer.route("GET", "/api/hq/shortcut/button", new AppServer.Handler() {
			@Override
			public AppServer.Reply handle(AppServer.Request request) {
				return hqShortcut();
			}
		});
		AppServer.route("GET", IMAGE_PATH, new AppServer.Handler() {
			@Override
			public AppServer.Reply handle(AppServer.Request request) throws IOException {
				return image(request);
			}
		});
	}

	/**
	 * Home page config: {homePageList:[cards], itemGroup:[groups]}. Cards: a header banner of the
	 * important and newest articles (it also carries the user's shortcut group), rolling news, the
	 * function grid and the intraday charts of the default stocks.
	 */
	static AppServer.Reply homeCards(AppServer.Request request) {
		List<JsonObject> news = newestNews();
		JsonArray cards = new JsonArray();

		JsonObject header = card("HeaderRollMedia", 0.45, 0.03);
		header.addProperty("intervalTime", 4);
		JsonArray banners = new JsonArray();
		for (JsonObject n : bannerNews(news)) {
			JsonObject b = new JsonObject();
			b.addProperty("title", str(n, "title"));
			b.addProperty("content", str(n, "digest"));
			b.addProperty("imageUrl", IMAGE_PATH + str(n, "id") + ".png");
			b.addProperty("srcUrl", newsPage(request, str(n, "id")));
			b.addProperty("linkType", "image");
			b.addProperty("hasNativeTitle", true);
			b.addProperty("userType", 0);
			banners.add(b);
		}
		header.add("rollBanners", banners);
		cards.add(header);

		JsonObject nuggets = card("NuggetsCard", 0.12, 0.03);
		nuggets.addProperty("imageUrl", IMAGE_PATH + "nuggets.png");
		nuggets.addProperty("intervalTime", 3);
		JsonArray rollViews = new JsonArray();
		for (JsonObject n : news.subList(0, Math.min(ROLL_NEWS, news.size()))) {
			JsonObject r = new JsonObject();
			r.addProperty("title", str(n, "title"));
			r.addProperty("srcUrl", newsPage(request, str(n, "id")));
			r.addProperty("hasNativeTitle", true);
			r.addProperty("userType", 0);
			rollViews.add(r);
		}
		nuggets.add("rollViews", rollViews);
		cards.add(nuggets);

		JsonObject grid = card("HoriMarginCard", 0.25, 0.03);
		JsonArray scrollGrid = new JsonArray();
		for (JsonElement e : get().getAsJsonArray("scrollGrid")) {
			JsonObject g = e.getAsJsonObject().deepCopy();
			g.addProperty("imageUrl", IMAGE_PATH + str(g, "uniqueId") + ".png");
			scrollGrid.add(g);
		}
		grid.add("scrollGrid", scrollGrid);
		cards.add(grid);

		JsonObject charts = card("FenShiKLineCard", 0.6, 0.03);
		JsonArray stockInfos = new JsonArray();
		for (JsonObject s : StandInData.stocks()) {
			JsonElement flag = s.get("default");
			if (flag != null && flag.getAsBoolean()) {
				JsonObject si = new JsonObject();
				si.addProperty("stockName", str(s, "name"));
				si.addProperty("stockCode", str(s, "code"));
				si.addProperty("marketId", s.get("marketId").getAsInt());
				stockInfos.add(si);
			}
		}
		charts.add("stockInfos", stockInfos);
		cards.add(charts);

		JsonObject reply = new JsonObject();
		reply.add("homePageList", cards);
		reply.add("itemGroup", withIcons(get().getAsJsonArray("itemGroup")));
		return AppServer.Reply.json(reply.toString());
	}

	/** Discovery page: {fxItems:[{title, subTitle, iconUrl, srcUrl, hasNativeTitle}]}. */
	static AppServer.Reply discovery(AppServer.Request request) {
		JsonArray items = new JsonArray();
		for (JsonElement e : get().getAsJsonArray("discovery")) {
			JsonObject d = e.getAsJsonObject();
			JsonObject item = new JsonObject();
			item.addProperty("title", str(d, "title"));
			item.addProperty("subTitle", str(d, "subTitle"));
			item.addProperty("iconUrl", IMAGE_PATH + "fx_" + str(d, "news") + ".png");
			item.addProperty("srcUrl", newsPage(request, str(d, "news")));
			item.addProperty("hasNativeTitle", true);
			items.add(item);
		}
		JsonObject reply = new JsonObject();
		reply.add("fxItems", items);
		return AppServer.Reply.json(reply.toString());
	}

	/** The market page's shortcut buttons: {groupItems:[{uniqueId, iconUrl, title, ...}]}. */
	static AppServer.Reply hqShortcut() {
		JsonArray items = new JsonArray();
		for (JsonElement e : get().getAsJsonArray("hqShortcut")) {
			JsonObject item = e.getAsJsonObject().deepCopy();
			item.addProperty("iconUrl", IMAGE_PATH + "hq_" + str(item, "uniqueId") + ".png");
			items.add(item);
		}
		JsonObject reply = new JsonObject();
		reply.add("groupItems", items);
		return AppServer.Reply.json(reply.toString());
	}

	/**
	 * A card image: a small PNG of one solid colour chosen by the image's name, so different
	 * images look different.
	 */
	static AppServer.Reply image(AppServer.Request request) throws IOException {
		String name = request.path.substring(IMAGE_PATH.length());
		float hue = (name.hashCode() & 0xffff) / 65536f;
		BufferedImage img = new BufferedImage(16, 16, BufferedImage.TYPE_INT_RGB);
		int rgb = Color.HSBtoRGB(hue, 0.55f, 0.85f);
		for (int x = 0; x < 16; x++) {
			for (int y = 0; y < 16; y++) {
				img.setRGB(x, y, rgb);
			}
		}
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		ImageIO.write(img, "png", out);
		return new AppServer.Reply(200, "image/png", out.toByteArray());
	}

	// ---------------------------------------------------------------- helpers

	private static JsonObject card(String type, double heightScale, double bottomSpaceScale) {
		JsonObject c = new JsonObject();
		c.addProperty("cardType", type);
		c.addProperty("heightScale", heightScale);
		c.addProperty("bottomSpaceScale", bottomSpaceScale);
		return c;
	}

	/** Each group item with its icon address (normal and selected). */
	private static JsonArray withIcons(JsonArray groups) {
		JsonArray out = new JsonArray();
		for (JsonElement g : groups) {
			JsonObject group = g.getAsJsonObject().deepCopy();
			for (JsonElement i : group.getAsJsonArray("groupItems")) {
				JsonObject item = i.getAsJsonObject();
				item.addProperty("iconUrl", IMAGE_PATH + str(item, "uniqueId") + ".png");
				item.addProperty("iconUrlSel", IMAGE_PATH + str(item, "uniqueId") + "_sel.png");
			}
			out.add(group);
		}
		return out;
	}

	/** The important articles first, then the newest, at most BANNERS. */
	private static List<JsonObject> bannerNews(List<JsonObject> newest) {
		List<JsonObject> list = new ArrayList<JsonObject>();
		for (JsonObject n : newest) {
			if ("1".equals(str(n, "important"))) {
				list.add(n);
			}
		}
		for (JsonObject n : newest) {
			if (!list.contains(n)) {
				list.add(n);
			}
		}
		return list.subList(0, Math.min(BANNERS, list.size()));
	}

	/** The channel articles of news.json (those in some channel), newest first. */
	private static List<JsonObject> newestNews() {
		List<JsonObject> list = new ArrayList<JsonObject>();
		for (JsonElement e : NewsEndpoints.get().getAsJsonArray("news")) {
			JsonObject n = e.getAsJsonObject();
			if (n.getAsJsonArray("channels").size() > 0) {
				list.add(n);
			}
		}
		Collections.sort(list, new Comparator<JsonObject>() {
			@Override
			public int compare(JsonObject a, JsonObject b) {
				return a.get("minutesAgo").getAsInt() - b.get("minutesAgo").getAsInt();
			}
		});
		return list;
	}

	/** The article's page on this server (NewsEndpoints: GET /api/news/html/?id=). */
	private static String newsPage(AppServer.Request request, String id) {
		return "http://" + request.localAddress + ":" + request.localPort + "/api/news/html/?id=" + id;
	}

	static synchronized JsonObject get() {
		if (data == null) {
			data = StandInData.load(FILE);
		}
		return data;
	}

	private static String str(JsonObject o, String key) {
		JsonElement e = o.get(key);
		return e == null || e.isJsonNull() ? "" : e.getAsString();
	}
}
