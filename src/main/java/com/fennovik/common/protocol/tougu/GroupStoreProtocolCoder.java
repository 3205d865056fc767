/*
 * Sends group and app id as a UTF-8 JSON body and maps each stocks element of the reply to a
 * StockGroupEntity, copying nine string fields with optString so absent keys become empty strings.
 */
package com.fennovik.common.protocol.tougu;

import com.fennovik.common.protocol.AProtocolCoder;
import com.fennovik.common.protocol.ProtocolParserException;
import com.fennovik.common.protocol.coder.ResponseDecoder;
import com.fennovik.common.protocol.tougu.entity.StockGroupEntity;
import com.fennovik.common.protocol.util.JsonRows;
import com.fennovik.commons.json.JsonBuilder;
import com.fennovik.commons.log.Logger2;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 投顾组合持仓：{"errCode","errMsg","stocks":[{持仓}]}
 */
public class GroupStoreProtocolCoder extends AProtocolCoder<GroupStoreProtocol> {

	@Override
	protected byte[] encode(GroupStoreProtocol p) {
		JsonBuilder json = new JsonBuilder();
		json.put("groupId", p.req_groupId);
		json.put("appId", p.req_appId);
		byte[] data = new byte[1024];
		try {
			data = json.toString().getBytes("UTF-8");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		return data;
	}

	@Override
	protected void decode(GroupStoreProtocol p) throws ProtocolParserException {
		ResponseDecoder decoder = new ResponseDecoder(p.getReceiveData());
		String result = decoder.getString();
		Logger2.d("GroupStoreProtocolCoder", "decode >>> result = " + result);
		try {
			JSONObject json = new JSONObject(result);
			// Set first, so the error code and message stay on the protocol even when a later row
			// fails.
			p.serverErrCode = json.optInt("errCode");
			p.serverMsg = json.optString("errMsg");
			JSONArray rows = JsonRows.rows(json, "stocks");
			List<StockGroupEntity> list = new ArrayList<StockGroupEntity>();
			// When rows has no elements the loop is skipped and an empty list is stored, so after
			// a successful decode getList is never null.
			for (int i = 0; i < rows.length(); i++) {
				JSONObject row = rows.getJSONObject(i);
				StockGroupEntity e = new StockGroupEntity();
				e.setStockCode(row.optString("stockCode"));
				e.setStockName(row.optString("stockName"));
				e.setMarketID(row.optString("marketID"));
				e.setBkCode(row.optString("bkCode"));
				e.setBkName(row.optString("bkName"));
				// number, cash and tradeNumber stay strings; a JSON number such as 100 is read as
				// "100".
				e.setNumber(row.optString("number"));
				e.setCash(row.optString("cash"));
				e.setTradeNumber(row.optString("tradeNumber"));
				e.setSfcj(row.optString("sfcj"));
				list.add(e);
			}
			p.setList(list);
		} catch (JSONException e) {
			// Thrown, for example, for a reply that is not a JSON object or a stocks element that
			// is not an object; the previous list is kept.
			throw new ProtocolParserException("GroupStoreProtocol decode failed", e);
		}
	}
}
