/*
 * Sends phone_num and device_id as a JSON body and reads errCode and errMsg from the reply. It
 * skips parsing entirely when the reply text is empty.
 */
package com.fennovik.common.protocol.hq;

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
 * 语音验证码：{phone_num, device_id} -> {errCode, errMsg}
 */
public class HQZXGYuYinGetCodeProtocolCoder extends AProtocolCoder<HQZXGYuYinGetCodeProtocol> {

	@Override
	protected byte[] encode(HQZXGYuYinGetCodeProtocol p) {
		JsonBuilder json = new JsonBuilder();
		// Keys here use underscores (phone_num, device_id), unlike the field names on the
		// protocol.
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
	protected void decode(HQZXGYuYinGetCodeProtocol p) throws ProtocolParserException {
		ResponseDecoder decoder = new ResponseDecoder(p.getReceiveData());
		String result = decoder.getString();
		Logger2.d("HQZXGYuYinGetCodeProtocolCoder", "decode >>> result = " + result);
		// When StringUtils.isEmpty reports the reply empty, nothing is parsed or thrown.
		// serverErrCode and serverMsg then keep their earlier values.
		if (!StringUtils.isEmpty(result)) {
			try {
				JSONObject json = new JSONObject(result);
				// A missing errCode gives -1 here rather than the 0 that the other coders in this
				// package fall back to.
				p.serverErrCode = json.optInt("errCode", -1);
				p.serverMsg = json.optString("errMsg");
			} catch (JSONException e) {
				throw new ProtocolParserException("voice code decode failed", e);
			}
		}
	}

}
