/*
 * Turns a TypeRequestProtocol into a UTF-8 JSON body and reads the server's reply back into that
 * protocol. encode writes only the three req_ fields. decode takes a single string from the
 * received bytes and parses it as JSON. It then stores errCode and errMsg in the protocol's server
 * fields.
 */
package com.evsanor.service.protocol.order;

import com.fennovik.common.protocol.AProtocol;
import com.fennovik.common.protocol.AProtocolCoder;
import com.fennovik.common.protocol.ProtocolParserException;
import com.fennovik.common.protocol.coder.ResponseDecoder;
import com.fennovik.commons.log.Logger;
import com.fennovik.commons.util.StringUtils;

import java.io.UnsupportedEncodingException;

import org.json.JSONException;
import org.json.JSONObject;

public class TypeRequestCoder extends AProtocolCoder {

	@Override
	protected void decode(AProtocol _protocol) throws ProtocolParserException {
		// The cast fails with ClassCastException for any other AProtocol subclass.
		this.decodeResponse((TypeRequestProtocol) _protocol);
	}

	@Override
	protected byte[] encode(AProtocol _protocol) {
		return encodeRequest((TypeRequestProtocol) _protocol);
	}

	protected byte[] encodeRequest(TypeRequestProtocol _protocol) {
		
		com.fennovik.commons.json.JsonBuilder jobj = new com.fennovik.commons.json.JsonBuilder();

		jobj.put("identifier", _protocol.req_identifier);
		jobj.put("typeCode", _protocol.req_typeCode);
		jobj.put("time", _protocol.req_time);
		
		// This buffer is returned only if the UTF-8 conversion throws.
		byte[] data = new byte[1024];
		try {
			data = jobj.toString().getBytes(

			"UTF-8");

		} catch (UnsupportedEncodingException e) {

			e.printStackTrace();

		}

		return data;
}
	
	
	protected void decodeResponse(TypeRequestProtocol _protocol)
			throws ProtocolParserException {

		ResponseDecoder r = new ResponseDecoder(_protocol.getReceiveData());

		String result = r.getString();

		// An empty reply leaves serverErrCode and serverMsg as they were.
		if (!StringUtils.isEmpty(result)) {

			Logger.d("NetMsgEncodeDecode", "decode >>> result = " + result);
			try {

				JSONObject jresult = new JSONObject(result);
				// For example, {"errCode":"0","errMsg":"ok"} gives code 0 and message "ok". If
				// errCode is set but errMsg is missing, the catch overwrites the code with -1.
				_protocol.serverErrCode = Integer.parseInt(jresult.getString("errCode"));
				_protocol.serverMsg = jresult.getString("errMsg");

			} catch (JSONException e1) {

				e1.printStackTrace();
				// A missing key or malformed JSON is reported as code -1 with a network-failure
				// message.
				_protocol.serverErrCode = -1;
				_protocol.serverMsg = "网络请求失败！";
			}
		}

	
	}

}
