/*
 * Stand-in for the app's servers: the quote endpoints of the quote server (202) that the market
 * screens call. Every reply is computed from the request and from the made-up securities of
 * stocks.json (StandInData): the day's snapshot (prevClose, open, high, low, price, volume,
 * amount) and the daily history whose last row is that day, the blocks (sectors) with their
 * member codes, the option underlyings with their expiry dates, and the HK Connect quotas.
 *
 * - protobuf (the schemas in src/main/proto): /api/quote/pb_stockList (sorted lists of a market,
 *   a block's or an index's members), pb_stockQuote (quotes of given codes), pb_blockRank and pb_blockList
 *   (block rankings);
 * - JSON: /api/quote/fszh {"stock":{snapshot},"fs":[minutes],"mmfa":[order book],"fb":[trades]},
 *   /api/quote/kline {"stock":{snapshot},"kx":[bars],"needFQ"} (price adjustment by fqType from
 *   the cash dividends of stocks.json), ggt_quota, option_list,
 *   option_tquote, newstock;
 * - binary (RequestCoder / ResponseDecoder layout): /api/quote/fb (trade ticks).
 *
 * Numbers go out as the app's packed KFloat ints (value << 4 | unit << 2 | digits). A sort
 * direction of true (the app's mode 1) sorts descending, false ascending. The intraday series
 * is drawn through the day's open, high, low and price; minute K-lines are cut from it, weekly
 * and monthly K-lines are summed from the daily history.
 */
package standin.server;

import app.stock.proto.StockProto;

import com.evsanor.service.proto.hq.HqRequestBatch;
import com.evsanor.service.proto.hq.MarketRequestItem;
import com.evsanor.service.proto.hq.MarketResponseItem;
import com.evsanor.service.proto.hq.ResponseItem;
import com.evsanor.service.proto.hq.StockItem;
import com.evsanor.service.proto.hq.StockListRequestItem;
import com.evsanor.service.proto.hq.StockListResponse;
import com.evsanor.service.proto.quote.BlockItem;
import com.evsanor.service.proto.quote.BlockListRequest;
import com.evsanor.service.proto.quote.BlockListRequests;
import com.evsanor.service.proto.quote.BlockListResponse;
import com.evsanor.service.proto.quote.BlockListResponses;
import com.evsanor.service.proto.quote.ListInfo;
import com.evsanor.service.proto.quote.StockQuote;
import com.evsanor.service.proto.quote.StockQuoteList;
import com.evsanor.service.proto.quote.StockQuoteRequest;
import com.evsanor.service.proto.quote.StockQuoteRequests;
import com.evsanor.service.proto.quote.StockQuoteResponse;
import com.evsanor.service.proto.quote.StockQuoteResponses;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.protobuf.InvalidProtocolBufferException;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;

final class QuoteEndpoints {

	/** Request types: all securities of a market, its stocks, its indices. */
	static final int TYPE_ALL = 65535;
	static final int TYPE_STOCKS = 0;
	static final int TYPE_INDICES = 16;
	/** The funds request type, and the type of a fund in the quotes (as the app's F10 screens read it). */
	static final int TYPE_FUNDS = 2;
	static final int FUND = 4;
	/** Markets: Shanghai/Shenzhen together, HK, HK Connect (Shenzhen, Shanghai), forex, global, options. */
	static final int MARKET_HUSHEN = 3;
	static final int MARKET_HK = 67;
	static final int MARKET_SGT = 32;
	static final int MARKET_HGT = 33;
	static final int MARKET_WAIHUI = 80;
	static final int MARKET_QUANQIU = 81;
	static final int MARKET_GGQQ = 9;
	/** Contract multiplier of the options. */
	static final int OPTION_UNIT = 10000;

	private QuoteEndpoints() {
	}

	static void register() {
		AppServer.route(null, "/api/quote/pb_stockList", new AppServer.Handler() {
			@Override
			public AppServer.Reply handle(AppServer.Request request) throws IOException {
				return stockList(request);
			}
		});
		AppServer.route(null, "/api/quote/pb_stockQuote", new AppServer.Handler() {
			@Override
			public AppServer.Reply handle(AppServer.Request request) throws IOException {
				return stockQuote(request);
			}
		});
		AppServer.route(null, "/api/quote/pb_blockRank", new AppServer.Handler() {
			@Override
			public AppServer.Reply handle(AppServer.Request request) throws IOException {
				return blockRank(request);
			}
		});
		AppServer.route(null, "/api/quote/pb_blockList", new AppServer.Handler() {
			@Override
			public AppServer.Reply handle(AppServer.Request request) throws IOException {
				return blockList(request);
			}
		});
		AppServer.route(null, "/api/quote/fszh", new AppServer.Handler() {
			@Override
			public AppServer.Reply handle(AppServer.Request request) {
				return fszh(body(request));
			}
		});
		AppServer.route(null, "/api/quote/kline", new AppServer.Handler() {
			@Override
			public AppServer.Reply handle(AppServer.Request request) {
				return kline(body(request));
			}
		});
		AppServer.route(null, "/api/quote/fb", new AppServer.Handler() {
			@Override
			public AppServer.Reply handle(AppServer.Request request) {
				return fb(request);
			}
		});
		AppServer.route(null, "/api/quote/ggt_quota", new AppServer.Handler() {
			@Override
			public AppServer.Reply handle(AppServer.Request request) {
				return ggtQuota(body(request));
			}
		});
		AppServer.route(null, "/api/quote/option_list", new AppServer.Handler() {
			@Override
			public AppServer.Reply handle(AppServer.Request request) {
				return optionList(body(request));
			}
		});
		AppServer.route(null, "/api/quote/option_tquote", new AppServer.Handler() {
			@Override
			public AppServer.Reply handle(AppServer.Request request) {
				return optionTQuote(body(request));
			}
		});
		AppServer.route(null, "/api/quote/newstock", new AppServer.Handler() {
			@Override
			public AppServer.Reply handle(AppServer.Request request) {
				return newStock(body(request));
			}
		});
	}

	// ------------------------------------------------------------------ protobuf lists

	/**
	 * Sorted lists: one reply item per market request, in order, each echoing its request with
	 * the total count and holding the rows from..from+count of the market (or of the block named
	 * by bkCode).
	 */
	static AppServer.Reply stockList(AppServer.Request request) throws InvalidProtocolBufferException {
		HqRequestBatch batch = HqRequestBatch.parseFrom(request.body);
		StockListResponse.Builder reply = StockListResponse.newBuilder();
		for (MarketRequestItem item : batch.getMarketRequestList()) {
			StockListRequestItem req = item.getStockListRequest();
			List<Quote> rows = item.getBkCode().length() > 0 ? blockMembers(item.getBkCode())
					: market(item.getMarketId(), req.getType());
			sort(rows, req.getSort(), req.getDirect());
			ResponseItem.Builder resp = ResponseItem.newBuilder();
			resp.setRequest(req.toBuilder().setTotalCount(rows.size()));
			for (Quote q : page(rows, req.getFrom(), req.getCount())) {
				resp.addStock(stockItem(q));
			}
			reply.addMarketResponse(MarketResponseItem.newBuilder().setResponseItem(resp));
		}
		return AppServer.Reply.binary(reply.build().toByteArray());
	}

