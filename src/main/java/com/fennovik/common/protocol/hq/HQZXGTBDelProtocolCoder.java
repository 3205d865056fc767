/*
 * Same body shape as the add coder: favorites string and group name go out as JSON, and only
 * serverErrCode and serverMsg are read back.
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
 * 云端自选股删除：{"favors","group"} -> {"errCode","errMsg"}
 */
public class HQZXGTBDelProtocolCoder extends AProtocolCoder<HQZXGTBDelProtocol> {

	@Override
	protected byte[] encode(HQZXGTBDelProtocol p) {
		JsonBuilder json = new JsonBuilder();
		// The favorites list is sent as a single string value, so any splitting on commas happens
		// outside this coder.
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
	protected void decode(HQZXGTBDelProtocol p) throws ProtocolParserException {
		ResponseDecoder decoder = new ResponseDecoder(p.getReceiveData());
		String result = decoder.getString();
		Logger2.d("HQZXGTBDelProtocolCoder", "decode >>> result = " + result);
		try {
			JSONObject json = new JSONObject(result);
			// Missing keys give 0 and an empty string through the opt* defaults. Only text that
			// fails to parse as a JSON object throws.
			p.serverErrCode = json.optInt("errCode");
			p.serverMsg = json.optString("errMsg");
		} catch (JSONException e) {
			throw new ProtocolParserException("HQZXGTBDelProtocol decode failed", e);
		}
	}

}
