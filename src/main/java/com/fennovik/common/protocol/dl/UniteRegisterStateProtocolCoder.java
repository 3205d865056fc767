/*
 * Builds the registration state query from UniteRegisterStateProtocol as UTF-8 JSON with four
 * keys, and reads the reply back into the protocol. decode checks each key with has before reading
 * it, so a reply may omit any field. Absent fields keep the protocol's defaults: null for most,
 * and "" for resp_error_code. Failures are printed and swallowed, and decode does not throw
 * ProtocolParserException.
 */
package com.fennovik.common.protocol.dl;

import com.fennovik.common.protocol.AProtocolCoder;
import com.fennovik.common.protocol.ProtocolParserException;
import com.fennovik.common.protocol.coder.ResponseDecoder;
import com.fennovik.commons.json.JsonBuilder;

import java.io.UnsupportedEncodingException;

import org.json.JSONArray;
import org.json.JSONObject;

//往请求包报文体里填信息   req_funcNo                => 请求字段 = 字段值
//解析返回包报文体，得到返回字段的信息类.
//将信息类填充到 protocol 实例
public class UniteRegisterStateProtocolCoder extends
		AProtocolCoder<UniteRegisterStateProtocol> {

	@Override
	protected byte[] encode(UniteRegisterStateProtocol p) {
		JsonBuilder json = new JsonBuilder();

		json.put("funcNo", p.req_funcNo);
		json.put("channal_name", p.req_channal_name);
		json.put("channal_key", p.req_channal_key);
		json.put("user_name", p.req_user_name);

		// The 1024-byte array survives only if getBytes throws for UTF-8.
		byte[] data = new byte[1024];
		try {
			data = json.toString().getBytes("UTF-8");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}

		return data;
	}

	@Override
	protected void decode(UniteRegisterStateProtocol p) throws ProtocolParserException {
		ResponseDecoder decoder = new ResponseDecoder(p.getReceiveData());
		String s_json = decoder.getString();
		try {
			JSONObject json = new JSONObject(s_json);
			// Example: a reply {"error_no":"1","error_info":"x"} sets only the two error fields
			// and returns without touching the account fields.
			if(json.has("error_info")){
				p.resp_error_info=json.getString("error_info");
			}
			if(json.has("error_no")){
			   p.resp_error_code = json.getString("error_no");
			}
			if(json.has("results")){

				JSONArray resultArray = new JSONArray(json.getString("results"));
				// The has checks do not cover this step: an empty results array or a non-object
				// first element throws here, ending decode with only the error fields set.
				JSONObject result = (JSONObject) resultArray.get(0);

				// Each key is checked on its own, so fields absent from the result keep what the
				// protocol already held, such as null from construction or a value from an earlier
				// decode on the same instance.
				if(result.has("channal_name")){
					p.resp_channal_name = result.getString("channal_name");
				}
				if(result.has("user_name")){
					p.resp_user_name = result.getString("user_name");
				}
				if(result.has("channal")){
					p.resp_channal = result.getString("channal");
				}
				if(result.has("register_way")){
					p.resp_register_way = result.getString("register_way");
				}
				if(result.has("register_password")){
					p.resp_register_password = result.getString("register_password");
				}
				if(result.has("nick_name")){
					p.resp_nick_name = result.getString("nick_name");
				}
				if(result.has("ico")){
					p.resp_ico = result.getString("ico");
				}
				if(result.has("introduction")){
					p.resp_introduction = result.getString("introduction");
				}
				if(result.has("sex")){
					p.resp_sex = result.getString("sex");
				}
				if(result.has("platform")){
					p.resp_platform = result.getString("platform");
				}
				if(result.has("imei")){
					p.resp_imei = result.getString("imei");
				}
				if(result.has("mac")){
					p.resp_mac = result.getString("mac");
				}
				if(result.has("sys_version")){
					p.resp_sys_version = result.getString("sys_version");
				}
				if(result.has("app_name")){
					p.resp_app_name = result.getString("app_name");
				}
				if(result.has("phone")){
					p.resp_phone = result.getString("phone");
				}
				if(result.has("sdk_version")){
					p.resp_sdk_version = result.getString("sdk_version");
				}
				if(result.has("other")){
					p.resp_other = result.getString("other");
				}
				if(result.has("istougu")){
					p.resp_istougu = result.getString("istougu");
				}
				if(result.has("tougu_name")){
					p.resp_tougu_name = result.getString("tougu_name");
				}
				if(result.has("tougu_num")){
					p.resp_tougu_num = result.getString("tougu_num");
				}
				if(result.has("tougu_phone")){
					p.resp_tougu_phone = result.getString("tougu_phone");
				}
				if(result.has("tougu_email")){
					p.resp_tougu_email = result.getString("tougu_email");
				}
				if(result.has("tougu_certnum")){
					p.resp_tougu_certnum = result.getString("tougu_certnum");
				}
				if(result.has("tougu_branchno")){
					p.resp_tougu_branchno = result.getString("tougu_branchno");
				}
			}

		} catch (Exception e) {
			// Reached by any exception, including JSON errors and a failed cast above; it is only
			// printed, never rethrown.
			e.printStackTrace();
		}
	}
}
