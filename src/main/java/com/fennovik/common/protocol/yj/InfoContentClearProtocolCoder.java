/*
 * Sends identifier, type code and time as a UTF-8 JSON request, and turns the server's JSON reply
 * into an error code and message on the protocol object.
 */
package com.fennovik.common.protocol.yj;

import com.fennovik.common.protocol.AProtocolCoder;
import com.fennovik.common.protocol.ProtocolParserException;
import com.fennovik.common.protocol.coder.ResponseDecoder;
import com.fennovik.commons.json.JsonBuilder;
import com.fennovik.commons.util.StringUtils;
import com.fennovik.commons.log.Logger2;

import java.io.UnsupportedEncodingException;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 运营系统：信息内容接口协议编解码器
 */
public class InfoContentClearProtocolCoder extends AProtocolCoder<InfoContentClearProtocol> {
	@Override
	protected byte[] encode(final InfoContentClearProtocol p) {
		JsonBuilder jsonObject = new JsonBuilder();
		jsonObject.put("identifier", p.req_identifier); // 身份标识
		jsonObject.put("typeCode", p.req_typeCode);
		jsonObject.put("time", p.req_time);

		byte[] resultByte = new byte[1024];
		try {
			// UTF-8 is a charset that every Java platform must support, so the catch branch is not
			// expected to run.
			resultByte = jsonObject.toString().getBytes("UTF-8");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		return resultByte;
	}

	@Override
	protected void decode(final InfoContentClearProtocol p) throws ProtocolParserException {
		ResponseDecoder rd = new ResponseDecoder(p.getReceiveData());

		// An empty reply leaves serverErrCode and serverMsg unchanged.
		String result = rd.getString();
		if (!StringUtils.isEmpty(result)) {
			Logger2.d("NetMsgEncodeDecode", "decode >>> result = " + result);
			JSONObject object = null;
			try {
				object = new JSONObject(result);
				p.serverErrCode = Integer.parseInt(object.getString("errCode"));
				p.serverMsg = object.getString("errMsg");
			} catch (JSONException e) {
				e.printStackTrace();
				p.serverErrCode = -1;
				p.serverMsg = "网络请求失败！";
			}
		}
	}
}
