/*
 * Sends an empty RequestCoder body. Once the reply parses as a JSON object, it copies errCode and
 * errMsg and keeps the whole reply text in resp_ipo, leaving the stock list for the caller to
 * parse.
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
 * 新股发行数据，resp_ipo 为整段应答 {"stock":[{"fxrq",...}]}
 */
public class ZXIPOProtocolCoder extends AProtocolCoder<ZXIPOProtocol> {

	@Override
	protected byte[] encode(ZXIPOProtocol p) {
		// No key is added, so the body is an empty RequestCoder's data.
		RequestCoder coder = new RequestCoder();
		return coder.getData();
	}

	@Override
	protected void decode(ZXIPOProtocol p) throws ProtocolParserException {
		ResponseDecoder decoder = new ResponseDecoder(p.getReceiveData());
		String result = decoder.getString();
		Logger2.d("ZXIPOProtocolCoder", "decode >>> result = " + result);
		try {
			JSONObject json = new JSONObject(result);
			p.serverErrCode = json.optInt("errCode");
			p.serverMsg = json.optString("errMsg");
			// Set only after parsing succeeds; on a JSONException resp_ipo keeps its earlier value
			// and ProtocolParserException is thrown.
			p.resp_ipo = result;
		} catch (JSONException e) {
			throw new ProtocolParserException("ZXIPOProtocol decode failed", e);
		}
	}

}
