/*
 * Builds the cloud-favorites download request from four user and client fields with org.json. On
 * reply it sets the error fields and maps the "portfolio" object onto a Portfolio through Gson.
 * Groups and stocks are not read one by one: their shape comes wholly from Portfolio's fields.
 */
package com.fennovik.common.protocol.hq.zxjt;

import com.fennovik.common.protocol.AProtocolCoder;
import com.fennovik.common.protocol.ProtocolParserException;
import com.fennovik.common.protocol.coder.ResponseDecoder;
import com.fennovik.commons.log.Logger2;
import com.google.gson.Gson;

import java.io.UnsupportedEncodingException;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 下载云端自选股：应答 {"errCode","errMsg","portfolio":{"version","groupList":[{"groupName","shortName","stockList":[{"marketCode","stockCode","stockNote"}]}]}}
 */
public class HQZXGCloudSysncDownloadProtocolCoder extends AProtocolCoder<HQZXGCloudSysncDownloadProtocol> {

	@Override
	protected byte[] encode(HQZXGCloudSysncDownloadProtocol p) {
		byte[] data = new byte[1024];
		try {
			// JSONObject.put declares JSONException, which is why the body is built inside the
			// try.
			JSONObject json = new JSONObject();
			json.put("userId", p.req_userId);
			json.put("clientName", p.req_clientName);
			json.put("clientVersion", p.req_clientVersion);
			json.put("userCategory", p.req_userCategory);
			// The request body is logged in full before it is converted to UTF-8 bytes.
			Logger2.d("HQZXGCloudSysncDownloadProtocolCoder", "encode >>> json = " + json.toString());
			data = json.toString().getBytes("UTF-8");
		} catch (JSONException e) {
			e.printStackTrace();
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		return data;
	}

	@Override
	protected void decode(HQZXGCloudSysncDownloadProtocol p) throws ProtocolParserException {
		ResponseDecoder decoder = new ResponseDecoder(p.getReceiveData());
		String result = decoder.getString();
		Logger2.d("HQZXGCloudSysncDownloadProtocolCoder", "decode >>> result = " + result);
		try {
			JSONObject json = new JSONObject(result);
			p.serverErrCode = json.optInt("errCode");
			p.serverMsg = json.optString("errMsg");
			// Without a "portfolio" object, resp_portfolio keeps its previous value. With one, its
			// text is serialized again and handed to Gson, whose parse errors are not
			// JSONException and so pass the catch below unchanged.
			JSONObject portfolio = json.optJSONObject("portfolio");
			if (portfolio != null) {
				p.resp_portfolio = new Gson().fromJson(portfolio.toString(), Portfolio.class);
			}
		} catch (JSONException e) {
			throw new ProtocolParserException("favor sync decode failed", e);
		}
	}
}