	/**
	 * Quotes of the comma-separated codes (markets in marketList, same order), sorted by the
	 * field of bSort unless it is 0; unknown codes are left out.
	 */
	static AppServer.Reply stockQuote(AppServer.Request request) throws InvalidProtocolBufferException {
		StockQuoteRequests requests = StockQuoteRequests.parseFrom(request.body);
		StockQuoteResponses.Builder reply = StockQuoteResponses.newBuilder();
		for (StockQuoteRequest req : requests.getRequestList()) {
			String[] codes = req.getCodes().split(",");
			String[] markets = req.getMarketList().split(",");
			StockQuoteList.Builder list = StockQuoteList.newBuilder();
			List<Quote> rows = new ArrayList<Quote>();
			for (int i = 0; i < codes.length; i++) {
				Quote q = find(codes[i].trim(), i < markets.length ? toInt(markets[i], -1) : -1);
				if (q != null) {
					rows.add(q);
				}
			}
			// sort id 0: the codes' own order; any other id sorts by that field
			if (req.getInfo().getBSort() != 0) {
				sort(rows, req.getInfo().getBSort(), req.getInfo().getBDirect());
			}
			for (Quote q : rows) {
				list.addStock(stockQuote(q));
			}
			int n = rows.size();
			list.setInfo(req.getInfo().toBuilder().setWCount(n).setWTotalCount(n));
			reply.addResponse(StockQuoteResponse.newBuilder().setQuoteList(list));
		}
		return AppServer.Reply.binary(reply.build().toByteArray());
	}

	/** Block ranking by block type (Options.wType): change of the block, its leading stock. */
	static AppServer.Reply blockRank(AppServer.Request request) throws InvalidProtocolBufferException {
		StockProto.BlockRankReq req = StockProto.BlockRankReq.parseFrom(request.body);
		StockProto.MultiBlockRankRep.Builder reply = StockProto.MultiBlockRankRep.newBuilder();
		for (StockProto.BlockInfo info : req.getReqsList()) {
			StockProto.Options o = info.getOptions();
			List<Block> blocks = blocks(o.getWType());
			sortBlocks(blocks, o.getBSort(), o.getBDirect());
			List<Block> rows = page(blocks, o.getWFrom(), o.getWCount());
			StockProto.BlockRank.Builder rank = StockProto.BlockRank.newBuilder();
			rank.setOptions(o.toBuilder().setWCount(rows.size()).setWTotalCount(blocks.size()));
			for (Block b : rows) {
				StockProto.BlockRankItem.Builder it = StockProto.BlockRankItem.newBuilder();
				it.setSCode(b.code).setPszBkName(b.name).setFZdf(kf(b.zdf, 2));
				if (b.leader != null) {
					it.setSStockCode(b.leader.code).setPszStockName(b.leader.name)
							.setFirstZdf(kf(b.leader.zdf(), 2)).setFirstPrice(b.leader.kfPrice(b.leader.price));
				}
				rank.addDataArr(it);
			}
			reply.addReps(rank);
		}
		return AppServer.Reply.binary(reply.build().toByteArray());
	}

	/** The same ranking in the quote list schema (ListInfo.wType is the block type). */
	static AppServer.Reply blockList(AppServer.Request request) throws InvalidProtocolBufferException {
		BlockListRequests requests = BlockListRequests.parseFrom(request.body);
		BlockListResponses.Builder reply = BlockListResponses.newBuilder();
		for (BlockListRequest req : requests.getRequestList()) {
			ListInfo info = req.getInfo();
			List<Block> blocks = blocks(info.getWType());
			sortBlocks(blocks, info.getBSort(), info.getBDirect());
			List<Block> rows = page(blocks, info.getWFrom(), info.getWCount());
			BlockListResponse.Builder resp = BlockListResponse.newBuilder();
			resp.setInfo(info.toBuilder().setWCount(rows.size()).setWTotalCount(blocks.size()));
			for (Block b : rows) {
				BlockItem.Builder it = BlockItem.newBuilder();
				it.setBKCode(b.code).setBKName(b.name).setBKzdf(kf(b.zdf, 2));
				if (b.leader != null) {
					it.setLzStockCode(b.leader.code).setLzStockName(b.leader.name)
							.setFirstZdf(kf(b.leader.zdf(), 2)).setFirstPrice(b.leader.kfPrice(b.leader.price));
				}
				resp.addItem(it);
			}
			reply.addResponse(resp);
		}
		return AppServer.Reply.binary(reply.build().toByteArray());
	}

	static StockItem stockItem(Quote q) {
		StockItem.Builder b = StockItem.newBuilder();
		b.setMarketId(q.marketId).setType(q.type).setStockCode(q.code).setStockName(q.name).setMark(q.mark);
		b.setPreClose(q.kfPrice(q.prevClose)).setOpen(q.kfPrice(q.open)).setHigh(q.kfPrice(q.high))
				.setLow(q.kfPrice(q.low)).setLatest(q.kfPrice(q.price));
		b.setVolume(kf(q.lots(q.volume), 0)).setAmount(kf(q.amount, 2)).setOpenInterest(kf(q.openInterest(), 0));
		b.setBuyPrice1(q.kfPrice(q.bidPrice(0))).setBuyVolume1(kf(q.bidVolume(0), 0))
				.setSellPrice1(q.kfPrice(q.askPrice(0))).setSellVolume1(kf(q.askVolume(0), 0));
		b.setChange(kf(q.zd(), q.digits)).setChangeRate(kf(q.zdf(), 2)).setAmplitude(kf(q.zf(), 2))
				.setVolumeRatio(kf(q.lb(), 2)).setFiveMinChange(kf(q.fiveMinChange(), 2)).setSuspended(false)
				.setTurnoverRate(kf(q.hsl(), 2)).setPeRatio(kf(q.syl(), 2)).setMarketValue(kf(q.marketValue(), 2));
		return b.build();
	}

	static StockQuote stockQuote(Quote q) {
		StockQuote.Builder b = StockQuote.newBuilder();
		b.setWMarketID(q.marketId).setWType(q.type).setStockCode(q.code).setStockName(q.name).setMark(q.mark);
		b.setZrsp(q.kfPrice(q.prevClose)).setJrkp(q.kfPrice(q.open)).setZgcj(q.kfPrice(q.high))
				.setZdcj(q.kfPrice(q.low)).setZjcj(q.kfPrice(q.price));
		b.setCjss(kf(q.lots(q.volume), 0)).setCjje(kf(q.amount, 2)).setCcl(kf(q.openInterest(), 0));
		b.setLimUp(q.kfPrice(q.limitUp())).setLimDown(q.kfPrice(q.limitDown()));
		b.setBjg1(q.kfPrice(q.bidPrice(0))).setBss1(kf(q.bidVolume(0), 0)).setSjg1(q.kfPrice(q.askPrice(0)))
				.setSss1(kf(q.askVolume(0), 0));
		b.setZd(kf(q.zd(), q.digits)).setZdf(kf(q.zdf(), 2)).setLb(kf(q.lb(), 2)).set5Min(kf(q.fiveMinChange(), 2))
				.setSuspended(false).setHsl(kf(q.hsl(), 2)).setSyl(kf(q.syl(), 2));
		Block block = blockOf(q.code);
		if (block != null) {
			b.setBKCode(toInt(block.code.replaceAll("\\D", ""), 0)).setBlockName(block.name);
		}
		return b.build();
	}

	// ------------------------------------------------------------------ JSON quotes

