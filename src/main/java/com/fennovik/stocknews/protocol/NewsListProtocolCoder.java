/*
 * Turns a news-list reply into groups plus a flat list on a NewsListProtocol, and merges each item
 * with the local list cache. decode parses the envelope and passes the data array to parseNews,
 * which NewsUserStockProtocolCoder also uses. It then marks the result as coming from the network
 * and calls remember, which snapshots the new lists.
 */
package com.fennovik.stocknews.protocol;

import android.content.Context;

import com.fennovik.common.protocol.AProtocolCoder;
import com.fennovik.common.protocol.ProtocolParserException;
import com.fennovik.common.protocol.coder.RequestCoder;
import com.fennovik.common.protocol.coder.ResponseDecoder;
import com.fennovik.commons.log.Logger2;
import com.fennovik.stocknews.favorites.FavorCacheDao;
import com.fennovik.stocknews.protocol.info.Item_newsListItemData;
import com.fennovik.stocknews.protocol.info.NewsGroup;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 资讯列表。请求为 GET，参数在查询串中。
 * 应答 {"errCode","errMsg","data":[资讯]}，资讯的键同 Item_newsListItemData 的字段，
 * 可带 "groupName"：相邻的同名资讯为一组，没有组名时全部为一组。
 * 每条资讯存入列表缓存库 news2_0（保留已读标志和详情），已读标志取自缓存。
 */
public class NewsListProtocolCoder extends AProtocolCoder<NewsListProtocol> {

	/** 资讯列表的缓存库 */
	static final String LIST_CACHE_DB = "news2_0";

	@Override
	protected byte[] encode(NewsListProtocol p) {
		return new RequestCoder().getData();
	}

	@Override
	protected void decode(NewsListProtocol p) throws ProtocolParserException {
		ResponseDecoder decoder = new ResponseDecoder(p.getReceiveData());
		String result = decoder.getString();
		Logger2.d("NewsListProtocolCoder", "decode >>> result = " + result);
		try {
			JSONObject json = new JSONObject(result);
			// optInt and optString give 0 and an empty string for missing keys, and a missing data
			// array yields empty lists.
			p.serverErrCode = json.optInt("errCode");
			p.serverMsg = json.optString("errMsg");
			List<NewsGroup> groups = new ArrayList<NewsGroup>();
			ArrayList<Item_newsListItemData> items = new ArrayList<Item_newsListItemData>();
			parseNews(json.optJSONArray("data"), p.req_funType, LIST_CACHE_DB, groups, items);
			p.resp_NewsGroupList = groups;
			p.resp_newsDataList = items;
			// The lists are assigned before remember, because remember snapshots whatever lists
			// the protocol holds at that moment.
			p.isNetLoad = true;
			p.remember();
		} catch (JSONException e) {
			throw new ProtocolParserException("NewsListProtocol decode failed", e);
		}
	}

	/**
	 * 解析资讯数组：按 groupName 分组，逐条存入缓存库 dbName
	 */
	static void parseNews(JSONArray data, String funType, String dbName, List<NewsGroup> groups,
			List<Item_newsListItemData> items) throws JSONException {
		Gson gson = new Gson();
		Context context = StockNewsProtocol.getContext();
		// Without a context no cache is opened, and items keep the readFlag that came in the JSON.
		FavorCacheDao cache = context == null ? null : new FavorCacheDao(context, dbName);
		NewsGroup group = null;
		for (int i = 0; data != null && i < data.length(); i++) {
			JSONObject row = data.getJSONObject(i);
			Item_newsListItemData item = gson.fromJson(row.toString(), Item_newsListItemData.class);
			// The request's funType is filled in before the cache lookup, since funType and newsId
			// together key the cache rows.
			if (item.funType == null || item.funType.length() == 0) {
				item.funType = funType;
			}
			String groupName = row.optString("groupName");
			// A new group starts whenever the name differs from the current group's, with a
			// missing name counting as empty. For example, names A, A, B, A give three groups of
			// 2, 1 and 1 items.
			if (group == null || !groupName.equals(group.getGroupName() == null ? "" : group.getGroupName())) {
				group = new NewsGroup();
				group.setGroupName(groupName);
				groups.add(group);
			}
			if (cache != null && item.newsId != null) {
				// The stored readFlag overrides the reply's. The row is then rewritten with the
				// fresh item JSON, and index 2 of the old row is passed back unchanged.
				String[] cached = cache.query(item.funType, item.newsId);
				item.readFlag = cached[1];
				cache.insert("", item.funType, item.newsId, gson.toJson(item), cached[2], item.time);
			}
			group.getItemList().add(item);
			items.add(item);
		}
	}
}
