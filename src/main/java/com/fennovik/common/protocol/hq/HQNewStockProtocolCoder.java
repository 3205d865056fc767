/*
 * Builds the new-stock query from req_pszCodes and req_wCount as a two-key JSON body, then decodes
 * the reply's error fields and its "stocks" rows into HQNewStockProtocol. Rows after the first add
 * to the count, but none of their fields are read.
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
 * 新股行情：按代码查询新上市的股票 {"stocks":[{"stock_code","stock_name","stock_pinyin","stock_type","stock_market","stock_mark"}]}，应答后 req_wCount 为查到的个数，stock_* 为第一只的信息
 */
public class HQNewStockProtocolCoder extends AProtocolCoder<HQNewStockProtocol> {

	@Override
	protected byte[] encode(HQNewStockProtocol p) {
		JsonBuilder json = new JsonBuilder();
		// The code list is sent as one string, and the count is sent as a decimal string.
		json.put("codes", p.req_pszCodes);
		json.put("count", String.valueOf(p.req_wCount));
		byte[] data = new byte[1024];
		try {
			data = json.toString().getBytes("UTF-8");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		return data;
	}

	@Override
	protected void decode(HQNewStockProtocol p) throws ProtocolParserException {
		ResponseDecoder decoder = new ResponseDecoder(p.getReceiveData());
		String result = decoder.getString();
		Logger2.d("HQNewStockProtocolCoder", "decode >>> result = " + result);
		try {
			JSONObject json = new JSONObject(result);
			p.serverErrCode = json.optInt("errCode");
			p.serverMsg = json.optString("errMsg");
			JSONArray stocks = JsonRows.rows(json, "stocks");
			// The request field is overwritten with the reply's row count. For example, asking for
			// three codes and getting two rows leaves req_wCount at 2.
			p.req_wCount = (short) stocks.length();
			// optJSONObject(0) gives null when the array is empty or its first entry is not an
			// object. In that case the stock_* fields keep whatever they held before this decode.
			JSONObject first = stocks.optJSONObject(0);
			if (first != null) {
				p.stock_code = first.optString("stock_code");
				p.stock_name = first.optString("stock_name");
				p.stock_pinyin = first.optString("stock_pinyin");
				p.stock_type = first.optString("stock_type");
				p.stock_market = first.optString("stock_market");
				p.stock_mark = first.optString("stock_mark");
			}
		} catch (JSONException e) {
			throw new ProtocolParserException("HQNewStockProtocol decode failed", e);
		}
	}

}