	/** Intraday chart with the snapshot, the order book and the latest trades. */
	static AppServer.Reply fszh(JsonObject req) {
		Quote q = find(str(req, "code"), toInt(str(req, "marketId"), -1));
		JsonObject reply = ok();
		if (q == null) {
			return notFound(reply);
		}
		reply.add("stock", snapshot(q));
		int after = toInt(str(req, "time"), 0);
		JsonArray fs = new JsonArray();
		List<Minute> minutes = q.minutes();
		long cumVol = 0;
		double cumAmount = 0;
		for (Minute m : minutes) {
			cumVol += m.volume;
			cumAmount += m.amount;
			if (m.time < after) {
				continue;
			}
			JsonObject row = new JsonObject();
			row.addProperty("dwTime", m.time);
			row.addProperty("nZjcj", q.kfPrice(m.price));
			row.addProperty("nZdf", kf(q.prevClose > 0 ? (m.price - q.prevClose) / q.prevClose * 100 : 0, 2));
			row.addProperty("nCjss", kf(q.lots(m.volume), 0));
			row.addProperty("nCjje", kf(m.amount, 2));
			row.addProperty("nCjjj", q.kfPrice(cumVol > 0 ? cumAmount / cumVol / q.unit() : m.price));
			fs.add(row);
		}
		reply.add("fs", fs);
		JsonArray mmfa = new JsonArray();
		if (q.hasOrderBook()) {
			for (int i = 0; i < 5; i++) {
				JsonObject row = new JsonObject();
				row.addProperty("nSjg", q.kfPrice(q.askPrice(i)));
				// the order book's volumes in the unit of the header's volume
				row.addProperty("nSsl", kf(q.lots(q.askVolume(i)), 0));
				row.addProperty("nBjg", q.kfPrice(q.bidPrice(i)));
				row.addProperty("nBsl", kf(q.lots(q.bidVolume(i)), 0));
				mmfa.add(row);
			}
		}
		reply.add("mmfa", mmfa);
		JsonArray fb = new JsonArray();
		for (Minute m : minutes.subList(Math.max(0, minutes.size() - 20), minutes.size())) {
			JsonObject row = new JsonObject();
			row.addProperty("dwTime", m.time);
			row.addProperty("nZjcj", q.kfPrice(m.price));
			row.addProperty("nCjss", kf(q.lots(m.volume), 0));
			fb.add(row);
		}
		reply.add("fb", fb);
		return AppServer.Reply.json(reply.toString());
	}

	/**
	 * K-lines of kxType (257 5-min, 259 15-min, 262 30-min, 268 60-min, 513 day, 769 week, 1025
	 * month): the last count bars, or with a date (and time) the bars from that one on.
	 */
	static AppServer.Reply kline(JsonObject req) {
		Quote q = find(str(req, "code"), toInt(str(req, "marketId"), -1));
		JsonObject reply = ok();
		if (q == null) {
			return notFound(reply);
		}
		reply.add("stock", snapshot(q));
		reply.addProperty("needFQ", q.isStock());
		List<Bar> bars = q.adjusted(q.klines(toInt(str(req, "kxType"), 513)), toInt(str(req, "fqType"), 0));
		int date = toInt(str(req, "date"), 0);
		int time = toInt(str(req, "time"), 0);
		int count = toInt(str(req, "count"), 120);
		int first = Math.max(0, bars.size() - (count > 0 ? count : bars.size()));
		if (date > 0) {
			first = 0;
			while (first < bars.size() - 1 && (bars.get(first).date < date
					|| (bars.get(first).date == date && bars.get(first).time < time))) {
				first++;
			}
		}
		JsonArray kx = new JsonArray();
		for (int i = first; i < bars.size(); i++) {
			Bar bar = bars.get(i);
			JsonObject row = new JsonObject();
			row.addProperty("dwDate", bar.date);
			row.addProperty("dwTime", bar.time);
			row.addProperty("nOpen", q.kfPrice(bar.open));
			row.addProperty("nZgcj", q.kfPrice(bar.high));
			row.addProperty("nZdcj", q.kfPrice(bar.low));
			row.addProperty("nClose", q.kfPrice(bar.close));
			row.addProperty("nYClose", q.kfPrice(bar.prevClose));
			row.addProperty("nCjss", kf(q.lots(bar.volume), 0));
			row.addProperty("nCjje", kf(bar.amount, 2));
			row.addProperty("nZdf", kf(bar.prevClose > 0 ? (bar.close - bar.prevClose) / bar.prevClose * 100 : 0, 2));
			row.addProperty("nMA1", q.kfPrice(movingAverage(bars, i, 5)));
			row.addProperty("nMA2", q.kfPrice(movingAverage(bars, i, 10)));
			row.addProperty("nMA3", q.kfPrice(movingAverage(bars, i, 20)));
			kx.add(row);
		}
		reply.add("kx", kx);
		return AppServer.Reply.json(reply.toString());
	}

	/**
	 * Trade ticks in the binary layout: request code(9), type, number of ticks, start and end time
	 * (HHmm, 0 for open), market; reply market, type, date, code(9), name(26 chars), previous
	 * close, count, then per tick time (HHmmss), direction (1 up, 2 down, 0 flat), price, volume,
	 * amount.
	 */
	static AppServer.Reply fb(AppServer.Request request) {
		Binary.Reader in = new Binary.Reader(request.body);
		String code = in.str(9);
		in.b();
		int num = in.i();
		int timeS = in.i();
		int timeE = in.i();
		int market = in.s();
		Quote q = find(code, market);
		Binary.Writer out = new Binary.Writer();
		if (q == null) {
			out.s(market).s(0).i(0).str(code, 9).unicode("", 26).i(0).s(0);
			return AppServer.Reply.binary(out.bytes());
		}
		List<Minute> ticks = new ArrayList<Minute>();
		for (Minute m : q.minutes()) {
			if (m.time >= timeS && (timeE <= 0 || m.time <= timeE)) {
				ticks.add(m);
			}
		}
		if (num > 0 && ticks.size() > num) {
			ticks = ticks.subList(ticks.size() - num, ticks.size());
		}
		out.s(q.marketId).s(q.type).i(q.date()).str(q.code, 9).unicode(q.name, 26).i(q.kfPrice(q.prevClose))
				.s(ticks.size());
		double last = q.prevClose;
		for (Minute m : ticks) {
			out.i(m.time * 100).b(m.price > last ? 1 : m.price < last ? 2 : 0).i(q.kfPrice(m.price))
					.i(kf(q.lots(m.volume), 0)).i(kf(m.amount, 2));
			last = m.price;
		}
		return AppServer.Reply.binary(out.bytes());
	}

	/**
	 * HK Connect quota left for the day: the daily quota (ggtQuota, SGT for market "sgt", HGT
	 * otherwise) less a tenth of the day's turnover of the HK stocks in that channel.
	 */
	static AppServer.Reply ggtQuota(JsonObject req) {
		String channel = "sgt".equalsIgnoreCase(str(req, "market")) ? "SGT" : "HGT";
		JsonObject quotas = StandInData.get().getAsJsonObject("ggtQuota");
		double left = quotas.get(channel).getAsDouble();
		Quote any = null;
		for (Quote q : all()) {
			if (q.inChannel(channel)) {
				left -= q.amount / 10;
				any = q;
			}
		}
		JsonObject reply = ok();
		reply.addProperty("lastAmount", String.format(Locale.US, "%.2f亿", left / 1e8));
		reply.addProperty("updateTime", any == null ? "" : String.format(Locale.US, "%d %02d:%02d",
				any.date(), any.minutes().get(any.minutes().size() - 1).time / 100,
				any.minutes().get(any.minutes().size() - 1).time % 100));
		// the stored day is a whole trading day: closed
		reply.addProperty("status", 2);
		return AppServer.Reply.json(reply.toString());
	}

