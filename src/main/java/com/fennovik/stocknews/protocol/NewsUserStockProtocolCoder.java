/*
 * Decodes the user-stock reply with the list coder's parseNews and the same list cache, keeping
 * only the groups; the flat item list is built and then dropped. It then marks the result as
 * coming from the network and lets the protocol remember it.
 */
package com.fennovik.stocknews.protocol;

import com.fennovik.common.protocol.AProtocolCoder;
import com.fennovik.common.protocol.ProtocolParserException;
import com.fennovik.common.protocol.coder.RequestCoder;
import com.fennovik.common.protocol.coder.ResponseDecoder;
import com.fennovik.commons.log.Logger2;
import com.fennovik.stocknews.protocol.info.Item_newsListItemData;
import com.fennovik.stocknews.protocol.info.NewsGroup;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 自选股资讯，应答同资讯列表：{"errCode","errMsg","data":[资讯]}
 */
public class NewsUserStockProtocolCoder extends AProtocolCoder<NewsUserStockProtocol> {

	@Override
	protected byte[] encode(NewsUserStockProtocol p) {
		return new RequestCoder().getData();
	}

	@Override
	protected void decode(NewsUserStockProtocol p) throws ProtocolParserException {
		ResponseDecoder decoder = new ResponseDecoder(p.getReceiveData());
		String result = decoder.getString();
		Logger2.d("NewsUserStockProtocolCoder", "decode >>> result = " + result);
		try {
			JSONObject json = new JSONObject(result);
			// errCode and errMsg default to 0 and an empty string when missing.
			p.serverErrCode = json.optInt("errCode");
			p.serverMsg = json.optString("errMsg");
			List<NewsGroup> groups = new ArrayList<NewsGroup>();
			NewsListProtocolCoder.parseNews(json.optJSONArray("data"), p.req_funType,
					NewsListProtocolCoder.LIST_CACHE_DB, groups, new ArrayList<Item_newsListItemData>());
			// Assigned before remember, which stores this exact list for cacheKey when direction
			// is 0.
			p.resp_NewsGroupList = groups;
			p.isNetLoad = true;
			p.remember();
		} catch (JSONException e) {
			throw new ProtocolParserException("NewsUserStockProtocol decode failed", e);
		}
	}
}
