/*
 * Sends the avatar update request as UTF-8 JSON and copies the reply into a
 * UnitePersonalImageProtocol. Unlike the other coders here, decode reads the account with
 * optJSONObject and optString, so absent values do not stop parsing. It never throws
 * ProtocolParserException: JSON errors are printed and swallowed.
 */
package com.fennovik.common.protocol.dl;

import com.fennovik.common.protocol.AProtocolCoder;
import com.fennovik.common.protocol.ProtocolParserException;
import com.fennovik.common.protocol.coder.ResponseDecoder;
import com.fennovik.commons.json.JsonBuilder;

import java.io.UnsupportedEncodingException;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class UnitePersonalImageProtocolCoder extends
		AProtocolCoder<UnitePersonalImageProtocol> {

	@Override
	protected byte[] encode(UnitePersonalImageProtocol p) {
		JsonBuilder json = new JsonBuilder();

		json.put("funcNo", p.req_funcNo);
		json.put("channal_name", p.req_channal_name);
		json.put("channal_key", p.req_channal_key);
		json.put("type", p.req_type);
		json.put("ico", p.req_ico);
		json.put("user_name", p.req_user_name);

		// Replaced by the encoded JSON; the 1024-byte array is returned only if getBytes throws.
		byte[] data = new byte[1024];
		try {
			data = json.toString().getBytes("UTF-8");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}

		return data;
	}

	@Override
	protected void decode(UnitePersonalImageProtocol p)
			throws ProtocolParserException {
		ResponseDecoder decoder = new ResponseDecoder(p.getReceiveData());
		String s_json = decoder.getString();
		try {
			JSONObject json = new JSONObject(s_json);
			p.resp_error_info = json.getString("error_info");
			p.resp_error_code = json.getString("error_no");
			JSONArray resultArray = new JSONArray(json.getString("results"));
			// optJSONObject gives null for an empty array or a non-object element instead of
			// throwing, and the early return then leaves every resp_ account field at its declared
			// default while the error fields are already set.
			JSONObject result = resultArray.optJSONObject(0);
			if (result == null) {
				return;
			}

			// optString returns "" for a missing key, so an absent field becomes ""; resp_imei,
			// declared without a value, also becomes "" instead of staying null.
			p.resp_channal_name = result.optString("channal_name");
			p.resp_user_name = result.optString("user_name");
			p.resp_channal = result.optString("channal");
			p.resp_register_way = result.optString("register_way");
			p.resp_register_password = result.optString("register_password");
			p.resp_nick_name = result.optString("nick_name");
			p.resp_ico = result.optString("ico");
			p.resp_introduction = result.optString("introduction");
			p.resp_sex = result.optString("sex");
			p.resp_platform = result.optString("platform");
			p.resp_imei = result.optString("imei");
			p.resp_mac = result.optString("mac");
			p.resp_sys_version = result.optString("sys_version");
			p.resp_app_name = result.optString("app_name");
			p.resp_phone = result.optString("phone");
			p.resp_sdk_version = result.optString("sdk_version");
			p.resp_other = result.optString("other");
			p.resp_istougu = result.optString("istougu");
			p.resp_tougu_name = result.optString("tougu_name");
			p.resp_tougu_num = result.optString("tougu_num");
			p.resp_tougu_phone = result.optString("tougu_phone");
			p.resp_tougu_email = result.optString("tougu_email");
			p.resp_tougu_certnum = result.optString("tougu_certnum");
			p.resp_tougu_branchno = result.optString("tougu_branchno");

		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

}
