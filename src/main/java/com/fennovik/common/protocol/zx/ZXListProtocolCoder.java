/*
 * Builds the news-list request body from a RequestCoder with nothing written to it and reads the
 * reply as one JSON object, keeping only its errCode and errMsg on the protocol object.
 */
package com.fennovik.common.protocol.zx;

import com.fennovik.common.protocol.AProtocolCoder;
import com.fennovik.common.protocol.ProtocolParserException;
import com.fennovik.common.protocol.coder.RequestCoder;
import com.fennovik.common.protocol.coder.ResponseDecoder;
import com.fennovik.commons.log.Logger2;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 资讯列表查询，请求地址由调用方给出
 */
public class ZXListProtocolCoder extends AProtocolCoder<ZXListProtocol> {

	@Override
	protected byte[] encode(ZXListProtocol p) {
		RequestCoder coder = new RequestCoder();
		return coder.getData();
	}

	@Override
	protected void decode(ZXListProtocol p) throws ProtocolParserException {
		ResponseDecoder decoder = new ResponseDecoder(p.getReceiveData());
		String result = decoder.getString();
		Logger2.d("ZXListProtocolCoder", "decode >>> result = " + result);
		try {
			JSONObject json = new JSONObject(result);
			p.serverErrCode = json.optInt("errCode");
			p.serverMsg = json.optString("errMsg");
		} catch (JSONException e) {
			// Text that is not a JSON object is rethrown as ProtocolParserException with the cause
			// kept; absent keys do not throw, as optInt gives 0 and optString gives an empty
			// string.
			throw new ProtocolParserException("ZXListProtocol decode failed", e);
		}
	}

}
