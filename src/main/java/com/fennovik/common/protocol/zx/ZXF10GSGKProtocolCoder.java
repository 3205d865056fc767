/*
 * Issues the gsgk request with an empty RequestCoder body. Decoding only checks that the reply
 * parses as a JSON object and copies errCode and errMsg to ZXF10GSGKProtocol; no other part of the
 * reply is stored on it.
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
 * F10 公司概况，路径后接股票代码
 */
public class ZXF10GSGKProtocolCoder extends AProtocolCoder<ZXF10GSGKProtocol> {

	@Override
	protected byte[] encode(ZXF10GSGKProtocol p) {
		// Nothing is added; the protocol declares no request fields.
		RequestCoder coder = new RequestCoder();
		return coder.getData();
	}

	@Override
	protected void decode(ZXF10GSGKProtocol p) throws ProtocolParserException {
		ResponseDecoder decoder = new ResponseDecoder(p.getReceiveData());
		String result = decoder.getString();
		Logger2.d("ZXF10GSGKProtocolCoder", "decode >>> result = " + result);
		try {
			JSONObject json = new JSONObject(result);
			// Absent keys read as 0 and "", and a parse failure becomes ProtocolParserException
			// with the JSONException as its cause.
			p.serverErrCode = json.optInt("errCode");
			p.serverMsg = json.optString("errMsg");
		} catch (JSONException e) {
			throw new ProtocolParserException("ZXF10GSGKProtocol decode failed", e);
		}
	}

}
