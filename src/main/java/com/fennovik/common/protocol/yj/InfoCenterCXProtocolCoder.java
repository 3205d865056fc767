/*
 * Encodes the identifier, message type and trade identifier as a UTF-8 JSON body. On decode it
 * parses the reply to take the error code and message, but keeps the full reply text in smsArray
 * for the caller to parse. Invalid JSON raises ProtocolParserException before smsArray is set.
 */
package com.fennovik.common.protocol.yj;

import com.fennovik.common.protocol.AProtocolCoder;
import com.fennovik.common.protocol.ProtocolParserException;
import com.fennovik.common.protocol.coder.ResponseDecoder;
import com.fennovik.commons.json.JsonBuilder;
import com.fennovik.commons.log.Logger2;

import java.io.UnsupportedEncodingException;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 运营系统：信息中心，smsArray 为整段应答 {"sms":[...]}
 */
public class InfoCenterCXProtocolCoder extends AProtocolCoder<InfoCenterCXProtocol> {

	@Override
	protected byte[] encode(InfoCenterCXProtocol p) {
		JsonBuilder json = new JsonBuilder();
		json.put("identifier", p.req_identifier);
		json.put("typeCode", p.req_typeCode);
		json.put("tradeIdentifier", p.req_tradeIdentifier);
		byte[] data = new byte[1024];
		try {
			data = json.toString().getBytes("UTF-8");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		return data;
	}

	@Override
	protected void decode(InfoCenterCXProtocol p) throws ProtocolParserException {
		ResponseDecoder decoder = new ResponseDecoder(p.getReceiveData());
		String result = decoder.getString();
		Logger2.d("InfoCenterCXProtocolCoder", "decode >>> result = " + result);
		try {
			JSONObject json = new JSONObject(result);
			p.serverErrCode = json.optInt("errCode");
			p.serverMsg = json.optString("errMsg");
			// Stores the whole reply text, not just the sms array, so callers must parse it again
			// to reach the messages.
			p.smsArray = result;
		} catch (JSONException e) {
			throw new ProtocolParserException("InfoCenterCXProtocol decode failed", e);
		}
	}

}
