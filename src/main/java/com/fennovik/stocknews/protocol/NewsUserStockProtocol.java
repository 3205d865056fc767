/*
 * Requests news for the user's own stocks and keeps, per cacheKey, the groups from the last reply
 * fetched from the top. requestUserStockNews may hand those groups to the listener through deliver
 * before sending. The list coder's parser reads the reply, and remember stores the groups.
 */
package com.fennovik.stocknews.protocol;

import com.fennovik.common.net.receiver.INetReceiveListener;
import com.fennovik.stocknews.protocol.info.NewsGroup;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 自选股资讯（资讯 2.0）：GET /api/news20/userstock，应答同资讯列表（NewsListProtocolCoder）。
 * 与 NewsListProtocol 一样在内存中保留上次从头取到的应答。
 */
public class NewsUserStockProtocol extends StockNewsProtocol {

	/** 各 cacheKey 上次从头取到的列表 */
	private static final HashMap<String, List<NewsGroup>> MEMORY = new HashMap<String, List<NewsGroup>>();

	//REQ
	public String req_funType;		// 栏目
	public String req_topic;		// 专题
	public String req_sinceId;		// 从此条之后取，空为从头
	public String req_codes;		// 自选股 代码_市场，多个以逗号分隔
	public int req_count;			// 条数
	public int direction;			// 0 从头刷新，1 加载更多

	public boolean isHasMemory;		// 已取到过列表

	//RESP
	public List<NewsGroup> resp_NewsGroupList = new ArrayList<NewsGroup>();

	private final String cacheKey;

	public NewsUserStockProtocol(String cacheKey) {
		super(cacheKey);
		this.cacheKey = cacheKey;
		subFunUrl = "/api/news20/userstock";
	}

	public void requestUserStockNews(String funType, String topic, String sinceId, String codes, int count,
			int direction, boolean isReqCache, INetReceiveListener listener) {
		String path = subFunUrl + "?req_funType=" + encode(funType) + "&req_sinceId=" + encode(sinceId)
				+ "&req_count=" + count + "&req_codes=" + encode(codes) + "&req_topic=" + encode(topic)
				+ "&direction=" + direction + "&get_time=1";
		// req_funType is set first so the snapshot callback already carries it. The other request
		// fields still hold the previous call's values during deliver.
		this.req_funType = funType;
		if (isReqCache && direction == 0) {
			List<NewsGroup> memory;
			synchronized (MEMORY) {
				memory = MEMORY.get(cacheKey);
			}
			// The snapshot is used whenever one exists for cacheKey, without comparing funType or
			// codes.
			if (memory != null) {
				this.direction = 0;
				resp_NewsGroupList = memory;
				deliver(path, listener);
			}
		}
		this.req_topic = topic;
		this.req_sinceId = sinceId;
		this.req_codes = codes;
		this.req_count = count;
		this.direction = direction;
		send(path, listener);
	}

	/**
	 * 从头取到的应答留在内存中
	 */
	void remember() {
		isHasMemory = true;
		if (direction == 0) {
			synchronized (MEMORY) {
				// The list object itself is stored. Each decode assigns a new list, so later
				// replies do not change the stored one.
				MEMORY.put(cacheKey, resp_NewsGroupList);
			}
		}
	}
}
