/*
 * Sends the device details as a UTF-8 JSON body and reads the reply's error code and message into
 * the protocol's server fields.
 */
package com.fennovik.common.protocol.dl;

import com.fennovik.common.protocol.AProtocolCoder;
import com.fennovik.common.protocol.ProtocolParserException;
import com.fennovik.common.protocol.coder.ResponseDecoder;
import com.fennovik.commons.json.JsonBuilder;

import java.io.UnsupportedEncodingException;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 手机信息采集统计
 */
public class UploadPhoneMsgProtocolCoder extends
		AProtocolCoder<UploadPhoneMsgProtocol> {

	@Override
	protected byte[] encode(UploadPhoneMsgProtocol p) {

		// Each req_ field goes out under the server's key, e.g. req_phoneType as phone_model and
		// req_systemType as os_type.
		JsonBuilder json = new JsonBuilder();
		json.put("phone_model", p.req_phoneType);
		json.put("device_id", p.req_deviceId);
		json.put("os_type", p.req_systemType);
		json.put("os_version", p.req_systemVersion);

		byte[] data = new byte[1024];
		try {
			data = json.toString().getBytes("UTF-8");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		return data;
	}

	@Override
	protected void decode(UploadPhoneMsgProtocol p)
			throws ProtocolParserException {
		ResponseDecoder decoder = new ResponseDecoder(p.getReceiveData());
		String js = decoder.getString();
		try {
			JSONObject j = new JSONObject(js);
			// errCode arrives as text and is parsed to an int, e.g. "0" becomes 0. A JSONException
			// is only printed, so reply text that is not a JSON object leaves both fields
			// unchanged.
			p.serverErrCode = Integer.parseInt(j.optString("errCode"));
			p.serverMsg = j.optString("errMsg");
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

}
