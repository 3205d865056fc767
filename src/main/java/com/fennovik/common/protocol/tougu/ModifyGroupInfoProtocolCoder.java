/*
 * Encodes the six modification fields as a UTF-8 JSON body and decodes the reply into the shared
 * serverErrCode and serverMsg as well as the protocol's string copies resp_errCode and
 * resp_errMsg.
 */
package com.fennovik.common.protocol.tougu;

import com.fennovik.common.protocol.AProtocolCoder;
import com.fennovik.common.protocol.ProtocolParserException;
import com.fennovik.common.protocol.coder.ResponseDecoder;
import com.fennovik.commons.json.JsonBuilder;
import com.fennovik.commons.log.Logger2;

import java.io.UnsupportedEncodingException;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 修改投顾组合：{"errCode","errMsg"}
 */
public class ModifyGroupInfoProtocolCoder extends AProtocolCoder<ModifyGroupInfoProtocol> {

	@Override
	protected byte[] encode(ModifyGroupInfoProtocol p) {
		JsonBuilder json = new JsonBuilder();
		json.put("userId", p.req_userId);
		json.put("groupId", p.req_groupId);
		json.put("name", p.req_name);
		// isHide is sent as the string given, so callers must pass "1" or "0" themselves.
		json.put("isHide", p.req_isHide);
		json.put("idea", p.req_idea);
		json.put("appId", p.req_appId);
		byte[] data = new byte[1024];
		try {
			data = json.toString().getBytes("UTF-8");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		return data;
	}

	@Override
	protected void decode(ModifyGroupInfoProtocol p) throws ProtocolParserException {
		ResponseDecoder decoder = new ResponseDecoder(p.getReceiveData());
		String result = decoder.getString();
		Logger2.d("ModifyGroupInfoProtocolCoder", "decode >>> result = " + result);
		try {
			JSONObject json = new JSONObject(result);
			// A non-numeric errCode such as "E1" gives serverErrCode 0 but resp_errCode "E1", so
			// the two can disagree.
			p.serverErrCode = json.optInt("errCode");
			p.serverMsg = json.optString("errMsg");
			p.resp_errCode = json.optString("errCode");
			p.resp_errMsg = json.optString("errMsg");
		} catch (JSONException e) {
			throw new ProtocolParserException("ModifyGroupInfoProtocol decode failed", e);
		}
	}
}
