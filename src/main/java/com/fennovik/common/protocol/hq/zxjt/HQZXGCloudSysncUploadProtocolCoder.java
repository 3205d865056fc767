/*
 * Builds the JSON body for uploading a watch list to the cloud and reads back the server's error
 * code and message. encode copies the four req_ identity fields and, when present, the portfolio,
 * then returns the UTF-8 bytes; decode parses the received text into serverErrCode and serverMsg
 * on the protocol.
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
 * 上传自选股到云端：请求带 "portfolio"（结构同下载的应答），应答 {"errCode","errMsg"}
 */
public class HQZXGCloudSysncUploadProtocolCoder extends AProtocolCoder<HQZXGCloudSysncUploadProtocol> {

	@Override
	protected byte[] encode(HQZXGCloudSysncUploadProtocol p) {
		byte[] data = new byte[1024];
		try {
			JSONObject json = new JSONObject();
			json.put("userId", p.req_userId);
			json.put("clientName", p.req_clientName);
			json.put("clientVersion", p.req_clientVersion);
			json.put("userCategory", p.req_userCategory);
			if (p.req_portfolio != null) {
				// Gson turns the portfolio into a JSON string, which is parsed back into a
				// JSONObject so it nests as an object rather than as a quoted string; a null
				// portfolio leaves the key out.
				json.put("portfolio", new JSONObject(new Gson().toJson(p.req_portfolio)));
			}
			Logger2.d("HQZXGCloudSysncUploadProtocolCoder", "encode >>> json = " + json.toString());
			data = json.toString().getBytes("UTF-8");
		} catch (JSONException e) {
			e.printStackTrace();
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		return data;
	}

	@Override
	protected void decode(HQZXGCloudSysncUploadProtocol p) throws ProtocolParserException {
		ResponseDecoder decoder = new ResponseDecoder(p.getReceiveData());
		String result = decoder.getString();
		Logger2.d("HQZXGCloudSysncUploadProtocolCoder", "decode >>> result = " + result);
		try {
			JSONObject json = new JSONObject(result);
			// optInt gives 0 when errCode is absent or not numeric, and optString gives an empty
			// string for a missing errMsg, so only a body that is not a JSON object fails.
			p.serverErrCode = json.optInt("errCode");
			p.serverMsg = json.optString("errMsg");
		} catch (JSONException e) {
			throw new ProtocolParserException("favor sync decode failed", e);
		}
	}
}
