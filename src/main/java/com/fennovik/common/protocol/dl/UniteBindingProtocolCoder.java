/*
 * Encodes the six request fields of UniteBindingProtocol as a UTF-8 JSON body. decode reads
 * error_info, error_no and the first entry of results back onto the same object. If parsing fails
 * partway, the object keeps the fields set before the failure. The error code then decides whether
 * the failure is reported or left for the caller.
 */
package com.fennovik.common.protocol.dl;

import com.fennovik.common.protocol.AProtocolCoder;
import com.fennovik.common.protocol.ProtocolParserException;
import com.fennovik.common.protocol.coder.ResponseDecoder;
import com.fennovik.commons.json.JsonParams;

import java.io.UnsupportedEncodingException;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class UniteBindingProtocolCoder extends AProtocolCoder<UniteBindingProtocol> {

	@Override
	protected byte[] encode(UniteBindingProtocol data) {
		JsonParams json = new JsonParams();
		json.put("funcNo", data.req_funcNo);
		json.put("channal_name", data.req_channal_name);
		json.put("channal_key", data.req_channal_key);
		json.put("user_name", data.req_user_name);
		json.put("add_account_type", data.req_add_account_type);
		json.put("add_account", data.req_add_account);	
		byte[] req = new byte[1024];
		try {
			req = json.toString().getBytes("UTF-8");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		return req;
	}

	@Override
	protected void decode(UniteBindingProtocol data) throws ProtocolParserException {
		ResponseDecoder d = new ResponseDecoder(data.getReceiveData());
		String response = d.getString();
		JSONObject jsonObject;
		try {
			jsonObject = new JSONObject(response);
			// error_info is read before error_no, so if error_info is missing, resp_error_code
			// keeps its earlier value when the catch block checks it.
			data.resp_error_info = jsonObject.getString("error_info");
			data.resp_error_code = jsonObject.getString("error_no");
			// Only index 0 is read. An empty results array makes get(0) throw JSONException, which
			// the handler below treats like any other parse failure.
			JSONArray resultsj = new JSONArray(jsonObject.getString("results"));
			JSONObject json = (JSONObject) resultsj.get(0);
			data.resp_channal_name = json.getString("channal_name");
			data.resp_add_account = json.getString("add_account");
			data.resp_user_name = json.getString("user_name");
			data.resp_add_account_type = json.getString("add_account_type");
		} catch (JSONException e) {
			e.printStackTrace();
			// An error reply keeps its error_no for the caller; a body that is not JSON, or a success
			// whose binding does not parse, is a parse error.
			if (data.resp_error_code.length() == 0 || "0".equals(data.resp_error_code)) {
				throw new ProtocolParserException(e.getMessage());
			}
		}
	}
}