	/** Option underlyings with their expiry dates and the days left to each. */
	static AppServer.Reply optionList(JsonObject req) {
		JsonArray stocks = new JsonArray();
		for (JsonElement e : StandInData.array("options")) {
			JsonObject opt = e.getAsJsonObject();
			Quote u = find(opt.get("underlying").getAsString(), opt.get("marketId").getAsInt());
			if (u == null) {
				continue;
			}
			JsonObject row = new JsonObject();
			row.addProperty("wMarketID", u.marketId);
			row.addProperty("wType", u.type);
			row.addProperty("pszCode", u.code);
			row.addProperty("pszName", u.name);
			row.addProperty("nZrsp", u.kfPrice(u.prevClose));
			row.addProperty("nZjcj", u.kfPrice(u.price));
			row.addProperty("nZd", kf(u.zd(), u.digits));
			row.addProperty("nZdf", kf(u.zdf(), 2));
			row.addProperty("nCjss", kf(u.lots(u.volume), 0));
			row.addProperty("nCjje", kf(u.amount, 2));
			JsonArray dates = new JsonArray();
			JsonArray days = new JsonArray();
			for (JsonElement d : opt.getAsJsonArray("expiries")) {
				dates.add(String.valueOf(d.getAsInt()));
				days.add(String.valueOf(daysBetween(u.date(), d.getAsInt())));
			}
			row.add("dates", dates);
			row.add("days", days);
			stocks.add(row);
		}
		JsonObject reply = ok();
		reply.add("stocks", stocks);
		return AppServer.Reply.json(reply.toString());
	}

	/** T-quote of an underlying for one expiry: calls and puts at the strikes around its price. */
	static AppServer.Reply optionTQuote(JsonObject req) {
		String code = str(req, "code");
		int expiry = toInt(str(req, "expireDate"), 0);
		JsonObject reply = ok();
		int optIndex = optionIndex(code);
		if (optIndex < 0) {
			return notFound(reply);
		}
		JsonObject opt = StandInData.array("options").get(optIndex).getAsJsonObject();
		Quote u = find(code, opt.get("marketId").getAsInt());
		int expIndex = indexOf(opt.getAsJsonArray("expiries"), expiry);
		if (u == null || expIndex < 0) {
			return notFound(reply);
		}
		reply.addProperty("price", u.format(u.price));
		reply.addProperty("changePercent", String.format(Locale.US, "%.2f", u.zdf()));
		JsonArray rows = new JsonArray();
		double[] strikes = strikes(u);
		for (int k = 0; k < strikes.length; k++) {
			JsonObject row = new JsonObject();
			// the T-quote prices go out ten times their value, the change % as a plain number
			row.addProperty("exercisePrice", String.format(Locale.US, "%.3f", strikes[k] * 10));
			row.add("C", contractRow(new Quote(contract(optIndex, expIndex, 0, k))));
			row.add("P", contractRow(new Quote(contract(optIndex, expIndex, 1, k))));
			rows.add(row);
		}
		reply.add("rows", rows);
		return AppServer.Reply.json(reply.toString());
	}

	private static JsonObject contractRow(Quote c) {
		JsonObject row = new JsonObject();
		row.addProperty("stock_code", c.code);
		row.addProperty("stock_market", String.valueOf(c.marketId));
		row.addProperty("cur_price", c.format(c.price * 10));
		row.addProperty("last_close_price", c.format(c.prevClose * 10));
		row.addProperty("change_percent", String.format(Locale.US, "%.2f", c.zdf()));
		row.addProperty("buy_1_price", c.format(c.bidPrice(0) * 10));
		row.addProperty("buy_1_volume", String.valueOf(c.bidVolume(0)));
		row.addProperty("sell_1_price", c.format(c.askPrice(0) * 10));
		row.addProperty("sell_1_volume", String.valueOf(c.askVolume(0)));
		row.addProperty("total_volume", String.valueOf(c.volume));
		row.addProperty("total_long_position", String.valueOf(c.openInterest()));
		return row;
	}

	/** Securities by code (comma-separated): code, name, pinyin, type, market, mark. */
	static AppServer.Reply newStock(JsonObject req) {
		JsonArray stocks = new JsonArray();
		for (String code : str(req, "codes").split(",")) {
			Quote q = find(code.trim(), -1);
			if (q == null) {
				continue;
			}
			JsonObject row = new JsonObject();
			row.addProperty("stock_code", q.code);
			row.addProperty("stock_name", q.name);
			row.addProperty("stock_pinyin", q.s.has("pinyin") ? q.s.get("pinyin").getAsString() : "");
			row.addProperty("stock_type", String.valueOf(q.type));
			row.addProperty("stock_market", String.valueOf(q.marketId));
			row.addProperty("stock_mark", q.mark);
			stocks.add(row);
		}
		JsonObject reply = ok();
		reply.add("stocks", stocks);
		return AppServer.Reply.json(reply.toString());
	}

	/** The snapshot object of the intraday and K-line replies. */
	static JsonObject snapshot(Quote q) {
		JsonObject o = new JsonObject();
		o.addProperty("wMarketID", q.marketId);
		o.addProperty("wType", q.type);
		o.addProperty("pszCode", q.code);
		o.addProperty("pszName", q.name);
		o.addProperty("pszMark", q.mark);
		o.addProperty("wStockStatus", 0);
		o.addProperty("bSuspended", 0);
		o.addProperty("nZrsp", q.kfPrice(q.prevClose));
		o.addProperty("nJrkp", q.kfPrice(q.open));
		o.addProperty("nZgcj", q.kfPrice(q.high));
		o.addProperty("nZdcj", q.kfPrice(q.low));
		o.addProperty("nZjcj", q.kfPrice(q.price));
		o.addProperty("nZd", kf(q.zd(), q.digits));
		o.addProperty("nZdf", kf(q.zdf(), 2));
		o.addProperty("nZf", kf(q.zf(), 2));
		o.addProperty("nCjss", kf(q.lots(q.volume), 0));
		o.addProperty("nCjje", kf(q.amount, 2));
		o.addProperty("nLimUp", q.kfPrice(q.limitUp()));
		o.addProperty("nLimDown", q.kfPrice(q.limitDown()));
		long inner = q.volume * 48 / 100;
		o.addProperty("nBuyp", kf(q.lots(inner), 0));
		o.addProperty("nSelp", kf(q.lots(q.volume - inner), 0));
		o.addProperty("nWb", kf(q.wb(), 2));
		o.addProperty("nLb", kf(q.lb(), 2));
		List<Minute> minutes = q.minutes();
		Minute last = minutes.get(minutes.size() - 1);
		o.addProperty("new_vol", kf(q.lots(last.volume), 0));
		o.addProperty("iJJ", q.kfPrice(q.volume > 0 ? q.amount / q.volume / q.unit() : q.price));
		if (q.type != FUND) {
			// P/E (also the K-line reply's sSYL) and P/B; a fund has none: none sent (the header shows --)
			o.addProperty("iSYLJ", kf(q.syl(), 2));
			o.addProperty("iSYL", kf(q.syl(), 2));
			o.addProperty("sSYL", kf(q.syl(), 2));
			o.addProperty("sjl", kf(q.s.has("reports") ? F10Endpoints.pb(q.s) : q.isStock() ? 1 + q.hash(7) % 40 / 10.0 : 0, 2));
		}
		o.addProperty("zgb", kfWan(q.totalShares()));
		o.addProperty("ltg", kfWan(q.floatShares()));
		o.addProperty("iHSL", kf(q.hsl(), 2));
		o.addProperty("iZSZ", kf(q.marketValue(), 2));
		o.addProperty("iLTP", kf(q.floatShares() * q.price, 2));
		o.addProperty("nMaxVol", kf(q.lots(maxVolume(minutes)), 0));
		// the header's date and time of the last trade, MMddHHmm
		o.addProperty("dwDate", q.date() % 10000 * 10000 + last.time);
		o.addProperty("dwLastTime", last.time);
		o.addProperty("dwDateTime", q.date() % 10000 * 10000 + last.time);
		// the K-line reply's turnover and market values (KFloat, as the i* fields)
		o.addProperty("sHSL", kf(q.hsl(), 2));
		o.addProperty("sZSZ", kf(q.marketValue(), 2));
		o.addProperty("sLTP", kf(q.floatShares() * q.price, 2));
		o.addProperty("high_price", q.kfPrice(q.high));
		o.addProperty("low_price", q.kfPrice(q.low));
		if (q.type == 0) {
			// an index: how many of the market's stocks rose, fell, stayed flat
			int up = 0;
			int down = 0;
			int flat = 0;
			for (Quote s : market(q.marketId, TYPE_STOCKS)) {
				if (s.zd() > 0) {
					up++;
				} else if (s.zd() < 0) {
					down++;
				} else {
					flat++;
				}
			}
			o.addProperty("wZjs", up);
			o.addProperty("wDjs", down);
			o.addProperty("iPP", flat);
			o.addProperty("wPjs", flat);
		}
		Block block = blockOf(q.code);
		if (block != null) {
			o.addProperty("sBKCode", block.code);
			o.addProperty("wsBKName", block.name);
			o.addProperty("nBKZF", kf(block.zdf, 2));
		}
		if (q.marketId == MARKET_GGQQ) {
			o.addProperty("total_long_position", kf(q.openInterest(), 0));
			o.addProperty("contract_multiplier_unit", OPTION_UNIT);
		}
		return o;
	}

