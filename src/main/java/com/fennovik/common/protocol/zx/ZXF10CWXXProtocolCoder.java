/*
 * Sends an empty RequestCoder body and spreads the reply's cwxx object over fifteen resp_ string
 * fields of ZXF10CWXXProtocol, one optString read per key of the same name. errCode and errMsg
 * come from the parsed root, and a reply that is not a JSON object raises ProtocolParserException.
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
 * F10 财务信息，路径后接股票代码
 */
public class ZXF10CWXXProtocolCoder extends AProtocolCoder<ZXF10CWXXProtocol> {

	@Override
	protected byte[] encode(ZXF10CWXXProtocol p) {
		// Nothing is added, so the body is an empty RequestCoder's data.
		RequestCoder coder = new RequestCoder();
		return coder.getData();
	}

	@Override
	protected void decode(ZXF10CWXXProtocol p) throws ProtocolParserException {
		ResponseDecoder decoder = new ResponseDecoder(p.getReceiveData());
		String result = decoder.getString();
		Logger2.d("ZXF10CWXXProtocolCoder", "decode >>> result = " + result);
		try {
			JSONObject json = new JSONObject(result);
			p.serverErrCode = json.optInt("errCode");
			p.serverMsg = json.optString("errMsg");
			JSONObject obj_cwxx = json.optJSONObject("cwxx");
			// A missing or non-object cwxx becomes an empty object, so all fifteen fields are set
			// to "" rather than keeping earlier values or throwing.
			if (obj_cwxx == null) {
				obj_cwxx = new JSONObject();
			}
			// optString returns values as text, so a numeric 0.35 in the reply arrives as "0.35".
			p.resp_mgsy = obj_cwxx.optString("mgsy");
			p.resp_yysr = obj_cwxx.optString("yysr");
			p.resp_zysrzzl = obj_cwxx.optString("zysrzzl");
			p.resp_yylr = obj_cwxx.optString("yylr");
			p.resp_tzsy = obj_cwxx.optString("tzsy");
			p.resp_jlr = obj_cwxx.optString("jlr");
			p.resp_mgjzc = obj_cwxx.optString("mgjzc");
			p.resp_jzcsyl = obj_cwxx.optString("jzcsyl");
			p.resp_zczj = obj_cwxx.optString("zczj");
			p.resp_fzzj = obj_cwxx.optString("fzzj");
			p.resp_gdqy = obj_cwxx.optString("gdqy");
			p.resp_mgxjl = obj_cwxx.optString("mgxjl");
			p.resp_jyxjlje = obj_cwxx.optString("jyxjlje");
			p.resp_tzxjlje = obj_cwxx.optString("tzxjlje");
			p.resp_czxjlje = obj_cwxx.optString("czxjlje");
		} catch (JSONException e) {
			throw new ProtocolParserException("ZXF10CWXXProtocol decode failed", e);
		}
	}

}
