/*
 * Requests one news detail. request stores the database, funType and id for the coder and builds
 * the path from the encoded id and type. It first checks that database's row for stored detail
 * JSON in extra. If that JSON parses, the coder's fill sets the fields and deliver is called
 * without send; otherwise send requests the detail.
 */
package com.fennovik.stocknews.protocol;

import android.content.Context;

import com.fennovik.common.net.receiver.INetReceiveListener;
import com.fennovik.stocknews.favorites.FavorCacheDao;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 资讯详情（资讯 2.0）：GET /api/news20/detail?id=&type=，应答见 NewsDetailsProtocolCoder。
 * 详情存进列表缓存行的 extra（收藏时随行复制），已存的详情不再请求；
 * 正文写成 HTML 文件，htmlCachePath 为其 file:// 地址。
 */
public class NewsDetailsProtocol extends StockNewsProtocol {

	//REQ
	public String req_fromDbName;	// 列表所在的缓存库
	public String req_funType;		// 栏目
	public String req_newsId;		// 资讯ID

	//RESP
	public String resp_title;
	public String resp_source;
	public String resp_time;
	public String resp_body;		// 正文 HTML
	public String resp_digest;		// 摘要
	public String resp_shareUrl;	// 分享地址（资讯服务器上的路径）
	public String resp_videoUrl;
	public String resp_videoWidth;
	public String resp_videoHeight;
	public String resp_videoImageUrl;
	public String resp_contsCode;	// 相关股票
	public String resp_pdfUrl;

	public String htmlCachePath;	// 正文页面 file:// 地址

	public NewsDetailsProtocol(String flag) {
		super(flag);
		subFunUrl = "/api/news20/detail";
	}

	public void request(String fromDbName, String funType, String newsId, INetReceiveListener listener) {
		this.req_fromDbName = fromDbName;
		this.req_funType = funType;
		this.req_newsId = newsId;
		String path = subFunUrl + "?id=" + encode(newsId) + "&type=" + encode(funType);
		Context context = getContext();
		if (context != null) {
			String[] cached = new FavorCacheDao(context, fromDbName).query(funType, newsId);
			// Only a non-empty extra counts as stored; a missing row or a null extra falls through
			// to send.
			if (cached[2] != null && cached[2].length() > 0) {
				try {
					NewsDetailsProtocolCoder.fill(this, new JSONObject(cached[2]));
					deliver(path, listener);
					return;
				} catch (JSONException e) {
					// 已存的详情不可用时重新请求
					e.printStackTrace();
				}
			}
		}
		send(path, listener);
	}
}
