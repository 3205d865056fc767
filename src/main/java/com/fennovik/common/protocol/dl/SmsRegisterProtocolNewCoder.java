/*
 * Works field for field like SmsRegisterProtocolCoder, but for SmsRegisterProtocolNew. It writes
 * cpid, phone_num and device_id as UTF-8 JSON and reads errCode, errMsg and sec_code from the
 * reply.
 */
package com.fennovik.common.protocol.dl;

import com.fennovik.common.protocol.AProtocolCoder;
import com.fennovik.common.protocol.ProtocolParserException;
import com.fennovik.common.protocol.coder.ResponseDecoder;
import com.fennovik.commons.json.JsonBuilder;
import com.fennovik.commons.log.Logger2;
import com.fennovik.commons.util.StringUtils;

import java.io.UnsupportedEncodingException;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 获取短信验证码：{cpid, phone_num, device_id} -> {errCode, errMsg, sec_code}
 */
public class SmsRegisterProtocolNewCoder extends AProtocolCoder<SmsRegisterProtocolNew> {

	@Override
	protected byte[] encode(SmsRegisterProtocolNew p) {
		JsonBuilder json = new JsonBuilder();
		json.put("cpid", p.req_cpid);
		json.put("phone_num", p.req_phoneNum);
		json.put("device_id", p.req_deviceID);
		byte[] data = new byte[1024];
		try {
			data = json.toString().getBytes("UTF-8");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		return data;
	}

	@Override
	protected void decode(SmsRegisterProtocolNew p) throws ProtocolParserException {
		ResponseDecoder decoder = new ResponseDecoder(p.getReceiveData());
		String result = decoder.getString();
		Logger2.d("SmsRegisterProtocolNewCoder", "decode >>> result = " + result);
		// With an empty body nothing is parsed, so the protocol keeps whatever codes and message
		// it already held. With a non-empty body lacking errCode, the code is set to -1.
		if (!StringUtils.isEmpty(result)) {
			try {
				JSONObject json = new JSONObject(result);
				p.serverErrCode = json.optInt("errCode", -1);
				p.serverMsg = json.optString("errMsg");
				// 未下发验证码时为空，由短信送达
				p.resp_secCode = json.optString("sec_code");
			} catch (JSONException e) {
				// Any body that is not a JSON object, such as plain text or an array, ends up here
				// and stops the decode.
				throw new ProtocolParserException("sms register decode failed", e);
			}
		}
	}

}
