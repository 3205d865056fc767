/*
 * Sends the account, device id and phone number as a UTF-8 JSON object. To decode, it parses the
 * reply and copies the error code, the message and four client and manager strings onto the
 * protocol. Invalid JSON becomes ProtocolParserException, while a missing key just leaves an empty
 * string or 0.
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
 * 个人中心：客户与客户经理信息 {"errCode","errMsg","clientName","branchNo","managerName","managerTel"}
 */
public class WoPersonalCenterSelectProtocolCoder extends AProtocolCoder<WoPersonalCenterSelectProtocol> {

	@Override
	protected byte[] encode(WoPersonalCenterSelectProtocol p) {
		JsonBuilder json = new JsonBuilder();
		// Request keys are snake_case (device_id, phone_num) while response keys are camelCase,
		// and each must match the server exactly.
		json.put("bacc", p.req_bacc);
		json.put("device_id", p.req_deviceId);
		json.put("phone_num", p.req_phoneNum);
		byte[] data = new byte[1024];
		try {
			data = json.toString().getBytes("UTF-8");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		return data;
	}

	@Override
	protected void decode(WoPersonalCenterSelectProtocol p) throws ProtocolParserException {
		ResponseDecoder decoder = new ResponseDecoder(p.getReceiveData());
		String result = decoder.getString();
		Logger2.d("WoPersonalCenterSelectProtocolCoder", "decode >>> result = " + result);
		try {
			JSONObject json = new JSONObject(result);
			p.serverErrCode = json.optInt("errCode");
			p.serverMsg = json.optString("errMsg");
			// optString gives "" for an absent key, so a reply without clientName cannot be told
			// apart from an empty name.
			p.resp_clientName = json.optString("clientName");
			p.resp_branchNo = json.optString("branchNo");
			p.resp_managerName = json.optString("managerName");
			p.resp_managerTel = json.optString("managerTel");
		} catch (JSONException e) {
			throw new ProtocolParserException("WoPersonalCenterSelectProtocol decode failed", e);
		}
	}

}
