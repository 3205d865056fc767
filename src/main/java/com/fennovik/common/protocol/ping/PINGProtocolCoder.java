/*
 * Handles the station status check. encode sends an empty request body, and decode fills the
 * PINGProtocol resp_ fields from the reply, using first for every single-value field and copying
 * station_moduleList into a string array.
 */
package com.fennovik.common.protocol.ping;

import com.fennovik.common.protocol.AProtocolCoder;
import com.fennovik.common.protocol.ProtocolParserException;
import com.fennovik.common.protocol.coder.RequestCoder;
import com.fennovik.common.protocol.coder.ResponseDecoder;
import com.fennovik.commons.log.Logger2;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 站点状态检测
 * 请求为 GET，不带参数；应答为 { "title1":[value-list], ... }，单值字段取列表的第一个值，
 * station_moduleList 取整个列表。
 */
public class PINGProtocolCoder extends AProtocolCoder<PINGProtocol> {

	@Override
	protected byte[] encode(PINGProtocol p) {
		RequestCoder coder = new RequestCoder();
		return coder.getData();
	}

	@Override
	protected void decode(PINGProtocol p) throws ProtocolParserException {
		ResponseDecoder decoder = new ResponseDecoder(p.getReceiveData());
		String result = decoder.getString();
		Logger2.d("PINGProtocolCoder", "decode >>> result = " + result);
		try {
			JSONObject json = new JSONObject(result);
			p.resp_station_ip = first(json, "station_ip");
			p.resp_station_name = first(json, "station_name");
			p.resp_station_port = first(json, "station_port");
			p.resp_station_carrieroperator = first(json, "station_carrieroperator");
			p.resp_station_weight = first(json, "station_weight");
			p.resp_station_load = first(json, "station_load");
			p.resp_curr_ip_operator = first(json, "curr_ip_operator");
			p.resp_station_https_port = first(json, "station_https_port");
			JSONArray modules = json.optJSONArray("station_moduleList");
			// A missing station_moduleList gives a zero-length array, so the field is never left
			// null and the loop below never touches modules when it is null.
			p.resp_station_moduleList = new String[modules == null ? 0 : modules.length()];
			for (int i = 0; i < p.resp_station_moduleList.length; i++) {
				p.resp_station_moduleList[i] = modules.getString(i);
			}
		} catch (JSONException e) {
			throw new ProtocolParserException("ping decode failed", e);
		}
	}

	/**
	 * 列表的第一个值，没有时为空串
	 */
	private String first(JSONObject json, String key) throws JSONException {
		// A missing key, a non-array value or an empty array all yield an empty string; for
		// example {"station_port":["a","b"]} gives "a" and {"station_port":[]} gives "".
		JSONArray values = json.optJSONArray(key);
		if (values == null || values.length() == 0) {
			return "";
		}
		return values.getString(0);
	}
}
