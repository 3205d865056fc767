/*
 * Builds a UTF-8 JSON body from the three req fields of a UserStockAddProtocol. It turns the
 * server's JSON reply into serverErrCode and serverMsg on the protocol. Because encode casts its
 * argument, any other protocol type throws ClassCastException.
 */
package com.evsanor.service.protocol.hq;

import com.fennovik.common.protocol.AProtocol;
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
 * 云端自选股增加
 */
public class UserStockAddCoder extends AProtocolCoder {

	@Override
	protected byte[] encode(AProtocol p) {
		UserStockAddProtocol protocol = (UserStockAddProtocol) p;
		JsonBuilder json = new JsonBuilder();
		json.put("favors", protocol.req_favors);
		json.put("group", protocol.req_group);
		json.put("appId", protocol.req_appId);
		// Returned only if the UTF-8 conversion throws; otherwise it is replaced by the JSON
		// bytes.
		byte[] data = new byte[1024];
		try {
			data = json.toString().getBytes("UTF-8");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		return data;
	}

	@Override
	protected void decode(AProtocol p) throws ProtocolParserException {
		ResponseDecoder decoder = new ResponseDecoder(p.getReceiveData());
		String result = decoder.getString();
		// An empty reply skips parsing and leaves serverErrCode and serverMsg unchanged.
		if (!StringUtils.isEmpty(result)) {
			Logger2.d("NetMsgEncodeDecode", "decode >>> result = " + result);
			try {
				JSONObject object = new JSONObject(result);
				p.serverErrCode = object.getInt("errCode");
				p.serverMsg = object.getString("errMsg");
			} catch (JSONException e) {
				e.printStackTrace();
				// Malformed JSON or a missing errCode or errMsg key ends here as -1 with a generic
				// failure message.
				p.serverErrCode = -1;
				p.serverMsg = "网络请求失败！";
			}
		}
	}
}
