/*
 * Posts a message id and type code as a UTF-8 JSON body. When the reply parses as a JSON object,
 * it stores errCode, errMsg and the whole unparsed reply on GYShiDianAndNoticeDetailProtocol,
 * leaving the sms object for the caller to read.
 */
package com.fennovik.common.protocol.zx;

import com.fennovik.common.protocol.AProtocolCoder;
import com.fennovik.common.protocol.ProtocolParserException;
import com.fennovik.common.protocol.coder.ResponseDecoder;
import com.fennovik.commons.json.JsonBuilder;
import com.fennovik.commons.log.Logger2;

import java.io.UnsupportedEncodingException;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 消息详情，resp_sms 为整段应答 {"sms":{"title","time","content"}}
 */
public class GYShiDianAndNoticeDetailProtocolCoder extends AProtocolCoder<GYShiDianAndNoticeDetailProtocol> {

	@Override
	protected byte[] encode(GYShiDianAndNoticeDetailProtocol p) {
		JsonBuilder json = new JsonBuilder();
		json.put("id", p.req_id);
		json.put("typeCode", p.req_typeCode);
		// The 1024-byte array is only a fallback for the UTF-8 conversion throwing; normally it is
		// replaced by the JSON text's bytes.
		byte[] data = new byte[1024];
		try {
			data = json.toString().getBytes("UTF-8");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		return data;
	}

	@Override
	protected void decode(GYShiDianAndNoticeDetailProtocol p) throws ProtocolParserException {
		ResponseDecoder decoder = new ResponseDecoder(p.getReceiveData());
		String result = decoder.getString();
		Logger2.d("GYShiDianAndNoticeDetailProtocolCoder", "decode >>> result = " + result);
		try {
			JSONObject json = new JSONObject(result);
			p.serverErrCode = json.optInt("errCode");
			p.serverMsg = json.optString("errMsg");
			// Assigned after the parse, so resp_sms only ever holds text that parsed as a JSON
			// object; a failed parse leaves its previous value.
			p.resp_sms = result;
		} catch (JSONException e) {
			throw new ProtocolParserException("GYShiDianAndNoticeDetailProtocol decode failed", e);
		}
	}

}