	// ------------------------------------------------------------------ the securities

	/** Every stored security. */
	static List<Quote> all() {
		List<Quote> list = new ArrayList<Quote>();
		for (JsonObject s : StandInData.stocks()) {
			list.add(new Quote(s));
		}
		return list;
	}

	/**
	 * The security with this code, preferring the one on this market when several share the code
	 * (marketId < 0: any); option contracts are made from their code. Null when there is none.
	 */
	static Quote find(String code, int marketId) {
		if (code == null || code.length() == 0) {
			return null;
		}
		Quote first = null;
		for (Quote q : all()) {
			if (q.code.equals(code)) {
				if (marketId < 0 || q.marketId == marketId) {
					return q;
				}
				if (first == null) {
					first = q;
				}
			}
		}
		if (first == null) {
			JsonObject contract = contract(code);
			if (contract != null) {
				return new Quote(contract);
			}
		}
		return first;
	}

	/** The securities of a market request (see the class comment for the markets and types). */
	static List<Quote> market(int marketId, int type) {
		List<Quote> list = new ArrayList<Quote>();
		for (Quote q : all()) {
			if (inMarket(q, marketId) && ofType(q, marketId, type)) {
				list.add(q);
			}
		}
		return list;
	}

	private static boolean inMarket(Quote q, int marketId) {
		switch (marketId) {
		case MARKET_HUSHEN:
			return q.marketId == 0 || q.marketId == 1;
		case 2:
			// Shenzhen is stored as market 0
			return q.marketId == 0;
		case MARKET_HGT:
			return q.inChannel("HGT");
		case MARKET_SGT:
			return q.inChannel("SGT");
		case MARKET_QUANQIU:
			return q.marketId == MARKET_QUANQIU || q.marketId == MARKET_WAIHUI;
		default:
			return q.marketId == marketId;
		}
	}

	private static boolean ofType(Quote q, int marketId, int type) {
		if (type == TYPE_ALL) {
			// the global market's full list is its indices and commodities, forex has its own
			return marketId != MARKET_QUANQIU || q.marketId == MARKET_QUANQIU;
		}
		if (marketId == MARKET_QUANQIU || marketId == MARKET_WAIHUI) {
			return q.type == type;
		}
		if (marketId == MARKET_HGT || marketId == MARKET_SGT) {
			return type == TYPE_INDICES ? q.type == 0 : q.type != 0;
		}
		if (type == TYPE_STOCKS) {
			return q.type == 1;
		}
		if (type == TYPE_INDICES) {
			return q.type == 0;
		}
		if (type == TYPE_FUNDS) {
			return q.type == FUND;
		}
		return q.type == type;
	}

	/**
	 * The stored members of a block; of an index (sh#000001, sz#399001, sz#399006) the stocks of its
	 * market (Shanghai 1, Shenzhen 0), those of ChiNext (300xxx) for 399006.
	 */
	static List<Quote> blockMembers(String blockCode) {
		List<Quote> list = new ArrayList<Quote>();
		if (blockCode.contains("#")) {
			for (Quote q : market(blockCode.startsWith("sh") ? 1 : 0, TYPE_STOCKS)) {
				if (!blockCode.endsWith("399006") || q.code.startsWith("300")) {
					list.add(q);
				}
			}
			return list;
		}
		for (JsonElement e : StandInData.array("blocks")) {
			JsonObject b = e.getAsJsonObject();
			if (b.get("code").getAsString().equals(blockCode)) {
				for (JsonElement c : b.getAsJsonArray("stocks")) {
					Quote q = find(c.getAsString(), -1);
					if (q != null) {
						list.add(q);
					}
				}
			}
		}
		return list;
	}

	/** A block with its change (the mean change of its members) and its leading member. */
	static final class Block {
		final String code;
		final String name;
		final int type;
		double zdf;
		Quote leader;

		Block(JsonObject b) {
			code = b.get("code").getAsString();
			name = b.get("name").getAsString();
			type = b.get("type").getAsInt();
			List<Quote> members = blockMembers(code);
			for (Quote q : members) {
				zdf += q.zdf() / members.size();
				if (leader == null || q.zdf() > leader.zdf()) {
					leader = q;
				}
			}
		}
	}

	/** The blocks of a type (0: all). */
	static List<Block> blocks(int type) {
		List<Block> list = new ArrayList<Block>();
		for (JsonElement e : StandInData.array("blocks")) {
			Block b = new Block(e.getAsJsonObject());
			if (type == 0 || b.type == type) {
				list.add(b);
			}
		}
		return list;
	}

	/** The first block that holds the stock, or null. */
	static Block blockOf(String code) {
		for (JsonElement e : StandInData.array("blocks")) {
			JsonObject b = e.getAsJsonObject();
			for (JsonElement c : b.getAsJsonArray("stocks")) {
				if (c.getAsString().equals(code)) {
					return new Block(b);
				}
			}
		}
		return null;
	}

	/** Blocks sort by their change (any sort field), then by code. */
	static void sortBlocks(List<Block> blocks, int sort, final boolean descending) {
		Collections.sort(blocks, new Comparator<Block>() {
			@Override
			public int compare(Block a, Block b) {
				int c = Double.compare(a.zdf, b.zdf);
				return c != 0 ? (descending ? -c : c) : a.code.compareTo(b.code);
			}
		});
	}

	/**
	 * Sorts by the field of the sort id (the ids of the list columns): 0 code, 5 name, 1
	 * previous close, 2/10 turnover, 3 volume, 4/17 change, 6 bid, 7 ask, 8 change %, 9/15
	 * amplitude, 11/13 volume ratio, 12 amount, 14 market value, 16 price, 18 open, 20 open
	 * interest, 21 five-minute change, 22 high, 23 low, 24 P/E, 25 order imbalance.
	 */
	static void sort(List<Quote> rows, final int sort, final boolean descending) {
		Collections.sort(rows, new Comparator<Quote>() {
			@Override
			public int compare(Quote a, Quote b) {
				int c;
				if (sort == 0) {
					c = a.code.compareTo(b.code);
				} else if (sort == 5) {
					c = a.name.compareTo(b.name);
				} else {
					c = Double.compare(sortValue(a, sort), sortValue(b, sort));
				}
				if (c == 0) {
					return a.code.compareTo(b.code);
				}
				return descending ? -c : c;
			}
		});
	}

