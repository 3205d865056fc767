/*
 * Writes the favorites string and the group name as a two-key JSON body. On reply it sets only
 * serverErrCode and serverMsg, and no other response field exists for this call.
 */
package com.fennovik.common.protocol.hq;

import com.fennovik.common.protocol.AProtocolCoder;
import com.fennovik.common.protocol.ProtocolParserException;
import com.fennovik.common.protocol.coder.ResponseDecoder;
import com.fennovik.commons.json.JsonBuilder;
import com.fennovik.commons.log.Logger2;

import java.io.UnsupportedEncodingException;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 云端自选股增加：{"favors","group"} -> {"errCode","errMsg"}
 */
public class HQZXGTBAddProtocolCoder extends AProtocolCoder<HQZXGTBAddProtocol> {

	@Override
	protected byte[] encode(HQZXGTBAddProtocol p) {
		JsonBuilder json = new JsonBuilder();
		// req_favors goes out as one string, exactly as the caller built it, not as a JSON array.
		json.put("favors", p.req_favors);
		json.put("group", p.req_group);
		byte[] data = new byte[1024];
		try {
			data = json.toString().getBytes("UTF-8");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		return data;
	}

	@Override
	protected void decode(HQZXGTBAddProtocol p) throws ProtocolParserException {
		ResponseDecoder decoder = new ResponseDecoder(p.getReceiveData());
		String result = decoder.getString();
		Logger2.d("HQZXGTBAddProtocolCoder", "decode >>> result = " + result);
		try {
			JSONObject json = new JSONObject(result);
			// A reply without errCode gives 0, and one without errMsg gives an empty string. Text
			// that is not JSON becomes ProtocolParserException.
			p.serverErrCode = json.optInt("errCode");
			p.serverMsg = json.optString("errMsg");
		} catch (JSONException e) {
			throw new ProtocolParserException("HQZXGTBAddProtocol decode failed", e);
		}
	}

}
