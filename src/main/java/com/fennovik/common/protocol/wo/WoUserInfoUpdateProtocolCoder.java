/*
 * Encodes the six profile fields as a UTF-8 JSON object. To decode, it takes message and status
 * from the top level, and the profile fields and return code from the nested result object. Only
 * malformed JSON raises ProtocolParserException; a missing key falls back to an empty string or 0.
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
 * 投顾用户信息修改：{message,status,result:{returnCode,level,name,fundId,userId,mobileId,avatar}}
 */
public class WoUserInfoUpdateProtocolCoder extends AProtocolCoder<WoUserInfoUpdateProtocol> {

	@Override
	protected byte[] encode(WoUserInfoUpdateProtocol p) {
		JsonBuilder json = new JsonBuilder();
		json.put("level", p.req_level);
		json.put("name", p.req_name);
		json.put("fundId", p.req_fundId);
		json.put("userId", p.req_userId);
		json.put("mobileId", p.req_mobileId);
		json.put("avatar", p.req_avatar);
		byte[] data = new byte[1024];
		try {
			data = json.toString().getBytes("UTF-8");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		return data;
	}

	@Override
	protected void decode(WoUserInfoUpdateProtocol p) throws ProtocolParserException {
		ResponseDecoder decoder = new ResponseDecoder(p.getReceiveData());
		String result = decoder.getString();
		Logger2.d("WoUserInfoUpdateProtocolCoder", "decode >>> result = " + result);
		try {
			JSONObject json = new JSONObject(result);
			p.resp_message = json.optString("message");
			// Status and result are read separately, so a reply with status 0 and no result object
			// still decodes, with every profile field empty.
			p.resp_status = json.optInt("status");
			JSONObject obj_result = json.optJSONObject("result");
			// A missing or non-object result is replaced by an empty object, so the reads below
			// give empty strings and 0 rather than a NullPointerException.
			if (obj_result == null) {
				obj_result = new JSONObject();
			}
			p.resp_level = obj_result.optString("level");
			p.resp_name = obj_result.optString("name");
			p.resp_fundId = obj_result.optString("fundId");
			p.resp_userId = obj_result.optString("userId");
			p.resp_mobileId = obj_result.optString("mobileId");
			p.resp_avatar = obj_result.optString("avatar");
			// returnCode sits inside result, so it reads 0 whenever result is absent.
			p.resp_returnCode = obj_result.optInt("returnCode");
		} catch (JSONException e) {
			throw new ProtocolParserException("WoUserInfoUpdateProtocol decode failed", e);
		}
	}

}
