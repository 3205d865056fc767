/*
 * Requests the option underlyings for one market and decodes the "stocks" rows. Flat columns go
 * into arrays through JsonRows. Each row's nested "dates" and "days" lists are copied by the
 * private strings helper into one jagged row of resp_date and resp_days. Index i in every array
 * refers to row i of the reply.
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
 * 个股期权标的列表：{"stocks":[{标的行情,"dates":[到期日],"days":[剩余天数]}]}
 */
public class HQGgqqProtocolCoder extends AProtocolCoder<HQGgqqProtocol> {

	@Override
	protected byte[] encode(HQGgqqProtocol p) {
		JsonBuilder json = new JsonBuilder();
		// The short market ID is sent as a decimal string; e.g. 1 becomes "1".
		json.put("marketId", String.valueOf(p.req_wMarketID));
		byte[] data = new byte[1024];
		try {
			data = json.toString().getBytes("UTF-8");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		return data;
	}

	@Override
	protected void decode(HQGgqqProtocol p) throws ProtocolParserException {
		ResponseDecoder decoder = new ResponseDecoder(p.getReceiveData());
		String result = decoder.getString();
		Logger2.d("HQGgqqProtocolCoder", "decode >>> result = " + result);
		try {
			JSONObject json = new JSONObject(result);
			p.serverErrCode = json.optInt("errCode");
			p.serverMsg = json.optString("errMsg");
			JSONArray rows_stocks = JsonRows.rows(json, "stocks");
			// The short cast wraps past 32767 rows, turning the count negative.
			p.resp_wCount = (short) rows_stocks.length();
			p.resp_wMarketID_s = JsonRows.shorts(rows_stocks, "wMarketID");
			p.resp_wType_s = JsonRows.shorts(rows_stocks, "wType");
			p.resp_pszCode_s = JsonRows.strings(rows_stocks, "pszCode");
			p.resp_pszName_s = JsonRows.strings(rows_stocks, "pszName");
			p.resp_nZrsp_s = JsonRows.ints(rows_stocks, "nZrsp");
			p.resp_nZjcj_s = JsonRows.ints(rows_stocks, "nZjcj");
			p.resp_nZd_s = JsonRows.ints(rows_stocks, "nZd");
			p.resp_nZdf_s = JsonRows.ints(rows_stocks, "nZdf");
			p.resp_nCjss_s = JsonRows.ints(rows_stocks, "nCjss");
			p.resp_nCjje_s = JsonRows.ints(rows_stocks, "nCjje");
			// The outer arrays are sized to the row count first, so the loop can fill slot i for
			// row i.
			p.resp_date = new String[rows_stocks.length()][];
			p.resp_days = new String[rows_stocks.length()][];
			for (int i = 0; i < rows_stocks.length(); i++) {
				// getJSONObject throws for a row that is not an object, and that aborts the whole
				// decode as ProtocolParserException.
				JSONObject row = rows_stocks.getJSONObject(i);
				p.resp_date[i] = strings(row.optJSONArray("dates"));
				p.resp_days[i] = strings(row.optJSONArray("days"));
			}
		} catch (JSONException e) {
			throw new ProtocolParserException("HQGgqqProtocol decode failed", e);
		}
	}

	/**
	 * A null array gives a zero-length result, so a row without "dates" or "days" still gets a
	 * non-null entry. Numbers become text; e.g. 30 becomes "30".
	 */
	private String[] strings(JSONArray values) {
		String[] result = new String[values == null ? 0 : values.length()];
		for (int i = 0; i < result.length; i++) {
			result[i] = values.optString(i);
		}
		return result;
	}

}
