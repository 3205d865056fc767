/*
 * Encodes the article id as a one-key UTF-8 JSON body and decodes the reply's stock object into
 * the flat resp_ string fields of the detail protocol. decode sets errCode and errMsg first, then
 * the stock fields.
 */
package com.fennovik.common.protocol.zx;

import com.fennovik.common.protocol.AProtocolCoder;
import com.fennovik.common.protocol.ProtocolParserException;
import com.fennovik.common.protocol.coder.ResponseDecoder;
import com.fennovik.commons.json.JsonBuilder;
import com.fennovik.commons.log.Logger2;

import java.io.UnsupportedEncodingException;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 新股资讯详情（资讯 2.0）：{"stock":{...}}
 */
public class ZXXGZXDetailProtocolCoder extends AProtocolCoder<ZXXGZXDetailProtocol> {

	@Override
	protected byte[] encode(ZXXGZXDetailProtocol p) {
		JsonBuilder json = new JsonBuilder();
		// The body key is plain "id", not "req_id"; e.g. req_id "123" gives {"id":"123"}. A null
		// req_id makes JSONObject.put drop the key.
		json.put("id", p.req_id);
		byte[] data = new byte[1024];
		try {
			data = json.toString().getBytes("UTF-8");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		return data;
	}

	@Override
	protected void decode(ZXXGZXDetailProtocol p) throws ProtocolParserException {
		ResponseDecoder decoder = new ResponseDecoder(p.getReceiveData());
		String result = decoder.getString();
		Logger2.d("ZXXGZXDetailProtocolCoder", "decode >>> result = " + result);
		try {
			JSONObject json = new JSONObject(result);
			p.serverErrCode = json.optInt("errCode");
			p.serverMsg = json.optString("errMsg");
			JSONObject obj_stock = json.optJSONObject("stock");
			// A missing or non-object stock is replaced by an empty object, so every resp_ field
			// becomes an empty string instead of decode throwing or keeping earlier values.
			if (obj_stock == null) {
				obj_stock = new JSONObject();
			}
			p.resp_sgdm = obj_stock.optString("sgdm");
			p.resp_fxjg = obj_stock.optString("fxjg");
			p.resp_syl = obj_stock.optString("syl");
			p.resp_sgrq = obj_stock.optString("sgrq");
			p.resp_zqrq = obj_stock.optString("zqrq");
			p.resp_fxzl = obj_stock.optString("fxzl");
			p.resp_wsfxsl = obj_stock.optString("wsfxsl");
			p.resp_sgsx = obj_stock.optString("sgsx");
			p.resp_dgsgsz = obj_stock.optString("dgsgsz");
			p.resp_ssrq = obj_stock.optString("ssrq");
			p.resp_wszql = obj_stock.optString("wszql");
			p.resp_zqqk = obj_stock.optString("zqqk");
		} catch (JSONException e) {
			throw new ProtocolParserException("ZXXGZXDetailProtocol decode failed", e);
		}
	}

}
