/*
 * Requests the option T-quote for one underlying and expiry date and spreads the reply onto
 * HQGgqqTDataProtocol. decode first takes the underlying's price and change. It then builds
 * row-aligned call and put arrays with the side helper and reads each quote column from them.
 * Last, it files the contract codes and markets under expiry slot req_wIndex. Order matters: the
 * expiry tables are sized from req_wCount before that field is overwritten with this reply's
 * strike count.
 */
package com.fennovik.common.protocol.hq;

import com.fennovik.common.protocol.AProtocolCoder;
import com.fennovik.common.protocol.ProtocolParserException;
import com.fennovik.common.protocol.coder.ResponseDecoder;
import com.fennovik.common.protocol.util.JsonRows;
import com.fennovik.commons.json.JsonBuilder;
import com.fennovik.commons.log.Logger2;

import java.io.UnsupportedEncodingException;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 个股期权 T 型报价：{"marketId","code","expireDate"}，应答见 HQGgqqTDataProtocol
 */
public class HQGgqqTDataProtocolCoder extends AProtocolCoder<HQGgqqTDataProtocol> {

	@Override
	protected byte[] encode(HQGgqqTDataProtocol p) {
		JsonBuilder json = new JsonBuilder();
		json.put("marketId", String.valueOf(p.req_wMarketID));
		json.put("code", p.req_sPszCode);
		// req_wCount and req_wIndex are not sent; they only steer how decode stores the reply.
		json.put("expireDate", String.valueOf(p.req_nExpireDate));
		byte[] data = new byte[1024];
		try {
			data = json.toString().getBytes("UTF-8");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		return data;
	}

	@Override
	protected void decode(HQGgqqTDataProtocol p) throws ProtocolParserException {
		ResponseDecoder decoder = new ResponseDecoder(p.getReceiveData());
		String result = decoder.getString();
		Logger2.d("HQGgqqTDataProtocolCoder", "decode >>> result = " + result);
		try {
			JSONObject json = new JSONObject(result);
			p.serverErrCode = json.optInt("errCode");
			p.serverMsg = json.optString("errMsg");
			p.cur_price = json.optString("price");
			p.change_percent = json.optString("changePercent");

			JSONArray rows = JsonRows.rows(json, "rows");
			p.ExercisePrice = JsonRows.strings(rows, "exercisePrice");
			// Building calls and puts with the same length as rows keeps index i on both sides
			// tied to ExercisePrice[i], even when a strike lacks one side.
			JSONArray calls = side(rows, "C");
			JSONArray puts = side(rows, "P");
			p.C_TotalLongPosition = JsonRows.strings(calls, "total_long_position");
			p.C_buy_1_price = JsonRows.strings(calls, "buy_1_price");
			p.C_buy_1_volume = JsonRows.strings(calls, "buy_1_volume");
			p.C_change_percent = JsonRows.strings(calls, "change_percent");
			p.C_cur_price = JsonRows.strings(calls, "cur_price");
			p.C_last_close_price = JsonRows.strings(calls, "last_close_price");
			p.C_sell_1_price = JsonRows.strings(calls, "sell_1_price");
			p.C_sell_1_volume = JsonRows.strings(calls, "sell_1_volume");
			p.C_total_volume = JsonRows.strings(calls, "total_volume");
			p.P_TotalLongPosition = JsonRows.strings(puts, "total_long_position");
			p.P_buy_1_price = JsonRows.strings(puts, "buy_1_price");
			p.P_buy_1_volume = JsonRows.strings(puts, "buy_1_volume");
			p.P_change_percent = JsonRows.strings(puts, "change_percent");
			p.P_cur_price = JsonRows.strings(puts, "cur_price");
			p.P_last_close_price = JsonRows.strings(puts, "last_close_price");
			p.P_sell_1_price = JsonRows.strings(puts, "sell_1_price");
			p.P_sell_1_volume = JsonRows.strings(puts, "sell_1_volume");
			p.P_total_volume = JsonRows.strings(puts, "total_volume");

			// 合约代码按到期日序号存放
			int sections = Math.max(p.req_wCount, p.req_wIndex + 1);
			p.C_stock_code = new String[sections][];
			p.C_stock_market = new String[sections][];
			p.P_stock_code = new String[sections][];
			p.P_stock_market = new String[sections][];
			p.C_stock_code[p.req_wIndex] = JsonRows.strings(calls, "stock_code");
			p.C_stock_market[p.req_wIndex] = JsonRows.strings(calls, "stock_market");
			p.P_stock_code[p.req_wIndex] = JsonRows.strings(puts, "stock_code");
			p.P_stock_market[p.req_wIndex] = JsonRows.strings(puts, "stock_market");
			// This runs only after the tables are sized. Moved above them, the tables would be
			// sized from the strike count instead of the expiry count.
			p.req_wCount = (short) rows.length();
		} catch (JSONException e) {
			throw new ProtocolParserException("HQGgqqTDataProtocol decode failed", e);
		}
	}

	/**
	 * 每行中名为 key 的合约，组成与行对应的数组
	 */
	private JSONArray side(JSONArray rows, String key) {
		// Missing rows and missing sides become empty objects, so the result always has exactly
		// rows.length() entries. For example, three strikes where the middle one lacks "P" give
		// puts of length 3 with an empty object at index 1.
		JSONArray contracts = new JSONArray();
		for (int i = 0; i < rows.length(); i++) {
			JSONObject row = rows.optJSONObject(i);
			JSONObject contract = row == null ? null : row.optJSONObject(key);
			contracts.put(contract == null ? new JSONObject() : contract);
		}
		return contracts;
	}
}
