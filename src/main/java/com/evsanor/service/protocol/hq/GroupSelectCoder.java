/*
 * Encodes an HQZXGTBSelectProtocol as a UTF-8 JSON body holding only its group field. Decodes the
 * reply string, read through ResponseDecoder, into the protocol's server error code, server
 * message and favors fields. Both directions log the JSON text under the same tag.
 */
package com.evsanor.service.protocol.hq;

import com.fennovik.common.protocol.AProtocol;
import com.fennovik.common.protocol.AProtocolCoder;
import com.fennovik.common.protocol.ProtocolParserException;
import com.fennovik.common.protocol.coder.ResponseDecoder;
import com.fennovik.commons.json.JsonRequestBody;
import com.fennovik.commons.log.Logger2;
import com.fennovik.commons.util.StringUtils;

import java.io.UnsupportedEncodingException;

import org.json.JSONException;
import org.json.JSONObject;

public class GroupSelectCoder extends AProtocolCoder
{
	@Override
	protected void decode(AProtocol p) throws ProtocolParserException {
		decodeGroup((HQZXGTBSelectProtocol) p);
	}

	@Override
	protected byte[] encode(AProtocol p) {
		return encodeGroup((HQZXGTBSelectProtocol) p);
	}

	protected byte[] encodeGroup(HQZXGTBSelectProtocol p) {
		JsonRequestBody json = new JsonRequestBody();
		json.put("group", p.req_group);
		Logger2.d("NetMsgEncodeDecode", "encode >>> json.toString() = " + json.toString());
		// UTF-8 is a charset every Java platform must support, so in practice getBytes replaces
		// this array.
		byte[] bs = new byte[1024];
		try {
			bs = json.toString().getBytes("UTF-8");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		return bs;
	}

	protected void decodeGroup(HQZXGTBSelectProtocol p) throws ProtocolParserException {
		ResponseDecoder decoder = new ResponseDecoder(p.getReceiveData());
		String result = decoder.getString();
		// A null or empty reply leaves the protocol's fields unchanged.
		if (!StringUtils.isEmpty(result)) {
			Logger2.d("NetMsgEncodeDecode", "decode >>> result = " + result);
			JSONObject object;
			try {
				object = new JSONObject(result);
				p.serverErrCode = object.getInt("errCode");
				p.serverMsg = object.getString("errMsg");
				p.resp_favors = object.getString("favors");
			} catch (JSONException e) {
				e.printStackTrace();
				p.serverErrCode = -1;
				p.serverMsg = "网络请求失败！";
			}
		}
	}
}
