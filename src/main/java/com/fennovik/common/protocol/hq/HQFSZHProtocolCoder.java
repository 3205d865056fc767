/*
 * Requests the chart, quote snapshot, order book and tick data for one security and unpacks the
 * single JSON reply into the flat fields of HQFSZHProtocol. encode sends every numeric request
 * field as a decimal string. decode reads the "stock" object into the scalar resp_ fields, then
 * reads the "fs", "mmfa" and "fb" arrays into int arrays with their row counts. A missing "stock"
 * object yields zeros and empty strings rather than an error. A body that does not parse becomes a
 * ProtocolParserException.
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
 * 分时走势与行情：{"stock":{行情},"fs":[分时],"mmfa":[买卖档],"fb":[分笔]}
 */
public class HQFSZHProtocolCoder extends AProtocolCoder<HQFSZHProtocol> {

	@Override
	protected byte[] encode(HQFSZHProtocol p) {
		JsonBuilder json = new JsonBuilder();
		json.put("code", p.req_sPszCode);
		// Numbers go out as text; e.g. a req_wMarketID of 1 is sent as "1".
		json.put("marketId", String.valueOf(p.req_wMarketID));
		json.put("type", String.valueOf(p.req_wType));
		json.put("time", String.valueOf(p.req_dwTime));
		json.put("date", String.valueOf(p.req_dwDate));
		// String.valueOf on the long keeps all 64 bits, so a bitmap of 4294967296 is sent as
		// "4294967296" rather than being cut down to an int.
		json.put("fields", String.valueOf(p.req_dwFieldsBitMap));
		byte[] data = new byte[1024];
		try {
			data = json.toString().getBytes("UTF-8");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		return data;
	}

	@Override
	protected void decode(HQFSZHProtocol p) throws ProtocolParserException {
		ResponseDecoder decoder = new ResponseDecoder(p.getReceiveData());
		String result = decoder.getString();
		Logger2.d("HQFSZHProtocolCoder", "decode >>> result = " + result);
		try {
			JSONObject json = new JSONObject(result);
			p.serverErrCode = json.optInt("errCode");
			p.serverMsg = json.optString("errMsg");
			JSONObject obj_stock = json.optJSONObject("stock");
			// Substituting an empty object makes every opt call below fall back to its default. A
			// reply without "stock" therefore gives 0 for numbers and "" for strings instead of a
			// NullPointerException.
			if (obj_stock == null) {
				obj_stock = new JSONObject();
			}
			// The short casts keep only the low 16 bits; values in short range pass unchanged, but
			// 65537 would become 1.
			p.resp_wMarketID = (short) obj_stock.optInt("wMarketID");
			p.resp_wType = (short) obj_stock.optInt("wType");
			p.resp_pszCode = obj_stock.optString("pszCode");
			p.resp_pszName = obj_stock.optString("pszName");
			p.resp_pszMark = obj_stock.optString("pszMark");
			p.resp_wStockStatus = (short) obj_stock.optInt("wStockStatus");
			// The byte cast keeps -128 to 127 intact; e.g. 300 would become 44.
			p.resp_bSuspended = (byte) obj_stock.optInt("bSuspended");
			p.resp_nZrsp = obj_stock.optInt("nZrsp");
			p.resp_nJrkp = obj_stock.optInt("nJrkp");
			p.resp_nZgcj = obj_stock.optInt("nZgcj");
			p.resp_nZdcj = obj_stock.optInt("nZdcj");
			p.resp_nZjcj = obj_stock.optInt("nZjcj");
			p.resp_nZd = obj_stock.optInt("nZd");
			p.resp_nZdf = obj_stock.optInt("nZdf");
			p.resp_nZf = obj_stock.optInt("nZf");
			p.resp_nCjss = obj_stock.optInt("nCjss");
			p.resp_nCjje = obj_stock.optInt("nCjje");
			p.resp_nLimUp = obj_stock.optInt("nLimUp");
			p.resp_nLimDown = obj_stock.optInt("nLimDown");
			p.resp_nBuyp = obj_stock.optInt("nBuyp");
			p.resp_nSelp = obj_stock.optInt("nSelp");
			p.resp_nWb = obj_stock.optInt("nWb");
			p.resp_nLb = obj_stock.optInt("nLb");
			p.resp_new_vol = obj_stock.optInt("new_vol");
			p.resp_iJJ = obj_stock.optInt("iJJ");
			p.resp_iSYLJ = obj_stock.optInt("iSYLJ");
			p.resp_sjl = obj_stock.optInt("sjl");
			p.resp_zgb = obj_stock.optInt("zgb");
			p.resp_ltg = obj_stock.optInt("ltg");
			p.resp_zkts = obj_stock.optInt("zkts");
			p.resp_hgjg = obj_stock.optInt("hgjg");
			p.resp_wZjs = (short) obj_stock.optInt("wZjs");
			p.resp_wDjs = (short) obj_stock.optInt("wDjs");
			p.resp_buy_1_price = obj_stock.optInt("buy_1_price");
			p.resp_buy_1_volume = obj_stock.optInt("buy_1_volume");
			p.resp_sell_1_price = obj_stock.optInt("sell_1_price");
			p.resp_sell_1_volume = obj_stock.optInt("sell_1_volume");
			p.resp_exercise_price = obj_stock.optInt("exercise_price");
			p.resp_total_long_position = obj_stock.optInt("total_long_position");
			p.resp_cang_ca = obj_stock.optInt("cang_ca");
			p.resp_contract_multiplier_unit = obj_stock.optInt("contract_multiplier_unit");
			p.resp_surplus_days = obj_stock.optInt("surplus_days");
			// These fields stay strings, so they carry exactly the text the server sends. A
			// missing key gives "", not null.
			p.resp_startTime = obj_stock.optString("startTime");
			p.resp_endTime = obj_stock.optString("endTime");
			p.resp_vcm_refPrice = obj_stock.optString("vcm_refPrice");
			p.resp_vcm_lowPrice = obj_stock.optString("vcm_lowPrice");
			p.resp_vcm_upPrice = obj_stock.optString("vcm_upPrice");
			p.resp_cas_refPrice = obj_stock.optString("cas_refPrice");
			p.resp_cas_lowPrice = obj_stock.optString("cas_lowPrice");
			p.resp_cas_upPrice = obj_stock.optString("cas_upPrice");
			p.resp_direction = obj_stock.optString("direction");
			p.resp_qty = obj_stock.optString("qty");
			p.resp_dwDate = obj_stock.optInt("dwDate");
			p.resp_dwLastTime = obj_stock.optInt("dwLastTime");
			p.resp_iHSL = obj_stock.optInt("iHSL");
			p.resp_iZSZ = obj_stock.optInt("iZSZ");
			p.resp_iLTP = obj_stock.optInt("iLTP");
			p.resp_iSYL = obj_stock.optInt("iSYL");
			p.resp_iPP = obj_stock.optInt("iPP");
			p.resp_nSY = obj_stock.optInt("nSY");
			p.resp_nMaxVol = obj_stock.optInt("nMaxVol");
			p.resp_sBKCode = obj_stock.optString("sBKCode");
			p.resp_wsBKName = obj_stock.optString("wsBKName");
			p.resp_nBKZF = obj_stock.optInt("nBKZF");
			p.resp_sbRZBD = (byte) obj_stock.optInt("sbRZBD");
			p.resp_sbRQBD = (byte) obj_stock.optInt("sbRQBD");
			p.resp_gqzr_type = obj_stock.optInt("gqzr_type");
			p.resp_gzfc_type = obj_stock.optInt("gzfc_type");
			p.resp_lwts_type = obj_stock.optInt("lwts_type");
			p.resp_yxg_type = obj_stock.optInt("yxg_type");
			// Each of the three arrays is read the same way. Its length becomes the count field,
			// cast to short, and each named column becomes its own int array drawn from those same
			// rows.
			JSONArray rows_fs = JsonRows.rows(json, "fs");
			// The short cast wraps past 32767 rows; e.g. 32768 rows would give -32768.
			p.resp_wFSDataCount = (short) rows_fs.length();
			p.resp_dwTime_s = JsonRows.ints(rows_fs, "dwTime");
			p.resp_nZjcj_s = JsonRows.ints(rows_fs, "nZjcj");
			p.resp_nZdf_s = JsonRows.ints(rows_fs, "nZdf");
			p.resp_nCjss_s = JsonRows.ints(rows_fs, "nCjss");
			p.resp_nCjje_s = JsonRows.ints(rows_fs, "nCjje");
			p.resp_nCjjj_s = JsonRows.ints(rows_fs, "nCjjj");
			JSONArray rows_mmfa = JsonRows.rows(json, "mmfa");
			p.resp_wMMFADataCount = (short) rows_mmfa.length();
			p.resp_nSjg_s = JsonRows.ints(rows_mmfa, "nSjg");
			p.resp_nSsl_s = JsonRows.ints(rows_mmfa, "nSsl");
			p.resp_nBjg_s = JsonRows.ints(rows_mmfa, "nBjg");
			p.resp_nBsl_s = JsonRows.ints(rows_mmfa, "nBsl");
			JSONArray rows_fb = JsonRows.rows(json, "fb");
			p.resp_wFBDataCount = (short) rows_fb.length();
			// The "fb" rows use the same keys, dwTime, nZjcj and nCjss, as "fs". Storing them in
			// the separate resp_ FB arrays keeps either set from overwriting the other.
			p.resp_dwFBTime_s = JsonRows.ints(rows_fb, "dwTime");
			p.resp_nFBZjcj_s = JsonRows.ints(rows_fb, "nZjcj");
			p.resp_nFBCjss_s = JsonRows.ints(rows_fb, "nCjss");
		} catch (JSONException e) {
			throw new ProtocolParserException("HQFSZHProtocol decode failed", e);
		}
	}

}
