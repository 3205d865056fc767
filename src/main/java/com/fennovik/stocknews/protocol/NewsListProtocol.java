/*
 * Requests one page of the 2.0 news list by GET and keeps, per cacheKey, a snapshot of the last
 * page fetched from the top. Every public request method goes through doRequest. doRequest builds
 * the query path, may first hand the snapshot to the listener through deliver, then records the
 * request fields and sends. NewsListProtocolCoder then fills the response lists and calls remember
 * to refresh the snapshot. The request fields must be set before send, because the decoder reads
 * req_funType, req_codes and direction.
 */
package com.fennovik.stocknews.protocol;

import com.fennovik.common.net.receiver.INetReceiveListener;
import com.fennovik.stocknews.protocol.info.Item_newsListItemData;
import com.fennovik.stocknews.protocol.info.NewsGroup;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 资讯列表（资讯 2.0）：GET /api/news20/list，应答见 NewsListProtocolCoder。
 * 以 cacheKey 区分的各列表在内存中保留上次从头取到的应答，要求用缓存的请求（isReqCache 或
 * isHasCacheNetLoadEnable）先以它回调一次再发网络请求。isHasMemory：本对象已取到过列表。
 */
public class NewsListProtocol extends StockNewsProtocol {

	/** 各 cacheKey 上次从头取到的列表 */
	private static final HashMap<String, NewsListProtocol> MEMORY = new HashMap<String, NewsListProtocol>();

	//REQ
	public String req_funType;		// 栏目
	public String req_topic;		// 专题
	public String req_sinceId;		// 从此条之后取，空为从头
	public String req_codes;		// 相关股票 代码_市场，多个以逗号分隔
	public String req_keyword;		// 关键字
	public int req_count;			// 条数
	public int direction;			// 0 从头刷新，1 加载更多

	public boolean isHasMemory;				// 已取到过列表
	public boolean isHasCacheNetLoadEnable;	// 本次请求先给出内存中的列表

	//RESP
	public List<NewsGroup> resp_NewsGroupList = new ArrayList<NewsGroup>();
	public ArrayList<Item_newsListItemData> resp_newsDataList = new ArrayList<Item_newsListItemData>();

	private final String cacheKey;

	public NewsListProtocol(String cacheKey) {
		super(cacheKey);
		this.cacheKey = cacheKey;
		subFunUrl = "/api/news20/list";
	}

	/**
	 * This is the only overload that forwards a keyword. The others pass an empty keyword, which
	 * encode turns into the same empty parameter as null.
	 */
	public void requestNewsList(String funType, String topic, String sinceId, String codes, String keyword,
			int count, int direction, boolean isReqCache, INetReceiveListener listener) {
		doRequest(funType, topic, sinceId, codes, keyword, count, direction, isReqCache, listener);
	}

	public void requestNewsList(String funType, String topic, String sinceId, String codes, int count,
			int direction, boolean isReqCache, INetReceiveListener listener) {
		doRequest(funType, topic, sinceId, codes, "", count, direction, isReqCache, listener);
	}

	/**
	 * 相关股票的资讯
	 */
	public void requestStockNewsList(String funType, String topic, String sinceId, String codes, int count,
			int direction, boolean isReqCache, INetReceiveListener listener) {
		doRequest(funType, topic, sinceId, codes, "", count, direction, isReqCache, listener);
	}

	public void request(String funType, String topic, String sinceId, String codes, int count, int direction,
			boolean isReqCache, INetReceiveListener listener) {
		doRequest(funType, topic, sinceId, codes, "", count, direction, isReqCache, listener);
	}

	public void sendRequest(String funType, String topic, String sinceId, String codes, int count,
			int direction, boolean isReqCache, INetReceiveListener listener) {
		doRequest(funType, topic, sinceId, codes, "", count, direction, isReqCache, listener);
	}

	/**
	 * 清空上次的应答
	 */
	public void reset() {
		// New lists are assigned rather than clearing the old ones. After a decode, the old lists
		// are also held by the MEMORY snapshot, so clear would empty the snapshot as well.
		resp_NewsGroupList = new ArrayList<NewsGroup>();
		resp_newsDataList = new ArrayList<Item_newsListItemData>();
		isNetLoad = false;
	}

	/**
	 * 清空上次的请求参数
	 */
	public void resetRequest() {
		req_funType = null;
		req_topic = null;
		req_sinceId = null;
		req_codes = null;
		req_keyword = null;
		req_count = 0;
		direction = 0;
	}

	private void doRequest(String funType, String topic, String sinceId, String codes, String keyword,
			int count, int direction, boolean isReqCache, INetReceiveListener listener) {
		// The path is built once and used by both deliver and send. For example, funType X1, count
		// 20, direction 0 and all else null gives
		// /api/news20/list?req_funType=X1&req_sinceId=&req_count=20&req_codes=&req_topic=&req_keyword=&direction=0&get_time=1.
		String path = subFunUrl + "?req_funType=" + encode(funType) + "&req_sinceId=" + encode(sinceId)
				+ "&req_count=" + count + "&req_codes=" + encode(codes) + "&req_topic=" + encode(topic)
				+ "&req_keyword=" + encode(keyword) + "&direction=" + direction + "&get_time=1";
		// The snapshot is offered only for a refresh from the top, and only when funType and codes
		// match it under eq. Topic, sinceId and keyword are not compared.
		if ((isReqCache || isHasCacheNetLoadEnable) && direction == 0) {
			NewsListProtocol memory;
			synchronized (MEMORY) {
				memory = MEMORY.get(cacheKey);
			}
			if (memory != null && eq(funType, memory.req_funType) && eq(codes, memory.req_codes)) {
				// These are set before deliver so the listener sees request fields that match the
				// snapshot. The response lists become the snapshot's own list objects, not copies.
				this.req_funType = funType;
				this.req_codes = codes;
				this.direction = 0;
				resp_NewsGroupList = memory.resp_NewsGroupList;
				resp_newsDataList = memory.resp_newsDataList;
				deliver(path, listener);
			}
		}
		// This runs whether or not the snapshot was delivered, so a delivered snapshot is always
		// followed by the network request.
		this.req_funType = funType;
		this.req_topic = topic;
		this.req_sinceId = sinceId;
		this.req_codes = codes;
		this.req_keyword = keyword;
		this.req_count = count;
		this.direction = direction;
		send(path, listener);
	}

	/**
	 * 从头取到的应答留在内存中
	 */
	void remember() {
		// isHasMemory is set for every decoded reply, but only a direction-0 reply replaces the
		// snapshot, so loading more never overwrites the first page.
		isHasMemory = true;
		if (direction != 0) {
			return;
		}
		NewsListProtocol memory = new NewsListProtocol(cacheKey, req_funType, req_codes, resp_NewsGroupList, resp_newsDataList);
		synchronized (MEMORY) {
			MEMORY.put(cacheKey, memory);
		}
	}

	private NewsListProtocol(String cacheKey, String funType, String codes, List<NewsGroup> groups,
			ArrayList<Item_newsListItemData> items) {
		super(cacheKey);
		this.cacheKey = cacheKey;
		this.req_funType = funType;
		this.req_codes = codes;
		this.resp_NewsGroupList = groups;
		this.resp_newsDataList = items;
	}

	private static boolean eq(String a, String b) {
		// Null and empty count as equal; other values compare by content. For example, eq(null,
		// "") and eq("X1", "X1") are true, while eq("", "X1") is false.
		return a == null || a.length() == 0 ? b == null || b.length() == 0 : a.equals(b);
	}
}
