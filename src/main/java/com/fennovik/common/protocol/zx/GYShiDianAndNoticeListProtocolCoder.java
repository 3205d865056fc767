/*
 * Encodes typeCode, begin, start and num into a UTF-8 JSON body. decode only checks that the reply
 * is a JSON object and copies errCode and errMsg, because the protocol has no field for the list
 * itself. A reply that fails to parse becomes a ProtocolParserException carrying the
 * JSONException.
 */
package com.fennovik.common.protocol.zx;

import com.fennovik.common.protocol.AProtocolCoder;
import com.fennovik.common.protocol.ProtocolParserException;
import com.fennovik.common.protocol.coder.ResponseDecoder;
import com.fennovik.commons.json.JsonBuilder;
import com.fennovik.commons.log.Logger2;

import java.io.UnsupportedEncodingException;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 消息列表查询（公告、时点）
 */
public class GYShiDianAndNoticeListProtocolCoder extends AProtocolCoder<GYShiDianAndNoticeListProtocol> {

	@Override
	protected byte[] encode(GYShiDianAndNoticeListProtocol p) {
		JsonBuilder json = new JsonBuilder();
		json.put("typeCode", p.req_typeCode);
		json.put("begin", p.req_begin);
		json.put("start", p.req_start);
		json.put("num", p.req_num);
		// Returned as is only if getBytes throws; UTF-8 is required on every Java platform, so the
		// JSON bytes are the normal result.
		byte[] data = new byte[1024];
		try {
			data = json.toString().getBytes("UTF-8");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		return data;
	}

	@Override
	protected void decode(GYShiDianAndNoticeListProtocol p) throws ProtocolParserException {
		ResponseDecoder decoder = new ResponseDecoder(p.getReceiveData());
		String result = decoder.getString();
		Logger2.d("GYShiDianAndNoticeListProtocolCoder", "decode >>> result = " + result);
		try {
			JSONObject json = new JSONObject(result);
			// Absent keys give errCode 0 and an empty errMsg rather than an error.
			p.serverErrCode = json.optInt("errCode");
			p.serverMsg = json.optString("errMsg");
		} catch (JSONException e) {
			throw new ProtocolParserException("GYShiDianAndNoticeListProtocol decode failed", e);
		}
	}

}
