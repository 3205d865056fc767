/*
 * Checks for a new version. encode sends a request with no fields added. decode logs the returned
 * JSON text and copies its flag and type into the protocol.
 */
package com.fennovik.common.protocol.dl;

import com.fennovik.common.protocol.AProtocolCoder;
import com.fennovik.common.protocol.ProtocolParserException;
import com.fennovik.common.protocol.coder.RequestCoder;
import com.fennovik.common.protocol.coder.ResponseDecoder;
import com.fennovik.commons.log.Logger2;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Title: UpgradeStateProtocolCoder 
 * Description: 新版本检测协议处理类
 * 
 */
public class UpgradeStateProtocolCoder extends
		AProtocolCoder<UpgradeStateProtocol> {

	@Override
	protected byte[] encode(UpgradeStateProtocol p) {
		RequestCoder coder = new RequestCoder();
		return coder.getData();
	}

	@Override
	protected void decode(UpgradeStateProtocol p) throws ProtocolParserException {
		ResponseDecoder decoder = new ResponseDecoder(p.getReceiveData());
		String result = decoder.getString();
		Logger2.d("UpgradeStateProtocolCoder", "decode >>> result = "+result);
		try {
			JSONObject j = new JSONObject(result);
			// optString yields an empty string for a missing key, so only text that is not a JSON
			// object raises the ProtocolParserException below.
			p.resp_flag = j.optString("flag");
			p.resp_type = j.optString("type");
		} catch (JSONException e) {
			e.printStackTrace();
			throw new ProtocolParserException(e.getMessage());
		}
	}

}