	static double sortValue(Quote q, int sort) {
		switch (sort) {
		case 1:
			return q.prevClose;
		case 2:
		case 10:
			return q.hsl();
		case 3:
			return q.volume;
		case 4:
		case 17:
			return q.zd();
		case 6:
			return q.bidPrice(0);
		case 7:
			return q.askPrice(0);
		case 8:
			return q.zdf();
		case 9:
		case 15:
			return q.zf();
		case 11:
		case 13:
			return q.lb();
		case 12:
			return q.amount;
		case 14:
			return q.marketValue();
		case 16:
			return q.price;
		case 18:
			return q.open;
		case 20:
			return q.openInterest();
		case 21:
			return q.fiveMinChange();
		case 22:
			return q.high;
		case 23:
			return q.low;
		case 24:
			return q.syl();
		case 25:
			return q.wb();
		default:
			return q.zdf();
		}
	}

	static <T> List<T> page(List<T> rows, int from, int count) {
		int start = Math.max(0, Math.min(from, rows.size()));
		int end = count > 0 ? Math.min(rows.size(), start + count) : rows.size();
		return new ArrayList<T>(rows.subList(start, end));
	}

	// ------------------------------------------------------------------ options

	private static int optionIndex(String underlying) {
		JsonArray options = StandInData.array("options");
		for (int i = 0; i < options.size(); i++) {
			if (options.get(i).getAsJsonObject().get("underlying").getAsString().equals(underlying)) {
				return i;
			}
		}
		return -1;
	}

	/** Nine strikes around the underlying's previous close, a twentieth of it apart. */
	static double[] strikes(Quote u) {
		double step = Math.max(Math.pow(10, -u.digits) * 10, Math.round(u.prevClose / 20 * 100) / 100.0);
		double mid = Math.round(u.prevClose / step) * step;
		double[] strikes = new double[9];
		for (int k = 0; k < strikes.length; k++) {
			strikes[k] = Math.round((mid + (k - 4) * step) * 1000) / 1000.0;
		}
		return strikes;
	}

	/** Contract codes: "9", option index, expiry index, 0 call / 1 put, strike index (2 digits), "00". */
	static String contractCode(int optIndex, int expIndex, int put, int strike) {
		return String.format(Locale.US, "9%d%d%d%02d00", optIndex, expIndex, put, strike);
	}

	private static JsonObject contract(String code) {
		if (code.length() != 8 || code.charAt(0) != '9' || !code.matches("\\d+")) {
			return null;
		}
		int optIndex = code.charAt(1) - '0';
		int expIndex = code.charAt(2) - '0';
		int put = code.charAt(3) - '0';
		int strike = toInt(code.substring(4, 6), -1);
		JsonArray options = StandInData.array("options");
		if (optIndex >= options.size() || put > 1 || strike < 0 || strike > 8) {
			return null;
		}
		if (expIndex >= options.get(optIndex).getAsJsonObject().getAsJsonArray("expiries").size()) {
			return null;
		}
		return contract(optIndex, expIndex, put, strike);
	}

	/**
	 * An option contract as a stored security: its daily history priced from the underlying's
	 * (intrinsic value plus a time value that shrinks with the days left and with the strike's
	 * distance from the underlying's price), volumes from the code.
	 */
	static JsonObject contract(int optIndex, int expIndex, int put, int strikeIndex) {
		JsonObject opt = StandInData.array("options").get(optIndex).getAsJsonObject();
		Quote u = find(opt.get("underlying").getAsString(), opt.get("marketId").getAsInt());
		int expiry = opt.getAsJsonArray("expiries").get(expIndex).getAsInt();
		double strike = strikes(u)[strikeIndex];
		String code = contractCode(optIndex, expIndex, put, strikeIndex);
		JsonObject c = new JsonObject();
		c.addProperty("code", code);
		c.addProperty("name", String.format(Locale.US, "%s%s%d月%.3f", u.name, put == 0 ? "购" : "沽",
				expiry / 100 % 100, strike));
		c.addProperty("marketId", MARKET_GGQQ);
		c.addProperty("type", 8);
		JsonArray history = new JsonArray();
		double prev = 0;
		for (Bar bar : u.daily()) {
			int days = daysBetween(bar.date, expiry);
			double o = premium(put, strike, bar.open, days);
			double cl = premium(put, strike, bar.close, days);
			double hi = premium(put, strike, put == 0 ? bar.high : bar.low, days);
			double lo = premium(put, strike, put == 0 ? bar.low : bar.high, days);
			long volume = (long) (bar.volume / 2000 * (1 + Math.abs(strikeIndex - 4)) / 5);
			JsonObject h = new JsonObject();
			h.addProperty("date", bar.date);
			h.addProperty("open", o);
			h.addProperty("high", Math.max(Math.max(o, cl), hi));
			h.addProperty("low", Math.min(Math.min(o, cl), lo));
			h.addProperty("close", cl);
			h.addProperty("volume", volume);
			h.addProperty("amount", volume * cl * OPTION_UNIT);
			history.add(h);
			prev = cl;
		}
		JsonObject today = history.get(history.size() - 1).getAsJsonObject();
		c.addProperty("prevClose", history.size() > 1
				? history.get(history.size() - 2).getAsJsonObject().get("close").getAsDouble() : prev);
		for (String key : new String[] { "open", "high", "low", "volume", "amount" }) {
			c.add(key, today.get(key));
		}
		c.add("price", today.get("close"));
		c.add("history", history);
		return c;
	}

	static double premium(int put, double strike, double underlying, int days) {
		double intrinsic = put == 0 ? underlying - strike : strike - underlying;
		double time = underlying * 0.025 * Math.sqrt(Math.max(days, 1) / 30.0)
				* Math.exp(-Math.abs(underlying - strike) / (underlying * 0.1));
		return Math.round((Math.max(intrinsic, 0) + time) * 10000) / 10000.0;
	}

	// ------------------------------------------------------------------ one security

	/** A trading minute of the stored day. */
	static final class Minute {
		int time;
		double price;
		long volume;
		double amount;
	}

	/** A K-line bar. */
	static final class Bar {
		int date;
		int time;
		double open;
		double high;
		double low;
		double close;
		double prevClose;
		long volume;
		double amount;
	}

	/** One stored security with what the replies derive from it. */
	static final class Quote {
		final JsonObject s;
		final String code;
		final String name;
		final String mark;
		final int marketId;
		final int type;
		final int digits;
		final double prevClose;
		final double open;
		final double high;
		final double low;
		final double price;
		final long volume;
		final double amount;
		private List<Bar> daily;
		private List<Minute> minutes;

		Quote(JsonObject s) {
			this.s = s;
			code = s.get("code").getAsString();
			name = s.get("name").getAsString();
			mark = s.has("mark") ? s.get("mark").getAsString() : "";
			marketId = s.get("marketId").getAsInt();
			type = s.get("type").getAsInt();
			// the packed number holds at most 3 decimals
			digits = marketId == MARKET_WAIHUI || marketId == MARKET_GGQQ || type == FUND ? 3 : 2;
			prevClose = s.get("prevClose").getAsDouble();
			open = s.get("open").getAsDouble();
			high = s.get("high").getAsDouble();
			low = s.get("low").getAsDouble();
			price = s.get("price").getAsDouble();
			volume = s.get("volume").getAsLong();
			amount = s.get("amount").getAsDouble();
		}

		boolean isStock() {
			return type != 0 && (marketId == 0 || marketId == 1 || marketId == MARKET_HK);
		}

		boolean hasOrderBook() {
			return type != 0 && marketId != MARKET_QUANQIU;
		}

