/*
 * Turns an unbinding request into a UTF-8 JSON body and reads the server's JSON reply back into
 * the same protocol object. encode copies the six req_ fields under their wire keys. decode fills
 * only the error text and error code.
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
 * 解除 卡友账号绑定
 */
public class UniteUnBindingProtocolCoder extends
		AProtocolCoder<UniteUnBindingProtocol> {

	@Override
	protected byte[] encode(UniteUnBindingProtocol p) {
		JsonBuilder json = new JsonBuilder();
		// Wire keys drop the req_ prefix. The function number, channel name and channel key keep
		// the protocol's defaults unless a caller overwrites them.
		json.put("funcNo", p.req_funcNo);
		json.put("channal_name", p.req_channal_name);
		json.put("channal_key", p.req_channal_key);
		json.put("user_name", p.req_user_name);
		json.put("add_account_type", p.req_add_account_type);
		json.put("add_account", p.req_add_account);
		byte[] data = new byte[1024];
		try {
			data = json.toString().getBytes("UTF-8");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		return data;
	}

	@Override
	protected void decode(UniteUnBindingProtocol p)
			throws ProtocolParserException {
		ResponseDecoder decoder = new ResponseDecoder(p.getReceiveData());
		String json = decoder.getString();
		try {
			JSONObject j = new JSONObject(json);
			// getString throws JSONException when a key is absent, so a reply without error_info
			// or error_no fails the whole decode.
			p.resp_error_info = j.getString("error_info");
			p.resp_error_code = j.getString("error_no");

		} catch (JSONException e) {
			// Bad JSON or a missing key is reported to the caller as a parse failure.
			e.printStackTrace();
			throw new ProtocolParserException("unbinding response parse error: " + e.getMessage());
		}
	}

}
