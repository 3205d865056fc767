/*
 * Decodes the calendar reply into today's events and other events, mapping each row onto
 * Item_newsListItemData with Gson. Unlike the list coder, it touches no cache and keeps no
 * snapshot.
 */
package com.fennovik.stocknews.protocol;

import com.fennovik.common.protocol.AProtocolCoder;
import com.fennovik.common.protocol.ProtocolParserException;
import com.fennovik.common.protocol.coder.RequestCoder;
import com.fennovik.common.protocol.coder.ResponseDecoder;
import com.fennovik.commons.log.Logger2;
import com.fennovik.stocknews.protocol.info.Item_newsListItemData;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 投资日历，应答见 NewsTzrlProtocol
 */
public class NewsTzrlProtocolCoder extends AProtocolCoder<NewsTzrlProtocol> {

	@Override
	protected byte[] encode(NewsTzrlProtocol p) {
		return new RequestCoder().getData();
	}

	@Override
	protected void decode(NewsTzrlProtocol p) throws ProtocolParserException {
		ResponseDecoder decoder = new ResponseDecoder(p.getReceiveData());
		String result = decoder.getString();
		Logger2.d("NewsTzrlProtocolCoder", "decode >>> result = " + result);
		try {
			JSONObject json = new JSONObject(result);
			// Missing errCode and errMsg read as 0 and an empty string.
			p.serverErrCode = json.optInt("errCode");
			p.serverMsg = json.optString("errMsg");
			// A missing today or else array becomes an empty list, never null, because events
			// stops at a null array.
			p.resp_today_list = events(json.optJSONArray("today"));
			p.resp_else_list = events(json.optJSONArray("else"));
			p.isNetLoad = true;
		} catch (JSONException e) {
			throw new ProtocolParserException("NewsTzrlProtocol decode failed", e);
		}
	}

	private List<Item_newsListItemData> events(JSONArray rows) throws JSONException {
		Gson gson = new Gson();
		List<Item_newsListItemData> list = new ArrayList<Item_newsListItemData>();
		for (int i = 0; rows != null && i < rows.length(); i++) {
			// Each row is mapped through its JSON text. A row that is not an object throws
			// JSONException, which decode turns into ProtocolParserException.
			list.add(gson.fromJson(rows.getJSONObject(i).toString(), Item_newsListItemData.class));
		}
		return list;
	}
}
