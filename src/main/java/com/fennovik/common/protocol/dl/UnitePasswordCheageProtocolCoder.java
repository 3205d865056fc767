/*
 * Builds the password change request as UTF-8 JSON and parses the reply into a
 * UnitePasswordChangeProtocol. encode writes seven req_ fields, with the old and new password
 * under oldregister_password and newregister_password. decode takes error_info and error_no first,
 * then the account fields from the first results element. A parse failure is rethrown only when no
 * nonzero error code was read.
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
public class UnitePasswordCheageProtocolCoder extends AProtocolCoder<UnitePasswordChangeProtocol>{

	@Override
	protected byte[] encode(UnitePasswordChangeProtocol p) {
		JsonBuilder json = new JsonBuilder();

		json.put("funcNo", p.req_funcNo);
		json.put("channal_name", p.req_channal_name);
		json.put("channal_key", p.req_channal_key);
		json.put("user_name", p.req_user_name);
		json.put("pwd_type", p.req_pwd_type);
		json.put("oldregister_password", p.req_oldregister_password);
		json.put("newregister_password", p.req_newregister_password);
		
		// Returned as 1024 zero bytes only when getBytes throws, which UTF-8, a charset every Java
		// platform must provide, does not do.
		byte[] data  = new byte [1024];
		try {
			data = json.toString().getBytes("UTF-8");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
			
		return data;
	}

	@Override
	protected void decode(UnitePasswordChangeProtocol p) throws ProtocolParserException {
		ResponseDecoder decoder = new ResponseDecoder(p.getReceiveData());
		String s_json = decoder.getString();
		try {
			JSONObject json = new JSONObject(s_json);
			// Read before results so that an error reply without results still leaves both error
			// fields set when the following line throws.
			p.resp_error_info=json.getString("error_info");
			p.resp_error_code = json.getString("error_no");
			JSONArray resultArray = new JSONArray(json.getString("results"));
			// An empty array or a non-object first element throws here and is handled in the
			// catch.
			JSONObject result = (JSONObject) resultArray.get(0);
			
			p.resp_channal_name = result.getString("channal_name");
			p.resp_user_name = result.getString("user_name");
			p.resp_channal = result.getString("channal");
			p.resp_register_way = result.getString("register_way");
			p.resp_register_password = result.getString("register_password");
			p.resp_nick_name = result.getString("nick_name");
			p.resp_ico = result.getString("ico");
			p.resp_introduction = result.getString("introduction");
			p.resp_sex = result.getString("sex");
			p.resp_platform = result.getString("platform");
			p.resp_imei = result.getString("imei");
			p.resp_mac = result.getString("mac");
			p.resp_sys_version = result.getString("sys_version");
			p.resp_app_name = result.getString("app_name");
			p.resp_phone = result.getString("phone");
			p.resp_sdk_version = result.getString("sdk_version");
			p.resp_other = result.getString("other");
			p.resp_istougu = result.getString("istougu");
			p.resp_tougu_name = result.getString("tougu_name");
			p.resp_tougu_num = result.getString("tougu_num");
			p.resp_tougu_phone = result.getString("tougu_phone");
			p.resp_tougu_email = result.getString("tougu_email");
			p.resp_tougu_certnum = result.getString("tougu_certnum");
			p.resp_tougu_branchno = result.getString("tougu_branchno");
		
		} catch (Exception e) {
			e.printStackTrace();
			// An error reply keeps its error_no for the caller; a body that is not JSON, or a success
			// whose account does not parse, is a parse error.
			if (p.resp_error_code == null || p.resp_error_code.length() == 0 || "0".equals(p.resp_error_code)) {
				throw new ProtocolParserException(e.getMessage());
			}
		}
	}

}
