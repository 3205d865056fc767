/*
 * Encodes the list query (column, start id, count) as a UTF-8 JSON body and decodes the reply's
 * data array into resp_ arrays, one array per row key. decode fills errCode and errMsg, then
 * resp_count, then the arrays, all read from the same rows.
 */
package com.fennovik.common.protocol.zx;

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
 * 新股资讯列表（资讯 2.0）：{"data":[{...}]}
 */
public class ZXXGZXListProcotolCoder extends AProtocolCoder<ZXXGZXListProcotol> {

	@Override
	protected byte[] encode(ZXXGZXListProcotol p) {
		JsonBuilder json = new JsonBuilder();
		// Keys keep the req_ prefix of the fields, unlike the detail coder which sends "id"; e.g.
		// req_count "20" is sent as {"req_count":"20"}, a string, not a number.
		json.put("req_funType", p.req_funType);
		json.put("req_sinceId", p.req_sinceId);
		json.put("req_count", p.req_count);
		byte[] data = new byte[1024];
		try {
			data = json.toString().getBytes("UTF-8");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		return data;
	}

	@Override
	protected void decode(ZXXGZXListProcotol p) throws ProtocolParserException {
		ResponseDecoder decoder = new ResponseDecoder(p.getReceiveData());
		String result = decoder.getString();
		Logger2.d("ZXXGZXListProcotolCoder", "decode >>> result = " + result);
		try {
			JSONObject json = new JSONObject(result);
			p.serverErrCode = json.optInt("errCode");
			p.serverMsg = json.optString("errMsg");
			JSONArray rows_data = JsonRows.rows(json, "data");
			// resp_count is the length of the data array; each resp_ array below is taken from
			// this same rows_data by its own key.
			p.resp_count = rows_data.length();
			p.resp_id = JsonRows.strings(rows_data, "id");
			p.resp_dqjg = JsonRows.strings(rows_data, "dqjg");
			p.resp_fxjg = JsonRows.strings(rows_data, "fxjg");
			p.resp_fxrq = JsonRows.strings(rows_data, "fxrq");
			p.resp_fxzl = JsonRows.strings(rows_data, "fxzl");
			p.resp_gpdm = JsonRows.strings(rows_data, "gpdm");
			p.resp_gpmc = JsonRows.strings(rows_data, "gpmc");
			p.resp_jysdm = JsonRows.strings(rows_data, "jysdm");
			p.resp_sgdm = JsonRows.strings(rows_data, "sgdm");
			p.resp_sgrq = JsonRows.strings(rows_data, "sgrq");
			p.resp_sgsx = JsonRows.strings(rows_data, "sgsx");
			p.resp_ssrq = JsonRows.strings(rows_data, "ssrq");
			p.resp_syl = JsonRows.strings(rows_data, "syl");
			p.resp_xgzt = JsonRows.strings(rows_data, "xgzt");
			p.resp_zqrq = JsonRows.strings(rows_data, "zqrq");
			p.resp_wszql = JsonRows.strings(rows_data, "wszql");
			p.resp_sgdw = JsonRows.strings(rows_data, "sgdw");
		} catch (JSONException e) {
			// Only a JSONException is wrapped as ProtocolParserException; other runtime errors
			// pass through unchanged.
			throw new ProtocolParserException("ZXXGZXListProcotol decode failed", e);
		}
	}

}
