/*
 * Encodes the device and app ids as a UTF-8 JSON body. To decode, it reads the reply as a string,
 * parses it, and copies the error code, message and feedback array onto the protocol. A reply that
 * is not valid JSON raises ProtocolParserException.
 */
package com.fennovik.common.protocol.wo;

import com.fennovik.common.protocol.AProtocolCoder;
import com.fennovik.common.protocol.ProtocolParserException;
import com.fennovik.common.protocol.coder.ResponseDecoder;
import com.fennovik.commons.json.JsonBuilder;
import com.fennovik.commons.log.Logger2;

import java.io.UnsupportedEncodingException;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 用户反馈记录查询：{"errCode","errMsg","feedbacks":[{"FEEDBACK_CONTENT","FEEDBACK_TIME","REPLY_CONTENT","REPLY_OPERATOR","REPLY_TIME"}]}
 */
public class WoFeedbackSelectProtocolCoder extends AProtocolCoder<WoFeedbackSelectProtocol> {

	@Override
	protected byte[] encode(WoFeedbackSelectProtocol p) {
		JsonBuilder json = new JsonBuilder();
		json.put("device_id", p.req_deviceId);
		json.put("appid", p.req_appId);
		// The UTF-8 bytes replace this array; it is returned only if getBytes throws, and every
		// Java platform must support UTF-8.
		byte[] data = new byte[1024];
		try {
			data = json.toString().getBytes("UTF-8");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		return data;
	}

	@Override
	protected void decode(WoFeedbackSelectProtocol p) throws ProtocolParserException {
		ResponseDecoder decoder = new ResponseDecoder(p.getReceiveData());
		String result = decoder.getString();
		Logger2.d("WoFeedbackSelectProtocolCoder", "decode >>> result = " + result);
		try {
			JSONObject json = new JSONObject(result);
			p.serverErrCode = json.optInt("errCode");
			p.serverMsg = json.optString("errMsg");
			// optJSONArray returns null when feedbacks is missing or is not an array, so
			// resp_jsonArray can be null.
			p.resp_jsonArray = json.optJSONArray("feedbacks");
		} catch (JSONException e) {
			throw new ProtocolParserException("WoFeedbackSelectProtocol decode failed", e);
		}
	}

}
