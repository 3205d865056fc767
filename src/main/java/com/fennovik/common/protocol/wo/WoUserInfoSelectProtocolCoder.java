/*
 * Builds the user-info lookup request, a UTF-8 JSON body that carries only the user id, and parses
 * the reply into the protocol's response fields. decode reads the top-level status and message
 * first and then the nested result object. Because of that order, an error reply without a result
 * still carries its status when parsing stops.
 */
package com.fennovik.common.protocol.wo;

import com.fennovik.common.protocol.AProtocolCoder;
import com.fennovik.common.protocol.ProtocolParserException;
import com.fennovik.common.protocol.coder.ResponseDecoder;
import com.fennovik.commons.json.JsonParams;
import com.fennovik.commons.log.Logger2;

import java.io.UnsupportedEncodingException;

import org.json.JSONException;
import org.json.JSONObject;

public class WoUserInfoSelectProtocolCoder extends AProtocolCoder<WoUserInfoSelectProtocol> {

	@Override
	protected byte[] encode(WoUserInfoSelectProtocol protocol) {
		/** 构建Json参数 */
		JsonParams params = new JsonParams();
		params.put("userId", protocol.req_userId);
		byte[] data = new byte[1024];
		try {
			data = params.toString().getBytes("UTF-8");		
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		Logger2.d("WoUserInfoSelectProtocolCoder", "encode >>> result = " + params.toString());
		return data;
	}

	@Override
	protected void decode(WoUserInfoSelectProtocol protocol)
			throws ProtocolParserException {
		ResponseDecoder decoder = new ResponseDecoder(protocol.getReceiveData());
		String result = decoder.getString();
		Logger2.d("WoUserInfoSelectProtocolCoder", "decode >>> result body = " + result);
		JSONObject object;
		try {
			object = new JSONObject(result);
			// optString and optInt return empty text and zero for absent keys, so a JSON reply
			// without a status leaves it at 0, and a later parse failure is then thrown.
			protocol.resp_message=object.optString("message");
			protocol.resp_status=object.optInt("status");
			// getJSONObject throws when result is absent. For example, a reply with status 5 and
			// no result stops here, keeps status 5, and is not rethrown.
			object = object.getJSONObject("result");
			protocol.resp_returnCode=object.optInt("returnCode");
			protocol.resp_level=object.optString("level");
			protocol.resp_name=object.optString("name");
			protocol.resp_fundId=object.optString("fundId");
			protocol.resp_userId=object.optString("userId");
			protocol.resp_mobileId=object.optString("mobileId");
			protocol.resp_avatar=object.optString("avatar");
		} catch (JSONException e) {
			e.printStackTrace();
			// An error reply keeps its status and message for the caller; a body that is not JSON,
			// or a success without its result, is a parse error.
			if (protocol.resp_status == 0) {
				throw new ProtocolParserException(e.getMessage());
			}
		}
	}

}
