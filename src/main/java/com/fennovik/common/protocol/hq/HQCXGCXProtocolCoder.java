/*
 * Asks for newly listed stocks between two listing dates and spreads the returned "stocks" rows
 * onto HQCXGCXProtocol. encode sends req_from and req_to as "from" and "to". decode reads errCode
 * and errMsg, takes resp_count from the number of rows, and builds one string array per column
 * from that same row array.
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
 * 次新股：上市日期在 req_from 至 req_to 之间的新股 {"stocks":[{...}]}
 */
public class HQCXGCXProtocolCoder extends AProtocolCoder<HQCXGCXProtocol> {

	@Override
	protected byte[] encode(HQCXGCXProtocol p) {
		JsonBuilder json = new JsonBuilder();
		json.put("from", p.req_from);
		json.put("to", p.req_to);
		byte[] data = new byte[1024];
		try {
			data = json.toString().getBytes("UTF-8");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		return data;
	}

	@Override
	protected void decode(HQCXGCXProtocol p) throws ProtocolParserException {
		ResponseDecoder decoder = new ResponseDecoder(p.getReceiveData());
		String result = decoder.getString();
		Logger2.d("HQCXGCXProtocolCoder", "decode >>> result = " + result);
		// Unlike the login coders, an empty body is not skipped here. The JSONObject constructor
		// throws, and the failure becomes a ProtocolParserException.
		try {
			JSONObject json = new JSONObject(result);
			// A missing errCode reads as 0 here, not -1.
			p.serverErrCode = json.optInt("errCode");
			p.serverMsg = json.optString("errMsg");
			JSONArray rows_stocks = JsonRows.rows(json, "stocks");
			// resp_count is the raw row count; e.g. a reply with three stocks gives 3, and an
			// empty "stocks" list gives 0.
			p.resp_count = rows_stocks.length();
			p.resp_id = JsonRows.strings(rows_stocks, "id");
			p.resp_stock_code = JsonRows.strings(rows_stocks, "stock_code");
			p.resp_stock_name = JsonRows.strings(rows_stocks, "stock_name");
			p.resp_stock_market = JsonRows.strings(rows_stocks, "stock_market");
			p.resp_date = JsonRows.strings(rows_stocks, "date");
			p.resp_price = JsonRows.strings(rows_stocks, "price");
			p.resp_first_day_change_percent = JsonRows.strings(rows_stocks, "first_day_change_percent");
			p.resp_to_this_day_change_percent = JsonRows.strings(rows_stocks, "to_this_day_change_percent");
		} catch (JSONException e) {
			throw new ProtocolParserException("HQCXGCXProtocol decode failed", e);
		}
	}

}
