/*
 * Turns a LoginProtocolNew into a UTF-8 JSON request body, then copies the reply's sign_token
 * header and its errCode and errMsg fields back onto the same object. It stores response cookies
 * only when the decoded error code is "0". encode must run first, because it registers sign_token
 * as a wanted header and decode reads that header back through getRespHeaderValue. saveCookie
 * reads the serverErrCodeStr that decode stores, so it depends on decode having parsed the body.
 */
package com.fennovik.common.protocol.dl;

import com.fennovik.common.android.base.OriginalContext;
import com.fennovik.common.protocol.AProtocol;
import com.fennovik.common.protocol.AProtocolCoder;
import com.fennovik.common.protocol.ProtocolParserException;
import com.fennovik.common.protocol.coder.ResponseDecoder;
import com.fennovik.common.utils.Base64And3DesUtils;
import com.fennovik.commons.json.JsonParams;
import com.fennovik.commons.utils.StringUtils;
import com.fennovik.commons.db.PersistentCookieStore;
import com.fennovik.commons.log.Logger;

import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.List;

import org.apache.http.cookie.Cookie;
import org.json.JSONException;
import org.json.JSONObject;

public class LoginProtocolNewCoder extends AProtocolCoder<LoginProtocolNew>{

	@Override
	protected byte[] encode(LoginProtocolNew data) {
		JsonParams json = new JsonParams();
		json.put("phone_num", data.req_phoneNum);
		json.put("device_id", data.req_deviceID);
		json.put("sec_code", data.req_secCode);
		json.put("type", data.req_type);
		json.put("invitation_code", data.invitation_code);
		Logger.d("LoginProtocolCoder", "encode >>> json.toString() = " + json.toString());
		// Registers sign_token as a response header to capture, so that decode can find it in
		// getRespHeaderValue.
		data.setResponseHeader(new String[]{"sign_token"});
		byte[] req = new byte[1024];
		try {
			// UTF-8 is always supported, so the encoded bytes replace the initial 1024-byte array.
			req = json.toString().getBytes("UTF-8");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		return req;
	}

	@Override
	protected void decode(LoginProtocolNew data) throws ProtocolParserException {
		ResponseDecoder d = new ResponseDecoder(data.getReceiveData());
		String response = d.getString();
		Logger.d("LoginProtocolCoder", "decode >>> result = " + response);
		HashMap<String, String> header = data.getRespHeaderValue();
		// A null or empty header map leaves resp_sign_token as it was, and no exception is raised.
		if(header != null && header.size() > 0){
			data.resp_sign_token = header.get("sign_token");
		}
		//JSON解析
		if(!StringUtils.isEmpty(response)){
			JSONObject jsonObject;
			try {
				jsonObject = new JSONObject(response);
				// optString returns an empty string when a key is absent, so these fields end up
				// empty rather than null.
				data.serverErrCodeStr = jsonObject.optString("errCode");
				data.serverMsg = jsonObject.optString("errMsg");
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}
	
	@Override
	public void saveCookie(List<Cookie> cks, AProtocol protocol) {
		String errCode = protocol.serverErrCodeStr;
		try {
			// If dualDecode throws, the undecoded value is used unchanged in the comparison below.
			errCode = Base64And3DesUtils.dualDecode(errCode);
		} catch (Exception e) {
			e.printStackTrace();
		}
		// Only the code "0" saves cookies. Any other code, or null, skips both the base class save
		// and local storage.
		if("0".equals(errCode)){
			super.saveCookie(cks, protocol);
			if (cks != null && cks.size() > 0) {
				// A new PersistentCookieStore on the application context is built on each
				// successful save, and each cookie is added to it.
				PersistentCookieStore mCookieStore = new PersistentCookieStore(OriginalContext.getContext());
				// 将cookie写入本地存储
				for (Cookie cookie : cks) {
					mCookieStore.addCookie(cookie);
					Logger.d("HttpPostClientConnection", "get response and cookie>>>>>"
							+ cookie.getName() + " Domain: "
							+ cookie.getDomain());
				}
			}
		}
	}

}
