/*
 * Decodes the news detail answer. decode reads the JSON string and sets the error code and
 * message. When a news object is present, it calls fill, marks the result as loaded from the net
 * and writes the news JSON into the extra of the list cache row. NewsDetailsProtocol also calls
 * fill for stored detail, and fill copies each field and writes the body page through writeHtml,
 * so both paths produce the same fields and htmlCachePath.
 */
package com.fennovik.stocknews.protocol;

import android.content.Context;

import com.fennovik.common.protocol.AProtocolCoder;
import com.fennovik.common.protocol.ProtocolParserException;
import com.fennovik.common.protocol.coder.RequestCoder;
import com.fennovik.common.protocol.coder.ResponseDecoder;
import com.fennovik.commons.log.Logger2;
import com.fennovik.stocknews.favorites.FavorCacheDao;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 资讯详情。应答 {"errCode","errMsg","news":{"title","source","time","body","digest","shareUrl",
 * "videoUrl","videoWidth","videoHeight","videoImageUrl","contsCode","pdfUrl"}}
 */
public class NewsDetailsProtocolCoder extends AProtocolCoder<NewsDetailsProtocol> {

	@Override
	protected byte[] encode(NewsDetailsProtocol p) {
		return new RequestCoder().getData();
	}

	@Override
	protected void decode(NewsDetailsProtocol p) throws ProtocolParserException {
		ResponseDecoder decoder = new ResponseDecoder(p.getReceiveData());
		String result = decoder.getString();
		Logger2.d("NewsDetailsProtocolCoder", "decode >>> result = " + result);
		try {
			JSONObject json = new JSONObject(result);
			p.serverErrCode = json.optInt("errCode");
			p.serverMsg = json.optString("errMsg");
			JSONObject news = json.optJSONObject("news");
			// Without a news object, only errCode and errMsg are set, and isNetLoad is left alone.
			if (news == null) {
				return;
			}
			fill(p, news);
			p.isNetLoad = true;
			// 详情存进列表缓存行，收藏和离线时使用
			Context context = StockNewsProtocol.getContext();
			if (context != null && p.req_fromDbName != null) {
				FavorCacheDao cache = new FavorCacheDao(context, p.req_fromDbName);
				// The row is read first because insert replaces the whole row by funType and id: a
				// stored row keeps its content and time, and the read flag is kept since insert
				// never sets it. A missing row is added with null content and the response time.
				String[] cached = cache.query(p.req_funType, p.req_newsId);
				cache.insert("", p.req_funType, p.req_newsId, cached[0], news.toString(),
						cached[3] != null ? cached[3] : p.resp_time);
			}
		} catch (JSONException e) {
			throw new ProtocolParserException("NewsDetailsProtocol decode failed", e);
		}
	}

	/**
	 * 由详情对象填写应答字段，并写出正文页面
	 */
	static void fill(NewsDetailsProtocol p, JSONObject news) {
		p.resp_title = news.optString("title");
		p.resp_source = news.optString("source");
		p.resp_time = news.optString("time");
		p.resp_body = news.optString("body");
		p.resp_digest = news.optString("digest");
		p.resp_shareUrl = news.optString("shareUrl");
		p.resp_videoUrl = news.optString("videoUrl");
		p.resp_videoWidth = news.optString("videoWidth");
		p.resp_videoHeight = news.optString("videoHeight");
		p.resp_videoImageUrl = news.optString("videoImageUrl");
		p.resp_contsCode = news.optString("contsCode");
		p.resp_pdfUrl = news.optString("pdfUrl");
		// The page file is written on every fill, so a detail taken from the cache rewrites it
		// too.
		p.htmlCachePath = writeHtml(p);
	}

	/**
	 * 正文页面写到缓存目录 news_html/&lt;newsId&gt;.html，返回其 file:// 地址；写不出时为 null
	 */
	private static String writeHtml(NewsDetailsProtocol p) {
		Context context = StockNewsProtocol.getContext();
		if (context == null) {
			return null;
		}
		StringBuilder html = new StringBuilder();
		// Title, source and time are escaped, but the body is inserted as given because it is
		// HTML.
		html.append("<!DOCTYPE html><html><head><meta charset=\"utf-8\">")
				.append("<meta name=\"viewport\" content=\"width=device-width, initial-scale=1\">")
				.append("<title>").append(escape(p.resp_title)).append("</title></head><body>")
				.append("<h2 id=\"title\">").append(escape(p.resp_title)).append("</h2>")
				.append("<p id=\"info\">").append(escape(p.resp_source)).append(" ").append(escape(p.resp_time)).append("</p>")
				.append("<div id=\"content\">").append(p.resp_body == null ? "" : p.resp_body).append("</div>")
				.append("</body></html>");
		File dir = new File(context.getCacheDir(), "news_html");
		// If the directory cannot be made, htmlCachePath ends up null.
		if (!dir.exists() && !dir.mkdirs()) {
			return null;
		}
		// For example, id "a/b 1" gives the file a_b_1.html; every null id maps to the same file,
		// news.html.
		File file = new File(dir, safeName(p.req_newsId) + ".html");
		FileOutputStream out = null;
		try {
			out = new FileOutputStream(file);
			out.write(html.toString().getBytes("UTF-8"));
			return "file://" + file.getAbsolutePath();
		} catch (IOException e) {
			e.printStackTrace();
			return null;
		} finally {
			if (out != null) {
				try {
					out.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
	}

	private static String escape(String text) {
		if (text == null) {
			return "";
		}
		// The ampersand is replaced first, so the ampersands of the entities added afterwards are
		// not escaped twice.
		return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
	}

	/**
	 * 资讯ID 中只留字母、数字、下划线和减号作为文件名
	 */
	private static String safeName(String newsId) {
		return newsId == null ? "news" : newsId.replaceAll("[^A-Za-z0-9_-]", "_");
	}
}