		boolean inChannel(String channel) {
			if (!s.has("ggt")) {
				return false;
			}
			for (JsonElement e : s.getAsJsonArray("ggt")) {
				if (e.getAsString().equals(channel)) {
					return true;
				}
			}
			return false;
		}

		/** A stable number of this security, for the figures that the stored data does not hold. */
		int hash(int salt) {
			return Math.abs((code + salt).hashCode());
		}

		/** A price; 0 (no price, e.g. no limit or no order book) goes out as "no data". */
		int kfPrice(double value) {
			return value == 0 ? 0 : kf(value, digits);
		}

		String format(double value) {
			return String.format(Locale.US, "%." + digits + "f", value);
		}

		double tick() {
			return Math.pow(10, -digits);
		}

		/** The stored day (the last row of the history). */
		int date() {
			List<Bar> d = daily();
			return d.get(d.size() - 1).date;
		}

		double zd() {
			return price - prevClose;
		}

		double zdf() {
			return prevClose > 0 ? zd() / prevClose * 100 : 0;
		}

		double zf() {
			return prevClose > 0 ? (high - low) / prevClose * 100 : 0;
		}

		/** Today's volume against the mean of the five days before. */
		double lb() {
			List<Bar> d = daily();
			int n = d.size() - 1;
			double sum = 0;
			int count = 0;
			for (int i = Math.max(0, n - 5); i < n; i++) {
				sum += d.get(i).volume;
				count++;
			}
			return count > 0 && sum > 0 ? volume / (sum / count) : 1;
		}

		/** Shares in circulation: those of the F10 data, else twenty times the mean daily volume. */
		double floatShares() {
			if (s.has("shares")) {
				return s.getAsJsonObject("shares").get("float").getAsDouble();
			}
			if (!isStock()) {
				return 0;
			}
			double sum = 0;
			for (Bar b : daily()) {
				sum += b.volume;
			}
			return Math.round(sum / daily().size() * 20);
		}

		double totalShares() {
			return s.has("shares") ? s.getAsJsonObject("shares").get("total").getAsDouble() : floatShares() * 1.5;
		}

		double hsl() {
			double f = floatShares();
			return f > 0 ? volume / f * 100 : 0;
		}

		double marketValue() {
			return totalShares() * price;
		}

		/**
		 * Price over earnings: that of the F10 data, else with earnings set from the code (a P/E of 10
		 * to 39 at the previous close).
		 */
		double syl() {
			if (s.has("shares") && s.has("reports")) {
				return F10Endpoints.pe(s);
			}
			return isStock() && prevClose > 0 ? (10 + hash(3) % 30) * price / prevClose : 0;
		}

		/** Shares (or contracts' underlying units) per unit of volume. */
		int unit() {
			return marketId == MARKET_GGQQ ? OPTION_UNIT : 1;
		}

		/**
		 * A volume in the unit the app shows it in: lots (手) of 100 shares, but Hong Kong shares
		 * and option contracts one by one.
		 */
		double lots(long volume) {
			boolean single = marketId == MARKET_HK || marketId == MARKET_SGT || marketId == MARKET_HGT
					|| marketId == MARKET_GGQQ;
			return single ? volume : volume / 100.0;
		}

		long openInterest() {
			return marketId == MARKET_GGQQ ? volume * 3 : 0;
		}

		double limitUp() {
			return isStock() && marketId != MARKET_HK ? round(prevClose * 1.1) : 0;
		}

		double limitDown() {
			return isStock() && marketId != MARKET_HK ? round(prevClose * 0.9) : 0;
		}

		double round(double v) {
			double f = Math.pow(10, digits);
			return Math.round(v * f) / f;
		}

		/** Bid level i (0 best): at the price and below, one tick apart. */
		double bidPrice(int i) {
			return hasOrderBook() ? round(price - i * tick()) : 0;
		}

		double askPrice(int i) {
			return hasOrderBook() ? round(price + (i + 1) * tick()) : 0;
		}

		long bidVolume(int i) {
			return hasOrderBook() ? (hash(10 + i) % 900 + 100) * 100 : 0;
		}

		long askVolume(int i) {
			return hasOrderBook() ? (hash(20 + i) % 900 + 100) * 100 : 0;
		}

		/** Order imbalance of the five levels, in %. */
		double wb() {
			long bids = 0;
			long asks = 0;
			for (int i = 0; i < 5; i++) {
				bids += bidVolume(i);
				asks += askVolume(i);
			}
			return bids + asks > 0 ? (bids - asks) * 100.0 / (bids + asks) : 0;
		}

		/** Change of the last five minutes, in %. */
		double fiveMinChange() {
			List<Minute> m = minutes();
			double before = m.get(Math.max(0, m.size() - 6)).price;
			return before > 0 ? (price - before) / before * 100 : 0;
		}

		/** The daily bars of the history, each with the close before it. */
		List<Bar> daily() {
			if (daily == null) {
				List<Bar> list = new ArrayList<Bar>();
				double prev = 0;
				for (JsonElement e : s.getAsJsonArray("history")) {
					JsonObject h = e.getAsJsonObject();
					Bar b = new Bar();
					b.date = h.get("date").getAsInt();
					b.open = h.get("open").getAsDouble();
					b.high = h.get("high").getAsDouble();
					b.low = h.get("low").getAsDouble();
					b.close = h.get("close").getAsDouble();
					b.volume = h.get("volume").getAsLong();
					b.amount = h.get("amount").getAsDouble();
					b.prevClose = prev > 0 ? prev : b.open;
					prev = b.close;
					list.add(b);
				}
				daily = list;
			}
			return daily;
		}

		/**
		 * The stored day minute by minute (09:30, 09:31-11:30, 13:01-15:00): the price runs from
		 * the open to the day's low and high (the low first on a rising day) and ends at the
		 * price, with a small swing between; the volume is heavier at the open and the close and
		 * adds up to the day's volume, the amounts to the day's amount.
		 */
		List<Minute> minutes() {
			if (minutes == null) {
				int n = 241;
				double[] at = new double[] { 0, 60, 180, n - 1 };
				double[] val = price >= open ? new double[] { open, low, high, price }
						: new double[] { open, high, low, price };
				double swing = (high - low) * 0.08;
				double phase = hash(1) % 100 / 10.0;
				double[] weights = new double[n];
				double weightSum = 0;
				List<Minute> list = new ArrayList<Minute>();
				for (int i = 0; i < n; i++) {
					int seg = i < at[1] ? 0 : i < at[2] ? 1 : 2;
					double f = (i - at[seg]) / (at[seg + 1] - at[seg]);
					double p = val[seg] + (val[seg + 1] - val[seg]) * f + swing * Math.sin(i * 0.7 + phase)
							* Math.sin(Math.PI * f);
					Minute m = new Minute();
					m.time = minuteTime(i);
					m.price = round(Math.max(low, Math.min(high, p)));
					list.add(m);
					weights[i] = 1.6 - Math.sin(Math.PI * i / (n - 1)) + 0.3 * ((hash(100 + i) % 100) / 100.0);
					weightSum += weights[i];
				}
				list.get(0).price = open;
				list.get(n - 1).price = price;
				long lot = isStock() ? 100 : 1;
				long left = volume;
				double value = 0;
				for (int i = 0; i < n; i++) {
					Minute m = list.get(i);
					m.volume = i == n - 1 ? left : Math.min(left, (long) (volume * weights[i] / weightSum / lot) * lot);
					left -= m.volume;
					value += m.volume * m.price;
				}
				double scale = value > 0 ? amount / value : 0;
				for (Minute m : list) {
					m.amount = m.volume * m.price * scale;
				}
				minutes = list;
			}
			return minutes;
		}

