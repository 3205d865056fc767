/*
 * Decodes a topic reply into guidance, banner and one list of TopicNewsInfo per section, tagging
 * each item with its section's name. Items with an id are merged with the topic cache: the stored
 * read flag is taken over and the row is rewritten with the fresh item.
 */
package com.fennovik.stocknews.protocol;

import android.content.Context;

import com.fennovik.common.protocol.AProtocolCoder;
import com.fennovik.common.protocol.ProtocolParserException;
import com.fennovik.common.protocol.coder.RequestCoder;
import com.fennovik.common.protocol.coder.ResponseDecoder;
import com.fennovik.commons.log.Logger2;
import com.fennovik.stocknews.favorites.FavorCacheDao;
import com.fennovik.stocknews.protocol.info.TopicNewsInfo;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 专题，应答见 TopicProtocol；已读标志取自专题缓存库
 */
public class TopicProtocolCoder extends AProtocolCoder<TopicProtocol> {

	/** 专题资讯的缓存库 */
	static final String TOPIC_CACHE_DB = "news_2_0_topic";

	@Override
	protected byte[] encode(TopicProtocol p) {
		return new RequestCoder().getData();
	}

	@Override
	protected void decode(TopicProtocol p) throws ProtocolParserException {
		ResponseDecoder decoder = new ResponseDecoder(p.getReceiveData());
		String result = decoder.getString();
		Logger2.d("TopicProtocolCoder", "decode >>> result = " + result);
		try {
			JSONObject json = new JSONObject(result);
			p.serverErrCode = json.optInt("errCode");
			p.serverMsg = json.optString("errMsg");
			p.resp_guidance = json.optString("guidance");
			p.resp_banner = json.optString("banner");
			Gson gson = new Gson();
			Context context = StockNewsProtocol.getContext();
			// With no context there is no cache, and items keep the readFlag from the JSON.
			FavorCacheDao cache = context == null ? null : new FavorCacheDao(context, TOPIC_CACHE_DB);
			JSONArray sections = json.optJSONArray("sections");
			List<List<TopicNewsInfo>> datas = new ArrayList<List<TopicNewsInfo>>();
			for (int i = 0; sections != null && i < sections.length(); i++) {
				// A section without a data array still adds an empty list, so resp_sectionCount
				// counts it.
				JSONArray rows = sections.getJSONObject(i).optJSONArray("data");
				List<TopicNewsInfo> section = new ArrayList<TopicNewsInfo>();
				for (int j = 0; rows != null && j < rows.length(); j++) {
					TopicNewsInfo info = gson.fromJson(rows.getJSONObject(j).toString(), TopicNewsInfo.class);
					info.sectionName = sections.getJSONObject(i).optString("name");
					if (cache != null && info.newsId != null) {
						// 详情按专题查缓存
						String funType = info.topic == null || info.topic.length() == 0 ? p.req_funType : info.topic;
						String[] cached = cache.query(funType, info.newsId);
						info.readFlag = cached[1];
						// Index 2 of the stored row is passed back unchanged, and timeShow is
						// stored in the place where the list cache stores time.
						cache.insert("", funType, info.newsId, gson.toJson(info), cached[2], info.timeShow);
					}
					section.add(info);
				}
				datas.add(section);
			}
			p.resp_topicDatas = datas;
			p.resp_sectionCount = datas.size();
			p.isNetLoad = true;
		} catch (JSONException e) {
			throw new ProtocolParserException("TopicProtocol decode failed", e);
		}
	}
}
