/*
 * Decodes the futures K-line reply as HQKXProtocolCoder does, then reads the extra nMA4 and nMA5
 * columns of the "kx" rows.
 */
package com.fennovik.common.protocol.hq;

import com.fennovik.common.protocol.ProtocolParserException;
import com.fennovik.common.protocol.coder.ResponseDecoder;
import com.fennovik.common.protocol.util.JsonRows;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 期货 K 线：HQKXProtocolCoder 的应答，"kx" 每行另有 nMA4、nMA5
 */
public class HQQHKXZHProtocolCoder extends HQKXProtocolCoder {

	@Override
	protected void decode(HQKXProtocol p) throws ProtocolParserException {
		super.decode(p);
		HQQHKXZHProtocol qh = (HQQHKXZHProtocol) p;
		// The receive buffer is decoded and parsed a second time, because the parent keeps its
		// parsed JSON in a local variable. The cast above requires an HQQHKXZHProtocol instance.
		ResponseDecoder decoder = new ResponseDecoder(p.getReceiveData());
		try {
			JSONArray rows = JsonRows.rows(new JSONObject(decoder.getString()), "kx");
			qh.resp_nMA4_s = JsonRows.ints(rows, "nMA4");
			qh.resp_nMA5_s = JsonRows.ints(rows, "nMA5");
		} catch (JSONException e) {
			throw new ProtocolParserException("HQQHKXZHProtocol decode failed", e);
		}
	}

}
