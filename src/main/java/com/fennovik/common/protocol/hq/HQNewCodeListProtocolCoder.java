/*
 * Sends the local code-table version, then fills HQNewCodeListProtocol from the reply: the error
 * fields, the table version and six column arrays built from the "stocks" rows. Text that is not
 * JSON becomes ProtocolParserException, and absent keys fall back to org.json defaults.
 */
package com.fennovik.common.protocol.hq;

import com.fennovik.common.protocol.AProtocolCoder;
import com.fennovik.common.protocol.ProtocolParserException;
import com.fennovik.common.protocol.coder.ResponseDecoder;
import com.fennovik.common.protocol.util.JsonRows;
import com.fennovik.commons.json.JsonBuilder;
import com.fennovik.commons.log.Logger2;

import java.io.UnsupportedEncodingException;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 键盘精灵码表：本地版本之后新增或变更的证券 {"version","stocks":[{...}]}
 */
public class HQNewCodeListProtocolCoder extends AProtocolCoder<HQNewCodeListProtocol> {

	@Override
	protected byte[] encode(HQNewCodeListProtocol p) {
		JsonBuilder json = new JsonBuilder();
		// The version goes out as a decimal string, so req_dwVersion 0 becomes "version":"0".
		json.put("version", String.valueOf(p.req_dwVersion));
		byte[] data = new byte[1024];
		try {
			data = json.toString().getBytes("UTF-8");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		return data;
	}

	@Override
	protected void decode(HQNewCodeListProtocol p) throws ProtocolParserException {
		ResponseDecoder decoder = new ResponseDecoder(p.getReceiveData());
		String result = decoder.getString();
		Logger2.d("HQNewCodeListProtocolCoder", "decode >>> result = " + result);
		try {
			JSONObject json = new JSONObject(result);
			p.serverErrCode = json.optInt("errCode");
			p.serverMsg = json.optString("errMsg");
			// A reply without "version" yields 0 through optInt.
			p.resp_dwVersion = json.optInt("version");
			JSONArray rows_stocks = JsonRows.rows(json, "stocks");
			// resp_wCount is the number of "stocks" rows. Code, name, pinyin and mark come out as
			// string arrays, and market and type come out as short arrays, each read from its own
			// key in every row.
			p.resp_wCount = (short) rows_stocks.length();
			p.resp_pszCode_s = JsonRows.strings(rows_stocks, "code");
			p.resp_pszName_s = JsonRows.strings(rows_stocks, "name");
			p.resp_pszPinyin_s = JsonRows.strings(rows_stocks, "pinyin");
			p.resp_wMarketID_s = JsonRows.shorts(rows_stocks, "marketId");
			p.resp_wType_s = JsonRows.shorts(rows_stocks, "type");
			p.resp_pszMark_s = JsonRows.strings(rows_stocks, "mark");
		} catch (JSONException e) {
			throw new ProtocolParserException("HQNewCodeListProtocol decode failed", e);
		}
	}

}
