/*
 * Sends the alarm settings as one UTF-8 JSON object, with the order list already serialized into
 * req_content and passed to JsonBuilder as a string. On reply, the orderIds array is decoded into
 * resp_count and an int array, while errCode and errMsg come from the same parsed root. A reply
 * that is not a JSON object raises ProtocolParserException.
 */
package com.fennovik.common.protocol.yj;

import com.fennovik.common.protocol.AProtocolCoder;
import com.fennovik.common.protocol.ProtocolParserException;
import com.fennovik.common.protocol.coder.ResponseDecoder;
import com.fennovik.commons.json.JsonBuilder;
import com.fennovik.commons.log.Logger2;

import java.io.UnsupportedEncodingException;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 预警设置：content 为预警单 JSON 数组；应答 {"errCode","errMsg","orderIds":[...]}
 */
public class YuJingSetProtocolCoder extends AProtocolCoder<YuJingSetProtocol> {

	@Override
	protected byte[] encode(YuJingSetProtocol p) {
		JsonBuilder json = new JsonBuilder();
		json.put("content", p.req_content);
		json.put("ifLogin", p.req_ifLogin);
		json.put("unitId", p.req_unitId);
		json.put("clientId", p.req_clientId);
		json.put("clientType", p.req_clientType);
		// This buffer is only what comes back if getBytes throws; otherwise the JSON text's UTF-8
		// bytes replace it.
		byte[] data = new byte[1024];
		try {
			data = json.toString().getBytes("UTF-8");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		return data;
	}

	@Override
	protected void decode(YuJingSetProtocol p) throws ProtocolParserException {
		ResponseDecoder decoder = new ResponseDecoder(p.getReceiveData());
		String result = decoder.getString();
		Logger2.d("YuJingSetProtocolCoder", "decode >>> result = " + result);
		try {
			JSONObject json = new JSONObject(result);
			p.serverErrCode = json.optInt("errCode");
			p.serverMsg = json.optString("errMsg");
			// optJSONArray yields null when orderIds is missing or not an array; the next line
			// turns that into a count of 0 and an empty, non-null resp_orderId.
			JSONArray ids = json.optJSONArray("orderIds");
			p.resp_count = ids == null ? 0 : ids.length();
			p.resp_orderId = new int[p.resp_count];
			for (int i = 0; i < p.resp_count; i++) {
				// optInt gives 0 for entries that are not numbers, so [12, "x", 30] decodes to
				// {12, 0, 30}. ids cannot be null inside the loop, because resp_count is 0 in that
				// case.
				p.resp_orderId[i] = ids.optInt(i);
			}
		} catch (JSONException e) {
			throw new ProtocolParserException("YuJingSetProtocol decode failed", e);
		}
	}

}
