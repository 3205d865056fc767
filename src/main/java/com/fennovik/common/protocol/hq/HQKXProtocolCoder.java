/*
 * Turns an HQKXProtocol request into a JSON body, and fills the protocol's response fields from
 * the server's JSON reply. encode writes the eight request fields under fixed keys and sends every
 * number as a decimal string. decode reads the reply text from the receive buffer and takes the
 * error code and message. It then copies the quote from the "stock" object one field at a time.
 * Last, it turns the "kx" rows into one array per K-line column, one JsonRows call per column.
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
 * K 线与行情：{"stock":{行情},"kx":[K 线]}
 */
public class HQKXProtocolCoder extends AProtocolCoder<HQKXProtocol> {

	@Override
	protected byte[] encode(HQKXProtocol p) {
		// Numbers go out as strings: req_wKXType 5 becomes "kxType":"5", and req_wFQType 1 becomes
		// "fqType":"1"; the code string is put as it stands.
		JsonBuilder json = new JsonBuilder();
		json.put("code", p.req_sPszCode);
		json.put("marketId", String.valueOf(p.req_wMarketID));
		json.put("type", String.valueOf(p.req_wType));
		json.put("kxType", String.valueOf(p.req_wKXType));
		json.put("date", String.valueOf(p.req_dwDate));
		json.put("time", String.valueOf(p.req_dwTime));
		json.put("fqType", String.valueOf(p.req_wFQType));
		json.put("count", String.valueOf(p.req_wCount));
		byte[] data = new byte[1024];
		try {
			data = json.toString().getBytes("UTF-8");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		return data;
	}

	@Override
	protected void decode(HQKXProtocol p) throws ProtocolParserException {
		// The reply text is taken from the receive buffer through ResponseDecoder before any
		// parsing starts.
		ResponseDecoder decoder = new ResponseDecoder(p.getReceiveData());
		String result = decoder.getString();
		// The raw reply is logged before the try, so a reply that later fails to parse still
		// reaches Logger2.
		Logger2.d("HQKXProtocolCoder", "decode >>> result = " + result);
		try {
			// Text that is not a JSON object throws JSONException here, and the catch rethrows it
			// as ProtocolParserException; a missing key is not an error, because the opt* calls
			// fall back to org.json defaults (0, "" or false).
			JSONObject json = new JSONObject(result);
			p.serverErrCode = json.optInt("errCode");
			p.serverMsg = json.optString("errMsg");
			JSONObject obj_stock = json.optJSONObject("stock");
			// A reply with no "stock" object is treated as an empty one. Every quote field below
			// is then overwritten with 0 or an empty string rather than keeping values from an
			// earlier decode.
			if (obj_stock == null) {
				obj_stock = new JSONObject();
			}
			// The (short) and (byte) casts keep only the low bits, so a wMarketID of 70000 would
			// be stored as 4464.
			p.resp_wMarketID = (short) obj_stock.optInt("wMarketID");
			p.resp_wType = (short) obj_stock.optInt("wType");
			p.resp_pszCode = obj_stock.optString("pszCode");
			p.resp_pszName = obj_stock.optString("pszName");
			p.resp_pszMark = obj_stock.optString("pszMark");
			p.resp_wStockStatus = (short) obj_stock.optInt("wStockStatus");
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
			p.resp_dwDateTime = obj_stock.optInt("dwDateTime");
			p.resp_sHSL = obj_stock.optInt("sHSL");
			p.resp_sZSZ = obj_stock.optInt("sZSZ");
			p.resp_sLTP = obj_stock.optInt("sLTP");
			p.resp_sSYL = obj_stock.optInt("sSYL");
			p.resp_wPjs = (short) obj_stock.optInt("wPjs");
			p.resp_high_price = obj_stock.optInt("high_price");
			p.resp_low_price = obj_stock.optInt("low_price");
			p.resp_bRZBD = (byte) obj_stock.optInt("bRZBD");
			p.resp_bRQBD = (byte) obj_stock.optInt("bRQBD");
			// needFQ is read from the top level of the reply, not from the "stock" object.
			p.resp_needFQ = json.optBoolean("needFQ");
			JSONArray rows_kx = JsonRows.rows(json, "kx");
			// The K-line count is the number of "kx" rows, narrowed to short in the same way as
			// the other short fields.
			p.resp_wKXDataCount = (short) rows_kx.length();
			// Each column is pulled from the same rows by its field name, so adding a column means
			// one more JsonRows.ints call with its key.
			p.resp_dwDate_s = JsonRows.ints(rows_kx, "dwDate");
			p.resp_dwTime_s = JsonRows.ints(rows_kx, "dwTime");
			p.resp_nOpen_s = JsonRows.ints(rows_kx, "nOpen");
			p.resp_nZgcj_s = JsonRows.ints(rows_kx, "nZgcj");
			p.resp_nZdcj_s = JsonRows.ints(rows_kx, "nZdcj");
			p.resp_nClose_s = JsonRows.ints(rows_kx, "nClose");
			p.resp_nYClose_s = JsonRows.ints(rows_kx, "nYClose");
			p.resp_nCjss_s = JsonRows.ints(rows_kx, "nCjss");
			p.resp_nCjje_s = JsonRows.ints(rows_kx, "nCjje");
			p.resp_nZdf_s = JsonRows.ints(rows_kx, "nZdf");
			p.resp_nMA1_s = JsonRows.ints(rows_kx, "nMA1");
			p.resp_nMA2_s = JsonRows.ints(rows_kx, "nMA2");
			p.resp_nMA3_s = JsonRows.ints(rows_kx, "nMA3");
			p.resp_nTech1_s = JsonRows.ints(rows_kx, "nTech1");
			p.resp_nTech2_s = JsonRows.ints(rows_kx, "nTech2");
			p.resp_nTech3_s = JsonRows.ints(rows_kx, "nTech3");
		} catch (JSONException e) {
			throw new ProtocolParserException("HQKXProtocol decode failed", e);
		}
	}

}
