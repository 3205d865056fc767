/*
 * Requests a topic page by column, news id and topic, recording the parameters on the object.
 * TopicProtocolCoder then fills in the guidance, the banner and the per-section news lists.
 */
package com.fennovik.stocknews.protocol;

import com.fennovik.common.net.receiver.INetReceiveListener;
import com.fennovik.stocknews.protocol.info.TopicNewsInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * 专题：GET /api/news20/topic，应答 {"errCode","errMsg","guidance","banner","sections":[{"name","data":[资讯]}]}，
 * 资讯的键同 TopicNewsInfo 的字段；每条存入专题缓存库 news_2_0_topic
 */
public class TopicProtocol extends StockNewsProtocol {

	//REQ
	public String req_funType;		// 栏目
	public String req_newsId;		// 专题资讯ID
	public String req_topic;		// 专题

	//RESP
	public String resp_guidance;	// 导读
	public String resp_banner;		// 题图地址
	public int resp_sectionCount;	// 栏目数
	/**
	 * Holds one inner list per section, in reply order; resp_sectionCount is its size.
	 */
	public List<List<TopicNewsInfo>> resp_topicDatas = new ArrayList<List<TopicNewsInfo>>();	// 各栏目的资讯

	public TopicProtocol(String flag) {
		super(flag);
		subFunUrl = "/api/news20/topic";
	}

	public void request(String funType, String newsId, String topic, INetReceiveListener listener) {
		this.req_funType = funType;
		this.req_newsId = newsId;
		this.req_topic = topic;
		// The query keys are req_funType, id and topic; null values become empty parameters
		// through encode.
		send(subFunUrl + "?req_funType=" + encode(funType) + "&id=" + encode(newsId) + "&topic=" + encode(topic),
				listener);
	}
}
