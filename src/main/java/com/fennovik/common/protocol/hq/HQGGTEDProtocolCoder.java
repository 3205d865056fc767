/*
 * Sends req_market as the only JSON field and copies the flat reply's lastAmount, updateTime and
 * status straight onto HQGGTEDProtocol. The protocol's helper methods then format them for
 * display.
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
 * 港股通额度：{"lastAmount","updateTime","status"}
 */
public class HQGGTEDProtocolCoder extends AProtocolCoder<HQGGTEDProtocol> {

	@Override
	protected byte[] encode(HQGGTEDProtocol p) {
		JsonBuilder json = new JsonBuilder();
		json.put("market", p.req_market);
		byte[] data = new byte[1024];
		try {
			data = json.toString().getBytes("UTF-8");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		return data;
	}

	@Override
	protected void decode(HQGGTEDProtocol p) throws ProtocolParserException {
		ResponseDecoder decoder = new ResponseDecoder(p.getReceiveData());
		String result = decoder.getString();
		Logger2.d("HQGGTEDProtocolCoder", "decode >>> result = " + result);
		try {
			// An empty or non-JSON body makes this constructor throw, and the failure is reported
			// as ProtocolParserException.
			JSONObject json = new JSONObject(result);
			p.serverErrCode = json.optInt("errCode");
			p.serverMsg = json.optString("errMsg");
			// lastAmount stays a string, so the amount is shown as the server formats it. A
			// missing key gives "".
			p.resp_lastAmount = json.optString("lastAmount");
			p.resp_updateTime = json.optString("updateTime");
			// A missing status reads as 0, which getJYStatusMessage sends to its default branch.
			p.resp_status = json.optInt("status");
		} catch (JSONException e) {
			throw new ProtocolParserException("HQGGTEDProtocol decode failed", e);
		}
	}

}
