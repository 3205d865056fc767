/*
 * Builds the alarm query body from the query type, user keyword and order number, and decodes the
 * reply's orders rows into column arrays on YuJingCXProtocol. The parsed JSON root supplies
 * errCode and errMsg. The rows array supplies resp_count and one String array per order attribute.
 * A reply that is not a JSON object ends in a ProtocolParserException with the JSONException as
 * its cause.
 */
package com.fennovik.common.protocol.yj;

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
 * 预警查询：{"errCode","errMsg","orders":[{"orderId","serviceId","marketId","stockCode","stockName","price","up","productType"}]}
 */
public class YuJingCXProtocolCoder extends AProtocolCoder<YuJingCXProtocol> {

	@Override
	protected byte[] encode(YuJingCXProtocol p) {
		JsonBuilder json = new JsonBuilder();
		json.put("identifierType", p.req_identifierType);
		json.put("identifier", p.req_identifier);
		// orderId travels as a string although the field is an int, so 0 is sent as "0" and 1024
		// as "1024".
		json.put("orderId", String.valueOf(p.req_orderId));
		byte[] data = new byte[1024];
		try {
			data = json.toString().getBytes("UTF-8");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		return data;
	}

	@Override
	protected void decode(YuJingCXProtocol p) throws ProtocolParserException {
		ResponseDecoder decoder = new ResponseDecoder(p.getReceiveData());
		String result = decoder.getString();
		Logger2.d("YuJingCXProtocolCoder", "decode >>> result = " + result);
		try {
			JSONObject json = new JSONObject(result);
			p.serverErrCode = json.optInt("errCode");
			p.serverMsg = json.optString("errMsg");
			// How a missing or non-array orders key is handled is left to JsonRows.rows;
			// resp_count is the length of whatever array it returns.
			JSONArray rows_orders = JsonRows.rows(json, "orders");
			p.resp_count = rows_orders.length();
			// All eight columns are read by key from the same rows array, so a caller reads order
			// i across resp_orderId[i], resp_stockCode[i] and the rest, with resp_count as the row
			// count.
			p.resp_orderId = JsonRows.strings(rows_orders, "orderId");
			p.resp_serviceId = JsonRows.strings(rows_orders, "serviceId");
			p.resp_marketId = JsonRows.strings(rows_orders, "marketId");
			p.resp_stockCode = JsonRows.strings(rows_orders, "stockCode");
			p.resp_stockName = JsonRows.strings(rows_orders, "stockName");
			p.resp_price = JsonRows.strings(rows_orders, "price");
			p.resp_up = JsonRows.strings(rows_orders, "up");
			p.resp_productType = JsonRows.strings(rows_orders, "productType");
		} catch (JSONException e) {
			throw new ProtocolParserException("YuJingCXProtocol decode failed", e);
		}
	}

}
