/*
 * Encodes a follow or unfollow request as a JSON object of four strings in UTF-8, and decodes the
 * reply into both the shared error fields and the protocol's own resp_ strings.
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
 * 关注或取消关注投顾组合：{"errCode","errMsg"}
 */
public class AddAttentionProtocolCoder extends AProtocolCoder<AddAttentionProtocol> {

	@Override
	protected byte[] encode(AddAttentionProtocol p) {
		JsonBuilder json = new JsonBuilder();
		json.put("userId", p.req_userId);
		json.put("groupId", p.req_groupId);
		json.put("type", p.req_type);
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
	protected void decode(AddAttentionProtocol p) throws ProtocolParserException {
		ResponseDecoder decoder = new ResponseDecoder(p.getReceiveData());
		String result = decoder.getString();
		Logger2.d("AddAttentionProtocolCoder", "decode >>> result = " + result);
		try {
			JSONObject json = new JSONObject(result);
			// errCode is read twice: {"errCode":"1"} gives serverErrCode 1 and resp_errCode "1",
			// while a missing errCode gives 0 and an empty string.
			p.serverErrCode = json.optInt("errCode");
			p.serverMsg = json.optString("errMsg");
			p.resp_errCode = json.optString("errCode");
			p.resp_errMsg = json.optString("errMsg");
		} catch (JSONException e) {
			// Only a reply that is not a JSON object reaches here.
			throw new ProtocolParserException("AddAttentionProtocol decode failed", e);
		}
	}
}
