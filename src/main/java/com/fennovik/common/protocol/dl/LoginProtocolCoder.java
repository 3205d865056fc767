/*
 * Turns a LoginProtocol's phone number, device ID, SMS code and invitation code into a UTF-8 JSON
 * body, and reads the reply back onto the same object. encode also names the sign_token response
 * header, and decode copies that header into resp_sign_token, while the body supplies only errCode
 * and errMsg. saveCookie checks serverErrCode, the value decode writes, so cookies are kept only
 * when the reply's errCode parsed as 0.
 */
package com.fennovik.common.protocol.dl;

import com.fennovik.common.android.base.OriginalContext;
import com.fennovik.common.protocol.AProtocol;
import com.fennovik.common.protocol.AProtocolCoder;
import com.fennovik.common.protocol.ProtocolParserException;
import com.fennovik.common.protocol.coder.ResponseDecoder;
import com.fennovik.commons.db.PersistentCookieStore;
import com.fennovik.commons.json.JsonBuilder;
import com.fennovik.commons.log.Logger2;
import com.fennovik.commons.util.StringUtils;

import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.List;

import org.apache.http.cookie.Cookie;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 短信验证码登录：{phone_num, device_id, sec_code, invitation_code} -> {errCode, errMsg}，令牌在应答头 sign_token
 */
public class LoginProtocolCoder extends AProtocolCoder<LoginProtocol> {

	@Override
	protected byte[] encode(LoginProtocol p) {
		JsonBuilder json = new JsonBuilder();
		json.put("phone_num", p.req_phoneNum);
		json.put("device_id", p.req_deviceID);
		json.put("sec_code", p.req_secCode);
		json.put("invitation_code", p.invitation_code);
		Logger2.d("LoginProtocolCoder", "encode >>> json.toString() = " + json.toString());
		// Registers the header name before the body is returned; decode looks the value up under
		// the same key, so the two strings must match.
		p.setResponseHeader(new String[]{"sign_token"});
		byte[] data = new byte[1024];
		try {
			data = json.toString().getBytes("UTF-8");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		return data;
	}

	@Override
	protected void decode(LoginProtocol p) throws ProtocolParserException {
		ResponseDecoder decoder = new ResponseDecoder(p.getReceiveData());
		String result = decoder.getString();
		Logger2.d("LoginProtocolCoder", "decode >>> result = " + result);
		HashMap<String, String> header = p.getRespHeaderValue();
		// A null or empty header map leaves resp_sign_token at its prior value, which is null on a
		// freshly built protocol.
		if (header != null && header.size() > 0) {
			p.resp_sign_token = header.get("sign_token");
		}
		// An empty body skips parsing and leaves serverErrCode unchanged. A body without errCode
		// yields -1, so it can never pass the success check in saveCookie.
		if (!StringUtils.isEmpty(result)) {
			try {
				JSONObject json = new JSONObject(result);
				p.serverErrCode = json.optInt("errCode", -1);
				p.serverMsg = json.optString("errMsg");
			} catch (JSONException e) {
				throw new ProtocolParserException("login decode failed", e);
			}
		}
	}

	/**
	 * As LoginProtocolNewCoder: the cookies of a successful login (user_id) are also kept in the
	 * PersistentCookieStore, which the profile screens read.
	 */
	@Override
	public void saveCookie(List<Cookie> cks, AProtocol protocol) {
		// Any code other than 0, including the -1 set for a missing errCode, keeps the cookies out
		// of both the base class and the persistent store.
		if (protocol.serverErrCode == 0) {
			super.saveCookie(cks, protocol);
			PersistentCookieStore mCookieStore = new PersistentCookieStore(OriginalContext.getContext());
			for (Cookie cookie : cks) {
				mCookieStore.addCookie(cookie);
			}
		}
	}
}