		/**
		 * The bars adjusted for the cash dividends (each {date, cash per share}): the stored history
		 * runs on without a gap, as forward-adjusted prices (fqType 1). Unadjusted (0), the bars before
		 * an ex-dividend date stand higher by the factor (prevClose + cash) / prevClose of that date;
		 * back-adjusted (2), every bar does. Minute bars (all of today) are left as they are.
		 */
		List<Bar> adjusted(List<Bar> bars, int fqType) {
			if (fqType == 1 || !s.has("dividends")) {
				return bars;
			}
			List<Bar> out = new ArrayList<Bar>();
			for (Bar b : bars) {
				double factor = 1;
				for (JsonElement e : s.getAsJsonArray("dividends")) {
					int exDate = e.getAsJsonObject().get("date").getAsInt();
					if (fqType == 2 || b.date < exDate) {
						double before = exPrevClose(exDate);
						factor *= (before + e.getAsJsonObject().get("cash").getAsDouble()) / before;
					}
				}
				Bar a = new Bar();
				a.date = b.date;
				a.time = b.time;
				a.open = round(b.open * factor);
				a.high = round(b.high * factor);
				a.low = round(b.low * factor);
				a.close = round(b.close * factor);
				a.prevClose = round(b.prevClose * factor);
				a.volume = b.volume;
				a.amount = b.amount;
				out.add(a);
			}
			return out;
		}

		/** The previous close of the stored daily bar of an ex-dividend date. */
		private double exPrevClose(int exDate) {
			for (Bar d : daily()) {
				if (d.date >= exDate) {
					return d.prevClose;
				}
			}
			return price;
		}

		/**
		 * K-lines of a type: the daily history, weeks or months summed from it, or minute bars
		 * of 5, 15, 30 or 60 minutes cut from the stored day.
		 */
		List<Bar> klines(int kxType) {
			switch (kxType) {
			case 257:
				return minuteBars(5);
			case 259:
				return minuteBars(15);
			case 262:
				return minuteBars(30);
			case 268:
				return minuteBars(60);
			case 769:
				return periodBars(Calendar.WEEK_OF_YEAR);
			case 1025:
				return periodBars(Calendar.MONTH);
			default:
				return daily();
			}
		}

		private List<Bar> minuteBars(int size) {
			List<Minute> m = minutes();
			List<Bar> bars = new ArrayList<Bar>();
			double prev = prevClose;
			// the opening minute (09:30) goes into the first bar
			for (int start = 1; start < m.size(); start += size) {
				int end = Math.min(m.size(), start + size);
				Bar b = new Bar();
				b.date = date();
				b.open = m.get(start == 1 ? 0 : start).price;
				b.high = b.open;
				b.low = b.open;
				for (int i = start == 1 ? 0 : start; i < end; i++) {
					Minute x = m.get(i);
					b.high = Math.max(b.high, x.price);
					b.low = Math.min(b.low, x.price);
					b.volume += x.volume;
					b.amount += x.amount;
				}
				b.close = m.get(end - 1).price;
				b.time = m.get(end - 1).time;
				b.prevClose = prev;
				prev = b.close;
				bars.add(b);
			}
			return bars;
		}

		private List<Bar> periodBars(int field) {
			List<Bar> bars = new ArrayList<Bar>();
			Bar current = null;
			int currentKey = -1;
			double prev = 0;
			for (Bar d : daily()) {
				Calendar c = calendar(d.date);
				int key = c.get(Calendar.YEAR) * 100 + c.get(field);
				if (current == null || key != currentKey) {
					if (current != null) {
						prev = current.close;
					}
					current = new Bar();
					current.open = d.open;
					current.high = d.high;
					current.low = d.low;
					current.prevClose = prev > 0 ? prev : d.prevClose;
					bars.add(current);
					currentKey = key;
				}
				current.date = d.date;
				current.high = Math.max(current.high, d.high);
				current.low = Math.min(current.low, d.low);
				current.close = d.close;
				current.volume += d.volume;
				current.amount += d.amount;
			}
			return bars;
		}
	}

	/** HHmm of trading minute i (0 09:30, 120 11:30, 121 13:01, 240 15:00). */
	static int minuteTime(int i) {
		int minutes = i <= 120 ? 9 * 60 + 30 + i : 13 * 60 + (i - 120);
		return minutes / 60 * 100 + minutes % 60;
	}

	static double movingAverage(List<Bar> bars, int index, int n) {
		int from = Math.max(0, index - n + 1);
		double sum = 0;
		for (int i = from; i <= index; i++) {
			sum += bars.get(i).close;
		}
		return sum / (index - from + 1);
	}

	static long maxVolume(List<Minute> minutes) {
		long max = 0;
		for (Minute m : minutes) {
			max = Math.max(max, m.volume);
		}
		return max;
	}

	// ------------------------------------------------------------------ helpers

	/**
	 * The app's packed number: value × 10^digits (at most 3) as an int, shifted left by 4, with
	 * the unit (0 none, 1 万, 2 亿) in bits 2-3 and the digits in bits 0-1; a value too big for 27
	 * bits drops digits first, then moves up a unit.
	 */
	static int kf(double value, int digits) {
		digits = Math.min(digits, 3);
		long v = Math.round(value * Math.pow(10, digits));
		int unit = 0;
		long limit = 1L << 27;
		while (Math.abs(v) >= limit) {
			if (digits > 0) {
				v = Math.round(v / 10.0);
				digits--;
			} else if (unit < 2) {
				v = Math.round(v / 10000.0);
				unit++;
			} else {
				v = v > 0 ? limit - 1 : -(limit - 1);
			}
		}
		return (int) (v << 4) | (unit << 2) | digits;
	}

	/** A count of shares in 万 (unit 1), the unit the header shows them in whatever their size; 0 is "no data". */
	static int kfWan(double shares) {
		return shares == 0 ? 0 : (int) Math.round(shares / 10000) << 4 | 1 << 2;
	}

	static Calendar calendar(int yyyyMMdd) {
		Calendar c = Calendar.getInstance(Locale.CHINA);
		c.clear();
		c.setFirstDayOfWeek(Calendar.MONDAY);
		c.set(yyyyMMdd / 10000, yyyyMMdd / 100 % 100 - 1, yyyyMMdd % 100);
		return c;
	}

	static int daysBetween(int from, int to) {
		long ms = calendar(to).getTimeInMillis() - calendar(from).getTimeInMillis();
		return (int) Math.max(0, Math.round(ms / 86400000.0));
	}

	private static int indexOf(JsonArray values, int value) {
		for (int i = 0; i < values.size(); i++) {
			if (values.get(i).getAsInt() == value) {
				return i;
			}
		}
		return -1;
	}

	static JsonObject body(AppServer.Request request) {
		try {
			JsonElement e = JsonParser.parseString(request.bodyString());
			return e.isJsonObject() ? e.getAsJsonObject() : new JsonObject();
		} catch (RuntimeException e) {
			return new JsonObject();
		}
	}

	static String str(JsonObject o, String key) {
		JsonElement e = o.get(key);
		return e == null || e.isJsonNull() ? "" : e.getAsString();
	}

	static int toInt(String s, int fallback) {
		try {
			return Integer.parseInt(s.trim());
		} catch (RuntimeException e) {
			return fallback;
		}
	}

	private static JsonObject ok() {
		JsonObject reply = new JsonObject();
		reply.addProperty("errCode", 0);
		reply.addProperty("errMsg", "");
		return reply;
	}

	private static AppServer.Reply notFound(JsonObject reply) {
		reply.addProperty("errCode", -1);
		reply.addProperty("errMsg", "没有该证券");
		return AppServer.Reply.json(reply.toString());
	}
}
