/*
 * Sends an empty RequestCoder body and decodes the reply's "new" object into five string fields,
 * plus its serialized text, on ZXDetailProtocol. A missing "new" object is treated like an empty
 * one, so every field still ends up non-null.
 */
package com.fennovik.common.protocol.zx;

import com.fennovik.common.protocol.AProtocolCoder;
import com.fennovik.common.protocol.ProtocolParserException;
import com.fennovik.common.protocol.coder.RequestCoder;
import com.fennovik.common.protocol.coder.ResponseDecoder;
import com.fennovik.commons.log.Logger2;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 资讯详情：{"new":{"titleId","title","source","time","content"}}，resp_new 为 "new" 段原文，供缓存
 */
public class ZXDetailProtocolCoder extends AProtocolCoder<ZXDetailProtocol> {

	@Override
	protected byte[] encode(ZXDetailProtocol p) {
		// No key is added, so the request body is whatever an empty RequestCoder produces.
		RequestCoder coder = new RequestCoder();
		return coder.getData();
	}

	@Override
	protected void decode(ZXDetailProtocol p) throws ProtocolParserException {
		ResponseDecoder decoder = new ResponseDecoder(p.getReceiveData());
		String result = decoder.getString();
		Logger2.d("ZXDetailProtocolCoder", "decode >>> result = " + result);
		try {
			JSONObject json = new JSONObject(result);
			p.serverErrCode = json.optInt("errCode");
			p.serverMsg = json.optString("errMsg");
			JSONObject obj_new = json.optJSONObject("new");
			// optJSONObject returns null when "new" is missing or not an object, and the empty
			// object makes each read below yield "". resp_new is rebuilt with toString, so its key
			// order and spacing may differ from the reply.
			if (obj_new == null) {
				obj_new = new JSONObject();
			}
			// 整段原文供缓存，读回时按同样的键取
			p.resp_new = obj_new.length() == 0 ? "" : obj_new.toString();
			// optString falls back to "" per absent key, so a partial object fills only the fields
			// it has.
			p.resp_titleId = obj_new.optString("titleId");
			p.resp_title = obj_new.optString("title");
			p.resp_source = obj_new.optString("source");
			p.resp_time = obj_new.optString("time");
			p.resp_content = obj_new.optString("content");
		} catch (JSONException e) {
			throw new ProtocolParserException("ZXDetailProtocol decode failed", e);
		}
	}

}
