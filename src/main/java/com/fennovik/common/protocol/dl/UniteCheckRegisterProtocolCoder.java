/*
 * Encodes the four request fields of UniteCheckRegisterProtocol as a UTF-8 JSON body. decode
 * copies error_info, error_no and twenty-two profile fields from the first results entry onto the
 * same object. Every profile key is read with getString, so one missing key stops the copying at
 * that point. Fields copied before the failure keep their values, and later ones stay null. decode
 * throws ProtocolParserException only when the stored error code is empty or "0". Any other server
 * error code is left for the caller to act on.
 */
package com.fennovik.common.protocol.dl;

import com.fennovik.common.protocol.AProtocolCoder;
import com.fennovik.common.protocol.ProtocolParserException;
import com.fennovik.common.protocol.coder.ResponseDecoder;
import com.fennovik.commons.json.JsonParams;

import java.io.UnsupportedEncodingException;

import org.json.JSONArray;
import org.json.JSONObject;

public class UniteCheckRegisterProtocolCoder extends AProtocolCoder<UniteCheckRegisterProtocol> {

	@Override
	protected byte[] encode(UniteCheckRegisterProtocol data) {
		JsonParams json = new JsonParams();
		json.put("funcNo", data.req_funcNo);
		json.put("channal_name", data.req_channal_name);
		json.put("channal_key", data.req_channal_key);
		json.put("user_name", data.req_user_name);	
		byte[] req = new byte[1024];
		try {
			req = json.toString().getBytes("UTF-8");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		return req;
	}

	@Override
	protected void decode(UniteCheckRegisterProtocol data) throws ProtocolParserException {
		ResponseDecoder d = new ResponseDecoder(data.getReceiveData());
		String response = d.getString();
		JSONObject jsonObject;
		try {
			jsonObject = new JSONObject(response);
			// The order matters: if error_info is missing, error_no is never read and the handler
			// sees the previous resp_error_code.
			data.resp_error_info = jsonObject.getString("error_info");
			data.resp_error_code = jsonObject.getString("error_no");
			JSONArray resultsj = new JSONArray(jsonObject.getString("results"));
			// An empty results array throws here. An entry that is not a JSON object fails the
			// cast with ClassCastException, which the broad catch below also handles.
			JSONObject json = (JSONObject) resultsj.get(0);
			data.resp_channal_name = json.getString("channal_name");
			data.resp_user_name = json.getString("user_name");
			data.resp_channal = json.getString("channal");
			data.resp_register_way = json.getString("register_way");
			data.resp_register_password = json.getString("register_password");
			data.resp_nick_name = json.getString("nick_name");
			data.resp_ico = json.getString("ico");
			data.resp_introduction = json.getString("introduction");
			data.resp_sex = json.getString("sex");
			data.resp_platform = json.getString("platform");
			data.resp_imei = json.getString("imei");
			data.resp_mac = json.getString("mac");
			data.resp_sys_version = json.getString("sys_version");
			data.resp_app_name = json.getString("app_name");
			data.resp_phone = json.getString("phone");
			data.resp_sdk_version = json.getString("sdk_version");
			data.resp_other = json.getString("other");
			data.resp_istougu = json.getString("istougu");
			data.resp_tougu_name = json.getString("tougu_name");
			data.resp_tougu_num = json.getString("tougu_num");
			data.resp_tougu_phone = json.getString("tougu_phone");
			data.resp_tougu_email = json.getString("tougu_email");
			data.resp_tougu_certnum = json.getString("tougu_certnum");
			data.resp_tougu_branchno = json.getString("tougu_branchno");
		} catch (Exception e) {
			e.printStackTrace();
			// An error reply keeps its error_no for the caller; a body that is not JSON, or a success
			// whose account does not parse, is a parse error.
			if (data.resp_error_code.length() == 0 || "0".equals(data.resp_error_code)) {
				throw new ProtocolParserException(e.getMessage());
			}
		}
	}
}
