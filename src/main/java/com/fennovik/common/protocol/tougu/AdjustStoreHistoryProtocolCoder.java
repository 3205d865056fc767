/*
 * Sends user, group, page, count and app id as a UTF-8 JSON body and turns the records array of
 * the reply into AdjustStoreHistoryEntity objects. Each row's eight string fields are copied with
 * optString, so a missing key becomes an empty string rather than an error.
 */
package com.fennovik.common.protocol.tougu;

import com.fennovik.common.protocol.AProtocolCoder;
import com.fennovik.common.protocol.ProtocolParserException;
import com.fennovik.common.protocol.coder.ResponseDecoder;
import com.fennovik.common.protocol.tougu.entity.AdjustStoreHistoryEntity;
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
 * 投顾组合调仓记录：{"errCode","errMsg","records":[{调仓}]}
 */
public class AdjustStoreHistoryProtocolCoder extends AProtocolCoder<AdjustStoreHistoryProtocol> {

	@Override
	protected byte[] encode(AdjustStoreHistoryProtocol p) {
		JsonBuilder json = new JsonBuilder();
		json.put("userId", p.req_userId);
		json.put("groupId", p.req_groupId);
		json.put("page", p.req_page);
		json.put("count", p.req_count);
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
	protected void decode(AdjustStoreHistoryProtocol p) throws ProtocolParserException {
		ResponseDecoder decoder = new ResponseDecoder(p.getReceiveData());
		String result = decoder.getString();
		Logger2.d("AdjustStoreHistoryProtocolCoder", "decode >>> result = " + result);
		try {
			JSONObject json = new JSONObject(result);
			p.serverErrCode = json.optInt("errCode");
			p.serverMsg = json.optString("errMsg");
			JSONArray rows = JsonRows.rows(json, "records");
			// The list is built locally and stored only after every row parses, so a failure
			// partway leaves the protocol's previous list untouched.
			List<AdjustStoreHistoryEntity> list = new ArrayList<AdjustStoreHistoryEntity>();
			for (int i = 0; i < rows.length(); i++) {
				// getJSONObject throws when an element is not an object, for example a bare string
				// in records, which aborts the whole decode.
				JSONObject row = rows.getJSONObject(i);
				AdjustStoreHistoryEntity e = new AdjustStoreHistoryEntity();
				e.setStockCode(row.optString("stockCode"));
				e.setStockName(row.optString("stockName"));
				e.setMarketID(row.optString("marketID"));
				e.setIsBuyOrSell(row.optString("isBuyOrSell"));
				e.setPrice(row.optString("price"));
				e.setBeforePercent(row.optString("beforePercent"));
				e.setAfterPercent(row.optString("afterPercent"));
				e.setCreateTime(row.optString("createTime"));
				list.add(e);
			}
			p.setList(list);
		} catch (JSONException e) {
			// Callers see ProtocolParserException; serverErrCode and serverMsg may already hold
			// values from this reply when it is thrown.
			throw new ProtocolParserException("AdjustStoreHistoryProtocol decode failed", e);
		}
	}
}
